/*
 * Implements ICtl on top of Android system settings. A controlling side writes a JSON command
 * under a request key; a ContentObserver here sees the change, reads the value and hands it to
 * CtlProtocalParser, which calls the registered listener. Replies go the other way:
 * CtlProtocalPacker builds them and they are written under the matching response key. init must
 * run first, because register throws and notify does nothing while the context is null. One shared
 * instance comes from getInstance, and relese unregisters the observers so each domain can be
 * registered again.
 */
package com.fentavan.sdk.netapp.ctl;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.google.gson.Gson;
import com.fentavan.sdk.netapp.SDKNetappException;
import com.fentavan.sdk.netapp.ctl.CtlProtocal.CTLTYPE_REQ;
import com.fentavan.sdk.netapp.ctl.CtlProtocal.CTLTYPE_RESP;
import com.fentavan.sdk.netapp.ctl.CtlProtocal.CtlCmd_Camera;
import com.fentavan.sdk.netapp.ctl.CtlProtocal.CtlCmd_CanBox;
import com.fentavan.sdk.netapp.ctl.CtlProtocal.CtlCmd_System;

public class CtlProtocalManager implements ICtl {

    /**
     * Static and set only by init, so every instance shares it; nothing here clears it.
     */
    static Context mContext;
    static CtlProtocalManager instance;

    /**
     * One Gson instance serves both the packer and the parser calls.
     */
    private Gson mGson;


    private ICtlCameraListener mCtlCameraListener;
    private ICtlSystemListener mCtlSystemListener;
    private ICtlCanBoxListener mCtlCanBoxListener;

    private CtlCameraObserver mCtlCameraObserver;
    private CtlSystemObserver mCtlSystemObserver;
    private CtlCanBoxObserver mCtlCanBoxObserver;

    public static void init(Context context){
        mContext = context;
    }

    public static CtlProtocalManager getInstance() {

        if (instance == null) {
            instance = new CtlProtocalManager();
        }
        return instance;
    }

    public CtlProtocalManager() {
        mGson = new Gson();

    }

    @Override
    public void registerCtlCameraListener(ICtlCameraListener listener) throws SDKNetappException {
        // Only one observer per domain: a second register call throws until relese has cleared the
        // observer. The same exception is thrown when init has not been called.
        if (mContext == null || mCtlCameraObserver != null) {
            throw new SDKNetappException("netapp v.1.1.4: " + " registerCtlCameraListener -> error! " + " has ready register! ");
        }
        mCtlCameraListener = listener;
        mCtlCameraObserver=new CtlCameraObserver();
        // With notifyForDescendants false, the observer fires only for this exact setting URI.
        mContext.getContentResolver().registerContentObserver(Settings.System.getUriFor(CTLTYPE_REQ.CAMERA), false, mCtlCameraObserver);
    }

    @Override
    public void registerCtlSystemListener(ICtlSystemListener listener) throws SDKNetappException {
        if (mContext == null || mCtlSystemObserver != null) {
            throw new SDKNetappException("netapp v.1.1.4: " + " registerCtlSystemListener -> error! " + " has ready register! ");
        }
        mCtlSystemListener = listener;
        mCtlSystemObserver=new CtlSystemObserver();
        mContext.getContentResolver().registerContentObserver(Settings.System.getUriFor(CTLTYPE_REQ.SYSTEM), false, mCtlSystemObserver);
    }

    @Override
    public void registerCtlCanBoxListener(ICtlCanBoxListener listener) throws SDKNetappException {
        if (mContext == null || mCtlCanBoxObserver != null) {
            throw new SDKNetappException("netapp v.1.1.4: " + " registerCtlCanBoxListener -> error! " + " has ready register! ");
        }
        mCtlCanBoxListener = listener;
        mCtlCanBoxObserver=new CtlCanBoxObserver();
        mContext.getContentResolver().registerContentObserver(Settings.System.getUriFor(CTLTYPE_REQ.CANBOX), false, mCtlCanBoxObserver);
    }

    @Override
    public void notifyCtlCameraState(CtlCmd_Camera cmd, int erorCode, String info) {
        if (mContext != null) {
            // Each reply carries the current time, so two replies with the same command and code,
            // sent in different milliseconds, still produce different JSON text.
            Settings.System.putString(mContext.getContentResolver(), CTLTYPE_RESP.CAMERA, CtlProtocalPacker.packProtocalCtlCameraState(mGson, cmd, erorCode, info));
        }
    }

    @Override
    public void notifyCtlSystemState(CtlCmd_System cmd, int erorCode) {
        if (mContext != null) {
            Settings.System.putString(mContext.getContentResolver(), CTLTYPE_RESP.SYSTEM, CtlProtocalPacker.packProtocalCtlSystemState(mGson, cmd, erorCode));
        }
    }

    @Override
    public void notifyCtlCanBoxState(CtlCmd_CanBox cmd,  int erorCode) {
        if (mContext != null) {
            Settings.System.putString(mContext.getContentResolver(), CTLTYPE_RESP.CANBOX, CtlProtocalPacker.packProtocalCtlCanBoxState(mGson, cmd, erorCode));
        }
    }

    /**
     * Only the observers are removed; the listener fields keep their values until the next
     * register call replaces them.
     */
    public void relese() {
        if (mContext != null) {
            if(mCtlCameraObserver != null) {
                mContext.getContentResolver().unregisterContentObserver(mCtlCameraObserver);
                mCtlCameraObserver = null;
            }
            if(mCtlSystemObserver != null) {
                mContext.getContentResolver().unregisterContentObserver(mCtlSystemObserver);
                mCtlSystemObserver = null;
            }
            if(mCtlCanBoxObserver != null) {
                mContext.getContentResolver().unregisterContentObserver(mCtlCanBoxObserver);
                mCtlCanBoxObserver = null;
            }
        }
    }

    class CtlCameraObserver extends ContentObserver{

        public CtlCameraObserver(Handler handler) {
            super(handler);
        }

        public CtlCameraObserver() {
            // new Handler() binds to the calling thread's Looper, so register must run on a thread
            // that has one, and onChange is delivered on that thread.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if(mCtlCameraListener != null) {
                // Reads the whole current value rather than what changed. A null value makes the
                // parser report ERROR_FORMAT_DATA.
                String data = Settings.System.getString(mContext.getContentResolver(), CTLTYPE_REQ.CAMERA);
                CtlProtocalParser.doCtlCamera(mGson, data, mCtlCameraListener);
            }
        }

    }

    class CtlSystemObserver extends ContentObserver{

        public CtlSystemObserver(Handler handler) {
            super(handler);
        }

        public CtlSystemObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if(mCtlSystemListener != null) {
                // Same flow as the camera observer, for the system request key.
                String data = Settings.System.getString(mContext.getContentResolver(), CTLTYPE_REQ.SYSTEM);
                CtlProtocalParser.doCtlSystem(mGson, data, mCtlSystemListener);
            }
        }

    }

    class CtlCanBoxObserver extends ContentObserver{

        public CtlCanBoxObserver(Handler handler) {
            super(handler);
        }

        public CtlCanBoxObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if(mCtlCanBoxListener != null) {
                // Same flow as the camera observer, for the CAN box request key.
                String data = Settings.System.getString(mContext.getContentResolver(), CTLTYPE_REQ.CANBOX);
                CtlProtocalParser.doCtlCanBox(mGson, data, mCtlCanBoxListener);
            }
        }

    }



}
