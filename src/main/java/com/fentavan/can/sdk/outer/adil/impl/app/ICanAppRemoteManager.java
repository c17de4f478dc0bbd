/*
 * Declares how an app talks to the CAN service. Three notify methods send volume, air-condition
 * and CAN-setting values out, and only these three declare CanException. Register and unRegister
 * pairs attach one typed callback each for air, door, SWC angle, radar, car info, volume, camera,
 * settings and raw data. Every nested callback interface declares a single method. Most of those
 * methods take one data object; the SWC angle callback takes three ints and the raw-data callbacks
 * take byte arrays.
 */
package com.fentavan.can.sdk.outer.adil.impl.app;

import com.fentavan.can.sdk.data.AirConditionState;
import com.fentavan.can.sdk.data.CameraState;
import com.fentavan.can.sdk.data.CanSetting;
import com.fentavan.can.sdk.data.CarInfo;
import com.fentavan.can.sdk.data.DoorInfo;
import com.fentavan.can.sdk.data.RadarState;
import com.fentavan.can.sdk.outer.CanException;
import com.fentavan.can.sdk.outer.abs.IAbsCanControlListener;
import com.fentavan.can.sdk.outer.abs.IAbsCanDataChangeListener;
import com.fentavan.can.sdk.outer.protocal.RemoteConstant;

/**
 * What an app can do with the CAN service: send volume, air and CAN settings, and register one
 * callback per data category.
 */
public interface ICanAppRemoteManager {

    /**
     * Declares CanException, so a caller must handle a failed send; the register methods below
     * declare no checked exception.
     */
    void notifyVolumeStatus(RemoteConstant.VolType type, boolean flag, int value) throws CanException;

    void notifyAirSetting(AirConditionState state) throws CanException;

    void notifyCanSetting(CanSetting setting) throws CanException;

    /**
     * Each register method has an unRegister twin that takes the same callback type.
     */
    void registerAir(ICanAirCallback callback);

    void unRegisterAir(ICanAirCallback callback);

    void registerDoor(ICanDoorInfoCallback callback);

    void unRegisterDoor(ICanDoorInfoCallback callback);

    void registerSWCAngle(ICanSWCAngleCallback callback);

    void unRegisterSWCAngle(ICanSWCAngleCallback callback);

    void registerRadarState(ICanRadarCallback callback);

    void unRegisterRadarState(ICanRadarCallback callback);

    void registerCarInfo(ICanCarInfoCallback callback);

    void unRegisterCarInfo(ICanCarInfoCallback callback);

    void registerCanVolume(ICanVolumeCallback callback);

    void unRegisterCanVolume(ICanVolumeCallback callback);

    void registerCamera(ICanCameraCallback callback);

    void unRegisterCamera(ICanCameraCallback callback);

    void registerCanSetting(ICanSettingCallback callback);

    void unRegisterCanSetting(ICanSettingCallback callback);

    void registerData(ICanDataCallback callback);

    void unRegisterData(ICanDataCallback callback);

    void doRelease();

    interface ICanAirCallback {
        void onGetACState(AirConditionState state);
    }

    interface ICanDoorInfoCallback {
        void onGetDoorInfo(DoorInfo info);
    }

    interface ICanSWCAngleCallback {
        /**
         * Unlike the other callbacks, the SWC angle arrives as three separate ints rather than as
         * one data object.
         */
        void onGetSWCAngle(int angle, int rate, int num);
    }

    interface ICanRadarCallback {
        void onGetRadarState(RadarState state);
    }

    interface ICanSettingCallback {
        void onGetCanSetting(CanSetting setting);
    }

    interface ICanCarInfoCallback {
        void onGetCarInfo(CarInfo info);
    }

    /**
     * Frames that are not in the remote protocol (no 0x6E head), passed on as they came.
     */
    interface ICanDataCallback {
        void onGetDataInfo(byte[] data);
    }

    interface ICanVolumeCallback {
        void onGetCanVolumeValue(int value);
    }

    interface ICanCameraCallback {
        void onGetCameraInfo(CameraState state);
    }

    /**
     * Adds no methods to IAbsCanControlListener; app code gets its own type name for that
     * listener.
     */
    interface IAppCanControlMethodListener extends IAbsCanControlListener {
    }

    interface IAppCanDataChangeListener extends IAbsCanDataChangeListener {
        /**
         * The one method this listener adds to IAbsCanDataChangeListener delivers raw bytes, not a
         * parsed object.
         */
        void onGetCanData(byte[] data);
    }
}
