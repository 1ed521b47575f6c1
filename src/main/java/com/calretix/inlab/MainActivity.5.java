package com.calretix.inlab;

import android.view.View;

/**
 * Main screen. This section builds the growth ranking strings for the child's
 * height, weight and age from the normal-range reference data.
 */
public class MainActivity extends RootActivity implements  View.OnClickListener {

    private static String list;
    private static int parsingCont = 0;
    private static String[][] cGrowth;
    private static String[][] cNormal;
    private static String name;
    private static String age;
    private static String[] tempWeight;
    private static int lengthW;
    private static String rankGender;
    private static String rankHeight;
    private static String rankWeight;
    private static String rankAge;
    private static String rankAgeW;
    private static String rankAgesel;

    private String _phoneNumber="";


    private static double normalAge = 0;

    private static final double[] MonthsPx = {45.0,118.5,189.5,260.5,331.5,403.5,474.0};

    /*
     * Build the height and weight ranking strings used for the growth charts.
     * Reads the normal-growth reference data for the child and converts each
     * measurement into a pixel position on the chart axes.
     */
    private void makeStringRankZH(){

        // This local MonthsPx shadows the static field of the same name, so the infant chart here
        // uses these tick positions.
        double[] MonthsPx = {46.0,116.0,190.0,263.0,336.0,409.0,476.0};
        double[] AgesPxMZH = {46.0,96.0,148.0,200.5,253.5,307.0,359.0,410.5,437.0,476.0};

        double paramMonthPx = 12.0;
        double paramAgePx = 26.2;

        int lowestHTMale = 45;
        float lowestHTMalePx = 302.0f;
        int lowestWTMale = 2;
        float lowestWTMalePx = 370.5f;
        int lowestHTFemale = 45;
        double paramValPxHT = 4.52;
        double paramvalPxWT = 11.4;
        float lowestHTFemalePx = 302.0f;
        int lowestWTFemale = 2;
        float lowestWTFemalePx = 370.5f;
        int cnt = 0;

        int lowestHTMaleA = 80;
        float lowestHTMalePxA = 355.5f;
        int lowestWTMaleA = 10;
        float lowestWTMalePxA = 385.5f;
        int lowestHTFemaleA = 80;
        float lowestHTFemalePxA = 323.5f;
        int lowestWTFemaleA = 10;
        float lowestWTFemalePxA = 354.0f;

        double paramValPxHTA = 3.17;
        double paramValPxWTA = 3.15;

        // The rank strings are static and shared. They are cleared first so that a call adding no
        // points leaves them empty rather than holding the previous values.
        rankWeight= "";
        rankAgeW= "";
        rankHeight= "";
        rankAge= "";

        String sel = "2";
        // age must parse as a number. This runs outside the try, so a null or non-numeric age
        // throws out of the method.
        double tage = Double.parseDouble(age);
        normalAge = tage;
        // sel is "0" under one year and "2" otherwise. It is sent with the request and kept in
        // rankAgesel.
        if(tage < 1.0){
            sel = "0";
        }
        // If the request or the parsing throws, the trace is printed and the method continues with
        // whatever cNormal and cGrowth already hold.
        try{
            list = httpRequest.getChildNormal(_phoneNumber,name,sel);
            // parsingCont is set to 4 just before jsonParsing() runs on the new list.
            parsingCont = 4;
            jsonParsing();
        }catch(Exception e){
            e.printStackTrace();
        }

        // The first row's column 0 gives the gender, and anything other than "M" takes the female
        // branches. An empty cNormal throws here.
        rankGender = cNormal[0][0];
        int leng = cNormal.length;

        // count rows that have weight values (exclude zero-weight rows)
        cnt = 0;
        for(int i = 0 ; i < leng ; i++){
            // Only the exact string "0" marks a missing weight.
            if(!cNormal[i][4].equals("0")){
                cnt++;
            }
        }
        lengthW = cnt;
        tempWeight = new String[lengthW];

        // copy valid weight values into weight array
        lengthW = 0;
        int tempWeightLeng=0;
        for(int i = 0 ; i < leng ; i++){
            if(!cNormal[i][4].equals("0")){
                tempWeight[lengthW] = cNormal[i][4];
                lengthW++;
            }
            // tempWeightLeng is counted only when the child is at least 1. It counts
            // nonzero-weight rows whose age truncates to 3 or more, for example "3.05" becomes 3.
            // Rows aged 19 or more are not excluded from it.
            if(!cNormal[i][4].equals("0") && tage >= 1.0)
            {
                int tempMadeAge = (int)Float.parseFloat(cNormal[i][2]);
                if(tempMadeAge >= 3){
                    tempWeightLeng++;
                }
            }
        }

        rankAgesel = sel;

        // parse birth date components
        String latestD ="";
        // Dates are read at fixed positions: year at 0-3, month at 5-6 and day at 8-9, as in
        // yyyy-MM-dd.
        String tbirth = cGrowth[0][1];
        String tmpBY = tbirth.substring(0,4);
        String tmpBM = tbirth.substring(5,7);
        String tmpBD = tbirth.substring(8,10);
        String tmpDY = "";
        String tmpDM = "";
        String tmpDD = "";

        double y;
        double m;
        double d;

        String madeAge ="";
        double temp1 ;
        double tempA ;
        double tempH ;
        double tempW ;

        double monthPosi;

        cnt = 0;

        // build rank strings for infants (< 1 year)
        if(tage < 1.0){
            if(rankGender.equals("M")){
                for(int i = 0 ; i < leng ; i++){
                    latestD = cNormal[i][5];
                    tmpDY = latestD.substring(0,4);
                    tmpDM = latestD.substring(5,7);
                    tmpDD = latestD.substring(8,10);

                    y = Double.parseDouble(tmpDY) - Double.parseDouble(tmpBY);
                    m = Double.parseDouble(tmpDM) - Double.parseDouble(tmpBM);
                    d = Double.parseDouble(tmpDD) - Double.parseDouble(tmpBD);

                    // A negative day difference borrows a month, and a negative month difference
                    // borrows a year, so m always ends in 0..11. d is adjusted but not read
                    // afterwards.
                    if(d < 0){
                        m = m - 1;
                        d = 30.5 + d;
                        if(m < 0){
                            y = y - 1;
                            m = 12 + m;
                        }
                    }else{
                        if(m < 0){
                            y = y - 1;
                            m = 12 + m;
                        }
                    }
                    // Ages under 3 years are coded as months in hundredths, so 5 months becomes
                    // "0.05" and 11 months becomes "0.11". String.valueOf(m) yields "5.0", so
                    // substring(0,4) trims "0.05.0" to "0.05".
                    if(y == 0){
                        if(m < 10){
                            madeAge = "0.0" + String.valueOf(m);
                            madeAge = madeAge.substring(0,4);
                        }else{
                            madeAge = "0." + String.valueOf(m);
                            madeAge = madeAge.substring(0,4);
                        }
                    }else if(y >= 3){
                        // From 3 years on, the age is in decimal years instead. For example, 4
                        // years 6 months gives 4.5.
                        temp1 = m / 12;
                        madeAge = String.valueOf(y + temp1);
                    }else{
                        if(m < 10){
                            madeAge = "0.0" + String.valueOf(m);
                            madeAge = madeAge.substring(0,4);
                        }else{
                            madeAge = "0." + String.valueOf(m);
                            madeAge = madeAge.substring(0,4);
                        }
                        // Each whole year under 3 adds 12 months as 0.12. So 1 year 3 months
                        // becomes 0.03 + 0.12 = 0.15, which is 15 months.
                        temp1 = Double.parseDouble(madeAge);
                        temp1 += y * 0.12;
                        madeAge = new StringBuilder().append(temp1).toString();
                    }

                    tempA = Double.parseDouble(madeAge);
                    // After the loop, normalAge holds the age of the last row, whether or not that
                    // row was plotted.
                    normalAge = tempA;
                    // Only the first 36 months are plotted. The local MonthsPx has 7 ticks, for 0
                    // to 36 months.
                    if(tempA >= 0.0 && tempA < 0.36)
                    {

                        tempH = Double.parseDouble(cNormal[i][3]);
                        tempW = Double.parseDouble(cNormal[i][4]);

                        // Larger measurements give smaller values. The origin is 45 cm at 302 px
                        // and 2 kg at 370.5 px. So 60 cm gives 302 - 15 * 4.52 = 234.2, and 7 kg
                        // gives 370.5 - 5 * 11.4 = 313.5.
                        tempH = lowestHTMalePx - (tempH - lowestHTMale) * paramValPxHT;
                        tempW = lowestWTMalePx - (tempW - lowestWTMale) * paramvalPxWT;


                        // tempA * 100 is the age in months. MonthsPx has a tick every 6 months,
                        // and each month past a tick adds paramMonthPx (12 px). Example: 8 months
                        // gives 8 % 6 = 2, so 2 * 12 + MonthsPx[1] (116) = 140 px.
                        if((tempA * 100) % 6 == 0){
                            tempA = MonthsPx[(int)((tempA * 100) / 6)];
                        }else{
                            tempA = ((( ((double)tempA * 100) % 6 ) * paramMonthPx)) + MonthsPx[(int)(((double)tempA * 100) / 6)];
                        }

                        // Separators follow i's position among all rows of cNormal, not among the
                        // rows that pass the age filter. So the final comma is left off only when
                        // the last row itself is kept.
                        if(i == 0){
                            if(leng == 1){
                                rankHeight = new StringBuilder().append(tempH).toString();
                                rankAge = new StringBuilder().append(tempA).toString();
                            }else{
                                rankHeight = new StringBuilder().append(tempH).append(",").toString();
                                rankAge = new StringBuilder().append(tempA).append(",").toString();
                            }
                        }else if(i == leng - 1){
                            rankHeight += tempH;
                            rankAge += tempA;
                        }else{
                            rankHeight += new StringBuilder().append(tempH).append(",").toString();
                            rankAge += new StringBuilder().append(tempA).append(",").toString();
                        }
                        // Zero-weight rows add a height point but no weight point. The weight list
                        // keeps its own counter, cnt, checked against lengthW.
                        if(!cNormal[i][4].equals("0")){
                            if(cnt == 0){
                                if(lengthW == 1){
                                    rankWeight = new StringBuilder().append(tempW).toString();
                                    rankAgeW = new StringBuilder().append(tempA).toString();
                                }else{
                                    rankWeight = new StringBuilder().append(tempW).append(",").toString();
                                    rankAgeW = new StringBuilder().append(tempA).append(",").toString();
                                }
                            }else if(cnt == lengthW - 1){
                                rankWeight += tempW;
                                rankAgeW += tempA;
                            }else{
                                rankWeight += new StringBuilder().append(tempW).append(",").toString();
                                rankAgeW += new StringBuilder().append(tempA).append(",").toString();
                            }
                            cnt++;
                        }
                    }
                }
            }else{
                for(int i = 0 ; i < leng ; i++){
                    latestD = cNormal[i][5];
                    tmpDY = latestD.substring(0,4);
                    tmpDM = latestD.substring(5,7);
                    tmpDD = latestD.substring(8,10);

                    y = Double.parseDouble(tmpDY) - Double.parseDouble(tmpBY);
                    m = Double.parseDouble(tmpDM) - Double.parseDouble(tmpBM);
                    d = Double.parseDouble(tmpDD) - Double.parseDouble(tmpBD);

                    if(d < 0){
                        m = m - 1;
                        d = 30.5 + d;
                        if(m < 0){
                            y = y - 1;
                            m = 12 + m;
                        }
                    }else{
                        if(m < 0){
                            y = y - 1;
                            m = 12 + m;
                        }
                    }
                    if(y == 0){
                        if(m < 10){
                            madeAge = "0.0" + String.valueOf(m);
                            madeAge = madeAge.substring(0,4);
                        }else{
                            madeAge = "0." + String.valueOf(m);
                            madeAge = madeAge.substring(0,4);
                        }
                    }else if(y >= 3){
                        temp1 = m / 12;
                        madeAge = String.valueOf(y + temp1);
                    }else{
                        if(m < 10){
                            madeAge = "0.0" + String.valueOf(m);
                            madeAge = madeAge.substring(0,4);
                        }else{
                            madeAge = "0." + String.valueOf(m);
                            madeAge = madeAge.substring(0,4);
                        }
                        temp1 = Double.parseDouble(madeAge);
                        temp1 += y * 0.12;
                        madeAge = new StringBuilder().append(temp1).toString();
                    }
                    tempA = Double.parseDouble(madeAge);
                    normalAge = tempA;
                    if(tempA >= 0 && tempA < 0.36)
                    {
                        tempH = Double.parseDouble(cNormal[i][3]);
                        tempW = Double.parseDouble(cNormal[i][4]);

                        // This works like the male branch; the female origins hold the same
                        // numbers here.
                        tempH = lowestHTFemalePx - (tempH - lowestHTFemale) * paramValPxHT;
                        tempW = lowestWTFemalePx - (tempW - lowestWTFemale) * paramvalPxWT;

                        if((tempA * 100) % 6 == 0){
                            tempA = MonthsPx[(int)((tempA * 100) / 6)];
                        }else{
                            tempA = (((((double)tempA * 100) % 6) * paramMonthPx)) + MonthsPx[(int)(((double)tempA * 100) / 6)];
                        }

                        if(i == 0){
                            if(leng == 1){
                                rankHeight = new StringBuilder().append(tempH).toString();
                                rankAge = new StringBuilder().append(tempA).toString();
                            }else{
                                rankHeight = new StringBuilder().append(tempH).append(",").toString();
                                rankAge = new StringBuilder().append(tempA).append(",").toString();
                            }
                        }else if(i == leng - 1){
                            rankHeight += tempH;
                            rankAge += tempA;
                        }else{
                            rankHeight += new StringBuilder().append(tempH).append(",").toString();
                            rankAge += new StringBuilder().append(tempA).append(",").toString();
                        }
                        if(!cNormal[i][4].equals("0")){
                            if(cnt == 0){
                                if(lengthW == 1){
                                    rankWeight = new StringBuilder().append(tempW).toString();
                                    rankAgeW = new StringBuilder().append(tempA).toString();
                                }else{
                                    rankWeight = new StringBuilder().append(tempW).append(",").toString();
                                    rankAgeW = new StringBuilder().append(tempA).append(",").toString();
                                }
                            }else if(cnt == lengthW - 1){
                                rankWeight += tempW;
                                rankAgeW += tempA;
                            }else{
                                rankWeight += new StringBuilder().append(tempW).append(",").toString();
                                rankAgeW += new StringBuilder().append(tempA).append(",").toString();
                            }
                            cnt++;
                        }
                    }
                }
            }
        }else if(tage >= 3 && tage < 19){
            if(rankGender.equals("M")){
                for(int i = 0 ; i < leng ; i++){
                    // Rows are kept by their own age column (3 up to 19), not by the child's
                    // current age.
                    if((Float.parseFloat(cNormal[i][2]) >= 3) && (Float.parseFloat(cNormal[i][2]) < 19)){
                        tempH = Double.parseDouble(cNormal[i][3]);
                        tempW = Double.parseDouble(cNormal[i][4]);
                        tempA = Double.parseDouble(cNormal[i][2]);

                        // The school-age origin is 80 cm at 355.5 px and 10 kg at 385.5 px, at
                        // 3.17 px per cm and 3.15 px per kg. For example, 120 cm gives 355.5 - 40
                        // * 3.17 = 228.7.
                        tempH = lowestHTMalePxA - (tempH - lowestHTMaleA) * paramValPxHTA;
                        tempW = lowestWTMalePxA - (tempW - lowestWTMaleA) * paramValPxWTA;

                        // AgesPxMZH holds one tick per two years starting at age 3, at index
                        // (int)(age - 3) / 2. Odd years sit on the tick, and even years sit one
                        // year (paramAgePx, 26.2 px) past it. Example: 7.0 gives AgesPxMZH[2] =
                        // 148.0, and 6.0 gives AgesPxMZH[1] + 26.2 = 122.2.
                        if((int)tempA % 2 == 1){
                            tempA = AgesPxMZH[(int)(tempA - 3) / 2];
                            String tempAge = cNormal[i][2];
                            int tmpAge =  (int)Float.parseFloat(cNormal[i][2]);
                            // The fractional part of the age is read as hundredths and truncated
                            // to a whole count. Each unit is worth paramAgePx / 12 px, about 2.18.
                            int tempMonth = (int)(100 * Float.parseFloat(tempAge) - (100 * tmpAge));
                            monthPosi = (paramAgePx / 12) * tempMonth;
                            tempA += monthPosi;
                        }else{
                            tempA = AgesPxMZH[(int)(tempA - 3) / 2] + paramAgePx;
                            String tempAge = cNormal[i][2];
                            int tmpAge =  (int)Float.parseFloat(cNormal[i][2]);
                            int tempMonth = (int)(100 * Float.parseFloat(tempAge) - (100 * tmpAge));
                            monthPosi = (paramAgePx / 12) * tempMonth;
                            tempA += monthPosi;
                        }

                        if(i == 0){
                            if(leng == 1){
                                rankHeight = new StringBuilder().append(tempH).toString();
                                rankAge = new StringBuilder().append(tempA).toString();
                            }else{
                                rankHeight = new StringBuilder().append(tempH).append(",").toString();
                                rankAge = new StringBuilder().append(tempA).append(",").toString();
                            }
                        }else if(i == leng - 1){
                            rankHeight += tempH;
                            rankAge += tempA;
                        }else{
                            rankHeight += new StringBuilder().append(tempH).append(",").toString();
                            rankAge += new StringBuilder().append(tempA).append(",").toString();
                        }
                        if(!cNormal[i][4].equals("0")){
                            if(cnt == 0){
                                // Weight separators here count against tempWeightLeng, not
                                // lengthW.
                                if(tempWeightLeng == 1){
                                    rankWeight = new StringBuilder().append(tempW).toString();
                                    rankAgeW = new StringBuilder().append(tempA).toString();
                                }else{
                                    rankWeight = new StringBuilder().append(tempW).append(",").toString();
                                    rankAgeW = new StringBuilder().append(tempA).append(",").toString();
                                }
                            }else if(cnt == tempWeightLeng - 1){
                                rankWeight += tempW;
                                rankAgeW += tempA;
                            }else{
                                rankWeight += new StringBuilder().append(tempW).append(",").toString();
                                rankAgeW += new StringBuilder().append(tempA).append(",").toString();
                            }
                            cnt++;
                        }
                    }
                }
            }else{
                for(int i = 0 ; i < leng ; i++){
                    if((Float.parseFloat(cNormal[i][2]) >= 3) && (Float.parseFloat(cNormal[i][2]) < 19)){
                        tempH = Double.parseDouble(cNormal[i][3]);
                        tempW = Double.parseDouble(cNormal[i][4]);
                        tempA = Double.parseDouble(cNormal[i][2]);

                        // The female school-age height and weight origins sit at 323.5 px and
                        // 354.0 px; the scales match the male branch.
                        tempH = lowestHTFemalePxA - (tempH - lowestHTFemaleA) * paramValPxHTA;
                        tempW = lowestWTFemalePxA - (tempW - lowestWTFemaleA) * paramValPxWTA;

                        if((int)tempA % 2 == 1){
                            tempA = AgesPxMZH[(int)(tempA - 3) / 2];
                            String tempAge = cNormal[i][2];
                            int tmpAge =  (int)Float.parseFloat(cNormal[i][2]);
                            int tempMonth = (int)(100 * Float.parseFloat(tempAge) - (100 * tmpAge));
                            monthPosi = (paramAgePx / 12) * tempMonth;
                            tempA += monthPosi;
                        }else{
                            tempA = AgesPxMZH[(int)(tempA - 3) / 2] + paramAgePx;
                            String tempAge = cNormal[i][2];
                            int tmpAge =  (int)Float.parseFloat(cNormal[i][2]);
                            int tempMonth = (int)(100 * Float.parseFloat(tempAge) - (100 * tmpAge));
                            monthPosi = (paramAgePx / 12) * tempMonth;
                            tempA += monthPosi;
                        }

                        if(i == 0){
                            if(leng == 1){
                                rankHeight = new StringBuilder().append(tempH).toString();
                                rankAge = new StringBuilder().append(tempA).toString();
                            }else{
                                rankHeight = new StringBuilder().append(tempH).append(",").toString();
                                rankAge = new StringBuilder().append(tempA).append(",").toString();
                            }
                        }else if(i == leng - 1){
                            rankHeight += tempH;
                            rankAge += tempA;
                        }else{
                            rankHeight += new StringBuilder().append(tempH).append(",").toString();
                            rankAge += new StringBuilder().append(tempA).append(",").toString();
                        }
                        if(!cNormal[i][4].equals("0")){
                            if(cnt == 0){
                                if(tempWeightLeng == 1){
                                    rankWeight = new StringBuilder().append(tempW).toString();
                                    rankAgeW = new StringBuilder().append(tempA).toString();
                                }else{
                                    rankWeight = new StringBuilder().append(tempW).append(",").toString();
                                    rankAgeW = new StringBuilder().append(tempA).append(",").toString();
                                }
                            }else if(cnt == tempWeightLeng - 1){
                                rankWeight += tempW;
                                rankAgeW += tempA;
                            }else{
                                rankWeight += new StringBuilder().append(tempW).append(",").toString();
                                rankAgeW += new StringBuilder().append(tempA).append(",").toString();
                            }
                            cnt++;
                        }
                    }
                }
            }
        }

        // Gender becomes "1" for "M" and "0" otherwise only at the end, because the branches above
        // compare against "M".
        if(rankGender.equals("M")){
            rankGender = "1";
        }else{
            rankGender = "0";
        }
    }

}
