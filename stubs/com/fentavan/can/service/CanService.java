/*
 * Stand-in for the vendor CAN service (package com.fentavan.can.setting, action
 * com.fentavan.can.service.impl.carcase.ACTION_CAN_SERVICE) that the CAN SDK managers bind. It
 * keeps the callbacks each manager adds, keeps the frames sent to it for the CAN box, and passes
 * the frames the CAN box sends to the callbacks registered for them.
 */
package com.fentavan.can.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.fentavan.can.sdk.outer.adil.ICanRemote4OuterCallback;
import com.fentavan.can.sdk.outer.adil.ICanRemote4OuterFeature;
import com.fentavan.can.sdk.outer.adil.ICanRemoteModelCallback;
import com.fentavan.can.sdk.outer.protocal.RemoteProtocal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CanService extends Service {
    /** Category of the frames that are not in the remote protocol (no 0x6E head). */
    private static final int RAW = -1;

    private final Map<Integer, List<ICanRemoteModelCallback>> mModelCallbacks = new HashMap<>();
    private final List<ICanRemote4OuterCallback> mOuterCallbacks = new ArrayList<>();
    private final List<byte[]> mSentFrames = new ArrayList<>();
    private String mAppName;

    private final ICanRemote4OuterFeature.Stub mBinder = new ICanRemote4OuterFeature.Stub() {
        @Override
        public void sendCanData(byte[] data) {
            mSentFrames.add(data);
        }

        @Override
        public void addAirCallBack(ICanRemoteModelCallback callback) { add(RemoteProtocal.APP_DataType.AC_INFO, callback); }

        @Override
        public void removeAirCallBack(ICanRemoteModelCallback callback) { remove(RemoteProtocal.APP_DataType.AC_INFO, callback); }

        @Override
        public void addDoorCallBack(ICanRemoteModelCallback callback) { add(RemoteProtocal.APP_DataType.DOOR_INFO, callback); }

        @Override
        public void removeDoorCallBack(ICanRemoteModelCallback callback) { remove(RemoteProtocal.APP_DataType.DOOR_INFO, callback); }

        @Override
        public void addSWCAngleCallBack(ICanRemoteModelCallback callback) { add(RemoteProtocal.APP_DataType.SWC_ANGLE, callback); }

        @Override
        public void removeSWCAngleCallBack(ICanRemoteModelCallback callback) { remove(RemoteProtocal.APP_DataType.SWC_ANGLE, callback); }

        @Override
        public void addRadarCallBack(ICanRemoteModelCallback callback) { add(RemoteProtocal.APP_DataType.RADAR_INFO, callback); }

        @Override
        public void removeRadarCallBack(ICanRemoteModelCallback callback) { remove(RemoteProtocal.APP_DataType.RADAR_INFO, callback); }

        @Override
        public void addCarInfoCallBack(ICanRemoteModelCallback callback) { add(RemoteProtocal.APP_DataType.CAR_INFO, callback); }

        @Override
        public void removeCarInfoCallBack(ICanRemoteModelCallback callback) { remove(RemoteProtocal.APP_DataType.CAR_INFO, callback); }

        @Override
        public void addCanVolumeCallBack(ICanRemoteModelCallback callback) { add(RemoteProtocal.APP_DataType.AMP_VOL, callback); }

        @Override
        public void removeCanVolumeCallBack(ICanRemoteModelCallback callback) { remove(RemoteProtocal.APP_DataType.AMP_VOL, callback); }

        @Override
        public void addCameraCallBack(ICanRemoteModelCallback callback) { add(RemoteProtocal.APP_DataType.APP_CAMERA, callback); }

        @Override
        public void removeCameraCallBack(ICanRemoteModelCallback callback) { remove(RemoteProtocal.APP_DataType.APP_CAMERA, callback); }

        @Override
        public void addCanSettingCallBack(ICanRemoteModelCallback callback) { add(RemoteProtocal.APP_DataType.CAN_SETTING, callback); }

        @Override
        public void removeCanSettingCallBack(ICanRemoteModelCallback callback) { remove(RemoteProtocal.APP_DataType.CAN_SETTING, callback); }

        @Override
        public void addCanDataCallBack(ICanRemoteModelCallback callback) { add(RAW, callback); }

        @Override
        public void removeCanDataCallBack(ICanRemoteModelCallback callback) { remove(RAW, callback); }

        @Override
        public void initSdkCfg(String appName, String appSecrets, byte appParamJoin, String appDesc) {
            mAppName = appName;
        }

        @Override
        public void addCallBack4Outerface(ICanRemote4OuterCallback callback) {
            if (!mOuterCallbacks.contains(callback)) {
                mOuterCallbacks.add(callback);
            }
        }

        @Override
        public void removeCallBack4Outerface(ICanRemote4OuterCallback callback) {
            mOuterCallbacks.remove(callback);
        }
    };

    private void add(int category, ICanRemoteModelCallback callback) {
        List<ICanRemoteModelCallback> list = mModelCallbacks.computeIfAbsent(category, k -> new ArrayList<>());
        if (!list.contains(callback)) {
            list.add(callback);
        }
    }

    private void remove(int category, ICanRemoteModelCallback callback) {
        List<ICanRemoteModelCallback> list = mModelCallbacks.get(category);
        if (list != null) {
            list.remove(callback);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * A frame from the CAN box: protocol frames go to the app callbacks of their data type and
     * to the system callbacks as CAN data; other frames go to the raw-data callbacks.
     */
    public void onCanBoxFrame(byte[] frame) throws RemoteException {
        boolean raw = frame[0] != RemoteProtocal.HEAD;
        List<ICanRemoteModelCallback> list = mModelCallbacks.get(raw ? RAW : (int) RemoteProtocal.getDataType(frame));
        if (list != null) {
            for (ICanRemoteModelCallback callback : new ArrayList<>(list)) {
                callback.onDistributeCanData(frame);
            }
        }
        for (ICanRemote4OuterCallback callback : new ArrayList<>(mOuterCallbacks)) {
            if (raw) {
                callback.onDistributeRawData(frame);
            } else {
                callback.onDistributeCanData(frame);
            }
        }
    }

    /** The frames the managers sent for the CAN box, oldest first. */
    public List<byte[]> getSentFrames() {
        return mSentFrames;
    }

    /** The app name of the last SDK config received. */
    public String getAppName() {
        return mAppName;
    }
}
