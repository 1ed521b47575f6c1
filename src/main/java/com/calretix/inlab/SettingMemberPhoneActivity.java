/*
 * Lets the member change their login phone number in two stages: enter a new number, then enter an
 * SMS auth code. The request button validates the number and asks the server whether it is already
 * registered. Unless the server reports "Exist Number", it then requests an SMS code. The confirm
 * button sends the code on the same update request to commit the change. bInputPhoneMode selects
 * which of the two layouts setScreen shows, and server responses flip it. On success the new
 * number replaces the stored "inlabHpNum" preference, and the screen closes once the user
 * confirms.
 */
package com.calretix.inlab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.calvorio.common.CommonFc;
import com.calvorio.common.NemoPreferManager;
import com.calvorio.utils.SharedPreferencesControl;

import org.json.JSONObject;

public class SettingMemberPhoneActivity extends Activity implements View.OnClickListener{

	Context mContext;
	Activity mActivity;
	
	EditText etPhoneNumber;
	EditText etAuthNumber;
	
	TextView tvTitle, tvMainMent;

	String m_strInputPhone;		//입력한 전화번호
	String m_strCurrentPhone;	//로그인시 사용했던 전화번호

	/* Util Class */
	AQuery aq;
	private SharedPreferencesControl _sp;
	
	boolean bInputPhoneMode = true; //true 폰번호 입력, false 인증번호 입력
	
