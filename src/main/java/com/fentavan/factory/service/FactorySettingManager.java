/*
 * Keeps one process-wide set of factory options in static fields and moves them between several
 * sources. The sources are the factory config file read by readConfig, byte packets passed to
 * receive that come back through the onGet callbacks, import maps handled by setConfig, key/value
 * string commands from SendFactoryCommand, and the map built by loadCurrentConfig. getInstance
 * builds the single object. setKernelFeature and setDataChangeListener must be called before MCU
 * saves and change notifications can work. saveSetting stores the pending values, pushes them to
 * the hardware layer by reflection and system-property broadcasts, and starts a background MCU
 * save. factoryReset reloads defaults from FactoryConfig.ini, deletes cached copies and schedules
 * a reset on mHandler six seconds later.
 */
package com.fentavan.factory.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Hardware;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.text.TextUtils;

import com.android.utils.decode.BinHexConverter;
import com.android.utils.log.JLog;
import com.android.utils.utils.NwdConfigUtils;
import com.android.utils.utils.PlatformUtils;
import com.android.utils.utils.ReflectUtil;
import com.fentavan.app.NwdDeviceConfig;
import com.fentavan.factory.BackcarSettingUtil;
import com.fentavan.factory.ExportAndImportUtil;
import com.fentavan.factory.FactorySettingUtil;
import com.fentavan.factory.FactoryTableKey;
import com.fentavan.factory.FactoryUtils;
import com.fentavan.factory.FeatureSettingUtil;
import com.fentavan.factory.IExAndImport;
import com.fentavan.factory.IFactorySetting;
import com.fentavan.factory.RadioSettingUtil;
import com.fentavan.factory.config.AbsConfigSetting;
import com.fentavan.factory.config.FactoryConfigSetting;
import com.fentavan.factory.config.LanguageConfigSetting;
import com.fentavan.factory.config.UpdateConfigSetting;
import com.fentavan.factory.config.XMLConfig;
import com.fentavan.kernel.aidl.IKernelFeature;
import com.fentavan.kernel.source.SettingTableKey;
import com.fentavan.kernel.utils.KernelUtils;
import com.fentavan.setting.service.ArmFxpUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Holds the factory setting constants, the static setting state and helpers
 * that query the device hardware and configuration.
 * Binder-side handler for factory settings. The static fields cache the last value of each setting
 * for every instance, and QueryFactoryInfo reports them back as strings.
 * Handles factory settings received as string commands and forwards them to
 * storage and hardware helpers.
 * Holds the factory settings in static fields, so every instance shares one copy. Protocol
 * callbacks update the fields and most of them notify mDataChangeListener. loadCurrentConfig
 * writes the fields out as strings under the tag from loadTagName.
 * Binder service for factory settings. The values are static, so every instance shares them.
 * readConfig() loads them and saveMcuSetting() pushes them to the MCU.
 * Binder stub that keeps factory options in static fields, so every instance shares one set of
 * pending values until saveSetting writes them out.
 * Holds the factory settings in static fields, so every instance reads and writes the same values.
 * They are filled either by device queries in startQuery or by an import through setConfig.
 */
