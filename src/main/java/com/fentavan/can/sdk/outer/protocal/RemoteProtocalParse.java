/*
 * Decodes binary protocol frames in two directions into typed results and hands them to callbacks.
 * parseAppToSdk takes frames from the app side: air conditioning, vehicle data, doors, radar,
 * steering-wheel angle and settings. parseSdkToApp takes frames from the SDK side: status, media
 * source, panel keys, amplifier gain, volume, voice commands, camera touch, air settings and CAN
 * settings. Both entry points log the raw frame, pick a handler by the type from getDataType, and
 * ignore types they do not list. Each handler reads fixed byte offsets counted from
 * getProtocalStartOffset and calls its callback at most once per frame. The class keeps no state,
 * so calls may come in any order.
 */
package com.fentavan.can.sdk.outer.protocal;

import com.fentavan.can.sdk.data.AirConditionState;
import com.fentavan.can.sdk.data.CanSetting;
import com.fentavan.can.sdk.data.CarInfo;
import com.fentavan.can.sdk.data.DoorInfo;
import com.fentavan.can.sdk.data.RadarState;
import com.fentavan.can.sdk.data.define.CanVoiceCommand;
import com.fentavan.can.sdk.data.media.AbsMediaInfo;
import com.fentavan.can.sdk.data.media.BtInfo;
import com.fentavan.can.sdk.data.media.MediaInfo;
import com.fentavan.can.sdk.data.media.RadioInfo;
import com.fentavan.can.sdk.outer.callback.RemoteProtocalAppToSdkCallback;
import com.fentavan.can.sdk.outer.callback.RemoteProtocalSdkToAppCallback;
import com.fentavan.can.sdk.util.ALog;
import com.fentavan.can.sdk.util.JavaDecode;

/**
 * CAN利用者による解析
 */
public class RemoteProtocalParse extends RemoteProtocal {

    /**
     * Routes a frame from the app to the decoder for its data type. A type with no case falls out
     * of the switch, so the frame is only logged and no callback fires.
     */
    public static final void parseAppToSdk(byte data[], RemoteProtocalAppToSdkCallback callback) {
        ALog.print(data);
        switch (getDataType(data)) {
            case APP_DataType.CAR_INFO:
                responseAppToSdkCarInfo(data, callback);
                break;
            case APP_DataType.AC_INFO:
                responseAppToSdkACState(data, callback);
                break;
            case APP_DataType.DOOR_INFO:
                responseAppToSdkDoorInfo(data, callback);
                break;
            case APP_DataType.RADAR_INFO:
                responseAppToSdkRadarInfo(data, callback);
                break;
            case APP_DataType.SWC_ANGLE:
                responseAppToSdkSWCAngle(data, callback);
                break;
            case APP_DataType.CAN_SETTING:
                responseAppToSdkCanSetting(data, callback);
                break;
        }
    }

    /**
     * Routes a frame from the SDK to its decoder. The SDK_DataType value decides which callback
     * method fires, and an unlisted type is only logged.
     */
    public static final void parseSdkToApp(byte data[], RemoteProtocalSdkToAppCallback callback) {
        ALog.print(data);
        switch (getDataType(data)) {
            case SDK_DataType.STATUS:
                responseSdkToAppStatusInfo(data, callback);
                break;
            case SDK_DataType.SOURCE:
                responseSdkToAppSource(data, callback);
                break;
            case SDK_DataType.PANEL_KEY:
                responseSdkToAppPanelKey(data, callback);
                break;
            case SDK_DataType.AMP_GAIN_RESULT:
                responseSdkToAppAmpGainResult(data, callback);
                break;
            case SDK_DataType.VOLUME_INFO:
                responseSdkToAppVolume(data, callback);
                break;
            case SDK_DataType.VOICE_COMMAND:
                responseSdkToAppVoiceCmd(data, callback);
                break;
            case SDK_DataType.CAMERA_TOUCH:
                responseSdkToAppCameraTouch(data, callback);
                break;
            case SDK_DataType.AIR_SETTING:
                responseSdkToAppAirSetting(data, callback);
                break;
            case SDK_DataType.CAN_SETTING:
                responseSdkToAppCanSetting(data, callback);
                break;
        }
    }

