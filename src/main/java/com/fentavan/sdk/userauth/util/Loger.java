/*
 * Forwards debug messages to the platform log under the given tag.
 */
package com.fentavan.sdk.userauth.util;

import android.util.Log;

public class Loger {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
