package com.fentavan.kernel.source;

/**
 * State of the MCU device shared with the kernel utils.
 */
public class MCUDeviceManager {
    /** Set when the radio info is saved to /cache/can.txt instead of the backups folder. */
    public static boolean mbSaveRadioInfo = false;
}
