/*
 * Decodes vehicle-information frames by passing the whole byte array to
 * RemoteProtocalParse.parseAppToSdk with an inner callback. That callback relays each parsed
 * object (car info, air conditioning, doors, steering angle, radar, CAN settings) unchanged to the
 * data-change listener. The listener field is read when each result arrives, so a null listener
 * turns every relay into a no-op, and the system-info and control listeners are not used.
 */
package com.fentavan.can.sdk.outer.deal;

import com.fentavan.can.sdk.data.AirConditionState;
import com.fentavan.can.sdk.data.CanSetting;
import com.fentavan.can.sdk.data.CarInfo;
import com.fentavan.can.sdk.data.DoorInfo;
import com.fentavan.can.sdk.data.RadarState;
import com.fentavan.can.sdk.outer.abs.IAbsCanControlListener;
import com.fentavan.can.sdk.outer.abs.IAbsCanDataChangeListener;
import com.fentavan.can.sdk.outer.adil.impl.sys.ICanSysRemoteManager;
import com.fentavan.can.sdk.outer.callback.RemoteProtocalAppToSdkCallback;
import com.fentavan.can.sdk.outer.protocal.RemoteProtocalParse;

/**
 * 获取车身信息数据处理
 * 
 *
 */
public class DealInfo extends AbsDeal{

    public DealInfo(ICanSysRemoteManager.CanGetSystemInfoCallback systemInfoCallback,
                    IAbsCanControlListener iAbsCanControlMethod,
                    IAbsCanDataChangeListener iAbsCanDataChangeMethod) {
        super(systemInfoCallback,iAbsCanControlMethod,iAbsCanDataChangeMethod);
    }

    @Override
    public void deal(byte dataType, byte[] originalByte) {
        // dataType is not used here. The whole frame goes to the parser, which reports its results
        // through the callback below.
        RemoteProtocalParse.parseAppToSdk(originalByte,mRemoteProtocalAppToSdkCallback);

    }

    /**
     * Instance field initializers run right after the super constructor call, so this callback
     * exists before any deal call can use it, even though it is declared below deal.
     */
    private RemoteProtocalAppToSdkCallback mRemoteProtocalAppToSdkCallback = new RemoteProtocalAppToSdkCallback(){

        @Override
        public void onGetACState(AirConditionState airConditionState) {
            // The null check is repeated in every handler because the listener is optional from
            // the constructor onward.
            if(mIAbsCanDataChangeMethod != null){
                mIAbsCanDataChangeMethod.onGetACState(airConditionState);
            }
        }

        @Override
        public void onGetCarInfo(CarInfo carInfo) {
            if(mIAbsCanDataChangeMethod != null){
                mIAbsCanDataChangeMethod.onGetCarInfo(carInfo);
            }
        }

        @Override
        public void onGetDoorState(DoorInfo doorInfo) {
            if(mIAbsCanDataChangeMethod != null){
                mIAbsCanDataChangeMethod.onGetDoorState(doorInfo);
            }
        }

        // The second argument is called level in the base class and offset here; it is passed
        // through positionally, unchanged.
        @Override
        public void onGetSWCAngle(int angle, int offset,int key) {
            if(mIAbsCanDataChangeMethod != null){
                mIAbsCanDataChangeMethod.onGetSWCAngle(angle,offset,key);
            }
        }

        @Override
        public void onGetRadarState(RadarState radarState) {
            if(mIAbsCanDataChangeMethod != null){
                mIAbsCanDataChangeMethod.onGetRadarState(radarState);
            }
        }

        @Override
        public void onGetCanSetting(CanSetting canSetting) {
            if(mIAbsCanDataChangeMethod != null){
                mIAbsCanDataChangeMethod.onGetCanSetting(canSetting);
            }
        }
    };

}
