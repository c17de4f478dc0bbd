/*
 * Holds shared constants: full fragment class names, intent action and extra keys, a helper
 * package name and two small code groups for update steps and page types.
 */
package com.fentavan.mycar.define;

public class AbsConst {

    public static final String CARHELP_PACKAGENAME = "com.fentavan.can.help";
    public static final int CARHELP_LOGVIEW = 210706;

    /**
     * Fragment entries are full class names, not simple names, which suits lookup by class name.
     */
    public static final String MyCar_fragment = "com.fentavan.mycar.fragment.MyCarFragment";
    public static final String Ota_fragment= "com.fentavan.mycar.fragment.UpgradeFragment";
    public static final String Sales_fragment = "com.fentavan.mycar.fragment.SalesFragment";
    public static final String Setting_fragment = "com.fentavan.mycar.fragment.SettingFragment";
    public static final String Remote_fragment= "com.fentavan.mycar.fragment.RemoteFragment";

    public static final String EXTRA_PAGE_ITEM = "extra_page_item";

    public static final String ACTION_PAGE_CHANGE = "com.fentavan.mycar.ACTION_PAGE_CHANGE";
    /**
     * Unlike the fields around them, these two are not final, so any code can reassign them at
     * runtime.
     */
    public static String EXTRA_ACITON_TYPE = "extra_aciton_type";
    public static String ACTION_REQUEST_MCU_REBOOT = "com.fentavan.action.ACTION_REQUEST_MCU_REBOOT";


    /**
     * The steps use byte codes 0 to 3, each distinct.
     */
    public interface AppConstant {
        byte START_CHECK = 0;
        byte START_DOWNLOAD = 1;
        byte START_INSTALL = 2;
        byte CLOSE=3;
    }

    public interface PageType {
        String SYSMCU = "sysmcu";
        String FRONT_RADAR_WARNING = "front_radar_warnning";
    }
}
