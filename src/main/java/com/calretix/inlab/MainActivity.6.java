package com.calretix.inlab;
import android.view.View;

public class MainActivity extends RootActivity implements View.OnClickListener{

	private static final double[] MonthsPx = new double[] {45, 118.5, 189.5, 260.5, 331.5, 403.5, 474};
	private static String list, age, name,  rankGender, rankAgesel, rankWeight, rankAgeW, rankHeight, rankAge;
	private static String[][] cNormal;
	private static String[][] cGrowth;
	private static String[] tempWeight;
	private static int lengthW;
	private String _phoneNumber="";
	private static double normalAge;
	private static int parsingCont=0;
	
	private void makeStringRankJA(){
		//----------------------Normal Rank----------------------------------------------------------//
		double[] MonthsPx = new double[] {46, 117, 190, 261, 334, 405, 476};
		// The MonthsPx used below is the local table, which shadows the field of the same name.
		double Year1Px = 12;
		
		double[] AgesPxMZH = new double[] {46, 98, 148.5, 201.5, 254, 307, 359, 410.5, 437, 476};
		double valPxAge = 26.2;
		
		double valPxH, valPxW, valPxHA, valPxWA;
		
		// for male - under 1 year
		int lowestHTMale=40; float lowestHTMalePx=322.5f;
		int lowestWTMale=2; float lowestWTMalePx=368f;
		// for female - under 1 year
		int lowestHTFemale=40; float lowestHTFemalePx=322.5f;
		int lowestWTFemale=2; float lowestWTFemalePx=368f;
		
		valPxH = 4.55;
		valPxW = 11.4;
		
		// for male - 3-18 years
		int lowestHTMaleA=80; float lowestHTMalePxA=355.5f;
		int lowestWTMaleA=10; float lowestWTMalePxA=385.5f;
		// for female - 3-18 years
		int lowestHTFemaleA=80; float lowestHTFemalePxA=354.5f;
		int lowestWTFemaleA=10; float lowestWTFemalePxA=386.f;
		
		valPxHA = 3.17;
		valPxWA = 3.15;
		
		// Reset so a call that plots nothing leaves empty strings, not the previous results.
		rankWeight = ""; 
		rankAgeW = ""; 
		rankHeight = ""; 
		rankAge = "";
		
		double tage = Double.parseDouble(age);
		normalAge = tage;
		
		
		// "0" requests under-1 data and "2" everything else; the same value is kept in rankAgesel.
		String sel = "2";
		if (tage < 1)
			sel = "0";
		try {
			list = httpRequest.getChildNormal(_phoneNumber,name, sel);
			
			parsingCont = 4;
			jsonParsing();
		} catch (Exception e) {
			e.printStackTrace();
		}

		rankGender = cNormal[0][0];
		int leng = cNormal.length;
		int cnt = 0;
		
		for(int i = 0; i < leng; i++){ // count entries whose weight value is not "0"
			if(!cNormal[i][4].equals("0"))
				cnt++;
		}
		
		lengthW = cnt;
		tempWeight = new String [lengthW];
		// lengthW is reused as the fill index and ends equal to the count again.
		lengthW = 0;
		int tempWeightLeng = 0;
		for(int i = 0; i < leng; i++){ // collect weight values that are not "0"
			if(!cNormal[i][4].equals("0"))
			{
				tempWeight[lengthW] = cNormal[i][4];
				lengthW++;
			}
			
			// tempWeightLeng is only counted when the requested age is 1 or more; it ends the
			// weight list in the 3 to 18 branch.
			if(!cNormal[i][4].equals("0") && tage >= 1f){
				int tempMadeAge = (int)Float.parseFloat(cNormal[i][2]);
				if(tempMadeAge >= 3F)
					tempWeightLeng++;
			}
		}
		rankAgesel = sel;
		String tbirth = cGrowth[0][1];
		
		// The birth date needs at least 10 characters with year, month and day at these fixed
		// positions, or substring throws.
		String tmpBY = tbirth.substring(0,4);
		String tmpBM = tbirth.substring(5,7);
		String tmpBD = tbirth.substring(8,10);
		
		cnt = 0;
		double y,m,d;
		if(tage < 1f)
		{		
			if(rankGender.equals("M"))
			{
				for(int i = 0; i < leng; i++){
					String latestD = cNormal[i][5];
					
					String tmpDY = latestD.substring(0,4);
					String tmpDM = latestD.substring(5,7);
					String tmpDD = latestD.substring(8,10);
					
					String madeAge = "";
					
					y = (Double.parseDouble(tmpDY) - Double.parseDouble(tmpBY));
					m = (Double.parseDouble(tmpDM) - Double.parseDouble(tmpBM));
					d = (Double.parseDouble(tmpDD) - Double.parseDouble(tmpBD));
					
					// A negative day difference borrows one month; after this, d is not read
					// again.
					if(d < 0){
						m--;
						d+=30.5;
						if(m<0){
							y--;
							m+=12d;
						}
					}
					else if(m<0){
						y--;
						m+=12d;
					}
					
					// madeAge holds months as hundredths: y 0 and m 5 gives "0.05.0", cut to
					// "0.05"; m 11 gives "0.11".
					if(y == 0f)
					{
						if(m < 10)
						{
							madeAge = "0.0" + String.valueOf(m);
							madeAge = madeAge.substring(0, 4);
						}
						else
						{
							madeAge = "0." + String.valueOf(m);
							madeAge = madeAge.substring(0, 4);
						}
					}
					else if(y >= 3)
					{
						// From 3 years on the age becomes decimal years, e.g. y 4 and m 6 gives
						// 4.5.
						madeAge = String.valueOf(y+m/12);
					}
					else
					{
						if(m < 10)
						{
							madeAge = "0.0" + String.valueOf(m);
							madeAge = madeAge.substring(0, 4);
						}
						else
						{
							madeAge = "0." + String.valueOf(m);
							madeAge = madeAge.substring(0, 4);
						}
						// For 1 or 2 years each year adds 12 hundredths, so y 1 and m 3 gives 0.03
						// + 0.12 = 0.15, that is 15 months in the same form.
						m = Double.parseDouble(madeAge);
						madeAge = m + y * 0.12 + "";
					}
					
						
						// normalAge is overwritten on every pass, so it ends holding the last
						// entry's age.
						normalAge = Double.parseDouble(madeAge);
					
					tage = Double.parseDouble(madeAge);
					// Only ages below 0.36 are plotted, which keeps the MonthsPx index at 5 or
					// less.
					if(tage >= 0 && tage < 0.36)
					{		
						double tempH = Double.parseDouble(cNormal[i][3]);
						double tempW = Double.parseDouble(cNormal[i][4]);
						// Larger measurements give smaller pixel values, measured down from the
						// lowest mark: height 60 gives 322.5 - 20*4.55 = 231.5.
						tempH = lowestHTMalePx - ((tempH - lowestHTMale) * valPxH);
						tempW = lowestWTMalePx - ((tempW - lowestWTMale) * valPxW);
							
						// Under-1 ages hold months as hundredths, so 100*tage is the month count.
						// Each MonthsPx slot spans 6 months, and each extra month adds Year1Px:
						// 0.08 gives index 1 and 117 + 2*12 = 141.
						if(100 * tage % 6 == 0)
							tage = MonthsPx[(int)((100*tage)/6)];
						else 	
							tage = MonthsPx[(int)((100*tage)/6)] + ((100*tage)%6) * Year1Px;
					
						// Entries are joined with commas; the entry at index leng-1 gets no
						// trailing comma, and a single entry gets none.
						if(i == 0)
						{
							if(leng == 1)
							{
								rankHeight = tempH + "";
								rankAge = tage + "";
							}
							else
							{
								rankHeight = tempH + ","; 	//put "tempH" into rankHeight
								rankAge = tage + ",";		//put the age position into rankAge
							}
						}
						else if(i == leng - 1)
						{
							rankHeight += tempH;
							rankAge += tage;
						}
						else
						{
							rankHeight += tempH+",";
							rankAge += tage+",";
						}
						
						if(!cNormal[i][4].equals("0")) // only entries whose weight is not 0
						{
							// cnt counts only written weight entries, so the weight list ends
							// against lengthW rather than leng.
							if(cnt == 0)
							{	
								if(lengthW == 1)
								{
									rankWeight =  tempW + "";
									rankAgeW = tage + "";
								}
								else
								{
									rankWeight =  tempW + ",";
									rankAgeW = tage + ",";
								}	
							}
							else if(cnt == lengthW - 1)
							{	
								rankWeight += tempW;
								rankAgeW += tage;
							}
							else
							{
								rankWeight +=  tempW + ",";
								rankAgeW += tage + ",";
							}
							cnt++;
						}
				
					}// create data for 0~1 years
				}
			}
			else
			{
				for(int i = 0; i < leng; i++){
					String latestD = cNormal[i][5];
					
					String tmpDY = latestD.substring(0,4);
					String tmpDM = latestD.substring(5,7);
					String tmpDD = latestD.substring(8,10);
					
					String madeAge = "";
					
					y = (Double.parseDouble(tmpDY) - Double.parseDouble(tmpBY));
					m = (Double.parseDouble(tmpDM) - Double.parseDouble(tmpBM));
					d = (Double.parseDouble(tmpDD) - Double.parseDouble(tmpBD));
					
					if(d < 0){
						m--;
						d+=30.5;
						if(m<0){
							y--;
							m+=12d;
						}
					}
					else if(m<0){
						y--;
						m+=12d;
					}
					
					if(y == 0f)
					{
						if(m < 10)
						{
							madeAge = "0.0" + String.valueOf(m);
							madeAge = madeAge.substring(0, 4);
						}
						else
						{
							madeAge = "0." + String.valueOf(m);
							madeAge = madeAge.substring(0, 4);
						}
					}
					else if(y >= 3)
					{
						madeAge = String.valueOf(y+m/12);
					}
					else
					{
						if(m < 10)
						{
							madeAge = "0.0" + String.valueOf(m);
							madeAge = madeAge.substring(0, 4);
						}
						else
						{
							madeAge = "0." + String.valueOf(m);
							madeAge = madeAge.substring(0, 4);
						}
						m = Double.parseDouble(madeAge);
						madeAge = m + y * 0.12 + "";
					}
					
					
					normalAge = Double.parseDouble(madeAge);
					
					tage = Double.parseDouble(madeAge);
					if(tage >= 0 && tage < 0.36)
					{
						double tempH = Double.parseDouble(cNormal[i][3]);
						double tempW = Double.parseDouble(cNormal[i][4]);
						tempH = lowestHTFemalePx - ((tempH - lowestHTFemale) * valPxH);
						tempW = lowestWTFemalePx - ((tempW - lowestWTFemale) * valPxW);
							
						if(100 * tage % 6 == 0)
							tage = MonthsPx[(int)((100*tage)/6)];
						else 	
							tage = MonthsPx[(int)((100*tage)/6)] + ((100*tage)%6) * Year1Px;
					
						if(i == 0)
						{
							if(leng == 1)
							{
								rankHeight = tempH + "";
								rankAge = tage + "";
							}
							else
							{
								rankHeight = tempH + ","; 	//put "tempH" into rankHeight
								rankAge = tage + ",";		//put the age position into rankAge
							}
						}
						else if(i == leng - 1)
						{
							rankHeight += tempH;
							rankAge += tage;
						}
						else
						{
							rankHeight += tempH+",";
							rankAge += tage+",";
						}
						
						if(!cNormal[i][4].equals("0")) // only entries whose weight is not 0
						{
							if(cnt == 0)
							{
								if(lengthW == 1)
								{
									rankWeight =  tempW + "";
									rankAgeW = tage + "";
								}
								else
								{
									rankWeight =  tempW + ",";
									rankAgeW = tage + ",";
								}	
							}
							else if(cnt == lengthW - 1)
							{	
								rankWeight +=  tempW;
								rankAgeW += tage;
							}
							else
							{
								rankWeight +=  tempW + ",";
								rankAgeW += tage + ",";
							}
							cnt++;
						}
					}// create data for 0~1 years
				}
			}
		}
		else if(tage >= 3 && tage < 19){
			// Reached only for ages 3 to below 19; ages from 1 to below 3 match neither branch and
			// leave all rank strings empty.
			if(rankGender.equals("M"))
			{
				for(int i = 0; i < leng; i++){
					if(Float.parseFloat(cNormal[i][2]) >= 3F && Float.parseFloat(cNormal[i][2]) < 19F)
					{
						double tempH = Double.parseDouble(cNormal[i][3]);
						double tempW = Double.parseDouble(cNormal[i][4]);
						double tempA = Double.parseDouble(cNormal[i][2]);
						
						tempH = lowestHTMalePxA - ((tempH - lowestHTMaleA) * valPxHA);
						tempW = lowestWTMalePxA - ((tempW - lowestWTMaleA) * valPxWA);
						
						// Odd ages start a slot in AgesPxMZH at index (age-3)/2, and even ages sit
						// valPxAge further into the same slot. The fraction is read as hundredths
						// of months: 5.03 gives 98 + 3*26.2/12 = 104.55.
						if(((int)tempA) % 2 == 1)
						{
							tempA = AgesPxMZH[(((int)tempA) - 3) / 2] ;
							
							float tempAge = Float.parseFloat(cNormal[i][2]);
							int tmpAge = (int)tempAge;
							int tempMonth = (int)(100*tempAge - tmpAge*100);
							
							double monthPosi = (valPxAge/12)*tempMonth;
							tempA += monthPosi;
							
						}
						else
						{
							tempA = valPxAge + AgesPxMZH[(((int)tempA) - 3) / 2];
							
							float tempAge = Float.parseFloat(cNormal[i][2]);
							int tmpAge = (int)tempAge;
							int tempMonth = (int)(100*tempAge - tmpAge*100);
							
							double monthPosi = (valPxAge/12)*tempMonth;
							tempA += monthPosi;
						}
						if(i == 0)
						{
							if(leng == 1)
							{
								rankHeight = tempH + "";
								rankAge = tempA + "";
							}
							else
							{
								rankHeight = tempH + ","; 	//put "tempH" into rankHeight
								rankAge = tempA + ",";		//put the age position into rankAge
							}
						}
						else if(i == leng - 1)
						{
							rankHeight += tempH;
							rankAge += tempA;
						}
						else
						{
							rankHeight += tempH + ",";
							rankAge += tempA + ",";
						}
						
						if(!cNormal[i][4].equals("0")) // only entries whose weight is not 0
						{
							if(cnt == 0)
							{
								// In this range the weight list ends against tempWeightLeng, the
								// count of nonzero weights aged 3 or more.
								if(tempWeightLeng == 1)
								{
									rankWeight =  tempW + "";
									rankAgeW = tempA + "";
								}
								else
								{
									rankWeight =  tempW + ",";
									rankAgeW = tempA + ",";
								}
							}
							else if(cnt == tempWeightLeng - 1)
							{
								rankWeight += tempW;
								rankAgeW += tempA;
							}
							else
							{
								rankWeight +=  tempW + ",";
								rankAgeW += tempA + ",";
							}
							cnt++;
						}
					}
				}//make data for 3 ~ 18yr male
			}
			else
			{
				for(int i = 0; i < leng; i++){
					if(Float.parseFloat(cNormal[i][2]) >= 3F && Float.parseFloat(cNormal[i][2]) < 19F)
					{
						double tempH = Double.parseDouble(cNormal[i][3]);
						double tempW = Double.parseDouble(cNormal[i][4]);
						double tempA = Double.parseDouble(cNormal[i][2]);
						
						tempH = lowestHTFemalePxA - ((tempH - lowestHTFemaleA) * valPxHA);
						tempW = lowestWTFemalePxA - ((tempW - lowestWTFemaleA) * valPxWA);
						
						if(((int)tempA) % 2 == 1)
						{
							tempA = AgesPxMZH[(((int)tempA) - 3) / 2] ;
							
							float tempAge = Float.parseFloat(cNormal[i][2]);
							int tmpAge = (int)tempAge;
							int tempMonth = (int)(100*tempAge - tmpAge*100);
							
							double monthPosi = (valPxAge/12)*tempMonth;
							tempA += monthPosi;
							
						}
						else
						{
							tempA = valPxAge + AgesPxMZH[(((int)tempA) - 3) / 2];
							
							float tempAge = Float.parseFloat(cNormal[i][2]);
							int tmpAge = (int)tempAge;
							int tempMonth = (int)(100*tempAge - tmpAge*100);
							
							double monthPosi = (valPxAge/12)*tempMonth;
							tempA += monthPosi;
						}
						if(i == 0)
						{
							if(leng == 1)
							{
								rankHeight = tempH + "";
								rankAge = tempA + "";
							}
							else
							{
								rankHeight = tempH + ","; 	//put "tempH" into rankHeight
								rankAge = tempA + ",";		//put the age position into rankAge
							}
						}
						else if(i == leng - 1)
						{
							rankHeight += tempH;
							rankAge += tempA;
						}
						else
						{
							rankHeight += tempH + ",";
							rankAge += tempA + ",";
						}
						
						if(!cNormal[i][4].equals("0")) // only entries whose weight is not 0
						{
							if(cnt == 0)
							{
								if(tempWeightLeng == 1)
								{
									rankWeight =  tempW + "";
									rankAgeW = tempA + "";
								}
								else
								{
									rankWeight =  tempW + ",";
									rankAgeW = tempA + ",";
								}
							}
							else if(cnt == tempWeightLeng - 1)
							{
								rankWeight += tempW;
								rankAgeW += tempA;
							}
							else
							{
								rankWeight +=  tempW + ",";
								rankAgeW += tempA + ",";
							}
							cnt++;
						}
					}
				}//make data for 3 ~ 18yr female
			}
		}// create data for 3~19 years
		
		// Gender is compared with "M" above, so this conversion to "1" or "0" must stay last.
		if(rankGender.equals("M"))
			rankGender = "1";
		else
			rankGender = "0";
	}
}
