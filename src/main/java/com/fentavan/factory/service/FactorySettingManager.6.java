package com.fentavan.factory.service;
import android.content.Context;
import com.android.utils.log.JLog;
import com.fentavan.factory.FactoryUtils;
import com.fentavan.factory.IExAndImport;
import com.fentavan.factory.IFactorySetting;
import com.fentavan.kernel.aidl.IKernelFeature;
import java.util.Map;

/**
 * Holds the factory settings in static fields, so every instance shares one copy. Protocol
 * callbacks update the fields and most of them notify mDataChangeListener. loadCurrentConfig
 * writes the fields out as strings under the tag from loadTagName.
 */
public class FactorySettingManager extends FactoryFeature.Stub implements FactorySettingProtocalUtils.IFactorySettingCallback, IExAndImport, IFactorySetting, ActionProtocalUtil.IActionProtocalCallback {

    private static final JLog LOG = new JLog("FactorySettingManager", true, 3);

    /**
     * Stays "none" until onGetFxpType or onGetPanleType reports a type.
     */
    private static String mstrFxpPath = "none";
    private static String mstrPanelPath = "none";

    private static byte mTvModuleStyle = 0;
    private static byte mDTvModuleStyle = 0;
    public static byte mRadioModuleStyle = 0;
    public static byte mRadioSensitivity = 0;
    public static byte mRadioAMSensitivity = 0;
    public static byte mDVRModuleStyle = 0;
    public static byte mRadioLightSensitivity = 0;

    /**
     * One gain per source, matched by position to ATTR_AUDIO_GAIN. Both arrays have 14 entries and
     * must stay the same length and order.
     */
    public static int[] mGainValue = new int[14];
    /**
     * Bit i of turbine_state matches entry i. onGetTurbine unpacks the bits and loadCurrentConfig
     * packs them again.
     */
    private static boolean[] mbTurbineOpen = new boolean[3];

    /**
     * Every callback checks this for null before use. Values still get stored while it is null,
     * except in onGetFactoryInfo.
     */
    public static FactorySettingService.DataChangeListener mDataChangeListener = null;
    private static String mUpdatePath = "/mnt/udiskh";
    private static String mstrRemoteControlPath = "none";
    private static int mVoiceAnalyzeOpen = 0x00;
    private static int mThreeLampSettingOpen = 0x00;
    private static int mVoiceActivateOpen = 0x00;
    private static String mChangeSDCard = "0";
    private static String mI2s = "0";
    private static int mAssistAdjust = 0x00;
    private static byte mRadioArea = 0;
    private static int mMinBackLight = 50;
    private static int[] mUsbMode = {0x00, 0x00, 0x00};
    public static int mAmpState = 1;
    private static String mLogoSetupSwitch = "0";
    private static boolean mGsensorEnable = false;
    private static boolean mLongScreenRotateEnable = false;
    private static boolean mBackcarDiEnable = false;
    private static int mLightSensitiveSwitch = 0x00;
    private static int mCarAuxSwitch = 0x00;
    private static int mSpeakerSwitch = 0x00;
    public static int mCarAudioChannel = 0x00;
    private static int mCameraConfig = 0x00;
    private static int mFilterPath = 0x00;
    private static int mHDBackCarTpye = 0x00;
    private static int mRightViewCameraId = 0x00;
    private static int mUartFunMode = 0x00;
    private static String mDvrSavePath;
    private static int mMicGain = -1;
    private static int mBtMicGain = 0x04;
    private static int mCarAss = 0x00;
    private static String mQRCodeActivate = "0";
    private static String mDoubleMic = "0";
    private static int mAccelerateBackcar = 0;
    private static int mCarDoorDisturb = 0;
    private static String mSimSwitch = "SIM1";
    private static String mWLDvrPackName;
    private static int mXXRadar = -1;
    public static int mRadioAntennaState;
    private static int mAvmEnable = 0x00;
    private static int mLimitInstall = 0x00;
    private static int mTpEsd = 0x00;
    private static String mBackcarVideoMode;
    private static String mCarVideoMode;
    private static String mCommModule = "none";
    private static String mTvOutStandard = "PAL";
    private static int mHDBackcarStandard = 0x00;
    private static String mBootMenu;
    private static int mShowBackCarBlackTime = 0x00;
    private static int mIpsDelayTime = 0x00;
    private static int mLowVoltageTime = 0x00;
    private static int mSleepPowerOff = 0x00;
    private static int mAudioPhase = 0x00;
    private static int mMcuFxpTolerance = 0x00;
    private static int mLcdBitMode = 0x00;
    private static int mSmoothLevel = 0x00;
    private static int mTvVideoChannel = 0x00;
    private static int mTvAudioChannel = 0x00;
    private static int mTvOutEnable = 0x00;
    private static int mBackcarFullScreen = 0x00;
    private static int mDelayInitLcd = 0x00;
    private static String mBackcarAgcEnable = "0";
    private static String mBtDefaultName;

