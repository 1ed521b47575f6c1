/*
 * Lays out a window of adapter items in a vertical column around a fractional centre offset, and
 * rebuilds all children on every layout pass. Existing children go to the Collector; then only
 * positions within the style's view count that fall inside the bounds are fetched again, passing a
 * collected view as convertView. Touch input moves the offset by drag distance divided by the item
 * spacing, and release animates it to the nearest whole position, reporting a changed position to
 * the listener. Layout, touch handling and settling share the offset, the current position and the
 * first-shown position, so setAdapter resets offset and current to 0.
 */
package com.simple.carousel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Shows the adapter's items in a vertical column, the current one in the centre. Dragging moves
 * the column; on release it settles on the nearest item and tells the listener when that item
 * changed. Items out of sight are handed to the Collector and reused.
 */
public class VerticalCarouselLayout extends ViewGroup {

	/**
	 * Called from settle only when the rounded position differs from the last one reported; v is
	 * looked up as child index position minus mFirstShown.
	 */
	public interface CarouselInterface {
		void onItemChangedListener(View v, int position);
	}

	private CarouselAdapter mAdapter;
	private VerticalCarouselStyle mStyle;
	private CarouselInterface mListener;
	private final Collector mCollector = new Collector();
	/**
	 * Requests a new layout on every adapter data change, so the next onLayout fetches views
	 * again; setAdapter registers it with the new adapter and unregisters it from the old one.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}
	};

	/** Position of the centre, in items: 2.0 is item 2 centred, 2.5 is half way to item 3. */
	private float mOffset = 0;
	/**
	 * Last position reported to the listener; settle compares the rounded offset against it.
	 */
	private int mCurrent = 0;
	/** The position that child 0 shows. */
	private int mFirstShown = 0;
	private float mLastY;
	private float mDownY;
	private boolean mDragging = false;
	/**
	 * Pixel distance a finger must move from the down point before onInterceptTouchEvent takes the
	 * gesture away from the children.
	 */
	private final int mTouchSlop;

	public VerticalCarouselLayout(Context context) {
		this(context, null);
	}

	public VerticalCarouselLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mStyle = new VerticalCarouselStyle(context, VerticalCarouselStyle.NO_STYLE);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * The adapter must be non-null, since registerDataSetObserver is called on it directly.
	 */
	public void setAdapter(CarouselAdapter adapter) {
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mObserver);
		mOffset = 0;
		mCurrent = 0;
		requestLayout();
	}

	public void setStyle(VerticalCarouselStyle style) {
		mStyle = style;
		requestLayout();
	}

	public void setOnCarouselViewChangedListener(CarouselInterface listener) {
		mListener = listener;
	}

	/**
	 * Items are square, with a side that is a fraction of the view width; for example, width 1000
	 * and ratio 0.6 give 600 px.
	 */
	private int itemSize(int parentWidth) {
		return (int) (parentWidth * mStyle.getChildSizeRatio());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures this view normally, then gives every child an exact itemSize by itemSize square
		// based on the measured width.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int spec = MeasureSpec.makeMeasureSpec(itemSize(getMeasuredWidth()), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(spec, spec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// All current children are handed to the collector before removal, so getView below can
		// receive one of them as convertView.
		for (int i = getChildCount() - 1; i >= 0; i--)
			mCollector.collect(getChildAt(i));
		removeAllViewsInLayout();
		// With no adapter or no items, the layout stays empty.
		if (mAdapter == null || mAdapter.getCount() == 0)
			return;

		int width = r - l;
		int size = itemSize(width);
		int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		// Distance between item centres is the item size plus a quarter of the style's spacing;
		// for example, size 600 and spacing 80 give 620.
		int space = size + mStyle.getSpaceBetweenViews() / 4;
		int centreY = (b - t) / 2;
		int half = mStyle.getHowManyViews() / 2;
		// Candidate positions span half the style's view count on each side of the offset, clamped
		// to the item range; for example, offset 2.4 with 5 views gives half 2, first 0, and last
		// 5 capped at count minus 1.
		int first = Math.max(0, (int) Math.floor(mOffset) - half);
		int last = Math.min(mAdapter.getCount() - 1, (int) Math.ceil(mOffset) + half);

		for (int position = first; position <= last; position++) {
			float distance = position - mOffset;
			// Places the item's centre distance times space from the vertical middle; with offset
			// 2.4, position 3 sits 0.6 spacings below the centre.
			int top = centreY + (int) (distance * space) - size / 2;
			// Items lying wholly above or below the view are skipped, so they are never fetched or
			// added.
			if (top > b - t || top + size < 0)
				continue;
			// Records the position of the first child added, so child index i shows position
			// mFirstShown plus i when settle looks it up.
			if (getChildCount() == 0)
				mFirstShown = position;
			// CarouselAdapter inflates a new view only when the convertView it receives is null.
			View child = mAdapter.getView(position, mCollector.retrieve(), this);
			addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
			child.measure(spec, spec);
			int left = (width - size) / 2;
			child.layout(left, top, left + size, top + size);

			// Effects grow with distance up to one item: the centred item is opaque and unmoved,
			// while an item one or more away gets the style's inactive transparency, full
			// translation and full rotation, tilted by the sign of its distance. At distance 0.5,
			// alpha lies half way between 1 and that transparency.
			float away = Math.min(1f, Math.abs(distance));
			child.setAlpha(1f - away * (1f - mStyle.getInactiveViewTransparency()));
			child.setTranslationX(mStyle.isTranslateEnabled() ? mStyle.getTranslate() * away : 0);
			child.setRotationX(mStyle.isRotationEnabled() ? -mStyle.getRotation() * Math.signum(distance) * away : 0);
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Takes over the gesture only once vertical movement from the down point exceeds the touch
		// slop; mLastY is refreshed then, so the drag in onTouchEvent starts from the point of
		// interception.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				mDragging = true;
				mLastY = ev.getY();
			}
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no items, touches are not consumed.
		if (mAdapter == null || mAdapter.getCount() == 0)
			return false;
		int space = itemSize(getWidth()) + mStyle.getSpaceBetweenViews() / 4;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger up raises the offset, and one spacing of drag moves exactly one
			// item; Math.max(1, space) keeps the divisor positive when the width is 0. The offset
			// is then clamped to 0 through count minus 1.
			mOffset += (mLastY - ev.getY()) / Math.max(1, space);
			mOffset = Math.max(0, Math.min(mAdapter.getCount() - 1, mOffset));
			mLastY = ev.getY();
			requestLayout();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			// Release or cancel snaps to the nearest whole item; for example, 2.4 settles on 2 and
			// 2.5 on 3.
			settle(Math.round(mOffset));
			return true;
		}
		return false;
	}

	private void settle(final int position) {
		// Animates the offset from its current value to the target and requests a layout on each
		// frame; the listener below is called when the animation starts, not when it ends.
		ValueAnimator animator = ValueAnimator.ofFloat(mOffset, position);
		animator.setDuration(mStyle.getAnimationTime());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mOffset = (Float) animation.getAnimatedValue();
				requestLayout();
			}
		});
		animator.start();
		// The child passed to the listener comes from the layout as it stands before the animation
		// runs.
		if (position != mCurrent) {
			mCurrent = position;
			if (mListener != null)
				mListener.onItemChangedListener(getChildAt(position - mFirstShown), position);
		}
	}
}
