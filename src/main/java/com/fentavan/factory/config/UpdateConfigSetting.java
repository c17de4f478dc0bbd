/*
 * Provides typed access to the update and camera settings kept in an UpdateConfig.ini properties
 * file, on top of the AbsConfigSetting base class, which supplies mProperties, the get/set helpers
 * and savetosdcard(). The file is read from the first of three locations that exists and is not
 * empty. The camera getters and setters share one rule: when camera_ccd equals "2" (camera config
 * 1), every camera is forced to channel 2 and signal 4. The *_temp keys keep the user's TV choice
 * so that it can be restored when that mode is turned off.
 */
package com.fentavan.factory.config;

import android.content.Context;

import com.fentavan.kernel.source.SettingTableKey;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class UpdateConfigSetting extends AbsConfigSetting {

    private static final String KEY_OS_UPDATE_PATH = "os_update_path";
    private static final String KEY_MCU_UPDATE_PATH = "mcu_update_path";
    private static final String KEY_DVR_RECORD_PATH = "usb_dvr_save_path";
    private static final String KEY_BT_UPDATE_PATH = "bt_update_path";
    private static final String KEY_CAN_UPDATE_PATH = "can_update_path";
    private static final String KEY_FILTER_DVR_PATH = "key_filter_dvr_path";
    private static final String KEY_MIN_BRIGHTNESS = "key_os_min_brightness";
    private static final String KEY_GSENSOR_ENABLE = "key_gsensor_enable";

    private static final String KEY_CAMERA_AUX = "camera_aux";
    private static final String KEY_VIDEO_SIGNAL_AUX = "video_signal_aux";
    private static final String KEY_CAMERA_CCD = "camera_ccd";
    private static final String KEY_VIDEO_SIGNAL_CCD = "video_signal_ccd";
    private static final String KEY_CAMERA_TV = "camera_tv";
    private static final String KEY_VIDEO_SIGNAL_TV = "video_signal_tv";
    private static final String KEY_CAMERA_DVR = "camera_dvr";
    private static final String KEY_VIDEO_SIGNAL_DVR = "video_signal_dvr";
    private static final String KEY_CAMERA_TV2 = "camera_tv2";
    private static final String KEY_VIDEO_SIGNAL_TV2 = "video_signal_tv2";
    private static final String KEY_CAMERA_RIGHTVIEW = "camera_rightview";
    private static final String KEY_VIDEO_SIGNAL_RIGHTVIEW = "video_signal_rightview";
    private static final String KEY_CAMERA_TV_TEMP = "camera_tv_temp";
    private static final String KEY_VIDEO_SIGNAL_TV_TEMP = "video_signal_tv_temp";

    private static final String KEY_OS_UPDATE_MODE = "os_update_mode";
    private static final String KEY_MCU_UPDATE_MODE = "mcu_update_mode";

    private static final String KEY_CAN_FRAME_SIZE = "can_frame_size";

    @Override
    protected String onGetConfigPath() {
        // The /cache copy is used first and the sdcard backup second, each only when it exists and
        // is non-empty. The CONFIG_DIR file is the last choice and is returned without checking
        // it.
        String configPath = "/cache/UpdateConfig.ini";
        File cacheConfig = new File(configPath);
        if (!cacheConfig.exists() || cacheConfig.length() == 0) {
            configPath = SDCARD_DIR + "/backups/UpdateConfig.ini";
            cacheConfig = new File(configPath);
            if (!cacheConfig.exists() || cacheConfig.length() == 0) {
                configPath = CONFIG_DIR + "/app/UpdateConfig.ini";
            }
        }
        LOG.print(configPath);
        return configPath;
    }

    /**
     * Writes empty strings to six camera and signal keys in the settings table through the content
     * resolver; it does not touch mProperties or the ini file.
     */
    public static void clearState(Context context) {
        SettingTableKey.writeDataToTable(context.getContentResolver(), KEY_CAMERA_RIGHTVIEW, "");
        SettingTableKey.writeDataToTable(context.getContentResolver(), KEY_VIDEO_SIGNAL_RIGHTVIEW, "");
        SettingTableKey.writeDataToTable(context.getContentResolver(), KEY_CAMERA_CCD, "");
        SettingTableKey.writeDataToTable(context.getContentResolver(), KEY_VIDEO_SIGNAL_CCD, "");
        SettingTableKey.writeDataToTable(context.getContentResolver(), KEY_CAMERA_TV, "");
        SettingTableKey.writeDataToTable(context.getContentResolver(), KEY_VIDEO_SIGNAL_TV, "");
    }

    public String getOsUpdatePath() {
        return getProperties(KEY_OS_UPDATE_PATH);
    }

    public String getMcuUpdatePath() {
        return getProperties(KEY_MCU_UPDATE_PATH);
    }

    public String getDVRRecordPath() {
        return getProperties(KEY_DVR_RECORD_PATH);
    }

    public String getBtUpdatePath() {
        return getProperties(KEY_BT_UPDATE_PATH);
    }

    public String getCanUpdatePath() {
        return getProperties(KEY_CAN_UPDATE_PATH);
    }

    public String getFilterDvrPath() {
        return getProperties(KEY_FILTER_DVR_PATH);
    }

    public boolean getGsensorEnable() {
        // A missing key reads as "0" (false), and any value above 0 is true; a non-numeric value
        // makes Integer.valueOf throw NumberFormatException.
        final String enable = getProperties(KEY_GSENSOR_ENABLE, "0");
        return enable != null && Integer.valueOf(enable) > 0;
    }

    public int getMinBackLight() {
        // Both a missing key and a value that cannot be parsed give 50.
        final String minLight = getProperties(KEY_MIN_BRIGHTNESS, "50");
        int iminLight = 50;
        if (minLight != null) {
            try {
                iminLight = Integer.parseInt(minLight);
            } catch (Exception e) {
            }
        }
        return iminLight;
    }

    public int getRightViewChannal() {
        // falls back to the DVR key when no right-view key is set
        if (mProperties.containsKey(KEY_CAMERA_RIGHTVIEW)) {
            return getPropertiesInteger(KEY_CAMERA_RIGHTVIEW);
        } else if (mProperties.containsKey(KEY_CAMERA_DVR)) {
            return getPropertiesInteger(KEY_CAMERA_DVR);
        }
        return 2;
    }

    public int getRightViewVideoSignal() {
        // The stored right-view or DVR signal is read only in camera config 0; in config 1 the
        // result stays 4.
        int signal = 4;
        if (getCameraConfig() == 0) {
            if (mProperties.containsKey(KEY_VIDEO_SIGNAL_RIGHTVIEW)) {
                signal = getPropertiesInteger(KEY_VIDEO_SIGNAL_RIGHTVIEW);
            } else if (mProperties.containsKey(KEY_VIDEO_SIGNAL_DVR)) {
                signal = getPropertiesInteger(KEY_VIDEO_SIGNAL_DVR);
            }
        }

        if (getCameraConfig() == 1 && signal < 5)
            signal = 4;
        return signal;
    }

    public int getCameraConfig() {
        String ccd = getProperties(KEY_CAMERA_CCD);
        LOG.print("KEY_CAMERA_CCD=" + ccd);
        // Returns 1 only when camera_ccd is exactly "2", with no trimming; a missing key or any
        // other value gives 0.
        return (ccd != null && ccd.equals("2")) ? 1 : 0;
    }

    public int getTvChannal() {
        // The stored channels are zero-based while the result is one-based: camera_tv_temp=2
        // returns 3. The temp key is checked first because setTvChannel() always stores the user's
        // choice there, even when config 1 overwrites camera_tv.
        int i = 1;
        if (mProperties.containsKey(KEY_CAMERA_TV_TEMP)) {
            i += getPropertiesInteger(KEY_CAMERA_TV_TEMP);
        } else if (mProperties.containsKey(KEY_CAMERA_TV)) {
            i += getPropertiesInteger(KEY_CAMERA_TV);
        }
        return i;
    }

    public int getCanFrameSize() {
        // A missing key gives 0; a non-numeric value makes parseInt throw.
        final String frameSize = getProperties(KEY_CAN_FRAME_SIZE);
        return frameSize != null ? Integer.parseInt(frameSize) : 0;
    }

    public void setOsUpdatePath(String path) {
        setProperties(KEY_OS_UPDATE_PATH, path);
    }

    public void setMcuUpdatePath(String path) {
        setProperties(KEY_MCU_UPDATE_PATH, path);
    }

    public void setDVRRecordPath(String path) {
        setProperties(KEY_DVR_RECORD_PATH, path);
    }

    public void setBtUpdatePath(String path) {
        setProperties(KEY_BT_UPDATE_PATH, path);
    }

    public void setCanUpdatePath(String path) {
        setProperties(KEY_CAN_UPDATE_PATH, path);
    }

    public void setFilterDVRPath(String path) {
        setProperties(KEY_FILTER_DVR_PATH, path);
    }

    public void setGsensorEnable(boolean enable) {
        setProperties(KEY_GSENSOR_ENABLE, enable ? "1" : "0");
    }

    public void setMinBackLight(int light) {
        setProperties(KEY_MIN_BRIGHTNESS, String.format("%d", light));
    }

    public void setRightViewChannel(int value, boolean save) {
        // Maps the chosen input to a video signal: 0→2, 1→1, 2→4, 3→3, 5→5, 6→6. For 4 or any
        // other value the stored signal is left as it is.
        switch (value) {
            case 0:
                setPropertiesInteger(KEY_VIDEO_SIGNAL_RIGHTVIEW, 2);
                break;

            case 1:
                setPropertiesInteger(KEY_VIDEO_SIGNAL_RIGHTVIEW, 1);
                break;

            case 2:
                setPropertiesInteger(KEY_VIDEO_SIGNAL_RIGHTVIEW, 4);
                break;

            case 3:
                setPropertiesInteger(KEY_VIDEO_SIGNAL_RIGHTVIEW, 3);
                break;

            case 5:
                setPropertiesInteger(KEY_VIDEO_SIGNAL_RIGHTVIEW, 5);
                break;

            case 6:
                setPropertiesInteger(KEY_VIDEO_SIGNAL_RIGHTVIEW, 6);
                break;

            default:
                break;
        }
        // The camera key always takes the raw value, including values the switch did not map;
        // savetosdcard() runs only when save is true.
        setPropertiesInteger(KEY_CAMERA_RIGHTVIEW, value);
        if (save) {
            savetosdcard();
        }
    }

    /**
     * Values 1 to 4 map to signals 2, 1, 4, 3 and are written to both the live and the temp signal
     * keys, so the choice can be restored later; other values change neither signal key.
     */
    public void setTvChannel(int value, boolean save) {
        switch (value) {
            case 1:
                setPropertiesInteger(KEY_VIDEO_SIGNAL_TV, 2);
                setPropertiesInteger(KEY_VIDEO_SIGNAL_TV_TEMP, 2);
                break;

            case 2:
                setPropertiesInteger(KEY_VIDEO_SIGNAL_TV, 1);
                setPropertiesInteger(KEY_VIDEO_SIGNAL_TV_TEMP, 1);
                break;

            case 3:
                setPropertiesInteger(KEY_VIDEO_SIGNAL_TV, 4);
                setPropertiesInteger(KEY_VIDEO_SIGNAL_TV_TEMP, 4);
                break;

            case 4:
                setPropertiesInteger(KEY_VIDEO_SIGNAL_TV, 3);
                setPropertiesInteger(KEY_VIDEO_SIGNAL_TV_TEMP, 3);
                break;

            default:
                break;

        }
        // Channels are stored zero-based, so setTvChannel(3) stores camera_tv=2 and signal 4.
        setPropertiesInteger(KEY_CAMERA_TV, value - 1);
        // In camera config 1 the live TV keys are forced to camera 2, signal 4, whatever was
        // chosen.
        if (getCameraConfig() == 1) {
            setPropertiesInteger(KEY_CAMERA_TV, 2);
            setPropertiesInteger(KEY_VIDEO_SIGNAL_TV, 4);
        }
        // The temp key takes value-1 in every mode, so getTvChannal() still returns the chosen
        // value after a config 1 override.
        setPropertiesInteger(KEY_CAMERA_TV_TEMP, value - 1);

        if (save) {
            savetosdcard();
        }
    }

    public void setCanFrameSize(int frameSize) {
        setProperties(KEY_CAN_FRAME_SIZE, String.valueOf(frameSize));
    }

    /**
     * In camera config 1 this always returns 2; otherwise it uses the same right-view, then DVR,
     * then 2 order as getRightViewChannal().
     */
    public int getRightViewCameraId() {
        if (getCameraConfig() == 0) {
            // falls back to the DVR key when no right-view key is set
            if (mProperties.containsKey(KEY_CAMERA_RIGHTVIEW)) {
                return getPropertiesInteger(KEY_CAMERA_RIGHTVIEW);
            } else if (mProperties.containsKey(KEY_CAMERA_DVR)) {
                return getPropertiesInteger(KEY_CAMERA_DVR);
            }
        }
        return 2;
    }

    public void setCameraConfig(int value) {
        // Any value above 0 sets all five cameras to channel "2" and signal "4"; because
        // camera_ccd becomes "2", getCameraConfig() then returns 1.
        if (value > 0) {
            setProperties(KEY_CAMERA_AUX, "2");
            setProperties(KEY_VIDEO_SIGNAL_AUX, "4");
            setProperties(KEY_CAMERA_CCD, "2");
            setProperties(KEY_VIDEO_SIGNAL_CCD, "4");
            setProperties(KEY_CAMERA_TV, "2");
            setProperties(KEY_VIDEO_SIGNAL_TV, "4");
            setProperties(KEY_CAMERA_DVR, "2");
            setProperties(KEY_VIDEO_SIGNAL_DVR, "4");
            setProperties(KEY_CAMERA_TV2, "2");
            setProperties(KEY_VIDEO_SIGNAL_TV2, "4");
        } else {
            try {
                Properties defProperties = new Properties();

                // The defaults come from the fixed system file rather than from onGetConfigPath().
                // If it cannot be opened or read, the exception is caught and no key is changed.
                FileInputStream fileInputStream = new FileInputStream(
                        "/system/config/app/UpdateConfig.ini");

                defProperties.load(fileInputStream);
                // Only a system file whose camera_ccd is exactly "3" is used as the source, each
                // key falling back to the default given beside it.
                if (defProperties.containsKey(KEY_CAMERA_CCD)
                        && defProperties.getProperty(KEY_CAMERA_CCD).equals("3")) {
                    setProperties(KEY_CAMERA_CCD, "3");
                    setProperties(KEY_VIDEO_SIGNAL_CCD, "3");
                    setProperties(KEY_CAMERA_AUX, defProperties.getProperty(KEY_CAMERA_AUX, "1").trim());
                    setProperties(KEY_VIDEO_SIGNAL_AUX, defProperties.getProperty(KEY_VIDEO_SIGNAL_AUX, "1").trim());
                    // A TV choice saved in the temp keys by setTvChannel() wins over the system
                    // file's TV values.
                    if (mProperties.containsKey(KEY_CAMERA_TV_TEMP)) {
                        setProperties(KEY_CAMERA_TV, mProperties.getProperty(KEY_CAMERA_TV_TEMP, "0").trim());
                        setProperties(KEY_VIDEO_SIGNAL_TV, mProperties.getProperty(KEY_VIDEO_SIGNAL_TV_TEMP, "2").trim());
                    } else {
                        setProperties(KEY_CAMERA_TV, defProperties.getProperty(KEY_CAMERA_TV, "0").trim());
                        setProperties(KEY_VIDEO_SIGNAL_TV, defProperties.getProperty(KEY_VIDEO_SIGNAL_TV, "2").trim());
                    }
                    setProperties(KEY_CAMERA_DVR, defProperties.getProperty(KEY_CAMERA_DVR, "2").trim());
                    setProperties(KEY_VIDEO_SIGNAL_DVR, defProperties.getProperty(KEY_VIDEO_SIGNAL_DVR, "4").trim());
                    setProperties(KEY_CAMERA_TV2, defProperties.getProperty(KEY_CAMERA_TV2, "1").trim());
                    setProperties(KEY_VIDEO_SIGNAL_TV2, defProperties.getProperty(KEY_VIDEO_SIGNAL_TV2, "1").trim());

                } else {
                    // With no usable system file, fixed defaults are written, and the temp TV keys
                    // are ignored here.
                    setProperties(KEY_CAMERA_AUX, "1");
                    setProperties(KEY_VIDEO_SIGNAL_AUX, "1");
                    setProperties(KEY_CAMERA_CCD, "3");
                    setProperties(KEY_VIDEO_SIGNAL_CCD, "3");
                    setProperties(KEY_CAMERA_TV, "0");
                    setProperties(KEY_VIDEO_SIGNAL_TV, "2");
                    setProperties(KEY_CAMERA_DVR, "2");
                    setProperties(KEY_VIDEO_SIGNAL_DVR, "4");
                    setProperties(KEY_CAMERA_TV2, "1");
                    setProperties(KEY_VIDEO_SIGNAL_TV2, "1");
                }


                fileInputStream.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
