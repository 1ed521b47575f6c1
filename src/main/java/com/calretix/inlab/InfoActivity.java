/*
 * Shows a web page in a WebView, picking one of four page folders from the language saved in
 * preferences.
 */
package com.calretix.inlab;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.webkit.WebView;

import com.calvorio.common.NemoPreferManager;

public class InfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		
		WebView webview = (WebView)findViewById(R.id.webviewInfo );
		webview.setVerticalScrollbarOverlay(true);

		String lang = NemoPreferManager.getLanguage(this);
		
		Log.d("Locale", "현재언어1 :"+lang);
		
		String strUrl = "";
		// "cn" and "tw" share the Chinese page, and a null or any other language falls back to the
		// English folder.
		if(lang!=null && lang.equals("ko") )
		{
			strUrl = "app2014";
		}
		else if(lang!=null && (lang.equals("cn") || lang.equals("tw")))
		{
			strUrl="app2014_cn";
		}
		else if(lang!=null && lang.equals("ja"))
		{
			strUrl = "app2014_ja";
		}
		else 
		{
			strUrl = "app2014_en";
		}
		
		
		// The chosen folder name is the only varying path segment before service.html.
		webview.loadUrl("http://apps.service.example/"+strUrl +"/service.html");
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.info, menu);
		return true;
	}

}
