package com.calretix.inlab;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvorio.common.CommonFc;
import com.calvorio.common.NemoPreferManager;
import com.ortiz.touch.TouchImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class MainActivity extends RootActivity implements View.OnClickListener {

	/**
	 * Static, so the value is shared by every MainActivity instance and outlives any single one.
	 */
	private static boolean noChild = true;
	
	private static String age;
	private static String name;
	private static String[][] cInfo;
	private static String[][] cGrowth;
	private static String[] tempWeight;
	private static String[] normalVal;
	private static int lengthW;
	
	private TouchImageView iv_photo;

	
	//차일리스트
	private static String list;
	private static int parsingCont = 0;

	private LinearLayout ll_child_container;
	//Tabs

	private int nowTab = 1;
	private LinearLayout ll_nochild;

	

	private String _phoneNumber = "";
	private int _selected = 0;

	
	private void makeList(){
		
		CommonFc.StartProgress(MainActivity.this, getString(R.string.CommonLoading));
		
        // The list is rebuilt from scratch on each call. The click handler reads items back by
        // position with getChildAt(i), so child items must be added in cInfo order, with the "+"
        // item last.
        ll_child_container.removeAllViews();
        ll_child_container.invalidate();
		
        final LayoutInflater inflater = (LayoutInflater)getBaseContext()
	    		   .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        HorizontalScrollView sv_child = (HorizontalScrollView)findViewById(R.id.sv_child);
        sv_child.smoothScrollTo(0, 0);
        
        
		//인터넷 연결 함인지?
		Boolean isable = CommonFc.isConnectable(MainActivity.this);
		
		if(!isable){
			CommonFc.CancelProgress();
		} else {
			// The Runnable runs later on the looper of the thread that created this Handler, so
			// the views below are touched from that thread. The server request also runs there.
			Handler handler = new Handler();
			handler.post(new Runnable() {
				public void run() {
					
					
					//서버에서 자녀 리스트 가져오기
					try {
						list = httpRequest.bringChildList( _phoneNumber );
						// Reset before jsonParsing so parsing starts from a zero count.
						parsingCont = 0;
						
						//아이가 있는 경우.
						if(!list.trim().equals("")){
							noChild = false;

							ll_nochild.setVisibility(View.GONE);
							
							//자녀 정보 파싱
							jsonParsing();
							
							int cont = cInfo.length;
							
							//자녀별 항목 생성
							for(int i=0;i<cont;i++){
								RelativeLayout itemView;
								itemView = (RelativeLayout)inflater.inflate(R.layout.inc_item_layout_with_select, null);
								ImageView iv_select = (ImageView)itemView.findViewById(R.id.iv_select);
								TextView tv_name = (TextView)itemView.findViewById(R.id.tv_name);
								tv_name.setText(cInfo[i][0]);
								
								// For cn, tw and ja the name text drops to 11 sp.
								String nation = NemoPreferManager.getLanguage(MainActivity.this);
								if(nation != null){
									if(nation.equals("cn") || nation.equals("tw") || nation.equals("ja")){
										tv_name.setTextSize(11);
									}
								}
								
								if(i == _selected){
									tv_name.setTextColor(getResources().getColor(R.color.color_sel));
								} else {
									tv_name.setTextColor(getResources().getColor(R.color.color_sel));
								}
								
								
								
								// _selected survives rebuilds. If it is not below the new child
								// count, no item is marked and name and age keep their old values.
								if(i== _selected){
									name = cInfo[i][0];
									age = cInfo[i][2];
								} else {
									iv_select.setVisibility(View.INVISIBLE);
								}
								
								//이미지 처리
								ImageView iv_photo_ = (ImageView)itemView.findViewById(R.id.iv_photo);
								iv_photo_.invalidate();

								String tname = cInfo[i][0];

								ArrayList<UserData> list = readUserDataRead(tname);
								
								
								// The pattern has no separator between date and time, and stored
								// dates must match it exactly. Round-tripping the current time
								// through it drops the milliseconds.
								SimpleDateFormat format1 = new SimpleDateFormat ("yyyy-MM-ddHHmmss");
									Date time = new Date();
									String currentTimeStamp = format1.format(time);
									Date currentTime = null;
									try {
										currentTime = format1.parse(currentTimeStamp);
									} catch (ParseException e) {
										e.printStackTrace();
									}

									Date[] dateArr = new Date[list.size()];
									UserData data;
									for(int data_cnt = 0; data_cnt < list.size(); data_cnt++){
										
										data = list.get(data_cnt);
									try {
										dateArr[data_cnt] = format1.parse(data.getDate());
									} catch (ParseException e) {
										e.printStackTrace();
										try {
											// The fallback string matches the pattern, so every
											// slot gets a Date. This keeps nulls out of
											// Arrays.sort, which would otherwise throw.
											dateArr[data_cnt] = format1.parse("1988-01-01000101");
										} catch (ParseException e1) {
											e1.printStackTrace();
										}
									}
									}

									Arrays.sort(dateArr);

									//가장 최근 날짜의 사진 파일 찾기
									String saveDate = "";
									File saveImg = new File("");
									// Walks from the newest date to the oldest and keeps the first
									// <date>.png that exists under the per-user, per-child folder.
									for(int countD = dateArr.length-1; countD>=0; countD--){
										saveDate = format1.format(dateArr[countD]);

										File saveFl = new File(Environment.getExternalStorageDirectory().toString()+"/calvorio/"+_sp.getPreferences("inlabUid")+"/"+tname );
										
										
										
										
										saveImg = new File(saveFl, saveDate+".png");
										if(saveImg.exists()){
											break;
										} else {

											Log.d(">>>", "파일없음 >> name:"+tname+"  date:"+saveDate+"  file:"+saveImg.getPath());
										}
									}


									// If no file matched, saveImg is the oldest candidate tried,
									// or File("") when the child has no records. Either way it
									// does not exist, and the default image is used.
									String null_check_String = saveImg.getPath();
									File null_check_File = new File(null_check_String);
									


										if(null_check_File.exists())
										{
											// A zero-length file matches neither branch, so the
											// photo is left unset.
											if(null_check_File.length()>0 && null_check_File.length()!=0){
											
											Bitmap bm = BitmapFactory.decodeFile(saveImg.getPath());
									        Drawable d = getResources().getDrawable(R.drawable.btn_add_nor);
									        // Photos are scaled to the intrinsic size of
									        // btn_add_nor so each child item matches the "+"
									        // button.
									        int h = d.getIntrinsicHeight();
									        int w = d.getIntrinsicWidth();
									       
									        bm = getRoundedBitmap(getResizedBitmap(bm, h, w));
									        
									        
									        Drawable ICON = new BitmapDrawable(getResources(), bm);
									        iv_photo_.setBackgroundDrawable(ICON); 
											}
										} 
										else
										{
									        Drawable btn = getResources().getDrawable(R.drawable.btn_add_nor);
									        Bitmap bt = drawableToBitmap(btn);
									        int h = btn.getIntrinsicHeight();
									        int w = btn.getIntrinsicWidth();
									        
									        Drawable D = getResources().getDrawable(R.drawable.img_user_default_min);
									        Bitmap b = drawableToBitmap(D);
									        b = getResizedBitmap(b, h, w);
									        
									        // Crops the resized default image when its size
									        // differs from the button bitmap. createBitmap needs b
									        // to be at least w by h.
									        if((bt.getWidth()!=b.getWidth())||(bt.getHeight()!=b.getHeight())){
									        	b = Bitmap.createBitmap(b, 0, 0, w, h);
									        }
									        
									        Drawable ICON = new BitmapDrawable(getResources(), b);
									        iv_photo_.setBackgroundDrawable(ICON); 
										}
										
								// The tag holds this item's index in cInfo, which the click
								// handler uses to look up name and age.
								itemView.setTag(i);
								
								
								
								itemView.setOnClickListener(new View.OnClickListener () {
									@Override
									public void onClick(View v) {
										
										int pos = (Integer)v.getTag();
										
										int cont = cInfo.length;

										_selected = pos;
										
										// Loops over cInfo.length, not the child count, so the
										// trailing "+" item is never cast or restyled.
										for(int i=0;i<cont;i++){
											RelativeLayout itemView = (RelativeLayout)ll_child_container.getChildAt(i);
											ImageView iv_select = (ImageView)itemView.findViewById(R.id.iv_select);
											TextView tv_name = (TextView)itemView.findViewById(R.id.tv_name);
											
											if(pos != i){
												iv_select.setVisibility(View.INVISIBLE);
												tv_name.setTextColor(getResources().getColor(R.color.color_sel));
											} else {
												iv_select.setVisibility(View.VISIBLE);
												tv_name.setTextColor(getResources().getColor(R.color.color_sel));

												iv_select.setVisibility(View.VISIBLE);
												tv_name.setTextColor(getResources().getColor(R.color.color_sel));
												
												name = cInfo[(Integer)v.getTag()][0];

												age = cInfo[(Integer)v.getTag()][2];
												
												
												
												
												// Posted so the selection change is applied first
												// and the tab is redrawn afterwards.
												Handler handler = new Handler();
												handler.post(new Runnable() {
													public void run() {
														if(nowTab == 1){
															drawReport();
														} else if(nowTab == 2){
															drawRanking();
														} else if(nowTab == 3){
															// Tab 3 hides the no-child view and draws the report
															// before the history.
															ll_nochild.setVisibility(View.GONE);
															drawReport();
															drawHistory();
														}
													}
												});
												
											}
										}
									}
								});
								
								ll_child_container.addView(itemView);
								
								
							}
							
							//자녀 추가 "+"버튼 만들기
							RelativeLayout itemView;
							itemView = (RelativeLayout)inflater.inflate(R.layout.inc_item_layout_with_add, null);
							
							//+ 버튼에 대한 텍스트
							TextView tv_name = (TextView)itemView.findViewById(R.id.tv_name);
							tv_name.setText(getString(R.string.text_button_child_add));
							tv_name.setTextColor(getResources().getColor(R.color.color_add_child_text));
							
							String nation1 = NemoPreferManager.getLanguage(MainActivity.this);
							if(nation1 != null){
								if(nation1.equals("cn") || nation1.equals("tw") || nation1.equals("ja")){
									tv_name.setTextSize(11);
								}
							}
							
							
							//+ 버튼에 대한 클릭 이벤트
							ImageButton btn_add = (ImageButton)itemView.findViewById(R.id.btn_add);
							btn_add.setOnClickListener(new View.OnClickListener () {
								@Override
								public void onClick(View v) {
								

									Intent i = new Intent(getApplicationContext(), AddChildActivity.class);
									// CLEAR_TOP reuses an AddChildActivity already in the back
									// stack and closes the activities above it.
									i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(i);
									
								}
							});
							
							ll_child_container.addView(itemView);
							
							if(MainActivity.this.nowTab == 1){
								drawReport();
							} else if(MainActivity.this.nowTab == 2){
								drawRanking();
							} else if(MainActivity.this.nowTab == 3){
								drawHistory();
							}
							
						} else {
							
							//아이가 없는 경우 
							noChild = true;
							// Cleared so no stale growth rows from a previous child list remain.
							cGrowth = null;
							
							//자녀 추가 "+"버튼 만들기
							RelativeLayout itemView;
							itemView = (RelativeLayout)inflater.inflate(R.layout.inc_item_layout_with_add, null);
							
							//+ 버튼에 대한 텍스트
							TextView tv_name = (TextView)itemView.findViewById(R.id.tv_name);
							tv_name.setText(getString(R.string.text_button_child_add));
							tv_name.setTextColor(getResources().getColor(R.color.color_add_child_text));

							String nation2 = NemoPreferManager.getLanguage(MainActivity.this);
							if(nation2 != null){
								if(nation2.equals("cn") || nation2.equals("tw") || nation2.equals("ja")){
									tv_name.setTextSize(11);
								}
							}
							
							
							//+ 버튼에 대한 클릭 이벤트
							ImageButton btn_add = (ImageButton)itemView.findViewById(R.id.btn_add);
							btn_add.setOnClickListener(new View.OnClickListener () {
								@Override
								public void onClick(View v) {
									Intent i = new Intent(getApplicationContext(), AddChildActivity.class);
									i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(i);
								}
							});
							
							ll_child_container.addView(itemView);
							
							drawReport();
							ll_nochild.setVisibility(View.VISIBLE);
							CommonFc.CancelProgress();
							
							_sp.getPreferences("UserEmail");
							// The popup is shown unless the language is "ja" and a non-empty
							// UserEmail is stored.
							if(nation2 == null || !nation2.equals("ja") || (nation2.equals("ja") && (_sp.getPreferences("UserEmail") == null || _sp.getPreferences("UserEmail").length() == 0))) {
								AlertDialog.Builder customBuilder = new AlertDialog.Builder(MainActivity.this);
								AlertDialog dialog = customBuilder.setCancelable(false)
																	.setMessage((String) getText(R.string.text_popup1))
																	.setPositiveButton(getString(R.string.alert_confirm), new DialogInterface.OnClickListener() {
										                                public void onClick(DialogInterface dialog, int whichButton) {
    																	}
																	})
																	.show();
								((TextView)dialog.findViewById(android.R.id.message)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
								((TextView)dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER_HORIZONTAL);
								((TextView)dialog.findViewById(android.R.id.message)).setPadding(0, 50, 0, 50);
							}
							
						}
						
					 
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	

	/**
	 * Returns two percentile band labels: [0] for the latest height, [1] for the latest weight.
	 * Each band is found by comparing against normalVal thresholds, with the lower bound inclusive
	 * and the upper bound exclusive.
	 */
	private static String[] getNormalData(String lang){
		// Needs at least one cGrowth row. An empty array fails on index leng-1, and the null set
		// in the no-child path fails here.
		int leng = cGrowth.length;
		double lastH;
		double lastW = 0;
		String tmpH = cGrowth[leng-1][3];
		// When no weights are recorded, lastW stays 0, so the weight usually lands in the lowest
		// band.
		if(lengthW != 0){
			lastW = Double.parseDouble(tempWeight[lengthW-1]);
		}
		lastH = Double.parseDouble(tmpH);
		
		// Sized for exactly 26 values. A longer normalVal overflows this array; a shorter one
		// leaves zeros in the missing slots.
		double[] normalVal1 = new double[26];
		String[] normalD = new String[2];
		
		int j=0;
		for(String i : normalVal){
			normalVal1[j] = Double.parseDouble(i);
			j++;
		}
		
		// Height is compared against entries 1 to 11 and weight against entries 14 to 24. A value
		// equal to a threshold goes to the upper band: if normalVal1[6] is 120.0 and lastH is
		// 120.0, the result is "50 ~ 75%".
		if(lang != null && lang.equals("ko")){
			if(lastH < normalVal1[1]){
				normalD[0] = "0 ~ 3%";
			}else if(lastH >= normalVal1[1] && lastH < normalVal1[2]){
				normalD[0] = "3 ~ 5%";
			}else if(lastH >= normalVal1[2] && lastH < normalVal1[3]){
				normalD[0] = "5 ~ 10%";
			}else if(lastH >= normalVal1[3] && lastH < normalVal1[5]){
				normalD[0] = "10 ~ 25%";
			}else if(lastH >= normalVal1[5] && lastH < normalVal1[6]){
				normalD[0] = "25 ~ 50%";
			}else if(lastH >= normalVal1[6] && lastH < normalVal1[7]){
				normalD[0] = "50 ~ 75%";
			}else if(lastH >= normalVal1[7] && lastH < normalVal1[9]){
				normalD[0] = "75 ~ 90%";
			}else if(lastH >= normalVal1[9] && lastH < normalVal1[10]){
				normalD[0] = "90 ~ 95%";
			}else if(lastH >= normalVal1[10] && lastH < normalVal1[11]){
				normalD[0] = "95 ~ 97%";
			}else{
				normalD[0] = "97 ~ 100%";
			}
			
			if(lastW < normalVal1[14]){
				normalD[1] = "0 ~ 3%";
			}else if(lastW >= normalVal1[14] && lastW < normalVal1[15]){
				normalD[1] = "3 ~ 5%";
			}else if(lastW >= normalVal1[15] && lastW < normalVal1[16]){
				normalD[1] = "5 ~ 10%";
			}else if(lastW >= normalVal1[16] && lastW < normalVal1[18]){
				normalD[1] = "10 ~ 25%";
			}else if(lastW >= normalVal1[18] && lastW < normalVal1[19]){
				normalD[1] = "25 ~ 50%";
			}else if(lastW >= normalVal1[19] && lastW < normalVal1[20]){
				normalD[1] = "50 ~ 75%";
			}else if(lastW >= normalVal1[20] && lastW < normalVal1[22]){
				normalD[1] = "75 ~ 90%";
			}else if(lastW >= normalVal1[22] && lastW < normalVal1[23]){
				normalD[1] = "90 ~ 95%";
			}else if(lastW >= normalVal1[23] && lastW < normalVal1[24]){
				normalD[1] = "95 ~ 97%";
			}else{
				normalD[1] = "97 ~ 100%";
			}
		}else if(lang != null && (lang.equals("cn") || lang.equals("tw") || lang.equals("ja"))){
			// age must parse as a number here and in the last branch. A null or non-numeric age
			// throws.
			if(Double.parseDouble(age) < 3){
				if(lastH < normalVal1[1]){
					normalD[0] = "0 ~ 3%";
				}else if(lastH >= normalVal1[1] && lastH < normalVal1[3]){
					normalD[0] = "3 ~ 10%";
				}else if(lastH >= normalVal1[3] && lastH < normalVal1[5]){
					normalD[0] = "10 ~ 25%";
				}else if(lastH >= normalVal1[5] && lastH < normalVal1[6]){
					normalD[0] = "25 ~ 50%";
				}else if(lastH >= normalVal1[6] && lastH < normalVal1[7]){
					normalD[0] = "50 ~ 75%";
				}else if(lastH >= normalVal1[7] && lastH < normalVal1[9]){
					normalD[0] = "75 ~ 90%";
				}else if(lastH >= normalVal1[9] && lastH < normalVal1[11]){
					normalD[0] = "90 ~ 97%";
				}else{
					normalD[0] = "97 ~ 100%";
				}
				
				if(lastW < normalVal1[14]){
					normalD[1] = "0 ~ 3%";
				}else if(lastW >= normalVal1[14] && lastW < normalVal1[16]){
					normalD[1] = "3 ~ 10%";
				}else if(lastW >= normalVal1[16] && lastW < normalVal1[18]){
					normalD[1] = "10 ~ 25%";
				}else if(lastW >= normalVal1[18] && lastW < normalVal1[19]){
					normalD[1] = "25 ~ 50%";
				}else if(lastW >= normalVal1[19] && lastW < normalVal1[20]){
					normalD[1] = "50 ~ 75%";
				}else if(lastW >= normalVal1[20] && lastW < normalVal1[22]){
					normalD[1] = "75 ~ 90%";
				}else if(lastW >= normalVal1[22] && lastW < normalVal1[24]){
					normalD[1] = "90 ~ 97%";
				}else{
					normalD[1] = "97 ~ 100%";
				}
			}else{
				if(lastH < normalVal1[1]){
					normalD[0] = "0 ~ 3%";
				}else if(lastH >= normalVal1[1] && lastH < normalVal1[3]){
					normalD[0] = "3 ~ 10%";
				}else if(lastH >= normalVal1[3] && lastH < normalVal1[5]){
					normalD[0] = "10 ~ 25%";
				}else if(lastH >= normalVal1[5] && lastH < normalVal1[6]){
					normalD[0] = "25 ~ 50%";
				}else if(lastH >= normalVal1[6] && lastH < normalVal1[7]){
					normalD[0] = "50 ~ 75%";
				}else if(lastH >= normalVal1[7] && lastH < normalVal1[9]){
					normalD[0] = "75 ~ 90%";
				}else if(lastH >= normalVal1[9] && lastH < normalVal1[11]){
					normalD[0] = "90 ~ 97%";
				}else{
					normalD[0] = "97 ~ 100%";
				}
				
				if(lastW < normalVal1[14]){
					normalD[1] = "0 ~ 3%";
				}else if(lastW >= normalVal1[14] && lastW < normalVal1[16]){
					normalD[1] = "3 ~ 10%";
				}else if(lastW >= normalVal1[16] && lastW < normalVal1[18]){
					normalD[1] = "10 ~ 25%";
				}else if(lastW >= normalVal1[18] && lastW < normalVal1[19]){
					normalD[1] = "25 ~ 50%";
				}else if(lastW >= normalVal1[19] && lastW < normalVal1[20]){
					normalD[1] = "50 ~ 75%";
				}else if(lastW >= normalVal1[20] && lastW < normalVal1[22]){
					normalD[1] = "75 ~ 90%";
				}else if(lastW >= normalVal1[22] && lastW < normalVal1[24]){
					normalD[1] = "90 ~ 97%";
				}else{
					normalD[1] = "97 ~ 100%";
				}
			}
		}else{
			// This branch covers every other language, including null. From age 3 up, the lowest
			// band is 0 to 10% and the top is 90 to 100%. Below 3, it uses 3/15/50/85/97 cut
			// points.
			if(Double.parseDouble(age) >= 3){
	    		if(lastH < normalVal1[3]){
	    			normalD[0] = "0 ~ 10%";
	    		}else if(lastH >= normalVal1[3] && lastH < normalVal1[5]){
	    			normalD[0] = "10 ~ 25%";
	    		}else if(lastH >= normalVal1[5] && lastH < normalVal1[6]){
	    			normalD[0] = "25 ~ 50%";
				}else if(lastH >= normalVal1[6] && lastH < normalVal1[7]){
					normalD[0] = "50 ~ 75%";
				}else if(lastH >= normalVal1[7] && lastH < normalVal1[9]){
					normalD[0] = "75 ~ 90%";
				}else{
					normalD[0] = "90 ~ 100%";
				}
				
				if(lastW < normalVal1[16]){
					normalD[1] = "0 ~ 10%";
				}else if(lastW >= normalVal1[16] && lastW < normalVal1[18]){
					normalD[1] = "10 ~ 25%";
				}else if(lastW >= normalVal1[18] && lastW < normalVal1[19]){
					normalD[1] = "25 ~ 50%";
				}else if(lastW >= normalVal1[19] && lastW < normalVal1[20]){
					normalD[1] = "50 ~ 75%";
				}else if(lastW >= normalVal1[20] && lastW < normalVal1[22]){
					normalD[1] = "75 ~ 90%";
				}else{
					normalD[1] = "90 ~ 100%";
				}
			}else{
				if(lastH < normalVal1[1]){
					normalD[0] = "0 ~ 3%";
				}else if(lastH >= normalVal1[1] && lastH < normalVal1[4]){
					normalD[0] = "3 ~ 15%";
				}else if(lastH >= normalVal1[4] && lastH < normalVal1[6]){
					normalD[0] = "15 ~ 50%";
				}else if(lastH >= normalVal1[6] && lastH < normalVal1[8]){
					normalD[0] = "50 ~ 85%";
				}else if(lastH >= normalVal1[8] && lastH < normalVal1[11]){
					normalD[0] = "85 ~ 97%";
				}else{
					normalD[0] = "97 ~ 100%";
				}
				
				if(lastW < normalVal1[14]){
					normalD[1] = "0 ~ 3%";
				}else if(lastW >= normalVal1[14] && lastW < normalVal1[17]){
					normalD[1] = "3 ~ 15%";
				}else if(lastW >= normalVal1[17] && lastW < normalVal1[19]){
					normalD[1] = "15 ~ 50%";
				}else if(lastW >= normalVal1[19] && lastW < normalVal1[21]){
					normalD[1] = "50 ~ 85%";
				}else if(lastW >= normalVal1[21] && lastW < normalVal1[24]){
					normalD[1] = "85 ~ 97%";
				}else{
					normalD[1] = "97 ~ 100%";
				}
			}
		}
		return normalD;
	}
	
}