    /**
     * Position i names the map key for mGainValue[i]. Reordering this array changes which gain
     * each key carries.
     */
    private static String[] ATTR_AUDIO_GAIN = {"navi_gain", "bt_gain", "dvd_gain", "tv_gain", "ipod_gain", "aux_gain", "radio_gain", "cdc_gain", "mp5_gain", "aux2_gain", "mhl_gain", "g3_gain", "canusb_gain", "onstar_gain"};

    private IKernelFeature mKernelFeature;
    private PanelStudyManager mPanelStudyManager;


    @Override
    public void loadCurrentConfig(Map<String, String> map, Context contextService) {
        LOG.print("loadCurrentConfig");
        LOG.print("mTvModuleStyle = " + mTvModuleStyle);
        map.put("atv_type", String.valueOf(mTvModuleStyle));
        LOG.print("mRadioModuleStyle = " + mRadioModuleStyle);
        map.put("radio_type", String.valueOf(mRadioModuleStyle));
        LOG.print("mRadioSensitivity = " + mRadioSensitivity);
        map.put("radio_sensitivity", String.valueOf(mRadioSensitivity));
        LOG.print("mRadioAMSensitivity = " + mRadioAMSensitivity);
        map.put("radio_am_sensitivity", String.valueOf(mRadioAMSensitivity));
        LOG.print("mDVRModuleStyle = " + mDVRModuleStyle);
        map.put("dvr_type", String.valueOf(mDVRModuleStyle));

        map.put("panel_type", mstrPanelPath);
        map.put("fxp_type", mstrFxpPath);

        map.put("radio_light_sensitivity", String.valueOf(mRadioLightSensitivity));

        // pack the turbine switches into a bitmask
        int nTurbine = 0;
        for (int i = 0; i < mbTurbineOpen.length; i++) {
            // Switches {true, false, true} pack to 0x01 | 0x04 = 5.
            nTurbine |= mbTurbineOpen[i] ? (0x01 << i) : 0x00;
        }
        map.put("turbine_state", String.valueOf(nTurbine));

        // Bounded by both arrays, so a length mismatch drops the extra entries instead of
        // throwing.
        for (int i = 0; i < mGainValue.length && i < ATTR_AUDIO_GAIN.length; i++) {
            map.put(ATTR_AUDIO_GAIN[i], String.valueOf(mGainValue[i]));
        }

        map.put("voice_analyze_state", String.valueOf(mVoiceAnalyzeOpen));
        map.put("three_lamp_setting_state", String.valueOf(mThreeLampSettingOpen));
        map.put("DVR_SAVE_PATH", mDvrSavePath);
        map.put("UPDATE_PATH", mUpdatePath);
        map.put("REMOTE_CONTROL_PATH", mstrRemoteControlPath);
        map.put("RADIO_AREA", String.format("%d", mRadioArea));
        map.put("CHANGE_OS_SDCARD", mChangeSDCard);
        map.put("SET_I2S_SWITCH", mI2s);
        map.put("SET_VOICE_ACTIVATE_OPEN", String.format("%d", mVoiceActivateOpen));
        map.put("assistline_adjust_open", String.format("%d", mAssistAdjust));
        map.put("usb_one_mode", String.format("%d", mUsbMode[0]));
        map.put("usb_two_mode", String.format("%d", mUsbMode[1]));
        map.put("usb_three_mode", String.format("%d", mUsbMode[2]));
        map.put("SET_CAMERA_CONFIG", String.format("%d", mCameraConfig));
        map.put("SET_FILTER_PATH", String.format("%d", mFilterPath));
        map.put("min_backlight", String.format("%d", mMinBackLight));
        map.put("caraudio_channel", String.format("%d", mCarAudioChannel));
        map.put("caraux_switch", String.format("%d", mCarAuxSwitch));
        map.put("speaker_switch", String.format("%d", mSpeakerSwitch));
        map.put("SET_LOGO_SETUP_SWITCH", mLogoSetupSwitch);
        // Written as "1" or "0" so the key has the same form as the other switch keys.
        if (mGsensorEnable) {
            map.put("SET_GSENSOR_SETUP_SWITCH", "1");
        } else {
            map.put("SET_GSENSOR_SETUP_SWITCH", "0");
        }
        map.put("SET_LIGHTSENSITIVE_SETUP_SWITCH", String.format("%d", mLightSensitiveSwitch));
        map.put("HD_BACKCAR_TYPE", String.format("%d", mHDBackCarTpye));
        map.put("RIGHT_VIEW_CAMERA", String.format("%d", mRightViewCameraId));
        map.put("UART_FUN_MODE", String.format("%d", mUartFunMode));
        map.put("CMD_MIC_GAIN", String.format("%d", mMicGain));
        // These six values are read at export time, not taken from cached fields.
        map.put("brightness", String.format("%d", FactoryUtils.getBrightness(contextService)));
        map.put("contrast", String.format("%d", FactoryUtils.getContrast(contextService)));
        map.put("color", String.format("%d", FactoryUtils.getHue(contextService)));
        map.put("saturation", String.format("%d", FactoryUtils.getSatuation(contextService)));
        map.put("vcom", String.format("%d", FactoryUtils.getVCom()));
        map.put("avdd", String.format("%d", FactoryUtils.getLcdAvdd()));
        map.put("CMD_BACKCAR_VIDEO_MODE", mBackcarVideoMode);
        map.put("CMD_CAR_VIDEO_MODE", mCarVideoMode);

        map.put("SET_COMM_MODULE", mCommModule);

        map.put("SET_QR_CODE_ACTIVATE", mQRCodeActivate);
        map.put("SET_ACCELERATE_BACKCAR", String.format("%d", mAccelerateBackcar));
        map.put("SET_CAR_DOOR_DISTURB", String.format("%d", mCarDoorDisturb));

        map.put("SET_DOUBLE_MIC", mDoubleMic);
        map.put("SET_WL_DVR_PACKNAME", mWLDvrPackName);
        map.put("SET_AMP", String.format("%d", mAmpState));
        map.put("CMD_SET_TP_ESD", String.format("%d", mTpEsd));
        map.put("CMD_SET_LIMIT_INSTALL", String.format("%d", mLimitInstall));
        map.put("CMD_SET_SIM_SWITCH", mSimSwitch);
        map.put("CMD_SET_XX_RADAR", String.format("%d", mXXRadar));
        map.put("CMD_SET_RADIO_ANTENNA", String.format("%d", mRadioAntennaState));
        map.put("CMD_SET_AVM_ENABLE", String.format("%d", mAvmEnable));

        // This key is written only on long screens. Elsewhere it is left out of the map, not set
        // to "0".
        if (FactoryUtils.isLongScreen(contextService)) {
            map.put("CMD_SET_LONG_SCREEN_ROTATE_ENABLE", mLongScreenRotateEnable ? "1" : "0");
        }

        map.put("CMD_SET_BACKCAR_DI_ENABLE", mBackcarDiEnable ? "1" : "0");
        map.put("CMD_SET_BACKCAR_AGC_ENABLE", mBackcarAgcEnable);
        map.put("CMD_SET_LCD_BIT", String.format("%d", mLcdBitMode));
        map.put("CMD_SET_SMOOTH_LEVEL", String.format("%d", mSmoothLevel));
        map.put("CMD_SET_BT_MIC_LEVEL", String.format("%d", mBtMicGain));
        map.put("CMD_SET_CAR_ASS", String.format("%d", mCarAss));
        map.put("CMD_SET_TVOUT_STANDARD", mTvOutStandard);
        map.put("CMD_SET_HD_BACKCAR_STANDARD", String.format("%d", mHDBackcarStandard));
        map.put("CMD_SET_BOOT_MENU", mBootMenu);
        map.put("CMD_SET_BACKCAR_BLACK_TIME", String.format("%d", mShowBackCarBlackTime));
        map.put("CMD_SET_IPS_DELAY_TIME", String.format("%d", mIpsDelayTime));
        map.put("CMD_SET_LOW_VOLTAGE_TIME", String.format("%d", mLowVoltageTime));
        map.put("CMD_SET_SLEEP_POWER_OFF", String.format("%d", mSleepPowerOff));
        map.put("CMD_SET_AUDIO_PHASE", String.format("%d", mAudioPhase));
        map.put("CMD_SET_FXP_TOLERANCE", String.format("%d", mMcuFxpTolerance));
        map.put("CMD_SET_DELAY_OPEN_LCD", String.format("%d", mDelayInitLcd));
        map.put("CMD_TV_VIDEO_CHANNEL", String.format("%d", mTvVideoChannel));
        map.put("CMD_TV_AUDIO_CHANNEL", String.format("%d", mTvAudioChannel));
        map.put("CMD_SET_BACKCAR_FULLSCREEN", String.format("%d", mBackcarFullScreen));
        map.put("CMD_SET_TVOUT_ENABLE", String.format("%d", mTvOutEnable));
        map.put("CMD_SET_BT_NAME", mBtDefaultName);
    }


