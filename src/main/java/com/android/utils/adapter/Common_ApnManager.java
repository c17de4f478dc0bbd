/*
 * Supplies a fixed content URI string for the preferred APN query.
 */
package com.android.utils.adapter;

class Common_ApnManager implements IApnManager {
	private static final String APN = "content://telephony/carriers/preferapn";

	@Override
	public String getApnURI() {
		return APN;
	}
}
