/*
 * Static helpers used across screens: a single progress dialog, confirm-only alerts, choosing and
 * applying the UI language, and parsing, comparing and formatting date strings and numbers. The
 * progress dialog lives in the static g_pd, which StartProgress and CancelProgress share.
 * SetResources reads and writes the language code through NemoPreferManager, then rewrites the
 * resource Configuration, so it affects only strings looked up after it runs. The other methods
 * keep no state and build a new formatter on each call. Dates pass between methods as strings,
 * mostly in yyyy-MM-dd form, while dateCompare and StringToDate expect compact digit forms.
 */
package com.calvorio.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.calretix.inlab.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class CommonFc
{	
	/**
	 * df keeps at most one decimal and dfd keeps none, so 2.46 prints as "2.5" with df and "2"
	 * with dfd.
	 */
	public static DecimalFormat df = new DecimalFormat("#.#");
	public static DecimalFormat dfd = new DecimalFormat("#");

	public static final int REQUEST_CODE_EXIT = 3817;
	
	public final static int NOTIFICATION_ID_FOOD_ALARM = 101;	// 푸시 알람 ID	
	public final static int NOTIFICATION_ID_INLAB_ALARM = 102;	// 푸시 알람 ID

	/**
	 * Holds the last dialog shown by StartProgress; it stays referenced after dismissal and is
	 * replaced only when it is no longer showing.
	 */
	public static ProgressDialog g_pd = null;
	
	public final static int CODE_BREAKFAST = 11;	// 아침
	public final static int CODE_LUNCH = 12;		// 점심
	public final static int CODE_DINNER = 13;		// 저녁
	public final static int CODE_SNACK1 = 14;		// 간식1
	public final static int CODE_SNACK2 = 15;		// 간식2
	public final static int CODE_SNACK3 = 16;		// 간식3
	public final static int CODE_INLAB = 17;		// 인랩
	public final static int CODE_TIMER = 99;		// 타이머
	
	public final static String LANG_KO = "ko";
	public final static String LANG_EN = "en";
	public final static String LANG_CN = "cn";
	public final static String LANG_TW = "tw";
	public final static String LANG_JA = "ja";
	
    public static void StartProgress(Context ctx, String strMessage)
    {
    	try
    	{
    		// Skipping while a dialog is showing keeps repeated calls from stacking dialogs that
    		// CancelProgress could not reach.
    		if(g_pd == null || !g_pd.isShowing())
    		{
    			g_pd = ProgressDialog.show(ctx, "", strMessage, true);
    			// Styling comes after show, once the dialog's message view exists.
    			SetProgress(g_pd);
    		}
    	}
    	catch(Exception e)
		{
			// A failure to show the dialog is reported as an alert with the exception text instead
			// of being thrown.
			noticeAlert(ctx, e.toString());
		}
    }
    
    public static void CancelProgress()
    {
    	try
    	{
    		// Dismissing leaves g_pd set, and StartProgress then sees it is not showing and builds
    		// a new one; exceptions from dismiss are dropped.
    		if(g_pd != null)
    			g_pd.dismiss();
    	}
    	catch(Exception e)
    	{
    		
    	}
    }
    
    /**
     * 
     * @param ctx
     * @return String 우선순위로 체크된 언어가 나온다. 설정값, 국가별 언어, 영어 디폴트
     */
    public static String SetResources(Context ctx){
    	
    	Configuration conf;
    	String strLang = null;
    	
    	// The preference reads back an empty string when nothing was saved, so an empty value
    	// counts as unset and the system locale decides.
    	if(NemoPreferManager.getLanguage(ctx) == null || NemoPreferManager.getLanguage(ctx).isEmpty()){
    		
    		Resources res = ctx.getResources();
        	// Matching is by exact Locale equality: zh_TW maps to tw, plain zh or zh_CN to cn, and
        	// any locale not listed, such as fr_FR or ko without a country, falls back to en.
        	conf = res.getConfiguration();
        
        	// 저장된 언어가 없으면 시스템 로케일로 언어를 정함
        	if (conf.locale.equals(Locale.KOREA)) strLang = "ko";
    		else if(conf.locale.equals(Locale.CHINA)) strLang = "cn";
    		else if(conf.locale.equals(Locale.CHINESE)) strLang = "cn";
    		else if (conf.locale.equals(new Locale("zh", "HK"))) strLang = "cn";
    		else if (conf.locale.equals(new Locale("zh", "CN"))) strLang = "cn";
    		else if (conf.locale.equals(Locale.TAIWAN)) strLang = "tw";
    		else if (conf.locale.equals(Locale.JAPAN)) strLang = "ja";
    		else strLang = "en";        
                
        	Locale locale = new Locale("en_US");
            Locale.setDefault(locale);
             
            // Saving the derived code sends later calls into the stored branch, so the system
            // locale is consulted only while no language is saved.
            NemoPreferManager.setLanguage(ctx, strLang);
                    	
    	}else{
    		strLang = NemoPreferManager.getLanguage(ctx);
    	}

		// The chosen code is applied by setting the live Configuration's locale and pushing it
		// back with updateConfiguration; any code other than ko, cn, tw or ja, including an
		// unknown saved one, ends up as US.
		if (strLang.equals("ko")) {
			Resources res = ctx.getResources();
			conf = res.getConfiguration();
			conf.locale = Locale.KOREA;
			DisplayMetrics dm = res.getDisplayMetrics();
			res.updateConfiguration(conf, dm);            	
		} else if (strLang.equals("cn")) {
			Resources res = ctx.getResources();
			Configuration config = res.getConfiguration();
			config.locale = Locale.CHINESE;
			res.updateConfiguration(config, res.getDisplayMetrics());
		} else if (strLang.equals("tw")) {
			Resources res = ctx.getResources();
			Configuration config = res.getConfiguration();
			config.locale = Locale.TAIWAN;
			res.updateConfiguration(config, res.getDisplayMetrics());
		} else if (strLang.equals("ja")) {
			Resources res = ctx.getResources();
			Configuration config = res.getConfiguration();
			config.locale = Locale.JAPAN;
			res.updateConfiguration(config, res.getDisplayMetrics());
		} else {
			Resources res = ctx.getResources();
			Configuration config = res.getConfiguration();
			config.locale = Locale.US;
			res.updateConfiguration(config, res.getDisplayMetrics());
		}    		
    	
    	// A code derived here is always one of the LANG_ constant values, while a saved one is
    	// returned exactly as stored.
    	return strLang;    	
    	
    }
    
	/**
	 * The dialog must already be shown, because the message view found by android.R.id.message is
	 * cast to TextView and used at once.
	 */
	public static void SetProgress(ProgressDialog dlg)
	{
		((TextView)dlg.findViewById(android.R.id.message)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
		((TextView)dlg.findViewById(android.R.id.message)).setGravity(Gravity.CENTER_HORIZONTAL);		
		((TextView)dlg.findViewById(android.R.id.message)).setLineSpacing(4.0f, 1.0f);
	}
	
	/**
	 * A picker may answer with a content Uri, which has no file path: its image is copied into the
	 * file the picker was asked to write, and that file's Uri is returned. Any other Uri is
	 * returned as it is.
	 */
	public static Uri fileUri(Context ctx, Uri picked, Uri file) {
		if (!"content".equals(picked.getScheme()))
			return picked;
		// Both streams close when the block ends; an IOException is printed and the file Uri is
		// returned all the same, holding whatever bytes were written.
		try (InputStream in = ctx.getContentResolver().openInputStream(picked); OutputStream out = new FileOutputStream(file.getPath())) {
			byte[] buffer = new byte[1024];
			// Copies in 1 KB chunks until read returns -1; writing only n bytes keeps stale buffer
			// contents from a short read out of the file.
			for (int n; (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * Not cancelable, so a back press does not close it; the empty listener still closes it
	 * because AlertDialog buttons dismiss by default.
	 */
	public static void noticeAlert(Context context, String message){
		String alertMessage = message;
		AlertDialog dialog = new AlertDialog.Builder(context)
		.setCancelable(false)
		.setMessage(alertMessage)
		.setPositiveButton(R.string.alert_confirm, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        }
		})
		.create();
		dialog.show();
		// SetAlert has to follow show, when the message view exists.
		SetAlert(dialog);
	}
	
	public static void noticeAlert(Context context, String title, String message){
		AlertDialog dialog = new AlertDialog.Builder(context)
		.setCancelable(false)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton(R.string.alert_confirm, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        }
		})
		.create();
		dialog.show();
		SetAlert(dialog);
	}
	
	/**
	 * The 50 passed to setPadding is in pixels, not dp, so the gap above the message looks smaller
	 * on denser screens.
	 */
	public static void SetAlert(AlertDialog dlg)
	{
		((TextView)dlg.findViewById(android.R.id.message)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
		((TextView)dlg.findViewById(android.R.id.message)).setGravity(Gravity.CENTER_HORIZONTAL);		
		((TextView)dlg.findViewById(android.R.id.message)).setPadding(0, 50, 0, 0);
	}
		
  //  부동소수점(Floating point) 포함 숫자인지 검사
	  public static boolean checkFormValid(String str) {
	   // Pattern.matches needs the whole string to match: 2 to 4 digits, then optionally a dot and
	   // at most one digit, so "12.5" and "123." pass while "5" and "12.34" fail.
	   boolean bResult = Pattern.matches("\\d{2,4}?(\\.([0-9]{0,1})?)?$", str);
	   return str.length()>0 && bResult;
	  } 
	
	/** 
	 * @desc 두 날짜(yyyy-MM-dd) 사이의 일수에 1을 더해 반환
	 */
	public static long diffOfDate(String begin, String end) throws Exception
	{
	   SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

	   // Unparseable input throws ParseException to the caller instead of giving a count.
	   Date beginDate = formatter.parse(begin);
	   Date endDate = formatter.parse(end);
	   
	   long diff = endDate.getTime() - beginDate.getTime();
	   // 86400000 ms per day, rounded, so a day-saving hour in between changes nothing. The +1
	   // counts both ends: equal dates give 1, and dates two days apart give 3.
	   long diffDays = Math.round(diff / 86400000.0);
	 
	   // An end date one day before begin gives -1 + 1 = 0, so a result of zero or less means end
	   // came first.
	   return diffDays+1;
	}
	
	/**
     * @desc : 일수를 (주수, 일수) 텍스트로 구성해 반환
     */
	public static String diffDateStr(int days, String weekTxt, String daysTxt){
		
		// With weekTxt "w" and daysTxt "d": 3 gives "1w 3d", 14 gives "2w 7d", 10 gives "2w 3d"
		// because 10/7+1 = 2 and 10%7 = 3, and 0 gives "-w -d".
		String diffDateSrr = "";
		
		try
		{
			if(days < 1)	{ // 1일 미만은 숫자 없이 - 표시
				diffDateSrr = "-" + weekTxt + " -" +daysTxt;
			} 
			else if ( days < 7 ) { // 1~6일은 1주차
				diffDateSrr = 1 + weekTxt + " " + days + daysTxt;
			}
			else if(days%7 == 0){ // 7로 나눠지는 경우 0일 대신 해당 주의 7일로 표시
				diffDateSrr = (days/7) + weekTxt +" "+7 + daysTxt;
			} 
			else { // 나머지가 있는 경우 다음 주차와 나머지 일수로 표시
				diffDateSrr = (days/7 + 1) + weekTxt +" "+days%7 + daysTxt;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}		
		
		return diffDateSrr;
	}
		
	/*****
	 * 현재 날짜 구하기(리턴 yyyy-MM-dd)
	 */
	public static String endDate()
	{
		// Uses the device's default time zone, and the dashed form matches what diffOfDate and
		// todayChk parse.
		Date date = new Date();
    	
    	SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
    	String endDate = sdformat.format(date);
    	return endDate;
	}
	
	/*****
	 * 현재 날짜 구하기(리턴 yyyy.MM.dd)
	 */
	public static String endDateDot()
	{
		// Gives the same date as endDate with dots instead of dashes, a form that diffOfDate and
		// todayChk cannot parse.
		Date date = new Date();
    	
    	SimpleDateFormat sdformat = new SimpleDateFormat("yyyy.MM.dd");
    	String endDate = sdformat.format(date);
    	return endDate;
	}
		
	   /*****
	    * date1과 date2가 같으면 "today", 아니면 yyyy-MM-dd형태의 문자열 date2의 요일 문자열을 넘김
	    */	
		public static String todayChk(String date1,String date2)
		{
			String getTodayChk = "";
			
            // This is plain string equality, so the same day written in another format is not
            // treated as today.
            if(date1.equals(date2)) 
            {	            	
            	getTodayChk= "today";	            
            	
            }else  {
		    	try 
		    	{	    		
		            // A date2 that cannot be parsed leaves the result as the empty string.
		            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		            Date date = dateFormat.parse(date2);
	            	
	            	Calendar c = Calendar.getInstance();
	            	c.setTime(date);
	    			// Calendar numbers the days from 1 for Sunday to 7 for Saturday, which the
	    			// checks below turn into three-letter names.
	    			int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
	        		
	        		if(2 == dayOfWeek)
	        			getTodayChk = "mon";
	        		if(3 == dayOfWeek)
	        			getTodayChk = "tue";        		
	        		if(4== dayOfWeek)
	        			getTodayChk = "wed";
	        		if(5 == dayOfWeek)
	        			getTodayChk = "thu";
	        		if(6 == dayOfWeek)
	        			getTodayChk = "fri";        		
	        		if(7 == dayOfWeek)
	        			getTodayChk = "sat";        		       		
	        		if(1 == dayOfWeek)
	        			getTodayChk = "sun";	            	
				}catch (Exception e) { }
            }
				    	
			return getTodayChk;
			
		}
		
		/**
		 * 날짜 비교
		 */
		public static int dateCompare(String ingdate, String newdate)
		{
			// Expects compact yyyyMMdd strings, unlike the dashed form used by the other date
			// helpers here.
			SimpleDateFormat sdformat = new SimpleDateFormat("yyyyMMdd");
			Date day1;
			Date day2;
			int datecompare = 0;
			try {
				day1 = sdformat.parse(ingdate);
				day2 = sdformat.parse(newdate);
				int compare = day1.compareTo(day2);
				 
				if   (compare  ==  0)   {
					datecompare = 0;	//같음
				}  else     if   (compare  >  0)   {
					 datecompare = 1;	//day1이 큼 
				}  else     if   (compare  <  0)   {
					 datecompare = -1;	//day2이 큼 
				}  
			} catch (ParseException e) {
				// On a parse failure the trace is printed and 0 is returned, the same value as for
				// equal dates.
				e.printStackTrace();
			}
			
			return datecompare;
		}
		
	    // 키워드 강조 효과 : txtPointReplace(원본text, 강조할text)
	    // 원본에서 강조할 text를 font 색상 태그로 감싸서 반환
		public static String txtPointReplace(String origintxt, String replacetxt) 
		{        
	        String tempStr = origintxt;
	        String ReplaceTxt = replacetxt; 
	        String OriginTxt = tempStr;
	        // String.replace with an empty target would insert the tag between every character, so
	        // an empty keyword is skipped; otherwise every literal, case-sensitive match is
	        // wrapped.
	        if(ReplaceTxt.length()>0) 
	        {	       
	        	tempStr = OriginTxt.replace(ReplaceTxt, "<font color='#852e2f'>"+ReplaceTxt+"</font>");    
	        }
	        
	        return tempStr;
	    }
	    
	    
	    /**
	     * 숫자와 소수점 이외의 문자 제거
	     */  
	    public static String numberChk(String str, String type){

	        String regExpNumber = "[^0-9.]";
	        // Keeps digits and every dot, so "12.5kg" gives "12.5", while "1.2.3" stays "1.2.3"
	        // and may still not parse as a number.
	        String resultStr = str.replaceAll(regExpNumber, "");
	        return resultStr;
	    }

	    
	    
		/**
		 * 소수점 자릿수 반올림 표시
		 */
		public static double NumberRound(double num, int pos){
            
            // Adds 0.5 shifted pos places to the right, scales by 10 to the power pos, and lets
            // the int cast truncate: with pos 1, 2.36 becomes 2.41*10 = 24.1, then 24, so 2.4, and
            // 2.34 gives 2.3.
            double temp = 0.5;
            double factor = 1.0;
            
            for(int i = 0 ; i < pos ; i++){
                temp *= 0.1;
                factor *= 10.0;
            }

            if(num == 0){
                temp = 0;
            }else{
                temp = (int)((num+temp) * factor)/factor;
            }
            
            return temp;
        }
		

	    /**
	     * 3자리수 마다 , 찍기
	     */
	    public static String replaceComma( String S )
	    {
        	// Anything that is not a plain int throws NumberFormatException; "1234567" formats as
        	// "1,234,567".
        	int i = Integer.parseInt(S);
  
            DecimalFormat df = new DecimalFormat("#,###");
            return df.format(i);
	    }

		
		/*****
		 * yyyyMMddHHmmss 형태의 문자열을 yy.MM.dd 형태로 변환
		 */
		public static String StringToDate(String dateStr)
		{
			Date date  = null;
			
			SimpleDateFormat formatterfrom = new SimpleDateFormat ("yyyyMMddHHmmss");
			// The output keeps only two year digits and drops the time of day.
			SimpleDateFormat formatterto = new SimpleDateFormat( "yy.MM.dd" );
        	try {
        		//날짜 확인 
        		date = formatterfrom.parse(dateStr);
        	} catch (ParseException e) {
        		e.printStackTrace();
        	}
	    	return formatterto.format( date );
		}
		
		  /**
		 * dpi를 pixel로 변환한다.
		 * 
		 * @param context
		 *            Context
		 * @param dpi
		 * @return dpi to pixel
		 */
		public static int dpiToPixel(Context context, int dpi) {

			// A null context returns -1 instead of a size.
			if (context == null) {
				return -1;
			}

			float density = context.getResources().getDisplayMetrics().density;

			// Adding 0.5 before the cast rounds to nearest, so 15 dp at density 1.5 is 22.5 and
			// becomes 23.
			int pixel = (int) ((dpi * density) + 0.5f);

			return pixel;
		}

		/**
		 * pixel을 dpi로 변환한다.
		 * 
		 * @param context
		 *            Context
		 * @param pixel
		 * @return pixel to dpi
		 */
		public static int pixelToDpi(Context context, int pixel) {

			if (context == null) {
				return -1;
			}

			float density = context.getResources().getDisplayMetrics().density;
			// The cast truncates with no rounding, so 45 pixels at density 2.0 gives 22.
			float tempDpi = (pixel / density);
			int dpi = (int) tempDpi;

			return dpi;
		}
		
		/*****
		 * 소수점으로 구한 무게, 음식량등을 분수로 변환한다.
		 * @param d 변환할 소수
		 * @param tolerance 분모의 최대값
		 */
		public static String toFraction( double d, int tolerance)
	    {
	        StringBuilder sb = new StringBuilder();
	         
	        if( d < 0 )
	        {
	            sb.append('-');
	            d = -d;
	        }
	        
	        //소수점 제거
	        long l = (long)d;
	         
	        // A zero whole part is left out, so 0.5 gives "1/2" once trim removes the leading
	        // space.
	        if( l != 0)
	            sb.append( l );
	        
	        d -= l;
	         
	        double error = Math.abs(d);
	        
	        // For 2.75 with tolerance 8, d is 0.75 here; denominators 2 and 3 lower the error, and
	        // 4 hits 3/4 exactly and ends the search, giving "2 3/4".
	        int bestDenominator = 1;
	         
	        // The first denominator with the smallest error wins; with a tolerance below 2 the
	        // loop never runs and no fraction is added.
	        for( int i = 2; i <= tolerance; i++ )
	        {
	            double error2 = Math.abs( d - (double)Math.round( i * d )/i );
	             
	            if( error2 < error )
	            {
	                error = error2;
	                bestDenominator = i;
	                 
	                if( error2 == 0)
	                    break;
	            }
	        }
	         
	        // If no denominator beat 1, only the whole part is printed, so 0 gives an empty
	        // string.
	        if( bestDenominator > 1 )
	        {
	            sb.append(' ')
	              .append( Math.round( bestDenominator * d ) )
	              .append( '/' )
	              .append( bestDenominator );
	        }
	         
	        return sb.toString().trim();
	     
	    }
		
		/**
		 * 폰의 Locale을 반환한다.
		 * 
		 * @param ctx
		 * @return Locale 현재 설정된 Locale
		 */
		public static Locale GetLocale(Context ctx){
	    	
	    	Locale mLocale;
	    	
	    	Resources res = ctx.getResources();
	    	Configuration conf = res.getConfiguration();
	    	// This is the locale last set on the resources, so after SetResources it reflects the
	    	// chosen language rather than the system one.
	    	mLocale = conf.locale;

			return mLocale;		    	
	    	
	    }
		
		/**
		 * 인터넷 접속 상태 체크
		 * 
		 * @param context
		 * @return Boolean
		 */
		public static boolean isConnectable(Context context) {
			boolean isConnectable = false;

			final ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when no network is active, hence the null check
			// before asking whether it is available and connected.
			final NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();

			if (null != networkInfo && networkInfo.isAvailable()
					&& networkInfo.isConnected())
				isConnectable = true;

			return isConnectable;
		}
}
