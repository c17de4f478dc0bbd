/*
 * Describes one entry in a vehicle's feature menu: a string key, usually one of the constants
 * below, icon and name resource IDs, flags that choose how the entry opens, and a target given
 * either as a Class reference or as package and class name strings. Instances are plain mutable
 * holders with public fields and setters that only assign, so callers may fill them in any order.
 */
package com.fentavan.can.sdk.data.define;

/**
 * 车型UI定制，CanApp 是一个model
 *
 */
public class CanApp {
    /**
     * These four short keys do not share the feature_ prefix used by most identifiers below, and
     * nothing in this class reads any of the constants, so their meaning rests on the code that
     * compares against them.
     */
    public static final String IDKEY_KEY_WORD = "idkey";
    public static final String IDKEY_KEY_DISPLAY = "display";
    public static final String IDKEY_KEY_ADD = "add";
    public static final String IDKEY_KEY_SUB = "sub";
    public final static String IDKEY_RADIO = "feature_radio";
    public final static String IDKEY_CAN_AIR = "can_air";
    public final static String IDKEY_REAR_VIDEO = "feature_rear_video";
    public final static String IDKEY_360 = "feature_360_camera";
    public final static String IDKEY_SMALL_SCREEN = "feature_small_screen";
    public final static String IDKEY_FUNCTION_SET = "feature_function_set";
    public final static String IDKEY_CONFIG = "feature_config";
    public final static String IDKEY_USB = "feature_usb";
    public final static String IDKEY_TPMS = "feature_tpms_settings";
    public final static String IDKEY_AC = "feature_air_control";
    public final static String IDKEY_APA = "feature_apa";
    public final static String IDKEY_AMP = "feature_amp_settings";
    public final static String IDKEY_CD = "feature_cd_settings";
    public final static String IDKEY_VERSION = "feature_version_settings";
    public final static String IDKEY_TRIP = "feature_trip_settings";
    public final static String IDKEY_BLUELINK = "feature_bluelink";
    public final static String IDKEY_CENTRAL = "feature_central_settings";
    public final static String IDKEY_ONSTART = "feature_onstar_info";
    public final static String IDKEY_DVR = "feature_dvr_setting";
    public final static String IDKEY_ATMOSPHERELAMP = "feature_atmospherelamp_settings";   /*氛围灯*/
    public final static String IDKEY_DRIVING_MODE = "feature_driving_mode";   /*驾驶模式*/
    public final static String IDKEY_CAR_TIME = "feature_cartime_settings";   /*行车时间*/
    public final static String IDKEY_SYNC = "feature_sync";   /*同步优化*/

    public final static String IDKEY_MEDIA = "feature_car_mediaplayer";   /*车机多媒体*/

    public final static String DEFAULT_IDKEY = "default_idkey";   /*默认的IDKEY,表明必显示此项的设置*/

    public String idKey;    /*车型应用的具体名称(对应设置项名称)*/
    public int iconRef; /*图标的资源ID*/
    public int nameRef; /*应用对应的名称R文件的字符串*/
    public boolean isApp = true;    /*是否是跳转应用，false则为直接跳转fragment*/
    public boolean isFragment = true;    /*isApp 如果是true 用这个判断是fragment 启动 还是Activity 启动*/

    /**
     * A direct class reference as the target; appPackage and appClass below hold a target as
     * strings, and this class does not check that only one form is set.
     */
    public Class<?> cls;
    public String appPackage;
    public String appClass;

    public String desc;  //描述符

    public int shortCutIconRes;   //ShortCutIcon资源ID

    /**
     * Leaves idKey null, both resource IDs at 0, and isApp and isFragment at their true defaults.
     */
    public CanApp() {
    }

    public CanApp(String idKey, int iconRef, int nameRef, boolean isApp, boolean isFragment) {
        this.idKey = idKey;
        this.iconRef = iconRef;
        this.nameRef = nameRef;
        this.isApp = isApp;
        this.isFragment = isFragment;
    }

    /**
     * Overwrites both appPackage and appClass; the one-argument overload below changes appClass
     * only and keeps whatever appPackage was set before.
     */
    public void setAppClass(String packageName, String className) {
        this.appPackage = packageName;
        this.appClass = className;
    }

    public void setAppClass(String className) {
        this.appClass = className;
    }

    public int getShortCutIconRes() {
        return shortCutIconRes;
    }

    public void setShortCutIconRes(int shortCutIconRes) {
        this.shortCutIconRes = shortCutIconRes;
    }

    public void setCls(Class<?> cls) {
        this.cls = cls;
    }
}