    /**
     * ボディー<br>
     * 解析Data type: 0x01
     */
    private static void responseAppToSdkACState(byte data[], RemoteProtocalAppToSdkCallback callback) {
        // Bytes are read in order from the start offset s. Bytes s to s+6 are bit-packed flags and
        // levels, s+7 and s+8 are the left and right temperatures, and s+9 to s+11 are rear flags,
        // seat levels and fan. Bytes s+12 and s+13 are the rear temperatures and s+14 holds rear
        // seat levels, so the frame must reach at least s+14.
        AirConditionState acState = new AirConditionState();
        int index = getProtocalStartOffset();
        // Each single-bit flag is a shift then a mask of 1, with bit 7 as the most significant.
        // The shift works on the sign-extended byte, but the mask keeps only the wanted bit, so
        // bytes above 0x7F still decode correctly.
        acState.mACSwitch = (data[index] >> 7 & 1) == 1;
        acState.mACMode = (data[index] >> 6 & 1) == 1;
        acState.mACAuto = (data[index] >> 5 & 1) == 1;
        acState.mInsideOrOutSideRoot = (data[index] >> 4 & 1) == 1;
        acState.mAQSInsideOrOutSideRoot = (data[index] >> 3 & 1) == 1;
        acState.mAuto = (data[index] >> 2 & 1) == 1;
        acState.mSync = (data[index] >> 1 & 1) == 1;
        acState.mDual = (data[index] & 1) == 1;
        index += 1;
        acState.mFrontWindowDefog = (data[index] >> 7 & 1) == 1;
        acState.mBackWindowDefog = (data[index] >> 6 & 1) == 1;
        acState.mMaxAc = (data[index] >> 5 & 1) == 1;
        acState.mECONMode = (data[index] >> 4 & 1) == 1;
        acState.mRearLock = (data[index] >> 3 & 1) == 1;
        acState.mAirSpeedAuto = (data[index] >> 2 & 1) == 1;
        // The low two bits give a level from 0 to 3.
        acState.mWindStrongLv = (byte) (data[index] & 3);
        index += 1;
        acState.mAirMode_Up = (data[index] >> 7 & 1) == 1;
        acState.mAirMode_Parallel = (data[index] >> 6 & 1) == 1;
        acState.mAirMode_Down = (data[index] >> 5 & 1) == 1;
        acState.mAirMode_Ceiling = (data[index] >> 4 & 1) == 1;
        // The low nibble gives a fan level from 0 to 15.
        acState.mAirSpeedLevel = (byte) (data[index] & 15);
        index += 1;
        acState.mClean = (data[index] >> 7 & 1) == 1;
        acState.mSwing = (data[index] >> 6 & 1) == 1;
        acState.mFxpHeat = (data[index] >> 5 & 1) == 1;
        // Bits 4 and 3 form a two-bit value from 0 to 3; for example, byte 0x18 yields 3.
        acState.mColdHotBox = (byte) (data[index] >> 3 & 3);
        // Bit 2 of this byte sets the unit for every temperature decoded below: 0 gives Celsius
        // text and 1 gives Fahrenheit. It must be read before the getTemp calls.
        byte temperatureUnit = (byte) (data[index] >> 2 & 1);
        index += 1;
        acState.mPTCMode = (data[index] >> 7 & 1) == 1;
        acState.mSunroof = (data[index] >> 6 & 1) == 1;
        acState.mFrontWindowHeat = (data[index] >> 5 & 1) == 1;
        index += 1;
        // Two four-bit levels share one byte, the high nibble for the left side and the low nibble
        // for the right. Byte 0x35 gives 3 and 5, and the mask after the shift keeps 0xF5 at 15
        // rather than a negative value.
        acState.mLeftSeatCold = (byte) (data[index] >> 4 & 15);
        acState.mRightSeatCold = (byte) (data[index] & 15);
        index += 1;
        acState.mLeftSeatHeat = (byte) (data[index] >> 4 & 15);
        acState.mRightSeatHeat = (byte) (data[index] & 15);
        // The temperatures are read at fixed offsets from the start rather than through index,
        // which still points at s+6 here.
        acState.mStrLeftSideTemperature = getTemp(data[getProtocalStartOffset() + 7], temperatureUnit);
        acState.mStrRightSideTemperature = getTemp(data[getProtocalStartOffset() + 8], temperatureUnit);
        // skip the two temperature bytes
        index += 3;
        acState.mBackAirState = (data[index] >> 7 & 1) == 1;
        acState.mBackAirMode_Auto = (data[index] >> 6 & 1) == 1;
        acState.mBackAir_Sync = (data[index] >> 5 & 1) == 1;
        acState.mBackDual = (data[index] >> 4 & 1) == 1;
        acState.mBackAirControlState = (data[index] >> 3 & 1) == 1;
        acState.mBackAuto = (data[index] >> 2 & 1) == 1;
        index += 1;
        acState.mBackLeftSeatHot = (byte) (data[index] >> 4 & 15);
        acState.mBackRightSeatHot = (byte) (data[index] & 15);
        index += 1;
        acState.mBackAirMode_Up = (data[index] >> 7 & 1) == 1;
        acState.mBackAirMode_Parallel = (data[index] >> 6 & 1) == 1;
        acState.mBackAirMode_Down = (data[index] >> 5 & 1) == 1;
        // Five low bits give a rear fan level from 0 to 31, wider than the four-bit front level.
        acState.mBackAirSpeedLevel = (byte) (data[index] & 31);
        acState.mStrBackSideTemperature = getTemp(data[getProtocalStartOffset() + 12], temperatureUnit);
        acState.mStrBackRightSideTemperature = getTemp(data[getProtocalStartOffset() + 13], temperatureUnit);
        // skip the two rear temperature bytes
        index += 3;
        acState.mBackLeftSeatCold = (byte) (data[index] >> 4 & 15);
        acState.mBackRightSeatCold = (byte) (data[index] & 15);

        callback.onGetACState(acState);
    }


