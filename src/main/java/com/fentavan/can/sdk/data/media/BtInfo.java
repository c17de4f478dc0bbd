/*
 * Holds Bluetooth phone state for display: a byte connection/call status plus the current number,
 * caller name and device name. Setters store values as given, and the string getters never return
 * null.
 */
package com.fentavan.can.sdk.data.media;

public class BtInfo extends AbsMediaInfo {
    private byte mBtState;

    public interface IBtState {
        byte STATUS_NOT_CONNECT = 0;
        byte STATUS_CONNECT = 1;
        byte STATUS_INCOMING_CALL = 2;
        byte STATUS_OUTGOING_CALL = 3;
        byte STATUS_CALL_ONLINE = 4;
        byte STATUS_ENDING_CALL = 5;
    }

    /**
     * Returns the raw stored byte; nothing limits it to the IBtState values, so any byte passed to
     * setmBtState comes back unchanged.
     */
    public byte getmBtState() {
        return mBtState;
    }

    public void setmBtState(byte mBtState) {
        this.mBtState = mBtState;
    }

    /**
     * The string fields start as two spaces, while each getter returns a single space if the field
     * has been set to null.
     */
    private String mNumber="  " ;
    private String mBtCallName="  " ;
    private String mBtDeviceName="  " ;


    public String getmNumber() {
        if(mNumber==null){
            return " " ;
        }
        return mNumber;
    }

    public void setmNumber(String mNumber) {
        this.mNumber = mNumber;
    }

    public String getmBtCallName() {
        if(mBtCallName==null){
            return " ";
        }
        return mBtCallName;
    }

    public void setmBtCallName(String mBtCallName) {
        this.mBtCallName = mBtCallName;
    }

    public String getmBtDeviceName() {
        if(mBtDeviceName==null){
            return " ";
        }
        return mBtDeviceName;
    }

    public void setmBtDeviceName(String mBtDeviceName) {
        this.mBtDeviceName = mBtDeviceName;
    }
}
