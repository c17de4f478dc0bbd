package com.fentavan.weiweiclient.main;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.RemoteException;

import com.fentavan.weiweiclient.main.aidl.IRemoteCallback;
import com.fentavan.weiweiclient.main.aidl.IRemoteService;

/**
 * Stand-in for the remote (weiwei) client service, a host program of the head unit that the
 * program binds with the action com.fentavan.weiweiclient.action.MAIN_SERVICE. It keeps the one
 * registered callback and answers through it: the bind state on registration, the link state on
 * notifyConnect (no network, linked, interrupted), and the unbound state on unBindDevice.
 * No phone app binds the unit here, so it starts as a unit that a phone has already bound.
 */
public class MainService extends Service {
    private IRemoteCallback mCallback;
    private boolean mDeviceBound = true;
    private boolean mLinked = false;

    private final IRemoteService.Stub mBinder = new IRemoteService.Stub() {
        @Override
        public void registCallback(IRemoteCallback callback) throws RemoteException {
            mCallback = callback;
            if (mDeviceBound) {
                callback.onBind();
            } else {
                callback.onNoBind();
            }
            if (mLinked) {
                callback.onLinkSuccess();
            }
        }

        @Override
        public void unregistCallback(IRemoteCallback callback) throws RemoteException {
            if (mCallback != null && callback != null && mCallback.asBinder() == callback.asBinder()) {
                mCallback = null;
            }
        }

        @Override
        public void notifyConnect(boolean connect) throws RemoteException {
            if (connect) {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
                if (info == null || !info.isConnected()) {
                    mLinked = false;
                    if (mCallback != null) mCallback.onNetworkNotConnected();
                    return;
                }
                mLinked = true;
                if (mCallback != null) mCallback.onLinkSuccess();
            } else if (mLinked) {
                mLinked = false;
                if (mCallback != null) mCallback.onConnectionInterrupt();
            }
        }

        @Override
        public void unBindDevice() throws RemoteException {
            mDeviceBound = false;
            if (mCallback != null) mCallback.onNoBind();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
