/*
 * Collects a new password twice, checks it locally, and on confirm sends it URL-encoded, together
 * with the user id from the passed Bundle, through AQuery's asynchronous ajax call. The
 * constructor only wires the views. onClick validates the input, shows a progress indicator,
 * builds the request URL and hands the response to a callback. A server Result of "1" dismisses
 * this dialog and shows a non-cancelable notice whose button calls back into the hosting
 * SignInActivity to log in. Any other result shows a failure notice.
 */
package com.calvorio.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.calretix.inlab.HttpRequest;
import com.calretix.inlab.R;
import com.calretix.inlab.SignInActivity;
import com.calvorio.common.CommonFc;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogPwdReset extends Dialog implements View.OnClickListener {

	private AQuery aq;

	/**
	 * Both are static, so each new instance overwrites them for all instances. The callback reads
	 * them only after the request returns.
	 */
	public static Context mContext = null;
	public static Activity mActivity = null;

	ImageButton btn_confirm;

	EditText txt_newpwd;
	EditText txt_newpwdchk;

	String intxt_newpwd = "";
	String intxt_newpwdchk = "";

	/**
	 * Replaced by the constructor's bundle, which must carry "userId"; that value is sent as the
	 * user's id.
	 */
	Bundle b = new Bundle();

	public DialogPwdReset(Activity activity, Context context, Bundle bundle) {
		super(activity);

		aq = new AQuery(context);

		mActivity = activity;

		mContext = context;

		b = bundle;

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_pwdreset);

		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		txt_newpwd = (EditText)findViewById(R.id.intxt_newpwd);
		txt_newpwdchk = (EditText)findViewById(R.id.intxt_newpwdchk);

		btn_confirm = (ImageButton)findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			{
				intxt_newpwd = txt_newpwd.getText().toString();
				intxt_newpwdchk = txt_newpwdchk.getText().toString();

				// Checks run in order and stop at the first failure: empty password, then length
				// above 15 (a 16-character entry fails here), then empty confirmation, then
				// mismatch. For example, "abc" against "abd" clears the confirmation field for
				// re-entry.
				if(intxt_newpwd.length()==0){
					CommonFc.noticeAlert(mContext, mContext.getString(R.string.join_alert_loginpwd));
					txt_newpwd.requestFocus();
					return;
				} 
				else if(intxt_newpwd.length()<1 || intxt_newpwd.length()>15){
					CommonFc.noticeAlert(mContext, mContext.getString(R.string.join_alert_loginpwd_wrong));
					txt_newpwd.requestFocus();
					return;
				}
				else if(intxt_newpwdchk.length()==0){
					CommonFc.noticeAlert(mContext, mContext.getString(R.string.join_alert_loginpwd_confirm));
					txt_newpwd.requestFocus();
					return;
				}
				else if(!intxt_newpwd.equals(intxt_newpwdchk)){
					CommonFc.noticeAlert(mContext, mContext.getString(R.string.settingsMemberWrongRePassword));
					txt_newpwdchk.setText("");
					txt_newpwdchk.requestFocus();
					return;
				}

				CommonFc.StartProgress(mContext, mContext.getString(R.string.CommonLoading));

				// Encoded so characters such as '&' or spaces survive in the query string; if
				// UTF-8 encoding threw, "0" would be sent instead.
				String _encodedPassword = "0";

				try {
					_encodedPassword = URLEncoder.encode(intxt_newpwd, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}

				Bundle bundle = new Bundle();
				bundle.putString("i_telhp", b.getString("userId"));
				bundle.putString("i_loginpwd", _encodedPassword);

				String url = HttpRequest.makeSetUpdate_PWD(bundle);

				// Runs asynchronously: onClick returns at once, and the progress started above
				// stays up until the callback cancels it.
				aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json, AjaxStatus status) {

						if(json != null){
							try {
								// A missing "Result" or "Msg" key makes get throw JSONException.
								// That exception is printed, and control then falls through to the
								// progress cancel at the end.
								String result = json.get("Result").toString();
								/// success:1
								String msg = json.get("Msg").toString();

								if(result == null) {
									CommonFc.noticeAlert(mContext, mContext.getString(R.string.login_new_pwd_fail));
									return;
								}else if (result.equals("1")) {
									DialogPwdReset.this.dismiss();
									// Built on AQuery's context because this dialog has just been
									// dismissed. The notice cannot be cancelled, so the user must
									// press its button, which logs in with the password as typed,
									// not the URL-encoded form. mActivity must be a SignInActivity
									// for the cast.
									AlertDialog alert = new AlertDialog.Builder(aq.getContext()).setCancelable(false).setMessage(mContext.getString(R.string.login_new_pwd)).setPositiveButton(mContext.getString(R.string.alert_confirm), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											((SignInActivity)mActivity).login(intxt_newpwd);
										}
									}).show();

									CommonFc.SetAlert(alert);
								}else{
									CommonFc.noticeAlert(mContext, mContext.getString(R.string.login_new_pwd_fail));
									CommonFc.CancelProgress();
									return;
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							// No parsed JSON arrived, so the user gets a long toast and the
							// progress is cancelled just below.
							Toast.makeText(aq.getContext(), mContext.getText(R.string.common_network_wrong), Toast.LENGTH_LONG).show();
						}

						// Reached after success, after a JSON error and after a null response. The
						// failure branches cancel the progress themselves and return before this
						// line.
						CommonFc.CancelProgress();
					}
				});

			}break;

		}

	}
}
