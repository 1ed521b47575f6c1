/*
 * Builds request URLs for a remote web service and, for some endpoints, sends HTTP GET requests
 * and returns the response body as text. The static methods only assemble URL strings by appending
 * raw parameter values to fixed endpoint paths, and the caller sends them. Each protected method
 * first prepares its values (URL-encoding child names, reshaping dates or ages), then calls a
 * private makeHttpGet overload that turns name/value pairs into a query string. It then executes
 * the request on a new DefaultHttpClient with a BasicResponseHandler. Calls share no state, and
 * registerMember only builds a JSON object without sending it.
 */
package com.calretix.inlab;

import android.os.Bundle;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {
	
	/**
	 * URL_VERSION is inserted between the host and the /wcf segment; only makeSetUpdate_PWD and
	 * makeGetJsonToLoginSystem build on URL_API_BASE, while every other endpoint here hard-codes
	 * its host.
	 */
	public static final String URL_PARENT		= "http://apps.service.example";
	public static final String URL_VERSION		= "";
	public static final String URL_API_BASE		= URL_PARENT + URL_VERSION + "/wcf";
	
	public static final String makeSetUpdate_PWD( Bundle emailinfo)
	{
		String strMake = URL_API_BASE + "/bca/External_Interface_Service/SetUpdate_PWD?";
		
		// Each parameter is appended only when the bundle holds a non-null, non-empty value under
		// its "i_" key, and values go in exactly as stored with no URL encoding.
		if(emailinfo.getString("i_telhp") != null && !"".equals(emailinfo.getString("i_telhp"))) 
			strMake += "telhp=" + emailinfo.getString("i_telhp");
		
		if(emailinfo.getString("i_loginpwd") != null && !"".equals(emailinfo.getString("i_loginpwd"))) 
			strMake += "&loginpwd=" + emailinfo.getString("i_loginpwd");
		
		return strMake;
	}
	

	 public static final String makeGetJsonToLoginSystem( Bundle login)
	 {
		 String strMake = URL_API_BASE + "/act/Activity_Interface_Service/Act_GetJsonToLoginSystem?";
		 
		 if(login.getString("i_telhp") != null && !"".equals(login.getString("i_telhp"))) 
			 strMake += "telhp=" + login.getString("i_telhp");

		 if(login.getString("i_loginpwd") != null && !"".equals(login.getString("i_loginpwd"))) 
			 strMake += "&loginpwd=" + login.getString("i_loginpwd");
		 
		// getRawOffset gives the device zone's standard offset in milliseconds without daylight
		// saving, and the conversion truncates toward zero: 32,400,000 ms gives 9, a +5:30 zone
		// (19,800,000 ms) gives 5, and -3:30 gives -3.
		Calendar mCalendar = new GregorianCalendar();
		TimeZone mTimeZone = mCalendar.getTimeZone();		
		int mGMTOffset = mTimeZone.getRawOffset();
		strMake += "&timezone=" + TimeUnit.HOURS.convert(mGMTOffset, TimeUnit.MILLISECONDS);
		
		return strMake;
	 }

	 public static final String makeSetUpdate_TempPWD(String strTelhp, String strLang)
	 {
		 // Uses a hard-coded host rather than URL_API_BASE, so changing URL_PARENT leaves this URL
		 // as it is.
		 String strMake = "http://apps.service.example/wcf/bca/External_Interface_Service/SetUpdate_TempPWD?telhp="+strTelhp+"&Lang="+strLang;
		 return strMake;
	 }
	 /**
	 * @brief 기존 비밀번호를 변경하는 기능
	 * @var strUID String 유저아이디
	 * @var strCurrentPassword String 현재패스워드
	 * @var strNewPassword String 신규패스워드
	 */
	public static final String SetUpdate_PWD2(final String strUID, final String strCurrentPassword, final String strNewPassword)
	{
		 // All three values are concatenated raw, so callers must pass strings that are already
		 // valid inside a query string; an & or space in a password would change how the server
		 // splits the parameters.
		 String strUrl = "http://apps.service.example/wcf/bca/External_Interface_Service/SetUpdate_PWD2?uid=" + strUID + "&oldpwd="+strCurrentPassword+"&newpwd="+strNewPassword;
		 return strUrl;
	}

	/**
	* @brief 로그인 아이디(전화번호) 변경 요청 URL을 만드는 기능
	* @var strNewPhone String 신규 전화번호
	* @var strCurrentPhone String 기존 전화번호
	* @var strAuthNum String 인증번호
	*/
	public static final String SetUpdate_Loginid(final String strNewPhone, final String strCurrentPhone, final String strAuthNum)
	{
		String strUrl = "http://apps.service.example/wcf/bca/External_Interface_Service/SetUpdate_Loginid?telhp="+strNewPhone+"&oldtelhp="+strCurrentPhone+"&authnum="+strAuthNum;
		return strUrl;
	}

	/**
	 * @brief 인증번호 발송 요청 URL을 만드는 기능
	 * @var strNewPhone String 신규 전화번호
	 * @var strCurrentPhone String 기존 전화번호
	 * @var strLang String 언어
	 * @var strEmail String 이메일
	 */
	public static final String SetUpdate_AuthNum(final String strNewPhone, final String strCurrentPhone, final String strLang, final String strEmail)
	{
		String strUrl = "http://apps.service.example/wcf/bca/External_Interface_Service/SetUpdate_AuthNum?telhp="+strNewPhone + "&oldtelhp="+strCurrentPhone +"&Lang="+strLang +"&Email="+strEmail;
		return strUrl;
	}

	public static final String GetJsonToChildDataManageDelete(final String hpnum, final String name, final String strDatetimes)
	{
		// The phone number travels under the key code, the same key the protected request methods
		// below use for hpnum.
		String strUrl = "http://apps.service.example/wcf/s50/S50_Interface_Service/GetJsonToChildDataManageDelete?code="+hpnum +"&child_name="+name + "&datetimes="+strDatetimes;
		return strUrl;
	}

	 public static final String makeSetJsonToNewUserData()
	 {
		// Returns only the endpoint with no query string; whatever data the service needs must be
		// supplied by the caller when it sends the request.
		String strMake = "http://apps.service.example/wcf/S50/S50_Interface_Service/SetJsonToNewUserData";
		return strMake;
	 }

	/**
	 * @brief 유저 정보 변경 요청시 패스워드를 제외한 나머지 정보들을 업데이트 요청하는 기능
	 * @var strUID String 유저아이디
	 * @var strGender String 성별
	 * @var strHeight String 신장
	 * @var strAge String 연령
	 * @var strName String 이름
	 * @var strEmail String 이메일
	 * @var strBirth String 생년월일
	 * @var strNickName String 닉네임
	 */
	public static final String SetUpdate_UserInfoExtend(final String strUID, final String strGender, final String strHeight, final String strAge, final String strName, final String strEmail, final String strBirth, final String strNickName)
	{
		// The eight values are appended unencoded in this fixed order, each under its lowercase
		// key.
		String strUrl = "http://apps.service.example/wcf/bca/External_Interface_Service/SetUpdate_UserInfoExtend?uid=" + strUID
				+ "&gender="+strGender
				+ "&height="+strHeight
				+ "&age="+strAge
				+ "&name="+strName
				+ "&email="+strEmail
				+ "&birth="+strBirth
				+ "&nickname="+strNickName;
		return strUrl;
	}
	
	
	public static final String GetJsonToChildDataManageUpdate( final String hpnum,
																final String child_name,
																final String child_measuredate,
																final String child_height,
																final String child_weight,
																final String birth,
																final String child_measuredate_second,
																final String child_name_second,
																final String child_gender)
	{
		// Only the current wall-clock time is taken here; Locale.KOREA affects formatting symbols,
		// while the time zone is the device default.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.KOREA);
		Date currentTime = new Date();
		String mTime = sdf.format(currentTime);
		
		// child_birth gets the time appended after a raw space, e.g. birth 2015-03-01 at 14:05:09
		// yields child_birth=2015-03-01 14:05:09.
		String strUrl = "http://apps.service.example/wcf/s50/S50_Interface_Service/GetJsonToChildDataManageUpdate?code="+hpnum +"&child_name="+child_name +"&child_measuredate="+child_measuredate
				+ "&child_height="+child_height +"&child_weight="+child_weight +"&child_birth="+birth+" "+mTime
				+ "&child_measuredate_second="+child_measuredate_second +"&child_name_second="+child_name_second +"&child_gender="+child_gender;

		return strUrl;
	}
	
	
	 /**
	  * Sends code=hpnum and returns the body; BasicResponseHandler throws HttpResponseException, a
	  * ClientProtocolException, for any status of 300 or more, so callers see errors as exceptions
	  * rather than a body.
	  */
	 protected String memberCheck( String hpnum) throws ClientProtocolException, IOException {
			HttpGet request = makeHttpGet(hpnum,"http://apps.service.example/wcf/S50/S50_Interface_Service/GetJsonToMemberExist");
			HttpClient client = new DefaultHttpClient();
			ResponseHandler<String> reshandler =  new BasicResponseHandler();
			//Receive response as string
			String result = client.execute(request, reshandler);

			return result;
		}
		/**
		 * Single-parameter builder shared by memberCheck and bringChildList; URLEncodedUtils
		 * percent-encodes the value, and the null charset leaves the character set to the library
		 * default.
		 */
		private HttpGet makeHttpGet(String hpnum, String baseUrl)
		{
			List<NameValuePair> nameValue = new Vector<NameValuePair>();
			nameValue.add(new BasicNameValuePair("code", hpnum));
		    String url = baseUrl+"?"+URLEncodedUtils.format(nameValue, null);


			HttpGet request = new HttpGet(url);

			return request;
		}

	 /**
	  * Sends the phone number as hpnum and the password as userpwd, both encoded by
	  * makeLoginHttpGet, and returns the raw response text.
	  */
	 protected String pwdCheck( String hpnum ,String pwd) throws ClientProtocolException, IOException {
			HttpGet request = makeLoginHttpGet(hpnum, pwd,"http://apps.service.example/wcf/S50/S50_Interface_Service/GetJsonToLoginSystem");
			HttpClient client = new DefaultHttpClient();
			ResponseHandler<String> reshandler =  new BasicResponseHandler();
			//Receive response as string
			String result = client.execute(request, reshandler);

			return result;
		}
		private HttpGet makeLoginHttpGet(String hpnum, String pwd, String baseUrl)
		{
			List<NameValuePair> nameValue = new Vector<NameValuePair>();
			nameValue.add(new BasicNameValuePair("hpnum", hpnum));
			nameValue.add(new BasicNameValuePair("userpwd", pwd));
			
		    String url = baseUrl+"?"+URLEncodedUtils.format(nameValue, null);

			HttpGet request = new HttpGet(url);

			return request;
		}


		/**
		 * Fills a member record with fixed defaults (age 30, gender F, height 160) and uses hpnum
		 * for both User_HPNum and User_LoginID; with Android's JSONObject a null email removes the
		 * User_Email key instead of storing null.
		 */
		protected JSONObject registerMember( String hpnum , String pwd , String email)
		{	
			JSONObject obj = new JSONObject();
			try {
				obj.put("ErrCode", "");
	            obj.put("USer_Health_His", false);
	            obj.put("USer_PrivateBody", false);
	            obj.put("USer_Ranking_Con", "");
	            obj.put("USer_Ranking_His", false);
	            obj.put("USer_logincnt", "");
	            obj.put("User_Addr", "");
	            obj.put("User_AddrDetail", "");
	            obj.put("User_Age", "30");
	            obj.put("User_Birth", "84-01-02 00:00:23");
	            obj.put("User_CenterName", "");
	            obj.put("User_Cid", "Examplecorp");
	            obj.put("User_CountryCode", "");
	            obj.put("User_DateTime", "");
	            obj.put("User_Email",email);
	            obj.put("User_Gender", "F");
	            obj.put("User_HPNum", hpnum);
	            obj.put("User_Height","160");
	            obj.put("User_IP", "");
	            obj.put("User_LoginID", hpnum);
	            obj.put("User_LoginPWD", pwd);
	            obj.put("User_Name","");
	            obj.put("User_NickName","");
	            obj.put("User_Num", "");
	            obj.put("User_PostNum", "");
	            obj.put("User_TelNum", "");
	            obj.put("User_Uid", "");
			} catch (JSONException e) {

			}
			return obj;
		
		}


		/**
		 * Same request shape as memberCheck, sending only code=hpnum to the child-list endpoint.
		 */
		protected String bringChildList( String hpnum) throws ClientProtocolException, IOException {
			HttpGet request = makeHttpGet(hpnum,"http://apps.service.example/wcf/S50/S50_Interface_Service/GetJsonToGetChildList");
			HttpClient client = new DefaultHttpClient();
			ResponseHandler<String> reshandler =  new BasicResponseHandler();
			//Receive response as string
			String result = client.execute(request, reshandler);

			return result;
		}

		protected String latestGrowth( String hpnum,  String cNAME) throws ClientProtocolException, IOException {
			// The name is encoded here and again by URLEncodedUtils in the three-argument
			// makeHttpGet, so the server gets it encoded twice: a space becomes + and then %2B.
			String cname = URLEncoder.encode(cNAME, "utf-8");
			HttpGet request = makeHttpGet(hpnum, cname,"http://apps.service.example/wcf/S50/S50_Interface_Service/GetJsonToGetChildGrowth");
			HttpClient client = new DefaultHttpClient();
			ResponseHandler<String> reshandler =  new BasicResponseHandler();
			//Receive response as string
			String result = client.execute(request, reshandler);

			return result;
		}
		/**
		 * Expects birth as eight yyyyMMdd digits: "20150301" becomes "2015-03-01 00:00:00";
		 * characters past index 7 are ignored, a six-digit array "201503" gives "2015-03-", and an
		 * empty array leaves child_birth null.
		 */
		protected String addChild(  String hpnum, String child_name, String child_gender, String child_height, String child_weight, char[] birth, String mesure_date ) throws ClientProtocolException, IOException {
			String s1 = URLEncoder.encode(child_name, "utf-8");
			// birth holds yyyyMMdd digits; turn them into "yyyy-MM-dd 00:00:00"
			String child_birth = null;
			for(int i=0; i<birth.length; i++)
			{
				if(i==0)
				{
					child_birth = Character.toString(birth[i]);
				}
				else if(i>=1 && i<4 )
				{
					child_birth = child_birth + Character.toString(birth[i]);
					if(i==3)
					{
						child_birth = child_birth + "-";
					}
				}
				else if(i>=4 && i<6 )
				{
					child_birth = child_birth + Character.toString(birth[i]);
					if(i==5)
					{
						child_birth = child_birth + "-";
					}
				}
				else if(i>=6 && i<8 )
				{
					child_birth = child_birth + Character.toString(birth[i]);
					if(i==7)
					{
						child_birth = child_birth + " 00:00:00";
					}
				}
			}
			
			System.out.println(child_birth); 
			// Resolves to the eight-String overload; the date goes under the key masure_date as
			// written, and the child name is already encoded once, so it ends up encoded twice.
			HttpGet request = makeHttpGet( hpnum,  s1,  child_gender,  child_birth,  child_height, child_weight, mesure_date,   "http://apps.service.example/wcf/S50/S50_Interface_Service/GetJsonToNewChildData");
			HttpClient client = new DefaultHttpClient();
			ResponseHandler<String> reshandler =  new BasicResponseHandler();
			//Receive response as string
			
				String result = client.execute(request, reshandler);
				return result;
			
		}
		/**
		 * Adds the seven fields in a fixed order; only the key order differs from the other
		 * overloads, since all values are encoded the same way here.
		 */
		private HttpGet makeHttpGet( String hpnum,  String child_name,  String child_gender,  String child_birth,  String child_height,  String child_weight,  String masure_date, String baseUrl )
		{
			List<NameValuePair> nameValue = new Vector<NameValuePair>();
			nameValue.add(new BasicNameValuePair("code", hpnum));
			nameValue.add(new BasicNameValuePair("child_name", child_name));
			nameValue.add(new BasicNameValuePair("child_gender", child_gender));
			nameValue.add(new BasicNameValuePair("child_birth", child_birth));
			nameValue.add(new BasicNameValuePair("child_height", child_height));
			nameValue.add(new BasicNameValuePair("child_weight", child_weight));
			nameValue.add(new BasicNameValuePair("masure_date", masure_date));

		    String url = baseUrl+"?"+URLEncodedUtils.format(nameValue, null);

			HttpGet request = new HttpGet(url);

			return request;
		}
		
		/**
		 * Resolves to the six-String overload, which sends the same fields as addChild minus
		 * gender and birth.
		 */
		protected String updateChildInfo( String hpnum, String NAME, String child_height,String child_weight ,String masure_date ) throws ClientProtocolException, IOException {
				String child_name = URLEncoder.encode(NAME, "utf-8");
			    HttpGet request = makeHttpGet( hpnum,  child_name ,child_height, child_weight, masure_date,  "http://apps.service.example/wcf/S50/S50_Interface_Service/GetJsonToNewChildInfo");
				HttpClient client = new DefaultHttpClient();
				ResponseHandler<String> reshandler =  new BasicResponseHandler();
				
				String result = client.execute(request, reshandler);
			
				
				return result;
			}
			private HttpGet makeHttpGet( String hpnum, String child_name ,String child_height, String child_weight ,String masure_date, String baseUrl )
			{
				List<NameValuePair> nameValue = new Vector<NameValuePair>();
				nameValue.add(new BasicNameValuePair("code", hpnum));
				nameValue.add(new BasicNameValuePair("child_name", child_name));
				nameValue.add(new BasicNameValuePair("child_height", child_height));
				nameValue.add(new BasicNameValuePair("child_weight", child_weight));
				nameValue.add(new BasicNameValuePair("masure_date", masure_date));
				
			    String url = baseUrl+"?"+URLEncodedUtils.format(nameValue, null);
				HttpGet request = new HttpGet(url);
				return request;
				
			}
		
		/**
		 * Resolves to the four-String overload by argument count; the name is pre-encoded, so like
		 * latestGrowth it reaches the server encoded twice.
		 */
		protected String getAVGVal( String hpnum, String cNAME ,String cAge  ) throws ClientProtocolException, IOException {
			String cname = URLEncoder.encode(cNAME, "utf-8");
			HttpGet request = makeHttpGet(hpnum, cname,cAge  , "http://apps.service.example/wcf/S50/S50_Interface_Service/GetJsonToGetAvgVal");
			HttpClient client = new DefaultHttpClient();
			ResponseHandler<String> reshandler =  new BasicResponseHandler();
			
			String result = client.execute(request, reshandler);
			
			return result;
		}
		/**
		 * Puts child_age before child_name in the query; getAVGValLocal's builder keeps that order
		 * and adds country last.
		 */
		private HttpGet makeHttpGet(String hpnum, String cname ,String age, String baseUrl)
		{
			List<NameValuePair> nameValue = new Vector<NameValuePair>();
			nameValue.add(new BasicNameValuePair("code", hpnum));
			nameValue.add(new BasicNameValuePair("child_age", age));
			nameValue.add(new BasicNameValuePair("child_name", cname));
			
		    String url = baseUrl + "?" + URLEncodedUtils.format(nameValue, null);
			HttpGet request = new HttpGet(url);
			return request;
		}
		
		
		protected String getAVGValLocal( String hpnum, String cNAME ,String cAge, String country  ) throws ClientProtocolException, IOException {
				String s = cAge;
				
				// Only the pair country "ja" with age "18" is changed, to "17"; every other age
				// and country is sent unchanged.
				if("ja".equals(country) && "18".equals(cAge))
					s = "17";
				
				String cname = URLEncoder.encode(cNAME, "utf-8");
				// The five-String overload is chosen by count, since the four-String one for
				// getAVGVal takes no country.
				HttpGet request = makeHttpGet(hpnum, cname,s  , country,   "http://apps.service.example/wcf/S50/S50_Interface_Service/GetJsonToGetAvgValLocal");
				HttpClient client = new DefaultHttpClient();

				ResponseHandler<String> reshandler =  new BasicResponseHandler();
				
				String result = client.execute(request, reshandler);
				
				return result;
			}
			private HttpGet makeHttpGet(String hpnum, String cname ,String age, String country, String baseUrl)
			{
				List<NameValuePair> nameValue = new Vector<NameValuePair>();
				nameValue.add(new BasicNameValuePair("code", hpnum));
				nameValue.add(new BasicNameValuePair("child_age", age));
				nameValue.add(new BasicNameValuePair("child_name", cname));
				nameValue.add(new BasicNameValuePair("country", country));
				
			    String url = baseUrl+"?"+URLEncodedUtils.format(nameValue, null);
				HttpGet request = new HttpGet(url);
				return request;
			}
			
			
			
			protected String getBMIVal( String child_age, String gender, String months, float bmi ) throws ClientProtocolException, IOException {
				HttpGet request = makeHttpGet(child_age, gender, months, bmi , "http://apps.service.example/wcf/S50/S50_Interface_Service/GetJsonToGetBmiVal");
				HttpClient client = new DefaultHttpClient();

				ResponseHandler<String> reshandler =  new BasicResponseHandler();
				
				String result = client.execute(request, reshandler);
				
				
				
				return result;
			}
			/**
			 * Distinguished from the BMI overload below by the float in fourth place and one
			 * String fewer; bmi + "" uses Float.toString, so 17.5f sends "17.5" and 18f sends
			 * "18.0".
			 */
			private HttpGet makeHttpGet(String child_age, String gender ,String months, float bmi, String baseUrl)
			{
				List<NameValuePair> nameValue = new Vector<NameValuePair>();
				nameValue.add(new BasicNameValuePair("child_age", child_age));
				nameValue.add(new BasicNameValuePair("child_gender", gender));
				nameValue.add(new BasicNameValuePair("child_months", months));
				nameValue.add(new BasicNameValuePair("child_bmi", bmi + ""));
				
			    String url = baseUrl+"?"+URLEncodedUtils.format(nameValue, null);
				HttpGet request = new HttpGet(url);

				return request;
			}
		
//		### getBMIValLocal 차이점 ###
			
//		1. 파라메타 [getBMIVal] 					child_age, child_gender, child_months, child_bmi
//			2. 파라메타 [ getBMIValLocal ] 			child_age, child_gender, child_months, child_bmi, country
		
//			child_age = 나이
//			child_gender= 성별
//			child_months=개월수
//			child_bmi=bmi값
		protected String getBMIValLocal( String child_age, String gender, String months, float bmi, String country  ) throws ClientProtocolException, IOException {
			// For "zh" a known month count replaces the age with whole years by integer division,
			// and months becomes "-1": 30 months gives age 2, while 18 months gives 1, which is
			// under 2, so age becomes "-1".
			if("zh".equals(country))
			{
				if(!"-1".equals(months))
				{
					child_age = Integer.parseInt(months)/12 + "";
					
					if(Integer.parseInt(child_age)<2)
						child_age = "-1";
					
					months = "-1";
				}
				// US symbols force a dot decimal point whatever the device locale, so "2" is sent
				// as "2.0" and "-1" as "-1.0"; a non-numeric age or month string throws
				// NumberFormatException before any request is made.
				DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
				child_age = df.format(Double.parseDouble(child_age));
			}
			
		    HttpGet request = makeHttpGet(child_age, gender, months, bmi, country,  "http://apps.service.example/wcf/S50/S50_Interface_Service/GetJsonToGetBmiValLocal");
			HttpClient client = new DefaultHttpClient();

			ResponseHandler<String> reshandler =  new BasicResponseHandler();
			
			String result = client.execute(request, reshandler);
			
			return result;
		}
		private HttpGet makeHttpGet(String child_age, String gender ,String months, float bmi, String country, String baseUrl)
		{
			List<NameValuePair> nameValue = new Vector<NameValuePair>();
			nameValue.add(new BasicNameValuePair("child_age", child_age));
			nameValue.add(new BasicNameValuePair("child_gender", gender));
			nameValue.add(new BasicNameValuePair("child_months", months));
			nameValue.add(new BasicNameValuePair("child_bmi", bmi + ""));
			nameValue.add(new BasicNameValuePair("country", country));
			
		    String url = baseUrl+"?"+URLEncodedUtils.format(nameValue, null);
			HttpGet request = new HttpGet(url);
			
			return request;
		}
		
		protected String deleteChild( String hpnum ,String cNAME ) throws ClientProtocolException, IOException {
			String cname = URLEncoder.encode(cNAME, "utf-8");
		    // Uses the three-String overload shared with latestGrowth, sending code and the
		    // pre-encoded child_name.
		    HttpGet request = makeHttpGet(hpnum, cname , "http://apps.service.example/wcf/s50/S50_Interface_Service/GetJsonToDeleteChild");
			HttpClient client = new DefaultHttpClient();

			ResponseHandler<String> reshandler =  new BasicResponseHandler();
			
			String result = client.execute(request, reshandler);
			
			return result;
		}
		/**
		 * Note that hpnum is sent under code while cname goes as child_name; callers pass an
		 * already encoded name.
		 */
		private HttpGet makeHttpGet(String hpnum, String cname , String baseUrl)
		{
			List<NameValuePair> nameValue = new Vector<NameValuePair>();
			nameValue.add(new BasicNameValuePair("code", hpnum));
			nameValue.add(new BasicNameValuePair("child_name", cname));
			
		    String url = baseUrl+"?"+URLEncodedUtils.format(nameValue, null);
			HttpGet request = new HttpGet(url);
			
			return request;
		}

		/**
		 * Only the child name is pre-encoded; sel_met is passed through and encoded once by
		 * makeNormalValHttpGet.
		 */
		protected String getChildNormal( String hpnum ,String cNAME , String sel_met) throws ClientProtocolException, IOException {
				String cname = URLEncoder.encode(cNAME, "utf-8");
			    HttpGet request = makeNormalValHttpGet(hpnum, sel_met, cname , "http://apps.service.example/wcf/S50/S50_Interface_Service/GetJsonToGetChildNormalVal");
				HttpClient client = new DefaultHttpClient();

				ResponseHandler<String> reshandler =  new BasicResponseHandler();
				
				String result = client.execute(request, reshandler);
				
				return result;
			}
			private HttpGet makeNormalValHttpGet(String hpnum, String sel_met, String cname , String baseUrl)
			{
				List<NameValuePair> nameValue = new Vector<NameValuePair>();
				nameValue.add(new BasicNameValuePair("code", hpnum));
				nameValue.add(new BasicNameValuePair("sel_met", sel_met));
				nameValue.add(new BasicNameValuePair("child_name", cname));
				
			    String url = baseUrl+"?"+URLEncodedUtils.format(nameValue, null);
				HttpGet request = new HttpGet(url);
				
				return request;
			}

}
