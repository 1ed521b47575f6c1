/*
 * Draws a vertical scale of 30 long ticks, each followed by ten short ones, with a falling number
 * beside each long tick. updateSize records the display's pixel size and initialises the shared
 * preferences. onDraw reads the stored "app_height" through that same preferences object, and uses
 * widthPixels, so it relies on updateSize having run. Tick spacing, offsets and tick lengths are
 * scaled from an 800 by 1280 reference using that stored height and RootActivity's _w and _h,
 * while minValue and mHeight set the labels and the tick shift.
 */
package com.calvorio.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.calretix.inlab.RootActivity;
import com.calvorio.utils.SharedPreferencesControl;

public class Ruler extends View {

    private SharedPreferencesControl _sp = SharedPreferencesControl.shared();
    public int minValue = 100;
    public int mHeight = 0;
    public Activity mActivity = null;
    /**
     * Set by updateSize; onDraw reads only widthPixels, to scale the label text.
     */
    private int widthPixels = 0;
    private int heightPixels = 0;
    /**
     * Reference size the scale ratios divide by, for example 1920 / 1280 = 1.5.
     */
    private int refWidth = 800;
    private int refHeight = 1280;

    public Ruler(Context context) {
        super(context);
        setDrawingCacheEnabled(true);
    }

    public Ruler(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDrawingCacheEnabled(true);
    }

    /**
     * Starts from DisplayMetrics, then overrides it with the raw size on API 14 to 16 or the real
     * size on 17 and up, both through reflection; if a reflective call throws, the metrics values
     * stay.
     */
    public void updateSize(Activity activity){
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        widthPixels = outMetrics.widthPixels;
        heightPixels = outMetrics.heightPixels;

        this._sp.init(activity);

        if( Build.VERSION.SDK_INT>= 14 && Build.VERSION.SDK_INT< 17) {
            try {
                widthPixels = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                heightPixels = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (Exception ignored) {
            }
        }

        if( Build.VERSION.SDK_INT>= 17) {
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                widthPixels = realSize.x;
                heightPixels = realSize.y;
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0x00FFFFFF);

        Paint pnt = new Paint();
        // Every tick moves down by remain short steps, for example mHeight 47 gives 7 * 7 = 49
        // pixels at default spacing; a negative mHeight gives a negative remainder and moves them
        // up.
        int remain = mHeight % 10;
        // Truncates to a multiple of ten and writes it back to the field, so 137 becomes 130.
        minValue = minValue / 10 * 10;
        int numOfLines = 30;
        int lineWidth = 8;
        int longLineXPoint = 30;
        int shortLineXPoint = 15;
        // lineWrap equals ten shortWrap steps, so short ticks fill the gap between long ones; both
        // are scaled by the same ratio below.
        float lineWrap = 70f;
        float shortWrap = 7f;
        // With widthPixels 1080 this is 28080 / 800 = 35; while widthPixels is still 0 the size is
        // 0.
        int textSize = 26*this.widthPixels/this.refWidth;
        int textSize2 = 0;
        float yOffset = 0;
        int yTextOffset = 6;
        // the first label is this far below minValue
        int valueOffset = 30;

        if(RootActivity._w <= 720){
            textSize2 = -5;
            textSize = 20;
        }

        String _dev_height = this._sp.getPreferences("app_height");
        // A non-numeric stored value makes parseFloat throw NumberFormatException; any fraction is
        // dropped.
        int device_height = (int)Float.parseFloat(_dev_height);

        // A stored height of 1920 gives lineWrap 105 and shortWrap 10.5. If it exceeds
        // RootActivity._h, or equals 1280, the defaults stay.
        if(device_height > this.refHeight){
            if(device_height < RootActivity._h && RootActivity._h > 1920){
                lineWrap = device_height*lineWrap/this.refHeight;
                shortWrap = device_height*shortWrap/this.refHeight;
                yOffset = 28f;
                yTextOffset = 12;
            }else if(device_height < RootActivity._h && RootActivity._h <= 1920){
                // Differs from the other branch only in a yOffset of 21.
                if(device_height == 1803){
                    lineWrap = device_height*lineWrap/this.refHeight;
                    shortWrap = device_height*shortWrap/this.refHeight;
                    yOffset = 21f;
                    yTextOffset = 12;
                }else{
                    lineWrap = device_height*lineWrap/this.refHeight;
                    shortWrap = device_height*shortWrap/this.refHeight;
                    yOffset = 28f;
                    yTextOffset = 12;
                }
            }else if(device_height == RootActivity._h){
                lineWrap = device_height*lineWrap/this.refHeight;
                shortWrap = device_height*shortWrap/this.refHeight;
            }
        }else if(device_height < this.refHeight){
            // Spacing keeps its defaults here and only a 49-pixel upward shift applies.
            if(device_height < RootActivity._h && RootActivity._h == this.refHeight){
                yOffset = 49f;
            }else {
                lineWrap = device_height*lineWrap/this.refHeight;
                shortWrap = device_height*shortWrap/this.refHeight;
                yOffset = 27f;
            }
        }

        // _w 1080 gives tick lengths 40 and 20; widths up to 800 keep 30 and 15.
        if(RootActivity._w > this.refWidth){
            longLineXPoint = RootActivity._w*longLineXPoint/this.refWidth;
            shortLineXPoint = RootActivity._w*shortLineXPoint/this.refWidth;
        }

        pnt.setTextSize(textSize);
        pnt.setAntiAlias(true);
        pnt.setColor(0xff1F2124);

        pnt.setTextAlign(Paint.Align.LEFT);

        pnt.setStrokeJoin(Paint.Join.ROUND);
        Typeface typeface = Typeface.create((String) null, Typeface.BOLD);
        pnt.setTypeface(typeface);

        for (int i = 0; i < numOfLines; i++) {
            pnt.setColor(0xffBEBEC4);
            float ypos_l = i * lineWrap + remain * shortWrap - yOffset;
            if(RootActivity._w <= 480) {
                pnt.setStrokeWidth(2);
            } else {
                pnt.setStrokeWidth(4.0f);
            }
            canvas.drawLine(lineWidth, ypos_l, lineWidth + longLineXPoint, ypos_l, pnt);

            for (int j = 0; j < 10; j++) {
                // j = 0 lands on the long tick itself, and the last short tick sits one step above
                // the next long one.
                float ypos_s = j * shortWrap + ypos_l;
                if(RootActivity._w <= 480) {
                    pnt.setStrokeWidth(1);
                } else {
                    pnt.setStrokeWidth(2.0f);
                }
                canvas.drawLine(lineWidth, ypos_s, lineWidth + shortLineXPoint, ypos_s, pnt);
            }

            pnt.setColor(0xff1F2124);
            // Labels fall by ten from minValue - 40, so minValue 100 gives 60, 50, 40 and so on,
            // drawn yTextOffset below the tick.
            canvas.drawText(String.valueOf(minValue - valueOffset - (10*i+10)), lineWidth + longLineXPoint + 10 + textSize2, yTextOffset + ypos_l, pnt);
        }
    }
}