    /**
     * Names the section that loadCurrentConfig fills.
     */
    @Override
    public String loadTagName() {
        return "other_factory_setting";
    }



    @Override
    public void onGetAck(byte module, byte commond) {
        FactorySettingProtocalUtils.sendAck(mKernelFeature, module, commond);
    }

    @Override
    public void onGetAmp(int ampState) {
        mAmpState = ampState;
    }

    @Override
    public void onGetAudioGain(int index, int gain) {
        // The index is 1-based. Index 1 stores into mGainValue[0], which is exported as navi_gain.
        // Index 0 or anything above 14 is dropped without notifying.
        if (index >= 1 && index <= mGainValue.length) {
            mGainValue[index - 1] = gain;
            if (mDataChangeListener != null) {
                // Car audio channel reports with the same code. The two differ only in argument
                // count: three here, two there.
                mDataChangeListener.onDataChange(-94, index, gain);
            }
        }
    }

    @Override
    public void onGetCarAudioChannel(int carAudioChannel) {
        mCarAudioChannel = carAudioChannel;
        if (mDataChangeListener != null) {
            mDataChangeListener.onDataChange(-94, carAudioChannel);
        }
    }

    @Override
    public void onGetCarAuxState(int carAuxStatus) {
        mCarAuxSwitch = carAuxStatus;
        if (mDataChangeListener != null) {
            mDataChangeListener.onDataChange(18, carAuxStatus);
        }
    }

