/*
 * Serializes the SDK's vehicle, media and control state objects into byte-array protocol frames.
 * Each public static method asks the inherited generateNullProtocal for a frame sized to its
 * payload length and tagged with an APP_DataType or SDK_DataType constant. It then writes the
 * payload field by field, starting at getProtocalStartOffset. The methods share no state and can
 * be called in any order; packAirCondition alone reads configuration, through the Context.
 * packCarInfo and packSource also change the objects passed to them. Byte order varies:
 * packCarInfo and packCameraTouch write the high byte first, while packSwcAngle and the radio and
 * media counters in packSource write the low byte first.
 */
package com.fentavan.can.sdk.outer.protocal;

import android.content.Context;

import com.fentavan.can.sdk.data.AirConditionState;
import com.fentavan.can.sdk.data.CameraState;
import com.fentavan.can.sdk.data.CanSetting;
import com.fentavan.can.sdk.data.CarInfo;
import com.fentavan.can.sdk.data.DoorInfo;
import com.fentavan.can.sdk.data.RadarState;
import com.fentavan.can.sdk.data.media.AbsMediaInfo;
import com.fentavan.can.sdk.data.media.BtInfo;
import com.fentavan.can.sdk.data.media.MediaInfo;
import com.fentavan.can.sdk.data.media.RadioInfo;
import com.fentavan.can.sdk.util.CanConfigUtil;

/**
 * 协议打包
 */
public class RemoteProtocalPack extends RemoteProtocal {
    /**
     * Builds a 15-byte climate payload in this order: five flag bytes for the front climate, two
     * packed seat bytes, the left and right front temperatures, three rear-climate bytes, two rear
     * temperatures and a rear ventilation byte. When CanConfigUtil.getAirTempReverse returns true
     * for the Context, the two front temperature bytes are swapped before writing.
     */
    public static byte[] packAirCondition(Context context, AirConditionState airCondition) {
        // The payload length of 15 matches the fifteen writes below, so adding a field means
        // raising this number as well.
        byte[] protocal = generateNullProtocal(15, APP_DataType.AC_INFO);
        // Byte 0 holds eight front flags, from bit 7 (mACSwitch) down to bit 0 (mDual). For
        // example, with only mACSwitch and mAuto set it is 0x80 + 0x04 = 0x84.
        int offset = getProtocalStartOffset();
        //公共信息体
        byte statusData0 = (byte) (((airCondition.mACSwitch ? 1 : 0) << 7) + ((airCondition.mACMode ? 1 : 0) << 6)
                + ((airCondition.mACAuto ? 1 : 0) << 5) + ((airCondition.mInsideOrOutSideRoot ? 1 : 0) << 4)
                + ((airCondition.mAQSInsideOrOutSideRoot ? 1 : 0) << 3) + ((airCondition.mAuto ? 1 : 0) << 2)
                + ((airCondition.mSync ? 1 : 0) << 1) + (airCondition.mDual ? 1 : 0));
        // Flags are summed, not ORed, into fixed bit positions. Here mWindStrongLv fills bits 0-1
        // unmasked, so it must stay below 4 or it carries into the mAirSpeedAuto bit at bit 2.
        byte statusData1 = (byte) (((airCondition.mFrontWindowDefog ? 1 : 0) << 7) + ((airCondition.mBackWindowDefog ? 1 : 0) << 6)
                + ((airCondition.mMaxAc ? 1 : 0) << 5) + ((airCondition.mECONMode ? 1 : 0) << 4) + ((airCondition.mRearLock ? 1 : 0) << 3)
                + ((airCondition.mAirSpeedAuto ? 1 : 0) << 2) + (airCondition.mWindStrongLv));
        // The four air-direction flags use bits 7-4, and mAirSpeedLevel is added into the low
        // bits, so the level must stay below 16 to keep clear of the mAirMode_Ceiling bit.
        byte statusData2 = (byte) (((airCondition.mAirMode_Up ? 1 : 0) << 7) + ((airCondition.mAirMode_Parallel ? 1 : 0) << 6)
                + ((airCondition.mAirMode_Down ? 1 : 0) << 5) + ((airCondition.mAirMode_Ceiling ? 1 : 0) << 4) + (airCondition.mAirSpeedLevel));
        // mColdHotBox is shifted to start at bit 3 and must stay below 4 to keep out of bit 5. Bit
        // 2 is the temperature unit, taken only from the left front temperature string. Bits 1-0
        // are left clear.
        byte statusData3 = (byte) (((airCondition.mClean ? 1 : 0) << 7) + ((airCondition.mSwing ? 1 : 0) << 6)
                + ((airCondition.mFxpHeat ? 1 : 0) << 5) + (airCondition.mColdHotBox << 3) + (getTempUnit(airCondition.mStrLeftSideTemperature) << 2));
        // Only bits 7-5 are used; the low five bits stay zero.
        byte statusData4 = (byte) (((airCondition.mPTCMode ? 1 : 0) << 7) + ((airCondition.mSunroof ? 1 : 0) << 6) + ((airCondition.mFrontWindowHeat ? 1 : 0) << 5));
        // Left seat in the high nibble and right seat in the low nibble, each level 0-15. For
        // example, left 2 and right 1 give 0x21.
        byte statusData5 = (byte) ((airCondition.mLeftSeatCold << 4) + (airCondition.mRightSeatCold));
        byte statusData6 = (byte) ((airCondition.mLeftSeatHeat << 4) + (airCondition.mRightSeatHeat));

        // 前  温度  前左边空调
        byte statusData7 = getTemp(airCondition.mStrLeftSideTemperature);
        // 前  温度  前右边空调
        byte statusData8 = getTemp(airCondition.mStrRightSideTemperature);
        // 如果需要交换前排左右空调温度
        if (CanConfigUtil.getAirTempReverse(context)) {
            // 前  温度  前右边空调
            statusData7 = getTemp(airCondition.mStrRightSideTemperature);
            // 前  温度  前左边空调
            statusData8 = getTemp(airCondition.mStrLeftSideTemperature);
        }

        //后排空调
        byte statusData9 = (byte) (((airCondition.mBackAirState ? 1 : 0) << 7) + ((airCondition.mBackAirMode_Auto ? 1 : 0) << 6)
                + ((airCondition.mBackAir_Sync ? 1 : 0) << 5) + ((airCondition.mBackDual ? 1 : 0) << 4) + ((airCondition.mBackAirControlState ? 1 : 0) << 3)
                + ((airCondition.mBackAuto ? 1 : 0) << 2));
        // Rear seat heating uses the same nibble split: the left level is shifted four bits up and
        // the right level is added into the low nibble.
        byte statusData10 = (byte) ((airCondition.mBackLeftSeatHot << 4) + (airCondition.mBackRightSeatHot));
        // Rear air-direction flags use bits 7-5, and mBackAirSpeedLevel is added into the low
        // bits, so it must stay below 32.
        byte statusData11 = (byte) (((airCondition.mBackAirMode_Up ? 1 : 0) << 7) + ((airCondition.mBackAirMode_Parallel ? 1 : 0) << 6)
                + ((airCondition.mBackAirMode_Down ? 1 : 0) << 5) + (airCondition.mBackAirSpeedLevel));
        // Rear temperatures use the same getTemp encoding as the front ones, but the swap setting
        // does not apply to them.
        byte statusData12 = getTemp(airCondition.mStrBackSideTemperature);
        byte statusData13 = getTemp(airCondition.mStrBackRightSideTemperature);
        // 后排座椅通风
        byte statusData14 = (byte) ((airCondition.mBackLeftSeatCold << 4) + (airCondition.mBackRightSeatCold));

        // The write order here is the wire order. Each post-increment advances one byte, ending
        // fifteen bytes past the start offset.
        protocal[offset++] = statusData0;
        protocal[offset++] = statusData1;
        protocal[offset++] = statusData2;
        protocal[offset++] = statusData3;
        protocal[offset++] = statusData4;
        //座椅通风
        protocal[offset++] = statusData5;
        //座椅加热
        protocal[offset++] = statusData6;

        // 前空调左侧温度
        protocal[offset++] = statusData7;
        // 前空调右侧温度
        protocal[offset++] = statusData8;
        //后排空调
        protocal[offset++] = statusData9;
        protocal[offset++] = statusData10;
        protocal[offset++] = statusData11;
        //后排空调左侧温度
        protocal[offset++] = statusData12;
        //后排空调右侧温度
        protocal[offset++] = statusData13;
        //后排座椅通风
        protocal[offset++] = statusData14;
        return protocal;
    }

