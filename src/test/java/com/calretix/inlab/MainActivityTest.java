/*
 * Robolectric tests for the main screen against the test backend. They seed members and children,
 * open MainActivity, fire the chart page's finish callback, and parse the javascript chart call
 * the screen loads into the WebView to check the values it sends. Further tests cover the child
 * list and selection, the no-child popup, a failed request, the ranking tab, links from the page,
 * settings, the two-step back press and the offline check.
 */
package com.calretix.inlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.calvorio.common.CommonFc;
import com.calvorio.common.NemoPreferManager;

import backend.BackendServer;

public class MainActivityTest extends ServerTest {

	private MainActivity main;

	/**
	 * Each call builds a new activity and drains the main looper so the data requested at start is
	 * already shown.
	 */
	private void openMain() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private WebView web() {
		return (WebView) main.findViewById(R.id.web_view);
	}

	/** Lets the chart page "finish loading", as the WebView would. */
	private void pageFinished() {
		shadowOf(web()).getWebViewClient().onPageFinished(web(), "file:///android_asset/graph_en.html");
	}

	/** The arguments of the last chart.* call the screen made, quotes removed. */
	private List<String> chartCall(String function) {
		// Splits the call's arguments on commas outside double quotes and drops the quote marks,
		// so a quoted list stays one argument; for example, javascript:chart.f("1,2",3) gives 1,2
		// and 3. The final closing parenthesis is cut off by the substring.
		String url = shadowOf(web()).getLastLoadedUrl();
		String prefix = "javascript:chart." + function + "(";
		// Fails with the URL in the message when the last load was a different call.
		assertTrue(url, url.startsWith(prefix));
		List<String> args = new ArrayList<String>();
		StringBuilder arg = new StringBuilder();
		boolean quoted = false;
		for (char c : url.substring(prefix.length(), url.length() - 1).toCharArray()) {
			if (c == '"')
				quoted = !quoted;
			else if (c == ',' && !quoted) {
				args.add(arg.toString());
				arg.setLength(0);
			} else
				arg.append(c);
		}
		args.add(arg.toString());
		return args;
	}