    /**
     * Turns one raw temperature byte into display text. 0x00 gives "Low", 0xFF (-1 as a signed
     * byte) gives "High" and 0xFE gives "-.--". Any other byte is read unsigned and halved, so
     * each step is half a degree. For example, 0x2D is 45 and gives "22.5℃" with unit 0, while
     * 0x90 reads as 144 and gives "72.0℉" with unit 1.
     */
    private static String getTemp(byte temp, byte temperatureUnit) {
        if (temp == 0x00) {
            return "Low";
        } else if (temp == -1) {
            return "High";
        } else if (temp == -2) {
            return "-.--";
        } else {
            if (temperatureUnit == 0) {
                return ((float) (temp & 0xFF)) / 2.0f + "℃";
            }
            return ((float) (temp & 0xFF)) / 2.0f + "℉";
        }
    }

    /**
     * ボディー<br>
     * 解析Data type: 0x02
     */
    private static void responseAppToSdkCarInfo(byte data[], RemoteProtocalAppToSdkCallback callback) {
        // Multi-byte fields are decoded by JavaDecode.byteArrToInt over 2 or 3 bytes, always with
        // the false flag. A field that decodes to its all-ones value (0xFFFF for two bytes,
        // 0xFFFFFF for three) is replaced by -1, so bytes FF FF here give a speed of -1.
        CarInfo carInfo = new CarInfo();
        int index = getProtocalStartOffset();
        carInfo.mInstantanSpeed = JavaDecode.byteArrToInt(data, index, 2, false);
        if (carInfo.mInstantanSpeed == 0xFFFF) {
            carInfo.mInstantanSpeed = -1;
        }
        carInfo.mEngineSpeed = JavaDecode.byteArrToInt(data, index + 2, 2, false);
        if (carInfo.mEngineSpeed == 0xFFFF) {
            carInfo.mEngineSpeed = -1;
        }
        carInfo.mDrivingMile = JavaDecode.byteArrToInt(data, index + 4, 3, false);
        if (carInfo.mDrivingMile == 0xFFFFFF) {
            carInfo.mDrivingMile = -1;
        }
        carInfo.mCanDriverMileage = JavaDecode.byteArrToInt(data, index + 7, 2, false);
        if (carInfo.mCanDriverMileage == 0xFFFF) {
            carInfo.mCanDriverMileage = -1;
        }
        // Single status bytes are copied as signed values without masking, unlike the unsigned
        // fuel and voltage bytes below. The bytes at start+11 and start+12 are not read.
        carInfo.mFrontRightSafetyBelt = data[index + 9];
        carInfo.mSafetyBelt = data[index + 10];
        carInfo.mHandbrake = data[index + 13];
        // Read unsigned, giving 0 to 254, with 255 replaced by -1.
        carInfo.mOilSurplus = data[index + 14] & 0xFF;
        if (carInfo.mOilSurplus == 0xFF) {
            carInfo.mOilSurplus = -1;
        }
        carInfo.mBatteryVoltage = data[index + 15] & 0xFF;
        if (carInfo.mBatteryVoltage == 0xFF) {
            carInfo.mBatteryVoltage = -1;
        }
        carInfo.mFrontLeftDoorLock = data[index + 16];
        carInfo.mFrontRightDoorLock = data[index + 17];
        carInfo.mBackLeftDoorLock = data[index + 18];
        carInfo.mBackRightDoorLock = data[index + 19];
        carInfo.mBackDoorLock = data[index + 20];
        carInfo.mHighbeam = data[index + 21];
        carInfo.mDippedheadlight = data[index + 22];
        carInfo.mBeforeFogLamps = data[index + 23];
        carInfo.mAfterFogLamps = data[index + 24];
        carInfo.mLampWidthLight = data[index + 25];
        carInfo.mHazardWarningSignal = data[index + 26];
        carInfo.mRightTurnSignal = data[index + 27];
        carInfo.mLeftTurnSignal = data[index + 28];
        // From here the offsets continue back to back up to start+69, the second byte of the last
        // field. The frame must therefore hold at least start plus 70 bytes.
        carInfo.mEquallySpeed = JavaDecode.byteArrToInt(data, index + 29, 2, false);
        if (carInfo.mEquallySpeed == 0xFFFF) {
            carInfo.mEquallySpeed = -1;
        }
        carInfo.mEquallySpeed2 = JavaDecode.byteArrToInt(data, index + 31, 2, false);
        if (carInfo.mEquallySpeed2 == 0xFFFF) {
            carInfo.mEquallySpeed2 = -1;
        }
        carInfo.mEquallySpeed3 = JavaDecode.byteArrToInt(data, index + 33, 2, false);
        if (carInfo.mEquallySpeed3 == 0xFFFF) {
            carInfo.mEquallySpeed3 = -1;
        }
        carInfo.mDrivingMile2 = JavaDecode.byteArrToInt(data, index + 35, 3, false);
        if (carInfo.mDrivingMile2 == 0xFFFFFF) {
            carInfo.mDrivingMile2 = -1;
        }
        carInfo.mDrivingMile3 = JavaDecode.byteArrToInt(data, index + 38, 3, false);
        if (carInfo.mDrivingMile3 == 0xFFFFFF) {
            carInfo.mDrivingMile3 = -1;
        }
        // Each fuel figure is the raw unsigned byte stored as a float with no scaling, and 255
        // becomes -1.0.
        carInfo.mInstantanOil = (float) (data[index + 41] & 0xFF);
        if (carInfo.mInstantanOil == (float) 0xFF) {
            carInfo.mInstantanOil = -1.0f;
        }
        carInfo.mAverageOil = (float) (data[index + 42] & 0xFF);
        if (carInfo.mAverageOil == (float) 0xFF) {
            carInfo.mAverageOil = -1.0f;
        }
        carInfo.mAverageOil2 = (float) (data[index + 43] & 0xFF);
        if (carInfo.mAverageOil2 == (float) 0xFF) {
            carInfo.mAverageOil2 = -1.0f;
        }
        carInfo.mAverageOil3 = (float) (data[index + 44] & 0xFF);
        if (carInfo.mAverageOil3 == (float) 0xFF) {
            carInfo.mAverageOil3 = -1.0f;
        }
        // The comparison and the replacement are done in float, so the all-ones value 65535
        // becomes -1.0.
        carInfo.mElecPow1 = JavaDecode.byteArrToInt(data, index + 45, 2, false);
        if (carInfo.mElecPow1 == (float) 0xFFFF) {
            carInfo.mElecPow1 = -1.0f;
        }
        carInfo.mElecPow2 = JavaDecode.byteArrToInt(data, index + 47, 2, false);
        if (carInfo.mElecPow2 == (float) 0xFFFF) {
            carInfo.mElecPow2 = -1.0f;
        }
        carInfo.mElecPow3 = JavaDecode.byteArrToInt(data, index + 49, 2, false);
        if (carInfo.mElecPow3 == (float) 0xFFFF) {
            carInfo.mElecPow3 = -1.0f;
        }
        carInfo.mDriverTime1 = JavaDecode.byteArrToInt(data, index + 51, 3, false);
        if (carInfo.mDriverTime1 == 0xFFFFFF) {
            carInfo.mDriverTime1 = -1;
        }
        carInfo.mDriverTime2 = JavaDecode.byteArrToInt(data, index + 54, 3, false);
        if (carInfo.mDriverTime2 == 0xFFFFFF) {
            carInfo.mDriverTime2 = -1;
        }
        carInfo.mDriverTime3 = JavaDecode.byteArrToInt(data, index + 57, 3, false);
        if (carInfo.mDriverTime3 == 0xFFFFFF) {
            carInfo.mDriverTime3 = -1;
        }
        carInfo.mCanDriverMileage2 = JavaDecode.byteArrToInt(data, index + 60, 2, false);
        if (carInfo.mCanDriverMileage2 == 0xFFFF) {
            carInfo.mCanDriverMileage2 = -1;
        }
        carInfo.mCanDriverMileage3 = JavaDecode.byteArrToInt(data, index + 62, 2, false);
        if (carInfo.mCanDriverMileage3 == 0xFFFF) {
            carInfo.mCanDriverMileage3 = -1;
        }
        carInfo.mElecCanDriver1 = JavaDecode.byteArrToInt(data, index + 64, 2, false);
        if (carInfo.mElecCanDriver1 == 0xFFFF) {
            carInfo.mElecCanDriver1 = -1;
        }
        carInfo.mElecCanDriver2 = JavaDecode.byteArrToInt(data, index + 66, 2, false);
        if (carInfo.mElecCanDriver2 == 0xFFFF) {
            carInfo.mElecCanDriver2 = -1;
        }
        carInfo.mElecCanDriver3 = JavaDecode.byteArrToInt(data, index + 68, 2, false);
        if (carInfo.mElecCanDriver3 == 0xFFFF) {
            carInfo.mElecCanDriver3 = -1;
        }

        callback.onGetCarInfo(carInfo);
    }

