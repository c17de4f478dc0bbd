package com.fentavan.factory.service;

import android.content.ContentResolver;
import android.content.Context;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.text.TextUtils;
import com.android.utils.log.JLog;
import com.fentavan.factory.FactorySettingUtil;
import com.fentavan.factory.FactoryUtils;
import com.fentavan.factory.IExAndImport;
import com.fentavan.factory.IFactorySetting;
import com.fentavan.factory.config.FactoryConfigSetting;
import com.fentavan.factory.config.UpdateConfigSetting;
import com.fentavan.kernel.aidl.IKernelFeature;
import com.fentavan.kernel.source.SettingTableKey;
import java.io.File;

/**
 * Binder service for factory settings. The values are static, so every instance shares them.
 * readConfig() loads them and saveMcuSetting() pushes them to the MCU.
 */
public class FactorySettingManager extends FactoryFeature.Stub implements FactorySettingProtocalUtils.IFactorySettingCallback, IExAndImport, IFactorySetting, ActionProtocalUtil.IActionProtocalCallback  {
	private final static JLog LOG = new JLog("FactorySettingManager", true, 3);
	public static FactorySettingService.DataChangeListener mDataChangeListener;
	
	
	private static String mstrFxpPath = "none";
	private static String mstrPanelPath = "none";
	
	private static boolean mLongScreenRotateEnable;
	private static boolean mBackcarDiEnable;
	private static int mSmoothLevel;
	public static int[] mGainValue = new int[14];
	private static boolean[] mbTurbineOpen = new boolean[3];
	private Context mContext;
	private static String mstrRemoteControlPath = "none";
	private static String mChangeSDCard = "0";
	private static String mI2s = "0";
	private static String mCommModule = "none";
	private static int[] mUsbMode = new int[3];
	private static int mMinBackLight = 50;
	public static int mAmpState = 1; // 功放板型号
	private static int mLightSensitiveSwitch;
	private static String mLogoSetupSwitch = "0";
	private static int mAssistAdjust;
	private static int mVoiceAnalyzeOpen; //语音分析开关
	private static int mVoiceActivateOpen; //语音分析唤醒开关
	private static int mThreeLampSettingOpen; //三色灯开关
	private static int mUartFunMode;
	private static int mMicGain = -1;
	private static int mBtMicGain = 4;
	private static int mCarAuxSwitch; // 仪表sd卡 U盘 转换
	public static int mCarAudioChannel; // 仪表音频开关
	private static int mSpeakerSwitch; // 后装功放开关
	public static int mRadioAntennaState; //收音机天线切换
	private static String mQRCodeActivate = "0"; //二维码激活
	private static String mDoubleMic = "0"; //双麦开关
	private Thread mSaveThread;
	private static String mWLDvrPackName; //DVR的包名
	public static byte mRadioModuleStyle;
	public static byte mRadioAMSensitivity; 
	public static byte mRadioSensitivity; 
	public static byte mRadioLightSensitivity; 
	private static byte mTvModuleStyle; 
	private static byte mDTvModuleStyle; 
	public static byte mDVRModuleStyle; 
	private static String mSimSwitch = "SIM1";
	private static FactoryConfigSetting mFactoryConfigSetting;
	private IKernelFeature mKernelFeature;
        
	private static int mAccelerateBackcar;
	private static int mCarDoorDisturb;
	private static int mTpEsd;
	private static int mLimitInstall; //禁止安装apk
	private static int mDelayInitLcd;
	private static int mCarAss;
	private static int mXXRadar = -1;
	private static String mBackcarAgcEnable = "0";
	private static String mBackcarVideoMode;
	private static String mCarVideoMode;
	private static int mLcdBitMode;
	private static byte mRadioArea;
	private static String mTvOutStandard = "PAL";
	private static int mHDBackcarStandard;
	private static int mBackcarFullScreen ;
	private static int mTvVideoChannel ;
	private static int mCameraConfig ;
	private static boolean mGsensorEnable ;
	private static int mRightViewCameraId ;
	private static String mDvrSavePath ;
	private static int mFilterPath ;
	private static int mAvmEnable;
	private static int mTvOutEnable;
	private static int mShowBackCarBlackTime;
	private static int mHDBackCarTpye;
	private static String mBootMenu;
	private static int mIpsDelayTime;
	private static int mLowVoltageTime;
	private static int mSleepPowerOff;
	private static int mAudioPhase;
	private static int mMcuFxpTolerance;

