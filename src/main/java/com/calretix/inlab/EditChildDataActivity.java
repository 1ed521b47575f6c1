/*
 * Edits one child's stored measurement record. onCreate fills the form from the extras, draws the
 * stored photo and loads the member's other children for the duplicate-name check. The photo
 * button starts a camera capture or a gallery pick, which crops into a temp file kept in mUri;
 * onActivityResult shows the picture rounded and sets isChangePhoto. Submit runs sendChildInfo,
 * which validates the form and fills name, height, weight and measuredate2, and only on "Done"
 * does a posted runnable send the update through AQuery. When the server answers RESULT "1", the
 * callback moves the picture, photo folder and serialized list to the new name and date key, and
 * makeUserDataSave rewrites the list, appending the new entry while isChangePhoto is set.
 */
package com.calretix.inlab;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.calvorio.common.CommonFc;
import com.calvorio.common.NemoPreferManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits one child's record passed in through the extras Name, Birth, Datetimes, Gender, Height and
 * Weight. On a successful server update it moves the local photo to
 * <external>/calvorio/<inlabUid>/<name>/<date>.png and the serialized list to <app
 * dir>/<inlabUid>/<name>.txt. The date key is the measure datetime with spaces and colons removed.
 */
public class EditChildDataActivity extends RootActivity implements View.OnClickListener {

	/**
	 * Bound to this activity. It sends the update request and looks up the dialog button text
	 * inside the callbacks.
	 */
	AQuery aq;
	/**
	 * The activity itself, kept so the anonymous callbacks can build AlertDialogs without
	 * qualifying the outer class.
	 */
	Context context;

	private Button btn_submit;


	/**
	 * One row per child from jsonParsing, with the columns in jsonkeyArray order, so column 0 is
	 * the name. After LoadChildListThread it holds only children whose name differs from the
	 * original one.
	 */
	private String[][] cInfo;

	/**
	 * Height and weight text copied from the fields by sendChildInfo. The submit runnable swaps an
	 * empty value for the one passed in.
	 */
	private String height;
	private String weight;
	/**
	 * First holds the child-list JSON that jsonParsing reads, then is overwritten with the update
	 * request URL on submit.
	 */
	private String list;
	/**
	 * Set when a picked image file decodes and is shown. The success callback then deletes the old
	 * date's picture, and makeUserDataSave appends the new entry only while it is true and clears
	 * it afterwards.
	 */
	private boolean isChangePhoto;
	/**
	 * The edited name, set by sendChildInfo. The file moves and makeUserDataSave use it as the new
	 * name.
	 */
	private String name;
	private String date;
	/**
	 * The datetime sent as the new measure time. It equals strMeasureDate when the date field
	 * still matches its first ten characters; otherwise it is the field text, a space and the
	 * current HH:mm:ss.
	 */
	private String measuredate2;
	/**
	 * While true, sendChildInfo skips the duplicate-name loop. Only a non-empty child list parsed
	 * by LoadChildListThread sets it false.
	 */
	private boolean noChild = true;
	/**
	 * The birth date digits with the dashes removed, stored when validation reaches "Done".
	 */
	private char[] birth;
	/**
	 * JSON keys read from each child object, in the column order of cInfo.
	 */
	private String[] jsonkeyArray = { "CHILD_NAME", "CHILD_BIRTH",
			"CHILD_AGE", "CHILD_HEIGHT", "CHILD_WEIGHT", "MASURE_DATE" };
	/**
	 * State shared by both date TextWatchers: 0 allows a dash after the year, 4 allows a dash
	 * after the month, and 6 blocks both.
	 */
	private int nowCursor = 0;


	/********** 아래 정보를 넘겨 받음 **********/
	private String strName, strBirth, strHeight, strWeight, strMeasureDate,
			strGender;

	/**
	 * Member key sent with the child-list and update requests, read from the "inlabHpNum"
	 * preference.
	 */
	private String _phoneNumber = "";
	/**
	 * "M" or "F". It starts from the Gender extra and changes with the gender buttons.
	 */
	private String _gender = "";

	/**
	 * Used for the gallery pick and also for the crop started after a camera shot, so both results
	 * arrive in the same onActivityResult case.
	 */
	private static final int REQ_CODE_PICK_IMAGE = 100;
	/**
	 * Camera capture. Its result only finds the new image and starts the crop.
	 */
	private static final int REQ_CODE_PICK_CAMERA = 101;
	private static final int RESULT_LOAD_IMAGE = 100;

	/** a bit special for our selected pic **/
	private ImageView iv_photo;

	/**
	 * Their selected states mirror _gender; onCreate and onClick set one true and the other false.
	 */
	private Button btn_man, btn_woman;

	/** the customized user choice display textView **/
	private EditText tv_birth_date;
	private EditText tv_height;
	private EditText tv_weight;
	private EditText tv_measure_date;
	private EditText tv_name;

	/** the imageButtons for browsing **/
	private ImageButton btn_photo;
	/**
	 * Each applies plusFloatValue or minusFloatValue only when validateFloatValue accepts the
	 * current text; otherwise a toast is shown.
	 */
	private ImageButton btn_height_down, btn_height_up, btn_weight_down,
			btn_weight_up;
	private CheckBox cbMale;
	private CheckBox cbFemale;
	
	/**
	 * The confirmation dialog shown by deleteChild. Its dismiss listener reads the flag field.
	 */
	private CustomDialogActivity mCustomDialog;

	/**
	 * Image location shared by the pickers, onActivityResult and submit. Starting a pick sets it
	 * to a fresh temp file, the camera case points it at the crop output, and submit moves the
	 * file it names when non-null. The close button counts any non-null value as a change.
	 */
	private Uri mUri;
	private Bitmap mPhoto = null;

