/*
 * Shows a list of ChildData records, one row each with a reformatted date, a value with "cm"
 * appended and a delete button. Pressing delete asks for confirmation, with a different message
 * when only one row is left, then sends an AQuery request keyed by phone number, child name and
 * datetime. When the server answers RESULT "1", the matching PNG on external storage is removed,
 * the serialized UserData list for that child is rewritten in app-private storage, the row is
 * dropped, and the hosting SettingChildDataManage is told to rebuild its list. The clicked row
 * index is kept in a field between the click and the asynchronous response.
 */
package com.calvorio.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.calretix.inlab.HttpRequest;
import com.calretix.inlab.R;
import com.calretix.inlab.SettingChildDataManage;
import com.calretix.inlab.UserData;
import com.calvorio.bean.ChildData;
import com.calvorio.common.CommonFc;
import com.calvorio.utils.SharedPreferencesControl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildDataAdapter extends BaseAdapter{
	private static JSONArray jArray;
	private static JSONObject jObject;
	
	LayoutInflater Inflater;
	ArrayList<ChildData> arSrc;
	
	// for create date format
	private SimpleDateFormat originFormat; 
	/**
	 * The display format uses the locale from CommonFc.GetLocale, while the parse format above
	 * uses the device default locale.
	 */
	private SimpleDateFormat newFormat;
	
	// last parsed date of a row
	private Date originDatetimes;
	
	public boolean bIsStateInBody = false;
	
	private int layout;
	/**
	 * Set by the delete button listener and read later inside the asynchronous callback, so it has
	 * to still point at the same row when the server replies.
	 */
	private int m_nPosition = 0;
	
	private String m_strPhoneNumber = "";
	
	// aq 
	Context context;
	AQuery aq;
	
	/**
	 * One shared preferences wrapper supplies both the phone number and the "inlabUid" used in
	 * file paths.
	 */
	private SharedPreferencesControl _sp = SharedPreferencesControl.shared();

	public ChildDataAdapter(Context _context, int _layout, ArrayList<ChildData> _arSrc){
		context		= _context;
		Inflater 	= (LayoutInflater) _context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		arSrc 		= _arSrc;
		layout		= _layout;

		originFormat = new SimpleDateFormat(context.getString(R.string.origin_format_datetimes));
		newFormat = new SimpleDateFormat(context.getString(R.string.settingsNewFormatDatetimes), CommonFc.GetLocale(context));

		aq = new AQuery(context);
		
		// The server delete is keyed by the phone number, while local files are stored under
		// "inlabUid".
		m_strPhoneNumber = _sp.getPreferences("inlabHpNum");
	}

	public int getCount(){
		return arSrc.size();
	}

	/**
	 * Returns the row's datetime string rather than the ChildData object, so callers get a String.
	 */
	public Object getItem(int position){
		return arSrc.get(position).strDatetime;
	}

	public long getItemId(int position){
		return position;
	}

	static class ViewHolder{
		ImageButton btnDeleteInBody;
		TextView tvDatetimes;
		TextView tvWeight;
	}

	/**
	 * Views are recycled through ViewHolder, so the click listener is attached only once, when a
	 * row is inflated.
	 */
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;
		if (convertView == null)
		{
			convertView = Inflater.inflate(layout, parent, false);
			holder = new ViewHolder();
			
			holder.btnDeleteInBody 	= (ImageButton) convertView.findViewById(R.id.btnDeleteInBody);
			holder.btnDeleteInBody.setOnClickListener(onClick);
			
			holder.tvDatetimes 		= (TextView) convertView.findViewById(R.id.tvDatetimes);
			holder.tvWeight 		= (TextView) convertView.findViewById(R.id.tvWeight);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The position tag is reset on every bind because a recycled view can now stand for a
		// different row, and onClick reads its index from this tag.
		holder.btnDeleteInBody.setTag(position);
		
		String strDatetimes = "";
		
		strDatetimes = arSrc.get(position).strDatetime;
		
		// If parsing fails, the raw stored string is shown unchanged.
		try {
			originDatetimes = originFormat.parse(strDatetimes);
			strDatetimes = newFormat.format(originDatetimes);
		}
		catch (Exception e) { e.printStackTrace(); }
		
		holder.tvDatetimes.setText(strDatetimes);

		// The settingsWeight template has "#WT#" replaced by the row's strHeight, then "cm" is
		// appended; for example a value of "120" fills the placeholder with "120" and the text
		// ends in "cm".
		String strHeight = context.getString(R.string.settingsWeight).replace("#WT#", arSrc.get(position).strHeight) + "cm";
		holder.tvWeight.setText(strHeight);

		return convertView;
	}
	
	/**
	 * Both branches build the same dialog and call the same delete; only the message differs, and
	 * settingsDeleteInBodyLast is chosen when the list has exactly one entry.
	 */
	final View.OnClickListener onClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			m_nPosition = (Integer) v.getTag();
			
			if(arSrc.size() != 1) {
			 	AlertDialog.Builder customBuilder = new AlertDialog.Builder(context);

				AlertDialog dialog = customBuilder.setCancelable(false)
			 	  .setMessage(context.getString(R.string.settingsDeleteInBody))

				  .setNegativeButton(R.string.alert_no, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int id){ dialog.dismiss();} })
				  .setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int id){
					  try {
						  deleteInBodyData();
					  } catch (JSONException e) { e.printStackTrace(); }
				  	}
				  }).create();
				dialog.show();
				CommonFc.SetAlert(dialog);
			} else {
				AlertDialog.Builder customBuilder = new AlertDialog.Builder(context);

				AlertDialog dialog = customBuilder.setCancelable(false)
			 	  .setMessage(context.getString(R.string.settingsDeleteInBodyLast))

				  .setNegativeButton(R.string.alert_no, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int id){ dialog.dismiss();} })
				  .setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int id){
					  try {
						  deleteInBodyData();
					  } catch (JSONException e) { e.printStackTrace(); }
				  	}
				  }).create();
				dialog.show();
				CommonFc.SetAlert(dialog);
			}
		}
	 }; // End of onClick()
	 
	/**
	 * The progress indicator started here is closed in the callback, which runs after the request
	 * completes, so nothing after aq.ajax may assume the delete has finished.
	 */
	private void deleteInBodyData() throws JSONException {
		CommonFc.StartProgress(context, context.getString(R.string.CommonLoading));
		String strUrl = HttpRequest.GetJsonToChildDataManageDelete(m_strPhoneNumber, arSrc.get(m_nPosition).strName, arSrc.get(m_nPosition).strDatetime);
		aq.ajax(strUrl, JSONArray.class, new AjaxCallback<JSONArray>() {
			public void callback(String url, JSONArray json, AjaxStatus status) {
				System.out.println(json);
		        if(json != null) {
		        	try {
		        		// The response is expected to be an array whose first object carries a
		        		// "RESULT" string; only "1" counts as success.
		        		JSONObject jsonObj = json.getJSONObject(0);
		    			String strResult = jsonObj.getString("RESULT");
		    			
		    			if (strResult.equals("1")) {
		    				//이미지 삭제
		    				deleteOneImg(_sp.getPreferences("inlabUid"), arSrc.get(m_nPosition).strName, arSrc.get(m_nPosition).strDatetime);
		    				
		    				// The entry is removed only after deleteOneImg, because that call
		    				// reads the name and datetime from arSrc at m_nPosition.
		    				arSrc.remove(m_nPosition);
		    				notifyDataSetChanged();

		    				((SettingChildDataManage)context).makeList();
		    				
		    				AlertDialog dialog = new AlertDialog.Builder(context).setCancelable(false)
		    				    .setMessage(context.getText(R.string.settingsDeleteCompleteInBody))
		    				    .setPositiveButton(aq.getContext().getString(R.string.alert_confirm), new DialogInterface.OnClickListener() {
		    				        public void onClick(DialogInterface dialog, int id) {}
		    				    }).show();
		    				CommonFc.SetAlert(dialog);
		    			}
		    			else {
		    				CommonFc.noticeAlert(context, context.getString(R.string.settingsDeleteCompleteInBodyFail));
		    			}
		        	} catch(Exception e) {}
		        } else {
		        	Log.d("json", String.valueOf(status.getError()));
					Toast.makeText(aq.getContext(), context.getText(R.string.common_network_wrong), Toast.LENGTH_LONG).show();
		        }
				
				// Reached on both the success and the network-failure path, so the progress
				// indicator is closed either way.
				CommonFc.CancelProgress();
				
		        super.callback(url, json, status);
		    }
		});
	} // End of deleteInBodyData()
	
	/**
	 * Builds the image path as <external storage>/calvorio/<uid>/<name>/ and the file name as the
	 * datetime with spaces and colons removed, plus ".png"; for example a time part "12:30:45"
	 * becomes "123045".
	 */
	private void deleteOneImg(String uid, String name, String dateTime){
		File path = new File(Environment.getExternalStorageDirectory().toString() + "/calvorio/" + uid +"/"+ name +"/");
		File imgFile = new File(path + "/" + dateTime.replace(" ","").replace(":","")+".png");
		if(imgFile.exists()){
			imgFile.delete();
		}
		
		//폴더가 비어있을 시 폴더 자체를 제거
		String[] pathCheck = path.list();
		// path.list() is null when the folder does not exist, so the folder is deleted only when
		// it exists and holds no entries.
		if(pathCheck != null && pathCheck.length == 0 && path.exists()){
			path.delete();
		}
		
		ArrayList<UserData> arr = readUserDataRead(name);
		//자녀 이미지 삭제 후 딕셔너리 정보 알맞게 변환
		UserData compareUserData = new UserData();
		// This pattern matches the datetime with spaces and colons removed, so each stored date is
		// parsed and re-formatted into that same shape before it is compared.
		SimpleDateFormat trf = new SimpleDateFormat("yyyy-MM-ddHHmmss");
		// Picks the first stored UserData whose normalised date equals the deleted datetime; if
		// none matches, compareUserData remains a new UserData.
		for(int i=0;i<arr.size();i++){
			UserData compUserData = arr.get(i);
			try {
				if(dateTime.replace(" ","").replace(":","").equals(trf.format(trf.parse(compUserData.getDate())))){
					compareUserData = compUserData;
					break;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Rewrites the child's list file without the matched entry.
		makeChildDataRemove(compareUserData, name, arr);
		
		// Runs only when the image folder did not exist, and then deletes the list file that was
		// just rewritten.
		if(pathCheck == null){
			File rootDir = context.getDir(context.getPackageName(), Context.MODE_PRIVATE);
			File deleteFile = new File(rootDir.getPath() + "/" + _sp.getPreferences("inlabUid") + "/" + name + ".txt");
			if(deleteFile.exists()) deleteFile.delete();
		}
	}
	
	/**
	 * Creates the <private dir>/<uid> folder if needed, then overwrites <unicID>.txt with the
	 * Java-serialized list after removing userData from it.
	 */
	private void makeChildDataRemove(UserData userData, String unicID, ArrayList<UserData> arr){
		FileOutputStream fos = null;
        ObjectOutputStream oos = null;

		File rootDir = context.getDir(context.getPackageName(), Context.MODE_PRIVATE);
		
        try {
            // 오브젝트를 내부파일에 저장
        	
            if(new File(rootDir.getPath() + "/" + _sp.getPreferences("inlabUid")).exists() == false) 
            {
            	new File(rootDir.getPath() + "/" + _sp.getPreferences("inlabUid")).mkdirs();
            }

            fos = new FileOutputStream(new File(rootDir.getPath() + "/" + _sp.getPreferences("inlabUid") + "/" + unicID + ".txt" ));
            oos = new ObjectOutputStream(fos);
            
            //삭제한 UserData 삭제해줌
            arr.remove(userData);
            // The whole list is written, replacing the previous contents of the file.
            oos.writeObject(arr);
            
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
	 * Returns an empty list when <unicID>.txt is missing; otherwise returns the deserialized list.
	 */
	private ArrayList<UserData> readUserDataRead(String unicID) {
		File rootDir = context.getDir(context.getPackageName(), Context.MODE_PRIVATE);		

		FileInputStream fis = null;
		ObjectInputStream ois = null;
		
		ArrayList<UserData> userData = new ArrayList<UserData>();
		
		try {
			File file = new File(rootDir.getPath() + "/" + _sp.getPreferences("inlabUid") + "/" + unicID + ".txt");
			if(file.exists() == false) 
			{
				return new ArrayList<UserData>();
			}
			else
			{
				fis = new FileInputStream(new File(rootDir.getPath() + "/" + _sp.getPreferences("inlabUid") + "/" + unicID + ".txt" ));
				
				ois = new ObjectInputStream(fis);
				
				// This empty list is assigned before readObject, so if reading throws, the method
				// returns an empty list.
				userData = new ArrayList<UserData>();
				userData = (ArrayList<UserData>) ois.readObject();
				
				int nLen = userData.size();
				for(int i = 0; i < nLen; i++)
				{
					UserData data = userData.get(i);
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

		return userData;
	} // End of readUserDataRead()
	
} // End of ChildDataAdapter.java