    @Override
    public void onGetDTvModuleStyle(byte byteName) {
        // Stored and reported, but loadCurrentConfig does not write this value to the map.
        mDTvModuleStyle = byteName;
        if (mDataChangeListener != null) {
            mDataChangeListener.onDataChange(6, byteName);
        }
    }

    @Override
    public void onGetDVRModuleStyle(byte byteName) {
        mDVRModuleStyle = byteName;
        if (mDataChangeListener != null) {
            mDataChangeListener.onDataChange(4, byteName);
        }
    }

    @Override
    public void onGetFactoryInfo(String[] strData) {
        // With no listener the whole message is ignored, so the remote-control path is not cached
        // either.
        if (mDataChangeListener != null) {
            // Needs at least a key and a value. Only the REMOTE_CONTROL_PATH key is cached here,
            // and every message is passed on as it came.
            if (strData.length > 1 && "REMOTE_CONTROL_PATH".equals(strData[0])) {
                mstrRemoteControlPath = strData[1];
            }
            mDataChangeListener.onDataChangeEx(strData);
        }
    }

    @Override
    public void onGetFxpType(String strName) {
        mstrFxpPath = strName;
        if (mDataChangeListener != null) {
            mDataChangeListener.onDataChange(9, strName);
        }
    }

    @Override
    public void onGetHbsFactoryInfo(byte[] data) {
        if(mDataChangeListener != null){
            mDataChangeListener.onHbsDataChange(data);
        }
    }

