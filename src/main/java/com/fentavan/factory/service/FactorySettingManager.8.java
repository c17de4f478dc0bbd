package com.fentavan.factory.service;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;
import com.android.utils.log.JLog;
import com.android.utils.utils.NwdConfigUtils;
import com.android.utils.utils.PlatformUtils;
import com.fentavan.factory.BackcarSettingUtil;
import com.fentavan.factory.FactoryTableKey;
import com.fentavan.factory.FactoryUtils;
import com.fentavan.factory.FeatureSettingUtil;
import com.fentavan.factory.IExAndImport;
import com.fentavan.factory.IFactorySetting;
import com.fentavan.factory.config.FactoryConfigSetting;
import com.fentavan.kernel.aidl.IKernelFeature;
import com.fentavan.kernel.source.SettingTableKey;
import com.fentavan.setting.service.ArmFxpUtils;
import java.io.File;

/**
 * Binder stub that keeps factory options in static fields, so every instance shares one set of
 * pending values until saveSetting writes them out.
 */
public class FactorySettingManager extends FactoryFeature.Stub implements
		FactorySettingProtocalUtils.IFactorySettingCallback, IExAndImport, IFactorySetting,
		ActionProtocalUtil.IActionProtocalCallback {
	private static final JLog LOG = new JLog("FactorySettingManager", true, 3);
	private static int mHDBackCarTpye;
	/**
	 * "none" means no file was chosen; saveSetting imports the fxp file only when this differs
	 * from "none".
	 */
	private static String mstrFxpPath = "none";
	private static String mstrPanelPath = "none";
	private static String mstrRemoteControlPath = "none";
	private static int mXXRadar = -1;
	private static String mQRCodeActivate = "0";
	private static String mBackcarAgcEnable = "0";
	private static int mLcdBitMode;
	private static int mMcuFxpTolerance;
	private static int mAudioPhase;
	private static int mDelayInitLcd;
	private static int mTvAudioChannel;
	private static int mBackcarFullScreen;
	private static int mTvOutEnable;
	private static String mBtDefaultName;
	private static boolean mLongScreenRotateEnable;
	private static boolean mBackcarDiEnable;
	private static int mAvmEnable;

 	private static int mSmoothLevel;

	private static String mI2s = "0";
	private static String mCommModule = "none";
	/**
	 * Holds 14 gain entries, filled by setAudioGain with a one-based index and pushed to the ARM
	 * side in saveSetting.
	 */
	public static int[] mGainValue = new int[14];
	public static int mAmpState = 1;
	public static int mRadioAntennaState;
	/**
	 * A negative value means the mic gain is left alone; saveSetting applies it only when it is 0
	 * or more.
	 */
	private static int mMicGain = -1;
	public static byte mDVRModuleStyle;
	public static byte mRadioModuleStyle;
	public static byte mRadioSensitivity;
	public static byte mRadioAMSensitivity;
	public static byte mRadioLightSensitivity;
	private static int mBtMicGain = 4;
	private static String mChangeSDCard = "0";
	private static String mDoubleMic = "0";
	private static boolean mGsensorEnable;
	private static String mTvOutStandard = "PAL";
	private static int mHDBackcarStandard;
	private static String mSimSwitch = "SIM1";
	private static int mTpEsd;
	private static String mBootMenu;
	private static int mShowBackCarBlackTime;
	private static int mCarDoorDisturb;
	private static int mIpsDelayTime;
	private static int mLowVoltageTime;
	private static int mSleepPowerOff;
	private static int mLightSensitiveSwitch;
	private static int mCameraConfig;
	private static int mAccelerateBackcar;
	private static int mLimitInstall;
	private static int mCarAss;
	private static int MSG_IMPORT_CONFIG = 1;
	private static boolean mbImport = false;
	private static FactoryConfigSetting mFactoryConfigSetting;
	private IKernelFeature mKernelFeature;
	private Context mContext;

	@Override
	public void saveSetting() throws RemoteException {
		LOG.print("saveSetting");
		File backupsPath = new File(NwdConfigUtils.getInternalPath() + "/backups");
		if (!backupsPath.exists()) {
			backupsPath.mkdirs();
		}
		// The flag file can only turn I2S on; its absence never resets mI2s to "0".
		File f = new File("/cache/nwd_dsp");
		if (f.exists()) {
			mI2s = "1";
		}
		saveMcuSetting();

		if (getMcuType() == 1) {
			setDVRModuleArm(mDVRModuleStyle);
			mFactoryConfigSetting.setPropertiesInteger("key_dvr_type", mDVRModuleStyle);
			setRadioModuleArm(mRadioModuleStyle);
			mFactoryConfigSetting.setPropertiesInteger("key_radio_type", mRadioModuleStyle);
			setRadioSensitivityArm(mRadioSensitivity);
			mFactoryConfigSetting.setPropertiesInteger("key_radio_sensitivity", mRadioSensitivity);
			setRadioAMSensitivityArm(mRadioAMSensitivity);
			mFactoryConfigSetting.setPropertiesInteger("key_radio_am_sensitivity",
					mRadioAMSensitivity);
			setRadioLightSensitivityArm(mRadioLightSensitivity);
			mFactoryConfigSetting.setPropertiesInteger("key_radio_light_sensitivity",
					mRadioLightSensitivity);
			setLowPowerAmplifier(mAmpState);
			mFactoryConfigSetting.setPropertiesInteger("key_low_power_amplifier", mAmpState);

			// Builds a comma list with a trailing comma, e.g. gains 3 and 5 followed by twelve
			// zeros give "3,5,0,0,0,0,0,0,0,0,0,0,0,0,".
			String strGain = "";
			for (int i = 0; i < mGainValue.length; i++) {
				setAudioGainArm(i + 1, mGainValue[i]);
				strGain = strGain + String.valueOf(mGainValue[i]) + ",";
			}
			mFactoryConfigSetting.setProperties("key_audio_gain", strGain);
			setRadioAntennaArm(mRadioAntennaState);
			mFactoryConfigSetting.setPropertiesInteger("key_radio_antenna", mRadioAntennaState);
			if (!mstrFxpPath.equals("none")) {
				if (!isMcuFxpFile(mstrFxpPath)) {
					ArmFxpUtils.importCarControlConfig(mstrFxpPath);
				}
			}
		}
		// Boards with FM on the ARM side need antenna and amplifier set even when the MCU type is
		// not 1. When both conditions hold, the values are written twice.
		if (getIsSupportArmFM() == 1) {
			setRadioAntennaArm(mRadioAntennaState);
			mFactoryConfigSetting.setPropertiesInteger("key_radio_antenna", mRadioAntennaState);
			setLowPowerAmplifier(mAmpState);
			mFactoryConfigSetting.setPropertiesInteger("key_low_power_amplifier", mAmpState);
		}
		Intent intent = new Intent("com.fentavan.action.ACTION_SET_SYSTEM_PROP");
		int features = FactoryTableKey.getIntValue(mContext.getContentResolver(), "factory_feature");
		mFactoryConfigSetting.setPropertiesInteger("fun", features);
		mFactoryConfigSetting.setPropertiesInteger("backcar_track",
				BackcarSettingUtil.getBackcarTrackSwitch(mContext));
		mFactoryConfigSetting.setPropertiesInteger("assistline",
				BackcarSettingUtil.getBackcarAssistLineSwitch(mContext));
		mFactoryConfigSetting.setProperties("panel", mstrPanelPath);
		mFactoryConfigSetting.setProperties("fxp", mstrFxpPath);
		mFactoryConfigSetting.setProperties("remote_control", mstrRemoteControlPath);
		// Normalised before it is stored, because the same value is reused below for the video
		// type and the CSI config.
		mHDBackCarTpye = getCorrectHDBackcarType(mHDBackCarTpye);
		mFactoryConfigSetting.setPropertiesInteger("persist.sys.nwd.hacamera.ctrl", mHDBackCarTpye);
		mFactoryConfigSetting.setProperties("persist.sys.i2s", mI2s);
		mFactoryConfigSetting.setProperties("persist.sys.tfpath.flag", mChangeSDCard);
		mFactoryConfigSetting.setProperties("persist.sys.nwd.mw.ctrl", mCommModule);
		mFactoryConfigSetting.setProperties("qr_code_activate", mQRCodeActivate);
		mFactoryConfigSetting.setProperties("key_double_mic", mDoubleMic);
		mFactoryConfigSetting.setPropertiesInteger("accelerate_backcar", mAccelerateBackcar);
		mFactoryConfigSetting.setPropertiesInteger("car_door_lock_disturb", mCarDoorDisturb);
		mFactoryConfigSetting.setProperties("key_wl_dvr_packname", mWLDvrPackName);
		mFactoryConfigSetting.setPropertiesInteger("key_tp_esd", mTpEsd);
		mFactoryConfigSetting.setPropertiesInteger("persist.sys.install.enable", mLimitInstall);
		mFactoryConfigSetting.setPropertiesInteger("key_xx_radar", mXXRadar);
		mFactoryConfigSetting.setProperties("key_agc_enable", mBackcarAgcEnable);
		mFactoryConfigSetting.setPropertiesInteger("key_lcd_bit", mLcdBitMode);
		mFactoryConfigSetting.setProperties("persist.sys.activated.simname", mSimSwitch);
		mFactoryConfigSetting.setPropertiesInteger("smooth_level", mSmoothLevel);
		mFactoryConfigSetting.setPropertiesInteger("key_bt_mic_gain", mBtMicGain);
		mFactoryConfigSetting.setPropertiesInteger("key_car_ass", mCarAss);
		mFactoryConfigSetting.setProperties("key_tvout_standard", mTvOutStandard);
		mFactoryConfigSetting.setPropertiesInteger("key_hd_backcar_standard", mHDBackcarStandard);
		mFactoryConfigSetting.setProperties("key_boot_menu", mBootMenu);
		mFactoryConfigSetting.setPropertiesInteger("backcar_show_black_time",
				mShowBackCarBlackTime);
		mFactoryConfigSetting.setPropertiesInteger("ips_delay_time", mIpsDelayTime);
		mFactoryConfigSetting.setPropertiesInteger("low_voltage_time", mLowVoltageTime);
		mFactoryConfigSetting.setPropertiesInteger("sleep_power_off", mSleepPowerOff);
		mFactoryConfigSetting.setPropertiesInteger("persist.nwd.audiophase", mAudioPhase);
		mFactoryConfigSetting.setPropertiesInteger("key_fxp_tolerance", mMcuFxpTolerance);
		mFactoryConfigSetting.setPropertiesInteger("key_delay_init_lcd", mDelayInitLcd);
		mFactoryConfigSetting.setPropertiesInteger("key_tv_audio_channel", mTvAudioChannel);
		mFactoryConfigSetting.setPropertiesInteger("key_backcar_fullscreen",
				mBackcarFullScreen);
		mFactoryConfigSetting.setPropertiesInteger("cvbs_out_enble", mTvOutEnable);
		// The name is stored only when it is exactly two different comma-separated names. "A,B" is
		// saved, but "A,A" or "A" leaves the old value.
		if (!TextUtils.isEmpty(mBtDefaultName)) {
			String names[] = mBtDefaultName.split(",");
			if (names.length == 2 && !names[0].equals(names[1])) {
				mFactoryConfigSetting.setProperties("default_bt_name", mBtDefaultName);
			}
		}
		if (FactoryUtils.isLongScreen(mContext)) {
			mFactoryConfigSetting.setProperties("persist.panel.orientation",
					mLongScreenRotateEnable ? "1" : "0");
			setScreenOrientation(mContext, mLongScreenRotateEnable ? "1" : "0", false);
		}
		mFactoryConfigSetting.setProperties("persist.sys.backcar.di.enable",
				mBackcarDiEnable ? "1" : "0");
		intent.putExtra("extra_prop_name", "persist.sys.backcar.di.enable");
		intent.putExtra("extra_prop_value", mBackcarDiEnable ? "1" : "0");
		mContext.sendBroadcast(intent);
		// Only 0 or 1 is stored, yet setavmconfigenable below receives the raw value.
		if(mAvmEnable >= 0 && mAvmEnable <= 1){
			mFactoryConfigSetting.setPropertiesInteger("key_avm_enable", mAvmEnable);
		}
		// Every property must be set before this call, so it is included in the file that is
		// written.
		mFactoryConfigSetting.savetosdcard();
		SettingTableKey.writeDataToTable(mContext.getContentResolver(),
				"key_double_mic", mDoubleMic);
		setFREVConfig(mAccelerateBackcar);
		if (mbImport) {
			// Dropping any queued import first means only one import runs per save.
			mHandler.removeMessages(MSG_IMPORT_CONFIG);
			mHandler.sendEmptyMessage(MSG_IMPORT_CONFIG);
		}
		// The same intent is reused; each putExtra overwrites the previous pair, so every
		// broadcast carries only the property set just before it.
		intent.putExtra("extra_prop_name", "persist.sys.tfpath.flag");
		intent.putExtra("extra_prop_value", mChangeSDCard);
		mContext.sendBroadcast(intent);
		// mChangeSDCard, mI2s and mDoubleMic must hold decimal integer strings. Otherwise
		// Integer.valueOf throws NumberFormatException, and the remaining apply steps are skipped.
		settfcardConfig(Integer.valueOf(mChangeSDCard));

		intent.putExtra("extra_prop_name", "persist.sys.i2s");
		intent.putExtra("extra_prop_value", mI2s);
		mContext.sendBroadcast(intent);

		intent.putExtra("extra_prop_name", "persist.sys.nwd.tve.std");
		intent.putExtra("extra_prop_value", mTvOutStandard);
		mContext.sendBroadcast(intent);

		intent.putExtra("extra_prop_name", "key_boot_menu");
		intent.putExtra("extra_prop_value", mBootMenu);
		mContext.sendBroadcast(intent);

		intent.putExtra("extra_prop_name", "persist.nwd.audiophase");
		intent.putExtra("extra_prop_value", mAudioPhase == 1 ? "1" : "0");
		mContext.sendBroadcast(intent);

		BackcarSettingUtil.setBackcarVideoType(mContext, mHDBackCarTpye);
		setI2SConfig(Integer.valueOf(mI2s));
		setMicConfig(mContext, Integer.valueOf(mDoubleMic));
		setMwCtrl(mContext, mCommModule);
		setgsensorenable(mGsensorEnable);
		if(PlatformUtils.getPlatform() == 3){
			if(mCameraConfig == 1){
				setdvdconfigenable(FeatureSettingUtil.isFeatureOn(mContext, 4));
			}
			set6502configenable(mCameraConfig);
			set360ViewFunc(FeatureSettingUtil.isFeatureOn(mContext, 16)?1:0);
			HardwareUtils.setIPSDelay(mIpsDelayTime);
		}

		// Brightness mode is written only when the switch is 0. Any other value leaves the
		// existing mode untouched.
		if (mLightSensitiveSwitch == 0) {
			SettingTableKey.writeDataToTable(mContext.getContentResolver(), "screen_brightness_mode",
					0);
		}
		setCSIconfig(mHDBackCarTpye);
		if (mMicGain >= 0) {
			setMicGain(mMicGain);
		}
		setTouchScreenEsd(mTpEsd);
		setLimitInstall(mContext, mLimitInstall);
		LOG.print("mCommModule=" + mCommModule);
		// The SIM slot is applied only on hardware with a SIM switch or with the "WM_AW4G" module.
		if (FactoryUtils.isHaveSimSwitch() || mCommModule.equals("WM_AW4G")) {
			setSimSwitch(mContext, mSimSwitch);
		}
		setavmconfigenable(mAvmEnable);
		HardwareUtils.setLcdBit(mLcdBitMode);
		HardwareUtils.nwdsetBtMicGain(mBtMicGain);

		HardwareUtils.setModeFmt(mHDBackcarStandard);

		saveUnInstallConfig(mContext);

		FactoryUtils.save(mContext);
		LOG.print("saveSetting end");
	}

	private static String mWLDvrPackName;

	@Override
	public void sendHbsProtocolData(byte[] buf) throws RemoteException {
		FactorySettingProtocalUtils.sendHbsData(mKernelFeature, buf);
	}

	@Override
	public void setAudioGain(int index, int value) throws RemoteException {
		// The index is one-based, from 1 to 14. Out-of-range indices are ignored without error,
		// and the value takes effect only at the next saveSetting.
		if (index >= 1 && index <= mGainValue.length) {
			mGainValue[index - 1] = value;
		}
	}

}
