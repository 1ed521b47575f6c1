package com.calretix.inlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.calvorio.views.Ruler;
import com.simple.carousel.VerticalCarouselLayout;

public class PhotoHistoryTest extends ServerTest {

	private static final String PHONE = "01014725836";
	private MainActivity main;
	private VerticalCarouselLayout carousel;
	private File folder;
	private String uid;

	@Before
	public void threeMeasurements() throws Exception {
		// The uid is kept because both the photo folder and the record file paths are built from
		// it.
		uid = signedInMember(PHONE, "pw");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Rows come in threes of date, height and weight, so the child gets heights 96, 99 and
		// 102.
		child(PHONE, "Joon", "M", "2020-01-15", "2023-01-20 10:00:00", "96.0", "14.0",
				"2023-07-20 10:00:00", "99.0", "15.0", "2024-01-20 10:00:00", "102.0", "16.0");
		// A photo saved earlier for the middle measurement.
		folder = new File(Environment.getExternalStorageDirectory(), "calvorio/" + uid + "/Joon");
		folder.mkdirs();
		// The file name is the measurement's date and time with the space and colons dropped:
		// "2023-07-20 10:00:00" becomes "2023-07-20100000".
		try (FileOutputStream out = new FileOutputStream(new File(folder, "2023-07-20100000.png"))) {
			Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		openHistory();
	}

	private void openHistory() {
		// setup() takes the activity through create, start and resume; the idles then run what the
		// activity and the tab click posted to the paused main looper, with 100 ms of clock
		// advanced for delayed messages, before the carousel is looked up.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.button_tab3).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		carousel = (VerticalCarouselLayout) main.findViewById(R.id.carousel_layout);
	}

	private String date(int item) {
		// Index 0 is the carousel's first child view, which the first test shows holds the newest
		// measurement.
		return ((TextView) carousel.getChildAt(item).findViewById(R.id.tv_date)).getText().toString();
	}

	/** The date over the photo shown large (the carousel's items have a tv_date too). */
	private String shownDate() {
		return ((TextView) main.findViewById(R.id.ll_imageview).findViewById(R.id.tv_date)).getText().toString();
	}

	private void touch(int action, float y) {
		long now = SystemClock.uptimeMillis();
		// The event is put at the carousel's horizontal middle, and y is in the carousel's own
		// coordinates.
		carousel.dispatchTouchEvent(MotionEvent.obtain(now, now, action, carousel.getWidth() / 2f, y, 0));
	}

	@Test
	public void showsTheMeasurementsNewestFirstBesideTheRuler() {
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_album).getVisibility());
		assertEquals("2024-01-20", date(0));
		assertEquals("2023-07-20", date(1));
		Ruler ruler = (Ruler) main.findViewById(R.id.cv_ruler);
		assertEquals(102, ruler.mHeight);

		// One item's pitch: the top of the second item minus the top of the first.
		int step = carousel.getChildAt(1).getTop() - carousel.getChildAt(0).getTop();
		// The finger goes down at y 300, moves 20 px up, then one more pitch up, and lifts there,
		// so the list is dragged a total of 20 + step px toward the top.
		touch(MotionEvent.ACTION_DOWN, 300);
		touch(MotionEvent.ACTION_MOVE, 280);
		touch(MotionEvent.ACTION_MOVE, 280 - step);
		touch(MotionEvent.ACTION_UP, 280 - step);
		// One second of looper time lets the carousel settle after the release.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The ruler now follows the middle measurement, 99.0, instead of the newest, 102.0.
		assertEquals(99, ruler.mHeight);
		assertEquals("2023-01-20", date(2));
		assertEquals(199, ruler.minValue);
	}

	@Test
	public void tappingShowsAPhotoOrStartsTheAlbum() throws Exception {
		// Item 1 is the middle measurement, the only one with a photo file.
		carousel.getChildAt(1).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_imageview).getVisibility());
		assertEquals("2023-07-20", shownDate());
		main.findViewById(R.id.btn_prev).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.ll_imageview).getVisibility());

		carousel.getChildAt(0).performClick();
		// The newest item has no photo, so tapping it starts the gallery pick, which answerGallery
		// answers by writing a PNG where the intent asked.
		answerGallery(main);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("Save for Joon, this photo?", ((TextView) confirm.findViewById(R.id.check_ment)).getText().toString());
		confirm.findViewById(R.id.btn_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The saved file is named after the newest measurement's date and time.
		assertTrue(new File(folder, "2024-01-20100000.png").length() > 0);
		carousel.getChildAt(0).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_imageview).getVisibility());
		assertEquals("2024-01-20", shownDate());
	}

	@Test
	public void aPhotoPickedAsContentIsSaved() throws Exception {
		carousel.getChildAt(0).performClick();
		// Taking the pick intent removes it, so receiveResult below can match it to the request.
		Intent pick = shadowOf(main).getNextStartedActivity();
		// The gallery answers with a content Uri of the picked image, which has no file path.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(new File(folder, "2024-01-20100000.png").length() > 0);
	}

	@Test
	public void anUnreadablePhotoOrRecordFileShowsNoPhoto() throws Exception {
		// Three bytes that are no PNG overwrite the stored photo, and an empty record file is put
		// at the app's private path for the child.
		Files.write(new File(folder, "2023-07-20100000.png").toPath(), new byte[] {1, 2, 3});
		File record = new File(context().getDir(context().getPackageName(), 0), uid + "/Joon.txt");
		record.getParentFile().mkdirs();
		Files.write(record.toPath(), new byte[0]);
		// A new activity is needed so the screen reads the changed files.
		openHistory();
		assertEquals("2023-07-20", date(1));
		carousel.getChildAt(1).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_imageview).getVisibility());
		assertEquals("2023-07-20", shownDate());
	}

	@Test
	public void theRulersShortTicksStartAtEachLongTick() {
		// A screen shorter than the ruler's 1280 px reference moves the ticks up by an offset.
		prefs().edit().putString("app_height", "1100").commit();
		openHistory();
		Bitmap drawn = Bitmap.createBitmap(120, 600, Bitmap.Config.ARGB_8888);
		main.findViewById(R.id.cv_ruler).draw(new Canvas(drawn));
		// Only long ticks reach x 34; short ones end before it and both cover x 18.
		int longTick = 0;
		// Each scan moves down one row at a time; if no tick is drawn the row passes 599 and
		// getPixel throws, failing the test.
		while (Color.alpha(drawn.getPixel(34, longTick)) == 0)
			longTick++;
		int next = longTick;
		while (Color.alpha(drawn.getPixel(34, next)) > 0)
			next++;
		// From the row just below the long tick, column 18 finds the top of the next tick, which
		// is a short one.
		while (Color.alpha(drawn.getPixel(18, next)) == 0)
			next++;
		// Ten short steps of 1100 * 7 / 1280 = 6 px make one long step, the first at the long tick,
		// so the next short tick is a step below it (give or take a row of smoothing).
		assertTrue(next - longTick + " px", Math.abs(next - longTick - 6) <= 1);
	}
}
