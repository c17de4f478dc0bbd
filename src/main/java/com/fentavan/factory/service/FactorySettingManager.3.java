package com.fentavan.factory.service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Hardware;
import android.os.RemoteException;
import android.os.SystemProperties;
import com.android.utils.log.JLog;
import com.android.utils.utils.PlatformUtils;
import com.android.utils.utils.ReflectUtil;
import com.fentavan.app.NwdDeviceConfig;
import com.fentavan.factory.IExAndImport;
import com.fentavan.factory.IFactorySetting;
import com.fentavan.factory.config.FactoryConfigSetting;
import com.fentavan.kernel.aidl.IKernelFeature;
import com.fentavan.kernel.source.SettingTableKey;
import com.fentavan.kernel.utils.KernelUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import org.json.JSONObject;

/**
 * Binder-side handler for factory settings. The static fields cache the last value of each setting
 * for every instance, and QueryFactoryInfo reports them back as strings.
 */
public class FactorySettingManager extends FactoryFeature.Stub implements
		FactorySettingProtocalUtils.IFactorySettingCallback, IExAndImport, IFactorySetting,
		ActionProtocalUtil.IActionProtocalCallback {
	private static FactoryConfigSetting mFactoryConfigSetting;
	private static final JLog LOG = new JLog("FactorySettingManager", true, 3);

	private IKernelFeature mKernelFeature;
	private Context mContext;
	private static String mstrRemoteControlPath = "none";
	private static byte mRadioArea;
	private static String mChangeSDCard = "0";
	private static String mI2s = "0";
	private static String mCommModule = "none";
	public static int mAmpState = 1;
	private static String mLogoSetupSwitch = "0";
	/**
	 * -1 means the mic gain has not been set; QueryFactoryInfo reports it as "4".
	 */
	private static int mMicGain = -1;
	private static int mBtMicGain = 4;
	private static String mQRCodeActivate = "0";
	private static int mTpEsd;
	private static int mUartFunMode;
	private static int mLimitInstall;
	private PanelStudyManager mPanelStudyManager;
	private static String mDoubleMic = "0";
	private static String mSimSwitch = "SIM1";
	private static String mWLDvrPackName;
	private static int mXXRadar = -1;
	private static int mAvmEnable;
	private static boolean mLongScreenRotateEnable;
	private static boolean mBackcarDiEnable;
	private static String mBackcarAgcEnable = "0";
	private static int mLcdBitMode;
	private static int mSmoothLevel;
	public static int mCarAudioChannel;
	private static int mCarAss;
	private static String mTvOutStandard = "PAL";
	private static int mHDBackcarStandard;
	private static int mHDBackCarTpye;
	public static int mRadioAntennaState;
	private static String mBootMenu;
	private static int mAccelerateBackcar;
	private static int mCarAuxSwitch;
	private static int mSpeakerSwitch;
	private static int mLightSensitiveSwitch;
	private static int mCarDoorDisturb;
	private static int mShowBackCarBlackTime;
	private static int mIpsDelayTime;
	private static int mSleepPowerOff;
	private static int mAudioPhase;
	private static int mMcuFxpTolerance;
	private static int mLowVoltageTime;
	private static int mDelayInitLcd;
	private static int mTvAudioChannel;
	private static int mBackcarFullScreen;
	private static String mBackcarVideoMode;
	private static String mCarVideoMode;
	private static int mTvOutEnable;
	private static String mBtDefaultName;

	/**
	 * Best-effort call: any reflection failure is swallowed, so the caller gets no error and only
	 * the missing "ret=" log line shows it.
	 */
	public static void setRadioSensitivityArm(int value) {
		LOG.print("setRadioSensitivityArm "+value);
		Object obj;
		try {
			obj = ReflectUtil.invokeStatic(Hardware.class,
					"setRadioSensitivityArm",
					new Class[] { int.class }, new Object[] { value });
			LOG.print("ret=" + obj);
		} catch (Exception e) {
		}
	}

	/**
	 * Works out the panel rotation in degrees, stores it, and sends the property broadcast only if
	 * it differs from the current persisted value.
	 */
	public static void setScreenOrientation(Context context, String mode, boolean bLogo) {
		// mode "1" turns the screen by 180 degrees from the default orientation
		String ori = "90";
		String bootOri = SystemProperties.get("persist.panel.orientation", "90");
		int iDefaultOri = -1;
		// A non-negative boot default takes precedence over persist.panel.orientation; -1 means it
		// is not set.
		iDefaultOri = SystemProperties.getInt("ro.boot.nwd.orientation", -1);
		LOG.print("ro.boot.nwd.orientation="+iDefaultOri);
		LOG.print("persist.panel.orientation="+bootOri);
		if (iDefaultOri >= 0) {
			if (mode.equals("1")) {
				// Flips by 180 within 0..359. For example, 90 becomes 270 and 270 becomes 90.
				if (iDefaultOri < 180)
					iDefaultOri = iDefaultOri + 180;
				else
					iDefaultOri = iDefaultOri - 180;
			}
			ori = String.valueOf(iDefaultOri);
		} else {
			if (mode.equals("1")) {
				// Without a boot default, only landscape versus portrait is taken from the
				// persisted value. With mode "0" and a stored "180", the result is "0".
				if (bootOri.equals("0") || bootOri.equals("180")) {
					ori = "180";
				} else
					ori = "270";
			} else {
				if (bootOri.equals("0") || bootOri.equals("180")) {
					ori = "0";
				} else
					ori = "90";
			}
		}
		// Written before the orientation so the logo reset flag is already set when the change is
		// picked up.
		if (bLogo) {
			SettingTableKey.writeDataToTable(context.getContentResolver(),	"nwd_logo_reset", 1);
			LOG.print("set nwd_logo_reset 1");
		}
		// Always written, even when unchanged, so the table matches the computed value.
		SettingTableKey.writeDataToTable(context.getContentResolver(), "persist.panel.orientation", ori);
		if (!ori.equals(bootOri)) {
			LOG.print("set persist.panel.orientation "+ori);
			Intent intent = new Intent("com.fentavan.action.ACTION_SET_SYSTEM_PROP");
			intent.putExtra("extra_prop_name", "persist.panel.orientation");
			intent.putExtra("extra_prop_value", ori);
			context.sendBroadcast(intent);
			Intent intentUpdate = new Intent();
			intentUpdate.setComponent(new ComponentName("com.fentavan.factory.setting",
					"com.fentavan.factory.logo.RestoreLogoService"));
			// When bLogo is true, the logo reset flag above covers the logo, so the service is
			// told not to update it itself.
			intentUpdate.putExtra("extra_update_logo", !bLogo);
			intentUpdate.putExtra("extra_update_from", "com.fentavan.setting.service");
			context.startService(intentUpdate);
		}
		// Only the flipped orientation is kept in the app config; the default mode clears the
		// framework config.
		if (mode.equals("1")) {
			saveAppConfig("persist.panel.orientation", ori);
		} else {
			clearFwConfig();
		}
	}


	/**
	 * Any value other than "SIM2" selects SIM 1.
	 */
	public static void setSimSwitch(Context context, String sim) {
		LOG.print("setSimSwitch="+sim);
		// Platform 8 sets the data SIM directly; other platforms ask a receiver to apply it after
		// the 8000 delay.
		if (PlatformUtils.getPlatform() == 8) {
			if (sim.equals("SIM2")) {
				ReflectUtil.invokeStatic(NwdDeviceConfig.class, "setDefaultSimForData",
						new Class[] { Context.class, int.class }, new Object[] {context, 2});
			} else {
				ReflectUtil.invokeStatic(NwdDeviceConfig.class, "setDefaultSimForData",
						new Class[] { Context.class, int.class }, new Object[] {context, 1});
			}
		} else {
			Intent intent = new Intent("com.android.action.ACTION_NWD_SIM_SETTING");
			intent.putExtra("extra_sim_type", sim);
			intent.putExtra("extra_delay_time", 8000);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * Properties are set by a broadcast receiver rather than by this process.
	 */
	public static void setSystemProp(Context context, String key, String value) {
		Intent intent = new Intent("com.fentavan.action.ACTION_SET_SYSTEM_PROP");
		intent.putExtra("extra_prop_name", key);
		intent.putExtra("extra_prop_value", value);
		context.sendBroadcast(intent);
	}

	/**
	 * The JSON kernel interface is used when present; otherwise the older Hardware method is
	 * called. All errors are swallowed.
	 */
	public static void setTouchScreenEsd(int timeout) {
		LOG.print("setTouchScreenEsd "+timeout);
		Object obj;
		try {
			if (KernelUtils.isNwdJsonInterface()) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("MODULE", "tp");
				jsonObject.put("ACTION", "control");
				jsonObject.put("ESD", timeout);
				parseJson(jsonObject);
			} else {
				obj = ReflectUtil.invokeStatic(Hardware.class,
						"setTouchScreenEsd",
						new Class[] { int.class }, new Object[] { timeout });
				LOG.print("ret=" + obj);
			}
		} catch (Exception e) {
		}
	}

	private void setUsbMode(int port, int mode) {
		Intent intent = new Intent("com.fentavan.ACTION_SET_USB_MODE");
		intent.putExtra("extra_usb_mode", mode);
		intent.putExtra("extra_usb_index", port);
		mContext.sendBroadcast(intent);
	}

	public static void setavmconfigenable(int mode) {
		// Mode 2 is never sent to the hardware, and QueryFactoryInfo reports it as "0".
		if (mode != 2) {
			LOG.print("setavmconfigenable "+mode);
			Object obj;
			try {
				obj = ReflectUtil.invokeStatic(Hardware.class,
						"setavmconfigenable", new Class[]{int.class},
						new Object[]{mode});
				LOG.print("ret=" + obj);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The hardware method takes an int, so true maps to 1 and false to 0.
	 */
	public static void setdvdconfigenable(boolean enable) {
		LOG.print("setdvdconfigenable "+enable);
		Object obj;
		try {
			obj = ReflectUtil.invokeStatic(Hardware.class,
					"setdvdconfigenable", new Class[] { int.class },
					new Object[] { enable ? 1: 0 });
			LOG.print("ret=" + obj);
		} catch (Exception e) {
		}
	}

	public static void setgsensorenable(boolean enable) {
		Object obj;
		LOG.print("setgsensorenable "+enable);
		try {
			obj = ReflectUtil.invokeStatic(Hardware.class,
					"setgsensorenable", new Class[] { int.class },
					new Object[] { enable ? 1: 0 });
			LOG.print("ret=" + obj);
		} catch (Exception e) {
		}
	}

	/**
	 * Same dispatch as setTouchScreenEsd: JSON interface first, otherwise reflection, with
	 * failures ignored.
	 */
	public static void settfcardConfig(int exchange) {
		LOG.print("setTfcardExchange "+exchange);
		Object obj;
		try {
			if (KernelUtils.isNwdJsonInterface()) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("MODULE", "external_storage");
				jsonObject.put("ACTION", "control");
				jsonObject.put("TF_EXCHANGE", exchange);
				parseJson(jsonObject);
			} else {
				LOG.print("setTfcardExchange "+exchange);
				obj = ReflectUtil.invokeStatic(Hardware.class,
						"setTfcardExchange",
						new Class[]{int.class}, new Object[]{exchange});
				LOG.print("ret=" + obj);
			}
		} catch (Exception e) {
		}
	}

	private void writeUIStyleFile(File file, String newStr) {
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream("/mnt/sdcard/launcher_style");
			new PrintStream(fos).println(newStr);
		} catch (Exception e) {
		}
	}

	/**
	 * Unknown keys return null. A null key throws a NullPointerException from equals.
	 */
	@Override
	public String QueryFactoryInfo(String key) throws RemoteException {
		if (key.equals("REMOTE_CONTROL_PATH")) {
			return mstrRemoteControlPath;
		} else if (key.equals("RADIO_AREA")) {
			// The byte is formatted as a signed decimal, so a stored 0x80 is returned as "-128".
			return String.format("%s", mRadioArea);
		} else if (key.equals("CHANGE_OS_SDCARD")) {
			return mChangeSDCard;
		} else if (key.equals("SET_I2S_SWITCH")) {
			return mI2s;
		} else if (key.equals("assistline_adjust_open")) {
			return String.valueOf(mFactoryConfigSetting
					.isAssistLineAdjustOpen());
		} else if (key.equals("SET_VOICE_ACTIVATE_OPEN")) {
			return String.valueOf(mFactoryConfigSetting.isVoiceAnalyzeActivate());
		} else if (key.equals("SET_CARAUDIO_CHANNEL")) {
			return String.valueOf(mCarAudioChannel);
		} else if (key.equals("SET_CARAUX_SWITCH")) {
			return String.valueOf(mCarAuxSwitch);
		} else if (key.equals("SET_SPEAKER_SWITCH")) {
			return String.valueOf(mSpeakerSwitch);
		} else if (key.equals("SET_LOGO_SETUP_SWITCH")) {
			return mLogoSetupSwitch;
		} else if (key.equals("SET_LIGHTSENSITIVE_SETUP_SWITCH")) {
			return String.valueOf(mLightSensitiveSwitch);
		} else if (key.equals("PANEL_STUDY_KEY")) {
			// Only starts two asynchronous queries (0x18 then 0x17), then falls through to return
			// null. Results arrive through callbacks.
			LOG.print("query panel all state!");
			if (isArmStudyPanel(mContext)) {
				mPanelStudyManager.startQuery(0x18);
				mPanelStudyManager.startQuery(0x17);
			} else {
				FactorySettingProtocalUtils.startQuery(mKernelFeature, (byte) 0x18);
				FactorySettingProtocalUtils.startQuery(mKernelFeature, (byte) 0x17);
			}
		} else if (key.equals("UART_FUN_MODE")) {
			return String.valueOf(mUartFunMode);
		} else if (key.equals("CMD_MIC_GAIN")) {
			if (mMicGain == -1) {
				return "4";
			} else {
				return String.valueOf(mMicGain);
			}
		} else if (key.equals("CMD_BACKCAR_VIDEO_MODE")) {
			return mBackcarVideoMode;
		} else if (key.equals("CMD_CAR_VIDEO_MODE")) {
			// Mode "6" is reported to callers as "5".
			if (mCarVideoMode.equals("6")) {
				return "5";
			} else {
				return mCarVideoMode;
			}
		} else if (key.equals("SET_COMM_MODULE")) {
			return mCommModule;
		} else if (key.equals("SET_QR_CODE_ACTIVATE")) {
			return mQRCodeActivate;
		} else if (key.equals("SET_ACCELERATE_BACKCAR")) {
			return String.valueOf(mAccelerateBackcar);
		} else if (key.equals("SET_CAR_DOOR_DISTURB")) {
			return String.valueOf(mCarDoorDisturb);
		} else if (key.equals("SET_DOUBLE_MIC")) {
			return mDoubleMic;
		} else if (key.equals("SET_WL_DVR_PACKNAME")) {
			return mWLDvrPackName;
		} else if (key.equals("SET_AMP")) {
			return String.valueOf(mAmpState);
		} else if (key.equals("CMD_SET_TP_ESD")) {
			return String.valueOf(mTpEsd);
		} else if (key.equals("CMD_SET_LIMIT_INSTALL")) {
			return String.valueOf(mLimitInstall);
		} else if (key.equals("CMD_SET_SIM_SWITCH")) {
			return mSimSwitch;
		} else if (key.equals("CMD_SET_XX_RADAR")) {
			return String.valueOf(mXXRadar);
		} else if (key.equals("CMD_SET_RADIO_ANTENNA")) {
			return String.valueOf(mRadioAntennaState);
		} else if (key.equals("CMD_SET_AVM_ENABLE")) {
			if (mAvmEnable != 2) {
				return String.valueOf(mAvmEnable);
			} else return "0";
		} else if (key.equals("CMD_SET_LONG_SCREEN_ROTATE_ENABLE")) {
			if (mLongScreenRotateEnable)
				return "1";
			else
				return "0";
		} else if (key.equals("CMD_SET_BACKCAR_DI_ENABLE")) {
			if (mBackcarDiEnable)
				return "1";
			else
				return "0";
		} else if (key.equals("CMD_SET_BACKCAR_AGC_ENABLE")) {
			return mBackcarAgcEnable;
		} else if (key.equals("CMD_SET_LCD_BIT")) {
			return String.valueOf(mLcdBitMode);
		} else if (key.equals("CMD_SET_SMOOTH_LEVEL")) {
			return String.valueOf(mSmoothLevel);
		} else if (key.equals("CMD_SET_BT_MIC_LEVEL")) {
			return String.valueOf(mBtMicGain);
		} else if (key.equals("CMD_SET_CAR_ASS")) {
			return String.valueOf(mCarAss);
		} else if (key.equals("CMD_SET_TVOUT_STANDARD")) {
			return mTvOutStandard;
		} else if (key.equals("CMD_SET_HD_BACKCAR_STANDARD")) {
			return String.valueOf(mHDBackcarStandard);
		} else if (key.equals("CMD_SET_BOOT_MENU")) {
			return mBootMenu;
		} else if (key.equals("CMD_SET_BACKCAR_BLACK_TIME")) {
			return String.valueOf(mShowBackCarBlackTime);
		} else if (key.equals("HD_BACKCAR_TYPE")) {
			return String.valueOf(mHDBackCarTpye);
		} else if (key.equals("CMD_SET_IPS_DELAY_TIME")) {
			return String.valueOf(mIpsDelayTime);
		} else if (key.equals("CMD_SET_LOW_VOLTAGE_TIME")) {
			return String.valueOf(mLowVoltageTime);
		} else if (key.equals("CMD_SET_SLEEP_POWER_OFF")) {
			return String.valueOf(mSleepPowerOff);
		} else if (key.equals("CMD_SET_AUDIO_PHASE")) {
			return String.valueOf(mAudioPhase);
		} else if (key.equals("CMD_SET_FXP_TOLERANCE")) {
			return String.valueOf(mMcuFxpTolerance);
		} else if (key.equals("CMD_SET_DELAY_OPEN_LCD")) {
			return String.valueOf(mDelayInitLcd);
		} else if (key.equals("CMD_TV_AUDIO_CHANNEL")) {
			return String.valueOf(mTvAudioChannel);
		} else if (key.equals("CMD_SET_BACKCAR_FULLSCREEN")) {
			return String.valueOf(mBackcarFullScreen);
		} else if (key.equals("CMD_SET_TVOUT_ENABLE")) {
			return String.valueOf(mTvOutEnable);
		} else if (key.equals("CMD_SET_BT_NAME")) {
			return mBtDefaultName;

		}
		return null;
	}
}
