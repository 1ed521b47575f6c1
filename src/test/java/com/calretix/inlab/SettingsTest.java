/*
 * Exercises the settings screen and the screens it starts: account details and logout, phone,
 * password and e-mail changes, language, and the manage screen for editing and deleting a child's
 * measurements. Each test follows the intent that a tapped button started by building that
 * activity with it, types into its fields and waits with idleUntil for the alert that ends the
 * server call. The setup signs in a member with password old-pw, adds an e-mail to the preferences
 * and opens SettingActivity with noChild set to "0". Children, record files and photos are created
 * before openManage, so the manage screen finds them when it opens.
 */
package com.calretix.inlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.calvorio.common.NemoPreferManager;

import backend.BackendServer;

public class SettingsTest extends ServerTest {

	private static final String PHONE = "01020203030";
	private SettingActivity settings;
	private String uid;

	@Before
	public void openSettings() throws Exception {
		uid = signedInMember(PHONE, "old-pw");
		// signedInMember stores the number, password, uid and screen height but no e-mail, and the
		// settings screen shows this value.
		prefs().edit().putString("UserEmail", "parent@mail.example").commit();
		settings = Robolectric.buildActivity(SettingActivity.class,
				new Intent(context(), SettingActivity.class).putExtra("noChild", "0")).setup().get();
	}

	/**
	 * Takes, and so removes, the next intent settings started, checks that it targets the expected
	 * screen and builds that screen with it so its extras arrive; if nothing was started, next is
	 * null and the test fails with an exception.
	 */
	private <T extends Activity> T follow(Class<T> screen) {
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * button_item4 opens the manage screen; the idle lets the work it posts while opening run
	 * before its lists are read.
	 */
	private SettingChildDataManage openManage() {
		settings.findViewById(R.id.button_item4).performClick();
		SettingChildDataManage manage = follow(SettingChildDataManage.class);
		shadowOf(Looper.getMainLooper()).idle();
		return manage;
	}

	/** The child's photo records on the device, as the app keeps them. */
	private File records(String name) {
		// The record file sits under the app's private directory named after the package, then the
		// uid and the child's name; the parent is created so the file can be written, and the file
		// itself is not created here.
		File file = new File(context().getDir(context().getPackageName(), 0), uid + "/" + name + ".txt");
		file.getParentFile().mkdirs();
		return file;
	}

	private static void confirmLatestAlert() {
		// The idle runs what the positive button posted, so its effects can be asserted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsTheAccountAndLogsOutAfterAYes() {
		assertEquals(PHONE, ((TextView) settings.findViewById(R.id.tvPhoneNumber)).getText().toString());
		assertEquals("old-pw", ((TextView) settings.findViewById(R.id.tvPassword)).getText().toString());
		assertEquals("parent@mail.example", ((TextView) settings.findViewById(R.id.tvEmail)).getText().toString());
		assertEquals(string(R.string.settingsLangEnglish), ((TextView) settings.findViewById(R.id.tvLanguage)).getText().toString());

		settings.findViewById(R.id.button_item3).performClick();
		assertEquals(string(R.string.settingsLogout), alertMessage());
		confirmLatestAlert();
		assertTrue(settings.isFinishing());
		// The default "x" tells an emptied entry ("") apart from a removed one, and the logout
		// leaves an empty string.
		assertEquals("", prefs().getString("inlabHpNum", "x"));
		assertEquals("", prefs().getString("UserEmail", "x"));

		Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// After logout, the loading screen started within 300 ms sends the user to sign-in.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(SignInActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void changesThePhoneNumberWithThePrintedAuthNumber() throws Exception {
		// A second member owns the number tried first, so the check for an already used number can
		// be seen.
		signedInMember("01040405050", "other");
		// signedInMember wrote the second member's number to the preferences; only the number is
		// set back to PHONE here.
		prefs().edit().putString("inlabHpNum", PHONE).commit();
		child(PHONE, "Joon", "M", "2020-01-15", "2024-06-20 10:00:00", "103.5", "17.0");
		// The main screen is loaded with the child under the old number, then paused and stopped
		// as if covered by settings, and resumed at the end.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		main.pause().stop();
		settings.findViewById(R.id.button_item1).performClick();
		SettingMemberPhoneActivity phone = follow(SettingMemberPhoneActivity.class);

		type(phone, R.id.etPhoneNumber, "01040405050");
		phone.findViewById(R.id.btnCallAuth).performClick();
		idleUntil(() -> string(R.string.settingsMemberAlreadyMember).equals(alertMessage()));

		type(phone, R.id.etPhoneNumber, "01060607070");
		phone.findViewById(R.id.btnCallAuth).performClick();
		idleUntil(() -> string(R.string.settingsCallAuth).equals(alertMessage()));
		assertEquals(View.VISIBLE, phone.findViewById(R.id.layoutInputAuth).getVisibility());
		assertEquals(View.GONE, phone.findViewById(R.id.layoutInputPhone).getVisibility());

		// The mismatch alert is asserted right after the click, with no idling, so it is shown
		// while the click is handled.
		type(phone, R.id.etAuthNumber, "123");
		phone.findViewById(R.id.btnConfirm).performClick();
		assertEquals(string(R.string.settingsCheckAuth), alertMessage());

		type(phone, R.id.etAuthNumber, printed("auth number"));
		phone.findViewById(R.id.btnConfirm).performClick();
		idleUntil(() -> string(R.string.settingsCompleteChangePhone).equals(alertMessage()));
		assertEquals("01060607070", prefs().getString("inlabHpNum", ""));
		// The member record moves to the new number, and the child list goes with it.
		assertNull(BackendServer.members.get(PHONE));
		assertEquals("01060607070", BackendServer.members.get("01060607070").phone);
		assertEquals("Joon", BackendServer.children.get("01060607070").get(0).name);
		// Back on the main screen, the children are listed under the new number.
		main.restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ((ViewGroup) main.get().findViewById(R.id.ll_child_container)).getChildCount());
	}

