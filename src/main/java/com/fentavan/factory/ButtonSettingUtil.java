/*
 * Copies one button value from the factory buffer into the settings table, or from the table back
 * into the buffer, through a single shared instance; resetIfNeed does nothing.
 */
package com.fentavan.factory;

import android.content.ContentResolver;
import android.content.Context;

import com.android.utils.log.JLog;

/**
 * Keeps the button setting under "factory_button_setting". In the factory buffer, its record is a
 * length byte followed by the value.
 */
public class ButtonSettingUtil implements IFactorySetting {

	private static final JLog LOG = new JLog("ButtonSettingUtil", true, 3);
	private static ButtonSettingUtil instance;

	private ButtonSettingUtil() {};

	public final static ButtonSettingUtil getInstance() {
		if (instance == null) {
			instance = new ButtonSettingUtil();
		}
		return instance;
	}

	@Override
	public int initFactorySetting(Context context, byte[] buffer, int cusour) {
		byte oriLength = buffer[cusour];
		byte button = 0;
		// A length of 0 or less leaves the value at 0 and does not read the next byte.
		if (1 <= oriLength) {
			button = buffer[cusour + 1];
		}
		LOG.print("initFactorySetting,button = " + button);
		FactoryTableKey.writeDataToTable(context.getContentResolver(), "factory_button_setting", button);
		// Returns the bytes consumed: the length byte plus the length, with a length of 0 or less
		// counted as 1. A length of 3 returns 4 and a length of 0 returns 2, although only one
		// value byte is read.
		return (oriLength <= 0 ? (byte) 1 : oriLength) + 1;
	}

	@Override
	public int saveFactorySetting(ContentResolver contentResolver, byte[] buffer, int cusour) {
		buffer[cusour] = (byte) 1;
		// The cast keeps only the low 8 bits, so a stored 300 is written as 44.
		buffer[cusour + 1] = (byte) FactoryTableKey.getIntValue(contentResolver, "factory_button_setting");
		return 2;
	}

	@Override
	public void resetIfNeed(Context context) {

	}
}