public class FactorySettingManager extends FactoryFeature.Stub implements
        FactorySettingProtocalUtils.IFactorySettingCallback, IExAndImport, IFactorySetting, ActionProtocalUtil.IActionProtocalCallback {
    private final static JLog LOG = new JLog("FactorySettingManager", true, 3);
    /**
     * Holds the same text that loadTagName returns, but loadTagName uses its own literal, so
     * changing this constant does not change the tag.
     */
    private final static String TAG__SETTING = "other_factory_setting";

    /**
     * These strings match the map keys that loadCurrentConfig writes and setConfig reads. Both
     * methods spell the keys as literals instead of using these constants, so renaming a value
     * here does not rename a key in the exported map.
     */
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
    /**
     * Several of these values are the exact keys that readConfig, saveSetting and factoryReset use
     * as literals against the config file. For example "cvbs_out_enble" is read into mTvOutEnable
     * and written back under the same spelling.
     */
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
    /**
     * The persist.* names double as Android system property names. saveSetting and factoryReset
     * send them in ACTION_SET_SYSTEM_PROP broadcasts and also keep them as keys in the factory
     * config file.
     */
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
     * Static and replaced as a whole when the backcar-config broadcast arrives. readConfig reads
     * from it, several setters write into it at once, and saveSetting calls savetosdcard on it
     * after writing all fields.
     */
    private static FactoryConfigSetting mFactoryConfigSetting;
    /**
     * Null until setKernelFeature runs and set back to null by release. The saveMcuSetting thread
     * polls this field every 100 ms and sends nothing until it is non-null.
     */
    private IKernelFeature mKernelFeature;

    /**
     * Stays "none" until onGetFxpType or onGetPanleType reports a type.
     * "none" means no file was chosen; saveSetting imports the fxp file only when this differs
     * from "none".
     * "none" means no steering wheel file has been chosen. setPanelType maps null to the same
     * value for the panel.
     */
    private static String mstrFxpPath = "none";
    private static String mstrPanelPath = "none";
    /**
     * Stored as an int but handed to UpdateConfigSetting as its decimal text in
     * importUpdateConfig. readConfig keeps the old value when the stored filter path is null.
     */
    private static int mFilterPath = 0;
    private Context mContext;
    /**
     * Cached once in the constructor. factoryReset uses this copy for its boot-logo and platform-3
     * steps, while saveSetting asks PlatformUtils again.
     */
    private int mPlatform;
    /**
     * Used in place of the kernel protocol for panel study queries and keys whenever
     * isArmStudyPanel is true.
     */
    private PanelStudyManager mPanelStudyManager;
    /**
     * Set once by getInstance. The constructor is private, so this is the only object that
     * registers the receiver and fills mConfigList.
     */
    private static FactorySettingManager instance;

    /**
     * Has the same length, 14, as ATTR_AUDIO_GAIN.
     * One gain per source, matched by position to ATTR_AUDIO_GAIN. Both arrays have 14 entries and
     * must stay the same length and order.
     * Holds 14 gain entries, filled by setAudioGain with a one-based index and pushed to the ARM
     * side in saveSetting.
     * Holds one slot per entry in ATTR_AUDIO_GAIN, 14 in all.
     */
    public static int[] mGainValue = new int[14];
    /**
     * Read from "uart_fun_mode". saveUnInstallConfig reads the same key through its own
     * FactoryConfigSetting, and a value of 4 selects a different set of 360-related packages to
     * leave out.
     */
    private static int mUartFunMode;

    /**
     * Bit i of turbine_state matches entry i. onGetTurbine unpacks the bits and loadCurrentConfig
     * packs them again.
     * One open flag for each of the three turbine keys.
     */
    private static boolean[] mbTurbineOpen = new boolean[3];
    /**
     * Narrowed to a byte wherever it is set. saveMcuSetting sends it to the MCU only when it
     * differs from the table value "mcu_radio_area_current".
     */
    private static byte mRadioArea;
    /**
     * The root for the update paths built in importUpdateConfig. With the default "/mnt/udiskh"
     * the OS image path becomes "/mnt/udiskh/update.zip" and the CAN path
     * "/mnt/udiskh/canupdate/".
     */
    private static String mUpdatePath = "/mnt/udiskh";
    /**
     * Set by setConfig. Once true, startQuery skips both the device queries and readConfig, so
     * imported values are not overwritten by device replies or the config file. Nothing in this
     * class sets it back to false.
     */
    public static boolean mbImported;
    public static byte mDVRModuleStyle = 0;

    private static byte mTvModuleStyle = 0;
    private static byte mDTvModuleStyle = 0;
    public static byte mRadioModuleStyle = 0;
    public static byte mRadioSensitivity;
    public static byte mRadioAMSensitivity;
    public static byte mRadioLightSensitivity;
    /**
     * readConfig falls back to 60 when "key_fxp_tolerance" is absent.
     */
    private static int mMcuFxpTolerance;
    public static int mRadioAntennaState = 0; //收音机天线切换

    private static String mstrRemoteControlPath = "none";
    /**
     * Passed through getCorrectHDBackcarType both when read in readConfig and again before
     * saveSetting stores it. A stored value can therefore differ from the one a command set.
     */
    private static int mHDBackCarTpye = 0;
    /**
     * readConfig treats a stored 0 the same as 1.
     */
    private static int mHDBackcarStandard;
    /**
     * The value 2 acts as a lock, and readConfig starts from 2 when the key is absent. While it is
     * 2, SendFactoryCommand ignores changes, QueryFactoryInfo reports "0", setavmconfigenable
     * skips the hardware call and saveSetting does not store the key.
     */
    private static int mAvmEnable = 0;
    /**
     * Comes from UpdateConfigSetting in readConfig. On platform 3, a value of 1 lets saveSetting
     * pass the feature-4 state to setdvdconfigenable.
     */
    private static int mCameraConfig = 0;
    private static int mRightViewCameraId;
    private static int mAccelerateBackcar;
    private static int mAssistAdjust;
    private static boolean mBackcarDiEnable;
    private static int mBackcarFullScreen;
    private static String mBackcarVideoMode;
    /**
     * QueryFactoryInfo reports a stored "6" as "5". Every other value is returned as stored.
     */
    private static String mCarVideoMode;
    private static int mCarAss;
    private static boolean mGsensorEnable;
    /**
     * Holds a decimal number as text. saveSetting parses it with Integer.valueOf for
     * settfcardConfig, so a non-numeric value makes that call throw.
     */
    private static String mChangeSDCard = "0";
    private static String mWLDvrPackName; //DVR的包名
    private static int mIpsDelayTime;

    /**
     * Forced to "1" whenever /cache/nwd_dsp exists. readConfig, saveSetting and factoryReset each
     * apply this check on their own.
     */
    private static String mI2s = "0";
    /**
     * Starts from the persist.sys.nwd.mw.ctrl property. saveSetting passes it to setMwCtrl, and
     * the value "WM_AW4G" also turns on SIM selection there.
     */
    private static String mCommModule = "none";
    /**
     * One slot per USB index 0 to 2, written by the receiver.
     * Modes for the three USB ports, indexed 0 to 2 as set from usb_one_mode through
     * usb_three_mode.
     */
    private static int[] mUsbMode = new int[3];

    /**
     * readConfig replaces this default of 50 with UpdateConfigSetting's value.
     */
    private static int mMinBackLight = 50;
    public static int mAmpState = 1; // 功放板型号
    public static int mCarAudioChannel; // 仪表音频开关
    private static int mCarAuxSwitch; // 仪表sd卡 U盘 转换
    private static int mTvAudioChannel;
    private static int mTvVideoChannel;
    private static int mSpeakerSwitch; // 后装功放开关

    private static int mLowVoltageTime;
    private static int mDelayInitLcd;
    private static int mSleepPowerOff;
    private static int mSmoothLevel;
    private static int mTpEsd;
    /**
     * Only read from an import and exported on long-screen devices. In the config file it is kept
     * as "persist.panel.orientation" equal to "1" or "0".
     */
    private static boolean mLongScreenRotateEnable;

    private static String mLogoSetupSwitch = "0";
    private static String mBootMenu;
    private static int mLightSensitiveSwitch;
    private static int mThreeLampSettingOpen; //三色灯开关
    private static int mVoiceActivateOpen; //语音分析唤醒开关
    private static int mVoiceAnalyzeOpen; //语音分析开关
    private static int mCarDoorDisturb;

    /**
     * -1 means the mic gain has not been set; QueryFactoryInfo reports it as "4".
     * A negative value means the mic gain is left alone; saveSetting applies it only when it is 0
     * or more.
     * Stays -1 until CMD_MIC_GAIN is imported.
     */
    private static int mMicGain = -1;
    /**
     * readConfig falls back to 4 when "key_bt_mic_gain" is absent.
     */
    private static int mBtMicGain = 4;
    /**
     * Holds two names joined by a comma. saveSetting stores it only when the two parts differ:
     * "CarBT,CarBT" is not written, while "A,B" is.
     */
    private static String mBtDefaultName;
    /**
     * setLimitInstall inverts it: any value above 0 sets the install property to "false", and 0 or
     * less sets "true".
     */
    private static int mLimitInstall; //禁止安装apk

    private static String mQRCodeActivate = "0"; //二维码激活
    private static String mDoubleMic = "0"; //双麦开关
    /**
     * setSimSwitch treats "SIM2" as the second SIM on platform 8. Any other text, this default
     * included, selects the first.
     */
    private static String mSimSwitch = "SIM1";
    /**
     * saveSetting broadcasts the property as "1" only when this is exactly 1. Every other value is
     * sent as "0".
     */
    private static int mAudioPhase;

    private static int mShowBackCarBlackTime;
    private static int mLcdBitMode;
    private static String mDvrSavePath;

    /**
     * Starts at -1, but readConfig replaces it with 0 when the key is absent. saveUnInstallConfig
     * lists the radar service package when the stored key is 0.
     */
    private static int mXXRadar = -1;
    private static String mBackcarAgcEnable = "0";
    private static int mTvOutEnable = 0;
    private static String mTvOutStandard = "PAL";
    /**
     * Set by loadUartConfig when its UartConfig.ini flag starts with "1". When true,
     * saveUnInstallConfig skips the whole phone-connection block, including the didisrv property
     * broadcast.
     */
    public static boolean mbPhoneConnectNewMode = false;

    /**
     * Every callback checks this for null before use. Values still get stored while it is null,
     * except in onGetFactoryInfo.
     * This is static, so the listener is shared by every instance. The most recent
     * setDataChangeListener call wins.
     */
    public static FactorySettingService.DataChangeListener mDataChangeListener;

    /**
     * Position i names the map key for mGainValue[i]. Reordering this array changes which gain
     * each key carries.
     * The order matters: a name's index plus one is the channel number passed to onGetAudioGain.
     * Keep this array the same length as mGainValue.
     */
    private static String[] ATTR_AUDIO_GAIN = new String[]{"navi_gain", "bt_gain", "dvd_gain", "tv_gain",
                        "ipod_gain", "aux_gain", "radio_gain", "cdc_gain", "mp5_gain", "aux2_gain",
                        "mhl_gain", "g3_gain", "canusb_gain", "onstar_gain" };
    /**
     * Broadcast by importConfig only after a successful import.
     */
    private static String ACTION_UPDATE = "com.fentavan.factory.update";

    private Thread  mSaveThread;
    private static int MSG_IMPORT_CONFIG = 1;
    private static int MSG_FACTORY_REBOOT = 2;

    /**
     * Set by importConfig whenever the file exists, even if the import then fails. While true,
     * each saveSetting posts MSG_IMPORT_CONFIG to rewrite UpdateConfigSetting from the fields.
     */
    private static boolean mbImport = false; 
    /**
     * Set only when UartConfig.ini holds key_factory_import equal to 1.
     */
    private static boolean mbForeverImport = false;
    /**
     * Static list handed to ExportAndImportUtil for export and import. The constructor appends
     * four entries in a fixed order, and this object comes last.
     */
    private static List<IExAndImport> mConfigList = new ArrayList<>();

    private static String UI_STYLE_PATH = NwdConfigUtils.getInternalPath() +  "/launcher_style";

    /**
     * saveUnInstallConfig writes the package list here and then runs chmod 777 on it.
     */
    public static String UNINSTALL_CONFIG_PATH = "/cache/Carkit_Uninstall.ini";
    
    /**
     * The receiver reacts to this action by building a new FactoryConfigSetting and running
     * readConfig.
     */
    public static final String ACTION_BACKCAR_CONFIG_UPDATE = "com.fentavan.action.ACTION_BACKCAR_CONFIG_UPDATE";

    /**
     * Created with the default constructor, so it uses the Looper of the thread that builds this
     * object. factoryReset checks MSG_FACTORY_REBOOT with hasMessages to avoid scheduling a second
     * reset.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_IMPORT_CONFIG) {
                importUpdateConfig();
            } else if (msg.what == MSG_FACTORY_REBOOT) {
                FactorySettingProtocalUtils.reset(mKernelFeature);
            }
        }
    };

    /**
     * Registered in the constructor for two actions. One carries USB mode replies to queryUsbMode.
     * The other reloads the whole configuration.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LOG.print("action=" + action);
            if (action.equals("com.fentavan.ACTION_GET_USB_MODE")) {
                int mode = intent.getIntExtra("extra_usb_mode", -1);
                int index = intent.getIntExtra("extra_usb_index", -1);
                LOG.print("index=" + index + "   mode=" + mode);
                // A reply is stored only for index 0 to 2 and a mode other than the -1 default.
                // For example, index 3 or a reply without "extra_usb_mode" changes nothing.
                if (mode != -1 && index >= 0 && index < 3) {
                    mUsbMode[index] = mode;
                }
            } else if (action.equals(ACTION_BACKCAR_CONFIG_UPDATE)) {
                // reload the configuration from scratch
                if (mFactoryConfigSetting != null) {
                    // Releases the old setting object before dropping it, then builds a fresh one
                    // so readConfig reads current storage.
                    mFactoryConfigSetting.release();
                    mFactoryConfigSetting = null;
                }
                mFactoryConfigSetting = new FactoryConfigSetting();
                // Overwrites nearly every static field with stored values. Any edits not yet saved
                // by saveSetting are lost here.
                readConfig();
            }
        }
    };


    /**
     * Not called again after the first getInstance, because the constructor is private. It does
     * not call readConfig: the fields keep their initial values until startQuery or the receiver
     * loads them.
     */
    private FactorySettingManager(Context context) {
        mContext = context;
        mFactoryConfigSetting = new FactoryConfigSetting();
        // ExportAndImportUtil receives the entries in this order: feature, backcar and radio
        // settings, then this object.
        mConfigList.add(FeatureSettingUtil.getInstance());
        mConfigList.add(BackcarSettingUtil.getInstance());
        mConfigList.add(RadioSettingUtil.getInstance());
        mConfigList.add(this);
        // A failed registration is swallowed. USB mode replies and reload broadcasts would then
        // never reach mReceiver.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_BACKCAR_CONFIG_UPDATE);
            filter.addAction("com.fentavan.ACTION_GET_USB_MODE");
            mContext.registerReceiver(mReceiver, filter );
        } catch (Exception e) {
        }
        // Fills mBtDefaultName and the two UartConfig flags before anything reads them.
        loadUartConfig();
        mPlatform = PlatformUtils.getPlatform();
        mPanelStudyManager = new PanelStudyManager(mContext);
        
    }

    /**
     * Reads the first line of the sysfs node and parses it as hex. A node holding "0x1A" yields
     * 26. When the node is absent, or reading or parsing throws, the result stays 0.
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
     * Upper-cases the text, strips a leading "0X" and parses the rest in base 16. For example
     * "0x1f" becomes "1F" and then 31. Text that is not hex throws NumberFormatException, and null
     * throws NullPointerException.
     */
    public static int hexToInt(String hexStr) {
        String str = hexStr.toUpperCase();
        if ( str.startsWith("0X") ) {
            str = str.substring(2);
        }
        return Integer.parseInt( str, 16) ;
    }


    /**
     * The context is used only on the first call. Later calls return the existing object and
     * ignore the argument.
     */
    public static FactorySettingManager getInstance(Context context) {
        if ( instance == null ) {
            instance = new FactorySettingManager(context);
        }
        LOG.print("FactorySettingManager getInstance = " + instance );
        return instance;
    }

    /**
     * Clamps the reflected result to 0 or 1. A null result, a result of 2 or -1, or any exception
     * during the call all give 0.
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
     * Asks the hardware only on platform 3 and returns 0 elsewhere. A value of 1 switches
     * saveSetting and factoryReset to the ARM-side setters and makes isArmStudyPanel true.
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
     * The argument is the fallback answer. On the JSON path, "1" gives 1 and any other reply gives
     * 0. A null reply throws inside the try, so the fallback stays. On the reflection path, a
     * negative result becomes 0 and a null result keeps the fallback.
     */
    public static int getTfcardExchange(int result) {
        try {

            if (KernelUtils.isNwdJsonInterface()) {
                JSONObject obj = new JSONObject();
                obj.put("MODULE", "external_storage");
                obj.put("ACTION", "get");
                obj.put("TF_EXCHANGE", "query");
                Object tf_exchange = parseJson(obj);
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
        // Returns false only when the file exists, is read and its first two bytes differ from the
        // expected pair. "none", an absent file, or a read that throws all count as a correct MCU
        // file.
        LOG.print("isMcuFxpFile, mstrPanelPath = " + fxpFile);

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
                     // read may fill fewer than two bytes. The unread slots stay 0, so a one-byte
                     // file fails the check.
                     LOG.print("isMcuFxpFile, mstrValue = " + BinHexConverter.bytesToHexString(ctmp) );

                     if ( (ctmp[0] != 0x55) || (ctmp[1] != (byte) 0xaa) ) {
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
     * First requires one of three signs of a 360 camera app. Then sub-platform 10 always passes,
     * sub-platform 13 needs the sysfs node's text to start with "1", and any other sub-platform
     * passes.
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
     * Tests whether any entry directly under /system/app has a path containing the text, so a
     * partial name such as "BirdviewHD" matches any longer folder name holding it.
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
    
    /**
     * A display id starting with the fixed prefix turns support off before any platform check.
     * Sub-platforms 10, 13, 16 and 17 and platform 8 support it, and sub-platform 15 does only
     * when the hw_ver node reads 2.
     */
    public static boolean isSupportHD2() {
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
            int value = HardwareUtils.getOsNodeIntegerValue("/sys/devices/platform/nwdpower/hw_ver");
            if (value == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed. The catch
     * turns any exception into false.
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
     * True only when UartConfig.ini exists and its flag key is exactly "1". An absent file or key
     * gives false.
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
     * Asks the system-property broadcast receiver to set the mono 360 property to "0". It is
     * fire-and-forget, with no result.
     */
    public static void closeSpecial360(Context context) {
        Intent intent = new Intent("com.fentavan.action.ACTION_SET_SYSTEM_PROP");
        intent.putExtra("extra_prop_name", "persist.sys.nwd.mono360.enable");
        intent.putExtra("extra_prop_value", "0");
        context.sendBroadcast(intent);
    }

    
    
    /**
     * Changes the type only when the camera IC check is supported and the backcar service app is
     * installed. With IC type "none", platform 3 maps 5 to 0 and platform 7 maps 3 to 0. With any
     * other IC type, platform 3 forces 5 and platform 7 forces 3. For example, platform 7 with a
     * reported IC and type 0 returns 3.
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


    
    /**
     * Any non-empty IC type counts, "none" included, which is why getCorrectHDBackcarType can
     * still reach its "none" branch.
     */
    public static boolean isSupportAutoCheck() {
        String isa = HardwareUtils.getCameraICType();
        boolean bSupport = !(TextUtils.isEmpty(isa));
        LOG.print("isSupportAutoCheck=" + bSupport);
        return bSupport;
    }


    /**
     * MCU type 1 studies the panel on the ARM side directly. Otherwise the stored MCU version must
     * start with "V2.0" and contain eight digits starting with 20 framed by dashes. Replacing the
     * dashes with spaces and trimming leaves only the digits, which are compared as an integer
     * with the fixed threshold.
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

    /**
     * Removes both cache ini files written by saveAppConfig and saveNwdAppConfig, and is called
     * during factoryReset.
     */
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
     * Deletes the whole appconfig.ini. setScreenOrientation calls it when rotation is off, which
     * also drops any other key saved there.
     */
    public static void clearFwConfig() {
        File appFile = new File("/cache/appconfig.ini");
        if (appFile.exists()) {
            appFile.delete();
        }
    }

    /**
     * Returns 1 when the system uninstall list mentions a fixed store package name, else 0.
     * contains is a substring test on the whole file text.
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
     * Same test as getDefaultDisableGoogle, returned as a boolean.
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





	/**
	 * Static, and called both from the constructor and at the start of saveUnInstallConfig, so
	 * edits to UartConfig.ini are picked up each time the package list is rebuilt. An absent file
	 * leaves every field unchanged.
	 */
	public static void loadUartConfig() {



		int nFactoryImport = 0;

		Properties p = new Properties();
		try {
			FileInputStream fin = new FileInputStream(AbsConfigSetting.CONFIG_DIR+"/app/" + "UartConfig.ini");
			try {
				p.load(fin);
			} finally {
				fin.close();
			}

			if(p.containsKey("key_factory_import")){
				// A non-numeric value throws here. That skips the rest of the try, so
				// mBtDefaultName and the phone-connection flag are not read on that call.
				nFactoryImport = Integer.valueOf(p.getProperty("key_factory_import", ""+nFactoryImport).trim());
				if(nFactoryImport == 1){
					mbForeverImport = true;
				}

			}
			// Without a configured name, the default depends on the platform and is always a pair
			// of equal names. saveSetting's two-different-names rule therefore never stores these
			// defaults.
			mBtDefaultName = p.containsKey("default_bt_name") ? p.getProperty(
					"default_bt_name") : (PlatformUtils.getPlatform()==7 ? (PlatformUtils.getSubPlatform()==9 ? "SL8541,SL8541" : "sp9853i_1h10_vmm,sp9853i_1h10_vmm") :(PlatformUtils.getPlatform()==2 ? "CarBT,CarBT" : "BC8-Android,BC8-Android"));


			if(p.containsKey("carplay_install_enable")){
				String strEnable = p.getProperty("carplay_install_enable");
				mbPhoneConnectNewMode = strEnable.startsWith("1");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes the JSON text to Hardware.parseJson by reflection and returns its result unchanged.
	 * Callers compare the result with "1".
	 */
	public static Object parseJson(JSONObject jo){
		LOG.print(jo.toString());
		return ReflectUtil.invokeStatic(Hardware.class, "parseJson", new Class<?>[]{String.class}, new Object[]{jo.toString()});
		
	}
	
	
	/**
	 * Only broadcasts the request. Replies reach mReceiver later, so mUsbMode is updated after
	 * readConfig has returned.
	 */
	private  void queryUsbMode(){
		Intent it = new Intent("com.fentavan.ACTION_QUERY_USB_MODE");
		mContext.sendBroadcast(it);
	}
	
	/**
	 * Joins the lines, each followed by "\r\n". A file with lines "a" and "b" gives "a\r\nb\r\n".
	 * An absent file gives "", and a read error returns what was read so far. saveUnInstallConfig
	 * depends on this format to spot an unchanged list.
	 */
	public static String readFileInfo(File file) {
		String result = "";
		try {
			if (file.exists()) {
				
				FileInputStream fileInputStream = new FileInputStream(file);
				InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, "utf-8");
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String lineText = null;// 每行的読取文本
				while ((lineText = bufferedReader.readLine()) != null) {
					result += lineText;
					result += "\r\n";
				}
				fileInputStream.close();
				inputStreamReader.close();
				bufferedReader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Creates an empty file when the target is absent and joins the lines with a trailing space
	 * after each one. Any exception returns "one".
	 */
	private String readUIStyleFile(File target){
		try{
			if (!target.exists() || target.isDirectory()){
				target.createNewFile();
			}
			BufferedReader br = new BufferedReader(new FileReader(target));
			StringBuffer buffer = new StringBuffer();
			String s = "";
			while((s=br.readLine())!=null){
				buffer.append(s + " ");
			}
			return buffer.toString();
		}catch(Exception ex){
			return "one";
		}
	}

	/**
	 * Read-modify-write of the whole properties file: existing keys are loaded, one key is set and
	 * the full set is stored again, so other keys survive. An absent file starts from an empty
	 * set.
	 */
	public static void saveAppConfig(String item, String value) {
		final String path = "/cache/appconfig.ini";
		Properties p = new Properties();

		try {

			File f = new File(path);
			if (f.exists()) {
				FileInputStream fin = new FileInputStream(path);
				try {
					p.load(fin);
				} finally {
					fin.close();
				}
			}
			p.setProperty(item, value);

			FileOutputStream fout = new FileOutputStream(path);
			try {
				p.store(fout, null);
			} finally {
				fout.close();
			}

			Runtime.getRuntime().exec("chmod 777 "+path);
			LOG.print("saveAppConfig "+item+" "+value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same read-modify-write as saveAppConfig, applied to nwdappconfig.ini. saveMcuSetting records
	 * the radio type here.
	 */
	public static void saveNwdAppConfig(String item, String value) {
		final String path = "/cache/nwdappconfig.ini";
		Properties p = new Properties();

		try {

			File f = new File(path);
			if (f.exists()) {
				FileInputStream fin = new FileInputStream(path);
				try {
					p.load(fin);
				} finally {
					fin.close();
				}
			}
			p.setProperty(item, value);

			FileOutputStream fout = new FileOutputStream(path);
			try {
				p.store(fout, null);
			} finally {
				fout.close();
			}

			Runtime.getRuntime().exec("chmod 777 "+path);
			LOG.print("saveNwdAppConfig "+item+" "+value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Builds the boot-time do-not-install list: a header line, then one package name per "\r\n"
	 * line for each feature that is off. It also closes the special 360 mode and clears
	 * key_360_backcar_state in some branches. The file is rewritten only when the new text differs
	 * from the current content.
	 */
	public static void saveUnInstallConfig(Context context) {
		try {


			// Refreshes mbPhoneConnectNewMode from UartConfig.ini before the phone-connection
			// block reads it.
			loadUartConfig();


			File config = new File(UNINSTALL_CONFIG_PATH);

			// This separate setting object, not mFactoryConfigSetting, supplies uart_fun_mode, the
			// DVR package name, the comm-module property and key_xx_radar for the checks below.
			FactoryConfigSetting fcs = new FactoryConfigSetting();
			String newConfig = "#Boot does not install the application package name\r\n";

			// Each feature test below lists its packages when the bit is off. For example, when
			// feature 4 is off, one package name is added, and when it is on, only a log line is
			// written.
			if(!FeatureSettingUtil.isFeatureOn(context,4))
			{
				newConfig += "com.fentavan.dvd";
				newConfig += "\r\n";
			}else{
				LOG.print("dvd is open");
			}

			if(!FeatureSettingUtil.isFeatureOn(context,4096)) {
				newConfig += "com.fentavan.auxin";
				newConfig += "\r\n";
			}
			if(!FeatureSettingUtil.isFeatureOn(context,16384)) {
				newConfig += "com.fentavan.auxin.rear";
				newConfig += "\r\n";
			}

			// Three outcomes. With feature 16 on and a 360 app present, the packages listed depend
			// on whether uart_fun_mode is 4. With the feature on but no 360 app, only the 360
			// camera package is listed. With the feature off, four 360-related packages are listed
			// and the special 360 mode is closed.
			if (FeatureSettingUtil.isFeatureOn(context,16))
			{
				if (isHave360(context))
				{
					if (fcs.getPropertiesInteger("uart_fun_mode", 0) == 4)
					{
						newConfig += "com.fentavan.monoguidebook";
						newConfig += "\r\n";
						newConfig += "com.fentavan.carkit360camera";
						newConfig += "\r\n";

						closeSpecial360(context);
						SettingTableKey.writeDataToTable(context
								.getContentResolver(),
								"key_360_backcar_state", 0);

					}else{
						newConfig += "com.fentavan.hdback.catchpic";
						newConfig += "\r\n";
						newConfig += "com.fentavan.preview360";
						newConfig += "\r\n";
						newConfig += "com.fentavan.carkithd2cam";
						newConfig += "\r\n";
					}
				}else{
					newConfig += "com.fentavan.carkit360camera";
					newConfig += "\r\n";
				}
			}else
			{
				newConfig += "com.fentavan.carkit360camera";
				newConfig += "\r\n";
				newConfig += "com.fentavan.monoguidebook";
				newConfig += "\r\n";
				newConfig += "com.fentavan.preview360";
				newConfig += "\r\n";
				newConfig += "com.fentavan.hdback.catchpic";
				newConfig += "\r\n";

				closeSpecial360(context);
				SettingTableKey.writeDataToTable(context
						.getContentResolver(), "key_360_backcar_state", 0);

			}

			// When HD2 is supported, feature 524288 decides between listing the HD2 camera package
			// and listing the backcar package. Without HD2 support the HD2 camera package is
			// always listed.
			if (isSupportHD2()) {
				if(!FeatureSettingUtil.isFeatureOn(context,524288))
				{
					newConfig += "com.fentavan.carkithd2cam";
					newConfig += "\r\n";

					if (isHave360(context)) {
						// This test depends on the 360 blocks above having already run. Moving it
						// before them changes whether com.fentavan.backcar is listed.
						if(!newConfig.contains("carkit360camera"))
						{
							newConfig += "com.fentavan.backcar";
							newConfig += "\r\n";
						}
					}

				}
				else
				{
					newConfig += "com.fentavan.backcar";
					newConfig += "\r\n";
				}
			}else
			{
				newConfig += "com.fentavan.carkithd2cam";
				newConfig += "\r\n";
			}



			if(!FeatureSettingUtil.isFeatureOn(context,256)) {
				newConfig += "com.fentavan.usb.ipod";
				newConfig += "\r\n";
				newConfig += "com.android.ipod";
				newConfig += "\r\n";
			}

			if(!FeatureSettingUtil.isFeatureOn(context,8192)) {
				newConfig += "com.fentavan.tv";
				newConfig += "\r\n";
			}

			if(!FeatureSettingUtil.isFeatureOn(context,32768))
			{
				newConfig += "com.fentavan.dvr.nomal";
				newConfig += "\r\n";
				newConfig += "com.fentavan.dvr.service";
				newConfig += "\r\n";
			}

			if(!FeatureSettingUtil.isFeatureOn(context,512)) {
				newConfig += "com.fentavan.dvr";
				newConfig += "\r\n";
			}

			// Takes bit 7 of the module_settings value. 0x80 gives 1 and runs the block, while
			// 0x7F gives 0 and skips it.
			if(((XMLConfig.getInstance().GetFunValue("module_settings") >> 7 ) & 1) == 1)
			{
				if(!FeatureSettingUtil.isFeatureOn(context,1024))
				{
					newConfig += "com.fentavan.dvr.nomal_gkw";
					newConfig += "\r\n";

					newConfig += "com.serenegiant.zxcam";
					newConfig += "\r\n";
					newConfig += "com.anwensoft.cardvr";
					newConfig += "\r\n";
					newConfig += "com.synmoon.usbcamera";
					newConfig += "\r\n";
					newConfig += "com.cardroid.xxvideo";
					newConfig += "\r\n";
				}
				else
				{
					// With feature 1024 on, every candidate DVR package except the configured one
					// is listed. If the configured name matches the second candidate, the other
					// four are listed.
					String weilaiPackageName = fcs.getWLDvrPackName();
					if(!weilaiPackageName.equals("com.fentavan.dvr.nomal_gkw"))
					{
						newConfig += "com.fentavan.dvr.nomal_gkw";
						newConfig += "\r\n";
					}

					if(!weilaiPackageName.equals("com.serenegiant.zxcam"))
					{
						newConfig += "com.serenegiant.zxcam";
						newConfig += "\r\n";
					}

					if(!weilaiPackageName.equals("com.anwensoft.cardvr"))
					{
						newConfig += "com.anwensoft.cardvr";
						newConfig += "\r\n";
					}

					if(!weilaiPackageName.equals("com.synmoon.usbcamera"))
					{
						newConfig += "com.synmoon.usbcamera";
						newConfig += "\r\n";
					}

					if(!weilaiPackageName.equals("com.cardroid.xxvideo"))
					{
						newConfig += "com.cardroid.xxvideo";
						newConfig += "\r\n";
					}
				}
			}

			if(!FeatureSettingUtil.isFeatureOn(context,64)) {
				newConfig += "com.fentavan.tv2";
				newConfig += "\r\n";
			}

			if(!FeatureSettingUtil.isFeatureOn(context,128))
			{
				 newConfig += "com.movon.fcw";
				 newConfig += "\r\n";
			}

			if(!FeatureSettingUtil.isFeatureOn(context,32))
			{
				newConfig += "com.fentavan.android.tmpsservice";
				newConfig += "\r\n";

				newConfig += "com.fentavan.tpms";
				newConfig += "\r\n";
			}

			// The tv service is listed only when both features 64 and 8192 are off, the same two
			// checks that list com.fentavan.tv2 and com.fentavan.tv.
			if (!FeatureSettingUtil.isFeatureOn(context,64) && !FeatureSettingUtil.isFeatureOn(context,8192))
			{
				newConfig += "com.fentavan.carkittvservice";
				newConfig += "\r\n";
			}

			// Ties to setMwCtrl: com.fentavan.update is kept only while persist.sys.nwd.mw.ctrl equals
			// "WM_AW4G".
			if (!fcs.getProperties("persist.sys.nwd.mw.ctrl","none").equals("WM_AW4G")) {
				newConfig += "com.fentavan.update";
				newConfig += "\r\n";
			}

			// With feature 131072 off, one package is listed. With it on and the VRBackCarApp
			// folder present, three camera packages are listed instead and the special 360 mode is
			// closed.
			if(!FeatureSettingUtil.isFeatureOn(context,131072))
			{
				newConfig += "com.sjs.vrbackcarapp";
				newConfig += "\r\n";
			}else if(IsFileExist("VRBackCarApp")){
				newConfig += "com.fentavan.carkit360camera";
				newConfig += "\r\n";
				newConfig += "com.fentavan.monoguidebook";
				newConfig += "\r\n";
				newConfig += "com.fentavan.backcar";
				newConfig += "\r\n";

				closeSpecial360(context);
			}

			if (fcs.getPropertiesInteger("key_xx_radar", 0) == 0)
			{
				newConfig += "com.fentavan.radarservice";
				newConfig += "\r\n";
			}

			if (!FeatureSettingUtil.isFeatureOn(context,0x10000)) 
			{
				newConfig += "com.fentavan.dvr.front";
				newConfig += "\r\n";
			}

			// When the table value is 1, eight fixed package names are listed. Any other value,
			// including the default 0, lists none of them.
			int mGoogleEnable = SettingTableKey.getIntValue(
					context.getContentResolver(), "key_google_disable", 0);
			if (mGoogleEnable == 1) {
				newConfig += "com.android.chrome";
				newConfig += "\r\n";
				newConfig += "com.google.android.gms";
				newConfig += "\r\n";
				newConfig += "com.android.vending";
				newConfig += "\r\n";
				newConfig += "com.google.android.tts";
				newConfig += "\r\n";
				newConfig += "com.google.android.gsf";
				newConfig += "\r\n";
				newConfig += "com.google.android.googlequicksearchbox";
				newConfig += "\r\n";
				newConfig += "com.google.android.apps.maps";
				newConfig += "\r\n";
				newConfig += "com.google.android.googlequicksearchbox:search";
				newConfig += "\r\n";
			}

			// Runs only in the default phone-connection mode. The didisrv property is "1" unless
			// feature 8 is off, in which case two more packages are listed and it becomes "0".
			if(mbPhoneConnectNewMode==false){
				if(!FeatureSettingUtil.isFeatureOn(context,2048)) {
					newConfig += "com.baidu.carlifevehicle";
					newConfig += "\r\n";
				}

				if(!FeatureSettingUtil.isFeatureOn(context,262144)) {
					newConfig += "com.zjinnova.zlink";
					newConfig += "\r\n";
				}

				String s = "1";
				if (!FeatureSettingUtil.isFeatureOn(context,8))
				{
					newConfig += "net.easyconn";
					newConfig += "\r\n";

					newConfig += "com.didi365.miudrive.navi";
					newConfig += "\r\n";

					s = "0";
				}
				setSystemProp(context,"persist.sys.nwd.support.didisrv",s);
			}
			// Appends any extra list from the OTA folder. readFileInfo returns "" when that file
			// is absent, so nothing is added.
			newConfig += readFileInfo(new File("/data/smallota/delete_package_list2.txt"));

			LOG.print("---------------original----------------------");
			String original = readFileInfo(config);
			LOG.print(original);
			LOG.print("---------------------------------------------");
			// Both sides use the same "\r\n" layout, so an unchanged list skips the delete, the
			// write and the chmod.
			if (!original.equals(newConfig))
			{
				if(config.exists()==true){
					config.delete();
				}
				LOG.print("-------------------new-----------------------");
				LOG.print(newConfig);
				LOG.print("---------------------------------------------");

				FileOutputStream fouts = new FileOutputStream(config);
				OutputStreamWriter out = new OutputStreamWriter(fouts, "UTF-8");
				if (newConfig != null) {
					out.write(newConfig.toCharArray());
				}
				out.flush();
				out.close();
				fouts.close();
				Runtime.getRuntime().exec("chmod 777 "+UNINSTALL_CONFIG_PATH);

			}


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	

	/**
	 * Passes the value unchanged to NwdDeviceConfig by reflection. The return value is only logged
	 * and exceptions are ignored, so callers cannot see a failure.
	 */
	public static void set360ViewFunc(int val){
		LOG.print("set360ViewFunc "+val);
		try {
			Object cab = ReflectUtil.invokeStatic(NwdDeviceConfig.class, "set360ViewFunc", new Class<?>[]{int.class}, new Object[]{val});

			LOG.print("ret="+cab);

		} catch (Exception e) {

		}
	}

	/**
	 * Same reflective pattern with Hardware. saveSetting and factoryReset call it on platform 3
	 * with mCameraConfig.
	 */
	public static void set6502configenable(int val){

		LOG.print("set6502configenable "+val);
		try {
			Object cab = ReflectUtil.invokeStatic(Hardware.class, "set6502configenable", new Class<?>[]{int.class}, new Object[]{val});

			LOG.print("ret="+cab);

		} catch (Exception e) {

		}
	}

	/**
	 * mode is the one-based gain channel. saveSetting and factoryReset pass i + 1 for array slot
	 * i.
	 */
	public static void setAudioGainArm(int mode, int volume){
		LOG.print("setAudioGainArm, type = "+mode +" ,value = "+volume);
		try {

			Object cab = ReflectUtil.invokeStatic(Hardware.class, "setAudioGainArm", new Class<?>[]{int.class, int.class}, new Object[]{mode, volume});

			LOG.print("ret="+cab);

		} catch (Exception e) {

		}
	}

	/**
	 * Corrects the type before sending it. On platform 3 with a reported IC type, any input is
	 * sent as 5.
	 */
	public static void setCSIconfig(int val){
		int newValue = getCorrectHDBackcarType(val);
		LOG.print("setCSIconfig "+newValue);
		try {
			Object cab = ReflectUtil.invokeStatic(Hardware.class, "setCSIconfig", new Class<?>[]{int.class}, new Object[]{newValue});

			LOG.print("ret="+cab);

		} catch (Exception e) {

		}
	}

	/**
	 * Like the other reflective setters, it logs the result and ignores any exception.
	 */
	public static void setDVRModuleArm(int val){
		LOG.print("setDVRModuleArm "+val);
		try {
			Object cab = ReflectUtil.invokeStatic(Hardware.class, "setDVRModuleArm", new Class<?>[]{int.class}, new Object[]{val});

			LOG.print("ret="+cab);

		} catch (Exception e) {

		}
	}

	public static void setFREVConfig(int val){
		LOG.print("setFREVConfig "+val);
		try {
			Object cab = ReflectUtil.invokeStatic(Hardware.class, "setFREVConfig", new Class<?>[]{int.class}, new Object[]{val});

			LOG.print("ret="+cab);

		} catch (Exception e) {

		}
	}

	public static void setI2SConfig(int val){
		LOG.print("setI2SConfig "+val);
		try {
			Object cab = ReflectUtil.invokeStatic(Hardware.class, "setI2SConfig", new Class<?>[]{int.class}, new Object[]{val});

			LOG.print("ret="+cab);

		} catch (Exception e) {

		}
	}

	/**
	 * Only broadcasts. The property is "false" for config above 0 and "true" otherwise, so 1
	 * blocks installs and 0 allows them.
	 */
	public static void setLimitInstall(Context context,int config){
		Intent it = new Intent("com.fentavan.action.ACTION_SET_SYSTEM_PROP");
		it.putExtra("extra_prop_name", "persist.sys.install.enable");
		it.putExtra("extra_prop_value", config>0 ? "false" : "true");
		context.sendBroadcast(it);
	}

	/**
	 * Called on the ARM paths of saveSetting with mAmpState.
	 */
	public static void setLowPowerAmplifier(int config){
		LOG.print("setLowPowerAmplifier, value = "+config);
		try {
			Object cab = ReflectUtil.invokeStatic(Hardware.class, "setLowPowerAmplifier", new Class<?>[]{int.class}, new Object[]{config});

			LOG.print("ret="+cab);
		} catch (Exception e) {

		}

	}

	/**
	 * The hardware call and the property broadcast share one try. If the reflective call throws,
	 * the double-mic property is not broadcast.
	 */
	public static void setMicConfig(Context context,int val){
		LOG.print("setMicConfig "+val);
		try {
			Object cab = ReflectUtil.invokeStatic(Hardware.class, "setMicConfig", new Class<?>[]{int.class}, new Object[]{val});
			LOG.print("ret="+cab);

			Intent it = new Intent("com.fentavan.action.ACTION_SET_SYSTEM_PROP");
			it.putExtra("extra_prop_name", "persist.sys.nwd.double.mic");
			it.putExtra("extra_prop_value", val>0 ? "1" : "0");
			context.sendBroadcast(it);
		} catch (Exception e) {

		}
	}

	/**
	 * saveSetting calls it only when mMicGain is 0 or more.
	 */
	public static void setMicGain(int val){
		LOG.print("setMicGain "+val);
		try {
			Object cab = ReflectUtil.invokeStatic(Hardware.class, "setMicGain", new Class<?>[]{int.class}, new Object[]{val});
			LOG.print("ret="+cab);
		} catch (Exception e) {

		}
	}

	/**
	 * "WM_R2" sets the module property to "WM_R2" and then controls as "WM_AW4G". Any other value
	 * clears the module property and passes the value through. The 4G TF config is enabled (1)
	 * only when the final value is "WM_AW4G", so "WM_R2" also enables it.
	 */
	public static void setMwCtrl(Context context,String value)
	{
		int wm_ctrl = 0;
		Intent it = new Intent("com.fentavan.action.ACTION_SET_SYSTEM_PROP");

		if(value.equals("WM_R2")) {
			it.putExtra("extra_prop_name", "persist.sys.nwd.mw.module");
			it.putExtra("extra_prop_value", value);
			context.sendBroadcast(it);
			value = "WM_AW4G";
		}else{
			it.putExtra("extra_prop_name", "persist.sys.nwd.mw.module");
			it.putExtra("extra_prop_value", "");
			context.sendBroadcast(it);
		}


		// The same Intent is reused. putExtra replaces the earlier extras with these keys, so this
		// broadcast carries only the ctrl pair.
		it.putExtra("extra_prop_name", "persist.sys.nwd.mw.ctrl");
		it.putExtra("extra_prop_value", value);
		context.sendBroadcast(it);

		wm_ctrl = value.equals("WM_AW4G")?1:0;
		HardwareUtils.set4g_tfconfigenable(wm_ctrl);
	}

	/**
	 * Same reflective pattern: the result is only logged and exceptions are swallowed.
	 */
	public static void setRadioAMSensitivityArm(int val){
		LOG.print("setRadioAMSensitivityArm "+val);
		try {
			Object cab = ReflectUtil.invokeStatic(Hardware.class, "setRadioAMSensitivityArm", new Class<?>[]{int.class}, new Object[]{val});
			LOG.print("ret="+cab);
		} catch (Exception e) {

		}
	}

	/**
	 * saveSetting may call this twice, once in the MCU type 1 block and once in the ARM FM block.
	 */
	public static void setRadioAntennaArm(int config){
		LOG.print("setRadioAntennaArm, value = "+config);
		try {
			Object cab = ReflectUtil.invokeStatic(Hardware.class, "setRadioAntennaArm", new Class<?>[]{int.class}, new Object[]{config});

			LOG.print("ret="+cab);

		} catch (Exception e) {

		}
	}

	/**
	 * Same reflective pattern as the other ARM setters.
	 */
	public static void setRadioAreaArm(int val){
		LOG.print("setRadioAreaArm "+val);
		try {
			Object cab = ReflectUtil.invokeStatic(Hardware.class, "setRadioAreaArm", new Class<?>[]{int.class}, new Object[]{val});

			LOG.print("ret="+cab);

		} catch (Exception e) {

		}
	}

	/**
	 * Same reflective pattern as the other ARM setters.
	 */
	public static void setRadioLightSensitivityArm(int val){
		LOG.print("setRadioLightSensitivityArm "+val);
		try {
			Object cab = ReflectUtil.invokeStatic(Hardware.class, "setRadioLightSensitivityArm", new Class<?>[]{int.class}, new Object[]{val});

			LOG.print("ret="+cab);

		} catch (Exception e) {

		}
	}

	/**
	 * factoryReset feeds it the stored key_radio_type, and saveSetting feeds it mRadioModuleStyle.
	 */
	public static void setRadioModuleArm(int val){
		LOG.print("setRadioModuleArm "+val);
		try {
			Object cab = ReflectUtil.invokeStatic(Hardware.class, "setRadioModuleArm", new Class<?>[]{int.class}, new Object[]{val});

			LOG.print("ret="+cab);

		} catch (Exception e) {

		}
	}

	/**
	 * Same reflective pattern as the other ARM setters.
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

	public static void setScreenOrientation(Context context, String mode, boolean bLogo) {
		// mode "1" turns the screen by 180 degrees from the default orientation
		String ori = "90";
		String bootOri = SystemProperties.get("persist.panel.orientation", "90");
		int iDefaultOri = -1;
		iDefaultOri = SystemProperties.getInt("ro.boot.nwd.orientation", -1);
		LOG.print("ro.boot.nwd.orientation="+iDefaultOri);
		LOG.print("persist.panel.orientation="+bootOri);
		// With a boot orientation of 90, mode "1" gives 270 and any other mode keeps 90. With 270
		// and mode "1" it gives 90. Without the boot property, the current persist value decides:
		// "0" or "180" gives "180" or "0", and anything else gives "270" or "90".
		if (iDefaultOri >= 0) {
			if (mode.equals("1")) {
				if (iDefaultOri < 180)
					iDefaultOri = iDefaultOri + 180;
				else
					iDefaultOri = iDefaultOri - 180;
			}
			ori = String.valueOf(iDefaultOri);
		} else {
			if (mode.equals("1")) {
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
		// factoryReset passes true to request a logo reset. saveSetting passes false.
		if (bLogo) {
			SettingTableKey.writeDataToTable(context.getContentResolver(),	"nwd_logo_reset", 1);
			LOG.print("set nwd_logo_reset 1");
		}
		SettingTableKey.writeDataToTable(context.getContentResolver(), "persist.panel.orientation", ori);
		// The system property broadcast and the logo service start only when the orientation
		// actually changes. The table value is written either way.
		if (!ori.equals(bootOri)) {
			LOG.print("set persist.panel.orientation "+ori);
			Intent intent = new Intent("com.fentavan.action.ACTION_SET_SYSTEM_PROP");
			intent.putExtra("extra_prop_name", "persist.panel.orientation");
			intent.putExtra("extra_prop_value", ori);
			context.sendBroadcast(intent);
			Intent intentUpdate = new Intent();
			intentUpdate.setComponent(new ComponentName("com.fentavan.factory.setting",
					"com.fentavan.factory.logo.RestoreLogoService"));
			intentUpdate.putExtra("extra_update_logo", !bLogo);
			intentUpdate.putExtra("extra_update_from", "com.fentavan.setting.service");
			context.startService(intentUpdate);
		}
		// Only mode "1" is kept in appconfig.ini. Otherwise that file is deleted.
		if (mode.equals("1")) {
			saveAppConfig("persist.panel.orientation", ori);
		} else {
			clearFwConfig();
		}
	}


	/**
	 * Platform 8 sets the data SIM by reflection, with 2 only for "SIM2". Other platforms
	 * broadcast the SIM name with an 8000 delay extra and leave the switch to the receiver.
	 */
	public static void setSimSwitch(Context context, String sim) {
		LOG.print("setSimSwitch="+sim);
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
	 * Generic form of the ACTION_SET_SYSTEM_PROP broadcast that other methods build inline.
	 */
	public static void setSystemProp(Context context, String key, String value) {
		Intent intent = new Intent("com.fentavan.action.ACTION_SET_SYSTEM_PROP");
		intent.putExtra("extra_prop_name", key);
		intent.putExtra("extra_prop_value", value);
		context.sendBroadcast(intent);
	}

	/**
	 * KernelUtils decides between the JSON interface and the reflective setter. Either way,
	 * failures are swallowed.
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

	/**
	 * Only broadcasts the new mode. mUsbMode is updated by the caller, not here.
	 */
	private void setUsbMode(int port, int mode) {
		Intent intent = new Intent("com.fentavan.ACTION_SET_USB_MODE");
		intent.putExtra("extra_usb_mode", mode);
		intent.putExtra("extra_usb_index", port);
		mContext.sendBroadcast(intent);
	}

	/**
	 * Mode 2 is the lock value from mAvmEnable, so it never reaches the hardware. factoryReset can
	 * still send 0.
	 */
	public static void setavmconfigenable(int mode) {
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
	 * The boolean is sent to the hardware as 1 or 0.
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

	/**
	 * The boolean is sent to the hardware as 1 or 0.
	 */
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
	 * Uses the JSON interface when KernelUtils reports it, otherwise reflection. Exceptions are
	 * swallowed.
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
	 * Unknown keys return null. PANEL_STUDY_KEY also returns null: it only starts two queries, and
	 * the answers arrive later through onGetPanelStudyAllState and the other callbacks.
	 */
	@Override
	public String QueryFactoryInfo(String key) throws RemoteException {
		if (key.equals("REMOTE_CONTROL_PATH")) {
			return mstrRemoteControlPath;
		} else if (key.equals("RADIO_AREA")) {
			return String.format("%s", mRadioArea);
		} else if (key.equals("CHANGE_OS_SDCARD")) {
			return mChangeSDCard;
		} else if (key.equals("SET_I2S_SWITCH")) {
			return mI2s;
		} else if (key.equals("assistline_adjust_open")) {
			// These two answers come from mFactoryConfigSetting rather than from the static fields
			// that SendFactoryCommand sets.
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
			LOG.print("query panel all state!");
			// The same isArmStudyPanel test routes the query either to PanelStudyManager or to the
			// kernel protocol.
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


    /**
     * cmds[0] names the setting and cmds[1] holds its value as text. Unknown names are ignored. A
     * non-numeric value for a numeric setting throws NumberFormatException to the caller and
     * stores nothing. Most values wait in static fields for saveSetting, and only a few are
     * written to mFactoryConfigSetting at once.
     */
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
                // Only the low 8 bits of the number survive. "300" becomes 44.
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
                // Any number above 0 enables the G-sensor.
                mGsensorEnable = Integer.valueOf(cmds[1]) > 0;
                LOG.print("mGsensorEnable=" + mGsensorEnable);
            } else if (cmds[0].equals("SET_LIGHTSENSITIVE_SETUP_SWITCH")) {
                mLightSensitiveSwitch = Integer.valueOf(cmds[1]);
                mFactoryConfigSetting.setLightSensitiveSettingOpen(mLightSensitiveSwitch);
                LOG.print("mLightSensitiveSwitch=" + mLightSensitiveSwitch);
            } else if (cmds[0].equals("PANEL_STUDY_KEY")) {
                // Panel study keys act at once instead of waiting for saveSetting.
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

    /**
     * The export gathers every entry of mConfigList, this object included.
     */
    @Override
    public String exportConfig() throws RemoteException {
        return ExportAndImportUtil.generateConfigEx(mContext, mConfigList);

    }


    @Override
    public byte getDVRModuleStyle() throws RemoteException {
        return mDVRModuleStyle;
    }


    @Override
    public int getThreeLampSettingState() throws RemoteException {
        return mThreeLampSettingOpen;
    }

    @Override
    public int getVoiceAnalyzeState() throws RemoteException {
        return mVoiceAnalyzeOpen;
    }


    /**
     * The index is one-based. Index 1 reads slot 0, and index 0 or 15 returns 0.
     */
    @Override
    public int getAudioGain(int index) throws RemoteException {
        int nGain = 0;
        if (index >= 1 && index <= mGainValue.length) {
            nGain = mGainValue[index - 1];
        }
        return nGain;
    }

    /**
     * Only indexes 0 to 2 can return an open state. Larger indexes return false.
     */
    @Override
    public boolean getTurbineKey(int index) throws RemoteException {
        boolean bKey = false;
        if (index < mbTurbineOpen.length) {
            bKey = mbTurbineOpen[index];
        }
        return bKey;
    }

    @Override
    public byte getTvModuleStyle() throws RemoteException {
        return mTvModuleStyle;
    }

    @Override
    public String getSteerwheelType() throws RemoteException {
        return mstrFxpPath;
    }

    @Override
    public String getPanelType() throws RemoteException {
        return mstrPanelPath;
    }

    @Override
    public byte getRadioModuleStyle() throws RemoteException {
        return mRadioModuleStyle;
    }

    @Override
    public byte getRadioSensitivity() throws RemoteException {
        return mRadioSensitivity;
    }

    @Override
    public byte getRadioAMSensitivity() throws RemoteException {
        return mRadioAMSensitivity;
    }

    @Override
    public byte getRadioLightSensitivity() throws RemoteException {
        return mRadioLightSensitivity;
    }

    /**
     * An absent file returns false and leaves mbImport alone. An existing file sets mbImport even
     * if the import fails, but ACTION_UPDATE is broadcast only on success.
     */
    @Override
    public boolean importConfig(String filePath) throws RemoteException {
        boolean bImport = false;
        File file = new File(filePath);
        LOG.print("FilePath=" + filePath);
        LOG.print("file.exists()=" + file.exists());
        if (file.exists()) {
            bImport = ExportAndImportUtil.improtConfigFromFileAndSetConfigEx(file, mContext, mConfigList);
            if (bImport) {
                mContext.sendBroadcast(new Intent(ACTION_UPDATE));
            }
            mbImport = true;
        }
        return bImport;
    }


    /**
     * Reads the field through getInstance, so it returns the singleton's kernel link.
     */
    public IKernelFeature getKernelFeature() {
        return FactorySettingManager.getInstance(mContext).mKernelFeature;
    }

    @Override
    public byte getDTvModuleStyle() throws RemoteException {
        return mDTvModuleStyle;
    }


    /**
     * Returns true on every path. The first part applies defaults from FactoryConfig.ini to USB,
     * storage, audio, modem, camera and display. An exception there skips the remaining defaults,
     * but the file cleanup, default copies, uninstall list and delayed reset still run.
     */
    @Override
    public boolean factoryReset() throws RemoteException {
        // a reset is already pending
        if(mHandler.hasMessages(MSG_FACTORY_REBOOT)){
            return true;
        }
        mContext.sendBroadcast(new Intent("com.android.action.ACTION_NOTE_APP_FACTORY_RESET"));
        LOG.print("factoryReset");
        FactorySettingUtil.emuSendE2PRoomDataToMcu(mContext);

        try {
            Properties props = new Properties();
            File file = new File((AbsConfigSetting.CONFIG_DIR + "/app/FactoryConfig.ini"));
            // fall back to the system default config when the user copy is missing or empty
            if ((!file.exists()) || (file.length() == 0L)) {
                LOG.print("FactoryConfig.ini is error so read /system/config/app/FactoryConfig.ini");
                file = new File("/system/config/app/FactoryConfig.ini");
            }
            FileInputStream in = new FileInputStream(file);
            props.load(in);
            // Each USB port defaults to mode 1 when its key is absent.
            setUsbMode(0, Integer.valueOf(props.getProperty("key_udisk_mode", "1")));
            setUsbMode(1, Integer.valueOf(props.getProperty("key_udiskh_mode", "1")));
            setUsbMode(2, Integer.valueOf(props.getProperty("key_udisk3_mode", "1")));

            try {
                // A 200 ms pause separates the USB mode broadcasts from the storage settings.
                Thread.sleep(200L);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String keyDefValue = "0";
            if (props.containsKey("persist.sys.tfpath.flag")) {
                keyDefValue = props.getProperty("persist.sys.tfpath.flag", "0").trim();
                LOG.print("defValue=" + keyDefValue);
            } else {
                LOG.print("not containsKey KEY_PROPERTIES_SDCARD");
            }
            Intent intent = new Intent("com.fentavan.action.ACTION_SET_SYSTEM_PROP");
            intent.putExtra("extra_prop_name", "persist.sys.tfpath.flag");
            intent.putExtra("extra_prop_value", keyDefValue);
            mContext.sendBroadcast(intent);
            settfcardConfig(Integer.valueOf(keyDefValue));
            LOG.print("set KEY_PROPERTIES_SDCARD=" + keyDefValue);

            keyDefValue = "0";
            if (props.containsKey("persist.sys.i2s")) {
                keyDefValue = props.getProperty("persist.sys.i2s", "0").trim();
                LOG.print("defValue=" + keyDefValue);

            }
            // The DSP flag file overrides the stored I2S value with "1".
            if(new File("/cache/nwd_dsp").exists()){
                keyDefValue = "1";
            }
            intent.putExtra("extra_prop_name", "persist.sys.i2s");
            intent.putExtra("extra_prop_value", keyDefValue);
            mContext.sendBroadcast(intent);
            LOG.print("set KEY_I2S_CONFIG=" + keyDefValue);
            setI2SConfig(Integer.valueOf(keyDefValue));

            keyDefValue = "WM_3G";
            if (props.containsKey("persist.sys.nwd.mw.ctrl")) {
                keyDefValue = props.getProperty("persist.sys.nwd.mw.ctrl", "WM_3G").trim();
                LOG.print("defValue=" + keyDefValue);
            }
            // The SIM choice is applied only when the device has a SIM switch or the module is
            // "WM_AW4G".
            if (FactoryUtils.isHaveSimSwitch() ||
                    keyDefValue.equals("WM_AW4G")) {
                setSimSwitch(mContext, props.getProperty("persist.sys.activated.simname", "SIM1"));
            }
            setMwCtrl(mContext, keyDefValue);
            LOG.print("set KEY_PROPERTIES_MW=" + keyDefValue);

            int defType = 0;
            if (props.containsKey("persist.sys.nwd.hacamera.ctrl")) {
                defType = Integer.valueOf(props.getProperty("persist.sys.nwd.hacamera.ctrl", "0").trim()).intValue();
                LOG.print("type=" + defType);
            }
            BackcarSettingUtil.setBackcarVideoType(mContext, defType);
            setCSIconfig(defType);
            LOG.print("set KEY_PROPERTIES_HD_BACKCAR=" + defType);


            defType = 0;
            if (props.containsKey("persist.sys.install.enable")) {
                defType = Integer.valueOf(props.getProperty("persist.sys.install.enable", "0").trim()).intValue();
            }
            LOG.print("KEY_PROPERTIES_INSTALL_LIMITED=" + defType);
            setLimitInstall(mContext, defType);

            setTouchScreenEsd(props.containsKey("key_tp_esd") ? Integer.valueOf(props.getProperty("key_tp_esd", Integer.valueOf(0).toString()).trim()).intValue() : 0);
            // An absent key sends 0 here, while readConfig assumes 2 in the same case. The "2"
            // default inside getProperty is never used, because the key is known to exist on that
            // branch.
            setavmconfigenable(
                    props.containsKey("key_avm_enable") ? Integer.valueOf(props.getProperty("key_avm_enable", Integer.valueOf(2).toString()).trim()).intValue() : 0);
            HardwareUtils.setLcdBit(
                    props.containsKey("key_lcd_bit") ? Integer.valueOf(props.getProperty("key_lcd_bit", Integer.valueOf(0).toString()).trim()).intValue() : 0);

            if (getMcuType() == 1) {
                setDVRModuleArm(Integer.valueOf(props.getProperty("key_dvr_type", "0").trim()));
                setRadioModuleArm(Integer.valueOf(props.getProperty("key_radio_type", "0").trim()));
                setRadioSensitivityArm(Integer.valueOf(props.getProperty("key_radio_sensitivity", "0").trim()));
                setRadioAMSensitivityArm(Integer.valueOf(props.getProperty("key_radio_am_sensitivity", "0").trim()));
                setRadioLightSensitivityArm(Integer.valueOf(props.getProperty("key_radio_light_sensitivity", "0").trim()));

                if (props.containsKey("key_audio_gain")) {
                    // Gains are comma-separated, and entry i goes to channel i + 1. "3,5" sets
                    // channel 1 to 3 and channel 2 to 5. The trailing comma saveSetting writes
                    // yields no empty entry, because split drops trailing empty strings.
                    String[] gainArrays = props.getProperty("key_audio_gain").trim().split(",");

                    for (int i = 0; i < gainArrays.length; ) {
                        setAudioGainArm(i + 1, Integer.valueOf(gainArrays[i]));
                        i++;
                    }
                }
                setRadioAntennaArm(Integer.valueOf(props.getProperty("key_radio_antenna", "0").trim()));
            }
            if (FactoryUtils.isLongScreen(this.mContext)) {
                String strDefValue1 = "0";
                if (props.containsKey("persist.panel.orientation")) {
                    strDefValue1 = props.getProperty("persist.panel.orientation", "0");
                }
                setScreenOrientation(mContext, strDefValue1, true);
            }
            String strDefValue = "0";
            if (props.containsKey("persist.sys.backcar.di.enable")) {
                strDefValue = props.getProperty("persist.sys.backcar.di.enable", "0");
            }
            intent.putExtra("extra_prop_name", "persist.sys.backcar.di.enable");
            intent.putExtra("extra_prop_value", strDefValue);
            mContext.sendBroadcast(intent);

            // This one variable carries several unrelated defaults in turn: TV-out standard, boot
            // menu and audio phase.
            String KEY_3DNR_BACKCAR = props.getProperty("key_tvout_standard", "PAL");
            LOG.print("defValue tvout std " + KEY_3DNR_BACKCAR);
            intent.putExtra("extra_prop_name", "persist.sys.nwd.tve.std");
            intent.putExtra("extra_prop_value", KEY_3DNR_BACKCAR);
            mContext.sendBroadcast(intent);


            KEY_3DNR_BACKCAR = "1";
            if (props.containsKey("key_boot_menu")) {
                KEY_3DNR_BACKCAR = props.getProperty("key_boot_menu", "1");
            }
            intent.putExtra("extra_prop_name", "key_boot_menu");
            intent.putExtra("extra_prop_value", KEY_3DNR_BACKCAR);
            mContext.sendBroadcast(intent);

            KEY_3DNR_BACKCAR = props.getProperty("persist.nwd.audiophase", "0").trim();
            intent.putExtra("extra_prop_name", "persist.nwd.audiophase");
            intent.putExtra("extra_prop_value", KEY_3DNR_BACKCAR);
            mContext.sendBroadcast(intent);
            HardwareUtils.setModeFmt(Integer.valueOf(props.getProperty("key_hd_backcar_standard", "0").trim()));

            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Removes the locale, update and factory config copies from the backups folder and the
        // cache, plus cached boot images, so the defaults copied below are used.
        File hdfile = new File(
                AbsConfigSetting.SDCARD_DIR
                        + "/backups/"
                        + "NwdLocaleConfig.conf");
        if (hdfile.exists()) {
            hdfile.delete();
        }
        hdfile = new File("/cache/" + "NwdLocaleConfig.conf");
        if (hdfile.exists()) {
            hdfile.delete();
        }

        hdfile = new File(
                AbsConfigSetting.SDCARD_DIR
                        + "/backups/"
                        + "UpdateConfig.ini");
        if (hdfile.exists()) {
            LOG.print("delete /mnt/sdcard/backups/" + "UpdateConfig.ini");
            hdfile.delete();
        }
        hdfile = new File("/cache/" + "UpdateConfig.ini");
        if (hdfile.exists()) {
            LOG.print("delete /cache/" + "UpdateConfig.ini");
            hdfile.delete();
        }
        hdfile = new File(
                AbsConfigSetting.SDCARD_DIR
                        + "/backups/"
                        + "UpdateConfig.ini" + ".bak");
        if (hdfile.exists()) {
            hdfile.delete();
        }


        hdfile = new File(
                AbsConfigSetting.SDCARD_DIR
                        + "/backups/"
                        + "FactoryConfig.ini");
        if (hdfile.exists()) {
            LOG.print("delete /mnt/sdcard/backups/" + "FactoryConfig.ini");
            hdfile.delete();
        }
        hdfile = new File("/cache/" + "FactoryConfig.ini");
        if (hdfile.exists()) {
            LOG.print("delete /cache/" + "FactoryConfig.ini");
            hdfile.delete();
        }
        hdfile = new File(
                AbsConfigSetting.SDCARD_DIR
                        + "/backups/"
                        + "FactoryConfig.ini" + ".bak");
        if (hdfile.exists()) {
            hdfile.delete();
        }

        hdfile = new File("/cache/" + "bootanimation.zip");
        if (hdfile.exists()) {
            hdfile.delete();
        }

        hdfile = new File("/cache/" + "boot_logo.bmp");
        if (hdfile.exists()) {
            hdfile.delete();
        }

        clearAppConfig();
        File sf1 = new File("/system/config/app/" + "NwdLocaleConfig.conf");
        File sf2 = new File(AbsConfigSetting.CONFIG_DIR + "/app/" + "NwdLocaleConfig.conf");
        // Restores the system default locale and update configs into the working config folder.
        AbsConfigSetting.copy(sf1, sf2);


        sf1 = new File("/system/config/app/" + "UpdateConfig.ini");
        sf2 = new File(AbsConfigSetting.CONFIG_DIR + "/app/" + "UpdateConfig.ini");
        AbsConfigSetting.copy(sf1, sf2);

        if (!FactoryUtils.isLongScreen(this.mContext)) {
            sf1 = new File("/system/config/app/boot_logo.bmp");
            sf2 = new File(AbsConfigSetting.CONFIG_DIR + "/app/boot_logo.bmp");
            AbsConfigSetting.copy(sf1, sf2);

            // platform 3 writes the boot logo straight into the bootloader partition
            if (mPlatform == 3) {
                // API level Q places the bootloader logo under /data.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    sf1 = new File("/system/config/app/boot_logo.bmp");
                    sf2 = new File("/data/bootloader/bootlogo.bmp");
                } else {
                    sf1 = new File("/system/config/app/boot_logo.bmp");
                    sf2 = new File("/bootloader/bootlogo.bmp");
                }
                AbsConfigSetting.copy(sf1, sf2);
            }
        }
        // Non-long-screen devices on other platforms ask for the boot logo by broadcast instead of
        // a file copy.
        if (!FactoryUtils.isLongScreen(this.mContext) && this.mPlatform != 3) {
            LOG.print("send com.fentavan.ACTION_SET_BOOT_LOGO");
            Intent intent = new Intent("com.fentavan.ACTION_SET_BOOT_LOGO");
            this.mContext.sendBroadcast(intent);
        }

        UpdateConfigSetting updateConfigSetting = new UpdateConfigSetting();
        setgsensorenable(updateConfigSetting.getGsensorEnable());

        if (this.mPlatform == 3) {
            LOG.print("DVD ON=" + FeatureSettingUtil.isFeatureOn(mContext, 4));
            setdvdconfigenable(FeatureSettingUtil.isFeatureOn(mContext, 4) && updateConfigSetting.getCameraConfig() == 1);

            set6502configenable(mCameraConfig);
            set360ViewFunc(FeatureSettingUtil.isFeatureOn(mContext, 16) ? 1 : 0);
        }

        saveUnInstallConfig(mContext);

        UpdateConfigSetting.clearState(mContext);


        LanguageConfigSetting.sendUserChoosedLocalLanguage2FW();

        // The reset runs 6000 ms later on mHandler. Until then, repeated calls return early
        // through the hasMessages check at the top.
        mHandler.sendEmptyMessageDelayed(MSG_FACTORY_REBOOT, 6000);
        return true;
    }


    /**
     * Runs on mHandler when saveSetting sees an earlier import. It copies the current path,
     * camera, backlight, G-sensor and TV channel fields into UpdateConfigSetting, writes it out
     * and releases it.
     */
    public void importUpdateConfig() {
        LOG.print("importUpdateConfig start");
        UpdateConfigSetting mUpdateConfigMgr = new UpdateConfigSetting();
        mUpdateConfigMgr.setBtUpdatePath(mUpdatePath);
        mUpdateConfigMgr.setMcuUpdatePath(mUpdatePath);
        mUpdateConfigMgr.setOsUpdatePath(mUpdatePath + "/update.zip");
        mUpdateConfigMgr.setCanUpdatePath(mUpdatePath + "/canupdate/");
        mUpdateConfigMgr.setDVRRecordPath(mDvrSavePath);
        mUpdateConfigMgr.setFilterDVRPath(String.format("%d", new Object[]{Integer.valueOf(mFilterPath)}));
        mUpdateConfigMgr.setRightViewChannel(mRightViewCameraId, false);
        mUpdateConfigMgr.setCameraConfig(mCameraConfig);
        mUpdateConfigMgr.setMinBackLight(mMinBackLight);
        mUpdateConfigMgr.setGsensorEnable(mGsensorEnable);
        mUpdateConfigMgr.setTvChannel(mTvVideoChannel, false);
        mUpdateConfigMgr.savetosdcard();
        mUpdateConfigMgr.release();
        LOG.print("importUpdateConfig end");
    }

    /**
     * Does nothing and returns 0.
     */
    @Override
    public int initFactorySetting(Context ctx, byte[] boardCastID, int emu) {
        return 0;
    }


    /**
     * Writes each setting as text under the same keys that setConfig reads, so an exported map can
     * be imported again. Brightness, contrast, hue, saturation, VCOM and AVDD are read live from
     * FactoryUtils rather than from fields.
     */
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
        // Bit i is set for each open switch. {true, false, true} gives 1 | 4 = 5, and
        // onGetTurbine(5) restores the same three flags.
        for (int i = 0; i < mbTurbineOpen.length; i++) {
            nTurbine |= mbTurbineOpen[i] ? (0x01 << i) : 0x00;
        }
        map.put("turbine_state", String.valueOf(nTurbine));

        // Bounded by both arrays so that a length mismatch cannot index past either one.
        for (int i = 0; i < mGainValue.length && i < ATTR_AUDIO_GAIN.length; i++) {
            map.put(ATTR_AUDIO_GAIN[i], String.valueOf(mGainValue[i]));
        }

        map.put("voice_analyze_state", String.valueOf(mVoiceAnalyzeOpen));
        map.put("three_lamp_setting_state", String.valueOf(mThreeLampSettingOpen));
        map.put("DVR_SAVE_PATH", mDvrSavePath);
        map.put("UPDATE_PATH", mUpdatePath);
        map.put("REMOTE_CONTROL_PATH", mstrRemoteControlPath);
        // "%d" on a byte keeps its sign. -56 is exported as "-56", which setConfig turns back into
        // the same byte.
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
        if (mGsensorEnable) {
            map.put("SET_GSENSOR_SETUP_SWITCH", "1");
        } else {
            map.put("SET_GSENSOR_SETUP_SWITCH", "0");
        }
        map.put("SET_LIGHTSENSITIVE_SETUP_SWITCH", String.format("%d", mLightSensitiveSwitch));
        map.put("HD_BACKCAR_TYPE", String.format("%d", mHDBackCarTpye));
        map.put("RIGHT_VIEW_CAMERA", String.format("%d", mRightViewCameraId));
        map.put("UART_FUN_MODE", String.format("%d", mUartFunMode));
        // An unset gain is exported as "-1". Importing it stores -1, which saveSetting then skips.
        map.put("CMD_MIC_GAIN", String.format("%d", mMicGain));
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

        // Written only on long screens, matching setConfig, which reads this key only there.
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


    @Override
    public String loadTagName() {
        return "other_factory_setting";
    }



    /**
     * Echoes an acknowledgement for the reported module and command back over the kernel link.
     */
    @Override
    public void onGetAck(byte module, byte commond) {
        FactorySettingProtocalUtils.sendAck(mKernelFeature, module, commond);
    }

    /**
     * Stores the amplifier state without notifying the listener, unlike most callbacks here.
     */
    @Override
    public void onGetAmp(int ampState) {
        mAmpState = ampState;
    }

    /**
     * The index is one-based, and out-of-range channels are dropped without notice. The listener
     * gets the fixed code -94 with both channel and gain. onGetCarAudioChannel uses the same code
     * with a single value, and the argument count tells the two apart.
     */
    @Override
    public void onGetAudioGain(int index, int gain) {
        if (index >= 1 && index <= mGainValue.length) {
            mGainValue[index - 1] = gain;
            if (mDataChangeListener != null) {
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
            mDataChangeListener.onDataChange(FactorySettingProtocalUtils.CARAUX_SWITCH_VALUE, carAuxStatus);
        }
    }

    @Override
    public void onGetDTvModuleStyle(byte byteName) {
        mDTvModuleStyle = byteName;
        if (mDataChangeListener != null) {
            mDataChangeListener.onDataChange(FactorySettingProtocalUtils.DTV_MODULE_STYLE, byteName);
        }
    }

    @Override
    public void onGetDVRModuleStyle(byte byteName) {
        mDVRModuleStyle = byteName;
        if (mDataChangeListener != null) {
            mDataChangeListener.onDataChange(FactorySettingProtocalUtils.DVR_MODULE_STYLE, byteName);
        }
    }

    /**
     * Only a "REMOTE_CONTROL_PATH" array with a value is stored. Every array, that one included,
     * is forwarded unchanged to the listener.
     */
    @Override
    public void onGetFactoryInfo(String[] strData) {
        if (mDataChangeListener != null) {
            if (strData.length > 1 && "REMOTE_CONTROL_PATH".equals(strData[0])) {
                mstrRemoteControlPath = strData[1];
            }
            mDataChangeListener.onDataChangeEx(strData);
        }
    }

    /**
     * setConfig calls this and the other onGet methods too, so an import notifies the listener
     * just as a device reply would.
     */
    @Override
    public void onGetFxpType(String strName) {
        mstrFxpPath = strName;
        if (mDataChangeListener != null) {
            mDataChangeListener.onDataChange(FactorySettingProtocalUtils.STEERWHEEL_VALUE, strName);
        }
    }

    @Override
    public void onGetHbsFactoryInfo(byte[] data) {
        if(mDataChangeListener != null){
            mDataChangeListener.onHbsDataChange(data);
        }
    }

    /**
     * Forwards raw AD values to PanelStudyManager, which holds its own copy of the listener.
     */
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
            // The step is narrowed to a byte before it is reported.
            mDataChangeListener.onDataChange(FactorySettingProtocalUtils.PANEL_STUDY_STEP, (byte) step);
        }
    }

    @Override
    public void onGetPanleType(String strName) {
        mstrPanelPath = strName;
        if (mDataChangeListener != null) {
            mDataChangeListener.onDataChange(FactorySettingProtocalUtils.PANEL_VALUE, strName);
        }
    }

    /**
     * Stores the antenna state without a listener notification.
     */
    @Override
    public void onGetRadioAntennaState(int antennaState) {
        mRadioAntennaState = antennaState;
    }

    @Override
    public void onGetRadioLightSensitivity(byte sensitivity) {
        mRadioLightSensitivity = sensitivity;
        if (mDataChangeListener != null) {
            mDataChangeListener.onDataChange(FactorySettingProtocalUtils.RADIO_LIGHTSENSITIVITY_VALUE, sensitivity);
        }
    }

    @Override
    public void onGetRadioModuleStyle(byte byteName) {
        mRadioModuleStyle = byteName;
        if (mDataChangeListener != null) {
            mDataChangeListener.onDataChange(FactorySettingProtocalUtils.RADIO_MODULE_STYLE, byteName);
        }
    }

    /**
     * fmOrAm 0 stores into mRadioSensitivity, and any other value into mRadioAMSensitivity.
     * saveMcuSetting sends them back with 0 and 1.
     */
    @Override
    public void onGetRadioSensitivity(byte fmOrAm, byte sensitivity) {
        if (fmOrAm == 0x00) {
            mRadioSensitivity = sensitivity;
        } else {
            mRadioAMSensitivity = sensitivity;
        }
        if (mDataChangeListener != null) {
            mDataChangeListener.onDataChange(FactorySettingProtocalUtils.RADIO_SENSITIVITY_VALUE, fmOrAm, sensitivity);
        }
    }

    @Override
    public void onGetSpeakerState(int speakerStatus) {
        mSpeakerSwitch = speakerStatus;
        if (mDataChangeListener != null) {
            mDataChangeListener.onDataChange(FactorySettingProtocalUtils.SPEAKER_SWITCH_VALUE, speakerStatus);
        }
    }

    /**
     * Only the low three bits are used. 6 sets {false, true, true}. The listener still receives
     * the raw value, higher bits included.
     */
    @Override
    public void onGetTurbine(int toByte) {
        for (int i = 0; i < mbTurbineOpen.length; i++) {
            if (((toByte >> i) & 0x01) == 0x01) {
                mbTurbineOpen[i] = true;
            } else {
                mbTurbineOpen[i] = false;
            }
        }
        if (mDataChangeListener != null) {
            mDataChangeListener.onDataChange(FactorySettingProtocalUtils.TURBINE_STATE_VALUE, toByte);
        }
    }

    @Override
    public void onGetTvModuleStyle(byte byteName) {
        mTvModuleStyle = byteName;
        if (mDataChangeListener != null) {
            mDataChangeListener.onDataChange(FactorySettingProtocalUtils.TV_MODULE_STYLE, byteName);
        }
    }
	
	
	/**
	 * Reloads nearly every field from mFactoryConfigSetting, UpdateConfigSetting, the settings
	 * table and system properties. It is called by startQuery and by the reload broadcast. A
	 * stored value that Integer.valueOf cannot parse throws out of this method, and the fields
	 * after it keep their old values.
	 */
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
		mAccelerateBackcar = Integer.valueOf(mFactoryConfigSetting.getProperties("accelerate_backcar" , "0").trim());
		mCarDoorDisturb = Integer.valueOf(mFactoryConfigSetting.getProperties("car_door_lock_disturb" , "0").trim());
		mTpEsd = Integer.valueOf(mFactoryConfigSetting.getProperties("key_tp_esd" , "0").trim());
		mLimitInstall = Integer.valueOf(mFactoryConfigSetting.getProperties("persist.sys.install.enable" , "0").trim());
		mXXRadar = Integer.valueOf(mFactoryConfigSetting.getProperties("key_xx_radar" , "0").trim());
		mAvmEnable = Integer.valueOf(mFactoryConfigSetting.getProperties("key_avm_enable" , "2").trim());
		// The config file keeps only a flag under this key. setScreenOrientation writes degrees
		// into the table and system property of the same name.
		mLongScreenRotateEnable = mFactoryConfigSetting.getProperties("persist.panel.orientation", "0").equals("1");
		mBackcarDiEnable = mFactoryConfigSetting.getProperties("persist.sys.backcar.di.enable", "0").equals("1");
		mBackcarAgcEnable = mFactoryConfigSetting.getProperties("key_agc_enable", "0");
		mLcdBitMode =  mFactoryConfigSetting.getPropertiesInteger("key_lcd_bit", 0);
		mSmoothLevel = mFactoryConfigSetting.getPropertiesInteger("smooth_level", 0);
		mBtMicGain =  mFactoryConfigSetting.getPropertiesInteger("key_bt_mic_gain", 4);
		mCarAss =  mFactoryConfigSetting.getPropertiesInteger("key_car_ass", 0);
		mTvOutStandard =  mFactoryConfigSetting.getProperties("key_tvout_standard", "PAL");
		mHDBackcarStandard =  mFactoryConfigSetting.getPropertiesInteger("key_hd_backcar_standard", 1);
		if(mHDBackcarStandard == 0){
			mHDBackcarStandard=1;
		}
		mBootMenu = mFactoryConfigSetting.getProperties("key_boot_menu", "1");
		mShowBackCarBlackTime =  mFactoryConfigSetting.getPropertiesInteger("backcar_show_black_time", 0);
		mHDBackCarTpye =  mFactoryConfigSetting.getPropertiesInteger("persist.sys.nwd.hacamera.ctrl", 0);
		// Applies the platform and camera-IC correction at once, so queries report the corrected
		// type.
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
		// A blank stored name keeps the default chosen by loadUartConfig.
		String btName = mFactoryConfigSetting.getProperties("default_bt_name");
		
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
		if (filterDvrPath != null) 
		    mFilterPath = Integer.valueOf(filterDvrPath);
		
		
		mRadioArea = (byte) SettingTableKey.getIntValue(mContext.getContentResolver(), "mcu_radio_area_current");

		// The persist property is only the fallback. The hardware's own tf-exchange answer takes
		// priority when it gives one.
		mChangeSDCard = String.format("%d", getTfcardExchange(SystemProperties.getInt("persist.sys.tfpath.flag", 0)));
		mCommModule = SystemProperties.get("persist.sys.nwd.mw.ctrl" ,"none");
		// USB modes set just above may be replaced later when the broadcast replies arrive.
		queryUsbMode();
		mMinBackLight = ucs.getMinBackLight();
		mSimSwitch = SystemProperties.get
				("persist.sys.activated.simname", 
						"SIM1");
		// Takes the radio type from FactoryUtils. An onGetRadioModuleStyle reply arriving after
		// startQuery replaces it again.
		mRadioModuleStyle = (byte) FactoryUtils.getRadioType();
		ucs.release();
	}
	
	@Override
	public void reboot() throws RemoteException {
		FactorySettingProtocalUtils.reboot(mKernelFeature);
	}

	/**
	 * Each packet is offered to both protocol parsers, and each parser reports back through the
	 * callbacks of this object.
	 */
	public void receive(byte[] data) {
		FactorySettingProtocalUtils.receive(data, this);
		ActionProtocalUtil.receive(data, this);
	}

	/**
	 * Without a data-change listener the callback is dropped without notice.
	 */
	@Override
	public void registFactoryCallback(FactoryCallback callback) throws RemoteException {
		FactorySettingService.DataChangeListener listener = mDataChangeListener;
		if (listener != null)
			listener.registCallback(callback);
	}
	
	/**
	 * Clears the static listener too, so notifications stop for every caller. The kernel link and
	 * context are also dropped.
	 */
	public void release() {
		try{
		mContext.unregisterReceiver(mReceiver);
		}catch(Exception e){}
		mKernelFeature = null;
		mDataChangeListener = null;
		mContext = null;
	}
	/**
	 * Only one save thread runs at a time, and a call while mSaveThread is set does nothing. The
	 * thread waits for the kernel link, sends each value with 50 ms gaps, sends the radio area
	 * only if it changed, then asks the MCU to save and clears mSaveThread.
	 */
	public void saveMcuSetting() {
		if (mSaveThread == null) {
			mSaveThread = new Thread(new Runnable() {

				@Override
				public void run() {
					LOG.print("saveMcuSetting");
					while (mKernelFeature == null) {
						try {
							LOG.print("wait connect kernel");
							Thread.sleep(100);
						} catch (Exception e) {
						}
					}
					FactorySettingUtil.saveFactorySetting(mContext, mKernelFeature);
					sleep(50);
					FactorySettingProtocalUtils.setDVRModuleStyle(mKernelFeature, mDVRModuleStyle);
					sleep(50);
					FactorySettingProtocalUtils.setRadioSensitivity(mKernelFeature,(byte) 0, mRadioSensitivity);
					sleep(50);
					FactorySettingProtocalUtils.setRadioSensitivity(mKernelFeature,(byte) 1, mRadioAMSensitivity);
					sleep(50);
					FactorySettingProtocalUtils.setRadioModuleStyle(mKernelFeature, mRadioModuleStyle);
                    // The radio type is also recorded in nwdappconfig.ini as decimal text.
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

					// Packs the turbine switches into a bit mask the same way loadCurrentConfig
					// does.
					int temp = 0;
					for (int i = 0; i < mbTurbineOpen.length; i++) {
						LOG.print("mbTurbineOpen[i]="+mbTurbineOpen[i]);
						if (mbTurbineOpen[i])
							temp |= (1 << i);
					}
					FactorySettingProtocalUtils.setTurbineState(mKernelFeature, temp);
					// Channels are one-based, so slot i is sent as channel i + 1, without pauses
					// between channels.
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
					byte value = (byte) SettingTableKey.getIntValue
							(mContext.getContentResolver(), "mcu_radio_area_current");
					if (value != mRadioArea) {
						FactorySettingProtocalUtils.setAreaIndex(mKernelFeature, mRadioArea);
					}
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
		return 0;
	}

	/**
	 * Order matters: the MCU save starts first and runs in the background, then ARM-side hardware
	 * values are set, then every field is written to mFactoryConfigSetting and saved to storage.
	 * After that come the system-property broadcasts, the hardware setters and the uninstall list.
	 */
	@Override
	public void saveSetting() throws RemoteException {
		LOG.print("saveSetting");
		File backupsPath = new File(NwdConfigUtils.getInternalPath() + "/backups");
		if (!backupsPath.exists()) {
			backupsPath.mkdirs();
		}
		File f = new File("/cache/nwd_dsp");
		if (f.exists()) {
			mI2s = "1";
		}
		// Returns at once. The MCU values are sent by a separate thread while the rest of this
		// method continues.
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

			// Builds the stored gain list with a trailing comma, for example "3,5,0,…,0," for 14
			// entries. factoryReset splits it back into channels.
			String strGain = "";
			for (int i = 0; i < mGainValue.length; i++) {
				setAudioGainArm(i + 1, mGainValue[i]);
				strGain = strGain + String.valueOf(mGainValue[i]) + ",";
			}
			mFactoryConfigSetting.setProperties("key_audio_gain", strGain);
			setRadioAntennaArm(mRadioAntennaState);
			mFactoryConfigSetting.setPropertiesInteger("key_radio_antenna", mRadioAntennaState);
			// An ARM-side steering wheel import happens only when a file was chosen and its first
			// bytes do not mark it as an MCU file.
			if (!mstrFxpPath.equals("none")) {
				if (!isMcuFxpFile(mstrFxpPath)) {
					ArmFxpUtils.importCarControlConfig(mstrFxpPath);
				}
			}
		}
		// Runs independently of the MCU type check, so a device matching both sets the antenna and
		// amplifier twice.
		if (getIsSupportArmFM() == 1) {
			setRadioAntennaArm(mRadioAntennaState);
			mFactoryConfigSetting.setPropertiesInteger("key_radio_antenna", mRadioAntennaState);
			setLowPowerAmplifier(mAmpState);
			mFactoryConfigSetting.setPropertiesInteger("key_low_power_amplifier", mAmpState);
		}
		// This one Intent is reused for several broadcasts below. Each pair of putExtra calls
		// replaces the previous property name and value.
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
		// Saves the name only when it splits into exactly two different parts. Equal pairs, such
		// as the platform defaults, are not stored.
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
		// The lock value 2 is never stored.
		if(mAvmEnable >= 0 && mAvmEnable <= 1){
			mFactoryConfigSetting.setPropertiesInteger("key_avm_enable", mAvmEnable);
		}
		mFactoryConfigSetting.savetosdcard();
		SettingTableKey.writeDataToTable(mContext.getContentResolver(),
				"key_double_mic", mDoubleMic);
		setFREVConfig(mAccelerateBackcar);
		// removeMessages keeps at most one pending import, however often saveSetting is called.
		if (mbImport) {
			mHandler.removeMessages(MSG_IMPORT_CONFIG);
			mHandler.sendEmptyMessage(MSG_IMPORT_CONFIG);
		}
		intent.putExtra("extra_prop_name", "persist.sys.tfpath.flag");
		intent.putExtra("extra_prop_value", mChangeSDCard);
		mContext.sendBroadcast(intent);
		// mChangeSDCard must be numeric here, or Integer.valueOf throws and the remaining steps
		// are skipped.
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
		// Platform 3 also needs the dvd, camera and 360 flags plus the IPS delay. The dvd flag is
		// sent only when mCameraConfig is 1.
		if(PlatformUtils.getPlatform() == 3){
			if(mCameraConfig == 1){
				setdvdconfigenable(FeatureSettingUtil.isFeatureOn(mContext, 4));
			}
			set6502configenable(mCameraConfig);
			set360ViewFunc(FeatureSettingUtil.isFeatureOn(mContext, 16)?1:0);
			HardwareUtils.setIPSDelay(mIpsDelayTime);
		}

		// A switch value of 0 also writes 0 to screen_brightness_mode. Other values leave that
		// entry unchanged.
		if (mLightSensitiveSwitch == 0) {
			SettingTableKey.writeDataToTable(mContext.getContentResolver(), "screen_brightness_mode",
					0);
		}
		setCSIconfig(mHDBackCarTpye);
		// The unset value -1 leaves the mic gain alone.
		if (mMicGain >= 0) {
			setMicGain(mMicGain);
		}
		setTouchScreenEsd(mTpEsd);
		setLimitInstall(mContext, mLimitInstall);
		LOG.print("mCommModule=" + mCommModule);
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

	@Override
	public void sendHbsProtocolData(byte[] buf) throws RemoteException {
		FactorySettingProtocalUtils.sendHbsData(mKernelFeature, buf);
	}

	/**
	 * Stores the value only. An index outside 1 to 14 is ignored, and the value reaches the
	 * hardware on the next saveSetting.
	 */
	@Override
	public void setAudioGain(int index, int value) throws RemoteException {
		if (index >= 1 && index <= mGainValue.length) {
			mGainValue[index - 1] = value;
		}
	}


    /**
     * 消耗一定时间
     *
     * @param time
     */
    public void sleep(long time) {
        try {
            Thread.sleep(time);
        } catch (Exception ex) {

        }
    }


    /**
     * Keys 0 to 2 are stored. Larger codes are ignored until saveMcuSetting packs the array.
     */
    @Override
    public void setTurbineKey(int keyCode, boolean bOpen) throws RemoteException {
        if (keyCode < mbTurbineOpen.length)
            mbTurbineOpen[keyCode] = bOpen;

    }


    @Override
    public void unregistFactoryCallback(FactoryCallback b) throws RemoteException {
        if (mDataChangeListener != null) {
            mDataChangeListener.unregistCallback(b);
        }
    }

    /**
     * Also writes the state to mFactoryConfigSetting at once. setConfig relies on this for
     * imports.
     */
    @Override
    public void setVoiceAnalyzeState(int open) throws RemoteException {
        mVoiceAnalyzeOpen = open;
        mFactoryConfigSetting.setVoiceAnalyzeOpen(open);
    }

    /**
     * Hands the same listener to PanelStudyManager, so panel study results reach it too.
     */
    public void setDataChangeListener(FactorySettingService.DataChangeListener listener) {
        mDataChangeListener = listener;
        mPanelStudyManager.setDataChangeListener(listener);
    }

    /**
     * Setting a non-null link lets a waiting saveMcuSetting thread proceed.
     */
    public void setKernelFeature(IKernelFeature kernelFeature) {
        mKernelFeature = kernelFeature;
    }

    /**
     * Sends the module queries and the audio query, then reads the stored config right away.
     * Device replies arrive later and overwrite the fields they cover.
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

    /**
     * Marks the settings as imported and creates the resumeDisplay marker file. The first block of
     * keys is required: Integer.parseInt(null) throws, so a missing key returns false with only
     * the earlier fields changed. Later keys apply only when present. USB modes and display values
     * are applied at once, and the rest wait for saveSetting.
     */
    @Override
    public boolean setConfig(Map<String, String> attrs, Context context) {
        mbImported = true ;
        boolean result = true;
        String str;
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
            onGetTvModuleStyle((byte) Integer.parseInt(attrs.get("atv_type")));
            onGetRadioModuleStyle((byte) Integer.parseInt(attrs.get("radio_type")));
            String key = "radio_sensitivity";
            onGetRadioSensitivity((byte)0, (byte) Integer.parseInt(attrs.get(key)));
            onGetRadioSensitivity((byte)1, (byte) Integer.parseInt(attrs.get("radio_am_sensitivity")));
            onGetDVRModuleStyle((byte)Integer
                    .parseInt(attrs.get("dvr_type")));
            onGetRadioLightSensitivity((byte) Integer.parseInt(attrs.get("radio_light_sensitivity")));
            // An absent steering wheel entry becomes "none", so saveSetting skips the fxp import.
            onGetFxpType(attrs.get("fxp_type") == null ? "none" : attrs.get("fxp_type"));
            onGetPanleType(attrs.get("panel_type"));
            onGetTurbine(Integer.parseInt(attrs.get("turbine_state")));

            // Each gain is optional. A channel without an entry keeps its current value.
            for (int i = 0; i < mGainValue.length && i < ATTR_AUDIO_GAIN.length; i++) {
                if (attrs.get(ATTR_AUDIO_GAIN[i]) != null)
                    onGetAudioGain(i + 1, Integer.parseInt(attrs.get(ATTR_AUDIO_GAIN[i])));
            }

            key = "voice_analyze_state";
            str = attrs.get(key);
            if (str != null) {
                mVoiceAnalyzeOpen = Integer.parseInt(str);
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

            // Read only on long screens. There, an absent key turns rotation off rather than
            // keeping the old value.
            if(FactoryUtils.isLongScreen(mContext)){
                key = "CMD_SET_LONG_SCREEN_ROTATE_ENABLE";
                str = attrs.get(key);
                if(str != null && str.equals("1")){
                    mLongScreenRotateEnable = true;
                }else{
                    mLongScreenRotateEnable = false;
                }
            }

            // Any value other than "1", absence included, turns this off.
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

            // Runs only when every key above parsed. An exception skips it and returns false.
            UpdateConfigSetting.clearState(mContext);

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    public void setPanelType(String type) throws RemoteException{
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

    /**
     * Unlike the radio setters, this writes the new type to the factory table at once.
     */
    @Override
    public void setTvModuleStyle(byte tvModuleStyle) throws RemoteException{
        mTvModuleStyle = tvModuleStyle;
        FactoryTableKey.writeDataToTable(mContext.getContentResolver(),
                "atv_type", mTvModuleStyle);
    }

    /**
     * Also writes to the factory table at once, under "dtv_type".
     */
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

    /**
     * Stored in mFactoryConfigSetting at once as well as in the field.
     */
    @Override
    public void setThreeLampSettingState(int open) throws RemoteException {
        mThreeLampSettingOpen = open;
        mFactoryConfigSetting.setThreeLampSettingOpen(mThreeLampSettingOpen);

    }


    @Override
    public void setDVRModuleStyle(byte style) throws RemoteException {
        mDVRModuleStyle = style;
    }}
