package com.calretix.inlab;

import android.content.Context;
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
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvorio.common.CommonFc;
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
import java.util.ArrayList;

/**
 * Shows a child's photo history as a vertical carousel beside a height ruler. Per-user data lives
 * in app-private storage and photos on external storage under calvorio/<inlabUid>/<child name>.
 */
public class MainActivity extends RootActivity implements View.OnClickListener {

	private String measuredate_forPhoto;
	private Ruler cv_ruler;
	private int refWidth = 800;					// 레이아웃 기준 폭
	private LinearLayout ll_imageview;
	private TextView tv_date;
	private TouchImageView iv_photo;

	// gallery View
	private static String[][] cGrowth = null;
	private ArrayList<String> mData;
	private ArrayList<String> mDate;
	private VerticalCarouselLayout mCarousel;
	private VerticalCarouselStyle mStyle;
	private LinearLayout ll_nochild;
	private CarouselAdapter mAdapter;
	private static String name;
	private RelativeLayout rl_ruler;
	private static String list;
	
	
	// 세로형 히스토리 드로잉
	private void drawHistory() {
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
			// Throws if cGrowth is empty or column 3 is not numeric, so callers must supply at
			// least one parseable row.
			float tempH = Float.parseFloat(cGrowth[limit - 1][3]);

			int height = (int) tempH;
			int sheight = height + 100;
			// Column 3 is parsed as a float and truncated, and the ruler starts 100 above it. For
			// example, 123.7 gives mHeight 123 and minValue 223.
			cv_ruler.minValue = sheight;
			cv_ruler.mHeight = height;
			cv_ruler.invalidate();

			// Rows are walked from last to first, so carousel position 0 is cGrowth[limit - 1].
			// The listener below relies on this order.
			for (int i = limit; i > 0; i--) {
				String bdate = cGrowth[i - 1][1].substring(0, 10);
				String mdate = cGrowth[i - 1][5];
				// Spaces and colons are stripped so the value can serve as a file name. For
				// example, "ab cd:ef" becomes "abcdef.png".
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
					// An empty path keeps mData index-aligned with mDate when a photo file is
					// missing.
					mData.add("");
				} else
					mData.add(f.getPath());
			}

			mAdapter.setDate(mDate);
			mStyle = new VerticalCarouselStyle(MainActivity.this, 0);
			mCarousel.setStyle(mStyle);
			mCarousel.setAdapter(mAdapter);
			mCarousel.setOnCarouselViewChangedListener(new VerticalCarouselLayout.CarouselInterface() {

				@Override
				public void onItemChangedListener(View v, int position) {

					// Undoes the reversed fill order. For example, with limit 5, position 0 reads
					// row 4 and position 4 reads row 0.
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
			// "app_height" must already hold a number, or parseFloat throws here.
			float apph = Float.parseFloat(_sp.getPreferences("app_height"));
			
			int h1 = (int) apph; // 윈도우 사이즈
			int h2 = RootActivity._h; // 전체 사이즈
			int g1 = 10; // 마진값은 실제 액티비티 사이즈 기준
			int g2 = 1920; // 전체 사이즈가 g2 보다 크면 마진을 2배로 지정.
			
			
			System.out.println("appRealHeight :" + h1 +", RootActivity._h :" + h2);
			// This replaces whatever carousel params the width branches set above. The weight goes
			// back to 12 with MATCH_PARENT.
			if (h1 != h2) {
				if (h2 > g2) {
					// For example, h2 = 2560 gives a 20 px top margin, while h2 = 1920 keeps 10.
					g1 = g1 * 2;
				}
				
				if (h1 == 1803)
					g1 = 10 + 7;
				
				LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 12);
				llparams.setMargins(0, g1, 0, 0);
				mCarousel.setLayoutParams(llparams);
			}

			// The progress dialog started at the top is closed on both branches.
			CommonFc.CancelProgress();
		} else
			CommonFc.CancelProgress();
	}

	

	/**
	 * The date must be at least 10 characters long. A missing or empty file clears the photo with
	 * a null bitmap.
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
		if (!fname.exists() || fname.length() == 0)
			iv_photo.setImageBitmap(bm);
		else {
			if (fname.length() == 0)
				;
			else {
				bm = BitmapFactory.decodeFile(image);
				int w = bm.getWidth();
				int h = bm.getHeight();
				int gap = _w - w;
				if (w > _w)
					w = _w;

				// Gives a square side of min(w, _w) + gap/2 + 300. For example, _w 720 and a 600
				// px wide bitmap give 600 + 60 + 300 = 960, so the image becomes 960x960.
				w = w + (gap / 2)+300;
				h = h + (gap / 2)+300;

				bm = getResizedBitmap(bm, w, w);
				Drawable d = new BitmapDrawable(getResources(), bm);
				iv_photo.setImageBitmap(bm);
				// Resets any zoom left from the previous image.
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
	 * Returns a same-size bitmap, transparent outside the inscribed oval. SRC_IN keeps source
	 * pixels only where the oval was drawn. The input is recycled, so callers must not use it
	 * afterwards.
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
	 * The target height comes before the width. The matrix scales each axis independently, so
	 * aspect ratio is kept only when the caller passes matching proportions.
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

	private void createDirector(String folderName) {
		File folder = this.getDir(this.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		File dir = new File(folder.getPath() + "/" + folderName);

		log(dir.getPath());
		if (dir.exists()) {
			log("폴더생성 성공");
		}
	}

	private String getRootDirector(String userName) {
		File folder = this.getDir(this.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		String temp = folder.getPath() + "/" + userName;
		return temp;
	}

	private void deleteImageDirecotr(String uname) {
		File newDir = new File(Environment.getExternalStorageDirectory().toString() + "/calvorio/" + uname);
		if (newDir.exists()) {
			newDir.delete();
		}
	}

	private void deleteDirector(String folderName) {
		File folder = this.getDir(this.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		File dir = new File(folder.getPath() + "/" + folderName);
		log(dir.getPath());
		if (dir.exists()) {
			if (dir.delete())
				log("폴더삭제 성공");
		}
	}

	private void deletePlist(String uname) {
		File folder = this.getDir(this.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		File fname = new File(folder.getPath() + "/" + uname + ".txt");
		log(fname.getPath());
		if (fname.exists()) {
			if (fname.delete())
				log("프로파일 삭제 성공");
		}
	}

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

		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		File data = this.getDir(this.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		try {

			ArrayList<UserData> uList = readUserDataRead(ud, uname);

			uList.add(ud);

			// The uid subfolder must exist before FileOutputStream can open a file inside it.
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
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		File data = this.getDir(this.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		ArrayList<UserData> uList = null;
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
					// measuredate_forPhoto must be set before this runs whenever the file exists.
					// Otherwise the exception handler returns the list as it was loaded.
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
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		File data = this.getDir(this.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		ArrayList<UserData> uList = null;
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

}
