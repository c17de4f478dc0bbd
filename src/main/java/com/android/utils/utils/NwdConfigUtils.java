/*
 * Fixed storage mount paths returned as string constants; only the internal path is asked of the
 * Android platform.
 */
package com.android.utils.utils;

import android.os.Environment;

/**
 * The unit's storage folders, without a trailing slash.
 */
public class NwdConfigUtils {
	public static String getConfigPath() {
		return "/config";
	}

	public static String getInternalPath() {
		try {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		} catch (Throwable e) {
			return "/mnt/sdcard";
		}
	}

	public static String getMediaCardPath() {
		return "/mnt/card";
	}

	public static String getMapCardPath() {
		return "/mnt/mapcard";
	}

	public static String getUsb1Path() {
		return "/mnt/udisk";
	}

	public static String getUsb2Path() {
		return "/mnt/udiskh";
	}

	public static String getUsb3Path() {
		return "/mnt/udisk3";
	}
}
