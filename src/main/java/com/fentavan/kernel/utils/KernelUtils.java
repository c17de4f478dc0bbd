package com.fentavan.kernel.utils;

import android.os.SystemProperties;

import com.android.utils.log.JLog;

public class KernelUtils {
    public static final JLog LOG = new JLog("KernelUtils", true, 3);

    /** Whether the hardware is driven through Hardware.parseJson instead of one call per setting. */
    public static final boolean isNwdJsonInterface() {
        return SystemProperties.getBoolean("ro.nwd.json.interface", false);
    }
}
