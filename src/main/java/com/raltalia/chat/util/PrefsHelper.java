package com.raltalia.chat.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class PrefsHelper {
	
	private SharedPreferences prefs ;
	private SharedPreferences.Editor editor ;
	
	public PrefsHelper(Context context, String prefsName) {
		// Mode 0 is MODE_PRIVATE.
		this.prefs = context.getSharedPreferences(prefsName, 0) ;
		this.editor = prefs.edit() ;
	}
	
	/**
	 * Clears the whole preferences file before writing, so only this key remains. A null or empty
	 * list just clears everything. commit writes synchronously.
	 */
	public <T> void putList(String key, List<T> dataList) {
		LogUtil.log("hel", "setDataList: " + dataList);
		if (dataList != null && dataList.size() > 0) {
			c.c.a.f_2 p = new c.c.a.f_2() ;
			String json = p.a(dataList) ;
			editor.clear();
			editor.putString(key, json) ;
			editor.commit() ;
		} else {
			editor.clear() ;
			editor.commit() ;
		}
		
	}
	
	/**
	 * Never returns null. A missing key or unparsable JSON gives an empty list.
	 */
	public <T> List<T> getList(String key, Class<T> tClass) {
		List<T> mDataList = new ArrayList<T>();
 	    try {
 	    	c.c.a.f_2 p = new c.c.a.f_2() ;
	 		
	 		String json = prefs.getString(key, null) ;
	 		
	 		if (json != null) {
	 			for (c.c.a.l jsonElement : new c.c.a.q().a(json).l()) {
	 				T data = p.a(jsonElement, tClass) ;
	 				
	 				mDataList.add(data);
				}
	 		}
	 		
	 	} catch (Exception e) {
	 		e.printStackTrace();
	 	}
		
		return mDataList;
	}
}
