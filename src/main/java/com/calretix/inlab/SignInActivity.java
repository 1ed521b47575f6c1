/*
 * Drives a three-step sign-in screen: the user enters a phone number, the server reports whether
 * that number is already a member, and the same layout then shows either a password field for
 * login, or password, confirm and (outside the Korean locale) email fields for enrollment.
 * VIEW_STATE records which step is showing, and onClick routes the single submit button to
 * validatePhoneNumber, validateLogin or validateEnroll based on it. The member check runs
 * synchronously through HttpRequest from the click handler, while login and registration go
 * through AQuery callbacks, and registration chains straight into the same login request. A normal
 * login saves phone, password and UID to preferences, finishes this activity and starts
 * MainActivity; a temporary password opens DialogPwdReset instead.
 */
package com.calretix.inlab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.calvorio.common.CommonFc;
import com.calvorio.common.NemoPreferManager;
import com.calvorio.dialog.DialogPwdReset;
import com.calvorio.dialog.DialogPwdSearch;
import com.calvorio.utils.SharedPreferencesControl;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

public class SignInActivity  extends Activity implements android.view.View.OnClickListener{
	/**
	 * Obtained at field initialization but only initialized with the application context in
	 * onCreate; every read and write in this class happens after that.
	 */
	private SharedPreferencesControl _sp = SharedPreferencesControl.shared();
	private AQuery aq;
	private HttpRequest httpRequest = new HttpRequest();
	/**
	 * Starts at VIEW_STATE_PHONE; only validatePhoneNumber moves it to LOGIN or ENROLL, and
	 * touching the phone field or finishing a login puts it back to PHONE.
	 */
	private int VIEW_STATE = 1;
	private static final int VIEW_STATE_PHONE = 1;
	private static final int VIEW_STATE_LOGIN = 2;
	private static final int VIEW_STATE_ENROLL = 3;
	/**
	 * Assigned in onCreate and used as the context for every alert and progress call below, and
	 * handed to DialogPwdReset, so the validate methods only work after onCreate has run.
	 */
	public static Activity mActivity = null;
	public static Context mContext = null;

	//입력 전화번호
	private String _phoneNumber = "";
	/**
	 * Hold the field contents from the last validate call; the AQuery callbacks read these fields
	 * when the response arrives, not when the request was sent.
	 */
	private String _password = "";
	private String _cpassword = "";

	private Button button_submit;
	private Button button_policy;
	private Button button_privacy;

	private TextView tv_title, tv_ment1, tv_ment2 ;
	private RelativeLayout ll_phone;
	private LinearLayout ll_login, ll_enroll, ll_email;
	private EditText tv_input_phone, tv_input_pwd, tv_input_cpwd, tv_input_email;
	private TextView tvFindPassword;

	// 이메일 입력 오류 확인을 위한 패턴
	static String pattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
			+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 리소스 설정 - 디자인 데이터
		CommonFc.SetResources(this);

		super.onCreate(savedInstanceState);

		_sp.init(getApplicationContext());

		// Relaxing the thread policy keeps StrictMode from rejecting network I/O on the main
		// thread, which validatePhoneNumber performs directly from the click handler through
		// httpRequest.memberCheck.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// Every findViewById below depends on this layout being set first.
		setContentView(R.layout.act_signin);

		tv_title = (TextView) findViewById(R.id.tv_title);
		// The screen opens in the phone-entry step, matching the initial VIEW_STATE of
		// VIEW_STATE_PHONE.
		tv_title.setText( getString(R.string.text_title_phone));

		tv_ment1 = (TextView) findViewById(R.id.tv_ment1);
		tv_ment1.setText(getString(R.string.mentInsertHp1) + " " + getString(R.string.mentInsertHp2));

		tv_ment2 = (TextView) findViewById(R.id.tv_ment2);

		ll_phone = (RelativeLayout) findViewById(R.id.ll_phone);
		ll_login = (LinearLayout) findViewById(R.id.ll_login);
		ll_enroll = (LinearLayout) findViewById(R.id.ll_enroll);
		ll_email = (LinearLayout) findViewById(R.id.ll_email);

