/*
 * Shows which account a temporary password will be sent for and, on confirm, asks the server to
 * issue one in the user's language. Depending on the stored language, the constructor displays
 * either the saved e-mail or the given phone number, but it always keeps the phone number for the
 * request. onClick maps the language to one of three codes and fires an asynchronous AQuery
 * request. On a Result of "1" the callback dismisses the dialog and notifies the user; otherwise
 * it shows a failure notice.
 */
package com.calvorio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.calretix.inlab.HttpRequest;
import com.calretix.inlab.R;
import com.calvorio.common.CommonFc;
import com.calvorio.common.NemoPreferManager;
import com.calvorio.utils.SharedPreferencesControl;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogPwdSearch extends Dialog implements View.OnClickListener {

	private AQuery aq;
	public static Context mContext = null;

	ImageButton btn_confirm;
	ImageButton btn_cancel;

	TextView txt_telhp;

	String  phoneNumber;
	
	/**
	 * Process-wide singleton. init below rebinds its context for every user of it, and until a
	 * context is set getPreferences returns an empty string.
	 */
	private  SharedPreferencesControl _sp = SharedPreferencesControl.shared();

	public DialogPwdSearch(Context context, String telhp) {
		super(context);

		aq = new AQuery(context);

		mContext = context;

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_pwdsend);

		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		btn_confirm = (ImageButton)findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);

		btn_cancel = (ImageButton)findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);

		txt_telhp = (TextView)findViewById(R.id.txt_telhp);
		
		String strLang = NemoPreferManager.getLanguage(DialogPwdSearch.mContext);
		_sp.init(mContext);
		if (strLang != null && !"ko".equals(strLang))  {
			// non-Korean users see their e-mail instead of the phone number
			txt_telhp.setText(_sp.getPreferences("CalvoRio_User_Email"));
			txt_telhp.setTextSize(17);
			Log.d("", _sp.getPreferences("CalvoRio_User_Email"));
		}else{
			
			txt_telhp.setText(telhp);
		}
		// Stored regardless of language, so the request carries the phone number even when the
		// e-mail is displayed.
		phoneNumber = telhp;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			{
				CommonFc.StartProgress(mContext, mContext.getString(R.string.CommonLoading));
				
				String strLang = NemoPreferManager.getLanguage(DialogPwdSearch.mContext);
				// Maps the stored language to a server code: "ja" stays "ja", null or "ko" becomes
				// "ko", and anything else, such as "fr", becomes "en".
				if (strLang != null && "ja".equals(strLang))  {
					strLang = "ja";
				}else if(strLang != null && !"ko".equals(strLang)){
					strLang = "en";
				}else{
					strLang = "ko";
				}	

				String url = HttpRequest.makeSetUpdate_TempPWD(phoneNumber, strLang);

				aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json, AjaxStatus status) {

						if(json != null){
							try {
								String result = json.get("Result").toString();
								/// success:1
								String msg = json.get("Msg").toString();

								if(result == null) {
									CommonFc.noticeAlert(mContext, mContext.getString(R.string.login_pwd_send_fail));
									CommonFc.CancelProgress();
									return;
								}else if (result.equals("1")) {
									// On success the dialog is dismissed first, then the sent
									// notice is shown on the caller's context. The progress is
									// cancelled at the end of the callback.
									DialogPwdSearch.this.dismiss();
									CommonFc.noticeAlert(mContext, mContext.getString(R.string.login_pwd_send));
								}else{
									CommonFc.noticeAlert(mContext, mContext.getString(R.string.login_pwd_send_fail));
									CommonFc.CancelProgress();
									return;
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							Toast.makeText(aq.getContext(), mContext.getText(R.string.common_network_wrong), Toast.LENGTH_LONG).show();
						}

						// Reached after success, after a JSON error and after a null response. The
						// failure branches cancel the progress and return earlier.
						CommonFc.CancelProgress();

					}
				});


			}break;
		case R.id.btn_cancel:
			{
				this.dismiss();
			}
			break;
		}
	}
}
