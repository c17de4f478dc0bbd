/*
 * Stores and reads the head unit's CAN-related settings as named entries in a settings table
 * reached through the caller's ContentResolver, with CanSettingTableKey doing the table reads and
 * writes. Each setting is a static setter and getter pair over one string key: boolean setters
 * write 1 or 0, and boolean getters return true only for exactly 1, while some integer getters
 * turn the stored number into a default, a unit or a cap. A few setters also turn off a paired
 * switch or send a broadcast after writing, and the reversing track and reversing control switches
 * go through BackcarSettingUtil instead of the table. resetCarConfig runs many setters in a row to
 * restore defaults, and getConfigFromDb turns a stored JSON string into a CanConfig object. The
 * class holds no fields, so the table is the only shared state.
 */
package com.fentavan.can.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fentavan.can.sdk.data.define.CanConfig;
import com.fentavan.can.sdk.data.define.CanSettingTableKey;
import com.fentavan.factory.BackcarSettingUtil;

/*****************************
 * 获取设置 车机设置相关内容
 ******************************/
public class CanConfigUtil {

    /**
     * Reads the car version key string; a null from the table becomes "", so callers can compare
     * or concatenate the result without a null check.
     */
    public static final String getCarVersionKey(Context context) {
        String carVersionKey = CanSettingTableKey.getStringValue(context.getContentResolver(), "can_carversion_key");
        return carVersionKey == null ? "" : carVersionKey;
    }


    /**
     * Same null-to-empty rule as getCarVersionKey, applied to the provider key entry.
     */
    public static final String getCanProviderKey(Context context) {
        String value = CanSettingTableKey.getStringValue(context.getContentResolver(), "can_provider_key");
        return value == null ? "" : value;
    }

    //获取车型代码
    public static final String getCarVersionCode(Context context) {
        // Returns "" rather than null when the car model code entry holds null.
        String value = CanSettingTableKey.getStringValue(context.getContentResolver(), "car_version_code");
        return value == null ? "" : value;
    }

    //CAN 应用版本信息
    public static String getCanAppInfo(Context context) {
        // Reads app_version_info, a different entry from the can_app_version string and the
        // can_version_code number read by the next two getters, so each is written and read on its
        // own.
        String value = CanSettingTableKey.getStringValue(context.getContentResolver(), "app_version_info");
        return value == null ? "" : value;
    }

    /**
     * Returns the string under can_app_version, with null turned into "".
     */
    public static String getCanAppVersion(Context context) {
        String appName = CanSettingTableKey.getStringValue(context.getContentResolver(), "can_app_version");
        return appName == null ? "" : appName;
    }

    /**
     * The integer version comes from the two-argument getIntValue, so whatever that method returns
     * for a missing entry is what callers get here; no default is applied in this class.
     */
    public static int getCanAppCode(Context context) {
        return CanSettingTableKey.getIntValue(context.getContentResolver(), "can_version_code");
    }

    /**
     * Current car mode string, with null turned into "".
     */
    public static String getCurrentCarMode(Context context) {
        String value = CanSettingTableKey.getStringValue(context.getContentResolver(), "can_current_car_mode");
        return value == null ? "" : value;
    }


    //CANBOX 固件版本信息
    public static String getCanBoxInfo(Context context) {
        // Firmware text is read from can_version_info, while getCanAppCode reads can_version_code;
        // the two key names differ by one word, so take care to use the right one when adding
        // keys.
        String value = CanSettingTableKey.getStringValue(context.getContentResolver(), "can_version_info");
        return value == null ? "" : value;
    }

    /**
     * CANBOX version string, with null turned into "".
     */
    public static String getCanBoxVersion(Context context) {
        String canBoxVersion = CanSettingTableKey.getStringValue(context.getContentResolver(), "can_box_version");
        return canBoxVersion == null ? "" : canBoxVersion;
    }

    //头部菜单 名称 Key
    public static String getElementHeadNameKey(Context context) {
        // Unlike most string getters here, this one returns the table value unchanged, so a null
        // result must be handled by the caller.
        return CanSettingTableKey.getStringValue(context.getContentResolver(), "can_head_menu_name_key");
    }

    //设置隐藏头部菜单 Key
    public static final void setHideHeadKey(Context context, String key) {
        // Stores the key string as given; a null or empty key is passed to writeDataToTable with
        // no check in this method.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "can_hide_head_key", key);
    }

    public static String getHideHeadKey(Context context) {
        // Reads back what setHideHeadKey wrote, with no null-to-empty mapping, so the result may
        // be null.
        return CanSettingTableKey.getStringValue(context.getContentResolver(), "can_hide_head_key");
    }


    //设置车锁开关
    public static final void setLockSwitchEnable(Context context, boolean onoff) {
        // true is written as 1 and false as 0, matching the equals-1 test in getLockSwitchEnable.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "can_lock_switch", onoff ? 1 : 0);
    }

    //是否使能车锁开关
    public static boolean getLockSwitchEnable(Context context) {
        // Only a stored 1 counts as enabled; 0, any other number, or whatever getIntValue yields
        // for a missing entry all read as false.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "can_lock_switch") == 1)
            return true;
        else
            return false;
    }

