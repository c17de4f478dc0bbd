/*
 * Stores and reads booleans in one shared-preferences file held in a static field. initShareDb
 * must be called first; until then, saves are dropped and reads return the given default.
 */
package com.fentavan.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    private static SharedPreferences configDB;

    public static void initShareDb(Context context, String file) {
        // Only the first call opens a file, and later calls with another name are ignored.
        if (configDB == null) {
            configDB = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        }
    }

    public static void saveBoolean(String key, boolean boo) {
        if (configDB == null) {
            ALog.print("configDB is null");
            return;
        }
        configDB.edit().putBoolean(key, boo).apply();
    }

    public static boolean getBoolean(String key, boolean bo) {
        if (configDB == null) {
            ALog.print("configDB is null");
            return bo;
        }
        return configDB.getBoolean(key, bo);
    }

}
