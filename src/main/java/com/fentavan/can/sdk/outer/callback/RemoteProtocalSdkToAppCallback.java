/*
 * Base callback for events sent towards the app: camera touches, source and status info, voice
 * commands, panel keys, volume, amplifier gain, air settings and CAN settings. Every handler has
 * an empty body, so a subclass overrides only the events it wants and ignores the rest.
 */
package com.fentavan.can.sdk.outer.callback;

import com.fentavan.can.sdk.data.media.AbsMediaInfo;
import com.fentavan.can.sdk.outer.protocal.RemoteConstant;

/**
 * 	sdk --> app 数据回调
 *
 */
public class RemoteProtocalSdkToAppCallback {

    public void onCameraTouch(int x,int y){}
    public void onGetSourceInfo(byte src, AbsMediaInfo mediaInfo){}
    public void onGetStatusInfo(byte dataType,boolean isState){}
    public void onExeVoiceCommand(String voiCtxt,byte voiceRst,int romoType,int status){}
    public void onGetPanelKey(RemoteConstant.ExeCmd exeCmd){}
    public void onVolumeStatusChange(RemoteConstant.VolType volType,boolean volProperty,int curValue){}
    public void onAmpGainResult(RemoteConstant.GainType gainType,boolean isSucess){}
    public void onAirSetting(byte what,byte cmd){}
    public void onCanSetting(byte what,byte[] values){}
    public void onVoiceStatusChange(byte type,boolean isState){};
}
