/*
 * Runs the screen where a parent registers a child and sees or removes the children already
 * registered. onCreate wires up the form, then makeList fetches the child list from the server
 * through httpRequest, parses it into cInfo and builds one row per child showing that child's
 * newest stored photo. On submit, sendChildInfo validates the form and copies it into shared
 * fields; addChildAction then sends those fields, moves the chosen photo into the child's external
 * folder and saves a serialized record in private storage before rebuilding the list. Photos come
 * from the camera or the gallery through onActivityResult, with a crop step that writes into a
 * shared temp file.
 */
package com.calretix.inlab;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.calvorio.common.CommonFc;
import com.calvorio.common.NemoPreferManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 자녀등록 페이지
 */
public class AddChildActivity extends RootActivity implements OnClickListener {

    /**
     * Used only as a source of a Context for dialog strings in the submit error alert.
     */
    AQuery aq;
    /**
     * Holds this activity; addChildAction builds its success dialog from it inside the posted
     * Runnable.
     */
    Context context;
    private ImageButton btn_photo, btn_height_down, btn_height_up, btn_weight_down, btn_weight_up;
    private EditText tv_name, tv_birth_date, tv_measure_date, tv_height, tv_weight;
    private Button btn_man, btn_woman, btn_submit;
    private LinearLayout ll_child_container, ll_nochild;
    private ImageView iv_photo;
    private CheckBox cbMale, cbFemale;
    private CustomDialogActivity mCustomDialog;
    /**
     * Stays true until a server list has been parsed. While it is true, sendChildInfo skips the
     * duplicate-name check against cInfo and makeList shows ll_nochild instead of rows.
     */
    private boolean noChild = true;
    private final static int RESULT_LOAD_IMAGE = 100;

    /**
     * Sets the column order of cInfo: jsonParsing copies these six keys of each JSON object into
     * cInfo[i][0..5]. Index 0 is therefore the name that the rows, deletion and the duplicate
     * check read.
     */
    private String[] jsonkeyArray = {"CHILD_NAME", "CHILD_BIRTH", "CHILD_AGE", "CHILD_HEIGHT", "CHILD_WEIGHT",
            "MASURE_DATE"};

    /**
     * Shared between two methods. sendChildInfo fills name, height, weight, date and measureDate
     * from the form, and addChildAction sends them, so validation has to run before each add. list
     * holds the last server response. avgHeight and avgWeight hold the height and weight field
     * text captured each time the birth date is completed or a gender is chosen.
     */
    private String name, height, weight, date, measureDate, list, avgHeight, avgWeight;
    /**
     * Birth date digits without dashes. Set only when sendChildInfo returns Done, and passed as is
     * to httpRequest.addChild.
     */
    private char[] birth;
    /**
     * One row per registered child, with six columns in jsonkeyArray order; jsonParsing rebuilds
     * it on every successful makeList.
     */
    private String[][] cInfo;

    private final static int REQ_CODE_PICK_IMAGE = 100; // 사진을 앨범에서 가져오기

    private final static int REQ_CODE_PICK_CAMERA = 101; // 사진을 카메라로 찍어서 가져오기

    /**
     * Location of the picked photo. takePhoto and takeAlbum point it at the temp file, the camera
     * result swaps in the crop target, and addChildAction moves the file it names. Null means no
     * photo was chosen, which both the close button and addChildAction test.
     */
    private Uri mUri;

    /**
     * Records which dash the date watchers have inserted: 0 for none, 4 after the year, 6 after
     * the month. This one field serves both date watchers, and sendChildInfo resets it to 0 after
     * a successful check.
     */
    private int nowCursor = 0;

    public class LoadChildListThread implements Runnable {

        @Override
        public void run() {
        }
    };

    /**
     * Values written into tv_height by index, read with the same index as avgMenWeight. Indices 0
     * to 35 are reached from a month count under three years. Indices 36 to 51 are reached from
     * whole years 3 to 18, as year minus 2 plus 35, which fits the 52 entries. The three other
     * tables use the same layout and length.
     */
    private String[] avgMenHeight = {"49", "55.5", "59", "62", "64.5", "66.7", "68.5", "70.3", "71.8", "73.3", "74.5",
            "75.6", "76.8", "77.8", "79", "80", "80.9", "81.7", "82.5", "83.4", "84", "85", "85.6", "86.5", "87.2",
            "87.9", "88.7", "89.4", "90", "90.5", "91.3", "91.7", "92.4", "93", "93.5", "94.2", "94.9", "101.7",
            "108.4", "115", "120.8", "126.5", "132", "137.1", "142.1", "148.3", "155.6", "162.7", "167.6", "171",
            "172.4", "173.1"};
    /**
     * Weight counterpart of avgMenHeight, read with the same index.
     */
    private String[] avgMenWeight = {"4.1", "5.4", "6", "6.6", "7.1", "7.6", "7.9", "8.3", "8.7", "9.1", "9.4", "9.7",
            "9.9", "10.2", "10.5", "10.7", "11", "11.2", "11.4", "11.6", "11.9", "12.1", "12.3", "12.5", "12.6", "12.8",
            "13", "13.1", "13.3", "13.5", "13.6", "13.8", "13.9", "14.1", "14.2", "14.3", "15", "16.6", "18.7", "21",
            "23.2", "26.3", "29.9", "34", "38.1", "43", "48.2", "53.3", "57.8", "61.2", "63.6", "65.2"};

    /**
     * Used in place of avgMenHeight whenever _gender is anything other than M.
     */
    private String[] avgWomenHeight = {"48.5", "55", "58.5", "61", "63.4", "65", "66.9", "68.4", "70", "71.4", "72.7",
            "73.9", "75", "76", "77", "78", "79", "80", "80.7", "81.5", "82.5", "83", "84", "84.8", "85.4", "86",
            "86.9", "87.5", "88.2", "88.9", "89.5", "90", "90.9", "91.3", "92", "92.5", "94.5", "101.2", "107.7",
            "114", "119.9", "125.4", "130.7", "137", "143.6", "150", "155.2", "157.8", "159", "159.7", "159.8", "160"};

    /**
     * Weight counterpart of avgWomenHeight, read with the same index.
     */
    private String[] avgWomenWeight = {"3.6", "4.8", "5.6", "6.2", "6.7", "7.1", "7.5", "7.9", "8.3", "8.5", "8.9",
            "9.2", "9.5", "9.7", "9.9", "10.2", "10.4", "10.7", "10.9", "11.1", "11.3", "11.4", "11.6", "11.8", "12",
            "12.1", "12.3", "12.5", "12.6", "12.8", "12.9", "13.1", "13.2", "13.4", "13.5", "13.6", "13.9", "15.5",
            "17.5", "19.9", "22.4", "25.4", "28.8", "32.7", "36.9", "41.1", "45.6", "49.4", "52", "53.2", "53.8",
            "53.7"};
    private Bitmap mPhoto = null;
    /**
     * Read from the stored inlabHpNum preference in onCreate and sent with every add, list and
     * delete request.
     */
    private String _phoneNumber = "";
    /**
     * Empty until a gender button is pressed, then M or F. The table lookups are skipped while it
     * is empty, sendChildInfo rejects an empty value, and both makeList and a successful add clear
     * it again.
     */
    private String _gender = "";
    private boolean _isload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From SDK 10 on, every StrictMode thread check is switched off for the main thread. This
        // lets the blocking httpRequest and file calls that the handlers below make on that thread
        // run without being flagged.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        setContentView(R.layout.addchild);

        aq = new AQuery(this);
        context = this;

        _phoneNumber = _sp.getPreferences("inlabHpNum");

        ServiceClass.position = 0;
        ll_child_container = (LinearLayout) findViewById(R.id.ll_child_container);
        ll_nochild = (LinearLayout) findViewById(R.id.ll_nochild);

        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        btn_photo = (ImageButton) findViewById(R.id.btn_photo);
        tv_name = (EditText) findViewById(R.id.tv_name);

        // 자녀 이름 길이 제한
        String lang = NemoPreferManager.getLanguage(this);

        // Maximum name length in characters: 25 for cn and tw, 5 for ko, 12 otherwise. A null
        // language falls through to 12. sendChildInfo checks the length again with its own limits.
        int textlength = 0;

