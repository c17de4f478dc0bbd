/*
 * Base callback for parsed vehicle data: car info, air conditioning, doors, steering angle, radar
 * and CAN settings. Every handler is empty, so a subclass such as the one in DealInfo overrides
 * only the events it relays.
 */
package com.fentavan.can.sdk.outer.callback;

import com.fentavan.can.sdk.data.AirConditionState;
import com.fentavan.can.sdk.data.CanSetting;
import com.fentavan.can.sdk.data.CarInfo;
import com.fentavan.can.sdk.data.DoorInfo;
import com.fentavan.can.sdk.data.RadarState;

/**
 * app --> sdk 接口
 *
 */
public class RemoteProtocalAppToSdkCallback {
    public void onGetCarInfo(CarInfo carInfo){}
    public void onGetACState(AirConditionState airConditionState){}
    public void onGetDoorState(DoorInfo doorInfo){}
    public void onGetSWCAngle(int angle,int level,int key){}
    public void onGetRadarState(RadarState radarState){}
    public void onGetCanSetting(CanSetting canSetting){}
}