	@Test
	public void changesThePasswordOnlyWithTheCurrentOne() {
		settings.findViewById(R.id.button_item2).performClick();
		SettingMemberPasswordActivity password = follow(SettingMemberPasswordActivity.class);
		// New and confirm fields stay filled in, so the second try only changes the current
		// password.
		type(password, R.id.etCurrentPassword, "wrong");
		type(password, R.id.etNewPassword, "new-pw");
		type(password, R.id.etConfirmPassword, "new-pw");
		password.findViewById(R.id.btnChangePassword).performClick();
		idleUntil(() -> string(R.string.settingsMemberCheckOldPasswordConfirm).equals(alertMessage()));
		// A wrong current password leaves the server's password as it was.
		assertEquals("old-pw", BackendServer.members.get(PHONE).password);

		type(password, R.id.etCurrentPassword, "old-pw");
		password.findViewById(R.id.btnChangePassword).performClick();
		idleUntil(() -> string(R.string.settingsCompleteChangePassword).equals(alertMessage()));
		assertEquals("new-pw", BackendServer.members.get(PHONE).password);
		assertEquals("new-pw", prefs().getString("inlabPwd", ""));
	}

	@Test
	public void changesTheEmailWhenItIsValid() {
		settings.findViewById(R.id.button_item6).performClick();
		SettingEmailActivity email = follow(SettingEmailActivity.class);
		type(email, R.id.etEmail, "not-an-address");
		// The save button is visible with text in the field, and the format check runs on the
		// click with no server call.
		assertEquals(View.VISIBLE, email.findViewById(R.id.btnSave).getVisibility());
		email.findViewById(R.id.btnSave).performClick();
		assertEquals(string(R.string.CheckEmail), alertMessage());

		type(email, R.id.etEmail, "new@mail.example");
		email.findViewById(R.id.btnSave).performClick();
		idleUntil(() -> string(R.string.settingsSaveMent).equals(alertMessage()));
		assertEquals("new@mail.example", BackendServer.members.get(PHONE).email);
		assertEquals("new@mail.example", prefs().getString("UserEmail", ""));
	}

