/*
 * Finds a storage chip id by trying sources in order: a test property, a boot property, then two
 * sysfs serial files. It keeps the first non-empty result, and a failure leaves the result empty
 * rather than throwing.
 */
package com.fentavan.base.utils;

import android.os.SystemProperties;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class EmmcUtil {

    public static String getEmmcId() {
        String emmcId = "";
        try {
            emmcId = SystemProperties.get("persist.themall.test.emmc", "");
            if (TextUtils.isEmpty(emmcId)) {
                emmcId = SystemProperties.get("ro.boot.emmc.cid.value", "");
            }

            if (TextUtils.isEmpty(emmcId)) {
                emmcId = getEmmcId8();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return emmcId;
    }

    private static String getEmmcId8() {
        String id = getEmmcString("/sys/class/mmc_host/mmc0/mmc0:0001/serial");
        if (TextUtils.isEmpty(id)) {
            id = getEmmcString("/sys/devices/platform/emmc/mmc_host/mmc0/mmc0:0001/serial");
        }
        return id;
    }

    private static String getEmmcString(String fileName) {
        String res = "";
        try {
            File fl = new File(fileName);
            fl.exists();
            InputStream fin = new FileInputStream(fl);
            try {
                byte[] buffer = new byte[1024];
                int length = -1;
                StringBuilder builder = new StringBuilder("");
                // Reads the whole file in 1024-byte chunks, decoding each chunk with the default
                // charset.
                while ((length = fin.read(buffer)) > 0) {
                    builder.append(new String(buffer, 0, length));
                }
                res = builder.toString();
                // Drops the final character, such as a trailing newline. An empty file makes
                // substring throw, which the catch below absorbs, leaving res empty.
                res = res.substring(0, res.length() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                fin.close();
            } catch (Exception ee) {
                ee.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

}
