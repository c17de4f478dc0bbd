/*
 * Reads and writes CAN-related values in Android's shared Settings.System table by string key,
 * catching every failure instead of passing it to the caller. The write overloads store an int or
 * a String. The read methods return an int or a String, falling back to 0, a caller-supplied
 * default, or null. The nested interfaces hold only key-name constants grouped by area, and
 * callers pass them as the key argument. Because Settings.System is system-wide, a value written
 * under a key can be read by any other code that uses the same key through a ContentResolver.
 */
package com.fentavan.can.sdk.data.define;

import android.content.ContentResolver;
import android.provider.Settings;
import android.util.Log;

/**
 * All members are static and the class keeps no state, so it is used without creating an instance.
 */
public class CanSettingTableKey {


    /*写入系统表*/
    public static final void writeDataToTable(ContentResolver mContentResolver, String key, int value) {
        try {
            // putInt stores the int in its text form under the key, creating the row or replacing
            // it. A failure, such as a SecurityException when the app may not write system
            // settings, is only printed, so the caller gets no sign that the write did not happen.
            Settings.System.putInt(mContentResolver, key, value);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void writeDataToTable(ContentResolver mContentResolver, String key, String value) {
        try {
            // The String overload behaves the same way: it replaces any earlier value for the key,
            // and a failure is printed and swallowed.
            Settings.System.putString(mContentResolver, key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*读取*/
    public static final int getIntValue(ContentResolver mContentResolver,String key){
        // 0 comes back both when the stored value really is 0 and when the key is missing or not
        // an integer, so a caller cannot tell these cases apart; the overload with a default can.
        int value = 0;

        try {
            // The two-argument getInt throws Settings.SettingNotFoundException when the key has no
            // row or its text does not parse as an int. The catch logs a warning under the tag
            // "can" and leaves value at 0.
            value = Settings.System.getInt(mContentResolver,key);
        }catch (Exception e){
            Log.w("can",key + " not found!");
        }

        return  value;
    }
    public static final int getIntValue(ContentResolver mContentResolver,String key,int defaultValue){
        // value starts at the default so that any exception also yields the default. For example,
        // with a key never written and defaultValue -1, the method returns -1.
        int value = defaultValue;

        try {
            // The three-argument getInt already returns defaultValue for a missing or non-numeric
            // entry without throwing, so the catch below only runs for other failures.
            value = Settings.System.getInt(mContentResolver,key,defaultValue);
        }catch (Exception e){
            Log.w("can",key + " not found!");
        }

        return  value;
    }

    public static final String getStringValue(ContentResolver mContentResolver, String key){

        // Stays null when the key has no row, because getString returns null in that case, and
        // also when the read throws.
        String value = null;

        try {
            value = Settings.System.getString(mContentResolver,key);
        }catch (Exception e){
            Log.w("can",key + " not found!");
        }

        return value;
    }

    /**
     * Key names for volume values, passed to the read and write methods above.
     */
    public interface Volume {

        String BT_VOLUME = "can_bt_volume_value";
    }

    public interface BackCar {
        /**
         * Interface fields are implicitly public static final, so writing out the modifiers here
         * means the same as leaving them off in the other groups.
         */
        public static final String FUN_RearCamera = "can_backcar_RearCamera";
        public static final String FUN_ENABLE_CAMERA_MODE = "can_backcar_fun_enable_camera_mode";
        public static final String FUN_STR_CAMERA_ANGLE_MODE = "can_backcar_fun_str_camera_angle_mode";
        public static final String FUN_ENABLE_WARNNING_TITLE = "can_backcar_fun_enable_warnning_title";
        public static final String FUN_FRONT_CAMERA_MODE_CURRENT_STATE = "can_backcar_front_camera_mode_state";
        public static final String FUN_REAR_CAMERA_MODE_CURRENT_STATE = "can_backcar_rear_camera_mode_state";
        public static final String FUN_CAMERA_MODE_CURRENT_STATE = "can_backcar_camera_mode_current_state";
        public static final String FUN_CAMERA_GUIDER_LINE_SWITCHER = "can_backcar_camera_guider_line_switcher";
        public static final String FUN_CAMERA_WARNNING_SWITCHER = "can_backcar_camera_warnning_switcher";
        public static final String TRACK_LINE_REVERSE = "can_track_line_reverse";
        public static final String FORWARD_TRACK_SWITCH = "can_forward_track_switch";


    }


    /**
     * The key constant does not fix the stored type, so a key should be read with the getter that
     * matches how it was written. For example, a key written with the String overload and holding
     * non-numeric text reads back as 0 from getIntValue.
     */
    public interface CarConfig {
        /*car info*/
        String CAR_CONFIG_LOG_TIME = "can_log_time";
        String CAR_CONFIG_CAN_APP_CODE = "can_version_code";
        String CAR_CONFIG_CAN_APP_VERSION = "can_app_version";
        String CAR_CONFIG_CAN_BOX_VERSION = "can_box_version";
        String CAR_CONFIG_CAN_APP_INFO = "app_version_info";
        String CAR_CONFIG_CAN_BOX_INFO = "can_version_info";
        String CAR_CONFIG_CAN_FLOAT_MENU_DISPLAY = "car_config_can_float_menu_display";
        String CAR_CONFIG_CAN_FLOAT_MENU_SWITCHER_VISIBLE = "car_config_can_float_menu_visible";
        /*CAN 配置*/
        String CAR_CONFIG_CARTYPE = "can_config_app_cartype_json";

        String CAR_CONFIG_APP_PARAM_JOIN = "can_app_apram_join_key";

        String CAR_CONFIG_CAN_UPGRADE_VIEW = "can_app_upgrade_view";
        String CAR_CONFIG_SET_CARTYPE_TIME = "can_app_set_cartype_time_key";

        String CAR_CONFIG_CAN_PROVIDER_KEY = "can_provider_key";
        String CAR_CONFIG_CAN_CARVERSION_KEY = "can_carversion_key";

        String CAR_CONFIG_HEAD_MENUS_NAME_KEY = "can_head_menu_name_key";

        String CAR_CONFIG_HIDE_HEAD_KEY = "can_hide_head_key";

        String CAR_CONFIG_SCREEN_START_TIME = "can_screen_start_time";

        String CAR_CONFIG_SEARCH_FIRST_LETTER = "can_search_first_letter";

        String CAR_CONFIG_SHIELDED_ENGINE_COVER = "car_config_shielded_engine_cover";

        String CAR_CONFIG_VOICE_SWITCH = "can_voice_switch";
        String CAR_CONFIG_LOCK_SWITCH = "can_lock_switch";
        String CAR_CONFIG_USE_CAN_AMP_VOLUME = "can_use_amp_volume_key";
        String CAR_CONFIG_CAR_VERSION_CODE = "car_version_code";
        String CAR_CONFIG_UPGRADE_CHANNEL = "can_upgrade_channel_key";
        String CAR_CONFIG_USE_CAN_AMP_VOLUME_SEEKBAR_ENABLE = "can_use_amp_volume_seekbar_enable_key";
        String CAR_CONFIG_FIX_GAIN_VOLUME = "can_fix_gain_volme_key";
        String CAR_CONFIG_CURRENT_CAR_MODE = "can_current_car_mode";
        String CAR_CONFIG_HAS_INIT = "can_car_config_has_init";
        String CAR_CONFIG_CAN_AMP_GAIN = "can_config_app_amp_gain";
        String CAR_CONFIG_CAN_AMP_MAX_VOLUME = "can_amp_max_volume_value";

        String CAR_CONFIG_CAR_TIME_NOYSYNC_SWITCH = "car_config_car_time_notsync_switch";
        String CAR_CONFIG_CAR_OUTTEMP_NOTDISPLAY_SWITCH = "car_config_out_temp_notdisplay_switch";

        String CAR_CONFIG_ANGLE = "can_config_angle";
        String CAR_CONFIG_ANGLE_RANGE_OFFSET = "can_config_angle_range_offset";
        String CAR_CONFIG_SPEED = "can_config_speed";

        String CAR_CONFIG_TPMS_SELF_ALARM = "can_config_tpms_self_alarm";
        String CAR_CONFIG_TPMS_TEMP_ALARM_VALUE = "can_config_tpms_temp_alarm_value";
        String CAR_CONFIG_TPMS_HIGH_PRESSURE_ALARM_VALUE = "can_config_tpms_high_pressure_alarm_value";
        String CAR_CONFIG_TPMS_LOW_PRESSURE_ALARM_VALUE = "can_config_tpms_low_pressure_alarm_value";

        String CAR_CONFIG_OBD_ANGLE = "can_config_obd_angle";
        String CAR_CONFIG_OBD_SPEED = "can_config_obd_speed";
        String CAR_CONFIG_GPS_SPEED_RANGE = "can_gps_speed_range";

        String CAR_CONFIG_WARNING_COUNT = "car_config_warning_count";
        String CAR_CONFIG_WARNNING_SHOW_ENABLE = "car_config_warnning_show_enable";

        String CAN_RULE_CONFIG_INIT = "can_rule_config_has_init";

        String CAR_CONFIG_OPEN_ALL_CAR_FUNCTIONS = "car_config_open_all_car_functions";

        String CAR_CONFIG_EXIST_WEIWEI_SERVICE = "system_exist_weiwei_service";

        String CAR_CONFIG_SUPPORT_E_SHARE = "car_config_support_e_share";

        String CAR_CONFIG_3RD_CONTROL = "car_config_control_3rd_player";

        String CAR_CONFIG_SWAP_UP_AND_DOWN_BUTTONS ="car_config_swap_up_and_down_buttons";
    }


    /**
     * Key names for the side-camera and turn-light settings.
     */
    public interface CameraConfig {
        String CONFIG_RIGHT_CAMERA_SWITCH = "can_right_camera_onoff";
        String CONFIG_RIGHT_CAMERA_MIRROR = "can_right_camera_mirror";
        String CONFIG_LEFT_TURN_LIGHT_SWITCH = "can_left_turn_light_onoff";
        String CONFIG_RIGHT_TURN_LIGHT_SWITCH = "can_right_turn_light_onoff";
        String CONFIG_TURN_LIGHT_REVESE = "can_turn_light_revese";
        String CONFIG_DOUBLE_LIGHT_SWITCH = "can_double_light_onoff";
    }



    /**
     * Key names for the air-conditioning display settings.
     */
    public interface AirConfig {
        String CONFIG_AIR_SWITCH = "car_config_air_switch";

        String CONFIG_SINGLE_AIR_SWITCH = "car_config_single_air_switch";

        String CONFIG_BIG_AIR_VIEW_SWITCH = "car_config_large_air_view_switch";
        String CONFIG_AIR_TEMP_UNIT_FAHRENHEIT = "car_config_air_temp_unit_fahrenheit";
        String CONFIG_AIR_TEMP_REVERSE = "car_config_air_temp_reverse";
    }


    /**
     * Key names for the door display settings.
     */
    public interface DoorConfig {
        String CONFIG_CAR_DOOR = "can_config_car_door";
        String CONFIG_OBD_DOOR = "can_config_obd_door";
        String CONFIG_HIDE_DOOR_VIEW_OUT = "can_hide_door_view_4out";
        String CONFIG_DOOR_BIG_SHOW = "car_config_door_big_show";
        String CONFIG_DOOR_SHOW_ALWAYS = "car_config_door_show_always";
        String CONFIG_FRONT_DOOR_NEED_REVERSE = "car_config_front_door_need_reverse";
        String CONFIG_BACK_DOOR_NEED_REVERSE = "car_config_back_door_need_reverse";

        String CONFIG_DOOR_NOT_SHOW = "car_config_door_not_show";
    }

    /**
     * Key names for the radar display and wireless-radar settings. The coordinate and distance
     * entries hold numbers and the switch entries hold on/off values, each under its own key.
     */
    public interface RadarConfig {
        String CONFIG_HIDE_BACKCAR_RADAR_VIEW_OUT = "can_hide_backcar_radar_view_4out";
        String CONFIG_HIDE_WARNNING_RADAR_VIEW_OUT = "can_hide_warnning_radar_view_4out";

        String CONFIG_CAR_RADAR = "can_config_car_radar";
        String CONFIG_OBD_RADAR = "can_config_obd_radar";

        String CONFIG_BACK_RADAR_SWITCH = "can_backcar_radar_switch";
        String CONFIG_RUN_RADAR_SWITCH = "can_running_radar";
        String CONFIG_RADAR_ON_RIGHT = "car_config_radar_on_right";
        String CONFIG_OUT_RADAR_TYPE = "out_radar_type";

        String CONFIG_FRONT_RADAR_360_WARNNING_SWITCH = "front_radar_360_warnning_switch";
        String CONFIG_FRONT_RADAR_360_WARNNING_LEVEL = "front_radar_360_warnning_level";


        String CONFIG_WIRELESS_RADAR_AUTO_360_SWITCH = "wireless_radar_auto_360_switch";
        String CONFIG_WIRELESS_RADAR_360_WARNNING_DISTANCE = "wireless_radar_360_warnning_distance";
        String CONFIG_WIRELESS_RADAR_VIEW_X_COORDINATE = "wireless_radar_360_warnning_view_x_coordinate";
        String CONFIG_WIRELESS_RADAR_VIEW_Y_COORDINATE = "wireless_radar_360_warnning_view_y_coordinate";

        String CONFIG_WIRELESS_RADAR_WARNNING_SOUND_SWITCH = "wireless_radar_warnning_sound_switch";
        String CONFIG_WIRELESS_RADAR_MATCH_STATE = "wireless_radar_match_state";



    }
}