        if (lang != null && (lang.equals("cn") || lang.equals("tw"))) {
            textlength = 25;
        } else if (lang != null && (lang.equals("ko"))) {
            textlength = 5;
        } else {
            textlength = 12;
        }

        // SetMax Textlength
        InputFilter[] FilterArray = new InputFilter[1];

        // LengthFilter drops anything beyond the limit while typing or pasting, so the field never
        // holds a longer name.
        FilterArray[0] = new InputFilter.LengthFilter(textlength);

        tv_name.setFilters(FilterArray);

        btn_man = (Button) findViewById(R.id.btn_man);
        btn_woman = (Button) findViewById(R.id.btn_woman);
        tv_birth_date = (EditText) findViewById(R.id.tv_birth_date);
        tv_measure_date = (EditText) findViewById(R.id.tv_measure_date);
        tv_height = (EditText) findViewById(R.id.tv_height);
        tv_weight = (EditText) findViewById(R.id.tv_weight);
        btn_height_down = (ImageButton) findViewById(R.id.btn_height_down);
        btn_height_up = (ImageButton) findViewById(R.id.btn_height_up);
        btn_weight_down = (ImageButton) findViewById(R.id.btn_weight_down);
        btn_weight_up = (ImageButton) findViewById(R.id.btn_weight_up);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        btn_photo.setOnClickListener(this);
        btn_man.setOnClickListener(this);
        btn_woman.setOnClickListener(this);
        btn_height_down.setOnClickListener(this);
        btn_height_up.setOnClickListener(this);
        btn_weight_down.setOnClickListener(this);
        btn_weight_up.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        String date = "2013-01-23";

