/*
 * Bridges a host app and a remote CAN service over a bound Binder interface. Outbound, each notify
 * method packs one message with RemoteProtocalPack (status, source, panel key, volume, voice
 * command, camera touch or gain result) and sends it through the service feature, but only once
 * the inner controller has received that feature on connection. Inbound, the controller registers
 * a Binder callback: raw frames go to the distribute listener last set, and typed CAN data is
 * routed by its data type to one of three AbsDeal handlers, which share the info callback, control
 * listener and data-change listener given to the constructor. Remote failures are printed, not
 * rethrown.
 */
package com.fentavan.can.sdk.outer.adil.impl.sys;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.fentavan.can.sdk.data.define.CanSdkCfg;
import com.fentavan.can.sdk.data.media.AbsMediaInfo;
import com.fentavan.can.sdk.outer.AbsServiceControllerHelper;
import com.fentavan.can.sdk.outer.CanException;
import com.fentavan.can.sdk.outer.adil.ICanRemote4OuterCallback;
import com.fentavan.can.sdk.outer.adil.ICanRemote4OuterFeature;
import com.fentavan.can.sdk.outer.deal.AbsDeal;
import com.fentavan.can.sdk.outer.deal.DealInfo;
import com.fentavan.can.sdk.outer.deal.DealOther;
import com.fentavan.can.sdk.outer.deal.DealSwcKey;
import com.fentavan.can.sdk.outer.protocal.RemoteConstant;
import com.fentavan.can.sdk.outer.protocal.RemoteProtocal;
import com.fentavan.can.sdk.outer.protocal.RemoteProtocalPack;
import com.fentavan.can.sdk.util.ALog;
import com.fentavan.can.sdk.util.CanConfigUtil;

public class CanSysRemoteManager implements ICanSysRemoteManager {

    /**
     * Handlers for inbound typed data: mDealInfo takes AC_INFO, CAR_INFO, DOOR_INFO, RADAR_INFO
     * and SWC_ANGLE, mDealSwcKey takes SWC_KEY, and mDealOther takes APP_CAMERA, AUDIO_CHANNEL,
     * AMP_GAIN and AMP_VOL, as routed in onDistributeCanData.
     */
    private AbsDeal mDealInfo;
    private AbsDeal mDealSwcKey;
    private AbsDeal mDealOther;

    private ISysCanDataChangeListener mISysCanDataChangeListener;
    private CanOuterRemoteController mController;
    /**
     * Written by setCanBoxProtocalDistributeListener and read from the Binder callback; while it
     * is null, raw frames are dropped.
     */
    private CanBoxProtocalDistributeListener mCanBoxProtocalDistributeListener;

    /**
     * Kept because doServiceConnected sends its app name, secrets, param join and description to
     * the service on each connection.
     */
    private CanSdkCfg mSdkCfg;

    public CanSysRemoteManager(Context context,CanSdkCfg sdkCfg, CanGetSystemInfoCallback infoCallback
            , ISysCanControlMethodListener controlListener
            , ISysCanDataChangeListener dataChangeListener) throws CanException {
        // Parameters are checked in declaration order, so the first null one decides the message,
        // and nothing is initialised or bound when any is null.
        if(context == null){
            throw new CanException("param context is null!");
        }
        if(sdkCfg == null){
            throw new CanException("param sdkCfg is null!");
        }
        if(infoCallback == null){
            throw new CanException("param CanGetSystemInfoCallback is null!");
        }
        if(controlListener == null){
            throw new CanException("param ISysCanControlMethodListener is null!");
        }
        if(dataChangeListener == null){
            throw new CanException("param ISysCanDataChangeListener is null!");
        }
        mSdkCfg = sdkCfg;
        // Logging is initialised before any ALog.print call below or in the controller.
        ALog.init(context);
        CanConfigUtil.setAppParamJoin(context,mSdkCfg.getAppParamJoin());

        this.mISysCanDataChangeListener = dataChangeListener;
        // The three handlers share the same callback and listeners, and they are built before the
        // controller is created, so inbound data arriving after connection finds them set.
        mDealInfo = new DealInfo(infoCallback,controlListener,mISysCanDataChangeListener);
        mDealSwcKey = new DealSwcKey(infoCallback,controlListener,mISysCanDataChangeListener);
        mDealOther = new DealOther(infoCallback,controlListener,mISysCanDataChangeListener);

        // mSdkCfg must already be assigned at this point, because doServiceConnected reads it when
        // the service binds.
        mController = new CanOuterRemoteController(context);
        mController.connectService(null);

        ALog.print("Your sdk_can.jar version is V.211020--------->");
    }

