package com.calretix.inlab;
import android.view.View;
import com.calvorio.common.NemoPreferManager;

public class MainActivity extends RootActivity implements View.OnClickListener {

	private String _phoneNumber = "";

	private static String age;
	private static String name;
	private static String list;
	private static String[][] cGrowth;
	private static String rankGender; //남여구분 값(0:여, 1:남)
	private static final double[] MonthsPx = {45,118.5,189.5,260.5,331.5,403.5,474};
	private static final double[] AgesPxM = {44.7,95.5,148.5,200.5,253.5,306.5,359.5,411.5,464.5,474};

	private static String[][] cNormal = null;

	private static int parsingCont = 0;
	private static String rankHeight; private static  String rankAge; private static String rankWeight;
	private static String rankAgeW; private static String rankAgesel; private static String[] tempWeight; private static int lengthW;
	private static double normalAge = 0;
	


	// 언어에 따라 키/몸무게 순위 그래프용 좌표 문자열을 만든다
	private void makeStringRank(){
		String lang = NemoPreferManager.getLanguage(this);
		if(lang != null && (lang.equals("cn") || lang.equals("tw") )){
			makeStringRankZH();
		}else if(lang != null && lang.equals("ja")){
			makeStringRankJA();
		}else if(lang == null || lang.equals("ko")){
			rankWeight = "";
			rankAgeW = ""; rankHeight = ""; rankAge = ""; String sel = "2"; //0: 신생아용
			double tage = Double.parseDouble(age);
			normalAge = tage;
			// Under one year the request asks for data set "0", the newborn set. Otherwise it asks
			// for "2".
			if(tage < 1){
				sel = "0";
			}

			// If the request or parsing throws, the catch only prints the error and the method
			// goes on with whatever cNormal already holds.
			try{
				list = httpRequest.getChildNormal(_phoneNumber, name, sel);
				parsingCont = 4;
				this.jsonParsing();
			}catch(Exception e){
				e.printStackTrace();
			}

			// The raw gender value is compared with "M" below and only turned into "1"/"0" at the
			// end.
			rankGender = cNormal[0][0];
			int leng = cNormal.length; int cnt=0;
			// First pass counts rows with a nonzero weight so that tempWeight can be sized
			// exactly. lengthW is then reset and reused as the fill index, and it ends equal to
			// that count.
			for(int i=0; i<leng; i++){
				if(!cNormal[i][4].equals("0")){
					cnt++;
				}

			}
			lengthW = cnt;
			tempWeight = new String[lengthW];
			lengthW =0;
			for(int i=0; i<leng; i++){
				if(!cNormal[i][4].equals("0")){
					tempWeight[lengthW] = cNormal[i][4];
					lengthW++;
				}
			}

			rankAgesel = sel;
			// Dates are read by fixed positions, year 0-4, month 5-7 and day 8-10, as in
			// "2015-03-20". cNormal[i][5] uses the same layout.
			String tbirth = cGrowth[0][1]; String tmpBY = tbirth.substring(0, 4); String tmpBM = tbirth.substring(5, 7); String tmpBD = tbirth.substring(8, 10);
			double tempH=0; double tempW=0; double tempA=0;
			//등수용

			cnt = 0;

			// Ages are encoded as years plus months in hundredths, so 0.05 means 5 months. Under 3
			// years a year adds 0.12, so 1 year 3 months gives 0.12 + 0.03 = 0.15. From 3 years on
			// it is a true fraction, so 3 years 6 months gives 3.5.
			if(tage<1){ //신생아용 Age계산기능
				if(rankGender.equals("M")){ //남아
					for(int i=0; i< leng; i++){
						String latestD = cNormal[i][5];
						String tmpDY = latestD.substring(0, 4); String tmpDM = latestD.substring(5, 7); String tmpDD = latestD.substring(8, 10);

						double y = Double.parseDouble(tmpDY) - Double.parseDouble(tmpBY);
						double m = Double.parseDouble(tmpDM) - Double.parseDouble(tmpBM);
						double d = Double.parseDouble(tmpDD) - Double.parseDouble(tmpBD);
						// A negative day difference borrows one month of 30.5 days, and that can
						// in turn borrow a year.
						if(d<0){
							m = m - 1;
							d = d + 30.5;
							if(m<0){
								y = y - 1;
								m = m + 12;
							}
						}else if(m<0){
							y = y - 1;
							m = m + 12;
						}

						String madeAge ="";
						if(y == 0){
							if(m<10){
								madeAge = "0.0" + String.valueOf(m);
								// This cuts the double text back to two month digits: "0.0" +
								// "5.0" gives "0.05", and "0." + "11.0" gives "0.11".
								madeAge = madeAge.substring(0,4);
							}else{
								madeAge = "0." + String.valueOf(m);
								madeAge = madeAge.substring(0,4);
							}
						}else if(y>=3){ //연령계산
							madeAge = String.valueOf(m/12+y);
						}else{
							if(m<10){
								madeAge = "0.0" + String.valueOf(m);
								madeAge = madeAge.substring(0,4);
								m = Double.parseDouble(madeAge);
							}else{
								madeAge = "0." + String.valueOf(m);
								madeAge = madeAge.substring(0,4);
								m = Double.parseDouble(madeAge);
							}
							double mm = 0;
							mm = 0.12*y+m;
							madeAge = String.valueOf(mm);
						}
						
						tempA = Double.parseDouble(madeAge);
						normalAge = tempA;
						
						// Only rows under 0.36 (36 months in this encoding) are plotted on the
						// month axis.
						if(normalAge >= 0 && normalAge <0.36){
							tempH = Double.parseDouble(cNormal[i][3]);
							tempW = Double.parseDouble(cNormal[i][4]);

							// The screen y axis grows downward, so larger values get smaller y. A
							// 35 cm boy is at 237.5, and each extra cm moves him up 3.3 px. Weight
							// moves 16.5 px per kg.
							tempH = 237.5 - ((tempH - 35 )*3.3);
							tempW = 368.3 - ((tempW - 3)*(3.3*5));

							// Each MonthsPx tick is 6 months apart and each extra month adds 12
							// px. For 0.15: 15/6 gives tick 2 (189.5), plus 3 * 12, which is
							// 225.5.
							if(normalAge*100%6 == 0)
								tempA = MonthsPx[(int)(normalAge*100/6)];
							else
								tempA = (normalAge*100%6)*12+MonthsPx[(int)(normalAge*100/6)];

							// Commas are placed by row index i against leng, so the last row of
							// cNormal closes the list without a trailing comma.
							if(i==0){
								if(leng == 1){
									rankHeight = tempH+"";
									rankAge = tempA+"";
								}else{
									rankHeight = tempH+",";
									rankAge = tempA+",";
								}
							}else{
								if(i==leng-1){
									rankHeight = rankHeight + tempH;
									rankAge = rankAge+tempA;
								}else{
									rankHeight = rankHeight + tempH+",";
									rankAge = rankAge+tempA+",";
								}
							}

							// Weight points skip rows whose weight is "0". Their commas are placed
							// by cnt against lengthW from the counting pass, not by i.
							if(!cNormal[i][4].equals("0")){
								if(cnt==0){
									if(lengthW ==1){
										rankWeight = tempW+"";
										rankAgeW = tempA+"";
									}else{
										rankWeight = tempW+",";
										rankAgeW = tempA+",";
									}
								}else{
									if(cnt==lengthW-1){
										rankWeight = rankWeight + tempW;
										rankAgeW = rankAgeW+tempA;
									}else{
										rankWeight = rankWeight + tempW+",";
										rankAgeW = rankAgeW+tempA+",";
									}
								}
								cnt++;
							}
						}
					}
				}else{ //여
					for(int i=0; i< leng; i++){
						String latestD = cNormal[i][5];
						String tmpDY = latestD.substring(0, 4); String tmpDM = latestD.substring(5, 7); String tmpDD = latestD.substring(8, 10);

						double y = Double.parseDouble(tmpDY) - Double.parseDouble(tmpBY);
						double m = Double.parseDouble(tmpDM) - Double.parseDouble(tmpBM);
						double d = Double.parseDouble(tmpDD) - Double.parseDouble(tmpBD);
						if(d<0){
							m = m - 1;
							d = d + 30.5;
							if(m<0){
								y = y - 1;
								m = m + 12;
							}
						}else if(m<0){
							y = y - 1;
							m = m + 12;
						}

						String madeAge ="";
						if(y == 0){
							if(m<10){
								madeAge = "0.0" + String.valueOf(m);
								madeAge = madeAge.substring(0,4);
							}else{
								madeAge = "0." + String.valueOf(m);
								madeAge = madeAge.substring(0,4);
							}
						}else if(y>=3){ //연령계산
							madeAge = String.valueOf(m/12+y);
						}else{
							if(m<10){
								madeAge = "0.0" + String.valueOf(m);
								madeAge = madeAge.substring(0,4);
								m = Double.parseDouble(madeAge);
							}else{
								madeAge = "0." + String.valueOf(m);
								madeAge = madeAge.substring(0,4);
								m = Double.parseDouble(madeAge);
							}
							double mm = 0;
							mm = 0.12*y+m;
							madeAge = String.valueOf(mm);
						}

						tempA = Double.parseDouble(madeAge);
						normalAge = tempA;

						if(normalAge >= 0 && normalAge <0.36){
							tempH = Double.parseDouble(cNormal[i][3]);
							tempW = Double.parseDouble(cNormal[i][4]);
							tempH = 238.5 - ((tempH - 35 )*3.3);
							tempW = 384.9 - ((tempW - 2)*(3.3*5));

							if(normalAge*100%6 == 0)
								tempA = MonthsPx[(int)(normalAge*100/6)];
							else
								tempA = (normalAge*100%6)*12+MonthsPx[(int)(normalAge*100/6)];

							if(i==0){
								if(leng == 1){
									rankHeight = tempH+"";
									rankAge = tempA+"";
								}else{
									rankHeight = tempH+",";
									rankAge = tempA+",";
								}
							}else{
								if(i==leng-1){
									rankHeight = rankHeight + tempH;
									rankAge = rankAge+tempA;
								}else{
									rankHeight = rankHeight + tempH+",";
									rankAge = rankAge+tempA+",";
								}
							}

							if(!cNormal[i][4].equals("0")){
								if(cnt==0){
									if(lengthW ==1){
										rankWeight = tempW+"";
										rankAgeW = tempA+"";
									}else{
										rankWeight = tempW+",";
										rankAgeW = tempA+",";
									}
								}else{
									if(cnt==lengthW-1){
										rankWeight = rankWeight + tempW;
										rankAgeW = rankAgeW+tempA;
									}else{
										rankWeight = rankWeight + tempW+",";
										rankAgeW = rankAgeW+tempA+",";
									}
								}
								cnt++;
							}
						}
					}
				}
			}else{ //1세 이상 (2~19세 자료만 사용)
				if(rankGender.equals("M")){ //남아
					for(int i=0; i< leng; i++){
						// Column 2 holds the age in the same years.months form. Only ages from 2
						// up to but not including 19 are drawn.
						if(Float.parseFloat(cNormal[i][2])>=2 && Float.parseFloat(cNormal[i][2])<19){
							tempH = Double.parseDouble(cNormal[i][3]);
							tempW = Double.parseDouble(cNormal[i][4]);
							tempA = Double.parseDouble(cNormal[i][2]);

							tempH = 327.5 - ((tempH - 80 )*2.9);
							tempW = 385 - ((tempW - 5)*2.9);

							// AgesPxM holds one tick per two years starting at age 2, so age 6
							// maps to index 2 (148.5). An odd age adds half a step of 24.5 px, so
							// age 7 gives 173.
							if((int)tempA%2 == 0){ //짝수나이
								tempA = AgesPxM[(int)(tempA-2)/2];
								float sage = Float.parseFloat(cNormal[i][2]);
								int age =(int)sage;
								// dosi is the month part of the age. 2.0416666666666665 is 24.5 /
								// 12, so each month adds one twelfth of a year step.
								int dosi = (int)(100*sage - age*100);
								tempA = tempA +(dosi*2.0416666666666665);

							}else{ //홀수나이
								tempA = 24.5+AgesPxM[(int)(tempA-2)/2];
								float sage = Float.parseFloat(cNormal[i][2]);
								int age =(int)sage;
								int dosi = (int)(100*sage - age*100);
								tempA = tempA +(dosi*2.0416666666666665);
							}



							if(i==0){
								if(leng == 1){
									rankHeight = tempH+"";
									rankAge = tempA+"";
								}else{
									rankHeight = tempH+",";
									rankAge = tempA+",";
								}
							}else{
								if(i==leng-1){
									rankHeight = rankHeight + tempH;
									rankAge = rankAge+tempA;
								}else{
									rankHeight = rankHeight + tempH+",";
									rankAge = rankAge+tempA+",";
								}
							}

							if(!cNormal[i][4].equals("0")){
								if(cnt==0){
									if(lengthW ==1){
										rankWeight = tempW+"";
										rankAgeW = tempA+"";
									}else{
										rankWeight = tempW+",";
										rankAgeW = tempA+",";
									}
								}else{
									if(cnt==lengthW-1){
										rankWeight = rankWeight + tempW;
										rankAgeW = rankAgeW+tempA;
									}else{
										rankWeight = rankWeight + tempW+",";
										rankAgeW = rankAgeW+tempA+",";
									}
								}
								cnt++;
							}
						}
					}
				}else{ //여
					for(int i=0; i< leng; i++){
						if(Float.parseFloat(cNormal[i][2])>=2 && Float.parseFloat(cNormal[i][2])<19){
							tempH = Double.parseDouble(cNormal[i][3]);
							tempW = Double.parseDouble(cNormal[i][4]);
							tempA = Double.parseDouble(cNormal[i][2]);

							tempH = 322.5 - ((tempH - 80 )*3.1);
							tempW = 384.7 - ((tempW - 5)*3.1);

							if((int)tempA%2 == 0){ //짝수나이
								tempA = AgesPxM[(int)(tempA-2)/2];
								float sage = Float.parseFloat(cNormal[i][2]);
								int age =(int)sage;
								int dosi = (int)(100*sage - age*100);
								tempA = tempA +(dosi*2.0416666666666665);
							}else{ //홀수나이
								tempA = 24.5+AgesPxM[(int)(tempA-2)/2];
								float sage = Float.parseFloat(cNormal[i][2]);
								int age =(int)sage;
								int dosi = (int)(100*sage - age*100);
								tempA = tempA +(dosi*2.0416666666666665);
							}

							if(i==0){
								if(leng == 1){
									rankHeight = tempH+"";
									rankAge = tempA+"";
								}else{
									rankHeight = tempH+",";
									rankAge = tempA+",";
								}
							}else{
								if(i==leng-1){
									rankHeight = rankHeight + tempH;
									rankAge = rankAge+tempA;
								}else{
									rankHeight = rankHeight + tempH+",";
									rankAge = rankAge+tempA+",";
								}
							}

							if(!cNormal[i][4].equals("0")){
								if(cnt==0){
									if(lengthW ==1){
										rankWeight = tempW+"";
										rankAgeW = tempA+"";
									}else{
										rankWeight = tempW+",";
										rankAgeW = tempA+",";
									}
								}else{
									if(cnt==lengthW-1){
										rankWeight = rankWeight + tempW;
										rankAgeW = rankAgeW+tempA;
									}else{
										rankWeight = rankWeight + tempW+",";
										rankAgeW = rankAgeW+tempA+",";
									}
								}
								cnt++;
							}
						}
					}
				}
			}
			// Converted last, because every branch above compares rankGender with "M".
			if(rankGender.equals("M"))
				rankGender = "1";
			else
				rankGender = "0";
		}else{
			makeStringRankEN();
		}
	}


}
