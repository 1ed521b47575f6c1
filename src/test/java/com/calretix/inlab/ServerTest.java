package com.calretix.inlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.calvorio.common.CommonFc;
import com.calvorio.utils.SharedPreferencesControl;

import backend.BackendServer;

/**
 * Runs each test against the backend stand-in on 127.0.0.1:80, emptied before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	protected static final ByteArrayOutputStream serverOutput = new ByteArrayOutputStream();

	@BeforeClass
	public static void startServer() throws Exception {
		BackendServer.out = new PrintStream(serverOutput, true, "UTF-8");
		BackendServer.start();
	}

	@Before
	public void emptyServer() throws Exception {
		BackendServer.clear();
		serverOutput.reset();
		// As at the app's start (LoadingActivity), the shared preferences helper gets this run's context.
		SharedPreferencesControl.shared().init(context());
		CommonFc.SetResources(context());
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	protected static SharedPreferences prefs() {
		return context().getSharedPreferences("inlab", 0);
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	protected static void idleUntil(BooleanSupplier condition) {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("condition not reached");
	}

	/** The message of the last alert shown, progress dialogs and lists of choices aside. */
	protected static String alertMessage() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog)
					&& shown.get(i).findViewById(android.R.id.message) != null)
				return ((TextView) shown.get(i).findViewById(android.R.id.message)).getText().toString();
		return null;
	}

	protected static String string(int id) {
		return context().getString(id);
	}

	protected static String nextStarted(Activity activity) {
		Intent intent = shadowOf(activity).peekNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** The last number the server's SMS or e-mail stand-in printed after the given words. */
	protected static String printed(String words) throws Exception {
		Matcher m = Pattern.compile(words + ": (\\d+)").matcher(serverOutput.toString("UTF-8"));
		String last = null;
		while (m.find())
			last = m.group(1);
		return last;
	}

	/** The host's gallery: it writes the picked photo where it was asked to and answers OK. */
	protected static void answerGallery(Activity activity) throws Exception {
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri output = pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent());
	}

	/** A member created on the server as the app's registration does, and signed in on the device. */
	protected static String signedInMember(String phone, String password) throws Exception {
		JSONObject o = new JSONObject();
		o.put("User_LoginID", phone);
		o.put("User_LoginPWD", password);
		o.put("User_Email", "parent@mail.example");
		BackendServer.register(o);
		String uid = new JSONObject(BackendServer.login(BackendServer.members.get(phone), password)).getString("UID");
		prefs().edit().putString("inlabHpNum", phone).putString("inlabPwd", password).putString("inlabUid", uid)
				.putString("app_height", "1280").commit();
		return uid;
	}

	/** A child with its measurements (date, height, weight each) stored on the server, as the app's add-child call does. */
	protected static void child(String phone, String name, String gender, String birth, String... rows) throws Exception {
		for (int i = 0; i < rows.length; i += 3) {
			Map<String, String> q = new HashMap<String, String>();
			q.put("code", phone);
			q.put("child_name", name);
			q.put("child_gender", gender);
			q.put("child_birth", birth + " 00:00:00");
			q.put("masure_date", rows[i]);
			q.put("child_height", rows[i + 1]);
			q.put("child_weight", rows[i + 2]);
			// A child that exists already gets the rows as further measurements.
			if (BackendServer.answer(i == 0 ? "getjsontonewchilddata" : "getjsontonewchildinfo", q, null).contains("\"0\""))
				BackendServer.answer("getjsontonewchildinfo", q, null);
		}
	}
}
