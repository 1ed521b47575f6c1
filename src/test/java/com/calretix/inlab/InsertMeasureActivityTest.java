/*
 * Robolectric tests for adding a measurement. They reach the screen from the main screen's
 * selection or with an explicit _selected index, fill height, weight, date and photo, submit, and
 * check the rows and photo saved for the child and the chart data the main screen sends
 * afterwards. One test covers the camera path, where the shot goes to a crop activity whose output
 * becomes the saved photo while the gallery file stays unchanged. Others cover a member with no
 * child and the selection after a deletion.
 */
package com.calretix.inlab;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import backend.BackendServer;

public class InsertMeasureActivityTest extends ServerTest {

	@Test
	public void addsAMeasurementForTheSelectedChild() throws Exception {
		String uid = signedInMember("01036925814", "pw");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		child("01036925814", "Mina", "F", "2021-03-10", "2024-03-12 09:00:00", "98.0", "15.0");
		child("01036925814", "Joon", "M", "2020-01-15", "2024-06-20 10:00:00", "103.5", "17.0");
		ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainController.get();
		shadowOf(Looper.getMainLooper()).idle();
		((ViewGroup) main.findViewById(R.id.ll_child_container)).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.button_insert).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The selection travels as a string extra holding the list index.
		assertEquals("1", intent.getStringExtra("_selected"));

		// Main is paused and stopped as if the new screen covered it, and it is restarted later to
		// check that it reloads.
		mainController.pause().stop();
		InsertMeasureActivity insert = Robolectric.buildActivity(InsertMeasureActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, insert.findViewById(R.id.ll_info).getVisibility());
		// The tip covers the form until it is closed; then the whole form is there.
		assertTrue(insert.findViewById(R.id.btn_info_close).isShown());
		// Closing the tip hides insertlinear and leaves the form fields and the submit button
		// showing.
		insert.findViewById(R.id.btn_info_close).performClick();
		assertEquals(View.GONE, insert.findViewById(R.id.insertlinear).getVisibility());
		assertTrue(insert.findViewById(R.id.tv_height).isShown());
		assertTrue(insert.findViewById(R.id.btn_submit).isShown());
		EditText height = (EditText) insert.findViewById(R.id.tv_height);
		EditText weight = (EditText) insert.findViewById(R.id.tv_weight);
		((EditText) insert.findViewById(R.id.tv_measure_date)).setText("2024-09-01");
		height.setText("105.0");
		// The height up button adds 0.1, so the 105.0 typed in is saved as 105.1.
		insert.findViewById(R.id.btn_height_up).performClick();
		weight.setText("17.4");
		insert.findViewById(R.id.btn_photo).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		answerGallery(insert);
		insert.findViewById(R.id.btn_submit).performClick();
		idleUntil(() -> string(R.string.done).equals(alertMessage()));

		// Joon is the second child seeded, and his new row follows the one seeded for him.
		BackendServer.Child joon = BackendServer.children.get("01036925814").get(1);
		assertEquals(2, joon.rows.size());
		assertEquals("105.1", joon.rows.get(1).height);
		assertEquals("17.4", joon.rows.get(1).weight);
		// The entered date is kept, with a time of day appended after a space.
		assertTrue(joon.rows.get(1).date.startsWith("2024-09-01 "));
		String stamp = joon.rows.get(1).date.replace(" ", "").replace(":", "");
		// The photo is named by the date stamp and stored under the member's uid and the child's
		// name.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "calvorio/" + uid + "/Joon/" + stamp + ".png").length() > 0);

