/*
 * Static wrapper around one app-private SharedPreferences store named by KEY_CANFACTORY_DB,
 * holding fixed settings such as the download path, mode switches and the screenshot button, plus
 * values stored under keys the caller chooses. initShareDb must run first; until it does, every
 * getter logs and returns its fallback and every setter logs and writes nothing. Most setters use
 * commit, which writes to disk before returning; saveString and setUseNewUpdate use apply, which
 * writes in the background.
 */
package com.fentavan.mycar.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.utils.utils.NwdConfigUtils;
import com.google.gson.Gson;
import com.fentavan.base.utils.ALog;

public class ShareDb {
    private static final String KEY_DEBUG_MODE = "key_debug_mode";
    private static final String KEY_DOWN4WIFI = "key_down4wifi";
    private static final String KEY_SCREENSHOT_BUTTON = "key_screenshot_button";
    private static final String KEY_SAVE_DOWNLOAD_PATH = "key_download_path";
    /**
     * These keys are public so other classes can pass them as the key argument of the caller-keyed
     * methods below, such as setDownLoadInstallPlus.
     */
    public static final String KEY_DOWNLOAD_BOX_FLAG = "key_download_box_falg";
    public static final String KEY_DOWNLOAD_CAN_FLAG = "key_download_can_falg";
    public static final String KEY_INSTALL_BOX_FLAG = "key_install_can_falg";
    public static final String KEY_INSTALL_CAN_FLAG = "key_install_can_falg";
    private static final String KEY_DNS_FILTER = "key_dns_filter";
    private static final String KEY_USE_NEW_UPDATE = "key_use_new_update";
    private static final String KEY_AUTO_CHECK_MYCAR = "key_auto_check_mycar";
    private static final String KEY_CANFACTORY_DB = "sharedb_";
    /**
     * Shared by every method and null until initShareDb runs; the null checks in each method
     * depend on this.
     */
    private static SharedPreferences configDB;
    private static final String KEY_TEST_MODE = "key_test_mode";

    /**
     * Only the first call opens the store; later calls are ignored, whatever Context they pass.
     */
    public static void initShareDb(Context context) {
        if (configDB == null) {
            configDB = context.getSharedPreferences(KEY_CANFACTORY_DB, Context.MODE_PRIVATE);
        }
    }


    public static void setDownLoadPath(String path) {
        if (configDB == null) {
            ALog.print("configDB is null");
            return;
        }
        configDB.edit().putString(KEY_SAVE_DOWNLOAD_PATH, path).commit();
    }

    /**
     * The same default, the internal path plus "/upgrade", is returned both before initialization
     * and when no path has been saved.
     */
    public static String getDownLoadPath() {
        if (configDB == null) {
            ALog.print("configDB is null");
            return NwdConfigUtils.getInternalPath() + "/upgrade";
        }
        return configDB.getString(KEY_SAVE_DOWNLOAD_PATH, NwdConfigUtils.getInternalPath() + "/upgrade");
    }


    public static void setTestMode(boolean enabled) {
        if (configDB == null) {
            ALog.print("configDB is null");
            return;
        }
        configDB.edit().putBoolean(KEY_TEST_MODE, enabled).commit();
    }

    public static boolean getTestMode() {
        if (configDB == null) {
            ALog.print("configDB is null");
            return false;
        }
        return configDB.getBoolean(KEY_TEST_MODE, false);
    }

    public static void setDebugMode(boolean enabled) {
        if (configDB == null) {
            ALog.print("configDB is null");
            return;
        }
        configDB.edit().putBoolean(KEY_DEBUG_MODE, enabled).commit();
    }

    public static boolean getDebugMode() {
        if (configDB == null) {
            ALog.print("configDB is null");
            return false;
        }
        return configDB.getBoolean(KEY_DEBUG_MODE, false);
    }

    /**
     * A null object stores an empty string, and so does a Gson failure, because the exception is
     * swallowed and jsonStr keeps its initial value. The key comes from the caller, so it can
     * overwrite any other entry in the store.
     */
    public static void setJson(Context context, String key, Object jasonObj) {
        if (configDB == null) {
            ALog.print("configDB is null");
            return;
        }
        String jsonStr = "";
        if (jasonObj != null) {
            try {
                Gson gson = new Gson();
                jsonStr = gson.toJson(jasonObj);
            } catch (Exception e) {
            }
        }
        configDB.edit().putString(key, jsonStr).commit();
    }