    //声浪开关
    public static final void setVoiceSwitchEnable(Context context, boolean onoff) {
        // Writes 1 or 0 under can_voice_switch for getVoiceSwitchEnable to test.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "can_voice_switch", onoff ? 1 : 0);
    }

    //是否使能声浪开关
    public static boolean getVoiceSwitchEnable(Context context) {
        // Same exact-1 rule as the other switches; resetCarConfig does not write this key, so the
        // voice switch keeps its value across a reset.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "can_voice_switch") == 1)
            return true;
        else
            return false;
    }

    //GPS 车速值范围设置
    public static final void setGPSSpeedRange(Context context, int range) {
        // The range is written exactly as passed, with no bounds check here.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "can_gps_speed_range", range);
    }

    //获得GPS 车速值范围设置
    public static int getGPSSpeedRange(Context context) {
        // Returns the stored range with no default or clamp, so a 0 read here is passed straight
        // to the caller.
        return CanSettingTableKey.getIntValue(context.getContentResolver(), "can_gps_speed_range");
    }

    //设置开机副屏延迟时间
    public static final void setScreenStartTime(Context mContext, int sec) {
        // The argument is a count of 30-second steps rather than seconds, because
        // getScreenStartTime multiplies the stored value by 30 * 1000; resetCarConfig writes 1
        // here.
        CanSettingTableKey.writeDataToTable(mContext.getContentResolver(), "can_screen_start_time", sec);
    }

    //获取副屏开机延时时间(毫秒), 存储值以30秒为单位
    public static int getScreenStartTime(Context context) {
        int sec = CanSettingTableKey.getIntValue(context.getContentResolver(), "can_screen_start_time");
        // Stored 0 and stored 1 both give 30000 ms, so the shortest delay is one step; stored 2
        // gives 2 * 30 * 1000 = 60000 ms and stored 4 gives 120000 ms. The product is int
        // arithmetic, so a stored value above 71582 wraps past Integer.MAX_VALUE.
        return sec == 0 ? 30 * 1000 : sec * 30 * 1000;
    }

    //设置360全景雷达车机显示开关
    public static final void setFrontRadar360WarnningSwitchEnable(Context context, boolean onoff) {
        // Turning the 360 display on first forces the running radar off, so through these setters
        // the two switches are not left on together; turning it off leaves the running radar as it
        // was.
        if (onoff) {
            //设置互锁 360全景显示则不能显示 右转向360显示
            setRunningRadarEnable(context, false);
        }
        // Written after the interlock call, so by the time this key reads 1, can_running_radar has
        // already been written as 0.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "front_radar_360_warnning_switch", onoff ? 1 : 0);
    }

    //获取360全景雷达车机显示开关
    public static boolean getFrontRadar360WarnningSwitchEnable(Context context) {
        // true only for a stored 1, like the other switch getters.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "front_radar_360_warnning_switch") == 1)
            return true;
        else
            return false;
    }

    //是否隐藏CAN 雷达预警图 外部
    public static final void setHideCanRadarWarning4Out(Context context, boolean hide) {
        // Writes 1 when hidden and 0 when shown, matching the getter's 1-means-hide test.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "can_hide_warnning_radar_view_4out", hide ? 1 : 0);
    }

    //是否隐藏CAN 雷达预警图 外部
    public static boolean getHideCanRadarWarning4Out(Context context) {
        // Any stored value other than 1 leaves the radar warning view shown.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "can_hide_warnning_radar_view_4out") == 1)//1隐藏
            return true;
        else
            return false;
    }

    //是否隐藏CAN 车门图 外部
    public static final void setHideCanDoor4Out(Context context, boolean hide) {
        // Writes 1 to hide the door view, 0 to show it.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "can_hide_door_view_4out", hide ? 1 : 0);
    }

    //是否隐藏CAN 车门图 外部
    public static boolean getHideCanDoor4Out(Context context) {
        // Any stored value other than 1 leaves the door view shown.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "can_hide_door_view_4out") == 1)//1隐藏
            return true;
        else
            return false;
    }

    //是否隐藏CAN 雷达图 外部
    public static final void setHideCanBackRadar4Out(Context context, boolean hide) {
        // Writes 1 to hide the reversing radar view, 0 to show it.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "can_hide_backcar_radar_view_4out", hide ? 1 : 0);
    }

    //是否隐藏CAN 雷达图 外部
    public static boolean getHideCanBackRadar4Out(Context context) {
        // Any stored value other than 1 leaves the reversing radar view shown.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "can_hide_backcar_radar_view_4out") == 1)//1隐藏
            return true;
        else
            return false;
    }

    //设置无线雷达告警声音开关
    public static final void setWirelessRadarWarnningSoundSwitchEnable(Context context, boolean onoff) {
        // Writes 1 or 0 for the wireless radar warning sound.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "wireless_radar_warnning_sound_switch", onoff ? 1 : 0);
    }

