package com.fentavan.factory.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Hardware;
import android.os.Message;
import android.text.TextUtils;

import com.android.utils.decode.BinHexConverter;
import com.android.utils.log.JLog;
import com.android.utils.utils.NwdConfigUtils;
import com.android.utils.utils.PlatformUtils;
import com.android.utils.utils.ReflectUtil;
import com.fentavan.factory.BackcarSettingUtil;
import com.fentavan.factory.FeatureSettingUtil;
import com.fentavan.factory.IExAndImport;
import com.fentavan.factory.IFactorySetting;
import com.fentavan.factory.RadioSettingUtil;
import com.fentavan.factory.config.FactoryConfigSetting;
import com.fentavan.kernel.aidl.IKernelFeature;
import com.fentavan.kernel.source.SettingTableKey;
import com.fentavan.kernel.utils.KernelUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Holds the factory setting constants, the static setting state and helpers
 * that query the device hardware and configuration.
 */
public class FactorySettingManager extends FactoryFeature.Stub implements
        FactorySettingProtocalUtils.IFactorySettingCallback, IExAndImport, IFactorySetting, ActionProtocalUtil.IActionProtocalCallback {
    private final static JLog LOG = new JLog("FactorySettingManager", true, 3);
    private final static String TAG__SETTING = "other_factory_setting";

    private static final String ATTR_ATV_TYPE = "atv_type";
    private static final String ATTR_AVDD = "avdd";
    private static final String ATTR_BRIGHTNESS = "brightness";
    private static final String ATTR_CARAUDIO_CHANNEL = "caraudio_channel";
    private static final String ATTR_CARAUX_SWITCH = "caraux_switch";
    private static final String ATTR_COLOR = "color";
    private static final String ATTR_CONTRAST = "contrast";
    private static final String ATTR_DTV_TYPE = "dtv_type";
    private static final String ATTR_DVR_TYPE = "dvr_type";
    private static final String ATTR_FXP_TYPE = "fxp_type";
    private static final String ATTR_MIN_BACKLIGHT = "min_backlight";
    private static final String ATTR_PANEL_TYPE = "panel_type";
    private static final String ATTR_RADIO_AM_SENSITIVITY = "radio_am_sensitivity";
    private static final String ATTR_RADIO_LIGHT_SENSITIVITY = "radio_light_sensitivity";
    private static final String ATTR_RADIO_SENSITIVITY = "radio_sensitivity";
    private static final String ATTR_RADIO_TYPE = "radio_type";
    private static final String ATTR_SATURATION = "saturation";
    private static final String ATTR_SPEAKER_SWITCH = "speaker_switch";
    private static final String ATTR_THREE_LAMP_SETTING = "three_lamp_setting_state";
    private static final String ATTR_TURBINE_VALUE = "turbine_state";
    private static final String ATTR_UI_STYLE = "ui_style";
    private static final String ATTR_USB1_MODE = "usb_one_mode";
    private static final String ATTR_USB2_MODE = "usb_two_mode";
    private static final String ATTR_USB3_MODE = "usb_three_mode";
    private static final String ATTR_VCOM = "vcom";
    private static final String ATTR_VOICE_ANALYZE = "voice_analyze_state";
    public static final String KEY_ACCELERATE_BACKCAR = "accelerate_backcar";
    public static final String KEY_AGC_ENABLE = "key_agc_enable";
    public static final String KEY_AUDIO_GAIN_KEY = "key_audio_gain";
    public static final String KEY_AUDIO_PHASE = "persist.nwd.audiophase";
    public static final String KEY_AVM_ENABLE = "key_avm_enable";
    public static final String KEY_BACKCAR_FULLSCREEN = "key_backcar_fullscreen";
    public static final String KEY_BACKCAR_SHOW_BLACK_TIME = "backcar_show_black_time";
    public static final String KEY_BACKCAR_VIDEO_MODE = "key_backcar_video_mode";
    public static final String KEY_BOOT_MENU = "key_boot_menu";
    public static final String KEY_BT_MIC_GAIN = "key_bt_mic_gain";
    public static final String KEY_CAN_AUDIO_CHANNEL = "key_can_audio_channel";
    public static final String KEY_CARPLAY_INSTALL_ENABLE = "carplay_install_enable";
    public static final String KEY_CAR_ASS = "key_car_ass";
    public static final String KEY_CAR_DOOR_LOCK_DISTURB = "car_door_lock_disturb";
    public static final String KEY_CAR_VIDEO_MODE = "key_car_video_mode";
    public static final String KEY_DEFAULT_BT_NAME = "default_bt_name";
    public static final String KEY_DELAY_INIT_LCD = "key_delay_init_lcd";
    public static final String KEY_DVR_TYPE = "key_dvr_type";
    public static final String KEY_FXP_TOLERANCE = "key_fxp_tolerance";
    public static final String KEY_HD_BACKCAR_STANDARD = "key_hd_backcar_standard";
    public static final String KEY_I2S_CONFIG = "persist.sys.i2s";
    public static final String KEY_IPS_DELAY_TIME = "ips_delay_time";
    public static final String KEY_LCD_BIT = "key_lcd_bit";
    public static final String KEY_LOW_POWER_AMPLIFIER = "key_low_power_amplifier";
    public static final String KEY_LOW_VOLTAGE_TIME = "low_voltage_time";
    public static final String KEY_PROPERTIES_BACKCAR_DI_ENABLE = "persist.sys.backcar.di.enable";
    public static final String KEY_PROPERTIES_HD_BACKCAR = "persist.sys.nwd.hacamera.ctrl";
    public static final String KEY_PROPERTIES_INSTALL_LIMITED = "persist.sys.install.enable";
    public static final String KEY_PROPERTIES_MW = "persist.sys.nwd.mw.ctrl";
    public static final String KEY_PROPERTIES_MW_R2 = "persist.sys.nwd.mw.module";
    public static final String KEY_PROPERTIES_SCREEN_ORIENTATION = "persist.panel.orientation";
    public static final String KEY_PROPERTIES_SDCARD = "persist.sys.tfpath.flag";
    public static final String KEY_PROPERTIES_SIMNAME = "persist.sys.activated.simname";
    public static final String KEY_PROPERTIES_TVOUT_STD = "persist.sys.nwd.tve.std";
    public static final String KEY_RADIO_AM_SENSITIVITY = "key_radio_am_sensitivity";
    public static final String KEY_RADIO_ANTENNA = "key_radio_antenna";
    public static final String KEY_RADIO_AREA = "key_radio_area";
    public static final String KEY_RADIO_LIGHT_SENSITIVITY = "key_radio_light_sensitivity";
    public static final String KEY_RADIO_SENSITIVITY = "key_radio_sensitivity";
    public static final String KEY_RADIO_TYPE = "key_radio_type";
    public static final String KEY_SLEEP_POWER_OFF = "sleep_power_off";
    public static final String KEY_SMOOTH_LEVEL = "smooth_level";
    public static final String KEY_TP_ESD = "key_tp_esd";
    public static final String KEY_TVOUT_ENABLE = "cvbs_out_enble";
    public static final String KEY_TVOUT_STANDARD = "key_tvout_standard";
    public static final String KEY_TV_AUDIO_CHANNEL = "key_tv_audio_channel";
    public static final String KEY_TV_MODULE = "tv_module";
    public static final String KEY_UDISK3_MODE = "key_udisk3_mode";
    public static final String KEY_UDISKH_MODE = "key_udiskh_mode";
    public static final String KEY_UDISK_MODE = "key_udisk_mode";

    /**
     * Static and shared. The backcar config update receiver releases and replaces it.
     */
    private static FactoryConfigSetting mFactoryConfigSetting;
    private IKernelFeature mKernelFeature;

    private static String mstrFxpPath = "none";
    private static String mstrPanelPath = "none";
    private static int mFilterPath = 0;
    private Context mContext;
    private int mPlatform;
    private PanelStudyManager mPanelStudyManager;
    private static FactorySettingManager instance;

    /**
     * Has the same length, 14, as ATTR_AUDIO_GAIN.
     */
    public static int[] mGainValue = new int[14];
    private static int mUartFunMode;

    private static boolean[] mbTurbineOpen = new boolean[3];
    private static byte mRadioArea;
    private static String mUpdatePath = "/mnt/udiskh";
    public static boolean mbImported;
    public static byte mDVRModuleStyle = 0;

    private static byte mTvModuleStyle = 0;
    private static byte mDTvModuleStyle = 0;
    public static byte mRadioModuleStyle = 0;
    public static byte mRadioSensitivity;
    public static byte mRadioAMSensitivity;
    public static byte mRadioLightSensitivity;
    private static int mMcuFxpTolerance;
    public static int mRadioAntennaState = 0;

    private static String mstrRemoteControlPath = "none";
    private static int mHDBackCarTpye = 0;
    private static int mHDBackcarStandard;
    private static int mAvmEnable = 0;
    private static int mCameraConfig = 0;
    private static int mRightViewCameraId;
    private static int mAccelerateBackcar;
    private static int mAssistAdjust;
    private static boolean mBackcarDiEnable;
    private static int mBackcarFullScreen;
    private static String mBackcarVideoMode;
    private static String mCarVideoMode;
    private static int mCarAss;
    private static boolean mGsensorEnable;
    private static String mChangeSDCard = "0";
    private static String mWLDvrPackName;
    private static int mIpsDelayTime;

    private static String mI2s = "0";
    private static String mCommModule = "none";
    /**
     * One slot per USB index 0 to 2, written by the receiver.
     */
    private static int[] mUsbMode = new int[3];

    private static int mMinBackLight = 50;
    public static int mAmpState = 1;
    public static int mCarAudioChannel;
    private static int mCarAuxSwitch;
    private static int mTvAudioChannel;
    private static int mTvVideoChannel;
    private static int mSpeakerSwitch;

    private static int mLowVoltageTime;
    private static int mDelayInitLcd;
    private static int mSleepPowerOff;
    private static int mSmoothLevel;
    private static int mTpEsd;
    private static boolean mLongScreenRotateEnable;

    private static String mLogoSetupSwitch = "0";
    private static String mBootMenu;
    private static int mLightSensitiveSwitch;
    private static int mThreeLampSettingOpen;
    private static int mVoiceActivateOpen;
    private static int mVoiceAnalyzeOpen;
    private static int mCarDoorDisturb;

    private static int mMicGain = -1;
    private static int mBtMicGain = 4;
    private static String mBtDefaultName;
    private static int mLimitInstall;

    private static String mQRCodeActivate = "0";
    private static String mDoubleMic = "0";
    private static String mSimSwitch = "SIM1";
    private static int mAudioPhase;

    private static int mShowBackCarBlackTime;
    private static int mLcdBitMode;
    private static String mDvrSavePath;

    private static int mXXRadar = -1;
    private static String mBackcarAgcEnable = "0";
    private static int mTvOutEnable = 0;
    private static String mTvOutStandard = "PAL";
    public static boolean mbPhoneConnectNewMode = false;

    public static FactorySettingService.DataChangeListener mDataChangeListener;

    private static String[] ATTR_AUDIO_GAIN = new String[]{"navi_gain", "bt_gain", "dvd_gain", "tv_gain",
                        "ipod_gain", "aux_gain", "radio_gain", "cdc_gain", "mp5_gain", "aux2_gain",
                        "mhl_gain", "g3_gain", "canusb_gain", "onstar_gain" };
    private static String ACTION_UPDATE = "com.fentavan.factory.update";

    private Thread  mSaveThread;
    private static int MSG_IMPORT_CONFIG = 1;
    private static int MSG_FACTORY_REBOOT = 2;

    private static boolean mbImport = false; 
    private static boolean mbForeverImport = false;
    private static List<IExAndImport> mConfigList = new ArrayList<>();

    /**
     * Computed once when the class loads, from the internal path at that moment.
     */
    private static String UI_STYLE_PATH = NwdConfigUtils.getInternalPath() +  "/launcher_style";

    public static String UNINSTALL_CONFIG_PATH = "/cache/Carkit_Uninstall.ini";
    
    public static final String ACTION_BACKCAR_CONFIG_UPDATE = "com.fentavan.action.ACTION_BACKCAR_CONFIG_UPDATE";

    /**
     * A Handler built without a Looper binds to the looper of the constructing thread, so that
     * thread must already have one.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both messages run on the handler's thread, so an import and a reset never overlap
            // each other.
            if (msg.what == MSG_IMPORT_CONFIG) {
                importUpdateConfig();
            } else if (msg.what == MSG_FACTORY_REBOOT) {
                FactorySettingProtocalUtils.reset(mKernelFeature);
            }
        }
    };

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LOG.print("action=" + action);
            if (action.equals("com.fentavan.ACTION_GET_USB_MODE")) {
                int mode = intent.getIntExtra("extra_usb_mode", -1);
                int index = intent.getIntExtra("extra_usb_index", -1);
                LOG.print("index=" + index + "   mode=" + mode);
                // Only indices 0 to 2 are stored, which fits the three slots of mUsbMode. A mode
                // of -1 means the extra was absent, so nothing is written.
                if (mode != -1 && index >= 0 && index < 3) {
                    mUsbMode[index] = mode;
                }
            } else if (action.equals(ACTION_BACKCAR_CONFIG_UPDATE)) {
                // reload the configuration from scratch
                if (mFactoryConfigSetting != null) {
                    mFactoryConfigSetting.release();
                    mFactoryConfigSetting = null;
                }
                // mFactoryConfigSetting is static. The fresh object replaces the shared one before
                // readConfig fills it, so no values from the released setting carry over.
                mFactoryConfigSetting = new FactoryConfigSetting();
                readConfig();
            }
        }
    };


    private FactorySettingManager(Context context) {
        mContext = context;
        mFactoryConfigSetting = new FactoryConfigSetting();
        // mConfigList is static and grows on every construction. getInstance constructs only while
        // instance is null, which keeps it to these four entries in this order.
        mConfigList.add(FeatureSettingUtil.getInstance());
        mConfigList.add(BackcarSettingUtil.getInstance());
        mConfigList.add(RadioSettingUtil.getInstance());
        mConfigList.add(this);
        // A failed registration is swallowed so construction still finishes. Backcar config
        // updates are then never received.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_BACKCAR_CONFIG_UPDATE);
            mContext.registerReceiver(mReceiver, filter );
        } catch (Exception e) {
        }
        loadUartConfig();
        mPlatform = PlatformUtils.getPlatform();
        mPanelStudyManager = new PanelStudyManager(mContext);
        
    }

    /**
     * Returns 0 when the cam_ver node is missing, or when its first line is null or not hex. Every
     * exception here is caught.
     */
    public static int getHwVersion() {
        int version = 0;
        File file = new File("/sys/devices/platform/sw-board-ctrl/cam_ver" );
        if ( file.exists() ) {
            try {
                FileInputStream fin = new FileInputStream(file);
                InputStreamReader reader = new InputStreamReader(fin, "utf-8");
                BufferedReader buffReader = new BufferedReader(reader);
                String strValue = buffReader.readLine();
                LOG.print("hexStr=" + strValue);
                version = hexToInt(strValue);
                buffReader.close();
                reader.close();
                fin.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return version;

    }

    /**
     * Accepts an optional 0x or 0X prefix in any case. For example, "0x1A" gives 26 and "ff" gives
     * 255. Null, non-hex text or values above 7FFFFFFF throw, so callers must catch.
     */
    public static int hexToInt(String hexStr) {
        String str = hexStr.toUpperCase();
        if ( str.startsWith("0X") ) {
            str = str.substring(2);
        }
        int result = Integer.parseInt( str, 16) ;
        return result;
    }


    /**
     * Not synchronized. Only the first call builds the instance, so the context passed to later
     * calls is ignored.
     */
    public static FactorySettingManager getInstance(Context context) {
        if ( instance == null ) {
            instance = new FactorySettingManager(context);
        }
        LOG.print("FactorySettingManager getInstance = " + instance );
        return instance;
    }

    /**
     * Called through reflection so the call still compiles when Hardware lacks the method. A
     * failure, a null result or any value outside 0..1 yields 0.
     */
    public static int getIsSupportArmFM() {
        int result = 0;
        Object obj;
        try {
            obj = ReflectUtil.invokeStatic(Hardware.class, "isArmFmSupported", null, null);
            if ( obj != null) {
                result = (int)obj;
            }
            LOG.print("isArmFmSupported=" + obj);

            if ( result < 0 || result > 1) {
                result = 0;
            }
        } catch (Exception e) {
        }
        LOG.print("getIsSupportArmFM " + result);
        return result;
    }


    /**
     * Only platform 3 asks the hardware. Every other platform, and any reflection failure, gives
     * 0.
     */
    public static int getMcuType() {
        int mcuType = 0;
        if (PlatformUtils.getPlatform() == 3) {
            try {
                Object obj = ReflectUtil.invokeStatic(Hardware.class, "getMcuType", null, null);
                if ( obj != null) {
                    mcuType = (int)obj;
                }
                
                LOG.print("getMcuType=" + obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mcuType;
    }

    /**
     * The argument is the fallback. It comes back unchanged when the call throws or the reflected
     * result is null.
     */
    public static int getTfcardExchange(int result) {
        try {

            if (KernelUtils.isNwdJsonInterface()) {
                JSONObject obj = new JSONObject();
                obj.put("MODULE", "external_storage");
                obj.put("ACTION", "get");
                obj.put("TF_EXCHANGE", "query");
                Object tf_exchange = parseJson(obj);
                // On the JSON path only the exact string "1" gives 1. Any other value gives 0, and
                // a null reply throws into the catch, which keeps the fallback.
                if (tf_exchange.equals("1")) {
                    result = 1;
                } else {
                    result = 0;
                }
            } else {
                Object obj = ReflectUtil.invokeStatic(Hardware.class, "getTfcardExchange", null, null);
                LOG.print("getTfcardExchange=" + obj);
                if ( obj != null) {
                    result = (int)obj;
                    // Negative reflected values are clamped to 0.
                    if (result < 0) {
                        result = 0;
                    }
                }
            }

        } catch (Exception e) {
        }
        return result;
    }

    /*
     * 判断MCU透传的图片后缀为*.fxp的文件是否为MCU发送过来的正确文件
     * 取文件的前两个字节 ，如果值为 0x55 , 0xaa 则为正确文件，否则为错误文件。
     */
    public static boolean isMcuFxpFile(String fxpFile) {
        LOG.print("isMcuFxpFile, mstrPanelPath = " + fxpFile);

        // Starts as true. "none", a missing file or a read error all count as a valid file, and
        // only a file read whose header fails the test below gives false.
        boolean bResult = true;

        /* 判断FxP文件是否存在 */
        if (!fxpFile.equals("none")) {
            File filePanel = new File(fxpFile);
            if ( filePanel.exists() ) {
                 try {
                     FileInputStream fin = new FileInputStream(fxpFile);
                     BufferedInputStream buffInputStream = new BufferedInputStream(fin);

                     //读取文件前2字节
                     byte[] ctmp = new byte[2];

                     // [0]: 0x55    [1]: 0xaa
                     buffInputStream.read( ctmp );
                     LOG.print("isMcuFxpFile, mstrValue = " + BinHexConverter.bytesToHexString(ctmp) );

                     if ( (ctmp[0] != 0x55) && (ctmp[1] != 0xaa) ) {
                         bResult = false;
                     }

                     buffInputStream.close();
                     fin.close();
                 } catch (Exception e) {
                     e.printStackTrace();
                 }
            }
        }

        return bResult;
    }
    
    /**
     * One of the three markers must be present first. Subplatform 13 also needs the car_360_board
     * node to start with "1", while subplatform 10 and all others accept a marker alone.
     */
    public static boolean isHave360(Context context) {
        boolean bResult = false;
        if (IsFileExist("com.fentavan.carkit360camera") || IsFileExist("BirdviewHD")
                || isAppInstall(context, "com.ivicar.avm")) {
            if (PlatformUtils.getSubPlatform() == 10) {
                bResult = true;
            }
            else if (PlatformUtils.getSubPlatform() == 13) {
                String result = HardwareUtils.getOsNodeValue("/sys/kernel/nwd_config/car_360_board");
                if (!TextUtils.isEmpty(result) && result.startsWith("1")) {
                    bResult = true;
                }
            }
            else {
                bResult = true;
            }
        }
        LOG.print("isHave360=" + bResult);
        return bResult;
    }
    /**
     * This is a substring match on the paths under /system/app, so a name also matches any longer
     * entry that contains it.
     */
    public static boolean IsFileExist(String fn) {
        File vf = new File("/system/app");
        for(File f : vf.listFiles()) {
            if(f.getPath().contains(fn)) {
                return true;
            }
        }
        return false;
    }
    
    public static boolean isSupportHD2() {
        // The K2151 display prefix is checked first, so it turns HD2 off even on the subplatforms
        // accepted below.
        if (Build.DISPLAY.startsWith("K2151")) {
            return false;
        } else if (PlatformUtils.getSubPlatform() == 10 || PlatformUtils.getPlatform() == 8
                || PlatformUtils.getSubPlatform() == 13) {
            return true;
        } else if (PlatformUtils.getSubPlatform() == 16) {
            return true;
        }else if (PlatformUtils.getSubPlatform() == 17) {
            return true;
        }else if (PlatformUtils.getSubPlatform() == 15) {
            // Subplatform 15 qualifies only when the hw_ver node reads exactly 2.
            int value = HardwareUtils.getOsNodeIntegerValue("/sys/devices/platform/nwdpower/hw_ver");
            if (value == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any exception from the lookup, not only a missing package, is reported as not installed.
     */
    public static boolean isAppInstall(Context context, String packName) {
        PackageManager packManager = context.getPackageManager();
        try {
            packManager.getPackageInfo(packName, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            LOG.print(packName + " is not install");
            return false;
        }
        return true;
    }


    /**
     * A missing file or key gives false. Only the exact value "1" enables the setting.
     */
    public static boolean isEnableGoogleSetting() {
        Properties oConfigIni = new Properties();
        FileInputStream fin;
        boolean bEnable = false;
        try {
            String dir = NwdConfigUtils.getConfigPath() + "/app/UartConfig.ini";

            fin = new FileInputStream(dir);
            oConfigIni.load(fin);
            String value = oConfigIni.getProperty("google_setting", "0");
            bEnable = value.equals("1");

            fin.close();
        } catch (Exception e) {
        }

        LOG.print("isEnableGoogleSetting=" + bEnable);
        return bEnable;
    }

    /**
     * The property is set by whatever receives this broadcast, so the change is asynchronous and
     * not confirmed here.
     */
    public static void closeSpecial360(Context context) {
        Intent intent0 = new Intent("com.fentavan.action.ACTION_SET_SYSTEM_PROP");
        intent0.putExtra("extra_prop_name", "persist.sys.nwd.mono360.enable");
        intent0.putExtra("extra_prop_value", "0");
        context.sendBroadcast(intent0);
    }

    
    
    /**
     * The type changes only when a camera IC type is reported and A20CarkitBackcarService is under
     * /system/app. With IC type "none", the IC-dependent value (5 on platform 3, 3 on platform 7)
     * is cleared to 0. With any other IC type, that value is forced. Other platforms pass through
     * unchanged.
     */
    public static int  getCorrectHDBackcarType(int type) {
        if(isSupportAutoCheck() && IsFileExist("A20CarkitBackcarService")) {
            String platformISA = HardwareUtils.getCameraICType();
            if (platformISA.equals("none")) {
                if (PlatformUtils.getPlatform() == 3) {
                    if (type == 5) {
                        type = 0;
                    }
                    
                } else if (PlatformUtils.getPlatform() == 7) {
                    if (type == 3) {
                        type = 0;
                    }
                }
            } else {
                if ( PlatformUtils.getPlatform() == 3 ) {
                    type = 5;
                }
                else if ( PlatformUtils.getPlatform() == 7 ) {
                    type = 3;
                }
            }
        }
        LOG.print("getCorrectHDBackcarType=" + type);
        return type;
    }


    
    public static boolean isSupportAutoCheck() {
        String isa = HardwareUtils.getCameraICType();
        boolean bSupport = !(TextUtils.isEmpty(isa));
        LOG.print("isSupportAutoCheck=" + bSupport);
        return bSupport;
    }


    /**
     * MCU type 1 always studies. Any other type needs mcu_version to start with "V2.0" and to
     * contain a dash-wrapped eight-digit stamp starting with 20 that is at least 20191216. For
     * example, "V2.0-20200105-A" gives 20200105, which passes.
     */
    public static boolean isArmStudyPanel(Context context) {
        int type = getMcuType();
        boolean bStudy = true;
        if (type != 1) {
            bStudy = false;
            String version = SettingTableKey.getStringValue(context.getContentResolver(), "mcu_version");
            if (version.startsWith("V2.0")) {
                Pattern ptString = Pattern.compile("-20[0-9][0-9][0-9][0-9][0-9][0-9]-");
                Matcher machString = ptString.matcher(version);
                if (machString.find()) {
                    // Swapping the dashes for spaces and trimming leaves only the eight digits,
                    // which fit in an int.
                    String date = machString.group(0).replace("-", " ").trim();
                    LOG.print(date);
                    if (date != null && Integer.valueOf(date) >= 20191216) {
                        bStudy = true;
                    }
                }
            }
        }
        LOG.print("isArmStudyPanel=" + bStudy);
        return bStudy;
    }

    public static void clearAppConfig() {
        File appFile = new File("/cache/appconfig.ini");
        if (appFile.exists()) {
            appFile.delete();
        }
        File nwdFile = new File("/cache/nwdappconfig.ini");
        if (nwdFile.exists()) {
            nwdFile.delete();
        }
    }

    /**
     * Unlike clearAppConfig, this keeps /cache/nwdappconfig.ini and removes only appconfig.ini.
     */
    public static void clearFwConfig() {
        File appFile = new File("/cache/appconfig.ini");
        if (appFile.exists()) {
            appFile.delete();
        }
    }

    /**
     * Returns 1 when the factory uninstall list names com.android.vending. An empty or absent list
     * gives 0.
     */
    public static int getDefaultDisableGoogle() {
        String disbaleApp = readFileInfo(new File("/system/config/app/Carkit_Uninstall.ini"));
        if (!TextUtils.isEmpty(disbaleApp)) {
            if (disbaleApp.contains("com.android.vending")) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Reads the same list as getDefaultDisableGoogle and uses the same test, so the two always
     * agree.
     */
    public static boolean isShowGoogleSwitch() {
        String disbaleApp = readFileInfo(new File("/system/config/app/Carkit_Uninstall.ini"));
        if (!TextUtils.isEmpty(disbaleApp)) {
            if (disbaleApp.contains("com.android.vending")) {
                return true;
            }
        }
        return false;
    }

}
