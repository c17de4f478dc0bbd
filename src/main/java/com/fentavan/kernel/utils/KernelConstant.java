package com.fentavan.kernel.utils;

import android.view.WindowManager;

import com.android.utils.utils.NwdConfigUtils;

public class KernelConstant {

    public static final String UART_CONFIG = NwdConfigUtils.getConfigPath() + "/app/UartConfig.ini";

    // media card, then the three USB disks
    public static final String[] EXTERNAL_DEVICE_PATHS = new String[] {
            NwdConfigUtils.getMediaCardPath(), NwdConfigUtils.getUsb1Path(),
            NwdConfigUtils.getUsb2Path(), NwdConfigUtils.getUsb3Path() };

    public static class TopWindowType {
        // the layer of floating views drawn over the apps
        public static final int TYPE_TOP_LAYER_5() {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
    }
}