    @Override
    public void onGetPanelAdValue(int[] data) {
        mPanelStudyManager.notifyPanelAdValue(data);
    }

    @Override
    public void onGetPanelStudyAllState(byte[] allState) {
        if (mDataChangeListener != null) {
            mDataChangeListener.onPanelAllStateDataChange(allState);
        }
    }

    @Override
    public void onGetPanelStudyStep(int step) {
        if (mDataChangeListener != null) {
            // Narrowing to byte wraps steps above 127. For example, step 200 is reported as -56.
            mDataChangeListener.onDataChange(23, (byte) step);
        }
    }

    @Override
    public void onGetPanleType(String strName) {
        mstrPanelPath = strName;
        if (mDataChangeListener != null) {
            mDataChangeListener.onDataChange(10, strName);
        }
    }

    @Override
    public void onGetRadioAntennaState(int antennaState) {
        mRadioAntennaState = antennaState;
    }

    @Override
    public void onGetRadioLightSensitivity(byte sensitivity) {
        mRadioLightSensitivity = sensitivity;
        if (mDataChangeListener != null) {
            mDataChangeListener.onDataChange(11, sensitivity);
        }
    }

    @Override
    public void onGetRadioModuleStyle(byte byteName) {
        mRadioModuleStyle = byteName;
        if (mDataChangeListener != null) {
            mDataChangeListener.onDataChange(7, byteName);
        }
    }

    @Override
    public void onGetRadioSensitivity(byte fmOrAm, byte sensitivity) {
        // 0x00 selects FM. Any other value is stored as the AM sensitivity. The listener gets
        // fmOrAm as it came, so it sees which band changed.
        if (fmOrAm == 0x00) {
            mRadioSensitivity = sensitivity;
        } else {
            mRadioAMSensitivity = sensitivity;
        }
        if (mDataChangeListener != null) {
            mDataChangeListener.onDataChange(8, fmOrAm, sensitivity);
        }
    }

    @Override
    public void onGetSpeakerState(int speakerStatus) {
        mSpeakerSwitch = speakerStatus;
        if (mDataChangeListener != null) {
            mDataChangeListener.onDataChange(19, speakerStatus);
        }
    }

    @Override
    public void onGetTurbine(int toByte) {
        // Bit i sets entry i. For example, 5 (binary 101) gives {true, false, true}. Bits above
        // bit 2 are ignored here, but the listener still receives the full value.
        for (int i = 0; i < mbTurbineOpen.length; i++) {
            if (((toByte >> i) & 0x01) == 0x01) {
                mbTurbineOpen[i] = true;
            } else {
                mbTurbineOpen[i] = false;
            }
        }
        if (mDataChangeListener != null) {
            mDataChangeListener.onDataChange(12, toByte);
        }
    }

    @Override
    public void onGetTvModuleStyle(byte byteName) {
        mTvModuleStyle = byteName;
        if (mDataChangeListener != null) {
            mDataChangeListener.onDataChange(1, byteName);
        }
    }
}
