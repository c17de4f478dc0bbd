/*
 * Reads and writes LCD panel tuning values (VCOM duty, AVDD, brightness, contrast, saturation and
 * hue) and picks one of three routes on each call. When KernelUtils.isNwdJsonInterface() is true,
 * a JSON request with MODULE "vcom_avdd" and ACTION "get" or "control" goes through parseJson to
 * Hardware.parseJson by reflection. Otherwise the matching static Hardware method is invoked
 * reflectively, except that on platform 2 the colour values are read from the settings table and
 * written by broadcast through setDisplay. Most getters fall back to 0 because every failure is
 * caught and printed. The AVDD section also handles a packed node value and a lazily loaded
 * four-entry list, and the last helpers read config files and system properties.
 */
package com.fentavan.factory;

import android.content.Context;
import android.content.Intent;
import android.os.Hardware;
import android.os.SystemProperties;

import com.android.utils.log.JLog;
import com.android.utils.utils.NwdConfigUtils;
import com.android.utils.utils.PlatformUtils;
import com.android.utils.utils.ReflectUtil;
import com.fentavan.factory.service.HardwareUtils;
import com.fentavan.kernel.source.SettingTableKey;
import com.fentavan.kernel.utils.KernelUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.json.JSONObject;

/**
 * Every member is static; the shared mutable state is NEW_AVDD_CODE, which isNewAvddSeekBarMode
 * can rewrite, and mAvddList, which loadAvddList fills once.
 */
public class FactoryUtils {

    public static final JLog LOG = new JLog("FactoryUtils", true, 3);

    /**
     * A SET broadcast names its parameter in EXTRA_PARAM and carries the integer under that same
     * name; queryAll sends GET with EXTRA_PARAM set to ALL.
     */
    public static String ACTION_SET_DISYPLAY = "com.fentavan.ACTION_SET_DISYPLAY";
    public static String ACTION_GET_DISYPLAY = "com.fentavan.ACTION_GET_DISYPLAY";
    public static String ACTION_CUR_DISYPLAY = "com.fentavan.ACTION_CUR_DISYPLAY";
    public static String ACTION_EXIT_DISYPLAY = "com.fentavan.ACTION_EXIT_DISYPLAY";

    /**
     * The values BRIGHTNESS through SAVE go into EXTRA_PARAM, and setDisplay also reuses the
     * value-carrying ones as the extra key that holds the integer.
     */
    public static String EXTRA_PARAM = "extra_param";
    public static String BRIGHTNESS = "brightness";
    public static String CONTRAST = "contrast";
    public static String SATUATION = "satuation";
    public static String HUE = "hue";
    public static String DEFAULT = "default";
    public static String ALL = "all";
    public static String SAVE = "save";


    /**
     * Settings-table keys that the platform-2 getters read, each with its own fallback default.
     */
    public static String KEY_BRIGHTNESS = "display_brightness";
    public static String KEY_CONTRAST = "display_contrast";
    public static String KEY_SATUATION = "display_satuation";
    public static String KEY_HUE = "display_hue";


