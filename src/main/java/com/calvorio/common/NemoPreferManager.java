/*
 * Wraps one private SharedPreferences file in typed get and put methods with fixed defaults, and
 * offers static getLanguage and setLanguage for the code that CommonFc.SetResources reads and
 * saves under TAG_LANGUAGE.
 */
package com.calvorio.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each static helper builds a fresh instance over the "CalvoRio_And" file; every put commits
 * synchronously before returning.
 */
public class NemoPreferManager {
	
	private SharedPreferences settings;
	private SharedPreferences.Editor editor;
	
	public static final String TAG_LANGUAGE = "0x00000021";
	
	/**
	 * A null context leaves both fields null, so every later get or put fails; callers must pass a
	 * real context.
	 */
	public NemoPreferManager(Context context) {
		if(context != null){
			settings = context.getSharedPreferences("CalvoRio_And", Context.MODE_PRIVATE);
			editor = settings.edit();
		}
	}

	public void putItem(String TAG, String value){
		editor.putString(TAG, value);
		editor.commit();
	}
	public String getItem(String TAG){
		// Missing keys read as "", which SetResources treats as no saved language; ints default to
		// 0 and booleans to false.
		return settings.getString(TAG, "");
	}
	
	
	public void putIntegerItem(String TAG, int value){
		editor.putInt(TAG, value);
		editor.commit();
	}
	
	public int getIntegerItem(String TAG){
		return settings.getInt(TAG, 0);
	}
	
	public boolean getBooleanItem(String TAG){
		return settings.getBoolean(TAG, false);
	}
	
	public void putBooleanItem(String TAG, boolean flag){
		editor.putBoolean(TAG, flag);
		editor.commit();
	}
	
	public static String getLanguage(Context context) {

		NemoPreferManager prefer = new NemoPreferManager(context);
		return prefer.getItem(TAG_LANGUAGE);
	}

	public static void setLanguage(Context context, String value) {
		NemoPreferManager prefer = new NemoPreferManager(context);
		prefer.putItem(TAG_LANGUAGE, value);
	}
}