    /**
     * ボディー<br>
     * 解析Data type: 0x03
     */
    private static void responseAppToSdkDoorInfo(byte data[], RemoteProtocalAppToSdkCallback callback) {
        // Bits 7 down to 2 of the first payload byte each give one door, the trunk or the front
        // cover as 0 or 1; bits 1 and 0 are ignored. For example, 0xA4 sets front-left, back-left
        // and front cover.
        DoorInfo doorInfo = new DoorInfo();
        int index = getProtocalStartOffset();
        doorInfo.mFrontLeftDoor = (byte) (data[index] >> 7 & 1);
        doorInfo.mFrontRightDoor = (byte) (data[index] >> 6 & 1);
        doorInfo.mBackLeftDoor = (byte) (data[index] >> 5 & 1);
        doorInfo.mBackRightDoor = (byte) (data[index] >> 4 & 1);
        doorInfo.mTrunk = (byte) (data[index] >> 3 & 1);
        doorInfo.mFrontCover = (byte) (data[index] >> 2 & 1);
        callback.onGetDoorState(doorInfo);

    }

    /**
     * ボディー<br>
     * 解析Data type: 0x04
     */
    private static void responseAppToSdkRadarInfo(byte data[], RemoteProtocalAppToSdkCallback callback) {
        // Reads sixteen bytes. The first eight are signed levels in the order back left, back
        // left-center, back right-center and back right, then the same four for the front. The
        // next eight are unsigned distances from 0 to 255 in the same order.
        RadarState radarInfo = new RadarState();
        int index = getProtocalStartOffset();
        radarInfo.mBackLeftDangerousLevel = data[index];
        radarInfo.mBackLeftCenterDangerousLevel = data[index + 1];
        radarInfo.mBackRightCenterDangerousLevel = data[index + 2];
        radarInfo.mBackRightDangerousLevel = data[index + 3];
        radarInfo.mFrontLeftDangerousLevel = data[index + 4];
        radarInfo.mFrontLeftCenterDangerousLevel = data[index + 5];
        radarInfo.mFrontRightCenterDangerousLevel = data[index + 6];
        radarInfo.mFrontRightDangerousLevel = data[index + 7];

        radarInfo.mBackLeftDistance = data[index + 8] & 0xFF;
        radarInfo.mBackLeftCenterDistance = data[index + 9] & 0xFF;
        radarInfo.mBackRightCenterDistance = data[index + 10] & 0xFF;
        radarInfo.mBackRightDistance = data[index + 11] & 0xFF;
        radarInfo.mFrontLeftDistance = data[index + 12] & 0xFF;
        radarInfo.mFrontLeftCenterDistance = data[index + 13] & 0xFF;
        radarInfo.mFrontRightCenterDistance = data[index + 14] & 0xFF;
        radarInfo.mFrontRightDistance = data[index + 15] & 0xFF;

        callback.onGetRadarState(radarInfo);
    }

