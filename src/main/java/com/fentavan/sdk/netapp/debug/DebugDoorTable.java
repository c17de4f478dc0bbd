/*
 * Stores debug flags as global int and string entries in Settings.System, through the
 * ContentResolver the caller passes. Reads turn a missing int key into 0 and a thrown string read
 * into "", so callers get a default instead of an exception.
 */
package com.fentavan.sdk.netapp.debug;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

public class DebugDoorTable {
	/**
	 * getScreenGetInputeventState
	 */
	public static boolean getScreenGetInputeventState(Context mContext) {
		// Only the exact value 1 means on; a missing key reads as 0 and gives false.
		int result = DebugDoorTable.getIntValue(mContext.getContentResolver(), AppServ_Screen.SCREEN_GET_INPUTEVENT);
		return result == 1;
	}
	
	public final static void writeDataToTable(ContentResolver resolver, String key, int value) {
		Settings.System.putInt(resolver, key, value);
	}
	
	public final static void writeDataToTable(ContentResolver resolver, String key, String value) {
		Settings.System.putString(resolver, key, value);
	}
	
	public final static int getIntValue(ContentResolver resolver, String key) {
		try {
			return Settings.System.getInt(resolver, key);
		} catch (Settings.SettingNotFoundException e) {
			// A missing key is indistinguishable from a stored 0.
			return 0;
		}
	}
	
	public final static String getStringValue(ContentResolver resolver, String key) {
		String result = "";
		try {
			// A missing key makes getString return null without throwing, so null can come back;
			// "" only replaces a thrown failure.
			result = Settings.System.getString(resolver, key);
		} catch (Exception e) {
			result = "";
		}
		return result;
	}
	
	public interface AppServ_Screen {
		// 屏幕设置，相应触屏设置命令
		String SCREEN_GET_INPUTEVENT = "debug_appserv_screen_get_inputevent";
		// 屏幕设置，进入睡眠后自动开启屏幕
		String SCREEN_OPENAUTO = "debug_appserv_screen_openauto";
	}
}
