/*
 * Links an app to a remote CAN service over a bound Binder interface, in both directions. Calls
 * out go through notify methods, which pack a value into a protocol frame and send it only while
 * the service is bound. Incoming frames reach one shared Binder stub, which hands them to two
 * dealer objects; the dealers report results through two listener objects, and those fan each
 * event out to the app's callbacks for that kind of data. Each kind of data has its own callback
 * list, guarded by mCallbackLock. The shared stub is registered remotely when a kind gets
 * callbacks and removed when its list empties. It is replayed for every non-empty list whenever
 * the service connects.
 */
package com.fentavan.can.sdk.outer.adil.impl.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.fentavan.can.sdk.data.AirConditionState;
import com.fentavan.can.sdk.data.CameraState;
import com.fentavan.can.sdk.data.CanSetting;
import com.fentavan.can.sdk.data.CarInfo;
import com.fentavan.can.sdk.data.DoorInfo;
import com.fentavan.can.sdk.data.RadarState;
import com.fentavan.can.sdk.data.define.CanSdkCfg;
import com.fentavan.can.sdk.outer.AbsServiceControllerHelper;
import com.fentavan.can.sdk.outer.CanException;
import com.fentavan.can.sdk.outer.adil.ICanRemote4OuterFeature;
import com.fentavan.can.sdk.outer.adil.ICanRemoteModelCallback;
import com.fentavan.can.sdk.outer.deal.AbsDeal;
import com.fentavan.can.sdk.outer.deal.DealInfo;
import com.fentavan.can.sdk.outer.deal.DealOther;
import com.fentavan.can.sdk.outer.protocal.RemoteConstant;
import com.fentavan.can.sdk.outer.protocal.RemoteProtocal;
import com.fentavan.can.sdk.outer.protocal.RemoteProtocalPack;
import com.fentavan.can.sdk.util.ALog;
import com.fentavan.can.sdk.util.CanConfigUtil;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide singleton. After doRelease clears it, the next getInstance builds a new one, which
 * binds again.
 */
public class CanAppRemoteManager implements ICanAppRemoteManager {
    /**
     * Volatile so that double-checked locking in getInstance never hands out a reference before
     * the constructor has finished.
     */
    private static volatile CanAppRemoteManager instance = null;
    /**
     * Parses frames of the air, car info, door, radar, wheel angle and setting types and reports
     * them through the two listeners below.
     */
    private AbsDeal mDealInfo;
    /**
     * Parses camera and amplifier volume frames, which are routed away from mDealInfo in
     * onDistributeCanData.
     */
    private AbsDeal mDealOther;
    private Context mContext;
    private CanSdkCfg mSdkCfg;
    /**
     * Owns the binding. Its feature stays null until doServiceConnected runs, so every remote call
     * below is guarded by isFeatureNotNull.
     */
    private CanAppRemoteController mController;
    /**
     * Each callback list starts null and is created on the first register call. It is set back to
     * null by the matching unregister only when it empties while the service is bound. Dispatchers
     * treat null as having no listeners.
     */
    private List<ICanAirCallback> mIAirCallbackList;
    private List<ICanDoorInfoCallback> mIDoorCallbackList;
    private List<ICanSWCAngleCallback> mICanSWCAngleCallbackList;
    private List<ICanRadarCallback> mICanRadarCallbackList;
    private List<ICanSettingCallback> mICanSettingCallbackList;
    private List<ICanDataCallback> mICanDataCallbackList;
    private List<ICanVolumeCallback> mICanVolumeCallbackList;
    private List<ICanCameraCallback> mICanCameraCallbackList;
    private List<ICanCarInfoCallback> mICanCarInfoCallbackList;
    /**
     * Serialises register and unregister calls across all nine lists. Dispatch does not take this
     * lock; it relies on copy-on-write lists and a local snapshot of the field instead.
     */
    private final Object mCallbackLock = new Object();

