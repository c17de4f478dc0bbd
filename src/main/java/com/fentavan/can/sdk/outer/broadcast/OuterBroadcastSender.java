/*
 * Helpers that each build one implicit broadcast Intent with a fixed action and extras and send it
 * through the given Context. Through them an app passes air-control keys, CAN volume, media source
 * in/out, play info, play time, play mode and app-start requests to whatever receivers listen for
 * those actions. No method waits for or reads a reply, and a null context fails with a
 * NullPointerException at sendBroadcast.
 */
package com.fentavan.can.sdk.outer.broadcast;

import android.content.Context;
import android.content.Intent;

public class OuterBroadcastSender {
    public static final void requestAcSetting(Context context, byte cmdType) {
        final Intent intent = new Intent("com.fentavan.can.action_send_air_control_key");
        // The key is stored as a byte extra, so receivers must read it with getByteExtra.
        intent.putExtra("extra_air_control_key", cmdType);
        context.sendBroadcast(intent);
    }

    public static final void requestCanVolumeSetting(Context context, int type, int volume) {
        final Intent intent = new Intent("com.fentavan.can.action.ACTION_PLATFORM_SEND_CAN_VOLUME");
        // The volume type and value travel in two separate int extras.
        intent.putExtra("extra_set_volume", type);
        intent.putExtra("extra_set_volume_value", volume);
        context.sendBroadcast(intent);
    }

    public static final void sendMediaSourceToCanForMcu(Context context, int appId, boolean enable){
        final Intent intent = new Intent("action_send_app_media_source_in_out");
        intent.putExtra("extra_media_app_id", appId);
        // The boolean is sent as an int, true as 1 and false as 0.
        intent.putExtra("extra_media_app_src_inout", enable?1:0);
        context.sendBroadcast(intent);
    }

    public static final void sendMediaPlayInfo(Context context,int mediaId, boolean isPlay,int playPos,
                                               int playStatus, String title, String majorTitle
            ,String minorTitle, String folderName, int folderNum, int sourceNum){
        final Intent intent = new Intent("com.fentavan.action.send_media_play_info");
        intent.putExtra("extra_media_app_id", mediaId);
        // Same 1/0 mapping and the same extra key as sendMediaSourceToCanForMcu, but under a
        // different action.
        intent.putExtra("extra_media_app_src_inout", isPlay?1:0);

        intent.putExtra("extra_media_current_position", playPos);
        intent.putExtra("extra_media_total_size", playStatus);

        intent.putExtra("extra_media_name", title);
        intent.putExtra("extra_media_artist", majorTitle);
        intent.putExtra("extra_media_ablum", minorTitle);

        intent.putExtra("extra_media_folder_name", folderName);
        intent.putExtra("extra_media_folder_index", folderNum);
        intent.putExtra("extra_media_source", sourceNum);

        context.sendBroadcast(intent);
    }

    public static final void sendMediaPlayTime(Context context,long remainTime, long totalTime){
        final Intent intent = new Intent("com.fentavan.action.send_media_play_time");
        // Both values are long extras and must be read with getLongExtra.
        intent.putExtra("extra_meida_duration", remainTime);
        intent.putExtra("extra_media_total_time", totalTime);

        context.sendBroadcast(intent);
    }

    public static final void sendMediaPlayModel(Context context,int model){
        final Intent intent = new Intent("com.fentavan.action.send_media_play_MODEL");
        intent.putExtra("extra_meida_duration", model);
        context.sendBroadcast(intent);
    }

    /**
     * 发送此广播，主要是适配原生车型，canbus启动app
     * @param appId
     */
    public void appStart4OriginalSource(Context context,int appId){
        // Unlike the static methods above, this and appStart4Outer are instance methods, so an
        // OuterBroadcastSender must be created to call them.
        final Intent intent = new Intent("com.fentavan.can.ACTION_START_APP_TO_CAN_4ORIGINAL");
        intent.putExtra("extra.original.appid", appId);
        context.sendBroadcast(intent);
    }
    /**
     * 发送此广播，canbus启动app
     * @param sourceId  source id
     * @param appId     app id
     */
    public void appStart4Outer(Context context, int sourceId, int appId){
        final Intent intent = new Intent("com.fentavan.ACTION_SEND_SOURCE_TO_CANBUS_4OUTER");
        intent.putExtra("extra.sourceid.4outer", sourceId);
        intent.putExtra("extra.appid.4outer", appId);
        context.sendBroadcast(intent);
    }
}
