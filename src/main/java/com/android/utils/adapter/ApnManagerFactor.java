/*
 * Singleton factory that hands out IApnManager objects; getInstance must be called first, and each
 * create call builds a new Common_ApnManager and stores it in the shared static field.
 */
package com.android.utils.adapter;

import android.content.Context;

public class ApnManagerFactor {

	private static ApnManagerFactor iApnManagerFactor;
	private static Context iContext;
	static IApnManager iApnManager;

	public static final synchronized ApnManagerFactor getInstance(Context aContext) {
		iContext = aContext;
		if (iApnManagerFactor == null) {
			iApnManagerFactor = new ApnManagerFactor();
		}
		return iApnManagerFactor;
	}

	private ApnManagerFactor() {
	}

	public final IApnManager create() {
		return create(-1);
	}

	/**
	 * The carrier argument is not read, so create() and create(-1) give the same kind of object.
	 */
	public final IApnManager create(int aCarrier) {
		iApnManager = null;

		if (iApnManager == null) {
			iApnManager = new Common_ApnManager();
		}

		if (iApnManager != null) {
			return iApnManager;
		} else {
			return null;
		}
	}
}