	@Test
	public void listsTheChildrenAndRedrawsForTheSelectedOne() throws Exception {
		signedInMember("01011112222", "pw");
		child("01011112222", "Mina", "F", "2021-03-10", "2024-03-12 09:00:00", "98.0", "15.0");
		child("01011112222", "Joon", "M", "2020-01-15", "2024-06-20 10:00:00", "103.5", "17.0");
		openMain();
		ViewGroup list = (ViewGroup) main.findViewById(R.id.ll_child_container);
		assertEquals(3, list.getChildCount());
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_select).getVisibility());
		assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.iv_select).getVisibility());
		assertTrue(list.getChildAt(2).findViewById(R.id.btn_add) != null);
		pageFinished();
		assertEquals("98.0", chartCall("drawGrowthReport").get(4));

		list.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_select).getVisibility());
		assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.iv_select).getVisibility());
		assertEquals("103.5", chartCall("drawGrowthReport").get(4));

		list.getChildAt(2).findViewById(R.id.btn_add).performClick();
		assertEquals(AddChildActivity.class.getName(), nextStarted(main));
	}

	@Test
	public void withoutAChildShowsThePopup() throws Exception {
		signedInMember("01033334444", "pw");
		openMain();
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_nochild).getVisibility());
		assertEquals(string(R.string.text_popup1), alertMessage());
		pageFinished();
		// With no child, the heights argument is empty.
		assertEquals("", chartCall("drawGrowthReport").get(4));
		main.findViewById(R.id.button_insert).performClick();
		// The insert button refuses to go on without a child.
		assertEquals(string(R.string.mentRegChild), alertMessage());
	}

	@Test
	public void reportShowsTheRowsAgainstTheNorms() throws Exception {
		signedInMember("01055556666", "pw");
		child("01055556666", "Joon", "M", "2020-01-15", "2024-06-20 10:00:00", "103.5", "17.0");
		openMain();
		pageFinished();
		List<String> one = chartCall("drawGrowthReport");
		assertEquals(15, one.size());
		// 4 years old: the boys' median is 101.7 cm and 16.6 kg.
		assertEquals("1.8", one.get(0));
		assertEquals("0.4", one.get(2));
		// Measurement dates are sent as yyyyMMddHHmmss.
		assertEquals("20240620100000", one.get(5));
		assertEquals("101.7", one.get(8));
		assertEquals("16.6", one.get(9));
		assertEquals("Joon is 1.8 cm taller than the average of 101.7 cm (first measurement).", one.get(10));
		// A single measurement leaves the change-since-last message empty.
		assertEquals("", one.get(11));

		child("01055556666", "Joon", "M", "2020-01-15", "2024-01-20 10:00:00", "100.0", "16.0");
		// A weight of 0 is left out of the weight list, so three heights come with two weights.
		// Growth is 105.0 minus 103.5, and the weight change is taken between the two weighings,
		// 16.0 to 17.0.
		child("01055556666", "Joon", "M", "2020-01-15", "2024-09-01 08:00:00", "105.0", "0");
		openMain();
		pageFinished();
		List<String> three = chartCall("drawGrowthReport");
		assertEquals("100.0,103.5,105.0", three.get(4));
		assertEquals("20240120100000,20240620100000,20240901080000", three.get(5));
		assertEquals("16.0,17.0", three.get(6));
		assertEquals("Grown 1.5 cm since the last measurement.", three.get(11));
		assertEquals("Gained 1.0 kg since the last weighing.", three.get(13));
	}

	@Test
	public void reportStringsUnderACommaLocaleAndWithASingleWeight() throws Exception {
		signedInMember("01055557777", "pw");
		// Seven monthly heights with a weight only in November; under a German locale the numbers
		// still use dots, and the single weight's date appears at index 7.
		child("01055557777", "Joon", "M", "2020-01-15", "2023-07-20 10:00:00", "96.0", "0",
				"2023-08-20 10:00:00", "96.5", "0", "2023-09-20 10:00:00", "97.0", "0", "2023-10-20 10:00:00", "97.5", "0",
				"2023-11-20 10:00:00", "98.0", "15.0", "2023-12-20 10:00:00", "98.5", "0", "2024-01-20 10:00:00", "99.0", "0");
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			openMain();
			pageFinished();
		} finally {
			// The locale is restored even if opening fails, so later tests run in the default one.
			Locale.setDefault(locale);
		}
		List<String> report = chartCall("drawGrowthReport");
		assertEquals("96.0,96.5,97.0,97.5,98.0,98.5,99.0", report.get(4));
		assertEquals("15.0", report.get(6));
		assertEquals("20231120100000", report.get(7));
	}

	@Test
	public void aFailedRequestShowsTheNetworkMessageAndNoEarlierData() throws Exception {
		signedInMember("01077771111", "pw");
		child("01077771111", "Joon", "M", "2020-01-15", "2024-06-20 10:00:00", "103.5", "17.0");
		openMain();
		pageFinished();
		// With the backend stopped, the ranking tab's request fails: the network alert shows, and
		// the data argument of the ranking call is empty rather than holding earlier data.
		BackendServer.stop();
		try {
			main.findViewById(R.id.button_tab2).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(string(R.string.common_network_wrong), alertMessage());
			assertEquals("", chartCall("drawGrowthRanking").get(3));

			// Clears the recorded dialogs so alertMessage reads the one from the new main screen;
			// the progress dialog must not be left showing after the failure.
			ShadowDialog.reset();
			openMain();
			assertEquals(string(R.string.common_network_wrong), alertMessage());
			assertFalse(CommonFc.g_pd.isShowing());
		} finally {
			// The backend is restarted in finally so later tests have it.
			BackendServer.start();
		}
	}

	@Test
	public void rankingShowsTheBandsBmiAndItsClass() throws Exception {
		signedInMember("01077770000", "pw");
		child("01077770000", "Joon", "M", "2020-01-15", "2024-01-20 10:00:00", "100.0", "16.0",
				"2024-06-20 10:00:00", "103.5", "17.0");
		openMain();
		pageFinished();
		main.findViewById(R.id.button_tab2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<String> ranking = chartCall("drawGrowthRanking");
		assertEquals(12, ranking.size());
		assertEquals("15.9", ranking.get(2));
		assertEquals("1", ranking.get(5));
		assertEquals("1", ranking.get(11));
		// Two measurements give two comma-separated values at index 3.
		assertEquals(2, ranking.get(3).split(",").length);

		// In Japanese, a boy of 1 year 5 months (80 cm, 11.9 kg, BMI 18.6) is classed at 17 months.
		NemoPreferManager.setLanguage(context(), "ja");
		child("01077770000", "Sora", "M", "2023-01-10", "2024-06-20 10:00:00", "80.0", "11.9");
		openMain();
		pageFinished();
		((ViewGroup) main.findViewById(R.id.ll_child_container)).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.button_tab2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// BMI 11.9 / 0.80² = 18.59 rounds to 18.6, and the value at index 11 becomes 2 under the
		// Japanese setting.
		assertEquals("18.6", chartCall("drawGrowthRanking").get(2));
		assertEquals("2", chartCall("drawGrowthRanking").get(11));
	}

	@Test
	public void pageLinksOpenTermsAndPrivacy() throws Exception {
		signedInMember("01088880000", "pw");
		openMain();
		MainActivity.JavaScriptInterface app = main.new JavaScriptInterface(main);
		app.showInfo();
		assertEquals(InfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		app.showPrivacy();
		assertEquals(PrivacyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingsBackTwiceAndTheNetworkCheck() throws Exception {
		signedInMember("01099990000", "pw");
		openMain();
		main.findViewById(R.id.btn_setting).performClick();
		Intent settings = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
		assertEquals("1", settings.getStringExtra("noChild"));

		// Reports a single-activity task to ActivityManager before back is pressed.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.numActivities = 1;
		shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		main.onBackPressed();
		assertEquals(false, main.isFinishing());
		assertEquals(string(R.string.app_close), ((TextView) ShadowToast.getLatestToast()
				.getView().findViewById(R.id.tv_message)).getText().toString());
		main.onBackPressed();
		assertTrue(main.isFinishing());

		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clears the active network so the next main screen opens offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		openMain();
		assertEquals(string(R.string.text_popup5), alertMessage());
	}
}