    /**
     * Both arguments are checked on every call. Once the singleton exists, the context and cfg
     * passed to later calls are ignored, and the first instance is returned unchanged.
     */
    public static CanAppRemoteManager getInstance(Context context, CanSdkCfg cfg) throws CanException {
        if (context == null){
            throw new CanException("param context is null!");
        }

        if (cfg == null){
            throw new CanException("param CanSdkCfg is null!");
        }

        // The unlocked check keeps the common path free of locking; the second check inside the
        // lock stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (CanAppRemoteManager.class) {
                if (instance == null) {
                    instance = new CanAppRemoteManager(context, cfg);
                }
            }
        }

        ALog.print("Your sdk_can.jar version is V.220707--------->");
        return instance;
    }

    /**
     * Logging and the join parameter are set up before the binding starts, so the connect callback
     * can already log and rely on that parameter.
     */
    private CanAppRemoteManager(Context context, CanSdkCfg cfg) {
        mContext = context;
        mSdkCfg = cfg;
        ALog.init(mContext);
        CanConfigUtil.setAppParamJoin(mContext, mSdkCfg.getAppParamJoin());

        // mIAppCanControlMethodListener and mIAppCanDataChangeListener are declared further down,
        // but Java runs field initialisers before the constructor body, so both are already
        // non-null here.
        mDealInfo =new DealInfo(null, mIAppCanControlMethodListener, mIAppCanDataChangeListener);
        mDealOther = new DealOther(null, mIAppCanControlMethodListener, mIAppCanDataChangeListener);

        mController = new CanAppRemoteController(mContext);
        // Binding completes later, on its own callback. Any register call made before that only
        // updates the local list, and doServiceConnected replays it.
        mController.connectService(null);
    }

    @Override
    public void notifyVolumeStatus(RemoteConstant.VolType type, boolean flag, int value) throws CanException {
        try {
            if (mController.isFeatureNotNull()) {
                mController.getFeature().sendCanData(RemoteProtocalPack.packVolume(type, flag, value));
            }
        } catch (RemoteException e) {
            // A failed remote send is only printed. The caller gets no CanException and no signal
            // that the frame was lost.
            e.printStackTrace();
        }
    }

    @Override
    public void notifyAirSetting(AirConditionState state) throws CanException {
        try {
            if (mController.isFeatureNotNull()) {
                mController.getFeature().sendCanData(RemoteProtocalPack.packAirSetting(state));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyCanSetting(CanSetting setting) throws CanException {
        try {
            if (mController.isFeatureNotNull()) {
                mController.getFeature().sendCanData(RemoteProtocalPack.packCanSetting(setting));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerAir(ICanAirCallback callback) {
        ALog.print("registerAir------------>");
        synchronized (mCallbackLock) {
            // The list is created lazily inside the lock, so two first-time callers cannot each
            // build a separate list.
            if (mIAirCallbackList == null) {
                mIAirCallbackList = new CopyOnWriteArrayList<>();
            }
            try {
                if (!mIAirCallbackList.contains(callback)) {
                    mIAirCallbackList.add(callback);
                    // While unbound, only the local list changes; doServiceConnected later sees a
                    // non-empty list and adds the stub then.
                    if (mController.isFeatureNotNull()) {
                        mController.getFeature().addAirCallBack(mICanRemoteModelCallback);
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void unRegisterAir(ICanAirCallback callback) {
        ALog.print("unRegisterAir------------>");
        synchronized (mCallbackLock) {
            // A null callback or a list that was never created makes this a no-op.
            if (mIAirCallbackList != null && callback != null) {
                try {
                    mIAirCallbackList.remove(callback);
                    // If the service is unbound, the empty list is kept rather than nulled. It
                    // stays empty, and the replay's size check skips it on reconnect.
                    if (mIAirCallbackList.size() == 0 && mController.isFeatureNotNull()) {
                        // The field is cleared before the remote call, so even if
                        // removeAirCallBack throws, dispatch already sees no air listeners.
                        mIAirCallbackList = null;
                        mController.getFeature().removeAirCallBack(mICanRemoteModelCallback);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void registerDoor(ICanDoorInfoCallback callback) {
        ALog.print("registerDoor------------>");
        synchronized (mCallbackLock) {
            if (mIDoorCallbackList == null) {
                mIDoorCallbackList = new CopyOnWriteArrayList<>();
            }
            try {
                if (!mIDoorCallbackList.contains(callback)) {
                    mIDoorCallbackList.add(callback);
                    if (mController.isFeatureNotNull()) {
                        mController.getFeature().addDoorCallBack(mICanRemoteModelCallback);
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void unRegisterDoor(ICanDoorInfoCallback callback) {
        ALog.print("unRegisterDoor------------>");
        synchronized (mCallbackLock) {
            if (mIDoorCallbackList != null && callback != null) {
                try {
                    mIDoorCallbackList.remove(callback);
                    if (mIDoorCallbackList.size() == 0 && mController.isFeatureNotNull()) {
                        mIDoorCallbackList = null;
                        mController.getFeature().removeDoorCallBack(mICanRemoteModelCallback);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void registerSWCAngle(ICanSWCAngleCallback callback) {
        ALog.print("registerSWCAngle------------>");
        synchronized (mCallbackLock) {
            if (mICanSWCAngleCallbackList == null) {
                mICanSWCAngleCallbackList = new CopyOnWriteArrayList<>();
            }
            try {
                if (!mICanSWCAngleCallbackList.contains(callback)) {
                    mICanSWCAngleCallbackList.add(callback);
                    if (mController.isFeatureNotNull()) {
                        mController.getFeature().addSWCAngleCallBack(mICanRemoteModelCallback);
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void unRegisterSWCAngle(ICanSWCAngleCallback callback) {
        ALog.print("unRegisterSWCAngle------------>");
        synchronized (mCallbackLock) {
            if (mICanSWCAngleCallbackList != null && callback != null) {
                try {
                    mICanSWCAngleCallbackList.remove(callback);
                    if (mICanSWCAngleCallbackList.size() == 0 && mController.isFeatureNotNull()) {
                        mICanSWCAngleCallbackList = null;
                        mController.getFeature().removeSWCAngleCallBack(mICanRemoteModelCallback);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void registerRadarState(ICanRadarCallback callback) {
        ALog.print("registerRadarState------------>");
        synchronized (mCallbackLock) {
            if (mICanRadarCallbackList == null) {
                mICanRadarCallbackList = new CopyOnWriteArrayList<>();
            }
            try {
                if (!mICanRadarCallbackList.contains(callback)) {
                    mICanRadarCallbackList.add(callback);
                    if (mController.isFeatureNotNull()) {
                        mController.getFeature().addRadarCallBack(mICanRemoteModelCallback);
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void unRegisterRadarState(ICanRadarCallback callback) {
        ALog.print("unRegisterRadarState------------>");
        synchronized (mCallbackLock) {
            if (mICanRadarCallbackList != null && callback != null) {
                try {
                    mICanRadarCallbackList.remove(callback);
                    if (mICanRadarCallbackList.size() == 0 && mController.isFeatureNotNull()) {
                        mICanRadarCallbackList = null;
                        mController.getFeature().removeRadarCallBack(mICanRemoteModelCallback);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void registerCarInfo(ICanCarInfoCallback callback) {
        ALog.print("registerCarInfo------------>");
        synchronized (mCallbackLock) {
            if (mICanCarInfoCallbackList == null) {
                mICanCarInfoCallbackList = new CopyOnWriteArrayList<>();
            }
            try {
                if (!mICanCarInfoCallbackList.contains(callback)) {
                    mICanCarInfoCallbackList.add(callback);
                    if (mController.isFeatureNotNull()) {
                        mController.getFeature().addCarInfoCallBack(mICanRemoteModelCallback);
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void unRegisterCarInfo(ICanCarInfoCallback callback) {
        ALog.print("unRegisterCarInfo------------>");
        synchronized (mCallbackLock) {
            if (mICanCarInfoCallbackList != null && callback != null) {
                try {
                    mICanCarInfoCallbackList.remove(callback);
                    if (mICanCarInfoCallbackList.size() == 0 && mController.isFeatureNotNull()) {
                        mICanCarInfoCallbackList = null;
                        mController.getFeature().removeCarInfoCallBack(mICanRemoteModelCallback);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void registerCanVolume(ICanVolumeCallback callback) {
        ALog.print("registerCanVolume------------>");
        synchronized (mCallbackLock) {
            if (mICanVolumeCallbackList == null) {
                mICanVolumeCallbackList = new CopyOnWriteArrayList<>();
            }
            try {
                if (!mICanVolumeCallbackList.contains(callback)) {
                    mICanVolumeCallbackList.add(callback);
                    if (mController.isFeatureNotNull()) {
                        mController.getFeature().addCanVolumeCallBack(mICanRemoteModelCallback);
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void unRegisterCanVolume(ICanVolumeCallback callback) {
        ALog.print("unRegisterCanVolume------------>");
        synchronized (mCallbackLock) {
            if (mICanVolumeCallbackList != null && callback != null) {
                try {
                    mICanVolumeCallbackList.remove(callback);
                    if (mICanVolumeCallbackList.size() == 0 && mController.isFeatureNotNull()) {
                        mICanVolumeCallbackList = null;
                        mController.getFeature().removeCanVolumeCallBack(mICanRemoteModelCallback);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void registerCamera(ICanCameraCallback callback) {
        ALog.print("registerCamera------------>");
        synchronized (mCallbackLock) {
            if (mICanCameraCallbackList == null) {
                mICanCameraCallbackList = new CopyOnWriteArrayList<>();
            }
            try {
                if (!mICanCameraCallbackList.contains(callback)) {
                    mICanCameraCallbackList.add(callback);
                    if (mController.isFeatureNotNull()) {
                        mController.getFeature().addCameraCallBack(mICanRemoteModelCallback);
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void unRegisterCamera(ICanCameraCallback callback) {
        ALog.print("unRegisterCamera------------>");
        synchronized (mCallbackLock) {
            if (mICanCameraCallbackList != null && callback != null) {
                try {
                    mICanCameraCallbackList.remove(callback);
                    if (mICanCameraCallbackList.size() == 0 && mController.isFeatureNotNull()) {
                        mICanCameraCallbackList = null;
                        mController.getFeature().removeCameraCallBack(mICanRemoteModelCallback);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void registerCanSetting(ICanSettingCallback callback) {
        ALog.print("registerCanSetting------------>");
        synchronized (mCallbackLock) {
            if (mICanSettingCallbackList == null) {
                mICanSettingCallbackList = new CopyOnWriteArrayList<>();
            }
            try {
                if (!mICanSettingCallbackList.contains(callback)) {
                    mICanSettingCallbackList.add(callback);
                    if (mController.isFeatureNotNull()) {
                        mController.getFeature().addCanSettingCallBack(mICanRemoteModelCallback);
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void unRegisterCanSetting(ICanSettingCallback callback) {
        ALog.print("unRegisterCanSetting------------>");
        synchronized (mCallbackLock) {
            if (mICanSettingCallbackList != null && callback != null) {
                try {
                    mICanSettingCallbackList.remove(callback);
                    if (mICanSettingCallbackList.size() == 0 && mController.isFeatureNotNull()) {
                        mICanSettingCallbackList = null;
                        mController.getFeature().removeCanSettingCallBack(mICanRemoteModelCallback);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void registerData(ICanDataCallback callback) {
        ALog.print("registerData------------>");
        synchronized (mCallbackLock) {
            if (mICanDataCallbackList == null) {
                mICanDataCallbackList = new CopyOnWriteArrayList<>();
            }
            try {
                if (!mICanDataCallbackList.contains(callback)) {
                    mICanDataCallbackList.add(callback);
                    if (mController.isFeatureNotNull()) {
                        mController.getFeature().addCanDataCallBack(mICanRemoteModelCallback);
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void unRegisterData(ICanDataCallback callback) {
        ALog.print("unRegisterData------------>");
        synchronized (mCallbackLock) {
            if (mICanDataCallbackList != null && callback != null) {
                try {
                    mICanDataCallbackList.remove(callback);
                    if (mICanDataCallbackList.size() == 0 && mController.isFeatureNotNull()) {
                        mICanDataCallbackList = null;
                        mController.getFeature().removeCanDataCallBack(mICanRemoteModelCallback);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void doRelease() {
        if (mController.isFeatureNotNull()) {
            mController.release();
        }
        ALog.release(mContext);
        // Clearing the singleton lets the next getInstance build a fresh manager. Callers still
        // holding this object keep a released instance.
        instance = null;
    }

    /**
     * One stub object is shared by every add and remove call above. That is why each remote
     * subscription is keyed by data kind, not by app callback.
     */
    private ICanRemoteModelCallback.Stub mICanRemoteModelCallback = new ICanRemoteModelCallback.Stub() {
        @Override
        public void onDistributeCanData(byte[] data) throws RemoteException {
            ALog.print(data);
            // 做容错处理
            if (data == null || data.length == 0) {
                return;
            }

            // 原始can数据
            if (data[0] != RemoteProtocal.HEAD) {
                mIAppCanDataChangeListener.onGetCanData(data);
                return;
            }

            // Type parsing is reached only for frames that start with the head byte.
            byte type = RemoteProtocal.getDataType(data);
            // 类型01 02 03 04 06 0B
            if (type == RemoteProtocal.APP_DataType.AC_INFO || type == RemoteProtocal.APP_DataType.CAR_INFO || type == RemoteProtocal.APP_DataType.DOOR_INFO || type == RemoteProtocal.APP_DataType.RADAR_INFO || type == RemoteProtocal.APP_DataType.SWC_ANGLE || type == RemoteProtocal.APP_DataType.CAN_SETTING) {
                if (mDealInfo != null) {
                    mDealInfo.deal(type, data);
                }
            } else if (type == RemoteProtocal.APP_DataType.APP_CAMERA || type == RemoteProtocal.APP_DataType.AMP_VOL) {
                if (mDealOther != null) {
                    mDealOther.deal(type, data);
                }
            }

        }
    };


    /**
     * Receives results from both dealers for volume and camera. Each method forwards the value,
     * unchanged, to every registered callback.
     */
    private IAppCanControlMethodListener mIAppCanControlMethodListener = new IAppCanControlMethodListener() {
        public void doSetVol(int value)
        {
            ALog.print("-----vol--->" + value);
            // The field is read once into a local, so a concurrent unregister that sets it to null
            // cannot cause a null dereference midway through the loop.
            List<ICanVolumeCallback> list = mICanVolumeCallbackList;
            if (list == null) {
                return;
            }
            // A CopyOnWriteArrayList iterator walks a fixed snapshot. Callbacks added or removed
            // during this loop take effect only from the next event.
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                ICanVolumeCallback callback = (ICanVolumeCallback)iterator.next();
                callback.onGetCanVolumeValue(value);
            }
        }

        // The four signal fields are cast to int only so they log as numbers. The state object
        // itself is forwarded as received.
        public void doCameraOpen(CameraState state) {
            ALog.print(
                    "is360------->" + (int) state.m360Signal + "   isLeftSignal------->" +
                    (int) state.mLeftSignal + "   isRightSignal------->" +
                    (int) state.mRightSignal + "     isWarningSignal------->" +
                    (int) state.mWarningSignal);

            List<ICanCameraCallback> list = mICanCameraCallbackList;
            if (list == null) {
                return;
            }
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                ICanCameraCallback callback = (ICanCameraCallback)iterator.next();
                callback.onGetCameraInfo(state);
            }
        }
    };

    /**
     * Receives parsed results from the dealers for every other data kind and fans each one out to
     * its own callback list.
     */
    private IAppCanDataChangeListener mIAppCanDataChangeListener = new IAppCanDataChangeListener() {
        @Override
        public void onGetACState(AirConditionState state)
        {
            ALog.print("--------->");
            List<ICanAirCallback> list = mIAirCallbackList;
            if (list == null) {
                return;
            }
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                ICanAirCallback callback = (ICanAirCallback)iterator.next();
                callback.onGetACState(state);
            }
        }

        // The info object is converted to text for the log before the list is checked, so it is
        // formatted even when no one is listening.
        public void onGetDoorState(DoorInfo info)
        {
            ALog.print("--------->" + info.toString());
            List<ICanDoorInfoCallback> list = mIDoorCallbackList;
            if (list == null) {
                return;
            }
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                ICanDoorInfoCallback callback = (ICanDoorInfoCallback)iterator.next();
                callback.onGetDoorInfo(info);
            }
        }

        // The three values are passed through unchanged, in the same order, to each steering-angle
        // callback.
        public void onGetSWCAngle(int angle, int rate, int num)
        {
            ALog.print("--------->" + angle + "     rate------>" + rate + "     num------>" + num);
            List<ICanSWCAngleCallback> list = mICanSWCAngleCallbackList;
            if (list == null) {
                return;
            }
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                ICanSWCAngleCallback callback = (ICanSWCAngleCallback)iterator.next();
                callback.onGetSWCAngle(angle, rate, num);
            }
        }

        // Logs the radar state and forwards the same object to every radar callback, in
        // registration order.
        public void onGetRadarState(RadarState state)
        {
            ALog.print("--------->" + state.toString());
            List<ICanRadarCallback> list = mICanRadarCallbackList;
            if (list == null) {
                return;
            }
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                ICanRadarCallback callback = (ICanRadarCallback)iterator.next();
                callback.onGetRadarState(state);
            }
        }

        // Each setting callback receives the same setting instance, in the order in which it was
        // registered.
        public void onGetCanSetting(CanSetting setting)
        {
            ALog.print("--------->" + setting.toString());
            List<ICanSettingCallback> list = mICanSettingCallbackList;
            if (list == null) {
                return;
            }
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                ICanSettingCallback callback = (ICanSettingCallback)iterator.next();
                callback.onGetCanSetting(setting);
            }
        }

        // Forwards the car info object to each registered car info callback.
        public void onGetCarInfo(CarInfo info)
        {
            ALog.print("--------->");
            List<ICanCarInfoCallback> list = mICanCarInfoCallbackList;
            if (list == null) {
                return;
            }
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                ICanCarInfoCallback callback = (ICanCarInfoCallback)iterator.next();
                callback.onGetCarInfo(info);
            }
        }

        // Reached directly from onDistributeCanData for frames that lack the head. It may also be
        // called by the dealers, since both receive this listener.
        public void onGetCanData(byte[] data)
        {
            ALog.print("--------->");
            List<ICanDataCallback> list = mICanDataCallbackList;
            if (list == null) {
                return;
            }
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                ICanDataCallback callback = (ICanDataCallback)iterator.next();
                callback.onGetDataInfo(data);
            }
        }
    };

    /**
     * Inner class, so it reads the manager's callback lists and config directly when the
     * connection comes up.
     */
    private class CanAppRemoteController extends AbsServiceControllerHelper<ICanRemote4OuterFeature> {
        public CanAppRemoteController(Context context) {
            super(context);
        }

        @Override
        protected void doRelease() {
            disconnectService();
        }

        /**
         * Used as the guard before every remote call. The field can still change between this
         * check and the getFeature call that follows.
         */
        public boolean isFeatureNotNull(){
            return mFeature != null;
        }

        @Override
        public ICanRemote4OuterFeature getFeature() {
            return mFeature;
        }

        @Override
        protected void doServiceConnected(ComponentName name, IBinder binder) {
            ALog.print("doServiceConnected------------>");
            // asInterface returns a local object when the service is in the same process and a
            // proxy when it is in another.
            mFeature = ICanRemote4OuterFeature.Stub.asInterface(binder);
            try {
                // Each kind with at least one local callback gets the shared stub added once here.
                // A list kept empty by an unbound unregister is skipped by the size check.
                if (mIAirCallbackList != null && mIAirCallbackList.size() > 0){
                    mFeature.addAirCallBack(mICanRemoteModelCallback);
                }
                if (mIDoorCallbackList != null && mIDoorCallbackList.size() > 0){
                    mFeature.addDoorCallBack(mICanRemoteModelCallback);
                }
                if (mICanSWCAngleCallbackList != null && mICanSWCAngleCallbackList.size() > 0){
                    mFeature.addSWCAngleCallBack(mICanRemoteModelCallback);
                }
                if (mICanRadarCallbackList != null && mICanRadarCallbackList.size() > 0){
                    mFeature.addRadarCallBack(mICanRemoteModelCallback);
                }
                if (mICanCarInfoCallbackList != null && mICanCarInfoCallbackList.size() > 0){
                    mFeature.addCarInfoCallBack(mICanRemoteModelCallback);
                }
                if (mICanVolumeCallbackList != null && mICanVolumeCallbackList.size() > 0){
                    mFeature.addCanVolumeCallBack(mICanRemoteModelCallback);
                }
                if (mICanCameraCallbackList != null && mICanCameraCallbackList.size() > 0){
                    mFeature.addCameraCallBack(mICanRemoteModelCallback);
                }
                if (mICanDataCallbackList != null && mICanDataCallbackList.size() > 0){
                    mFeature.addCanDataCallBack(mICanRemoteModelCallback);
                }
                if (mICanSettingCallbackList != null && mICanSettingCallbackList.size() > 0){
                    mFeature.addCanSettingCallBack(mICanRemoteModelCallback);
                }
                // The config goes last and shares the try block with the adds, so a
                // RemoteException from any earlier add means initSdkCfg is never sent.
                mFeature.initSdkCfg(mSdkCfg.getAppName(),
                        mSdkCfg.getAppSecrets(),
                        mSdkCfg.getAppParamJoin(),
                        mSdkCfg.getAppDesc()
                );
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void doServiceDisconnected(ComponentName name) {

        }

        @Override
        protected Intent getServiceIntent() {
            Intent intent = new Intent("com.fentavan.can.service.impl.carcase.ACTION_CAN_SERVICE");
            // Setting an explicit package and class makes the intent explicit, which Android
            // requires for bindService; the action string alone would not be enough.
            intent.setClassName("com.fentavan.can.setting", "com.fentavan.can.service.CanService");
            return intent;
        }
    }
}
