/*
 * Settings screen that shows the stored phone number, password, e-mail and language name. Its six
 * buttons lead to sub-screens, a logout dialog or a notice. The text fields are filled in onCreate
 * and refreshed in onResume, so values changed in sub-screens show on return. The language screen
 * is opened for a result; when it comes back with REQUEST_CODE_EXIT and Exit set to true, this
 * screen passes the same result on and closes. The "noChild" extra from the starting intent
 * decides whether child management opens.
 */
package com.calretix.inlab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvorio.common.CommonFc;
import com.calvorio.common.NemoPreferManager;
import com.calvorio.utils.SharedPreferencesControl;

public class SettingActivity extends Activity implements View.OnClickListener  {

	
	private ImageButton btn_prev;
	private Button button_item1;
	private Button button_item2;
	private Button button_item3;
	private Button button_item4;
	private Button button_item5;
	private Button button_item6;

	private TextView tvPassword;
	private TextView tvPhoneNumber;
	private TextView tvEmail;
	private TextView tvLanguage;
	private Context context;
	/**
	 * Taken from the starting intent; "0" opens child management, and any other value shows a
	 * notice that no child is registered.
	 */
	private String noChild;
	
	private SharedPreferencesControl _sp = SharedPreferencesControl.shared();
	
	/**
	 * Read once in onCreate; it picks the language label and whether changing the phone number
	 * first needs an e-mail.
	 */
	private String m_strLang;
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The switch has only a default branch, so every request code goes through the same exit
		// check.
		switch(requestCode) {

		default:
			if(resultCode == CommonFc.REQUEST_CODE_EXIT) {
       			// Exiting needs both the exit result code and an Exit extra of true; the code
       			// alone does nothing.
       			if(intent.getBooleanExtra("Exit", false)) {
       				// Passes the same intent back as this screen's own result, so the exit request
       				// travels one level further up.
       				setResult(CommonFc.REQUEST_CODE_EXIT, intent);
       				finish();
       			}
       		}
			break;
		}
       		super.onActivityResult(requestCode, resultCode, intent);
    }
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		
		// Lifts all StrictMode thread checks for this thread, so disk or network work on the main
		// thread is not flagged.
		if (Build.VERSION.SDK_INT > 9) {
		      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		      StrictMode.setThreadPolicy(policy);
		}
		
		Intent intent = getIntent();
		noChild = intent.getStringExtra("noChild");
		
		setContentView(R.layout.act_setting);
		
		// Must run before the preference reads that fill the text fields below.
		_sp.init(getApplicationContext());
		
		btn_prev = (ImageButton)findViewById(R.id.btn_prev);
        btn_prev.setOnClickListener(this);
        
        button_item1 = (Button)findViewById(R.id.button_item1);
        button_item1.setOnClickListener(this);
        button_item2 = (Button)findViewById(R.id.button_item2);
        button_item2.setOnClickListener(this);
        button_item3 = (Button)findViewById(R.id.button_item3);
        button_item3.setOnClickListener(this);
        button_item4 = (Button)findViewById(R.id.button_item4);
        button_item4.setOnClickListener(this);
        button_item5 = (Button)findViewById(R.id.button_item5);
        button_item5.setOnClickListener(this);   
        button_item6 = (Button)findViewById(R.id.button_item6);
        button_item6.setOnClickListener(this);                 
        
        tvPhoneNumber = (TextView) findViewById(R.id.tvPhoneNumber);
        tvPhoneNumber.setText(_sp.getPreferences("inlabHpNum"));
        tvPassword = (TextView) findViewById(R.id.tvPassword);
        tvPassword.setText(_sp.getPreferences("inlabPwd"));
        tvEmail = (TextView) findViewById(R.id.tvEmail);
        tvEmail.setText(_sp.getPreferences("UserEmail"));
        tvLanguage = (TextView) findViewById(R.id.tvLanguage);
        m_strLang = NemoPreferManager.getLanguage(this);
        
        // "ko" shows Korean, "cn" or "tw" Chinese and "en" English; anything else, including null,
        // shows Japanese.
        if(m_strLang != null && m_strLang.equals("ko"))
			tvLanguage.setText(getString(R.string.settingsLangKorean));
		else if( m_strLang != null && (m_strLang.equals("cn") || m_strLang.equals("tw")) )
			tvLanguage.setText(getString(R.string.settingsLangChinese));
		else if(m_strLang != null && m_strLang.equals("en"))
			tvLanguage.setText(getString(R.string.settingsLangEnglish));
		else
			tvLanguage.setText(getString(R.string.settingsLangJapanese));
	}	
	
	
	/**
	 * 액티비티 Resume
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the values because the phone, password and e-mail sub-screens may have changed
		// them.
		tvPassword.setText(_sp.getPreferences("inlabPwd"));
	    tvPhoneNumber.setText(_sp.getPreferences("inlabHpNum"));        
	    tvEmail.setText(_sp.getPreferences("UserEmail"));
	}	
	
	/**
	 * 뒤로가기 버튼
	 */
	@Override
	public void onBackPressed() {
		// This class extends Activity, not RootActivity, so back simply closes the screen without
		// the double-press exit rule.
		super.onBackPressed();
	}		

	/**
	 * Buttons are matched by identity against the fields bound in onCreate.
	 */
	public void onClick(View btn) {
		if(btn.equals(btn_prev)){
			finish();
		}else if(btn.equals(button_item1)){

			// For any language but "ko", changing the phone number needs a stored e-mail first; an
			// empty one shows a notice and stops.
			if(!m_strLang.equals("ko"))
			{
				String strEmail 	= _sp.getPreferences("UserEmail");
				if(strEmail.length() == 0)
				{
					CommonFc.noticeAlert(SettingActivity.this,  getString(R.string.setupEmailFirst));
					return;
				}
			}
			
			Intent i = new Intent(getApplication(), SettingMemberPhoneActivity.class);
			// If the target activity is already in the stack, the activities above it are cleared
			// instead of a second copy being stacked.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}else if(btn.equals(button_item2)){
			Intent i = new Intent(getApplication(), SettingMemberPasswordActivity.class);
			
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}else if(btn.equals(button_item3)){
			// Logout confirmation; it cannot be cancelled, so the user has to choose yes or no.
			AlertDialog.Builder customBuilder = new AlertDialog.Builder(context);

			final AlertDialog dialog = customBuilder.setCancelable(false)
				.setMessage(context.getString(R.string.settingsLogout))
				.setNegativeButton(R.string.alert_no,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setPositiveButton(R.string.alert_yes,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 로그아웃: 저장된 사용자 정보 초기화

						_sp.savePreferences("inlabHpNum", "");
						_sp.savePreferences("inlabPwd", "");
						_sp.savePreferences("measure_toast", "0");
						_sp.savePreferences("UserGender", "");
						_sp.savePreferences("UserEmail", "");
						_sp.savePreferences("UserBirth", "");
						_sp.savePreferences("UserAge", "");
						_sp.savePreferences("UserName", "");
						_sp.savePreferences("UserNickName", "");
						_sp.savePreferences("CalvoRio_User_Email", "");		
			
						// Only this screen closes; because inlabHpNum is now empty, the loading
						// screen routes to sign-in on the next start, and measure_toast is reset
						// to "0" rather than emptied.
						finish();
					}
				}).create();
			dialog.show();
			 CommonFc.SetAlert(dialog);
		}else if(btn.equals(button_item4)){
			//자녀 관리
			
			if (noChild.equals("0")) {
				Intent i = new Intent(getApplication(), SettingChildDataManage.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}else{
				
				{
					AlertDialog.Builder customBuilder = new AlertDialog.Builder(context);
					final AlertDialog dialog = customBuilder.setCancelable(false)
							.setMessage(context.getString(R.string.noRegChild))
							.setPositiveButton(context.getString(R.string.alert_confirm), new DialogInterface.OnClickListener() {
								// The handler is empty; an AlertDialog button dismisses the dialog
								// on its own.
								public void onClick(DialogInterface dialog, int which) {
								}
							}).show();
					CommonFc.SetAlert(dialog);
				}
			}
		}else if(btn.equals(button_item5)){
			Intent i = new Intent(getApplication(), SettingLanguageActivity.class);
			// CLEAR_TOP is used here as for the other sub-screens.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Started for a result so onActivityResult can pass an exit request back.
			// REQUEST_CODE_EXIT is both the request code and the result code that means exit.
			startActivityForResult(i, CommonFc.REQUEST_CODE_EXIT);
		}else if(btn.equals(button_item6)){
			Intent i = new Intent(getApplication(), SettingEmailActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	}
}
