/*
 * Records a new height and weight measurement, with an optional photo, for one child picked from a
 * list loaded from the server. makeList fetches the list, fills cInfo and builds one tappable row
 * per child, and copies the selected child's stored values into the inputs and into
 * beforeH/beforeW. The photo button goes through takePhoto or takeAlbum, then onActivityResult,
 * which crops the image, loads it and shows it as a round thumbnail, with mUri holding the image
 * for the next save. Submit runs sendChildGrowth and then checks for empty or unchanged values,
 * and InfoChildAction sends the update, moves the photo into a per-child folder, appends a
 * UserData record to a serialized file and rebuilds the list. The fields date, height, weight,
 * name, birth, mUri and _selected are shared state that these callbacks read and overwrite in that
 * order.
 */
package com.calretix.inlab;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class InsertMeasureActivity extends RootActivity implements OnClickListener
{
	/**
	 * Keys read from each child object by jsonParsing, in column order of cInfo, so column 0 is
	 * the name, 1 the birth date, 3 the height and 4 the weight that makeList copies into the
	 * inputs.
	 */
	private String[] jsonkeyArray=new String[] { "CHILD_NAME", "CHILD_BIRTH", "CHILD_AGE", "CHILD_HEIGHT", "CHILD_WEIGHT", "MASURE_DATE" };
	
	
	private LinearLayout ll_child_container, ll_info; //키,무게 정보배경 링리어레이
	private EditText tv_measure_date, tv_height, tv_weight; //측정일, 키, 몸무게
	private ImageView iv_photo; //사진
	private ImageButton btn_photo, //사진버튼
						btn_height_down, //키 다운 버튼
						btn_height_up, //키 업버튼
						btn_weight_down, //몸무게 다운버튼
						btn_weight_up, 	//몸무게 업버튼
						btn_info_close;	//정보 닫기
	private Button btn_submit; //확인버튼
	/**
	 * One row per child with six columns in jsonkeyArray order; it stays null until a parse
	 * succeeds, and makeList treats null as zero rows.
	 */
	private String[][] cInfo ; //아이정보
	private String[] nameList; //아이 이름 목록
	String[] normalVal;
	private LinearLayout insertlinear; //인서트뷰 적용영역
	/**
	 * State for the date watcher: 0 means the year dash is still due, 4 means the month dash is
	 * due, 6 means both dashes are in; sendChildGrowth resets it to 0 after a valid submit.
	 */
	private int nowCursor = 0; // EditText 입력 커서 좌표
	/**
	 * mTime is today as yyyy-MM-dd, taken once in onCreate; date, height and weight are copied
	 * from the inputs by sendChildGrowth and then used by InfoChildAction; beforeH and beforeW
	 * hold the selected child's stored values and are used to spot missing or unchanged input.
	 */
	private String mTime,name,list,date,height,weight,birth,beforeW,beforeH;
	/**
	 * Image for the pending measurement, set by takePhoto, takeAlbum and onActivityResult and set
	 * back to null after a save; when it is not null, closing the screen asks for confirmation.
	 */
	private Uri mUri;

	/**
	 * Album picks and the crop started after a camera capture share this code, so one branch of
	 * onActivityResult handles both results.
	 */
	private final static int REQ_CODE_PICK_IMAGE = 100;  //이미지 선택 코드
	private final static int REQ_CODE_PICK_CAMERA = 101; //카메라 선택 코드 
	private final static int RESULT_LOAD_IMAGE = 100;
	private Bitmap mPhoto=null; //선택된 사진
	private String _phoneNumber=""; 
	/**
	 * Index into cInfo of the selected child, first parsed from the intent and then updated by row
	 * taps.
	 */
	private int _selected=0; //선택한 번호포지션
	private boolean _isload=false; //리스트 리프레시 되었는지 판단하는변수
	
	/**
	 * Binds views and listeners, shows the hint panel on early visits, loads the child list, and
	 * sets up the date auto-format, submit and close handlers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// permitAll turns off StrictMode checks for this thread, so the blocking work done here by
		// makeList and InfoChildAction is not reported.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		 }
		setContentView(R.layout.insertmeasure);
		
		// The caller must pass _selected as a string holding an integer; a missing or non-numeric
		// extra makes parseInt throw and onCreate fails.
		_selected=Integer.parseInt(getIntent().getStringExtra("_selected"));
		_phoneNumber=_sp.getPreferences("inlabHpNum");

		// The selection is also written to ServiceClass.position, and row taps keep the two in
		// step.
		ServiceClass.position=_selected;
		
		ll_child_container = (LinearLayout)findViewById(R.id.ll_child_container); 
		tv_measure_date = (EditText)findViewById(R.id.tv_measure_date); // 측정일
		iv_photo = (ImageView)findViewById(R.id.iv_photo); // 사진
		btn_photo = (ImageButton)findViewById(R.id.btn_photo); // 사진 버튼
		tv_height = (EditText)findViewById(R.id.tv_height); // 키 값
		tv_weight = (EditText)findViewById(R.id.tv_weight);
		//키,몸무게 증가감소버튼
		btn_height_down = (ImageButton)findViewById(R.id.btn_height_down);
		btn_height_up = (ImageButton)findViewById(R.id.btn_height_up);
		btn_weight_down = (ImageButton)findViewById(R.id.btn_weight_down);
		btn_weight_up = (ImageButton)findViewById(R.id.btn_weight_up);
		btn_submit = (Button)findViewById(R.id.btn_submit);
		//정보창 레이아웃과 닫기버튼
		ll_info = (LinearLayout) findViewById(R.id.ll_info);
		btn_info_close = (ImageButton) findViewById(R.id.btn_info_close);
		//정보창 삽입 필터
		insertlinear = (LinearLayout) findViewById(R.id.insertlinear);
		
		btn_photo.setOnClickListener(this); // 사진
		btn_height_down.setOnClickListener(this); // 키 감소
		btn_height_up.setOnClickListener(this); // 키 증가
		btn_weight_down.setOnClickListener(this); //무게 감소
		btn_weight_up.setOnClickListener(this); // 무게 증가
		ll_info.setOnClickListener(this); // 정보창
		btn_info_close.setOnClickListener(this); // 정보 닫기
		insertlinear.setOnClickListener(this);
		//정보창 표시 횟수
		String toast_count = _sp.getPreferences("measure_toast");
		if (toast_count.equals("") || toast_count.equals("0") )
			toast_count = "0";

		// The panel shows while the stored count is 0, 1 or 2, so on the first three openings; the
		// count grows on every opening, so a stored 2 shows the panel and saves 3, and later
		// openings hide it.
		int i_toast_count = Integer.parseInt(toast_count);
		if (i_toast_count < 3)
		{
			ll_info.setVisibility(View.VISIBLE);
			insertlinear.setVisibility(View.VISIBLE);
		}
		// 정보창 표시수 증가
		_sp.savePreferences("measure_toast", Integer.toString(i_toast_count + 1));
		
		//측정일 가져오기
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
		Date currentTime = new Date ( );
		mTime = mSimpleDateFormat.format ( currentTime );
		//측정일 ,로그인된 단말번호  로 리스트 가져옴
		date=mTime;
		
		// Runs before the date is shown below; the selected row also writes today into the date
		// field, and the next line sets the same date again.
		makeList();
		
		tv_measure_date.setText(date);
		//측졍일 포맷 수정 
		tv_measure_date.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void afterTextChanged(Editable s)
			{
				
			}
			
			// s is the text before the edit; if it was seven characters or four, the state is set
			// again so that the dashes can be inserted again after the user deletes back past
			// them.
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				if (s.length() == 7) // 잘라준다. ( - ) 삽입
				{
					nowCursor = 4;
				}
				else if (s.length() == 4) // ( - )만들었다가 지워 주었을 때. 커서변경
				{
					nowCursor = 0;
				}
			}
			
			// s is the text after the edit. Typing the fourth digit turns the year into year plus
			// a dash and moves the cursor to 5; typing the two month digits (seven characters)
			// adds the second dash and moves the cursor to 8.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (s.length() == 4 && nowCursor == 0) // 네글자 이고, 커서가 처음
				{
					String alldata = tv_measure_date.getText().toString();
					// setText calls this watcher again, and that inner beforeTextChanged sees four
					// characters and sets nowCursor to 0, so the new state must be set after
					// setText returns, as the following lines do.
					tv_measure_date.setText(alldata + "-");
					Selection.setSelection(tv_measure_date.getText(), 5); // 현재 커서 설정.
					// Selection 는 android.text.Selection로 import 해준다.
					nowCursor = 4; // -까지 네글자 였던것 다섯글자가 되었으므로 커서를 넘겨주고, 더이상 밸류값으로 변경안되심.
				}
				else if (s.length() == 7 && nowCursor == 4) // 월 일 2자리씩이면 7글자
				{
					String alldata = tv_measure_date.getText().toString();
					tv_measure_date.setText(alldata + "-");
					Selection.setSelection(tv_measure_date.getText(), 8); // 다시 커서세팅
					nowCursor = 6;
				}
			}
		});

		// sendChildGrowth returns "Done" or the first error message; on "Done" an empty field is
		// filled back with the stored value, and an unchanged pair asks for confirmation before
		// InfoChildAction runs.
		btn_submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 입력 값 정상 확인
				// 키 몸무게 입력값 확인
				String rst = sendChildGrowth();
				if (rst.equals("Done")) {
					// 몸무게 키 누락 
					if (height.equals("") && weight.equals("")) {
						// With both fields empty, the request sends the previous values once the
						// user confirms with yes in showAlert.
						weight = beforeW;
						height = beforeH;
						String body =  getString(R.string.send_child_no_weight_height);
						showAlert(body);
					} else if (height.equals("")) { 
						height = beforeH;
						String body =  getString(R.string.send_child_no_height);
						showAlert(body);
					} else if (weight.equals("")) {
						weight = beforeW;
						String body =  getString(R.string.send_child_no_weight);
						showAlert(body);
					} else if ((height.equals(beforeH)) && (weight.equals(beforeW))) {
						// Same height and weight as stored: the user must confirm before the same
						// values are sent again.
						String body =  getString(R.string.insert_child_same);
						showAlert(body);						
					} else { 
						InfoChildAction();
					}
				}
				else {
					AlertDialog diag = new AlertDialog.Builder(InsertMeasureActivity.this)
					.setCancelable(false).setMessage(rst)
					.setPositiveButton(getString(R.string.alert_confirm),
							new DialogInterface.OnClickListener()
							{
								public void onClick(
										DialogInterface dialog,
										int which)
								{

									dialog.dismiss();
								}
							}).show();
					CommonFc.SetAlert(diag);
				}
			}
		});

		// Closes at once when nothing changed; otherwise it asks first. An empty height or weight
		// field does not count as a change.
		Button btn_close = (Button)findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 수정된 값이 없으면 그냥 닫음
				InputMethodManager mgr = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				
		        mgr.hideSoftInputFromWindow(tv_height.getWindowToken(), 0);
		        mgr.hideSoftInputFromWindow(tv_weight.getWindowToken(), 0);
		        mgr.hideSoftInputFromWindow(tv_measure_date.getWindowToken(), 0);
		        
		        tv_height.clearFocus();
		        tv_weight.clearFocus();
		        tv_measure_date.clearFocus();
				
				SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
				Date currentTime = new Date ( );
				String cTime = mSimpleDateFormat.format ( currentTime );
				// Changed means a photo is pending, a non-empty height or weight differs from the
				// stored value, or the date is no longer today.
				if ( (mUri != null) ||
					(!tv_height.getText().toString().equals("") && !tv_height.getText().toString().equals(beforeH)) ||
					(!tv_weight.getText().toString().equals("") && !tv_weight.getText().toString().equals(beforeW)) ||
					(!tv_measure_date.getText().toString().equals(cTime))  ) {
					
					AlertDialog.Builder customBuilder = new AlertDialog.Builder(InsertMeasureActivity.this);
					AlertDialog dialog = customBuilder
									.setCancelable(false)
									.setMessage(R.string.insert_child_close_view)
									.setNegativeButton(R.string.alert_no, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									})
									.setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											InsertMeasureActivity.this.finish();
										}
									}).create();
					dialog.show();
					CommonFc.SetAlert(dialog);
				} else
					InsertMeasureActivity.this.finish();
				
			}
		});
				
	}

	/**
	 * Confirmation dialog for submit warnings; yes saves through InfoChildAction with the current
	 * field values, no only dismisses.
	 */
	private void showAlert(String rstMsg) {
		String body = rstMsg;
		AlertDialog.Builder customBuilder = new AlertDialog.Builder(InsertMeasureActivity.this);
		AlertDialog dialog = customBuilder
						.setCancelable(false)
						.setMessage(body)
						.setNegativeButton(R.string.alert_no, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								InfoChildAction();
							}
						}).create();
		dialog.show();
		CommonFc.SetAlert(dialog);
	}

	@Override
	protected void onResume(){
		Handler hnd = new Handler();
		hnd.post(new Runnable(){
			public void run(){
			}
		});
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQ_CODE_PICK_CAMERA:
				if(resultCode == RESULT_OK) 
				{
					String[] projection = { 
							MediaStore.Images.Media.DATA,
							MediaStore.Images.Media._ID,
					};
					// The camera intent carries no output extra, so the capture is looked up in
					// MediaStore. The last row in the order rows were added is taken as the new
					// photo. If the query yields nothing, mUri keeps the temp file URI from
					// takePhoto. The crop writes into the temp file, so the picture in the
					// gallery stays as it is.
					Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					File destinationFile = null;

					try {
						Cursor imageCursor = this.getContentResolver().query(
								images, projection, null, null, MediaStore.Images.Media._ID);

						if( imageCursor != null && imageCursor.moveToLast() ) {
							destinationFile = new File(imageCursor.getString(0));			    					    		
							mUri = Uri.fromFile(destinationFile);

							imageCursor.close();
						}


					}
					catch(Exception e) {
						e.printStackTrace();
					}

					// source is the captured image found above, or the temp file URI when the
					// lookup found nothing.
					Uri source = mUri;
					// getTempUri empties the temp file again, and the crop's output extra points
					// at it, so the cropped image replaces its contents.
					mUri = getTempUri();
					Intent crop = new Intent("com.android.camera.action.CROP");
					crop.setDataAndType(source, "image/*");
					crop.putExtra("crop", "true");
					// Asks for a 300 by 300 output with a 300:300 aspect, which is a square 1:1
					// crop.
					crop.putExtra("outputX", 300);
					crop.putExtra("outputY", 300);
					crop.putExtra("aspectX", 300);
					crop.putExtra("aspectY", 300);
					crop.putExtra("scale", true);
					crop.putExtra("scaleUpIfNeeded", true);
					crop.putExtra("noFaceDetection", true);
					crop.putExtra("return-data", false);
					crop.putExtra("output",  mUri);
					crop.putExtra("max-width", 300);
					crop.putExtra("max-height", 300);
					crop.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());

					// The crop result is handled by the album branch below, which reads the image
					// written to mUri.
					startActivityForResult(crop, REQ_CODE_PICK_IMAGE);
				}
				else {			
					// Capture was cancelled or failed: a toast shows the failure text followed by
					// the temp file path.
					Uri photoUri = getTempUri();
					String fileName = getString(R.string.alert_bring_fail_child_photo) + photoUri.getPath();
					customToastShow(getBaseContext(), fileName, 1);
				}
				break;
			case REQ_CODE_PICK_IMAGE:
				// Album or crop result. getAvailableVersion is true from API 11, which is the path
				// that used crop extras and an output URI in takeAlbum.
				if (resultCode == RESULT_OK) {
					String picturePath = "";
					if (getAvailableVersion()) {
						if(data != null) {
							if (data.getData() != null) {
								// When the result carries data, mUri becomes whatever
								// CommonFc.fileUri returns for that data, given the current mUri.
								mUri = CommonFc.fileUri(this, data.getData(), mUri);
							}

							File file = new File(mUri.getPath());
							
							if (file == null)
								break;
						}
						else {
							mUri=getTempUri();
						}
						// On this path the image is read from the file named by mUri, not from
						// bitmap data in the intent.
						picturePath = mUri.getPath();
				
						Drawable refD = getResources().getDrawable(R.drawable.img_user_default);
						//각 버튼 사이즈
						int width = refD.getIntrinsicWidth()-5;
						int height = refD.getIntrinsicHeight()-5;

						File f = new File(picturePath);
						// Only an existing, non-empty file is decoded; otherwise a toast shows the
						// failure text and the path.
						if (f.exists() && f.length() > 0)	{	
							Bitmap yourSelectedImage = BitmapFactory.decodeFile(picturePath);
							Bitmap newyourSelectedImage = null;
							Bitmap circleyourSelectedImage = null;
							newyourSelectedImage = getResizedBitmap(yourSelectedImage, height, width);
							circleyourSelectedImage = getRoundedBitmap(newyourSelectedImage);
							
							Drawable oldD = new BitmapDrawable(getResources(), circleyourSelectedImage);
							iv_photo.setBackgroundDrawable(oldD);
						}
						else {
							String fileName = getString(R.string.alert_bring_fail_child_photo) + picturePath;
							customToastShow(getBaseContext(), fileName, 1);
						}
					}
					else {
						// Before API 11 the picker returns a content URI, and getPath turns it
						// into a file path through MediaStore.
						Uri selectedImageUri = data.getData();
						picturePath = getPath(selectedImageUri);

						Drawable refD = getResources().getDrawable(R.drawable.img_user_default);
						//각 버튼 사이즈
						int width = refD.getIntrinsicWidth()-5;
						int height = refD.getIntrinsicHeight()-5;
						
						File f = new File(picturePath);
						if (f.exists() && f.length() > 0)	{							
							Bitmap yourSelectedImage = BitmapFactory.decodeFile(picturePath);
							Bitmap newyourSelectedImage = null;
							Bitmap circleyourSelectedImage = null;
							newyourSelectedImage = getResizedBitmap(yourSelectedImage, height, width);
							circleyourSelectedImage = getRoundedBitmap(newyourSelectedImage);
							Drawable oldD = new BitmapDrawable(getResources(), circleyourSelectedImage);
							iv_photo.setBackgroundDrawable(oldD);
						}
						else {
							String fileName = getString(R.string.alert_bring_fail_child_photo) + picturePath;
							customToastShow(getBaseContext(), fileName, 1);
						}
					}
				}
				else {
					// Cancelled pick or crop: mUri keeps the value takePhoto or takeAlbum gave it.
					mPhoto=null;
				}
				break;
		}
	}
	
	//정보 등록 처리
	private void InfoChildAction() {
		// The save work is posted to a Handler made on the calling thread, so it runs after the
		// current click or dialog callback returns.
		Handler hnd = new Handler();
		hnd.post(new Runnable() {
			
			@Override
			public void run() {
				try {	
					SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.KOREA);
					Date currentTime = new Date ( );
					String mTime = mSimpleDateFormat.format ( currentTime );
	
					// Adds the current time, so date becomes yyyy-MM-dd HH:mm:ss for the server
					// call.
					date += " " + mTime;
					list = httpRequest.updateChildInfo(_phoneNumber,name, height,weight,date);
					// Dropping spaces and colons gives yyyy-MM-ddHHmmss, the form makeList parses
					// and the file name it looks for.
					String tdate=date.replace(" ", "");
					tdate=tdate.replace(":", "");
					
					UserData ud = new UserData();
					ud.setDate(tdate);
					
					//날짜로 이미지 저장하기
					//저장 폴더 만들기
					File userImgDir = new File(Environment.getExternalStorageDirectory().toString()+"/calvorio/"+_sp.getPreferences("inlabUid"));
					// The child folder must resolve inside the user folder; a name that leads
					// outside it throws here, which skips the photo, the record and the refresh,
					// while the server update above has already been sent.
					File imgDir2 = new File(Environment.getExternalStorageDirectory().toString()+"/calvorio/"+_sp.getPreferences("inlabUid")+"/"+name+"/");
					if ( !isWithin(userImgDir, imgDir2) ) {
						throw new IOException("Invalid child name: " + name);
					}
					if ( !imgDir2.exists() ) {
						String comment="폴더 없음";
						System.out.println(comment);
						imgDir2.mkdirs();
					}
					else {
						String comment="폴더 있음";
						System.out.println(comment);
					}
					
					//사진정보 있으면 동작
					if (mUri != null) {
						//원본 파일
						String tp = mUri.getPath();
						File tempFile = new File(tp);
						
						// The photo is stored as <child folder>/<tdate>.png, the name makeList
						// tries when it finds the newest photo.
						File imgDir = new File(Environment.getExternalStorageDirectory().toString()+"/calvorio/"+_sp.getPreferences("inlabUid")+"/"+name);
						File rd_temp = new File(imgDir, tdate + ".png");
						
						//파일 새로 이름을 변경하기
						if ( (tempFile.exists()) && (tempFile.length() > 0) ) {
							// renameTo can fail, for instance across file systems. In that case
							// the file is copied and the source deleted once it is copied.
							if ( !tempFile.renameTo(rd_temp) ) {
								//이동 실패시에만 동작
								//복사
								if (copyFile(tempFile, rd_temp.getPath()))
									tempFile.delete();
							}
						}
						
						//값 저장 확인
						if ( (rd_temp.exists()) && (rd_temp.length() > 0) ) {
							Log.d(">>>", "이미지 저장 성공");
						}
						
						//userdata에 값 넣기
						ud.setPhoto(rd_temp.getPath());
					}
					else {
						ud.setPhoto("");
					}

					// Appends the record to the child's serialized list. The stored path is the
					// target name whether or not the move or copy worked, and makeList checks that
					// the file exists itself.
					makeUserDataSave(ud, name);
					//아이 사진 처음으로 돌리기
					iv_photo.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_user_default));
					//리스트 리프레시처리
					makeList();
					
					// Clearing mUri stops the next save from reusing this photo and stops the
					// close check from treating it as pending.
					mUri = null;
					
					AlertDialog diag = new AlertDialog.Builder(InsertMeasureActivity.this)
					.setCancelable(false).setMessage(getString(R.string.done))
					.setPositiveButton(getString(R.string.alert_confirm),
							new DialogInterface.OnClickListener()
							{
								public void onClick(
										DialogInterface dialog,
										int which)
								{

									dialog.dismiss();
								}
							}).show();
					CommonFc.SetAlert(diag);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Option 0 starts the camera and option 1 the album; cancel only closes the dialog.
		if (v.equals(btn_photo)) { //사진버튼
			String[] items = new String[]{getString(R.string.text_photo), getString(R.string.text_album)};
			
			new AlertDialog.Builder(this)
				.setItems(items, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						switch(which) {
							case 0:
								takePhoto();
								break;
							case 1:
								takeAlbum();
								break;
							default:
								break;
						}
					}
				})
				.setNegativeButton(getString(R.string.text_button_cancel), null)
				.show();
		} 
		else if (v.equals(btn_height_down)) { //키 감소버튼
			// The step buttons change the value only when validateFloatValue accepts the current
			// text; otherwise the field is left as is and a toast is shown.
			if(validateFloatValue(tv_height.getText().toString()))
				tv_height.setText(minusFloatValue(tv_height.getText().toString()));
			else{ 
				String fileName = getString(R.string.text_popup3);
				customToastShow(getBaseContext(), fileName, 0);
			}
		} 
		else if (v.equals(btn_height_up)) { //키 증가버튼
			if(validateFloatValue(tv_height.getText().toString()))
				tv_height.setText(plusFloatValue(tv_height.getText().toString()));
			else{ 
				String fileName = getString(R.string.text_popup3);
				customToastShow(getBaseContext(), fileName, 0);
			}
		} 
		else if (v.equals(btn_weight_down)) { //몸무게 감소버튼
			if(validateFloatValue(tv_weight.getText().toString()))
				tv_weight.setText(minusFloatValue(tv_weight.getText().toString()));
			else{
				String fileName = getString(R.string.text_popup4);
				customToastShow(getBaseContext(), fileName, 0);				
			} 
		} 
		else if (v.equals(btn_weight_up)) { //몸무게 증가버튼
			if(validateFloatValue(tv_weight.getText().toString()))
				tv_weight.setText(plusFloatValue(tv_weight.getText().toString()));
			else{ 
				String fileName = getString(R.string.text_popup4);
				customToastShow(getBaseContext(), fileName, 0);				
			}
		} 
		else if (v.equals(btn_info_close) || v.equals(ll_info) || v.equals(insertlinear)) { //정보창 닫기
			// The close button, the panel and the overlay each hide both views.
			insertlinear.setVisibility(View.GONE);
			ll_info.setVisibility(View.GONE);
		}
	}

	/**
	 * With external storage mounted, mUri is set to the freshly emptied temp file and the camera
	 * starts with no output extra; with no storage, nothing happens.
	 */
	private void takePhoto() {
		if(isSdPresent()) {
			mUri = Uri.fromFile(getTempFile());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, REQ_CODE_PICK_CAMERA);
		}		
	}
	/**
	 * With no mounted storage nothing happens; otherwise mUri points at the emptied temp file
	 * before a picker starts.
	 */
	private void takeAlbum() {
		if(isSdPresent())
		{
			mUri = Uri.fromFile(getTempFile());
			
				// From API 11 the pick asks for a 1:1 crop written to the temp file through the
				// output extra.
				if (getAvailableVersion()) {
					Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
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
					i.putExtra("output",  mUri);
					i.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());

					startActivityForResult(i, REQ_CODE_PICK_IMAGE);
				}
				else {
					// Before API 11 the chooser has no output extra, so the result comes back only
					// through data.getData().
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
	 * Reads list as a JSON array of child objects. cInfo and nameList are replaced before the
	 * loop, so a missing key makes getString throw and leaves the later rows null.
	 */
	private void jsonParsing() throws Exception
	{
		JSONArray jArray = new JSONArray(list);
		cInfo = new String[jArray.length()][6];
		nameList = new String[jArray.length()];
		for (int i = 0; i < jArray.length(); i++)
		{
			JSONObject jObject = jArray.getJSONObject(i);
			for (int j = 0; j < 6; j++)
			{
				cInfo[i][j] = jObject.getString(jsonkeyArray[j]);
				if(j==0)
					nameList[i]=(jObject.getString(jsonkeyArray[j]));
			}
		}
	}
	

	/**
	 * Rebuilds the child picker: clears the rows, fetches and parses the list, adds one row per
	 * child with its newest saved photo or a default image, fills the inputs from the _selected
	 * row, and sets a tap handler on each row.
	 */
	private void makeList()
	{
		ll_child_container.removeAllViews();
		try
		{
			list = httpRequest.bringChildList(_phoneNumber);
			// An empty response means no registered child. The activity is finished, but the rest
			// of this method still runs, with no rows while nothing was parsed.
			if ((list.equals("")))
			{
				//등록된 아동정보가 없습니다.
				AlertDialog.Builder customBuilder = new AlertDialog.Builder(InsertMeasureActivity.this);
				AlertDialog diag = customBuilder
						.setCancelable(false).setMessage(getApplicationContext().getString(R.string.noRegChild))
						.setPositiveButton(getApplicationContext().getString(R.string.alert_confirm), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						}).show();
				CommonFc.SetAlert(diag);
				finish();
			}
			else
			{
				jsonParsing();
			}
			
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}

		String service = LAYOUT_INFLATER_SERVICE;

		LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(service);
		HorizontalScrollView sv_child = (HorizontalScrollView)findViewById(R.id.sv_child);
		sv_child.smoothScrollTo(0, 0);
		
		// With no parsed rows the loop adds nothing, and no input is filled from a row.
		int rowCnt = cInfo == null ? 0 : cInfo.length;
		for (int i = 0; i < rowCnt; i++)
		{
			RelativeLayout itemView = (RelativeLayout)inflater.inflate(R.layout.inc_item_layout_with_select, null);
			ImageView iv_select = (ImageView)itemView.findViewById(R.id.iv_select); // 이미지
			TextView tv_name = (TextView)itemView.findViewById(R.id.tv_name); // 정보값
			tv_name.setText(cInfo[i][0]);
			// 아이이름 글자 크기
			String strLanguage = NemoPreferManager.getLanguage(this);
			if (strLanguage != null)
				if ((strLanguage.equals("cn")) || (strLanguage.equals("tw")))
					tv_name.setTextSize(11.0f);

			// The selected row sets the date to today, copies the stored height and weight into
			// the inputs and into beforeH and beforeW, and sets name and birth.
			if (i == _selected)
			{
				Calendar c = Calendar.getInstance();
				String date = getTwoDecimalFormat(c.get(Calendar.YEAR)+"") + "-"
						+ getTwoDecimalFormat((c.get(Calendar.MONTH) + 1)+"") + "-"
								+ getTwoDecimalFormat(c.get(Calendar.DAY_OF_MONTH)+"");
				iv_select.setVisibility(View.VISIBLE);
				tv_name.setTextColor(getResources().getColor(R.color.color_sel));
				tv_measure_date.setText(date);
				tv_height.setText(cInfo[i][3]);
				beforeH = cInfo[i][3];
				tv_weight.setText(cInfo[i][4]);
				beforeW = cInfo[i][4];
				name = cInfo[i][0];
				birth = cInfo[i][1];
			}
			else
			{
				iv_select.setVisibility(View.INVISIBLE);
				tv_name.setTextColor(getResources().getColor(R.color.color_sel));
			}
			// Row 0 sets name first and a later selected row replaces it; if _selected is past the
			// last row, name stays at row 0 and beforeH, beforeW and birth are not set by this
			// loop.
			if (i == 0)
			{
				name = cInfo[i][0];
			}
			
			//어린이 이미지 삽입
			ImageView iv_image_js = (ImageView)itemView.findViewById(R.id.iv_photo);
			iv_image_js.invalidate();
			
			//경로에 사진파일이 있나 확인
			final String camera_fname = cInfo[i][0].toString(); //아이 이름
		
				// The child's saved records, or an empty list when none are stored.
				ArrayList<UserData> userdatalist = readUserDataRead(camera_fname);
				
				// Same pattern as tdate in InfoChildAction, so stored dates parse back; a date
				// that does not parse is replaced by a fixed fallback date so that every slot of
				// dateArr is filled before sorting.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-ddHHmmss");
				Date temp = new Date();
				try {
					temp = format.parse(format.format(temp));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				Date[] dateArr = new Date[userdatalist.size()];
				
				for(int j = 0;j<userdatalist.size();j++){
					
					UserData userdata = userdatalist.get(j);
					try {
						dateArr[j] = format.parse(userdata.getDate());
					} catch (ParseException e) {
						e.printStackTrace();
						try {
							dateArr[j] = format.parse("1988-01-01000101");
						} catch (ParseException e1) {
							e1.printStackTrace();
						}
					}
				}
				
				// Ascending order, so the loop below walks from the newest record back and stops
				// at the first photo file that exists.
				Arrays.sort(dateArr);
				
				String userdate = "";
				
				File f = new File("");
				File rf = new File("");

				// 최신 측정일부터 사진 파일이 있는지 찾음
				for ( int j = dateArr.length-1; j >= 0; j-- ) {
					// For each record, the candidate is <child folder>/<date>.png, and it is used
					// only if it is inside the user folder and exists.
					userdate = format.format(dateArr[j]);
					File userImgDir = new File(Environment.getExternalStorageDirectory().toString()+"/calvorio/"+_sp.getPreferences("inlabUid"));
					File imgDir = new File(Environment.getExternalStorageDirectory().toString()+"/calvorio/"+_sp.getPreferences("inlabUid")+"/"+camera_fname);
					rf = new File(imgDir, userdate+".png");
					
					if ( isWithin(userImgDir, rf) && rf.exists() ) {
						f = rf;
						break;
					} else {
						Log.d(">>>", "파일없음 >> name:"+camera_fname+"  date:"+userdate+"  file:"+rf.getPath());
					}
				}
				
				String picturePath = f.getPath();
				
				f = new File(picturePath);
				if (f.exists())	{
					Bitmap yourSelectedImage = BitmapFactory.decodeFile(picturePath);
					if (yourSelectedImage != null)	{	
						
						// A found photo is scaled to the add button drawable's intrinsic size and
						// then rounded.
						Drawable refD = getResources().getDrawable(R.drawable.btn_add_nor);
						int height = refD.getIntrinsicHeight();
						int width = refD.getIntrinsicWidth();
						
						Bitmap newyourSelectedImage = null;
						Bitmap circleyourSelectedImage = null;
						newyourSelectedImage = getResizedBitmap(yourSelectedImage, height, width);
						circleyourSelectedImage = getRoundedBitmap(newyourSelectedImage);
						Drawable oldD = new BitmapDrawable(getResources(), circleyourSelectedImage);
						
						iv_image_js.setBackgroundDrawable(oldD);
					}
				}
				else {
					// 사진이 없으면 기본 이미지를 추가버튼 크기에 맞춰 설정
					Drawable im = getResources().getDrawable(R.drawable.btn_add_nor);
					// No photo: the small default avatar is scaled to the add button size, and the
					// add button bitmap is used only to compare sizes.
					Bitmap ibt = drawableToBitmap(im);
					
					int height = im.getIntrinsicHeight();
					int width = im.getIntrinsicWidth();
					
					Drawable bg = getResources().getDrawable(R.drawable.img_user_default_min);
					Bitmap yourSelectedImage = drawableToBitmap(bg);
						
					Bitmap newyourSelectedImage = null;
					
					newyourSelectedImage = getResizedBitmap(yourSelectedImage, height, width);
					// If the scaled bitmap does not match the add button bitmap, it is cut to
					// width by height from the top left corner.
					if ( ibt.getWidth() != newyourSelectedImage.getWidth() || 
							ibt.getHeight() != newyourSelectedImage.getHeight() ) {
						newyourSelectedImage = Bitmap.createBitmap(newyourSelectedImage, 0, 0, width, height);
					}

					Drawable oldD = new BitmapDrawable(getResources(), newyourSelectedImage);
					iv_image_js.setBackgroundDrawable(oldD);
				}

			// The tag holds the row index. The handler walks the container's children by index,
			// which lines up with cInfo because rows are added in order after removeAllViews.
			itemView.setTag(i);
			itemView.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					int tag = (Integer)v.getTag();
					for (int i = 0; i < (int)(cInfo.length); i++)
					{
						RelativeLayout itemView1 = (RelativeLayout)ll_child_container.getChildAt(i);
						ImageView iv_select = (ImageView)itemView1.findViewById(R.id.iv_select); // 이미지
						TextView tv_name = (TextView)itemView1.findViewById(R.id.tv_name); // 정보값
						// 선택되지 않았으면 원기본위치 아니면 선택되게
						if (tag != i)
						{
							iv_select.setVisibility(View.INVISIBLE);
							tv_name.setTextColor(getResources().getColor(R.color.color_sel));
						}
						else
						{
							// Tapping a row resets the date to today and loads that child's stored
							// height and weight, which replaces any values typed for the child
							// selected before.
							_selected=tag;
							iv_select.setVisibility(View.VISIBLE);
							tv_name.setTextColor(getResources().getColor(R.color.color_sel));
							name = cInfo[tag][0];
							ServiceClass.position=tag;
							// 현재 날짜로 설정
							Calendar c = Calendar.getInstance();
							String date = getTwoDecimalFormat(c.get(Calendar.YEAR)+"") + "-"
									+ getTwoDecimalFormat((c.get(Calendar.MONTH) + 1)+"") + "-"
											+ getTwoDecimalFormat(c.get(Calendar.DAY_OF_MONTH)+"");
							iv_select.setVisibility(View.VISIBLE);
							tv_name.setTextColor(getResources().getColor(R.color.color_sel));
							tv_measure_date.setText(date);
							tv_height.setText(cInfo[tag][3]);
							beforeH = cInfo[tag][3];
							tv_weight.setText(cInfo[tag][4]);
							beforeW = cInfo[tag][4];
							birth = cInfo[tag][1];
						}
					}
				}
			});
			ll_child_container.addView(itemView);
		}
	}
	/*
	*아동 성장치 전송
	*/
	private String sendChildGrowth() {
		
		// Hides the keyboard, copies the three inputs into fields and checks them in order; the
		// first failure sets the message that is returned, otherwise "Done".
		String result = "Done";
		
		//키패드 해제 처리
		InputMethodManager mgr = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(tv_height.getWindowToken(), 0);
        mgr.hideSoftInputFromWindow(tv_weight.getWindowToken(), 0);
        mgr.hideSoftInputFromWindow(tv_measure_date.getWindowToken(), 0);
        
        tv_height.clearFocus();
        tv_weight.clearFocus();
        tv_measure_date.clearFocus();
		
		//날짜, 키, 몸무게
		date = tv_measure_date.getText().toString();
		// birth must have been set by makeList or a row tap and hold at least ten characters;
		// otherwise substring throws below, and only ParseException is caught there.
		height = tv_height.getText().toString();
		weight = tv_weight.getText().toString();

		//-----날짜확인 시작
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// temp becomes today at midnight, so a measurement dated today equals it and passes the
		// after-today check, while tomorrow's date fails.
		Date temp = new Date();
		Date udate = new Date();
		Date bdate = new Date();
		try {
			temp = format.parse(format.format(temp));
            //생년월일
            udate = format.parse(birth.substring(0,10));
            //측정일
            bdate = format.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
        //-----날짜 확인 종료
        
		String strLan = NemoPreferManager.getLanguage(this);
		
		//날짜 오류 확인
		if (date.equals("")) {
			// Checks in order: empty, not ten characters, not a real calendar date, before birth,
			// after today, height over 300, height under 40 for cn or tw, weight over 200. A
			// non-numeric height or weight makes Double.valueOf throw.
			result = getString(R.string.mentInsertDate);
		}else if (date.length()!=10){
			result = getString(R.string.mentInsertErrDate);
		}else if (!chkDate(date)){
			result = getString(R.string.mentInsertErrDate2);
		}else if (bdate.before(udate)) {
			result = getString(R.string.mentInsertErrDate3);
		} else if (bdate.after(temp)) {
			result = getString(R.string.mentInsertErrDate4);
		} else if (!height.equals("") && (Double.valueOf(height) > 300)) {
			result = getString(R.string.alert_height_correct);
		} else if (!height.equals("") && (Double.valueOf(height) < 40) 
					&& ((strLan.equals("cn")) || (strLan.equals("tw")))) {
			result = getString(R.string.alert_height_40cm);
		} else if (!weight.equals("") && (Double.valueOf(weight) > 200)) {
			result = getString(R.string.alert_weight_correct);
		} else {
			// On success the date field shows mTime, the date taken when the screen opened, after
			// its text has already been copied into date.
			tv_measure_date.setText(mTime);
			nowCursor = 0;
			result = "Done";
		}
		
        return result;
	}

	/**
	 * Splits on dashes and needs at least three parts. The calendar is set to day 1 of the given
	 * month to read that month's length, then the day must be 1 to lastDay and the month 1 to 12;
	 * a day of 30 in month 02 fails because February has at most 29 days. Non-numeric parts make
	 * parseInt throw.
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean chkDate(String tdate) {
		
		boolean result = true;
		boolean isValid = false;
		String[] arrDate = tdate.split("-");
		
		if (arrDate.length >= 3) {
			Calendar cal = Calendar.getInstance();

			cal.set(Integer.parseInt(arrDate[0]), Integer.parseInt(arrDate[1])-1, 1);
			int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

			if (Integer.parseInt(arrDate[2]) <= lastDay &&
				Integer.parseInt(arrDate[2]) > 0 && 
				Integer.parseInt(arrDate[1]) > 0 &&
				Integer.parseInt(arrDate[1]) < 13)
				result = true;
			else
				result = false;
			
			isValid = result;
		}
		
		return isValid;
	
	}
	
	
	/**
	 * Pads a number to at least two digits, so "7" gives "07" while "12" and a four-digit year
	 * pass unchanged; an empty string gives an empty string.
	 */
	private String getTwoDecimalFormat(String v)
	{
		String v_dest = "";
		if ((v.equals("")) || (v == null))
			return v_dest;

		int v_num = Integer.parseInt(v);
		if (v_num < 10)
			v_dest = "0" + v_num;
		else
			v_dest = "" + v_num;

		return v_dest;
	}


	/**
	 * Compares canonical paths, which resolve ".." and links, and accepts the base itself or
	 * anything under base plus a separator, so /a/bc is not taken to be inside /a/b. Failing to
	 * resolve a path counts as outside.
	 */
	private static boolean isWithin(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * True from API level 11.
	 */
	private boolean getAvailableVersion() {
		boolean isVersion = true;
		int version = Build.VERSION.SDK_INT;
		if ( version < 11 ) {
			 isVersion = false;
		 }
		return isVersion;
  }

  /**
   * True only when external storage is mounted for reading and writing.
   */
  private static boolean isSdPresent() {
  	return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
  }

  /**
   * 임시 파일을 URI 형식으로 가져오는 메서드 */
  private Uri getTempUri()
  {
  	// Each call goes through getTempFile, so the temp file is emptied again.
  	return Uri.fromFile(getTempFile());
  }

	private boolean isSDCARDMOUNTED()
	{
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED))
			return true;
		
		return false;
	}
	  
	/** 
	 * 임시 파일을 생성하는 메서드 */ 
	private File getTempFile() {
		// Throws out the old contents before each new capture or pick, so any image already in the
		// temp file is lost.
		String root;
		File file;
		// Always the same file, /calvorio/calvorio_measure_temp.png on external storage. Each call
		// deletes it and recreates it empty, so any image already there is lost. Returns null when
		// external storage is not mounted.
		if (isSDCARDMOUNTED()) {
    	// 외장 메모리 검색
    	root = Environment.getExternalStorageDirectory().toString();

    	// 폴더 및 파일 경로 변수 저장
    	File myDir = new File(root + "/calvorio");
    	if (!myDir.exists()) {
    		myDir.mkdirs();
    	}

    	file = new File(myDir, "calvorio_measure_temp.png");
    	if (file.exists()) {
    		file.delete();
    	}

    	try {
    		file.createNewFile();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
		} else {
   		file = null;
    }

		return file;
	}
  
  
  /**
   * Scales each axis on its own, so the aspect ratio is not kept: 600 by 400 resized to 95 by 95
   * uses factors of about 0.158 and 0.2375. Parameters are height before width.
   */
  private Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
  	int width = bm.getWidth();
  	int height = bm.getHeight();

  	float scaleWidth = ((float) newWidth) / (float) width;
  	float scaleHeight = ((float) newHeight) / (float) height;

  	// CREATE A MATRIX FOR THE MANIPULATION
  	Matrix matrix = new Matrix();
  	// RESIZE THE BIT MAP
  	matrix.postScale(scaleWidth, scaleHeight);

  	// "RECREATE" THE NEW BITMAP
  	Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);

  	return resizedBitmap;
  }
  
  //Uri를 절대 경로로 바꿔서 Return 해주는 함수
	public String getPath(Uri uri)
	{
		// Returns the DATA column of the first row, or the URI's own path when the query gives no
		// cursor; a cursor with no rows is not handled.
		String[] projection =
		{ MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
		
		if (cursor != null)
		{
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			String path = cursor.getString(column_index);
			cursor.close();
			return path;
		}
		else
			return uri.getPath();
	}
  
  // 비트맵을 둥근 비트맵으로 변환해 주는 메서드 */
  public static Bitmap getRoundedBitmap(Bitmap bitmap) {
  	// Draws an opaque oval that fills the bounds, then SRC_IN keeps the picture only where the
  	// oval is, so the corners are transparent and a non-square input becomes an ellipse.
  	Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
      	bitmap.getHeight(), Bitmap.Config.ARGB_8888);
  	Canvas canvas = new Canvas(output);

  	final int color = 0xff888888;
  	final Paint paint = new Paint();
  	final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
  	final RectF rectF = new RectF(rect);

  	paint.setAntiAlias(true);
  	canvas.drawARGB(0, 0, 0, 0);
  	paint.setColor(color);
  	canvas.drawOval(rectF, paint);

  	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
  	canvas.drawBitmap(bitmap, rect, rect, paint);
  	// The input bitmap is recycled, so callers must not use it afterwards; the callers here pass a
  	// bitmap made just for this call.
  	bitmap.recycle();

  	return output;
  }
  
	public void renameFile(String oldfile, String newfile) {

		String root;
		File dir;
		
		root = Environment.getExternalStorageDirectory().toString();
		dir = new File(root + "/calvorio");
		// Both names are resolved inside /calvorio. Nothing happens when that folder or the source
		// is missing.
		if (dir.exists()) {
			File from = new File(dir, oldfile);
			File to = new File(dir, newfile);
			if (from.exists()) {
				from.renameTo(to);
			}
		}
	}

	/**
	 * Copies in 1 KB chunks and replaces any existing target; returns true only when the whole
	 * copy finishes without an exception, and false for a null or missing source.
	 */
	private boolean copyFile(File file , String save_file){
		boolean result;
		if(file!=null&&file.exists()){ 
			try {
				FileInputStream fis = new FileInputStream(file);
				FileOutputStream newfos = new FileOutputStream(save_file); 
				int readcount=0;
				byte[] buffer = new byte[1024];
	
				while((readcount = fis.read(buffer,0,1024))!= -1){ 
				newfos.write(buffer,0,readcount);
				}
				newfos.close();
				fis.close();
				
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			} 
		} else 
			result=false;
			
		return result; 
	}
	
	/**
	 * Uri의 이미지 파일을 가져오는 메서드 */
	private File getImageFile(Uri uri) {
	    // Uses the given URI, or all external images when it is null, sorted newest modified
	    // first, and returns the first row's file; null when the query yields no rows.
	    Uri uri_temp;

		String[] projection = {
	        MediaStore.Images.Media.DATA
	    };

	    if ( uri == null) {
	        uri_temp = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	    } else {
		uri_temp = uri;
	    }
		
	    Cursor mCursor = getContentResolver().query(uri_temp, projection,null, null,MediaStore.Images.Media.DATE_MODIFIED + " desc");

	    if(mCursor == null || mCursor.getCount() < 1)
	    {
	    	return null; // no cursor or no record
	    }

	    int column_index = mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    mCursor.moveToFirst();

	    String path = mCursor.getString(column_index);

	    if (mCursor != null ) {
	        mCursor.close();
	        mCursor = null;
	    }

	    return new File(path);
	}
	
	  //폴더 경로 확인
	  private void createDirector(String folderName) {
		  // getDir makes the package-named private directory if needed; this method only logs the
		  // subfolder path and whether it exists.
		  File f = getDir(getApplicationContext().getPackageName(), MODE_PRIVATE);
		  
		  File dir = new File(f.getPath()+"/"+folderName);
		  
		  Log.d(">>>", dir.getPath())	;
		  
		  if (dir.exists()) {
			  Log.d(">>>", "폴더생성 성공");
		  }
	  }
	 
	  //디렉토리 가져오기
	  private String getRootDirector(String userName) {
		  // Returns the path under the private directory as text and creates nothing.
		  File f = getDir(getApplicationContext().getPackageName(), MODE_PRIVATE);
		  String fpath = f.getPath()+"/"+userName;
		
		  return fpath;
	  }
	  
		// 디렉토리 삭제
		private void deleteImageDirectory(String uname) {
			File dir = new File(Environment.getExternalStorageDirectory().toString()+"/calvorio/"+uname);
			// File.delete removes a directory only when it is empty.
			if (dir.exists()) {
				dir.delete();
			}
		}
	  
	  //디렉토리 삭제
	  private void deleteDirector(String folderName) {
		  // File.delete removes the folder only when it is empty, and a success is logged.
		  File f = getDir(getApplicationContext().getPackageName(), MODE_PRIVATE);
		  
		  File dir = new File(f.getPath()+"/"+folderName);
		  
		  Log.d(">>>", dir.getPath())	;
		  
		  if (dir.exists()) {
			  if (dir.delete()) {
				  Log.d(">>>", "폴더삭제 성공");
			  }
		  }
	  }
	  
	// 유저데이터 삭제
	private void deletePlist(String uname) {
		// Deletes <private dir>/<uname>.txt, which sits directly under the private directory and
		// not in the user subfolder that readUserDataRead uses.
		File f = getDir(getApplicationContext().getPackageName(), MODE_PRIVATE);		
		File fname = new File(f.getPath()+"/"+uname+".txt");
		
		Log.d(">>>", fname.getPath());
			  
		if ( fname.exists() ) {
		    if ( fname.delete() ) {
		    	Log.d(">>>", "프로파일 삭제 성공");
		    }
		}
	}
	  
	// 사진저장폴더 만들기
	private void makeDirectorInSd(String uname) {
		// 저장 폴더 만들기
		File newDir = new File(Environment.getExternalStorageDirectory().toString()+"/calvorio/"+uname);
		// A missing folder is created with its parents; an existing one is deleted and made again,
		// and the delete works only when the folder is empty.
		if ( !newDir.exists() ) {		// /calvorio/이름/이하 폴더 검색후 없으면 생성
			newDir.mkdirs();
		}
		else {  // /calvorio/이름/이하 폴더 검색후 있으면 재생성
			newDir.delete();
			newDir.mkdir();
		}
	}
	
	  //유저데이터 추가후 저장
	  private void makeUserDataSave(UserData ud, String uname) {		  
		  // Read, append, rewrite: loads the child's list, adds ud and writes the whole ArrayList
		  // back as one serialized object to <private>/<uid>/<uname>.txt.
		  FileOutputStream fileOut = null;
		  ObjectOutputStream objOut = null;
  		  	  
		  ArrayList<UserData> userdata = null;
		  
		  File f = getDir(getApplicationContext().getPackageName(), MODE_PRIVATE);
		  
	     try {
			//기존값 읽어오기
			userdata = readUserDataRead(uname);
			// readUserDataRead gives an empty list when the file is missing or cannot be read, so
			// in that case the rewritten file holds only the new record.
			userdata.add(ud); //값 추가		
			
			 File dir = new File(f.getPath()+"/"+_sp.getPreferences("inlabUid"));
			 if ( !dir.exists() ) {		// 사용자 폴더가 없으면 생성
				 dir.mkdirs();
			 }
			 
			 //x.txt 같은 파일 만들기
			 File dataFile = new File(f.getPath()+"/"+_sp.getPreferences("inlabUid")+"/"+uname+".txt");
			 // A name that would place the file outside the user folder throws, and nothing is
			 // written.
			 if ( !isWithin(dir, dataFile) ) {
				 throw new IOException("Invalid child name: " + uname);
			 }
			 fileOut = new FileOutputStream(dataFile);
						
			 objOut = new ObjectOutputStream(fileOut);
			
			//파일에 입력
			objOut.writeObject(userdata);
		} catch (Exception e1) {
			e1.printStackTrace();
		}finally{
			try{
				if(fileOut!=null)
					fileOut.close();
				if(objOut!=null)
					objOut.close();
			}catch(IOException e){
				e.printStackTrace();
			}
		}
	
	}
	  
	  //유저데이터 읽어오기
	  private void makeUserDataRead(String uname) {
		  // Reads <private>/<uname>.txt, without the user subfolder, and logs each record's date
		  // and photo path.
		  FileInputStream fis=null;
		  ObjectInputStream ois=null;
		  
		  File f = getDir(getApplicationContext().getPackageName(), MODE_PRIVATE);
		  try {
			  //x.txt가 저장된 경로 입력
			  File baseDir = f;
			  f = new File(f.getPath()+"/"+uname+".txt");
			  
			  if(isWithin(baseDir, f) && f.exists()) {
				  fis = new FileInputStream(f);
				  ois = new ObjectInputStream(fis);
				  ArrayList<UserData> userdata = new ArrayList<UserData>();
				  //readObject()로 입력된 List 를 Arraylist형태로 반환
				  userdata = (ArrayList<UserData>)ois.readObject();
				  
				  for ( int j = 0; j < userdata.size(); j++ ) {
					  UserData userdata_data = userdata.get(j);
					  
					  String userdatax = userdata_data.getDate();
					  String userdatay = userdata_data.getPhoto();
					  String info = userdatax + "  " + userdatay;
					  
					  Log.d(">>>", info);
				  }
				  
			  }
		  } catch (Exception e1) {
			  e1.printStackTrace();
		  }finally{
			  try{	
				  if(fis!=null)
					  fis.close();
				  if(ois!=null)
					  ois.close();
			  }catch(IOException e){
				  e.printStackTrace();
			  }
		  }
	}
	  
	//유저데이터 읽어오기 반환형식 arraylist
	private ArrayList<UserData> readUserDataRead(String uname) {
		// Returns the child's records from <private>/<uid>/<uname>.txt, with an empty list when
		// the name leads outside the user folder, the file is missing or reading fails.
		FileInputStream fis=null;
		ObjectInputStream ois=null;
		ArrayList<UserData> userdata = new ArrayList<UserData>();
		File f = getDir(getApplicationContext().getPackageName(), MODE_PRIVATE);
		try {
			//x.txt가 저장된 경로 입력
			File baseDir = new File(f.getPath()+"/"+_sp.getPreferences("inlabUid"));
			f = new File(f.getPath()+"/"+_sp.getPreferences("inlabUid")+"/"+uname+".txt");
			// Only a file inside the user folder that exists is read; the unchecked cast expects
			// the ArrayList written by makeUserDataSave.
			if(isWithin(baseDir, f) && f.exists()) {
				fis = new FileInputStream(f);
				ois = new ObjectInputStream(fis);

				userdata = new ArrayList<UserData>();
				//readObject()로 입력된 List 를 Arraylist형태로 반환
				userdata = (ArrayList<UserData>)ois.readObject();				
				for ( int j = 0; j < userdata.size(); j++ ) {
					UserData userdata_data = userdata.get(j);					  
				}				  
			}
			else {
				userdata = new ArrayList<UserData>();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}finally{
			try{	
				if(fis!=null)
					fis.close();
				if(ois!=null)
					ois.close();
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		return userdata;
	}
	

}