        tv_birth_date.setHint(date);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);

        Date currentTime = new Date();

        // The measure date starts as today. The close button formats today the same way to tell
        // whether the form was touched.
        String mTime = sdf.format(currentTime);

        tv_measure_date.setText(mTime);

        // Runs before the watchers below are attached, so the field clearing at the end of
        // makeList fires none of them here.
        makeList();

        tv_birth_date.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing the fourth digit turns the text into yyyy- and moves the cursor after the
                // dash. Typing the second month digit (length 7, with the first dash recorded)
                // appends the second dash. setText re-enters this watcher, and its nested
                // beforeTextChanged rewrites nowCursor, so the assignment after each setText has
                // to come last to keep the new state.
                if (s.length() == 4 && nowCursor == 0) {
                    String text = tv_birth_date.getText().toString();

                    tv_birth_date.setText(text + "-");
                    Selection.setSelection(tv_birth_date.getText(), 5);

                    nowCursor = 4;
                } else if (s.length() == 7 && nowCursor == 4) {
                    String text = tv_birth_date.getText().toString();

                    tv_birth_date.setText(text + "-");
                    Selection.setSelection(tv_birth_date.getText(), 8);

                    nowCursor = 6;
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Sees the text before the edit. Leaving length 7 sets the state back to 4, and
                // leaving length 4 sets it to 0. So after backspacing past a dash, that dash is
                // inserted again when the field grows back. Example: deleting from yyyy-MM to
                // yyyy-M passes through length 7, so retyping the month digit adds the dash again.
                if (s.length() == 7) {
                    nowCursor = 4;
                } else if (s.length() == 4) {
                    nowCursor = 0;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                /* 생년월일이 모두 입력되면 해당 월령에 맞는 평균값이 자동으로 입력되게 함 */
                if (s.length() == 10) {

                    String tempB = tv_birth_date.getText().toString();

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);

                    Date currentTime = new Date();

                    String mTime = sdf.format(currentTime);

                    String tempAge = makeAge(mTime, tempB);

                    // makeAge returns either a month count in hundredths or whole years. Example:
                    // 2 years 4 months gives roughly 0.28, which times 100 is index 28. Example: 7
                    // years gives 7 minus 2 plus 35, index 40. Ages over 18, or no gender chosen
                    // yet, leave both fields as they are.
                    if (Float.parseFloat(tempAge) <= 1 && _gender.length() != 0) {
                        int age = (int) (Float.parseFloat(tempAge) * 100);

                        if (_gender.equals("M")) {
                            tv_height.setText(avgMenHeight[age]);
                            tv_weight.setText(avgMenWeight[age]);
                        } else {
                            tv_height.setText(avgWomenHeight[age]);
                            tv_weight.setText(avgWomenWeight[age]);
                        }
                    } else if (1 < Float.parseFloat(tempAge) && Float.parseFloat(tempAge) <= 18 && _gender.length() != 0) {
                        if (_gender.equals("M")) {
                            tv_height.setText(avgMenHeight[Integer.parseInt(tempAge) - 2 + 35]);
                            tv_weight.setText(avgMenWeight[Integer.parseInt(tempAge) - 2 + 35]);
                        } else {
                            tv_height.setText(avgWomenHeight[Integer.parseInt(tempAge) - 2 + 35]);
                            tv_weight.setText(avgWomenWeight[Integer.parseInt(tempAge) - 2 + 35]);
                        }
                    }

                    // Captured after the lookup so submit can fall back on them. When no table
                    // value applied, they hold whatever the fields already showed.
                    avgHeight = tv_height.getText().toString();
                    avgWeight = tv_weight.getText().toString();

                }

            }

        });

        // Same dash insertion as the birth field, sharing nowCursor. Nothing is derived from the
        // measure date until submit.
        tv_measure_date.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 4 && nowCursor == 0) {
                    String text = tv_measure_date.getText().toString();

                    tv_measure_date.setText(text + "-");
                    Selection.setSelection(tv_measure_date.getText(), 5);

                    nowCursor = 4;
                } else if (s.length() == 7 && nowCursor == 4) {
                    String text = tv_measure_date.getText().toString();

                    tv_measure_date.setText(text + "-");
                    Selection.setSelection(tv_measure_date.getText(), 8);

                    nowCursor = 6;
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (s.length() == 7) {
                    nowCursor = 4;
                } else if (s.length() == 4) {
                    nowCursor = 0;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        Button btn_submit = (Button) findViewById(R.id.btn_submit);

        // Same view as btn_submit. setOnClickListener replaces the activity-wide listener
        // registered for it above, so the activity's onClick never handles submit.
        btn_submit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // sendChildInfo both validates the form and copies it into name, height, weight,
                // date and birth. Any result other than Done is an error message.
                if (sendChildInfo().equals("Done")) {

                    String message = "";

                    // Validation allows an empty height or weight. Here it is replaced by the
                    // value captured from the tables, and the user is asked to confirm; yes runs
                    // addChildAction from showAlert. Only when both fields are filled does the add
                    // run straight away.
                    if (height.equals("") && weight.equals("")) {
                        weight = avgWeight;
                        height = avgHeight;
                        message = getString(R.string.add_child_no_weight_height);
                        showAlert(message);
                    } else if (height.equals("")) {
                        height = avgHeight;
                        message = getString(R.string.add_child_no_height);
                        showAlert(message);
                    } else if (weight.equals("")) {
                        weight = avgWeight;
                        message = getString(R.string.add_child_no_weight);
                        showAlert(message);
                    } else {
                        addChildAction();
                    }

                } else {
                    // The message is obtained by calling sendChildInfo again, which repeats the
                    // validation on the unchanged form.
                    AlertDialog dialog = new AlertDialog.Builder(AddChildActivity.this).setCancelable(false)
                            .setMessage(sendChildInfo()).setPositiveButton(aq.getContext()
                                    .getString(R.string.alert_confirm), new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    CommonFc.SetAlert(dialog);
                }

            }
        });

        Button btnClose = (Button) findViewById(R.id.btn_close);

        btnClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Hides the keyboard for every field before deciding, so it does not stay over the
                // dialog or carry over when the screen closes.
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(tv_name.getWindowToken(), 0);
                mgr.hideSoftInputFromWindow(tv_height.getWindowToken(), 0);
                mgr.hideSoftInputFromWindow(tv_weight.getWindowToken(), 0);
                mgr.hideSoftInputFromWindow(tv_measure_date.getWindowToken(), 0);
                mgr.hideSoftInputFromWindow(tv_birth_date.getWindowToken(), 0);
                tv_name.clearFocus();
                tv_height.clearFocus();
                tv_weight.clearFocus();
                tv_measure_date.clearFocus();
                tv_birth_date.clearFocus();

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);

                Date currentTime = new Date();

                String mTime = sdf.format(currentTime);

                // The form counts as untouched only with no photo, no gender, every text field
                // empty and the measure date still equal to today. In that case the screen closes
                // without asking; any other state brings up the yes/no confirmation first.
                if ((mUri == null) && tv_name.getText().toString().equals("") && _gender.equals("")
                        && (tv_birth_date.getText().toString().equals("")) && tv_height.getText().toString().equals("")
                        && tv_weight.getText().toString().equals("")
                        && tv_measure_date.getText().toString().equals(mTime)) {
                    finish();
                } else {
                    AlertDialog.Builder customBuilder = new AlertDialog.Builder(AddChildActivity.this);

                    AlertDialog dialog = customBuilder.setCancelable(false).setMessage(R.string.add_child_close_view)

                    .setNegativeButton(R.string.alert_no, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create();
                    dialog.show();

                    CommonFc.SetAlert(dialog);
                }

            }
        });
    }

    /**
     * Yes/no confirmation shown when height or weight was taken from the tables. Yes starts
     * addChildAction; no only closes the dialog, and the user can then edit the fields and submit
     * again.
     */
    private void showAlert(String msg) {
        AlertDialog dialog = new AlertDialog.Builder(AddChildActivity.this).setCancelable(false).setMessage(msg)
                .setNegativeButton(R.string.alert_no, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addChildAction();
                    }
                }).create();
        dialog.show();

        CommonFc.SetAlert(dialog);
    };

    /**
     * Performs the add after validation. Handler.post queues the work on the calling thread's
     * looper, here the main thread, so it runs after the current click or dialog callback has
     * returned. Any exception inside, including a failed server call, is only printed, and every
     * step after it is skipped.
     */
    private void addChildAction() {
        Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss", Locale.KOREA);

                    Date currentTime = new Date();

                    String mTime = sdf2.format(currentTime);

                    // date holds the measure date copied by sendChildInfo. Appending the current
                    // clock time gives yyyy-MM-dd HH:mm:ss, which is sent to the server. With the
                    // space and colons removed, the same value names the photo and the saved
                    // record.
                    date = date + " " + mTime;

                    // Blocking server call. Its response replaces list, although makeList fetches
                    // the list again further down.
                    list = httpRequest.addChild(_phoneNumber, name, _gender, height, weight, birth, date);

                    Calendar c = Calendar.getInstance();

                    String tempDate = c.get(Calendar.YEAR) + "-" + getNumberFormat((c.get(Calendar.MONTH) + 1)) + "-"
                            + getNumberFormat(c.get(Calendar.DATE));

                    // yyyy-MM-dd HH:mm:ss becomes yyyy-MM-ddHHmmss. makeList parses this same
                    // pattern back to order the records and to find the newest photo file.
                    String tdate = date.replace(" ", "");
                    tdate = tdate.replace(":", "");

                    UserData data = new UserData();

                    data.setDate(tdate);

                    // Makes sure external calvorio/<inlabUid>/<name>/ exists. An existing empty
                    // folder is recreated and a non-empty one stays.
                    makeDirectorInSd(name);

                    if (mUri != null) {

                        File tempName = new File(mUri.getPath());

                        // Per-child folder calvorio/<inlabUid>/<name> on external storage.
                        // makeList builds the same path when it looks for <date>.png.
                        File newDir = new File(Environment.getExternalStorageDirectory().toString() + "/calvorio/"
                                + _sp.getPreferences("inlabUid") + "/" + name);

                        File newName = new File(newDir, tdate + ".png");

                        // When rename does not succeed, the file is copied and, once copied, the
                        // temp removed. A missing or empty temp file is left alone, yet the record
                        // still gets the target path.
                        if (tempName.exists() && tempName.length() > 0) {
                            if (!tempName.renameTo(newName)) {

                                if (copyFile(tempName, newName.getPath()))
                                    tempName.delete();

                            }
                        }

                        if (newName.exists() && newName.length() > 0) {
                            Log.d(">>>", "이미지 저장 성공");
                        }

                        data.setPhoto(newName.getPath());

                    } else {

                        data.setPhoto("");
                    }

                    // Writes the record to <private dir>/<inlabUid>/<name>.txt; makeUserDataSave
                    // stores it as a one-element list.
                    makeUserDataSave(data, name);

                    // Clears the form for the next child. These text changes fire the watchers
                    // with short text, so no table values are filled in.
                    tv_name.setText("");
                    tv_birth_date.setText("");
                    tv_height.setText("");
                    tv_weight.setText("");

                    _gender = "";

                    // With mUri dropped, the close button and the next add treat the form as
                    // having no photo.
                    mUri = null;

                    iv_photo.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_user_default));

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);

                    Date currentTime2 = new Date();

                    String mTime2 = sdf.format(currentTime2);

                    tv_measure_date.setText(mTime2);

                    // Reloads the rows from the server so the new child appears. makeList also
                    // clears name, birth date and gender again.
                    makeList();

                    AlertDialog dialog = new AlertDialog.Builder(AddChildActivity.this.context).setCancelable(false)
                            .setMessage(getString(R.string.mentChildRegDone))
                            .setPositiveButton(getString(R.string.alert_confirm), new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    CommonFc.SetAlert(dialog);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Zero-pads one-digit values: 3 gives 03 and 12 stays 12. Negative numbers are also below 10
     * and get the prefix too, so -1 gives 0-1.
     */
    public String getNumberFormat(int num) {
        return num < 10 ? "0" + num : num + "";
    }

    @Override
    protected void onResume() {

        Handler h = new Handler();
        h.post(new Runnable() {

            @Override
            public void run() {

            }
        });

        super.onResume();
    }

    /**
     * Both picker paths end in the REQ_CODE_PICK_IMAGE case. The album returns there directly. The
     * camera result first arrives as REQ_CODE_PICK_CAMERA, which starts a crop that returns under
     * REQ_CODE_PICK_IMAGE. Only the preview in iv_photo is updated here; the file behind mUri is
     * moved at add time.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case REQ_CODE_PICK_IMAGE:
                if (resultCode == RESULT_OK) {

                    // From SDK 11 the picker and the crop were given the temp file as
                    // EXTRA_OUTPUT, so the path is taken from mUri. Older versions resolve the
                    // file path of the returned content URI through getPath.
                    if (getAvailableVersion()) {

                        String picturePath;
                        if (data != null) {

                            if (data.getData() != null) {
                                mUri = CommonFc.fileUri(this, data.getData(), mUri);
                            }
                            File f = new File(mUri.getPath());

                            if (f == null) {
                                break;
                            }
                        } else {
                            mUri = getTempUri();
                        }

                        picturePath = mUri.getPath();

                        // The preview is 5 pixels smaller than the default photo drawable in each
                        // direction, then clipped to an oval. Example: a 120 by 120 drawable gives
                        // a 115 by 115 preview.
                        Drawable d = getResources().getDrawable(R.drawable.img_user_default);

                        int w = d.getIntrinsicWidth() - 5;
                        int h = d.getIntrinsicHeight() - 5;

                        File f = new File(picturePath);

                        // An empty file means nothing was written after the temp file was created,
                        // so a toast with the path is shown instead of a preview.
                        if (f.exists() && f.length() > 0) {
                            Bitmap bm = BitmapFactory.decodeFile(picturePath);
                            Bitmap rounded = getRoundedBitmap(getResizedBitmap(bm, h, w));
                            Drawable drawable = new BitmapDrawable(getResources(), rounded);
                            iv_photo.setBackgroundDrawable(drawable);
                        } else {
                            String msg = getString(R.string.alert_bring_fail_child_photo) + picturePath;
                            customToastShow(getBaseContext(), msg, 1);
                        }

                    } else {
                        // Before SDK 11, data and its URI are used without a null check, so this
                        // branch needs the picker to return both.
                        Uri selectedImageUri = data.getData();
                        String picturePath = getPath(selectedImageUri);

                        Drawable d = getResources().getDrawable(R.drawable.img_user_default);

                        int w = d.getIntrinsicWidth() - 5;
                        int h = d.getIntrinsicHeight() - 5;

                        File f = new File(picturePath);

                        if (f.exists() && f.length() > 0) {
                            Bitmap bm = BitmapFactory.decodeFile(picturePath);
                            Bitmap rounded = getRoundedBitmap(getResizedBitmap(bm, h, w));
                            Drawable drawable = new BitmapDrawable(getResources(), rounded);
                            iv_photo.setBackgroundDrawable(drawable);
                        } else {
                            String msg = getString(R.string.alert_bring_fail_child_photo) + picturePath;
                            customToastShow(getBaseContext(), msg, 1);
                        }
                    }
                } else {

                    mPhoto = null;
                }
                break;

            case REQ_CODE_PICK_CAMERA:
                if (resultCode == RESULT_OK) {
                    // takePhoto passes no EXTRA_OUTPUT, so the shot is taken as the last row of
                    // the MediaStore image table, in the order rows were added. The crop then
                    // writes into the temp file and returns under REQ_CODE_PICK_IMAGE, which loads
                    // the preview.
                    Uri uriImages = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    // 맨마지막 사진 경로 가져오기
                    String[] IMAGE_PROJECTION = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns._ID};
                    try {

                        Cursor cursorImages = getContentResolver().query(uriImages, IMAGE_PROJECTION, null, null, MediaStore.Images.ImageColumns._ID);

                        // moveToLast fails on an empty table. In that case mUri keeps the temp
                        // file set by takePhoto, and that file becomes the crop source.
                        if ((cursorImages != null) && cursorImages.moveToLast()) {
                            mUri = Uri.fromFile(new File(cursorImages.getString(0)));
                            cursorImages.close();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Asks for a 300 by 300 square PNG written to the temp file rather than
                    // returned inside the Intent, so the picture in the gallery stays as it is.
                    Uri source = mUri;
                    // getTempUri recreates the temp file empty, so the crop writes into a fresh
                    // file that the later size check can trust.
                    mUri = getTempUri();
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(source, "image/*");

                    intent.putExtra("crop", "true");
                    intent.putExtra("outputX", 300);
                    intent.putExtra("outputY", 300);
                    intent.putExtra("aspectX", 300);
                    intent.putExtra("aspectY", 300);
                    intent.putExtra("scale", true);
                    intent.putExtra("scaleUpIfNeeded", true);
                    intent.putExtra("noFaceDetection", true);
                    intent.putExtra("return-data", false);

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                    intent.putExtra("max-width", 300);
                    intent.putExtra("max-height", 300);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());

                    startActivityForResult(intent, REQ_CODE_PICK_IMAGE);

                } else {

                    // On a cancelled or failed capture, the toast shows the temp path; calling
                    // getTempUri here also empties that file again.
                    Uri u = getTempUri();
                    String msg = getString(R.string.alert_bring_fail_child_photo) + u.getPath();
                    customToastShow(getBaseContext(), msg, 1);
                }
                break;

        }
    }

    /**
     * Handles the photo, gender and stepper buttons; submit has its own listener.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(btn_photo)) {

            // Item 0 takes a picture with the camera and item 1 picks one from the gallery; cancel
            // just closes the list.
            new AlertDialog.Builder(this).setItems(new String[]{getString(R.string.text_photo),
                            getString(R.string.text_album)},
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    takePhoto();
                                    break;

                                case 1:
                                    takeAlbum();
                                    break;

                                default:
                                    break;
                            }
                        }
                    }).setNegativeButton(getString(R.string.text_button_cancel), null).show();

        } else if (v.equals(btn_man)) {

            _gender = "M";
            btn_man.setSelected(true);
            btn_woman.setSelected(false);

            // Choosing a gender after a full birth date refreshes the table values with the same
            // lookup as the birth watcher. This way the order in which birth date and gender are
            // entered does not matter.
            if (tv_birth_date.getText().toString().length() == 10) {

                String tempB = tv_birth_date.getText().toString();

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);

                Date currentTime = new Date();

                String mTime = sdf.format(currentTime);

                String tempAge = makeAge(mTime, tempB);

                if (Float.parseFloat(tempAge) <= 1 && _gender.length() != 0) {
                    int age = (int) (Float.parseFloat(tempAge) * 100);

                    if (_gender.equals("M")) {
                        tv_height.setText(avgMenHeight[age]);
                        tv_weight.setText(avgMenWeight[age]);
                    } else {
                        tv_height.setText(avgWomenHeight[age]);
                        tv_weight.setText(avgWomenWeight[age]);
                    }
                } else if (1 < Float.parseFloat(tempAge) && Float.parseFloat(tempAge) <= 18 && _gender.length() != 0) {
                    if (_gender.equals("M")) {
                        tv_height.setText(avgMenHeight[Integer.parseInt(tempAge) - 2 + 35]);
                        tv_weight.setText(avgMenWeight[Integer.parseInt(tempAge) - 2 + 35]);
                    } else {
                        tv_height.setText(avgWomenHeight[Integer.parseInt(tempAge) - 2 + 35]);
                        tv_weight.setText(avgWomenWeight[Integer.parseInt(tempAge) - 2 + 35]);
                    }
                }

                avgHeight = tv_height.getText().toString();
                avgWeight = tv_weight.getText().toString();

            }

        } else if (v.equals(btn_woman)) {

            _gender = "F";
            btn_man.setSelected(false);
            btn_woman.setSelected(true);
            /* 여자를 선택해도 평균값이 바뀌게 함 */
            if (tv_birth_date.getText().toString().length() == 10) {

                String tempB = tv_birth_date.getText().toString();

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);

                Date currentTime = new Date();

                String mTime = sdf.format(currentTime);

                String tempAge = makeAge(mTime, tempB);

                // Any gender other than M reads the women's tables, so this branch uses them for
                // F.
                if (Float.parseFloat(tempAge) <= 1 && _gender.length() != 0) {
                    int age = (int) (Float.parseFloat(tempAge) * 100);

                    if (_gender.equals("M")) {
                        tv_height.setText(avgMenHeight[age]);
                        tv_weight.setText(avgMenWeight[age]);
                    } else {
                        tv_height.setText(avgWomenHeight[age]);
                        tv_weight.setText(avgWomenWeight[age]);
                    }
                } else if (1 < Float.parseFloat(tempAge) && Float.parseFloat(tempAge) <= 18 && _gender.length() != 0) {
                    if (_gender.equals("M")) {
                        tv_height.setText(avgMenHeight[Integer.parseInt(tempAge) - 2 + 35]);
                        tv_weight.setText(avgMenWeight[Integer.parseInt(tempAge) - 2 + 35]);
                    } else {
                        tv_height.setText(avgWomenHeight[Integer.parseInt(tempAge) - 2 + 35]);
                        tv_weight.setText(avgWomenWeight[Integer.parseInt(tempAge) - 2 + 35]);
                    }
                }

                avgHeight = tv_height.getText().toString();
                avgWeight = tv_weight.getText().toString();

            }
        } else if (v.equals(btn_height_down)) {
            // Only a value that validateFloatValue accepts is stepped by minusFloatValue.
            // Otherwise the height toast is shown and the field is left unchanged.
            if (validateFloatValue(tv_height.getText().toString())) {
                tv_height.setText(minusFloatValue(tv_height.getText().toString()));
            } else {
                String msg = getString(R.string.text_popup3);
                customToastShow(getBaseContext(), msg, 0);
            }
        } else if (v.equals(btn_height_up)) {
            if (validateFloatValue(tv_height.getText().toString())) {
                tv_height.setText(plusFloatValue(tv_height.getText().toString()));
            } else {
                String msg = getString(R.string.text_popup3);
                customToastShow(getBaseContext(), msg, 0);
            }
        } else if (v.equals(btn_weight_down)) {
            // Same rule for weight, using its own toast text.
            if (validateFloatValue(tv_weight.getText().toString())) {
                tv_weight.setText(minusFloatValue(tv_weight.getText().toString()));
            } else {
                String msg = getString(R.string.text_popup4);
                customToastShow(getBaseContext(), msg, 0);
            }
        } else if (v.equals(btn_weight_up)) {
            if (validateFloatValue(tv_weight.getText().toString())) {
                tv_weight.setText(plusFloatValue(tv_weight.getText().toString()));
            } else {
                String msg = getString(R.string.text_popup4);
                customToastShow(getBaseContext(), msg, 0);
            }
        }
    }

    private void takePhoto() {

        // With storage not mounted, nothing happens. Otherwise mUri points at a fresh temp file
        // and the camera starts; onActivityResult finds the shot through MediaStore.
        if (isSdPresent()) {

            mUri = Uri.fromFile(getTempFile());

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, REQ_CODE_PICK_CAMERA);

        }
    }

    private void takeAlbum() {
        // Needs mounted storage, like takePhoto. Both branches return under REQ_CODE_PICK_IMAGE.
        if (isSdPresent()) {

            mUri = Uri.fromFile(getTempFile());

            // From SDK 11, the gallery is asked to crop to 300 by 300 and write a PNG into the
            // temp file. Older versions get a chooser over ACTION_PICK for any image type, with
            // size extras but without the crop flag or an output file.
            if (getAvailableVersion()) {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.putExtra("crop", "true");
                i.putExtra("outputX", 300);
                i.putExtra("outputY", 300);
                i.putExtra("aspectX", 300);
                i.putExtra("aspectY", 300);
                i.putExtra("scale", true);

                i.putExtra("max-width", 300);
                i.putExtra("max-height", 300);

                i.putExtra("return-data", true);
                i.putExtra("scaleUpIfNeeded", true);
                i.putExtra("noFaceDetection", true);

                i.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                i.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());

                startActivityForResult(i, REQ_CODE_PICK_IMAGE);

            } else {
                Intent i = new Intent();
                i.putExtra("outputX", 300);
                i.putExtra("outputY", 300);
                i.putExtra("aspectX", 300);
                i.putExtra("aspectY", 300);
                i.putExtra("scale", true);

                i.putExtra("max-width", 300);
                i.putExtra("max-height", 300);

                i.putExtra("return-data", true);
                i.putExtra("scaleUpIfNeeded", true);
                i.putExtra("noFaceDetection", true);
                i.setType("image/*");

                i.setAction(Intent.ACTION_PICK);

                startActivityForResult(Intent.createChooser(i, "Select Picture"), REQ_CODE_PICK_IMAGE);
            }
        }
    }

    /* 아이 삭제 하기 */
    private void deleteChild() {

        // Asks to delete the child whose name is in name, which the row's delete button sets just
        // before calling. Word order follows the language: ko and ja put the name before the
        // delMent2 text, cn and tw append it with a question particle, and others append it with a
        // question mark.
        String message = "";
        String lang = NemoPreferManager.getLanguage(this);

        Log.d("Locale", "현재언어1 :" + lang);
        Log.d("Locale", "현재언어2 :" + Locale.getDefault().getDisplayLanguage());

        if (lang != null && (lang.equals("ko") || lang.equals("ja"))) {

            message = name + getString(R.string.delMent2);

        } else if (lang != null && (lang.equals("cn") || lang.equals("tw"))) {

            message = getString(R.string.delMent2) + " " + name + " 吗?";

        } else {
            message = getString(R.string.delMent2) + " " + name + "?";

        }

        AlertDialog dialog = new AlertDialog.Builder(AddChildActivity.this).setCancelable(false).setMessage(message)
                .setNegativeButton(R.string.alert_no, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // A failed server delete is only printed. The local files are removed
                            // and the list reloaded either way, and the reload shows whatever the
                            // server still returns.
                            httpRequest.deleteChild(_phoneNumber, name);

                        } catch (ClientProtocolException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Order matters here. deleteAllFiles empties the external photo folder, so
                        // that deleteImageDirectory, whose File.delete removes only empty
                        // directories, can remove it. deletePlist removes the private record file.
                        deletePlist(name);
                        deleteAllFiles(name);
                        deleteDirector(name);
                        deleteImageDirectory(name);

                        makeList();// list reload!!!
                    }
                }).create();
        dialog.show();

        CommonFc.SetAlert(dialog);
    }

    private void jsonParsing() throws Exception {

        // list must hold a JSON array. Each element needs all six jsonkeyArray keys, or getString
        // throws and the whole parse fails into makeList's catch. An empty array gives a cInfo
        // with no rows.
        JSONArray jArray = new JSONArray(list);

        int jArrayLength = jArray.length();

        cInfo = new String[jArrayLength][6];

        for (int i = 0; i < jArrayLength; i++) {

            JSONObject jObject = jArray.getJSONObject(i);

            for (int j = 0; j < 6; j++) {

                cInfo[i][j] = jObject.getString(jsonkeyArray[j]);

            }
        }
    }

    private void makeList() {
        // Rebuilds the child rows from the server and then resets part of the form. An empty
        // response sets noChild, shows a notice and returns before any row is built and before
        // that reset.
        ll_child_container.removeAllViews();

        try {
            list = httpRequest.bringChildList(_phoneNumber);

            if (list.equals("")) {
                noChild = true;

                AlertDialog.Builder customBuilder = new AlertDialog.Builder(AddChildActivity.this);

                AlertDialog dialog = customBuilder.setCancelable(false).setMessage(getString(R.string.noRegChild))
                        .setPositiveButton(getString(R.string.alert_confirm), new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();

                CommonFc.SetAlert(dialog);
                return;
            }

            jsonParsing();
            // Set only after a successful parse. If the request or the parse throws, noChild keeps
            // its earlier value.
            noChild = false;

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if (!noChild) {
            LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            ll_nochild.setVisibility(View.GONE);

            for (int i = 0, limit = cInfo.length; i < limit; i++) {
                RelativeLayout itemView = (RelativeLayout) inflater.inflate(R.layout.inc_item_layout_with_delete, null);

                TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);

                tv_name.setText(cInfo[i][0]);

                String lang = NemoPreferManager.getLanguage(this);
                if (lang != null && (lang.equals("cn") || lang.equals("tw"))) {
                    tv_name.setTextSize(11);
                }

                ImageView iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);

                iv_photo.invalidate();

                // The first row's name is left in name. The delete button and sendChildInfo both
                // overwrite it before using it.
                if (i == 0) {
                    name = cInfo[i][0];
                }

                String tname = cInfo[i][0];

                // Reads this child's saved records from private storage. A missing file gives an
                // empty list, and therefore the default picture.
                ArrayList<UserData> list = readUserDataRead(tname);

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-ddHHmmss");
                Date temp = new Date();
                try {
                    Date d = format.parse(format.format(temp));
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }

                Date[] photoArr = new Date[list.size()];

                for (int k = 0; k < list.size(); k++) {

                    UserData data = list.get(k);
                    try {
                        // Each record date is in yyyy-MM-ddHHmmss, as written by addChildAction. A
                        // date that cannot be parsed is replaced by a fixed fallback value, so
                        // photoArr holds no nulls for the sort.
                        photoArr[k] = format.parse(data.getDate());
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                        try {
                            photoArr[k] = format.parse("1988-01-01000101");
                        } catch (ParseException e2) {
                            e2.printStackTrace();
                        }
                    }
                }

                // Dates sort in ascending order, so the loop below walks from the newest backwards
                // and stops at the first date whose <date>.png exists in the child's external
                // folder. With no records the loop never runs, and file stays the empty path,
                // which does not exist, so the default picture is shown.
                Arrays.sort(photoArr);

                File f = new File("");
                File file = new File("");

                // 가장 최근 날짜의 사진부터 찾음
                for (int j = photoArr.length - 1; j >= 0; j--) {
                    String loadDate = format.format(photoArr[j]);

                    String root = Environment.getExternalStorageDirectory().toString();

                    File newDir = new File(root + "/calvorio/" + _sp.getPreferences("inlabUid") + "/" + tname);

                    file = new File(newDir, loadDate + ".png");

                    if (file.exists()) {
                        break;
                    } else {
                        Log.d(">>>", "파일없음 >> name:" + tname + "  date:" + loadDate + "  file:" + file.getPath());
                    }

                }

                String picturePath = file.getPath();

                f = new File(picturePath);

                // An existing but empty or undecodable photo file leaves the row's image as
                // inflated.
                if (f.exists()) {
                    Bitmap bm = BitmapFactory.decodeFile(picturePath);
                    if (bm != null) {

                        // A found photo is scaled to the size of the btn_add_nor drawable and then
                        // clipped to an oval, the same way as the form preview.
                        Drawable d = getResources().getDrawable(R.drawable.btn_add_nor);

                        int h = d.getIntrinsicHeight();
                        int w = d.getIntrinsicWidth();

                        Bitmap rounded = getRoundedBitmap(getResizedBitmap(bm, h, w));

                        Drawable drawable = new BitmapDrawable(getResources(), rounded);

                        iv_photo.setBackgroundDrawable(drawable);
                    }
                } else {

                    // Without a photo, the small default picture is stretched to the btn_add_nor
                    // size. If the result still differs in size from the btn_add_nor bitmap, it is
                    // cut to w by h from the top-left corner.
                    Drawable d = getResources().getDrawable(R.drawable.btn_add_nor);

                    Bitmap bo = drawableToBitmap(d);

                    int h = d.getIntrinsicHeight();
                    int w = d.getIntrinsicWidth();

                    d = getResources().getDrawable(R.drawable.img_user_default_min);

                    Bitmap bm = drawableToBitmap(d);

                    bm = getResizedBitmap(bm, h, w);

                    if (bo.getWidth() != bm.getWidth() || bo.getHeight() != bm.getHeight()) {
                        bm = Bitmap.createBitmap(bm, 0, 0, w, h);

                    }

                    Drawable drawable = new BitmapDrawable(getResources(), bm);

                    iv_photo.setBackgroundDrawable(drawable);
                }

                ImageButton btn_delete = (ImageButton) itemView.findViewById(R.id.btn_delete);

                // The tag carries the row index, so the listener looks up the matching cInfo
                // entry. The index stays valid because makeList always rebuilds cInfo and the rows
                // together.
                btn_delete.setTag(i);

                btn_delete.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int index = (Integer) v.getTag();

                        name = cInfo[index][0];
                        deleteChild();
                    }
                });

                ll_child_container.addView(itemView);
            }
        } else {
            ll_nochild.setVisibility(View.VISIBLE);
        }

        // Runs after every load that does not return early, including one whose request threw. It
        // clears gender, name and birth date and unselects both gender buttons.
        _gender = "";
        tv_name.setText("");
        tv_birth_date.setText("");
        btn_man.setSelected(false);
        btn_woman.setSelected(false);
    };

    /**
     * @return 입력값 검사 결과, 에러가 없을시 "Done" 리턴
     */
    private String sendChildInfo() {
        // Copies the form into the shared fields and checks it, returning Done or the message of
        // the first failing check. The checks run in this order: duplicate name, name present,
        // name length for the language, gender, birth date form and calendar validity, the same
        // for the measure date, measure date not before birth and not after today, height and
        // weight limits, and finally an age of at most 18 years.
        String info = "no";

        name = tv_name.getText().toString();

        height = tv_height.getText().toString();
        weight = tv_weight.getText().toString();
        measureDate = tv_measure_date.getText().toString();
        // date and measureDate both receive the measure date; addChildAction later appends the
        // time to date only.
        date = tv_measure_date.getText().toString();

        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(tv_name.getWindowToken(), 0);
        mgr.hideSoftInputFromWindow(tv_height.getWindowToken(), 0);
        mgr.hideSoftInputFromWindow(tv_weight.getWindowToken(), 0);
        mgr.hideSoftInputFromWindow(tv_measure_date.getWindowToken(), 0);
        mgr.hideSoftInputFromWindow(tv_birth_date.getWindowToken(), 0);
        tv_name.clearFocus();
        tv_height.clearFocus();
        tv_weight.clearFocus();
        tv_measure_date.clearFocus();
        tv_birth_date.clearFocus();

        String tempB = tv_birth_date.getText().toString();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);

        Date currentTime = new Date();

        String mTime = sdf.format(currentTime);

        // yyyyMMdd 형식
        int tmpTime = Integer.parseInt(mTime.replace("-", ""));

        // Exact, case-sensitive match against every listed name. Skipped when no list has been
        // parsed.
        if (name.length() > 0) {
            if (!noChild) {
                for (int i = 0; i < cInfo.length; i++) {
                    if (name.equals(cInfo[i][0])) {
                        info = getString(R.string.mentInsertNameerr);
                        return info;
                    }
                }
            }
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        Date temp = new Date();
        Date udate = new Date();
        Date bdate = new Date();

        // format is lenient by default. A failed parse leaves that Date at the current time and
        // also skips the parses after it in this block. The later emptiness, length and chkDate
        // checks reject such input before these Dates are compared.
        try {
            temp = format.parse(format.format(temp));
            udate = format.parse(tempB);
            bdate = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String lang = NemoPreferManager.getLanguage(this);

        // Names over 5 characters fail for cn and tw, and names over 12 fail for other languages
        // except ko. ko has only the 5-character input filter as its limit.
        if (name.equals("")) {
            info = getString(R.string.mentInsertName);
        } else if (name.length() > 5 && (lang.equals("cn") || lang.equals("tw"))) {
            info = getString(R.string.mentInsertNameLength);
        } else if (name.length() > 12 && !(lang.equals("cn") || lang.equals("tw")) && !(lang.equals("ko"))) {
            info = getString(R.string.mentInsertNameLength);
        } else if (_gender.equals("")) {
            info = getString(R.string.mentInsertGender);
        } else if (tempB.equals("")) {
            info = getString(R.string.mentInsertBirth);
        } else if (tempB.length() != 10) {
            info = getString(R.string.mentInsertErrBirth);
        } else if (!chkDate(tempB)) {
            info = getString(R.string.mentInsertErrBirth2);
        } else if (measureDate.equals("")) {
            info = getString(R.string.mentInsertDate);
        } else if (measureDate.length() != 10) {
            info = getString(R.string.mentInsertErrDate);
        } else if (!chkDate(measureDate)) {
            info = getString(R.string.mentInsertErrDate2);
        } else if (bdate.before(udate)) {
            info = getString(R.string.mentInsertErrDate3);
        } else if (bdate.after(temp)) {
            info = getString(R.string.mentInsertErrDate4);
        } else if ((!height.equals("") && (Double.valueOf(height) > 300))) {
            info = getString(R.string.alert_height_correct);
        } else if ((!height.equals("") && (Double.valueOf(height) < 40)) && (lang.equals("cn") || lang.equals("tw"))) {
            info = getString(R.string.alert_height_40cm);
        } else if ((!weight.equals("") && (Double.valueOf(weight) > 200))) {
            info = getString(R.string.alert_weight_correct);
        } else {

            // Subtracting the yyyyMMdd integers leaves the completed years in the digits above the
            // last four, since month and day differences stay within plus or minus 1130. Example:
            // 7 years 2 months 3 days gives 70203, five digits, so 7 is taken. Example: 12 years
            // gives 120000, six digits, so 12 is taken. Under a year gives at most four digits and
            // 0; seven or more digits become 99.
            tempB = tempB.replaceAll("-", "");

            int tmpB = Integer.parseInt(tempB);

            int tmpAgeChk = (tmpTime - tmpB);

            mTime = tmpAgeChk + "";

            if (mTime.length() < 6) {

                if (mTime.length() == 5) {
                    mTime = mTime.substring(0, 1);
                } else {
                    mTime = "0";
                }
            } else {
                if (mTime.length() == 6) {
                    mTime = mTime.substring(0, 2);
                } else {
                    mTime = "99";
                }
            }

            tmpAgeChk = Integer.parseInt(mTime);

            // Only 0 to 18 completed years pass. birth keeps the digits without dashes for the
            // server, and the dash state is reset for the next entry.
            if (tmpAgeChk <= 18) {
                birth = tempB.toCharArray();
                info = "Done";
                nowCursor = 0;
            } else if (tmpAgeChk > 18) {
                info = getString(R.string.mentInsertErrAge);
            }
        }

        return info;
    }

    /**
     * @patam tdate
     * @return boolean
     */
    @SuppressLint("SimpleDateFormat")
    public static boolean chkDate(String tdate) {
        // Checks that a dash-separated date has a real month and a day within that month's length.
        // Calendar supplies the month's last day, so leap years count: month 02 with day 29 passes
        // only in a leap year. Fewer than three parts give false. Parts that are not integers
        // throw NumberFormatException, which is not caught here.
        boolean valid = false;
        String[] arrDate = tdate.split("-");

        if (arrDate.length >= 3) {
            valid = true;

            Calendar cal = Calendar.getInstance();
            int y = Integer.parseInt(arrDate[0]);
            int d = Integer.parseInt(arrDate[2]);
            int m = Integer.parseInt(arrDate[1]);
            m--;

            // Calendar is lenient, so an out-of-range month still yields some last day. The
            // explicit month check below is what rejects 0 or 13.
            cal.set(y, m, 1);

            int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

            if (Integer.parseInt(arrDate[2]) > lastDay || d <= 0)
                valid = false;

            if (Integer.parseInt(arrDate[1]) > 0 && Integer.parseInt(arrDate[1]) < 13) {
                if (!valid) {
                    valid = false;
                }
            } else {
                valid = false;
            }
        }
        return valid;
    }

    private String getTwoDecimalFormat(String num) {
        String s;

        if (!num.equals("") && num != null) {
            int n = Integer.parseInt(num);
            if (n < 10) {
                s = "0" + n;
            } else {
                s = n + "";
            }
        } else {
            s = "";
        }

        return s;
    }

    /**
     * 3.0 이상일 경우 true
     */
    private boolean getAvailableVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private static boolean isSdPresent() {
        // Guards takePhoto and takeAlbum; with storage not mounted, the photo choices do nothing.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private Uri getTempUri() {
        // Each call recreates the temp file empty through getTempFile, which discards any picture
        // already written there. With storage unmounted, getTempFile returns null and Uri.fromFile
        // throws NullPointerException.
        return Uri.fromFile(getTempFile());
    }

    private boolean isSDCARDMOUNTED() {

        // Same mount test as isSdPresent; getTempFile uses it.
        String status = Environment.getExternalStorageState();

        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;

    }

    /**
     * Every call deletes external calvorio/calvorio_temp.png and creates it again empty, dropping
     * whatever was written there. Returns null when storage is not mounted.
     */
    private File getTempFile() {
        if (isSDCARDMOUNTED()) {

            // 이미지 불러오는 경로 root
            String root = Environment.getExternalStorageDirectory().toString();

            File myDir = new File(root + "/calvorio");

            if (!myDir.exists()) {
                // mkdirs also creates any missing parent directories of the calvorio folder.
                myDir.mkdirs();
            }

            // 이미지 저장 폴더 이름 및 생성

            File f = new File(myDir, "calvorio_temp.png");

            if (f.exists()) {
                f.delete();
            }

            try {
                f.createNewFile();
            } catch (IOException e) {

                e.printStackTrace();
            }

            return f;

        } else {
            return null;
        }

    }

    private Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        // Scales each axis independently to the requested size, so the aspect ratio is not kept.
        // Example: a 400 by 300 image asked for 95 by 95 is scaled by 0.2375 across and about
        // 0.317 down. The parameters take height before width, and filtering is off.
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // RECREATE THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);

        return resizedBitmap;
    }

    public String getPath(Uri uri) {
        // Reads the file path from the MediaStore DATA column of the first row. When the provider
        // returns no cursor, the URI's own path is used, which suits file: URIs.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String s = cursor.getString(column_index);
            cursor.close();
            return s;
        }
        return uri.getPath();
    }

    public static Bitmap getRoundedBitmap(Bitmap bitmap) {

        // Returns a new ARGB_8888 bitmap of the same size, with the input drawn only inside the
        // inscribed oval and transparent outside. The gray oval is drawn first, and SRC_IN then
        // keeps the bitmap's pixels only where the oval already has alpha. The input is recycled,
        // so callers must not use it afterwards.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();

        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(Color.GRAY);

        canvas.drawOval(rectF, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, rect, rect, paint);

        bitmap.recycle();

        return output;

    }

    // 사진 이름 변경하기
    public void renameFile(String old, String strNewName) {
        // 이미지 불러오는 경로 root
        String root = Environment.getExternalStorageDirectory().toString();

        File myDir = new File(root + "/calvorio");

        if (myDir.exists()) {
            File f = new File(myDir, old);
            File newFile = new File(myDir, strNewName);
            if (f.exists()) {
                f.renameTo(newFile);
            }
        }
    }

    private File getImageFile(Uri uri) {

        String[] projection = {MediaStore.Images.Media.DATA};
        if (uri == null) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        Cursor mCursor = getContentResolver().query(uri, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED
                + " desc");

        if (mCursor == null || mCursor.getCount() < 1) {
            return null; // no cursor or no record
        }
        int column_index = mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        mCursor.moveToFirst();

        String path = mCursor.getString(column_index);

        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }

        return new File(path);
    }

    // 디렉터리 생성
    private void createDirector(String folderName) {

        File folder = this.getDir(this.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        File dir = new File(folder.getPath() + "/" + folderName);

        Log.d(">>>", dir.getPath());

        if (dir.exists()) {
            Log.d(">>>", "폴더생성 성공");
        }
    }

    // ROOT 디렉터리

    private String getRootDirector(String userName) {
        File folder = this.getDir(this.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);

        return folder.getPath() + "/" + userName;
    }

    private void deleteImageDirectory(String uname) {

        // Removes calvorio/<inlabUid>/<name> on external storage. File.delete removes only an
        // empty directory, which is why deleteChild runs deleteAllFiles first.
        String root = Environment.getExternalStorageDirectory().toString();

        File newDir = new File(root + "/calvorio/" + _sp.getPreferences("inlabUid") + "/" + uname);

        if (newDir.exists()) {

            newDir.delete();
        } else {
            System.out.println("");
        }
    }

    private void deleteDirector(String folderName) {
        // Removes the directory <private dir>/<inlabUid>/<name> if present. Like any File.delete,
        // this works only when the directory is empty.
        File folder = this.getDir(this.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);

        File dir = new File(folder.getPath() + "/" + _sp.getPreferences("inlabUid") + "/" + folderName);

        Log.d(">>>", dir.getPath());

        if (dir.exists()) {
            if (dir.delete()) {
                Log.d(">>>", "폴더삭제 성공");
            }
        }
    }

    private void deletePlist(String uname) {
        // Deletes this child's serialized record file, the one that makeUserDataSave writes and
        // readUserDataRead reads.
        File folder = this.getDir(this.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);

        File fname = new File(folder.getPath() + "/" + _sp.getPreferences("inlabUid") + "/" + uname + ".txt");

        Log.d(">>>", fname.getPath());

        if (fname.exists()) {
            if (fname.delete()) {
                Log.d(">>>", "프로파일 삭제 성공");
            }
        }
    }

    // SD 에 디렉터리 생성
    private void makeDirectorInSd(String uname) {
        // For a first child, mkdirs also creates the calvorio and inlabUid folders. The recreate
        // branch needs only mkdir, since the parent already exists there.
        File newDir = new File(Environment.getExternalStorageDirectory().toString() + "/calvorio/" + _sp.getPreferences("inlabUid")
                + "/" + uname + "/");

        if (!newDir.exists()) {
            newDir.mkdirs();
        } else {
            newDir.delete();
            newDir.mkdir();

        }
    }

    // SD카드 내부에 생성된 해당 자녀 디렉터리의 파일 모두 삭제

    private void deleteAllFiles(String uname) {

        // Deletes each entry directly inside the child's external folder. dir.list returns null
        // when the folder is missing, and then nothing happens. A subfolder that still has content
        // stays, because File.delete fails on it.
        String path = Environment.getExternalStorageDirectory().toString() + "/calvorio/" + _sp.getPreferences("inlabUid") + "/"
                + uname + "/";
        File dir = new File(path);
        String[] children = dir.list();

        if (children != null) {

            for (int i = 0; i < children.length; i++) {
                String filename = children[i];

                File f = new File(path + filename);

                if (f.exists()) {
                    f.delete();
                }
            }
        }
    }

    // SD카드 내부에 생성된 모든 디렉토리 및 파일 체크하기

    private void chkAllFiles() {

        String path = Environment.getExternalStorageDirectory().toString() + "/calvorio/" + _sp.getPreferences("inlabUid") + "/";
        File dir = new File(path);
        String[] children = dir.list();
        if (children != null) {

            for (int i = 0; i < children.length; i++) {
                String filename = children[i];

                File f = new File(path + filename);

                String[] childrenN = f.list();

                if (childrenN != null) {
                    for (int j = 0; j < childrenN.length; j++) {
                        String filenameN = childrenN[j];

                        File d = new File(f + "/" + filenameN);

                        d.exists();
                    }
                }

                f.exists();
            }
        }

        File data = this.getDir(this.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);

        path = data.getPath() + "/" + _sp.getPreferences("inlabUid") + "/";
        File dir1 = new File(path);
        children = dir1.list();
        if (children != null) {

            for (int i = 0; i < children.length; i++) {
                String filename = children[i];

                File f = new File(path + filename);

                f.exists();
            }
        }

    }

    // 파일저장

    private void makeUserDataSave(UserData ud, String uname) {

        // Saves by Java serialization of an ArrayList holding only ud, so UserData must be
        // Serializable. Each save replaces the child's earlier file instead of adding to it.
        // Errors are only printed.
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;

        File data = this.getDir(this.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);

        try {

            File dir = new File(data.getPath() + "/" + _sp.getPreferences("inlabUid"));

            // Creates the inlabUid folder inside the private app directory on first use; without
            // it, the FileOutputStream below cannot create the file.
            if (!dir.exists()) {
                File f = new File(data.getPath() + "/" + _sp.getPreferences("inlabUid"));
                f.mkdirs();
            }

            fos = new FileOutputStream(new File(data.getPath() + "/" + _sp.getPreferences("inlabUid") + "/" + uname + ".txt"));

            oos = new ObjectOutputStream(fos);

            ArrayList<UserData> userDataList = new ArrayList<UserData>();

            userDataList.add(ud);

            oos.writeObject(userDataList);

        } catch (Exception e) {
            e.printStackTrace();
        } finally

        {
            try {
                if (fos != null)
                    fos.close();

                if (oos != null)
                    oos.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void makeUserDataRead(String uname) {

        FileInputStream fis = null;
        ObjectInputStream ois = null;

        File data = this.getDir(this.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);

        try {

            File f = new File(data.getPath() + "/" + uname + ".txt");

            if (!f.exists()) {
                return;
            }

            fis = new FileInputStream(new File(data.getPath() + "/" + uname + ".txt"));

            ois = new ObjectInputStream(fis);

            ArrayList<UserData> userDataList = new ArrayList<UserData>();

            userDataList = (ArrayList<UserData>) ois.readObject();

            int size = userDataList.size();

            for (int i = 0; i < size; i++) {

                UserData info = userDataList.get(i);
                Log.d(">>>", info.getDate() + "  " + info.getPhoto());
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
    }

    private ArrayList<UserData> readUserDataRead(String uname) {

        FileInputStream fis = null;
        ObjectInputStream ois = null;

        File data = this.getDir(this.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);

        // Reads the list written by makeUserDataSave for this child. A missing file returns a new
        // empty list. A read or cast failure is printed and the empty list from before the read is
        // returned.
        ArrayList<UserData> userDataList = new ArrayList<UserData>();

        try {

            File f = new File(data.getPath() + "/" + _sp.getPreferences("inlabUid") + "/" + uname + ".txt");

            if (!f.exists()) {

                return new ArrayList<UserData>();
            }

            fis = new FileInputStream(new File(data.getPath() + "/" + _sp.getPreferences("inlabUid") + "/" + uname + ".txt"));

            ois = new ObjectInputStream(fis);

            userDataList = new ArrayList<UserData>();

            userDataList = (ArrayList<UserData>) ois.readObject();

            int size = userDataList.size();

            for (int i = 0; i < size; i++) {

                UserData info = userDataList.get(i);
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
        return userDataList;
    }

    // 월령 구하기

    public static String makeAge(String today, String birth) {
        // Gives the age between two yyyy-MM-dd strings as a string in one of two forms. Under 3
        // years it is a month count in hundredths, and from 3 years on it is the whole number of
        // years, such as 7. Both strings need at least 10 characters with the dashes in place, or
        // substring or parseDouble throws.
        double y, m, d;
        String strAge = "";

        String tmpDate = today;
        String tmpBirth = birth;

        // yyyy-MM-dd 형식인 birth, today 값을 각각 연, 월, 일로 나누어 계산을 쉽게 함
        String tmpDY = tmpDate.substring(0, 4);
        String tmpBY = tmpBirth.substring(0, 4);
        String tmpDM = tmpDate.substring(5, 7);
        String tmpBM = tmpBirth.substring(5, 7);
        String tmpDD = tmpDate.substring(8, 10);
        String tmpBD = tmpBirth.substring(8, 10);

        y = Double.parseDouble(tmpDY) - Double.parseDouble(tmpBY);
        m = Double.parseDouble(tmpDM) - Double.parseDouble(tmpBM);
        d = Double.parseDouble(tmpDD) - Double.parseDouble(tmpBD);

        // A negative day difference borrows a month, counted as 30.5 days. The day count is not
        // used afterwards; only the month and year it adjusts matter. Example: today on day 3 and
        // birth on day 20 removes one month.
        if (d < 0) {
            m = m - 1;
            d = d + 30.5;
            if (m < 0) {
                y = y - 1;
                m = m + 12;
            }
        } else {
            if (m < 0) {
                y = y - 1;
                m = m + 12;
            }
        }

        // 만 3세 미만은 0.MM 형식의 개월 수에 년 수 x 0.12 를 더해 표시
        // 만 3세 이상 부터는 년으로만 표기

        if (y == 0) {
            // String.valueOf on a double ends in .0. So 5 months becomes 0.05.0 and the substring
            // keeps 0.05; 11 months becomes 0.11.0 and then 0.11.
            if (m < 10) {
                strAge = "0.0" + String.valueOf(m);
                strAge = strAge.substring(0, 4);
            } else {
                strAge = "0." + String.valueOf(m);
                strAge = strAge.substring(0, 4);
            }
        } else if (y >= 3) {
            // The int cast drops the m / 12 fraction, so 7 years 11 months gives 7.
            double age = Double.parseDouble(String.valueOf(y + (m / 12)));
            strAge = String.valueOf((int) age);
        } else {

            if (m < 10) {
                strAge = "0.0" + String.valueOf(m);
                strAge = strAge.substring(0, 4);
            } else {
                strAge = "0." + String.valueOf(m);
                strAge = strAge.substring(0, 4);
            }

            m = Double.parseDouble(strAge);

            // Adding 0.12 per year keeps the hundredths a running month count, up to 35 at 2 years
            // 11 months. Double addition can leave long decimals: 2 years 4 months gives
            // 0.27999999999999997 rather than 0.28.
            double age = 0.12 * y + m;

            strAge = String.valueOf(age);
        }

        return strAge;
    }

    /**
     * Copies in 1 KB chunks. Returns false when the source is null or missing, or the copy fails.
     */
    private boolean copyFile(File file, String save_file) {
        boolean result;
        // Returns false when the source is null or missing, or when the copy fails.
        if (file != null && file.exists()) {

            try {
                FileInputStream fis = new FileInputStream(file);

                // FileOutputStream creates the target or truncates an existing one, so an earlier
                // file at that path is overwritten.
                FileOutputStream newfos = new FileOutputStream(save_file);

                int readcount = 0;

                byte[] buffer = new byte[1024];

                // read returns the number of bytes actually read, possibly under 1024, and -1 at
                // the end. Writing exactly readcount bytes keeps the copy identical to the source.
                while ((readcount = fis.read(buffer, 0, 1024)) != -1) {

                    newfos.write(buffer, 0, readcount);

                }

                newfos.close();

                fis.close();

                result = true;

            } catch (Exception e) {

                e.printStackTrace();

                result = false;
            }
        } else {
            result = false;
        }

        return result;

    }
}
