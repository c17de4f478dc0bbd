/*
 * Static helpers that read factory settings from FactoryConfig.ini property files and the factory
 * table, and build protocol frames for the MCU. The static block fills a fixed list of per-area
 * setting objects once. initFactorySetting, resetIfNeed and saveDate2Mcu walk that list in
 * insertion order. The first and the last of these pass a running byte offset, so each object
 * claims its own slice of one shared buffer. Finished frames either go to an IKernelFeature
 * service or are broadcast as an Intent extra named "protocal" after KernelProtocal writes the
 * checksum and end of data.
 */
package com.fentavan.factory;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Hardware;
import android.os.RemoteException;

import com.android.utils.log.JLog;
import com.android.utils.utils.PlatformUtils;
import com.android.utils.utils.ReflectUtil;
import com.fentavan.factory.can.MCUCanFactoryUtil;
import com.fentavan.factory.config.AbsConfigSetting;
import com.fentavan.factory.config.FactoryConfigSetting;
import com.fentavan.kernel.aidl.IKernelFeature;
import com.fentavan.kernel.source.protocal.InitProtocalUtil;
import com.fentavan.kernel.utils.KernelProtocal;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class FactorySettingUtil {
	private static final JLog LOG = new JLog("FactorySettingUtil", true, 3);

	public static final boolean DEBUG = true;

	/**
	 * Size of the buffer that saveDate2Mcu fills; FeatureSettingUtil, first in the list, claims 3
	 * of these 16 bytes.
	 */
	private static final int DATA_LEN = 16;

	private static final List<IFactorySetting> mSettingList = new ArrayList<IFactorySetting>();

	private static final String ACTION_CLEAN_LAUNCHER_DATA = "com.fentavan.android.ACTION_CLEAN_DATA";
	
	public static final String ACTION_INIT_FACTORY_SETTING_SUCCESS = "com.fentavan.ACTION_INIT_FACTORY_SETTING_SUCCESS";

	static {
		// The order of these adds sets each setting's byte offset in the shared buffer, so
		// reordering them changes the layout that reaches the MCU.
		mSettingList.add(FeatureSettingUtil.getInstance());
		mSettingList.add(ButtonSettingUtil.getInstance());
		mSettingList.add(MCUCanFactoryUtil.getInstance());
		mSettingList.add(BackcarSettingUtil.getInstance());
		mSettingList.add(RadioSettingUtil.getInstance());
		mSettingList.add(SteerwheelSettingUtil.getInstance());
	}

	private static void emuSendDataToMcu(Context context, byte[] protocal) {
		Intent send = new Intent("");
		// The checksum and end of data are written into the frame before it goes on the Intent, so
		// the broadcast carries the finished frame.
		KernelProtocal.calCheckSumAndWriteEndOfData(protocal);
		send.putExtra("protocal", protocal);
		context.sendBroadcast(send);
		LOG.print(protocal);
	}

	public static final void emuSendE2PRoomDataToMcu(Context context) {
		int value = getDefaultFun(context);
		LOG.print("getDefaultFun=" + value);
		byte[] data = new byte[0];
		byte[] packData = InitProtocalUtil.generateEepromInfo(data);
		emuSendDataToMcu(context, packData);
		// The default mask from getDefaultFun is stored as factory_feature only after the frame
		// has been broadcast.
		FactoryTableKey.writeDataToTable(context.getContentResolver(), "factory_feature", value);
	}

	/**
	 * Starts from a built-in mask that depends on the sub-platform: 53272 on sub-platform 6,
	 * otherwise 53256, which is 53272 without bit 0x10. default_fun in FactoryConfig.ini can then
	 * override it. The CONFIG_DIR copy is used unless it is missing or empty, in which case the
	 * /system/config copy is tried. Any read or parse failure keeps the built-in value.
	 */
	public static final int getDefaultFun(Context context) {
		int func = 0;
		if (PlatformUtils.getSubPlatform() == 6) {
			func = 53272;
		}else {
			func = 53256;
		}
		Properties p = new Properties();
		try {
			File file=new File(AbsConfigSetting.CONFIG_DIR + "/app/FactoryConfig.ini");
			if (!file.exists() ||  file.length() == 0) {
				LOG.print("FactoryConfig.ini is error so read /system/config/app/FactoryConfig.ini");
				file = new File("/system/config/app/FactoryConfig.ini");
			}
			if (file.exists()) {
				FileInputStream in = new FileInputStream(file);
				p.load(in);
				if (p.containsKey("default_fun")) {
					// The "0" fallback of getProperty is never reached because containsKey was
					// checked first; a non-numeric value throws and leaves func at the built-in
					// default.
					func = Integer.valueOf(p.getProperty("default_fun", "0").trim());
					LOG.print("default_fun=" + func);
				} else {
					LOG.print("no find default_fun");
				}
				in.close();
			} else {
				LOG.print("no find FactoryConfig.ini");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return func;
	}

	/**
	 * Like the other config getters, this opens a FactoryConfigSetting, reads one key with the
	 * fallback passed here and releases the setting before returning.
	 */
	public static final int getDoubleMic(Context context) {
		FactoryConfigSetting setting = new FactoryConfigSetting();
		int micFlag = setting.getPropertiesInteger("key_double_mic", 0);
		setting.release();
		LOG.print("getDoubleMic=" + micFlag);
		return micFlag;
	}

	public static final int getMicGain(Context context) {
		FactoryConfigSetting setting = new FactoryConfigSetting();
		int curGain = setting.getPropertiesInteger("key_mic_gain", 4);
		setting.release();
		LOG.print("getMicGain=" + curGain);
		return curGain;
	}

	/**
	 * Each setting gets the running offset and returns how many bytes it claims, and the sum
	 * becomes the next start. For example, FeatureSettingUtil gets start 0 and returns 3, so
	 * ButtonSettingUtil starts at 3.
	 */
	static final void initFactorySetting(Context context, byte[] data) {
		int index = 0;
		for (IFactorySetting setting : mSettingList) {
			index += setting.initFactorySetting(context, data, index);
		}
	}

	/**
	 * True only when the first line of the config file parses as an integer above zero. A missing
	 * file, an empty file or a non-numeric line gives false, because the exception is caught
	 * before result is set.
	 */
	public static boolean isHaveGsensor() {
		File config = new File("");
		boolean result = false;
		if (config.exists()) {
			try {
				FileInputStream instream = new FileInputStream(config);
				InputStreamReader inputreader = new InputStreamReader(instream, "utf-8");
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line = buffreader.readLine();
				if (line != null && Integer.valueOf(line) > 0) {
					result = true;
				}
				inputreader.close();
				buffreader.close();
				instream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		LOG.print("isHaveGsensor=" + result);
		return result;
	}
	
	// Reads key_xx_radar from the backup config, or the app config if the backup is missing; -1 if the sdcard dir is unavailable
	public static final int isHaveXXRadar(Context context) {
		File file = new File(AbsConfigSetting.SDCARD_DIR);
		int state = -1;
		if (file.exists()) {
			File[] files = file.listFiles();
			if (files != null) {
				String backupFile = AbsConfigSetting.SDCARD_DIR + "/backups/FactoryConfig.ini";
				File defFile = new File(backupFile);
				String conFile;
				// An empty backup counts as missing, so the app config is read instead.
				if (defFile.exists() && defFile.length() != 0) {
					conFile = backupFile;

				} else {
					conFile = AbsConfigSetting.CONFIG_DIR + "/app/FactoryConfig.ini";
				}
				
				try {
					Properties config = new Properties();
					FileInputStream inputStream = new FileInputStream(conFile);
					config.load(inputStream);
					// Once a file has been read, a missing key gives 0, so -1 also means the
					// chosen file could not be opened or its value could not be parsed.
					if(config.containsKey("key_xx_radar")) {
						state = Integer.valueOf(config.getProperty("key_xx_radar", "0").trim());
					}else {
						state = 0;
					}
					
					inputStream.close();
				} catch (Exception e) {
				}
			}
		}
		
		
		LOG.print("isHaveXXRadar="+state);
		return state;
	}

	public static final int isThreeLampSettingSwitchOpen(Context context) {
		FactoryConfigSetting setting = new FactoryConfigSetting();
		return setting.isThreeLampSettingOpen();
	}

	public static final int isVoiceAnalyzeActivate(Context context) {
		FactoryConfigSetting setting = new FactoryConfigSetting();
		int active = setting.isVoiceAnalyzeActivate();
		setting.release();
		return active;
	}

	public static final int isVoiceAnalyzeOpen(Context context) {
		FactoryConfigSetting setting = new FactoryConfigSetting();
		int open = setting.isVoiceAnalyzeOpen();
		setting.release();
		return open;
	}

	public static final void requestRefreshLauncher(Context context) {
		context.sendBroadcast(new Intent(ACTION_CLEAN_LAUNCHER_DATA));
	}

	/**
	 * Every registered setting decides for itself whether to restore defaults; FeatureSettingUtil,
	 * for one, resends EEPROM data when factory_feature is unset.
	 */
	static final void resetIfNeed(Context context) {
		for (IFactorySetting setting : mSettingList) {
			setting.resetIfNeed(context);
		}
	}

	/**
	 * Serializes every registered setting into one 16-byte buffer in list order, wraps it with
	 * generateEepromInfo and sends it through the kernel service. A RemoteException is only
	 * printed, so the caller never learns that the request failed.
	 */
	private static final void saveDate2Mcu(Context context, IKernelFeature service) {
		ContentResolver resolver = context.getContentResolver();
		byte data[] = new byte[DATA_LEN];
		int index = 0;
		for (IFactorySetting setting : mSettingList) {
			index += setting.saveFactorySetting(resolver, data, index);
		}
		try {
			byte[] out = InitProtocalUtil.generateEepromInfo(data);
			service.request(out);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static final void saveFactorySetting(Context context, IKernelFeature service) {
		// Does nothing at all when no service is given.
		if (service != null) {
			saveDate2Mcu(context, service);
		}
	}

	public static final void sendFactoryResetEx(Context context, int resetInfo) {
		emuSendDataToMcu(context, new byte[0]);
	}

	public static final void sendFixedGain(Context context, int channelIndex, int align) {
		byte data[] = KernelProtocal.generateNullProtocal(0x5, KernelProtocal.TYPE_AUDIO, (byte) 6);
		byte dataoffset = KernelProtocal.getProtocalDataStartOffset(data);
		// align goes into the first data byte and channelIndex into the second; each is cut to its
		// low 8 bits.
		data[dataoffset] = (byte) align;
		data[dataoffset+1] = (byte) channelIndex;
		KernelProtocal.calCheckSumAndWriteEndOfData(data);
		Intent send = new Intent("");
		send.putExtra("protocal", data);
		context.sendBroadcast(send);
	}

	public static final void sendMaxVolGain(Context context, int volGain) {
		byte data[] = KernelProtocal.generateNullProtocal(0x04, KernelProtocal.TYPE_FACTORY, (byte) 16);
		byte dataoffset = KernelProtocal.getProtocalDataStartOffset(data);
		// Negative gains are sent as magnitude plus 127: -1 becomes 128 and -3 becomes 130 (0x82).
		// Values 0 to 127 pass through unchanged, so bytes from 128 up stand for negative gains.
		if (volGain < 0) {
			data[dataoffset] = (byte) (Math.abs(volGain) + 127);
		} else {
			data[dataoffset] = (byte) volGain;
		}
		KernelProtocal.calCheckSumAndWriteEndOfData(data);
		Intent send = new Intent("");
		send.putExtra("protocal", data);
		context.sendBroadcast(send);
	}

	public static void setMicGain(int value) {
		LOG.print("setMicGain " + value);
		try {
			// Hardware.setMicGain is called by reflection with one int argument. Any failure, such
			// as the method not existing, is swallowed, and only the returned object is logged.
			Object obj = ReflectUtil.invokeStatic(Hardware.class, "setMicGain", new Class<?>[] { int.class },
					new Object[] { value });
			LOG.print(obj + "");
		} catch (Exception e) {
		}
	}
	
	public static final int getUIStylePassword(Context context) {
		int getValue = 0;
		try {
			// If reading ui_style_password throws, the method logs the error and returns 0.
			getValue = FactoryTableKey.getIntValue(context.getContentResolver(), "ui_style_password");
			LOG.print("value = " + getValue);
		} catch (Exception e) {
			e.printStackTrace();
			LOG.print("getUIStylePassword(), e = " + e.toString(), 5);
		}
			
		return getValue;
	}
	
	public static final void setUIStylePassword(Context context, int tempPassword) {
		try {
			// A write failure is logged at a higher level and not rethrown, so callers cannot tell
			// that it failed.
			FactoryTableKey.writeDataToTable(context.getContentResolver(), "ui_style_password", tempPassword);
		} catch (Exception e) {
			LOG.print("setUIStylePassword(), e = " + e.toString(), 5);
			e.printStackTrace();
		}
		
	}
	
	public static final int getUartFunMode(Context context) {
		FactoryConfigSetting setting = new FactoryConfigSetting();
		int mode = setting.getPropertiesInteger("uart_fun_mode", 0);
		setting.release();
		return mode;
	}

	public static final int getQRCodeActivate(Context context) {
			FactoryConfigSetting setting = new FactoryConfigSetting();
			int active = setting.getPropertiesInteger("qr_code_activate", 0);
			setting.release();
			return active;
		}
	

		// Reads the RDS default from FactoryConfig.ini
		public static final int getRDSDefault(Context context){
			int value = 0;
			Properties p = new Properties();
			try {
				// Unlike getDefaultFun, there is no fallback to the /system copy, so a missing
				// file leaves 0.
				FileInputStream in = new FileInputStream(AbsConfigSetting.CONFIG_DIR + "/app/FactoryConfig.ini");
				p.load(in);
				if (p.containsKey("")) {
					value = Integer.valueOf(p.getProperty("", "0").trim());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			LOG.print(value + "");
			return value;
		}

}
