/*
 * Shows a loading layout and, after a 300 ms delay, stores the layout height plus the status bar
 * height under "app_height". It then opens the sign-in screen or the main screen, depending on the
 * stored "inlabHpNum" value. The shared preferences helper is initialised in onCreate before the
 * delayed task reads from it. onDestroy drops the pending task.
 */
package com.calretix.inlab;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.calvorio.common.CommonFc;
import com.calvorio.utils.SharedPreferencesControl;

public class LoadingActivity extends Activity {
	private LinearLayout loading_linear;
	/**
	 * Process-wide preferences helper; it must get init with the application context (done in
	 * onCreate) before any get or save.
	 */
	private SharedPreferencesControl _sp = SharedPreferencesControl.shared();	
	private Handler hd = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and setContentView, so whatever it applies is in place before
		// the layout is inflated.
		CommonFc.SetResources(LoadingActivity.this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		loading_linear = (LinearLayout)findViewById(R.id.loading_linear);
		_sp.init(getApplicationContext());	
		// The delay lets the layout be measured first; getHeight read directly in onCreate would
		// typically still be 0.
		hd.postDelayed(new Runnable(){
			@Override
			public void run() {
				String phone = _sp.getPreferences("inlabHpNum");
				// Stored as text from float concatenation, e.g. a 1800 px layout plus a 63 px
				// status bar saves "1863.0".
				_sp.savePreferences("app_height", getMainLinearHeight()+"");
				System.out.println("main_linear_H: "+getMainLinearHeight());
				// An empty value or "no" counts as no registered phone number, so the user is sent
				// to sign-in; any other value goes to the main screen.
				if(phone.equals("") || phone.equals("no")){
					startActivity(new Intent(getApplication(), SignInActivity.class));	// Login	
					finish();
				}else{
					startActivity(new Intent(getApplication(), MainActivity.class));	// Main
					finish();
				}
			}
		},300);
	}

	@Override
	protected void onDestroy() {
		// A splash left before the delay ends starts no screen after it.
		hd.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/**
	 * Height in pixels of the root loading layout plus the status bar, meaningful only once layout
	 * has run.
	 */
	public float getMainLinearHeight() {
		float mainH = loading_linear.getHeight();
		return (mainH + getStatusBarHeight());
	}

	public int getStatusBarHeight() {
		int result = 0;
		// On extra-large screens the status bar is not counted and 0 is returned.
		if ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			// Looks up the platform's status bar dimension by name; an id of 0 means it was not
			// found, and result stays 0.
			int resourceId = getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				result = getApplicationContext().getResources().getDimensionPixelSize(resourceId);
			}
		}
		return result;
	}
}
