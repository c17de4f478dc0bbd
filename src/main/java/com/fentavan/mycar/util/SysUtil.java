/*
 * Collects device and version identifiers: the build display string, the MCU version from a
 * settings table, serial fields from an ini file, the eMMC id and the SIM serial. The ini file is
 * read once by the static initializer, and its properties are then looked up by getSysVerNum and
 * getSysSerialNum. Other methods split the cache-info string of a downloaded SysMcuBean, so
 * downloaded values can be compared with the local ones. getVersionInfo joins several of these
 * into one summary line.
 */
package com.fentavan.mycar.util;

import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.utils.utils.NwdConfigUtils;
import com.fentavan.can.sdk.util.CanConfigUtil;
import com.fentavan.kernel.source.SettingTableKey;
import com.fentavan.mycar.bean.SysMcuBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class SysUtil {
    public static final String KEY_NWD_CUSTOMER_NAME = "nwd_customer_name";


    /**
     * Created before the file is opened, so if the ini file is missing or unreadable it stays
     * empty rather than null, and the getters fall back to their defaults.
     */
    static Properties properties;
    static String SERIAL_CONFIG = NwdConfigUtils.getConfigPath() + "/app/Serial.ini";

    static {
        try {
            properties = new Properties();
            FileInputStream in = new FileInputStream(SERIAL_CONFIG);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The result has the form "appv:<first 11 chars of app version>, mcu:..., sys:..., emmc:...,
     * S:..., N:...". If any piece throws, for example an app version shorter than 11 characters,
     * the error is caught and null is returned.
     */
    public static String getVersionInfo(Context context) {
        String versionBrief = null;
        try {
            versionBrief = "appv:" + CanConfigUtil.getCanAppVersion(context).substring(0, 11) + ", mcu:" + getMcuDateLocal(context) + ", sys:" + getProNum() + ", emmc:" + getEmmcId() + ", S:" + getSysSerialNum() + ", N:" + getSysVerNum();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return versionBrief;
    }

    public static String getMcuVersion(Context context) {
        return SettingTableKey.getStringValue(context.getContentResolver(), "mcu_version");
    }

    public static String getSysVersion() {
        return Build.DISPLAY;
    }

    public static String getCustomSysVersionName(Context context) {
        return SettingTableKey.getStringValue(context.getContentResolver(), KEY_NWD_CUSTOMER_NAME);
    }




    /**
     * Splits the MCU version on "-" and needs more than five parts; "a-b-c-d-e-f" gives "c". A
     * missing value or fewer than six parts gives "0".
     */
    public static String getMcuDateLocal(Context context) {
        String MCUVersion = SettingTableKey.getStringValue(context.getContentResolver(), "mcu_version");
        if (MCUVersion != null) {
            String[] MCUInfo = MCUVersion.split("-");
            if (MCUInfo != null) {
                if (MCUInfo.length > 5) {
                    return MCUInfo[2];
                }
            }
        }
        return "0";
    }

    /**
     * Returns the text after the last dot in the cache info, so "abc.def" gives "def". With no
     * dot, lastIndexOf returns -1 and the whole string is returned.
     */
    public static String getMcuDateDownload(SysMcuBean downloadMCUBean) {
        if (downloadMCUBean != null) {
            return downloadMCUBean.getCacheInfo().substring(downloadMCUBean.getCacheInfo().lastIndexOf(".") + 1);
        }
        return "0";
    }


    public static String getSysVerNum() {
        String verNum = "1.0";

        if (properties != null) {
            String verNum2 = properties.getProperty("N");
            if (verNum2 != null) {
                verNum = verNum2;
            }
        }
        return verNum;
    }

    /**
     * If "S" is absent, Integer.valueOf(null) throws NumberFormatException, which is caught, so
     * both a missing and a non-numeric value give 0.
     */
    public static int getSysSerialNum() {
        int serialNum = 0;

        try {
            if (properties != null) {
                String serialNum2 = properties.getProperty("S");
                serialNum = Integer.valueOf(serialNum2);
            }
        } catch (Exception ignored) {
        }

        return serialNum;
    }

    /**
     * Returns the first dot-separated segment of Build.DISPLAY, so "P1.V2" gives "P1". The empty
     * branch is reached only when the split produces no parts, for example when the string is only
     * dots.
     */
    public static String getProNum() {
        String[] a = getSysVersion().split("\\.");
        if (a.length > 0) {
            return a[0];
        } else {
            return "";
        }
    }


    /**
     * The second dot-separated segment, so "P1.V2" gives "V2", or "" when there is no dot.
     */
    public static String getProDateLocal() {
        String[] a = getSysVersion().split("\\.");
        if (a.length > 1) {
            return a[1];
        } else {
            return "";
        }
    }

    /**
     * Returns the part of the cache info before its first "-"; a string with no dash is returned
     * whole.
     */
    public static String getProNumDateFromCache(SysMcuBean downloadSysBean) {
        if (downloadSysBean == null) {
            return "";
        }
        return downloadSysBean.getCacheInfo().split("\\-")[0];
    }

    /**
     * Reads the third dash-separated field as an int, so "x-y-12" gives 12. A non-numeric field
     * throws NumberFormatException, which is not caught here and reaches the caller.
     */
    public static int getSysSerialNumFromCache(SysMcuBean downloadSysBean) {
        int serialNum = 0;
        if (downloadSysBean == null) {
            return serialNum;
        }
        String[] a = downloadSysBean.getCacheInfo().split("\\-");
        if (a.length > 2) {
            serialNum = Integer.valueOf(a[2]);
        }
        return serialNum;

    }

    /**
     * Reading the SIM serial requires the phone-state permission on Android; without it the
     * platform call throws SecurityException.
     */
    public static String getIccid(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String tmSerial;
        tmSerial = tm.getSimSerialNumber();
        return tmSerial;
    }

    /**
     * Takes the part of Build.DISPLAY before the first dot and splits it on "_". "A_B_C.x" gives
     * "B" and "A_B_C_D.x" gives "C"; no dot or fewer than three parts gives "".
     */
    public static String getClientName() {
        String mSysVersionStr = getSysVersion();
        if (mSysVersionStr == null) {
            return "";
        }
        int pos = mSysVersionStr.indexOf(".");
        if (pos < 0) {
            return "";
        }
        mSysVersionStr = mSysVersionStr.substring(0, pos);
        String[] vertions = mSysVersionStr.split("_");
        if (vertions == null) {
            return "";
        }
        if (vertions.length < 3) {
            return "";
        } else if (vertions.length == 3) {
            return vertions[1];
        } else {
            return vertions[2];
        }
    }

    /**
     * Tries three sources in order and stops at the first non-empty one: the test property, the
     * boot-time CID property, then the sysfs serial files.
     */
    public static String getEmmcId() {
        String emmcId = "";
        try {
            emmcId = SystemProperties.get("persist.themall.test.emmc", "");
            if (TextUtils.isEmpty(emmcId)) {
                emmcId = SystemProperties.get("ro.boot.emmc.cid.value", "");
                if (TextUtils.isEmpty(emmcId)) {
                    emmcId = getEmmcId8();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return emmcId;
    }

    private static String getEmmcId8() {
        // The second sysfs path is tried only when the first yields nothing.
        String id = getEmmcString("/sys/class/mmc_host/mmc0/mmc0:0001/serial");
        if (TextUtils.isEmpty(id)) {
            id = getEmmcString("/sys/devices/platform/emmc/mmc_host/mmc0/mmc0:0001/serial");
        }
        return id;
    }

    /**
     * Any failure returns "". A missing file is caught by the outer handler, and an empty file
     * makes the substring throw after result is already "".
     */
    private static String getEmmcString(String path) {
        String result = "";
        try {
            File EMMCPath = new File(path);
            EMMCPath.exists();
            InputStream in = new FileInputStream(EMMCPath);
            try {
                //单次读取的长度
                int size = 1024;
                //缓冲数组
                byte[] buffer = new byte[size];
                StringBuilder sb = new StringBuilder("");
                int len = 0;
                // Bytes are decoded with the platform default charset, one chunk at a time.
                while ((len = in.read(buffer)) > 0) {
                    sb.append(new String(buffer, 0, len));
                }
                result = sb.toString();
                //去除换行符
                result = result.substring(0, result.length() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Closing is kept outside the read's try block, so the stream is closed even when
            // reading or trimming fails.
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Hard-wired to true, so callers always take the branch for the new update path.
     */
    public static boolean isNewUpdate() {
        return true;
    }
}