	@Test
	public void languageChangeIsStoredAndHandedBackToRestart() {
		settings.findViewById(R.id.button_item5).performClick();
		// The intent is kept so the language screen's result can be handed back to settings for
		// the same request.
		Intent request = shadowOf(settings).getNextStartedActivity();
		SettingLanguageActivity language = Robolectric.buildActivity(SettingLanguageActivity.class, request).setup().get();
		language.findViewById(R.id.tvJapanese).performClick();
		language.findViewById(R.id.btnSave).performClick();
		confirmLatestAlert();
		assertEquals("ja", NemoPreferManager.getLanguage(context()));
		// The language screen sets result code 3817, which settings passes on unchanged together
		// with an Exit flag.
		assertEquals(3817, shadowOf(language).getResultCode());

		shadowOf(settings).receiveResult(request, shadowOf(language).getResultCode(), shadowOf(language).getResultIntent());
		assertTrue(settings.isFinishing());
		assertEquals(3817, shadowOf(settings).getResultCode());
		assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("Exit", false));
	}

	@Test
	public void editsAndDeletesMeasurements() throws Exception {
		// A Korean name goes double-encoded on the direct calls and as typed on AQuery's.
		child(PHONE, "준호", "M", "2020-01-15", "2024-01-20 10:00:00", "100.0", "16.0",
				"2024-06-20 10:00:00", "103.5", "17.0");
		child(PHONE, "Mina", "F", "2021-03-10", "2024-03-12 09:00:00", "98.0", "15.0");
		SettingChildDataManage manage = openManage();
		ListView rows = (ListView) manage.findViewById(R.id.listView);
		// The list shows the first child's two rows, newest first, so item 0 is the 2024-06-20
		// row.
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("2024-06-20 10:00:00", rows.getAdapter().getItem(0));

		shadowOf(rows).performItemClick(0);
		Intent editIntent = shadowOf(manage).getNextStartedActivity();
		EditChildDataActivity edit = Robolectric.buildActivity(EditChildDataActivity.class, editIntent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("103.5", ((EditText) edit.findViewById(R.id.tv_height)).getText().toString());
		// Another child's name is refused.
		type(edit, R.id.tv_name, "Mina");
		edit.findViewById(R.id.btn_submit).performClick();
		assertEquals(string(R.string.mentInsertNameerr), alertMessage());
		type(edit, R.id.tv_name, "준호");
		type(edit, R.id.tv_height, "104.0");
		edit.findViewById(R.id.btn_submit).performClick();
		idleUntil(() -> string(R.string.child_data_success).equals(alertMessage()));
		assertEquals("준호", BackendServer.children.get(PHONE).get(0).name);
		// On the server the rows keep the order they were added in, so the edited newest row is
		// index 1 while it is item 0 in the list.
		assertEquals("104.0", BackendServer.children.get(PHONE).get(0).rows.get(1).height);

		// The older row's photo goes with it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File photo = new File(Environment.getExternalStorageDirectory(), "calvorio/" + uid + "/준호/2024-01-20100000.png");
		photo.getParentFile().mkdirs();
		Files.write(photo.toPath(), new byte[] {1});
		// makeList rebuilds the rows, and measure and layout make the ListView create its row
		// views, which getChildAt needs; row 1 is the older measurement.
		manage.makeList();
		rows.measure(0, 0);
		rows.layout(0, 0, 320, 400);
		rows.getChildAt(1).findViewById(R.id.btnDeleteInBody).performClick();
		assertEquals(string(R.string.settingsDeleteInBody), alertMessage());
		confirmLatestAlert();
		idleUntil(() -> string(R.string.settingsDeleteCompleteInBody).equals(alertMessage()));
		assertEquals(1, BackendServer.children.get(PHONE).get(0).rows.size());
		// Deleting the older row also removes its photo file named after that row's date and time.
		assertTrue(!photo.exists());
		assertEquals("2024-06-20", BackendServer.children.get(PHONE).get(0).rows.get(0).date.substring(0, 10));

		// A new layout brings the row views up to date with the one row left.
		rows.layout(0, 0, 320, 400);
		rows.getChildAt(0).findViewById(R.id.btnDeleteInBody).performClick();
		// With a single row left, the warning for deleting the last row is shown instead.
		assertEquals(string(R.string.settingsDeleteInBodyLast), alertMessage());
	}

	@Test
	public void deletingTheSelectedChildsLastRowListsTheRemainingChild() throws Exception {
		child(PHONE, "Joon", "M", "2020-01-15", "2024-01-20 10:00:00", "100.0", "16.0",
				"2024-06-20 10:00:00", "103.5", "17.0");
		child(PHONE, "Mina", "F", "2021-03-10", "2024-03-12 09:00:00", "98.0", "15.0");
		SettingChildDataManage manage = openManage();
		ViewGroup strip = (ViewGroup) manage.findViewById(R.id.ll_child_container);
		// Strip item 1 is Mina, whose only row is then the list's only item.
		strip.getChildAt(1).performClick();
		ListView rows = (ListView) manage.findViewById(R.id.listView);
		assertEquals(1, rows.getAdapter().getCount());
		rows.measure(0, 0);
		rows.layout(0, 0, 320, 400);
		rows.getChildAt(0).findViewById(R.id.btnDeleteInBody).performClick();
		assertEquals(string(R.string.settingsDeleteInBodyLast), alertMessage());
		confirmLatestAlert();
		idleUntil(() -> string(R.string.settingsDeleteCompleteInBody).equals(alertMessage()));

		// With Mina's last row deleted, Mina is gone from the strip; the remaining child is
		// selected and its two rows are listed newest first.
		assertEquals(1, strip.getChildCount());
		assertEquals(View.VISIBLE, strip.getChildAt(0).findViewById(R.id.iv_select).getVisibility());
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("2024-06-20 10:00:00", rows.getAdapter().getItem(0));
	}

	@Test
	public void aRenameWithANewPhotoKeepsTheChildsRecords() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		child(PHONE, "Joon", "M", "2020-01-15", "2024-01-20 10:00:00", "100.0", "16.0",
				"2024-06-20 10:00:00", "103.5", "17.0");
		// One record, dated after the older row, is on the device under the old name before the
		// edit.
		UserData older = new UserData();
		older.setDate("2024-01-20100000");
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(records("Joon")))) {
			out.writeObject(new ArrayList<UserData>(Collections.singletonList(older)));
		}
		SettingChildDataManage manage = openManage();
		shadowOf((ListView) manage.findViewById(R.id.listView)).performItemClick(0);
		EditChildDataActivity edit = Robolectric.buildActivity(EditChildDataActivity.class,
				shadowOf(manage).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		type(edit, R.id.tv_name, "Jun");
		edit.findViewById(R.id.btn_photo).performClick();
		// Item 1 of the photo choices leads to the gallery pick that answerGallery expects.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		answerGallery(edit);
		edit.findViewById(R.id.btn_submit).performClick();
		idleUntil(() -> string(R.string.child_data_success).equals(alertMessage()));

		assertEquals("Jun", BackendServer.children.get(PHONE).get(0).name);
		// The records file moves with the name: the old file is gone and the new one holds two
		// entries, where one was written before.
		assertFalse(records("Joon").exists());
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(records("Jun")))) {
			assertEquals(2, ((List<?>) in.readObject()).size());
		}
	}

	@Test
	public void unreadableFilesOrAFailedRequestLeaveTheListUsable() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		child(PHONE, "Joon", "M", "2020-01-15", "2024-06-20 10:00:00", "103.5", "17.0");
		child(PHONE, "Mina", "F", "2021-03-10", "2024-03-12 09:00:00", "98.0", "15.0");
		// Joon's photo is no image, and Mina's record file is empty.
		UserData photo = new UserData();
		photo.setDate("2024-06-20100000");
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(records("Joon")))) {
			out.writeObject(new ArrayList<UserData>(Collections.singletonList(photo)));
		}
		File picture = new File(Environment.getExternalStorageDirectory(), "calvorio/" + uid + "/Joon/2024-06-20100000.png");
		picture.getParentFile().mkdirs();
		Files.write(picture.toPath(), new byte[] {1, 2, 3});
		records("Mina").createNewFile();
		SettingChildDataManage manage = openManage();
		assertEquals(2, ((ViewGroup) manage.findViewById(R.id.ll_child_container)).getChildCount());
		// Even so, both children and Joon's one row are listed.
		assertEquals(1, ((ListView) manage.findViewById(R.id.listView)).getAdapter().getCount());

		// With the server stopped, opening the manage screen again ends in the network error
		// alert.
		BackendServer.stop();
		try {
			openManage();
			assertEquals(string(R.string.common_network_wrong), alertMessage());
		} finally {
			// The server is started once per class, so it is restarted even when the assertion
			// fails, for the tests that follow.
			BackendServer.start();
		}
	}
}
