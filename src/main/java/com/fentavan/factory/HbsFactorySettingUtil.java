/*
 * Stores a factory setting as one hex string in the factory table, with two hex characters per
 * byte, and exposes eight two-character switch fields that start right after the first 46
 * characters. loadCurrentConfig slices those fields from the stored string into a map. setConfig
 * joins them back in the same order and passes them to setHbsFactorySettting, which keeps the
 * stored prefix and replaces everything after it. getHbsFactorySettingData turns the whole stored
 * string into raw bytes, and getInstance hands out one shared instance.
 */
package com.fentavan.factory;

import android.content.ContentResolver;
import android.content.Context;

import com.android.utils.log.JLog;

import java.util.Map;

public class HbsFactorySettingUtil implements IExAndImport, IFactorySetting {

	private static final JLog LOG = new JLog("HbsFactorySettingUtil", true, 3);
	private static HbsFactorySettingUtil instance;

	private final static String TAG_HBS_FACTORY_SETTING = "hbs_factory_setting";

	private static final String SEPARATE = "\\|";

	/**
	 * Character offset where the editable fields begin: 23 bytes at two hex characters each gives
	 * 46, so setConfig never rewrites the first 23 bytes of the stored value.
	 */
	private static final int FACTORY_SETTING_START_POSITION = 23 * 2; // 两个字符，标识一个字节的信息

	private static final String ATTR_ANTENNA_POWER_SWITCH = "antenna_power_switch"; // 天线电源使能

	private static final String ATTR_HAND_BREAK_DETECT_SWITCH = "hand_break_detect_switch"; // 手刹detect引脚，

	private static final String ATTR_BACK_CAR_DETECT_SWITCH = "back_car_detect_switch";

	private static final String SMALL_LIGHT_DETECT_SWITCH = "small_light_detect_switch";

	private static final String BLUE_SELECT_SWITCH = "blue_select_switch"; // 蓝牙规格选择引脚，

	private static final String AMPLIFER_SELECT_SWITCH = "amplifer_select_switch"; // 功放控制器型号
																					// 选择引脚

	private static final String A_PORT_SETTING_SWITCH = "a_port_setting_switch"; // A-PORT引脚配置

	private static final String RADAR_SELECT_SWITCH = "radar_select_switch"; // 雷达型号选择引脚

	/**
	 * 把十六进制字符串解析为字节数组，每两个字符表示一个字节
	 * 
	 * @param context
	 * @return
	 */
	public static byte[] getHbsFactorySettingData(Context context) {
		// The result is a fixed 31 bytes, and positions past the end of the parsed string stay
		// zero.
		byte[] data = new byte[31];
		String factorySetting = getHbsFactorySettting(context);
		int cursor = 0;
		int key = 0;
		while (cursor < factorySetting.length()) {
			String str = factorySetting.substring(cursor, cursor + 2);
			// Each step reads the next two characters as one byte. For example, "1F" parses to 31,
			// and "FF" parses to 255, which the byte cast turns into -1.
			data[key++] = (byte) Integer.parseInt(str, 16);
			// The cursor advances by two so the pairs never overlap, which means the stored string
			// is expected to have an even length.
			cursor++;
			cursor++;
		}
		return data;
	}

	public final static String getHbsFactorySettting(Context context) {
		return FactoryTableKey.getStringValue(context.getContentResolver(), TAG_HBS_FACTORY_SETTING);
	}

	/**
	 * 保留原有设定的前FACTORY_SETTING_START_POSITION位，只替换后面这一部分
	 * 
	 * @param context
	 * @param factorySetting
	 */
	public final static void setHbsFactorySettting(Context context, String factorySetting) {
		String olderHbsFactorySetting = getHbsFactorySettting(context);
		LOG.print("factorysetting.1="+olderHbsFactorySetting+" factorySetting="+factorySetting);
		// Writes only when an old value of at least 46 characters exists; otherwise the call
		// returns without storing anything.
		if (olderHbsFactorySetting != null && olderHbsFactorySetting.length() >= FACTORY_SETTING_START_POSITION) {
			String setting = olderHbsFactorySetting.substring(0, FACTORY_SETTING_START_POSITION);
			LOG.print("factorysetting.2="+setting);
			// The new text follows the kept prefix directly, so a 16-character field string gives
			// a stored value of 62 characters, which is the length loadCurrentConfig requires.
			setting += factorySetting;
			LOG.print("factorysetting.3="+setting+" factorySetting");
			FactoryTableKey.writeDataToTable(context.getContentResolver(), TAG_HBS_FACTORY_SETTING, setting);
		}
	}

	private HbsFactorySettingUtil() {
	};

	/**
	 * Creates the shared instance on the first call and returns that same instance on every later
	 * call.
	 */
	public final static HbsFactorySettingUtil getInstance() {
		if (instance == null) {
			instance = new HbsFactorySettingUtil();
		}
		return instance;
	}

	@Override
	public String loadTagName() {
		return TAG_HBS_FACTORY_SETTING;
	}

