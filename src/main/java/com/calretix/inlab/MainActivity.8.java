package com.calretix.inlab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvorio.common.CommonFc;
import com.calvorio.common.NemoPreferManager;
import java.io.IOException;
import java.text.DecimalFormat;

import org.apache.http.client.ClientProtocolException;

/**
 * Loads a child's growth data and draws report and ranking charts through chart.* calls in a
 * WebView. All data fields are static, so every instance shares them.
 */
public class MainActivity extends RootActivity implements View.OnClickListener {

    private static String graphH, graphW, graphD, graphDW, graphAvgH, graphAvgW,
            mentH1, mentH2, mentW1, mentW2, age;

    private static boolean noChild = true, numberOfInfo;

    private static double normalAge;
    private static String[] normalVal;

    private static String name, list;
    private static String[][] cInfo;

    private static String[][] cGrowth;
    private static String[] tempWeight;
    private static String[] rankBmiMonths;
    private static String[] rankBmiAge;
    private static String rankAge, rankAgeW, rankAgesel, rankGender, rankHeight, rankWeight;
    private static WebView webView;

    private static int parsingCont = 0;
    private int firstDraw = 1;
    private int emptyDraw = 1;
    private static int lengthW;
    private String _phoneNumber = "";
    private int _selected = 0;
    private String tpAge;