	private static int mTvAudioChannel ;
	private static String mBtDefaultName ;
	
	
	public void readConfig() {
		LOG.print("~~~~~~~~~readConfig()~~~~~~~~~~~");
		mstrFxpPath = mFactoryConfigSetting.getProperties("fxp", "none");
		mstrPanelPath =mFactoryConfigSetting.getProperties("panel", "none");
		mstrRemoteControlPath = mFactoryConfigSetting.getProperties("remote_control", "none");
		mVoiceAnalyzeOpen = mFactoryConfigSetting.isVoiceAnalyzeOpen();
		mThreeLampSettingOpen = mFactoryConfigSetting.isThreeLampSettingOpen();
		mAssistAdjust = mFactoryConfigSetting.isAssistLineAdjustOpen();
		mVoiceActivateOpen = mFactoryConfigSetting.isVoiceAnalyzeActivate();
		mLogoSetupSwitch = mFactoryConfigSetting.getLogoSetUpSwitch();
		mLightSensitiveSwitch =mFactoryConfigSetting.isLightSensitiveSettingOpen();
		mUartFunMode = mFactoryConfigSetting.getPropertiesInteger("uart_fun_mode", 0);
		mMicGain = mFactoryConfigSetting.getPropertiesInteger("key_mic_gain");
		mBackcarVideoMode = mFactoryConfigSetting.getProperties("key_backcar_video_mode", "0");
		mCarVideoMode = mFactoryConfigSetting.getProperties("key_car_video_mode", "0");
		mQRCodeActivate = mFactoryConfigSetting.getProperties("qr_code_activate", "0");
		mDoubleMic = mFactoryConfigSetting.getProperties("key_double_mic", "0");
		mWLDvrPackName = mFactoryConfigSetting.getWLDvrPackName();
		// These values go through Integer.valueOf. A non-numeric property throws
		// NumberFormatException and ends readConfig, leaving every field after it unread.
		mAccelerateBackcar = Integer.valueOf(mFactoryConfigSetting.getProperties("accelerate_backcar" , "0").trim());
		mCarDoorDisturb = Integer.valueOf(mFactoryConfigSetting.getProperties("car_door_lock_disturb" , "0").trim());
		mTpEsd = Integer.valueOf(mFactoryConfigSetting.getProperties("key_tp_esd" , "0").trim());
		mLimitInstall = Integer.valueOf(mFactoryConfigSetting.getProperties("persist.sys.install.enable" , "0").trim());
		mXXRadar = Integer.valueOf(mFactoryConfigSetting.getProperties("key_xx_radar" , "0").trim());
		mAvmEnable = Integer.valueOf(mFactoryConfigSetting.getProperties("key_avm_enable" , "2").trim());
		// Only the exact string "1" enables this. Any other value disables it.
		mLongScreenRotateEnable = mFactoryConfigSetting.getProperties("persist.panel.orientation", "0").equals("1");
		mBackcarDiEnable = mFactoryConfigSetting.getProperties("persist.sys.backcar.di.enable", "0").equals("1");
		mBackcarAgcEnable = mFactoryConfigSetting.getProperties("key_agc_enable", "0");
		mLcdBitMode =  mFactoryConfigSetting.getPropertiesInteger("key_lcd_bit", 0);
		mSmoothLevel = mFactoryConfigSetting.getPropertiesInteger("smooth_level", 0);
		mBtMicGain =  mFactoryConfigSetting.getPropertiesInteger("key_bt_mic_gain", 4);
		mCarAss =  mFactoryConfigSetting.getPropertiesInteger("key_car_ass", 0);
		mTvOutStandard =  mFactoryConfigSetting.getProperties("key_tvout_standard", "PAL");
		mHDBackcarStandard =  mFactoryConfigSetting.getPropertiesInteger("key_hd_backcar_standard", 1);
		// A stored 0 is treated the same as the default, so this standard is always at least 1
		// when it starts out non-negative.
		if(mHDBackcarStandard == 0){
			mHDBackcarStandard=1;
		}
		mBootMenu = mFactoryConfigSetting.getProperties("key_boot_menu", "1");
		mShowBackCarBlackTime =  mFactoryConfigSetting.getPropertiesInteger("backcar_show_black_time", 0);
		mHDBackCarTpye =  mFactoryConfigSetting.getPropertiesInteger("persist.sys.nwd.hacamera.ctrl", 0);
		mHDBackCarTpye = getCorrectHDBackcarType(mHDBackCarTpye);
		mIpsDelayTime =  mFactoryConfigSetting.getPropertiesInteger("ips_delay_time", 1500);
		mLowVoltageTime =  mFactoryConfigSetting.getPropertiesInteger("low_voltage_time", 200);
		mSleepPowerOff =  mFactoryConfigSetting.getPropertiesInteger("sleep_power_off", 0);
		mAudioPhase =  mFactoryConfigSetting.getPropertiesInteger("persist.nwd.audiophase", 0);
		mMcuFxpTolerance = mFactoryConfigSetting.getPropertiesInteger("key_fxp_tolerance", 60);
		mDelayInitLcd =  mFactoryConfigSetting.getPropertiesInteger("key_delay_init_lcd", 0);
		mI2s = mFactoryConfigSetting.getProperties("persist.sys.i2s", "0");
		mTvAudioChannel = mFactoryConfigSetting.getPropertiesInteger("key_tv_audio_channel", 1);
		mBackcarFullScreen = mFactoryConfigSetting.getPropertiesInteger("key_backcar_fullscreen", 0);
		mTvOutEnable = mFactoryConfigSetting.getPropertiesInteger("cvbs_out_enble", 0);
		String btName = mFactoryConfigSetting.getProperties("default_bt_name");
		
		// A null or empty name keeps the previous value, which is null before the first successful
		// read.
		if (!TextUtils.isEmpty(btName)) {
			mBtDefaultName = btName;
		}
		
		LOG.print("mBtDefaultName="+mBtDefaultName);
		
		// 存在 /cache/nwd_dsp 时强制开启 i2s
		File i2sFlag = new File("/cache/nwd_dsp");
		if (i2sFlag.exists()) {
			mI2s = "1";
		}
		mUsbMode[0] = mFactoryConfigSetting.getPropertiesInteger("key_udisk_mode", 1);
		mUsbMode[1] = mFactoryConfigSetting.getPropertiesInteger("key_udiskh_mode", 1);
		mUsbMode[2] = mFactoryConfigSetting.getPropertiesInteger("key_udisk3_mode", 1);
		
		UpdateConfigSetting ucs = new UpdateConfigSetting();
		mDvrSavePath = ucs.getDVRRecordPath();
		mCameraConfig = ucs.getCameraConfig();
		mGsensorEnable = ucs.getGsensorEnable();
		mRightViewCameraId =  ucs.getRightViewChannal();
		mTvVideoChannel =  ucs.getTvChannal();
		String filterDvrPath = ucs.getFilterDvrPath();
		// The filter path is parsed only when present. Otherwise mFilterPath keeps its earlier
		// value, which starts at 0.
		if (filterDvrPath != null) 
		    mFilterPath = Integer.valueOf(filterDvrPath);
		
		
		// The area is narrowed to a byte, and saveMcuSetting compares it the same way.
		mRadioArea = (byte) SettingTableKey.getIntValue(mContext.getContentResolver(), "mcu_radio_area_current");

		// The mapped TF card flag is stored as a decimal string, e.g. 1 becomes "1".
		mChangeSDCard = String.format("%d", getTfcardExchange(SystemProperties.getInt("persist.sys.tfpath.flag", 0)));
		mCommModule = SystemProperties.get("persist.sys.nwd.mw.ctrl" ,"none");
		queryUsbMode();
		mMinBackLight = ucs.getMinBackLight();
		mSimSwitch = SystemProperties.get
				("persist.sys.activated.simname", 
						"SIM1");
		mRadioModuleStyle = (byte) FactoryUtils.getRadioType();
		// ucs is still read at getMinBackLight, so release() must stay after every ucs call.
		ucs.release();
	}
	
