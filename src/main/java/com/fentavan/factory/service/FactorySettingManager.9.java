package com.fentavan.factory.service;
import android.content.Context;
import android.os.RemoteException;
import com.android.utils.log.JLog;
import com.android.utils.utils.NwdConfigUtils;
import com.fentavan.factory.FactoryTableKey;
import com.fentavan.factory.FactoryUtils;
import com.fentavan.factory.IExAndImport;
import com.fentavan.factory.IFactorySetting;
import com.fentavan.factory.config.FactoryConfigSetting;
import com.fentavan.factory.config.UpdateConfigSetting;
import com.fentavan.kernel.aidl.IKernelFeature;
import java.io.File;
import java.util.Map;

/**
 * Holds the factory settings in static fields, so every instance reads and writes the same values.
 * They are filled either by device queries in startQuery or by an import through setConfig.
 */
public class FactorySettingManager extends FactoryFeature.Stub implements
        FactorySettingProtocalUtils.IFactorySettingCallback, IExAndImport,
        IFactorySetting,
        ActionProtocalUtil.IActionProtocalCallback {

    /**
     * This is static, so the listener is shared by every instance. The most recent
     * setDataChangeListener call wins.
     */
    public static FactorySettingService.DataChangeListener mDataChangeListener;

    private static final JLog LOG = new JLog("FactorySettingManager", true, 3);
    private Context mContext;
    private IKernelFeature mKernelFeature;
    private PanelStudyManager mPanelStudyManager;

    private static byte mTvModuleStyle;
    private static byte mDTvModuleStyle;
    public static byte mRadioModuleStyle;


    public static byte mRadioSensitivity;


    public static byte mRadioLightSensitivity;

    public static byte mRadioAMSensitivity;

    /**
     * "none" means no steering wheel file has been chosen. setPanelType maps null to the same
     * value for the panel.
     */
    private static String mstrFxpPath = "none";
    private static String mstrPanelPath = "none";

    /**
     * Holds one slot per entry in ATTR_AUDIO_GAIN, 14 in all.
     */
    public static int[] mGainValue = new int[14];
    /**
     * One open flag for each of the three turbine keys.
     */
    private static boolean[] mbTurbineOpen = new boolean[3];

    public static boolean mbImported = false;
    /**
     * This is the default update location, used until an import supplies UPDATE_PATH.
     */
    private static String mUpdatePath = "/mnt/udiskh";
    private static String mDvrSavePath;
    private static String mWLDvrPackName;
    private static String mstrRemoteControlPath = "none";
    private static int mAssistAdjust;
    private static int mThreeLampSettingOpen;

    private static int mVoiceActivateOpen;
    private static int mVoiceAnalyzeOpen;
    private static String mChangeSDCard = "0";
    private static String mI2s = "0";
    private static String mCommModule = "none";
    /**
     * Modes for the three USB ports, indexed 0 to 2 as set from usb_one_mode through
     * usb_three_mode.
     */
    private static  int[] mUsbMode = new int[3];
    private static int mCameraConfig;
    private static int mFilterPath;
    private static int mMinBackLight = 50;
    private static int mCarAuxSwitch;
    private static int mSpeakerSwitch ;
    private static String mLogoSetupSwitch = "0";
    private static boolean mGsensorEnable;
    private static int mLightSensitiveSwitch;
    /**
     * Stays -1 until CMD_MIC_GAIN is imported.
     */
    private static int mMicGain = -1;
    public static int mAmpState = 1 ;
    private static int mTvVideoChannel;
    private static int mHDBackCarTpye;
    private static int mUartFunMode;
    private static String mBackcarVideoMode;
    private static String mCarVideoMode;
    private static String mQRCodeActivate = "0";
    private static int mAccelerateBackcar;
    private static int mCarDoorDisturb;
    private  static  String mDoubleMic = "0";
    private static int mTpEsd;
    private static int mLimitInstall;
    private static String mSimSwitch = "SIM1";
    /**
     * Stays -1 until CMD_SET_XX_RADAR is imported.
     */
    private static int mXXRadar = -1;
    private static int mTvAudioChannel;
    public static int mCarAudioChannel ;

    public static int mRadioAntennaState;
    private static byte mRadioArea;
    private static int mBtMicGain = 4;
    private  static  int mAudioPhase;
    private static  int mAvmEnable;
    private static  int mLcdBitMode;
    private static int mSmoothLevel;
    private static boolean mLongScreenRotateEnable;
    private static boolean mBackcarDiEnable;
    private static String mBackcarAgcEnable = "0";
    private static int mCarAss;
    private static String mTvOutStandard = "PAL";
    private static int mHDBackcarStandard;
    private static int mBackcarFullScreen;
    private static String mBootMenu;
    private static int mShowBackCarBlackTime;
    private static int mIpsDelayTime;
    private static int mLowVoltageTime;
    private static int mSleepPowerOff;

    private static int mMcuFxpTolerance;
    private static  int mDelayInitLcd;
    private static int mTvOutEnable;
    private static String mBtDefaultName;
    private static FactoryConfigSetting mFactoryConfigSetting;

    /**
     * The order matters: a name's index plus one is the channel number passed to onGetAudioGain.
     * Keep this array the same length as mGainValue.
     */
    private static String[] ATTR_AUDIO_GAIN = {
            "navi_gain", "bt_gain", "dvd_gain", "tv_gain",
            "ipod_gain", "aux_gain", "radio_gain", "cdc_gain",
            "mp5_gain", "aux2_gain", "mhl_gain", "g3_gain", "canusb_gain", "onstar_gain"
    };
    private static int mRightViewCameraId;


    /**
     * 消耗一定时间
     *
     * @param time
     */
    public void sleep(long time) {
        // An interrupt ends the wait early and is swallowed, so callers cannot tell whether the
        // full time passed.
        try {
            Thread.sleep(time);
        } catch (Exception ex) {

        }
    }


    @Override
    public void setTurbineKey(int keyCode, boolean bOpen) throws RemoteException {
        // Only codes 0 to 2 index a turbine flag; a code of 3 or more is ignored.
        if (keyCode < mbTurbineOpen.length)
            mbTurbineOpen[keyCode] = bOpen;

    }


    @Override
    public void unregistFactoryCallback(FactoryCallback b) throws RemoteException {
        // Before setDataChangeListener has been called, unregistering does nothing.
        if (mDataChangeListener != null) {
            mDataChangeListener.unregistCallback(b);
        }
    }

    @Override
    public void setVoiceAnalyzeState(int open) throws RemoteException {
        mVoiceAnalyzeOpen = open;
        mFactoryConfigSetting.setVoiceAnalyzeOpen(open);
    }

    /**
     * Forwards the listener to the panel study manager, so that manager must already exist when
     * this is called.
     */
    public void setDataChangeListener(FactorySettingService.DataChangeListener listener) {
        mDataChangeListener = listener;
        mPanelStudyManager.setDataChangeListener(listener);
    }

    public void setKernelFeature(IKernelFeature kernelFeature) {
        mKernelFeature = kernelFeature;
    }

    /**
     * Queries the device only while nothing has been imported. Once setConfig has run, mbImported
     * stays true, because nothing here resets it.
     */
    public void startQuery() {
        if (!mbImported) {
            LOG.print("startQuery()");
            FactorySettingProtocalUtils.startQuery(mKernelFeature, (byte) 1);
            FactorySettingProtocalUtils.startQuery(mKernelFeature, (byte) 6);
            FactorySettingProtocalUtils.startQuery(mKernelFeature, (byte) 7);
            FactorySettingProtocalUtils.startQuery(mKernelFeature, (byte) 8);
            FactorySettingProtocalUtils.startQuery(mKernelFeature, (byte) 4);
            FactorySettingProtocalUtils.startQuery(mKernelFeature, (byte) 11);
            FactorySettingProtocalUtils.startQuery(mKernelFeature, (byte) 12);
            FactorySettingProtocalUtils.startQuery(mKernelFeature, (byte) 17);
            FactorySettingProtocalUtils.startQuery(mKernelFeature, (byte) 18);
            FactorySettingProtocalUtils.startQuery(mKernelFeature, (byte) 19);
            FactorySettingProtocalUtils.startQuery(mKernelFeature, (byte) 25);
            FactorySettingProtocalUtils.startQuery(mKernelFeature, (byte) 26);
            FactorySettingProtocalUtils.startAudioQuery(mKernelFeature, (byte) 2);
            readConfig();//在query完再读配置
        } else {
            LOG.print("is imported so don't startQuery()");
        }
    }

    @Override
    public boolean setConfig(Map<String, String> attrs, Context context) {
        // This is set before any parsing, so even a failed or partial import stops later
        // startQuery calls from overwriting the values with device queries.
        mbImported = true ;
        boolean result = true;
        String str;
        // Makes sure a resumeDisplay marker file exists. A failure to create it is only printed,
        // and the import carries on.
        File file = new File(NwdConfigUtils.getConfigPath() + "/app/resumeDisplay");
        if(!file.exists()){
            try {
                file.createNewFile();
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        LOG.print("-----------------setConfig()-----------------");
        try {
            // These first keys, up to turbine_state, are required. A missing one passes null to
            // Integer.parseInt, which throws NumberFormatException, so every later setting is
            // skipped.
            onGetTvModuleStyle((byte) Integer.parseInt(attrs.get("atv_type")));
            onGetRadioModuleStyle((byte) Integer.parseInt(attrs.get("radio_type")));
            String key = "radio_sensitivity";
            // The first argument selects the sensitivity: 0 takes radio_sensitivity and 1 takes
            // radio_am_sensitivity.
            onGetRadioSensitivity((byte)0, (byte) Integer.parseInt(attrs.get(key)));
            onGetRadioSensitivity((byte)1, (byte) Integer.parseInt(attrs.get("radio_am_sensitivity")));
            onGetDVRModuleStyle((byte)Integer
                    .parseInt(attrs.get("dvr_type")));
            onGetRadioLightSensitivity((byte) Integer.parseInt(attrs.get("radio_light_sensitivity")));
            onGetFxpType(attrs.get("fxp_type"));
            onGetPanleType(attrs.get("panel_type"));
            onGetTurbine(Integer.parseInt(attrs.get("turbine_state")));

            // Audio gain channels are one-based: ATTR_AUDIO_GAIN[0] "navi_gain" goes to channel 1,
            // and "onstar_gain" at index 13 goes to channel 14. Names missing from the map are
            // skipped.
            for (int i = 0; i < mGainValue.length && i < ATTR_AUDIO_GAIN.length; i++) {
                if (attrs.get(ATTR_AUDIO_GAIN[i]) != null)
                    onGetAudioGain(i + 1, Integer.parseInt(attrs.get(ATTR_AUDIO_GAIN[i])));
            }

            key = "voice_analyze_state";
            str = attrs.get(key);
            if (str != null) {
                mVoiceAnalyzeOpen = Integer.parseInt(str);
                // setVoiceAnalyzeState stores the value again and also persists it through the
                // config setting.
                setVoiceAnalyzeState(mVoiceAnalyzeOpen);
            }
            key = "UPDATE_PATH";
            str = attrs.get(key);
            if (str != null)
                mUpdatePath = str;
            LOG.print("mUpdatePath=" + mUpdatePath);
            key = "DVR_SAVE_PATH";
            str = attrs.get(key);
            if (str != null)
                mDvrSavePath = str;
            LOG.print("mDvrSavePath=" + mDvrSavePath);

            key = "REMOTE_CONTROL_PATH";
            str = attrs.get(key);
            if (str != null)
                mstrRemoteControlPath = str;

            key = "RADIO_AREA";
            str = attrs.get(key);
            if (str != null)
                mRadioArea = Integer.valueOf(str).byteValue();
            key = "CHANGE_OS_SDCARD";
            str = attrs.get(key);
            if (str != null) {
                mChangeSDCard = str;
            }
            key = "SET_I2S_SWITCH";
            str = attrs.get(key);
            if (str != null) {
                mI2s = str;
            }

            key = "SET_VOICE_ACTIVATE_OPEN";
            str = attrs.get(key);
            if(str != null){
                mVoiceActivateOpen = Integer.parseInt(str);
                mFactoryConfigSetting.setVoiceAnalyzeActivate(mVoiceActivateOpen);
            }

            key = "assistline_adjust_open";
            str = attrs.get(key);
            if(str != null){
                mAssistAdjust = Integer.parseInt(str);
                mFactoryConfigSetting.setAssistLineAdjustOpen(mAssistAdjust);
            }

            key = "usb_one_mode";
            str = attrs.get(key);
            if(str != null){
                mUsbMode[0] = Integer.parseInt(str);
                setUsbMode(0, mUsbMode[0]);
            }

            key = "usb_two_mode";
            str = attrs.get(key);
            if(str != null){
                mUsbMode[1] = Integer.parseInt(str);
                setUsbMode(1, mUsbMode[1]);
            }

            key = "usb_three_mode";
            str = attrs.get(key);
            if(str != null){
                mUsbMode[2] = Integer.parseInt(str);
                setUsbMode(2, mUsbMode[2]);
            }


            key = "SET_CAMERA_CONFIG";
            str = attrs.get(key);
            if(str != null){
                mCameraConfig = Integer.parseInt(str);
            }

            key = "SET_FILTER_PATH";
            str = attrs.get(key);
            if(str != null){
                mFilterPath = Integer.parseInt(str);
            }

            key = "three_lamp_setting_state";
            str = attrs.get(key);
            if(str != null){
                mThreeLampSettingOpen = Integer.parseInt(str);
                setThreeLampSettingState(mThreeLampSettingOpen);
            }

            key = "min_backlight";
            str = attrs.get(key);
            if(str != null){
                mMinBackLight = Integer.parseInt(str);
            }

            key = "caraudio_channel";
            str = attrs.get(key);
            if(str != null){
                mCarAudioChannel = Integer.parseInt(str);
            }

            key = "caraux_switch";
            str = attrs.get(key);
            if(str != null){
                mCarAuxSwitch = Integer.parseInt(str);
            }

            key = "speaker_switch";
            str = attrs.get(key);
            if(str != null){
                mSpeakerSwitch = Integer.parseInt(str);
            }

            key = "SET_LOGO_SETUP_SWITCH";
            str = attrs.get(key);
            if(str != null){
                mLogoSetupSwitch = str;
                mFactoryConfigSetting.setLogoSetUpSwitch(str);
            }

            key = "SET_GSENSOR_SETUP_SWITCH";
            str = attrs.get(key);
            if(str != null){
                // Any positive number enables the sensor; "0" or a negative number disables it.
                mGsensorEnable = Integer.valueOf(str) > 0;
            }

            key = "SET_LIGHTSENSITIVE_SETUP_SWITCH";
            str = attrs.get(key);
            if(str != null){
                mLightSensitiveSwitch = Integer.valueOf(str);
                mFactoryConfigSetting.setLightSensitiveSettingOpen(mLightSensitiveSwitch);
            }

            key = "HD_BACKCAR_TYPE";
            str = attrs.get(key);
            if(str != null){
                mHDBackCarTpye = Integer.valueOf(str);
            }

            key = "RIGHT_VIEW_CAMERA";
            str = attrs.get(key);
            if(str != null){
                mRightViewCameraId = Integer.valueOf(str);
            }

            key = "UART_FUN_MODE";
            str = attrs.get(key);
            if(str != null){
                mUartFunMode = Integer.valueOf(str);
                mFactoryConfigSetting.setPropertiesInteger(
                        "uart_fun_mode", mUartFunMode);
            }

            key = "CMD_MIC_GAIN";
            str = attrs.get(key);
            if(str != null){
                mMicGain = Integer.valueOf(str);
                mFactoryConfigSetting.setPropertiesInteger("key_mic_gain", mMicGain);
            }
            key = "CMD_BACKCAR_VIDEO_MODE";
            str = attrs.get(key);
            if(str != null){
                mBackcarVideoMode = str;
                mFactoryConfigSetting.setProperties("key_backcar_video_mode", str);
            }

            key = "CMD_CAR_VIDEO_MODE";
            str = attrs.get(key);
            if(str != null){
                mCarVideoMode = str;
                mFactoryConfigSetting.setProperties("key_car_video_mode", str);
            }

            key = "brightness";
            str = attrs.get(key);
            if (str != null) {
                // Display values are applied to the screen at once and then persisted as the
                // original string.
                FactoryUtils.setBrightness(mContext, Integer.valueOf(str));
                mFactoryConfigSetting.setProperties("display_setting_brightness",
                        str);
            }

            key = "contrast";
            str = attrs.get(key);
            if (str != null) {
                FactoryUtils.setContrast(mContext, Integer.valueOf(str));
                mFactoryConfigSetting.setProperties("display_setting_contrast",
                        str);
            }

            key = "color";
            str = attrs.get(key);
            if (str != null) {
                FactoryUtils.setHue(mContext, Integer.valueOf(str));
                mFactoryConfigSetting.setProperties("display_setting_color",
                        str);
            }

            key = "saturation";
            str = attrs.get(key);
            if (str != null) {
                FactoryUtils.setSatuation(mContext, Integer.valueOf(str));
                mFactoryConfigSetting.setProperties("display_setting_saturation",
                        str);
            }

            key = "avdd";
            str = attrs.get(key);
            if (str != null) {
                FactoryUtils.setLcdAvdd(Integer.valueOf(str));
                mFactoryConfigSetting.setProperties("display_setting_avdd",
                        str);
            }
            key = "vcom";
            str = attrs.get(key);
            LOG.print("ATTR_VCOM=" + str);
            if (str != null) {
                FactoryUtils.setVCom(Integer.valueOf(str));
                mFactoryConfigSetting.setProperties("display_setting_vcom",
                        str);
            }

            key = "SET_COMM_MODULE";
            str = attrs.get(key);
            if(str != null){
                mCommModule = str;
            }

            key = "SET_QR_CODE_ACTIVATE";
            str = attrs.get(key);
            if(str != null){
                mQRCodeActivate = str;
            }
            key = "SET_ACCELERATE_BACKCAR";
            str = attrs.get(key);
            if(str != null){
                mAccelerateBackcar = Integer.valueOf(str);
            }

            key = "SET_CAR_DOOR_DISTURB";
            str = attrs.get(key);
            if(str != null){
                mCarDoorDisturb = Integer.valueOf(str);
            }

            key = "SET_DOUBLE_MIC";
            str = attrs.get(key);
            if(str != null){
                mDoubleMic = str;
            }

            key = "SET_WL_DVR_PACKNAME";
            str = attrs.get(key);
            if(str != null){
                mWLDvrPackName = str;
            }

            key = "SET_AMP";
            str = attrs.get(key);
            if(str != null){
                mAmpState = Integer.valueOf(str);
            }

            key = "CMD_SET_TP_ESD";
            str = attrs.get(key);
            if(str != null){
                mTpEsd = Integer.valueOf(str);
            }

            key = "CMD_SET_LIMIT_INSTALL";
            str = attrs.get(key);
            if(str != null){
                mLimitInstall = Integer.valueOf(str);
            }

            key = "CMD_SET_SIM_SWITCH";
            str = attrs.get(key);
            if(str != null){
                mSimSwitch = str;
            }

            key = "CMD_SET_XX_RADAR";
            str = attrs.get(key);
            if(str != null){
                mXXRadar = Integer.valueOf(str);
            }
            key = "CMD_SET_RADIO_ANTENNA";
            str = attrs.get(key);
            if(str != null){
                mRadioAntennaState = Integer.valueOf(str);
            }

            key = "CMD_SET_AVM_ENABLE";
            str = attrs.get(key);
            if(str != null){
                mAvmEnable = Integer.valueOf(str);
            }

            // This key is read only on long screens. On other screens the earlier value is kept,
            // whatever the map holds.
            if(FactoryUtils.isLongScreen(mContext)){
                key = "CMD_SET_LONG_SCREEN_ROTATE_ENABLE";
                str = attrs.get(key);
                // On a long screen, any value other than "1", or no key at all, turns rotation
                // off.
                if(str != null && str.equals("1")){
                    mLongScreenRotateEnable = true;
                }else{
                    mLongScreenRotateEnable = false;
                }
            }

            // Unlike most keys, a missing key or any value other than "1" resets this flag to
            // false instead of keeping the previous value.
            key = "CMD_SET_BACKCAR_DI_ENABLE";
            str = attrs.get(key);
            if (str != null && str.equals("1")) {
                mBackcarDiEnable = true;
            }else {
                mBackcarDiEnable = false;
            }

            key = "CMD_SET_BACKCAR_AGC_ENABLE";
            str = attrs.get(key);
            if (str != null) {
                mBackcarAgcEnable = str;
            }


            key = "CMD_SET_LCD_BIT";
            str = attrs.get(key);
            if(str != null){
                mLcdBitMode = Integer.valueOf(str);
            }

            key = "CMD_SET_SMOOTH_LEVEL";
            str = attrs.get(key);
            if(str != null){
                mSmoothLevel = Integer.valueOf(str);
            }

            key = "CMD_SET_BT_MIC_LEVEL";
            str = attrs.get(key);
            if(str != null){
                mBtMicGain = Integer.valueOf(str);
            }

            key = "CMD_SET_CAR_ASS";
            str = attrs.get(key);
            if(str != null){
                mCarAss = Integer.valueOf(str);
            }


            key = "CMD_SET_TVOUT_STANDARD";
            str = attrs.get(key);
            if(str != null){
                mTvOutStandard = str;
            }

            key = "CMD_SET_HD_BACKCAR_STANDARD";
            str = attrs.get(key);
            if(str != null){
                mHDBackcarStandard = Integer.valueOf(str);
            }

            key = "CMD_SET_BOOT_MENU";
            str = attrs.get(key);
            if(str != null){
                mBootMenu = str;
            }

            key = "CMD_SET_BACKCAR_BLACK_TIME";
            str = attrs.get(key);
            if(str != null){
                mShowBackCarBlackTime = Integer.valueOf(str);
            }
            key = "CMD_SET_IPS_DELAY_TIME";
            str = attrs.get(key);
            if(str != null){
                mIpsDelayTime = Integer.parseInt(str);
            }
            key = "CMD_SET_LOW_VOLTAGE_TIME";
            str = attrs.get(key);
            if(str != null){
                mLowVoltageTime = Integer.parseInt(str);
            }

            key = "CMD_SET_SLEEP_POWER_OFF";
            str = attrs.get(key);
            if(str != null){
                mSleepPowerOff = Integer.parseInt(str);
            }

            key = "CMD_SET_AUDIO_PHASE";
            str = attrs.get(key);
            if(str != null){
                mAudioPhase = Integer.parseInt(str);
            }

            key = "CMD_SET_FXP_TOLERANCE";
            str = attrs.get(key);
            if(str != null){
                mMcuFxpTolerance = Integer.parseInt(str);
            }

            key = "CMD_SET_DELAY_OPEN_LCD";
            str = attrs.get(key);
            if(str != null){
                mDelayInitLcd = Integer.parseInt(str);
            }

            key = "CMD_TV_AUDIO_CHANNEL";
            str = attrs.get(key);
            if(str != null){
                mTvAudioChannel = Integer.parseInt(str);
            }

            key = "CMD_TV_VIDEO_CHANNEL";
            str = attrs.get(key);
            if(str != null){
                mTvVideoChannel = Integer.parseInt(str);
            }

            key = "CMD_SET_BACKCAR_FULLSCREEN";
            str = attrs.get(key);
            if(str != null){
                mBackcarFullScreen = Integer.parseInt(str);
            }

            key = "CMD_SET_TVOUT_ENABLE";
            str = attrs.get(key);
            if(str != null){
                mTvOutEnable = Integer.parseInt(str);
            }

            key = "CMD_SET_BT_NAME";
            str = attrs.get(key);
            if(str != null){
                mBtDefaultName = str;
            }

            // This is reached only when every value above parsed without an exception.
            UpdateConfigSetting.clearState(mContext);

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    public void setPanelType(String type) throws RemoteException{
        // Null is stored as "none", the same value the field starts with.
        mstrPanelPath = type == null ? "none" : type;
        LOG.print("mstrPanelPath="+mstrPanelPath);
    }

    @Override
    public void setRadioAMSensitivity(byte sensitivity) throws RemoteException{
        mRadioAMSensitivity = sensitivity;
    }

    @Override
    public void setSteerwheelType(String type) throws RemoteException{
        mstrFxpPath = type;
    }

    @Override
    public void setTvModuleStyle(byte tvModuleStyle) throws RemoteException{
        mTvModuleStyle = tvModuleStyle;
        // Stored under "atv_type", the same key that setConfig reads the analog TV style from.
        FactoryTableKey.writeDataToTable(mContext.getContentResolver(),
                "atv_type", mTvModuleStyle);
    }

    @Override
    public void setDTvModuleStyle(byte tvModuleStyle) throws RemoteException {
        LOG.print("setDTvModuleStyle = " + tvModuleStyle);
        mDTvModuleStyle = tvModuleStyle;
        FactoryTableKey.writeDataToTable(mContext.getContentResolver(),
                "dtv_type", mDTvModuleStyle);
    }

    @Override
    public void setRadioLightSensitivity(byte LightSensitivity) throws RemoteException {
        mRadioLightSensitivity = LightSensitivity;
    }

    @Override
    public void setRadioModuleStyle(byte radioModuleStyle) throws RemoteException{
        mRadioModuleStyle = radioModuleStyle;
    }

    @Override
    public void setRadioSensitivity(byte sensitivity) throws RemoteException{
        mRadioSensitivity = sensitivity;
    }

    @Override
    public void setThreeLampSettingState(int open) throws RemoteException {
        mThreeLampSettingOpen = open;
        mFactoryConfigSetting.setThreeLampSettingOpen(mThreeLampSettingOpen);

    }


    /**
     * This is kept only in memory; unlike the TV module setters, it is not written to the table.
     */
    public static byte mDVRModuleStyle;


    @Override
    public void setDVRModuleStyle(byte style) throws RemoteException {
        mDVRModuleStyle = style;
    }
}
