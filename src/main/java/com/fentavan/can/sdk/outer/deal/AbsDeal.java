/*
 * Base for frame handlers: each subclass gets a frame's data type and raw bytes through deal and
 * forwards decoded results to the listeners stored here. Any of the three listeners may be null,
 * so subclasses check before calling them.
 */
package com.fentavan.can.sdk.outer.deal;

import com.fentavan.can.sdk.outer.abs.IAbsCanControlListener;
import com.fentavan.can.sdk.outer.abs.IAbsCanDataChangeListener;
import com.fentavan.can.sdk.outer.adil.impl.sys.ICanSysRemoteManager;

public abstract class AbsDeal {
    protected IAbsCanControlListener mIAbsCanControlMethod;
    protected IAbsCanDataChangeListener mIAbsCanDataChangeMethod;
    protected ICanSysRemoteManager.CanGetSystemInfoCallback mCanGetSystemInfoCallback;

    public AbsDeal(ICanSysRemoteManager.CanGetSystemInfoCallback systemInfoCallback,
                   IAbsCanControlListener iAbsCanControlMethod,
                   IAbsCanDataChangeListener iAbsCanDataChangeMethod){
        mCanGetSystemInfoCallback = systemInfoCallback;
        mIAbsCanControlMethod = iAbsCanControlMethod;
        mIAbsCanDataChangeMethod = iAbsCanDataChangeMethod;

    }

    /**
     * Receives one frame; dataType selects the meaning, and originalByte is the whole frame,
     * including the bytes before the payload offset.
     */
    public abstract void deal(byte dataType,byte[] originalByte);

    /**
     * Default does nothing; none of the handlers shown override it.
     */
    public void dealJson(int appId,String json){
    }

}