    /**
     * Returns the flag that goes into bit 2 of climate byte 3. It is 1 only when the string
     * contains the Fahrenheit sign; Celsius strings, and strings with neither sign such as "Low"
     * or "High", give 0. The argument must be non-null, because contains is called on it.
     */
    private static byte getTempUnit(String data) {
        byte re = 0x00;
        if (data.contains("\u2103")) {
            //摄氏度
            re = 0x00;
        } else if (data.contains("\u2109")) {
            //华氏度
            re = 0x01;
        }
        return re;
    }

    /**
     * 获取温度值，考虑是否单位为℃或℉以及是否为High 或 Low
     */
    private static byte getTemp(String value) {
        // Encodes a temperature string in half-degree steps. The exact, case-sensitive strings
        // "Low" and "High" map to 0x00 and 0xFF, a number carrying a ℃ or ℉ sign is doubled, and
        // anything else becomes 0xFE.
        byte re;
        if ("Low".equals(value)) {
            re = 0x00;
        } else if ("High".equals(value)) {
            re = (byte) 0xFF;
        } else if (value.contains("\u2103") || value.contains("\u2109")) {
            // Assumes the unit sign is the last character. Dropping it and doubling turns "22.5℃"
            // into 45, and "22.3℃" becomes 44.6, which truncates to 44. A sign anywhere else
            // leaves text that Float.valueOf rejects with NumberFormatException.
            float temp = Float.valueOf(value.substring(0, value.length() - 1)) * 2;
            // Doubled values above 127 keep only their low 8 bits, so "80℉" gives 160, stored as
            // the bit pattern 0xA0.
            re = (byte) temp;
        } else {//无单位时的无效值
            re = (byte) 0xFE;
        }
        return re;
    }