    /**
     * ボディー<br>
     * 解析Data type: 0x06
     */
    private static void responseAppToSdkSWCAngle(byte data[], RemoteProtocalAppToSdkCallback callback) {
        // The angle is sign-magnitude, not two's complement. The low byte comes first, the low 7
        // bits of the second byte are the high part, and bit 7 of the second byte is the sign. For
        // example, bytes 0x10 and 0x81 give 0x10 + 1 × 256 = 272, negated to -272.
        int index = getProtocalStartOffset();

        int angle = 0;
        boolean negative = ((data[index + 1] >> 7) & 1) == 1;
        if (negative) {
            angle = -((data[index] & 0xFF) + ((data[index + 1] & 0x7F) * 256));
        } else {
            angle = (data[index] & 0xFF) + ((data[index + 1] & 0x7F) * 256);
        }

        // resultW is passed on as decoded. centerW is cast to short, so a 16-bit value above
        // 0x7FFF turns negative; 0xFFFE becomes -2. Both use the true flag, unlike the two-byte
        // fields in the car-info decoder.
        int resultW = JavaDecode.byteArrToInt(data, index + 2, 2, true);
        int centerW = (short) JavaDecode.byteArrToInt(data, index + 4, 2, true);

        callback.onGetSWCAngle(angle, resultW, centerW);
    }

