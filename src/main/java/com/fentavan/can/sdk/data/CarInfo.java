/*
 * Holds one snapshot of vehicle readings as public fields that callers fill and read directly:
 * distances, ranges, speeds, fuel and power figures, lamp, door and belt states, service-check
 * counters and warning bytes. The object travels between processes as a Parcelable. writeToParcel
 * emits the fields in a fixed sequence, and the private Parcel constructor, reached through
 * CREATOR, reads them back in that same sequence. copyValue moves a subset of fields from one
 * instance into another, isCarInfoStatusNotEquals flags a change in belt or handbrake, and the
 * getters expose some fields.
 */
package com.fentavan.can.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CarInfo implements Parcelable{

    /**
     * mHornType and mWiperMaintenancePosition are neither written by writeToParcel nor read by the
     * Parcel constructor. After a round trip both are 0 on the receiving side, whatever the sender
     * held.
     */
    public byte mHornType;
    public byte mWiperMaintenancePosition;

    /**
     * Fields given -1 here start at -1 instead of Java's default 0, so a fresh instance can be
     * told apart from one where a reading of 0 was stored. The -1 is carried through the parcel
     * like any other value.
     */
    public int mDrivingMile = -1;//驾驶里程
    public int mDrivingMile1 = -1; //驾驶里程1
    public int mDrivingMile2 = -1; //驾驶里程2
    public int mDrivingMile3 = -1; //驾驶里程3
    public int mCanDriverMileage = -1;//续航里程
    public int mCanDriverMileage2 = -1;//续航里程2
    public int mCanDriverMileage3 = -1;//续航里程3
    /**
     * Float fields use -1.0f the same way; writeFloat and readFloat carry the float unchanged, so
     * -1.0f comes back exactly.
     */
    public float mElecPow1 = -1.0f; //电池当前功率
    public float mElecPow2 = -1.0f; //电池当前功率2
    public float mElecPow3 = -1.0f; //电池当前功率3

    public int mElecCanDriver1 = -1;//电量可续航里程
    public int mElecCanDriver2 = -1;//电量可续航里程
    public int mElecCanDriver3 = -1;//电量可续航里程

    public float mTRIPAMile = -1.0f;//TRIPA里程
    public float mTRIPBMile = -1.0f;//TRIPB里程
    public int mInstantanSpeed = -1;//瞬时速度
    public int mEquallySpeed = -1;//速度1
    public int mEquallySpeed2 = -1;//速度2
    public int mEquallySpeed3 = -1;//速度3
    /**
     * Unit bytes such as this one have no initializer and start at 0.
     */
    public byte mSpeedUnit;//速度单位
    public int mDriverTime1 = -1;//驾驶时间1
    public int mDriverTime2 = -1;//驾驶时间2
    public int mDriverTime3 = -1;//驾驶时间3
    public int mEngineSpeed = -1;//发动机转速 rpm
    /**
     * Unlike the fuel figures below it, mCoolantTemp has no -1 initializer, so it starts at 0.0f.
     */
    public float mCoolantTemp;//发冷液温度
    public float mInstantanOil = -1.0f;//瞬时油耗
    public float mAverageOil = -1.0f; //平均油耗1
    public float mAverageOil2 = -1.0f;//平均油耗2
    public float mAverageOil3 = -1.0f;//平均油耗3
    public byte mOilConsumptionUnit;//油耗单位
    public float mOilSurplus = -1.0f;//剩余油量

    public byte mOilLowWarning;//油量低警告
    public float mBatteryVoltage = -1.0f; //电池电压
    public float mElectric = -1.0f;//电量
    /**
     * As a byte, -1 is stored as 0xFF; readByte returns it as -1 again, so the sign survives the
     * parcel.
     */
    public byte mBatteryVoltageStatus = -1;//电池电压警报

    public int mBatteryCapacity = -1;//电池容量

    /**
     * The belt and handbrake bytes are the two fields that isCarInfoStatusNotEquals compares.
     */
    public byte mSafetyBelt = -1;//主机安全带位
    public byte mFrontRightSafetyBelt = -1;//副驾安全带位
    public byte mHandbrake = -1;//手刹
    public byte mCleaningLiquid = -1;//清洗液量

    public int mFrontLeftDoorLock = -1;//前左门锁
    public int mFrontRightDoorLock = -1;//前右门锁
    public int mBackLeftDoorLock = -1;//左后门锁
    public int mBackRightDoorLock = -1;//右后门锁
    /**
     * mBackDoorLock has no initializer, so it starts at 0 while the four door locks above start at
     * -1.
     */
    public int mBackDoorLock;//后门门锁

    public byte mHighbeam = -1;//远光灯
    public byte mDippedheadlight = -1;//近光灯
    public byte mBeforeFogLamps = -1;//前雾灯
    public byte mAfterFogLamps = -1;//后雾灯
    public byte mRightTurnSignal = -1;//右转向灯
    public byte mLeftTurnSignal = -1;//左转向灯
    public byte mHazardWarningSignal = -1;//双闪警示灯
    public byte mBigLamps = -1;//大灯远光灯
    public byte mSmallLamps = -1;//小灯(示廓)
    public byte mLampWidthLight = -1;//示高灯
    public byte mBackLight = -1;//雾灯后
    public byte mBrakeLight = -1;//制动灯
    public byte mCautionLight = -1;//注意灯

    /**
     * String fields start as null. writeString and readString carry null through the parcel, so
     * readers must allow for it.
     */
    public String mstrOuttemp;//车外温度

    public byte  mComfurtableUnit;//舒适度单位
    public int    mComfurtableValue;//舒适度值
    public byte mComfurtableMax;//舒适度最大值

    public byte mCurrentMachineOil;//机油量等级

    public byte mMileageUnit;//距离单位
    public byte mMachineOilCheckSign;//机油检查标志
    public int mMachineOilCheckDay;//机油检查天数
    public byte mMachineOilCheckDaySign;//机油检查时间标志
    public int mMachineOilCheckMile;//机油检查里程
    public byte mMachineOilCheckMileSign;//机油检查里程标志
    public byte mTireCheckSign;//轮胎检查标志
    public int mTireCheckDay;//轮胎检查天数
    public byte mTireCheckDaySign;//轮胎检查时间标志
    public int mTireCheckMile;//轮胎检查里程
    public byte mTireCheckMileSign;//轮胎检查里程标志
    public byte mCarCheckSign;//车辆检查标志
    public byte mCarCheckMonth;//车辆检查月份
    public int mCarCheckDay;//车辆检查天数
    public byte mCarCheckDaySign;//车辆检查时间标志
    public int mCarCheckMile;//车辆检查里程
    public byte mCarCheckMileSign;//车辆检查里程标志

    public byte mTempUnit;//温度单位

    public String mstrWaterTemp;//水温
    public int mCarInPm;//车内PM2.5的数值
    public int mCarOutPm;//车外PM2.5的数值

    public byte mRainWipwerLevel;//雨量/雨刷档位(Bcm)

    public byte mAccStatus;

    public float mWaterTemp;//发动机水温

    /**
     * The five radar floats start at 0.0f, and copyValue copies all of them.
     */
    public float mTyrePulseData; //前雷达
    public float mTyrePulseData_LeftFront;//左前雷达
    public float mTyrePulseData_RightFront;//右前雷达
    public float mTyrePulseData_LeftBack;//左后雷达
    public float mTyrePulseData_RightBack;//右后雷达

    public byte mCarKeyStatus;//智能钥匙电力

    public byte mRoadStatus;

    public byte mTireStatus;

    public byte mDoorOpen;

    /**
     * These warning bytes start at 0 and are parcelled last, in this order. Each has a getter, but
     * copyValue does not copy them.
     */
    public byte mCheckEngine;
    public byte mTransmission;
    public byte mAirBag;
    public byte mCoolantTempStatus;
    public byte mEpsStatus;
    public byte mEspStatus;

    
    public CarInfo() {
    }

    
    /**
     * Returns true only when mSafetyBelt or mHandbrake differ between this and oCarInfo; every
     * other field is ignored. A null argument returns false, so it reads as no change. Example:
     * belts 1 and 1 with handbrakes 0 and 1 gives true, while equal belts and equal handbrakes
     * give false even if every other field differs.
     */
    public boolean isCarInfoStatusNotEquals(CarInfo oCarInfo) {
        if (oCarInfo == null) {
            return false;
        }
        // The bytes are compared as signed values, so -1 against 0 counts as a difference.
        if (mSafetyBelt != oCarInfo.mSafetyBelt
                || mHandbrake != oCarInfo.mHandbrake)
            return true;
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mDrivingMile);
        dest.writeInt(mDrivingMile1);
        dest.writeInt(mDrivingMile2);
        dest.writeInt(mDrivingMile3);
        dest.writeInt(mCanDriverMileage);
        dest.writeInt(mCanDriverMileage2);
        dest.writeInt(mCanDriverMileage3);
        dest.writeFloat(mElecPow1);
        dest.writeFloat(mElecPow2);
        dest.writeFloat(mElecPow3);
        dest.writeInt(mElecCanDriver1);
        dest.writeInt(mElecCanDriver2);
        dest.writeInt(mElecCanDriver3);
        dest.writeFloat(mTRIPAMile);
        dest.writeFloat(mTRIPBMile);
        dest.writeInt(mInstantanSpeed);
        dest.writeInt(mEquallySpeed);
        dest.writeInt(mEquallySpeed2);
        dest.writeInt(mEquallySpeed3);
        // A byte sits between int fields here. Its position must match the readByte at the same
        // point in the constructor, because Parcel records no field names or types.
        dest.writeByte(mSpeedUnit);
        dest.writeInt(mDriverTime1);
        dest.writeInt(mDriverTime2);
        dest.writeInt(mDriverTime3);
        dest.writeInt(mEngineSpeed);
        dest.writeFloat(mCoolantTemp);
        dest.writeFloat(mInstantanOil);
        dest.writeFloat(mAverageOil);
        dest.writeFloat(mAverageOil2);
        dest.writeFloat(mAverageOil3);
        dest.writeByte(mOilConsumptionUnit);
        dest.writeFloat(mOilSurplus);
        dest.writeByte(mOilLowWarning);
        dest.writeFloat(mBatteryVoltage);
        dest.writeFloat(mElectric);
        dest.writeByte(mBatteryVoltageStatus);
        dest.writeInt(mBatteryCapacity);
        dest.writeByte(mSafetyBelt);
        dest.writeByte(mFrontRightSafetyBelt);
        dest.writeByte(mHandbrake);
        dest.writeByte(mCleaningLiquid);
        dest.writeInt(mFrontLeftDoorLock);
        dest.writeInt(mFrontRightDoorLock);
        dest.writeInt(mBackLeftDoorLock);
        dest.writeInt(mBackRightDoorLock);
        dest.writeInt(mBackDoorLock);
        dest.writeByte(mHighbeam);
        dest.writeByte(mDippedheadlight);
        dest.writeByte(mBeforeFogLamps);
        dest.writeByte(mAfterFogLamps);
        dest.writeByte(mRightTurnSignal);
        dest.writeByte(mLeftTurnSignal);
        dest.writeByte(mHazardWarningSignal);
        dest.writeByte(mBigLamps);
        dest.writeByte(mSmallLamps);
        dest.writeByte(mLampWidthLight);
        dest.writeByte(mBackLight);
        dest.writeByte(mBrakeLight);
        dest.writeByte(mCautionLight);
        dest.writeByte(mComfurtableUnit);
        dest.writeInt(mComfurtableValue);
        dest.writeByte(mComfurtableMax);
        dest.writeByte(mCurrentMachineOil);
        dest.writeByte(mMileageUnit);
        dest.writeByte(mMachineOilCheckSign);
        dest.writeInt(mMachineOilCheckDay);
        dest.writeByte(mMachineOilCheckDaySign);
        dest.writeInt(mMachineOilCheckMile);
        dest.writeByte(mMachineOilCheckMileSign);
        dest.writeByte(mTireCheckSign);
        dest.writeInt(mTireCheckDay);
        dest.writeByte(mTireCheckDaySign);
        dest.writeInt(mTireCheckMile);
        dest.writeByte(mTireCheckMileSign);
        dest.writeByte(mCarCheckSign);
        dest.writeByte(mCarCheckMonth);
        dest.writeInt(mCarCheckDay);
        dest.writeByte(mCarCheckDaySign);
        dest.writeInt(mCarCheckMile);
        dest.writeByte(mCarCheckMileSign);
        dest.writeByte(mTempUnit);
        // writeString accepts null, so a null temperature string still keeps the later fields
        // aligned on read.
        dest.writeString(mstrOuttemp);
        dest.writeString(mstrWaterTemp);
        dest.writeInt(mCarInPm);
        dest.writeInt(mCarOutPm);
        dest.writeByte(mRainWipwerLevel);
        dest.writeByte(mAccStatus);
        dest.writeFloat(mWaterTemp);
        dest.writeFloat(mTyrePulseData);
        dest.writeFloat(mTyrePulseData_LeftFront);
        dest.writeFloat(mTyrePulseData_RightFront);
        dest.writeFloat(mTyrePulseData_LeftBack);
        dest.writeFloat(mTyrePulseData_RightBack);
        dest.writeByte(mCarKeyStatus);
        dest.writeByte(mRoadStatus);
        dest.writeByte(mTireStatus);
        dest.writeByte(mDoorOpen);
        // A new field written after mEspStatus must also be read after mEspStatus in the
        // constructor.
        dest.writeByte(mCheckEngine);
        dest.writeByte(mTransmission);
        dest.writeByte(mAirBag);
        dest.writeByte(mCoolantTempStatus);
        dest.writeByte(mEpsStatus);
        dest.writeByte(mEspStatus);
    }

    /**
     * Reached only through CREATOR. Reads the fields back in the exact order writeToParcel wrote
     * them; if the two orders drift apart, values land in the wrong fields rather than being
     * rejected. Field initializers run before this body, but every parcelled field is overwritten
     * here, so a -1 default survives only where the sender held -1.
     */
    private CarInfo(Parcel in) {
        mDrivingMile = in.readInt();
        mDrivingMile1 = in.readInt();
        mDrivingMile2 = in.readInt();
        mDrivingMile3 = in.readInt();
        mCanDriverMileage = in.readInt();
        mCanDriverMileage2 = in.readInt();
        mCanDriverMileage3 = in.readInt();
        mElecPow1 = in.readFloat();
        mElecPow2 = in.readFloat();
        mElecPow3 = in.readFloat();
        mElecCanDriver1 = in.readInt();
        mElecCanDriver2 = in.readInt();
        mElecCanDriver3 = in.readInt();
        mTRIPAMile = in.readFloat();
        mTRIPBMile = in.readFloat();
        mInstantanSpeed = in.readInt();
        mEquallySpeed = in.readInt();
        mEquallySpeed2 = in.readInt();
        mEquallySpeed3 = in.readInt();
        mSpeedUnit = in.readByte();
        mDriverTime1 = in.readInt();
        mDriverTime2 = in.readInt();
        mDriverTime3 = in.readInt();
        mEngineSpeed = in.readInt();
        mCoolantTemp = in.readFloat();
        mInstantanOil = in.readFloat();
        mAverageOil = in.readFloat();
        mAverageOil2 = in.readFloat();
        mAverageOil3 = in.readFloat();
        mOilConsumptionUnit = in.readByte();
        mOilSurplus = in.readFloat();
        mOilLowWarning = in.readByte();
        mBatteryVoltage = in.readFloat();
        mElectric = in.readFloat();
        mBatteryVoltageStatus = in.readByte();
        mBatteryCapacity = in.readInt();
        // The single-byte belt, handbrake and washer reads come before the int door-lock reads,
        // mirroring the write side.
        mSafetyBelt = in.readByte();
        mFrontRightSafetyBelt = in.readByte();
        mHandbrake = in.readByte();
        mCleaningLiquid = in.readByte();
        mFrontLeftDoorLock = in.readInt();
        mFrontRightDoorLock = in.readInt();
        mBackLeftDoorLock = in.readInt();
        mBackRightDoorLock = in.readInt();
        mBackDoorLock = in.readInt();
        mHighbeam = in.readByte();
        mDippedheadlight = in.readByte();
        mBeforeFogLamps = in.readByte();
        mAfterFogLamps = in.readByte();
        mRightTurnSignal = in.readByte();
        mLeftTurnSignal = in.readByte();
        mHazardWarningSignal = in.readByte();
        mBigLamps = in.readByte();
        mSmallLamps = in.readByte();
        mLampWidthLight = in.readByte();
        mBackLight = in.readByte();
        mBrakeLight = in.readByte();
        mCautionLight = in.readByte();
        mComfurtableUnit = in.readByte();
        mComfurtableValue = in.readInt();
        mComfurtableMax = in.readByte();
        mCurrentMachineOil = in.readByte();
        mMileageUnit = in.readByte();
        mMachineOilCheckSign = in.readByte();
        mMachineOilCheckDay = in.readInt();
        mMachineOilCheckDaySign = in.readByte();
        mMachineOilCheckMile = in.readInt();
        mMachineOilCheckMileSign = in.readByte();
        mTireCheckSign = in.readByte();
        mTireCheckDay = in.readInt();
        mTireCheckDaySign = in.readByte();
        mTireCheckMile = in.readInt();
        mTireCheckMileSign = in.readByte();
        mCarCheckSign = in.readByte();
        mCarCheckMonth = in.readByte();
        mCarCheckDay = in.readInt();
        mCarCheckDaySign = in.readByte();
        mCarCheckMile = in.readInt();
        mCarCheckMileSign = in.readByte();
        mTempUnit = in.readByte();
        // readString returns null where null was written, which restores the default-null state.
        mstrOuttemp = in.readString();
        mstrWaterTemp = in.readString();
        mCarInPm = in.readInt();
        mCarOutPm = in.readInt();
        mRainWipwerLevel = in.readByte();
        mAccStatus = in.readByte();
        mWaterTemp = in.readFloat();
        mTyrePulseData = in.readFloat();
        mTyrePulseData_LeftFront = in.readFloat();
        mTyrePulseData_RightFront = in.readFloat();
        mTyrePulseData_LeftBack = in.readFloat();
        mTyrePulseData_RightBack = in.readFloat();
        mCarKeyStatus = in.readByte();
        mRoadStatus = in.readByte();
        mTireStatus = in.readByte();
        mDoorOpen = in.readByte();
        mCheckEngine = in.readByte();
        mTransmission = in.readByte();
        mAirBag = in.readByte();
        mCoolantTempStatus = in.readByte();
        mEpsStatus = in.readByte();
        mEspStatus = in.readByte();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to allocate typed arrays;
     * newArray returns an array of nulls of the requested size.
     */
    public static final Creator<CarInfo> CREATOR = new Creator<CarInfo>() {
        @Override
        public CarInfo createFromParcel(Parcel in) {
            return new CarInfo(in);
        }

        @Override
        public CarInfo[] newArray(int size) {
            return new CarInfo[size];
        }
    };

    /**
     * Copies only the fields listed below from source into target, overwriting them and leaving
     * every other target field as it was. Among the fields left out are the unit bytes, mTRIPAMile
     * and mTRIPBMile, mCoolantTemp, mElectric, the temperature strings, mBatteryVoltageStatus,
     * mCleaningLiquid, some lamp bytes such as mBrakeLight, and the warning bytes from mDoorOpen
     * on. Both arguments must be non-null, or the first access throws NullPointerException.
     */
    public static void copyValue(CarInfo source, CarInfo target){
        target.mInstantanSpeed = source.mInstantanSpeed;
        target.mEquallySpeed = source.mEquallySpeed;
        target.mEquallySpeed2=source.mEquallySpeed2;
        target.mEquallySpeed3=source.mEquallySpeed3;

        target.mEngineSpeed = source.mEngineSpeed;
        target.mDrivingMile=source.mDrivingMile;
        target.mDrivingMile1=source.mDrivingMile1;
        target.mDrivingMile2=source.mDrivingMile2;
        target.mDrivingMile3=source.mDrivingMile3;

        // The oil figures are copied but mOilConsumptionUnit is not, so a target keeps its own
        // unit beside the copied values.
        target.mInstantanOil = source.mInstantanOil;
        target.mAverageOil = source.mAverageOil;
       
        target.mAverageOil2=source.mAverageOil2;
        target.mAverageOil3=source.mAverageOil3;

        target.mElecPow1=source.mElecPow1;
        target.mElecPow2=source.mElecPow2;
        target.mElecPow3=source.mElecPow3;

        target.mDriverTime1=source.mDriverTime1;
        target.mDriverTime2=source.mDriverTime2;
        target.mDriverTime3=source.mDriverTime3;

        target.mCanDriverMileage=source.mCanDriverMileage;
        target.mCanDriverMileage2=source.mCanDriverMileage2;
        target.mCanDriverMileage3=source.mCanDriverMileage3;

        target.mElecCanDriver1=source.mElecCanDriver1;
        target.mElecCanDriver2=source.mElecCanDriver2;
        target.mElecCanDriver3=source.mElecCanDriver3;

        // The belt and handbrake values are copied, so after a copy isCarInfoStatusNotEquals
        // between source and target returns false.
        target.mFrontRightSafetyBelt = source.mFrontRightSafetyBelt;
        target.mSafetyBelt = source.mSafetyBelt;
        target.mHandbrake = source.mHandbrake;
        target.mOilSurplus = source.mOilSurplus;
        target.mBatteryVoltage = source.mBatteryVoltage;
        target.mFrontLeftDoorLock = source.mFrontLeftDoorLock;
        target.mFrontRightDoorLock = source.mFrontRightDoorLock;
        target.mBackLeftDoorLock = source.mBackLeftDoorLock;
        target.mBackRightDoorLock = source.mBackRightDoorLock;
        target.mBackDoorLock = source.mBackDoorLock;
        // Among the lamps only these eight bytes are copied; mBigLamps, mSmallLamps, mBackLight,
        // mBrakeLight and mCautionLight keep their values in target.
        target.mHighbeam = source.mHighbeam;
        target.mDippedheadlight = source.mDippedheadlight;
        target.mBeforeFogLamps = source.mBeforeFogLamps;
        target.mAfterFogLamps = source.mAfterFogLamps;
        target.mLampWidthLight = source.mLampWidthLight;
        target.mHazardWarningSignal = source.mHazardWarningSignal;
        target.mRightTurnSignal = source.mRightTurnSignal;
        target.mLeftTurnSignal = source.mLeftTurnSignal;

        target.mTyrePulseData = source.mTyrePulseData;
        target.mTyrePulseData_LeftFront = source.mTyrePulseData_LeftFront;
        target.mTyrePulseData_RightFront = source.mTyrePulseData_RightFront;
        target.mTyrePulseData_LeftBack = source.mTyrePulseData_LeftBack;
        target.mTyrePulseData_RightBack = source.mTyrePulseData_RightBack;

        // These are the last three status bytes copied, and each also has a getter.
        target.mCarKeyStatus=source.mCarKeyStatus;
        target.mRoadStatus=source.mRoadStatus;
        target.mTireStatus=source.mTireStatus;
    }

    /**
     * The getters return their field as it stands, with no conversion. Only some fields have one;
     * the rest are read directly as public fields.
     */
    public byte getmBatteryVoltageStatus() {
        return mBatteryVoltageStatus;
    }

    public byte getmSafetyBelt() {
        return mSafetyBelt;
    }

    public byte getmHandbrake() {
        return mHandbrake;
    }

    public byte getmCleaningLiquid() {
        return mCleaningLiquid;
    }

    public byte getmCarKeyStatus() {
        return mCarKeyStatus;
    }

    public byte getmRoadStatus() {
        return mRoadStatus;
    }

    public byte getmTireStatus() {
        return mTireStatus;
    }

    /**
     * Returns -1 on a fresh instance, since mDrivingMile starts at -1 until a value is stored.
     */
    public int getmDrivingMile() {
        return mDrivingMile;
    }

    /**
     * The warning getters from here on return 0 for a fresh instance, because their fields have no
     * initializer.
     */
    public byte getmCheckEngine() {
        return mCheckEngine;
    }

    public byte getmTransmission() {
        return mTransmission;
    }

    public byte getmAirBag() {
        return mAirBag;
    }

    public byte getmCoolantTempStatus() {
        return mCoolantTempStatus;
    }

    public byte getmEpsStatus() {
        return mEpsStatus;
    }

    /**
     * mEspStatus is the last field in the parcel sequence.
     */
    public byte getmEspStatus() {
        return mEspStatus;
    }
}
