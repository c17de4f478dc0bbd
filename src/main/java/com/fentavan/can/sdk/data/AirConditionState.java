/*
 * Holds one snapshot of a vehicle climate system as public fields and carries it between processes
 * as an Android Parcelable. writeToParcel writes the fields in a fixed order, and the private
 * Parcel constructor, reached through CREATOR, reads them back in exactly that order. Booleans
 * travel as a byte of 1 or 0. copyValue copies a fixed subset of fields from one instance into
 * another by plain assignment. isVoiceCommondAvailable uses the byte code in mSettingType of a
 * requested state, taken from SettingType, to pick the one field it compares against a current
 * state.
 */
package com.fentavan.can.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AirConditionState implements Parcelable {

    /**
     * Android uses this object to rebuild instances from a Parcel. The Parcelable contract
     * requires it to be a public static final field named CREATOR, so renaming or removing it
     * breaks unparceling.
     */
    public static final Creator<AirConditionState> CREATOR = new Creator<AirConditionState>() {
        @Override
        public AirConditionState[] newArray(int size) {
            // Returns an array of the requested length in which every element starts as null.
            return new AirConditionState[size];
        }

        @Override
        public AirConditionState createFromParcel(Parcel in) {
            // Delegates to the private constructor, which reads from the parcel's current read
            // position in the same order writeToParcel wrote.
            return new AirConditionState(in);
        }
    };

    /**
     * Interface fields are implicitly public static final, so these two behave as string
     * constants.
     */
    public interface TYPE {
        String COMMON = "air_common";
        String MQB = "air_volkswagen_mqb";
    }

    /**
     * Byte codes stored in mSettingType to name the one setting a state change concerns. They are
     * not declared in numeric order, so look a value up by name rather than by position. Case
     * labels in a Java switch must be distinct, so any two codes that both appear as cases in
     * isVoiceCommondAvailable must keep different values or that method stops compiling.
     */
    public interface SettingType {
        byte POWER_SWITCH = 0x01;
        byte AC_MODE = 0x02;
        byte AC_MAX = 0x03;
        byte AUTO = 0x04;
        byte Front_WindowDefog = 0x05;
        byte BACK_WindowDefog = 0x06;
        byte IN_OUTLOOP = 0x07;
        byte SYNC = 0x08;
        byte DUAL = 0x09;
        byte REAR_LOCK = 0x0a;
        byte CYCLE_AQS = 0x0b;//*空气质量

        /**
         * WIND_MODE and RIGHT_WIND_MODE have no case in isVoiceCommondAvailable, so a state tagged
         * with either one reports available. Each direction code from UP_WIND through
         * PARALLEL_UP_DOWN_WIND does have a case there and is checked against a single front
         * airflow flag.
         */
        byte WIND_MODE = 0x0c;//出风模式
        byte RIGHT_WIND_MODE = 0x0d;//右侧出风模式
        byte UP_WIND = 0x0e;
        byte PARALLEL_WIND = 0x0f;
        byte DOWN_WIND = 0x10;
        byte PARALLEL_DOWN_WIND = 0x11;
        byte PARALLEL_UP_WIND = 0x12;
        byte UP_DOWN_WIND = 0x13;
        byte PARALLEL_UP_DOWN_WIND = 0x14;

        /**
         * The temperature codes 0x18 to 0x1d are numbered after the wind-strength codes 0x15 to
         * 0x17, which are declared below them. None of these nine codes has a case in the voice
         * check, so they always report available.
         */
        byte Left_temp_increase = 0x18;//主侧温度增加
        byte Left_temp_decrease = 0x19;//主侧温度减小
        byte Left_temp_value = 0x1a;//主侧温度值
        byte Right_temp_increase = 0x1b;//副侧温度增加
        byte Right_temp_decrease = 0x1c;//副侧温度减小
        byte Right_temp_value = 0x1d;//副侧温度值


        byte WIND_STRONG_Increase = 0x15;//风量增加
        byte WIND_STRONG_Decrease = 0x16;//风量减小
        byte WIND_STRONG_Value = 0x17;//风量值

        /**
         * Codes 0x1f to 0x22 select the four front seat level fields in the voice check:
         * mLeftSeatHeat, mRightSeatHeat, mLeftSeatCold and mRightSeatCold.
         */
        byte WIND_LV = 0x1e;//风量档位
        byte Left_seat_hot = 0x1f;//主座椅加热
        byte Right_seat_hot = 0x20;//副座椅加热
        byte Left_seat_cold = 0x21;//主座椅制冷
        byte Right_seat_cold = 0x22;//副座椅制冷

        byte Front_WindowHeat = 0x23;//前挡风加热
        byte FXP_Heat = 0x24;//副驾座椅加热

        /**
         * MYTEMP_GET, MYTEMP_SAVE, INFO and EV_MODE have no case in the voice check. ECO_MODE and
         * PTC_SWITCH are compared there through mECONMode and mPTCMode, and SOFT, NORMAL and FAST
         * through mSoft, mNormal and mFast.
         */
        byte MYTEMP_GET = 0x25;
        byte MYTEMP_SAVE = 0x26;
        byte INFO = 0x38;
        byte ECO_MODE = 0x3a;
        byte EV_MODE = 0x39;
        byte PTC_SWITCH = 0x3b;
        byte SOFT = 0x3c;
        byte NORMAL = 0x3d;
        byte FAST = 0x3e;
        byte AIR_FILTRATION = 0x3f;
        byte CLEAN = 0x40;
        byte SyncSeatFxp = 0x41;
        byte Handstate = 0x42;
        byte Ion = 0x43;

        byte AutoDefog = 0x44;
        byte SWING = 0x45;

        /**
         * Rear-zone codes run from 0x27 to 0x37. In the voice check, BACK_POWER_SWITCH is compared
         * through mBackAirControlState and BACK_CTRL_LOCK through mRearCtrl.
         */
        byte BACK_POWER_SWITCH = 0x27;
        byte BACK_CTRL_LOCK = 0x28;
        byte BACK_AUTO = 0x29;
        byte BACK_WIND_MODE = 0x2a;
        byte BACK_PARALLEL_WIND = 0x2b;
        byte BACK_UP_WIND = 0x2c;
        byte BACK_DOWN_WIND = 0x2d;
        byte BACK_PARALLEL_DOWN_WIND = 0x2e;
        byte BACK_WIND_STRONG_Increase = 0x2f;
        byte BACK_WIND_STRONG_Decrease = 0x30;
        byte Back_temp_increase = 0x31;
        byte Back_temp_decrease = 0x32;
        byte Back_left_seat_hot = 0x33;
        byte Back_right_seat_hot = 0x34;
        byte Back_left_seat_cold = 0x35;
        byte Back_right_seat_cold = 0x36;
        byte NEGATIVE_ION = 0x37;

        /**
         * Codes 0x46 to 0x56 are listed out of order. Only AirMode_Ceiling, BACK_AIR_SYNC,
         * BACK_PARALLEL_UP_WIND, BACK_UP_DOWN_WIND and BACK_UP_DOWN_PARALLEL_WIND have a case in
         * isVoiceCommondAvailable. The rest, including ZONE, Forest, ColdHotBox and the seat
         * massage codes, report available there.
         */
        byte FxpSeatHeatStrongLv = 0x56;
        byte ZONE = 0x55;
        byte Forest = 0x54;
        byte AirMode_Ceiling = 0x4d;
        byte ColdHotBox = 0x4c;
        byte Back_right_temp_increase = 0x4a;
        byte Back_right_temp_decrease = 0x4b;
        byte BACK_AIR_SYNC = 0x49;
        byte BACK_PARALLEL_UP_WIND = 0x48;
        byte BACK_UP_DOWN_WIND = 0x47;
        byte BACK_UP_DOWN_PARALLEL_WIND = 0x46;
        byte RightSeatMassage = 0x4f;
        byte LeftSeatMassage = 0x4e;

        byte WindModePrevious = 0x52;
        byte WindModeNext = 0x53;
        byte LeftSeatLumbar = 0x50;
        byte RightSeatLumbar = 0x51;

        /**
         * BackAirManual and BackAirBlowing are compared with != in the voice check, so they count
         * as available only when the requested value differs from the current one.
         */
        byte BackAirBlowing = 0x58;
        byte BackAirManual = 0x57;
        byte RapidHot = 0x64;//Rapid hot
        byte Comfortable = 0x65;// Comfortable
        byte RapidCold = 0x66;// Rapid cold
        byte SEAT_ADJUST = 0x67;// 座椅快调
        /**
         * The trunk, sunroof, fuel cap and mirror codes 0x68 to 0x70 share one code space with the
         * climate codes. None of them has a case in the voice check.
         */
        byte CLOSE_TRUNK = 0x69;
        byte OPEN_TRUNK = 0x68;

        byte OPEN_SUNROOF = 0x6a;
        byte CLOSE_SUNROOF = 0x6b;
        byte OPEN_FUEL_CAP = 0x6c;
        byte UNFOLD_SIDE_MIRRORS = 0x6f;
        byte FOLD_SIDE_MIRRORS = 0x70;
        byte FOLD_RIGHT_MIRROR = 0x6e;
        byte FOLD_LEFT_MIRROR = 0x6d;
        /**
         * DefaultMode and SmartAC select the byte fields mDefaultMode and mSmartAC in the voice
         * check. Those are compared with != rather than ==.
         */
        byte DefaultMode = 0x62;// Default Mode
        byte SmartAC = 0x63;// AC smart


        /**
         * MAX_FRONT is compared with != against mMaxFront in the voice check. FrontRowWind has no
         * case there.
         */
        byte MAX_FRONT = 0x61;
        byte FrontRowWind = 0x60;

        /**
         * The right-side direction codes 0x59 to 0x5f and RIGHT_AUTO_WIND have no case in the
         * voice check. Their matching fields are also left out of the parcel.
         */
        byte Right_UP_WIND = 0x59;
        byte Right_PARALLEL_WIND = 0x5a;
        byte Right_DOWN_WIND = 0x5b;
        byte Right_PARALLEL_DOWN_WIND = 0x5c;
        byte Right_PARALLEL_UP_WIND = 0x5d;
        byte Right_UP_DOWN_WIND = 0x5e;
        byte Right_PARALLEL_UP_DOWN_WIND = 0x5f;
        byte RIGHT_AUTO_WIND = 0x77;


        /**
         * These four negative codes lie outside the 0x01 to 0x77 range used by the others, so they
         * cannot collide with them. None has a case in the voice check.
         */
        byte AC_FULL_SCREEN = -1;
        byte AC_CLOSE = -2;

        byte ENTER_FRONT_AIR = -3;
        byte ENTER_REAR_AIR = -4;


        /**
         * Codes 0x71 to 0x76 fill the gap between FOLD_SIDE_MIRRORS at 0x70 and RIGHT_AUTO_WIND at
         * 0x77. None has a case in the voice check.
         */
        byte MAX_COOLING = 0x74;
        byte MAX_HEATING = 0x75;
        byte AUTO_WIND = 0x76;
        byte AC_COMFORT = 0x71;
        byte Back_temp_value=0x72;
        byte BACK_WIND_LEVEL = 0x73;
    }

    /**
     * Every state field is public and mutable. Callers may write it directly, and so may the
     * parcel constructor and copyValue; the getters below only read.
     */
    public boolean mACSwitch;//空调开关
    public boolean mACMode;
    public boolean mPTCMode;
    public boolean mECONMode;
    public boolean mAuto;
    public boolean mFrontWindowDefog;//前风挡除雾
    public boolean mBackWindowDefog;//后风挡除雾
    public boolean mDual;
    public boolean mInsideOrOutSideRoot;
    public boolean mMaxAc;
    public boolean mAirMode_FrontWindow;//出风方式->风窗
    public boolean mAirMode_Parallel;//出风方式->平行
    public boolean mAirMode_Down;//出风方式->下
    /**
     * Levels and codes are held in signed bytes, so each one ranges from -128 to 127 and is passed
     * through the parcel with no range check.
     */
    public byte mAirSpeedLevel;//风量
    public byte mLeftSeatHeat;//左座椅加热档位
    public byte mRightSeatHeat;//右座椅加热档位
    /**
     * Both front temperatures start at -1 until a caller or the parcel constructor assigns them.
     * They are parceled as floats, so a fractional value such as 22.5 arrives unchanged.
     */
    public float mLeftSideTemperature = -1;//主驾温度
    public float mRightSideTemperature = -1;//副驾温度
    /**
     * The display strings start empty rather than null. writeString and readString also carry
     * null, so a null set by a caller comes back as null after a round trip.
     */
    public String mStrLeftSideTemperature = "";//主驾温度
    public String mStrRightSideTemperature = "";//副驾温度
    public boolean mACAuto;
    public boolean mInsideOrOutSideAutoControl;//内外循环自动控制
    public boolean mSync;//前排同步
    public boolean mMaxFront;
    public boolean mAirSpeedAuto;//风量是否自动
    public boolean mAirMode_Up;//出风方式->上
    public boolean mAirMode_Auto;//出风方式->自动
    public byte mLeftSeatCold;//左座椅制冷档位
    public byte mRightSeatCold;//右座椅制冷档位
    public boolean mAQSInsideOrOutSideRoot;//空气质量自动内外循环
    public boolean mRearLock;
    public boolean mRearCtrl;//后排控制权锁
    public boolean mHandstate;
    /**
     * mDegreeTemp, mOutDegree and the rear temperatures are bytes, unlike the float front
     * temperatures, so they carry whole values only. The rear values each keep a separate string
     * form.
     */
    public byte mDegreeTemp;
    public byte mOutDegree;
    public byte mBackSideTemperature;
    public boolean mBackAuto;
    public byte mBackRightSideTemperature;
    public String mStrBackRightSideTemperature="";
    public byte mColdHotBox;//加热制冷箱
    public String mStrBackSideTemperature = "";
    public boolean mBackAirControlState;
    public boolean mBackAirState;
    public byte mBackAirSpeedLevel;//后排风量
    public boolean mBackAir_Sync;
    public boolean mBackDual;
    public boolean mBackAirMode_Auto;
    public boolean mBackAirSpeedAuto;
    public boolean mBackAirMode_Up;//出风方式->上
    public boolean mBackAirMode_Parallel;//出风方式->平行
    public boolean mBackAirMode_Down;//出风方式->下
    public byte mBackShowAir;
    public byte mBackLeftSeatHot;
    public byte mBackRightSeatHot;
    public byte mBackLeftSeatCold;
    public byte mBackRightSeatCold;
    /**
     * Holds a raw byte that the voice check never reads. copyValue copies it and the parcel
     * carries it.
     */
    public byte mWindMode;
    public byte mACAreaDegree;
    public byte mWindStrongLv;//风量等级
    public byte mSettingType;//设置项类型，取值参照SettingType
    /**
     * The default of 7 applies only to instances built with the public constructor. This field is
     * parceled, so an unparceled instance carries the sender's value instead.
     */
    public byte mAirSpeedLevelMax = 7;//风量等级最大值

    public boolean mNegativeIon;//负离子
    public boolean mFrontWindowHeat;//前挡风加热
    public boolean mFxpHeat;//副座椅加热
    public boolean mClimate;//气候开关
    public boolean mIsClimate;
    public boolean mAirfiltration;//空气过滤开关
    public boolean m3Zone;//三区
    public boolean mClean;//清洗模式
    public byte mCleanValue;
    public boolean mSwing;
    public boolean mSyncSeatFxp;
    public byte mFxpSeatHeatStrongLv;

    public boolean mAirMode_RightAuto;//右侧出风方式->自动
    public boolean mAirMode_RightUp;//右侧出风方式->上
    public boolean mAirMode_RightParallel;//右侧出风方式->平行
    public boolean mAirMode_RightDown;//右侧出风方式->下
    public boolean mAirQuality;//空气质量
    public boolean mAutoDefog;//自动除霜除雾
    public boolean mSoft;//柔和通风
    public boolean mNormal;//普通通风
    public boolean mFast;//快速通风

    public boolean mAirMode_UpDown;//联合气流->上-下
    public boolean mAirMode_ParallelDown;//联合气流->平行-下
    public boolean mAirMode_ParallelUp;//联合气流->平行-上
    public boolean mAirMode_ParallelUpDown;//联合气流->上-平行-下
    public byte mIon;//离子模式

    public boolean mBackAirMode_UpDown;//联合气流->上-下
    public boolean mBackAirMode_ParallelDown;//联合气流->平行-下
    public boolean mBackAirMode_ParallelUp;//联合气流->平行-上
    public boolean mBackAirMode_ParallelUpDown;//联合气流->上-平行-下

    public boolean mForest;//森林模式
    public boolean mAirMode_Ceiling;//出风方式->顶棚

    public byte mLeftSeatMassage;//左座椅按摩
    public byte mRightSeatMassage;//右座椅按摩
    public byte mLeftSeatLumbar;//左座椅腰部支撑
    public byte mRightSeatLumbar;//右座椅腰部支撑
    public byte mWindModePrevious, mWindModeNext;

    public byte mBackAirManual;

    public boolean mBackAirBlowing;

    public byte mDefaultMode;//模式
    public byte mSmartAC;//AC智能

    public boolean mRapidHot;//Rapid hot
    public boolean mComfortable;// Comfortable
    public boolean mRapidCold;// Rapid cold
    public boolean mSunroof;// 天窗

    public byte mACComfort;
    //右侧风量等级
    public byte mRightAirSpeedLevel=-1;



    /**
     * Each getter from here on returns its field unchanged and has no side effects.
     */
    public boolean getmACSwitch() {
        return mACSwitch;
    }

    public boolean getmACMode() {
        return mACMode;
    }

    public boolean getmPTCMode() {
        return mPTCMode;
    }

    public boolean getmECONMode() {
        return mECONMode;
    }

    public boolean getmAuto() {
        return mAuto;
    }

    public boolean getmFrontWindowDefog() {
        return mFrontWindowDefog;
    }

    public boolean getmBackWindowDefog() {
        return mBackWindowDefog;
    }

    public boolean getmDual() {
        return mDual;
    }

    public boolean getmInsideOrOutSideRoot() {
        return mInsideOrOutSideRoot;
    }

    public boolean getmMaxAc() {
        return mMaxAc;
    }

    public boolean getmAirMode_FrontWindow() {
        return mAirMode_FrontWindow;
    }

    public boolean getmAirMode_Parallel() {
        return mAirMode_Parallel;
    }

    public boolean getmAirMode_Down() {
        return mAirMode_Down;
    }

    public byte getmAirSpeedLevel() {
        return mAirSpeedLevel;
    }

    public byte getmLeftSeatHeat() {
        return mLeftSeatHeat;
    }

    public byte getmRightSeatHeat() {
        return mRightSeatHeat;
    }

    public float getmLeftSideTemperature() {
        return mLeftSideTemperature;
    }

    public float getmRightSideTemperature() {
        return mRightSideTemperature;
    }

    public String getmStrLeftSideTemperature() {
        return mStrLeftSideTemperature;
    }

    public String getmStrRightSideTemperature() {
        return mStrRightSideTemperature;
    }

    public boolean getmACAuto() {
        return mACAuto;
    }

    public boolean getmInsideOrOutSideAutoControl() {
        return mInsideOrOutSideAutoControl;
    }

    public boolean getmSync() {
        return mSync;
    }

    public boolean getmMaxFront() {
        return mMaxFront;
    }

    public boolean getmAirSpeedAuto() {
        return mAirSpeedAuto;
    }

    public boolean getmAirMode_Up() {
        return mAirMode_Up;
    }

    public boolean getmAirMode_Auto() {
        return mAirMode_Auto;
    }

    public byte getmLeftSeatCold() {
        return mLeftSeatCold;
    }

    public byte getmRightSeatCold() {
        return mRightSeatCold;
    }

    public boolean getmAQSInsideOrOutSideRoot() {
        return mAQSInsideOrOutSideRoot;
    }

    public boolean getmRearLock() {
        return mRearLock;
    }

    /**
     * Reads mFrontRowWind, which is declared further down. Where a field is declared in the class
     * has no effect on access from methods.
     */
    public boolean getmFrontRowWind() {
        return mFrontRowWind;
    }

    /**
     * Returns the same field as getm3Zone below.
     */
    public boolean getM3Zone() {
        return m3Zone;
    }

    public boolean getmRearCtrl() {
        return mRearCtrl;
    }

    public boolean getmHandstate() {
        return mHandstate;
    }

    public byte getmDegreeTemp() {
        return mDegreeTemp;
    }

    public byte getmOutDegree() {
        return mOutDegree;
    }

    public byte getmBackSideTemperature() {
        return mBackSideTemperature;
    }

    public String getmStrBackSideTemperature() {
        return mStrBackSideTemperature;
    }

    public boolean getmBackAuto() {
        return mBackAuto;
    }

    public boolean getmBackAirMode_Auto() {
        return mBackAirMode_Auto;
    }

    public boolean getmBackAirSpeedAuto() {
        return mBackAirSpeedAuto;
    }

    public boolean getmBackAirMode_Up() {
        return mBackAirMode_Up;
    }

    public boolean getmBackAirMode_Parallel() {
        return mBackAirMode_Parallel;
    }

    public boolean getmBackAirMode_Down() {
        return mBackAirMode_Down;
    }

    public byte getmBackShowAir() {
        return mBackShowAir;
    }

    public byte getmBackAirSpeedLevel() {
        return mBackAirSpeedLevel;
    }

    public boolean getmBackAirState() {
        return mBackAirState;
    }

    public byte getmBackLeftSeatHot() {
        return mBackLeftSeatHot;
    }

    public byte getmBackRightSeatHot() {
        return mBackRightSeatHot;
    }

    public byte getmBackLeftSeatCold() {
        return mBackLeftSeatCold;
    }

    public byte getmBackRightSeatCold() {
        return mBackRightSeatCold;
    }

    public byte getmWindMode() {
        return mWindMode;
    }

    public byte getmACAreaDegree() {
        return mACAreaDegree;
    }

    public byte getmWindStrongLv() {
        return mWindStrongLv;
    }

    public byte getmSettingType() {
        return mSettingType;
    }

    public byte getmAirSpeedLevelMax() {
        return mAirSpeedLevelMax;
    }

    public boolean getmNegativeIon() {
        return mNegativeIon;
    }

    public boolean getmBackAirControlState() {
        return mBackAirControlState;
    }

    public boolean getmFrontWindowHeat() {
        return mFrontWindowHeat;
    }

    public boolean getmFxpHeat() {
        return mFxpHeat;
    }

    public boolean getmClimate() {
        return mClimate;
    }

    public boolean getmIsClimate() {
        return mIsClimate;
    }

    public boolean getmAirfiltration() {
        return mAirfiltration;
    }

    public boolean getm3Zone() {
        return m3Zone;
    }

    public boolean getmClean() {
        return mClean;
    }

    public byte getmCleanValue() {
        return mCleanValue;
    }

    public boolean getmSwing() {
        return mSwing;
    }

    public boolean getmSyncSeatFxp() {
        return mSyncSeatFxp;
    }

    public byte getmFxpSeatHeatStrongLv() {
        return mFxpSeatHeatStrongLv;
    }

    /**
     * mAirMode_Right starts at -1 and is neither written to nor read from the parcel. An instance
     * rebuilt from a Parcel therefore reports -1 here whatever the sender held. copyValue does not
     * copy it either.
     */
    public byte getmAirMode_Right() {
        return mAirMode_Right;
    }

    public boolean getmAirMode_RightAuto() {
        return mAirMode_RightAuto;
    }

    public boolean getmAirMode_RightUp() {
        return mAirMode_RightUp;
    }

    public boolean getmAirMode_RightParallel() {
        return mAirMode_RightParallel;
    }

    public boolean getmAirMode_RightDown() {
        return mAirMode_RightDown;
    }

    /**
     * The right-side combined airflow flags behind this getter and the next three are also left
     * out of the parcel and of copyValue. They read false after a round trip.
     */
    public boolean getmAirMode_RightUpDown() {
        return mAirMode_RightUpDown;
    }

    public boolean getmAirMode_RightParallelDown() {
        return mAirMode_RightParallelDown;
    }

    public boolean getmAirMode_RightParallelUp() {
        return mAirMode_RightParallelUp;
    }

    public boolean getmAirMode_RightParallelUpDown() {
        return mAirMode_RightParallelUpDown;
    }

    public boolean getmAirQuality() {
        return mAirQuality;
    }

    public boolean getmAutoDefog() {
        return mAutoDefog;
    }

    public boolean getmSoft() {
        return mSoft;
    }

    public boolean getmNormal() {
        return mNormal;
    }

    public boolean getmFast() {
        return mFast;
    }

    public boolean getmAirMode_UpDown() {
        return mAirMode_UpDown;
    }

    public boolean getmAirMode_ParallelDown() {
        return mAirMode_ParallelDown;
    }

    public boolean getmAirMode_ParallelUp() {
        return mAirMode_ParallelUp;
    }

    public boolean getmAirMode_ParallelUpDown() {
        return mAirMode_ParallelUpDown;
    }

    public boolean getmBackAirMode_UpDown() {
        return mBackAirMode_UpDown;
    }

    public boolean getmBackAirMode_ParallelDown() {
        return mBackAirMode_ParallelDown;
    }

    public boolean getmBackAirMode_ParallelUp() {
        return mBackAirMode_ParallelUp;
    }

    public boolean getmBackAirMode_ParallelUpDown() {
        return mBackAirMode_ParallelUpDown;
    }

    public boolean getmBackAir_Sync() {
        return mBackAir_Sync;
    }

    public byte getmIon() {
        return mIon;
    }
    public byte getmBackRightSideTemperature(){
        return mBackRightSideTemperature;
    }
    public String getmStrBackRightSideTemperature(){
        return mStrBackRightSideTemperature;
    }

    /**
     * mBackDual is not parceled, so it is false on an instance rebuilt from a Parcel. copyValue
     * leaves the target's own value in place.
     */
    public boolean getmBackDual() {
        return mBackDual;
    }

    public byte getmColdHotBox() {
        return mColdHotBox;
    }

    public boolean getmForest() {
        return mForest;
    }

    public boolean ismRapidHot() {
        return mRapidHot;
    }

    public boolean ismComfortable() {
        return mComfortable;
    }

    public boolean ismRapidCold() {
        return mRapidCold;
    }
    /**
     * mSeatAdjust is neither parceled nor copied by copyValue, so only direct assignment changes
     * it.
     */
    public boolean getmSeatAdjust() {
        return mSeatAdjust;
    }

    public boolean getmAirMode_Ceiling() {
        return mAirMode_Ceiling;
    }

    public byte getmLeftSeatMassage() {
        return mLeftSeatMassage;
    }

    public byte getmRightSeatMassage() {
        return mRightSeatMassage;
    }

    public byte getmLeftSeatLumbar() {
        return mLeftSeatLumbar;
    }

    public byte getmRightSeatLumbar() {
        return mRightSeatLumbar;
    }

    public byte getmWindModePrevious() {
        return mWindModePrevious;
    }

    public byte getmWindModeNext() {
        return mWindModeNext;
    }

    public byte getmBackAirManual() {
        return mBackAirManual;
    }

    public boolean getmBackAirBlowing() {
        return mBackAirBlowing;
    }

    public byte getmDefaultMode() {
        return mDefaultMode;
    }

    public byte getmSmartAC() {
        return mSmartAC;
    }

    public byte getmACComfort() {
        return mACComfort;
    }

    public boolean getmSunroof() {
        return mSunroof;
    }

    /**
     * mRightAirSpeedLevel starts at -1 and is not parceled, so an unparceled instance reads -1
     * here.
     */
    public byte getmRightAirSpeedLevel() {
        return mRightAirSpeedLevel;
    }

    /**
     * Stores the value as given, with no range check. It is the only setter the class has.
     */
    public void setmRightAirSpeedLevel(byte mRightAirSpeedLevel) {
        this.mRightAirSpeedLevel = mRightAirSpeedLevel;
    }

    /**
     * These fields sit after the getters, but Java runs instance initializers in textual order
     * before any constructor body. So -1 is already in place when the parcel constructor starts,
     * and that constructor never overwrites it.
     */
    public byte mAirMode_Right=-1;//右侧出风模式 取值参照WIND_MODE
    public boolean mAirMode_RightUpDown;
    public boolean mAirMode_RightParallelDown;
    public boolean mAirMode_RightParallelUp;
    public boolean mAirMode_RightParallelUpDown;
    /**
     * Although declared here, mFrontRowWind is parceled between mRearLock and mRearCtrl.
     */
    public boolean mFrontRowWind;// 前排风开关
    public boolean mSeatAdjust; // 座椅快调
    /**
     * Leaves every field at its declared default. That is false or 0 for most fields, -1 for the
     * two front temperatures, mAirMode_Right and mRightAirSpeedLevel, empty text for the four
     * display strings, and 7 for mAirSpeedLevelMax.
     */
    public AirConditionState() {
    }

    /**
     * Reads the fields in exactly the sequence writeToParcel wrote them. A Parcel is positional
     * with no field tags, so one read out of step shifts every later value into the wrong field
     * without any error.
     */
    private AirConditionState(Parcel source) {
        // A boolean is true only when its byte equals 1. Any other byte, such as 0 or 2, decodes
        // as false.
        this.mACSwitch = 1 == source.readByte();
        this.mACMode = 1 == source.readByte();
        this.mPTCMode = 1 == source.readByte();
        this.mECONMode = 1 == source.readByte();
        this.mAuto = 1 == source.readByte();
        this.mFrontWindowDefog = 1 == source.readByte();
        this.mBackWindowDefog = 1 == source.readByte();
        this.mDual = 1 == source.readByte();
        this.mInsideOrOutSideRoot = 1 == source.readByte();
        this.mMaxAc = 1 == source.readByte();
        this.mAirMode_FrontWindow = 1 == source.readByte();
        this.mAirMode_Parallel = 1 == source.readByte();
        this.mAirMode_Down = 1 == source.readByte();
        // Level and code fields are taken as raw signed bytes.
        this.mAirSpeedLevel = source.readByte();
        this.mLeftSeatHeat = source.readByte();
        this.mRightSeatHeat = source.readByte();
        // The two float temperatures follow the first sixteen single-byte values. A float occupies
        // a different width in the parcel, so its slot cannot be swapped with a byte field.
        this.mLeftSideTemperature = source.readFloat();
        this.mRightSideTemperature = source.readFloat();
        // readString returns null if the writer wrote null, which replaces the empty-string
        // default.
        this.mStrLeftSideTemperature = source.readString();
        this.mStrRightSideTemperature = source.readString();
        this.mACAuto = 1 == source.readByte();
        this.mInsideOrOutSideAutoControl = 1 == source.readByte();
        this.mSync = 1 == source.readByte();
        this.mMaxFront = 1 == source.readByte();
        this.mAirSpeedAuto = 1 == source.readByte();
        this.mAirMode_Up = 1 == source.readByte();
        this.mAirMode_Auto = 1 == source.readByte();
        this.mLeftSeatCold = source.readByte();
        this.mRightSeatCold = source.readByte();
        this.mAQSInsideOrOutSideRoot = 1 == source.readByte();
        this.mRearLock = 1 == source.readByte();
        // mFrontRowWind is read at the slot where writeToParcel places it, between mRearLock and
        // mRearCtrl, not where it is declared.
        this.mFrontRowWind = 1 == source.readByte();
        this.mRearCtrl = 1 == source.readByte();
        this.mHandstate = 1 == source.readByte();
        this.mDegreeTemp = source.readByte();
        this.mOutDegree = source.readByte();
        this.mBackSideTemperature = source.readByte();
        this.mStrBackSideTemperature = source.readString();
        // mBackAirMode_Auto comes before mBackAuto here, the reverse of their declaration order.
        // writeToParcel uses the same order.
        this.mBackAirMode_Auto = 1 == source.readByte();
        this.mBackAuto = 1 == source.readByte();
        this.mBackAirSpeedAuto = 1 == source.readByte();
        this.mBackAirMode_Up = 1 == source.readByte();
        this.mBackAirMode_Parallel = 1 == source.readByte();
        this.mBackAirMode_Down = 1 == source.readByte();
        this.mBackShowAir = source.readByte();
        this.mBackAirSpeedLevel = source.readByte();
        this.mBackAirState = 1 == source.readByte();
        this.mBackLeftSeatHot = source.readByte();
        this.mBackRightSeatHot = source.readByte();
        this.mBackLeftSeatCold = source.readByte();
        this.mBackRightSeatCold = source.readByte();
        this.mWindMode = source.readByte();
        this.mACAreaDegree = source.readByte();
        this.mWindStrongLv = source.readByte();
        this.mSettingType = source.readByte();
        // Overwrites the default of 7 with whatever the sender held.
        this.mAirSpeedLevelMax = source.readByte();
        this.mNegativeIon = 1 == source.readByte();
        this.mBackAirControlState = 1 == source.readByte();
        this.mFrontWindowHeat = 1 == source.readByte();
        this.mFxpHeat = 1 == source.readByte();
        this.mClimate = 1 == source.readByte();
        this.mIsClimate = 1 == source.readByte();
        this.mAirfiltration = 1 == source.readByte();
        this.m3Zone = 1 == source.readByte();
        this.mClean = 1 == source.readByte();
        this.mCleanValue = source.readByte();
        this.mSwing = 1 == source.readByte();
        this.mSyncSeatFxp = 1 == source.readByte();
        this.mFxpSeatHeatStrongLv = source.readByte();
        this.mAirMode_RightAuto = 1 == source.readByte();
        this.mAirMode_RightUp = 1 == source.readByte();
        this.mAirMode_RightParallel = 1 == source.readByte();
        this.mAirMode_RightDown = 1 == source.readByte();
        this.mAirQuality = 1 == source.readByte();
        this.mAutoDefog = 1 == source.readByte();
        this.mSoft = 1 == source.readByte();
        this.mNormal = 1 == source.readByte();
        this.mFast = 1 == source.readByte();
        this.mAirMode_UpDown = 1 == source.readByte();
        this.mAirMode_ParallelDown = 1 == source.readByte();
        this.mAirMode_ParallelUp = 1 == source.readByte();
        this.mAirMode_ParallelUpDown = 1 == source.readByte();
        this.mIon = source.readByte();
        this.mBackAirMode_UpDown = 1 == source.readByte();
        this.mBackAirMode_ParallelDown = 1 == source.readByte();
        this.mBackAirMode_ParallelUp = 1 == source.readByte();
        this.mBackAirMode_ParallelUpDown = 1 == source.readByte();
        this.mBackAir_Sync = 1 == source.readByte();
        // The rear right temperature byte and its string come after mBackAir_Sync. The string's
        // length is encoded by writeString, so the following mColdHotBox read starts right after
        // it.
        this.mBackRightSideTemperature=source.readByte();
        this.mStrBackRightSideTemperature=source.readString();
        this.mColdHotBox = source.readByte();
        this.mForest = 1 == source.readByte();
        this.mAirMode_Ceiling = 1 == source.readByte();

        // The seat massage and lumbar bytes, the two wind-mode step bytes and the rear manual byte
        // follow mAirMode_Ceiling. They must stay in this order at both ends.
        this.mLeftSeatMassage = source.readByte();
        this.mRightSeatMassage = source.readByte();
        this.mLeftSeatLumbar = source.readByte();
        this.mRightSeatLumbar = source.readByte();
        this.mWindModePrevious = source.readByte();
        this.mWindModeNext = source.readByte();
        this.mBackAirManual = source.readByte();

        this.mBackAirBlowing = 1 == source.readByte();
        this.mDefaultMode = source.readByte();
        this.mSmartAC = source.readByte();
        this.mRapidHot = 1 == source.readByte();
        this.mComfortable = 1 == source.readByte();
        this.mRapidCold = 1 == source.readByte();
        this.mSunroof = 1 == source.readByte();
        // mACComfort is the last value read. The fields left out are mBackDual, mSeatAdjust,
        // mAirMode_Right, mRightAirSpeedLevel and the four right-side combined airflow flags, and
        // they keep their initializer values.
        this.mACComfort = source.readByte();

    }

    /**
     * Returns 0 because nothing written to the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field except the eight listed at the end of the constructor; the flags argument
     * is ignored. A field added here must also be read at the same position in the private
     * constructor, or every later read is misaligned.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as 1 or 0 so that the constructor's 1 == readByte test decodes
        // them. For example, true writes 1 and reads back as true, and false writes 0 and reads
        // back as false.
        dest.writeByte((byte) (mACSwitch ? 1 : 0));
        dest.writeByte((byte) (mACMode ? 1 : 0));
        dest.writeByte((byte) (mPTCMode ? 1 : 0));
        dest.writeByte((byte) (mECONMode ? 1 : 0));
        dest.writeByte((byte) (mAuto ? 1 : 0));
        dest.writeByte((byte) (mFrontWindowDefog ? 1 : 0));
        dest.writeByte((byte) (mBackWindowDefog ? 1 : 0));
        dest.writeByte((byte) (mDual ? 1 : 0));
        dest.writeByte((byte) (mInsideOrOutSideRoot ? 1 : 0));
        dest.writeByte((byte) (mMaxAc ? 1 : 0));
        dest.writeByte((byte) (mAirMode_FrontWindow ? 1 : 0));
        dest.writeByte((byte) (mAirMode_Parallel ? 1 : 0));
        dest.writeByte((byte) (mAirMode_Down ? 1 : 0));
        dest.writeByte(mAirSpeedLevel);
        dest.writeByte(mLeftSeatHeat);
        dest.writeByte(mRightSeatHeat);
        // Floats are written at full precision, so a front temperature keeps any fraction, unlike
        // the rear byte temperatures.
        dest.writeFloat(mLeftSideTemperature);
        dest.writeFloat(mRightSideTemperature);
        // writeString accepts null, so a display string set to null does not throw here.
        dest.writeString(mStrLeftSideTemperature);
        dest.writeString(mStrRightSideTemperature);
        dest.writeByte((byte) (mACAuto ? 1 : 0));
        dest.writeByte((byte) (mInsideOrOutSideAutoControl ? 1 : 0));
        dest.writeByte((byte) (mSync ? 1 : 0));
        dest.writeByte((byte) (mMaxFront ? 1 : 0));
        dest.writeByte((byte) (mAirSpeedAuto ? 1 : 0));
        dest.writeByte((byte) (mAirMode_Up ? 1 : 0));
        dest.writeByte((byte) (mAirMode_Auto ? 1 : 0));
        dest.writeByte(mLeftSeatCold);
        dest.writeByte(mRightSeatCold);
        dest.writeByte((byte) (mAQSInsideOrOutSideRoot ? 1 : 0));
        dest.writeByte((byte) (mRearLock ? 1 : 0));
        dest.writeByte((byte) (mFrontRowWind ? 1 : 0));
        dest.writeByte((byte) (mRearCtrl ? 1 : 0));
        dest.writeByte((byte) (mHandstate ? 1 : 0));
        dest.writeByte(mDegreeTemp);
        dest.writeByte(mOutDegree);
        dest.writeByte(mBackSideTemperature);
        dest.writeString(mStrBackSideTemperature);
        dest.writeByte((byte) (mBackAirMode_Auto ? 1 : 0));
        dest.writeByte((byte) (mBackAuto ? 1 : 0));
        dest.writeByte((byte) (mBackAirSpeedAuto ? 1 : 0));
        dest.writeByte((byte) (mBackAirMode_Up ? 1 : 0));
        dest.writeByte((byte) (mBackAirMode_Parallel ? 1 : 0));
        dest.writeByte((byte) (mBackAirMode_Down ? 1 : 0));
        dest.writeByte(mBackShowAir);
        dest.writeByte(mBackAirSpeedLevel);
        dest.writeByte((byte) (mBackAirState ? 1 : 0));
        dest.writeByte(mBackLeftSeatHot);
        dest.writeByte(mBackRightSeatHot);
        dest.writeByte(mBackLeftSeatCold);
        dest.writeByte(mBackRightSeatCold);
        dest.writeByte(mWindMode);
        dest.writeByte(mACAreaDegree);
        dest.writeByte(mWindStrongLv);
        dest.writeByte(mSettingType);
        dest.writeByte(mAirSpeedLevelMax);
        dest.writeByte((byte) (mNegativeIon ? 1 : 0));
        dest.writeByte((byte) (mBackAirControlState ? 1 : 0));
        dest.writeByte((byte) (mFrontWindowHeat ? 1 : 0));
        dest.writeByte((byte) (mFxpHeat ? 1 : 0));
        dest.writeByte((byte) (mClimate ? 1 : 0));
        dest.writeByte((byte) (mIsClimate ? 1 : 0));
        dest.writeByte((byte) (mAirfiltration ? 1 : 0));
        dest.writeByte((byte) (m3Zone ? 1 : 0));
        dest.writeByte((byte) (mClean ? 1 : 0));
        dest.writeByte(mCleanValue);
        dest.writeByte((byte) (mSwing ? 1 : 0));
        dest.writeByte((byte) (mSyncSeatFxp ? 1 : 0));
        dest.writeByte(mFxpSeatHeatStrongLv);
        dest.writeByte((byte) (mAirMode_RightAuto ? 1 : 0));
        dest.writeByte((byte) (mAirMode_RightUp ? 1 : 0));
        dest.writeByte((byte) (mAirMode_RightParallel ? 1 : 0));
        dest.writeByte((byte) (mAirMode_RightDown ? 1 : 0));
        dest.writeByte((byte) (mAirQuality ? 1 : 0));
        dest.writeByte((byte) (mAutoDefog ? 1 : 0));
        dest.writeByte((byte) (mSoft ? 1 : 0));
        dest.writeByte((byte) (mNormal ? 1 : 0));
        dest.writeByte((byte) (mFast ? 1 : 0));
        dest.writeByte((byte) (mAirMode_UpDown ? 1 : 0));
        dest.writeByte((byte) (mAirMode_ParallelDown ? 1 : 0));
        dest.writeByte((byte) (mAirMode_ParallelUp ? 1 : 0));
        dest.writeByte((byte) (mAirMode_ParallelUpDown ? 1 : 0));
        dest.writeByte(mIon);
        dest.writeByte((byte) (mBackAirMode_UpDown ? 1 : 0));
        dest.writeByte((byte) (mBackAirMode_ParallelDown ? 1 : 0));
        dest.writeByte((byte) (mBackAirMode_ParallelUp ? 1 : 0));
        dest.writeByte((byte) (mBackAirMode_ParallelUpDown ? 1 : 0));
        dest.writeByte((byte) (mBackAir_Sync ? 1 : 0));
        dest.writeByte(mBackRightSideTemperature);
        dest.writeString(mStrBackRightSideTemperature);
        dest.writeByte(mColdHotBox);
        dest.writeByte((byte) (mForest ? 1 : 0));
        dest.writeByte((byte) (mAirMode_Ceiling ? 1 : 0));

        dest.writeByte(mLeftSeatMassage);
        dest.writeByte(mRightSeatMassage);
        dest.writeByte(mLeftSeatLumbar);
        dest.writeByte(mRightSeatLumbar);
        dest.writeByte(mWindModePrevious);
        dest.writeByte(mWindModeNext);
        dest.writeByte(mBackAirManual);

        dest.writeByte((byte) (mBackAirBlowing ? 1 : 0));
        dest.writeByte(mDefaultMode);
        dest.writeByte(mSmartAC);
        dest.writeByte((byte) (mRapidHot ? 1 : 0));
        dest.writeByte((byte) (mComfortable ? 1 : 0));
        dest.writeByte((byte) (mRapidCold ? 1 : 0));
        dest.writeByte((byte) (mSunroof ? 1 : 0));
        // This is the last value written, matching the constructor's final read.
        dest.writeByte(mACComfort);
    }

    /**
     * Copies a fixed subset of fields from source into target by plain assignment. Both arguments
     * must be non-null, or the first field access throws a NullPointerException. Fields not listed
     * keep whatever target already held. These include mSettingType, mPTCMode,
     * mAirMode_FrontWindow, mInsideOrOutSideAutoControl, mNegativeIon, mBackAuto, and the rear and
     * right combined airflow flags.
     */
    public static void copyValue(AirConditionState source, AirConditionState target) {
        // Each assignment is independent of the others, so their order does not affect the result.
        target.mClimate = source.mClimate;
        target.mACSwitch = source.mACSwitch;
        target.mACMode = source.mACMode;
        target.mECONMode = source.mECONMode;
        target.mAuto = source.mAuto;
        target.mFrontWindowDefog = source.mFrontWindowDefog;
        target.mBackWindowDefog = source.mBackWindowDefog;
        target.mDual = source.mDual;
        target.mSync = source.mSync;
        target.mInsideOrOutSideRoot = source.mInsideOrOutSideRoot;
        target.mMaxAc = source.mMaxAc;
        target.mAirMode_Parallel = source.mAirMode_Parallel;
        target.mAirMode_Down = source.mAirMode_Down;
        target.mAirSpeedLevel = source.mAirSpeedLevel;
        target.mLeftSeatHeat = source.mLeftSeatHeat;
        target.mRightSeatHeat = source.mRightSeatHeat;
        target.mLeftSeatCold = source.mLeftSeatCold;
        target.mRightSeatCold = source.mRightSeatCold;
        target.mACAuto = source.mACAuto;
        target.mMaxFront = source.mMaxFront;
        target.mAirSpeedAuto = source.mAirSpeedAuto;
        target.mAirMode_Up = source.mAirMode_Up;
        target.mAirMode_Auto = source.mAirMode_Auto;
        target.mAQSInsideOrOutSideRoot = source.mAQSInsideOrOutSideRoot;
        target.mRearLock = source.mRearLock;
        target.mWindMode = source.mWindMode;
        target.mFxpHeat = source.mFxpHeat;
        target.mSyncSeatFxp = source.mSyncSeatFxp;
        target.mFxpSeatHeatStrongLv = source.mFxpSeatHeatStrongLv;
        target.mWindStrongLv = source.mWindStrongLv;
        target.mBackAirControlState = source.mBackAirControlState;
        target.mBackAirState = source.mBackAirState;
        target.mBackAirSpeedLevel = source.mBackAirSpeedLevel;
        target.mBackSideTemperature = source.mBackSideTemperature;
        target.mBackRightSideTemperature=source.mBackRightSideTemperature;
        target.mBackLeftSeatHot = source.mBackLeftSeatHot;
        target.mBackRightSeatHot = source.mBackRightSeatHot;
        target.mBackLeftSeatCold = source.mBackLeftSeatCold;
        target.mBackRightSeatCold = source.mBackRightSeatCold;
        target.mBackAirMode_Parallel = source.mBackAirMode_Parallel;
        target.mBackAirMode_Up = source.mBackAirMode_Up;
        target.mBackAirMode_Down = source.mBackAirMode_Down;

        // The front temperatures and all four display strings are copied. The string references
        // are shared, but Java strings are immutable, so later assigning a new string to one
        // instance's field leaves the other unchanged.
        target.mLeftSideTemperature = source.mLeftSideTemperature;
        target.mRightSideTemperature = source.mRightSideTemperature;
        target.mStrLeftSideTemperature = source.mStrLeftSideTemperature;
        target.mStrRightSideTemperature = source.mStrRightSideTemperature;
        target.mStrBackSideTemperature = source.mStrBackSideTemperature;
        target.mStrBackRightSideTemperature = source.mStrBackRightSideTemperature;
        target.mBackAir_Sync = source.mBackAir_Sync;

        // The seat massage and lumbar levels, the sunroof flag and mACComfort finish the copy.
        // mWindModePrevious, mWindModeNext, mDefaultMode and mSmartAC are not copied.
        target.mLeftSeatMassage = source.mLeftSeatMassage;
        target.mRightSeatMassage = source.mRightSeatMassage;
        target.mLeftSeatLumbar = source.mLeftSeatLumbar;
        target.mRightSeatLumbar = source.mRightSeatLumbar;
        target.mSunroof = source.mSunroof;
        target.mACComfort=source.mACComfort;
    }

    /**
     * 按newState的设置类型比较两个状态，判断语音指令是否可用，如果是：true，否：false；
     *
     * @param newState     [带设置类型的状态]
     * @param currentState [比较的状态]
     * @return a boolean
     */
    public static boolean isVoiceCommondAvailable(AirConditionState newState, AirConditionState currentState) {
        // Starts as true, so any setting type without a case reports available. Examples are
        // WIND_MODE, the temperature codes, the trunk codes and the negative codes.
        boolean isAvailable = true;
        // Only newState's mSettingType chooses the branch; currentState's mSettingType is not
        // read. Both states must be non-null.
        switch (newState.mSettingType) {
            case SettingType.POWER_SWITCH:
                // For on/off settings the result is true when the requested flag already equals
                // the current one. For example, mACSwitch true on both sides gives true, while
                // true against false gives false.
                isAvailable = newState.mACSwitch == currentState.mACSwitch;
                break;
            case SettingType.AC_MODE:
                isAvailable = newState.mACMode == currentState.mACMode;
                break;
            case SettingType.AC_MAX:
                isAvailable = newState.mMaxAc == currentState.mMaxAc;
                break;
            case SettingType.AUTO:
                isAvailable = newState.mAuto == currentState.mAuto;
                break;
            case SettingType.Front_WindowDefog:
                isAvailable = newState.mFrontWindowDefog == currentState.mFrontWindowDefog;
                break;
            case SettingType.BACK_WindowDefog:
                isAvailable = newState.mBackWindowDefog == currentState.mBackWindowDefog;
                break;
            case SettingType.IN_OUTLOOP:
                isAvailable = newState.mInsideOrOutSideRoot == currentState.mInsideOrOutSideRoot;
                break;
            case SettingType.SYNC:
                isAvailable = newState.mSync == currentState.mSync;
                break;
            case SettingType.DUAL:
                isAvailable = newState.mDual == currentState.mDual;
                break;
            case SettingType.REAR_LOCK:
                isAvailable = newState.mRearLock == currentState.mRearLock;
                break;
            case SettingType.CYCLE_AQS:
                // CYCLE_AQS is judged on mInsideOrOutSideAutoControl, not on
                // mAQSInsideOrOutSideRoot.
                isAvailable = newState.mInsideOrOutSideAutoControl == currentState.mInsideOrOutSideAutoControl;
                break;
            case SettingType.UP_WIND:
                isAvailable = newState.mAirMode_Up == currentState.mAirMode_Up;
                break;
            case SettingType.PARALLEL_WIND:
                isAvailable = newState.mAirMode_Parallel == currentState.mAirMode_Parallel;
                break;
            case SettingType.DOWN_WIND:
                isAvailable = newState.mAirMode_Down == currentState.mAirMode_Down;
                break;
            case SettingType.PARALLEL_DOWN_WIND:
                isAvailable = newState.mAirMode_ParallelDown == currentState.mAirMode_ParallelDown;
                break;
            case SettingType.PARALLEL_UP_WIND:
                isAvailable = newState.mAirMode_ParallelUp == currentState.mAirMode_ParallelUp;
                break;
            case SettingType.UP_DOWN_WIND:
                isAvailable = newState.mAirMode_UpDown == currentState.mAirMode_UpDown;
                break;
            case SettingType.PARALLEL_UP_DOWN_WIND:
                isAvailable = newState.mAirMode_ParallelUpDown == currentState.mAirMode_ParallelUpDown;
                break;
            //座椅档位：档位变化时可用
            case SettingType.Left_seat_hot:
                // With levels, a new mLeftSeatHeat of 2 against a current 2 gives false, while 2
                // against 1 gives true.
                isAvailable = newState.mLeftSeatHeat != currentState.mLeftSeatHeat;
                break;
            case SettingType.Right_seat_hot:
                isAvailable = newState.mRightSeatHeat != currentState.mRightSeatHeat;
                break;
            case SettingType.Left_seat_cold:
                isAvailable = newState.mLeftSeatCold != currentState.mLeftSeatCold;
                break;
            case SettingType.Right_seat_cold:
                isAvailable = newState.mRightSeatCold != currentState.mRightSeatCold;
                break;
            case SettingType.Front_WindowHeat:
                isAvailable = newState.mFrontWindowHeat == currentState.mFrontWindowHeat;
                break;
            case SettingType.FXP_Heat:
                isAvailable = newState.mFxpHeat == currentState.mFxpHeat;
                break;
            case SettingType.BACK_POWER_SWITCH:
                // Rear power is judged on mBackAirControlState alone; mBackAirState is not
                // consulted.
                isAvailable = newState.mBackAirControlState == currentState.mBackAirControlState;
                break;
            case SettingType.BACK_CTRL_LOCK:
                isAvailable = newState.mRearCtrl == currentState.mRearCtrl;
                break;
            case SettingType.BACK_AUTO:
                // BACK_AUTO compares mBackAuto, not mBackAirMode_Auto.
                isAvailable = newState.mBackAuto == currentState.mBackAuto;
                break;
            case SettingType.BACK_PARALLEL_WIND:
                isAvailable = newState.mBackAirMode_Parallel == currentState.mBackAirMode_Parallel;
                break;
            case SettingType.BACK_UP_WIND:
                isAvailable = newState.mBackAirMode_Up == currentState.mBackAirMode_Up;
                break;
            case SettingType.BACK_DOWN_WIND:
                isAvailable = newState.mBackAirMode_Down == currentState.mBackAirMode_Down;
                break;
            case SettingType.BACK_PARALLEL_DOWN_WIND:
                isAvailable = newState.mBackAirMode_ParallelDown == currentState.mBackAirMode_ParallelDown;
                break;
            case SettingType.NEGATIVE_ION:
                isAvailable = newState.mNegativeIon == currentState.mNegativeIon;
                break;
            case SettingType.ECO_MODE:
                isAvailable = newState.mECONMode == currentState.mECONMode;
                break;
            case SettingType.PTC_SWITCH:
                isAvailable = newState.mPTCMode == currentState.mPTCMode;
                break;
            case SettingType.SOFT:
                isAvailable = newState.mSoft == currentState.mSoft;
                break;
            case SettingType.NORMAL:
                isAvailable = newState.mNormal == currentState.mNormal;
                break;
            case SettingType.FAST:
                isAvailable = newState.mFast == currentState.mFast;
                break;
            case SettingType.AIR_FILTRATION:
                isAvailable = newState.mAirfiltration == currentState.mAirfiltration;
                break;
            case SettingType.CLEAN:
                isAvailable = newState.mClean == currentState.mClean;
                break;
            case SettingType.SWING:
                isAvailable = newState.mSwing == currentState.mSwing;
                break;
            case SettingType.BACK_UP_DOWN_PARALLEL_WIND:
                isAvailable = newState.mBackAirMode_ParallelUpDown == currentState.mBackAirMode_ParallelUpDown;
                break;
            case SettingType.BACK_UP_DOWN_WIND:
                isAvailable = newState.mBackAirMode_UpDown == currentState.mBackAirMode_UpDown;
                break;
            case SettingType.BACK_PARALLEL_UP_WIND:
                isAvailable = newState.mBackAirMode_ParallelUp == currentState.mBackAirMode_ParallelUp;
                break;
            case SettingType.BACK_AIR_SYNC:
                isAvailable = newState.mBackAir_Sync == currentState.mBackAir_Sync;
                break;
            case SettingType.AirMode_Ceiling:
                isAvailable = newState.mAirMode_Ceiling == currentState.mAirMode_Ceiling;
                break;
            case SettingType.BackAirManual:
                // From BackAirManual through SmartAC the test is !=, including the boolean fields
                // mBackAirBlowing and mMaxFront. The result is true only when the values differ;
                // for example, mMaxFront true against false gives true.
                isAvailable = newState.mBackAirManual != currentState.mBackAirManual;
                break;
            case SettingType.BackAirBlowing:
                isAvailable = newState.mBackAirBlowing != currentState.mBackAirBlowing;
                break;
            case SettingType.MAX_FRONT: // Max-Front
                isAvailable = newState.mMaxFront != currentState.mMaxFront;
                break;
            case SettingType.DefaultMode: // Default Mode
                // The byte mode codes are compared as raw values, so an mDefaultMode of 3 against
                // a current 3 gives false.
                isAvailable = newState.mDefaultMode != currentState.mDefaultMode;
                break;
            case SettingType.SmartAC:
                isAvailable = newState.mSmartAC != currentState.mSmartAC;
                break;
            // Any code not listed leaves isAvailable at its initial true.
            default:
                break;
        }
        return isAvailable;
    }
}