    /**
     * Exposed to the page as App, and opens the info and privacy screens.
     */
    public class JavaScriptInterface {
        private Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }
        public void showInfo() {
            Intent intentMW = new Intent(MainActivity.this, InfoActivity.class);
            startActivity(intentMW);

        }
        public void showPrivacy() {
            Intent intentMW = new Intent(MainActivity.this, PrivacyActivity.class);
            startActivity(intentMW);

        }


    }

    private static String jsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '"' || c == '\'' || c == '%' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Returns four one-decimal strings: height range, weight range, height offset and weight
     * offset from the 50 value. It needs normalVal, cGrowth, tempWeight and lengthW filled, and
     * age too for languages other than ko, ja, cn and tw.
     */
    private static String[] getChildDiff(String stLang) {
        int leng = cGrowth.length;
        double norH50,norH3,norH97,norW3,norW97,norW50;
        double lastH,lastW;
        double diffH, diffW;

        double udiffH, udiffW;
        DecimalFormat df = new DecimalFormat("0.0");
        String[] re = new String[4];

        if( stLang !=null  && (stLang.equals("ko") || stLang.equals("ja")) ){
            // The +6 makes diffH the width of the clamp window below, from norH3-3 to norH97+3.
            // With 95.0 and 110.0 it is 110.0-95.0+6, written as "21.0". The same holds for diffW.
            diffH = Double.parseDouble(normalVal[11]) - Double.parseDouble(normalVal[1])+6;
            diffW = Double.parseDouble(normalVal[24]) - Double.parseDouble(normalVal[14])+6;

            norH50 = Double.parseDouble(normalVal[6]);
            norW50 = Double.parseDouble(normalVal[19]);

            norH3 = Double.parseDouble(normalVal[1]);
            norH97 = Double.parseDouble(normalVal[11]);
            norW3 = Double.parseDouble(normalVal[14]);
            norW97 = Double.parseDouble(normalVal[24]);

        } else if( stLang !=null  && (stLang.equals("cn") || stLang.equals("tw")) ){
            diffH = Double.parseDouble(normalVal[11]) - Double.parseDouble(normalVal[1])+6;
            diffW = Double.parseDouble(normalVal[24]) - Double.parseDouble(normalVal[14])+6;

            norH50 = Double.parseDouble(normalVal[6]);
            norW50 = Double.parseDouble(normalVal[19]);

            norH3 = Double.parseDouble(normalVal[1]);
            norH97 = Double.parseDouble(normalVal[11]);
            norW3 = Double.parseDouble(normalVal[14]);
            norW97 = Double.parseDouble(normalVal[24]);

        }  else {
            // Only this branch reads indices 3/9 and 16/22: languages other than ko, ja, cn and
            // tw, from age 3 up. Every other case reads 1/11 and 14/24, and indices 6 and 19 are
            // always used.
            if (Double.parseDouble(age) >= 3) {
                diffH = Double.parseDouble(normalVal[9]) - Double.parseDouble(normalVal[3])+6;
                diffW = Double.parseDouble(normalVal[22]) - Double.parseDouble(normalVal[16])+6;

                norH50 = Double.parseDouble(normalVal[6]);
                norW50 = Double.parseDouble(normalVal[19]);

                norH3 = Double.parseDouble(normalVal[3]);
                norH97 = Double.parseDouble(normalVal[9]);
                norW3 = Double.parseDouble(normalVal[16]);
                norW97 = Double.parseDouble(normalVal[22]);

            }
            else {
                diffH = Double.parseDouble(normalVal[11]) - Double.parseDouble(normalVal[1])+6;
                diffW = Double.parseDouble(normalVal[24]) - Double.parseDouble(normalVal[14])+6;

                norH50 = Double.parseDouble(normalVal[6]);
                norW50 = Double.parseDouble(normalVal[19]);

                norH3 = Double.parseDouble(normalVal[1]);
                norH97 = Double.parseDouble(normalVal[11]);
                norW3 = Double.parseDouble(normalVal[14]);
                norW97 = Double.parseDouble(normalVal[24]);
            }
        }

        // Only the last cGrowth row counts. An empty cGrowth throws
        // ArrayIndexOutOfBoundsException, and a null one throws the NullPointerException that
        // callers catch.
        lastH = Double.parseDouble(cGrowth[leng-1][3]);

        // When lengthW is 0, re[1] and re[3] stay null, and string concatenation writes them as
        // null into the script call.
        if (lengthW !=0) {
            lastW = Double.parseDouble(tempWeight[lengthW-1]);
            // clamp the weight offset to 3 beyond the normal range
            if(lastW<norW3-3){
                // With norW3 12.0, norW50 16.0 and lastW 8.0, the weight is below 9.0, so the
                // offset is 9.0-16.0 = -7.0 rather than -8.0.
                udiffW = (norW3-3) - norW50;
            }else if(lastW>norW97+3) {
                udiffW = (norW97+3) - norW50;
            }else udiffW = lastW - norW50;

            re[3] = df.format(udiffW);
            re[1] = df.format(diffW);
        }
        // clamp the height offset to 3 beyond the normal range
        if(lastH<norH3-3) udiffH = (norH3-3) - norH50;
        else if(lastH > norH97+3) udiffH = (norH97+3) - norH50;
        else udiffH = lastH - norH50;

        re[0] = df.format(diffH);
        re[2] = df.format(udiffH);


        return re;
    }




    private void callRequest() {

        if (!noChild) {
            try {
                list = httpRequest.latestGrowth(_phoneNumber, name);
                log("list1:" + list);
                // parsingCont tells jsonParsing which response list holds: 1 for the latest
                // growth, 2 for the averages.
                parsingCont = 1;
                jsonParsing();
                double tempAge = Double.parseDouble(age);
                 // From 3 years the age is sent as whole years, so 5.7 becomes "5". Below 3 the
                 // full double is sent, such as "2.5".
                 if(tempAge>=3)
              {
                tpAge = (int)Math.floor(tempAge)+"";
              }else{
                       tpAge = tempAge+"";
                   }

                 log("name:"+name+"__age:"+tpAge);

                String stLang = NemoPreferManager.getLanguage(this);

                // cn and tw both map to zh. null and any other value map to en.
                if( stLang !=null  && stLang.equals("ko") ){
                    stLang = "ko";
                }else if( stLang !=null  && (stLang.equals("cn") || stLang.equals("tw")) ){
                    stLang = "zh";
                }else if( stLang !=null  && stLang.equals("ja") ){
                    stLang = "ja";
                }else{
                    stLang = "en";
                }


                list = httpRequest.getAVGValLocal(_phoneNumber, name, tpAge, stLang);
                parsingCont = 2;
                jsonParsing();


            } catch (Exception e) {
                e.printStackTrace();
                log("error");
            }

        }

    }
    @SuppressLint("SetJavaScriptEnabled")
    private void drawReport() {
        callRequest();

        // Only the first call gets here. The chart call waits for onPageFinished because
        // chart.drawGrowthReport exists only after the page loads. emptyDraw is cleared below, so
        // later calls call the script directly.
        if(firstDraw ==1 && emptyDraw ==1 ){

            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new JavaScriptInterface(this), "App");
            webView.setVerticalScrollbarOverlay(true);
            String locale_fixed_ko = NemoPreferManager.getLanguage(this);
            String msg = "현재언어1 :"+locale_fixed_ko;

            Log.d("Locale",msg);

            if( locale_fixed_ko !=null  && locale_fixed_ko.equals("ko") ){

                webView.loadUrl("file:///android_asset/graph.html");

            }else if( locale_fixed_ko !=null  && (locale_fixed_ko.equals("cn") || locale_fixed_ko.equals("tw")) ){

                //Chinese
                webView.loadUrl("file:///android_asset/graph_ch.html");
            }else if( locale_fixed_ko !=null  && locale_fixed_ko.equals("ja") ) {
                //Japan
                webView.loadUrl("file:///android_asset/graph_ja.html");
            }else{

                //English
                webView.loadUrl("file:///android_asset/graph_en.html");
            }

            // The language is read once here, and the callback keeps this value.
            final String stLang = NemoPreferManager.getLanguage(this);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (!noChild) {
                        if (numberOfInfo) {
                            String[] tempDiff;
                            try {

                                makeGraphString();
                                tempDiff = getChildDiff(stLang);
                            } catch (NullPointerException e) {
                                CommonFc.CancelProgress();
                                return;
                            }
                            String currentXaxis = "\"" + jsString(mentH1) + "\"";
                            String previousXaxis =  "\""+jsString(mentW1)+"\"";
                            // Argument order is height offset, height range, weight offset, weight
                            // range, four graph strings, then the averages as bare numbers, then
                            // the axis labels. Empty strings stand where mentH2 and mentW2 would
                            // go.
                            webView.loadUrl("javascript:chart.drawGrowthReport("+ tempDiff[2] +"," + tempDiff[0] + "," + tempDiff[3] + "," + tempDiff[1] + "," + "\""+ jsString(graphH) + "\"" + "," + "\""+ jsString(graphD) + "\"" + "," + "\""+ jsString(graphW) + "\"" + "," + "\""+ jsString(graphDW) + "\"" + "," + graphAvgH + "," + graphAvgW + "," + currentXaxis + "," + "\"\"" + "," +previousXaxis + "," + "\"\","+1+")");
                        } else {

                            try {
                                makeGraphString();
                            } catch (NullPointerException e) {
                                CommonFc.CancelProgress();
                                return;
                            }

                            String[] tempDiff = getChildDiff(stLang);

                            webView.loadUrl("javascript:chart.drawGrowthReport("+ tempDiff[2] +"," + tempDiff[0] + "," + tempDiff[3] + "," + tempDiff[1] +","+ "\""+ jsString(graphH) + "\"" + "," + "\""+ jsString(graphD) + "\"" + "," + "\""+ jsString(graphW) + "\"" + "," + "\""+ jsString(graphDW) + "\"" + "," + graphAvgH + "," + graphAvgW + ","+ "\""+ jsString(mentH1) + "\"" + "," + "\""+ jsString(mentH2) + "\"" + "," +"\""+ jsString(mentW1) + "\"" + "," + "\""+ jsString(mentW2) + "\"" +","+1+")");

                        }
                        firstDraw = 0;
                    }
                    else {
                        // With no child, fourteen empty strings keep the argument count, and 1 is
                        // the last value.
                        webView.loadUrl("javascript:chart.drawGrowthReport(\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",1)");
                    }
                    CommonFc.CancelProgress();
                }

            });
            emptyDraw = 0;
        }
        else {

            if (!noChild) {
                if (numberOfInfo) {
                    try {

                        makeGraphString();
                    } catch (NullPointerException e) {
                        CommonFc.CancelProgress();
                        return;
                    }
                    String stLang = NemoPreferManager.getLanguage(this);
                    String[] tempDiff = getChildDiff(stLang);
                    String currentXaxis = "\"" + jsString(mentH1) + "\"";
                    String previousXaxis =  "\""+jsString(mentW1)+"\"";
                    webView.loadUrl("javascript:chart.drawGrowthReport("+ tempDiff[2] +"," + tempDiff[0] + "," + tempDiff[3] + "," + tempDiff[1] + "," + "\""+ jsString(graphH) + "\"" + "," + "\""+ jsString(graphD) + "\"" + "," + "\""+ jsString(graphW) + "\"" + "," + "\""+ jsString(graphDW) + "\"" + "," + graphAvgH + "," + graphAvgW + "," + currentXaxis + "," + "\"\"" + "," +previousXaxis + "," + "\"\","+1+")");

                } else {

                    try {

                        makeGraphString();
                    } catch (NullPointerException e) {
                        CommonFc.CancelProgress();
                        return;
                    }
                    String stLang = NemoPreferManager.getLanguage(this);
                    String[] tempDiff = getChildDiff(stLang);

                     webView.loadUrl("javascript:chart.drawGrowthReport("+ tempDiff[2] +"," + tempDiff[0] + "," + tempDiff[3] + "," + tempDiff[1] +","+ "\""+ jsString(graphH) + "\"" + "," + "\""+ jsString(graphD) + "\"" + "," + "\""+ jsString(graphW) + "\"" + "," + "\""+ jsString(graphDW) + "\"" + "," + graphAvgH + "," + graphAvgW + ","+ "\""+ jsString(mentH1) + "\"" + "," + "\""+ jsString(mentH2) + "\"" +","+ "\""+jsString(mentW1) + "\"" + "," + "\""+  jsString(mentW2) + "\"" + "," +1+")");

                }
            }
            else {
                webView.loadUrl("javascript:chart.drawGrowthReport(\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",1)");
            }
            CommonFc.CancelProgress();
        }
    }

    private void drawRanking() {
        callRequest();
        if (!noChild) {

            makeStringRank();
            String sBmi = makeBmi();
            String stLang = NemoPreferManager.getLanguage(this);

            String[] data = getNormalData(stLang);
            String errCode = "-1";
            try {
                if( stLang !=null  && stLang.equals("ko") ){
                    stLang = "ko";
                }else if( stLang !=null  && (stLang.equals("cn") || stLang.equals("tw")) ){
                    stLang = "zh";
                }else if( stLang !=null  && stLang.equals("ja") ){
                    stLang = "ja";
                }else{
                    stLang = "en";
                }
                // rankGender "1" sends M, and anything else sends F.
                errCode = httpRequest.getBMIValLocal(rankBmiAge[_selected], rankGender.equals("1") ? "M" : "F", rankBmiMonths[_selected], Float.parseFloat(sBmi), stLang);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only the quoted codes "0" to "3" pass through. Any other reply becomes the quoted
            // "-1", and so does the unquoted default kept after a caught exception, so the script
            // always gets a string.
            if (!errCode.equals("\"0\"") && !errCode.equals("\"1\"") && !errCode.equals("\"2\"") && !errCode.equals("\"3\"")) {
                errCode = "\"-1\"";
            }


            // sBmi, rankGender, rankAgesel and normalAge go in unquoted as numbers. The text
            // values are quoted and escaped.
            webView.loadUrl("javascript:chart.drawGrowthRanking(" + "\"" + jsString(data[0]) + "\"" + "," + "\"" + jsString(data[1]) + "\"" + "," + sBmi + "," + "\"" + jsString(rankHeight) + "\"" + "," + "\"" + jsString(rankWeight) + "\"" + "," + rankGender + "," + "\"" + jsString(rankAge) + "\"" + "," + "\"" + jsString(rankAgeW) + "\"" + "," + rankAgesel + "," + normalAge + "," + "1," + errCode + ")");

        } else {
            webView.loadUrl("javascript:chart.drawGrowthRanking(\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",0,\"-1\")");
        }
        CommonFc.CancelProgress();
    }

    /**
     * Reads cInfo[i][1] and cInfo[i][5] as yyyy-MM-dd by position, fills rankBmiAge[i] and
     * rankBmiMonths[i], and returns the age label. Both arrays must be longer than i.
     */
    public static String makeAge(int i,String stLang) {
        String madeAge;
        String tmpDate = cInfo[i][5];
        String tmpBirth = cInfo[i][1];
        int tmpm = 0;
        double dM,dY,dD;
        String tmpDY = tmpDate.substring(0, 4);
        String tmpBY = tmpBirth.substring(0, 4);
        String tmpDM = tmpDate.substring(5, 7);
        String tmpBM = tmpBirth.substring(5, 7);
        String tmpDD = tmpDate.substring(8, 10);
        String tmpBD = tmpBirth.substring(8, 10);
        double y = Double.parseDouble(tmpDY) - Double.parseDouble(tmpBY);
        double m = Double.parseDouble(tmpDM) - Double.parseDouble(tmpBM);
        double d = Double.parseDouble(tmpDD) - Double.parseDouble(tmpBD);
        // A negative day difference borrows a month counted as 30.5 days. Differences of 3 years,
        // -1 month and -10 days become 2 years 10 months.
        if(d<0) {
            m -= 1;
            d +=30.5;
            if(m<0) {
                y-=1;
                m +=12;
            }
        }
        else if(m<0)
        {
            y-=1;
            m +=12;
        }
        double bmiAge = y+(m/12);
        int limitBMIAge = 7;

        if( stLang !=null  && (stLang.equals("cn") || stLang.equals("tw")) ){
            limitBMIAge = 18;
        } else if(stLang !=null  && stLang.equals("ja")){
            limitBMIAge = 3;
        }
        // null, cn, tw, ja and ko use age steps. Every other language gets total months between 2
        // and 18 years, and -1 otherwise.
        if( stLang == null || stLang.equals("cn") || stLang.equals("tw") || stLang.equals("ja")  ||  "ko".equals(stLang)){

            // For ja, months at age 2 round down to half years, so 2 years 7 months gives "30".
            if(stLang != null && stLang.equals("ja")) {
                if(bmiAge>=limitBMIAge) {
                    rankBmiAge[i] = (int)y+"";
                    rankBmiMonths[i]= "-1";
                }
                else {
                    rankBmiAge[i] = "-1";
                    if(y == 2) {
                        tmpm = (int)m/6;
                        rankBmiMonths[i] = (((int)y)*12 + tmpm*6)+"";
                    }
                    else
                        rankBmiMonths[i] = ((int)m)+"";
                }
            }
            else if(bmiAge>=limitBMIAge) {
                rankBmiAge[i] = (int)y+"";
                rankBmiMonths[i]= "-1";
            }
            else if(bmiAge >=2){
                if(m>=6)
                    rankBmiAge[i] = (y+0.5)+"";
                else {
                    rankBmiAge[i] = (int)y +"";
                }
                rankBmiMonths[i]= "-1";
            }
            else{
                rankBmiAge[i] = "-1";
                // At 1 year, months round down to quarters, so 1 year 8 months gives "18".
                if(y == 1) {
                    tmpm = (int)m/3;
                    rankBmiMonths[i] = (((int)y)*12 + tmpm*3)+"";
                }
                else
                    rankBmiMonths[i] = ((int)m)+"";
            }
        }else {

            if(bmiAge>=2 && bmiAge<=18) {
                rankBmiMonths[i] = ((int)m + ((int)y*12))+"";
                rankBmiAge[i] = "-1";
            }
            else {
                rankBmiMonths[i]= "-1";
                rankBmiAge[i]= "-1";
            }
        }

        // m is a double, so 5.0 gives "0.05.0", which is cut to "0.05". 11.0 gives "0.11".
        if(y == 0) {
            if (m < 10) {
                madeAge = "0.0" + String.valueOf(m);
                madeAge = madeAge.substring(0, 4);

            } else {
                madeAge = "0." + String.valueOf(m);
                madeAge = madeAge.substring(0, 4);

            }
        }
        else if(y>=3) {

            dM = (double)m;
            dY = (double)y;
            bmiAge = dY+(dM/12);
            // This local shadows the static age field, which stays unchanged. The result equals y
            // because m is below 12.
            int age = (int)Double.parseDouble(String.valueOf(bmiAge));
            madeAge= String.valueOf(age);

        }
        else  {
            if (m < 10) {
                madeAge = "0.0" + String.valueOf(m);
                madeAge = madeAge.substring(0, 4);
            } else {
                madeAge = "0." + String.valueOf(m);
                madeAge = madeAge.substring(0, 4);
            }

            // For 1 or 2 years, 0.12 per year is added. 2 years 5 months gives 0.24 + 0.05, about
            // 0.29, and the double may print extra digits.
            dM = Double.parseDouble(madeAge);
            dY = y;
            dD = 0.12;
            bmiAge = (dD*dY);
            bmiAge = bmiAge+dM;
            madeAge = String.valueOf(bmiAge);

        }

        return madeAge;
    }

}
