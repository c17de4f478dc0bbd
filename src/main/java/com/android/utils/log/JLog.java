package com.android.utils.log;

import android.util.Log;

/**
 * A tagged logger that can be switched off. The priority is an {@link Log} level; a logger made
 * with {@code enabled == false} prints nothing.
 */
public class JLog {
	private final String mTag;
	private final boolean mEnabled;
	private final int mPriority;

	public JLog(String tag, boolean enabled, int priority) {
		mTag = tag;
		mEnabled = enabled;
		mPriority = priority;
	}

	public void print(String msg) {
		print(msg, mPriority);
	}

	public void print(String msg, int priority) {
		if (mEnabled) {
			Log.println(priority, mTag, String.valueOf(msg));
		}
	}

	public void print(Object obj) {
		print(String.valueOf(obj));
	}

	/** Prints the bytes as a hex dump, "0a ff 12". */
	public void print(byte[] data) {
		if (data == null) {
			print("null");
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			sb.append(String.format("%02x ", b & 0xff));
		}
		print(sb.toString().trim());
	}
}
