/*
 * Shows the privacy policy page in a WebView, choosing a folder and file name from the language
 * stored by NemoPreferManager. "ko", "cn" or "tw", and "ja" each get their own folder, and any
 * other value, including null, falls back to English. The Chinese page uses a different file name
 * from the other three. The back key simply closes the screen.
 */
package com.calretix.inlab;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.WebView;

import com.calvorio.common.NemoPreferManager;

public class PrivacyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy);
		
		WebView webview =	(WebView)findViewById(R.id.webviewPrivacy);
		webview.setVerticalScrollbarOverlay(true);

		// Holds the folder segment placed between the host and the page file name in the loaded
		// address.
		String strUrl = "";
		String lang = NemoPreferManager.getLanguage(this);
		Log.d("Locale", "현재언어1 :" + lang);
		
		if(lang != null && lang.equals("ko"))
		{
			// 한국어
			strUrl = "app2014";
			webview.loadUrl("http://privacy.sample-app.example/" + strUrl + "/privacy.html");
		}
		else if( lang != null && (lang.equals("cn") || lang.equals("tw")) ) // 중국어인경우 중국어버전을출력
		{
			// 중국어
			strUrl = "app2014_Zh";
			webview.loadUrl("http://privacy.sample-app.example/" + strUrl + "/privacy_CalvoRio.html");
		}
		else if(lang != null && lang.equals("ja"))
		{
			// 일본어
			strUrl = "app2014_ja";
			webview.loadUrl("http://privacy.sample-app.example/" + strUrl + "/privacy.html");
		}
		else
		{
			// 영어
			strUrl = "app2014_en";
			webview.loadUrl("http://privacy.sample-app.example/" + strUrl + "/privacy.html");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.privacy, menu);
		return true;
	}
	
	/**
	 * 키 눌렀을때 발생하는 이벤트 Override
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true after closing; every other key goes to the default
		// handling.
		switch(keyCode) {
		
			case KeyEvent.KEYCODE_BACK:
				finish();
				return true; 
		
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
