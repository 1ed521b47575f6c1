package com.calretix.inlab;
import android.view.View;
import java.text.DecimalFormat;

public class MainActivity extends RootActivity implements View.OnClickListener {
	private static String name; //이름
	private static String graphH;
	private static String graphW;
	private static String graphD;
	private static String graphDW;
	private static boolean numberOfInfo;
	private static int lengthW = 0;
	private static String graphAvgH;
	private static String graphAvgW;
	private static String mentH1;
	private static String mentH2;
	private static String mentW1;
	private static String mentW2;
	private static String[][] cGrowth;//차트관련내용들 저장
	private static String[] tempWeight;
	
	/**
	 * Returns BMI to one decimal from the latest weight in tempWeight and the last row's height,
	 * or "0" when no row has a weight. It reads lengthW and tempWeight, so makeGraphString must
	 * run first.
	 */
	private static String makeBmi(){
		int leng = cGrowth.length;
		String bmi = "0";
		double tempbmi;
		DecimalFormat df = new DecimalFormat("0.0");
		if (lengthW != 0) {
			// Height is in cm, hence the 10000 factor. For example, 30 kg at 130 cm gives 300000 /
			// 16900 = 17.75..., shown as "17.8".
			tempbmi = (Double.parseDouble(tempWeight[lengthW - 1]) * 10000) / (Double.parseDouble(cGrowth[leng - 1][3]) * Double.parseDouble(cGrowth[leng - 1][3]));
			bmi = df.format(tempbmi);
		}
		return bmi;
	}
	
