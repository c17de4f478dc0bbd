package com.fentavan.factory;

import android.content.ContentResolver;
import android.content.Context;

/**
 * A record of the factory buffer kept in the MCU EEPROM. Both methods return the number of bytes
 * the record takes from the given offset.
 */
public interface IFactorySetting {
	public int initFactorySetting(Context context, byte[] data, int offset);

	public int saveFactorySetting(ContentResolver resolver, byte[] data, int offset);

	public void resetIfNeed(Context context);
}
