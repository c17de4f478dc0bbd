package com.fentavan.factory.service;
import android.content.Context;
import android.os.RemoteException;
import com.android.utils.log.JLog;
import com.fentavan.factory.ExportAndImportUtil;
import com.fentavan.factory.IExAndImport;
import com.fentavan.factory.IFactorySetting;
import com.fentavan.factory.config.FactoryConfigSetting;
import com.fentavan.kernel.aidl.IKernelFeature;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles factory settings received as string commands and forwards them to
 * storage and hardware helpers.
 */
public class FactorySettingManager extends FactoryFeature.Stub implements FactorySettingProtocalUtils.IFactorySettingCallback, IExAndImport, IFactorySetting ,ActionProtocalUtil.IActionProtocalCallback{
    private static final JLog LOG = new JLog("FactorySettingManager", true, 3);

    private Context mContext;
    private IKernelFeature mKernelFeature;
    private PanelStudyManager mPanelStudyManager;
    private static FactoryConfigSetting mFactoryConfigSetting;
    private static String mDvrSavePath;
    private static String mUpdatePath = "/mnt/udiskh";
    private static String mstrRemoteControlPath = "none";
    private static int mAssistAdjust = 0;
    private static int mVoiceActivateOpen = 0;
    private static int mCameraConfig = 0;
    private static int mFilterPath;
    private static String mChangeSDCard = "0";
    private static String mI2s = "0";
    private static String mCommModule = "none";
    private static int mMinBackLight = 50;
    private static String mLogoSetupSwitch = "0";
    private static boolean mGsensorEnable = false;
    private static int mLightSensitiveSwitch;
    private static String mQRCodeActivate = "0";
    private static String mDoubleMic = "0";
    private static String mBackcarVideoMode;
    private static String mCarVideoMode;
    private static int mUartFunMode = 0;
    private static int mMicGain = -1;
    private static int mBtMicGain = 4;
    public static int mRadioAntennaState;
    private static String mWLDvrPackName;
    private static byte mRadioArea = 0;
    public static int mAmpState = 1;
    private static String mSimSwitch = "SIM1";
    private static int mLimitInstall;
    private static int mTpEsd;
    private static int mRightViewCameraId;

    private static int mCarAuxSwitch = 0;
    public static int mCarAudioChannel = 0;
    private static int mXXRadar = -1;
    private static String mBackcarAgcEnable = "0";
    private static String mTvOutStandard = "PAL";
    private static int mAvmEnable;
    private static int mHDBackcarStandard = 0;
    private static int mHDBackCarTpye = 0;
    private static String mBootMenu;
    private static int mShowBackCarBlackTime = 0;
    private static boolean mBackcarDiEnable = false;
    private static boolean mLongScreenRotateEnable = false;
    private static int mAccelerateBackcar = 0;
    private static int mLcdBitMode = 0;
    private static int mSmoothLevel = 0;
    private static int mCarAss = 0;
    private static int mSpeakerSwitch = 0;
    private static int mTvAudioChannel = 0;
    private static int mTvVideoChannel = 0;
    private static int mBackcarFullScreen;
    private static int mTvOutEnable = 0;
    private static String mBtDefaultName;
    private static int mIpsDelayTime = 0;
    private static int mLowVoltageTime;
    private static int mSleepPowerOff;
    private static int mAudioPhase;
    private static int mCarDoorDisturb = 0;
    private static int mMcuFxpTolerance;
    private static int mDelayInitLcd = 0;

    private static List<IExAndImport> mConfigList = new ArrayList<>();