    /**
     * Stores countMsg as a plain string under the caller's flag key, committed synchronously.
     */
    public static void setCountFlag(Context context, String flag, String countMsg) {
        if (configDB == null) {
            ALog.print("configDB is null");
            return;
        }
        configDB.edit().putString(flag, countMsg).commit();
    }


    /**
     * apply updates the in-memory copy at once, so getString in this process sees the new value
     * even before the disk write finishes.
     */
    public static void saveString(String key, String value) {
        if (configDB == null) {
            ALog.print("configDB is null");
            return;
        }
        configDB.edit().putString(key, value).apply();
    }

    /**
     * An empty string means either the store is not initialized or the key was never saved;
     * callers cannot tell these apart.
     */
    public static String getString(String key) {
        if (configDB == null) {
            ALog.print("configDB is null");
            return "";
        }
        return configDB.getString(key, "");
    }

    public static void setDown4Wifi(boolean enabled) {
        if (configDB == null) {
            ALog.print("configDB is null");
            return;
        }
        configDB.edit().putBoolean(KEY_DOWN4WIFI, enabled).commit();
    }

    public static boolean getDown4Wifi() {
        if (configDB == null) {
            ALog.print("configDB is null");
            return false;
        }
        return configDB.getBoolean(KEY_DOWN4WIFI, false);
    }

    public static boolean getScreenshotBtn() {
        if (configDB == null) {
            ALog.print("configDB is null");
            return false;
        }
        return configDB.getBoolean(KEY_SCREENSHOT_BUTTON, false);
    }

    public static void setScreenshotBtn(boolean enabled) {
        if (configDB == null) {
            ALog.print("configDB is null");
            return;
        }
        configDB.edit().putBoolean(KEY_SCREENSHOT_BUTTON, enabled).commit();
    }

    public static boolean getAutoCheckMyCar() {
        if (configDB == null) {
            ALog.print("configDB is null");
            return false;
        }
        return configDB.getBoolean(KEY_AUTO_CHECK_MYCAR, false);
    }

    public static void setAutoCheckMyCar(boolean enabled) {
        if (configDB == null) {
            ALog.print("configDB is null");
            return;
        }
        configDB.edit().putBoolean(KEY_AUTO_CHECK_MYCAR, enabled).commit();
    }

    public static boolean getDownLoadInstallPlus(String key) {
        if (configDB == null) {
            ALog.print("configDB is null");
            return false;
        }
        return configDB.getBoolean(key, false);
    }

    public static void setDownLoadInstallPlus(String key, boolean falg) {
        if (configDB == null) {
            ALog.print("configDB is null");
            return;
        }
        configDB.edit().putBoolean(key, falg).commit();
    }


    /**
     * The int is read back only through getConfigOption, which compares it with 1.
     */
    public static void setConfigOption(String key, int falg) {
        if (configDB == null) {
            ALog.print("configDB is null");
            return;
        }
        configDB.edit().putInt(key, falg).commit();
    }

    /**
     * A missing key defaults to 1 and so reads as true; any other stored int reads as false, for
     * example 0 or 2. Before initialization the result is false instead.
     */
    public static boolean getConfigOption(String key) {
        if (configDB == null) {
            ALog.print("configDB is null");
            return false;
        }
        return configDB.getInt(key, 1) == 1 ? true : false;
    }

    public static void setUseNewUpdate(boolean enabled) {
        if (configDB == null) {
            ALog.print("configDB is null");
            return;
        }
        // Written with apply, unlike the other boolean setters, so the call returns before the
        // value reaches disk.
        configDB.edit().putBoolean(KEY_USE_NEW_UPDATE, enabled).apply();
    }

    public static boolean getUseNewUpdate() {
        if (configDB == null) {
            ALog.print("configDB is null");
            return false;
        }
        return configDB.getBoolean(KEY_USE_NEW_UPDATE, false);
    }
}
