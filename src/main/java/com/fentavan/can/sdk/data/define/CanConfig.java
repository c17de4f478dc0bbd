/*
 * Defines string keys for device types, modules and the generic car type, plus a mutable record of
 * the selected car brand, type, year, version, CAN provider and device settings. Every String
 * field starts non-null, mostly empty, and the four getters also map a null field to an empty
 * string, so callers reading through them never get null. isMcuUart is the one method that looks
 * outside the object, at the platform build display string.
 */
package com.fentavan.can.sdk.data.define;

import android.os.Build;

/**
 * car Config相关常量
 *
 */
public class CanConfig {
    /**
     * 0 表示表示带导航的
     * 1 表示带焦点高亮的
     * 2 表示带非焦点高亮的
     **/
    public static int CAR_UI_TYPE_COMMON = 0;
    /**
     * Like CAR_UI_TYPE_COMMON just above, this and the next field are static but not final, so any
     * code can reassign them at runtime.
     */
    public static int CAR_UI_TYPE_FOCUS = 1;
    public static int CAR_UI_TYPE_NON_FOCUS = 2;

    public static final String DEVICE_TYPE_WITH_CAN = "devicetype_with_can"; //有can设备
    public static final String DEVICE_TYPE_NO_CAN = "devicetype_no_can"; //无can设备
    public static final String DEVICE_TYPE_TPMS = "devicetype_tpms"; //tpms

    public static final String CANFACTORY_CARBAND_CARTYPE_COMMON = "carband_cartype_common"; // 带can的身份 如果不判断是否CAN 情况下，返回通用

    public static final String DEVICE_MODULE_NO = "module_no"; //无can设备
    public static final String DEVICE_MODULE_ODB_360 = "module_obd_360"; // OBD 360设备
    public static final String DEVICE_MODULE_AC_PANEL = "module_ac_panel"; // AC 盘

    public static final String CANFACTORY_CARTYPE_COMMON = "cartype_no_canbus"; // 车型为无CAN 的通用

    public static final String ACTION_CARTYPE_CHANGED = "com.fentavan.can.ACTION_CARTYPE_CHANGED";

    public static final String VALUE_DEFAULT_CAN_MANAGER_CLASSNAME = "com.fentavan.can.service.impl.carcase.wellcome.impl.WellcomeManager";


    /**
     * Starts equal to CANFACTORY_CARBAND_CARTYPE_COMMON, written out as a literal, so a fresh
     * config reports the generic type until a selection is stored; carTypeKey below starts with
     * the same value.
     */
    public String carBandKey = "carband_cartype_common";    /*所属车系的关键字*/
    public String carBandId = "";
    public String carBandName = "";
    public String carTypeKey = "carband_cartype_common"; //默认为通用车型
    public String carTypeId = "";
    public String carTypeName = "";
    public String carYearId = "";
    public String carYearKey = "";
    public String carYearName = "";
    public String carVersionId = "";
    public String carVersionKey = "";

    public String carVersionCode = "";
    public String carversionName = "";
    public String canProviderId = "";
    public String canProviderKey = "";
    public String canProviderName = "";
    /**
     * Held as text matching the numeric CanProducer.UART_BITRATE_38400, so it must be parsed
     * before comparing with those int constants.
     */
    public String canUartBitrate = "38400";
    public String canManagerClassName = CanConfig.VALUE_DEFAULT_CAN_MANAGER_CLASSNAME; /*协议管理类路径*/
    /**
     * Boxed Boolean fields: each can also hold null, though all start non-null.
     */
    public Boolean isCommonCarType = true;
    public Boolean hasAir = false;
    public Boolean hasCarRadio = false;
    public Boolean hasVerticalSystem = false;
    public Boolean hasReverseControlSystem = false;
    public Boolean isCustomerizedView = false;

    public Boolean isAcPanelRemove = false;
    /**
     * The default "0" matches neither CanConstant.AC_TYPE.AC_AUTO ("1") nor AC_MANUAL ("2").
     */
    public String currentAcType = "0";
    public String localeLanguage = "zh_CN";


    public String deviceTypeKey = "";    /*配置的设备类型名称*/
    public String deviceTypeName = "";  /*配置设备类型 的name*/

    public String moduleKey = "";    /*配置的模块类型名称*/
    public String moduleName = "";  /*配置模块类型 的name*/

    public String providerKey = "";    /*配置的适配汽车名字*/
    public String providerName = "";  /*配置适配汽车 的name*/

    public String deviceManagerClassName = ""; /*配置的模块管理类路径*/

    /*--------------------TTS5 的配置----------start*/
    public String ttys5DeviceTypeKey = "";    /*配置的设备类型名称*/
    public String ttys5DeviceTypeName = "";  /*配置设备类型 的name*/

    public String ttys5ModuleKey = "";    /*配置的模块类型名称*/
    public String ttys5ModuleName = "";  /*配置模块类型 的name*/

    public String ttys5ProviderKey = "";    /*配置的适配汽车名字*/
    public String ttys5ProviderName = "";  /*配置适配汽车 的name*/

    public String ttys5DeviceManagerClassName = ""; /*配置的模块管理类路径*/
    /*--------------------TTS5 的配置----------end*/

    public boolean isChangeDeviceType = false;  //判断本次启动设备类型是否改变

    public static class BAND_ID {
        public static final String BAND_ID_VOLKSWAGEN = "canfactory_carband_volkswagen";
    }

    /**
     * Returns an empty string instead of null; the three getters below follow the same rule, so a
     * field set to null reads back as "".
     */
    public String getCarVersionKey() {
        return carVersionKey == null ? "" : carVersionKey;
    }

    public String getCanProviderName() {
        return canProviderName == null ? "" : canProviderName;
    }

    public String getCanProviderKey() {
        return canProviderKey == null ? "" : canProviderKey;
    }

    public String getCarVersionCode() {
        return carVersionCode == null ? "" : carVersionCode;
    }

    /**
     * True only when Build.DISPLAY is non-null and contains the substring K5001; it reads the
     * build field on every call and ignores this object's fields.
     */
    public boolean isMcuUart() {
        return (Build.DISPLAY != null && Build.DISPLAY.contains("K5001"));
    }


}
