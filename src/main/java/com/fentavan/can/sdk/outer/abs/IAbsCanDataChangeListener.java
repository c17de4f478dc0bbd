package com.fentavan.can.sdk.outer.abs;

import com.fentavan.can.sdk.data.AirConditionState;
import com.fentavan.can.sdk.data.CanSetting;
import com.fentavan.can.sdk.data.CarInfo;
import com.fentavan.can.sdk.data.DoorInfo;
import com.fentavan.can.sdk.data.RadarState;

/**
 * Car data parsed from the CAN box, shared by the app-side and system-side managers.
 */
public interface IAbsCanDataChangeListener {
    void onGetACState(AirConditionState state);

    void onGetCarInfo(CarInfo info);

    void onGetDoorState(DoorInfo info);

    void onGetSWCAngle(int angle, int rate, int num);

    void onGetRadarState(RadarState state);

    void onGetCanSetting(CanSetting setting);
}