	/**
	 * Builds comma-separated chart strings and comment texts from cGrowth rows. Column 3 is
	 * height, column 4 is weight ("0" means no weight) and column 5 is the date text.
	 */
	private void makeGraphString() {
		double tempavgH;
		double tempavgW;
		double tempnowH;
		double tempnowW = 0;
		double tempbeforeH = 0;
		double tempbeforeW = 0;
		double tempH;
		double tempW;
		int cnt;
		double tmpdiff;
		String tmpdiff2;
		graphH = "";
		graphD = "";
		graphW = "";
		graphDW = "";
		mentH1 = "";
		mentH2 = "";
		mentW1 = "";
		mentW2 = "";

		int templeng = cGrowth.length;
		lengthW = 0;
		// The first pass counts weighed rows so tempWeight can be sized exactly. The second pass
		// fills it in row order, so its last entry is the latest weight.
		for (int i = 0; i < cGrowth.length; i++) {
			if (!cGrowth[i][4].equals("0"))
				lengthW += 1;
		}
		tempWeight = new String[lengthW];
		lengthW = 0;
		for (int i = 0; i < cGrowth.length; i++) {
			if (!cGrowth[i][4].equals("0")) {
				tempWeight[lengthW] = cGrowth[i][4];
				lengthW += 1;
			}
		}
		DecimalFormat df = new DecimalFormat("0.0");
		DecimalFormat df2 = new DecimalFormat("0.0");
		tempavgH = Double.parseDouble(graphAvgH);
		tempavgW = Double.parseDouble(graphAvgW);
		// Subtracting 0.01 before formatting to one decimal makes an exact .x5 round down. For
		// example, 120.05 becomes 120.04, giving "120.0".
		tempnowH = Double.parseDouble(cGrowth[templeng - 1][3]);
		tempnowH -= 0.01;
		String nowHeightText = df2.format(tempnowH);
		tempnowH = Double.parseDouble(nowHeightText);
		if (lengthW != 0) {
			tempnowW = Double.parseDouble(tempWeight[lengthW - 1]);
			tempnowW -= 0.01;
			tempnowW =Double.parseDouble(df2.format(tempnowW));
		} else {
			mentW1 = "";
			mentW2 = "";
		}
		// When numberOfInfo is false, a previous row must exist, because row templeng-2 is read.
		if (!numberOfInfo) {
			tempbeforeH = Double
					.parseDouble(cGrowth[templeng - 2][3]);
			tempbeforeH -= 0.01;
			tempbeforeH = Double.parseDouble(df2.format(tempbeforeH));
		}
		if (lengthW != 1 && lengthW != 0) {
			tempbeforeW = Double.parseDouble(tempWeight[lengthW - 2]);
			tempbeforeW -= 0.01;
			tempbeforeW = Double.parseDouble(df2.format(tempbeforeW));
		}
		cnt = 0;
		// With fewer than 7 rows, every row is charted, oldest first, and separators are appended
		// after values.
		if (cGrowth.length < 7) {
			for (int i = 0; i < cGrowth.length; i++) {
				// Only when numberOfInfo is false does the first value get a trailing comma. Later
				// values add their comma only if they are not the last row.
				if (i == 0 && !numberOfInfo) {
					tempH = Double.parseDouble(cGrowth[i][3]);
					tempH -= 0.01;
					graphH = df.format(tempH);
					graphD = cGrowth[i][5];
					graphH = graphH + ",";
					graphD = graphD + ",";
				} else if (i == 0 && numberOfInfo) {
					tempH = Double.parseDouble(cGrowth[i][3]);
					tempH -= 0.01;
					graphH = df.format(tempH);
					graphD = cGrowth[i][5];
				} else {
					tempH = Double.parseDouble(cGrowth[i][3]);
					tempH -= 0.01;
					graphH = graphH + df.format(tempH);
					graphD = graphD + cGrowth[i][5];
					if (i != cGrowth.length - 1) {
						graphH = graphH + ",";
						graphD = graphD + ",";
					}
				}
				if (!cGrowth[i][4].equals("0")) {
					// With a single weight, the first weight falls to the else branch, where cnt 0
					// equals lengthW-1, so no trailing comma is added.
					if (cnt == 0 && lengthW != 1) {
						tempW = Double.parseDouble(cGrowth[i][4]);
						tempW -= 0.01;
						graphW = df.format(tempW);
						graphDW = cGrowth[i][5];
						graphW = graphW + ",";
						graphDW = graphDW + ",";
					} else if (cnt == 0 && lengthW == 0) {
						tempW = Double.parseDouble(cGrowth[i][4]);
						tempW -= 0.01;
						graphW = df.format(tempW);
						graphDW = cGrowth[i][5];
					} else {
						tempW = Double.parseDouble(cGrowth[i][4]);
						tempW -= 0.01;
						graphW = graphW + df.format(tempW);
						graphDW = graphDW + cGrowth[i][5];
						if (cnt != lengthW - 1) {
							graphW = graphW + ",";
							graphDW = graphDW + ",";
						}
					}
					cnt += 1;
				}
			}
		} else {
			// With 7 or more rows, only the last 7 are charted. They are walked newest to oldest
			// and prepended, so the strings still read oldest first.
			for (int i = cGrowth.length - 1; i > cGrowth.length - 8; i--) {
				if (i == cGrowth.length - 1) {
					tempH = Double.parseDouble(cGrowth[i][3]);
					tempH -= 0.01;
					graphH = df.format(tempH);
					graphD = cGrowth[i][5];
					graphH = "," + graphH;
					graphD = "," + graphD;
				} else {
					tempH = Double.parseDouble(cGrowth[i][3]);
					tempH -= 0.01;
					graphH = df.format(tempH) + graphH;
					graphD = cGrowth[i][5] + graphD;
					// The oldest of the seven gets no leading comma, so the string has exactly 6
					// separators.
					if (i != cGrowth.length - 7) {
						graphH = "," + graphH;
						graphD = "," + graphD;
					}
				}
			}
			// This takes at most 7 weighed rows from any point in the history, again prepending to
			// keep oldest first.
			for (int i = cGrowth.length - 1; i > -1; i--) {
				if (cnt != 7) {
					if (!cGrowth[i][4].equals("0")) {
						if (cnt == 0) {
							tempW = Double.parseDouble(cGrowth[i][4]);
							tempW -= 0.01;
							graphW = df.format(tempW);
							graphDW = cGrowth[i][5];
							graphW = "," + graphW;
							graphDW = "," + graphDW;
						} else {
							tempW = Double.parseDouble(cGrowth[i][4]);
							tempW -= 0.01;
							graphW = df.format(tempW) + graphW;
							graphDW = cGrowth[i][5] + graphDW;
							// No comma goes before the oldest weight taken. That is the last
							// weight overall when there are fewer than 7, or the seventh one.
							if (cnt != lengthW - 1 && cnt != 6) {
								graphW = "," + graphW;
								graphDW = "," + graphDW;
							}
						}
						cnt += 1;
					}
				}
			}
		}
		// The separators are removed so a "yyyy-MM-dd HH:mm" style text becomes digits only.
		graphD = graphD.replaceAll("-", "");
		graphD = graphD.replaceAll(":", "");
		graphD = graphD.replaceAll(" ", "");
		graphDW = graphDW.replaceAll("-", "");
		graphDW = graphDW.replaceAll(":", "");
		graphDW = graphDW.replaceAll(" ", "");

		// Heights were rounded to one decimal above, so the equality branch can match an average
		// given to one decimal.
		if (tempavgH < tempnowH) { // 표준 이상인 경우.
														// OverAvg
			tmpdiff = tempnowH - tempavgH;
			tmpdiff2 = df.format(tmpdiff);
			if (!numberOfInfo) {
				mentH1 = getString(R.string.mentGraphHeight1);
				mentH1 = mentH1.replace("#Name#", name);
				mentH1 = mentH1.replace("#AvgHeight#", graphAvgH);
				mentH1 = mentH1.replace("#DiffLength#", tmpdiff2);
			} else {
				mentH1 = getString(R.string.mentGraphHeight2);							
				mentH1 = mentH1.replace("#Name#", name);
				mentH1 = mentH1.replace("#AvgHeight#", graphAvgH);
				mentH1 = mentH1.replace("#DiffLength#", tmpdiff2);
			}
		} else if (tempavgH == tempnowH) { 		    // 표준과 동일 한 경우.
														// SameAvg
			if (!numberOfInfo) {
				mentH1 = getString(R.string.mentGraphHeight3);									
				mentH1 = mentH1.replace("#Name#", name);
				mentH1 = mentH1.replace("#AvgHeight#", graphAvgH);
			} else {
				mentH1 = getString(R.string.mentGraphHeight4);										
				mentH1 = mentH1.replace("#Name#", name);
				mentH1 = mentH1.replace("#AvgHeight#", graphAvgH);
			}
		} else {                                    // 표준이하 인 경우.
														// Underlength
			tmpdiff = tempavgH - tempnowH;
			tmpdiff2 = df.format(tmpdiff);
			if (!numberOfInfo) {
				mentH1 = getString(R.string.mentGraphHeight5);										
				mentH1 = mentH1.replace("#Name#", name);
				mentH1 = mentH1.replace("#AvgHeight#", graphAvgH);
				mentH1 = mentH1.replace("#DiffLength#", tmpdiff2);
			} else {
				mentH1 = getString(R.string.mentGraphHeight6);											
				mentH1 = mentH1.replace("#Name#", name);
				mentH1 = mentH1.replace("#AvgHeight#", graphAvgH);
				mentH1 = mentH1.replace("#DiffLength#", tmpdiff2);
			}
		}
		// The change from the previous height is only described when a previous row exists.
		if (!numberOfInfo) {
			if (tempnowH > tempbeforeH) {
				tmpdiff = tempnowH - tempbeforeH;
				String tmpdiff21 = df.format(tmpdiff);
				mentH2 = getString(R.string.mentGraphHeight7);
				mentH2 = mentH2.replace("#DiffLength2#", tmpdiff21);
			} else if (tempnowH == tempbeforeH) {
				mentH2 = getString(R.string.mentGraphHeight8);
			} else {
				tmpdiff = tempbeforeH - tempnowH;
				tmpdiff2 = df.format(tmpdiff);
				mentH2 = getString(R.string.mentGraphHeight9);
				mentH2 = mentH2.replace("#DiffLength2#", tmpdiff2);
			}
		}
		if (lengthW != 0) {

			if (tempavgW < tempnowW) { // 표준 이상인 경우.
				tmpdiff = tempnowW - tempavgW;
				tmpdiff2 = df.format(tmpdiff);
				if (lengthW != 1) {
					mentW1 = getString(R.string.mentGraphWeight1);										
					mentW1 = mentW1.replace("#Name#", name);
					mentW1 = mentW1.replace("#AvgWeight#", graphAvgW);
					mentW1 = mentW1.replace("#DiffWeight#", tmpdiff2);
				} else {
					mentW1 = getString(R.string.mentGraphWeight2);										
					mentW1 = mentW1.replace("#Name#", name);
					mentW1 = mentW1.replace("#AvgWeight#", graphAvgW);
					mentW1 = mentW1.replace("#DiffWeight#", tmpdiff2);
				}
			} else if (tempavgW == tempnowW) { 		    // 표준과 동일 한 경우.
														// SameAvg
				if (lengthW != 1) {
					mentW1 = getString(R.string.mentGraphWeight3);										
					mentW1 = mentW1.replace("#Name#", name);
					mentW1 = mentW1.replace("#AvgWeight#", graphAvgW);
				} else {
					mentW1 = getString(R.string.mentGraphWeight4);										
					mentW1 = mentW1.replace("#Name#", name);
					mentW1 = mentW1.replace("#AvgWeight#", graphAvgW);
				}
			} else {                                    // 표준이하 인 경우.
				tmpdiff = tempavgW - tempnowW;
				String tmpdiff21 = df.format(tmpdiff);
				if (lengthW != 1) {
					mentW1 = getString(R.string.mentGraphWeight5);										
					mentW1 = mentW1.replace("#Name#", name);
					mentW1 = mentW1.replace("#AvgWeight#", graphAvgW);
					mentW1 = mentW1.replace("#DiffWeight#", tmpdiff21);
				} else {
					mentW1 = getString(R.string.mentGraphWeight6);										
					mentW1 = mentW1.replace("#Name#", name);
					mentW1 = mentW1.replace("#AvgWeight#", graphAvgW);
					mentW1 = mentW1.replace("#DiffWeight#", tmpdiff21);
				}
			}
			// The change in weight needs at least two weighed rows. Otherwise mentW2 stays "".
			if (lengthW != 1) {
				if (tempnowW > tempbeforeW) {
					tmpdiff = tempnowW - tempbeforeW;
					String tmpdiff21 = df.format(tmpdiff);
					mentW2 = getString(R.string.mentGraphWeight7);
					mentW2 = mentW2.replace("#DiffWeight2#", tmpdiff21);
				} else if (tempnowW == tempbeforeW) {
					mentW2 = getString(R.string.mentGraphWeight8);
				} else {
					tmpdiff = tempbeforeW - tempnowW;
					String tmpdiff21 = df.format(tmpdiff);
					mentW2 = getString(R.string.mentGraphWeight9);
					mentW2 = mentW2.replace("#DiffWeight2#", tmpdiff21);
				}
			}
		}
	}
}