	/**
	 * The preferences helper is fetched at construction, so it is already available when
	 * initialize reads the current number during onCreate.
	 */
	public SettingMemberPhoneActivity() {
		_sp = SharedPreferencesControl.shared();
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_member_info_phone_activity);
		this.initialize();
	}
	
	private void initialize() {
		
		mActivity = this;
		mContext = this;
		
		aq = new AQuery(this );
		
		etPhoneNumber = (EditText)findViewById(R.id.etPhoneNumber);
		etPhoneNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		etAuthNumber = (EditText)findViewById(R.id.etAuthNumber);
		etAuthNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvMainMent = (TextView) findViewById(R.id.tvMainMent);
		
		// The old number is sent as the second argument of every request. The stored value changes
		// only after a successful update.
		m_strCurrentPhone = _sp.getPreferences("inlabHpNum");
		
		setScreen();
		
	}
	
	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View v) {
		String strAuth = null;
		switch(v.getId()) {
	    	case R.id.btnBackHome:	//백버튼
	    		
	    		finish();
	    		break;
	    		
	    	case R.id.btnCallAuth:		//인증센터로 인증번호 요청
	    		
	    		// The number is captured once here and reused by callAuthSMS and updatePhoneNum.
	    		// The phone field is hidden in code mode, so the number confirmed is the one the
	    		// code was requested for.
	    		m_strInputPhone = etPhoneNumber.getText().toString();
				if(validatePhone(m_strInputPhone)) {
					
					checkExistNum();
					
				}
				
	    		break;
	    		
	    	case R.id.btnRecall:		//인증번호 다시 입력 요청
	    		
	    		// Returns to number entry without clearing the phone field, so the user can edit
	    		// the previous number and request a new code.
	    		bInputPhoneMode = true;
	    		setScreen();
	    		break;
	    		
	    	case R.id.btnConfirm:		//인증번호 입력
	    		
	    		strAuth = etAuthNumber.getText().toString();
				if(validateAuth(strAuth)) {
					
					updatePhoneNum();
					
				}
				
	    		break;
	
			default:
	    		break;
		}
	}
	
	/**
	 * 기존에 등록된 휴대폰 번호인지 체크
	 */
	private void checkExistNum()
	{
		CommonFc.StartProgress(SettingMemberPhoneActivity.this, getString(R.string.CommonLoading));
		
		// This is the same request that updatePhoneNum sends, but with an empty auth code. Only
		// the response's Result and Msg decide whether to go on and request the SMS.
		String strUrl = HttpRequest.SetUpdate_Loginid(m_strInputPhone, m_strCurrentPhone, "");
		aq.ajax(strUrl, JSONObject.class, new AjaxCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
		
				if(json != null){
					try {
						
						String strResult = json.getString("Result");
						String strMsg = json.get("Msg").toString();
						
						// Only the message "Exist Number" stops the flow here. Any other error
						// message, like a Result of "1", still leads to the SMS request.
						if(!strResult.equals("1")){		//error 
							
							if(strMsg.equals("Exist Number")){	//이미 존재하는 휴대폰번호
								
								CommonFc.noticeAlert(mActivity, aq.getContext().getString(R.string.settingsMemberAlreadyMember));	//alert
								
								bInputPhoneMode = true;	//휴대폰번호입력뷰로 변경
						    	setScreen();
							}else						//나머지 에러
							{
								callAuthSMS();
							}
							
						}else 
						{
							callAuthSMS();
						}
						
					} catch (Exception e) {
						// This also runs when the response lacks a "Result" or "Msg" key, because
						// getString and get throw in that case.
						CommonFc.noticeAlert(aq.getContext(), getString(R.string.settingsCallAuth_Fail));
					}
				}else {
				
					Log.d("json", String.valueOf( status.getError() ));
					Toast.makeText( aq.getContext() , getText(R.string.common_network_wrong), Toast.LENGTH_LONG).show();
				}
				
				// Reached on every path, including a null response or a parse failure, so the
				// progress indicator is always dismissed.
				CommonFc.CancelProgress();
				
				super.callback(url, json, status);
		   }
		});
		
	}
	
	/**
	 * 선택된 휴대폰 번호로 업데이트
	 */
	private void updatePhoneNum(){
		
		CommonFc.StartProgress(SettingMemberPhoneActivity.this, getString(R.string.CommonLoading));
		
		// The code is read again from the field, which validateAuth has already checked for at
		// least four characters.
		String strAuth = etAuthNumber.getText().toString();
		
		String strUrl = HttpRequest.SetUpdate_Loginid(m_strInputPhone, m_strCurrentPhone, strAuth);
		aq.ajax(strUrl, JSONObject.class, new AjaxCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if(json != null){
					try {
						
						String strResult = json.getString("Result");
						String strMsg = json.get("Msg").toString();
						
						// When Result is not "1", the message decides the alert. "Exist Number"
						// returns to number entry. "Failed" keeps code entry for another try. Any
						// other message is shown as it stands.
						if(!strResult.equals("1")){
							
							if(strMsg.equals("Exist Number"))	//이미 존재하고 있는 전화번호
							{	
								CommonFc.noticeAlert(mActivity, aq.getContext().getString(R.string.settingsMemberAlreadyMember));	//alert
								
								bInputPhoneMode = true;	//휴대폰번호입력뷰로 변경
						    	setScreen();
							}else if(strMsg.equals("Failed")){
								CommonFc.noticeAlert(mActivity, aq.getContext().getString(R.string.settingsMemberCheckAuthNumber));	//alert 인증번호가 올바르지 않습니다.
								
							}else
							{
								CommonFc.noticeAlert(mActivity, strMsg);	//alert
							}
						}else 
						{
							// The stored number is replaced only on this success branch, so a
							// failed or interrupted update leaves the old login number in place.
							_sp.savePreferences("inlabHpNum", m_strInputPhone);	//sp에 등록된 폰번호값 저장
							
							// Not cancelable, so the only way out is the confirm button, which
							// closes the screen.
							AlertDialog adialog = new AlertDialog.Builder( aq.getContext() ) 
							.setCancelable(false)
							.setMessage(aq.getContext().getText(R.string.settingsCompleteChangePhone)) 
							.setPositiveButton(aq.getContext().getString(R.string.alert_confirm), new DialogInterface.OnClickListener() {
      								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
									finish();
									
								}
							})  
							.show();
							
							CommonFc.SetAlert(adialog);
						}
						
					} catch (Exception e) {
						CommonFc.noticeAlert(aq.getContext(), aq.getContext().getString(R.string.UpdateFail));
					}
				}else {
				
					Log.d("json", String.valueOf( status.getError() ));
					Toast.makeText( aq.getContext() , getText(R.string.common_network_wrong), Toast.LENGTH_LONG).show();
				}
				
				CommonFc.CancelProgress();
				
				super.callback(url, json, status);
		   }
		});
		
	}
	
	private void callAuthSMS() 
	{
		
		CommonFc.StartProgress(SettingMemberPhoneActivity.this, getString(R.string.CommonLoading));
		
		// The UI language and the stored user email are sent with the code request, together with
		// the new and old numbers.
		String m_strLanguage = NemoPreferManager.getLanguage(this);
		
		String m_strEmail = _sp.getPreferences("UserEmail");
		
		String strUrl = HttpRequest.SetUpdate_AuthNum(m_strInputPhone, m_strCurrentPhone, m_strLanguage, m_strEmail);
		
		aq.ajax(strUrl, JSONObject.class, new AjaxCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
		
				if(json != null){
					try {
						
						String strResult = json.getString("Result");
						String strMsg = json.get("Msg").toString();
						
						// Any Result other than "1" shows the same generic failure, whatever the
						// message, and stays in number entry.
						if(!strResult.equals("1")){
								CommonFc.noticeAlert(aq.getContext(),  getString(R.string.settingsCallAuth_Fail));
						}else 
						{	
							// The screen switches to code entry before the notice dialog is shown,
							// so the code field is ready behind it.
							bInputPhoneMode = false;	//인증번호입력뷰로 변경
						    setScreen();
						    
						    AlertDialog adialog = new AlertDialog.Builder( aq.getContext() ) 
							.setCancelable(false)
							.setMessage(aq.getContext().getText(R.string.settingsCallAuth)) 
							.setPositiveButton(aq.getContext().getString(R.string.alert_confirm), new DialogInterface.OnClickListener() {
      								
								// The button does nothing beyond dismissing the dialog.
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
								}
							})  
							.show();
							CommonFc.SetAlert(adialog);
							
						}
					} catch (Exception e) {
						CommonFc.noticeAlert(aq.getContext(), getString(R.string.settingsCallAuth_Fail));
					}
				}else {
					Log.d("json", String.valueOf( status.getError() ));
					Toast.makeText( aq.getContext() , getText(R.string.common_network_wrong), Toast.LENGTH_LONG).show();
				}
				
				CommonFc.CancelProgress();
				
				super.callback(url, json, status);
		   }
		});
	}
	
	
	/**
	 * 화면 설정
	 */
	private void setScreen() {
		// Toggles between the phone layout and the auth layout, updating the titles and moving
		// focus to the visible field.
		if(bInputPhoneMode)
		{
			tvTitle.setText(getString(R.string.settingsMemberChangePhone));
			tvMainMent.setText(getString(R.string.settingsMemberInputNewPhoneNumber));
			aq.id(R.id.layoutInputPhone).visible();
			aq.id(R.id.layoutInputAuth).gone();
			etPhoneNumber.requestFocus();
		}else
		{
			tvTitle.setText(getString(R.string.settingsMemberInputAuthNumberTitle));
			tvMainMent.setText(getString(R.string.settingsMemberInputAuthNumberAndPressConfirm));
			// The code field is cleared every time code entry is shown, so a code typed for an
			// earlier request is never resubmitted.
			etAuthNumber.setText("");
			
			aq.id(R.id.layoutInputPhone).gone();
			aq.id(R.id.layoutInputAuth).visible();
			etAuthNumber.requestFocus();
		}
		
	}
	
	/**
	 * 폰번호값 체크
	 */
	private boolean validatePhone(String strPhoneNumber) {
		boolean valid = false;

		String lang = NemoPreferManager.getLanguage(this);
		
		// An empty number is rejected. A single digit is rejected only when the language is "ja".
		// Any other input passes with no format check. For example, "5" fails under "ja" but
		// passes under "en".
		if (strPhoneNumber.length() < 1) {
			CommonFc.noticeAlert(SettingMemberPhoneActivity.this,  getString(R.string.login_alert_telhp_correct));
		}
        else if(strPhoneNumber.length() == 1 && lang.equals("ja"))
        {
        	CommonFc.noticeAlert(SettingMemberPhoneActivity.this,  getString(R.string.settingsCallAuth_OneNumber));
        }
		else {
			valid = true;
		}
		return valid;
	}
	
	/**
	 * 인증번호 체크
	 */
	private boolean validateAuth(String strAuthNumber) {
		boolean valid = true;
		// Only the length is checked: "123" is rejected and "1234" passes. Longer and non-numeric
		// strings also pass here.
		if (strAuthNumber.length() < 4) {
			CommonFc.noticeAlert(this, getString(R.string.settingsCheckAuth));
			valid = false;
		}
		return valid;
	}
	
}
