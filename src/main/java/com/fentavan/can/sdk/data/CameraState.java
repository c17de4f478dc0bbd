/*
 * Carries a camera snapshot (a state flag, four signal bytes and a touch flag) between processes
 * as a Parcelable. writeToParcel and the private Parcel constructor use the same six-field order,
 * and CREATOR is how Android rebuilds an instance.
 */
package com.fentavan.can.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CameraState implements Parcelable{

    public boolean mState;
    public byte m360Signal;
    public byte mLeftSignal;
    public byte mRightSignal;
    public byte mWarningSignal;
    public boolean hasTouch;

    
    public CameraState() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans travel as one byte: 1 for true and 0 for false.
        dest.writeByte((byte) (mState ? 1 : 0));
        dest.writeByte(m360Signal);
        dest.writeByte(mLeftSignal);
        dest.writeByte(mRightSignal);
        dest.writeByte(mWarningSignal);
        dest.writeByte((byte) (hasTouch ? 1 : 0));
    }

    private CameraState(Parcel in) {
        // Only a byte of exactly 1 reads as true; 0 or any other value gives false.
        mState = in.readByte() == 1;
        m360Signal = in.readByte();
        mLeftSignal = in.readByte();
        mRightSignal = in.readByte();
        mWarningSignal = in.readByte();
        hasTouch = in.readByte() == 1;
    }

    public static final Creator<CameraState> CREATOR = new Creator<CameraState>() {
        @Override
        public CameraState createFromParcel(Parcel in) {
            return new CameraState(in);
        }

        @Override
        public CameraState[] newArray(int size) {
            return new CameraState[size];
        }
    };
}
