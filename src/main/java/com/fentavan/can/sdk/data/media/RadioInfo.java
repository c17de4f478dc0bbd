/*
 * Holds tuner state: band, frequency, preset slot and byte flags. The fields are public, so
 * callers can read and write them without the setters.
 */
package com.fentavan.can.sdk.data.media;

public class RadioInfo extends AbsMediaInfo {

    public interface IBandState {
        byte FM1 = 0;
        byte FM2 = 1;
        byte FM3 = 2;
        byte AM1 = 3;
        byte AM2 = 4;
        byte AM3 = 5;
    }

    public byte mBandType;
    public byte mIsTa;
    public byte mIsTP;
    public byte mIsST;
    public byte mIsScan;
    public byte mIsAF;
    public byte mIsRds;
    public byte mIsAutoP;
    public int mFrequency;
    public byte mPTYType;
    public byte mPrefebNumber;


    public byte getBandType() {
        return mBandType;
    }

    /**
     * Clamps the preset number to 0..6 by writing 0 back into the field when it is outside that
     * range, so 7 or -1 become 0 and reading can change stored state.
     */
    public byte getPrefebNumber() {
        if(mPrefebNumber>6||mPrefebNumber<0){
            mPrefebNumber=0;
        }
        return mPrefebNumber;
    }

    public int getFrequency() {
        return mFrequency;
    }

    public void setBandType(byte mBandType) {
        this.mBandType = mBandType;
    }

    public void setPrefebNumber(byte mPrefebNumber) {
        this.mPrefebNumber = mPrefebNumber;
    }

    public void setFrequency(int mFrequency) {
        this.mFrequency = mFrequency;
    }
}