    /**
     * 基础信息打包
     */
    public static byte[] packCarInfo(CarInfo info) {

        // Speeds outside 0-200 become 0, not the nearest limit, so 250 is sent as 0. The clamp is
        // written back into the caller's CarInfo, so the change outlives this call.
        if (info.mInstantanSpeed > 200 || info.mInstantanSpeed < 0) {
            info.mInstantanSpeed = 0;
        }

        // The 70 payload bytes are positions 0-10, two reserved positions at 11 and 12, then
        // positions 13-69.
        byte[] protocal = generateNullProtocal(70, APP_DataType.CAR_INFO);
        int offset = getProtocalStartOffset();
        // Speed is two bytes, high byte first. For example, 120 gives 0x00, 0x78.
        byte statusData0 = (byte) ((info.mInstantanSpeed >> 8) & 0xFF);
        byte statusData1 = (byte) ((info.mInstantanSpeed) & 0xFF);
        byte statusData2 = (byte) ((info.mEngineSpeed >> 8) & 0xFF);
        byte statusData3 = (byte) ((info.mEngineSpeed) & 0xFF);
        // Mileage is three bytes, high byte first, and bits above 24 are dropped. For example,
        // 123456 = 0x01E240 gives 0x01, 0xE2, 0x40.
        byte statusData4 = (byte) ((info.mDrivingMile >> 16) & 0xFF);
        byte statusData5 = (byte) ((info.mDrivingMile >> 8) & 0xFF);
        byte statusData6 = (byte) ((info.mDrivingMile) & 0xFF);
        byte statusData7 = (byte) ((info.mCanDriverMileage >> 8) & 0xFF);
        byte statusData8 = (byte) ((info.mCanDriverMileage) & 0xFF);

        // These single-byte states go onto the wire unchanged.
        byte statusData9 = info.mFrontRightSafetyBelt;//前排乘客安全带
        byte statusData10 = info.mSafetyBelt;//主驾驶员安全带
        byte statusData13 = info.mHandbrake;//手刹
        // The int cast drops any fractional part before the low 8 bits are kept.
        byte statusData14 = (byte) ((int) info.mOilSurplus & 0xFF);//剩余油量
        byte statusData15 = (byte) ((int) info.mBatteryVoltage & 0xFF);//当前电池电压
        // Door lock states are masked to their low 8 bits.
        byte statusData16 = (byte) (info.mFrontLeftDoorLock & 0xFF);//前左车门锁状态
        byte statusData17 = (byte) (info.mFrontRightDoorLock & 0xFF);//前右车门锁状态
        byte statusData18 = (byte) (info.mBackLeftDoorLock & 0xFF);//后左车门锁状态
        byte statusData19 = (byte) (info.mBackRightDoorLock & 0xFF);//后右车门锁状态
        byte statusData20 = (byte) (info.mBackDoorLock & 0xFF);//后车门锁状态
        byte statusData21 = info.mHighbeam;//远光灯打开
        byte statusData22 = info.mDippedheadlight;//近光灯打开
        byte statusData23 = info.mBeforeFogLamps;//前雾灯打开
        byte statusData24 = info.mAfterFogLamps;//后雾灯打开
        byte statusData25 = info.mLampWidthLight;//示宽灯打开
        byte statusData26 = info.mHazardWarningSignal;//双闪灯打开
        byte statusData27 = info.mRightTurnSignal;//右转向灯打开
        byte statusData28 = info.mLeftTurnSignal;//左转向灯打开

        // The three equivalent speeds each take two bytes, high byte first, like the instantaneous
        // speed.
        byte statusData29 = (byte) ((info.mEquallySpeed >> 8) & 0xFF);//等效车速高字节
        byte statusData30 = (byte) ((info.mEquallySpeed) & 0xFF);//等效车速低字节
        byte statusData31 = (byte) ((info.mEquallySpeed2 >> 8) & 0xFF);//等效车速高字节2
        byte statusData32 = (byte) ((info.mEquallySpeed2) & 0xFF);//等效车速低字节2
        byte statusData33 = (byte) ((info.mEquallySpeed3 >> 8) & 0xFF);//等效车速高字节3
        byte statusData34 = (byte) ((info.mEquallySpeed3) & 0xFF);//等效车速低字节3
        byte statusData35 = (byte) ((info.mDrivingMile2 >> 16) & 0xFF);//行车里程2
        byte statusData36 = (byte) ((info.mDrivingMile2 >> 8) & 0xFF);
        byte statusData37 = (byte) ((info.mDrivingMile2) & 0xFF);
        byte statusData38 = (byte) ((info.mDrivingMile3 >> 16) & 0xFF);//行车里程3
        byte statusData39 = (byte) ((info.mDrivingMile3 >> 8) & 0xFF);
        byte statusData40 = (byte) ((info.mDrivingMile3) & 0xFF);
        // Fuel consumption values are narrowed to one byte without scaling, keeping only the low 8
        // bits.
        byte statusData41 = (byte) (info.mInstantanOil);//瞬时油耗
        byte statusData42 = (byte) (info.mAverageOil);//平均油耗
        byte statusData43 = (byte) (info.mAverageOil2);//平均油耗2
        byte statusData44 = (byte) (info.mAverageOil3);//平均油耗3
        // The cast binds before the shift, and the shift before the mask, so this is the high byte
        // of the integer part. The low-byte line narrows through byte first, which keeps the same
        // 8 bits.
        byte statusData45 = (byte) ((int) info.mElecPow1 >> 8 & 0xFF);//电耗1
        byte statusData46 = (byte) ((byte) (int) info.mElecPow1 & 0xFF);
        byte statusData47 = (byte) ((int) info.mElecPow2 >> 8 & 0xFF);//电耗2
        byte statusData48 = (byte) ((byte) (int) info.mElecPow2 & 0xFF);
        byte statusData49 = (byte) ((int) info.mElecPow3 >> 8 & 0xFF);//电耗3
        byte statusData50 = (byte) ((byte) (int) info.mElecPow3 & 0xFF);
        // Each driving time takes three bytes, high byte first, in the same layout as the mileage
        // fields.
        byte statusData51 = (byte) (info.mDriverTime1 >> 16 & 0xFF);//行车时间1
        byte statusData52 = (byte) (info.mDriverTime1 >> 8 & 0xFF);
        byte statusData53 = (byte) (info.mDriverTime1 & 0xFF);
        byte statusData54 = (byte) (info.mDriverTime2 >> 16 & 0xFF);//行车时间2
        byte statusData55 = (byte) (info.mDriverTime2 >> 8 & 0xFF);
        byte statusData56 = (byte) (info.mDriverTime2 & 0xFF);
        byte statusData57 = (byte) (info.mDriverTime3 >> 16 & 0xFF);//行车时间3
        byte statusData58 = (byte) (info.mDriverTime3 >> 8 & 0xFF);
        byte statusData59 = (byte) (info.mDriverTime3 & 0xFF);
        // Remaining-range and electric-range values each take two bytes, high byte first.
        byte statusData60 = (byte) (info.mCanDriverMileage2 >> 8 & 0xFF);//续航里程2
        byte statusData61 = (byte) (info.mCanDriverMileage2 & 0xFF);
        byte statusData62 = (byte) (info.mCanDriverMileage3 >> 8 & 0xFF);//续航里程3
        byte statusData63 = (byte) (info.mCanDriverMileage3 & 0xFF);
        byte statusData64 = (byte) (info.mElecCanDriver1 >> 8 & 0xFF);//电续航里程1
        byte statusData65 = (byte) (info.mElecCanDriver1 & 0xFF);
        byte statusData66 = (byte) (info.mElecCanDriver2 >> 8 & 0xFF);//电续航里程2
        byte statusData67 = (byte) (info.mElecCanDriver2 & 0xFF);
        byte statusData68 = (byte) (info.mElecCanDriver3 >> 8 & 0xFF);//电续航里程3
        byte statusData69 = (byte) (info.mElecCanDriver3 & 0xFF);

        // Writes the values at positions 0-10 in order; positions 11 and 12 are skipped below.
        protocal[offset++] = statusData0;
        protocal[offset++] = statusData1;
        protocal[offset++] = statusData2;
        protocal[offset++] = statusData3;
        protocal[offset++] = statusData4;
        protocal[offset++] = statusData5;
        protocal[offset++] = statusData6;
        protocal[offset++] = statusData7;
        protocal[offset++] = statusData8;
        protocal[offset++] = statusData9;
        protocal[offset++] = statusData10;
        // Positions 11 and 12 have no value and keep whatever generateNullProtocal put there.
        // Removing these increments would shift every later field back by two bytes.
        offset++;//预留
        offset++;//预留
        protocal[offset++] = statusData13;
        protocal[offset++] = statusData14;
        protocal[offset++] = statusData15;
        protocal[offset++] = statusData16;
        protocal[offset++] = statusData17;
        protocal[offset++] = statusData18;
        protocal[offset++] = statusData19;
        protocal[offset++] = statusData20;
        protocal[offset++] = statusData21;
        protocal[offset++] = statusData22;
        protocal[offset++] = statusData23;
        protocal[offset++] = statusData24;
        protocal[offset++] = statusData25;
        protocal[offset++] = statusData26;
        protocal[offset++] = statusData27;
        protocal[offset++] = statusData28;
        protocal[offset++] = statusData29;
        protocal[offset++] = statusData30;
        protocal[offset++] = statusData31;
        protocal[offset++] = statusData32;
        protocal[offset++] = statusData33;
        protocal[offset++] = statusData34;
        protocal[offset++] = statusData35;
        protocal[offset++] = statusData36;
        protocal[offset++] = statusData37;
        protocal[offset++] = statusData38;
        protocal[offset++] = statusData39;
        protocal[offset++] = statusData40;
        protocal[offset++] = statusData41;
        protocal[offset++] = statusData42;
        protocal[offset++] = statusData43;
        protocal[offset++] = statusData44;
        protocal[offset++] = statusData45;
        protocal[offset++] = statusData46;
        protocal[offset++] = statusData47;
        protocal[offset++] = statusData48;
        protocal[offset++] = statusData49;
        protocal[offset++] = statusData50;
        protocal[offset++] = statusData51;
        protocal[offset++] = statusData52;
        protocal[offset++] = statusData53;
        protocal[offset++] = statusData54;
        protocal[offset++] = statusData55;
        protocal[offset++] = statusData56;
        protocal[offset++] = statusData57;
        protocal[offset++] = statusData58;
        protocal[offset++] = statusData59;
        protocal[offset++] = statusData60;
        protocal[offset++] = statusData61;
        protocal[offset++] = statusData62;
        protocal[offset++] = statusData63;
        protocal[offset++] = statusData64;
        protocal[offset++] = statusData65;
        protocal[offset++] = statusData66;
        protocal[offset++] = statusData67;
        protocal[offset++] = statusData68;
        protocal[offset++] = statusData69;
        return protocal;
    }

