/*
 * Shows the signed-in account's registered children as a horizontal row of selectable photo tiles,
 * with the chosen child's growth records in a list below. makeList runs after every resume. It
 * fetches the child list for the stored phone number, parses it into cInfo, builds one tile per
 * child and then calls getChildData for the child at _selected. Each tile photo comes from the
 * newest dated entry in a per-child serialized file whose matching PNG exists under the account's
 * external storage folder; otherwise a default image is used. Tapping a tile moves the selection
 * and reloads the records, and tapping a record opens EditChildDataActivity with that record's
 * values.
 */
package com.calretix.inlab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.calvorio.adapter.ChildDataAdapter;
import com.calvorio.bean.ChildData;
import com.calvorio.common.CommonFc;
import com.calvorio.common.NemoPreferManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingChildDataManage extends RootActivity implements OnClickListener, OnItemClickListener{
	
	private LinearLayout ll_child_container;
	ListView listView;
	AQuery aq;

	Activity mActivity;
	ChildDataAdapter Adapter;
	ArrayList<ChildData> Items;
	
	ChildData inbodyData;
	String normalVal[];
	private String date;
	private String height;
    private String weight;
    /**
     * Name and gender of the selected child, set by makeList or a tile tap; getChildData queries
     * by name, and jsonParsing(String) stamps both onto every record.
     */
    private String name;
    private String gender;
    private String mTime;

    private String list;
    /**
     * One row per child, holding the first seven values of jsonkeyArray in order: 0 name, 1 birth,
     * 2 age, 3 height, 4 weight, 5 measure date, 6 gender.
     */
    private String[][] cInfo;
    private String[] nameList;
    /**
     * Positions in this array are used by index elsewhere: 0 to 6 for the child list, and 1, 3, 4
     * and 5 for growth records.
     */
    private String[] jsonkeyArray = {"CHILD_NAME","CHILD_BIRTH","CHILD_AGE","CHILD_HEIGHT","CHILD_WEIGHT","MASURE_DATE","CHILD_GENDER","RESULT"};
    private static JSONArray jArray = null;
	private static JSONObject jObject = null;
	private int nowCursor = 0;
	private Bitmap mPhoto = null;
	
	private static final int RESULT_LOAD_IMAGE = 100;
	private static final int REQ_CODE_PICK_IMAGE = 100;
	private static final int REQ_CODE_PICK_CAMERA = 101;
	private Uri mUri;
	private String _phoneNumber = "";
	/**
	 * Index of the selected tile; it survives each makeList rebuild and is reset to 0 only when
	 * the new list is too short to hold it.
	 */
	private int _selected = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (android.os.Build.VERSION.SDK_INT > 9)
		{

			// Every thread-policy check is lifted on this thread, where makeList and getChildData
			// call httpRequest and touch storage synchronously.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

			StrictMode.setThreadPolicy(policy);

		}
		
		
		mActivity = this;
		
		setContentView(R.layout.setting_child_data_manage);
					
		// The phone number keys both server requests; it is read once here, so a changed
		// preference shows only after the activity is recreated.
		_phoneNumber = _sp.getPreferences("inlabHpNum");
		
		// The shared position starts at the first child; in the shown code, only a tile tap
		// changes it afterwards.
		ServiceClass.position = 0;
		
		ll_child_container = (LinearLayout) findViewById(R.id.ll_child_container);
		
		listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
		
		chkAllFiles();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
		Date currentTime = new Date();
		
		mTime = sdf.format(currentTime);
		
		
		date = mTime;
		
		aq = new AQuery(this);

		ImageButton btnClose = (ImageButton) findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Builds a new adapter over the current Items each time, so the list shows whatever
	 * jsonParsing(String) or the error path in getChildData last assigned.
	 */
	private void setListItem(){
		Adapter = new ChildDataAdapter(this,R.layout.setting_child_data_manage_item,Items);
		listView.setAdapter(Adapter);
	}

	@Override
	protected void onResume() {
		// Posting defers makeList to a later message on the main thread, after onResume completes,
		// so the list is fetched again each time the screen returns, for example after
		// EditChildDataActivity closes.
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				makeList();
			}
		});
		super.onResume();
	}
	
	/**
	 * Tiles carry their own listeners, so this activity-level click callback has nothing to do.
	 */
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Parses the child-list reply held in list into cInfo and nameList, both sized to the array
	 * length. A missing key makes getString throw, which makeList turns into the network alert.
	 * RESULT, the eighth key, is never read because j stops at 6.
	 */
	private void jsonParsing() throws Exception {
		JSONArray jArray = new JSONArray(list);

		int jArrayLength = jArray.length();

		cInfo = new String[jArrayLength][7];
		nameList = new String[jArrayLength];

		for(int i=0; i<jArrayLength; i++) {
			JSONObject jObject = jArray.getJSONObject(i);
			for(int j=0; j<7; j++) {
				cInfo[i][j] = jObject.getString(jsonkeyArray[j]);
				if(j==0){
					nameList[i] = jObject.getString(jsonkeyArray[j]);
				}
			}
		}
	}

	/**
	 * Rebuilds the tile row from scratch; removing the old views first keeps the container's child
	 * positions equal to cInfo indexes, which the tile click handler relies on.
	 */
	public void makeList() {

		ll_child_container.removeAllViews();
		
		try{
			list = httpRequest.bringChildList(_phoneNumber);
			Log.d(">>>", list);

			// An empty reply means no registered child, so the screen closes. If the request or
			// parsing throws, the network message is shown and no list is built.
			if(list.equals("")){//아이자료가 없습니다.
				Toast t=Toast.makeText(getApplicationContext(),getString(R.string.noRegChild),Toast.LENGTH_SHORT);
				t.setGravity(Gravity.CENTER,0,0);
				t.show();
				finish();
				return;

			}else{//아이자료가 있습니다.
				jsonParsing();
				
			}
		}catch(Exception e){
			e.printStackTrace();
			CommonFc.noticeAlert(SettingChildDataManage.this, getString(R.string.common_network_wrong));
			return;
		}
		
		String service = Context.LAYOUT_INFLATER_SERVICE; 
		LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(service); //인플레이터
		
		HorizontalScrollView sv_child = (HorizontalScrollView) findViewById(R.id.sv_child);
		sv_child.smoothScrollTo(0, 0);

		int limit = cInfo.length;
		// A shorter reply can leave the old selection out of range: with 3 children and tile 2
		// selected, a reply with 2 children resets the selection to tile 0.
		if(_selected >= limit) _selected = 0;
		
		for(int i=0; i<limit; i++) {

			RelativeLayout itemView = (RelativeLayout) inflater.inflate(R.layout.inc_item_layout_with_select, null);
			
			final ImageView iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
			final TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			
			tv_name.setText(cInfo[i][0]);
			
			// When the language is cn or tw, every tile's name is drawn at a smaller font size.
			String lang = NemoPreferManager.getLanguage(SettingChildDataManage.this);
			if(lang!=null){
				if(lang.equals("cn")||lang.equals("tw")){
					tv_name.setTextSize(11);
				}
			}
			
			// Only the selected tile shows the marker and supplies name and gender, which the
			// getChildData call at the end of this method uses.
			if(i==_selected){
				Calendar c = Calendar.getInstance();
				final String s = "ex) " + getTwoDecimalFormat(c.get(Calendar.YEAR)+"") +"-" + getTwoDecimalFormat((c.get(Calendar.MONTH) + 1) +"") +"-" + getTwoDecimalFormat(c.get(Calendar.DAY_OF_MONTH)+"");
				
				iv_select.setVisibility(View.VISIBLE);
				tv_name.setTextColor(getResources().getColor(R.color.color_sel));
				
				name = cInfo[i][0];
	    		gender = cInfo[i][6];
			}else{
				iv_select.setVisibility(View.INVISIBLE);
				tv_name.setTextColor(getResources().getColor(R.color.color_sel));
			}
			
			
			ImageView iv_photo_ = (ImageView) itemView.findViewById(R.id.iv_photo);
			iv_photo_.invalidate();
			
			
			String tname = cInfo[i][0];
			
			// Each saved entry's date is parsed with the same pattern used for photo file names,
			// so every date maps to one candidate PNG; an unparseable date gets a fixed fallback
			// value instead.
			ArrayList<UserData> list  = readUserDataRead(tname);
			
			SimpleDateFormat frmat = new SimpleDateFormat("yyyy-MM-ddHHmmss");

			Date temp = new Date();

            try {
                temp = frmat.parse(frmat.format(temp));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Date[] photoArr = new Date[list.size()];

            for (int k=0; k<list.size(); k++){
                UserData data = list.get(k);

                try {
                    photoArr[k] = frmat.parse(data.getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                    try {
                        photoArr[k] = frmat.parse("1988-01-01000101");
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            // Ascending order lets the loop below walk from the newest date back to the oldest.
            java.util.Arrays.sort(photoArr);

            File f = new File("");
            File photoBase = new File(Environment.getExternalStorageDirectory().toString() + "/calvorio/" + _sp.getPreferences("inlabUid"));

            // newest photo that exists on storage
            for (int k=(photoArr.length-1); k>=0; k--){
            	String loadDate = frmat.format(photoArr[k]);

                File dir = new File(Environment.getExternalStorageDirectory().toString() + "/calvorio/" + _sp.getPreferences("inlabUid") + "/"+ tname);
                // A child name that resolves outside the account folder ends the search; new
                // File("") never exists, so the tile falls back to the default image.
                if(!isWithinDir(photoBase, dir)){
                    f = new File("");
                    break;
                }
                f = new File(dir, loadDate + ".png");

                if(f.exists()){
                    break;
                }else {
                	Log.d(">>>", "파일없음 >> name:" + tname + "  date:" + loadDate + "  file:" + f.getPath());
                }
            }

			// With no saved entries, or no matching PNG on storage, f is not an existing file and
			// the default branch below runs.
			String picturePath = f.getPath();
		    
			if(f.exists()){
				// A zero-length or undecodable file sets no background at all, so the view keeps
				// whatever it had.
				Bitmap bm = BitmapFactory.decodeFile(picturePath);
				// The photo is scaled to the add-button drawable's intrinsic size and then masked
				// to an oval of that size.
				if(bm != null){
					Drawable d2 = getResources().getDrawable(R.drawable.btn_add_nor);
					int h2 = d2.getIntrinsicHeight();
					int w2 = d2.getIntrinsicWidth();
					Bitmap a = getRoundedBitmap(getResizedBitmap(bm,h2,w2));
					Drawable drawable = new BitmapDrawable(getResources(),a);
					iv_photo_.setBackgroundDrawable(drawable);
				}
			}else{
				// The default avatar is scaled to the add button's size; if it still differs from
				// the button's rendered bitmap, it is cut to w by h from its top-left corner.
				Drawable d = getResources().getDrawable(R.drawable.btn_add_nor);  
				Bitmap bo = drawableToBitmap(d);
				int h = d.getIntrinsicHeight();
				int w = d.getIntrinsicWidth();
				Drawable n = getResources().getDrawable(R.drawable.img_user_default_min);  
				Bitmap bm = drawableToBitmap(n);
				bm = getResizedBitmap(bm,h,w);
				if(bo.getWidth()!=bm.getWidth()||bo.getHeight()!=bm.getHeight()){
					bm = Bitmap.createBitmap(bm, 0, 0,w,h);
				}
				Drawable drawable = new BitmapDrawable(getResources(),bm);
				iv_photo_.setBackgroundDrawable(drawable);
			}
			
			// The tag carries the tile's index, which the listener reads back because the loop
			// variable i can't be captured by the anonymous class.
			itemView.setTag(Integer.valueOf(i));
			itemView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					
					
					int limit = cInfo.length;
					
					// Walks every tile by container position, clearing the marker on all but the
					// tapped one, and records the tapped index in _selected and
					// ServiceClass.position.
					for(int i=0; i<limit; i++) {
						RelativeLayout itemView = (RelativeLayout) ll_child_container.getChildAt(i);
						
						ImageView iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
						TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
						if(index!=i){
							iv_select.setVisibility(View.INVISIBLE);
							tv_name.setTextColor(getResources().getColor(R.color.color_sel));
						}else{
							_selected = index;
							iv_select.setVisibility(View.VISIBLE);
							tv_name.setTextColor(getResources().getColor(R.color.color_sel));
							
							name = cInfo[index][0];
			        		gender = cInfo[index][6];

			                ServiceClass.position = index;

			                Calendar c = Calendar.getInstance();

			                final String s = "ex) " + getTwoDecimalFormat(c.get(Calendar.YEAR) + "") +"-" + getTwoDecimalFormat((c.get(Calendar.MONTH) + 1) +"") +"-" + getTwoDecimalFormat(c.get(Calendar.DAY_OF_MONTH)+"");

			                iv_select.setVisibility(View.VISIBLE);
			                tv_name.setTextColor(getResources().getColor(R.color.color_sel));
			                
						}
					}

					// Reloads the records for the newly chosen name.
					getChildData();	
				}
			});
			ll_child_container.addView(itemView);
		}
		
		getChildData();	
		
	}
	
	/**
	 * Fetches the growth records for the selected name and hands the reply to jsonParsing(String),
	 * which replaces Items and the adapter.
	 */
	public void getChildData(){
    	
        try{
        	String strJson = httpRequest.latestGrowth(_phoneNumber, name);
        	jsonParsing(strJson);
        }catch(Exception e){
            e.printStackTrace();
            log("error");
            // No records of the previously selected child stay listed.
            Items = new ArrayList<ChildData>();
            setListItem();
        }
    }
	
	/**
	 * Reads each record's measure date, height, weight and birth, but takes name and gender from
	 * the current selection. The loop runs backwards, so a reply of records A, B, C is listed as
	 * C, B, A. jArray and jObject are static, so their last values are shared by every instance.
	 */
	private void jsonParsing(String list) throws Exception {

		jArray = new JSONArray(list);

		int nrLine = jArray.length();

		Items = new ArrayList<ChildData>();
		
		for (int i=nrLine-1; i>=0; i--) {

			jObject = jArray.getJSONObject(i);

			String datetimes = jObject.getString(jsonkeyArray[5]);
			String height = jObject.getString(jsonkeyArray[3]);
			String weight = jObject.getString(jsonkeyArray[4]);
            String birthday = jObject.getString(jsonkeyArray[1]);

			Items.add(new ChildData(datetimes,height,name,weight,gender,birthday));
		}

		setListItem();
	}
	
	private void log(String msg) {
		Log.d(">>>", msg);
	}

	/**
	 * Accepts a year-month-day string only when the month is 1 to 12 and the day runs from 1 to
	 * that month's last day in that year. Fewer than three parts return false, extra parts are
	 * ignored, and a non-numeric part throws NumberFormatException. For example, month 2 of a leap
	 * year allows day 29 but rejects day 30.
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean chkDate(String tdate){

		boolean result = false;

		String[] arrDate = tdate.split("-");

		if(arrDate.length>=3){

			Calendar cal = Calendar.getInstance();

			int year = Integer.parseInt(arrDate[0]);
			int day  = Integer.parseInt(arrDate[2]);
			int mon  = Integer.parseInt(arrDate[1]);
			mon -= 1;
			// Day 1 is used so the lenient calendar can't roll into the next month before
			// getActualMaximum reads the month's length.
			cal.set(year, mon, 1);
			int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

			result = true;

			if(Integer.parseInt(arrDate[2]) > lastDay || day <= 0){
				result = false;
			}
			if(Integer.parseInt(arrDate[1]) <= 0 || Integer.parseInt(arrDate[1]) >= 13){
				result = false;
			}
		}

		return result;
	}
	
	/**
	 * Left-pads a number below 10 with one zero, so "7" becomes "07" and "12" stays "12"; a
	 * non-numeric string throws NumberFormatException.
	 */
	private String getTwoDecimalFormat(String num) {
		String s = "";

		if (num.equals("") || num == null) {
			s = "";
		} else {
			if (Integer.parseInt(num) < 10) {
				s = "0" + Integer.parseInt(num);
			} else {
				s = "" + Integer.parseInt(num);
			}
		}
		return s;
	}
	
	/**
	 * Scales each axis on its own, so the aspect ratio is not kept: a 200 by 100 bitmap sent to 50
	 * by 50 uses factors 0.25 and 0.5.
	 */
	private Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
	    int width = bm.getWidth();
	    int height = bm.getHeight();
	    float scaleWidth = ((float) newWidth) / width;
	    float scaleHeight = ((float) newHeight) / height;
	    // CREATE A MATRIX FOR THE MANIPULATION
	    Matrix matrix = new Matrix();
	    matrix.postScale(scaleWidth, scaleHeight);
	    // "RECREATE" THE NEW BITMAP
	    Bitmap resizedBitmap = Bitmap.createBitmap(
	        bm, 0, 0, width, height, matrix, false);
	    return resizedBitmap;
	}
	
	/**
	 * Resolves a content Uri to a file path through the MediaStore DATA column, falling back to
	 * the Uri's own path when the query returns no cursor.
	 */
	public String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
     
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            String s = cursor.getString(column_index);
            cursor.close();
            return s;
        }
        return uri.getPath();
	}
	
	/**
	 * Paints an opaque oval that fills the bitmap's bounds, then draws the source with SRC_IN so
	 * only pixels inside the oval survive and the corners stay transparent. The input is recycled,
	 * so callers must not use it afterwards.
	 */
	public static Bitmap getRoundedBitmap(Bitmap bitmap) {   
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),   
		bitmap.getHeight(), Config.ARGB_8888);   
		Canvas canvas = new Canvas(output);   
		
		Paint paint = new Paint();   
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());   
		RectF rectF = new RectF(rect);   
		
		paint.setAntiAlias(true);   
		canvas.drawARGB(0, 0, 0, 0);   
		paint.setColor(Color.GRAY);   
		canvas.drawOval(rectF, paint);   
		
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));   
		canvas.drawBitmap(bitmap, rect, rect, paint);   
		bitmap.recycle();   
		
		return output;
	}

	/**
	 * The position indexes Items directly because the adapter was built from that same list; the
	 * tapped record's values go as string extras to EditChildDataActivity.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String  _Datetimes = Items.get(position).strDatetime;
        String  _Name = Items.get(position).strName;
        String _Height = Items.get(position).strHeight;
        String _Weight = Items.get(position).strWeight;
        String _Birth = Items.get(position).strBirth;
        String _Gender = Items.get(position).strGender;
        
        Intent intent = new Intent(mActivity, EditChildDataActivity.class);
        intent.putExtra("Datetimes",_Datetimes);
        intent.putExtra("Name",_Name);
        intent.putExtra("Height",_Height);
        intent.putExtra("Weight",_Weight);
        intent.putExtra("Birth",_Birth);
        intent.putExtra("Gender",_Gender);
        startActivity(intent);
		
	}
	
	private void chkAllFiles(){
		int i = 0, j = 0;
	    String path = Environment.getExternalStorageDirectory().toString() + "/calvorio/"+_sp.getPreferences("inlabUid")+"/";
	    File dir = new File(path);
	    String[] children = dir.list();
	    if (children == null) {
	    // Either dir does not exist or is not a directory
	    } else {
	    	int limitI = children.length;
	    	for (i=0; i<limitI; i++) {
	    		String filename = children[i];
		    	File f = new File(path + filename);
		    	String[] childrenN = f.list();
		    	if(childrenN == null){
		    		//Either dir does not exist or is not a directory
		    	}else{
		    		int limitJ = childrenN.length;
		    		for(j=0; j<limitJ; j++){
		    			
		    			String filenameN = childrenN[j];
		    			File d = new File(f+"/"+filenameN);
		    			
		    			if(d.exists()){
		    			}else{
		    			}
		    		}
		    	}
		    	
		    	if(f.exists()){
		    	}else{
		    	}
		    }
	    }
	    File data = getDir(getApplicationContext().getPackageName(),MODE_PRIVATE);
	    path = data.getPath()+"/"+_sp.getPreferences("inlabUid")+"/";
	    File dir1 = new File(path);
	    children = dir1.list();
	    
	    if (children == null) {
	    // Either dir does not exist or is not a directory
	    } else {
	    	int limitI = children.length;
	    	for (i=0; i<limitI; i++) {
	    		String filename = children[i];
	    		File f = new File(path + filename);
	    		if(f.exists()){
	    		}else{
	    		}
	    	}
	    }
	}
	
	/**
	 * Compares canonical paths, so dot-dot segments are resolved first. Requiring a separator
	 * after the base stops a sibling folder whose name merely starts with the base name from
	 * matching. Any IOException counts as outside.
	 */
	private static boolean isWithinDir(File base, File target){
		try{
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
		}catch(IOException e){
			return false;
		}
	}
	
	/**
	 * Loads the serialized ArrayList<UserData> saved for this child under the app's private
	 * directory, in a folder per account id. A missing file, a path outside that folder, or any
	 * read or cast failure yields an empty list, because list is reset to empty before readObject
	 * assigns it.
	 */
	private ArrayList<UserData> readUserDataRead(String name){
		ArrayList<UserData> list = new ArrayList<UserData>();
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		File data = getDir(getApplicationContext().getPackageName(),MODE_PRIVATE);
		try{
			
			File base = new File(data.getPath()+"/"+_sp.getPreferences("inlabUid"));
			File f = new File(data.getPath()+"/"+_sp.getPreferences("inlabUid")+"/"+name+".txt");
        	if(!f.exists() || !isWithinDir(base, f)){
        		list = new ArrayList<UserData>();
        		return list;
        	}else{
		        fis = new FileInputStream(f);
		        ois = new ObjectInputStream(fis);
		        
		        list = new ArrayList<UserData>();
		        UserData userData = null;
		        
		        list = (ArrayList<UserData>) ois.readObject();
		        
		        int limit = list.size();
		        for (int i=0; i<limit; i++) {
		        	userData = list.get(i);
		        }
        	}
	    }catch(Exception e){
	    	e.printStackTrace();
	    }finally{
	        try{
	            if(fis!=null)fis.close();
	            if(ois!=null)ois.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
		return list;
	}
}
