package com.android.utils.utils;

import android.os.SystemProperties;

/**
 * The hardware platform the unit runs on, as its build properties tell; 0 where unset.
 */
public class PlatformUtils {
	public static int getPlatform() {
		return SystemProperties.getInt("ro.platform.type", 0);
	}

	public static int getSubPlatform() {
		return SystemProperties.getInt("ro.platform.subtype", 0);
	}
}