    /**
     * ボディー<br>
     * 解析Data type: 0x0b
     */
    private static void responseAppToSdkCanSetting(byte data[], RemoteProtocalAppToSdkCallback callback) {
        // The first byte is the setting type. A frame of at most six bytes has a single value byte
        // right after it. For a longer frame, everything from start+1 is copied into mData except
        // the last byte of the frame, so a frame of n bytes with start offset s gives n - s - 2
        // bytes. Only one of mValue and mData is set.
        int index = getProtocalStartOffset();
        CanSetting canSetting = new CanSetting();
        canSetting.mSettingType = data[index];
        if (data.length <= 6) {
            canSetting.mValue = data[index + 1];
        } else {
            int length = data.length - index - 2;
            byte[] dst = new byte[length];
            System.arraycopy(data, index + 1, dst, 0, length);
            canSetting.mData = dst;
        }

        callback.onGetCanSetting(canSetting);
    }

    /**
     * ボディー<br>
     * 解析Data type: 0x20
     */
    private static void responseSdkToAppStatusInfo(byte data[], RemoteProtocalSdkToAppCallback callback) {
        // Reads three bytes: a status code, an extra byte used only by code 4, and a flag that is
        // true only when it equals exactly 1. Codes outside 1 to 4 produce no callback.
        int index = getProtocalStartOffset();
        boolean isOpen = data[index + 2] == 1;
        switch (data[index]) {
            case StatusType.ACC_STATUS:
                callback.onGetStatusInfo(StatusType.ACC_STATUS, isOpen);
                break;
            case StatusType.BACKCAR_STATUS:
                callback.onGetStatusInfo(StatusType.BACKCAR_STATUS, isOpen);
                break;
            case StatusType.BACKLIGHT_STATUS:
                callback.onGetStatusInfo(StatusType.BACKLIGHT_STATUS, isOpen);
                break;
            // Code 4 has no StatusType constant. It goes to a separate callback together with the
            // byte at start+1.
            case 4:
                // 语音识别状态
                callback.onVoiceStatusChange(data[index + 1], isOpen);
                break;
            default:
                break;
        }
    }

