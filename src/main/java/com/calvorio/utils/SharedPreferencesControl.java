package com.calvorio.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared Preferences 을 set/get 을 도와 주는 클래스
 *
 */
public class SharedPreferencesControl {
	
	public static final String SHARED_PREFERENCES = "inlab";
	
	/**
	 * One instance per process, created lazily under the class lock.
	 */
	static SharedPreferencesControl _shared = null;
	private Context _context = null;
	
	public static SharedPreferencesControl shared()
	{
		synchronized (SharedPreferencesControl.class)
		{
			if(_shared == null)
			{
				_shared = new SharedPreferencesControl();
			}
		}
		
		return _shared;
	}
	
	/**
	 * Sets the context on the shared instance, so it affects every caller. The return value is the
	 * singleton, not necessarily this object.
	 */
	public SharedPreferencesControl init(Context theContext){
		
		_context = theContext;
		return _shared;
	}
	
	public Context getContext()
	{
		return _context;
	}
	
	
	/**
	 * Shared Preferences get
	 * 
	 * @param key 찾으려는 키값
	 * @return Value 값
	 */
	public String getPreferences(String key)
	{	
		// Before init this returns "" without reading; a missing key also gives "".
		return _context == null ? "" : _context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
	}
	
	/**
	 * Shared Preferences get
	 * 
	 * @param key 찾으려는 키값
	 * @return Value 값
	 */
	public boolean getPreferences(String key, boolean defaultvalue) {
	        
		// Before init this returns false even when defaultvalue is true.
		boolean flag = false;
		
	        if(_context != null) {
	        	SharedPreferences pref = _context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
	        	if( pref != null){
				flag = pref.getBoolean(key, defaultvalue);
	        	}            	
	        }
	        
	        return flag;
	}
	
	/**
	 * Shared Preferences set
	 * 
	 * @param key 키값
	 * @param value 적용할 String Value 값
	 */
	public void savePreferences(String key, String value)
	{		
		SharedPreferences pref;
		
		// The setters and removers need init first; a null _context throws NullPointerException.
		pref = _context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(key, value); 
		// commit writes synchronously and blocks the calling thread until the write finishes.
		edit.commit();
	}
	
	/**
	 * Shared Preferences set 
	 * 
	 * @param key 키값
	 * @param value boolean 의 true 또는 false 값을 가진다.
	 */
	public void savePreferences(String key,boolean value)
	{
		SharedPreferences pref = _context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}
	
	/**
	 * Shared Preferences remove 
	 * 
	 * @param key 키값
	 */
	public void removePreferences(String key)
	{
		SharedPreferences pref = _context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.remove(key);
		edit.commit();
	
	}
	
	/**
	 * 	Shared Preferences All remove 
	 */
	public void removeAllPreferences()
	{
		SharedPreferences pref = _context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE); 
		SharedPreferences.Editor edit = pref.edit();
		// Removes every key in the "inlab" file, including keys written by other classes.
		edit.clear();
		edit.commit();
	}
}
