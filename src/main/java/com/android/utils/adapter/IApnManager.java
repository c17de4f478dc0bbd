/*
 * Gives the content URI used to look up APN settings.
 */
package com.android.utils.adapter;

public interface IApnManager {
	public String getApnURI();
}
