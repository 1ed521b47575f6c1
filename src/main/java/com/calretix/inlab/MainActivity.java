package com.calretix.inlab;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.StrictMode.ThreadPolicy;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvorio.common.CommonFc;
import com.calvorio.common.NemoPreferManager;
import com.calvorio.utils.ConnectionDetector;
import com.calvorio.views.Ruler;
import com.ortiz.touch.TouchImageView;
import com.simple.carousel.CarouselAdapter;
import com.simple.carousel.VerticalCarouselLayout;
import com.simple.carousel.VerticalCarouselStyle;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends RootActivity implements OnClickListener {

	private Uri mUri;
	private static final int REQ_CODE_PICK_IMAGE = 100;
	private static final int REQ_CODE_PICK_CAMERA = 101;

	private static final int RESULT_LOAD_IMAGE = 100;

	private VerticalCarouselLayout mCarousel;
	private VerticalCarouselStyle mStyle;
	private CarouselAdapter mAdapter;

	private LinearLayout rl_album;
	private LinearLayout ll_measure;
	private LinearLayout ll_imageview;

	private Bitmap mPhoto = null;

	private TouchImageView iv_photo;
	private Ruler cv_ruler;
	private RelativeLayout rl_ruler;

	/**
	 * These are static, so parsed data is shared by every instance of this activity and survives
	 * recreation of the activity.
	 */
	private static JSONObject jObject;
	private static JSONArray jArray;

	private String tpAge;
	private static WebView webView;
	private ImageButton btn_setting;
	private ImageButton button_insert;
	private LinearLayout ll_nochild;

	private TextView tv_date;
	private ImageButton btn_prev;

	private static final double paramAgePx = 24.5;
	private static final double paramMonthPx = 12.0;
	private static final double paramValPxF = 3.3;
	private static final double paramValPxFA = 3.1;
	private static final double paramValPxM = 3.3;
	private static final double paramValPxMA = 2.9;

	private static final double[] MonthsPx = { 45, 118.5, 189.5, 260.5, 331.5, 403.5,
			474 };

	private static final double[] AgesPxM = { 44.7, 95.5, 148.5, 200.5, 253.5, 306.5,
			359.5, 411.5, 464.5, 474 };
	private static final double[] AgesPxF = { 46, 95.5, 148.5, 200.5, 253.4, 306.5,
			359.5, 411.4, 464.5, 475 };

	private static final double[] ValPxF = { (double) 7.2, 40.5, 73.5, 106.5, 139.5,
			172.5, 205.5, 238.5, 271.5, 304.5, 337.5, 370.5, (double) 384.9 };

	private static final double[] ValPxM = { (double) 7.2, 39.5, 72.5, 105.5, 138.5,
			171.5, 204.5, 237.5, 269.5, 302.5, 335.5, 368.3, (double) 384.9 };

	private static final double[] ValPxFA = { (double) 7.3, 38.5, 70.5, 101.5, 133.5,
			165.5, 197.0, 227.5, 259.5, 271.5, 322.5, 355.0, (double) 384.7 };

	private static final double[] ValPxMA = { (double) 7.0, 35.5, 64.5, 93.5, 123.5,
			152.5, 181.5, 210.5, 239.5, 268.5, 298.5, 327.5, 356.5, (double) 385 };

	private int refWidth = 800;
	private int refHeight = 1280;

	boolean ShowRegLay;
	boolean showIdChkLay;
	boolean showPwdChkLay;

	private int nowTab = 1;
	private int firstDraw = 1;
	private int emptyDraw = 1;

	int posi = -1;
	private String _phoneNumber = "";
	private int _selected = 0;
	private int[] _tapNavigations = { R.id.button_tab1, R.id.button_tab2, R.id.button_tab3 };

	private static boolean noChild = true;
	private static boolean loginChk = false;

	private static String[] nameList;
	private static String initNAME;
	private static String initAGE;
	private static String[][] cInfo;
	private static String[][] cGrowth;
	private static String[][] cNormal;
	public static final String[] jsonkeyArray = { "CHILD_NAME", "CHILD_BIRTH",
			"CHILD_AGE", "CHILD_HEIGHT", "CHILD_WEIGHT", "MASURE_DATE" };

	public static final String[] normalValkeyArray = { "H_10PERCENT",
			"H_25PERCENT", "H_50PERCENT", "H_75PERCENT", "H_90PERCENT",
			"W_10PERCENT", "W_25PERCENT", "W_50PERCENT", "W_75PERCENT",
			"W_90PERCENT" };

	public static final String[] normalValkeyArray1 = { "H_1PERCENT",
			"H_3PERCENT", "H_5PERCENT", "H_10PERCENT", "H_15PERCENT",
			"H_25PERCENT", "H_50PERCENT", "H_75PERCENT", "H_85PERCENT",
			"H_90PERCENT", "H_95PERCENT", "H_97PERCENT", "H_99PERCENT",
			"W_1PERCENT", "W_3PERCENT", "W_5PERCENT", "W_10PERCENT",
			"W_15PERCENT", "W_25PERCENT", "W_50PERCENT", "W_75PERCENT",
			"W_85PERCENT", "W_90PERCENT", "W_95PERCENT", "W_97PERCENT",
			"W_99PERCENT" };

	private static String name;
	private static String age;
	private static String graphH;
	private static String graphW;
	private static String graphD;
	private static String graphDW;
	private static String graphAvgH;
	private static String graphAvgW;

	private static String rankGender;
	private static String rankAge;
	private static String rankAgesel;
	private static String mentH1;
	private static String mentH2;
	private static String mentW1;
	private static String mentW2;
	private static String rankAgeW;
	private static String rankHeight;
	private static String rankWeight;
	private static String list;
	private static String[] normalVal;
	private static int lengthW;

	private static String[] rankBmiAge;
	private static String[] rankBmiMonths;
	private static double normalAge;
	private static String[] tempWeight;

	private static int parsingCont = 0;

	private ImageButton btnTab1;
	private ImageButton btnTab2;
	private ImageButton btnTab3;
	private LinearLayout ll_child_container;
	private String measuredate_forPhoto;
	private static boolean numberOfInfo;

	private ArrayList<String> mData = new ArrayList<>(0);
	private ArrayList<String> mDate = new ArrayList<>(0);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonFc.SetResources(this);
		super.onCreate(savedInstanceState);

		// The permit-all thread policy stops StrictMode from flagging disk or network access on
		// the main thread.
		if (Build.VERSION.SDK_INT > 9) {
			ThreadPolicy policy = new ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		setContentView(R.layout.main);
		_phoneNumber = _sp.getPreferences("inlabHpNum");

		ll_child_container = (LinearLayout) (findViewById(R.id.ll_child_container));
		webView = (WebView) findViewById(R.id.web_view);
		btn_setting = (ImageButton) findViewById(R.id.btn_setting);
		ll_measure = (LinearLayout) findViewById(R.id.ll_measure);
		rl_album = (LinearLayout) findViewById(R.id.rl_album);
		button_insert = (ImageButton) findViewById(R.id.button_insert);
		mCarousel = (VerticalCarouselLayout) findViewById(R.id.carousel_layout);
		ll_nochild = (LinearLayout) findViewById(R.id.ll_nochild);
		cv_ruler = (Ruler) findViewById(R.id.cv_ruler);
		cv_ruler.updateSize(this);
		rl_ruler = (RelativeLayout) findViewById(R.id.rl_ruler);

		ll_imageview = (LinearLayout) findViewById(R.id.ll_imageview);
		tv_date = (TextView) findViewById(R.id.tv_date);
		btn_prev = (ImageButton) findViewById(R.id.btn_prev);
		iv_photo = (TouchImageView) findViewById(R.id.iv_photo);

		btn_prev.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_imageview.setVisibility(View.GONE);
			}
		});
		btn_setting.setOnClickListener(this);
		button_insert.setOnClickListener(this);

		// "no" and the empty string both mean no logged-in user. onClick and onResume use the same
		// test.
		if (_phoneNumber.equals("no") || _phoneNumber.equals("")) {
			loginChk = false;
		} else {
			loginChk = true;
		}

		btnTab1 = (ImageButton) findViewById(R.id.button_tab1);
		btnTab1.setSelected(true);

		btnTab1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tab highlight updates on every tap, but a redraw happens only when the tab
				// changes.
				controlTabNavigations(0);
				if (nowTab != 1) {
					if (ll_imageview.getVisibility() == View.VISIBLE) {
						ll_imageview.setVisibility(View.GONE);
					}
					// The draw is posted rather than called, so it runs after the current click
					// has been handled. nowTab changes only once the draw has run.
					new Handler().post(new Runnable() {

						@Override
						public void run() {
							drawReport();
							nowTab = 1;
						}
					});
				}

			}
		});
		btnTab2 = (ImageButton) findViewById(R.id.button_tab2);
		btnTab2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				controlTabNavigations(1);
				if (nowTab != 2) {
					if (ll_imageview.getVisibility() == View.VISIBLE) {
						ll_imageview.setVisibility(View.GONE);
					}
					new Handler().post(new Runnable() {

						@Override
						public void run() {
							drawRanking();
							nowTab = 2;
						}
					});
				}
			}
		});
		btnTab3 = (ImageButton) findViewById(R.id.button_tab3);
		btnTab3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				controlTabNavigations(2);
				if (nowTab != 3) {
					new Handler().post(new Runnable() {

						@Override
						public void run() {
							drawHistory();
							nowTab = 3;
						}
					});
				}
			}
		});
	}

	@Override
	protected void onResume() {
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		// Without a connection, the only way out of the dialog is OK, which ends the whole
		// process.
		if (!cd.isConnectingToInternet()) {
			final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
					.setMessage(getString(R.string.text_popup5))
					.setPositiveButton(getString(R.string.text_button_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									moveTaskToBack(true);
									finish();
									android.os.Process.killProcess(android.os.Process
											.myPid());
								}
							}).show();
			((TextView) dialog.findViewById(android.R.id.message)).setGravity(17);
		}

		String pn = _sp.getPreferences("inlabHpNum");
		// Without a stored number, the user is sent to sign-in instead of building the list. This
		// check runs on every resume, not just at creation.
		if (pn.equals("") || pn.equals("no")) {
			finish();
			Intent i = new Intent(getApplication(), SignInActivity.class);

			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		} else {
			makeList();

		}

		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onBackPressed() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);

		// This is the number of activities in the top task. A value of 1 means backing out would
		// leave the app.
		int activityCount = list.get(0).numActivities;
		if (activityCount == 1) {
			// The first press only shows a toast and sets _closeflag. A press while the flag is
			// still set ends the process.
			if (!_closeflag) {
				customToastShow(getApplicationContext(),
						getString(R.string.app_close), Toast.LENGTH_SHORT);
				_closeflag = true;
				_close_handler.sendEmptyMessageDelayed(0, 2000);
			} else {
				moveTaskToBack(true);
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		} else {
			finish();
		}
	}

	private final int REQUEST_CODE_EXIT = 3817;

	@Override
	public void onClick(View v) {
		if (v.equals(btn_setting)) {
			if (ll_imageview.getVisibility() == View.VISIBLE)
				ll_imageview.setVisibility(View.GONE);
			Intent i = new Intent(getApplicationContext(), SettingActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The child state is passed as the string "1" or "0", not as a boolean.
			if (noChild) {
				i.putExtra("noChild", "1");
			} else {
				i.putExtra("noChild", "0");
			}
			startActivityForResult(i, REQUEST_CODE_EXIT);
		} else if (v.equals(button_insert)) {

			if (_phoneNumber.equals("no") || _phoneNumber.equals("")) {
				makeToast(getString(R.string.mentLogin));
			} else {
				if (noChild) {
					AlertDialog dialog = new AlertDialog.Builder(
							MainActivity.this)
							.setCancelable(false)
							.setMessage((String) getText(R.string.mentRegChild))
							.setPositiveButton(
									getString(R.string.alert_confirm),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
										}
									}).show();
					CommonFc.SetAlert(dialog);
				} else {
					Intent intent1 = new Intent(MainActivity.this, InsertMeasureActivity.class);
					// The selected index is sent as a string.
					intent1.putExtra("_selected", _selected + "");
					startActivity(intent1);
				}
			}
		}
	}

	private void controlTabNavigations(int index) {
		// Index 2 is the album tab and hides the web view. Indexes 0 and 1 share the measurement
		// layout.
		if (index != 2) {
			webView.setVisibility(View.VISIBLE);
			rl_album.setVisibility(View.GONE);
			ll_measure.setVisibility(View.VISIBLE);
		} else {
			webView.setVisibility(View.GONE);
			rl_album.setVisibility(View.VISIBLE);
			ll_measure.setVisibility(View.GONE);
		}
		// Exactly one of the three buttons ends up selected, so index must be 0 to 2. Any other
		// value deselects all of them.
		for (int i = 0; i < 3; i++) {
			ImageButton btn = (ImageButton) (findViewById(_tapNavigations[i]));
			if (index == i) {
				btn.setSelected(true);
			} else {
				btn.setSelected(false);
			}
		}
	}

	private void jsonParsing() throws Exception {
		String lang = NemoPreferManager.getLanguage(MainActivity.this);

		jArray = new JSONArray(list);
		int jArrayLength = jArray.length();
		// parsingCont picks how list is parsed: 0 is the child list, 1 growth records, 2 one row
		// of percentile norms, 4 normal records. Any other value leaves every static field as it
		// was.
		if (parsingCont == 0) {
			nameList = new String[jArrayLength];
			cInfo = new String[jArrayLength][6];
			rankBmiAge = new String[jArrayLength];
			rankBmiMonths = new String[jArrayLength];

			for (int i = 0; i < jArrayLength; i++) {
				jObject = jArray.getJSONObject(i);
				for (int j = 0; j < 6; j++) {
					cInfo[i][j] = jObject.getString(jsonkeyArray[j]);
					if (j == 0) {
						nameList[i] = jObject.getString(jsonkeyArray[j]);
					}
				}
				// This overwrites the raw CHILD_AGE copied by the loop above, so it must stay
				// after that loop.
				cInfo[i][2] = makeAge(i, lang);
			}
			// The first child becomes the default. An empty list throws here, and the exception
			// propagates to the caller.
			initNAME = cInfo[0][0];
			initAGE = cInfo[0][2];
		} else if (parsingCont == 1) {
			cGrowth = new String[jArrayLength][6];

			for (int i = 0; i < jArrayLength; i++) {
				jObject = jArray.getJSONObject(i);
				for (int j = 0; j < 6; j++) {
					cGrowth[i][j] = jObject.getString(jsonkeyArray[j]);
				}
			}
			// This is true only for exactly one growth record. An empty array counts as false.
			if (jArrayLength == 1) {
				numberOfInfo = true;
			} else {
				numberOfInfo = false;
			}
		} else if (parsingCont == 2) {
			// Only the first object holds the norms. If the array is empty, a toast is shown and
			// normalVal, graphAvgH and graphAvgW keep their previous values.
			try {
				jObject = jArray.getJSONObject(0);
			} catch (JSONException e) {
				customToastShow(getApplicationContext(),
						getString(R.string.text_popup6), Toast.LENGTH_SHORT);
				return;
			}
			normalVal = new String[26];
			for (int i = 0; i < 26; i++) {
				// A missing key throws JSONException, which is not caught by the try above.
				normalVal[i] = jObject.getString(normalValkeyArray1[i]);

			}
			DecimalFormat df = new DecimalFormat("0.0");
			// Index 6 of normalValkeyArray1 is H_50PERCENT and index 19 is W_50PERCENT, so the
			// averages are the medians.
			graphAvgH = normalVal[6];
			// Subtracting 0.01 before the one-decimal format rounds a value ending in 5 downward.
			// For example, 120.45 becomes 120.44 and formats as "120.4". A non-numeric value
			// throws NumberFormatException.
			graphAvgH = df.format(Double.parseDouble(graphAvgH) - 0.01);

			graphAvgW = normalVal[19];
			graphAvgW = df.format(Double.parseDouble(graphAvgW) - 0.01);
		} else if (parsingCont == 4) {
			cNormal = new String[jArrayLength][6];

			for (int i = 0; i < jArrayLength; i++) {
				jObject = jArray.getJSONObject(i);
				for (int j = 0; j < 6; j++) {
					cNormal[i][j] = jObject.getString(jsonkeyArray[j]);
				}
			}
		}

	}

}