    @Override
    public void SendFactoryCommand(String[] cmds) throws RemoteException {
        if (null != cmds) {
            if (cmds[0].equals("DVR_SAVE_PATH")) {
                mDvrSavePath = cmds[1];
            } else if (cmds[0].equals("UPDATE_PATH")) {
                mUpdatePath = cmds[1];
            } else if (cmds[0].equals("REMOTE_CONTROL_PATH")) {
                mstrRemoteControlPath = cmds[1];
            } else if (cmds[0].equals("RADIO_AREA")) {
                mRadioArea = (byte) Integer.valueOf(cmds[1]).intValue();
            } else if (cmds[0].equals("CHANGE_OS_SDCARD")) {
                mChangeSDCard = cmds[1];
            } else if (cmds[0].equals("SET_I2S_SWITCH")) {
                mI2s = cmds[1];
            } else if (cmds[0].equals("assistline_adjust_open")) {
                mAssistAdjust = Integer.valueOf(cmds[1]);
                mFactoryConfigSetting.setAssistLineAdjustOpen(mAssistAdjust);
            } else if (cmds[0].equals("SET_VOICE_ACTIVATE_OPEN")) {
                mVoiceActivateOpen = Integer.valueOf(cmds[1]);
                mFactoryConfigSetting.setVoiceAnalyzeActivate(mVoiceActivateOpen);
            } else if (cmds[0].equals("SET_CAMERA_CONFIG")) {
                mCameraConfig = Integer.valueOf(cmds[1]);
            } else if (cmds[0].equals("SET_FILTER_PATH")) {
                mFilterPath = Integer.valueOf(cmds[1]);
            } else if (cmds[0].equals("SET_MIN_BACKLIGHT")) {
                mMinBackLight = Integer.valueOf(cmds[1]);
            } else if (cmds[0].equals("SET_CARAUDIO_CHANNEL")) {
                mCarAudioChannel = Integer.valueOf(cmds[1]);
            } else if (cmds[0].equals("SET_CARAUX_SWITCH")) {
                mCarAuxSwitch = Integer.valueOf(cmds[1]);
                LOG.print("mCarAuxSwitch=" + mCarAuxSwitch);
            } else if (cmds[0].equals("SET_SPEAKER_SWITCH")) {
                mSpeakerSwitch = Integer.valueOf(cmds[1]);
                LOG.print("mSpeakerSwitch=" + mSpeakerSwitch);
            } else if (cmds[0].equals("SET_LOGO_SETUP_SWITCH")) {
                mLogoSetupSwitch = cmds[1];
                mFactoryConfigSetting.setLogoSetUpSwitch(mLogoSetupSwitch);
                LOG.print("mLogoSetupSwitch=" + mLogoSetupSwitch);
            } else if (cmds[0].equals("SET_GSENSOR_SETUP_SWITCH")) {
                mGsensorEnable = Integer.valueOf(cmds[1]) > 0;
                LOG.print("mGsensorEnable=" + mGsensorEnable);
            } else if (cmds[0].equals("SET_LIGHTSENSITIVE_SETUP_SWITCH")) {
                mLightSensitiveSwitch = Integer.valueOf(cmds[1]);
                mFactoryConfigSetting.setLightSensitiveSettingOpen(mLightSensitiveSwitch);
                LOG.print("mLightSensitiveSwitch=" + mLightSensitiveSwitch);
            } else if (cmds[0].equals("PANEL_STUDY_KEY")) {
                if (isArmStudyPanel(mContext)) {
                    mPanelStudyManager.sendPanelStudyKey(Integer.valueOf(cmds[1]));
                } else {
                    FactorySettingProtocalUtils.sendPanelStudyKey(mKernelFeature, Integer.valueOf(cmds[1]));
                }
            } else if (cmds[0].equals("RIGHT_VIEW_CAMERA")) {
                mRightViewCameraId = Integer.valueOf(cmds[1]);
            } else if (cmds[0].equals("UART_FUN_MODE")) {
                mUartFunMode = Integer.valueOf(cmds[1]);
                mFactoryConfigSetting.setPropertiesInteger("uart_fun_mode", mUartFunMode);
            } else if (cmds[0].equals("CMD_MIC_GAIN")) {
                mMicGain = Integer.valueOf(cmds[1]);
                mFactoryConfigSetting.setPropertiesInteger("key_mic_gain", mMicGain);
            } else if (cmds[0].equals("CMD_BACKCAR_VIDEO_MODE")) {
                mBackcarVideoMode = cmds[1];
                mFactoryConfigSetting.setProperties("key_backcar_video_mode", mBackcarVideoMode);
            } else if (cmds[0].equals("CMD_CAR_VIDEO_MODE")) {
                mCarVideoMode = cmds[1];
                mFactoryConfigSetting.setProperties("key_car_video_mode", mCarVideoMode);
            } else if (cmds[0].equals("SET_COMM_MODULE")) {
                mCommModule = cmds[1];
            } else if (cmds[0].equals("SET_QR_CODE_ACTIVATE")) {
                mQRCodeActivate = cmds[1];
            } else if (cmds[0].equals("SET_ACCELERATE_BACKCAR")) {
                mAccelerateBackcar = Integer.valueOf(cmds[1]);
            } else if (cmds[0].equals("SET_CAR_DOOR_DISTURB")) {
                mCarDoorDisturb = Integer.valueOf(cmds[1]);
            } else if (cmds[0].equals("SET_DOUBLE_MIC")) {
                mDoubleMic = cmds[1];
            } else if (cmds[0].equals("SET_WL_DVR_PACKNAME")) {
                mWLDvrPackName = cmds[1];
            } else if (cmds[0].equals("SET_AMP")) {
                mAmpState = Integer.valueOf(cmds[1]);
            } else if (cmds[0].equals("CMD_SET_TP_ESD")) {
                mTpEsd = Integer.valueOf(cmds[1]);
            } else if (cmds[0].equals("CMD_SET_LIMIT_INSTALL")) {
                mLimitInstall = Integer.valueOf(cmds[1]);
            } else if (cmds[0].equals("CMD_SET_SIM_SWITCH")) {
                mSimSwitch = cmds[1];
            } else if (cmds[0].equals("CMD_SET_XX_RADAR")) {
                mXXRadar = Integer.valueOf(cmds[1]);
            } else if (cmds[0].equals("CMD_SET_RADIO_ANTENNA")) {
                mRadioAntennaState = Integer.valueOf(cmds[1]);
            } else if (cmds[0].equals("CMD_SET_AVM_ENABLE")) {
                // once set to 2 the AVM setting is no longer changed
                if(mAvmEnable == 2){
                    return;
                }
                mAvmEnable = Integer.valueOf(cmds[1]);
                mFactoryConfigSetting.setPropertiesInteger("key_avm_enable", mAvmEnable);
            } else if (cmds[0].equals("CMD_SET_LONG_SCREEN_ROTATE_ENABLE")) {
                boolean enable = false;
                if (cmds[1].equals("1")) {
                    enable = true;
                }
                mLongScreenRotateEnable = enable;
            } else if (cmds[0].equals("CMD_SET_BACKCAR_DI_ENABLE")) {
                boolean enable = false;
                if (cmds[1].equals("1")) {
                    enable = true;
                }
                mBackcarDiEnable = enable;
            } else if (cmds[0].equals("CMD_SET_BACKCAR_AGC_ENABLE")) {
                mBackcarAgcEnable = cmds[1];
            } else if (cmds[0].equals("CMD_SET_LCD_BIT")) {
                mLcdBitMode = Integer.valueOf(cmds[1]);
            } else if (cmds[0].equals("CMD_SET_SMOOTH_LEVEL")) {
                mSmoothLevel = Integer.valueOf(cmds[1]);
            } else if (cmds[0].equals("CMD_SET_BT_MIC_LEVEL")) {
                mBtMicGain = Integer.valueOf(cmds[1]);
            } else if (cmds[0].equals("CMD_SET_CAR_ASS")) {
                mCarAss = Integer.valueOf(cmds[1]);
            } else if (cmds[0].equals("CMD_SET_TVOUT_STANDARD")) {
                mTvOutStandard = cmds[1];
            } else if (cmds[0].equals("CMD_SET_HD_BACKCAR_STANDARD")) {
                mHDBackcarStandard = Integer.valueOf(cmds[1]);
            } else if (cmds[0].equals("CMD_SET_BOOT_MENU")) {
                mBootMenu = cmds[1];
            } else if (cmds[0].equals("CMD_SET_BACKCAR_BLACK_TIME")) {
                mShowBackCarBlackTime = Integer.valueOf(cmds[1]);
            }else if (cmds[0].equals("HD_BACKCAR_TYPE")) {
                mHDBackCarTpye = Integer.valueOf(cmds[1]);
                LOG.print("mHDBackCarTpye=" + mHDBackCarTpye);
            }else if (cmds[0].equals("CMD_SET_IPS_DELAY_TIME")) {
                  mIpsDelayTime = Integer.valueOf(cmds[1]);
            }else if (cmds[0].equals("CMD_SET_LOW_VOLTAGE_TIME")) {
                mLowVoltageTime= Integer.valueOf(cmds[1]);
            }else if (cmds[0].equals("CMD_SET_SLEEP_POWER_OFF")) {
                mSleepPowerOff = Integer.valueOf(cmds[1]);
            }else if (cmds[0].equals("CMD_SET_AUDIO_PHASE")) {
                mAudioPhase = Integer.valueOf(cmds[1]);
            }else if (cmds[0].equals("CMD_SET_FXP_TOLERANCE")) {
                mMcuFxpTolerance = Integer.valueOf(cmds[1]);
            }else if (cmds[0].equals("CMD_SET_DELAY_OPEN_LCD")) {
                mDelayInitLcd = Integer.valueOf(cmds[1]);
            }else if (cmds[0].equals("CMD_TV_AUDIO_CHANNEL")) {
                mTvAudioChannel = Integer.valueOf(cmds[1]);
            }else if (cmds[0].equals("CMD_TV_VIDEO_CHANNEL")) {
                mTvVideoChannel = Integer.valueOf(cmds[1]);
            }else if (cmds[0].equals("CMD_SET_BACKCAR_FULLSCREEN")) {
                mBackcarFullScreen = Integer.valueOf(cmds[1]);
            }else if (cmds[0].equals("CMD_SET_TVOUT_ENABLE")) {
                mTvOutEnable = Integer.valueOf(cmds[1]);
            }else if (cmds[0].equals("CMD_SET_BT_NAME")) {
                mBtDefaultName = cmds[1];
            }
        }
    }

    @Override
    public String exportConfig() throws RemoteException {
        return ExportAndImportUtil.generateConfigEx(mContext, mConfigList);

    }
}
