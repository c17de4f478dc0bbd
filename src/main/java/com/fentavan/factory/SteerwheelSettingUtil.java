/*
 * Keeps the steering wheel type as an integer under "factory_steerwheel_type" in the factory
 * table. It carries the value to and from a string map and a length-prefixed record in a byte
 * buffer. initFactorySetting reads the record at a cursor, stores its length and the type, and
 * returns the bytes consumed. saveFactorySetting writes a two-byte record in the same layout.
 */
package com.fentavan.factory;

import android.content.ContentResolver;
import android.content.Context;

import com.android.utils.log.JLog;

import java.util.Map;

public class SteerwheelSettingUtil implements IExAndImport, IFactorySetting {

	private static final JLog LOG = new JLog("SteerwheelSettingUtil", true, 3);
	private static SteerwheelSettingUtil instance;

	private final static String TAG_STEERWHEEL_SETTING = "steerwheel_setting";

	private static final String ATTR_STEERWHEEL_TYPE = "steerwheel_type";

	private SteerwheelSettingUtil() {};

	public final static SteerwheelSettingUtil getInstance() {
		if (instance == null) {
			instance = new SteerwheelSettingUtil();
		}
		return instance;
	}

	public final static int getSteerwheelType(Context context) {
		return FactoryTableKey.getIntValue(context.getContentResolver(), "factory_steerwheel_type");
	}

	public final static void setSteerwheelType(Context context, int rdsSwitch) {
		FactoryTableKey.writeDataToTable(context.getContentResolver(), "factory_steerwheel_type",
				rdsSwitch);
	}

	@Override
	public String loadTagName() {
		return TAG_STEERWHEEL_SETTING;
	}

	@Override
	public int initFactorySetting(Context context, byte[] buffer, int cusour) {
		ContentResolver contentResolver = context.getContentResolver();
		// The byte at the cursor is the record length, saved under its own key. The type is read
		// from the next byte only when that length is at least 1; otherwise 0 is stored.
		byte oriLength = buffer[cusour];
		FactoryTableKey.writeDataToTable(contentResolver, "factory_steerwheel_length", oriLength);

		byte steerwheelType = 0;
		if (1 <= oriLength) {
			steerwheelType = buffer[cusour + 1];
		}
		LOG.print("initFactorySetting,steerwheel type = " + steerwheelType);
		SteerwheelSettingUtil.setSteerwheelType(context, steerwheelType);

		// Returns the step to the next record, with lengths of 0 or below counted as 1. For
		// example, length 0 gives 2, and length 2 gives 3.
		return (oriLength <= 0 ? (byte) 1 : oriLength)
				+ 1;
	}

	@Override
	public boolean setConfig(Map<String, String> newValue, Context context) {
		boolean res = false;
		try {
			// Missing or non-numeric text throws here; the catch prints it, and the method returns
			// false with nothing written.
			int rdsSwitch = Integer.parseInt(newValue.get(ATTR_STEERWHEEL_TYPE));
			SteerwheelSettingUtil.setSteerwheelType(context, rdsSwitch);
			LOG.print("set steerwheel type = " + rdsSwitch);
			res = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	@Override
	public void loadCurrentConfig(Map<String, String> values, Context context) {
		values.put(ATTR_STEERWHEEL_TYPE, String.valueOf(SteerwheelSettingUtil.getSteerwheelType(context)));
	}

	@Override
	public void resetIfNeed(Context context) {

	}

	@Override
	public int saveFactorySetting(ContentResolver contentResolver, byte[] mFactorySetBuffer, int mFactorycursor) {
		// Writes length 1 and the type as one byte, then tells the caller to advance the cursor by
		// 2.
		mFactorySetBuffer[mFactorycursor] = (byte) 1;
		mFactorySetBuffer[mFactorycursor + 1] = (byte) FactoryTableKey.getIntValue(contentResolver,
				"factory_steerwheel_type");
		return 2;
	}
}
