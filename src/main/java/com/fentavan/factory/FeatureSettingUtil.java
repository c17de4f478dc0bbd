/*
 * Keeps a feature bit mask in the factory table under factory_feature and answers whether a
 * feature, named by bit or by package, is enabled. Packages map to bits through mPackageMap, which
 * comes from need_hide_packname.ini when that file loads and from a built-in table otherwise. As
 * an IFactorySetting it writes a 0x02 tag byte followed by the mask into the shared MCU buffer,
 * three bytes in all. As an IExAndImport it exports and imports the mask as one decimal string
 * attribute.
 */
package com.fentavan.factory;

import android.content.ContentResolver;
import android.content.Context;
import android.text.TextUtils;

import com.android.utils.log.JLog;
import com.android.utils.utils.PlatformUtils;
import com.fentavan.factory.config.AbsConfigSetting;
import com.fentavan.factory.config.FactoryConfigSetting;
import com.fentavan.factory.config.UpdateConfigSetting;
import com.fentavan.factory.service.FactorySettingManager;
import com.fentavan.kernel.source.SettingTableKey;
import com.fentavan.kernel.utils.KernelProtocal;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class FeatureSettingUtil implements IExAndImport, IFactorySetting {
	private final static JLog LOG = new JLog("FeatureSettingUtil", true, 3);
	
	/**
	 * Single-bit flags that combine into the factory_feature mask; they are not listed in numeric
	 * order, for example FEATURE_IPOD 0x100 comes after FEATURE_CVBS_DVR 0x200.
	 */
	public final static int FEATURE_DVD_USB = 0x00000001;
	
	public final static int FEATURE_DVD_SD 	= 0x00000002;
	
	public final static int FEATURE_DVD 	= 0x00000004;
	
	public final static int FEATURE_MHL 	= 0x00000008;
	
	public final static int FEATURE_360 	= 0x00000010;
	
	public final static int FEATURE_TPMS	= 0x00000020;
	
	public final static int FEATURE_TV2 	= 0x00000040;
	
	public final static int FEATURE_ADAS 	= 0x00000080;
	
	public final static int FEATURE_CVBS_DVR= 0x00000200;
	
	public final static int FEATURE_IPOD 	= 0x00000100;
	
	public final static int FEATURE_AUX		= 0x00001000;
	
	public final static int FEATURE_DVR		= 0x00008000;
	
	public final static int FEATURE_FRONT_VIEW 	= 0x00010000;
	
	public final static int FEATURE_CARLIFE     = 0x00000800;
	
	public final static int FEATURE_TV 		= 0x00002000;
	
	public final static int FEATURE_MONO_360 = 0x00020000;
	
	public final static int FEATURE_FAN		= 0x00200000;
	
	public final static int FEATURE_REAR_AUX			= 0x00004000;
	
	public final static int FEATURE_NEW_USB_DVR = 0x00000400;

	public final static int FEATURE_CARPLAY		= 0x00040000;
	
	public final static int FEATURE_BT			= 0x00100000;
	
	public final static int FEATURE_HD2CAMERA			= 0x00080000;
	
	/**
	 * All 31 non-sign bits are set, so every flag above tests as on against this value.
	 */
	static final int DEFAULT_FEATURE = 0x7fffffff;
	
	/**
	 * Maps a package name to a feature bit. A package not in the map gets bit 0, and
	 * isFeatureOn(context, 0) is always true, since (x & 0) == 0.
	 */
	private static Map<String, Integer> mPackageMap = new HashMap<String, Integer>();
	
	public static final String KEY_GOOGLE_DISABLE = "key_google_disable";
	
	public static final String PACKAGE_HD2CAMERA = "";
	
	static {
		// The built-in entries are used only when the ini file is missing or fails to load. If it
		// fails partway, the keys parsed before the failure stay in the map alongside these
		// defaults.
		if (!loadPackNameConfig()) {
			mPackageMap.put(PACKAGE_HD2CAMERA, FEATURE_AUX);
			mPackageMap.put("", FEATURE_DVD);
			mPackageMap.put("", FEATURE_DVD_SD);
			mPackageMap.put("", FEATURE_DVD_USB);
			mPackageMap.put("", FEATURE_DVR);
			mPackageMap.put("", FEATURE_IPOD);
			mPackageMap.put("com.ns.carphone", FEATURE_MHL);
			mPackageMap.put("", FEATURE_TV);
			mPackageMap.put("com.fentavan.auxin.rear", FEATURE_REAR_AUX);
			mPackageMap.put("", FEATURE_TPMS);
			mPackageMap.put("", FEATURE_TV2);
		}
	}
	
	private final static String TAG_FEATURE_SETTING = "feature_setting";
	
	private static final String ATTR_NAME_FEATURE = "feature_config";
	
	private static final String KEY_EXCUTE_RECOVERY = "key_excute_recovery"; 
	
	private static FeatureSettingUtil instance;
	
	public static final FeatureSettingUtil getInstance() {
		if (instance == null) {
			instance = new FeatureSettingUtil();
		}
		return instance;
	}
	
	/**
	 * Every bit of feature must be set. For example, with a mask of 0x30, feature 0x10 gives true
	 * but 0x50 gives false.
	 */
	public static final boolean isFeatureOn(Context context, int feature) {
		int features = FactoryTableKey.getIntValue(context.getContentResolver(), "factory_feature");
		LOG.print("isFeatureOn = " + feature + " " + ((features & feature) == feature));
		return (features & feature) == feature;
	}
	
	public static final boolean isFeatureOn(Context context, String packageName) {
		if(packageName.equals("")){
			// This branch answers from camera settings instead of the mask: true only when the
			// backcar video type is 4 and camera_rightview is empty or holds any value other than
			// "6".
			int type = BackcarSettingUtil.getBackcarVideoType(context);
			if(type == 4){
				String res = SettingTableKey.getStringValue(context.getContentResolver(), "camera_rightview");
				if(TextUtils.isEmpty(res)){
					return true;
				}
				LOG.print("camera_rightview=" + res);
				if(res.equals("6")){
					return false;
				}else{
					return true;
				}
			}
			LOG.print("getBackcarVideoType!=4");
			return false;
		}
		int feature = 0;
		if(mPackageMap.containsKey(packageName)){
			feature = mPackageMap.get(packageName);
		}
		boolean isOn = isFeatureOn(context, feature);
		LOG.print("pkgname = " + packageName + ",isFeatureOn = " + isOn);
		return isOn;
	}
	
	// 是不是高清右视
	public static boolean isHDRightView(Context context){
		String res = SettingTableKey.getStringValue(context.getContentResolver(), "camera_rightview");
		if(!TextUtils.isEmpty(res)){
			if(res.equals("5") || res.equals("6")){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Reads the mask from factory config and falls back to getDefaultFun when the read gives -1;
	 * either way the result is stored as factory_feature. On platform 3 it also pushes the DVD and
	 * 360-view flags and the camera config into FactorySettingManager, and DVD is enabled only
	 * when the camera config is 1 and FEATURE_DVD is set.
	 */
	public static void loadCurSetting(Context context) {
		FactoryConfigSetting setting = new FactoryConfigSetting();
		int value = setting.getPropertiesInteger("");
		if(value == -1){
			value = FactorySettingUtil.getDefaultFun(context);
		}
		
		if(PlatformUtils.getPlatform() == 3){
			UpdateConfigSetting updateConfigSetting = new UpdateConfigSetting();
			if (updateConfigSetting.getCameraConfig() == 1) {
				FactorySettingManager.setdvdconfigenable((value&FEATURE_DVD) > 0);
			}else {
				FactorySettingManager.setdvdconfigenable(false);
			}
			// The 360 bit becomes 1 or 0: 53272 includes bit 0x10 and gives 1, while 53256 gives
			// 0.
			FactorySettingManager.set360ViewFunc((value&FEATURE_360)==FEATURE_360?1:0);
			FactorySettingManager.set6502configenable(updateConfigSetting.getCameraConfig());
			updateConfigSetting.release();
		}
		LOG.print(value+"");
		LOG.print(Integer.toBinaryString(value)+"");
		FactoryTableKey.writeDataToTable(context.getContentResolver(), "factory_feature", value);
	}
	
	/**
	 * A read-modify-write of the mask: turning on ORs the bits in and turning off clears only
	 * those bits, so the other flags keep their state.
	 */
	public static final void setFeature(Context context, int feature, boolean isOn) {
		LOG.print("setFeature " + feature + " " + isOn);
		ContentResolver resolver = context.getContentResolver();
		int value = FactoryTableKey.getIntValue(resolver, "factory_feature");
		if (isOn) {
			value |= feature;
		} else {
			value &= ~feature;
		}
		FactoryTableKey.writeDataToTable(resolver, "factory_feature", value);
		SettingTableKey.writeDataToTable(resolver, KEY_EXCUTE_RECOVERY, 0);
	}

	/**
	 * Each key is a package name and each value a decimal feature bit, trimmed before parsing. The
	 * method returns true only when the file exists and every entry parses; a bad value aborts the
	 * load with false.
	 */
	public static boolean loadPackNameConfig() {
		String path = AbsConfigSetting.CONFIG_DIR + "/app/need_hide_packname.ini";
		File file =  new File(path);
		LOG.print("loadPackNameConfig=" + file.exists());
		if (file.exists()) {
			Properties properties = new Properties();
			try {
				properties.load(new FileInputStream(path));
				// Properties keys are typed as Object, so the key set is cast through a raw Set to
				// iterate it as Strings.
				Set<String> set =  (Set<String>) (Set) properties.keySet();
				for(String key : set){
					if(key != null){
						String value = properties.getProperty(key);
						if(value != null){
							LOG.print("key=" + key + "  |  value=" + value);
							mPackageMap.put(key, Integer.valueOf(value.trim()));
						}
					}
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			LOG.print("need_hide_packname.ini not exist!");
		}
		return false;
	}
	

	@Override
	public String loadTagName() {
		return TAG_FEATURE_SETTING;
	}

	@Override
	public void loadCurrentConfig(Map<String, String> translate, Context context) {
		translate.put(ATTR_NAME_FEATURE, 
				String.valueOf(FactoryTableKey.getIntValue(context.getContentResolver(), 
						"factory_feature")));
	}

	@Override
	public boolean setConfig(Map<String, String> configData, Context context) {
		boolean result = true;
		try {
			// A missing or non-numeric feature_config makes Integer.valueOf throw, so the table is
			// left unchanged and false is returned.
			int feature = Integer.valueOf(configData.get(ATTR_NAME_FEATURE));
			FactoryTableKey.writeDataToTable(context.getContentResolver(), "factory_feature", feature);
			LOG.print("mFeatureSwitch = " + feature);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
			LOG.print("set Feature from config failed");
		}
		return result;
	}

	@Override
	public int initFactorySetting(Context context, byte[] data, int start) {
		FactoryTableKey.writeDataToTable(context.getContentResolver(), "factory_feature_length", 2);
		return 3;
	}

	@Override
	public int saveFactorySetting(ContentResolver resolver, byte[] data, int start) {
		int features = FactoryTableKey.getIntValue(resolver, "factory_feature");
		KernelProtocal.int2byte(0x02, data, start, 1);
		KernelProtocal.int2byte(features, data, start + 1, 2);
		return 3;
	}

	@Override
	public void resetIfNeed(Context context) {
		// Passing -1 as the default tells an unset factory_feature apart from a mask of 0; only
		// the unset case resends the EEPROM data.
		int features = SettingTableKey.getIntValue(context.getContentResolver(), "factory_feature", -1);
		if (features == -1) {
			FactorySettingUtil.emuSendE2PRoomDataToMcu(context);
		}
	}
}
