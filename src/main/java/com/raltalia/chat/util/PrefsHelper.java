/*
 * Stores lists as a Gson JSON array under a key in a private SharedPreferences file, and reads
 * them back one element at a time.
 */
package com.raltalia.chat.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class PrefsHelper {
	
	private SharedPreferences prefs ;
	private SharedPreferences.Editor editor ;
	
	public PrefsHelper(Context context, String prefsName) {
		this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE) ;
		this.editor = prefs.edit() ;
	}
	
	/**
	 * Clears the whole file before writing, so only this key survives, and a null or empty list
	 * just empties the file. commit writes synchronously.
	 */
	public <T> void putList(String key, List<T> dataList) {
		LogUtil.log("hel", "setDataList: " + dataList);
		if (dataList != null && dataList.size() > 0) {
			Gson gson = new Gson() ;
			String json = gson.toJson(dataList) ;
			editor.clear();
			editor.putString(key, json) ;
			editor.commit() ;
		} else {
			editor.clear() ;
			editor.commit() ;
		}
		
	}
	
	/**
	 * Each element is parsed with tClass because the list's type argument is erased. A missing key
	 * or bad JSON gives an empty list.
	 */
	public <T> List<T> getList(String key, Class<T> tClass) {
		List<T> mDataList = new ArrayList<T>();
 	    try {
 	    	Gson gson = new Gson() ;
	 		
	 		String json = prefs.getString(key, null) ;
	 		
	 		if (json != null) {
	 			for (JsonElement jsonElement : new JsonParser().parse(json).getAsJsonArray()) {
	 				T data = gson.fromJson(jsonElement, tClass) ;
	 				
	 				mDataList.add(data);
				}
	 		}
	 		
	 	} catch (Exception e) {
	 		e.printStackTrace();
	 	}
		
		return mDataList;
	}
}
