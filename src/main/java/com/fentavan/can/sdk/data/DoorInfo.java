/*
 * Holds one snapshot of the four door fields, the trunk, the front cover, a sky window value and
 * four door lock fields, and carries it between processes as an Android Parcelable. writeToParcel
 * writes six bytes, one int and then four lock bytes, and the private constructor must read them
 * back in that same order. isDoorStatusNotEquals lets a caller tell whether a new snapshot differs
 * from an older one.
 */
package com.fentavan.can.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DoorInfo implements Parcelable {
    public byte mFrontLeftDoor;
    public byte mFrontRightDoor;
    public byte mBackLeftDoor;
    public byte mBackRightDoor;
    public byte mTrunk;
    public byte mFrontCover;
    /**
     * This is the only int field and the only one with a non-zero default. It is parcelled as an
     * int between the two groups of bytes.
     */
    public int mSkyWindow = 2;

    public byte mFrontLeftDoorLock;
    public byte mFrontRightDoorLock;
    public byte mBackLeftDoorLock;
    public byte mBackRightDoorLock;

    public DoorInfo() {}
    
    /**
     * The read order must mirror writeToParcel exactly. Reading mSkyWindow as a byte, or moving
     * it, would shift every lock value that follows to the wrong offset.
     */
    private DoorInfo(Parcel parcel) {
        this.mFrontLeftDoor = parcel.readByte();
        this.mFrontRightDoor = parcel.readByte();
        this.mBackLeftDoor = parcel.readByte();
        this.mBackRightDoor = parcel.readByte();
        this.mTrunk = parcel.readByte();
        this.mFrontCover = parcel.readByte();
        this.mSkyWindow = parcel.readInt();

        this.mFrontLeftDoorLock = parcel.readByte();
        this.mFrontRightDoorLock = parcel.readByte();
        this.mBackLeftDoorLock = parcel.readByte();
        this.mBackRightDoorLock = parcel.readByte();
    }
    
    /**
     * Only the six open-state bytes and mSkyWindow are compared. A snapshot that differs only in
     * the four lock fields therefore returns false, and so does a null argument.
     */
    public boolean isDoorStatusNotEquals(DoorInfo doorInfo) {
        if (doorInfo == null) {
            return false;
        }
        return this.mFrontLeftDoor != doorInfo.mFrontLeftDoor 
            || this.mFrontRightDoor != doorInfo.mFrontRightDoor
            || this.mBackLeftDoor != doorInfo.mBackLeftDoor 
            || this.mBackRightDoor != doorInfo.mBackRightDoor
            || this.mTrunk != doorInfo.mTrunk
            || this.mFrontCover != doorInfo.mFrontCover
            || this.mSkyWindow != doorInfo.mSkyWindow;
    }
    
    public int describeContents() {
        return 0;
    }
    
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByte(mFrontLeftDoor);
        parcel.writeByte(mFrontRightDoor);
        parcel.writeByte(mBackLeftDoor);
        parcel.writeByte(mBackRightDoor);
        parcel.writeByte(mTrunk);
        parcel.writeByte(mFrontCover);
        parcel.writeInt(mSkyWindow);

        parcel.writeByte(mFrontLeftDoorLock);
        parcel.writeByte(mFrontRightDoorLock);
        parcel.writeByte(mBackLeftDoorLock);
        parcel.writeByte(mBackRightDoorLock);
    }
    
    public static final Parcelable.Creator<DoorInfo> CREATOR = new Parcelable.Creator<DoorInfo>() {
        public DoorInfo createFromParcel(Parcel parcel) {
            return new DoorInfo(parcel);
        }
        
        public DoorInfo[] newArray(int size) {
            return new DoorInfo[size];
        }
    };
    
    /**
     * The front cover, sky window and lock fields are left out of this text.
     */
    public String toString() {
        return "Door: FL=" + mFrontLeftDoor
                + " FR=" + mFrontRightDoor
                + " BL=" + mBackLeftDoor
                + " BR=" + mBackRightDoor
                + " Trunk=" + mTrunk;
    }
}
