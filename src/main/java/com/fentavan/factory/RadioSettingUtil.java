/*
 * Keeps the radio RDS switch as an integer under "factory_radio_rds_switch" in the factory table.
 * It moves that value between a field in a string map, used for export and import, and a
 * length-prefixed record in a shared byte buffer. initFactorySetting reads the record at a cursor
 * and returns how many bytes it used, and saveFactorySetting writes the same two-byte record back.
 */
package com.fentavan.factory;

import android.content.ContentResolver;
import android.content.Context;

import com.android.utils.log.JLog;

import java.util.Map;

public class RadioSettingUtil implements IExAndImport, IFactorySetting {

	private static final JLog LOG = new JLog("RadioSettingUtil", true, 3);
	private static RadioSettingUtil instance;

	private final static String TAG_RADIO_SETTING = "radio_setting";

	private static final String ATTR_RADIO_RDS_SWITCH = "radio_rds_switch";

	private RadioSettingUtil() {
	};

	/**
	 * Lazily creates one shared instance; later calls return it.
	 */
	public final static RadioSettingUtil getInstance() {
		if (instance == null) {
			instance = new RadioSettingUtil();
		}
		return instance;
	}

	public final static int getRdsSwitch(Context context) {
		return FactoryTableKey.getIntValue(context.getContentResolver(), "factory_radio_rds_switch");
	}

	public final static void setRdsSwitch(Context context, int rdsSwitch) {
		FactoryTableKey.writeDataToTable(context.getContentResolver(), "factory_radio_rds_switch",
				rdsSwitch);
	}

	@Override
	public String loadTagName() {
		return TAG_RADIO_SETTING;
	}

	@Override
	public int initFactorySetting(Context context, byte[] buffer, int cusour) {
		ContentResolver contentResolver = context.getContentResolver();
		// The byte at the cursor is the record length. A length of at least 1 means the switch
		// value follows in the next byte; otherwise 0 is stored.
		byte oriLength = buffer[cusour];
		FactoryTableKey.writeDataToTable(contentResolver, "factory_radio_length", oriLength);

		byte radioSwitch = 0;
		if (1 <= oriLength) {
			radioSwitch = buffer[cusour + 1];
		}
		LOG.print("initFactorySetting,rdsSwitch = " + radioSwitch);
		FactoryTableKey.writeDataToTable(contentResolver, "factory_radio_rds_switch", radioSwitch);

		// Bytes consumed are the length plus the length byte itself, with zero or negative lengths
		// counted as 1. So length 0 returns 2, and length 3 returns 4.
		return (oriLength <= 0 ? (byte) 1 : oriLength)
				+ 1;
	}

	@Override
	public boolean setConfig(Map<String, String> newValue, Context context) {
		boolean res = false;
		try {
			// A missing or non-numeric value makes parseInt throw, which is caught, and the method
			// returns false without writing.
			int rdsSwitch = Integer.parseInt(newValue.get(ATTR_RADIO_RDS_SWITCH));
			RadioSettingUtil.setRdsSwitch(context, rdsSwitch);
			LOG.print("set rds switch = " + rdsSwitch);
			res = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	@Override
	public void loadCurrentConfig(Map<String, String> values, Context context) {
		values.put(ATTR_RADIO_RDS_SWITCH, String.valueOf(RadioSettingUtil.getRdsSwitch(context)));
	}

	@Override
	public void resetIfNeed(Context context) {

	}

	@Override
	public int saveFactorySetting(ContentResolver contentResolver, byte[] mFactorySetBuffer, int mFactorycursor) {
		// Always writes length 1 followed by the switch cast to a byte, so initFactorySetting
		// reads it back with the same cursor step of 2.
		mFactorySetBuffer[mFactorycursor] = (byte) 1;
		mFactorySetBuffer[mFactorycursor + 1] = (byte) FactoryTableKey.getIntValue(contentResolver,
				"factory_radio_rds_switch");
		return 2;
	}

}