    /**
     * 打包车门信息
     */
    public static byte[] packDoorInfo(DoorInfo info) {
        // Packs one byte with bits 7-2 for the front-left, front-right, rear-left and rear-right
        // doors, the trunk and the front cover; bits 1-0 are unused. Values are added, not masked,
        // so each field must be 0 or 1. For example, front-left and trunk open give 0x80 + 0x08 =
        // 0x88.
        byte[] protocal = generateNullProtocal(1, APP_DataType.DOOR_INFO);
        int offset = getProtocalStartOffset();
        byte statusData0 = (byte) ((info.mFrontLeftDoor << 7) + (info.mFrontRightDoor << 6)
                + (info.mBackLeftDoor << 5) + (info.mBackRightDoor << 4) + (info.mTrunk << 3)
                + (info.mFrontCover << 2));

        protocal[offset++] = statusData0;

        return protocal;
    }

    /**
     * 打包雷达信息
     */
    public static byte[] packRadarInfo(RadarState radarState) {
        // Sixteen bytes: eight danger levels, then eight distances. Both groups follow the same
        // sensor order: rear left, rear left-centre, rear right-centre, rear right, then the same
        // four positions at the front.
        byte[] protocal = generateNullProtocal(16, APP_DataType.RADAR_INFO);
        int offset = getProtocalStartOffset();
        byte statusData0 = radarState.mBackLeftDangerousLevel;
        byte statusData1 = radarState.mBackLeftCenterDangerousLevel;
        byte statusData2 = radarState.mBackRightCenterDangerousLevel;
        byte statusData3 = radarState.mBackRightDangerousLevel;
        byte statusData4 = radarState.mFrontLeftDangerousLevel;
        byte statusData5 = radarState.mFrontLeftCenterDangerousLevel;
        byte statusData6 = radarState.mFrontRightCenterDangerousLevel;
        byte statusData7 = radarState.mFrontRightDangerousLevel;
        // Distances are narrowed to their low 8 bits, so 300 would be sent as 44.
        byte statusData8 = (byte) radarState.mBackLeftDistance;
        byte statusData9 = (byte) radarState.mBackLeftCenterDistance;
        byte statusData10 = (byte) radarState.mBackRightCenterDistance;
        byte statusData11 = (byte) radarState.mBackRightDistance;
        byte statusData12 = (byte) radarState.mFrontLeftDistance;
        byte statusData13 = (byte) radarState.mFrontLeftCenterDistance;
        byte statusData14 = (byte) radarState.mFrontRightCenterDistance;
        byte statusData15 = (byte) radarState.mFrontRightDistance;
        protocal[offset++] = statusData0;
        protocal[offset++] = statusData1;
        protocal[offset++] = statusData2;
        protocal[offset++] = statusData3;
        protocal[offset++] = statusData4;
        protocal[offset++] = statusData5;
        protocal[offset++] = statusData6;
        protocal[offset++] = statusData7;
        protocal[offset++] = statusData8;
        protocal[offset++] = statusData9;
        protocal[offset++] = statusData10;
        protocal[offset++] = statusData11;
        protocal[offset++] = statusData12;
        protocal[offset++] = statusData13;
        protocal[offset++] = statusData14;
        protocal[offset++] = statusData15;

        return protocal;
    }

