package com.calretix.inlab;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import com.calvorio.dialog.DialogChildPhoto;

import java.io.File;
import java.io.IOException;

/**
 * Handles the child photo flow: album pick or crop (request 100), camera capture (101) and the
 * restart request (3817).
 */
public class MainActivity extends RootActivity implements View.OnClickListener {

    private Bitmap mPhoto = null;
    private String measuredate_forPhoto;
    private static String name;
    private Uri mUri;          // 이미지 uri


    // 앨범에서 이미지 가져오기 (requestCode 100)
    public void takeAlbum(String measuredate) {

        // Kept so that savePhoto can later name the saved file after this measurement date.
        measuredate_forPhoto = measuredate;

        if (isSdPresent()) {

            // Points at a freshly emptied temp file. The picker or cropper is asked to write its
            // result there through EXTRA_OUTPUT.
            mUri = Uri.fromFile(getTempFile());

            // On SDK 11 and up the picker is asked to crop straight into mUri. Older versions go
            // through a chooser with no output file, so the result path is read back from the
            // returned URI.
            if(getAvailableVerion()){

                Intent aLbumIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // These are not standard extras; only picker apps that know them apply the crop.
                // Equal aspect values mean a square crop, and the output is 300 x 300.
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

                startActivityForResult(aLbumIntent, 100);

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
                startActivityForResult(Intent.createChooser(aLbumIntent2, "Select Picture"), 100);

            }

        }

    }

    public class JavaScriptInterface {
        private Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        public void showInfo() {

            Intent intent = new Intent(MainActivity.this, InfoActivity.class);
            startActivity(intent);
        }

        public void showPrivacy() {

            Intent intent = new Intent(MainActivity.this, PrivacyActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 100: //갤러리

                if (resultCode == Activity.RESULT_OK) {

                    // 사진 관련
                    if(getAvailableVerion()){

                        // The returned URI takes priority. With no data, the temp file the cropper
                        // wrote into is used.
                        if(data != null){
                            if (data.getData() != null) {
                                mUri = data.getData();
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
                        // The target size is 5 px smaller than the default avatar on each axis; a
                        // 100 x 100 drawable gives 95 x 95. Height is passed before width.
                        int pPhoto_width = pPhoto.getIntrinsicWidth()-5;
                        int pPhoto_height = pPhoto.getIntrinsicHeight()-5;

                        File photo = new File(photoPath_String);
                        // getTempFile leaves an empty file, so a length of 0 means nothing was
                        // written into it.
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
                    mPhoto = null;
                }
                break;

            case 101: //카메라

                if (resultCode == Activity.RESULT_OK) {

                    // Takes the last row of the media store as the picture just taken. If there is
                    // no row or the query throws, mUri keeps its earlier value.
                    Uri uriImages = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    String[] IMAGE_PROJECTION = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns._ID};
                    Cursor cursorImages;
                    try {
                        cursorImages = MainActivity.this.getContentResolver().query(uriImages, IMAGE_PROJECTION, null, null, null);
                        if(cursorImages != null && cursorImages.moveToLast()){
                            mUri = Uri.fromFile(new File(cursorImages.getString(0)));
                            cursorImages.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The crop result reuses request code 100, so it comes back through the
                    // gallery branch above. EXTRA_OUTPUT is mUri, so the cropped image overwrites
                    // the source file. return-data is false, so the result arrives as that file,
                    // not as a bitmap in the extras.
                    Intent public_file_crop_intent = new Intent("com.android.camera.action.CROP");
                    public_file_crop_intent.setDataAndType(mUri, "image/*");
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
                    startActivityForResult(public_file_crop_intent, 100);

                } else {

                    // getTempUri deletes and recreates the temp file, so the path in the message
                    // is always an empty file.
                    Uri auri = getTempUri();
                    String msg = getString(R.string.alert_bring_fail_child_photo)
                            + auri.getPath();
                    customToastShow(getBaseContext(), msg, 1);

                }
                break;

            case 3817: // 재기동관련

                // The restart happens only when the child returned result code 3817 and set Exit
                // to true.
                if (resultCode == 3817) {
                    if (data.getBooleanExtra("Exit", false)) {
                        Intent mStartActivity = new Intent(MainActivity.this, LoadingActivity.class);

                        int mPendingIntentId = 123456;

                        // FLAG_CANCEL_CURRENT replaces any pending intent still held under the
                        // same id.
                        PendingIntent mPendingIntent = PendingIntent.getActivity(MainActivity.this, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);

                        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

                        // LoadingActivity is scheduled 100 ms ahead because the process is killed
                        // on the next line. The alarm is what starts the app again.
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
    private boolean getAvailableVerion() {
        if(Build.VERSION.SDK_INT >= 11)
            return true;

        return false;
    }

    // 외부메모리 장착여부를 반환하는 메서드
    private static boolean isSdPresent() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    private Uri getTempUri() {
        return Uri.fromFile(getTempFile());
    }

    private boolean isSDCARDMOUNTED()
    {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns null when external storage is not mounted. Otherwise any existing temp file is
     * deleted and a new empty one is created, so every call starts from zero bytes. A failed
     * create is swallowed.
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
                e.setStackTrace(null);
            }

            return f;
        }
        else
        {
            return null;
        }
    }


    /**
     * Resolves a content URI to a file path through the DATA column. When the query gives no
     * cursor, the URI's own path is used. The first row is read without checking that it exists.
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
        File folderwillsave = new File(folderpath);
        if(!folderwillsave.exists()){
            System.out.println("폴더 없음");
            folderwillsave.mkdirs();
        } else {
            System.out.println("폴더 있음");
        }

        // Spaces and colons are stripped, so "0102 03:04" becomes "01020304".
        String tdate = measuredate_forPhoto.replace(" ", "").replace(":", "");
        UserData ud = new UserData();
        ud.setDate(tdate);

        File tempfile = new File(mUri.getPath());
        File fileFolderSrc = new File(Environment.getExternalStorageDirectory().toString() + "/calvorio/" + _sp.getPreferences("inlabUid") + "/" + name);
        File fileFolderDes = new File(Environment.getExternalStorageDirectory().toString() + "/calvorio/" + _sp.getPreferences("inlabUid") + "/" + name);
        File file = new File(fileFolderSrc, tdate + ".png");

        // The file is moved, not copied, and only when it holds data.
        if(tempfile.exists() == true && tempfile.length() > 0){
            tempfile.renameTo(file);
        }

        if(fileFolderSrc.exists() == true && fileFolderSrc.length() > 0){
            fileFolderSrc.renameTo(fileFolderDes);
        }

        if(file.exists() == true && file.length() > 0){
            Log.d(">>>", "이미지 저장 성공");
        }

        // The target path is stored whether or not the move succeeded.
        ud.setPhoto(file.getPath());
        makeUserDataSave(ud, name);

    }

    /**
     * The photo is saved before the history is redrawn, so the redraw can include it.
     */
    public void savePhoto2() {
        savePhoto();
        drawHistory();
    }


}
