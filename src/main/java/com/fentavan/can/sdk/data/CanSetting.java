/*
 * Carries one setting message (a type byte, a value byte and an optional byte payload) between
 * processes as a Parcelable. writeToParcel and the Parcel constructor keep the order type, value,
 * data.
 */
package com.fentavan.can.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class CanSetting implements Parcelable{

    /**
     * These are candidate values for mSettingType. Each literal is above 0x7F, so the cast makes
     * it negative: 0x89 is 137 and is stored as 137 - 256 = -119.
     */
    public interface  SettingTypeWY{

        public final static byte AUX = (byte)0x89;

        public final static byte TOUCH = (byte)0xB0;

        public final static byte DISPLAY_STATE = (byte)0x92;

        public final static byte RESOLUTION = (byte)0x87;

        public final static byte CAN_MCU = (byte)0x93;
    }

    public byte mSettingType;

    public byte mValue;

    public byte [] mData;

    
    public CanSetting() {
    }

    protected CanSetting(Parcel in) {
        mSettingType = in.readByte();
        mValue = in.readByte();
        // createByteArray gives back null when null was written, so mData may be null on the
        // receiving side.
        mData = in.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(mSettingType);
        dest.writeByte(mValue);
        dest.writeByteArray(mData);
    }

    @Override
    public String toString() {
        // Bytes print as signed decimals, so an AUX type shows as -119.
        return "CanSetting{" +
                "mSettingType=" + mSettingType +
                ", mValue=" + mValue +
                ", mData=" + Arrays.toString(mData) +
                '}';
    }

    public static final Creator<CanSetting> CREATOR = new Creator<CanSetting>() {
        @Override
        public CanSetting createFromParcel(Parcel in) {
            return new CanSetting(in);
        }

        @Override
        public CanSetting[] newArray(int size) {
            return new CanSetting[size];
        }
    };
}