    /**
     * 打包方向盘按键信息
     */
    public static byte[] packSwcKey(byte swckey, byte swcActiontype) {
        // Key code, then action type, both passed through unchanged.
        byte[] protocal = generateNullProtocal(2, APP_DataType.SWC_KEY);
        int offset = getProtocalStartOffset();
        protocal[offset++] = swckey;
        protocal[offset++] = swcActiontype;

        return protocal;
    }

    /**
     * 打包方向盘角度及电阻值信息
     */
    public static byte[] packSwcAngle(int rawValue, float voltage, int angle) {
        // Six bytes holding three 16-bit values, each written low byte first, the reverse of
        // packCarInfo.
        byte[] protocal = generateNullProtocal(6, APP_DataType.SWC_ANGLE);
        int offset = getProtocalStartOffset();
        byte statusData0;
        byte statusData1;
        // The raw value uses sign and magnitude: a negative value stores its magnitude with bit 7
        // of the high byte set. For example, -300 = 0x012C with the sign bit gives 0x2C, 0x81. The
        // magnitude must stay below 0x8000 so that adding 128 does not overflow the byte.
        if (rawValue < 0) {
            // 负值取绝对值，高字节最高位置1
            rawValue = -rawValue;
            statusData0 = (byte) ((rawValue) & 0xFF);
            statusData1 = (byte) (((rawValue >> 8) & 0xFF) + 128);
        } else {
            statusData0 = (byte) ((rawValue) & 0xFF);
            statusData1 = (byte) ((rawValue >> 8) & 0xFF);

        }
        // Voltage is truncated to an integer before splitting, so 12.6 gives 0x0C, 0x00.
        byte statusData2 = (byte) (((int) voltage) & 0xFF);
        byte statusData3 = (byte) ((((int) voltage) >> 8) & 0xFF);

        // Unlike rawValue, the angle is sent as the low 16 bits of two's complement. For example,
        // -90 gives 0xA6, 0xFF.
        byte statusData4 = (byte) (angle & 0xFF);
        byte statusData5 = (byte) ((angle >> 8) & 0xFF);

        protocal[offset++] = statusData0;
        protocal[offset++] = statusData1;
        protocal[offset++] = statusData2;
        protocal[offset++] = statusData3;
        protocal[offset++] = statusData4;
        protocal[offset++] = statusData5;

        return protocal;
    }

    /**
     * 打包摄像头状态
     */
    public static byte[] packCameraState(CameraState cameraState) {
        // Three bytes: the camera on/off flag, the signal bits and the touch-capable flag.
        byte[] protocal = generateNullProtocal(3, APP_DataType.APP_CAMERA);
        int offset = getProtocalStartOffset();
        byte statusData0 = (byte) (cameraState.mState ? 1 : 0);
        // Bits 3-0 hold the warning, right, left and 360 signals. Each must be 0 or 1 because they
        // are added. For example, right plus 360 gives 0x04 + 0x01 = 0x05.
        byte statusData1 = (byte) ((cameraState.mWarningSignal << 3) + (cameraState.mRightSignal << 2)
                + (cameraState.mLeftSignal << 1) + cameraState.m360Signal);
        byte statusData2 = (byte) (cameraState.hasTouch ? 1 : 0);

        protocal[offset++] = statusData0;
        protocal[offset++] = statusData1;
        protocal[offset++] = statusData2;

        return protocal;
    }

