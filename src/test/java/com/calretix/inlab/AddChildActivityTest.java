/*
 * Robolectric tests for the child registration screen, each starting from a signed-in member with
 * mounted external storage. They fill the form, submit, and check the alert message, the child
 * saved on the test backend, the list of children on screen and the files written. The helpers
 * open a fresh activity and reach its fields, and submitted drives a whole form and returns the
 * resulting message.
 */
package com.calretix.inlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import backend.BackendServer;

public class AddChildActivityTest extends ServerTest {

	/**
	 * Phone number used both to sign in and to look up this member's children on the backend.
	 */
	private static final String PHONE = "01024681357";
	private String uid;
	private AddChildActivity add;

	/**
	 * Runs before each test: it signs in and marks external storage as mounted, where the photo
	 * check later looks.
	 */
	@Before
	public void signIn() throws Exception {
		uid = signedInMember(PHONE, "pw");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Builds a new activity through its whole setup, replacing add on each call.
	 */
	private void open() {
		add = Robolectric.buildActivity(AddChildActivity.class).setup().get();
	}

	private EditText field(int id) {
		return (EditText) add.findViewById(id);
	}

	@Test
	public void addsAChildWithItsFirstMeasurementAndPhoto() throws Exception {
		open();
		field(R.id.tv_name).setText("Hana");
		add.findViewById(R.id.btn_woman).performClick();
		// Five years and two months old: the girls' averages for 5 years are filled in.
		field(R.id.tv_birth_date).setText(LocalDate.now().minusYears(5).minusMonths(2).toString());
		assertEquals("107.7", field(R.id.tv_height).getText().toString());
		assertEquals("17.5", field(R.id.tv_weight).getText().toString());
		add.findViewById(R.id.btn_weight_up).performClick();
		assertEquals("17.6", field(R.id.tv_weight).getText().toString());

		add.findViewById(R.id.btn_photo).performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// Picks the second entry of the photo chooser, and answerGallery then supplies the result.
		shadowOf(choice).clickOnItem(1);
		answerGallery(add);

		add.findViewById(R.id.btn_submit).performClick();
		// Saving goes through the backend, so the test waits until the completion message shows.
		idleUntil(() -> string(R.string.mentChildRegDone).equals(alertMessage()));

		BackendServer.Child hana = BackendServer.children.get(PHONE).get(0);
		assertEquals("Hana", hana.name);
		assertEquals("F", hana.gender);
		assertEquals("107.7", hana.rows.get(0).height);
		assertEquals("17.6", hana.rows.get(0).weight);
		ViewGroup list = (ViewGroup) add.findViewById(R.id.ll_child_container);
		assertEquals(1, list.getChildCount());
		assertEquals("Hana", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		// Photo files are named by the row's date with spaces and colons removed; for example,
		// 2024-06-20 10:00:00 becomes 2024-06-2010:00:00 and then 2024-06-20100000.
		String stamp = hana.rows.get(0).date.replace(" ", "").replace(":", "");
		File photo = new File(Environment.getExternalStorageDirectory(), "calvorio/" + uid + "/Hana/" + stamp + ".png");
		assertTrue(photo.length() > 0);
		// A per-child text file named after the child must also exist under the member's uid in
		// the app's private directory named after the package.
		assertTrue(new File(add.getDir(add.getPackageName(), 0), uid + "/Hana.txt").exists());
	}

	/** The message a submit gives for the form; the name is always "Hana". */
	private String submitted(boolean boy, String birth, String measured, String height, String weight) {
		open();
		field(R.id.tv_name).setText("Hana");
		if (boy)
			add.findViewById(R.id.btn_man).performClick();
		// Types the birth date one digit at a time without dashes; the assert then checks that the
		// field inserts the dashes itself, so 20210504 reads as 2021-05-04.
		for (char c : birth.replace("-", "").toCharArray())
			field(R.id.tv_birth_date).append(String.valueOf(c));
		assertEquals(birth, field(R.id.tv_birth_date).getText().toString());
		field(R.id.tv_measure_date).setText(measured);
		field(R.id.tv_height).setText(height);
		field(R.id.tv_weight).setText(weight);
		add.findViewById(R.id.btn_submit).performClick();
		return alertMessage();
	}

	@Test
	public void refusesInvalidFormsWithTheirMessages() {
		String tomorrow = LocalDate.now().plusDays(1).toString();
		assertEquals(string(R.string.mentInsertErrDate3), submitted(true, "2021-05-04", "2021-05-01", "50", "3.5"));
		assertEquals(string(R.string.mentInsertGender), submitted(false, "2021-05-04", "2022-05-01", "70", "8"));
		assertEquals(string(R.string.mentInsertErrDate4), submitted(true, "2021-05-04", tomorrow, "70", "8"));
		assertEquals(string(R.string.alert_height_correct), submitted(true, "2021-05-04", "2022-05-01", "301", "8"));
		assertEquals(string(R.string.mentInsertErrAge), submitted(true, "2001-05-04", "2002-05-01", "70", "8"));
		// None of the refused forms saved a child for this member.
		assertNull(BackendServer.children.get(PHONE));
	}

	@Test
	public void aBlankWeightIsAskedForThenTheAverageIsSaved() {
		String birth = LocalDate.now().minusYears(5).minusMonths(2).toString();
		assertEquals(string(R.string.add_child_no_weight), submitted(true, birth, LocalDate.now().toString(), "110", ""));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleUntil(() -> string(R.string.mentChildRegDone).equals(alertMessage()));
		// The boys' average weight for 5 years.
		assertEquals("18.7", BackendServer.children.get(PHONE).get(0).rows.get(0).weight);
	}

	@Test
	public void deletesAChildAfterAsking() throws Exception {
		child(PHONE, "Joon", "M", "2020-01-15", "2024-06-20 10:00:00", "103.5", "17.0");
		child(PHONE, "Hana", "F", "2021-05-04", "2024-06-20 10:00:00", "98.0", "15.0");
		open();
		ViewGroup list = (ViewGroup) add.findViewById(R.id.ll_child_container);
		assertEquals(2, list.getChildCount());
		list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(string(R.string.delMent2) + " Joon?", alertMessage());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, BackendServer.children.get(PHONE).size());
		assertEquals("Hana", BackendServer.children.get(PHONE).get(0).name);
		assertEquals(1, list.getChildCount());
	}

	@Test
	public void closesAtOnceOnlyWhenUntouched() {
		open();
		add.findViewById(R.id.btn_close).performClick();
		assertTrue(add.isFinishing());
		open();
		field(R.id.tv_name).setText("Hana");
		add.findViewById(R.id.btn_close).performClick();
		assertEquals(string(R.string.add_child_close_view), alertMessage());
		assertEquals(false, add.isFinishing());
	}
}
