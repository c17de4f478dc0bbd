/*
 * Static methods that send every message to one shared, enabled JLog, which prints at Log.DEBUG
 * unless a priority is passed.
 */
package com.android.utils.log;

import android.util.Log;

/**
 * The library's shared logger, tag "BaseLog".
 */
public class BaseLog {
	private static final JLog LOG = new JLog("BaseLog", true, Log.DEBUG);

	public static void print(String msg) {
		LOG.print(msg);
	}

	public static void print(String msg, int priority) {
		LOG.print(msg, priority);
	}

	public static void print(Object obj) {
		LOG.print(obj);
	}
}