    //获取无线雷达告警声音开关
    public static boolean getWirelessRadarWarnningSoundSwitchEnable(Context context) {
        // true only for a stored 1; resetCarConfig does not write this key.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "wireless_radar_warnning_sound_switch") == 1)
            return true;
        else
            return false;
    }

    //设置无线雷达自动显示360显示开关
    public static final void setWirelessRadarAuto360SwitchEnable(Context context, boolean onoff) {
        // Writes 1 or 0 for the automatic 360 display switch.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "wireless_radar_auto_360_switch", onoff ? 1 : 0);
    }

    //获取无线雷达自动显示360显示开关
    public static boolean getWirelessRadarAuto360SwitchEnable(Context context) {
        // true only for a stored 1; resetCarConfig does not write this key.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "wireless_radar_auto_360_switch") == 1)
            return true;
        else
            return false;
    }

    //设置无线雷达配对状态
    public static final void setWirelessRadarMatchState(Context context, String string) {
        // Stores the pairing state as a free-form string with no check; the matching getter is
        // getWirelessMatchState.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "wireless_radar_match_state", string);
    }

    //获得无线雷达配对状态
    public static String getWirelessMatchState(Context context) {
        // Returns the raw value, possibly null, with no empty-string fallback.
        return CanSettingTableKey.getStringValue(context.getContentResolver(), "wireless_radar_match_state");
    }

    //设置360雷达告警级别
    public static final void setFrontRadar360WarnningSwitchLevel(Context context, int onoff) {
        // The parameter named onoff carries the warning level number, and any int is stored as
        // passed.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "front_radar_360_warnning_level", onoff);
    }

    //获取360雷达告警级别, 未设置时为2
    public static int getFrontRadar360WarnningLevel(Context context) {
        int level = CanSettingTableKey.getIntValue(context.getContentResolver(), "front_radar_360_warnning_level");
        // A stored 0 becomes 2, so level 0 can never be read back; stored 1 returns 1 and stored 3
        // returns 3.
        return level == 0 ? 2 : level;
    }

    //设置无线雷达 360 告警距离范围 index
    public static final void setWirelessRadar360WarnningDistanceIndex(Context context, int index) {
        // Stores the index, not the distance; getWirelessRadar360WarnningDistance turns it into a
        // distance.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "wireless_radar_360_warnning_distance", index);
    }

    //获取无线雷达 360 告警距离范围
    public static int getWirelessRadar360WarnningDistance(Context context) {
        int index = CanSettingTableKey.getIntValue(context.getContentResolver(), "wireless_radar_360_warnning_distance");
        // Each index step adds 50: index 0 gives 50, index 1 gives 100 and index 3 gives 200,
        // while an index of -1 gives 0. No unit is defined in this method.
        return (index + 1) * 50;
    }

    //获取无线雷达 360 告警距离范围 index
    public static int getWirelessRadar360WarnningDistanceIndex(Context context) {
        // Reads the same key as the distance getter but returns the raw index, so a selection list
        // can be restored without reversing the times-50 step.
        return CanSettingTableKey.getIntValue(context.getContentResolver(), "wireless_radar_360_warnning_distance");
    }

    //设置是否开启倒车雷达
    public static final void setBackcarRadar(Context context, boolean onoff) {
        // Writes 1 or 0 for the reversing radar switch; resetCarConfig writes false.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "can_backcar_radar_switch", onoff ? 1 : 0);
    }

    //获取是否开启倒车雷达
    public static final boolean getBackCarRadarEnable(Context context) {
        // true only for a stored 1.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "can_backcar_radar_switch") == 1)
            return true;
        else
            return false;
    }

    //设置是否开启前进雷达
    public static final void setRunningRadarEnable(Context context, boolean onoff) {
        // Mirror of the interlock in setFrontRadar360WarnningSwitchEnable; the call here passes
        // false, which skips the other setter's interlock branch, so the two setters cannot call
        // each other in a loop.
        if (onoff) {
            //设置互锁 右转向360显示 则不能显示360预警
            setFrontRadar360WarnningSwitchEnable(context, false);
        }
        // Written after the interlock, so front_radar_360_warnning_switch is already 0 when this
        // key becomes 1.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "can_running_radar", onoff ? 1 : 0);
    }

    //获取是否开启前进雷达
    public static final boolean getRunningRadarEnable(Context context) {
        // true only for a stored 1.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "can_running_radar") == 1)
            return true;
        else
            return false;
    }

    //轨迹线翻转
    public static final void setTrackLineReverse(Context context, boolean reverse) {
        // Writes 1 to reverse the track line, 0 for normal.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "can_track_line_reverse", reverse ? 1 : 0);
    }

    public static final boolean getTrackLineReverse(Context context) {
        // true only for a stored 1.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "can_track_line_reverse") == 1)
            return true;
        else
            return false;
    }

    //车机从此倒车状态控制权限
    public static final void setBackcarCanControl(Context context, boolean control) {
        // Goes to BackcarSettingUtil instead of the CAN table, passing 1 or 0; this class has no
        // getter for it.
        BackcarSettingUtil.setBackcarCanControl(context, control ? 1 : 0);
    }