	@Override
	public int initFactorySetting(Context context, byte[] buffer, int cusour) {
		ContentResolver contentResolver = context.getContentResolver();
		byte oriLength = buffer[cusour];
		FactoryTableKey.writeDataToTable(contentResolver, "factory_radio_length", oriLength);

		byte radioSwitch = 0;
				if (1 <= oriLength) {
					radioSwitch = buffer[cusour + 1];
				}
		LOG.print("initFactorySetting,rdsSwitch = " + radioSwitch);
		FactoryTableKey.writeDataToTable(contentResolver, "factory_radio_rds_switch", radioSwitch);

		return (oriLength <= 0 ? (byte) 1 : oriLength)
				+ 1;
	}

	@Override
	public boolean setConfig(Map<String, String> newValue, Context context) {
		boolean res = false;
		StringBuffer factorySetBuffer = new StringBuffer();

		// Appends the eight fields in the same order loadCurrentConfig reads them, each expected
		// as two hex characters, so field i lands at characters 46+2i to 47+2i of the stored
		// string.
		factorySetBuffer.append(newValue.get(ATTR_ANTENNA_POWER_SWITCH));
		factorySetBuffer.append(newValue.get(ATTR_HAND_BREAK_DETECT_SWITCH));
		factorySetBuffer.append(newValue.get(ATTR_BACK_CAR_DETECT_SWITCH));
		factorySetBuffer.append(newValue.get(SMALL_LIGHT_DETECT_SWITCH));
		factorySetBuffer.append(newValue.get(BLUE_SELECT_SWITCH));
		factorySetBuffer.append(newValue.get(AMPLIFER_SELECT_SWITCH));
		factorySetBuffer.append(newValue.get(A_PORT_SETTING_SWITCH));
		factorySetBuffer.append(newValue.get(RADAR_SELECT_SWITCH));		

		// Returns true unless storing throws; an exception is printed and reported as false.
		try {
			HbsFactorySettingUtil.setHbsFactorySettting(context, factorySetBuffer.toString());
			LOG.print("setHbsFactorySettting = " + factorySetBuffer.toString());
			res = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	@Override
	public void loadCurrentConfig(Map<String, String> values, Context context) {
		String factorySettingValue = getHbsFactorySettting(context);
		LOG.print("factorySettingValue="+getHbsFactorySettting(context)+" len="+factorySettingValue.length());
		// Requires the 46-character prefix plus eight fields of two characters each; a shorter
		// value leaves the map unchanged.
		if(factorySettingValue.length() < (FACTORY_SETTING_START_POSITION + 16)){
			return;
		}
		// Each field is two characters, counted upward from offset 46. For example, the antenna
		// switch is characters 46-47 and the radar switch is characters 60-61.
		values.put(ATTR_ANTENNA_POWER_SWITCH, factorySettingValue.substring(FACTORY_SETTING_START_POSITION, FACTORY_SETTING_START_POSITION + 2));
		values.put(ATTR_HAND_BREAK_DETECT_SWITCH, factorySettingValue.substring(FACTORY_SETTING_START_POSITION + 2, FACTORY_SETTING_START_POSITION + 4));
		values.put(ATTR_BACK_CAR_DETECT_SWITCH, factorySettingValue.substring(FACTORY_SETTING_START_POSITION + 4, FACTORY_SETTING_START_POSITION + 6));
		values.put(SMALL_LIGHT_DETECT_SWITCH, factorySettingValue.substring(FACTORY_SETTING_START_POSITION + 6, FACTORY_SETTING_START_POSITION + 8));
		values.put(BLUE_SELECT_SWITCH, factorySettingValue.substring(FACTORY_SETTING_START_POSITION + 8, FACTORY_SETTING_START_POSITION + 10));
		values.put(AMPLIFER_SELECT_SWITCH, factorySettingValue.substring(FACTORY_SETTING_START_POSITION + 10, FACTORY_SETTING_START_POSITION + 12));
		values.put(A_PORT_SETTING_SWITCH, factorySettingValue.substring(FACTORY_SETTING_START_POSITION + 12, FACTORY_SETTING_START_POSITION + 14));
		values.put(RADAR_SELECT_SWITCH, factorySettingValue.substring(FACTORY_SETTING_START_POSITION + 14, FACTORY_SETTING_START_POSITION + 16));			
	}

	@Override
	public void resetIfNeed(Context context) {

	}

	@Override
	public int saveFactorySetting(ContentResolver contentResolver, byte[] mFactorySetBuffer, int mFactorycursor) {
		mFactorySetBuffer[mFactorycursor] = (byte) 1;
		mFactorySetBuffer[mFactorycursor + 1] = (byte) FactoryTableKey.getIntValue(contentResolver,
				"factory_radio_rds_switch");
		return 2;
	}
	
	private String getTwoLenStr(String str){
		int length = str.length();
		if(1 == length){
			return "0" + str;
		}else{
			return "";
		}
	}

}
