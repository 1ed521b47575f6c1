/*
 * Changes the account password after checking three fields locally. validatePassword reads and
 * trims the current, new and confirmation fields into the string fields. updatePassword then
 * URL-encodes those values and sends them with the stored uid. The server reply decides the
 * outcome: success stores the new password in preferences and closes on confirmation, a Failed
 * message sends the user back to the current password, and any other message is shown as given.
 */
package com.calretix.inlab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class SettingMemberPasswordActivity extends Activity implements View.OnClickListener {

	Activity mActivity;
	Context mContext;

	AQuery aq;
	EditText etCurrentPassword;
	EditText etNewPassword;
	EditText etConfirmPassword;
	String strCurrentPassword;
	String strNewPassword;
	String strConfirmPassword;

	String m_strUID ="";

	TextView tvCurrentPassword;
	TextView tvNewPassword;
	TextView tvConfirmPassword;

	//선언변수 xml 연결하기(SharedPreferencesControl파일 연결부분)
	private SharedPreferencesControl _sp = SharedPreferencesControl.shared();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_member_info_password_activity);
		initialize();
	}

	private void initialize(){
		mActivity = this;
		mContext = this;
		aq = new AQuery(this);

		etCurrentPassword = (EditText)findViewById(R.id.etCurrentPassword);
		etNewPassword = (EditText)findViewById(R.id.etNewPassword);
		etConfirmPassword = (EditText)findViewById(R.id.etConfirmPassword);

		m_strUID = _sp.getPreferences("inlabUid");

		// With Japanese selected, the three labels are set to 16dp text; other languages keep the
		// layout's sizes.
		if(NemoPreferManager.getLanguage(this).equals("ja"))
		{
			tvCurrentPassword = (TextView)findViewById(R.id.tvCurrentPassword);
			tvNewPassword = (TextView)findViewById(R.id.tvNewPassword);
			tvConfirmPassword = (TextView)findViewById(R.id.tvConfirmPassword);

			tvCurrentPassword.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			tvNewPassword.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			tvConfirmPassword.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		}
	}

	@Override
	public void finish() {
	    super.finish();
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnBackHome:
					finish();
				break;
			case R.id.btnChangePassword:
				if(validatePassword())
					updatePassword();
				break;
		}
    }

	/**
	 * Checks run in order and stop at the first problem, which gets a notice and the focus: empty
	 * current, empty new, empty confirmation, then a mismatch. For example, new abc with
	 * confirmation abd clears the confirmation field and returns false.
	 */
	private boolean validatePassword(){

		boolean bRet = false;

		// Values are trimmed, so leading or trailing spaces never reach the server, and the fields
		// set here are what updatePassword sends.
		strCurrentPassword = etCurrentPassword.getText().toString().trim();
		strNewPassword = etNewPassword.getText().toString().trim();
		strConfirmPassword = etConfirmPassword.getText().toString().trim();

		if(strCurrentPassword == null || strCurrentPassword.equals(""))
		{
			CommonFc.noticeAlert(mActivity, getString(R.string.settingsMemberCheckOldPassword));
			etCurrentPassword.requestFocus();
		}
		else if(strNewPassword == null || strNewPassword.equals(""))
		{
			CommonFc.noticeAlert(mActivity, getString(R.string.settingsMemberCheckNewPassword));
			etNewPassword.requestFocus();
		}
		else if(strConfirmPassword == null || strConfirmPassword.equals(""))
		{
			CommonFc.noticeAlert(mActivity, getString(R.string.settingsMemberCheckNewPasswordConfirm));
			etConfirmPassword.requestFocus();
		}
		else if(!strConfirmPassword.equals(strNewPassword))
		{
			CommonFc.noticeAlert(mActivity, getString(R.string.settingsMemberWrongRePassword));
			etConfirmPassword.setText("");
			etConfirmPassword.requestFocus();
		}
		else
			bRet = true;

		return bRet;
	}

	private void updatePassword(){

		CommonFc.StartProgress(this, getString(R.string.CommonLoading));

		String _encodedPasswordNow;
		String _encodedPasswordNew;

		// Both passwords are URL-encoded as UTF-8 before being handed to
		// HttpRequest.SetUpdate_PWD2; an encoding exception ends the method before any request.
		try {
			_encodedPasswordNow = URLEncoder.encode(strCurrentPassword,"UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return;
		}

		try {
			_encodedPasswordNew = URLEncoder.encode(strNewPassword,"UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return;
		}
		String strUrl = HttpRequest.SetUpdate_PWD2(m_strUID, _encodedPasswordNow, _encodedPasswordNew);
		aq.ajax(strUrl, JSONObject.class, new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if(json != null){
					try {

						String strResult = json.getString("Result");
						// Msg is read before Result is checked, so a reply without a Msg key
						// throws and shows the update-failure notice even when Result is 1.
						String strMsg = json.get("Msg").toString();

						if(strResult.equals("1") ){

							// The stored inlabPwd value is replaced with the new password so it
							// matches the server after the change.
							_sp.savePreferences("inlabPwd", strNewPassword);

							AlertDialog dialog = new AlertDialog.Builder(aq.getContext())
							.setCancelable(false)
							.setMessage(aq.getContext().getText(R.string.settingsCompleteChangePassword))
							.setPositiveButton(aq.getContext().getString(R.string.alert_confirm),  new  DialogInterface.OnClickListener() { 
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								} 
							})
							
							.show();
							CommonFc.SetAlert(dialog);
						}
						else if(strMsg.equals("Failed")){
							CommonFc.noticeAlert(aq.getContext(), aq.getContext().getString(R.string.settingsMemberCheckOldPasswordConfirm));
							etCurrentPassword.setText("");
							etCurrentPassword.requestFocus();
						}
						else{
							CommonFc.noticeAlert(aq.getContext(), strMsg);
						}
					} catch (Exception e) {
						CommonFc.noticeAlert(aq.getContext(), aq.getContext().getString(R.string.UpdateFail));
					}
				}else{
					Log.d("json",  String.valueOf(status.getError()));
					Toast.makeText(aq.getContext(), getText(R.string.common_network_wrong), Toast.LENGTH_LONG).show();
				}
				// Runs after every reply branch, including network failure, so the progress
				// started in updatePassword ends once the request completes.
				CommonFc.CancelProgress();
				super.callback(url, json, status);
			}
		});
	}
}