    // 获取VCOM值
    public static int getVCom() {
        // With the JSON route the request is {"MODULE":"vcom_avdd","ACTION":"get","VCOM":"query"},
        // and the reply is cast to String and parsed as a decimal number.
        int avdd = 0;
        try {
            if (KernelUtils.isNwdJsonInterface()) {
                JSONObject result = new JSONObject();
                result.put("MODULE", "vcom_avdd");
                result.put("ACTION", "get");
                result.put("VCOM", "query");
                String data = (String) parseJson(result);
                // A reply of "12" yields 12; a non-numeric or non-String reply throws, and the
                // catch leaves the return value at 0.
                avdd = Integer.valueOf(data);
            } else {
                // Passing null for both the parameter types and the arguments calls the
                // no-argument static method; a null result leaves the value at 0.
                Object object = ReflectUtil
                        .invokeStatic(Hardware.class, "getPwm1Duty", null, null);
                if (object != null) {
                    avdd = (Integer) object;
                }
                LOG.print("getPwm1Duty=" + object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return avdd;
    }

    // 设置VCOM值
    public static void setVCom(int vcom) {
        // Sends the value under "VCOM" with ACTION "control" when the JSON interface is active, or
        // calls setPwm1Duty otherwise; save() issues a separate SAVE request.
        try {
            if (KernelUtils.isNwdJsonInterface()) {
                JSONObject result = new JSONObject();
                result.put("MODULE", "vcom_avdd");
                result.put("ACTION", "control");
                result.put("VCOM", vcom);
                parseJson(result);
            } else {
                ReflectUtil
                        .invokeStatic(Hardware.class, "setPwm1Duty", new Class[]{int.class},
                                new Object[]{vcom});
                LOG.print("setPwm1Duty=" + vcom);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取此时的AVDD的值
    public static int getLcdAvdd() {
        // Same pattern as getVCom, but the JSON query key is "AVDD" and the reflective call is
        // getLcdAvdd.
        int avdd = 0;
        try {
            if (KernelUtils.isNwdJsonInterface()) {
                JSONObject result = new JSONObject();
                result.put("MODULE", "vcom_avdd");
                result.put("ACTION", "get");
                result.put("AVDD", "query");
                String data = (String) parseJson(result);
                avdd = Integer.valueOf(data);
            } else {
                Object object = ReflectUtil
                        .invokeStatic(Hardware.class, "getLcdAvdd", null, null);
                if (object != null) {
                    avdd = (Integer) object;
                }
                LOG.print("getLcdAvdd=" + object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return avdd;
    }

    // 设置此时的AVDD的值
    public static void setLcdAvdd(int avdd) {
        // setNewLcdAvdd calls this with a single bit, and setNewAvddValue calls it with a full
        // value or a list entry on the JSON route.
        try {
            if (KernelUtils.isNwdJsonInterface()) {
                JSONObject result = new JSONObject();
                result.put("MODULE", "vcom_avdd");
                result.put("ACTION", "control");
                result.put("AVDD", avdd);
                parseJson(result);
            } else {
                ReflectUtil
                        .invokeStatic(Hardware.class, "setLcdAvdd", new Class[]{int.class},
                                new Object[]{avdd});
                LOG.print("setLcdAvdd=" + avdd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 保存参数,平台2另外发送广播
    public static void save(Context context) {
        // With the JSON interface only the SAVE request is sent; otherwise setPwm1Save(1) is
        // called, and platform 2 also broadcasts SET with EXTRA_PARAM "save" and no value extra.
        if (KernelUtils.isNwdJsonInterface()) {
            try {
                JSONObject result = new JSONObject();
                result.put("MODULE", "vcom_avdd");
                result.put("ACTION", "control");
                result.put("SAVE", 1);
                parseJson(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The broadcast below sits outside this try, so a failed setPwm1Save still lets
            // platform 2 send its save broadcast.
            try {
                Object object = ReflectUtil
                        .invokeStatic(Hardware.class, "setPwm1Save", new Class[]{Integer.TYPE},
                                new Object[]{1});
                LOG.print("setPwm1Save=" + object);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (PlatformUtils.getPlatform() == 2) {
                Intent intent = new Intent(ACTION_SET_DISYPLAY);
                intent.putExtra(EXTRA_PARAM, SAVE);
                context.sendBroadcast(intent);
            }
        }
    }

    // 获取背光,平台2从设置表中读取
    public static int getBrightness(Context context) {
        // On platform 2 the value comes from the settings key display_brightness, falling back to
        // 47, which matches getDefaultParam(0) on that platform.
        int result = 0;
        if (KernelUtils.isNwdJsonInterface()) {
            try {
                JSONObject objRes = new JSONObject();
                objRes.put("MODULE", "vcom_avdd");
                objRes.put("ACTION", "get");
                objRes.put("BRIGHTNESS", "query");
                String data = (String) parseJson(objRes);
                result = Integer.valueOf(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (PlatformUtils.getPlatform() == 2) {
                result = SettingTableKey
                        .getIntValue(context.getContentResolver(), KEY_BRIGHTNESS, 47);
            } else {
                try {
                    Object object = ReflectUtil
                            .invokeStatic(Hardware.class, "getLcdBrightness", null, null);
                    if (object != null) {
                        result = (Integer) object;
                    }
                    LOG.print("getLcdBrightness=" + object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Logged after every route, so the 0 fallback also shows up in the log.
        LOG.print("getBrightness=" + result);
        return result;
    }


    // 设置背光,平台2用广播
    public static void setBrightness(Context context, int brightness) {
        // The platform-2 branch only broadcasts through setDisplay and writes nothing to the
        // settings table that getBrightness reads.
        if (KernelUtils.isNwdJsonInterface()) {
            try {
                JSONObject objRes = new JSONObject();
                objRes.put("MODULE", "vcom_avdd");
                objRes.put("ACTION", "control");
                objRes.put("BRIGHTNESS", brightness);
                parseJson(objRes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (PlatformUtils.getPlatform() == 2) {
                setDisplay(context, BRIGHTNESS, brightness);
            } else {
                try {
                    ReflectUtil.invokeStatic(Hardware.class, "setLcdBrightness",
                            new Class[]{Integer.TYPE},
                            new Object[]{brightness});
                    LOG.print("setLcdBrightness=" + brightness);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 获取对比度,平台2从设置表中读取
    public static int getContrast(Context context) {
        // The platform-2 fallback of 56 matches what getDefaultParam(1) returns on that platform.
        int result = 0;
        if (KernelUtils.isNwdJsonInterface()) {
            try {
                JSONObject objRes = new JSONObject();
                objRes.put("MODULE", "vcom_avdd");
                objRes.put("ACTION", "get");
                objRes.put("CONTRAST", "query");
                String data = (String) parseJson(objRes);
                result = Integer.valueOf(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (PlatformUtils.getPlatform() == 2) {
                result = SettingTableKey
                        .getIntValue(context.getContentResolver(), KEY_CONTRAST, 56);
            } else {
                try {
                    Object object = ReflectUtil
                            .invokeStatic(Hardware.class, "getLcdContrast", null, null);
                    if (object != null) {
                        result = (Integer) object;
                    }
                    LOG.print("getLcdContrast=" + object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        LOG.print("getContrast=" + result);
        return result;
    }

    // 设置对比度,平台2用广播
    public static void setContrast(Context context, int contrast) {
        // Routes the same way as setBrightness, with the JSON key "CONTRAST", the broadcast key
        // "contrast" and the reflective setLcdContrast.
        if (KernelUtils.isNwdJsonInterface()) {
            try {
                JSONObject objRes = new JSONObject();
                objRes.put("MODULE", "vcom_avdd");
                objRes.put("ACTION", "control");
                objRes.put("CONTRAST", contrast);
                parseJson(objRes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (PlatformUtils.getPlatform() == 2) {
                setDisplay(context, CONTRAST, contrast);
            } else {
                try {
                    ReflectUtil
                            .invokeStatic(Hardware.class, "setLcdContrast",
                                    new Class[]{Integer.TYPE},
                                    new Object[]{contrast});
                    LOG.print("setLcdContrast=" + contrast);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 获取饱和度，平台2从设置表中读取
    public static int getSatuation(Context context) {
        // The platform-2 fallback of 56 matches getDefaultParam(5); the JSON key, settings key and
        // reflective name all keep the spelling "satuation".
        int result = 0;
        if (KernelUtils.isNwdJsonInterface()) {
            try {
                JSONObject objRes = new JSONObject();
                objRes.put("MODULE", "vcom_avdd");
                objRes.put("ACTION", "get");
                objRes.put("SATUATION", "query");
                String data = (String) parseJson(objRes);
                result = Integer.valueOf(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (PlatformUtils.getPlatform() == 2) {
                result = SettingTableKey
                        .getIntValue(context.getContentResolver(), KEY_SATUATION, 56);
            } else {
                try {
                    Object object = ReflectUtil
                            .invokeStatic(Hardware.class, "getLcdSatuation", null, null);
                    if (object != null) {
                        result = (Integer) object;
                    }
                    LOG.print("getLcdSatuation=" + object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        LOG.print("getSatuation=" + result);
        return result;
    }

    // 设置饱和度,平台2用广播
    public static void setSatuation(Context context, int satuation) {
        // Routes the same way as setBrightness, with the JSON key "SATUATION", the broadcast key
        // "satuation" and the reflective setLcdSatuation.
        if (KernelUtils.isNwdJsonInterface()) {
            try {
                JSONObject objRes = new JSONObject();
                objRes.put("MODULE", "vcom_avdd");
                objRes.put("ACTION", "control");
                objRes.put("SATUATION", satuation);
                parseJson(objRes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (PlatformUtils.getPlatform() == 2) {
                setDisplay(context, SATUATION, satuation);
            } else {
                try {
                    ReflectUtil
                            .invokeStatic(Hardware.class, "setLcdSatuation",
                                    new Class[]{Integer.TYPE},
                                    new Object[]{satuation});
                    LOG.print("setLcdSatuation=" + satuation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    // 获取HUE，平台2从设置表中读取
    public static int getHue(Context context) {
        // The platform-2 fallback of 50 matches getDefaultParam(4).
        int result = 0;
        if (KernelUtils.isNwdJsonInterface()) {
            try {
                JSONObject objRes = new JSONObject();
                objRes.put("MODULE", "vcom_avdd");
                objRes.put("ACTION", "get");
                objRes.put("HUE", "query");
                String data = (String) parseJson(objRes);
                result = Integer.valueOf(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (PlatformUtils.getPlatform() == 2) {
                result = SettingTableKey
                        .getIntValue(context.getContentResolver(), KEY_HUE, 50);
            } else {
                try {
                    Object object = ReflectUtil
                            .invokeStatic(Hardware.class, "getLcdHue", null, null);
                    if (object != null) {
                        result = (Integer) object;
                    }
                    LOG.print("getLcdHue=" + object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        LOG.print("getHue=" + result);
        return result;
    }

    // 设置HUE,平台2用广播
    public static void setHue(Context context, int hue) {
        // Routes the same way as setBrightness, with the JSON key "HUE", the broadcast key "hue"
        // and the reflective setLcdHue.
        if (KernelUtils.isNwdJsonInterface()) {
            try {
                JSONObject objRes = new JSONObject();
                objRes.put("MODULE", "vcom_avdd");
                objRes.put("ACTION", "control");
                objRes.put("HUE", hue);
                parseJson(objRes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (PlatformUtils.getPlatform() == 2) {
                setDisplay(context, HUE, hue);
            } else {
                try {
                    ReflectUtil
                            .invokeStatic(Hardware.class, "setLcdHue", new Class[]{Integer.TYPE},
                                    new Object[]{hue});
                    LOG.print("setLcdHue=" + hue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 恢复默认值，
    // 平台2的显示参数用广播恢复到默认值
    public static void setDefaultParam(Context context) {
        // These starting values are used whenever a default getter returns null or an exception
        // stops the lookup chain.
        int vcom = 197;
        int avdd = 0;
        int brightness = 50;
        int contrast = 50;
        int satuation = 50;
        int hue = 50;
        // All lookups share one try, so if getDefaultLcdAvdd throws, vcom keeps its fetched value
        // while avdd stays 0 and the four colour values stay 50, even off platform 2.
        try {
            Object object = ReflectUtil
                    .invokeStatic(Hardware.class, "getDefaultPwm1Duty", null, null);
            if (object != null) {
                vcom = (Integer) object;
            }
            LOG.print("getDefaultPwm1Duty=" + object);

            object = ReflectUtil
                    .invokeStatic(Hardware.class, "getDefaultLcdAvdd", null, null);
            if (object != null) {
                avdd = (Integer) object;
            }
            LOG.print("getDefaultLcdAvdd=" + object);


            if (PlatformUtils.getPlatform() == 2) {
                brightness = 47;
                contrast = 56;
                satuation = 56;
                hue = 50;
            } else {
                object = ReflectUtil
                        .invokeStatic(Hardware.class, "getDefaultLcdBrightness", null, null);
                if (object != null) {
                    brightness = (Integer) object;
                }
                LOG.print("getDefaultLcdBrightness=" + object);

                object = ReflectUtil
                        .invokeStatic(Hardware.class, "getDefaultLcdContrast", null, null);
                if (object != null) {
                    contrast = (Integer) object;
                }
                LOG.print("getDefaultLcdContrast=" + object);

                object = ReflectUtil
                        .invokeStatic(Hardware.class, "getDefaultLcdHue", null, null);
                if (object != null) {
                    hue = (Integer) object;
                }
                LOG.print("getDefaultLcdHue=" + object);

                object = ReflectUtil
                        .invokeStatic(Hardware.class, "getDefaultLcdSatuation", null, null);
                if (object != null) {
                    satuation = (Integer) object;
                }
                LOG.print("getDefaultLcdSatuation=" + object);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // The defaults were read reflectively, but setVCom and setLcdAvdd still take the JSON
        // route when that interface is active.
        setVCom(vcom);
        setLcdAvdd(avdd);
        // On platform 2 a single DEFAULT broadcast with value 0 is sent, and the four colour
        // values are not sent individually.
        if (PlatformUtils.getPlatform() == 2) {
            setDisplay(context, DEFAULT, 0);
        } else {
            setBrightness(context, brightness);
            setContrast(context, contrast);
            setHue(context, hue);
            setSatuation(context, satuation);
        }
        LOG.print("setDefaultParam");
    }

    // 获取默认值
    // Type:0 代表brightness
    // Type:1 代表contrast
    // Type:2 代表vcom
    // Type:3 代表avdd
    // Type:4 代表hue
    // Type:5 代表satuation
    public static int getDefaultParam(int type) {
        // Types 2 and 3 always use reflection, whatever the platform; on platform 2, types 0, 1, 4
        // and 5 return the constants 47, 56, 50 and 56 without a call, and an unlisted type such
        // as 6 returns 0.
        int result = 0;
        try {
            Object object = null;
            if (type == 0) {
                if (PlatformUtils.getPlatform() == 2) {
                    result = 47;
                } else {
                    object = ReflectUtil
                            .invokeStatic(Hardware.class, "getDefaultLcdBrightness", null, null);
                    if (object != null) {
                        result = (Integer) object;
                    }
                    LOG.print("getDefaultLcdBrightness=" + object);
                }
            } else if (type == 1) {
                if (PlatformUtils.getPlatform() == 2) {
                    result = 56;
                } else {
                    object = ReflectUtil
                            .invokeStatic(Hardware.class, "getDefaultLcdContrast", null, null);
                    if (object != null) {
                        result = (Integer) object;
                    }
                    LOG.print("getDefaultLcdContrast=" + object);
                }
            } else if (type == 2) {
                object = ReflectUtil
                        .invokeStatic(Hardware.class, "getDefaultPwm1Duty", null, null);
                if (object != null) {
                    result = (Integer) object;
                }
                LOG.print("getDefaultPwm1Duty=" + object);
            } else if (type == 3) {
                object = ReflectUtil
                        .invokeStatic(Hardware.class, "getDefaultLcdAvdd", null, null);
                if (object != null) {
                    result = (Integer) object;
                }
                LOG.print("getDefaultLcdAvdd=" + object);
            } else if (type == 4) {
                if (PlatformUtils.getPlatform() == 2) {
                    result = 50;
                } else {
                    object = ReflectUtil
                            .invokeStatic(Hardware.class, "getDefaultLcdHue", null, null);
                    if (object != null) {
                        result = (Integer) object;
                    }
                    LOG.print("getDefaultLcdHue=" + object);
                }
            } else if (type == 5) {
                if (PlatformUtils.getPlatform() == 2) {
                    result = 56;
                } else {
                    object = ReflectUtil
                            .invokeStatic(Hardware.class, "getDefaultLcdSatuation", null, null);
                    if (object != null) {
                        result = (Integer) object;
                    }
                    LOG.print("getDefaultLcdSatuation=" + object);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 用广播发送设置值
    public static void setDisplay(Context context, String key, int value) {
        // For example, setDisplay(ctx, "hue", 60) broadcasts SET with extra_param="hue" and
        // hue=60, so a receiver reads the key first and then the value under it.
        Intent intent = new Intent(ACTION_SET_DISYPLAY);
        intent.putExtra(EXTRA_PARAM, key);
        intent.putExtra(key, value);
        context.sendBroadcast(intent);
    }

    // 发送JSON串
    public static Object parseJson(JSONObject object) {
        // The request is serialised twice, once for the log and once as the String argument to
        // Hardware.parseJson; the getters cast the Object result to String.
        LOG.print(object.toString());
        return ReflectUtil
                .invokeStatic(Hardware.class, "parseJson", new Class[]{String.class},
                        new Object[]{object.toString()});
    }


    // 获取此时的AVDD1的值
    public static int getLcdAvdd1() {
        // Has no JSON route and always calls getLcdAvdd1 reflectively, returning 0 on a null
        // result or a failure.
        int avdd = 0;
        try {
            Object object = ReflectUtil
                    .invokeStatic(Hardware.class, "getLcdAvdd1", null, null);
            if (object != null) {
                avdd = (Integer) object;
            }
            LOG.print("getLcdAvdd1=" + object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return avdd;
    }

    // 设置此时的AVDD1的值
    public static void setLcdAvdd1(int avdd) {
        // Has no JSON route; setNewLcdAvdd uses it for bit 0 of the packed value.
        try {
            ReflectUtil.invokeStatic(Hardware.class, "setLcdAvdd1", new Class[]{int.class},
                    new Object[]{avdd});
            LOG.print("setLcdAvdd1=" + avdd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 设置pwm1的开关
    public static void setPwm1Switch(int value) {
        // On failure it logs a short message and prints no stack trace.
        try {
            ReflectUtil.invokeStatic(Hardware.class, "setPwm1Switch",
                    new Class[]{int.class},
                    new Object[]{value});
            LOG.print("setPwm1Switch=" + value);
        } catch (Exception e) {
            LOG.print("no find setPwm1Switch");
        }
    }

    // 用广播查询所有信息
    public static void queryAll(Context context) {
        // Sends the GET action with EXTRA_PARAM "all" and nothing else.
        Intent intent = new Intent(ACTION_GET_DISYPLAY);
        intent.putExtra(EXTRA_PARAM, ALL);
        context.sendBroadcast(intent);
    }




    // AVDD << 1 | AVDD1
    // 新方案的Avddvalue
    public static int getNewLcdAvdd() {
        // Returns 0 with the JSON interface. Otherwise, because << binds tighter than |,
        // getLcdAvdd()=1 and getLcdAvdd1()=0 give 2; this assumes each part is 0 or 1, since an
        // AVDD of 3 would overlap bit 0.
        if (KernelUtils.isNwdJsonInterface()) {
            return 0;
        }
        return getLcdAvdd() << 1 | getLcdAvdd1();
    }

    // 第1位设置给AVDD，第0位设置给AVDD1
    public static void setNewLcdAvdd(int value) {
        if (KernelUtils.isNwdJsonInterface()) {
            return;
        }
        // Only bits 1 and 0 of the value are used: 3 sets both to 1, 2 sets 1 and 0, and 6 sets 1
        // and 0 because higher bits are masked off.
        setLcdAvdd((value >> 1) & 0x1);
        setLcdAvdd1(value & 0x1);
    }


    // 判断是否为新的AVDD方案，查看设备节点是否存在
    public static boolean isNewAvddMode() {
        // The mode is decided only by whether this sysfs node exists.
        return new File("/sys/class/disp/disp/attr/lcd_avdd1").exists();
    }

    // 判断是否为新的AVDD方案，查看设备节点是否存在，JSON接口总是新方案
    public static boolean isNewAvddSeekBarMode() {
        // On platform 7 a board_version of 0 returns false before any other check, including the
        // JSON override at the end.
        if (PlatformUtils.getPlatform() == 7) {
            int boardVersion = HardwareUtils.getOsNodeIntegerValue("/sys/kernel/nwd_config/board_version");
            LOG.print("board_version=" + boardVersion);
            if (boardVersion == 0) {
                return false;
            }
        }
        boolean result = new File(NEW_AVDD_CODE).exists();
        if (result) {
            return true;
        } else {
            // The public path is replaced for the rest of the process even if the alternative node
            // is also missing, so getNewAvdd and setNewAvddValue use whichever path was set by the
            // last call here.
            NEW_AVDD_CODE = "/sys/kernel/nwd_config/avdd_config";
            result = new File(NEW_AVDD_CODE).exists();
        }
        // With the JSON interface the result is forced to true after the node checks, which still
        // run and may rewrite the path.
        if (KernelUtils.isNwdJsonInterface()) {
            result = true;
        }
        return result;
    }

    /**
     * Returns the 1-based position of avdd in mAvddList, or 0 if it is absent; with the list
     * 59,125,173,255, the value 173 gives 3 and the value 100 gives 0.
     */
    private static int getAvddIndex(int avdd) {
        int result = 0;
        loadAvddList();
        for (int i = 0; i < mAvddList.length; i++) {
            if (avdd == mAvddList[i]) {
                result = i + 1;
                break;
            }
        }
        LOG.print("getAvddIndex=" + result);
        return result;
    }

    /**
     * Public and mutable; isNewAvddSeekBarMode may repoint it, so the order of calls decides which
     * node is read or written.
     */
    public static String NEW_AVDD_CODE = "/sys/kernel/nwdtest_common/avdd_config";

    // 获取Avdd，新方案用
    public static int getNewAvdd() {
        // Reads the node, trims it and parses the first comma field, as hex when the content
        // starts with "0x"; "0x0380,..." gives 896, from which the value is 128 and the index is
        // 3.
        int result = 0;
        try {
            String content = HardwareUtils.getOsNodeValue(NEW_AVDD_CODE);
            // An empty read makes Integer.valueOf("") throw, and the catch returns 0.
            content = content.trim();
            String[] array = content.split(",");
            if (array.length > 0) {
                if (content.startsWith("0x")) {
                    result = Integer.valueOf(array[0].substring(2), 16);
                } else {
                    result = Integer.valueOf(array[0]);
                }
                LOG.print(array[0] + " " + result);
            } else {
                LOG.print("getNewAvdd error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Filled lazily by loadAvddList and never reset, so a bad first load stays in effect for the
     * whole process.
     */
    public static int[] mAvddList = null;

    private static void loadAvddList() {
        // The null check makes loading happen once; the array is assigned before parsing, so later
        // calls never retry even if the parse fails.
        if (mAvddList == null) {
            mAvddList = new int[4];
            try {
                Properties prop = new Properties();
                FileInputStream inStream = new FileInputStream(NwdConfigUtils.getConfigPath()
                        + "/app/default_vcom.ini");
                try {
                    prop.load(inStream);
                } finally {
                    inStream.close();
                }
                // The default list applies only when the ini file loads but lacks the key; a
                // missing file leaves all four entries at 0.
                String value = prop.getProperty("default_avdd_list", "59,125,173,255");
                String[] lists = value.split(",");
                // Any count other than four leaves the entries at 0, and a non-numeric entry stops
                // the loop with the earlier entries already set.
                if (lists.length == 4) {
                    for (int i = 0; i < lists.length; i++) {
                        mAvddList[i] = Integer.valueOf(lists[i]);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    // 新方案的Avdd，取低8位
    public static int getNewAvddValue() {
        // With the JSON interface the full AVDD value is returned without masking; otherwise the
        // low byte of the packed node is returned, so 896 gives 128.
        if (KernelUtils.isNwdJsonInterface()) {
            return getLcdAvdd();
        }
        int avdd = getNewAvdd();
        avdd = avdd & 0xFF;
        LOG.print("getNewAvddValue=" + avdd);
        return avdd;
    }

    // 新方案的Avdd的index，取高8位
    public static int getNewAvddValueIndex() {
        // With the JSON interface the index is found by looking the current AVDD up in the list;
        // otherwise bits 8 to 15 of the node give it, so 896 gives 3.
        if (KernelUtils.isNwdJsonInterface()) {
            return getAvddIndex(getLcdAvdd());
        }
        int index = getNewAvdd();
        index = (index >> 8) & 0xFF;
        LOG.print("getNewAvddValueIndex=" + index);
        return index;
    }

    // 新方案的avdd和index一起保存
    public static void setNewAvddValue(int avdd, int index) {
        // With the JSON interface an index from 1 to 4 replaces avdd with the list entry (index 2
        // with the default list gives 125); any other index writes avdd as given.
        if (KernelUtils.isNwdJsonInterface()) {
            if (index > 0 && index <= 4) {
                loadAvddList();
                avdd = mAvddList[index - 1];
            }
            setLcdAvdd(avdd);
            return;
        }
        // This packing is the inverse of the two getters: avdd 128 with index 3 is written as
        // "896" and read back as 128 and 3, so avdd must stay within 0 to 255 or its high bits
        // merge into the index.
        int value = (index << 8) | avdd;
        LOG.print("setNewAvddValue " + "0x" + Integer.toHexString(value));
        HardwareUtils.setOsNodeValue(NEW_AVDD_CODE, value + "");
    }

    // 获取radio的类型
    public static int getRadioType() {
        // The cache ini is used whenever it exists, even if it lacks radio_type, in which case the
        // default "0" applies instead of the factory file.
        String configPath = "/cache/nwdappconfig.ini";
        if (!(new File(configPath)).exists()) {
            configPath = NwdConfigUtils.getConfigPath()
                    + "/app/FactoryConfig.ini";
        }
        LOG.print("configPath=" + configPath);
        Properties prop = new Properties();
        int radioType = 0;
        try {
            FileInputStream inStream = new FileInputStream(
                    configPath);
            try {
                prop.load(inStream);
            } finally {
                inStream.close();
            }
            String type = prop.getProperty("radio_type", "0");
            // A non-numeric value throws here, and the method returns 0.
            radioType = Integer.valueOf(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LOG.print("getRadioType=" + radioType);
        return radioType;
    }

    // 判断是否有sim卡切换
    public static boolean isHaveSimSwitch() {
        // Sub-platform 4 is checked before the platform, so it returns true on any platform;
        // platform 2 needs ro.boot.hw_ver equal to "0x03", and platform 8 needs sub-platform 11.
        if (PlatformUtils.getSubPlatform() == 4) {
            return true;
        } else if (PlatformUtils.getPlatform() == 2) {
            String boardId = SystemProperties.get("ro.boot.hw_ver");
            if (boardId != null && boardId.equals("0x03")) {
                return true;
            }
        } else if (PlatformUtils.getPlatform() == 3) {
            // Returns true on platform 3 only if the property equals "WM_AW4G"; when the property
            // is unset, the default "none" gives false.
            return SystemProperties.get("persist.sys.nwd.mw.ctrl",
                    "none").equals("WM_AW4G");
        } else if (PlatformUtils.getPlatform() == 8) {
            if (PlatformUtils.getSubPlatform() == 11) {
                return true;
            }
        }
        return false;
    }

    // 判断是否需要支持GoogleSetting
    public static boolean isEnableGoogleSetting() {
        // Only the exact value "1" enables the setting; a missing file or any read error leaves
        // the result false.
        Properties prop = new Properties();
        boolean result = false;
        try {
            FileInputStream inStream = new FileInputStream(NwdConfigUtils.getConfigPath()
                    + "/app/UartConfig.ini");
            prop.load(inStream);
            String enableStr = prop.getProperty("google_setting", "0");
            if (enableStr.equals("1")) {
                result = true;
            }
            inStream.close();
        } catch (Exception e) {
        }
        LOG.print("isEnableGoogleSetting=" + result);
        return result;
    }

    public static boolean isXR829() {
        boolean result = false;
        // Both properties must match, with the platform compared ignoring case; the default "K20"
        // makes a missing platform property give false.
        if (SystemProperties.getInt(
                "persist.sys.bluetooth_goc",
                0) == 1
                && SystemProperties.get("ro.product.nwd.platform", "K20").equalsIgnoreCase("K20N")) {
            result = true;
        }
        return result;
    }

    public static boolean isLongScreen(Context context) {
        boolean result = false;
        // Only a rotation property equal to 1 gives true; the result depends on no other input.
        if (SystemProperties.getInt("persist.nwd.screen.rotation", 0) == 1) {
            result = true;
        }
        LOG.print("isLongScreen=" + result);
        return result;
    }

}
