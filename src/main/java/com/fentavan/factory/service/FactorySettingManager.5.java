package com.fentavan.factory.service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.RemoteException;
import com.android.utils.log.JLog;
import com.fentavan.factory.BackcarSettingUtil;
import com.fentavan.factory.ExportAndImportUtil;
import com.fentavan.factory.FactorySettingUtil;
import com.fentavan.factory.FactoryUtils;
import com.fentavan.factory.FeatureSettingUtil;
import com.fentavan.factory.IExAndImport;
import com.fentavan.factory.IFactorySetting;
import com.fentavan.factory.config.AbsConfigSetting;
import com.fentavan.factory.config.LanguageConfigSetting;
import com.fentavan.factory.config.UpdateConfigSetting;
import com.fentavan.kernel.aidl.IKernelFeature;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class FactorySettingManager extends FactoryFeature.Stub implements FactorySettingProtocalUtils.IFactorySettingCallback, IExAndImport, IFactorySetting, ActionProtocalUtil.IActionProtocalCallback {
    private static final JLog LOG = new JLog("FactorySettingManager", true, 3);
    private Context mContext;
    private static byte mTvModuleStyle;

    private static String mstrFxpPath = "none";
    private static String mstrPanelPath = "none";
    public static int[] mGainValue = new int[14];
    private static boolean[] mbTurbineOpen = new boolean[3];
    private static String mUpdatePath = "/mnt/udiskh";
    private static int mTvVideoChannel;
    private static int mFilterPath;
    private static int mMinBackLight = 50;
    private static boolean mGsensorEnable;
    private static int mCameraConfig;
    private static int mRightViewCameraId;
    private static String ACTION_UPDATE = "com.fentavan.factory.update";
    private static String mDvrSavePath;
    private static int mThreeLampSettingOpen;
    private static int mVoiceAnalyzeOpen;
    private static int MSG_FACTORY_REBOOT = 2;
    public static byte mDVRModuleStyle;
    public static byte mRadioModuleStyle;
    public static byte mRadioSensitivity;
    public static byte mRadioAMSensitivity;
    public static byte mRadioLightSensitivity;
    private static byte mDTvModuleStyle;
    private static boolean mbImport = false;
    private static List<IExAndImport> mConfigList = new ArrayList<>();
    private int mPlatform;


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


    @Override
    public int getAudioGain(int index) throws RemoteException {
        int nGain = 0;
        if (index >= 1 && index <= mGainValue.length) {
            nGain = mGainValue[index - 1];
        }
        return nGain;
    }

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


    public IKernelFeature getKernelFeature() {
        return FactorySettingManager.getInstance(mContext).mKernelFeature;
    }

    @Override
    public byte getDTvModuleStyle() throws RemoteException {
        return mDTvModuleStyle;
    }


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
            setUsbMode(0, Integer.valueOf(props.getProperty("key_udisk_mode", "1")));
            setUsbMode(1, Integer.valueOf(props.getProperty("key_udiskh_mode", "1")));
            setUsbMode(2, Integer.valueOf(props.getProperty("key_udisk3_mode", "1")));

            try {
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

                if (props.contains("key_audio_gain")) {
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

        mHandler.sendEmptyMessageDelayed(MSG_FACTORY_REBOOT, 6000);
        return true;
    }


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

    @Override
    public int initFactorySetting(Context ctx, byte[] boardCastID, int emu) {
        return 0;
    }
}
