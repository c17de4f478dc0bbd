/*
 * Runs a remote-control screen that starts and binds an external service over AIDL, registers a
 * callback with it, and turns the service's events into view updates. The callback runs on binder
 * threads, so it only posts message codes to a Handler, and handleMessage changes the views on
 * that Handler's thread. loadData must run once, after initView: it starts the icon animation,
 * creates the lock, starts and binds the service, and tries to register the callback. onDestroy
 * unregisters the callback, drops pending messages and unbinds. When a device id is available, a
 * QR code built from device fields is also shown.
 */
package com.fentavan.mycar.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavan.base.fragment.BaseFragment;
import com.fentavan.base.utils.ALog;
import com.fentavan.mycar.R;
import com.fentavan.mycar.util.AppUtil;
import com.fentavan.mycar.util.ConfigUtil;
import com.fentavan.mycar.util.SysUtil;
import com.fentavan.weiweiclient.main.aidl.IRemoteCallback;
import com.fentavan.weiweiclient.main.aidl.IRemoteService;

/**
 * @描述 远程控车界面
 */
public class RemoteFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Proxy set in onServiceConnected and cleared on disconnect; every caller null-checks it
     * before a remote call.
     */
    private IRemoteService mRemoteService;
    private ServiceConnection mServiceConn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ALog.print("-------->");
            mRemoteService = null;
            // Clearing the flag lets the next onServiceConnected register the callback again;
            // otherwise registCallback would return early and a restarted service would never
            // receive the callback.
            isCallbackRegist = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ALog.print("-------->");
            // bindService connects asynchronously, so the registCallback call in loadData returns
            // without registering if it runs before this point; this call does the registration
            // once the proxy exists.
            mRemoteService = IRemoteService.Stub.asInterface(service);
            //注册回调
            registCallback();
        }
    };
    private final String PACKAGE_WEIWEI_SERVICE = "com.fentavan.weiweiclient";

    private IRemoteCallback mCallback;
    /**
     * Read and written under lockCallback; it becomes true only after a remote registCallback
     * returns without a RemoteException.
     */
    private boolean isCallbackRegist = false;
    /**
     * Guards against a second bindService on the same connection object.
     */
    private boolean isBindService = false;
    /**
     * Created in loadData before bindService, because registCallback synchronizes on it with no
     * null check and onServiceConnected calls registCallback.
     */
    private Object lockCallback;

    private ImageView iv_anim;
    /**
     * Current level of the animated drawable, cycling from 1 to 9.
     */
    private int level = 1;

    private ImageView iv_qrcode;

    private ImageView iv_unbind;
    private ImageView iv_link;
    private TextView tv_contectStatus;
    private TextView tv_bindStatus;
    private CheckBox cb_service;

    /**
     * Message codes posted by the callback and click handlers; the byte constants widen to int for
     * comparison with msg.what.
     */
    private final byte MSG_DEVICE_NO_BIND = 1;  //我的设备未绑定车机
    private final byte MSG_CONNECTTION_SUCCESS = 2;  //连接服务器成功
    private final byte MSG_CONNECTTION_FAILED = 3;  //连接服务器失败
    private final byte MSG_NETWORK_IS_BAD = 4;  //网络异常
    private final byte MSG_DEVICE_IS_BINDED = 5;  //我的设备被绑定
    private final byte MSG_CONNECTION_INTERRUPT = 6;  //连接中断
    private final byte MSG_IMG_ANIM = 7;  //中央图标动画
    private final byte MSG_INIT_DATA = 8;  //初始化动画
    private final byte MSG_START_WEIWEI_SERVICE = 9;  //启动小微服务

    /**
     * Created without an explicit Looper, so it attaches to the looper of the thread that
     * constructs the fragment; all view changes in this class go through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DEVICE_NO_BIND:
                    // The unbind icon accepts clicks only in the state set by
                    // MSG_DEVICE_IS_BINDED.
                    iv_unbind.setClickable(false);
                    iv_unbind.setImageResource(R.drawable.remote_unbind);
                    tv_bindStatus.setText(R.string.remote_unbind_status);
                    break;
                case MSG_CONNECTTION_SUCCESS:
                    iv_link.setImageResource(R.drawable.remote_link);
                    tv_contectStatus.setText(R.string.remote_connect_success);
                    break;
                case MSG_CONNECTTION_FAILED:
                    iv_link.setImageResource(R.drawable.remote_unlink);
                    tv_contectStatus.setText(R.string.remote_connect_failed);
                    break;
                case MSG_NETWORK_IS_BAD:
                    tv_contectStatus.setText(R.string.remote_net_exception);
                    break;
                case MSG_DEVICE_IS_BINDED:
                    iv_unbind.setClickable(true);
                    iv_unbind.setImageResource(R.drawable.remote_bind_selector);
                    tv_bindStatus.setText(R.string.remote_bind_status);
                    break;
                case MSG_CONNECTION_INTERRUPT:
                    iv_link.setImageResource(R.drawable.remote_unlink);
                    tv_contectStatus.setText(R.string.remote_connect_break);
                    break;
                case MSG_IMG_ANIM:
                    // Each tick shows the current level, then advances it: after level 9 is shown
                    // it becomes 10 and is reset to 1, giving a 9-frame loop.
                    iv_anim.setImageLevel(level);
                    level++;
                    if (level > 9) {
                        level = 1;
                    }
                    // Removing before re-posting keeps a single pending tick, so the loop never
                    // doubles its speed; it runs every 300 ms until onDestroy clears the queue.
                    mHandler.removeMessages(MSG_IMG_ANIM);
                    mHandler.sendEmptyMessageDelayed(MSG_IMG_ANIM, 300);
                    break;
                case MSG_INIT_DATA:
                    iv_anim.setImageResource(R.drawable.anim_level);
                    break;
                case MSG_START_WEIWEI_SERVICE:
                    if (mRemoteService != null) {
                        try {
                            // Sends the stored switch value as it is when the message runs, not
                            // when the box was clicked.
                            mRemoteService.notifyConnect(ConfigUtil.gettWeiweiServiceSwitch(mContext));
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                default:
                    break;
            }
        }
    };

    private Thread waitThread = new Thread(new Runnable() {
        @Override
        public void run() {
            // The messages target mHandler, so the init and animation steps run on mHandler's
            // thread; the drawable is set at 200 ms, before the first tick at 500 ms, and the
            // thread ends after posting.
            Looper.prepare();
            level = 1;
            mHandler.sendEmptyMessageDelayed(MSG_INIT_DATA, 200);
            mHandler.sendEmptyMessageDelayed(MSG_IMG_ANIM, 500);
        }
    });

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_remote_layout;
    }

    @Override
    protected void initView(View view) {
        iv_anim = (ImageView) view.findViewById(R.id.iv_anim);
        iv_qrcode = (ImageView) view.findViewById(R.id.iv_qrcode);
        iv_unbind = (ImageView) view.findViewById(R.id.iv_unbind);
        iv_link = (ImageView) view.findViewById(R.id.iv_link);
        iv_unbind.setOnClickListener(this);
        tv_contectStatus = (TextView) view.findViewById(R.id.tv_contectStatus);
        tv_bindStatus = (TextView) view.findViewById(R.id.tv_bindStatus);
        cb_service = (CheckBox) view.findViewById(R.id.cb_service);
        cb_service.setOnClickListener(this);
        cb_service.setChecked(ConfigUtil.gettWeiweiServiceSwitch(mContext));
    }

    @Override
    protected void loadData() {
        // A Thread can be started once, so a second loadData on the same instance throws
        // IllegalThreadStateException.
        waitThread.start();
        // Must come before bindService; see lockCallback.
        lockCallback = new Object();
        // Starting the service as well as binding it keeps it running after this fragment unbinds.
        startService();
        bindService();
        registCallback();

        // The QR code is shown only when the id is non-empty; its content is four comma-joined
        // fields drawn at 300 by 300 pixels.
        String emmcId = SysUtil.getEmmcId();
        if (!TextUtils.isEmpty(emmcId)) {
            String contectStr = emmcId + "," + "acmecorp" + "," + SysUtil.getIccid(mContext) + "," + SysUtil.getClientName();
            Drawable mQrCode = AppUtil.createQRCode(contectStr, 300, 300, true);
            iv_qrcode.setImageDrawable(mQrCode);
        }
    }

    @Override
    public void onDestroy() {
        ALog.print("------>");
        super.onDestroy();
        // Unregistering first, while the proxy is still set, lets the service drop the callback;
        // clearing the queue then stops the animation loop and any pending notify.
        unregistCallback();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        unBindService();
        lockCallback = null;
    }

    /***
     * 启动小微服务
     */
    private void startService() {
        Intent i = new Intent("com.fentavan.weiweiclient.action.MAIN_SERVICE");
        i.setPackage(PACKAGE_WEIWEI_SERVICE);
        mContext.startService(i);
    }

    /***
     * 绑定小微服务
     */
    private void bindService() {
        // Returns at once if this fragment already bound, so repeated calls make a single binding.
        if (isBindService) return;
        Intent i = new Intent("com.fentavan.weiweiclient.action.MAIN_SERVICE");
        i.setPackage(PACKAGE_WEIWEI_SERVICE);
        mContext.bindService(i, mServiceConn, Context.BIND_AUTO_CREATE);
        isBindService = true;
    }

    /***
     * 解绑小微服务
     */
    private void unBindService() {
        // Skips unbinding when bindService never ran.
        if (!isBindService) return;

        if (mServiceConn != null && mContext != null) {
            mContext.unbindService(mServiceConn);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_service:
                // Flips the value read from storage rather than the checkbox state.
                ConfigUtil.setWeiweiServiceSwitch(mContext, !ConfigUtil.gettWeiweiServiceSwitch(mContext));
                // Debounces toggles: with three clicks within 2 s, only one notify runs, 2 s after
                // the last click, carrying the final value.
                mHandler.removeMessages(MSG_START_WEIWEI_SERVICE);
                mHandler.sendEmptyMessageDelayed(MSG_START_WEIWEI_SERVICE, 2000);
                break;
            case R.id.iv_unbind:
                // Without a connected service, the click does nothing.
                if (mRemoteService != null) {
                    try {
                        mRemoteService.unBindDevice();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /***
     * 注册回调
     */
    private void registCallback() {
        // Called from loadData and from onServiceConnected, possibly on different threads; the
        // lock and flag keep a single registration.
        synchronized (lockCallback) {
            if (isCallbackRegist) return;
            // The stub is reused across attempts and recreated only after unregistering sets it to
            // null.
            if (mCallback == null) {
                mCallback = new AidlCallback();
            }
            if (mRemoteService != null) {
                try {
                    mRemoteService.registCallback(mCallback);
                    // A RemoteException leaves the flag false, so a later call retries.
                    isCallbackRegist = true;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /***
     * 注销回调
     */
    private void unregistCallback() {
        // Null when loadData never ran, in which case there is nothing to unregister.
        if (lockCallback != null) {
            synchronized (lockCallback) {
                if (!isCallbackRegist) return;
                if (mRemoteService != null) {
                    try {
                        mRemoteService.unregistCallback(mCallback);
                        // Cleared only after a successful remote call; on failure the flag stays
                        // true.
                        mCallback = null;
                        isCallbackRegist = false;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Each method runs on a binder thread and only posts the matching message code, leaving all
     * view work to mHandler.
     */
    private class AidlCallback extends IRemoteCallback.Stub {

        @Override
        public void onNoBind() throws RemoteException {
            ALog.print("-------->");
            mHandler.sendEmptyMessage(MSG_DEVICE_NO_BIND);
        }

        @Override
        public void onBind() throws RemoteException {
            ALog.print("-------->");
            mHandler.sendEmptyMessage(MSG_DEVICE_IS_BINDED);
        }

        @Override
        public void onLinkSuccess() throws RemoteException {
            ALog.print("-------->");
            mHandler.sendEmptyMessage(MSG_CONNECTTION_SUCCESS);
        }

        @Override
        public void onLinkFail() throws RemoteException {
            ALog.print("-------->");
            mHandler.sendEmptyMessage(MSG_CONNECTTION_FAILED);
        }

        @Override
        public void onNetworkNotConnected() throws RemoteException {
            ALog.print("-------->");
            mHandler.sendEmptyMessage(MSG_NETWORK_IS_BAD);
        }

        @Override
        public void onConnectionInterrupt() throws RemoteException {
            ALog.print("-------->");
            mHandler.sendEmptyMessage(MSG_CONNECTION_INTERRUPT);
        }
    }
}