		insert.finish();
		// Once main resumes and its page finishes, the chart call carries both heights, the old
		// one first, in one quoted comma-joined argument.
		mainController.restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		WebView web = (WebView) main.findViewById(R.id.web_view);
		// Invokes the page-finished callback that the screen uses to send chart data.
		shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/graph_en.html");
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"103.5,105.1\""));
	}

	@Test
	public void aCameraShotIsCroppedIntoTheTempFileAndStaysInTheGallery() throws Exception {
		String uid = signedInMember("01036925814", "pw");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		child("01036925814", "Joon", "M", "2020-01-15", "2024-06-20 10:00:00", "103.5", "17.0");
		// The camera app has put its shot in the gallery.
		ContentValues shot = new ContentValues();
		shot.put(MediaStore.Images.Media.DISPLAY_NAME, "shot.png");
		shot.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		// Inserting a MediaStore row yields a file path in its DATA column; the test then writes a
		// 640x480 PNG there, as a camera app would.
		Uri row = context().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shot);
		File gallery;
		try (Cursor c = context().getContentResolver().query(row, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
			c.moveToFirst();
			gallery = new File(c.getString(0));
		}
		gallery.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(gallery)) {
			Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The gallery bytes are kept so the last assert can show the crop did not overwrite the
		// shot.
		byte[] original = Files.readAllBytes(gallery.toPath());

		InsertMeasureActivity insert = Robolectric.buildActivity(InsertMeasureActivity.class,
				new Intent(context(), InsertMeasureActivity.class).putExtra("_selected", "0")).setup().get();
		insert.findViewById(R.id.btn_info_close).performClick();
		insert.findViewById(R.id.btn_photo).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(insert).getNextStartedActivity();
		// A successful camera result with an empty intent leads the screen to start the crop
		// activity.
		shadowOf(insert).receiveResult(camera, Activity.RESULT_OK, new Intent());
		Intent crop = shadowOf(insert).getNextStartedActivity();
		assertEquals(Uri.fromFile(gallery), crop.getData());
		// The crop app writes its square where it was asked to.
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes a 300x300 PNG to the EXTRA_OUTPUT path, as the crop app would.
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(insert).receiveResult(crop, Activity.RESULT_OK, new Intent());
		((EditText) insert.findViewById(R.id.tv_height)).setText("105.0");
		insert.findViewById(R.id.btn_submit).performClick();
		idleUntil(() -> string(R.string.done).equals(alertMessage()));

		String stamp = BackendServer.children.get("01036925814").get(0).rows.get(1).date.replace(" ", "").replace(":", "");
		assertTrue(new File(Environment.getExternalStorageDirectory(), "calvorio/" + uid + "/Joon/" + stamp + ".png").length() > 0);
		// The gallery file is byte for byte what it was before the crop.
		assertArrayEquals(original, Files.readAllBytes(gallery.toPath()));
	}

	@Test
	public void withoutAChildSaysSoAndCloses() throws Exception {
		signedInMember("01036925814", "pw");
		InsertMeasureActivity insert = Robolectric.buildActivity(InsertMeasureActivity.class,
				new Intent(context(), InsertMeasureActivity.class).putExtra("_selected", "0")).setup().get();
		assertEquals(string(R.string.noRegChild), alertMessage());
		assertTrue(insert.isFinishing());
	}

	@Test
	public void measuresTheRemainingChildAfterTheOneBeforeTheSelectionWasDeleted() throws Exception {
		signedInMember("01036925814", "pw");
		child("01036925814", "Mina", "F", "2021-03-10", "2024-03-12 09:00:00", "98.0", "15.0");
		child("01036925814", "Joon", "M", "2020-01-15", "2024-06-20 10:00:00", "103.5", "17.0");
		ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainController.get();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup list = (ViewGroup) main.findViewById(R.id.ll_child_container);
		list.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The third row of the main list is the add row, whose button opens the add-child screen.
		list.getChildAt(2).findViewById(R.id.btn_add).performClick();
		mainController.pause().stop();
		AddChildActivity add = Robolectric.buildActivity(AddChildActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		((ViewGroup) add.findViewById(R.id.ll_child_container)).getChildAt(0).findViewById(R.id.btn_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		add.finish();

		mainController.restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		// After the deletion, the remaining child sits first in the list and is selected.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_select).getVisibility());
		main.findViewById(R.id.button_insert).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("0", intent.getStringExtra("_selected"));
		InsertMeasureActivity insert = Robolectric.buildActivity(InsertMeasureActivity.class, intent).setup().get();
		insert.findViewById(R.id.btn_info_close).performClick();
		((EditText) insert.findViewById(R.id.tv_height)).setText("106.0");
		((EditText) insert.findViewById(R.id.tv_weight)).setText("17.8");
		insert.findViewById(R.id.btn_submit).performClick();
		idleUntil(() -> string(R.string.done).equals(alertMessage()));
		BackendServer.Child joon = BackendServer.children.get("01036925814").get(0);
		assertEquals("Joon", joon.name);
		// 106.0 is saved as typed, since no up button was pressed.
		assertEquals("106.0", joon.rows.get(1).height);
	}
}