	/**
	 * setContentView runs before the findViewById calls. The extras and the preference key must be
	 * read before getChildImg, which builds the photo path from strName and strMeasureDate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Permits every operation on this thread. LoadChildListThread is posted to a Handler on
		// this main thread and calls the child-list request there.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy =
			new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		aq = new AQuery(this);
		context = this;
		isChangePhoto = false;
		setContentView(R.layout.edit_child_data_activity);

		Intent intent = getIntent();
		strName = intent.getStringExtra("Name");
		strBirth = intent.getStringExtra("Birth");
		strMeasureDate = intent.getStringExtra("Datetimes");
		strGender = intent.getStringExtra("Gender");
		strHeight = intent.getStringExtra("Height");
		strWeight = intent.getStringExtra("Weight");

		// _sp is the preference store that every inlabHpNum, inlabUid and calvorio_mea_ key in
		// this class is read from and written to.
		_phoneNumber = _sp.getPreferences("inlabHpNum");
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		

		btn_photo = (ImageButton) findViewById(R.id.btn_photo);

		tv_name = (EditText) findViewById(R.id.tv_name);
		// Caps the name length as it is typed: 25 characters for cn and tw, 5 for ko, 12 for any
		// other language or a null one. sendChildInfo checks its own limits again on submit.
		int textlength = 5;
		String lang = NemoPreferManager.getLanguage(this);
		if (lang != null && ( lang.equals("cn") || lang.equals("tw") )) {
			textlength = 25;
		} else if (lang != null && lang.equals("ko")) {
			textlength = 5;
		} else {
			textlength = 12;
		}
		
		// setFilters replaces the whole filter array, so this length cap is the only input filter
		// on the name field.
		InputFilter[] FilterArray = new InputFilter[1]; 
		FilterArray[0] = new InputFilter.LengthFilter(textlength); 
		tv_name.setFilters(FilterArray); 

		btn_man = (Button) findViewById(R.id.btn_man);
		btn_woman = (Button) findViewById(R.id.btn_woman);

		tv_birth_date = (EditText) findViewById(R.id.tv_birth_date);
		tv_measure_date = (EditText) findViewById(R.id.tv_measure_date);
		tv_height = (EditText) findViewById(R.id.tv_height);
		tv_weight = (EditText) findViewById(R.id.tv_weight);

		btn_height_down = (ImageButton) findViewById(R.id.btn_height_down);
		btn_height_up = (ImageButton) findViewById(R.id.btn_height_up);
		btn_weight_down = (ImageButton) findViewById(R.id.btn_weight_down);
		btn_weight_up = (ImageButton) findViewById(R.id.btn_weight_up);
		
		btn_submit = (Button) findViewById(R.id.btn_submit);

		btn_photo.setOnClickListener(this);
		btn_man.setOnClickListener(this);
		btn_woman.setOnClickListener(this);
		btn_height_down.setOnClickListener(this);
		btn_height_up.setOnClickListener(this);
		btn_weight_down.setOnClickListener(this);
		btn_weight_up.setOnClickListener(this);
		
		btn_submit.setOnClickListener(this);

		tv_name.setText(strName);

		// The Gender extra must be non-null. Any value other than "M" selects the woman button and
		// stores "F".
		if (strGender.equals("M")) {
			btn_man.setSelected(true);
			btn_woman.setSelected(false);
			_gender = "M";
		} else {
			btn_woman.setSelected(true);
			btn_man.setSelected(false);
			_gender = "F";
		}

		// The Birth and Datetimes extras must be at least ten characters long; only the yyyy-MM-dd
		// prefix goes into the fields.
		tv_birth_date.setText(strBirth.substring(0, 10));
		tv_birth_date.setHint("2013-01-23");
		tv_measure_date.setText(strMeasureDate.substring(0, 10));

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
		Date currentTime = new Date();
		String mTime = sdf.format(currentTime);

		tv_height.setText(strHeight);
		tv_weight.setText(strWeight);

		// Reads the picture under the original name and datetime, before any edit can change them.
		getChildImg();
		// Posted, so the list loads after onCreate returns. Until then noChild stays true and a
		// submit skips the duplicate check.
		new Handler().post(new LoadChildListThread());

		

		// Inserts the dashes while a date is typed. beforeTextChanged resets the state from the
		// old length: 4 gives 0 and 7 gives 4. Typing the fourth digit yields "yyyy-" with the
		// cursor at 5, and the second month digit yields "yyyy-MM-" with the cursor at 8.
		tv_birth_date.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// setText re-enters both callbacks, and the nested beforeTextChanged sees the old
				// length and resets nowCursor. The assignment after setText is therefore the one
				// that stays. Backspacing from length 5 to 4 leaves nowCursor at 4, so no dash is
				// added back.
				if (s.length() == 4 && nowCursor == 0) {
					String text = tv_birth_date.getText().toString();
					tv_birth_date.setText(text + "-");
					Selection.setSelection(tv_birth_date.getText(), 5);
					nowCursor = 4;
				} else {
					if (s.length() == 7 && nowCursor == 4) {
						String text = tv_birth_date.getText().toString();
						tv_birth_date.setText(text + "-");
						Selection.setSelection(tv_birth_date.getText(), 8);
						nowCursor = 6;
					}
				}

			}

			// Runs before the edit with the old text. When the old text was seven characters long,
			// the month has just been completed.
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				// 년까지 입력후 월 입력시
				if (s.length() == 7) {
					nowCursor = 4;
				} else if (s.length() == 4) {
					nowCursor = 0;
				}
			}

			public void afterTextChanged(Editable s) {

			}
		});

		// Same dash logic for the measure date. It shares nowCursor with the birth field, so
		// switching fields in the middle of a date carries the state across.
		tv_measure_date.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 4 && nowCursor == 0) {
					String text = tv_measure_date.getText().toString();
					tv_measure_date.setText(text + "-");
					Selection.setSelection(tv_measure_date.getText(), 5);
					nowCursor = 4;
				} else {
					if (s.length() == 7 && nowCursor == 4) {
						String text = tv_measure_date.getText().toString();
						tv_measure_date.setText(text + "-");
						Selection.setSelection(tv_measure_date.getText(), 8);
						nowCursor = 6;
					}
				}

			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				// 년까지 입력후 월 입력시
				if (s.length() == 7) {
					nowCursor = 4;
				} else if (s.length() == 4) {
					nowCursor = 0;
				}
			}

			public void afterTextChanged(Editable s) {
			}
		});
		
		// A View keeps a single OnClickListener, so this listener replaces the one set on the same
		// button earlier, and onClick(View) never receives submit clicks.
		Button btn_submit = (Button)findViewById(R.id.btn_submit);
		
		btn_submit.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Besides validating, this call copies name, height, weight and measuredate2 from
				// the fields. The runnable below depends on those values.
				String info = sendChildInfo();
				if( info.equals("Done") ) {	
					
					// Runs after this click handler returns, on the main thread.
					new Handler().post(new Runnable() {
						public void run() { // 완료했을경우
							try {
								// Validation rejects an empty height but accepts an empty weight,
								// so in practice the weight fallback to the value passed in is
								// what applies.
								if (height.equals(""))
									height = strHeight;

								if (weight.equals(""))
									weight = strWeight;
								
								// The original name and datetime pick the record on the server;
								// the remaining arguments carry the new values.
								list = HttpRequest.GetJsonToChildDataManageUpdate( _phoneNumber, strName, strMeasureDate, height,
										weight, tv_birth_date.getText().toString(), measuredate2, name, _gender );

								// aq.ajax returns at once. The temp-image rename and the
								// preference write after this call run before the callback does.
								aq.ajax(list, JSONArray.class, new AjaxCallback<JSONArray>(){
									@Override
									public void callback(String url, JSONArray json, AjaxStatus status)
									{
										System.out.println(json);
										if (json != null) {
											try {
												// The reply must be an array whose first object has
												// RESULT. "1" means success and any other value
												// shows the failure dialog. A JSONException is
												// printed and no dialog appears.
												JSONObject jsonObj = json.getJSONObject(0);
												String result = jsonObj.getString("RESULT");
												if( result.equals("1") ) {
													
													// Removes <original date key>.png from the original
													// name's folder before the new picture is moved in.
													if (isChangePhoto) {
														deleteOneFile(strName, strMeasureDate.replace(" ", "").replace(":", ""));
													}
														
													// Makes sure <external>/calvorio/<uid>/<original
													// name>/ exists, since the picture is renamed into
													// it before the folder takes the new name.
													File newDir3 = new File(Environment
														.getExternalStorageDirectory()
														.toString()
														+ "/calvorio/"
														+ _sp.getPreferences("inlabUid")
														+ "/" + strName + "/");

													if (!newDir3.exists()) {
														System.out.println( "폴더 없음" );
														newDir3.mkdirs(); 
													} else {
														System.out.println( "폴더 있음" );
													}
														
													// Builds the date key. A value built by
													// sendChildInfo, "<yyyy-MM-dd> <HH:mm:ss>", becomes
													// "<yyyy-MM-dd><HHmmss>", and the dashes stay.
													String tdate = measuredate2.replace(" ", "");
													tdate = tdate.replace(":", "");
													
													/***** 사진 저장하기 *****/
													UserData data = new UserData();
													// The entry carries the new date key and a photo
													// path. makeUserDataSave appends it to the list only
													// while isChangePhoto is set.
													data.setDate(tdate);
													// Both branches below do the same work. The picked
													// image goes into the original name's folder as <new
													// date>.png, then the folder is renamed to the new
													// name. A renamed child's records move to the new name
													// first, as without a photo.
													if (mUri != null) {
														File dataTxt = getDir( getApplicationContext() .getPackageName(), Context.MODE_PRIVATE);
														if (!strName.equals(name))
															new File( dataTxt.getPath() + "/" + _sp.getPreferences("inlabUid") + "/" + strName + ".txt").renameTo(new File( dataTxt.getPath() + "/" + _sp.getPreferences("inlabUid") + "/" + name + ".txt"));
														// Whether the date changed only affects tdate, which
														// is already derived from measuredate2, so the two
														// branches differ in nothing else.
														if (measuredate2.equals(strMeasureDate)) {													
															File tempName = new File(mUri.getPath());
															/* 파일 이름 변경하기 */
															File newDir = new File(Environment.getExternalStorageDirectory() .toString() + "/calvorio/" + _sp.getPreferences("inlabUid") + "/" + strName);
															File newDirName = new File(Environment.getExternalStorageDirectory() .toString() + "/calvorio/" + _sp.getPreferences("inlabUid") + "/" + name);
															File newName = new File(newDir, tdate + ".png");
															// 파일이 있고 파일에 이미지가 있으면
															if( tempName.exists() && (tempName.length() > 0) ) {
																// 이름 변경시 실패하면
																if( !tempName.renameTo(newName) ) {
																	// renameTo can fail, for example across file
																	// systems. The fallback then copies the file and
																	// deletes the source once it is copied.
																	if( copyFile( tempName, newName.getPath() ) )
																		tempName.delete();
																}
															}														
															// The rename happens after the picture is in the
															// folder, so the picture moves with it under the new
															// name.
															if( newDir.exists() && (newDir.length() > 0) ) {
																newDir.renameTo(newDirName);
															}															
															// 이미지 파일 확인
															if( newName.exists() && (newName.length() > 0) ) {
																Log.d(">>>", "이미지 저장 성공");
															}

															data.setPhoto(newName.getPath());
															// Reads <name>.txt, moves entries keyed by the old
															// datetime to the new key, adds data if the photo
															// changed, and writes the list back.
															makeUserDataSave(data, name);
														} else {

															File tempName = new File(mUri.getPath());

															/* 파일 이름 변경하기 */
															File newDir = new File(Environment.getExternalStorageDirectory() .toString() + "/calvorio/" + _sp.getPreferences("inlabUid") + "/" + strName);
															File newDirName = new File(Environment.getExternalStorageDirectory() .toString() + "/calvorio/" + _sp.getPreferences("inlabUid") + "/" + name);
															File newName = new File(newDir, tdate + ".png");
															// 파일이 있고 파일에 이미지가 있으면
															if( tempName.exists() && (tempName.length() > 0) ) {
																// 이름 변경시 실패하면
																if( !tempName.renameTo(newName) ) {
																	if( copyFile( tempName, newName.getPath() ) )
																		tempName.delete();
																}
															}														
															if( newDir.exists() && (newDir.length() > 0) ) {
																newDir.renameTo(newDirName);
															}															
															// 이미지 파일 확인
															if( newName.exists() && (newName.length() > 0) ) {
																Log.d(">>>", "이미지 저장 성공");
															}

															data.setPhoto(newName.getPath());
															makeUserDataSave(data, name);
														}		
															
													} else {
														// No new picture was picked, so the saved entry
														// carries no photo path. The branches below only
														// rename existing files.
														data.setPhoto("");

														// With both changed, the text list and the folder
														// take the new name first. The old-date picture is
														// then looked up inside the renamed folder, renamed
														// to the new date key, and the list is re-keyed.
														if (!strName.equals(name) && !strMeasureDate.equals(measuredate2)) {
															// 이름과 측정일시가 모두 바뀐 경우
															File dataTxt = getDir( getApplicationContext() .getPackageName(), Context.MODE_PRIVATE);

															File beforeTxtName = new File( dataTxt.getPath() + "/" + _sp.getPreferences("inlabUid") + "/" + strName + ".txt");
															File newTxtName = new File( dataTxt.getPath() + "/" + _sp.getPreferences("inlabUid") + "/" + name + ".txt");

															if (beforeTxtName.exists() && (beforeTxtName.length() > 0) ) {
															    beforeTxtName.renameTo(newTxtName);
															}

															File newDir = new File( Environment .getExternalStorageDirectory() .toString() + "/calvorio/" + _sp.getPreferences("inlabUid") + "/" + strName);
															
															File newDirName = new File( Environment .getExternalStorageDirectory() .toString() + "/calvorio/" + _sp.getPreferences("inlabUid") + "/" + name);

															if (newDir.exists() && (newDir.length() > 0) ) {
															    newDir.renameTo(newDirName);
															}
															
															/* 파일이름 참조 */
															tdate = strMeasureDate.replace(" ", "");
															tdate = tdate.replace(":", "");
															
															File Name = new File(newDirName, tdate + ".png");
															
															tdate = measuredate2.replace(" ", "");
															tdate = tdate.replace(":", "");
															File newName = new File(newDirName, tdate + ".png");
			
															// 파일이 있고 파일에 이미지가 있으면
															if( Name.exists() && (Name.length() > 0) ) {
															    Name.renameTo(newName);
															}

															makeUserDataSave(data, name);
			
														} else if (!strName.equals(name)) {
															// 이름만 바뀐 경우
															File dataTxt = getDir( getApplicationContext() .getPackageName(), Context.MODE_PRIVATE );
				
															// With only the name changed, the date keys stay
															// valid. Renaming the list file and the photo folder
															// is enough, and makeUserDataSave is not called.
															File beforeTxtName = new File( dataTxt.getPath() + "/" + _sp.getPreferences("inlabUid") + "/" + strName + ".txt" );
															File newTxtName = new File( dataTxt.getPath() + "/" + _sp.getPreferences("inlabUid") + "/" + name + ".txt" );
				
															if( beforeTxtName.exists() && (beforeTxtName.length() > 0) ) {
																beforeTxtName.renameTo(newTxtName);
															}
				
															File newDir = new File( Environment .getExternalStorageDirectory() .toString() + "/calvorio/" + _sp.getPreferences("inlabUid") + "/" + strName );
															File newDirName = new File( Environment .getExternalStorageDirectory() .toString() + "/calvorio/" + _sp.getPreferences("inlabUid") + "/" + name);
				
															if( newDir.exists() && (newDir.length() > 0) ) {
																newDir.renameTo(newDirName);
															}													
														} else if (!strMeasureDate.equals(measuredate2)) {
															// 측정일시만 바뀐 경우
															makeUserDataSave(data, name);
		
															// With only the date changed, the list was re-keyed
															// just above. The picture in the unchanged folder is
															// renamed from the old key to the new key.
															File newDirName = new File( Environment .getExternalStorageDirectory() .toString() + "/calvorio/" + _sp.getPreferences("inlabUid") + "/" + name);
															
															String udate = strMeasureDate.replace(" ", "");
															udate = udate.replace(":", "");													
															File Name = new File(newDirName, udate + ".png");
															
															tdate = measuredate2.replace(" ", "");
															tdate = tdate.replace(":", "");
															File newName = new File(newDirName, tdate + ".png");
											
															// 파일이 있고 파일에 이미지가 있으면
															if( Name.exists() && (Name.length() > 0) ) {
															    Name.renameTo(newName);
															}																
														}											
													}														
			
