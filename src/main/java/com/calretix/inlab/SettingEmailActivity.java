/*
 * Lets the user edit the stored account email and send it to the server. The field is filled from
 * preferences at start, and typing shows the save button. On save, the address is checked against
 * a pattern. The whole profile is then read from preferences and sent with the new email in one
 * request. The local copy changes only when the server answers with Result 1.
 */
package com.calretix.inlab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.calvorio.common.CommonFc;
import com.calvorio.utils.SharedPreferencesControl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class SettingEmailActivity extends Activity implements View.OnClickListener {

	Activity mActivity;
	Context mContext;

	AQuery aq;
	EditText etEmail;

	String strEmail;

	String m_strUID ="";

	//선언변수 xml 연결하기(SharedPreferencesControl파일 연결부분)
	private SharedPreferencesControl _sp = SharedPreferencesControl.shared();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_email_activity);
		initialize();
	}

	private void initialize(){
		mActivity = this;
		mContext = this;
		aq = new AQuery(this);

		etEmail = (EditText)findViewById(R.id.etEmail);
		// The watcher is attached before the stored email is set below, so a non-empty stored
		// value already counts as inserted text and shows the save button at start.
		etEmail.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// count is the number of characters just inserted, so deletions alone leave the
				// save button as it is.
				if(count > 0)
					setButtonVisible();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		etEmail.setText(_sp.getPreferences("UserEmail"));
		m_strUID = _sp.getPreferences("inlabUid");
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
			case R.id.btnSave:
				// An invalid address only shows a notice, and nothing is sent.
				if(validateEmail(etEmail.getText().toString()))
					updateEmail();
				else
					CommonFc.noticeAlert(mActivity, aq.getContext().getString(R.string.CheckEmail));
				break;
		}
    }

	private void setButtonVisible(){
		aq.id(R.id.btnSave).visible();
	}

	static String pattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
			+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

	private boolean validateEmail(String email) {
		if(email == null)
			return false;
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	private void updateEmail(){
		CommonFc.StartProgress(this, getString(R.string.CommonLoading));

		// The update call takes every profile field, so the other values are read back from
		// preferences unchanged and only the email is new.
		String strGender = _sp.getPreferences("UserGender");
		String strHeight = _sp.getPreferences("UserHeight");
		String strAge = _sp.getPreferences("UserAge");
		String strName = _sp.getPreferences("UserName");
		String strEmail = etEmail.getText().toString().trim();
		String strBirth = _sp.getPreferences("UserBirth");
		String strNickName = _sp.getPreferences("UserNickName");

		String strUrl = HttpRequest.SetUpdate_UserInfoExtend(m_strUID, strGender, strHeight, strAge, strName, strEmail, strBirth, strNickName);

		aq.ajax(strUrl, JSONObject.class, new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if(json != null){
					try {
						String strResult = json.getString("Result");

						// On success the trimmed email is saved locally, and a non-cancelable
						// dialog closes the screen when confirmed; any other Result, or a missing
						// Result key, shows the update-failure notice.
						if("1".equals(strResult)){

							_sp.savePreferences("UserEmail", etEmail.getText().toString().trim());
							AlertDialog dialog = new AlertDialog.Builder(aq.getContext())
								.setCancelable(false)
								.setMessage(aq.getContext().getText(R.string.settingsSaveMent))
								.setPositiveButton(aq.getContext().getString(R.string.alert_confirm),  new  DialogInterface.OnClickListener() { 
										@Override
										public void onClick(DialogInterface dialog, int which) {
											finish();
										} 
								})
								.show();
							CommonFc.SetAlert(dialog);
						}
						else CommonFc.noticeAlert(mActivity, aq.getContext().getString(R.string.UpdateFail));
					} catch (Exception e) {
						CommonFc.noticeAlert(mActivity, aq.getContext().getString(R.string.UpdateFail));
					}
				}else{
					Log.d("json",  String.valueOf(status.getError()));
					Toast.makeText(aq.getContext(), getString(R.string.common_network_wrong), Toast.LENGTH_LONG).show();
				}
				// CancelProgress runs on every path through the callback, after the success,
				// failure and network branches alike, ending the progress started in updateEmail.
				CommonFc.CancelProgress();
				super.callback(url, json, status);
			}
		});
	}

}
