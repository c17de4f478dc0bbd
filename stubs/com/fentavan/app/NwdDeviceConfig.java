package com.fentavan.app;

import android.content.Context;

/**
 * Stand-in for the vendor device config (a device), reached by reflection: keeps what is set.
 */
public class NwdDeviceConfig {
	private static int s360ViewFunc;
	private static int sDefaultSimForData;

	public static void set360ViewFunc(int func) {
		s360ViewFunc = func;
	}

	public static void setDefaultSimForData(Context context, int sim) {
		sDefaultSimForData = sim;
	}
}
