/*
 * Reads and writes the touch screen size through a sysfs file and exposes it as one map entry for
 * export and import. getTSConfiguration maps the file's first byte to 1, 2 or 3, and
 * setTSConfiguration writes "6in", "7in" or "8in" for states 1 to 3. The outcome of each write is
 * kept in lastWriteOk, which setConfig reads right after calling setTSConfiguration to decide its
 * result.
 */
package com.fentavan.factory;

import android.content.Context;

import com.android.utils.log.JLog;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * 设置触摸屏尺寸工具类
 */
public class TSConfigurationSettingUtil implements IExAndImport {

	private static final JLog LOG = new JLog("TSConfigurationSettingUtil", true, 3);

	private static TSConfigurationSettingUtil instance;

	/**最近一次写入CTS文件是否成功*/
	private static boolean lastWriteOk;
	
	/**尺寸的配置内容*/
	public static final int CONFIG_6IN = 0x01;
	public static final int CONFIG_7IN = 0x02;
	public static final int CONFIG_8IN = 0x03;
	
	/**
	 * Text written to the CTS file for each size; getTSConfiguration looks only at the first
	 * character.
	 */
	private static final byte[] CONFIG_6IN_FILE = (new String("6in")).getBytes();
	private static final byte[] CONFIG_7IN_FILE = (new String("7in")).getBytes();
	private static final byte[] CONFIG_8IN_FILE = (new String("8in")).getBytes();

	/**设定触摸屏CTS文件路径*/
	private final static String CTS_FILE = "/sys/bus/i2c/devices/0-0055/cts";
	/**检测｛6英寸｝值*/
	private static final int LABEL_6IN_ASC = 0x36;
	/**检测｛7英寸｝值*/
	private static final int LABEL_7IN_ASC = 0x37;

	private final static String ATTR_NAME_TS = "ts_config";
	private final static String TAG_TS_SETTING = "ts_setting";

	public static TSConfigurationSettingUtil getInstance() {
		if (instance == null)
			instance = new TSConfigurationSettingUtil();
		return instance;
	}

	private TSConfigurationSettingUtil() {
	}


	/***
	 * 获取触摸屏配置状态，1：6寸模式；2：7寸模式；3：8寸模式（默认）
	 * @return
	 */
	public static final int getTSConfiguration() {
		FileInputStream fs_handler = null;
		// The default of 3 also covers a failed open or read.
		int stateValue = 3;
		try {
			fs_handler = new FileInputStream(CTS_FILE);
			stateValue = fs_handler.read();
		} catch (Exception e) {
			e.printStackTrace();
			stateValue = 3;
		} finally {
			try {
				if (fs_handler != null) {
					fs_handler.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The first byte is matched as ASCII: '6' (0x36) gives 1, '7' (0x37) gives 2, and anything
		// else gives 3. That includes -1 at end of file and the '8' of "8in".
		switch (stateValue) {
		case LABEL_6IN_ASC:
			stateValue = 1;
			break;
		case LABEL_7IN_ASC:
			stateValue = 2;
			break;
		default:
			stateValue = 3;
			break;
		}
		LOG.print("get TS configuration : " + stateValue);
		return stateValue;
	}

	/***
	 * 设置触摸屏配置状态
	 * @param state
	 */
	public static final void setTSConfiguration(int state) {
		FileOutputStream oStream = null;
		byte[] byte_s = null;
		// Any other state leaves byte_s null, so the write throws, the exception is caught, and
		// lastWriteOk stays false.
		switch(state){
			case CONFIG_6IN:
				byte_s = CONFIG_6IN_FILE;
				break;
			case CONFIG_7IN:
				byte_s = CONFIG_7IN_FILE;
				break;
			case CONFIG_8IN:
				byte_s = CONFIG_8IN_FILE;
				break;
		}
		// Cleared before the attempt so that a failure anywhere below leaves it false. It is set
		// true only after the write and flush succeed, and it is reset if closing fails.
		lastWriteOk = false;
		try {
			oStream = new FileOutputStream(CTS_FILE);
			oStream.write(byte_s);
			LOG.print("write TS config to " + CTS_FILE + " : " + state);
			oStream.flush();
			lastWriteOk = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// The stream needs to be closed for completing write on it
				if (oStream != null) {
					oStream.close();
				}
			} catch (IOException e) {
				lastWriteOk = false;
				e.printStackTrace();
			}
		}

	}

	@Override
	public String loadTagName() {
		return TAG_TS_SETTING;
	}

	@Override
	public void loadCurrentConfig(Map<String, String> values, Context context) {
		// Stored as the number from getTSConfiguration, for example "2" for a 7-inch setting,
		// which setConfig parses back.
		values.put(ATTR_NAME_TS, String.valueOf(getTSConfiguration()));
	}

	@Override
	public boolean setConfig(Map<String, String> newValue, Context context) {
		boolean res = false;
		try {
			// Missing or non-numeric text throws and returns false. setTSConfiguration catches its
			// own errors, so the result of the last write decides the return value.
			int mTSconfig = Integer.valueOf(newValue.get(ATTR_NAME_TS));
			TSConfigurationSettingUtil.setTSConfiguration(mTSconfig);
			LOG.print("mTSconfig = " + mTSconfig);
			res = lastWriteOk;
		} catch (Exception e) {
			e.printStackTrace();
			LOG.print("set TS from config failed");
		}
		return res;
	}
}