	@Override
	public void reboot() throws RemoteException {
		FactorySettingProtocalUtils.reboot(mKernelFeature);
	}

	/**
	 * The same packet goes to both parsers, and each one handles only what it recognises.
	 */
	public void receive(byte[] data) {
		FactorySettingProtocalUtils.receive(data, this);
		ActionProtocalUtil.receive(data, this);
	}

	@Override
	public void registFactoryCallback(FactoryCallback callback) throws RemoteException {
		// Copies the static listener to a local first, so a release() between the null check and
		// the call cannot cause a NullPointerException.
		FactorySettingService.DataChangeListener listener = mDataChangeListener;
		if (listener != null)
			listener.registCallback(callback);
	}
	
	public void release() {
		try{
		// Any exception from unregistering is ignored, so release() still clears its references
		// even if the receiver is not registered.
		mContext.unregisterReceiver(mReceiver);
		}catch(Exception e){}
		mKernelFeature = null;
		mDataChangeListener = null;
		mContext = null;
	}
	public void saveMcuSetting() {
		// Only one save runs at a time. A call made while a save is running does nothing, and
		// mSaveThread is cleared at the end so a later call can start a new save.
		if (mSaveThread == null) {
			mSaveThread = new Thread(new Runnable() {

				@Override
				public void run() {
					LOG.print("saveMcuSetting");
					// Polls every 100 ms with no timeout until mKernelFeature is assigned. Nothing
					// below runs before that.
					while (mKernelFeature == null) {
						try {
							LOG.print("wait connect kernel");
							Thread.sleep(100);
						} catch (Exception e) {
						}
					}
					// Each MCU command is followed by a 50 ms pause. The fxp, panel and
					// remote-control types and the gain values are sent back to back.
					FactorySettingUtil.saveFactorySetting(mContext, mKernelFeature);
					sleep(50);
					FactorySettingProtocalUtils.setDVRModuleStyle(mKernelFeature, mDVRModuleStyle);
					sleep(50);
					FactorySettingProtocalUtils.setRadioSensitivity(mKernelFeature,(byte) 0, mRadioSensitivity);
					sleep(50);
					FactorySettingProtocalUtils.setRadioSensitivity(mKernelFeature,(byte) 1, mRadioAMSensitivity);
					sleep(50);
					FactorySettingProtocalUtils.setRadioModuleStyle(mKernelFeature, mRadioModuleStyle);
                    // The radio type is also written to the app config as a decimal string, e.g. 3
                    // becomes "3".
                    saveNwdAppConfig("radio_type", String.format("%d",mRadioModuleStyle));
					sleep(50);
					FactorySettingProtocalUtils.setTvModuleStyle(mKernelFeature, mTvModuleStyle);
					sleep(50);
					FactorySettingProtocalUtils.setDTvModuleStyle(mKernelFeature,mDTvModuleStyle);
					sleep(50);
					FactorySettingProtocalUtils.setRadioLightSensitivity(mKernelFeature,mRadioLightSensitivity);
					sleep(50);
					FactorySettingProtocalUtils.setAmpState(mKernelFeature, mAmpState);
					sleep(50);
					FactorySettingProtocalUtils.setFxpType(mKernelFeature,mstrFxpPath);
					FactorySettingProtocalUtils.setPanelType(mKernelFeature,mstrPanelPath);
					FactorySettingProtocalUtils.setRemoteControlType(
							mKernelFeature,mstrRemoteControlPath);

					int temp = 0;
					// Packs the three turbine flags into one int, with bit i set when
					// mbTurbineOpen[i] is true. For example {true, false, true} gives 0b101 = 5.
					for (int i = 0; i < mbTurbineOpen.length; i++) {
						LOG.print("mbTurbineOpen[i]="+mbTurbineOpen[i]);
						if (mbTurbineOpen[i])
							temp |= (1 << i);
					}
					FactorySettingProtocalUtils.setTurbineState(mKernelFeature, temp);
					// The MCU gain index is 1-based, so mGainValue[0] is sent as index 1 and
					// mGainValue[13] as index 14.
					for (int i = 0; i < mGainValue.length; i++) {
						FactorySettingProtocalUtils.setGainValue(mKernelFeature,
								i + 1, mGainValue[i]);
					}
					sleep(50);
					FactorySettingProtocalUtils.setCarAudioChannel(mKernelFeature, mCarAudioChannel);
					sleep(50);
					FactorySettingProtocalUtils.setCarAuxSwitch(mKernelFeature, mCarAuxSwitch);
					sleep(50);
					FactorySettingProtocalUtils.setSpeakerSwitch(mKernelFeature, mSpeakerSwitch);
					sleep(50);
					FactorySettingProtocalUtils.setRadioAntennaState(mKernelFeature, mRadioAntennaState);
					// The radio area is sent only when the value in the settings table differs
					// from the one cached in readConfig. An unchanged area is not re-sent.
					byte value = (byte) SettingTableKey.getIntValue
							(mContext.getContentResolver(), "mcu_radio_area_current");
					if (value != mRadioArea) {
						FactorySettingProtocalUtils.setAreaIndex(mKernelFeature, mRadioArea);
					}
					// The commit must stay last so that every value sent above is included in the
					// save.
					FactorySettingProtocalUtils.save(mKernelFeature);
					mSaveThread = null;
					LOG.print("saveMcuSetting end");
				}
			});
			mSaveThread.start();
		}
	}
	@Override
	public void resetIfNeed(Context context) {
		
	};
	@Override
	public void requestRefreshLauncher() throws RemoteException {
		FactorySettingUtil.requestRefreshLauncher(mContext);
		
	}
	@Override
	public int saveFactorySetting(ContentResolver cr,byte[] info, int flag) {
		int binfo = 0;
		return binfo;
	}
}
