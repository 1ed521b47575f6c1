package com.simple.carousel;

import android.view.View;

import java.util.ArrayList;

public class Collector {
	
	ArrayList<View> mOldViews;
	
	public Collector() {
		mOldViews = new ArrayList<View>();
	}
	
	/**
	 * Keeps a view for later reuse.
	 * @param childAt
	 */
	protected void collect(View childAt) {
		mOldViews.add(childAt);
	}

	/**
	 * 
	 * @return The oldest collected view, or null if there is none
	 */
	protected View retrieve() {
		// Removing index 0 hands views back in the order they were collected.
		return mOldViews.size()==0?null:mOldViews.remove(0);
	}

}