    @Override
    public void notifyAcc(boolean onOff) throws CanException {
        // Sent only when the controller holds a feature; before doServiceConnected has run the
        // call does nothing and the state is not queued. A RemoteException is printed and
        // swallowed, so the caller never sees CanException from this body. The notify methods
        // below follow the same pattern.
        try {
            if(mController.isFeatureNotNull()){
                mController.getFeature().sendCanData(RemoteProtocalPack.packStatus(RemoteProtocal.ParamStatus.ACC_STATUS,null,onOff));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyBackCar(boolean onOff) throws CanException {
        try {
            if(mController.isFeatureNotNull()){
                mController.getFeature().sendCanData(RemoteProtocalPack.packStatus(RemoteProtocal.ParamStatus.BACKCAR_STATUS,null, onOff));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyBackLight(boolean onOff) throws CanException {
        try {
            if(mController.isFeatureNotNull()){
                mController.getFeature().sendCanData(RemoteProtocalPack.packStatus(RemoteProtocal.ParamStatus.BACKLIGHT_STATUS,null, onOff));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyAudioChannel(RemoteConstant.SoundChannel channel, boolean onOff) throws CanException {
        try {
            if(mController.isFeatureNotNull()){
                // Unlike the other status calls, the status type is given as a raw byte rather
                // than a ParamStatus constant, and the channel is passed as the extra argument.
                mController.getFeature().sendCanData(RemoteProtocalPack.packStatus((byte) 4,channel, onOff));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyCanSourceChange(RemoteConstant.CanSource canSource) {
        try {
            if(mController.isFeatureNotNull()){
                // Passes null media info; the overload below sends the given mediaInfo with the
                // source.
                mController.getFeature().sendCanData(RemoteProtocalPack.packSource(canSource,null));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyCanSourceChange(RemoteConstant.CanSource canSource, AbsMediaInfo mediaInfo) {
        try {
            if(mController.isFeatureNotNull()){
                mController.getFeature().sendCanData(RemoteProtocalPack.packSource(canSource,mediaInfo));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyOsPanelKey(RemoteConstant.ExeCmd exeCmd) throws CanException {
        try {
            if(mController.isFeatureNotNull()){
                mController.getFeature().sendCanData(RemoteProtocalPack.packPanelKey(exeCmd));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyVolumeStatus(RemoteConstant.VolType volType, boolean ok, int value) throws CanException {
        try {
            if(mController.isFeatureNotNull()){
                mController.getFeature().sendCanData(RemoteProtocalPack.packVolume(volType,ok,value));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyVoiceControl(RemoteConstant.VoiceCommand voiceCommand, int firstValue, int secValue, int value) throws CanException {
        try {
            if(mController.isFeatureNotNull()){
                mController.getFeature().sendCanData(RemoteProtocalPack.packVoiceCommand(voiceCommand,firstValue,secValue,value));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyCameraTouch(int x, int y) throws CanException {
        try {
            if(mController.isFeatureNotNull()){
                // The coordinates are passed to packCameraTouch unchanged.
                mController.getFeature().sendCanData(RemoteProtocalPack.packCameraTouch(x,y));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyAmpGainResult(RemoteConstant.GainType gainType, boolean result) throws CanException {
        try {
            if(mController.isFeatureNotNull()){
                mController.getFeature().sendCanData(RemoteProtocalPack.packAmpGainResult(gainType,result));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCanBoxProtocalDistributeListener(byte[] cmdArray, boolean expectDifference, CanBoxProtocalDistributeListener canBoxProtocalDistributeListener) {
        // A later call replaces the stored listener; passing null stops raw-frame delivery.
        mCanBoxProtocalDistributeListener = canBoxProtocalDistributeListener;
    }

    @Override
    public void doRelease(){
        // Release runs only when a feature was obtained, so if the service never connected,
        // nothing is released here.
        if(mController.isFeatureNotNull()){
            mController.release();
        }
    }

    //Can Server Remote box define.
    private class CanOuterRemoteController extends AbsServiceControllerHelper<ICanRemote4OuterFeature> {
        /**
         * Registered with the service in doServiceConnected and removed in doServiceDisconnected;
         * the service calls its methods over Binder, so they run on a Binder thread, not the
         * caller's.
         */
        private ICanRemote4OuterCallback.Stub mICanRemote4SysCallback = new ICanRemote4OuterCallback.Stub() {
            @Override
            public void onDistributeRawData(byte[] bytes) throws RemoteException {
                if(bytes == null || bytes.length == 0){
                    return;
                }
                // Read once into a local so the null check and the call use the same listener even
                // if the field is changed concurrently.
                CanBoxProtocalDistributeListener listener = mCanBoxProtocalDistributeListener;
                if(listener != null){
                    listener.onDistribution(bytes);
                }
            }

            @Override
            public void onDistributeCanData(byte[] bytes) throws RemoteException {
                // Logged before validation, so empty frames are logged as well.
                ALog.print(bytes);
                if(bytes == null || bytes.length == 0){
                    return;
                }
                if(mISysCanDataChangeListener == null){
                    return;
                }

                // Routing example: a frame of type SWC_KEY goes to mDealSwcKey, one of type
                // RADAR_INFO goes to mDealInfo, and a type not listed falls to default and is
                // dropped. Each handler receives the type and the whole frame.
                byte dataType = RemoteProtocal.getDataType(bytes);
                switch (dataType) {
                    case RemoteProtocal.APP_DataType.AC_INFO:
                        if(mDealInfo != null) {
                            mDealInfo.deal(dataType, bytes);
                        }
                        break;
                    case RemoteProtocal.APP_DataType.SWC_KEY:
                        if(mDealSwcKey != null){
                            mDealSwcKey.deal(dataType,bytes);
                        }
                        break;
                    case RemoteProtocal.APP_DataType.CAR_INFO:
                    case RemoteProtocal.APP_DataType.DOOR_INFO:
                    case RemoteProtocal.APP_DataType.RADAR_INFO:
                    case RemoteProtocal.APP_DataType.SWC_ANGLE:
                        if (mDealInfo != null) {
                            mDealInfo.deal(dataType, bytes);
                        }
                        break;

                    case RemoteProtocal.APP_DataType.APP_CAMERA:
                    case RemoteProtocal.APP_DataType.AUDIO_CHANNEL:
                    case RemoteProtocal.APP_DataType.AMP_GAIN:
                    case RemoteProtocal.APP_DataType.AMP_VOL:
                        if(mDealOther != null){
                            mDealOther.deal(dataType, bytes);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        public CanOuterRemoteController(Context context) {
            super(context);
        }

        @Override
        protected void doRelease() {
            disconnectService();
        }

        @Override
        protected Intent getServiceIntent() {
            // Setting the class name makes the intent explicit, so it targets that one service
            // component rather than resolving by action alone.
            Intent intent = new Intent("com.fentavan.can.service.impl.carcase.ACTION_CAN_SERVICE");
            intent.setClassName("com.fentavan.can.setting", "com.fentavan.can.service.CanService");
            return intent;
        }

        @Override
        protected void doServiceConnected(ComponentName name, IBinder service) {
            try {
                ALog.print("doServiceConnected------------>");
                // mFeature is assigned before the callback is registered; if addCallBack4Outerface
                // throws, mFeature stays set and notify calls still go out, but initSdkCfg is
                // skipped for that connection.
                mFeature = ICanRemote4OuterFeature.Stub.asInterface(service);

                mFeature.addCallBack4Outerface(mICanRemote4SysCallback);
                mFeature.initSdkCfg(mSdkCfg.getAppName(),mSdkCfg.getAppSecrets(),mSdkCfg.getAppParamJoin(),mSdkCfg.getAppDesc());

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        public boolean isFeatureNotNull(){
            return mFeature != null;
        }

        @Override
        protected void doServiceDisconnected(ComponentName name) {
            // Unregisters the same callback instance registered on connection; a RemoteException
            // here is printed and ignored.
            if(mFeature != null){
                try {
                    mFeature.removeCallBack4Outerface(mICanRemote4SysCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