		tv_input_phone = (EditText) findViewById(R.id.tv_input_phone);
		tv_input_pwd = (EditText) findViewById(R.id.tv_input_pwd);
		tv_input_cpwd = (EditText) findViewById(R.id.tv_input_cpwd);
		tv_input_email = (EditText) findViewById(R.id.tv_input_email);

		button_policy = (Button) findViewById(R.id.button_policy);
		button_policy.setOnClickListener(this);
		button_privacy = (Button) findViewById(R.id.button_privacy);
		button_privacy.setOnClickListener(this);

		tvFindPassword = (TextView) findViewById(R.id.tvFindPassword);
		tvFindPassword.setOnClickListener(this);

		mActivity = this;
		aq = new AQuery(this);
		mContext = this;

		// Policy button
		SpannableString content1 = new SpannableString(getString(R.string.text_setting_text1));
		// The underline spans the whole string so both buttons read as links.
		content1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);
		button_policy.setText(content1);
		// Privacy
		SpannableString content2 = new SpannableString(getString(R.string.text_setting_text2));
		content2.setSpan(new UnderlineSpan(), 0, content2.length(), 0);
		button_privacy.setText(content2);

		button_submit = (Button) findViewById(R.id.button_submit);
		button_submit.setOnClickListener(this);
		// The submit background tracks the step: btn_com_ok for phone, btn_com_login for login and
		// btn_com_enroll for enrollment.
		button_submit.setBackgroundResource(R.drawable.btn_com_ok);
	}

	// 버튼 클릭 처리 (현재 화면 상태에 따라 분기)
	@Override
	public void onClick(View v) {
		// The submit button does different work per step; a VIEW_STATE outside the three constants
		// does nothing.
		if (v.equals(button_submit)) {
			if (VIEW_STATE == VIEW_STATE_PHONE) {
				validatePhoneNumber();
			}
			else if (VIEW_STATE == VIEW_STATE_LOGIN) {
				validateLogin();
			}
			else if (VIEW_STATE == VIEW_STATE_ENROLL) {
				validateEnroll();
			}

		} else if (v.equals(button_policy)) {
			Intent i = new Intent(getApplication(), InfoActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}else if(v.equals(button_privacy)) {
			Intent i = new Intent(getApplication(), PrivacyActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
		else if(v.equals(tvFindPassword))
		{
			// Korean locale always opens the search dialog with the current phone text; any other
			// locale, including a null one, first needs the email that validatePhoneNumber stored,
			// and without it shows the no-email popup.
			String lang = NemoPreferManager.getLanguage(this);
			if(null != lang && lang.equals("ko"))
			{
				DialogPwdSearch dialog = new DialogPwdSearch(this, tv_input_phone.getText().toString());
				dialog.show();
			}
			else
			{
				// The stored email is empty when the locale is Korean or null, or when the server
				// returned no usable address.
				if(0 ==  _sp.getPreferences("CalvoRio_User_Email").length())
				{
					showPopupCanNotFindPasswordByNoEmail();
				}
				else
				{
					DialogPwdSearch dialog = new DialogPwdSearch(this, tv_input_phone.getText().toString());
					dialog.show();
				}
			}
		}
	}

	/*
	 * 입력한 전화번호를 체크하여 가입한적이 없는 전화번호이면 회원가입페이지로 이동
	 * 가입한적이 있는 전화번호 이면 로그인페이지로 이동
	 * */
	private void validatePhoneNumber() {
		_phoneNumber = tv_input_phone.getText().toString();

		// Dashes and spaces are removed and written back, so "010-1234 5678" becomes "01012345678"
		// both here and in the field that validateEnroll later reads.
		_phoneNumber = _phoneNumber.replaceAll("-", "");
		_phoneNumber = _phoneNumber.replaceAll(" ", "");
		tv_input_phone.setText(_phoneNumber);
		// Any touch on the phone field hides the login, enroll and email sections and returns to
		// the phone step, so a changed number always needs a fresh member check; returning false
		// lets the EditText still handle the touch itself.
		tv_input_phone.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				ll_login.setVisibility(View.GONE);
				ll_enroll.setVisibility(View.GONE);
				ll_email.setVisibility(View.GONE);
				tvFindPassword.setVisibility(View.GONE);
				tv_title.setText(getString(R.string.text_title_phone));
				button_submit.setBackgroundResource(R.drawable.btn_com_ok);
				VIEW_STATE = VIEW_STATE_PHONE;
				return false;
			}
		});

		// After stripping, an empty value prompts for a number, two or more characters go to the
		// server, and exactly one character such as "5" falls through to the mentErrHp alert.
		if (_phoneNumber.trim().equals("") ) {
			tv_input_phone.setText(tv_input_phone.getText().toString().trim());
			tv_input_phone.setSelection(tv_input_phone.length());

			AlertDialog.Builder customBuilder = new AlertDialog.Builder(mContext);
			AlertDialog dialog = customBuilder.setCancelable(false).setMessage(getString(R.string.mentInsertHp2))
					.setPositiveButton(getString(R.string.alert_confirm), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();

			CommonFc.SetAlert(dialog);
		} else if (_phoneNumber.trim().length() > 1) {

			try {
				// Offline devices get the network alert and stay in the phone step without any
				// request being made.
				if (CommonFc.isConnectable(mContext)) {

					// Blocks until the server answers; the returned text is parsed below.
					String jsonStr = httpRequest.memberCheck(_phoneNumber);
					boolean member;

					try {
						JSONObject obj = new JSONObject(jsonStr);
						// Membership is true only when User_LoginID equals the normalized number;
						// a parse failure or missing key goes to the catch, shows the network
						// alert and returns with VIEW_STATE unchanged.
						member = obj.getString("User_LoginID").equals(_phoneNumber);

						// Email 받는 부분(jsonData), 한국지역제외
						{
							String lang = NemoPreferManager.getLanguage(this);
							// An email is kept only for a non-null, non-Korean language; an empty
							// value or the literal text "null" is stored as an empty string, which
							// the find-password branch in onClick checks.
							if (null == lang || lang.equals("ko"))
							{
								_sp.savePreferences("CalvoRio_User_Email", "");
							}
							else
							{
								if( (obj.getString("User_Email").equals("null") || obj.getString("User_Email").equals("")) )
								{
									_sp.savePreferences("CalvoRio_User_Email", "");
								}
								else
								{
									Log.d( "", obj.getString("User_Email"));
									_sp.savePreferences("CalvoRio_User_Email", obj.getString("User_Email"));
								}
							}
						}
					} catch (Throwable tx) {
						Log.e("My App", "Could not parse malformed JSON: \"" + jsonStr + "\"");
						CommonFc.noticeAlert(mContext, getString(R.string.common_network_wrong));
						return;
					}

					// Existing member: the password fields are cleared so an earlier attempt is
					// not resubmitted, and only the login section is shown.
					if (member) {
						tvFindPassword.setVisibility(View.VISIBLE);
						tv_input_pwd.setText("");
						tv_input_cpwd.setText("");
						tv_input_pwd.requestFocus();

						ll_login.setVisibility(View.VISIBLE);
						ll_enroll.setVisibility(View.GONE);
						ll_email.setVisibility(View.GONE);

						tv_title.setText(getString(R.string.text_title_login));
						button_submit.setBackgroundResource(R.drawable.btn_com_login);

						VIEW_STATE = VIEW_STATE_LOGIN;
					} else {
						// New number: both the login and enroll sections are shown so the user
						// fills password and confirmation, with the email section added only for a
						// non-null, non-Korean language.
						tv_input_pwd.setText("");
						tv_input_cpwd.setText("");
						tv_input_pwd.requestFocus();

						ll_login.setVisibility(View.VISIBLE);
						ll_enroll.setVisibility(View.VISIBLE);

						// Email 입력 부분, 한국지역제외
						{
							String lang = NemoPreferManager.getLanguage(this);
							if (null != lang && !lang.equals("ko"))
							{
								ll_email.setVisibility(View.VISIBLE);
							}
						}

						tv_title.setText(getString(R.string.text_title_register));
						button_submit.setBackgroundResource(R.drawable.btn_com_enroll);

						VIEW_STATE = VIEW_STATE_ENROLL;
					}
				} else {
					AlertDialog dialog = new AlertDialog.Builder(mContext).setCancelable(false)
							.setMessage(getString(R.string.common_network_wrong))
							.setPositiveButton(getString(R.string.alert_confirm), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();

					CommonFc.SetAlert(dialog);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// Reached only for a single-character number.
			AlertDialog.Builder customBuilder = new AlertDialog.Builder(mContext);
			AlertDialog dialog = customBuilder.setCancelable(false).setMessage(getString(R.string.mentErrHp))
					.setPositiveButton(getString(R.string.alert_confirm), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();

			CommonFc.SetAlert(dialog);
		}
	}

	// validate your login credentials
	private void validateLogin() {
		// Get Password
		_password = tv_input_pwd.getText().toString();

		// check if the password is empty
		if (_password.trim().equals("")) {
			// A blank or whitespace-only password clears the field and refocuses it instead of
			// sending a request.
			tv_input_pwd.setText("");
			tv_input_pwd.requestFocus();

			AlertDialog dialog = new AlertDialog.Builder(mContext).setCancelable(false)
					.setMessage(getString(R.string.mentInsertPwd))
					.setPositiveButton(getString(R.string.alert_confirm), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();

			CommonFc.SetAlert(dialog);

			// string가 빈경우
		} else if (_password.trim().length() < 1) {
			tv_input_pwd.setText("");
			tv_input_pwd.requestFocus();
			makeToast(getString(R.string.mentErrPwdLength));
		} else {
			// The password is URL-encoded because it travels in a GET query, so "a&b" is sent as
			// "a%26b"; "0" remains only if encoding throws.
			String _encodedPassword = "0";
			try {
				_encodedPassword = URLEncoder.encode(_password, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			// ############# Set Data for Get Request METHOD #############
			Bundle bundle = new Bundle();
			// Uses the normalized number saved by validatePhoneNumber, not the current field text.
			bundle.putString("i_telhp", _phoneNumber);
			bundle.putString("i_loginpwd", _encodedPassword);
			String strUrl = HttpRequest.makeGetJsonToLoginSystem(bundle);

			//////////////////////// android-query 사용해서 처리 ////////////////////////
			aq.ajax(strUrl, JSONObject.class, new AjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					// A null json means the request failed or the body was not JSON, and the
					// network alert is shown.
					if (json != null) {
						try {
							String strResult = json.getString("Result");

							if (strResult == null) {
								CommonFc.noticeAlert(mContext,
										getString(R.string.login_alert_login_fail));
								return;
							} else {
								// Result "1" is success; any other value shows the
								// wrong-credentials alert and clears the password.
								if (strResult.equals("1")) {

									// get UID
									Bundle b = new Bundle();
									b.putString("userId", _phoneNumber);
									b.putString("userPwd", _phoneNumber); // 전화번호
									b.putString("userUID", json.getString("UID")); // 유저정보 UID

									// Profile fields are saved before the temporary-password
									// check, so both branches keep them; a missing key throws
									// partway through, and the catch shows the login-fail alert
									// with the earlier keys already saved.
									_sp.savePreferences("UserBirth", json.getString("StrBirth"));
									_sp.savePreferences("UserEmail", json.getString("StrEmail"));
									_sp.savePreferences("UserName", json.getString("StrName"));
									_sp.savePreferences("UserNickName", json.getString("UserNickname"));
									_sp.savePreferences("UserHeight", json.getString("Height"));
									_sp.savePreferences("UserAge", json.getString("Age"));
									_sp.savePreferences("UserGender", json.getString("Gender"));

                                    String istempPW = json.getString("IsTempPWD");

                                    // With IsTempPWD "1" the reset dialog opens, this activity
                                    // stays, and the three login keys below are not written.
                                    if (istempPW.equals("1")) {
										DialogPwdReset dialog = new DialogPwdReset(mActivity,mContext, b);
										dialog.show();
                                    } else {

                                        // These keys are written only on a normal login.
                                        _sp.savePreferences("inlabHpNum", _phoneNumber);
                                        _sp.savePreferences("inlabPwd", _password);
                                        _sp.savePreferences("inlabUid", json.getString("UID"));

                                        // 변수 및 화면 초기화
                                        VIEW_STATE = VIEW_STATE_PHONE;
                                        // finish is called before MainActivity starts, so this
                                        // screen is gone when the user navigates back.
                                        finish(); // signin 종료

                                        Intent i = new Intent(getApplication(), MainActivity.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(i);
                                    }

								} else {
									CommonFc.noticeAlert(mContext, getString(R.string.login_alert_userpwd_wrong));
									tv_input_pwd.setText("");
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
							CommonFc.noticeAlert(mContext, getString(R.string.login_alert_login_fail));
						}

					} else {

						AlertDialog dialog = new AlertDialog.Builder(mContext).setCancelable(false)
								.setMessage(getString(R.string.common_network_wrong))
								.setPositiveButton(getString(R.string.alert_confirm), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();

						CommonFc.SetAlert(dialog);
					}
					// Runs after every outcome, including caught exceptions, except the early
					// return for a null Result.
					CommonFc.CancelProgress();
				}
			});
		}
	}

	// validate your credentials and Enroll User
	private void validateEnroll() {
		// Get the Phone Number entered
		_phoneNumber = tv_input_phone.getText().toString();
		// The phone is re-read from the field, which already holds the normalized number unless it
		// was edited, and editing resets the step anyway.
		_password = tv_input_pwd.getText().toString();
		_cpassword = tv_input_cpwd.getText().toString();

		if (_phoneNumber.trim().equals("")) {
			AlertDialog.Builder customBuilder = new AlertDialog.Builder(mContext);
			AlertDialog dialog = customBuilder.setCancelable(false).setMessage(getString(R.string.mentInsertHp2))
					.setPositiveButton(getString(R.string.alert_confirm), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();

			CommonFc.SetAlert(dialog);
		} else {
			{
				// For a non-null, non-Korean language the trimmed email must pass validateEmail
				// before any password check runs; Korean and null languages skip this check.
				String lang = NemoPreferManager.getLanguage(this);
				if (null != lang && !lang.equals("ko"))
				{
					if(! validateEmail(tv_input_email.getText().toString().trim()))
					{
						AlertDialog.Builder customBuilder = new AlertDialog.Builder(mContext);
						AlertDialog dialog = customBuilder.setCancelable(false).setMessage(getString(R.string.CheckEmail))
								.setPositiveButton(getString(R.string.alert_confirm), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();

						CommonFc.SetAlert(dialog);
						return;
					}
				}
			}

			// check if a password is entered
			if (_password.trim().equals("")) {
				// Checks run in order: password blank, confirmation blank, then mismatch, and the
				// first failure shows its alert and stops.
				AlertDialog.Builder customBuilder = new AlertDialog.Builder(mContext);
				AlertDialog dialog = customBuilder.setCancelable(false).setMessage(getString(R.string.mentErrPwd))
						.setPositiveButton(getString(R.string.alert_confirm), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();

				CommonFc.SetAlert(dialog);

			} else if (_password.trim().length() < 1) {

				AlertDialog.Builder customBuilder = new AlertDialog.Builder(mContext);
				AlertDialog dialog = customBuilder.setCancelable(false).setMessage(getString(R.string.mentErrPwdLength))
						.setPositiveButton(getString(R.string.alert_confirm), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();

				CommonFc.SetAlert(dialog);

			} else if (_cpassword.trim().equals("")) {

				AlertDialog.Builder customBuilder = new AlertDialog.Builder(mContext);
				AlertDialog dialog = customBuilder.setCancelable(false).setMessage(getString(R.string.mentInsertChkPwd))
						.setPositiveButton(getString(R.string.alert_confirm), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();

				CommonFc.SetAlert(dialog);

			} else if (!_password.equals(_cpassword)) {

				// The comparison is untrimmed, so "abc" and "abc " do not match.
				AlertDialog.Builder customBuilder = new AlertDialog.Builder(mContext);
				AlertDialog dialog = customBuilder.setCancelable(false).setMessage(getString(R.string.mentErrPwdInsame))
						.setPositiveButton(getString(R.string.alert_confirm), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();

				CommonFc.SetAlert(dialog);

			} else { // store data to web

				// The progress shown here is closed inside the nested login callback.
				CommonFc.StartProgress(mContext, mContext.getString(R.string.CommonLoading));

				// The trimmed email field is sent in every locale; when the email section is
				// hidden it carries whatever the field holds.
				JSONObject obj = httpRequest.registerMember(_phoneNumber, _password, tv_input_email.getText().toString().trim());

				String strRegUrl = HttpRequest.makeSetJsonToNewUserData();
				// AQuery 0.25.9 posts a JSON body as an entity given under POST_ENTITY.
				ByteArrayEntity entity = new ByteArrayEntity(obj.toString().getBytes(StandardCharsets.UTF_8));
				entity.setContentType("application/json");
				// This callback ignores its own json and status and always goes on to log in with
				// the same phone and password, so the outcome of registration is judged from the
				// login response.
				aq.ajax(strRegUrl, Collections.singletonMap(AQuery.POST_ENTITY, entity), JSONObject.class, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json, AjaxStatus status) {

						// Handle Login Info
						String _encodedPassword = "0";
						try {
							// _password is read when this callback runs.
							_encodedPassword = URLEncoder.encode(_password, "UTF-8");
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}

						// ############# Set Data for Get Request METHOD #############
						Bundle bundle = new Bundle();
						bundle.putString("i_telhp", _phoneNumber);
						bundle.putString("i_loginpwd", _encodedPassword);
						String strUrl = HttpRequest.makeGetJsonToLoginSystem(bundle);
						
						//////////////////////// android-query 사용해서 처리 ////////////////////////
						aq.ajax(strUrl, JSONObject.class, new AjaxCallback<JSONObject>() {
							@Override
							public void callback(String url, JSONObject json, AjaxStatus status) {
								if (json != null) {
									try {
										String strResult = json.getString("Result");

										// A null Result and any value other than "1" both report
										// registerFailMent and close the progress.
										if (strResult == null) {
											CommonFc.noticeAlert(mContext, getString(R.string.registerFailMent));
											CommonFc.CancelProgress();
											return;
										}
										else if (strResult.equals("1")) { // 성공 시

				
												// Saved before the temporary-password check, as in
												// validateLogin, so a missing key later in the
												// object leaves the earlier values stored.
												_sp.savePreferences("UserBirth", json.getString("StrBirth"));
												_sp.savePreferences("UserEmail", json.getString("StrEmail"));
												_sp.savePreferences("UserName", json.getString("StrName"));
												_sp.savePreferences("UserNickName", json.getString("UserNickname"));
												_sp.savePreferences("UserHeight", json.getString("Height"));
												_sp.savePreferences("UserAge", json.getString("Age"));
												_sp.savePreferences("UserGender", json.getString("Gender"));
		
												// get UID
												Bundle b = new Bundle();
												b.putString("userId", _phoneNumber);
												b.putString("userPwd", _phoneNumber); // 전화번호
												b.putString("userUID", json.getString("UID")); // 유저정보 UID


												String istempPW = json.getString("IsTempPWD");
												// A temporary password opens the reset dialog;
												// otherwise the login keys are saved, this activity
												// finishes and MainActivity starts.
												if (istempPW.equals("1")) {
													DialogPwdReset dialog = new DialogPwdReset(mActivity,mContext, b);
													dialog.show();
													} 
												else {

		                                        _sp.savePreferences("inlabHpNum", _phoneNumber);
		                                        _sp.savePreferences("inlabPwd", _password);
		                                        _sp.savePreferences("inlabUid", json.getString("UID"));
		                                        
		                                        
		                                        // 변수 및 화면 초기화
		                                        VIEW_STATE = VIEW_STATE_PHONE;
		                                      
		                                        finish(); //signin 종료
		                                        
		                                    	Intent i = new Intent(getApplication(), MainActivity.class);
		                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                                        startActivity(i);
		                                       
												}
					
										} else {
											CommonFc.noticeAlert(mContext, getString(R.string.registerFailMent));
											CommonFc.CancelProgress();
										}

									} catch (Exception e) {
										e.printStackTrace();
										CommonFc.noticeAlert(mContext, getString(R.string.registerFailMent));
									}

								} else {

									// The dialog's confirm button also closes the progress, which
									// the call after this branch has already done.
									AlertDialog dialog = new AlertDialog.Builder(mContext).setCancelable(false)
											.setMessage(getString(R.string.common_network_wrong))
											.setPositiveButton(getString(R.string.alert_confirm), new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
													CommonFc.CancelProgress();
												}
											}).show();

									CommonFc.SetAlert(dialog);
								}
								CommonFc.CancelProgress();
							}
						});
					}
				});
			}
		}
	}

	/**
	 * Shows a short toast centred on screen; validateLogin uses it for the password-length
	 * message.
	 */
	public void makeToast(String ment) {
		Toast t = Toast.makeText(getApplicationContext(), ment, Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}

	public void log(String msg) {
		Log.d(">>>", msg);
	}

	/**
	 * Lets other code put a new password into the field and rerun validateLogin, which sends the
	 * _phoneNumber from the phone step, so it only makes sense after that step has run.
	 */
	public void login(final String newPassword) {
		tv_input_pwd.setText(newPassword);
		validateLogin();
	}


	private void showPopupCanNotFindPasswordByNoEmail()
	{
		// 메시지 정의
		String msg = getString(R.string.login_no_email_for_find_password);

		// "cn" and "tw" share one address; "ko" and "en" have theirs; a null or any other language
		// leaves mail empty.
		String lang = NemoPreferManager.getLanguage(this);
		String mail="";
		if(null != lang)
		{
			if ("cn".equals(lang) || "tw".equals(lang) )
			{
				mail = "help-cn@support.example";
			}
			else if ("ja".equals(lang) )
			{
				mail = "help-jp@support.example";
			}
			else if ("ko".equals(lang) )
			{
				mail = "help@support.example";
			}
			else if ("en".equals(lang) )
			{
				mail = "help@support.example";
			}
		}

		// A final copy is needed because mail is reassigned above and the anonymous listener can
		// only capture an effectively final variable.
		final String MAIL=mail;
		// The trailing newline leaves a blank line below the link, and all three spans cover it as
		// well.
		SpannableString spanMail = new SpannableString(mail + "\n");

		spanMail.setSpan(new UnderlineSpan(), 0, spanMail.length(), 0);   // set Underline
		spanMail.setSpan(new StyleSpan(Typeface.BOLD), 0, spanMail.length(), 0);
		spanMail.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanMail.length(), 0);

		TextView mailBtn = new TextView(this);
		mailBtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mailBtn.setText(spanMail);
		mailBtn.setClickable(true);
		mailBtn.setGravity(Gravity.CENTER);
		mailBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// ACTION_SENDTO with a mailto URI asks an email app to open a message addressed to
				// MAIL.
				String email = "mailto:" + MAIL;
				Uri uri = Uri.parse(email);
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				startActivity(intent);
			}
		});

		// 다이얼로그 생성
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setCancelable(false)
				.setMessage(msg)
				.setView(mailBtn)
				.setPositiveButton(R.string.alert_confirm, null)
				.create()
				;
		// The confirm button has a null listener, so it only closes the dialog.
		dialog.show();
	}

	// 이메일 입력 체크
	private boolean validateEmail(String email) {

		if (email == null)
			return false;

		// The pattern is compiled again on every call.
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(email);
		return m.matches();
	}

}
