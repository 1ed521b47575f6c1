/*
 * Holds layout settings for a vertical carousel. The constructor fills defaults, then a preset
 * style code fixes spacing, rotation and horizontal shift. Setters change single values afterwards
 * and getters return them.
 */
package com.simple.carousel;

import android.content.Context;
import android.util.TypedValue;

public class VerticalCarouselStyle {

	public final static int NO_STYLE = 0;
	public final static int STYLE_RIGHT_ALIGNED = 2;
	public final static int STYLE_LEFT_ALIGNED = 3;
	public final static int STYLE_RIGHT_ALIGNED_WITH_ROTATION = 4;
	public final static int STYLE_LEFT_ALIGNED_WITH_ROTATION = 5;
	
	private float mInactiveViewTransparency;
	private int mSpaceBetweenViews;
	private int mRotation;
	private boolean mRotationEnabled;
	private int mTranslate;
	private boolean mTranslateEnabled;
	private int mHowManyViews;
	private float mChildSizeRatio;
	private int mAnimationTime;

	/**
	 * Value for converting dp to px
	 */
	private int dip;

	public VerticalCarouselStyle(Context context, int style) {

		// Pixels per dp truncated to an int, so density 3 gives 3 but density 1.5 gives 1 and
		// spacing loses the fraction.
		dip =  (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
		mInactiveViewTransparency = 1f;
		// 99 is odd, in line with what setHowManyViews accepts.
		mHowManyViews = 99;
		mChildSizeRatio = 0.8f;
		mAnimationTime = 200;
		setStyle(style);
	}

	private void setStyle(int style) {
		// Aligned presets space views 80 dp apart, the rest 50 dp. Left styles negate the
		// translate and rotation of the right ones, and unknown codes fall to the no-style case.
		switch (style) {

		case STYLE_RIGHT_ALIGNED:
			mSpaceBetweenViews = 80 * dip;
			mRotation = 0;
			mRotationEnabled = false;
			mTranslate = 50;
			mTranslateEnabled = true;
			break;

		case STYLE_LEFT_ALIGNED:
			mSpaceBetweenViews = 80 * dip;
			mRotation = 0;
			mRotationEnabled = false;
			mTranslate = -50;
			mTranslateEnabled = true;
			break;

		case STYLE_RIGHT_ALIGNED_WITH_ROTATION:
			mSpaceBetweenViews = 80 * dip;
			mRotation = 30;
			mRotationEnabled = true;
			mTranslate = 50;
			mTranslateEnabled = true;
			break;

		case STYLE_LEFT_ALIGNED_WITH_ROTATION:
			mSpaceBetweenViews = 80 * dip;
			mRotation = -30;
			mRotationEnabled = true;
			mTranslate = -50;
			mTranslateEnabled = true;
			break;

		case NO_STYLE:
		default:
			mSpaceBetweenViews = 50 * dip;
			mRotation = 0;
			mRotationEnabled = false;
			mTranslate = 0;
			mTranslateEnabled = false;
			break;

		}

	}
	
	public void setInactiveViewTransparency(float transparency) {
		mInactiveViewTransparency = transparency;
	}
	
	/**
	 * The argument is multiplied by dip, so it acts as dp: 10 at density 3 stores 30 pixels.
	 */
	public void setSpaceBetweenViews(int spaceInPixel) {
		mSpaceBetweenViews = spaceInPixel*dip;
	}

	/**
	 * Setting rotation or translate also enables it, so setRotation(0) still reports rotation as
	 * enabled.
	 */
	public void setRotation(int rotationDegrees) {
		mRotationEnabled = true;
		mRotation = rotationDegrees;
	}

	public void setTranslate(int translateInPixel) {
		mTranslateEnabled = true;
		mTranslate = translateInPixel;
	}
	
	public boolean setHowManyViews(int number) {
		// Only odd counts, the centred view and as many on each side, are accepted. An even count
		// returns false and keeps the previous value.
		if(number%2==0)
			return false;
		mHowManyViews = number;
		return true;
	}
	
	/**
	 * Accepts 0 to 1 inclusive; other values return false and keep the previous ratio.
	 */
	public boolean setChildSizeRatio(float parentPerCent) {
		if(parentPerCent>1f || parentPerCent<0f )
			return false;
		mChildSizeRatio = parentPerCent;
		return true;
	}
	

	public void setAnimationTime(int mAnimationTime) {
		this.mAnimationTime = mAnimationTime;
	}
	
	public float getInactiveViewTransparency() {
		return mInactiveViewTransparency;
	}

	public int getSpaceBetweenViews() {
		return mSpaceBetweenViews;
	}

	public int getRotation() {
		return mRotation;
	}

	public boolean isRotationEnabled() {
		return mRotationEnabled;
	}

	public int getTranslate() {
		return mTranslate;
	}

	public boolean isTranslateEnabled() {
		return mTranslateEnabled;
	}

	public int getHowManyViews() {
		return mHowManyViews;
	}

	public float getChildSizeRatio() {
		return mChildSizeRatio;
	}

	public int getAnimationTime() {
		return mAnimationTime;
	}
}