    /**
     * 打包AV通道状态
     */
    public static byte[] packAudioChanelData(RemoteConstant.AudioChannelType type, boolean close) {
        byte[] protocal = generateNullProtocal(2, APP_DataType.AUDIO_CHANNEL);
        int offset = getProtocalStartOffset();
        // The four listed channel types map to codes 1-4. Any other constant takes the default
        // branch and leaves the first byte as generateNullProtocal returned it.
        switch (type) {
            case AUDIO_CD:
                protocal[offset] = 0x01;
                break;
            case AUDIO_RADIO:
                protocal[offset] = 0x02;
                break;
            case AUDIO_ONSTAR:
                protocal[offset] = 0x03;
                break;
            case AUDIO_SYNC:
                protocal[offset] = 0x04;
                break;
            default:
                break;
        }
        // The second byte is 1 when the channel is being closed, otherwise 0.
        protocal[offset + 1] = (byte) (close ? 1 : 0);
        return protocal;
    }

    /**
     * 打包功放增益
     */
    public static byte[] packAmpGain(RemoteConstant.GainType gainType, byte value) {
        byte[] protocal = generateNullProtocal(2, APP_DataType.AMP_GAIN);
        int offset = getProtocalStartOffset();
        // Gain types NONE, FIXED and CUTDOWN map to codes 0, 1 and 2, and the gain value follows
        // unchanged in the second byte.
        switch (gainType) {
            case NONE:
                protocal[offset] = 0x00;
                break;
            case FIXED:
                protocal[offset] = 0x01;
                break;
            case CUTDOWN:
                protocal[offset] = 0x02;
                break;
        }
        protocal[offset + 1] = value;
        return protocal;
    }

    /**
     * 打包功放音量
     */
    public static byte[] packAmpVol(byte type, boolean close, byte vol) {
        byte[] protocal = generateNullProtocal(3, APP_DataType.AMP_VOL);
        int offset = getProtocalStartOffset();
        //音频数据类型
        protocal[offset] = type;
        switch (type) {
            case 1:
                // The close flag goes in bit 7 and the volume is added below it, so vol must be
                // 0-127. For example, close with vol 20 gives 0x80 + 0x14 = 0x94.
                protocal[offset + 1] = (byte) (((close ? 1 : 0) << 7) + vol);
                break;

            case 2:
                protocal[offset + 2] = vol;
                break;
        }
        return protocal;
    }

    /**
     * 打包公共的 status 消息
     */
    public static byte[] packStatus(byte type, RemoteConstant.SoundChannel lastChannel, boolean open) {
        // Three bytes: the status type, the code of the last sound channel and the open flag.
        byte[] protocal = generateNullProtocal(3, SDK_DataType.STATUS);
        int offset = getProtocalStartOffset();
        protocal[offset] = type;
        // A null channel is written explicitly as 0x00; NAV, TXZ, BT and THREE map to 1-4.
        if (lastChannel == null) {
            protocal[offset + 1] = 0x00;
        } else {
            switch (lastChannel) {
                case NAV:
                    protocal[offset + 1] = 0x01;
                    break;
                case TXZ:
                    protocal[offset + 1] = 0x02;
                    break;
                case BT:
                    protocal[offset + 1] = 0x03;
                    break;
                case THREE:
                    protocal[offset + 1] = 0x04;
                    break;
            }
        }
        protocal[offset + 2] = (byte) (open ? 1 : 0);
        return protocal;
    }

