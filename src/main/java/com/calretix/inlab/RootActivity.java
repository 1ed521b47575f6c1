/*
 * Base activity holding helpers that screens share: a press-back-twice-to-exit rule, a full-screen
 * custom toast, stepping decimal text by 0.1, drawable-to-bitmap conversion and a screen size
 * probe. Each onResume refreshes the static _w and _h with the display size in pixels, so readers
 * see the size measured by the most recently resumed subclass. _closeflag and _close_handler work
 * as a pair: the first back press on the last activity sets the flag, and a delayed message clears
 * it 2 s later.
 */
package com.calretix.inlab;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.calvorio.utils.SharedPreferencesControl;

import java.util.List;
import java.util.Locale;

public class RootActivity extends Activity {
	/**
	 * Static, so shared by every instance; both stay 0 until some subclass's onResume has run
	 * size().
	 */
	public static int _w = 0;
	public static int _h = 0;

	/** 뒤로가기버튼 종료여부 플래그 처리변수 */
	protected boolean _closeflag = false;
	/** 뒤로가기버튼 종료여부 플래그 처리핸들러 (2초) */
	protected Handler _close_handler = new Handler() {
		// Any message clears the flag, which reopens the window for the first back press.
		public void handleMessage(Message msg) {
			_closeflag = false;
		}
	};

	/** 어플리케이션 설정값 매니저 */
	protected SharedPreferencesControl _sp = SharedPreferencesControl.shared();

	protected HttpRequest httpRequest = new HttpRequest();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		size();
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {

		ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
		// Asks only for the top task; numActivities is the number of activities in its back stack.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		int activityCount = list.get(0).numActivities;

		// The double-press rule applies only when this is the task's sole activity; otherwise back
		// just closes this screen.
		if (activityCount == 1) {
			if (!_closeflag) {
				customToastShow(getApplicationContext(), getString(R.string.app_close), Toast.LENGTH_SHORT);
				_closeflag = true;
				_close_handler.sendEmptyMessageDelayed(0, 2000);
			} else {
				// A second press within the 2 s window sends the task to the back, finishes it,
				// then ends the whole process.
				moveTaskToBack(true);
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		} else
			finish();
	}

	/**
	 * Inflates the shared toast layout, sets its message and shows it with FILL gravity for the
	 * short duration; any exception while building it means no toast appears.
	 */
	protected void customToastShow(Context context, String msg, int toastType) {
		try {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.view_common_toast, null);
			TextView text = (TextView) view.findViewById(R.id.tv_message);
			text.setText(msg);
			Toast toast = new Toast(context);
			toast.setGravity(Gravity.FILL, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(view);
			toast.show();
		} catch (Exception e) {

		}
	}

	/**
	 * Only a NumberFormatException yields false; any other throwable is caught, and the result
	 * stays true.
	 */
	protected boolean validateFloatValue(String str) {
		boolean flag = true;
		try {
			Float.parseFloat(str);
		} catch (NumberFormatException iae) {
			flag = false;
		} catch (Throwable e) {

		}

		return flag;
	}

	/**
	 * Adds 0.1 and formats to one decimal with a point, e.g. "3.4" gives "3.5".
	 * Unparsable input gives "0.0".
	 */
	protected String plusFloatValue(String val) {

		String result = "";
		Float ret = 0.0f;
		try {
			ret = Float.parseFloat(val);
			ret = ret + 0.1f;
			result = String.format(Locale.US, "%.1f", ret);
		} catch (NumberFormatException iae) {
		}
		result = String.format(Locale.US, "%.1f", ret);
		
		return result;
	}
	
	//마이너스 버튼으로 수치 변화시 0.1씩 감소 시킨다.
	protected String minusFloatValue(String val) {

		// Subtracts 0.1 only when the parsed value is above 2, so "2.1" gives "2.0" and "2.0"
		// stays "2.0"; text that cannot be parsed gives "0.0".
		String result = "";
		Float ret = 0.0f;
		try {
			ret = Float.parseFloat(val);
			
			if(ret > 2)//2보다 클 때만 0.1씩 감소
				ret = ret - 0.1f;
			
			result = String.format(Locale.US, "%.1f", ret);
		} catch (NumberFormatException iae) {
		}
		result = String.format(Locale.US, "%.1f", ret);

		return result;
	}
	
	/**
	 * 드로어블 객체를 비트맵으로 변환
	 * 
	 * @param drawable
	 * @return
	 */
	protected Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = null;
		// A BitmapDrawable returns its own bitmap directly; null fails instanceof and is handled
		// just below.
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			return bitmapDrawable.getBitmap();
		}

		if (drawable == null) {
			return null;
		}
		// Other drawables are drawn onto a new ARGB_8888 bitmap sized to their intrinsic width and
		// height.
		bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}


	/**
	 * Starts from getMetrics, then overrides with raw sizes through reflection; if a reflective
	 * call throws, the earlier values are kept.
	 */
	public void size(){
		WindowManager w = getWindowManager();
		Display d = w.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		d.getMetrics(metrics);
		_w = metrics.widthPixels;
		_h = metrics.heightPixels;
		// API 14 to 16 read getRawWidth and getRawHeight, while API 17 and later use getRealSize,
		// giving the full display size including system bars.
		if(Build.VERSION.SDK_INT >= 14) {
			if (Build.VERSION.SDK_INT < 17) {
				try {
					_w = (Integer) Display.class.getMethod("getRawWidth").invoke(d);
					_h = (Integer) Display.class.getMethod("getRawHeight").invoke(d);
				} catch (Exception ignored) {
				}
			}
		}
		if (Build.VERSION.SDK_INT >= 17) {
			try {
				Point realSize = new Point();
				Display.class.getMethod("getRealSize", Point.class).invoke(d, realSize);
				_w = realSize.x;
				_h = realSize.y;
			} catch (Exception ignored) {
			}
		}
	}
}
