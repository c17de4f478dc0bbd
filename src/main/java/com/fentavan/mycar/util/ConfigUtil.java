/*
 * Stores two integer settings through the settings table helpers: a service on/off switch and a
 * CAN audio channel. Writes use SettingTableKey.writeDataToTable and reads use
 * CanSettingTableKey.getIntValue, both on the caller's ContentResolver with the same key for each
 * setter and getter pair.
 */
package com.fentavan.mycar.util;

import android.content.Context;

import com.fentavan.can.sdk.data.define.CanSettingTableKey;
import com.fentavan.kernel.source.SettingTableKey;

public class ConfigUtil {
    /********************************************************微微出行配置项******************************************************/
    private static final String KEY_WEIWEI_SERVICE = "mycar_start_weiwei_service";


    /**
     * 设置微微出行的开关
     * @param context
     * @param isChecked
     */
    public static void setWeiweiServiceSwitch(Context context, boolean isChecked){
        // The boolean is stored as 1 or 0 because the table holds integers, and the getter below
        // counts only 1 as on.
        SettingTableKey.writeDataToTable(context.getContentResolver(), KEY_WEIWEI_SERVICE, isChecked ? 1 : 0);
    }

    /**
     * 获取微微出行的开关
     * @param context
     * @return
     */
    public static boolean gettWeiweiServiceSwitch(Context context){
        // Any stored value other than 1 reads as off, including whatever getIntValue returns for a
        // key that was never written.
        return CanSettingTableKey.getIntValue(context.getContentResolver(), KEY_WEIWEI_SERVICE) == 1;
    }




    /**************************************************************CAN音频配置项*******************************************/
    private static final String KEY_CAN_AUDIO_CHANNEL = "key_can_audio_channel";        //can音频通道
    private static final String KEY_BACKCAR_ASSIST_LINE = "factory_backcar_assist_line_switch";                   //倒车辅助线


    /**
     * This key is public so that callers can use it directly; no method in this class reads or
     * writes it.
     */
    public static final String KEY_CAR_VIDEO_CHANNEL = "video_signal_rightview";                     //CAR_HOME的视频通道切换的配置项

    /**
     * 设置CAN控制的音频通道
     * @param context
     * @param channel
     */
    public static void setCanAudioChannel(Context context, int channel){
        // The channel is written exactly as given, with no range check.
        SettingTableKey.writeDataToTable(context.getContentResolver(), KEY_CAN_AUDIO_CHANNEL, channel);
    }

    /**
     * 获取CAN控制的音频通道
     * @param context
     * @return
     */
    public static int getCanAudioChannel(Context context){
        return CanSettingTableKey.getIntValue(context.getContentResolver(), KEY_CAN_AUDIO_CHANNEL);
    }


}