    /**
     * 打包当前音源信息
     */
    public static byte[] packSource(RemoteConstant.CanSource stringExtra, AbsMediaInfo mediaInfo) {
        // Works in two passes. The first pass picks the payload length and UTF-8-encodes any
        // strings; the second fills the frame. The default of 10 remains for sources that carry
        // only a type byte and when the info object has the wrong class. A null mediaInfo shrinks
        // the payload to the single type byte.
        int length = 10;
        byte[] bArtistInfos = null;
        byte[] bAlbumInfos = null;
        byte[] bNameInfos = null;
        byte[] bCallNum = null;
        byte[] bCallName = null;
        if (mediaInfo == null) {
            length = 1;
        } else {
            switch (stringExtra) {
                case BT:
                    if (mediaInfo instanceof BtInfo) {
                        BtInfo btInfo = (BtInfo) mediaInfo;
                        //建议蓝牙中断，断开，和未连接时不显示电话号码与电话的名字
                        byte btstate = btInfo.getmBtState();
                        // In these three states the number and caller name are overwritten with
                        // two spaces on the caller's BtInfo object, so the blanking persists after
                        // this call.
                        if (btstate == BtInfo.IBtState.STATUS_NOT_CONNECT || btstate == BtInfo.IBtState.STATUS_CONNECT || btstate == BtInfo.IBtState.STATUS_ENDING_CALL) {
                            btInfo.setmNumber("  ");
                            btInfo.setmBtCallName("  ");
                        }

                        try {
                            bCallNum = btInfo.getmNumber().getBytes("UTF-8");
                            bCallName = btInfo.getmBtCallName().getBytes("UTF-8");
                            // The BT layout is the type byte, the call state, a 30-byte number
                            // field at offsets 2-31, and the name from offset 32. A 3-byte name
                            // therefore gives a length of 35.
                            length = 32 + bCallName.length;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case RADIO:
                    // The radio payload is five bytes: type, band, frequency low and high bytes,
                    // and the preset number.
                    length = 5;
                    break;
                case MUSIC:
                case VIDEO:
                    if (mediaInfo instanceof MediaInfo) {
                        MediaInfo media = (MediaInfo) mediaInfo;
                        // Each string is encoded in its own try block, so a null or failing artist
                        // or album only leaves that array null. The catch also traps a
                        // NullPointerException from a null getter result.
                        try {
                            bArtistInfos = media.getMediaArtist().getBytes("UTF-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            bAlbumInfos = media.getMediaAlbum().getBytes("UTF-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            bNameInfos = media.getMediaName().getBytes("UTF-8");
                            // Length grows only once the name is encoded: 48 fixed bytes plus the
                            // name. For example, a 10-byte name gives 58.
                            length = 48 + bNameInfos.length;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }

        }

        byte[] protocal = generateNullProtocal(length, SDK_DataType.SOURCE);
        int offset = getProtocalStartOffset();
        switch (stringExtra) {
            case RADIO:
                //音源类型
                protocal[offset] = 0x01;
                // The length check excludes the single-byte case produced by a null mediaInfo, so
                // only the type byte is written then.
                if (length > 1 && mediaInfo instanceof RadioInfo) {
                    RadioInfo radioInfo = (RadioInfo) mediaInfo;
                    //波段值
                    protocal[offset + 1] = (byte) radioInfo.mBandType;
                    //频率低字节
                    protocal[offset + 2] = (byte) (radioInfo.getFrequency() & 0xFF);
                    //频率高字节
                    protocal[offset + 3] = (byte) ((radioInfo.getFrequency() >> 8) & 0xFF);
                    //当前预置台ID
                    protocal[offset + 4] = radioInfo.getPrefebNumber();
                }
                break;

            case MUSIC:
            case VIDEO:
                //音源类型
                protocal[offset] = 0x02;
                // Counters are written low byte first, and the play position spans offsets 5-7.
                // For example, 70000 = 0x011170 gives 0x70, 0x11, 0x01.
                if (length > 1 && mediaInfo instanceof MediaInfo) {
                    MediaInfo media = (MediaInfo) mediaInfo;
                    //当前播放序号低字节
                    protocal[offset + 1] = (byte) (media.getCurNum() & 0xFF);
                    //当前播放序号高字节
                    protocal[offset + 2] = (byte) ((media.getCurNum() >> 8) & 0xFF);
                    //总曲目数低字节
                    protocal[offset + 3] = (byte) (media.getTotalNum() & 0xFF);
                    //总曲目数高字节
                    protocal[offset + 4] = (byte) ((media.getTotalNum() >> 8) & 0xFF);
                    //当前播放时长低字节
                    protocal[offset + 5] = (byte) (media.getCurPosition() & 0xFF);
                    //当前播放时长高字节
                    protocal[offset + 6] = (byte) ((media.getCurPosition() >> 8) & 0xFF);
                    //当前播放时长极高字节
                    protocal[offset + 7] = (byte) ((media.getCurPosition() >> 16) & 0xFF);
                    //艺术家名称
                    if (bArtistInfos != null && bNameInfos != null) {
                        // Artist and album are copied only when the name was encoded. Otherwise
                        // the payload stays at 10 bytes, and offsets 8-47 would not fit in it.
                        // Each is cut to 20 bytes; shorter strings leave the rest of their field
                        // as generateNullProtocal returned it.
                        System.arraycopy(bArtistInfos, 0, protocal, offset + 8, bArtistInfos.length > 20 ? 20 : bArtistInfos.length);
                    }
                    //专辑名称
                    if (bAlbumInfos != null && bNameInfos != null) {
                        System.arraycopy(bAlbumInfos, 0, protocal, offset + 28, bAlbumInfos.length > 20 ? 20 : bAlbumInfos.length);
                    }
                    //音乐名称
                    if (bNameInfos != null) {
                        // The name is copied in full, because its whole byte length was added to
                        // the payload size in the first pass.
                        System.arraycopy(bNameInfos, 0, protocal, offset + 48, bNameInfos.length);
                    }
                }
                break;

            case BT:
                //音源类型
                protocal[offset] = 0x03;
                if (length > 1 && mediaInfo instanceof BtInfo) {
                    BtInfo involvedBt = (BtInfo) mediaInfo;
                    //通话状态
                    protocal[offset + 1] = involvedBt.getmBtState();
                    //电话号码
                    if (bCallNum != null) {
                        // The number is cut to 30 bytes so it cannot run into the name field at
                        // offset 32. The name itself is copied whole, matching the 32 + name
                        // length reserved earlier.
                        System.arraycopy(bCallNum, 0, protocal, offset + 2, bCallNum.length > 30 ? 30 : bCallNum.length);
                    }
                    //电话名称
                    if (bCallName != null) {
                        System.arraycopy(bCallName, 0, protocal, offset + 32, bCallName.length);
                    }
                }
                break;

            case BT_MUSIC:
                //音源类型
                protocal[offset] = 0x05;
                break;

            case AUX:
                //音源类型
                protocal[offset] = 0x04;

                break;

            case NAVI_GPS:
                //音源类型
                protocal[offset] = 0x06;

                break;

            case TV:
                //音源类型
                protocal[offset] = 0x07;

                break;
        }
        return protocal;
    }

    /**
     * 打包PANEL 按键
     */
    public static byte[] packPanelKey(RemoteConstant.ExeCmd key) {
        byte[] protocal = generateNullProtocal(1, SDK_DataType.PANEL_KEY);
        int offset = getProtocalStartOffset();
        // One byte taken from the command's getKey value.
        protocal[offset] = key.getKey();
        return protocal;
    }

    /**
     * 打包音量
     */
    public static byte[] packVolume(RemoteConstant.VolType volType, boolean mute, int current) {
        byte[] protocal = generateNullProtocal(2, SDK_DataType.VOLUME_INFO);
        int offset = getProtocalStartOffset();
        // Volume action codes are NONE 0, ADD 1, DEL 2 and VOL 3.
        switch (volType) {
            case NONE:
                protocal[offset] = 0x00;
                break;
            case ADD:
                protocal[offset] = 0x01;
                break;
            case DEL:
                protocal[offset] = 0x02;
                break;
            case VOL:
                protocal[offset] = 0x03;
                break;
        }
        // Mute goes in bit 7 and the level is added below it, so current must be 0-127. For
        // example, muted at 15 gives 0x8F.
        protocal[offset + 1] = (byte) (((mute ? 1 : 0) << 7) + current);
        return protocal;
    }

    /**
     * 打包语音车控命令
     */
    public static byte[] packVoiceCommand(RemoteConstant.VoiceCommand command, int minData, int maxData, int curData) {
        byte[] protocal = generateNullProtocal(4, SDK_DataType.VOICE_COMMAND);
        int offset = getProtocalStartOffset();
        // Commands AC through WINDOWN map to codes 1-6. The min, max and current values follow,
        // each narrowed to its low 8 bits, so 300 would become 44.
        switch (command) {
            case AC:
                protocal[offset] = 0x01;
                break;
            case CD:
                protocal[offset] = 0x02;
                break;
            case RADIO:
                protocal[offset] = 0x03;
                break;
            case CAMERA:
                protocal[offset] = 0x04;
                break;
            case FOCUS:
                protocal[offset] = 0x05;
                break;
            case WINDOWN:
                protocal[offset] = 0x06;
                break;
        }
        protocal[offset + 1] = (byte) minData;
        protocal[offset + 2] = (byte) maxData;
        protocal[offset + 3] = (byte) curData;
        return protocal;
    }

    /**
     * 打包摄像头点击坐标
     */
    public static byte[] packCameraTouch(int x, int y) {
        byte[] protocal = generateNullProtocal(4, SDK_DataType.CAMERA_TOUCH);
        int offset = getProtocalStartOffset();
        // Coordinates are written high byte first, the reverse of packSwcAngle. For example, x =
        // 800 gives 0x03, 0x20 and y = 480 gives 0x01, 0xE0.
        protocal[offset] = (byte) ((x >> 8) & 0xFF);
        protocal[offset + 1] = (byte) (x & 0xFF);
        protocal[offset + 2] = (byte) ((y >> 8) & 0xFF);
        protocal[offset + 3] = (byte) (y & 0xFF);
        return protocal;
    }

    /**
     * 增益调整结果
     */
    public static byte[] packAmpGainResult(RemoteConstant.GainType type, boolean success) {
        byte[] protocal = generateNullProtocal(2, SDK_DataType.AMP_GAIN_RESULT);
        int offset = getProtocalStartOffset();
        // Uses the same gain codes as packAmpGain, followed by 1 for success or 0 for failure.
        switch (type) {
            case NONE:
                protocal[offset] = 0x00;
                break;
            case FIXED:
                protocal[offset] = 0x01;
                break;
            case CUTDOWN:
                protocal[offset] = 0x02;
                break;
        }
        protocal[offset + 1] = (byte) (success ? 1 : 0);
        return protocal;
    }

    /**
     * 打包 Can setting info
     */
    public static byte[] packCanSettingInfo(CanSetting settingInfo) {
        byte[] data = settingInfo.mData;
        // The payload is the setting type plus every data byte. When mData is null it is two
        // bytes: the type and mValue. mValue is ignored whenever mData is present, and an empty
        // array gives a one-byte payload.
        byte[] protocal = generateNullProtocal(data != null ? (1 + data.length) : 2, APP_DataType.CAN_SETTING);
        int offset = getProtocalStartOffset();
        protocal[offset++] = settingInfo.mSettingType;
        if (data != null) {
            // The offset is not advanced after the copy because nothing is written after the data.
            System.arraycopy(data, 0, protocal, offset, data.length);
        } else {
            protocal[offset++] = settingInfo.mValue;
        }
        return protocal;
    }

    /**
     * 打包空调设置
     */
    public static byte[] packAirSetting(AirConditionState airCondition) {
        int paramsSize = 2;
        // The payload is a fixed two bytes: the setting type, then one value. Type 26 sends the
        // left temperature, 29 the right temperature and 23 the fan speed, the temperatures
        // narrowed to a byte. Any other type leaves the second byte unwritten.
        byte[] protocal = generateNullProtocal(paramsSize, SDK_DataType.AIR_SETTING);
        int offset = getProtocalStartOffset();
        protocal[offset++] = airCondition.mSettingType;
        switch (airCondition.mSettingType) {
            case 26:
                protocal[offset++] = (byte) airCondition.mLeftSideTemperature;
                break;
            case 29:
                protocal[offset++] = (byte) airCondition.mRightSideTemperature;
                break;
            case 23:
                protocal[offset++] = airCondition.mAirSpeedLevel;
                break;
        }

        return protocal;
    }

    /**
     * 打包 Can setting 信息
     */
    public static byte[] packCanSetting(CanSetting settingInfo) {
        byte[] data = settingInfo.mData;
        // Same layout as packCanSettingInfo but tagged SDK_DataType.CAN_SETTING. The two builders
        // share no code, so a layout change has to be made in both.
        byte[] protocal = generateNullProtocal(data != null ? (1 + data.length) : 2, SDK_DataType.CAN_SETTING);
        int offset = getProtocalStartOffset();
        protocal[offset++] = settingInfo.mSettingType;
        if (data != null) {
            System.arraycopy(data, 0, protocal, offset, data.length);
        } else {
            protocal[offset++] = settingInfo.mValue;
        }
        return protocal;
    }
}
