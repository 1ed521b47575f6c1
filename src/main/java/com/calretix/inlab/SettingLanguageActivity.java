/*
 * Shows four language choices, marks the stored one, and saves a new choice. SetData clears all
 * marks and highlights the option matching the stored code. Tapping an option highlights only it,
 * records its code and swaps the back button for the save button. Saving stores the code and calls
 * CommonFc.SetResources; confirming the dialog returns an exit result to the caller before
 * closing.
 */
package com.calretix.inlab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvorio.common.CommonFc;
import com.calvorio.common.NemoPreferManager;

public class SettingLanguageActivity extends Activity implements View.OnClickListener {
	Activity mActivity;

	ImageButton btnBackHome;
	ImageButton btnSetPush;
	Button btnSave;

	private TextView tvKorean;
	private TextView tvEnglish;
	private TextView tvChinese;
	private TextView tvJapanese;

	private String strLanguage = "";

	/**
	 * Set only when a language option is tapped, to ko, en, cn or ja.
	 */
	private String m_strSelectedLang;

	protected void onCreate(Bundle savedInstanceState) {

		mActivity = this;

		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_language_activity);

		initialize();
		SetData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void SetData(){

		SetAllLang(false);

		strLanguage = NemoPreferManager.getLanguage(this);
		// Both cn and tw highlight the Chinese option, and a null or any unlisted code falls back
		// to English.
		if(strLanguage != null && strLanguage.equals("ko")){
			SetSelectedLang(tvKorean, true);
		}else if(strLanguage != null && (strLanguage.equals("cn") || strLanguage.equals("tw"))){
			SetSelectedLang(tvChinese, true);
		}else if(strLanguage != null && strLanguage.equals("ja")){
			SetSelectedLang(tvJapanese, true);
		}else{
			SetSelectedLang(tvEnglish, true);
		}
	}


	private void SetAllLang(boolean bSet){
		SetSelectedLang(tvKorean, bSet);
		SetSelectedLang(tvEnglish, bSet);
		SetSelectedLang(tvChinese, bSet);
		SetSelectedLang(tvJapanese, bSet);
	}

	/**
	 * Selection is shown both through the view's selected state and a bold typeface; unselecting
	 * restores normal weight.
	 */
	private void SetSelectedLang(TextView tvTemp, boolean bSet){
		if(bSet)
		{
			tvTemp.setSelected(true);
			tvTemp.setTypeface(null,Typeface.BOLD);
		}
		else
		{
			tvTemp.setSelected(false);
			tvTemp.setTypeface(null,Typeface.NORMAL);
		}
	}

	private void initialize(){
		
		btnBackHome = (ImageButton)findViewById(R.id.btn_close);
		btnBackHome.setOnClickListener(this);

		tvKorean = (TextView)findViewById(R.id.tvKorean);
		tvKorean.setOnClickListener(this);

		tvEnglish = (TextView)findViewById(R.id.tvEnglish);
		tvEnglish.setOnClickListener(this);

		tvChinese = (TextView)findViewById(R.id.tvChinese);
		tvChinese.setOnClickListener(this);

		tvJapanese = (TextView)findViewById(R.id.tvJapanese);
		tvJapanese.setOnClickListener(this);

		btnSave = (Button)findViewById(R.id.btnSave);

	}

	@Override
	public void finish() {
		super.finish();
	}


	private void selectLang(View v){
		TextView tvTemp = (TextView)findViewById(v.getId());

		// All options are cleared first so only the tapped one stays highlighted, and the back
		// button is hidden while save is shown.
		SetAllLang(false);
		SetSelectedLang(tvTemp, true);
		btnSave.setVisibility(View.VISIBLE);
		btnBackHome.setVisibility(View.INVISIBLE);
	}


	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_close:
				finish();
				break;
			case R.id.btnSave:

				NemoPreferManager.setLanguage(this, m_strSelectedLang);

				CommonFc.SetResources(this);

				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setMessage(getString(R.string.settingsSaveMent));
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getText(R.string.alert_confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Returns result code CommonFc.REQUEST_CODE_EXIT with Exit set to true to
						// the activity that started this one, only after the user confirms the
						// dialog.
						Intent result = new Intent();
						result.putExtra("Exit", true);
						setResult(CommonFc.REQUEST_CODE_EXIT, result);
						finish();
					}
				});
				alertDialog.show();
				CommonFc.SetAlert(alertDialog);
				break;

			case R.id.tvKorean:
				selectLang(v);
				m_strSelectedLang = "ko";
				break;
			case R.id.tvEnglish:
				selectLang(v);
				m_strSelectedLang = "en";
				break;
			case R.id.tvChinese:
				selectLang(v);
				// Chinese is always saved as cn, even when the stored code was tw.
				m_strSelectedLang = "cn";
				break;
			case R.id.tvJapanese:
				selectLang(v);
				m_strSelectedLang = "ja";
				break;
		}
	}
}
