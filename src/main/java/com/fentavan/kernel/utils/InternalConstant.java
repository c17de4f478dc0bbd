/*
 * Lazily reads radio settings from a key=value properties file and serves them through three
 * getters. Each getter first calls ensureLoadRadioType, which reads the file only while mRadioType
 * is still -1.
 */
package com.fentavan.kernel.utils;

import com.android.utils.utils.NwdConfigUtils;
import com.fentavan.kernel.source.MCUDeviceManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class InternalConstant {

    public static final String CAN_CONFIG = NwdConfigUtils.getInternalPath() + "/backups/can.txt";

    public static final String KEY_RADIO_TYPE = "radio_type";
    public static final String KEY_CAN_RADIO_PACKAGE_NAME = "can_radio_package_name";
    public static final String KEY_CAN_RADIO_CLASS_NAME = "can_radio_class_name";

    /**
     * -1 means not loaded; while no file is found or the load fails it stays -1, so every getter
     * call tries again.
     */
    private static int mRadioType = -1;
    private static String mCanRadioPkgName;
    private static String mCanRadioClassName;

    private static final void ensureLoadRadioType() {
        if (mRadioType == -1) {
            try {
                File file = new File(CAN_CONFIG);
                // The cache copy is used only when MCUDeviceManager.mbSaveRadioInfo is set and the
                // primary file is absent.
                if (MCUDeviceManager.mbSaveRadioInfo && !file.exists()) {
                    file = new File("/cache/can.txt");
                }
                if (file.exists()) {
                    Properties prop = new Properties();
                    FileInputStream stream = new FileInputStream(file);
                    try {
                        prop.load(stream);
                    } finally {
                        stream.close();
                    }
                    if (prop.containsKey(KEY_RADIO_TYPE)) {
                        // A non-numeric value throws here, is caught below, and leaves mRadioType
                        // at -1 with both names unset.
                        mRadioType = Integer.parseInt(prop.getProperty(KEY_RADIO_TYPE));
                    } else {
                        // The file exists but lacks radio_type, so 0 is stored and the file is not
                        // read again.
                        mRadioType = 0x00;
                    }

                    if (prop.containsKey(KEY_CAN_RADIO_PACKAGE_NAME)) {
                        // Names absent from the file stay null.
                        mCanRadioPkgName = prop.getProperty(KEY_CAN_RADIO_PACKAGE_NAME);
                    }

                    if (prop.containsKey(KEY_CAN_RADIO_CLASS_NAME)) {
                        mCanRadioClassName = prop.getProperty(KEY_CAN_RADIO_CLASS_NAME);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            KernelUtils.LOG.print("radioType = " + mRadioType + 
                    ",mCanRadioPkgName = " + mCanRadioPkgName + ",mCanRadioClassName = " + mCanRadioClassName);
        }
    }

    public static final String getCanRadioClassName() {
        ensureLoadRadioType();
        return mCanRadioClassName;
    }

    public static final String getCanRadioPkgName() {
        ensureLoadRadioType();
        return mCanRadioPkgName;
    }

    public static final int getRadioType() {
        ensureLoadRadioType();
        return mRadioType;
    }
}