    /**
     * ボディー<br>
     * 解析Data type: 0x21
     */
    private static void responseSdkToAppSource(byte data[], RemoteProtocalSdkToAppCallback callback) {
        // The length field is checked first. A negative length, or one that runs past the array,
        // drops the frame without a callback.
        int index = getProtocalStartOffset();
        int length = getProtocalLength(data);
        if (length < 0 || index + length > data.length) {
            return;
        }
        AbsMediaInfo info = new AbsMediaInfo();
        byte sourceType = 0;
        // A one-byte payload holds only the source id, so info becomes null and only the mapped
        // source type is reported. An id outside 1 to 7 reports type 0.
        if (length == 1) {
            info = null;
            switch (data[index]) {
                case 0x01:
                    sourceType = 4;
                    break;
                case 0x02:
                    sourceType = -128;
                    break;
                case 0x03:
                    sourceType = -125;
                    break;
                case 0x04:
                    sourceType = 7;
                    break;
                case 0x05:
                    sourceType = 21;
                    break;
                case 0x06:
                    sourceType = 32;
                    break;
                case 0x07:
                    sourceType = 5;
                    break;
            }
        } else {
            // With a longer payload, ids 1 to 3 build a specific info object. Ids 4 to 7 map the
            // same type values as the one-byte branch and keep the empty AbsMediaInfo made above.
            // Any other id reports type 0 with that empty object.
            switch (data[index]) {
                case 0x01:// 电台信息
                    RadioInfo radioInfo = new RadioInfo();
                    info = radioInfo;
                    radioInfo.mBandType = data[index + 1];// 电台是AM还是FM
                    // The radio payload is the band at start+1, a two-byte frequency at start+2
                    // and a preset byte at start+4.
                    radioInfo.mFrequency = JavaDecode.byteArrToInt(data, index + 2, 2, true);
                    radioInfo.mPrefebNumber = data[index + 4];
                    sourceType = 4;
                    break;
                case 0x02:// mp3
                    // The payload needs at least 48 bytes. The first 8 hold the id, the two counts
                    // and the 3-byte position, then come two 20-byte text fields, and whatever is
                    // left becomes the name. A length of 60, for example, leaves a 12-byte name
                    // starting at start+48.
                    if (length - 6 - 20 - 20 - 2 < 0) {
                        return;
                    }
                    MediaInfo mediaInfo = new MediaInfo();
                    info = mediaInfo;
                    mediaInfo.setCurNum(JavaDecode.byteArrToInt(data, index + 1, 2, true));// 歌曲当前编号
                    mediaInfo.setTotalNum(JavaDecode.byteArrToInt(data, index + 3, 2, true));// 歌曲总数
                    mediaInfo.setCurPosition(JavaDecode.byteArrToInt(data, index + 5, 3, true));// 当前播放的进度
                    byte[] tempArray = new byte[20];
                    byte[] tempAlbum = new byte[20];
                    byte[] tempNameArray = new byte[length - 6 - 20 - 20 - 2];
                    // Artist text sits at start+8, album text at start+28, and the name runs from
                    // start+48 to the end of the payload. Each whole field is decoded as UTF-8
                    // with no trimming.
                    System.arraycopy(data, index + 2 + 6, tempArray, 0, 20);
                    System.arraycopy(data, index + 2 + 6 + 20, tempAlbum, 0, 20);
                    System.arraycopy(data, index + 2 + 6 + 20 + 20, tempNameArray, 0, tempNameArray.length);
                    // This String constructor replaces malformed bytes rather than throwing, and
                    // UTF-8 is a required charset. The catch therefore only satisfies the checked
                    // exception.
                    try {
                        mediaInfo.setMediaName(new String(tempNameArray, "UTF-8"));
                        mediaInfo.setMediaAlbum(new String(tempAlbum, "UTF-8"));
                        mediaInfo.setMediaArtist(new String(tempArray, "UTF-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sourceType = -128;
                    break;
                case 0x03:// 蓝牙
                    // The Bluetooth payload needs at least 32 bytes: the id and state, a 30-byte
                    // number field at start+2, and a name from start+32 to the end. A length of 40
                    // gives an 8-byte name.
                    if (length - 2 - 30 < 0) {
                        return;
                    }
                    BtInfo btInfo = new BtInfo();
                    info = btInfo;
                    btInfo.setmBtState(data[index + 1]);
                    byte[] tempNumArray = new byte[30];
                    byte[] tempNamrArray = new byte[length - 2 - 30];
                    System.arraycopy(data, index + 2, tempNumArray, 0, 30);
                    System.arraycopy(data, index + 2 + 30, tempNamrArray, 0, tempNamrArray.length);
                    try {
                        btInfo.setmNumber(new String(tempNumArray, "UTF-8"));
                        btInfo.setmBtCallName(new String(tempNamrArray, "UTF-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sourceType = -125;
                    break;
                case 0x04:
                    sourceType = 7;
                    break;
                case 0x05:
                    sourceType = 21;
                    break;
                case 0x06:
                    sourceType = 32;
                    break;
                case 0x07:
                    sourceType = 5;
                    break;
                default:// 其他状态待确定
                    break;
            }
        }
        // Reached for every frame that passes the length checks, unknown ids included. The
        // callback must therefore handle type 0 and a null or empty info.
        callback.onGetSourceInfo(sourceType, info);
    }

    /**
     * ボディー<br>
     * 解析Data type: 0x22
     */
    private static void responseSdkToAppPanelKey(byte data[], RemoteProtocalSdkToAppCallback callback) {
        // Key codes 1 to 5 map to volume up, volume down, mute, previous and next. Any other code
        // is still reported, as NONE.
        int index = getProtocalStartOffset();
        RemoteConstant.ExeCmd cmd = RemoteConstant.ExeCmd.NONE;
        switch (data[index]) {
            case 0x01:
                cmd = RemoteConstant.ExeCmd.VOL_UP;
                break;
            case 0x02:
                cmd = RemoteConstant.ExeCmd.VOL_DOWN;
                break;
            case 0x03:
                cmd = RemoteConstant.ExeCmd.MUTE;
                break;
            case 0x04:
                cmd = RemoteConstant.ExeCmd.PREVIOUS;
                break;
            case 0x05:
                cmd = RemoteConstant.ExeCmd.NEXT;
                break;
            default:
                break;
        }
        callback.onGetPanelKey(cmd);
    }

    /**
     * ボディー<br>
     * 解析Data type: 0x23
     */
    private static void responseSdkToAppAmpGainResult(byte data[], RemoteProtocalSdkToAppCallback callback) {
        // The first byte picks the gain type, and unknown values stay NONE. The second byte is a
        // flag that is true only when it equals 1.
        int index = getProtocalStartOffset();

        RemoteConstant.GainType type = RemoteConstant.GainType.NONE;
        switch (data[index]) {
            case 0:
                type = RemoteConstant.GainType.NONE;
                break;
            case 1:
                type = RemoteConstant.GainType.FIXED;
                break;
            case 2:
                type = RemoteConstant.GainType.CUTDOWN;
                break;
            default:

                break;
        }
        callback.onAmpGainResult(type, data[index + 1] == 1);
    }

    /**
     * ボディー<br>
     * 解析Data type: 0x24
     */
    private static void responseSdkToAppVolume(byte data[], RemoteProtocalSdkToAppCallback callback) {
        // The second byte packs a flag in bit 7 and a value from 0 to 127 in the low seven bits,
        // so 0x8A gives true and 10. An unknown type byte stays NONE.
        int index = getProtocalStartOffset();
        RemoteConstant.VolType type = RemoteConstant.VolType.NONE;
        switch (data[index]) {
            case 0:
                type = RemoteConstant.VolType.NONE;
                break;
            case 1:
                type = RemoteConstant.VolType.ADD;
                break;
            case 2:
                type = RemoteConstant.VolType.DEL;
                break;
            case 3:
                type = RemoteConstant.VolType.VOL;
                break;
            default:

                break;
        }
        callback.onVolumeStatusChange(type, ((data[index + 1] >> 7) & 1) == 1, (byte) (data[index + 1] & 0x7F));
    }

    /**
     * ボディー<br>
     * 解析Data type: 0x25
     */
    private static void responseSdkToAppVoiceCmd(byte data[], RemoteProtocalSdkToAppCallback callback) {
        // The first byte picks an action string, and the value set here stays as the default for 1
        // and for any unlisted byte. The next three bytes are passed on as a signed media type and
        // two parameters read unsigned, from 0 to 255.
        int index = getProtocalStartOffset();
        String action = "com.fentavan.ACTION_CAN_AC_CONTROL";
        switch (data[index]) {
            case 2:
                action = "com.fentavan.ACTION_CAN_CD_CONTROL";
                break;
            case 3:
                action = "com.fentavan.ACTION_CAN_TUNER_CONTROL";
                break;
            case 4:
                action = "com.fentavan.ACTION_CAN_CAMERA_CONTROL";
                break;
            case 5:
                action = CanVoiceCommand.ACTION_CHANGE_FOCUS;
                break;
            case 6:
                action = CanVoiceCommand.ACTION_WINDOW_SPEECH;
                break;
            default:
                break;
        }
        byte mediaType = data[index + 1];
        int param1 = data[index + 2] & 0xFF;
        int param2 = data[index + 3] & 0xFF;
        callback.onExeVoiceCommand(action, mediaType, param1, param2);
    }

    /**
     * ボディー<br>
     * 解析Data type: 0x26
     */
    private static void responseSdkToAppCameraTouch(byte data[], RemoteProtocalSdkToAppCallback callback) {
        // Two back-to-back two-byte values give x, then y, decoded with the false flag like the
        // car-info fields.
        int index = getProtocalStartOffset();
        int x = JavaDecode.byteArrToInt(data, index, 2, false);
        int y = JavaDecode.byteArrToInt(data, index + 2, 2, false);
        callback.onCameraTouch(x, y);
    }

    /**
     * ボディー<br>
     * 解析Data type: 0x27
     */
    private static void responseSdkToAppAirSetting(byte data[], RemoteProtocalSdkToAppCallback callback) {
        // The two payload bytes go to the callback unchanged, as signed bytes.
        int index = getProtocalStartOffset();
        callback.onAirSetting(data[index], data[index + 1]);
    }

    /**
     * ボディー<br>
     * 解析Data type: 0x28
     */
    private static void responseSdkToAppCanSetting(byte data[], RemoteProtocalSdkToAppCallback callback) {
        // The type byte is followed by setting data that runs to the end of the frame minus its
        // last byte, so start offset s and n bytes give n - s - 2 data bytes. A negative length
        // drops the frame, while zero sends an empty array.
        int index = getProtocalStartOffset();
        byte type = data[index];
        int length = data.length - index - 2;
        if (length < 0) {
            return;
        }
        byte[] dst = new byte[length];
        for (int i = 0; i < dst.length; i++) {
            dst[i] = data[index + 1 + i];
        }
        callback.onCanSetting(type, dst);
    }

    /**
     * Status codes read from the first payload byte of a status frame. Code 4 is handled without a
     * constant here.
     */
    public interface StatusType {
        byte ACC_STATUS = 0x01;
        byte BACKCAR_STATUS = 0x02;
        byte BACKLIGHT_STATUS = 0x03;
    }


}
