package com.calretix.inlab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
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
import android.os.StrictMode.ThreadPolicy;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvorio.common.CommonFc;
import com.calvorio.common.NemoPreferManager;
import com.calvorio.dialog.DialogChildPhoto;
import com.calvorio.utils.ConnectionDetector;
import com.calvorio.views.Ruler;
import com.ortiz.touch.TouchImageView;
import com.simple.carousel.CarouselAdapter;
import com.simple.carousel.VerticalCarouselLayout;
import com.simple.carousel.VerticalCarouselStyle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends RootActivity implements OnClickListener {

	/**
	 * Image the photo flow works on: takeAlbum points it at the temp file, onActivityResult
	 * replaces it with the returned or cropped file, and savePhoto renames the file it names into
	 * the child's folder.
	 */
	private Uri mUri;
	/**
	 * Request code for the gallery pick. The camera branch in onActivityResult also starts its
	 * crop step with this code, so the cropped image arrives in the gallery branch.
	 */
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
	 * Shared holders for jsonParsing: jArray is the whole parsed response, and jObject is the row
	 * being read, left pointing at the last one.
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

	/**
	 * makeStringRankZH and makeStringRankEN declare locals named paramAgePx and paramMonthPx,
	 * which hide these fields inside those methods.
	 */
	private static final double paramAgePx = 24.5;
	private static final double paramMonthPx = 12.0;
	private static final double paramValPxF = 3.3;
	private static final double paramValPxFA = 3.1;
	private static final double paramValPxM = 3.3;
	private static final double paramValPxMA = 2.9;

	/**
	 * X pixel anchors for the under-one chart in makeStringRank's own branch, read at index
	 * (int)(age*100/6), where age holds months as hundredths. The range check age < 0.36 keeps the
	 * index between 0 and 5. The ZH, JA and EN variants use local arrays of the same name instead.
	 */
	private static final double[] MonthsPx = { 45, 118.5, 189.5, 260.5, 331.5, 403.5,
			474 };

	/**
	 * X pixel anchors per two-year step from age 2, read at index (int)(age-2)/2: ages 2 and 3
	 * read slot 0 and age 18 reads slot 8, and odd ages add 24.5. Both sexes in makeStringRank
	 * read this array.
	 */
	private static final double[] AgesPxM = { 44.7, 95.5, 148.5, 200.5, 253.5, 306.5,
			359.5, 411.5, 464.5, 474 };
	private static final double[] AgesPxF = { 46, 95.5, 148.5, 200.5, 253.4, 306.5,
			359.5, 411.4, 464.5, 475 };

	private static final double[] ValPxF = { 7.2, 40.5, 73.5, 106.5, 139.5,
			172.5, 205.5, 238.5, 271.5, 304.5, 337.5, 370.5, 384.9 };

	private static final double[] ValPxM = { 7.2, 39.5, 72.5, 105.5, 138.5,
			171.5, 204.5, 237.5, 269.5, 302.5, 335.5, 368.3, 384.9 };

	private static final double[] ValPxFA = { 7.3, 38.5, 70.5, 101.5, 133.5,
			165.5, 197.0, 227.5, 259.5, 271.5, 322.5, 355.0, 384.7 };

	private static final double[] ValPxMA = { 7.0, 35.5, 64.5, 93.5, 123.5,
			152.5, 181.5, 210.5, 239.5, 268.5, 298.5, 327.5, 356.5, 385 };

	/**
	 * Reference width and height; drawHistory derives the carousel and ruler shares from refWidth.
	 */
	private int refWidth = 800;
	private int refHeight = 1280;

	boolean ShowRegLay;
	boolean showIdChkLay;
	boolean showPwdChkLay;

	/**
	 * Current tab: 1 report, 2 ranking, 3 history. The tab handlers redraw only when a different
	 * tab is clicked, and selecting a child redraws whichever tab this names.
	 */
	private int nowTab = 1;
	/**
	 * Both start at 1. drawReport does its one-time WebView setup only while both are 1, and
	 * clears emptyDraw as soon as that setup runs.
	 */
	private int firstDraw = 1;
	private int emptyDraw = 1;

	int posi = -1;
	private String _phoneNumber = "";
	/**
	 * Index of the chosen child into cInfo, rankBmiAge and rankBmiMonths. It is kept across list
	 * rebuilds and reset to 0 when the new list is shorter.
	 */
	private int _selected = 0;
	/**
	 * Tab button ids in the order controlTabNavigations numbers them, 0 to 2.
	 */
	private int[] _tapNavigations = { R.id.button_tab1, R.id.button_tab2, R.id.button_tab3 };

	/**
	 * True until a non-blank child list is parsed. It gates callRequest, the insert button and the
	 * content of the report chart.
	 */
	private static boolean noChild = true;
	private static boolean loginChk = false;

	private static String[] nameList;
	private static String initNAME;
	private static String initAGE;
	/**
	 * cInfo holds one row per child, cGrowth the selected child's measurement rows, and cNormal
	 * the rows for the ranking chart. Each row has six columns in jsonkeyArray order; in cInfo,
	 * column 2 is replaced by the encoded age from makeAge.
	 */
	private static String[][] cInfo;
	private static String[][] cGrowth;
	private static String[][] cNormal;
	/**
	 * Column order for every six-column row: 0 name, 1 birth date, 2 age, 3 height, 4 weight, 5
	 * measure date. The parsers expect birth and measure dates to hold year, month and day at
	 * characters 0–4, 5–7 and 8–10.
	 */
	public static final String[] jsonkeyArray = { "CHILD_NAME", "CHILD_BIRTH",
			"CHILD_AGE", "CHILD_HEIGHT", "CHILD_WEIGHT", "MASURE_DATE" };

	public static final String[] normalValkeyArray = { "H_10PERCENT",
			"H_25PERCENT", "H_50PERCENT", "H_75PERCENT", "H_90PERCENT",
			"W_10PERCENT", "W_25PERCENT", "W_50PERCENT", "W_75PERCENT",
			"W_90PERCENT" };

	/**
	 * Keys for the 26 reference values read into normalVal: indexes 0–12 are height and 13–25
	 * weight. The code relies on this layout, for example index 1 is H_3, 6 is H_50, 11 is H_97,
	 * 14 is W_3, 19 is W_50 and 24 is W_97.
	 */
	public static final String[] normalValkeyArray1 = { "H_1PERCENT",
			"H_3PERCENT", "H_5PERCENT", "H_10PERCENT", "H_15PERCENT",
			"H_25PERCENT", "H_50PERCENT", "H_75PERCENT", "H_85PERCENT",
			"H_90PERCENT", "H_95PERCENT", "H_97PERCENT", "H_99PERCENT",
			"W_1PERCENT", "W_3PERCENT", "W_5PERCENT", "W_10PERCENT",
			"W_15PERCENT", "W_25PERCENT", "W_50PERCENT", "W_75PERCENT",
			"W_85PERCENT", "W_90PERCENT", "W_95PERCENT", "W_97PERCENT",
			"W_99PERCENT" };

	/**
	 * Name and encoded age of the selected child, set by makeList or a strip click and sent with
	 * every per-child request.
	 */
	private static String name;
	private static String age;
	/**
	 * graphH/graphD and graphW/graphDW are comma-joined heights and weights with their dates for
	 * the report chart, built by makeGraphString. graphAvgH and graphAvgW are the 50th-percentile
	 * height and weight from the reference response.
	 */
	private static String graphH;
	private static String graphW;
	private static String graphD;
	private static String graphDW;
	private static String graphAvgH;
	private static String graphAvgW;

	/**
	 * Outputs of makeStringRank and its language variants for the ranking chart: comma-joined
	 * pixel positions, rankGender turned into "1" or "0", and rankAgesel as the sel code sent with
	 * the request.
	 */
	private static String rankGender;
	private static String rankAge;
	private static String rankAgesel;
	/**
	 * Report messages filled from string templates by makeGraphString; they are empty when the
	 * data they describe is missing.
	 */
	private static String mentH1;
	private static String mentH2;
	private static String mentW1;
	private static String mentW2;
	private static String rankAgeW;
	private static String rankHeight;
	private static String rankWeight;
	private static String list;
	/**
	 * The 26 reference strings in normalValkeyArray1 order, kept from the last successful
	 * parsingCont 2 call.
	 */
	private static String[] normalVal;
	/**
	 * Count of non-zero weights in tempWeight. makeGraphString fills both from cGrowth and the
	 * ranking builders refill them from cNormal, so getNormalData and makeBmi see whichever of
	 * these ran last.
	 */
	private static int lengthW;

	/**
	 * Per-child BMI lookup keys, filled by makeAge while the child list is parsed; "-1" marks the
	 * key that is not used for that child.
	 */
	private static String[] rankBmiAge;
	private static String[] rankBmiMonths;
	/**
	 * Age of the last row handled by the ranking builders, sent to the ranking chart; it starts as
	 * the selected child's age.
	 */
	private static double normalAge;
	private static String[] tempWeight;

	/**
	 * Selects the jsonParsing branch. It is set right after list receives a new response and
	 * before jsonParsing is called.
	 */
	private static int parsingCont = 0;

	private ImageButton btnTab1;
	private ImageButton btnTab2;
	private ImageButton btnTab3;
	private LinearLayout ll_child_container;
	private String measuredate_forPhoto;
	/**
	 * True when the growth response held exactly one row. It selects the single-record messages
	 * and stops makeGraphString from reading a previous row.
	 */
	private static boolean numberOfInfo;

	/**
	 * Carousel data for drawHistory, one entry per growth row with the newest first: mData holds
	 * an image path, or an empty string when no file exists, and mDate holds the measure date.
	 */
	private ArrayList<String> mData = new ArrayList<>(0);
	private ArrayList<String> mDate = new ArrayList<>(0);

	/**
	 * Binds the views and listeners, sets loginChk from the stored number and wires the three
	 * tabs. The child list itself is loaded in onResume, which runs after this.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonFc.SetResources(this);
		super.onCreate(savedInstanceState);

		// Allows every operation, network access included, on the main thread, where the
		// Handler-posted runnables of this class make their httpRequest calls.
		if (Build.VERSION.SDK_INT > 9) {
			ThreadPolicy policy = new ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		setContentView(R.layout.main);
		// An empty value or "no" under inlabHpNum means no signed-in number; this is checked below
		// and again in onResume and onClick.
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

		// Closes the full-screen photo overlay that showImage opens.
		btn_prev.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_imageview.setVisibility(View.GONE);
			}
		});
		btn_setting.setOnClickListener(this);
		button_insert.setOnClickListener(this);

		if (_phoneNumber.equals("no") || _phoneNumber.equals("")) {
			loginChk = false;
		} else {
			loginChk = true;
		}

		btnTab1 = (ImageButton) findViewById(R.id.button_tab1);
		btnTab1.setSelected(true);

		// Each tab handler first switches the visible panes and redraws only when the tab changes.
		// The draw is posted, so it runs after this click returns, and nowTab changes only after
		// the draw, so during drawReport it still names the previous tab.
		btnTab1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				controlTabNavigations(0);
				if (nowTab != 1) {
					if (ll_imageview.getVisibility() == View.VISIBLE) {
						ll_imageview.setVisibility(View.GONE);
					}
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
				// Unlike the other tabs, this one does not hide the photo overlay. drawHistory
				// does not reload cGrowth, so it shows the rows of the last report or ranking
				// request.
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

	/**
	 * Runs on every return to the screen. It warns when offline, sends the user to sign-in when no
	 * number is stored, and otherwise rebuilds the child strip, which refetches the child list and
	 * redraws the current tab.
	 */
	@Override
	protected void onResume() {
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		if (!cd.isConnectingToInternet()) {
			// The dialog does not block, so the code below still runs while it shows. Only its
			// button ends the app, by moving the task back, finishing and killing the process.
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
			((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
		}

		String pn = _sp.getPreferences("inlabHpNum");
		if (pn.equals("") || pn.equals("no")) {
			// This screen finishes before sign-in starts; CLEAR_TOP closes any activities above an
			// existing sign-in screen in the task instead of stacking a new one.
			finish();
			Intent i = new Intent(getApplication(), SignInActivity.class);

			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		} else {
			// The number may have changed in the settings since onCreate.
			_phoneNumber = pn;
			makeList();

		}

		super.onResume();
	}

	/**
	 * Returns true without inflating anything, so the menu has no items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Uses the activity count of the top task. With this as the only activity, a first press shows
	 * a toast, sets _closeflag and queues an empty message on _close_handler after 2000 ms; a
	 * second press while _closeflag is still true ends the task and kills the process. With other
	 * activities below, the press only finishes this one.
	 */
	@Override
	public void onBackPressed() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);

		int activityCount = list.get(0).numActivities;
		if (activityCount == 1) {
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

	/**
	 * Settings gets noChild as "1" or "0" and is started for CommonFc.REQUEST_CODE_EXIT, which
	 * onActivityResult uses to restart the app. Insert requires a stored number and at least one
	 * child, and passes InsertMeasureActivity the selected index as a string.
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(btn_setting)) {
			if (ll_imageview.getVisibility() == View.VISIBLE)
				ll_imageview.setVisibility(View.GONE);
			Intent i = new Intent(getApplicationContext(), SettingActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (noChild) {
				i.putExtra("noChild", "1");
			} else {
				i.putExtra("noChild", "0");
			}
			startActivityForResult(i, CommonFc.REQUEST_CODE_EXIT);
		} else if (v.equals(button_insert)) {

			if (_phoneNumber.equals("no") || _phoneNumber.equals("")) {
				makeToast(getString(R.string.mentLogin));
			} else {
				if (noChild) {
					AlertDialog dialog = new AlertDialog.Builder(
							MainActivity.this)
							.setCancelable(false)
							.setMessage(getString(R.string.mentRegChild))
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
					intent1.putExtra("_selected", _selected + "");
					startActivity(intent1);
				}
			}
		}
	}

	/**
	 * Index 2 (history) shows the album pane and hides the WebView and the measure pane; 0 and 1
	 * do the reverse. The button at index is selected and the other two are cleared.
	 */
	private void controlTabNavigations(int index) {
		if (index != 2) {
			webView.setVisibility(View.VISIBLE);
			rl_album.setVisibility(View.GONE);
			ll_measure.setVisibility(View.VISIBLE);
		} else {
			webView.setVisibility(View.GONE);
			rl_album.setVisibility(View.VISIBLE);
			ll_measure.setVisibility(View.GONE);
		}
		for (int i = 0; i < 3; i++) {
			ImageButton btn = (ImageButton) (findViewById(_tapNavigations[i]));
			if (index == i) {
				btn.setSelected(true);
			} else {
				btn.setSelected(false);
			}
		}
	}

	/**
	 * Parses the static list as a JSON array and stores it according to parsingCont; any value
	 * other than 0, 1, 2 or 4 parses and stores nothing. A missing key makes getString throw
	 * JSONException to the caller, so callers set list and parsingCont just before calling.
	 */
	private void jsonParsing() throws Exception {
		String lang = NemoPreferManager.getLanguage(MainActivity.this);

		jArray = new JSONArray(list);
		int jArrayLength = jArray.length();
		// All four arrays are sized before the loop, because makeAge reads cInfo[i][1] and [5] and
		// writes rankBmiAge[i] and rankBmiMonths[i] for the row just filled.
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
				cInfo[i][2] = makeAge(i, lang);
			}
			// An empty array leaves cInfo without a row 0, so this line throws and makeList's
			// catch shows the network alert.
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
			// Zero rows also leave numberOfInfo false.
			if (jArrayLength == 1) {
				numberOfInfo = true;
			} else {
				numberOfInfo = false;
			}
		} else if (parsingCont == 2) {
			// Only the first object is read. When the array is empty, the toast shows and
			// normalVal, graphAvgH and graphAvgW keep the values of the previous call.
			try {
				jObject = jArray.getJSONObject(0);
			} catch (JSONException e) {
				customToastShow(getApplicationContext(),
						getString(R.string.text_popup6), Toast.LENGTH_SHORT);
				return;
			}
			normalVal = new String[26];
			for (int i = 0; i < 26; i++) {
				normalVal[i] = jObject.getString(normalValkeyArray1[i]);

			}
			// Each average is lowered by 0.01 and then formatted to one decimal with a dot.
			// makeGraphString treats every height and weight the same way, so the averages and the
			// plotted and compared values are rounded alike.
			DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
			graphAvgH = normalVal[6];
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


	
	/**
	 * Rebuilds the child strip. It clears the strip and checks connectivity; a posted runnable
	 * then fetches the child list, parses it with parsingCont 0, adds one item per child plus a
	 * trailing add item and redraws the current tab. An empty response shows the no-child state
	 * with only the add item, and any exception cancels progress and shows the network alert.
	 */
	private void makeList(){
		
		CommonFc.StartProgress(MainActivity.this, getString(R.string.CommonLoading));
		
        ll_child_container.removeAllViews();
        ll_child_container.invalidate();
		
        final LayoutInflater inflater = (LayoutInflater)getBaseContext()
	    		   .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        HorizontalScrollView sv_child = (HorizontalScrollView)findViewById(R.id.sv_child);
        sv_child.smoothScrollTo(0, 0);
        
        
		//인터넷 연결 함인지?
		Boolean isable = CommonFc.isConnectable(MainActivity.this);
		
		// Offline, the progress indicator is dismissed and the strip stays empty, while the static
		// fields keep the earlier data.
		if(!isable){
			CommonFc.CancelProgress();
		} else {
			Handler handler = new Handler();
			handler.post(new Runnable() {
				public void run() {
					
					
					//서버에서 자녀 리스트 가져오기
					try {
						// The response goes into the static list that jsonParsing reads;
						// parsingCont is set after it, right before parsing.
						list = httpRequest.bringChildList( _phoneNumber );
						parsingCont = 0;
						
						//아이가 있는 경우.
						if(!list.trim().equals("")){
							noChild = false;

							ll_nochild.setVisibility(View.GONE);
							
							//자녀 정보 파싱
							jsonParsing();
							
							int cont = cInfo.length;
							if(_selected >= cont) _selected = 0;
							
							//자녀별 항목 생성
							for(int i=0;i<cont;i++){
								RelativeLayout itemView;
								// Each child item is inflated fresh, and its layout must provide
								// iv_select, tv_name and iv_photo.
								itemView = (RelativeLayout)inflater.inflate(R.layout.inc_item_layout_with_select, null);
								ImageView iv_select = (ImageView)itemView.findViewById(R.id.iv_select);
								TextView tv_name = (TextView)itemView.findViewById(R.id.tv_name);
								tv_name.setText(cInfo[i][0]);
								
								// For the language codes cn, tw and ja, the name is shown at size
								// 11.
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
								
								
								
								// _selected survives rebuilds; past the end of a shorter list it
								// falls back to the first child.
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

								// Saved photo records for this child, read from the app's private
								// directory; a missing or unreadable file gives an empty list.
								ArrayList<UserData> list = readUserDataRead(tname);
								
								
								// Record dates are stored with spaces and colons removed, so
								// "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-ddHHmmss", the pattern
								// used here to parse them.
								SimpleDateFormat format1 = new SimpleDateFormat ("yyyy-MM-ddHHmmss");
									Date time = new Date();
									String currentTimeStamp = format1.format(time);
									Date currentTime = null;
									try {
										currentTime = format1.parse(currentTimeStamp);
									} catch (ParseException e) {
										e.printStackTrace();
									}

									// Record dates are parsed into an array and sorted ascending;
									// a date that fails to parse is replaced by a fixed fallback
									// date.
									Date[] dateArr = new Date[list.size()];
									UserData data;
									for(int data_cnt = 0; data_cnt < list.size(); data_cnt++){
										
										data = list.get(data_cnt);
									try {
										dateArr[data_cnt] = format1.parse(data.getDate());
									} catch (ParseException e) {
										e.printStackTrace();
										try {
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
									// Walks back from the newest date and stops at the first one
									// whose <date>.png exists in this child's folder. With no
									// records the loop does not run and the default icon is used.
									for(int countD = dateArr.length-1; countD>=0; countD--){
										saveDate = format1.format(dateArr[countD]);

										// The folder layout <external storage>/<app
										// folder>/<inlabUid value>/<child name> is the one
										// savePhoto writes and drawHistory reads.
										File saveFl = new File(Environment.getExternalStorageDirectory().toString()+"/calvorio/"+_sp.getPreferences("inlabUid")+"/"+tname );
										
										
										
										
										saveImg = new File(saveFl, saveDate+".png");
										if(saveImg.exists()){
											break;
										} else {

											Log.d(">>>", "파일없음 >> name:"+tname+"  date:"+saveDate+"  file:"+saveImg.getPath());
										}
									}


									


										if(saveImg.exists())
										{
											// A zero-length or undecodable file matches neither
											// branch, so the photo is left unset.
											Bitmap bm = BitmapFactory.decodeFile(saveImg.getPath());
											if(bm != null){
											
									        // The photo is scaled to the intrinsic size of
									        // btn_add_nor so it matches the add button, then cut
									        // to an oval by getRoundedBitmap, which recycles the
									        // scaled copy.
									        Drawable d = getResources().getDrawable(R.drawable.btn_add_nor);
									        int h = d.getIntrinsicHeight();
									        int w = d.getIntrinsicWidth();
									       
									        bm = getRoundedBitmap(getResizedBitmap(bm, h, w));
									        
									        
									        Drawable ICON = new BitmapDrawable(getResources(), bm);
									        iv_photo_.setBackgroundDrawable(ICON); 
											}
										} 
										else
										{
									        // Without a photo, the default user image is scaled to
									        // the add button's size. If scaling left it a
									        // different size from the button's bitmap, it is cut
									        // to w by h from the top-left.
									        Drawable btn = getResources().getDrawable(R.drawable.btn_add_nor);
									        Bitmap bt = drawableToBitmap(btn);
									        int h = btn.getIntrinsicHeight();
									        int w = btn.getIntrinsicWidth();
									        
									        Drawable D = getResources().getDrawable(R.drawable.img_user_default_min);
									        Bitmap b = drawableToBitmap(D);
									        b = getResizedBitmap(b, h, w);
									        
									        if((bt.getWidth()!=b.getWidth())||(bt.getHeight()!=b.getHeight())){
									        	b = Bitmap.createBitmap(b, 0, 0, w, h);
									        }
									        
									        Drawable ICON = new BitmapDrawable(getResources(), b);
									        iv_photo_.setBackgroundDrawable(ICON); 
										}
										
								// The tag is the child's index. Child items take strip positions 0
								// to cont-1 with the add item after them, so the click handler can
								// use the tag both for cInfo and for getChildAt.
								itemView.setTag(i);
								
								
								
								itemView.setOnClickListener(new View.OnClickListener () {
									@Override
									public void onClick(View v) {
										
										// Marks the tapped child, updates the indicators of all
										// child items, sets name and age from its cInfo row, and
										// redraws the current tab once, posted so it runs after
										// the click returns.
										int pos = (Integer)v.getTag();
										
										int cont = cInfo.length;

										_selected = pos;
										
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
												
												
												
												
												Handler handler = new Handler();
												handler.post(new Runnable() {
													public void run() {
														if(nowTab == 1){
															drawReport();
														} else if(nowTab == 2){
															drawRanking();
														} else if(nowTab == 3){
															// drawHistory does not reload growth rows, so
															// drawReport runs first to fetch the new child's
															// cGrowth through callRequest.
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
							// The add item opens AddChildActivity; the strip is rebuilt from the
							// server list the next time onResume runs.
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
									i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(i);
									
								}
							});
							
							ll_child_container.addView(itemView);
							
							// Redraws with the freshly parsed child; drawReport and drawRanking
							// refetch the growth rows for name.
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
							// Clearing cGrowth makes drawRanking and drawHistory take their empty
							// branches.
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
							
							// With noChild set, drawReport skips callRequest and gives the chart
							// empty values.
							drawReport();
							ll_nochild.setVisibility(View.VISIBLE);
							CommonFc.CancelProgress();
							
							// The notice is skipped only when the language is ja and the UserEmail
							// value is non-null and non-empty; every other case shows it.
							if(nation2 == null || !nation2.equals("ja") || (nation2.equals("ja") && (_sp.getPreferences("UserEmail") == null || _sp.getPreferences("UserEmail").length() == 0))) {
								AlertDialog.Builder customBuilder = new AlertDialog.Builder(MainActivity.this);
								AlertDialog dialog = customBuilder.setCancelable(false)
																	.setMessage(getString(R.string.text_popup1))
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
						// Request, JSON, parse and index errors from the runnable all end here.
						e.printStackTrace();
						CommonFc.CancelProgress();
						CommonFc.noticeAlert(MainActivity.this, getString(R.string.common_network_wrong));
					}
				}
			});
		}
	}

	

	/**
	 * Places the latest height (last cGrowth row) and the last value in tempWeight into percentile
	 * bands from normalVal, and returns [height band, weight band] as text. The band edges depend
	 * on the language and, outside ko, on whether age is under 3. With no weights, lastW stays 0
	 * and falls in the lowest band. It needs cGrowth with at least one row, 26 normalVal entries
	 * and a numeric age.
	 */
	private static String[] getNormalData(String lang){
		int leng = cGrowth.length;
		double lastH;
		double lastW = 0;
		String tmpH = cGrowth[leng-1][3];
		if(lengthW != 0){
			lastW = Double.parseDouble(tempWeight[lengthW-1]);
		}
		lastH = Double.parseDouble(tmpH);
		
		double[] normalVal1 = new double[26];
		String[] normalD = new String[2];
		
		int j=0;
		for(String i : normalVal){
			normalVal1[j] = Double.parseDouble(i);
			j++;
		}
		
		// For ko, the edges are the 3, 5, 10, 25, 50, 75, 90, 95 and 97th percentiles. A height at
		// or above normalVal[6] (H_50) and below normalVal[7] (H_75) gives "50 ~ 75%". Weight
		// edges are the same percentiles at index plus 13.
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
			// Other languages use the 10, 25, 50, 75 and 90th percentiles as edges from age 3, and
			// the 3, 15, 50, 85 and 97th under 3; the weight edges again sit 13 indexes later.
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

	
	/**
	 * BMI from the last value in tempWeight and the last cGrowth height in centimetres, computed
	 * as kg × 10000 / cm². For 20 kg and 110 cm that is 200000 / 12100 ≈ 16.53, returned as "16.5"
	 * with a dot decimal so drawRanking can parse it. The result is "0" when lengthW is 0.
	 */
	private static String makeBmi(){
		int leng = cGrowth.length;
		String bmi = "0";
		double tempbmi;
		DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
		if (lengthW != 0) {
			tempbmi = (Double.parseDouble(tempWeight[lengthW - 1]) * 10000) / (Double.parseDouble(cGrowth[leng - 1][3]) * Double.parseDouble(cGrowth[leng - 1][3]));
			bmi = df.format(tempbmi);
		}
		return bmi;
	}

	
	/**
	 * Builds the report inputs from cGrowth: up to seven latest heights with dates, up to seven
	 * latest non-zero weights with dates, and four messages that compare the latest values with
	 * the averages and with the previous record. It also refills tempWeight and lengthW. It needs
	 * cGrowth, graphAvgH and graphAvgW from parsingCont 2, and name; a null cGrowth throws
	 * NullPointerException, which drawReport catches.
	 */
	private void makeGraphString() {
		double tempavgH;
		double tempavgW;
		double tempnowH;
		double tempnowW = 0;
		double tempbeforeH = 0;
		double tempbeforeW = 0;
		double tempH;
		double tempW;
		int cnt;
		double tmpdiff;
		String tmpdiff2;
		graphH = "";
		graphD = "";
		graphW = "";
		graphDW = "";
		mentH1 = "";
		mentH2 = "";
		mentW1 = "";
		mentW2 = "";

		int templeng = cGrowth.length;
		// Counts first, so tempWeight gets exactly one slot per non-zero weight, then copies the
		// weights in row order.
		lengthW = 0;
		for (int i = 0; i < cGrowth.length; i++) {
			if (!cGrowth[i][4].equals("0"))
				lengthW += 1;
		}
		tempWeight = new String[lengthW];
		lengthW = 0;
		for (int i = 0; i < cGrowth.length; i++) {
			if (!cGrowth[i][4].equals("0")) {
				tempWeight[lengthW] = cGrowth[i][4];
				lengthW += 1;
			}
		}
		DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
		DecimalFormat df2 = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
		tempavgH = Double.parseDouble(graphAvgH);
		tempavgW = Double.parseDouble(graphAvgW);
		// The latest height is lowered by 0.01, formatted to one decimal and parsed back, the same
		// rounding the averages got, so the equality checks below compare the values as shown.
		tempnowH = Double.parseDouble(cGrowth[templeng - 1][3]);
		tempnowH -= 0.01;
		String nowHeightText = df2.format(tempnowH);
		tempnowH = Double.parseDouble(nowHeightText);
		if (lengthW != 0) {
			tempnowW = Double.parseDouble(tempWeight[lengthW - 1]);
			tempnowW -= 0.01;
			tempnowW =Double.parseDouble(df2.format(tempnowW));
		} else {
			mentW1 = "";
			mentW2 = "";
		}
		// A previous height exists only when there is more than one row.
		if (!numberOfInfo) {
			tempbeforeH = Double
					.parseDouble(cGrowth[templeng - 2][3]);
			tempbeforeH -= 0.01;
			tempbeforeH = Double.parseDouble(df2.format(tempbeforeH));
		}
		if (lengthW != 1 && lengthW != 0) {
			tempbeforeW = Double.parseDouble(tempWeight[lengthW - 2]);
			tempbeforeW -= 0.01;
			tempbeforeW = Double.parseDouble(df2.format(tempbeforeW));
		}
		cnt = 0;
		// With fewer than seven rows, all are listed oldest to newest with commas between, and a
		// single row gets no comma. Heights 100.0, 102.0 and 104.5 give "100.0,102.0,104.5",
		// because lowering by 0.01 and rounding to one decimal keeps these values.
		if (cGrowth.length < 7) {
			for (int i = 0; i < cGrowth.length; i++) {
				if (i == 0 && !numberOfInfo) {
					tempH = Double.parseDouble(cGrowth[i][3]);
					tempH -= 0.01;
					graphH = df.format(tempH);
					graphD = cGrowth[i][5];
					graphH = graphH + ",";
					graphD = graphD + ",";
				} else if (i == 0 && numberOfInfo) {
					tempH = Double.parseDouble(cGrowth[i][3]);
					tempH -= 0.01;
					graphH = df.format(tempH);
					graphD = cGrowth[i][5];
				} else {
					tempH = Double.parseDouble(cGrowth[i][3]);
					tempH -= 0.01;
					graphH = graphH + df.format(tempH);
					graphD = graphD + cGrowth[i][5];
					if (i != cGrowth.length - 1) {
						graphH = graphH + ",";
						graphD = graphD + ",";
					}
				}
				if (!cGrowth[i][4].equals("0")) {
					// The first weight gets a trailing comma unless it is the only weight. With
					// lengthW 1, it goes to the last branch, where cnt 0 equals lengthW-1, so no
					// comma follows.
					if (cnt == 0 && lengthW != 1) {
						tempW = Double.parseDouble(cGrowth[i][4]);
						tempW -= 0.01;
						graphW = df.format(tempW);
						graphDW = cGrowth[i][5];
						graphW = graphW + ",";
						graphDW = graphDW + ",";
					} else if (cnt == 0 && lengthW == 0) {
						tempW = Double.parseDouble(cGrowth[i][4]);
						tempW -= 0.01;
						graphW = df.format(tempW);
						graphDW = cGrowth[i][5];
					} else {
						tempW = Double.parseDouble(cGrowth[i][4]);
						tempW -= 0.01;
						graphW = graphW + df.format(tempW);
						graphDW = graphDW + cGrowth[i][5];
						if (cnt != lengthW - 1) {
							graphW = graphW + ",";
							graphDW = graphDW + ",";
						}
					}
					cnt += 1;
				}
			}
		} else {
			// With seven or more rows, walks back over the newest seven, i from length-1 down to
			// length-7, and prepends each, so the result still reads oldest to newest. The oldest
			// of the seven gets no leading comma; with nine rows, rows 2 to 8 are used.
			for (int i = cGrowth.length - 1; i > cGrowth.length - 8; i--) {
				if (i == cGrowth.length - 1) {
					tempH = Double.parseDouble(cGrowth[i][3]);
					tempH -= 0.01;
					graphH = df.format(tempH);
					graphD = cGrowth[i][5];
					graphH = "," + graphH;
					graphD = "," + graphD;
				} else {
					tempH = Double.parseDouble(cGrowth[i][3]);
					tempH -= 0.01;
					graphH = df.format(tempH) + graphH;
					graphD = cGrowth[i][5] + graphD;
					if (i != cGrowth.length - 7) {
						graphH = "," + graphH;
						graphD = "," + graphD;
					}
				}
			}
			// Walks back over all rows and prepends up to seven non-zero weights. The last one
			// taken, at cnt 6 or the oldest weight, gets no leading comma.
			for (int i = cGrowth.length - 1; i > -1; i--) {
				if (cnt != 7) {
					if (!cGrowth[i][4].equals("0")) {
						if (cnt == 0) {
							tempW = Double.parseDouble(cGrowth[i][4]);
							tempW -= 0.01;
							graphW = df.format(tempW);
							graphDW = cGrowth[i][5];
							// A single weight gets no separator.
							if (lengthW != 1) {
								graphW = "," + graphW;
								graphDW = "," + graphDW;
							}
						} else {
							tempW = Double.parseDouble(cGrowth[i][4]);
							tempW -= 0.01;
							graphW = df.format(tempW) + graphW;
							graphDW = cGrowth[i][5] + graphDW;
							if (cnt != lengthW - 1 && cnt != 6) {
								graphW = "," + graphW;
								graphDW = "," + graphDW;
							}
						}
						cnt += 1;
					}
				}
			}
		}
		// Dashes, colons and spaces are removed, so "yyyy-MM-dd HH:mm:ss" becomes
		// "yyyyMMddHHmmss"; the commas between entries stay.
		graphD = graphD.replaceAll("-", "");
		graphD = graphD.replaceAll(":", "");
		graphD = graphD.replaceAll(" ", "");
		graphDW = graphDW.replaceAll("-", "");
		graphDW = graphDW.replaceAll(":", "");
		graphDW = graphDW.replaceAll(" ", "");

		// The template depends on whether the height is over, equal to or under the average and on
		// whether a previous record exists, and #Name#, #AvgHeight# and #DiffLength# are filled
		// in. An average of 110.0 with a latest 112.5 gives the difference "2.5" and an
		// over-average template.
		if (tempavgH < tempnowH) { // 표준 이상인 경우.
														// OverAvg
			tmpdiff = tempnowH - tempavgH;
			tmpdiff2 = df.format(tmpdiff);
			if (!numberOfInfo) {
				mentH1 = getString(R.string.mentGraphHeight1);
				mentH1 = mentH1.replace("#Name#", name);
				mentH1 = mentH1.replace("#AvgHeight#", graphAvgH);
				mentH1 = mentH1.replace("#DiffLength#", tmpdiff2);
			} else {
				mentH1 = getString(R.string.mentGraphHeight2);							
				mentH1 = mentH1.replace("#Name#", name);
				mentH1 = mentH1.replace("#AvgHeight#", graphAvgH);
				mentH1 = mentH1.replace("#DiffLength#", tmpdiff2);
			}
		} else if (tempavgH == tempnowH) { 		    // 표준과 동일 한 경우.
														// SameAvg
			if (!numberOfInfo) {
				mentH1 = getString(R.string.mentGraphHeight3);									
				mentH1 = mentH1.replace("#Name#", name);
				mentH1 = mentH1.replace("#AvgHeight#", graphAvgH);
			} else {
				mentH1 = getString(R.string.mentGraphHeight4);										
				mentH1 = mentH1.replace("#Name#", name);
				mentH1 = mentH1.replace("#AvgHeight#", graphAvgH);
			}
		} else {                                    // 표준이하 인 경우.
														// Underlength
			tmpdiff = tempavgH - tempnowH;
			tmpdiff2 = df.format(tmpdiff);
			if (!numberOfInfo) {
				mentH1 = getString(R.string.mentGraphHeight5);										
				mentH1 = mentH1.replace("#Name#", name);
				mentH1 = mentH1.replace("#AvgHeight#", graphAvgH);
				mentH1 = mentH1.replace("#DiffLength#", tmpdiff2);
			} else {
				mentH1 = getString(R.string.mentGraphHeight6);											
				mentH1 = mentH1.replace("#Name#", name);
				mentH1 = mentH1.replace("#AvgHeight#", graphAvgH);
				mentH1 = mentH1.replace("#DiffLength#", tmpdiff2);
			}
		}
		// The change from the previous height is described only when there is a previous row;
		// equal rounded values pick the no-change template.
		if (!numberOfInfo) {
			if (tempnowH > tempbeforeH) {
				tmpdiff = tempnowH - tempbeforeH;
				String tmpdiff21 = df.format(tmpdiff);
				mentH2 = getString(R.string.mentGraphHeight7);
				mentH2 = mentH2.replace("#DiffLength2#", tmpdiff21);
			} else if (tempnowH == tempbeforeH) {
				mentH2 = getString(R.string.mentGraphHeight8);
			} else {
				tmpdiff = tempbeforeH - tempnowH;
				tmpdiff2 = df.format(tmpdiff);
				mentH2 = getString(R.string.mentGraphHeight9);
				mentH2 = mentH2.replace("#DiffLength2#", tmpdiff2);
			}
		}
		// Weight messages follow the same pattern: lengthW 1 picks the single-weight templates,
		// and mentW2 is set only when there are at least two weights.
		if (lengthW != 0) {

			if (tempavgW < tempnowW) { // 표준 이상인 경우.
				tmpdiff = tempnowW - tempavgW;
				tmpdiff2 = df.format(tmpdiff);
				if (lengthW != 1) {
					mentW1 = getString(R.string.mentGraphWeight1);										
					mentW1 = mentW1.replace("#Name#", name);
					mentW1 = mentW1.replace("#AvgWeight#", graphAvgW);
					mentW1 = mentW1.replace("#DiffWeight#", tmpdiff2);
				} else {
					mentW1 = getString(R.string.mentGraphWeight2);										
					mentW1 = mentW1.replace("#Name#", name);
					mentW1 = mentW1.replace("#AvgWeight#", graphAvgW);
					mentW1 = mentW1.replace("#DiffWeight#", tmpdiff2);
				}
			} else if (tempavgW == tempnowW) { 		    // 표준과 동일 한 경우.
														// SameAvg
				if (lengthW != 1) {
					mentW1 = getString(R.string.mentGraphWeight3);										
					mentW1 = mentW1.replace("#Name#", name);
					mentW1 = mentW1.replace("#AvgWeight#", graphAvgW);
				} else {
					mentW1 = getString(R.string.mentGraphWeight4);										
					mentW1 = mentW1.replace("#Name#", name);
					mentW1 = mentW1.replace("#AvgWeight#", graphAvgW);
				}
			} else {                                    // 표준이하 인 경우.
				tmpdiff = tempavgW - tempnowW;
				String tmpdiff21 = df.format(tmpdiff);
				if (lengthW != 1) {
					mentW1 = getString(R.string.mentGraphWeight5);										
					mentW1 = mentW1.replace("#Name#", name);
					mentW1 = mentW1.replace("#AvgWeight#", graphAvgW);
					mentW1 = mentW1.replace("#DiffWeight#", tmpdiff21);
				} else {
					mentW1 = getString(R.string.mentGraphWeight6);										
					mentW1 = mentW1.replace("#Name#", name);
					mentW1 = mentW1.replace("#AvgWeight#", graphAvgW);
					mentW1 = mentW1.replace("#DiffWeight#", tmpdiff21);
				}
			}
			if (lengthW != 1) {
				if (tempnowW > tempbeforeW) {
					tmpdiff = tempnowW - tempbeforeW;
					String tmpdiff21 = df.format(tmpdiff);
					mentW2 = getString(R.string.mentGraphWeight7);
					mentW2 = mentW2.replace("#DiffWeight2#", tmpdiff21);
				} else if (tempnowW == tempbeforeW) {
					mentW2 = getString(R.string.mentGraphWeight8);
				} else {
					tmpdiff = tempbeforeW - tempnowW;
					String tmpdiff21 = df.format(tmpdiff);
					mentW2 = getString(R.string.mentGraphWeight9);
					mentW2 = mentW2.replace("#DiffWeight2#", tmpdiff21);
				}
			}
		}
	}

	


	// 언어에 따라 키/몸무게 순위 그래프용 좌표 문자열을 만든다
	private void makeStringRank(){
		// Builds the ranking chart strings. cn and tw go to makeStringRankZH, ja to
		// makeStringRankJA, other non-null languages to makeStringRankEN, and null or ko are
		// handled here. This branch fetches the chart rows, recounts weights from cNormal,
		// converts each row into pixel positions and joins them with commas.
		String lang = NemoPreferManager.getLanguage(this);
		if(lang != null && (lang.equals("cn") || lang.equals("tw") )){
			makeStringRankZH();
		}else if(lang != null && lang.equals("ja")){
			makeStringRankJA();
		}else if(lang == null || lang.equals("ko")){
			rankWeight = "";
			// sel is "0" below age 1 and "2" otherwise. It is sent with the request and later
			// passed to the page as rankAgesel.
			rankAgeW = ""; rankHeight = ""; rankAge = ""; String sel = "2"; //0: 신생아용
			double tage = Double.parseDouble(age);
			normalAge = tage;
			if(tage < 1){
				sel = "0";
			}

			// If the request or parsing throws, no points are plotted.
			try{
				list = httpRequest.getChildNormal(_phoneNumber, name, sel);
				parsingCont = 4;
				this.jsonParsing();
			}catch(Exception e){
				e.printStackTrace();
				return;
			}

			// Column 0 of the first row is compared with "M" to choose the male or female
			// constants, and is turned into "1" or "0" at the end.
			rankGender = cNormal[0][0];
			int leng = cNormal.length; int cnt=0;
			for(int i=0; i<leng; i++){
				if(!cNormal[i][4].equals("0")){
					cnt++;
				}

			}
			// lengthW and tempWeight are replaced by the non-zero weights of cNormal, which
			// getNormalData and makeBmi read afterwards.
			lengthW = cnt;
			tempWeight = new String[lengthW];
			lengthW =0;
			for(int i=0; i<leng; i++){
				if(!cNormal[i][4].equals("0")){
					tempWeight[lengthW] = cNormal[i][4];
					lengthW++;
				}
			}

			rankAgesel = sel;
			// The birth date comes from the first growth row, so cGrowth must already hold the
			// selected child's rows.
			String tbirth = cGrowth[0][1]; String tmpBY = tbirth.substring(0, 4); String tmpBM = tbirth.substring(5, 7); String tmpBD = tbirth.substring(8, 10);
			double tempH=0; double tempW=0; double tempA=0;
			//등수용

			cnt = 0;

			// The age of each row is counted from birth to the measure date in years, months and
			// days. A negative day count borrows a month and adds 30.5 days, and a negative month
			// count borrows a year. Birth day 20 with measure day 5 gives d = -15, so m drops by
			// one and d becomes 15.5.
			if(tage<1){ //신생아용 Age계산기능
				if(rankGender.equals("M")){ //남아
					for(int i=0; i< leng; i++){
						String latestD = cNormal[i][5];
						String tmpDY = latestD.substring(0, 4); String tmpDM = latestD.substring(5, 7); String tmpDD = latestD.substring(8, 10);

						double y = Double.parseDouble(tmpDY) - Double.parseDouble(tmpBY);
						double m = Double.parseDouble(tmpDM) - Double.parseDouble(tmpBM);
						double d = Double.parseDouble(tmpDD) - Double.parseDouble(tmpBD);
						if(d<0){
							m = m - 1;
							d = d + 30.5;
							if(m<0){
								y = y - 1;
								m = m + 12;
							}
						}else if(m<0){
							y = y - 1;
							m = m + 12;
						}

						String madeAge ="";
						// The encoded age keeps months in the hundredths: y 0, m 5 gives "0.05.0"
						// cut to "0.05". y 1, m 3 gives 0.03 + 0.12 = 0.15, which is 15 months.
						// From y 3 it is years plus m/12.
						if(y == 0){
							if(m<10){
								madeAge = "0.0" + String.valueOf(m);
								madeAge = madeAge.substring(0,4);
							}else{
								madeAge = "0." + String.valueOf(m);
								madeAge = madeAge.substring(0,4);
							}
						}else if(y>=3){ //연령계산
							madeAge = String.valueOf(m/12+y);
						}else{
							if(m<10){
								madeAge = "0.0" + String.valueOf(m);
								madeAge = madeAge.substring(0,4);
								m = Double.parseDouble(madeAge);
							}else{
								madeAge = "0." + String.valueOf(m);
								madeAge = madeAge.substring(0,4);
								m = Double.parseDouble(madeAge);
							}
							double mm = 0;
							mm = 0.12*y+m;
							madeAge = String.valueOf(mm);
						}
						
						tempA = Double.parseDouble(madeAge);
						normalAge = tempA;
						
						// Only ages below 0.36, which is under 36 months, are plotted; other rows
						// add nothing.
						if(normalAge >= 0 && normalAge <0.36){
							tempH = Double.parseDouble(cNormal[i][3]);
							tempW = Double.parseDouble(cNormal[i][4]);

							// Height and weight become y pixels, with larger values giving smaller
							// numbers: 50 cm gives 237.5 − 15 × 3.3 = 188.0, and 5 kg gives 368.3
							// − 2 × 16.5 = 335.3.
							tempH = 237.5 - ((tempH - 35 )*3.3);
							tempW = 368.3 - ((tempW - 3)*(3.3*5));

							// X pixel: a whole multiple of 6 months reads MonthsPx directly, and
							// any other age adds 12 px per extra month. Age 0.14 (14 months) has
							// index 2 and remainder 2, so 189.5 + 24 = 213.5, up to floating-point
							// error.
							if(normalAge*100%6 == 0)
								tempA = MonthsPx[(int)(normalAge*100/6)];
							else
								tempA = (normalAge*100%6)*12+MonthsPx[(int)(normalAge*100/6)];

							// Separators follow the row index i, not the number of plotted points:
							// every row except index leng-1 gets a trailing comma, and a single
							// row gets none.
							if(i==0){
								if(leng == 1){
									rankHeight = tempH+"";
									rankAge = tempA+"";
								}else{
									rankHeight = tempH+",";
									rankAge = tempA+",";
								}
							}else{
								if(i==leng-1){
									rankHeight = rankHeight + tempH;
									rankAge = rankAge+tempA;
								}else{
									rankHeight = rankHeight + tempH+",";
									rankAge = rankAge+tempA+",";
								}
							}

							// The weight series counts only non-zero weights, comparing cnt with
							// lengthW from the recount above.
							if(!cNormal[i][4].equals("0")){
								if(cnt==0){
									if(lengthW ==1){
										rankWeight = tempW+"";
										rankAgeW = tempA+"";
									}else{
										rankWeight = tempW+",";
										rankAgeW = tempA+",";
									}
								}else{
									if(cnt==lengthW-1){
										rankWeight = rankWeight + tempW;
										rankAgeW = rankAgeW+tempA;
									}else{
										rankWeight = rankWeight + tempW+",";
										rankAgeW = rankAgeW+tempA+",";
									}
								}
								cnt++;
							}
						}
					}
				}else{ //여
					for(int i=0; i< leng; i++){
						String latestD = cNormal[i][5];
						String tmpDY = latestD.substring(0, 4); String tmpDM = latestD.substring(5, 7); String tmpDD = latestD.substring(8, 10);

						double y = Double.parseDouble(tmpDY) - Double.parseDouble(tmpBY);
						double m = Double.parseDouble(tmpDM) - Double.parseDouble(tmpBM);
						double d = Double.parseDouble(tmpDD) - Double.parseDouble(tmpBD);
						if(d<0){
							m = m - 1;
							d = d + 30.5;
							if(m<0){
								y = y - 1;
								m = m + 12;
							}
						}else if(m<0){
							y = y - 1;
							m = m + 12;
						}

						String madeAge ="";
						if(y == 0){
							if(m<10){
								madeAge = "0.0" + String.valueOf(m);
								madeAge = madeAge.substring(0,4);
							}else{
								madeAge = "0." + String.valueOf(m);
								madeAge = madeAge.substring(0,4);
							}
						}else if(y>=3){ //연령계산
							madeAge = String.valueOf(m/12+y);
						}else{
							if(m<10){
								madeAge = "0.0" + String.valueOf(m);
								madeAge = madeAge.substring(0,4);
								m = Double.parseDouble(madeAge);
							}else{
								madeAge = "0." + String.valueOf(m);
								madeAge = madeAge.substring(0,4);
								m = Double.parseDouble(madeAge);
							}
							double mm = 0;
							mm = 0.12*y+m;
							madeAge = String.valueOf(mm);
						}

						tempA = Double.parseDouble(madeAge);
						normalAge = tempA;

						if(normalAge >= 0 && normalAge <0.36){
							tempH = Double.parseDouble(cNormal[i][3]);
							tempW = Double.parseDouble(cNormal[i][4]);
							// Female constants: 50 cm gives 238.5 − 49.5 = 189.0, and the weight
							// scale starts at 2 kg at 384.9.
							tempH = 238.5 - ((tempH - 35 )*3.3);
							tempW = 384.9 - ((tempW - 2)*(3.3*5));

							if(normalAge*100%6 == 0)
								tempA = MonthsPx[(int)(normalAge*100/6)];
							else
								tempA = (normalAge*100%6)*12+MonthsPx[(int)(normalAge*100/6)];

							if(i==0){
								if(leng == 1){
									rankHeight = tempH+"";
									rankAge = tempA+"";
								}else{
									rankHeight = tempH+",";
									rankAge = tempA+",";
								}
							}else{
								if(i==leng-1){
									rankHeight = rankHeight + tempH;
									rankAge = rankAge+tempA;
								}else{
									rankHeight = rankHeight + tempH+",";
									rankAge = rankAge+tempA+",";
								}
							}

							if(!cNormal[i][4].equals("0")){
								if(cnt==0){
									if(lengthW ==1){
										rankWeight = tempW+"";
										rankAgeW = tempA+"";
									}else{
										rankWeight = tempW+",";
										rankAgeW = tempA+",";
									}
								}else{
									if(cnt==lengthW-1){
										rankWeight = rankWeight + tempW;
										rankAgeW = rankAgeW+tempA;
									}else{
										rankWeight = rankWeight + tempW+",";
										rankAgeW = rankAgeW+tempA+",";
									}
								}
								cnt++;
							}
						}
					}
				}
			}else{ //1세 이상 (2~19세 자료만 사용)
				// From age 1, the server's age column of each row is used directly, and only rows
				// aged at least 2 and below 19 are plotted.
				if(rankGender.equals("M")){ //남아
					for(int i=0; i< leng; i++){
						if(Float.parseFloat(cNormal[i][2])>=2 && Float.parseFloat(cNormal[i][2])<19){
							tempH = Double.parseDouble(cNormal[i][3]);
							tempW = Double.parseDouble(cNormal[i][4]);
							tempA = Double.parseDouble(cNormal[i][2]);

							// 110 cm gives 327.5 − 30 × 2.9 = 240.5, and 20 kg gives 385 − 15 ×
							// 2.9 = 341.5.
							tempH = 327.5 - ((tempH - 80 )*2.9);
							tempW = 385 - ((tempW - 5)*2.9);

							// (int)(tempA-2)/2 picks the two-year slot, so 4.x and 5.x both read
							// AgesPxM[1], and odd ages add 24.5. The digits after the point count
							// as months, each adding 2.0416666666666665, which is 24.5 / 12. Age
							// 5.03 gives 95.5 + 24.5 + 3 × 2.04 ≈ 126.1, subject to float rounding
							// of those digits.
							if((int)tempA%2 == 0){ //짝수나이
								tempA = AgesPxM[(int)(tempA-2)/2];
								float sage = Float.parseFloat(cNormal[i][2]);
								int age =(int)sage;
								int dosi = (int)(100*sage - age*100);
								tempA = tempA +(dosi*2.0416666666666665);

							}else{ //홀수나이
								tempA = 24.5+AgesPxM[(int)(tempA-2)/2];
								float sage = Float.parseFloat(cNormal[i][2]);
								int age =(int)sage;
								int dosi = (int)(100*sage - age*100);
								tempA = tempA +(dosi*2.0416666666666665);
							}



							if(i==0){
								if(leng == 1){
									rankHeight = tempH+"";
									rankAge = tempA+"";
								}else{
									rankHeight = tempH+",";
									rankAge = tempA+",";
								}
							}else{
								if(i==leng-1){
									rankHeight = rankHeight + tempH;
									rankAge = rankAge+tempA;
								}else{
									rankHeight = rankHeight + tempH+",";
									rankAge = rankAge+tempA+",";
								}
							}

							if(!cNormal[i][4].equals("0")){
								if(cnt==0){
									if(lengthW ==1){
										rankWeight = tempW+"";
										rankAgeW = tempA+"";
									}else{
										rankWeight = tempW+",";
										rankAgeW = tempA+",";
									}
								}else{
									if(cnt==lengthW-1){
										rankWeight = rankWeight + tempW;
										rankAgeW = rankAgeW+tempA;
									}else{
										rankWeight = rankWeight + tempW+",";
										rankAgeW = rankAgeW+tempA+",";
									}
								}
								cnt++;
							}
						}
					}
				}else{ //여
					for(int i=0; i< leng; i++){
						if(Float.parseFloat(cNormal[i][2])>=2 && Float.parseFloat(cNormal[i][2])<19){
							tempH = Double.parseDouble(cNormal[i][3]);
							tempW = Double.parseDouble(cNormal[i][4]);
							tempA = Double.parseDouble(cNormal[i][2]);

							// Female constants: 110 cm gives 322.5 − 93 = 229.5. The x position
							// uses AgesPxM as in the male branch.
							tempH = 322.5 - ((tempH - 80 )*3.1);
							tempW = 384.7 - ((tempW - 5)*3.1);

							if((int)tempA%2 == 0){ //짝수나이
								tempA = AgesPxM[(int)(tempA-2)/2];
								float sage = Float.parseFloat(cNormal[i][2]);
								int age =(int)sage;
								int dosi = (int)(100*sage - age*100);
								tempA = tempA +(dosi*2.0416666666666665);
							}else{ //홀수나이
								tempA = 24.5+AgesPxM[(int)(tempA-2)/2];
								float sage = Float.parseFloat(cNormal[i][2]);
								int age =(int)sage;
								int dosi = (int)(100*sage - age*100);
								tempA = tempA +(dosi*2.0416666666666665);
							}

							if(i==0){
								if(leng == 1){
									rankHeight = tempH+"";
									rankAge = tempA+"";
								}else{
									rankHeight = tempH+",";
									rankAge = tempA+",";
								}
							}else{
								if(i==leng-1){
									rankHeight = rankHeight + tempH;
									rankAge = rankAge+tempA;
								}else{
									rankHeight = rankHeight + tempH+",";
									rankAge = rankAge+tempA+",";
								}
							}

							if(!cNormal[i][4].equals("0")){
								if(cnt==0){
									if(lengthW ==1){
										rankWeight = tempW+"";
										rankAgeW = tempA+"";
									}else{
										rankWeight = tempW+",";
										rankAgeW = tempA+",";
									}
								}else{
									if(cnt==lengthW-1){
										rankWeight = rankWeight + tempW;
										rankAgeW = rankAgeW+tempA;
									}else{
										rankWeight = rankWeight + tempW+",";
										rankAgeW = rankAgeW+tempA+",";
									}
								}
								cnt++;
							}
						}
					}
				}
			}
			// The JavaScript call in drawRanking takes the gender as 1 or 0.
			if(rankGender.equals("M"))
				rankGender = "1";
			else
				rankGender = "0";
		}else{
			makeStringRankEN();
		}
	}


    /*
     * Build the height and weight ranking strings used for the growth charts.
     * Reads the normal-growth reference data for the child and converts each
     * measurement into a pixel position on the chart axes.
     */
    private void makeStringRankZH(){

        // Fills the same fields as makeStringRank, with its own tables and scales. Under age 1,
        // height is 302 − (cm − 45) × 4.52 and weight 370.5 − (kg − 2) × 11.4 for both sexes. From
        // 3 to below 19, male height is 355.5 − (cm − 80) × 3.17 and weight 385.5 − (kg − 10) ×
        // 3.15, and female uses 323.5 and 354.0 as bases. Ages from 1 to below 3 plot nothing.
        double[] MonthsPx = {46.0,116.0,190.0,263.0,336.0,409.0,476.0};
        double[] AgesPxMZH = {46.0,96.0,148.0,200.5,253.5,307.0,359.0,410.5,437.0,476.0};

        double paramMonthPx = 12.0;
        double paramAgePx = 26.2;

        int lowestHTMale = 45;
        float lowestHTMalePx = 302.0f;
        int lowestWTMale = 2;
        float lowestWTMalePx = 370.5f;
        int lowestHTFemale = 45;
        double paramValPxHT = 4.52;
        double paramvalPxWT = 11.4;
        float lowestHTFemalePx = 302.0f;
        int lowestWTFemale = 2;
        float lowestWTFemalePx = 370.5f;
        int cnt = 0;

        int lowestHTMaleA = 80;
        float lowestHTMalePxA = 355.5f;
        int lowestWTMaleA = 10;
        float lowestWTMalePxA = 385.5f;
        int lowestHTFemaleA = 80;
        float lowestHTFemalePxA = 323.5f;
        int lowestWTFemaleA = 10;
        float lowestWTFemalePxA = 354.0f;

        double paramValPxHTA = 3.17;
        double paramValPxWTA = 3.15;

        rankWeight= "";
        rankAgeW= "";
        rankHeight= "";
        rankAge= "";

        String sel = "2";
        double tage = Double.parseDouble(age);
        normalAge = tage;
        if(tage < 1.0){
            sel = "0";
        }
        // If the request or the parsing throws, the trace is printed and no points are plotted.
        try{
            list = httpRequest.getChildNormal(_phoneNumber,name,sel);
            parsingCont = 4;
            jsonParsing();
        }catch(Exception e){
            e.printStackTrace();
            return;
        }

        rankGender = cNormal[0][0];
        int leng = cNormal.length;

        // count rows that have weight values (exclude zero-weight rows)
        cnt = 0;
        for(int i = 0 ; i < leng ; i++){
            if(!cNormal[i][4].equals("0")){
                cnt++;
            }
        }
        lengthW = cnt;
        tempWeight = new String[lengthW];

        // copy valid weight values into weight array
        lengthW = 0;
        // tempWeightLeng counts non-zero weights in rows aged 3 or more, and only when the child
        // is at least 1. The 3-to-19 branch uses it as the length of the weight series, because
        // only those rows are plotted there.
        int tempWeightLeng=0;
        for(int i = 0 ; i < leng ; i++){
            if(!cNormal[i][4].equals("0")){
                tempWeight[lengthW] = cNormal[i][4];
                lengthW++;
            }
            if(!cNormal[i][4].equals("0") && tage >= 1.0)
            {
                int tempMadeAge = (int)Float.parseFloat(cNormal[i][2]);
                if(tempMadeAge >= 3){
                    tempWeightLeng++;
                }
            }
        }

        rankAgesel = sel;

        // parse birth date components
        String latestD ="";
        String tbirth = cGrowth[0][1];
        String tmpBY = tbirth.substring(0,4);
        String tmpBM = tbirth.substring(5,7);
        String tmpBD = tbirth.substring(8,10);
        String tmpDY = "";
        String tmpDM = "";
        String tmpDD = "";

        double y;
        double m;
        double d;

        String madeAge ="";
        double temp1 ;
        double tempA ;
        double tempH ;
        double tempW ;

        double monthPosi;

        cnt = 0;

        // build rank strings for infants (< 1 year)
        if(tage < 1.0){
            if(rankGender.equals("M")){
                for(int i = 0 ; i < leng ; i++){
                    latestD = cNormal[i][5];
                    tmpDY = latestD.substring(0,4);
                    tmpDM = latestD.substring(5,7);
                    tmpDD = latestD.substring(8,10);

                    y = Double.parseDouble(tmpDY) - Double.parseDouble(tmpBY);
                    m = Double.parseDouble(tmpDM) - Double.parseDouble(tmpBM);
                    d = Double.parseDouble(tmpDD) - Double.parseDouble(tmpBD);

                    if(d < 0){
                        m = m - 1;
                        d = 30.5 + d;
                        if(m < 0){
                            y = y - 1;
                            m = 12 + m;
                        }
                    }else{
                        if(m < 0){
                            y = y - 1;
                            m = 12 + m;
                        }
                    }
                    if(y == 0){
                        if(m < 10){
                            madeAge = "0.0" + String.valueOf(m);
                            madeAge = madeAge.substring(0,4);
                        }else{
                            madeAge = "0." + String.valueOf(m);
                            madeAge = madeAge.substring(0,4);
                        }
                    }else if(y >= 3){
                        temp1 = m / 12;
                        madeAge = String.valueOf(y + temp1);
                    }else{
                        if(m < 10){
                            madeAge = "0.0" + String.valueOf(m);
                            madeAge = madeAge.substring(0,4);
                        }else{
                            madeAge = "0." + String.valueOf(m);
                            madeAge = madeAge.substring(0,4);
                        }
                        temp1 = Double.parseDouble(madeAge);
                        temp1 += y * 0.12;
                        madeAge = String.valueOf(temp1);
                    }

                    tempA = Double.parseDouble(madeAge);
                    normalAge = tempA;
                    if(tempA >= 0.0 && tempA < 0.36)
                    {

                        tempH = Double.parseDouble(cNormal[i][3]);
                        tempW = Double.parseDouble(cNormal[i][4]);

                        // 60 cm gives 302 − 15 × 4.52 = 234.2, and 5 kg gives 370.5 − 3 × 11.4 =
                        // 336.3.
                        tempH = lowestHTMalePx - (tempH - lowestHTMale) * paramValPxHT;
                        tempW = lowestWTMalePx - (tempW - lowestWTMale) * paramvalPxWT;


                        // Months are placed as in makeStringRank but with this method's MonthsPx:
                        // 0.14 gives 190 + 2 × 12 = 214.
                        if((tempA * 100) % 6 == 0){
                            tempA = MonthsPx[(int)((tempA * 100) / 6)];
                        }else{
                            tempA = ((( (tempA * 100) % 6 ) * paramMonthPx)) + MonthsPx[(int)((tempA * 100) / 6)];
                        }

                        if(i == 0){
                            if(leng == 1){
                                rankHeight = String.valueOf(tempH);
                                rankAge = String.valueOf(tempA);
                            }else{
                                rankHeight = tempH + ",";
                                rankAge = tempA + ",";
                            }
                        }else if(i == leng - 1){
                            rankHeight += tempH;
                            rankAge += tempA;
                        }else{
                            rankHeight += tempH + ",";
                            rankAge += tempA + ",";
                        }
                        if(!cNormal[i][4].equals("0")){
                            if(cnt == 0){
                                if(lengthW == 1){
                                    rankWeight = String.valueOf(tempW);
                                    rankAgeW = String.valueOf(tempA);
                                }else{
                                    rankWeight = tempW + ",";
                                    rankAgeW = tempA + ",";
                                }
                            }else if(cnt == lengthW - 1){
                                rankWeight += tempW;
                                rankAgeW += tempA;
                            }else{
                                rankWeight += tempW + ",";
                                rankAgeW += tempA + ",";
                            }
                            cnt++;
                        }
                    }
                }
            }else{
                for(int i = 0 ; i < leng ; i++){
                    latestD = cNormal[i][5];
                    tmpDY = latestD.substring(0,4);
                    tmpDM = latestD.substring(5,7);
                    tmpDD = latestD.substring(8,10);

                    y = Double.parseDouble(tmpDY) - Double.parseDouble(tmpBY);
                    m = Double.parseDouble(tmpDM) - Double.parseDouble(tmpBM);
                    d = Double.parseDouble(tmpDD) - Double.parseDouble(tmpBD);

                    if(d < 0){
                        m = m - 1;
                        d = 30.5 + d;
                        if(m < 0){
                            y = y - 1;
                            m = 12 + m;
                        }
                    }else{
                        if(m < 0){
                            y = y - 1;
                            m = 12 + m;
                        }
                    }
                    if(y == 0){
                        if(m < 10){
                            madeAge = "0.0" + String.valueOf(m);
                            madeAge = madeAge.substring(0,4);
                        }else{
                            madeAge = "0." + String.valueOf(m);
                            madeAge = madeAge.substring(0,4);
                        }
                    }else if(y >= 3){
                        temp1 = m / 12;
                        madeAge = String.valueOf(y + temp1);
                    }else{
                        if(m < 10){
                            madeAge = "0.0" + String.valueOf(m);
                            madeAge = madeAge.substring(0,4);
                        }else{
                            madeAge = "0." + String.valueOf(m);
                            madeAge = madeAge.substring(0,4);
                        }
                        temp1 = Double.parseDouble(madeAge);
                        temp1 += y * 0.12;
                        madeAge = String.valueOf(temp1);
                    }
                    tempA = Double.parseDouble(madeAge);
                    normalAge = tempA;
                    if(tempA >= 0 && tempA < 0.36)
                    {
                        tempH = Double.parseDouble(cNormal[i][3]);
                        tempW = Double.parseDouble(cNormal[i][4]);

                        tempH = lowestHTFemalePx - (tempH - lowestHTFemale) * paramValPxHT;
                        tempW = lowestWTFemalePx - (tempW - lowestWTFemale) * paramvalPxWT;

                        if((tempA * 100) % 6 == 0){
                            tempA = MonthsPx[(int)((tempA * 100) / 6)];
                        }else{
                            tempA = ((((tempA * 100) % 6) * paramMonthPx)) + MonthsPx[(int)((tempA * 100) / 6)];
                        }

                        if(i == 0){
                            if(leng == 1){
                                rankHeight = String.valueOf(tempH);
                                rankAge = String.valueOf(tempA);
                            }else{
                                rankHeight = tempH + ",";
                                rankAge = tempA + ",";
                            }
                        }else if(i == leng - 1){
                            rankHeight += tempH;
                            rankAge += tempA;
                        }else{
                            rankHeight += tempH + ",";
                            rankAge += tempA + ",";
                        }
                        if(!cNormal[i][4].equals("0")){
                            if(cnt == 0){
                                if(lengthW == 1){
                                    rankWeight = String.valueOf(tempW);
                                    rankAgeW = String.valueOf(tempA);
                                }else{
                                    rankWeight = tempW + ",";
                                    rankAgeW = tempA + ",";
                                }
                            }else if(cnt == lengthW - 1){
                                rankWeight += tempW;
                                rankAgeW += tempA;
                            }else{
                                rankWeight += tempW + ",";
                                rankAgeW += tempA + ",";
                            }
                            cnt++;
                        }
                    }
                }
            }
        }else if(tage >= 3 && tage < 19){
            if(rankGender.equals("M")){
                for(int i = 0 ; i < leng ; i++){
                    if((Float.parseFloat(cNormal[i][2]) >= 3) && (Float.parseFloat(cNormal[i][2]) < 19)){
                        tempH = Double.parseDouble(cNormal[i][3]);
                        tempW = Double.parseDouble(cNormal[i][4]);
                        tempA = Double.parseDouble(cNormal[i][2]);

                        // 110 cm gives 355.5 − 30 × 3.17 = 260.4.
                        tempH = lowestHTMalePxA - (tempH - lowestHTMaleA) * paramValPxHTA;
                        tempW = lowestWTMalePxA - (tempW - lowestWTMaleA) * paramValPxWTA;

                        // Odd ages start their slot: 3 reads AgesPxMZH[0] = 46 and 5 reads [1] =
                        // 96. Even ages add one year's 26.2, so 4 gives 72.2. Each month after the
                        // point adds 26.2 / 12.
                        if((int)tempA % 2 == 1){
                            tempA = AgesPxMZH[(int)(tempA - 3) / 2];
                            String tempAge = cNormal[i][2];
                            int tmpAge =  (int)Float.parseFloat(cNormal[i][2]);
                            int tempMonth = (int)(100 * Float.parseFloat(tempAge) - (100 * tmpAge));
                            monthPosi = (paramAgePx / 12) * tempMonth;
                            tempA += monthPosi;
                        }else{
                            tempA = AgesPxMZH[(int)(tempA - 3) / 2] + paramAgePx;
                            String tempAge = cNormal[i][2];
                            int tmpAge =  (int)Float.parseFloat(cNormal[i][2]);
                            int tempMonth = (int)(100 * Float.parseFloat(tempAge) - (100 * tmpAge));
                            monthPosi = (paramAgePx / 12) * tempMonth;
                            tempA += monthPosi;
                        }

                        if(i == 0){
                            if(leng == 1){
                                rankHeight = String.valueOf(tempH);
                                rankAge = String.valueOf(tempA);
                            }else{
                                rankHeight = tempH + ",";
                                rankAge = tempA + ",";
                            }
                        }else if(i == leng - 1){
                            rankHeight += tempH;
                            rankAge += tempA;
                        }else{
                            rankHeight += tempH + ",";
                            rankAge += tempA + ",";
                        }
                        if(!cNormal[i][4].equals("0")){
                            if(cnt == 0){
                                // The weight separators use tempWeightLeng, the count of plotted
                                // rows with a weight, rather than lengthW.
                                if(tempWeightLeng == 1){
                                    rankWeight = String.valueOf(tempW);
                                    rankAgeW = String.valueOf(tempA);
                                }else{
                                    rankWeight = tempW + ",";
                                    rankAgeW = tempA + ",";
                                }
                            }else if(cnt == tempWeightLeng - 1){
                                rankWeight += tempW;
                                rankAgeW += tempA;
                            }else{
                                rankWeight += tempW + ",";
                                rankAgeW += tempA + ",";
                            }
                            cnt++;
                        }
                    }
                }
            }else{
                for(int i = 0 ; i < leng ; i++){
                    if((Float.parseFloat(cNormal[i][2]) >= 3) && (Float.parseFloat(cNormal[i][2]) < 19)){
                        tempH = Double.parseDouble(cNormal[i][3]);
                        tempW = Double.parseDouble(cNormal[i][4]);
                        tempA = Double.parseDouble(cNormal[i][2]);

                        tempH = lowestHTFemalePxA - (tempH - lowestHTFemaleA) * paramValPxHTA;
                        tempW = lowestWTFemalePxA - (tempW - lowestWTFemaleA) * paramValPxWTA;

                        if((int)tempA % 2 == 1){
                            tempA = AgesPxMZH[(int)(tempA - 3) / 2];
                            String tempAge = cNormal[i][2];
                            int tmpAge =  (int)Float.parseFloat(cNormal[i][2]);
                            int tempMonth = (int)(100 * Float.parseFloat(tempAge) - (100 * tmpAge));
                            monthPosi = (paramAgePx / 12) * tempMonth;
                            tempA += monthPosi;
                        }else{
                            tempA = AgesPxMZH[(int)(tempA - 3) / 2] + paramAgePx;
                            String tempAge = cNormal[i][2];
                            int tmpAge =  (int)Float.parseFloat(cNormal[i][2]);
                            int tempMonth = (int)(100 * Float.parseFloat(tempAge) - (100 * tmpAge));
                            monthPosi = (paramAgePx / 12) * tempMonth;
                            tempA += monthPosi;
                        }

                        if(i == 0){
                            if(leng == 1){
                                rankHeight = String.valueOf(tempH);
                                rankAge = String.valueOf(tempA);
                            }else{
                                rankHeight = tempH + ",";
                                rankAge = tempA + ",";
                            }
                        }else if(i == leng - 1){
                            rankHeight += tempH;
                            rankAge += tempA;
                        }else{
                            rankHeight += tempH + ",";
                            rankAge += tempA + ",";
                        }
                        if(!cNormal[i][4].equals("0")){
                            if(cnt == 0){
                                if(tempWeightLeng == 1){
                                    rankWeight = String.valueOf(tempW);
                                    rankAgeW = String.valueOf(tempA);
                                }else{
                                    rankWeight = tempW + ",";
                                    rankAgeW = tempA + ",";
                                }
                            }else if(cnt == tempWeightLeng - 1){
                                rankWeight += tempW;
                                rankAgeW += tempA;
                            }else{
                                rankWeight += tempW + ",";
                                rankAgeW += tempA + ",";
                            }
                            cnt++;
                        }
                    }
                }
            }
        }

        if(rankGender.equals("M")){
            rankGender = "1";
        }else{
            rankGender = "0";
        }
    }

	
	/**
	 * Japanese variant, built like makeStringRankZH with its own constants. Under age 1, height is
	 * 322.5 − (cm − 40) × 4.55 and weight 368 − (kg − 2) × 11.4 for both sexes. From 3 to below
	 * 19, height is 355.5 (male) or 354.5 (female) − (cm − 80) × 3.17, and weight 385.5 or 386 −
	 * (kg − 10) × 3.15. Ages from 1 to below 3 plot nothing.
	 */
	private void makeStringRankJA(){
		//----------------------Normal Rank----------------------------------------------------------//
		double[] MonthsPx = new double[] {46, 117, 190, 261, 334, 405, 476};
		double Year1Px = 12;
		
		double[] AgesPxMZH = new double[] {46, 98, 148.5, 201.5, 254, 307, 359, 410.5, 437, 476};
		double valPxAge = 26.2;
		
		double valPxH, valPxW, valPxHA, valPxWA;
		
		// for male - under 1 year
		int lowestHTMale=40; float lowestHTMalePx=322.5f;
		int lowestWTMale=2; float lowestWTMalePx=368f;
		// for female - under 1 year
		int lowestHTFemale=40; float lowestHTFemalePx=322.5f;
		int lowestWTFemale=2; float lowestWTFemalePx=368f;
		
		valPxH = 4.55;
		valPxW = 11.4;
		
		// for male - 3-18 years
		int lowestHTMaleA=80; float lowestHTMalePxA=355.5f;
		int lowestWTMaleA=10; float lowestWTMalePxA=385.5f;
		// for female - 3-18 years
		int lowestHTFemaleA=80; float lowestHTFemalePxA=354.5f;
		int lowestWTFemaleA=10; float lowestWTFemalePxA=386.f;
		
		valPxHA = 3.17;
		valPxWA = 3.15;
		
		rankWeight = ""; 
		rankAgeW = ""; 
		rankHeight = ""; 
		rankAge = "";
		
		double tage = Double.parseDouble(age);
		normalAge = tage;
		
		
		String sel = "2";
		if (tage < 1)
			sel = "0";
		try {
			list = httpRequest.getChildNormal(_phoneNumber,name, sel);
			
			parsingCont = 4;
			jsonParsing();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		rankGender = cNormal[0][0];
		int leng = cNormal.length;
		int cnt = 0;
		
		for(int i = 0; i < leng; i++){ // count entries whose weight value is not "0"
			if(!cNormal[i][4].equals("0"))
				cnt++;
		}
		
		lengthW = cnt;
		tempWeight = new String [lengthW];
		lengthW = 0;
		int tempWeightLeng = 0;
		for(int i = 0; i < leng; i++){ // collect weight values that are not "0"
			if(!cNormal[i][4].equals("0"))
			{
				tempWeight[lengthW] = cNormal[i][4];
				lengthW++;
			}
			
			// Counted as in makeStringRankZH: only non-zero weights in rows aged 3 or more, and
			// only for a child aged 1 or more.
			if(!cNormal[i][4].equals("0") && tage >= 1f){
				int tempMadeAge = (int)Float.parseFloat(cNormal[i][2]);
				if(tempMadeAge >= 3F)
					tempWeightLeng++;
			}
		}
		rankAgesel = sel;
		String tbirth = cGrowth[0][1];
		
		String tmpBY = tbirth.substring(0,4);
		String tmpBM = tbirth.substring(5,7);
		String tmpBD = tbirth.substring(8,10);
		
		cnt = 0;
		double y,m,d;
		if(tage < 1f)
		{		
			if(rankGender.equals("M"))
			{
				for(int i = 0; i < leng; i++){
					String latestD = cNormal[i][5];
					
					String tmpDY = latestD.substring(0,4);
					String tmpDM = latestD.substring(5,7);
					String tmpDD = latestD.substring(8,10);
					
					String madeAge = "";
					
					y = (Double.parseDouble(tmpDY) - Double.parseDouble(tmpBY));
					m = (Double.parseDouble(tmpDM) - Double.parseDouble(tmpBM));
					d = (Double.parseDouble(tmpDD) - Double.parseDouble(tmpBD));
					
					if(d < 0){
						m--;
						d+=30.5;
						if(m<0){
							y--;
							m+=12d;
						}
					}
					else if(m<0){
						y--;
						m+=12d;
					}
					
					if(y == 0f)
					{
						if(m < 10)
						{
							madeAge = "0.0" + String.valueOf(m);
							madeAge = madeAge.substring(0, 4);
						}
						else
						{
							madeAge = "0." + String.valueOf(m);
							madeAge = madeAge.substring(0, 4);
						}
					}
					else if(y >= 3)
					{
						madeAge = String.valueOf(y+m/12);
					}
					else
					{
						if(m < 10)
						{
							madeAge = "0.0" + String.valueOf(m);
							madeAge = madeAge.substring(0, 4);
						}
						else
						{
							madeAge = "0." + String.valueOf(m);
							madeAge = madeAge.substring(0, 4);
						}
						m = Double.parseDouble(madeAge);
						madeAge = m + y * 0.12 + "";
					}
					
						
						normalAge = Double.parseDouble(madeAge);
					
					// tage is reused first for the row's age and then for its x pixel; the branch
					// has already been chosen above, so overwriting it does not change the path
					// taken.
					tage = Double.parseDouble(madeAge);
					if(tage >= 0 && tage < 0.36)
					{		
						double tempH = Double.parseDouble(cNormal[i][3]);
						double tempW = Double.parseDouble(cNormal[i][4]);
						// 50 cm gives 322.5 − 10 × 4.55 = 277.0.
						tempH = lowestHTMalePx - ((tempH - lowestHTMale) * valPxH);
						tempW = lowestWTMalePx - ((tempW - lowestWTMale) * valPxW);
							
						if(100 * tage % 6 == 0)
							tage = MonthsPx[(int)((100*tage)/6)];
						else 	
							tage = MonthsPx[(int)((100*tage)/6)] + ((100*tage)%6) * Year1Px;
					
						if(i == 0)
						{
							if(leng == 1)
							{
								rankHeight = tempH + "";
								rankAge = tage + "";
							}
							else
							{
								rankHeight = tempH + ","; 	//put "tempH" into rankHeight
								rankAge = tage + ",";		//put the age position into rankAge
							}
						}
						else if(i == leng - 1)
						{
							rankHeight += tempH;
							rankAge += tage;
						}
						else
						{
							rankHeight += tempH+",";
							rankAge += tage+",";
						}
						
						if(!cNormal[i][4].equals("0")) // only entries whose weight is not 0
						{
							if(cnt == 0)
							{	
								if(lengthW == 1)
								{
									rankWeight =  tempW + "";
									rankAgeW = tage + "";
								}
								else
								{
									rankWeight =  tempW + ",";
									rankAgeW = tage + ",";
								}	
							}
							else if(cnt == lengthW - 1)
							{	
								rankWeight += tempW;
								rankAgeW += tage;
							}
							else
							{
								rankWeight +=  tempW + ",";
								rankAgeW += tage + ",";
							}
							cnt++;
						}
				
					}// create data for 0~1 years
				}
			}
			else
			{
				for(int i = 0; i < leng; i++){
					String latestD = cNormal[i][5];
					
					String tmpDY = latestD.substring(0,4);
					String tmpDM = latestD.substring(5,7);
					String tmpDD = latestD.substring(8,10);
					
					String madeAge = "";
					
					y = (Double.parseDouble(tmpDY) - Double.parseDouble(tmpBY));
					m = (Double.parseDouble(tmpDM) - Double.parseDouble(tmpBM));
					d = (Double.parseDouble(tmpDD) - Double.parseDouble(tmpBD));
					
					if(d < 0){
						m--;
						d+=30.5;
						if(m<0){
							y--;
							m+=12d;
						}
					}
					else if(m<0){
						y--;
						m+=12d;
					}
					
					if(y == 0f)
					{
						if(m < 10)
						{
							madeAge = "0.0" + String.valueOf(m);
							madeAge = madeAge.substring(0, 4);
						}
						else
						{
							madeAge = "0." + String.valueOf(m);
							madeAge = madeAge.substring(0, 4);
						}
					}
					else if(y >= 3)
					{
						madeAge = String.valueOf(y+m/12);
					}
					else
					{
						if(m < 10)
						{
							madeAge = "0.0" + String.valueOf(m);
							madeAge = madeAge.substring(0, 4);
						}
						else
						{
							madeAge = "0." + String.valueOf(m);
							madeAge = madeAge.substring(0, 4);
						}
						m = Double.parseDouble(madeAge);
						madeAge = m + y * 0.12 + "";
					}
					
					
					normalAge = Double.parseDouble(madeAge);
					
					tage = Double.parseDouble(madeAge);
					if(tage >= 0 && tage < 0.36)
					{
						double tempH = Double.parseDouble(cNormal[i][3]);
						double tempW = Double.parseDouble(cNormal[i][4]);
						tempH = lowestHTFemalePx - ((tempH - lowestHTFemale) * valPxH);
						tempW = lowestWTFemalePx - ((tempW - lowestWTFemale) * valPxW);
							
						if(100 * tage % 6 == 0)
							tage = MonthsPx[(int)((100*tage)/6)];
						else 	
							tage = MonthsPx[(int)((100*tage)/6)] + ((100*tage)%6) * Year1Px;
					
						if(i == 0)
						{
							if(leng == 1)
							{
								rankHeight = tempH + "";
								rankAge = tage + "";
							}
							else
							{
								rankHeight = tempH + ","; 	//put "tempH" into rankHeight
								rankAge = tage + ",";		//put the age position into rankAge
							}
						}
						else if(i == leng - 1)
						{
							rankHeight += tempH;
							rankAge += tage;
						}
						else
						{
							rankHeight += tempH+",";
							rankAge += tage+",";
						}
						
						if(!cNormal[i][4].equals("0")) // only entries whose weight is not 0
						{
							if(cnt == 0)
							{
								if(lengthW == 1)
								{
									rankWeight =  tempW + "";
									rankAgeW = tage + "";
								}
								else
								{
									rankWeight =  tempW + ",";
									rankAgeW = tage + ",";
								}	
							}
							else if(cnt == lengthW - 1)
							{	
								rankWeight +=  tempW;
								rankAgeW += tage;
							}
							else
							{
								rankWeight +=  tempW + ",";
								rankAgeW += tage + ",";
							}
							cnt++;
						}
					}// create data for 0~1 years
				}
			}
		}
		else if(tage >= 3 && tage < 19){
			if(rankGender.equals("M"))
			{
				for(int i = 0; i < leng; i++){
					if(Float.parseFloat(cNormal[i][2]) >= 3F && Float.parseFloat(cNormal[i][2]) < 19F)
					{
						double tempH = Double.parseDouble(cNormal[i][3]);
						double tempW = Double.parseDouble(cNormal[i][4]);
						double tempA = Double.parseDouble(cNormal[i][2]);
						
						tempH = lowestHTMalePxA - ((tempH - lowestHTMaleA) * valPxHA);
						tempW = lowestWTMalePxA - ((tempW - lowestWTMaleA) * valPxWA);
						
						// Even and odd ages are placed as in makeStringRankZH using this method's
						// AgesPxMZH: 3 reads 46, and 4 gives 46 + 26.2 = 72.2.
						if(((int)tempA) % 2 == 1)
						{
							tempA = AgesPxMZH[(((int)tempA) - 3) / 2] ;
							
							float tempAge = Float.parseFloat(cNormal[i][2]);
							int tmpAge = (int)tempAge;
							int tempMonth = (int)(100*tempAge - tmpAge*100);
							
							double monthPosi = (valPxAge/12)*tempMonth;
							tempA += monthPosi;
							
						}
						else
						{
							tempA = valPxAge + AgesPxMZH[(((int)tempA) - 3) / 2];
							
							float tempAge = Float.parseFloat(cNormal[i][2]);
							int tmpAge = (int)tempAge;
							int tempMonth = (int)(100*tempAge - tmpAge*100);
							
							double monthPosi = (valPxAge/12)*tempMonth;
							tempA += monthPosi;
						}
						if(i == 0)
						{
							if(leng == 1)
							{
								rankHeight = tempH + "";
								rankAge = tempA + "";
							}
							else
							{
								rankHeight = tempH + ","; 	//put "tempH" into rankHeight
								rankAge = tempA + ",";		//put the age position into rankAge
							}
						}
						else if(i == leng - 1)
						{
							rankHeight += tempH;
							rankAge += tempA;
						}
						else
						{
							rankHeight += tempH + ",";
							rankAge += tempA + ",";
						}
						
						if(!cNormal[i][4].equals("0")) // only entries whose weight is not 0
						{
							if(cnt == 0)
							{
								if(tempWeightLeng == 1)
								{
									rankWeight =  tempW + "";
									rankAgeW = tempA + "";
								}
								else
								{
									rankWeight =  tempW + ",";
									rankAgeW = tempA + ",";
								}
							}
							else if(cnt == tempWeightLeng - 1)
							{
								rankWeight += tempW;
								rankAgeW += tempA;
							}
							else
							{
								rankWeight +=  tempW + ",";
								rankAgeW += tempA + ",";
							}
							cnt++;
						}
					}
				}//make data for 3 ~ 18yr male
			}
			else
			{
				for(int i = 0; i < leng; i++){
					if(Float.parseFloat(cNormal[i][2]) >= 3F && Float.parseFloat(cNormal[i][2]) < 19F)
					{
						double tempH = Double.parseDouble(cNormal[i][3]);
						double tempW = Double.parseDouble(cNormal[i][4]);
						double tempA = Double.parseDouble(cNormal[i][2]);
						
						tempH = lowestHTFemalePxA - ((tempH - lowestHTFemaleA) * valPxHA);
						tempW = lowestWTFemalePxA - ((tempW - lowestWTFemaleA) * valPxWA);
						
						if(((int)tempA) % 2 == 1)
						{
							tempA = AgesPxMZH[(((int)tempA) - 3) / 2] ;
							
							float tempAge = Float.parseFloat(cNormal[i][2]);
							int tmpAge = (int)tempAge;
							int tempMonth = (int)(100*tempAge - tmpAge*100);
							
							double monthPosi = (valPxAge/12)*tempMonth;
							tempA += monthPosi;
							
						}
						else
						{
							tempA = valPxAge + AgesPxMZH[(((int)tempA) - 3) / 2];
							
							float tempAge = Float.parseFloat(cNormal[i][2]);
							int tmpAge = (int)tempAge;
							int tempMonth = (int)(100*tempAge - tmpAge*100);
							
							double monthPosi = (valPxAge/12)*tempMonth;
							tempA += monthPosi;
						}
						if(i == 0)
						{
							if(leng == 1)
							{
								rankHeight = tempH + "";
								rankAge = tempA + "";
							}
							else
							{
								rankHeight = tempH + ","; 	//put "tempH" into rankHeight
								rankAge = tempA + ",";		//put the age position into rankAge
							}
						}
						else if(i == leng - 1)
						{
							rankHeight += tempH;
							rankAge += tempA;
						}
						else
						{
							rankHeight += tempH + ",";
							rankAge += tempA + ",";
						}
						
						if(!cNormal[i][4].equals("0")) // only entries whose weight is not 0
						{
							if(cnt == 0)
							{
								if(tempWeightLeng == 1)
								{
									rankWeight =  tempW + "";
									rankAgeW = tempA + "";
								}
								else
								{
									rankWeight =  tempW + ",";
									rankAgeW = tempA + ",";
								}
							}
							else if(cnt == tempWeightLeng - 1)
							{
								rankWeight += tempW;
								rankAgeW += tempA;
							}
							else
							{
								rankWeight +=  tempW + ",";
								rankAgeW += tempA + ",";
							}
							cnt++;
						}
					}
				}//make data for 3 ~ 18yr female
			}
		}// create data for 3~19 years
		
		if(rankGender.equals("M"))
			rankGender = "1";
		else
			rankGender = "0";
	}
 //0~35개월의 20cm의 픽셀 기준값

	private void makeStringRankEN() {
		// Variant for languages other than ko, cn, tw and ja, built like makeStringRankZH. Under
		// age 1, height is 300.5 − (cm − 45) × 4.57 and weight 370.5 − (kg − 2) × 11.6. From 3 to
		// below 19, height is 356.0 − (cm − 80) × 3.17 and weight 385.5 − (kg − 10) × 3.15, the
		// same for both sexes. Ages from 1 to below 3 plot nothing.
		double paramMonthPx = 12; //0~35개월에서 1개월 동안의 픽셀값
		double[] MonthsPx = {46.0, 116.0, 190.0, 263.0, 336.0, 409.0, 476.0}; //0~35개월의 픽셀 기준값 (필드 MonthsPx를 가림)
		double[] AgesPxMZH = {46.0, 96.0, 148.0, 200.5, 253.5, 307.0, 359.0, 410.5, 437.0, 476.0}; //이미지 픽셀 목표 값 3~19
		double paramAgePx = 26.2; //3~19에서 1년 동안의 픽셀값
		int	lowestHTMale = 45, lowestWTMale = 2, lowestHTFemale = 45, lowestWTFemale = 2; //0~1 기준 최소 키 = 45cm, 최소 무게 = 2kg
		float lowestHTMalePx = 300.5f, lowestWTMalePx = 370.5f, lowestHTFemalePx = 300.5f, lowestWTFemalePx = 370.5f; //0~1 기준 최소 키, 최소 무게의 픽셀 값들
		double paramValPxHT = 4.57, paramvalPxWT = 11.6; //0~1에서 키 1cm, 무게 1kg 당 픽셀
		int lowestHTMaleA = 80, lowestWTMaleA = 10, lowestHTFemaleA = 80, lowestWTFemaleA = 10; //3~19 기준 최소 키 = 80cm, 최소 무게 = 10kg
		float lowestHTMalePxA = 356.0f, lowestWTMalePxA = 385.5f, lowestHTFemalePxA = 356.0f, lowestWTFemalePxA = 385.5f; //3~19 기준 최소 키 = 80cm, 최소 무게 = 10kg의 픽셀 값들
		double paramValPxHTA = 3.17, paramValPxWTA = 3.15; //3~19에서 키 1cm, 무게 1kg 당 픽셀
		rankWeight = "";
		rankAgeW = "";
		rankHeight = "";
		rankAge = "";
		String sel = "2";
		double tage = Double.parseDouble(age);
		normalAge = tage;

		if (tage < 1) {
			sel = "0";
		}

		try { // Get Normal Range Data

			list = httpRequest.getChildNormal(_phoneNumber, name, sel);
			parsingCont = 4;
			jsonParsing();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// This assumes cNormal has at least one row after the request. Columns used: [0] gender,
		// [2] age, [3] height cm, [4] weight kg, [5] measurement date with year, month and day at
		// characters 0–4, 5–7 and 8–10.
		rankGender = cNormal[0][0];
		int leng = cNormal.length;
		int tempWeightLeng = 0; //1세 이상일 때 3세 이상이고 무게가 0이 아닌 데이터 개수를 저장

		int cnt = 0;
		for (int i = 0; i < leng; i++) {
			if (!cNormal[i][4].equals("0")) {
				cnt++;
			}
		}
		lengthW = cnt;
		tempWeight = new String[lengthW];
		lengthW = 0;
		for (int i = 0; i < leng; i++) {
			// The empty if bodies invert the conditions: a weight is kept when it is not "0", and
			// tempWeightLeng counts it only for a child aged 1 or more and a row aged 3 or more.
			if( cNormal[i][4].equals("0"))
			{
			}
			else {
				tempWeight[lengthW] = cNormal[i][4];
				lengthW++;
			}
			if(cNormal[i][4].equals("0"))
			{
			}
			else if(tage >= 1){
				int tempMadeAge = (int) Float.parseFloat(cNormal[i][2]); //tempMadeAge는 연령
				if(tempMadeAge < 3)
				{
				}
				else {
					tempWeightLeng++;
				}
			}
		}
		rankAgesel = sel;
		String latestD, tbirth = cGrowth[0][1];
		String tmpBY = tbirth.substring(0, 4); // birth
		String tmpBM = tbirth.substring(5, 7);
		String tmpBD = tbirth.substring(8, 10);
		cnt = 0;
		if(tage < 1) //0~1세 일 떄
		{
			if(rankGender.equals("M")) {

				for (int i = 0; i < leng; i++) { // date = 측정한 날짜
					latestD = cNormal[i][5];
					String tmpDY = latestD.substring(0, 4);
					String tmpDM = latestD.substring(5, 7);
					String tmpDD = latestD.substring(8, 10);
					double y = Double.parseDouble(tmpDY) - Double.parseDouble(tmpBY);
					double m = Double.parseDouble(tmpDM) - Double.parseDouble(tmpBM);
					double d = Double.parseDouble(tmpDD) - Double.parseDouble(tmpBD);
					if (d < 0) {
						m--;
						d = 30.5 + d;
						if (m < 0) {
							y--;
							m = m + 12;
						}
					} else {
						if (m < 0) {
							y--;
							m = m + 12;
						}
					}

					String madeAge;
					if (y == 0) {
						if (m < 10) {
							madeAge = "0.0" + String.valueOf(m);
							madeAge = madeAge.substring(0, 4);
						} else {
							madeAge = "0." + String.valueOf(m);
							madeAge = madeAge.substring(0, 4);
						}
					} else if (y >= 3) {
						double tempMadeAge = m / 12;
						tempMadeAge +=y;
						madeAge = String.valueOf(tempMadeAge);

					} else {
						if (m < 10) {
							madeAge = "0.0" + String.valueOf(m);
							madeAge = madeAge.substring(0, 4);
						} else {
							madeAge = "0." + String.valueOf(m);
							madeAge = madeAge.substring(0, 4);
						}

						m = Double.parseDouble(madeAge);
						double tempMadeAge = m;
						tempMadeAge += 0.12*y;
						madeAge = String.valueOf(tempMadeAge);
					}
					double tempA = Double.parseDouble(madeAge);
					normalAge = tempA;
					if (tempA < 0 || tempA >= 0.36) {
					} // 36개월 까지만 표시
					else {

						double tempH = Double.parseDouble(cNormal[i][3]), tempW = Double.parseDouble(cNormal[i][4]);

						// 50 cm gives 300.5 − 5 × 4.57 = 277.65, and 5 kg gives 370.5 − 3 × 11.6 =
						// 335.7.
						tempH = lowestHTMalePx - (tempH - lowestHTMale) * paramValPxHT;
						tempW = lowestWTMalePx - (tempW - lowestWTMale) * paramvalPxWT;

						if ((100 * tempA % 6) == 0) {
							tempA = MonthsPx[(int) (100 * tempA / 6)];

						} else {
							tempA = MonthsPx[(int) (100 * tempA / 6)] + (100 * tempA % 6) * paramMonthPx;
						}

						if (i == 0) {
							if (leng == 1) {
								rankHeight = String.valueOf(tempH);
								rankAge = String.valueOf(tempA);
							} else {
								rankHeight = tempH + ",";
								rankAge = tempA + ",";
							}
						} else if (i == leng - 1) {
							rankHeight += tempH;
							rankAge += tempA;
						} else {
							rankHeight += tempH + ",";
							rankAge += tempA + ",";
						}

						if (!cNormal[i][4].equals("0")) {
							if (cnt == 0) {
								if (lengthW == 1) {
									rankWeight = String.valueOf(tempW);
									rankAgeW = String.valueOf(tempA);
								} else {
									rankWeight = tempW + ",";
									rankAgeW = tempA + ",";
								}
							} else if (cnt == lengthW - 1) {
								rankWeight += tempW;
								rankAgeW += tempA;
							} else {
								rankWeight += tempW + ",";
								rankAgeW += tempA + ",";
							}
							cnt++;
						}
					}
				}
			}
			else {
				for (int i = 0; i < leng; i++) { // date = 측정한 날짜
					latestD = cNormal[i][5];
					String tmpDY = latestD.substring(0, 4);
					String tmpDM = latestD.substring(5, 7);
					String tmpDD = latestD.substring(8, 10);
					double y = Double.parseDouble(tmpDY) - Double.parseDouble(tmpBY);
					double m = Double.parseDouble(tmpDM) - Double.parseDouble(tmpBM);
					double d = Double.parseDouble(tmpDD) - Double.parseDouble(tmpBD);

					if (d < 0) {
						m--;
						d = 30.5 + d;
						if (m < 0) {
							y--;
							m = m + 12;
						}
					} else {
						if (m < 0) {
							y--;
							m = m + 12;
						}
					}
					String madeAge;
					if (y == 0) {
						if (m < 10) {
							madeAge = "0.0" + String.valueOf(m);
							madeAge = madeAge.substring(0, 4);
						} else {
							madeAge = "0." + String.valueOf(m);
							madeAge = madeAge.substring(0, 4);
						}
					} else if (y >= 3) {
						double tempMadeAge = m / 12;
						tempMadeAge +=y;
						madeAge = String.valueOf(tempMadeAge);

					} else {
						if (m < 10) {
							madeAge = "0.0" + String.valueOf(m);
							madeAge = madeAge.substring(0, 4);
						} else {
							madeAge = "0." + String.valueOf(m);
							madeAge = madeAge.substring(0, 4);
						}

						m = Double.parseDouble(madeAge);
						double tempMadeAge = m;
						tempMadeAge += 0.12*y;
						madeAge = String.valueOf(tempMadeAge);
					}

					double tempA = Double.parseDouble(madeAge);
					normalAge = tempA;
					if (tempA < 0 || tempA >= 0.36) {
					} // 36개월 까지만 표시
					else {
						double tempH = Double.parseDouble(cNormal[i][3]), tempW = Double.parseDouble(cNormal[i][4]);
						tempH = lowestHTFemalePx - (tempH - lowestHTFemale) * paramValPxHT;
						tempW = lowestWTFemalePx - (tempW - lowestWTFemale) * paramvalPxWT;

						if ((100 * tempA % 6) == 0) {
							tempA = MonthsPx[(int) (100 * tempA / 6)];

						} else {
							tempA = MonthsPx[(int) (100 * tempA / 6)] + (100 * tempA % 6) * paramMonthPx;
						}

						if (i == 0) {
							if (leng == 1) {
								rankHeight = String.valueOf(tempH);
								rankAge = String.valueOf(tempA);
							} else {
								rankHeight = tempH + ",";
								rankAge = tempA + ",";
							}
						} else if (i == leng - 1) {
							rankHeight += tempH;
							rankAge += tempA;
						} else {
							rankHeight += tempH + ",";
							rankAge += tempA + ",";
						}

						if (!cNormal[i][4].equals("0")) {
							if (cnt == 0) {
								if (lengthW == 1) {
									rankWeight = String.valueOf(tempW);
									rankAgeW = String.valueOf(tempA);
								} else {
									rankWeight = tempW + ",";
									rankAgeW = tempA + ",";
								}
							} else if (cnt == lengthW - 1) {
								rankWeight += tempW;
								rankAgeW += tempA;
							} else {
								rankWeight += tempW + ",";
								rankAgeW += tempA + ",";
							}
							cnt++;
						}
					}
				}
			}
		}
		else 
			if(tage>=3 && tage < 19) //3~19세 일 떄
		{
			if(rankGender.equals("M")) {

				for (int i = 0; i < leng; i++)
				{
					if (Float.parseFloat(cNormal[i][2]) < 3 || Float.parseFloat(cNormal[i][2]) >= 19) {
					}
					else {
						double tempH = Double.parseDouble(cNormal[i][3]), tempW = Double.parseDouble(cNormal[i][4]);
						double tempA = Double.parseDouble(cNormal[i][2]);

						tempH = lowestHTMalePxA - (tempH - lowestHTMaleA) * paramValPxHTA;
						tempW = lowestWTMalePxA - (tempW - lowestWTMaleA) * paramValPxWTA;
						// Age 7.06 reads AgesPxMZH[2] = 148 and adds 6 × 26.2 / 12 = 13.1, about
						// 161.1, subject to float rounding of the month digits.
						if ((int)tempA % 2 == 1) {
							tempA = AgesPxMZH[(int) (tempA - 3) / 2];
							float tempAge = Float.parseFloat(cNormal[i][2]);
							int tmpAge =  (int)tempAge;
							int tempMonth = (int) (tempAge * 100 - tmpAge*100);
							double monthPosi = paramAgePx/12.0;
							monthPosi = monthPosi * tempMonth;
							tempA += monthPosi;


						} else {
							tempA = AgesPxMZH[(int) (tempA - 3) / 2] + paramAgePx;
							float tempAge = Float.parseFloat(cNormal[i][2]);
							int tmpAge =  (int)tempAge;
							int tempMonth = (int) (tempAge * 100 - tmpAge*100);
							double monthPosi = paramAgePx/12.0;
							monthPosi = monthPosi * tempMonth;
							tempA += monthPosi;

						}

						if (i == 0) {
							if (leng == 1) {
								rankHeight = String.valueOf(tempH);
								rankAge = String.valueOf(tempA);
							} else {
								rankHeight = tempH + ",";
								rankAge = tempA + ",";
							}
						} else if (i == leng - 1) {
							rankHeight += tempH;
							rankAge += tempA;
						} else {
							rankHeight += tempH + ",";
							rankAge += tempA + ",";
						}

						if (!cNormal[i][4].equals("0")) {
							if (cnt == 0) {
								if (tempWeightLeng == 1) {
									rankWeight = String.valueOf(tempW);
									rankAgeW = String.valueOf(tempA);
								} else {
									rankWeight = tempW + ",";
									rankAgeW = tempA + ",";
								}
							} else if (cnt == tempWeightLeng-1) {
								rankWeight += tempW;
								rankAgeW += tempA;
							} else {
								rankWeight += tempW + ",";
								rankAgeW += tempA + ",";
							}
							cnt++;
						}

					}
				}
			}
			else { //3~19female

				for (int i = 0; i < leng; i++) {
					if (Float.parseFloat(cNormal[i][2]) < 3 || Float.parseFloat(cNormal[i][2]) >= 19) {
					}
					else {
						double tempH = Double.parseDouble(cNormal[i][3]), tempW = Double.parseDouble(cNormal[i][4]);
						double tempA = Double.parseDouble(cNormal[i][2]);
						tempH = lowestHTFemalePxA - (tempH - lowestHTFemaleA) * paramValPxHTA;
						tempW = lowestWTFemalePxA - (tempW - lowestWTFemaleA) * paramValPxWTA;
						if ((int)tempA % 2 == 1) {
							tempA = AgesPxMZH[(int) (tempA - 3) / 2];
							float tempAge = Float.parseFloat(cNormal[i][2]);
							int tmpAge =  (int)tempAge;
							int tempMonth = (int) (tempAge * 100 - tmpAge*100);
							double monthPosi = paramAgePx/12.0;
							monthPosi = monthPosi * tempMonth;
							tempA += monthPosi;

						} else {
							tempA = AgesPxMZH[(int) (tempA - 3) / 2] + paramAgePx;
							float tempAge = Float.parseFloat(cNormal[i][2]);
							int tmpAge =  (int)tempAge;
							int tempMonth = (int) (tempAge * 100 - tmpAge*100);
							double monthPosi = paramAgePx/12.0;
							monthPosi = monthPosi * tempMonth;
							tempA += monthPosi;

						}

						if (i == 0) {
							if (leng == 1) {
								rankHeight = String.valueOf(tempH);
								rankAge = String.valueOf(tempA);
							} else {
								rankHeight = tempH + ",";
								rankAge = tempA + ",";
							}
						} else if (i == leng - 1) {
							rankHeight += tempH;
							rankAge += tempA;
						} else {
							rankHeight += tempH + ",";
							rankAge += tempA + ",";
						}

						if (!cNormal[i][4].equals("0")) {
							if (cnt == 0) {
								if (tempWeightLeng == 1) {
									rankWeight = String.valueOf(tempW);
									rankAgeW = String.valueOf(tempA);
								} else {
									rankWeight = tempW + ",";
									rankAgeW = tempA + ",";
								}
							} else if (cnt == tempWeightLeng-1) {
								rankWeight += tempW;
								rankAgeW += tempA;
							} else {

								rankWeight += tempW + ",";
								rankAgeW += tempA + ",";
							}
							cnt++;
						}

					}
				}
			}
		}

		if(rankGender.equals("M") )
			rankGender = "1";
		else
			rankGender = "0";
		//rankAgeW,rankHeight,rankWeight,rankAge,rankGender all strings 

	}


    /**
     * drawReport registers this on the WebView as "App", so page script can call App.showInfo()
     * and App.showPrivacy() to open those screens. The annotation marks the methods that page
     * script may call. As an inner class, it starts activities through the enclosing MainActivity.
     */
    public class JavaScriptInterface {
        private Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }
        @android.webkit.JavascriptInterface
        public void showInfo() {
            Intent intentMW = new Intent(MainActivity.this, InfoActivity.class);
            startActivity(intentMW);

        }
        @android.webkit.JavascriptInterface
        public void showPrivacy() {
            Intent intentMW = new Intent(MainActivity.this, PrivacyActivity.class);
            startActivity(intentMW);

        }


    }


    private static String jsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '"' || c == '\'' || c == '%' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }


    /**
     * Returns four one-decimal strings for the report chart. [0] is the height range width, the
     * upper minus the lower reference percentile plus 6, and [1] is the same for weight. [2] is
     * the latest height minus the 50th percentile, clamped, and [3] is the same for the last
     * weight. ko, ja, cn and tw use the 3rd and 97th percentiles; other languages do too under age
     * 3, and use the 10th and 90th from age 3. With no weights, [1] and [3] stay null.
     */
    private static String[] getChildDiff(String stLang) {
        int leng = cGrowth.length;
        double norH50,norH3,norH97,norW3,norW97,norW50;
        double lastH,lastW;
        double diffH, diffW;

        double udiffH, udiffW;
        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        String[] re = new String[4];

        if( stLang !=null  && (stLang.equals("ko") || stLang.equals("ja")) ){
            diffH = Double.parseDouble(normalVal[11]) - Double.parseDouble(normalVal[1])+6;
            diffW = Double.parseDouble(normalVal[24]) - Double.parseDouble(normalVal[14])+6;

            norH50 = Double.parseDouble(normalVal[6]);
            norW50 = Double.parseDouble(normalVal[19]);

            norH3 = Double.parseDouble(normalVal[1]);
            norH97 = Double.parseDouble(normalVal[11]);
            norW3 = Double.parseDouble(normalVal[14]);
            norW97 = Double.parseDouble(normalVal[24]);

        } else if( stLang !=null  && (stLang.equals("cn") || stLang.equals("tw")) ){
            diffH = Double.parseDouble(normalVal[11]) - Double.parseDouble(normalVal[1])+6;
            diffW = Double.parseDouble(normalVal[24]) - Double.parseDouble(normalVal[14])+6;

            norH50 = Double.parseDouble(normalVal[6]);
            norW50 = Double.parseDouble(normalVal[19]);

            norH3 = Double.parseDouble(normalVal[1]);
            norH97 = Double.parseDouble(normalVal[11]);
            norW3 = Double.parseDouble(normalVal[14]);
            norW97 = Double.parseDouble(normalVal[24]);

        }  else {
            if (Double.parseDouble(age) >= 3) {
                diffH = Double.parseDouble(normalVal[9]) - Double.parseDouble(normalVal[3])+6;
                diffW = Double.parseDouble(normalVal[22]) - Double.parseDouble(normalVal[16])+6;

                norH50 = Double.parseDouble(normalVal[6]);
                norW50 = Double.parseDouble(normalVal[19]);

                norH3 = Double.parseDouble(normalVal[3]);
                norH97 = Double.parseDouble(normalVal[9]);
                norW3 = Double.parseDouble(normalVal[16]);
                norW97 = Double.parseDouble(normalVal[22]);

            }
            else {
                diffH = Double.parseDouble(normalVal[11]) - Double.parseDouble(normalVal[1])+6;
                diffW = Double.parseDouble(normalVal[24]) - Double.parseDouble(normalVal[14])+6;

                norH50 = Double.parseDouble(normalVal[6]);
                norW50 = Double.parseDouble(normalVal[19]);

                norH3 = Double.parseDouble(normalVal[1]);
                norH97 = Double.parseDouble(normalVal[11]);
                norW3 = Double.parseDouble(normalVal[14]);
                norW97 = Double.parseDouble(normalVal[24]);
            }
        }

        lastH = Double.parseDouble(cGrowth[leng-1][3]);

        if (lengthW !=0) {
            lastW = Double.parseDouble(tempWeight[lengthW-1]);
            // clamp the weight offset to 3 beyond the normal range
            if(lastW<norW3-3){
                udiffW = (norW3-3) - norW50;
            }else if(lastW>norW97+3) {
                udiffW = (norW97+3) - norW50;
            }else udiffW = lastW - norW50;

            re[3] = df.format(udiffW);
            re[1] = df.format(diffW);
        }
        // clamp the height offset to 3 beyond the normal range
        if(lastH<norH3-3) udiffH = (norH3-3) - norH50;
        else if(lastH > norH97+3) udiffH = (norH97+3) - norH50;
        else udiffH = lastH - norH50;

        // With 3rd, 50th and 97th height percentiles of 100, 110 and 120, the width is 26.0. A
        // latest height of 125 is above 123, so the offset becomes 123 − 110 = 13.0.
        re[0] = df.format(diffH);
        re[2] = df.format(udiffH);


        return re;
    }





    /**
     * For the selected child, loads the growth rows into cGrowth with parsingCont 1, then the
     * reference values and averages for its age and language with parsingCont 2. It does nothing
     * when there are no children.
     */
    private void callRequest() {

        if (!noChild) {
            try {
                list = httpRequest.latestGrowth(_phoneNumber, name);
                log("list1:" + list);
                parsingCont = 1;
                jsonParsing();
                // From age 3, the age is sent as whole years, so "5" stays "5"; younger children
                // send the encoded value as it is, such as "0.15".
                double tempAge = Double.parseDouble(age);
                 if(tempAge>=3)
              {
                tpAge = (int)Math.floor(tempAge)+"";
              }else{
                       tpAge = tempAge+"";
                   }

                 log("name:"+name+"__age:"+tpAge);

                String stLang = NemoPreferManager.getLanguage(this);

                // Language codes are reduced to ko, zh (for cn and tw), ja or en for the request;
                // drawRanking maps them the same way.
                if( stLang !=null  && stLang.equals("ko") ){
                    stLang = "ko";
                }else if( stLang !=null  && (stLang.equals("cn") || stLang.equals("tw")) ){
                    stLang = "zh";
                }else if( stLang !=null  && stLang.equals("ja") ){
                    stLang = "ja";
                }else{
                    stLang = "en";
                }


                list = httpRequest.getAVGValLocal(_phoneNumber, name, tpAge, stLang);
                parsingCont = 2;
                jsonParsing();


            } catch (Exception e) {
                e.printStackTrace();
                log("error");
                // No rows of another child or an earlier request are drawn.
                cGrowth = null;
                CommonFc.noticeAlert(this, getString(R.string.common_network_wrong));
            }

        }

    }

    /**
     * Reloads the growth data, then draws the report. The first call turns on JavaScript,
     * registers JavaScriptInterface as "App", loads the language's chart page and installs a
     * client whose onPageFinished draws once the page is ready; later calls call
     * chart.drawGrowthReport directly. The arguments are: height offset, height width, weight
     * offset, weight width, the four joined strings, the two averages, the four messages and 1.
     * String values pass through jsString.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void drawReport() {
        callRequest();

        if(firstDraw ==1 && emptyDraw ==1 ){

            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new JavaScriptInterface(this), "App");
            webView.setVerticalScrollbarOverlay(true);
            String locale_fixed_ko = NemoPreferManager.getLanguage(this);
            String msg = "현재언어1 :"+locale_fixed_ko;

            Log.d("Locale",msg);

            if( locale_fixed_ko !=null  && locale_fixed_ko.equals("ko") ){

                webView.loadUrl("file:///android_asset/graph.html");

            }else if( locale_fixed_ko !=null  && (locale_fixed_ko.equals("cn") || locale_fixed_ko.equals("tw")) ){

                //Chinese
                webView.loadUrl("file:///android_asset/graph_ch.html");
            }else if( locale_fixed_ko !=null  && locale_fixed_ko.equals("ja") ) {
                //Japan
                webView.loadUrl("file:///android_asset/graph_ja.html");
            }else{

                //English
                webView.loadUrl("file:///android_asset/graph_en.html");
            }

            // The language is read once here and kept for every later onPageFinished call of this
            // client.
            final String stLang = NemoPreferManager.getLanguage(this);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (!noChild) {
                        if (numberOfInfo) {
                            String[] tempDiff;
                            // A NullPointerException from these calls, as when cGrowth is null,
                            // only dismisses the progress indicator and leaves the chart as it
                            // was.
                            try {

                                makeGraphString();
                                tempDiff = getChildDiff(stLang);
                            } catch (NullPointerException e) {
                                CommonFc.CancelProgress();
                                return;
                            }
                            // With a single record, the two previous-change messages are passed as
                            // empty strings.
                            String currentXaxis = "\"" + jsString(mentH1) + "\"";
                            String previousXaxis =  "\""+jsString(mentW1)+"\"";
                            webView.loadUrl("javascript:chart.drawGrowthReport("+ tempDiff[2] +"," + tempDiff[0] + "," + tempDiff[3] + "," + tempDiff[1] + "," + "\""+ jsString(graphH) + "\"" + "," + "\""+ jsString(graphD) + "\"" + "," + "\""+ jsString(graphW) + "\"" + "," + "\""+ jsString(graphDW) + "\"" + "," + graphAvgH + "," + graphAvgW + "," + currentXaxis + "," + "\"\"" + "," +previousXaxis + "," + "\"\","+1+")");
                        } else {

                            try {
                                makeGraphString();
                            } catch (NullPointerException e) {
                                CommonFc.CancelProgress();
                                return;
                            }

                            String[] tempDiff = getChildDiff(stLang);

                            webView.loadUrl("javascript:chart.drawGrowthReport("+ tempDiff[2] +"," + tempDiff[0] + "," + tempDiff[3] + "," + tempDiff[1] +","+ "\""+ jsString(graphH) + "\"" + "," + "\""+ jsString(graphD) + "\"" + "," + "\""+ jsString(graphW) + "\"" + "," + "\""+ jsString(graphDW) + "\"" + "," + graphAvgH + "," + graphAvgW + ","+ "\""+ jsString(mentH1) + "\"" + "," + "\""+ jsString(mentH2) + "\"" + "," +"\""+ jsString(mentW1) + "\"" + "," + "\""+ jsString(mentW2) + "\"" +","+1+")");

                        }
                        // The client stays installed, so onPageFinished draws again whenever the
                        // WebView finishes loading a page.
                        firstDraw = 0;
                    }
                    else {
                        // With no children, all the value arguments before the final 1 are empty
                        // strings.
                        webView.loadUrl("javascript:chart.drawGrowthReport(\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",1)");
                    }
                    CommonFc.CancelProgress();
                }

            });
            // Cleared here rather than in onPageFinished, so every later call takes the direct
            // branch below.
            emptyDraw = 0;
        }
        else {

            if (!noChild) {
                if (numberOfInfo) {
                    try {

                        makeGraphString();
                    } catch (NullPointerException e) {
                        CommonFc.CancelProgress();
                        return;
                    }
                    String stLang = NemoPreferManager.getLanguage(this);
                    String[] tempDiff = getChildDiff(stLang);
                    String currentXaxis = "\"" + jsString(mentH1) + "\"";
                    String previousXaxis =  "\""+jsString(mentW1)+"\"";
                    webView.loadUrl("javascript:chart.drawGrowthReport("+ tempDiff[2] +"," + tempDiff[0] + "," + tempDiff[3] + "," + tempDiff[1] + "," + "\""+ jsString(graphH) + "\"" + "," + "\""+ jsString(graphD) + "\"" + "," + "\""+ jsString(graphW) + "\"" + "," + "\""+ jsString(graphDW) + "\"" + "," + graphAvgH + "," + graphAvgW + "," + currentXaxis + "," + "\"\"" + "," +previousXaxis + "," + "\"\","+1+")");

                } else {

                    try {

                        makeGraphString();
                    } catch (NullPointerException e) {
                        CommonFc.CancelProgress();
                        return;
                    }
                    String stLang = NemoPreferManager.getLanguage(this);
                    String[] tempDiff = getChildDiff(stLang);

                     webView.loadUrl("javascript:chart.drawGrowthReport("+ tempDiff[2] +"," + tempDiff[0] + "," + tempDiff[3] + "," + tempDiff[1] +","+ "\""+ jsString(graphH) + "\"" + "," + "\""+ jsString(graphD) + "\"" + "," + "\""+ jsString(graphW) + "\"" + "," + "\""+ jsString(graphDW) + "\"" + "," + graphAvgH + "," + graphAvgW + ","+ "\""+ jsString(mentH1) + "\"" + "," + "\""+ jsString(mentH2) + "\"" +","+ "\""+jsString(mentW1) + "\"" + "," + "\""+  jsString(mentW2) + "\"" + "," +1+")");

                }
            }
            else {
                webView.loadUrl("javascript:chart.drawGrowthReport(\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",1)");
            }
            CommonFc.CancelProgress();
        }
    }


    /**
     * Reloads the growth data, builds the ranking strings, the BMI and the percentile bands, asks
     * httpRequest.getBMIValLocal for a code for the selected child's BMI keys, and calls
     * chart.drawGrowthRanking. With no child or no growth rows, it draws an empty chart with code
     * "-1".
     */
    private void drawRanking() {
        callRequest();
        if (!noChild && cGrowth != null) {

            makeStringRank();
            String sBmi = makeBmi();
            String stLang = NemoPreferManager.getLanguage(this);

            // getNormalData takes its height from cGrowth and its weight from tempWeight as last
            // set, normally by the ranking builder from cNormal.
            String[] data = getNormalData(stLang);
            String errCode = "-1";
            try {
                if( stLang !=null  && stLang.equals("ko") ){
                    stLang = "ko";
                }else if( stLang !=null  && (stLang.equals("cn") || stLang.equals("tw")) ){
                    stLang = "zh";
                }else if( stLang !=null  && stLang.equals("ja") ){
                    stLang = "ja";
                }else{
                    stLang = "en";
                }
                // Gender goes back from "1" or "0" to M or F for this request. A failed request
                // leaves errCode as "-1", which the check below replaces with a quoted value.
                errCode = httpRequest.getBMIValLocal(rankBmiAge[_selected], rankGender.equals("1") ? "M" : "F", rankBmiMonths[_selected], Float.parseFloat(sBmi), stLang);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only the quoted strings "0" to "3" pass through, and anything else becomes "-1" in
            // quotes, so the call receives a quoted literal.
            if (!errCode.equals("\"0\"") && !errCode.equals("\"1\"") && !errCode.equals("\"2\"") && !errCode.equals("\"3\"")) {
                errCode = "\"-1\"";
            }


            // The arguments are: height band, weight band, BMI, height y pixels, weight y pixels,
            // gender 1 or 0, age x pixels for heights and for weights, the sel code, the last
            // row's age, 1 and the code.
            webView.loadUrl("javascript:chart.drawGrowthRanking(" + "\"" + jsString(data[0]) + "\"" + "," + "\"" + jsString(data[1]) + "\"" + "," + sBmi + "," + "\"" + jsString(rankHeight) + "\"" + "," + "\"" + jsString(rankWeight) + "\"" + "," + rankGender + "," + "\"" + jsString(rankAge) + "\"" + "," + "\"" + jsString(rankAgeW) + "\"" + "," + rankAgesel + "," + normalAge + "," + "1," + errCode + ")");

        } else {
            webView.loadUrl("javascript:chart.drawGrowthRanking(\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",0,\"-1\")");
        }
        CommonFc.CancelProgress();
    }


    /**
     * Computes child i's age between the birth date (cInfo column 1) and the measure date (column
     * 5), fills rankBmiAge[i] and rankBmiMonths[i], and returns the encoded age. Under 1 year,
     * months go in the hundredths ("0.07" for 7 months). For 1 and 2 years, 0.12 per year is added
     * (1 year 3 months gives 0.15). From 3 years it returns whole years, such as "5".
     */
    public static String makeAge(int i,String stLang) {
        String madeAge;
        String tmpDate = cInfo[i][5];
        String tmpBirth = cInfo[i][1];
        int tmpm = 0;
        double dM,dY,dD;
        String tmpDY = tmpDate.substring(0, 4);
        String tmpBY = tmpBirth.substring(0, 4);
        String tmpDM = tmpDate.substring(5, 7);
        String tmpBM = tmpBirth.substring(5, 7);
        String tmpDD = tmpDate.substring(8, 10);
        String tmpBD = tmpBirth.substring(8, 10);
        double y = Double.parseDouble(tmpDY) - Double.parseDouble(tmpBY);
        double m = Double.parseDouble(tmpDM) - Double.parseDouble(tmpBM);
        double d = Double.parseDouble(tmpDD) - Double.parseDouble(tmpBD);
        if(d<0) {
            m -= 1;
            d +=30.5;
            if(m<0) {
                y-=1;
                m +=12;
            }
        }
        else if(m<0)
        {
            y-=1;
            m +=12;
        }
        // The age in years, with months as a fraction, picks the BMI key. The limit is 7 years by
        // default, 18 for cn and tw, and 3 for ja.
        double bmiAge = y+(m/12);
        int limitBMIAge = 7;

        if( stLang !=null  && (stLang.equals("cn") || stLang.equals("tw")) ){
            limitBMIAge = 18;
        } else if(stLang !=null  && stLang.equals("ja")){
            limitBMIAge = 3;
        }
        if( stLang == null || stLang.equals("cn") || stLang.equals("tw") || stLang.equals("ja")  ||  "ko".equals(stLang)){

            // For ja, from 3 years the key is whole years. Younger children use months, rounded
            // down to 6-month steps in the third year, so 2 years 8 months gives 24 + 6 = 30.
            if(stLang != null && stLang.equals("ja")) {
                if(bmiAge>=limitBMIAge) {
                    rankBmiAge[i] = (int)y+"";
                    rankBmiMonths[i]= "-1";
                }
                else {
                    rankBmiAge[i] = "-1";
                    if(y == 2) {
                        tmpm = (int)m/6;
                        rankBmiMonths[i] = (((int)y)*12 + tmpm*6)+"";
                    }
                    else
                        rankBmiMonths[i] = ((int)(y*12 + m))+"";
                }
            }
            else if(bmiAge>=limitBMIAge) {
                rankBmiAge[i] = (int)y+"";
                rankBmiMonths[i]= "-1";
            }
            else if(bmiAge >=2){
                if(m>=6)
                    rankBmiAge[i] = (y+0.5)+"";
                else {
                    rankBmiAge[i] = (int)y +"";
                }
                rankBmiMonths[i]= "-1";
            }
            else{
                rankBmiAge[i] = "-1";
                if(y == 1) {
                    tmpm = (int)m/3;
                    rankBmiMonths[i] = (((int)y)*12 + tmpm*3)+"";
                }
                else
                    rankBmiMonths[i] = ((int)m)+"";
            }
        }else {

            // Other languages use total months between 2 and 18 years, and no key outside that
            // range.
            if(bmiAge>=2 && bmiAge<=18) {
                rankBmiMonths[i] = ((int)m + ((int)y*12))+"";
                rankBmiAge[i] = "-1";
            }
            else {
                rankBmiMonths[i]= "-1";
                rankBmiAge[i]= "-1";
            }
        }

        if(y == 0) {
            if (m < 10) {
                madeAge = "0.0" + String.valueOf(m);
                madeAge = madeAge.substring(0, 4);

            } else {
                madeAge = "0." + String.valueOf(m);
                madeAge = madeAge.substring(0, 4);

            }
        }
        else if(y>=3) {

            dM = (double)m;
            dY = (double)y;
            bmiAge = dY+(dM/12);
            // The cast truncates, so 5 years 11 months returns "5".
            int age = (int)Double.parseDouble(String.valueOf(bmiAge));
            madeAge= String.valueOf(age);

        }
        else  {
            if (m < 10) {
                madeAge = "0.0" + String.valueOf(m);
                madeAge = madeAge.substring(0, 4);
            } else {
                madeAge = "0." + String.valueOf(m);
                madeAge = madeAge.substring(0, 4);
            }

            dM = Double.parseDouble(madeAge);
            dY = y;
            dD = 0.12;
            bmiAge = (dD*dY);
            bmiAge = bmiAge+dM;
            madeAge = String.valueOf(bmiAge);

        }

        return madeAge;
    }

	
	
	// 세로형 히스토리 드로잉
	private void drawHistory() {
		// Shows the selected child's history as a vertical carousel, one item per cGrowth row with
		// the newest first, each holding the saved photo path for its date or an empty string, and
		// sets the ruler to the latest height. It does not reload cGrowth. The adapter is reset
		// before the check, so with no growth rows the carousel is left empty.
		CommonFc.StartProgress(this, getString(R.string.CommonLoading));
		mAdapter = new CarouselAdapter(this);
		mAdapter.mActivity = this;
		mAdapter.mc = mCarousel;
		mData = new ArrayList<String>(0);
		mDate = new ArrayList<String>(0);
		mAdapter.setData(mData);
		mCarousel.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		mCarousel.removeAllViews();

		if (cGrowth != null) {
			final String selectedChildName = name;

			ll_nochild.setVisibility(View.GONE);
			final int limit = cGrowth.length;

			ArrayList<UserData> usList;
			usList = readUserDataRead(selectedChildName);
			float tempH = Float.parseFloat(cGrowth[limit - 1][3]);

			int height = (int) tempH;
			int sheight = height + 100;
			// The ruler gets the latest height as an integer with minValue 100 above it: 104.7 cm
			// gives mHeight 104 and minValue 204.
			cv_ruler.minValue = sheight;
			cv_ruler.mHeight = height;
			cv_ruler.invalidate();

			// Rows are added newest first, so carousel position p maps back to cGrowth row limit -
			// p - 1, as the listener below uses.
			for (int i = limit; i > 0; i--) {
				String bdate = cGrowth[i - 1][1].substring(0, 10);
				String mdate = cGrowth[i - 1][5];
				// Removing spaces and colons but keeping the dashes matches the file name
				// savePhoto gives a photo for the same measure date.
				mdate = mdate.replace(" ", "");
				mdate = mdate.replace(":", "");
				String loadDate = mdate;
				mDate.add(loadDate);
				log(bdate + "__" + mdate + " -----> " + loadDate);
				for (int j = 0; j < usList.size(); j++) {
					UserData u = usList.get(j);
					if (u.getDate().equals(loadDate)) {
						loadDate = u.getDate();
					}

				}

				File newDir = new File(Environment.getExternalStorageDirectory().toString() + "/calvorio/" + _sp.getPreferences("inlabUid") + "/" + selectedChildName);
				File f = new File(newDir, loadDate + ".png");
				if (!f.exists()) {
					log("파일없음 >> name:" + selectedChildName + "  date:" + loadDate + "  file:" + f.getPath());
					mData.add("");
				} else
					mData.add(f.getPath());
			}

			mAdapter.setDate(mDate);
			mStyle = new VerticalCarouselStyle(MainActivity.this, 0);
			mCarousel.setStyle(mStyle);
			mCarousel.setAdapter(mAdapter);
			// On every item change, the ruler follows that row's height.
			mCarousel.setOnCarouselViewChangedListener(new VerticalCarouselLayout.CarouselInterface() {

				@Override
				public void onItemChangedListener(View v, int position) {

					float tempH = Float.parseFloat(cGrowth[limit - position - 1][3]);

					int height = (int) tempH;
					int sheight = height + 100;
					cv_ruler.minValue = sheight;
					cv_ruler.mHeight = height;
					cv_ruler.invalidate();
				}
			});

			float carouselWidth = refWidth * 7 / 9;
			float rulerWeight = refWidth * 2 / 9;
			float rulerPercent = rulerWeight / _w*100;

			// 480 720
			if (_w > 480 && _w <= 720) {
				// For _w above 480 and up to 720, the carousel gets weight 12 with a 50 px top
				// margin and the ruler area weight 6. At 480 or less they get 7 and 2. Wider
				// screens keep the layout file's settings, and cv_ruler is 100 px wide in both
				// cases.
				LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 12);
				llparams.setMargins(0, 50, 0, 0);
				mCarousel.setLayoutParams(llparams);

				llparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 6);
				rl_ruler.setLayoutParams(llparams);

				llparams = new LinearLayout.LayoutParams(100, LayoutParams.MATCH_PARENT, 0);
				cv_ruler.setLayoutParams(llparams);
				
			} 

			else if (_w <= 480) {
				LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 7);
				llparams.setMargins(0, 0, 0, 0);
				mCarousel.setLayoutParams(llparams);

				llparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 2);
				rl_ruler.setLayoutParams(llparams);

				llparams = new LinearLayout.LayoutParams(100, LayoutParams.MATCH_PARENT, 0);
				cv_ruler.setLayoutParams(llparams);
			}

			// 앱 높이와 전체 높이가 다르면 캐러셀 상단 마진을 조정
			boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
			boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
			// The app_height value must parse as a number. When it differs from RootActivity._h,
			// the carousel's top margin is reset to 10, doubled when RootActivity._h exceeds 1920,
			// or set to 17 when the value is exactly 1803; this replaces any margin set above.
			float apph = Float.parseFloat(_sp.getPreferences("app_height"));
			
			int h1 = (int) apph; // 윈도우 사이즈
			int h2 = RootActivity._h; // 전체 사이즈
			int g1 = 10; // 마진값은 실제 액티비티 사이즈 기준
			int g2 = 1920; // 전체 사이즈가 g2 보다 크면 마진을 2배로 지정.
			
			
			System.out.println("appRealHeight :" + h1 +", RootActivity._h :" + h2);
			if (h1 != h2) {
				if (h2 > g2) {
					g1 = g1 * 2;
				}
				
				if (h1 == 1803)
					g1 = 10 + 7;
				
				LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 12);
				llparams.setMargins(0, g1, 0, 0);
				mCarousel.setLayoutParams(llparams);
			}

			CommonFc.CancelProgress();
		} else
			CommonFc.CancelProgress();
	}


	

	/**
	 * Opens the full-screen photo overlay with a fade-in, shows the first ten characters of date
	 * and loads image into the zoomable view. A missing or undecodable file sets a null bitmap,
	 * which clears the view. Otherwise the width, capped at _w, grows by half the gap to _w plus
	 * 300, and the bitmap is scaled to that square: a 300 px image with _w 720 gives 300 + 210 +
	 * 300 = 810.
	 */
	public void showImage(final String image, String date) {
		ll_imageview.setVisibility(View.VISIBLE);
		// animation
		Animation fadeout = AnimationUtils.loadAnimation(getBaseContext(), R.anim.anim_window_fadein);
		fadeout.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation paramAnimation) {
			}

			@Override
			public void onAnimationRepeat(Animation paramAnimation) {
			}

			@Override
			public void onAnimationEnd(Animation paramAnimation) {
			}
		});
		ll_imageview.startAnimation(fadeout);

		tv_date.setText(date.substring(0, 10));
		Bitmap bm = null;

		File fname = new File(image);
		if (!fname.exists() || (bm = BitmapFactory.decodeFile(image)) == null)
			iv_photo.setImageBitmap(bm);
		else {
			if (fname.length() == 0)
				;
			else {
				int w = bm.getWidth();
				int h = bm.getHeight();
				int gap = _w - w;
				if (w > _w)
					w = _w;

				w = w + (gap / 2)+300;
				h = h + (gap / 2)+300;

				bm = getResizedBitmap(bm, w, w);
				Drawable d = new BitmapDrawable(getResources(), bm);
				iv_photo.setImageBitmap(bm);
				// Resets any view scaling so the new photo starts at its normal size.
				iv_photo.setScaleX(1);
				iv_photo.setScaleY(1);
				iv_photo.invalidate();
			}
		}
	}

	
	private void log(String msg) {
		Log.d(">>>", msg);
	}


	private void makeToast(String ment) {
		Toast t = Toast.makeText(this, ment, Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}


	/**
	 * Crops to the oval inscribed in the bitmap, which is a circle for square input. A gray oval
	 * is drawn on a transparent ARGB_8888 canvas, and the image drawn over it with SRC_IN stays
	 * only where the oval is. The input is recycled, so callers must use only the returned bitmap.
	 */
	public static Bitmap getRoundedBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.GRAY);
		canvas.drawOval(rectF, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		bitmap.recycle();
		return output;
	}


	/**
	 * Scales bm with a matrix to newWidth by newHeight; the parameters come height first, then
	 * width. Filtering is off, so pixels are sampled without smoothing.
	 */
	private Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		// RECREATE THE NEW BITMAP
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
		return resizedBitmap;
	}


	/**
	 * Builds the path of folderName under the app's private package-named directory, logs it, and
	 * logs a success message when that directory exists.
	 */
	private void createDirector(String folderName) {
		File folder = this.getDir(this.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		File dir = new File(folder.getPath() + "/" + folderName);

		log(dir.getPath());
		if (dir.exists()) {
			log("폴더생성 성공");
		}
	}


	/**
	 * Returns the path string of userName under the same private directory; nothing is created.
	 */
	private String getRootDirector(String userName) {
		File folder = this.getDir(this.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		String temp = folder.getPath() + "/" + userName;
		return temp;
	}


	/**
	 * Deletes <external storage>/<app folder>/uname when it exists.
	 */
	private void deleteImageDirectory(String uname) {
		File newDir = new File(Environment.getExternalStorageDirectory().toString() + "/calvorio/" + uname);
		if (newDir.exists()) {
			newDir.delete();
		}
	}


	/**
	 * Deletes folderName under the private directory and logs when the delete succeeds.
	 */
	private void deleteDirector(String folderName) {
		File folder = this.getDir(this.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		File dir = new File(folder.getPath() + "/" + folderName);
		log(dir.getPath());
		if (dir.exists()) {
			if (dir.delete())
				log("폴더삭제 성공");
		}
	}


	/**
	 * Deletes uname.txt directly under the private directory and logs when the delete succeeds.
	 */
	private void deletePlist(String uname) {
		File folder = this.getDir(this.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		File fname = new File(folder.getPath() + "/" + uname + ".txt");
		log(fname.getPath());
		if (fname.exists()) {
			if (fname.delete())
				log("프로파일 삭제 성공");
		}
	}


	/**
	 * Creates the folder; when it already exists, it deletes it and creates it again.
	 */
	private void makeDirectorInSd(String uname) {
		File newDir = new File(Environment.getExternalStorageDirectory().toString() + "/calvorio/" + uname);
		if (!newDir.exists()) {
			newDir.mkdirs();
		} else {
			newDir.delete();
			newDir.mkdir();
		}
	}


	// 데이터 파일 생성
	private void makeUserDataSave(UserData ud, String uname) {

		// Appends ud to the child's saved record list and writes the whole list back as one
		// serialized ArrayList to <private dir>/<inlabUid value>/<uname>.txt. Existing records
		// with the same date are kept, so a date can appear more than once. Errors are printed
		// only.
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		File data = this.getDir(this.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		try {

			ArrayList<UserData> uList = readUserDataRead(ud, uname);

			uList.add(ud);

			if (!new File(data.getPath() + "/" + _sp.getPreferences("inlabUid")).exists()) {
				new File(data.getPath() + "/" + _sp.getPreferences("inlabUid")).mkdirs();
			}
			fos = new FileOutputStream(new File(data.getPath() + "/" + _sp.getPreferences("inlabUid") + "/" + uname + ".txt"));
			oos = new ObjectOutputStream(fos);
			oos.writeObject(uList);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// 버퍼에 남은 직렬화 데이터를 먼저 내보내도록 oos를 먼저 닫는다
				if (oos != null)
					oos.close();
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	// 캐릭터 별로 데이터 파일을 읽어서 목록으로 넘겨줌(측정 날짜와 같은 항목의 날짜를 교체함)
	private ArrayList<UserData> readUserDataRead(UserData userData, String uname) {
		// Reads the serialized list for uname, or returns an empty one when the file is missing.
		// The loop compares each date with measuredate_forPhoto stripped of spaces and colons, so
		// takeAlbum must have set it first. Any exception is printed, and uList is returned as it
		// stood.
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		File data = this.getDir(this.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		ArrayList<UserData> uList = new ArrayList<UserData>();
		try {
			File f = new File(data.getPath() + "/" + _sp.getPreferences("inlabUid") + "/" + uname + ".txt");
			if (!f.exists()) {
				return new ArrayList<UserData>();
			} else {
				fis = new FileInputStream(new File(data.getPath() + "/" + _sp.getPreferences("inlabUid") + "/" + uname + ".txt"));
				ois = new ObjectInputStream(fis);
				uList = new ArrayList<UserData>();
				uList = (ArrayList<UserData>) ois.readObject();

				int uSize = uList.size();

				for (int i = 0; i < uSize; i++) {
					UserData tempUD = uList.get(i);
					if (tempUD.getDate().equals(measuredate_forPhoto.replace(" ", "").replace(":", ""))) {
						tempUD.setDate(measuredate_forPhoto.replace(" ", "").replace(":", ""));
					}
				}
				return uList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null)
					fis.close();
				if (ois != null)
					ois.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return uList;
	}


	// 캐릭터 별로 데이터 파일을 읽어서 목록으로 넘겨줌
	private ArrayList<UserData> readUserDataRead(String uname) {
		// Reads the serialized record list for uname from the private directory. A missing file or
		// a read failure gives an empty list.
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		File data = this.getDir(this.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		ArrayList<UserData> uList = new ArrayList<UserData>();
		try {
			File f = new File(data.getPath() + "/" + _sp.getPreferences("inlabUid") + "/" + uname + ".txt");
			if (!f.exists()) {
				return new ArrayList<UserData>();
			} else {
				fis = new FileInputStream(new File(data.getPath() + "/" + _sp.getPreferences("inlabUid") + "/" + uname + ".txt"));
				ois = new ObjectInputStream(fis);
				uList = new ArrayList<UserData>();
				uList = (ArrayList<UserData>) ois.readObject();

				int uSize = uList.size();

				for (int i = 0; i < uSize; i++) {
					UserData tempUD = uList.get(i);

				}
				return uList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null)
					fis.close();
				if (ois != null)
					ois.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return uList;
	}
          // 이미지 uri


    // 앨범에서 이미지 가져오기 (requestCode 100)
    public void takeAlbum(String measuredate) {

        // Starts picking a photo for a measure date, which later names the saved file. It needs
        // mounted external storage and recreates the empty temp file. On API 11 or later it opens
        // the gallery picker with crop extras writing to that file; earlier, it opens a chooser
        // with no output target. Both return with REQ_CODE_PICK_IMAGE.
        measuredate_forPhoto = measuredate;

        if (isSdPresent()) {

            mUri = Uri.fromFile(getTempFile());

            if(getAvailableVersion()){

                Intent aLbumIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                aLbumIntent.putExtra("crop", "true");
                aLbumIntent.putExtra("outputX", 300);
                aLbumIntent.putExtra("outputY", 300);
                aLbumIntent.putExtra("aspectX", 300);
                aLbumIntent.putExtra("aspectY", 300);
                aLbumIntent.putExtra("scale", true);
                aLbumIntent.putExtra("max-width", 300);
                aLbumIntent.putExtra("max-height", 300);
                aLbumIntent.putExtra("return-data", true);
                aLbumIntent.putExtra("scaleUpIfNeeded", true);
                aLbumIntent.putExtra("noFaceDetection", true);
                aLbumIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                aLbumIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());

                startActivityForResult(aLbumIntent, REQ_CODE_PICK_IMAGE);

            }
            else{

                Intent aLbumIntent2 = new Intent();
                aLbumIntent2.putExtra("outputX", 300);
                aLbumIntent2.putExtra("outputY", 300);
                aLbumIntent2.putExtra("aspectX", 300);
                aLbumIntent2.putExtra("aspectY", 300);
                aLbumIntent2.putExtra("scale", true);
                aLbumIntent2.putExtra("max-width", 300);
                aLbumIntent2.putExtra("max-height", 300);
                aLbumIntent2.putExtra("return-data", true);
                aLbumIntent2.putExtra("scaleUpIfNeeded", true);
                aLbumIntent2.putExtra("noFaceDetection", true);
                aLbumIntent2.setType("image/*");
                aLbumIntent2.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(aLbumIntent2, "Select Picture"), REQ_CODE_PICK_IMAGE);

            }

        }

    }


    /**
     * Routes results by request code. REQ_CODE_PICK_IMAGE ends a gallery pick or crop and opens
     * DialogChildPhoto with name and mUri. REQ_CODE_PICK_CAMERA hands the newest media-store image
     * to a crop step. CommonFc.REQUEST_CODE_EXIT can restart the app.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_PICK_IMAGE: //갤러리

                if (resultCode == Activity.RESULT_OK) {

                    // 사진 관련
                    if(getAvailableVersion()){

                        // A returned file URI takes priority, and a content URI's image is copied
                        // into the temp file. With no data, the temp file the cropper wrote into is
                        // used.
                        if(data != null){
                            if (data.getData() != null) {
                                mUri = CommonFc.fileUri(this, data.getData(), mUri);
                            }

                            File mUriFile = new File(mUri.getPath());
                            if(mUriFile == null) {
                                break;
                            }
                        }
                        else{
                            mUri = getTempUri();
                        }

                        String photoPath_String = mUri.getPath();

                        Drawable pPhoto = getResources().getDrawable(R.drawable.img_user_default);
                        int pPhoto_width = pPhoto.getIntrinsicWidth()-5;
                        int pPhoto_height = pPhoto.getIntrinsicHeight()-5;

                        File photo = new File(photoPath_String);
                        // Only a file that exists and is not empty is decoded, scaled to the
                        // default user image size minus 5 px and rounded. Otherwise a toast shows
                        // the failure text followed by the path.
                        if(photo.exists() && photo.length() > 0){

                            Bitmap pPhoto_bitmap = BitmapFactory.decodeFile(photoPath_String);

                            Bitmap resized_bmp = getResizedBitmap(pPhoto_bitmap, pPhoto_height, pPhoto_width);

                            Bitmap round_bmp = getRoundedBitmap(resized_bmp);

                            Drawable pPhoto_drawable = new BitmapDrawable(getResources(), round_bmp);

                        } else {

                            String msg = getString(R.string.alert_bring_fail_child_photo)
                                    + photoPath_String;
                            customToastShow(getBaseContext(), msg, 1);

                        }


                    }
                    else{

                        // Before API 11, the picked URI is turned into a file path through
                        // getPath.
                        Uri selectedImageUri = data.getData();
                        String photoPath_String = getPath(selectedImageUri);

                        Drawable pPhoto = getResources().getDrawable(R.drawable.img_user_default);
                        int pPhoto_width = pPhoto.getIntrinsicWidth()-5;
                        int pPhoto_height = pPhoto.getIntrinsicHeight()-5;

                        File photo = new File(photoPath_String);
                        if(photo.exists() && photo.length() > 0){

                            Bitmap pPhoto_bitmap = BitmapFactory.decodeFile(photoPath_String);

                            Bitmap resized_bmp = getResizedBitmap(pPhoto_bitmap, pPhoto_height, pPhoto_width);

                            Bitmap round_bmp = getRoundedBitmap(resized_bmp);

                            Drawable pPhoto_drawable = new BitmapDrawable(getResources(), round_bmp);

                        } else {

                            String msg = getString(R.string.alert_bring_fail_child_photo)
                                    + photoPath_String;
                            customToastShow(getBaseContext(), msg, 1);

                        }

                    }


                    (new DialogChildPhoto(MainActivity.this, name, mUri)).show();

                } else {
                    // A cancelled pick clears mPhoto.
                    mPhoto = null;
                }
                break;

            case REQ_CODE_PICK_CAMERA: //카메라

                if (resultCode == Activity.RESULT_OK) {

                    // Takes the last row of the media store, in the order rows were added, as the
                    // picture just taken. If there is no row or the query throws, mUri keeps its
                    // earlier value.
                    Uri uriImages = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    String[] IMAGE_PROJECTION = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns._ID};
                    Cursor cursorImages;
                    try {
                        cursorImages = MainActivity.this.getContentResolver().query(uriImages, IMAGE_PROJECTION, null, null, MediaStore.Images.ImageColumns._ID);
                        if(cursorImages != null && cursorImages.moveToLast()){
                            mUri = Uri.fromFile(new File(cursorImages.getString(0)));
                            cursorImages.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The crop result reuses request code 100, so it comes back through the
                    // gallery branch above. EXTRA_OUTPUT is the temp file, so the picture in the
                    // gallery stays as it is. return-data is false, so the result arrives as that
                    // file, not as a bitmap in the extras.
                    Uri source = mUri;
                    mUri = getTempUri();
                    Intent public_file_crop_intent = new Intent("com.android.camera.action.CROP");
                    public_file_crop_intent.setDataAndType(source, "image/*");
                    public_file_crop_intent.putExtra("crop", "true");
                    public_file_crop_intent.putExtra("outputX", 300);
                    public_file_crop_intent.putExtra("outputY", 300);
                    public_file_crop_intent.putExtra("aspectX", 300);
                    public_file_crop_intent.putExtra("aspectY", 300);
                    public_file_crop_intent.putExtra("scale", true);
                    public_file_crop_intent.putExtra("scaleUpIfNeeded", true);
                    public_file_crop_intent.putExtra("noFaceDetection", true);
                    public_file_crop_intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                    public_file_crop_intent.putExtra("return-data", false);
                    public_file_crop_intent.putExtra("max-width", 300);
                    public_file_crop_intent.putExtra("max-height", 300);
                    public_file_crop_intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
                    startActivityForResult(public_file_crop_intent, REQ_CODE_PICK_IMAGE);

                } else {

                    // A cancelled camera result recreates the empty temp file and shows its path
                    // after the failure text.
                    Uri auri = getTempUri();
                    String msg = getString(R.string.alert_bring_fail_child_photo)
                            + auri.getPath();
                    customToastShow(getBaseContext(), msg, 1);

                }
                break;

            case CommonFc.REQUEST_CODE_EXIT: // 재기동관련

                // The restart happens only when the child returned REQUEST_CODE_EXIT and set Exit
                // to true.
                if (resultCode == CommonFc.REQUEST_CODE_EXIT) {
                    if (data.getBooleanExtra("Exit", false)) {
                        Intent mStartActivity = new Intent(MainActivity.this, LoadingActivity.class);

                        // Schedules LoadingActivity 100 ms ahead with an RTC alarm, replacing any
                        // pending intent with the same id, then ends the process so the app starts
                        // afresh.
                        int mPendingIntentId = 123456;

                        PendingIntent mPendingIntent = PendingIntent.getActivity(MainActivity.this, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);

                        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);

                        System.exit(0);

                    }
                }
                break;
            default:
                break;
        }
    }


    // SDK버전 11 이상이면 true, 미만이면 false
    private boolean getAvailableVersion() {
        if(Build.VERSION.SDK_INT >= 11)
            return true;

        return false;
    }


    // 외부메모리 장착여부를 반환하는 메서드
    private static boolean isSdPresent() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }


    /**
     * Each call goes through getTempFile, so an earlier temp file is deleted and an empty one
     * created. When storage is not mounted, getTempFile returns null and Uri.fromFile throws
     * NullPointerException.
     */
    private Uri getTempUri() {
        return Uri.fromFile(getTempFile());
    }


    private boolean isSDCARDMOUNTED()
    {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * Returns the one temp file in the app folder on external storage, creating the folder if
     * missing and deleting any previous file before creating it empty. Returns null when storage
     * is not mounted.
     */
    private File getTempFile()
    {
        if (isSDCARDMOUNTED())
        {

            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root+"/calvorio");

            if(!myDir.exists())
                myDir.mkdirs();

            File f = new File(myDir, "calvorio_temp.png");
            if (f.exists())
            {
                f.delete();
            }

            try
            {
                f.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

            return f;
        }
        else
        {
            return null;
        }
    }



    /**
     * Reads the file path from the DATA column of the image's content row; when the query returns
     * no cursor, the URI's own path is used.
     */
    public String getPath(Uri uri) {

        String[] projection = { MediaStore.Images.Media.DATA };

        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);

        String path;
        if (cursor != null) {
            cursor.moveToFirst();

            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            path = cursor.getString(column_index);
            cursor.close();
        }
        else{
            path = uri.getPath();
        }
        return path;
    }



    /**
     * Moves the picked image to <external>/calvorio/<inlabUid>/<name>/<date>.png.
     */
    private void savePhoto()
    {
        //폴더명규칙
        String folderpath = Environment.getExternalStorageDirectory().toString() + "/calvorio/" + _sp.getPreferences("inlabUid") + "/" + name + "/";
        // Creates the child's folder if needed and renames the file at mUri into it; when the
        // renamed file exists, it stores a record with its date and path through makeUserDataSave.
        // A temp file that is missing or empty is not moved.
        File folderwillsave = new File(folderpath);
        if(!folderwillsave.exists()){
            System.out.println("폴더 없음");
            folderwillsave.mkdirs();
        } else {
            System.out.println("폴더 있음");
        }

        // This name must match what drawHistory and makeList look up, which remove spaces and
        // colons from the same measure date.
        String tdate = measuredate_forPhoto.replace(" ", "").replace(":", "");
        UserData ud = new UserData();
        ud.setDate(tdate);

        File tempfile = new File(mUri.getPath());
        File fileFolderSrc = new File(Environment.getExternalStorageDirectory().toString() + "/calvorio/" + _sp.getPreferences("inlabUid") + "/" + name);
        File fileFolderDes = new File(Environment.getExternalStorageDirectory().toString() + "/calvorio/" + _sp.getPreferences("inlabUid") + "/" + name);
        File file = new File(fileFolderSrc, tdate + ".png");

        if(tempfile.exists() && tempfile.length() > 0){
            tempfile.renameTo(file);
        }

        if(fileFolderSrc.exists() && fileFolderSrc.length() > 0){
            fileFolderSrc.renameTo(fileFolderDes);
        }

        if(file.exists() && file.length() > 0){
            Log.d(">>>", "이미지 저장 성공");
        }

        // A record is stored only for a photo that is in place.
        if(!file.exists())
            return;
        ud.setPhoto(file.getPath());
        makeUserDataSave(ud, name);

    }


    /**
     * Saves the photo, then rebuilds the carousel so the new image shows up in its date's item.
     */
    public void savePhotoAndShowHistory() {
        savePhoto();
        drawHistory();
    }
}
