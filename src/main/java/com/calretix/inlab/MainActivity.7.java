package com.calretix.inlab;

import android.view.View;

public class MainActivity extends RootActivity
implements View.OnClickListener
{

	private static int parsingCont = 0;
	private String _phoneNumber = "";
	private static String name, age;
	private static double normalAge;
	private static String list;
	private static String[][] cGrowth; //성장축 데이터 저장
	private static String[][] cNormal; //Normal range Data 저장
	private static String rankGender,rankWeight, rankAgeW, rankHeight, rankAge, rankAgesel; //성별, 몸무게, 키, 연령, normal Range연령선택 order
	private static String[] tempWeight; //0이 아닌 무게값 저장
	private static int lengthW; //0이 아닌 무게 값 개수 저장
	private static final double[] MonthsPx = {45.0, 118.5, 189.5, 260.5, 331.5, 403.5, 474.0}; //0~35개월의 20cm의 픽셀 기준값

	private void makeStringRankEN() {
		double paramMonthPx = 12; //0~35개월에서 1개월 동안의 픽셀값
		double[] MonthsPx = {46.0, 116.0, 190.0, 263.0, 336.0, 409.0, 476.0}; //0~35개월의 픽셀 기준값 (필드 MonthsPx를 가림)
		double[] AgesPxMZH = {46.0, 96.0, 148.0, 200.5, 253.5, 307.0, 359.0, 410.5, 437.0, 476.0}; //이미지 픽셀 목표 값 3~19
		double paramAgePx = 26.2; //3~19에서 1년 동안의 픽셀값
		int	lowestHTMale = 45, lowestWTMale = 2, lowestHTFemale = 45, lowestWTFemale = 2; //0~1 기준 최소 키 = 45cm, 최소 무게 = 2kg
		float lowestHTMalePx = (float) 300.5, lowestWTMalePx = (float) 370.5, lowestHTFemalePx = (float) 300.5, lowestWTFemalePx = (float) 370.5; //0~1 기준 최소 키, 최소 무게의 픽셀 값들
		double paramValPxHT = 4.57, paramvalPxWT = 11.6; //0~1에서 키 1cm, 무게 1kg 당 픽셀
		int lowestHTMaleA = 80, lowestWTMaleA = 10, lowestHTFemaleA = 80, lowestWTFemaleA = 10; //3~19 기준 최소 키 = 80cm, 최소 무게 = 10kg
		float lowestHTMalePxA = (float) 356.0, lowestWTMalePxA = (float) 385.5, lowestHTFemalePxA = (float) 356.0, lowestWTFemalePxA = (float) 385.5; //3~19 기준 최소 키 = 80cm, 최소 무게 = 10kg의 픽셀 값들
		double paramValPxHTA = 3.17, paramValPxWTA = 3.15; //3~19에서 키 1cm, 무게 1kg 당 픽셀
		rankWeight = "";
		rankAgeW = "";
		rankHeight = "";
		rankAge = "";
		// "0" requests the under-one normal range and "2" every other age. The same value is kept
		// in rankAgesel.
		String sel = "2";
		double tage = Double.parseDouble(age);
		normalAge = tage;

		if (tage < 1) {
			sel = "0";
		}

		try { // Get Normal Range Data

			list = httpRequest.getChildNormal(_phoneNumber, name, sel);
			parsingCont = 4;
			jsonParsing();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This assumes cNormal has at least one row after the request, since the exception above
		// is only logged. Columns used: [0] gender, [2] age, [3] height cm, [4] weight kg, [5]
		// measurement date with year, month and day at characters 0–4, 5–7 and 8–10.
		rankGender = cNormal[0][0];
		int leng = cNormal.length;
		int tempWeightLeng = 0; //1세 이상일 때 3세 이상이고 무게가 0이 아닌 데이터 개수를 저장

		int cnt = 0;
		for (int i = 0; i < leng; i++) {
			if (!cNormal[i][4].equals("0")) {
				cnt++;
			}
		}
		lengthW = cnt;
		// The first pass only sizes tempWeight. lengthW is then reused as the fill index, so it
		// ends equal to the count again.
		tempWeight = new String[lengthW];
		lengthW = 0;
		for (int i = 0; i < leng; i++) {
			if( cNormal[i][4].equals("0"))
			{
			}
			else {
				tempWeight[lengthW] = cNormal[i][4];
				lengthW++;
			}
			// tempWeightLeng is counted only when the child is one or older, and only the 3–19
			// branch reads it.
			if(cNormal[i][4].equals("0"))
			{
			}
			else if(tage >= 1){
				int tempMadeAge = (int) Float.parseFloat(cNormal[i][2]); //tempMadeAge는 연령
				if(tempMadeAge < 3)
				{
				}
				else {
					tempWeightLeng++;
				}
			}
		}
		rankAgesel = sel;
		// The birth date comes from the first growth row and is read at the same character
		// positions as the measurement dates.
		String latestD, tbirth = cGrowth[0][1];
		String tmpBY = tbirth.substring(0, 4); // birth
		String tmpBM = tbirth.substring(5, 7);
		String tmpBD = tbirth.substring(8, 10);
		// cnt is reset because it is reused to count the weight points that are emitted.
		cnt = 0;
		// Ages from 1 to under 3, and 19 or more, match neither branch, so all four rank strings
		// stay empty.
		if(tage < 1) //0~1세 일 떄
		{
			if(rankGender.equals("M")) {

				for (int i = 0; i < leng; i++) { // date = 측정한 날짜
					latestD = cNormal[i][5];
					String tmpDY = latestD.substring(0, 4);
					String tmpDM = latestD.substring(5, 7);
					String tmpDD = latestD.substring(8, 10);
					double y = Double.parseDouble(tmpDY) - Double.parseDouble(tmpBY);
					double m = Double.parseDouble(tmpDM) - Double.parseDouble(tmpBM);
					double d = Double.parseDouble(tmpDD) - Double.parseDouble(tmpBD);
					// A negative day difference borrows a month, counting a month as 30.5 days. A
					// negative month then borrows a year. Only y and m feed the age; d is not read
					// afterwards.
					if (d < 0) {
						m--;
						d = 30.5 + d;
						if (m < 0) {
							y--;
							m = m + 12;
						}
					} else {
						if (m < 0) {
							y--;
							m = m + 12;
						}
					}

					// Ages under three years are encoded as months/100 ("0.MM").
					// String.valueOf(7.0) gives "7.0", so "0.0" + "7.0" is "0.07.0", and
					// substring(0, 4) keeps "0.07".
					String madeAge;
					if (y == 0) {
						if (m < 10) {
							madeAge = "0.0" + String.valueOf(m);
							madeAge = madeAge.substring(0, 4);
						} else {
							madeAge = "0." + String.valueOf(m);
							madeAge = madeAge.substring(0, 4);
						}
					} else if (y >= 3) {
						// From three years on, the age is decimal years (y + m/12). That value is
						// always 3 or more, so the under-36-month filter below drops it.
						double tempMadeAge = m / 12;
						tempMadeAge +=y;
						madeAge = String.valueOf(tempMadeAge);

					} else {
						if (m < 10) {
							madeAge = "0.0" + String.valueOf(m);
							madeAge = madeAge.substring(0, 4);
						} else {
							madeAge = "0." + String.valueOf(m);
							madeAge = madeAge.substring(0, 4);
						}

						m = Double.parseDouble(madeAge);
						double tempMadeAge = m;
						// Each whole year adds 12 months in the same encoding, so 1 year 3 months
						// becomes 0.03 + 0.12 = 0.15, i.e. 15 months.
						tempMadeAge += 0.12*y;
						madeAge = new StringBuilder().append(tempMadeAge).toString();
					}
					double tempA = (double) Double.parseDouble(madeAge);
					// normalAge is overwritten for every row, so it ends with the age of the last
					// row.
					normalAge = tempA;
					if (tempA < 0 || tempA >= 0.36) {
					} // 36개월 까지만 표시
					else {

						double tempH = Double.parseDouble(cNormal[i][3]), tempW = Double.parseDouble(cNormal[i][4]);

						// Screen y grows downward, so larger values give smaller pixels. A 75 cm
						// height maps to 300.5 − 30 × 4.57 = 163.4, and a 10 kg weight maps to
						// 370.5 − 8 × 11.6 = 277.7.
						tempH = lowestHTMalePx - (tempH - lowestHTMale) * paramValPxHT;
						tempW = lowestWTMalePx - (tempW - lowestWTMale) * paramvalPxWT;

						// Each MonthsPx entry marks a 6-month step, and the remainder adds 12 px
						// per month. For 15 months (0.15) the index is 2, giving 190.0 + 3 × 12 =
						// 226.0.
						if ((100 * tempA % 6) == 0) {
							tempA = MonthsPx[(int) (100 * tempA / 6)];

						} else {
							tempA = MonthsPx[(int) (100 * tempA / 6)] + (100 * tempA % 6) * paramMonthPx;
						}

						// Separators follow the row's position in cNormal, not its position among
						// the points actually emitted. Only row 0 of a single-row list and the
						// last row get no trailing comma.
						if (i == 0) {
							if (leng == 1) {
								rankHeight = new StringBuilder().append(tempH).toString();
								rankAge = new StringBuilder().append(tempA).toString();
							} else {
								rankHeight = new StringBuilder().append(tempH).append(",").toString();
								rankAge = new StringBuilder().append(tempA).append(",").toString();
							}
						} else if (i == leng - 1) {
							rankHeight = new StringBuilder().append(rankHeight).append(tempH).toString();
							rankAge = new StringBuilder().append(rankAge).append(tempA).toString();
						} else {
							rankHeight = new StringBuilder().append(rankHeight).append(tempH).append(",").toString();
							rankAge = new StringBuilder().append(rankAge).append(tempA).append(",").toString();
						}

						// A weight of "0" means none was recorded, so the row gets a height point
						// but no weight point. cnt is compared with lengthW to leave off the last
						// comma.
						if (!cNormal[i][4].equals("0")) {
							if (cnt == 0) {
								if (lengthW == 1) {
									rankWeight = new StringBuilder().append(tempW).toString();
									rankAgeW = new StringBuilder().append(tempA).toString();
								} else {
									rankWeight = new StringBuilder().append(tempW).append(",").toString();
									rankAgeW = new StringBuilder().append(tempA).append(",").toString();
								}
							} else if (cnt == lengthW - 1) {
								rankWeight = new StringBuilder().append(rankWeight).append(tempW).toString();
								rankAgeW = new StringBuilder().append(rankAgeW).append(tempA).toString();
							} else {
								rankWeight = new StringBuilder().append(rankWeight).append(tempW).append(",").toString();
								rankAgeW = new StringBuilder().append(rankAgeW).append(tempA).append(",").toString();
							}
							cnt++;
						}
					}
				}
			}
			else {
				for (int i = 0; i < leng; i++) { // date = 측정한 날짜
					latestD = cNormal[i][5];
					String tmpDY = latestD.substring(0, 4);
					String tmpDM = latestD.substring(5, 7);
					String tmpDD = latestD.substring(8, 10);
					double y = Double.parseDouble(tmpDY) - Double.parseDouble(tmpBY);
					double m = Double.parseDouble(tmpDM) - Double.parseDouble(tmpBM);
					double d = Double.parseDouble(tmpDD) - Double.parseDouble(tmpBD);

					if (d < 0) {
						m--;
						d = 30.5 + d;
						if (m < 0) {
							y--;
							m = m + 12;
						}
					} else {
						if (m < 0) {
							y--;
							m = m + 12;
						}
					}
					String madeAge;
					if (y == 0) {
						if (m < 10) {
							madeAge = "0.0" + String.valueOf(m);
							madeAge = madeAge.substring(0, 4);
						} else {
							madeAge = "0." + String.valueOf(m);
							madeAge = madeAge.substring(0, 4);
						}
					} else if (y >= 3) {
						double tempMadeAge = m / 12;
						tempMadeAge +=y;
						madeAge = String.valueOf(tempMadeAge);

					} else {
						if (m < 10) {
							madeAge = "0.0" + String.valueOf(m);
							madeAge = madeAge.substring(0, 4);
						} else {
							madeAge = "0." + String.valueOf(m);
							madeAge = madeAge.substring(0, 4);
						}

						m = Double.parseDouble(madeAge);
						double tempMadeAge = m;
						tempMadeAge += 0.12*y;
						madeAge = new StringBuilder().append(tempMadeAge).toString();
					}

					double tempA = (double) Double.parseDouble(madeAge);
					normalAge = tempA;
					if (tempA < 0 || tempA >= 0.36) {
					} // 36개월 까지만 표시
					else {
						double tempH = Double.parseDouble(cNormal[i][3]), tempW = Double.parseDouble(cNormal[i][4]);
						tempH = lowestHTFemalePx - (tempH - lowestHTFemale) * paramValPxHT;
						tempW = lowestWTFemalePx - (tempW - lowestWTFemale) * paramvalPxWT;

						if ((100 * tempA % 6) == 0) {
							tempA = MonthsPx[(int) (100 * tempA / 6)];

						} else {
							tempA = MonthsPx[(int) (100 * tempA / 6)] + (100 * tempA % 6) * paramMonthPx;
						}

						if (i == 0) {
							if (leng == 1) {
								rankHeight = new StringBuilder().append(tempH).toString();
								rankAge = new StringBuilder().append(tempA).toString();
							} else {
								rankHeight = new StringBuilder().append(tempH).append(",").toString();
								rankAge = new StringBuilder().append(tempA).append(",").toString();
							}
						} else if (i == leng - 1) {
							rankHeight = new StringBuilder().append(rankHeight).append(tempH).toString();
							rankAge = new StringBuilder().append(rankAge).append(tempA).toString();
						} else {
							rankHeight = new StringBuilder().append(rankHeight).append(tempH).append(",").toString();
							rankAge = new StringBuilder().append(rankAge).append(tempA).append(",").toString();
						}

						if (!cNormal[i][4].equals("0")) {
							if (cnt == 0) {
								if (lengthW == 1) {
									rankWeight = new StringBuilder().append(tempW).toString();
									rankAgeW = new StringBuilder().append(tempA).toString();
								} else {
									rankWeight = new StringBuilder().append(tempW).append(",").toString();
									rankAgeW = new StringBuilder().append(tempA).append(",").toString();
								}
							} else if (cnt == lengthW - 1) {
								rankWeight = new StringBuilder().append(rankWeight).append(tempW).toString();
								rankAgeW = new StringBuilder().append(rankAgeW).append(tempA).toString();
							} else {
								rankWeight = new StringBuilder().append(rankWeight).append(tempW).append(",").toString();
								rankAgeW = new StringBuilder().append(rankAgeW).append(tempA).append(",").toString();
							}
							cnt++;
						}
					}
				}
			}
		}
		else 
			if(tage>=3 && tage < 19) //3~19세 일 떄
		{
			if(rankGender.equals("M")) {

				for (int i = 0; i < leng; i++)
				{
					if (Float.parseFloat(cNormal[i][2]) < 3 || Float.parseFloat(cNormal[i][2]) >= 19) {
					}
					else {
						double tempH = Double.parseDouble(cNormal[i][3]), tempW = Double.parseDouble(cNormal[i][4]);
						double tempA = Double.parseDouble(cNormal[i][2]);

						// For example, a height of 130 cm maps to 356.0 − 50 × 3.17 = 197.5.
						tempH = lowestHTMalePxA - (tempH - lowestHTMaleA) * paramValPxHTA;
						tempW = lowestWTMalePxA - (tempW - lowestWTMaleA) * paramValPxWTA;
						// AgesPxMZH entries are two years apart starting at age 3. Odd years take
						// an entry directly, and even years add one year (26.2 px). The two digits
						// after the point are read as months, so 8.05 gives index 2: 148.0 + 26.2
						// + 5 × 26.2/12 ≈ 185.1.
						if ((int)tempA % 2 == 1) {
							tempA = AgesPxMZH[(int) (tempA - 3) / 2];
							float tempAge = Float.parseFloat(cNormal[i][2]);
							int tmpAge =  (int)tempAge;
							int tempMonth = (int) (tempAge * 100 - tmpAge*100);
							double monthPosi = paramAgePx/12.0;
							monthPosi = monthPosi * tempMonth;
							tempA += monthPosi;


						} else {
							tempA = AgesPxMZH[(int) (tempA - 3) / 2] + paramAgePx;
							float tempAge = Float.parseFloat(cNormal[i][2]);
							int tmpAge =  (int)tempAge;
							int tempMonth = (int) (tempAge * 100 - tmpAge*100);
							double monthPosi = paramAgePx/12.0;
							monthPosi = monthPosi * tempMonth;
							tempA += monthPosi;

						}

						if (i == 0) {
							if (leng == 1) {
								rankHeight = new StringBuilder().append(tempH).toString();
								rankAge = new StringBuilder().append(tempA).toString();
							} else {
								rankHeight = new StringBuilder().append(tempH).append(",").toString();
								rankAge = new StringBuilder().append(tempA).append(",").toString();
							}
						} else if (i == leng - 1) {
							rankHeight = new StringBuilder().append(rankHeight).append(tempH).toString();
							rankAge = new StringBuilder().append(rankAge).append(tempA).toString();
						} else {
							rankHeight = new StringBuilder().append(rankHeight).append(tempH).append(",").toString();
							rankAge = new StringBuilder().append(rankAge).append(tempA).append(",").toString();
						}

						// The last-comma test here uses tempWeightLeng, the number of non-zero
						// weights at age 3 or more, which matches the rows this branch keeps.
						if (!cNormal[i][4].equals("0")) {
							if (cnt == 0) {
								if (tempWeightLeng == 1) {
									rankWeight = new StringBuilder().append(tempW).toString();
									rankAgeW = new StringBuilder().append(tempA).toString();
								} else {
									rankWeight = new StringBuilder().append(tempW).append(",").toString();
									rankAgeW = new StringBuilder().append(tempA).append(",").toString();
								}
							} else if (cnt == tempWeightLeng-1) {
								rankWeight = new StringBuilder().append(rankWeight).append(tempW).toString();
								rankAgeW = new StringBuilder().append(rankAgeW).append(tempA).toString();
							} else {
								rankWeight = new StringBuilder().append(rankWeight).append(tempW).append(",").toString();
								rankAgeW = new StringBuilder().append(rankAgeW).append(tempA).append(",").toString();
							}
							cnt++;
						}

					}
				}
			}
			else { //3~19female

				for (int i = 0; i < leng; i++) {
					if (Float.parseFloat(cNormal[i][2]) < 3 || Float.parseFloat(cNormal[i][2]) >= 19) {
					}
					else {
						double tempH = Double.parseDouble(cNormal[i][3]), tempW = Double.parseDouble(cNormal[i][4]);
						double tempA = Double.parseDouble(cNormal[i][2]);
						tempH = lowestHTFemalePxA - (tempH - lowestHTFemaleA) * paramValPxHTA;
						tempW = lowestWTFemalePxA - (tempW - lowestWTFemaleA) * paramValPxWTA;
						if ((int)tempA % 2 == 1) {
							tempA = AgesPxMZH[(int) (tempA - 3) / 2];
							float tempAge = Float.parseFloat(cNormal[i][2]);
							int tmpAge =  (int)tempAge;
							int tempMonth = (int) (tempAge * 100 - tmpAge*100);
							double monthPosi = paramAgePx/12.0;
							monthPosi = monthPosi * tempMonth;
							tempA += monthPosi;

						} else {
							tempA = AgesPxMZH[(int) (tempA - 3) / 2] + paramAgePx;
							float tempAge = Float.parseFloat(cNormal[i][2]);
							int tmpAge =  (int)tempAge;
							int tempMonth = (int) (tempAge * 100 - tmpAge*100);
							double monthPosi = paramAgePx/12.0;
							monthPosi = monthPosi * tempMonth;
							tempA += monthPosi;

						}

						if (i == 0) {
							if (leng == 1) {
								rankHeight = new StringBuilder().append(tempH).toString();
								rankAge = new StringBuilder().append(tempA).toString();
							} else {
								rankHeight = new StringBuilder().append(tempH).append(",").toString();
								rankAge = new StringBuilder().append(tempA).append(",").toString();
							}
						} else if (i == leng - 1) {
							rankHeight = new StringBuilder().append(rankHeight).append(tempH).toString();
							rankAge = new StringBuilder().append(rankAge).append(tempA).toString();
						} else {
							rankHeight = new StringBuilder().append(rankHeight).append(tempH).append(",").toString();
							rankAge = new StringBuilder().append(rankAge).append(tempA).append(",").toString();
						}

						if (!cNormal[i][4].equals("0")) {
							if (cnt == 0) {
								if (tempWeightLeng == 1) {
									rankWeight = new StringBuilder().append(tempW).toString();
									rankAgeW = new StringBuilder().append(tempA).toString();
								} else {
									rankWeight = new StringBuilder().append(tempW).append(",").toString();
									rankAgeW = new StringBuilder().append(tempA).append(",").toString();
								}
							} else if (cnt == tempWeightLeng-1) {
								rankWeight = new StringBuilder().append(rankWeight).append(tempW).toString();
								rankAgeW = new StringBuilder().append(rankAgeW).append(tempA).toString();
							} else {

								rankWeight = new StringBuilder().append(rankWeight).append(tempW).append(",").toString();
								rankAgeW = new StringBuilder().append(rankAgeW).append(tempA).append(",").toString();
							}
							cnt++;
						}

					}
				}
			}
		}

		// Gender is finally passed on as "1" for "M" and "0" for anything else.
		if(rankGender.equals("M") )
			rankGender = "1";
		else
			rankGender = "0";
		//rankAgeW,rankHeight,rankWeight,rankAge,rankGender all strings 

	}
}