													/***** 성공시 알림창 *****/
		
													AlertDialog.Builder customBuilder = new AlertDialog.Builder(context);
													
													// SetAlert receives the dialog returned by show().
													// Confirming finishes the activity, and the success,
													// failure and network dialogs all end the same way.
													CommonFc.SetAlert(
															customBuilder
															.setCancelable(false)
															.setMessage( context.getString(R.string.child_data_success) )
															.setPositiveButton(
																	aq.getContext().getString(R.string.alert_confirm),
																	new DialogInterface.OnClickListener() {
																		public void onClick(DialogInterface dialog, int which) {
																			EditChildDataActivity.this.finish();
																		}
																	}).show()
													);
					
												} else { // 실패시 알림창

													AlertDialog.Builder customBuilder = new AlertDialog.Builder(context);
													CommonFc.SetAlert(
															customBuilder
															.setCancelable(false) 
															.setMessage(context.getString( R.string.child_data_fail ))
																	.setPositiveButton(
																		aq.getContext().getString(R.string.alert_confirm),
																		new DialogInterface.OnClickListener() {
																			public void onClick(DialogInterface dialog, int which) {
																				EditChildDataActivity.this.finish();
																			}
																		}).show()
													);
													
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										} else {
											//인터넷 오류시
											Log.d("json", String.valueOf(status.getError()));
											// AQuery hands over a null array when the request or
											// the parse fails. The error code is logged and the
											// dialog also finishes the activity.
											AlertDialog.Builder customBuilder = new AlertDialog.Builder(context);
											CommonFc.SetAlert(
													customBuilder
													.setCancelable(false)
													.setMessage(context.getString(R.string.common_network_wrong))
															.setPositiveButton(
																	aq.getContext().getString(R.string.alert_confirm),
																	new DialogInterface.OnClickListener() {
																		public void onClick(DialogInterface dialog, int which) {
																			EditChildDataActivity.this.finish();
																		}
																	}).show()
											);
										}
									}});
								
								// 임시 이미지를 자식 이름의 이미지로 변경
								String spName = "calvorio_" + name;
								
								// Moves <external>/calvorio/<uid>/calvorio_temp.png, when present
								// and non-empty, to calvorio_<name>.png in the same folder.
								File newDir = new File( Environment.getExternalStorageDirectory() .toString() + "/calvorio/" + _sp.getPreferences("inlabUid") + "/" );
								File newName = new File(newDir, spName + ".png"); 
								
								File orgDir = new File( Environment.getExternalStorageDirectory() .toString() + "/calvorio/" + _sp.getPreferences("inlabUid") + "/" );
								File orgName = new File(orgDir, "calvorio_temp.png" );
								
								if( orgName.exists() && (orgName.length() > 0) ) {
									orgName.renameTo( newName );
								}							
								
								// deleteChild reads this value as the number of calvorio_<name>
								// images to remove.
								_sp.savePreferences("calvorio_mea_" + name, "1");
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} else {
					// sendChildInfo runs a second time to produce the message. With unchanged
					// fields it returns the same text, and it also recomputes measuredate2. The OK
					// button only dismisses the dialog.
					AlertDialog dialog = new AlertDialog.Builder(EditChildDataActivity.this).setCancelable(false)
							.setMessage(sendChildInfo())
							.setPositiveButton(aq.getContext().getString(R.string.alert_confirm), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {

								}
							}).show();
					CommonFc.SetAlert(dialog);
				}
			}
		});

		
		// Hides the keyboard and clears focus on every field before the values are compared.
		Button btnClose = (Button)findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// 키보드 내리기
				InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(tv_name.getWindowToken(), 0);
				mgr.hideSoftInputFromWindow(tv_height.getWindowToken(), 0);
				mgr.hideSoftInputFromWindow(tv_weight.getWindowToken(), 0);
				mgr.hideSoftInputFromWindow(tv_measure_date.getWindowToken(), 0);
				mgr.hideSoftInputFromWindow(tv_birth_date.getWindowToken(), 0);
				
				tv_name.clearFocus();
				tv_height.clearFocus();
				tv_weight.clearFocus();
				tv_measure_date.clearFocus();
				tv_birth_date.clearFocus();
				
				// Leaves without asking only when no pick was started and each field equals the
				// value passed in. takePhoto and takeAlbum set mUri before the picker opens, so a
				// cancelled pick still counts as a change.
				if ( mUri == null && tv_name.getText().toString().equals(strName) && _gender.equals(strGender) && 
						tv_birth_date.getText().toString().equals(strBirth.substring(0, 10)) && 
						tv_height.getText().toString().equals(strHeight) && 
						tv_weight.getText().toString().equals(strWeight) && 
						tv_measure_date.getText().toString().equals(strMeasureDate.substring(0, 10)) ) {
					finish();
				} else {
					AlertDialog.Builder customBuilder = new AlertDialog.Builder(
					EditChildDataActivity.this);
					AlertDialog dialog = customBuilder
							.setCancelable(false)
							.setMessage(R.string.insert_child_close_view)
							.setNegativeButton(R.string.alert_no,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									})
							.setPositiveButton(R.string.alert_yes,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											finish();
										}
									}).create();
	
					dialog.show();
					CommonFc.SetAlert(dialog);			
				}
				
			}
		});
		
	}

	/**
	 * Both request codes are handled here. A camera result starts the crop, and the crop or
	 * gallery result comes back as REQ_CODE_PICK_IMAGE.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		case REQ_CODE_PICK_CAMERA:

			// The capture intent gets no output file. The newest image is taken as the last row of
			// the MediaStore query, in the order rows were added, and the crop writes into the
			// temp file, so the picture in the gallery stays as it is.
			if (resultCode == RESULT_OK) {
				// 촬영된 최근 사진을 찾아 크롭 화면으로 넘김
				Uri uriImages = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				Cursor cursorImages;
				// 갤러리 이미지 프로젝션 변수
				String[] IMAGE_PROJECTION = { MediaStore.Images.Media.DATA,
						MediaStore.Images.Media._ID };
				try {
					cursorImages = getContentResolver().query(uriImages,
							IMAGE_PROJECTION, null, null, MediaStore.Images.Media._ID);

					// If the query fails or has no rows, mUri keeps the temp uri set by takePhoto,
					// and that becomes the crop source.
					if (cursorImages != null && cursorImages.moveToLast()) {
						mUri = Uri.fromFile( new File(cursorImages.getString(0)) );
						cursorImages.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				// getTempUri deletes and recreates the temp file, so the crop writes into an empty
				// file while the captured image in the gallery stays as it is.
				Uri source = mUri;
				mUri = getTempUri();
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(source, "image/*");

				// Asks the crop for a 300 by 300 square, scaled as needed and written as PNG to
				// mUri. With return-data false, the result is the written file rather than a
				// bitmap in the reply.
				intent.putExtra("crop", "true");
				intent.putExtra("outputX", 300);
				intent.putExtra("outputY", 300);
				intent.putExtra("aspectX", 300);
				intent.putExtra("aspectY", 300);
				intent.putExtra("scale", true);
				intent.putExtra("scaleUpIfNeeded", true);
				intent.putExtra("noFaceDetection", true);
				intent.putExtra("return-data", false);
				intent.putExtra("output", mUri);
				intent.putExtra("max-width", 300);
				intent.putExtra("max-height", 300);
				intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
				startActivityForResult(intent, REQ_CODE_PICK_IMAGE);

			} else {
				// getTempUri also recreates the temp file here, and the toast shows its path.
				Uri u = getTempUri();

				String s = getString(R.string.alert_bring_fail_child_photo)
						+ u.getPath();
				customToastShow(getBaseContext(), s, Toast.LENGTH_LONG);

			}

			break;
		// A gallery pick, or the crop that follows a camera shot.
		case REQ_CODE_PICK_IMAGE:
			/**
			 * 사진첩에서 선택된 사진 처리
			 */
			if (resultCode == EditChildDataActivity.RESULT_OK) {

				// 허니콤 이전 버전
				if (!getAvailableVersion()) {

					// Before API 11 the picker returns a content uri, and getPath resolves it to a
					// file path through the DATA column.
					Uri selectedImageUri = data.getData();
					String picturePath = getPath(selectedImageUri);

					// The preview is sized to the default picture's intrinsic size minus 5 pixels
					// on each axis; a 100 by 100 drawable gives a 95 by 95 preview.
					Drawable d = getResources().getDrawable( R.drawable.img_user_default );
						
					int w = d.getIntrinsicWidth() - 5;
					int h = d.getIntrinsicHeight() - 5;

					File f = new File(picturePath);

					if (f.exists() 
							&& f.length() > 0) {
						Bitmap bm = BitmapFactory.decodeFile(picturePath);
	
						// getRoundedBitmap recycles the resized bitmap it is given, so only the
						// rounded result is used afterwards.
						Bitmap rounded = getRoundedBitmap(getResizedBitmap(bm, h, w));
	
						Drawable drawable = new BitmapDrawable(getResources(), rounded);
	
						iv_photo.setBackgroundDrawable(drawable);
						isChangePhoto = true;
					} else {
	
						String s = getString(R.string.alert_bring_fail_child_photo) + picturePath;
						customToastShow(getBaseContext(), s, Toast.LENGTH_LONG);
						
					}

				} else {

					// 허니콤 이후버전
					if (data != null) {
						if (data.getData() != null) {
							// A returned uri is passed to CommonFc.fileUri along with the current
							// mUri, and the result becomes mUri. Without one, mUri keeps the crop
							// output file.
							mUri = CommonFc.fileUri(this, data.getData(), mUri);
						}

						File f = new File(mUri.getPath());

						if (f != null) { // 사진파일을 선택했을경우
							Log.d(">>>", mUri.getPath() + "____" + f.exists()	+ "__" + f.length());
						}
					} else {
						mUri = getTempUri();
					}

					// The file is decoded only when it exists and is non-empty. An empty temp
					// file, such as a crop that wrote nothing, shows the failure toast.
					String picturePath = mUri.getPath();

					Drawable d = getResources().getDrawable(R.drawable.img_user_default);

					int w = d.getIntrinsicWidth() - 5;
					int h = d.getIntrinsicHeight() - 5;

					File f = new File(picturePath);

					if (f.exists() && f.length() > 0) {
						Bitmap bm = BitmapFactory.decodeFile(picturePath);

						Bitmap rounded = getRoundedBitmap(getResizedBitmap(bm, h, w));
	
						Drawable drawable = new BitmapDrawable(getResources(), rounded);

						iv_photo.setBackground(drawable);
						isChangePhoto = true;
					} else {
						String s = getString(R.string.alert_bring_fail_child_photo) + picturePath;
						customToastShow(getBaseContext(), s, Toast.LENGTH_LONG);
					}
				}
			} else {
				mPhoto = null;
			}
			break;

		}
	}

	/**
	 * Handles the photo, gender and nudge buttons. Submit is handled by its own listener set in
	 * onCreate.
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(btn_photo)) {
			
			// Item 0 takes a photo and item 1 opens the album. Cancel has no listener and only
			// dismisses.
			new AlertDialog.Builder(EditChildDataActivity.this)
			.setItems(
					new String[] { getString(R.string.text_photo), getString( R.string.text_album ) },
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							switch (which) {
							case 0: // 촬영
								takePhoto();
								break;
							case 1: // 갤러리

								takeAlbum();
								break;
							}
						}
					}).setNegativeButton( getString( R.string.text_button_cancel ), null ).show();
			
			
		} else if (v.equals(btn_man)) {
			// Only the stored gender and the button states change here; the value is sent on
			// submit.
			_gender = "M";
			btn_man.setSelected(true);
			btn_woman.setSelected(false);
		} else if (v.equals(btn_woman)) {
			_gender = "F";
			btn_man.setSelected(false);
			btn_woman.setSelected(true);
		} else if (v.equals(btn_height_down)) {
			// The height buttons show the text_popup3 toast and the weight buttons the text_popup4
			// toast when the current value is rejected.
			if( validateFloatValue(tv_height.getText().toString()) )
				tv_height.setText(minusFloatValue(tv_height.getText().toString()));
			else {
				String text = getString(R.string.text_popup3);
				customToastShow(getBaseContext(), text, Toast.LENGTH_SHORT);
			}
		} else if (v.equals(btn_height_up)) {
			if( validateFloatValue(tv_height.getText().toString()) )
				tv_height.setText(plusFloatValue(tv_height.getText().toString()));
			else {
				String text = getString(R.string.text_popup3);
				customToastShow(getBaseContext(), text, Toast.LENGTH_SHORT);
			}
		} else if (v.equals(btn_weight_down)) {
			if( validateFloatValue(tv_weight.getText().toString()) )
				tv_weight.setText(minusFloatValue(tv_weight.getText().toString()));
			else {
				String text = getString(R.string.text_popup4);
				customToastShow(getBaseContext(), text, Toast.LENGTH_SHORT);
			}
		} else if (v.equals(btn_weight_up)) {
			if( validateFloatValue(tv_weight.getText().toString()) )
				tv_weight.setText(plusFloatValue(tv_weight.getText().toString()));
			else {
				String text = getString(R.string.text_popup4);
				customToastShow(getBaseContext(), text, Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * Does nothing when external storage isn't mounted. mUri points at a fresh empty temp file,
	 * and the capture intent names no output, so the result handler looks up the newest gallery
	 * image.
	 */
	private void takePhoto() {
		if (isSdPresent()) {
			mUri = Uri.fromFile(getTempFile());
			Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
			startActivityForResult(intent, REQ_CODE_PICK_CAMERA );
		}

	}

	/**
	 * On API 11 and later the pick carries crop extras that write a 300 by 300 PNG into mUri.
	 * Older versions get a plain chooser without a crop, and the result is read from
	 * data.getData().
	 */
	private void takeAlbum() {
		if (isSdPresent()) {

			mUri = Uri.fromFile(getTempFile());

			// The crop extras here match the ones the camera path sends to the crop activity.
			if (getAvailableVersion()) {
				Intent i = new Intent( Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI );

				i.putExtra("crop", "true");
				i.putExtra("outputX", 300);
				i.putExtra("outputY", 300);
				i.putExtra("aspectX", 300);
				i.putExtra("aspectY", 300);
				i.putExtra("scale", true);
				i.putExtra("max-width", 300);
				i.putExtra("max-height", 300);
				i.putExtra("return-data", true);
				i.putExtra("scaleUpIfNeeded", true);
				i.putExtra("noFaceDetection", true);

				i.putExtra("output", mUri);
				i.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());

				startActivityForResult(i, REQ_CODE_PICK_IMAGE);
			} else {
				// The size extras go along with the intent, but no output uri is given.
				Intent i = new Intent();
				i.putExtra("outputX", 300);
				i.putExtra("outputY", 300);
				i.putExtra("aspectX", 300);
				i.putExtra("aspectY", 300);
				i.putExtra("scale", true);
				i.putExtra("max-width", 300);
				i.putExtra("max-height", 300);
				i.putExtra("return-data", true);
				i.putExtra("scaleUpIfNeeded", true);
				i.putExtra("noFaceDetection", true);
				i.setType("image/*");
				i.setAction(Intent.ACTION_PICK);
				startActivityForResult(Intent.createChooser(i, "Select Picture"), REQ_CODE_PICK_IMAGE);
			}
		}
	}

	
	
	/**
	 * Shows the delete dialog for the current name. Files are removed only when the dialog is
	 * dismissed with flag 0.
	 */
	private void deleteChild() {
	
		mCustomDialog = new CustomDialogActivity(this);

		// 생성한 사용자정의 Dialog 에게 변수로 받은 값을 넘겨준다.
		mCustomDialog.hpnum = _phoneNumber;
		mCustomDialog.name = name;
		mCustomDialog.show();

		mCustomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
		    @Override
		    public void onDismiss(DialogInterface dialog) {
		        // 팝업이 종료될때 호출됩니다.
		        	
		        if ( mCustomDialog.flag == 0 ) {
		        	
		    		// The count saved at submit decides how many files are removed:
		    		// calvorio_<name>.png, then calvorio_<name>1.png and onward up to count−1. A
		    		// missing value counts as 1.
		    		String cnt = _sp.getPreferences("calvorio_mea_" + name);
		    		if ( cnt.equals("") )
		    			cnt = "1";
		    		
		    		// The stored value must be a decimal number; parseInt throws on any other
		    		// text.
		    		int limit = Integer.parseInt(cnt);
		    		
		    		String spName;
					// With a count of 3, this visits calvorio_<name>.png, calvorio_<name>1.png and
					// calvorio_<name>2.png in <external>/calvorio, skipping any that are missing.
					for (int i = 0; i < limit; i++) {
						
						if ( i == 0 )
							spName = "calvorio_" + name;
						else 
							spName = "calvorio_" + name + i;

						File newDir = new File( Environment
								.getExternalStorageDirectory()
								.toString()
								+ "/calvorio" );
						File newName = new File( newDir, spName + ".png");
						
						if( newName.exists() ) {
							newName.delete();
						}
					}
					
					// Empties the count and then removes the key, so a later lookup falls back to
					// 1.
					_sp.savePreferences("calvorio_mea_" + name, "");
					_sp.removePreferences("calvorio_mea_" + name);
		        }
		    }
		});

	}

	/**
	 * Replaces cInfo with one row per array element. A missing key or a non-array list throws to
	 * the caller, and cInfo then keeps the rows created so far.
	 */
	private void jsonParsing() throws Exception {
		JSONArray jArray = new JSONArray(list);
		int jArrayLength = jArray.length();
		cInfo = new String[jArrayLength][6];

		for (int i = 0; i < jArrayLength; i++) {
			
			JSONObject jObject = jArray.getJSONObject(i);
			for (int j = 0; j < 6; j++) {
				cInfo[i][j] = jObject.getString(jsonkeyArray[j]);
			}
			
		}
		
	}

	/**
	 * Checks run in a fixed order and the first failing check returns its message. "Done" comes
	 * back only after every check and the age test pass.
	 */
	private String sendChildInfo() {
		String info = "no";
		name = tv_name.getText().toString();
		height = tv_height.getText().toString();
		weight = tv_weight.getText().toString();
		String gender = _gender;
		String tempB = tv_birth_date.getText().toString();
		String tempC = tv_measure_date.getText().toString();
		// The measure field is read twice, into tempC for the format checks and into date for
		// measuredate2 and the date comparison.
		date = tv_measure_date.getText().toString();

		// 측정일자가 바뀌면 현재 시각을 붙여 새 측정일시를 만듬
		if ( date.equals(strMeasureDate.substring(0, 10))) {
			measuredate2 = strMeasureDate;
		} else {
			SimpleDateFormat sdf2 = new SimpleDateFormat( "HH:mm:ss", Locale.KOREA);
			Date currentTime2 = new Date();
			String mTime2 = sdf2.format(currentTime2);
			measuredate2 = date + " " + mTime2;
		}
		

		// Today's date as a yyyyMMdd integer, the base for the age test below.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
		Date currentTime = new Date();
		String mTime = sdf.format(currentTime);
		int tmpTime = Integer.parseInt(mTime.replace("-", ""));

		// 기존 자식과 이름이 중복될경우 에러
		if (name.length() > 1) {
			// Runs for names of two or more characters, and only once the child list has loaded.
			// The original name was removed from cInfo, so keeping it passes.
			if (noChild != true) {
				for (int i = 0; i < cInfo.length; i++) {
					if (name.equals(cInfo[i][0])) {
						info = getString(R.string.mentInsertNameerr);
						return info;
					}
				}
			}
		}
		// A string that fails to parse leaves the variable at the current time and only prints the
		// error. The length and chkDate checks earlier in the chain reject such strings before the
		// date comparisons are reached.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date temp = new Date();
		Date udate = new Date();
		Date bdate = new Date();
		try {
			temp = format.parse(format.format(temp));
			udate = format.parse(tempB);
			bdate = format.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		String lang = NemoPreferManager.getLanguage(this);
		
		// The name length is rechecked here: over 5 for cn and tw, and over 12 for languages other
		// than cn, tw and ko. For ko only the input filter caps the length.
		if (name.equals("")){
			info = getString(R.string.mentInsertName);
		} else if ( name.length() > 5 && (lang.equals("cn") || lang.equals("tw")) ) {
			info = getString(R.string.mentInsertNameLength);
		} else if ( name.length() > 12 && !(lang.equals("cn") || lang.equals("tw") || lang.equals("ko") ) ) {
			info = getString(R.string.mentInsertNameLength);
		} else if (gender.equals("")){
			info = getString(R.string.mentInsertGender);
		} else if (tempB.equals("")) {
			info = getString(R.string.mentInsertBirth);
		} else if (tempB.length() != 10) {
			info = getString(R.string.mentInsertErrBirth);
		} else if (!chkDate(tempB)) {
			info = getString(R.string.mentInsertErrBirth2);
		} else if (tempC.equals("")) {
			info = getString(R.string.mentInsertDate);
		} else if (tempC.length() != 10) {
			info = getString(R.string.mentInsertErrDate);
		} else if (!chkDate(tempC)) {
			info = getString(R.string.mentInsertErrDate2);
		} else if (height.equals("")) {
			info = getString(R.string.mentInsertHeight);
		} else if (bdate.before(udate)) {
			// udate holds the birth date and bdate the measure date. A measure date before birth
			// is rejected, and one after today is rejected next.
			info = getString(R.string.mentInsertErrDate3);
		} else if (bdate.after(temp)) {
			info = getString(R.string.mentInsertErrDate4);
		} else if ( !height.equals("") && Double.valueOf( height ) > 300 ) {
			// Height must be at most 300. The lower bound of 40 applies only for cn and tw. Weight
			// may be empty and must otherwise be at most 200.
			info = getString(R.string.alert_height_correct);
		} else if ( !height.equals("") && Double.valueOf( height ) < 40 && ( lang.equals("cn") || lang.equals("tw") ) ) {
			info = getString(R.string.alert_height_40cm);
		} else if ( !weight.equals("") && Double.valueOf( weight ) > 200 ) {
			info = getString(R.string.alert_weight_correct);
		}
		else {
			// 문자열 '-' 제거
			tempB = tempB.replaceAll("-", "");
			// Birth date digits as an integer. tmpAgeChk is today minus birth, both as yyyyMMdd
			// numbers.
			int tmpB = Integer.parseInt(tempB);

			// The leading digits of the difference give the age in years, counted to today and not
			// to the measure date. A difference of 50187 has five digits, so the age is 5; 120430
			// has six, so it is 12; four digits or fewer give 0; seven or more give 99.
			int tmpAgeChk = tmpTime - tmpB;
		

			// 날짜 차이의 앞자리로 나이를 구함
			String mTime1 = String.valueOf(tmpAgeChk);
			if( mTime1.length() < 6 ) {
				if ( mTime1.length() == 5 ) {
					mTime1 = mTime1.substring(0,1);
				} else {
					mTime1 = "0";
				}
			}
			else {
				if( mTime1.length() == 6 ) 
					mTime1 = mTime1.substring(0,2);
				else
					mTime1 = "99";
			}			
			
			tmpAgeChk = Integer.parseInt( mTime1 );
			
			// Ages up to 18 pass. nowCursor is reset for the date watchers.
			if( tmpAgeChk <= 18 ) {
				birth = tempB.toCharArray();
				info = "Done";
				nowCursor = 0;
			} else if( tmpAgeChk > 18 )
				info = getString(R.string.mentInsertErrAge);

			return info;
		}
		
		return info;

	}

	/**
	 * Splits on '-' and needs at least three parts; a part that isn't an integer throws from
	 * parseInt. Calendar gives the month's last day, so February of a non-leap year has 28 and day
	 * 29 fails.
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean chkDate(String tdate) {
		boolean result = true;
		String[] arrDate = tdate.split("-");

		// Calendar rolls month 13 into the next January and month 0 into the previous December,
		// both with 31 days, so the explicit range check on the month is what rejects them.
		if (arrDate.length >= 3) {
			Calendar cal = Calendar.getInstance();

			// 이벤트 날짜의 월을 가지고 해당 월의 마지막 일 구하기
			int y = Integer.parseInt(arrDate[0]);
			int d = Integer.parseInt(arrDate[2]);
			int m = Integer.parseInt(arrDate[1]);
			m--;
			
			cal.set(y, m, 1);
			int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

			// 마지막 일 <= 이벤트 , 월이 0보다 크면 success
			if (Integer.parseInt(arrDate[2]) > lastDay 
					|| d <= 0
					|| Integer.parseInt(arrDate[1]) <= 0
					|| Integer.parseInt(arrDate[1]) >= 13) {
				result = false;
			}
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Pads an integer string below 10 to two digits: "7" becomes "07", "12" stays "12", and ""
	 * returns "".
	 */
	private String getTwoDecimalFormat(String num) {
		String s = "";

		if (num.equals("") || num == null) {
		} else {
			int n = Integer.parseInt(num);
			if (n < 10) {
				s = "0" + n;
			} else {
				s = n + "";
			}
		}
		return s;
	}

	/**
	 * API 11 is the level that decides between the two picker and preview paths.
	 */
	private boolean getAvailableVersion() {
		return Build.VERSION.SDK_INT >= 11;
	}

	private static boolean isSdPresent() {
		return Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Returns a uri for a freshly emptied temp file. When storage isn't mounted, getTempFile
	 * returns null.
	 */
	private Uri getTempUri() {

		return Uri.fromFile(getTempFile());
	}

	private boolean isSDCARDMOUNTED() {

		String status = Environment.getExternalStorageState();

		if (status.equals(Environment.MEDIA_MOUNTED))
			return true;
		return false;
	}

	/**
	 * Every call deletes and recreates an empty calvorio_measure_temp.png under <external>/calvorio.
	 * It returns null when storage is not mounted.
	 */
	private File getTempFile() {

		if (isSDCARDMOUNTED()) {
			String root = Environment.getExternalStorageDirectory().toString();
			File myDir = new File(root + "/calvorio");
			if (!myDir.exists()) { // 기존에 폴더 있는지 체크하여, 없을경우 폴더 만듬
				myDir.mkdirs();
			}

			// An existing file is deleted first, so each caller starts from an empty file.
			File file = new File(myDir, "calvorio_measure_temp" + ".png");
			if (file.exists())
				file.delete();

			// A createNewFile failure is only printed, and the File object is still returned.
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return file;
		} else
			return null;
	}

	/**
	 * Scales each axis separately to the exact target size, so the aspect ratio is not kept. A 600
	 * by 400 source with a 95 by 95 target uses factors of about 0.158 and 0.2375.
	 */
	private Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		int width = bm.getWidth();
		int height = bm.getHeight();

		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);
		// "RECREATE" THE NEW BITMAP

		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, false);

		return resizedBitmap;
	}

	/**
	 * Returns the DATA column of the first row. When the resolver returns no cursor, the uri's own
	 * path is used.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, projection, null, null,
				null);
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			String path = cursor.getString(column_index);
			cursor.close();
			return path;
		} else
			return uri.getPath();
	}
	
	/**
	 * 도출된 비트맵의 외곽선을 둥글게 만들어줌
	 */
	public static Bitmap getRoundedBitmap(Bitmap bitmap) {
		// Output is ARGB_8888, so the corners outside the oval stay transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint p = new Paint();
		final Rect r = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rf = new RectF(r);
		p.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		p.setColor(Color.GRAY);
		// The gray oval fills the whole bitmap and acts as a mask. Its color doesn't appear in the
		// result.
		canvas.drawOval(rf, p);
		// SRC_IN keeps the source bitmap's pixels only where the oval was drawn.
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, r, r, p);
		// The input is recycled, so callers must not use it after this call.
		bitmap.recycle();
		return output;
	}

	/**
	 * Renames within <external>/calvorio only when both that folder and the source file exist.
	 */
	public void renameFile(String oldName, String newName) {
		String root = Environment.getExternalStorageDirectory().toString();
		File dir = new File(root + "/calvorio");
		if (dir.exists()) { // 폴더가 있는지 체크
			File from = new File(dir, oldName);
			File to = new File(dir, newName);
			if (from.exists()) {
				from.renameTo(to);
			}
		}
	}

	/**
	 * Finds the most recently modified image, or null when the query has no rows. A null uri
	 * searches the external image store.
	 */
	private File getImageFile(Uri uri) {

		String[] projection = { MediaStore.Images.Media.DATA };

		if (uri == null) {
			uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		}

		// Sorting by DATE_MODIFIED descending puts the newest image in the first row.
		Cursor mCursor = getContentResolver().query(uri, projection, null,
				null, MediaStore.Images.Media.DATE_MODIFIED + " desc");

		if (mCursor == null || mCursor.getCount() < 1) {
			return null; // no cursor or no record
		}

		int column_index = mCursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

		mCursor.moveToFirst();

		String path = mCursor.getString(column_index);

		if (mCursor != null) {
			mCursor.close();
			mCursor = null;
		}

		return new File(path);
	}

	/**
	 * Writes the merged list as one serialized ArrayList to <app dir>/<uid>/<uname>.txt. Any
	 * failure is printed, and the existing file may be left as it was.
	 */
	private void makeUserDataSave(UserData ud, String uname) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;

		ArrayList<UserData> userDataList = new ArrayList<UserData>();

		File data = getDir(getApplicationContext().getPackageName(),
				Context.MODE_PRIVATE);
		try {

			/** 기존 유저자료가 있는지 읽기부터 함 **/
			userDataList = readUserDataRead(ud, uname);

			/** 데이터가 추가된 객체를 후 처리함 **/

			if ( isChangePhoto ) {
				/** 새롭게 추가된 이미지만 기존 데이터와 합침 **/
				userDataList.add(ud);
				// Clearing the flag stops a second call during the same submit from appending the
				// entry again.
				isChangePhoto = false;
			}

			// Creates the <uid> folder on first use so the FileOutputStream can create the file.
			if ( !new File(data.getPath() + "/" + _sp.getPreferences("inlabUid")).exists() )
				new File(data.getPath() + "/" + _sp.getPreferences("inlabUid")).mkdirs();

			fos = new FileOutputStream(new File(data.getPath() + "/" + _sp.getPreferences("inlabUid") + "/" + uname + ".txt"));
			oos = new ObjectOutputStream(fos);
			oos.writeObject(userDataList);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			try {
				if (fos != null) {
					fos.close();
				}

				if (oos != null) {
					oos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Deletes <udate>.png from <external>/calvorio/<uid>/<uname>/ by scanning the listing for that
	 * exact name. A missing folder gives a null listing and nothing happens.
	 */
	private void deleteOneFile(String uname, String udate) {
		String path = Environment.getExternalStorageDirectory().toString()
				+ "/calvorio/" + _sp.getPreferences("inlabUid") + "/" + uname + "/";
		File dir = new File(path);
		String[] children = dir.list();

		if (children == null) {
			
		} else {
			for (int i = 0; i < children.length; i++) {
				if (children[i].equals(udate + ".png")) {
					File f = new File(path + children[i]);
					if (f.exists()) {
						f.delete();
					}
				}
			}
		}
	}
	
	// 저장된 자료를 읽고, 기존 측정일시의 항목을 새 측정일시로 바꾼다.
	private ArrayList<UserData> readUserDataRead(UserData userData, String uname) {

		// A missing file yields an empty list. A read or cast failure returns the empty list set
		// before readObject.
		FileInputStream fis = null;
		ObjectInputStream ois = null;

		ArrayList<UserData> userDataList = new ArrayList<UserData>();

		File data = getDir(getApplicationContext().getPackageName(),
				Context.MODE_PRIVATE);
		
		try {
			File f = new File(data.getPath() + "/"
					+ _sp.getPreferences("inlabUid") + "/" + uname + ".txt");
			if (!f.exists()) {
				/** 데이터 없으면 용량 생성 **/
				userDataList = new ArrayList<UserData>();
			} else {

				fis = new FileInputStream( new File(data.getPath() + "/" + _sp.getPreferences("inlabUid") + "/" + uname + ".txt") );

				ois = new ObjectInputStream(fis);

				userDataList = new ArrayList<UserData>();
				userDataList = (ArrayList<UserData>) ois.readObject();
				int size = userDataList.size();
				
				// The list is changed in place. Every entry whose key matches the original
				// datetime key takes the measuredate2 key, so duplicate entries for that date all
				// move.
				for (int i = 0; i < size; i++) {
					UserData info = userDataList.get(i);
					
					if ( info.getDate().equals(strMeasureDate.replace(" ", "").replace(":", "")) ) {
						info.setDate( measuredate2.replace(" ", "").replace(":", "") );
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			try {
				if (fis != null) {
					fis.close();
				}

				if (ois != null) {
					ois.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return userDataList;

	}
	

	/**
	 * Loads the member's other children, whose names sendChildInfo refuses for this child.
	 */
	public class LoadChildListThread implements Runnable {
		public void run() {
			try {
				// An empty reply leaves noChild true and cInfo unset.
				list = httpRequest.bringChildList(_phoneNumber);
				if (!list.equals("")) {
					jsonParsing();
					// Drops the child being edited, so submitting with its original name doesn't
					// count as a duplicate.
					ArrayList<String[]> others = new ArrayList<String[]>();
					for (String[] child : cInfo)
						if (!child[0].equals(strName))
							others.add(child);
					cInfo = others.toArray(new String[0][]);
					noChild = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Loads the stored image for the original name and datetime. A missing file shows the default
	 * picture at the btn_add_nor size. An existing empty or undecodable file leaves the view
	 * unchanged.
	 */
	private void getChildImg() {
		
		// The key is the original datetime with spaces and colons removed, matching the names the
		// submit code gives to pictures.
		String loadDate = strMeasureDate.replace(" ", "");
		loadDate = loadDate.replace(":", "");
		
		File newDir = new File(Environment.getExternalStorageDirectory()
				.toString()
				+ "/calvorio/" + _sp.getPreferences("inlabUid") + "/" + strName);
		File name = new File(newDir, loadDate + ".png");

		if ( !name.exists() ) {
			Log.d(">>>", "파일없음 >> name:" + strName + "  date:" + loadDate + "  file:" + name.getPath());
		}

		Log.d(">>>", name.getPath());
		String picturePath = name.getPath();
		Drawable d;
		int w;
		int h;
		File f = new File(picturePath);
		// A file that fails to decode leaves the view's background as the layout set it.
		if (f.exists() ) {
			
			Bitmap bm = BitmapFactory.decodeFile(picturePath);
			// The stored picture is scaled to the btn_add_nor size and rounded like a freshly
			// picked one.
			if ( bm != null ) {
				
				d = getResources().getDrawable( R.drawable.btn_add_nor );
	
				h = d.getIntrinsicHeight();
				w = d.getIntrinsicWidth();
				
				Bitmap rounded = getRoundedBitmap(getResizedBitmap(bm, h, w));
				Drawable drawable = new BitmapDrawable(getResources(), rounded);
	
				iv_photo.setBackgroundDrawable(drawable);
			}
			
		} else {
			// btn_add_nor gives the target size, and img_user_default_min is the picture that is
			// shown.
			d = getResources().getDrawable( R.drawable.btn_add_nor );
			Bitmap bo = drawableToBitmap( d );

			h = d.getIntrinsicHeight();
			w = d.getIntrinsicWidth();
			
			d = getResources().getDrawable( R.drawable.img_user_default_min );
		
			Bitmap bm = drawableToBitmap( d );
			bm = getResizedBitmap(bm, h, w);

			// When the resized default picture's size differs from the btn_add_nor bitmap, the
			// first w by h pixels are kept.
			if( ( bo.getWidth() != bm.getWidth() ) || ( bo.getHeight() != bm.getHeight() ) )
				bm = Bitmap.createBitmap(bm, 0, 0, w, h);
			
			Drawable drawable = new BitmapDrawable(getResources(), bm);

			iv_photo.setBackgroundDrawable(drawable);
		}
	}
	
	/**
	 * Copies in 1 KB chunks. It returns false when the file is null or missing, or the copy fails.
	 */
	private boolean copyFile(File file, String save_file) {

		// The copy goes to save_file, replacing any file already there.
		if (file != null) {

			if (file.exists()) {

				try {

					FileInputStream fis = new FileInputStream(file);

					FileOutputStream newfos = new FileOutputStream(save_file);

					int readcount = 0;

					byte[] buffer = new byte[1024];

					// Each pass writes exactly the bytes read; a 2500-byte file is copied as 1024,
					// 1024 and 452 bytes.
					while ((readcount = fis.read(buffer, 0, 1024)) != -1) {

						newfos.write(buffer, 0, readcount);

					}

					newfos.close();
					fis.close();

					return true;

				} catch (Exception e) {

					e.printStackTrace();
					return false;

				}

			}

		}

		return false;

	}
}
