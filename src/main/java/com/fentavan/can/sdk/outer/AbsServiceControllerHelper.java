package com.fentavan.can.sdk.outer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Base of the managers' controllers: binds the service named by getServiceIntent and hands the
 * connection events to the subclass hooks, which store the feature in mFeature.
 */
public abstract class AbsServiceControllerHelper<T> {
    protected Context mContext;
    protected T mFeature;
    private ComponentName mComponentName;

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mComponentName = name;
            doServiceConnected(name, service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            doServiceDisconnected(name);
            mFeature = null;
        }
    };

    public AbsServiceControllerHelper(Context context) {
        mContext = context;
    }

    /**
     * Binds the given intent, or getServiceIntent() when it is null.
     */
    public boolean connectService(Intent intent) {
        return mContext.bindService(intent != null ? intent : getServiceIntent(), mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Hands the disconnection to doServiceDisconnected while the feature is still held, then
     * unbinds and drops the feature.
     */
    protected void disconnectService() {
        doServiceDisconnected(mComponentName);
        mContext.unbindService(mServiceConnection);
        mFeature = null;
    }

    public void release() {
        doRelease();
    }

    public T getFeature() {
        return mFeature;
    }

    protected abstract void doRelease();

    protected abstract void doServiceConnected(ComponentName name, IBinder binder);

    protected abstract void doServiceDisconnected(ComponentName name);

    protected abstract Intent getServiceIntent();
}