    //设置倒车轨迹线显示状态
    public static final void setBackcarTrackSwitch(Context context, boolean onoff) {
        // Writes through BackcarSettingUtil.setBackcarTrackSwitchNew, while getBackcarTrackSwitch
        // reads through BackcarSettingUtil.getBackcarTrackSwitch, so both sides of this setting
        // live outside the CAN table.
        BackcarSettingUtil.setBackcarTrackSwitchNew(context, onoff ? 1 : 0);
    }

    //获取倒车轨迹线显示状态
    public static final boolean getBackcarTrackSwitch(Context context) {
        // true only when BackcarSettingUtil returns exactly 1.
        if (BackcarSettingUtil.getBackcarTrackSwitch(context) == 1) return true;
        else return false;
    }

    //设置前向轨迹线显示状态
    public static final void setForwardTrackSwitch(Context context, boolean onoff) {
        // The intent is built first but sent only after the table write, so a receiver that reads
        // can_forward_track_switch on the broadcast sees the new value.
        Intent intent = new Intent("com.fentavan.action.ACTION_FORWARD_TRACK_SWITCH_CHANGE");
        // Logs the requested state before anything is written.
        ALog.print("trackSwitch------->" + onoff);
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "can_forward_track_switch", onoff ? 1 : 0);
        // The broadcast carries no extras, so receivers must read the table key to learn the new
        // state.
        context.sendBroadcast(intent);
    }


    //获取前向轨迹线显示状态
    public static final boolean getForwardTrackSwitch(Context context) {
        // true only for a stored 1.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "can_forward_track_switch") == 1)
            return true;
        else
            return false;
    }

    //设置雷达是否安装在右边
    public static final void setRadarOnRightEnable(Context context, boolean right) {
        // Writes 1 when the radar is on the right side, 0 otherwise.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "car_config_radar_on_right", right ? 1 : 0);
    }

    //获得雷达是否安装在右边
    public static boolean getRadarOnRightEnable(Context context) {
        // true only for a stored 1; resetCarConfig writes false.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "car_config_radar_on_right") == 1)
            return true;
        else
            return false;
    }

    //设置是否车机显示倒车预警标题栏
    public static final void setWarnningTitleEnable(Context context, boolean enable) {
        // Writes 1 or 0; resetCarConfig writes true, so the warning title shows by default after a
        // reset.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "can_backcar_fun_enable_warnning_title", enable ? 1 : 0);
    }

    //获取是否车机显示倒车预警标题栏
    public static boolean getWarnningTitleEnable(Context context) {
        // true only for a stored 1.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "can_backcar_fun_enable_warnning_title") == 1)
            return true;
        else
            return false;
    }

    //设置右侧摄像头开关
    public static final void setCameraRightSwitch(Context context, boolean enable) {
        // Writes 1 or 0; resetCarConfig writes true for this camera switch.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "can_right_camera_onoff", enable ? 1 : 0);
    }

    //获得右侧摄像头开关
    public static boolean getCameraRightSwitch(Context context) {
        // true only for a stored 1.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "can_right_camera_onoff") == 1)
            return true;
        else
            return false;
    }

    //设置左转灯开关
    public static final void setLeftTurnLightSwitch(Context context, boolean enable) {
        // No null check here, so a null context throws when getContentResolver is called, unlike
        // the getter below.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "can_left_turn_light_onoff", enable ? 1 : 0);
    }

    //获得左转灯开关
    public static boolean getLeftTurnLightSwitch(Context context) {
        // A null context returns false instead of throwing; only the three light getters and two
        // of the air and temperature getters carry this guard.
        if (context == null)
            return false;
        else {
            if (CanSettingTableKey.getIntValue(context.getContentResolver(), "can_left_turn_light_onoff") == 1)
                return true;
            else
                return false;
        }

    }

    //设置右转灯开关
    public static final void setRightTurnLightSwitch(Context context, boolean enable) {
        // No null check, unlike getRightTurnLightSwitch.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "can_right_turn_light_onoff", enable ? 1 : 0);
    }

    //获得右转灯开关
    public static boolean getRightTurnLightSwitch(Context context) {
        // A null context reads as off rather than throwing.
        if (context == null)
            return false;
        else {
            if (CanSettingTableKey.getIntValue(context.getContentResolver(), "can_right_turn_light_onoff") == 1)
                return true;
            else
                return false;
        }
    }

    //设置双闪灯开关
    public static final void setDoubleLightSwitch(Context context, boolean enable) {
        // No null check, unlike getDoubleLightSwitch.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "can_double_light_onoff", enable ? 1 : 0);
    }

    //获得双闪灯开关
    public static boolean getDoubleLightSwitch(Context context) {
        // A null context reads as off rather than throwing.
        if (context == null)
            return false;
        else {
            if (CanSettingTableKey.getIntValue(context.getContentResolver(), "can_double_light_onoff") == 1)
                return true;
            else
                return false;
        }
    }

    //设置右摄像头镜像
    public static final void setRightCameraMirror(Context context, boolean enable) {
        // Writes 1 to mirror the right camera image, 0 for normal.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "can_right_camera_mirror", enable ? 1 : 0);
    }

    //获得右摄像头镜像
    public static boolean getRightCameraMirror(Context context) {
        // true only for a stored 1.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "can_right_camera_mirror") == 1)
            return true;
        else
            return false;
    }

    //设置转向灯反转状态
    public static final void setTurnLightRevese(Context context, boolean enable) {
        // Writes 1 or 0 under the key spelled can_turn_light_revese; other readers of the table
        // must use that exact spelling.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "can_turn_light_revese", enable ? 1 : 0);
    }

    //获得转向灯反转状态
    public static boolean getTurnLightRevese(Context context) {
        // true only for a stored 1.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "can_turn_light_revese") == 1)
            return true;
        else
            return false;
    }

    //CAN车门图一直显示
    public static final void setCarDoorShowAlways(Context context, boolean isShow) {
        // The always-show, not-show and big-show flags are three separate keys, and no method here
        // keeps them from being set together.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "car_config_door_show_always", isShow ? 1 : 0);
    }

    public static boolean getCarDoorShowAlways(Context context) {
        // true only for a stored 1.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "car_config_door_show_always") == 1)
            return true;
        else
            return false;
    }

    //CAN车门图不显示
    public static final void setCarDoorNotShow(Context context, boolean notShow) {
        // Writes 1 to hide the door view.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "car_config_door_not_show", notShow ? 1 : 0);
    }

    public static boolean getCarDoorNotShow(Context context) {
        // true only for a stored 1.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "car_config_door_not_show") == 1)
            return true;
        else
            return false;
    }

    //CAN车门图大图显示
    public static final void setBigCarDoorShow(Context context, boolean bigShow) {
        // Writes 1 for the large door view.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "car_config_door_big_show", bigShow ? 1 : 0);
    }

    public static boolean getBigCarDoorShow(Context context) {
        // true only for a stored 1.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "car_config_door_big_show") == 1)
            return true;
        else
            return false;
    }

    //前门图翻转
    public static final void setCarFrontDoorReverse(Context context, boolean frontreverse) {
        // Writes 1 to reverse the front door image.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "car_config_front_door_need_reverse", frontreverse ? 1 : 0);
    }

    public static boolean getCarFrontDoorReverse(Context context) {
        // true only for a stored 1.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "car_config_front_door_need_reverse") == 1)
            return true;
        else
            return false;
    }

    //后门图翻转
    public static final void setCarBackDoorReverse(Context context, boolean backReverse) {
        // Writes 1 to reverse the back door image.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "car_config_back_door_need_reverse", backReverse ? 1 : 0);
    }

    public static boolean getCarBackDoorReverse(Context context) {
        // true only for a stored 1.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "car_config_back_door_need_reverse") == 1)
            return true;
        else
            return false;
    }

    //设置升级界面View 关闭 ,打开
    public static final void setCanUpgradeView(Context context, boolean enable) {
        // Writes 1 to open the upgrade view, 0 to close it.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "can_app_upgrade_view", enable ? 1 : 0);
    }

    //获取升级界面View 关闭 ,打开
    public static boolean getCanUpgradeView(Context context) {
        // true only for a stored 1.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "can_app_upgrade_view") == 1)
            return true;
        else
            return false;
    }

    //设置空调开关
    public static final void setAirSwitch(Context context, boolean enable) {
        // Writes 1 or 0; resetCarConfig writes true, so the air conditioning switch is on after a
        // reset.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "car_config_air_switch", enable ? 1 : 0);
    }

    //获得空调开关
    public static boolean getAirSwitch(Context context) {
        // true only for a stored 1.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "car_config_air_switch") == 1)
            return true;
        else
            return false;
    }

    //设置空调车机内部温度翻转
    public static final void setAirTempReverse(Context context, boolean reverse) {
        // Writes 1 to reverse the temperature, 0 for normal.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "car_config_air_temp_reverse", reverse ? 1 : 0);
    }

    //获得车机内部温度翻转
    public static boolean getAirTempReverse(Context context) {
        // true only for a stored 1.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "car_config_air_temp_reverse") == 1)
            return true;
        else
            return false;
    }

    //设置空调车机内部温度华氏度切换 默认摄氏度 0
    public static final void setAirTempUnitFahrenheit(Context mContext, boolean fahrenheit) {
        // true writes 1 for Fahrenheit and false writes 0 for Celsius.
        CanSettingTableKey.writeDataToTable(mContext.getContentResolver(), "car_config_air_temp_unit_fahrenheit", fahrenheit ? 1 : 0);
    }

    //获取空调车机内部温度华氏度切换默认摄氏度 0
    public static boolean getAirTempUnitFahrenheit(Context mContext) {
        // Any value other than 1 reads as Celsius.
        if (CanSettingTableKey.getIntValue(mContext.getContentResolver(), "car_config_air_temp_unit_fahrenheit") == 1)
            return true;
        else
            return false;
    }

    //设置大空调
    public static final void setBigAirViewSwitch(Context context, boolean enable) {
        // Writes 1 for the large air conditioning view.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "car_config_large_air_view_switch", enable ? 1 : 0);
    }

    //获取是否大空调
    public static boolean getBigAirViewSwitch(Context context) {
        // true only for a stored 1.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "car_config_large_air_view_switch") == 1)
            return true;
        else
            return false;
    }

    //是否显示单区域空调
    public static final void setSingleZoneAirSwitch(Context context, boolean enable) {
        // No null check, unlike the getter.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "car_config_single_air_switch", enable ? 1 : 0);
    }

    //获取是否显示单区域空调
    public static boolean getSingleZoneAirSwitch(Context context) {
        // A null context reads as not single-zone rather than throwing.
        if (context == null)
            return false;
        else {
            if (CanSettingTableKey.getIntValue(context.getContentResolver(), "car_config_single_air_switch") == 1)
                return true;
            else
                return false;
        }

    }

    //车机是否不显示车外温度
    public static final void setOutTempNotDisplay(Context context, boolean enable) {
        // The sense is inverted: true writes 1, which means the outside temperature is hidden.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "car_config_out_temp_notdisplay_switch", enable ? 1 : 0);
    }

    //获取车机是否不显示车外温度
    public static boolean getOutTempNotDisplay(Context context) {
        // A null context returns false, which means the temperature is shown.
        if (context == null)
            return false;
        else {
            if (CanSettingTableKey.getIntValue(context.getContentResolver(), "car_config_out_temp_notdisplay_switch") == 1)
                return true;
            else
                return false;

        }
    }

    //设置车机是否不同步车机时间
    public static final void setCarTimeNotSync(Context context, boolean enable) {
        // Inverted sense again: true means the car time is not synchronised.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "car_config_car_time_notsync_switch", enable ? 1 : 0);
    }

    //获得车机是否不同步车机时间
    public static boolean getCarTimeNotSync(Context context) {
        // true, meaning no sync, only for a stored 1.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "car_config_car_time_notsync_switch") == 1)
            return true;
        else
            return false;
    }

    //设置告警日志条数
    public static final void setErrorLogCount(Context context, int count) {
        // The count is written as passed, with no bounds check.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "car_config_warning_count", count);
    }

    //获得告警日志条数
    public static int getErrorLogCount(Context context) {
        // Returns the stored count unchanged; resetCarConfig does not write it.
        return CanSettingTableKey.getIntValue(context.getContentResolver(), "car_config_warning_count");
    }

    //设置是否存在微微服务
    public static final void setExistWeiwei(Context context, boolean enable) {
        // Writes 1 when the service is present, 0 otherwise; resetCarConfig does not write it.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "system_exist_weiwei_service", enable ? 1 : 0);
    }

    //获得是否存在微微服务
    public static boolean getExistWeiwei(Context context) {
        // true only for a stored 1.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "system_exist_weiwei_service") == 1)
            return true;
        else
            return false;
    }

    //CAN悬浮图标是否显示在车机
    public static final void setIsDispayCanFloatMenu(Context context, boolean enable) {
        // Writes 1 to show the floating menu icon; resetCarConfig writes true.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "car_config_can_float_menu_display", enable ? 1 : 0);
    }

    //获得CAN悬浮图标是否显示在车机
    public static boolean getIsDispayCanFloatMenu(Context context) {
        // true only for a stored 1.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "car_config_can_float_menu_display") == 1)
            return true;
        else
            return false;
    }

    //是否需要控制三方播放器
    public static final void set3rdPlayerControlEnable(Context context, boolean enable) {
        // Writes 1 when third-party players should be controlled.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "car_config_control_3rd_player", enable ? 1 : 0);
    }

    //获取是否需要控制三方播放器
    public static boolean get3rdPlayerControlEnable(Context context) {
        // true only for a stored 1.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "car_config_control_3rd_player") == 1)
            return true;
        else
            return false;
    }

    //设置是否交换上下按键
    public static final void setSwapUpAndDownButtons(Context context, boolean enable) {
        // Writes 1 to swap the up and down buttons.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "car_config_swap_up_and_down_buttons", enable ? 1 : 0);
    }

    //获取是否交换上下按键
    public static boolean getSwapUpAndDownButtons(Context context) {
        // true only for a stored 1.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "car_config_swap_up_and_down_buttons") == 1)
            return true;
        else
            return false;
    }

    //是否屏蔽引擎盖
    public static final void setShieldedEngineCover(Context context, boolean enable) {
        // Writes 1 to block the engine cover.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "car_config_shielded_engine_cover", enable ? 1 : 0);
    }

    //获取是否屏蔽引擎盖
    public static boolean getShieldedEngineCover(Context context) {
        // true only for a stored 1.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "car_config_shielded_engine_cover") == 1)
            return true;
        else
            return false;
    }

    //是否打开所有汽车功能
    public static final void setOpenAllCarFunctions(Context context, boolean enable) {
        // Writes 1 or 0; resetCarConfig writes true here.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "car_config_open_all_car_functions", enable ? 1 : 0);
    }

    //获取是否打开所有汽车功能
    public static boolean getOpenAllCarFunctions(Context context) {
        // true only for a stored 1.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "car_config_open_all_car_functions") == 1)
            return true;
        else
            return false;
    }

    //设置日志记录时间
    public static final void setLogTime(Context context, int time) {
        // The time is stored as passed; no unit is applied in this class.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "can_log_time", time);
    }

    //获得日志记录时间
    public static int getLogTime(Context context) {
        // Returns the raw stored time; resetCarConfig does not write it.
        return CanSettingTableKey.getIntValue(context.getContentResolver(), "can_log_time");
    }

    //设置功放增益
    public static void setCanAmpGain(Context context, int gain) {
        // The gain is written as passed, with no range check.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "can_config_app_amp_gain", gain);
    }

    //获得功放增益, 未设置时为-1
    public static int getCanAmpGain(Context context) {
        // Uses the three-argument getIntValue with -1 as the fallback argument, a value that a
        // real gain of 0 does not collide with.
        return CanSettingTableKey.getIntValue(context.getContentResolver(), "can_config_app_amp_gain", -1);
    }


    //获得是否采用Can功放音量控制
    public static boolean getUseCanVolume(Context context) {
        // This class only reads this key; true only for a stored 1.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "can_use_amp_volume_key") == 1)
            return true;
        else
            return false;
    }


    //设置功放固定增益音量
    public static final void setFixGainVolume(Context context, int gain) {
        // The key is spelled can_fix_gain_volme_key, and readers must match that spelling.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "can_fix_gain_volme_key", gain);
    }

    //获取功放固定增益音量
    public static int getFixGainVolume(Context context) {
        int volume = CanSettingTableKey.getIntValue(context.getContentResolver(), "can_fix_gain_volme_key");
        // A stored 0 becomes 10, so a fixed volume of 0 cannot be read back; stored 7 returns 7.
        return volume == 0 ? 10 : volume;
    }

    //获取功放最大音量
    public static int getCanMaxVolume(Context context) {
        // Returns the raw value with no default, unlike getFixGainVolume.
        return CanSettingTableKey.getIntValue(context.getContentResolver(), "can_amp_max_volume_value");
    }

    //获取功放音量进度条是否可用
    public static boolean getCanVolumeSeekbarEnable(Context context) {
        // true only for a stored 1; this class only reads this key.
        if (CanSettingTableKey.getIntValue(context.getContentResolver(), "can_use_amp_volume_seekbar_enable_key") == 1)
            return true;
        else
            return false;
    }

    //CAN 升级通道
    public static String getUpgradeChannel(Context context) {
        String value = CanSettingTableKey.getStringValue(context.getContentResolver(), "can_upgrade_channel_key");
        // TextUtils.isEmpty is true for both null and "", so either case falls back to "nwd-car".
        if (TextUtils.isEmpty(value))
            return "nwd-car";
        else
            return value;
    }

    //设置应用参数接入标志
    public static void setAppParamJoin(Context context, int value) {
        // The flag is stored as passed, under the key spelled can_app_apram_join_key.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "can_app_apram_join_key", value);
    }

    //获取应用参数接入标志
    public static int getAppParamJoin(Context context) {
        // Returns the raw stored flag.
        return CanSettingTableKey.getIntValue(context.getContentResolver(), "can_app_apram_join_key");
    }

    //设置车型界面切换时间并通知变化
    public static void setCartypeTime(Context context, int time) {
        // Written before the broadcast, so receivers that read the key on the broadcast see the
        // new time.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "can_app_set_cartype_time_key", time);
        // The broadcast carries no extras; receivers must read the key themselves.
        context.sendBroadcast(new Intent("com.fentavan.action.ACTION_CARTYPE_TIME_CHANGE"));
    }

    //获取车型界面切换时间, 最大为5
    public static int getCartypeTime(Context context) {
        int time = CanSettingTableKey.getIntValue(context.getContentResolver(), "can_app_set_cartype_time_key");
        // Only an upper cap: stored 8 returns 5 and stored 3 returns 3, while 0 or a negative
        // value passes through unchanged.
        return time > 5 ? 5 : time;
    }

    //保存车型配置 JSON
    public static void setConfigFromDb(Context context, String key) {
        // The parameter named key holds the whole configuration JSON text that getConfigFromDb
        // parses; it is stored without validation.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "can_config_app_cartype_json", key);
    }

    //设置方向盘角度偏移值
    public static void setSwcAngleRangeOffset(Context context, int key) {
        // The offset is written as passed; resetCarConfig writes 0.
        CanSettingTableKey.writeDataToTable(context.getContentResolver(), "can_config_angle_range_offset", key);
    }

    public static int getSwcAngleRangeOffset(Context context) {
        // Passes 0 as the fallback argument to getIntValue.
        return CanSettingTableKey.getIntValue(context.getContentResolver(), "can_config_angle_range_offset", 0);
    }

    //读取车型配置 JSON, 解析失败时返回默认配置
    public static CanConfig getConfigFromDb(Context context) {
        // A null context returns a fresh default CanConfig without touching the table.
        if (context == null) return new CanConfig();
        String configString = CanSettingTableKey.getStringValue(context.getContentResolver(), "can_config_app_cartype_json");
        // The default object is created before parsing, so any failure below leaves it as the
        // return value.
        CanConfig configBean = new CanConfig();
        // Null or empty text skips parsing and returns the default.
        if (!TextUtils.isEmpty(configString)) {
            try {
                // The cast requires the text to be a JSON object; an array or bare value throws
                // ClassCastException, and malformed text makes the parser throw, both caught
                // below.
                JsonObject obj = (JsonObject) new JsonParser().parse(configString);
                // Gson copies JSON fields onto CanConfig fields by name and replaces the default
                // object only when this line completes.
                configBean = new Gson().fromJson(obj, CanConfig.class);
            } catch (Exception e) {
                // The exception is only printed, so the caller gets the default config with no
                // sign that parsing failed.
                e.printStackTrace();
            }
        }
        return configBean;
    }

    //恢复默认配置
    public static void resetCarConfig(Context context) {
        // Each setting is restored through its own setter, so interlocks and broadcasts still run;
        // keys not listed here, such as the voice switch, GPS speed range, amp gain, error log
        // count and wireless radar settings, keep their current values.
        CanConfigUtil.setBackcarRadar(context, false);//是否开启倒车雷达
        // Both radar interlocks are reached with false, so neither branch runs and no other switch
        // is changed.
        CanConfigUtil.setRunningRadarEnable(context, false);//是否开启前进雷达
        CanConfigUtil.setTrackLineReverse(context, false);//轨迹线翻转
        // Goes to BackcarSettingUtil instead of the CAN table.
        CanConfigUtil.setBackcarTrackSwitch(context, true);//设置倒车轨迹线显示状态
        CanConfigUtil.setCarDoorShowAlways(context, false);//CAN车门图一直显示
        CanConfigUtil.setCarDoorNotShow(context, false);//CAN车门图不显示
        CanConfigUtil.setBigCarDoorShow(context, false);//CAN车门图大图显示
        CanConfigUtil.setCarFrontDoorReverse(context, false);//前门图翻转
        CanConfigUtil.setCarBackDoorReverse(context, false);//后门图翻转
        CanConfigUtil.setWarnningTitleEnable(context, true);//是否车机显示倒车预警标题栏
        CanConfigUtil.setRightCameraMirror(context, false);//右摄像头镜像
        CanConfigUtil.setTurnLightRevese(context, false);//转向灯反转状态
        CanConfigUtil.setLockSwitchEnable(context, false);//设置车锁开关
        // Written after the running radar is set to false, and with false, so the interlock branch
        // does not run.
        CanConfigUtil.setFrontRadar360WarnningSwitchEnable(context, false);//设置360全景雷达车机显示开关
        CanConfigUtil.setIsDispayCanFloatMenu(context, true);//CAN悬浮图标是否显示在车机
        CanConfigUtil.setCameraRightSwitch(context, true);//设置右侧摄像头开关

        CanConfigUtil.setLeftTurnLightSwitch(context, false);//设置左转灯开关
        CanConfigUtil.setRightTurnLightSwitch(context, false);//设置右转灯开关
        CanConfigUtil.setDoubleLightSwitch(context, false);//设置双闪灯开关
        CanConfigUtil.setAirTempReverse(context, false);//设置空调车机内部温度翻转
        CanConfigUtil.setAirTempUnitFahrenheit(context, false);//设置空调车机内部温度华氏度切换
        CanConfigUtil.setAirSwitch(context, true);//设置空调开关
        CanConfigUtil.setBigAirViewSwitch(context, false);//是否大空调
        CanConfigUtil.setSingleZoneAirSwitch(context, false);//是否显示单区域空调
        CanConfigUtil.set3rdPlayerControlEnable(context, false);//是否需要控制三方播放器
        CanConfigUtil.setOutTempNotDisplay(context, false);//设置车机是否不显示车外温度
        CanConfigUtil.setCarTimeNotSync(context, false);//设置车机是否不同步车机时间
        CanConfigUtil.setRadarOnRightEnable(context, false);//雷达是否安装在右边
        // Sends the car type time broadcast during the reset; 5 also equals the cap in
        // getCartypeTime.
        CanConfigUtil.setCartypeTime(context, 5);//设置自定义车型界面运行切换时间
        // One 30-second step, which getScreenStartTime reads back as 30000 ms.
        CanConfigUtil.setScreenStartTime(context, 1);//设置副屏延迟开机时间
        CanConfigUtil.setSwapUpAndDownButtons(context, false);//设置是否交换上下按键
        CanConfigUtil.setShieldedEngineCover(context, false);//是否屏蔽引擎盖
        CanConfigUtil.setOpenAllCarFunctions(context, true);//是否打开所有汽车功能
        // Written last, so the angle offset is the final key set by the reset.
        CanConfigUtil.setSwcAngleRangeOffset(context, 0);//车机方向盘角度偏移值
    }
}
