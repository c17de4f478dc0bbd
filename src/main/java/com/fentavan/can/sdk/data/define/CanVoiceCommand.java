/*
 * Collects constants for voice-driven CAN control: broadcast action strings, intent extra keys and
 * byte command codes. The nested interfaces group the codes by target: camera, windows and doors,
 * window opening level, CD/USB, and radio. Nothing here sends or receives them.
 */
package com.fentavan.can.sdk.data.define;

public class CanVoiceCommand {

    /**
     * ACTION_CHANGE_FOCUS, EXTRA_FOCUS, ACTION_ORIGINAL_SPEECH and ACTION_WINDOW_SPEECH are not
     * final, so any code can reassign them at runtime, unlike the final constants around them.
     */
    public static String ACTION_CHANGE_FOCUS = "com.fentavan.can.ACTION_FOCUS_CONTROL";
    public static String EXTRA_FOCUS = "extra_cmd_focus";

    public static String ACTION_ORIGINAL_SPEECH = "com.fentavan.can.ACTION_ORIGINAL_SPEECH_CONTROL";

    public static final String ACTION_CAN_AC_CONTROL = "com.fentavan.ACTION_CAN_AC_CONTROL";
    public static final String ACTION_CAN_CENTRAL_CONTROL = "com.fentavan.ACTION_CAN_CENTRAL_CONTROL";
    public static final String ACTION_CAN_DOOR_WINDOW_CONTROL = "com.fentavan.ACTION_CAN_DOOR_WINDOW";
    public static final String ACTION_CAN_CAMERA_CONTROL = "com.fentavan.ACTION_CAN_CAMERA_CONTROL";
    public static final String ACTION_CAN_CD_CONTROL = "com.fentavan.ACTION_CAN_CD_CONTROL";
    public static final String ACTION_CAN_TUNER_CONTROL = "com.fentavan.ACTION_CAN_TUNER_CONTROL";

    public static final String ACTION_CAN_CD_CLOSE = "com.fentavan.ACTION_CAN_CD_CLOSE";
    public static final String ACTION_CAN_USB_CLOSE = "com.fentavan.ACTION_CAN_USB_CLOSE";


    /**
     * This holds the same string as ACTION_CAN_DOOR_WINDOW_CONTROL, so a receiver filtering on
     * either one matches both.
     */
    public static String ACTION_WINDOW_SPEECH = "com.fentavan.ACTION_CAN_DOOR_WINDOW";      //语音控制车门车窗

    public static final String ACTION_SPEAK_TTS = "com.fentavan.ACTION_SPEAK_TTS";
    public static final String EXTRA_TTS_TEXT = "extra_tts_text";


    /**
     * Unlike the other actions, this one uses the android.intent.action prefix rather than the
     * com.fentavan one.
     */
    public static final String ACTION_START_AC = "android.intent.action.startFragmentActivity"; //语音控制空调


    /**
     * Codes run from 0x01 to 0x18 with no gaps, and each value is unique within this group.
     */
    public interface CAMERA_CMD {
        byte OPEN360 = 0x01;
        byte CLOSE360 = 0x02;
        byte OPEN_RIGHT_VIEW = 0x03;
        byte CLOSE_RIGHT_VIEW = 0x04;
        byte CAMERA_STANDARD = 0x05;
        byte CAMERA_WIDE_ANGLE = 0x06;
        byte CAMERA_DEPRESSION = 0x07;
        byte CAMERA_FULL_WIDE_ANGLE = 0x08;
        byte CAMERA_COMMON_MODE = 0x09;
        byte CAMERA_PARALLEL_MODE = 0x0A;
        byte CAMERA_ASSIS_LINE_OPEN = 0X0B;
        byte CAMERA_ASSIS_LINE_CLOSE = 0X0C;
        byte CAMERA_FRONT = 0X0D;
        byte CAMERA_REAR = 0X0E;
        byte CAMERA_LEFT = 0X0F;
        byte CAMERA_RIGHT = 0x10;
        byte CAMERA_AVM = 0x11;
        byte CAMERA_REAR_FULL = 0X12;
        byte CAMERA_REAR_RIGHT = 0X13;
        byte CAMERA_REAR_LEFT = 0X14;
        byte CAMERA_FRONT_REAR = 0X15;
        byte CAMERA_ZOOM_OUT = 0X16;
        byte CAMERA_SIDE_MODE = 0X17;
        byte CAMERA_VERTICAL_MODE = 0X18;
    }

    /**
     * Codes run from 0x0B to 0x1F. They overlap numerically with CAMERA_CMD; for example, 0x0B is
     * both SKY_WINDOWN and CAMERA_ASSIS_LINE_OPEN. A receiver therefore has to tell the two groups
     * apart by something other than the byte itself.
     */
    public interface WINDOW_CMD {
        byte SKY_WINDOWN = 0X0B;
        byte FRONT_LEFT_WINDOWN = 0X0C;
        byte FRONT_RIGHT_WINDOWN = 0X0D;
        byte BACK_LEFT_WINDOWN =  0X0E;
        byte BACK_RIGHT_WINDOWN = 0x0F;
        byte ALL_WINDOWN = 0X10;
        byte SUN_COVER = 0X11;
        byte WINDOW_LEAN = 0X12;
        byte DOOR_TRUNK = 0X13;  //后盖
        byte DOOR_FRONT_COVER = 0X14;  //前盖

        byte DOOR_LEFT_FRONT = 0X15;
        byte DOOR_RIGHT_FRONT = 0X16;
        byte DOOR_LEFT_BACK = 0X17;
        byte DOOR_RIGHT_BACK = 0X18;

        byte I_AM_TIRED = 0X19;
        byte I_WANT_BRATHING = 0X1A;
        byte I_WANT_SMOKING = 0X1B;
        byte SAVE_SEAT_POSITION =0X1C;
        byte SET_SEAT_POSITION =0X1D;
        byte SMALL_LIGHT =0X1E;
        byte RAIN_BRUSH =0X1F;
    }

    public interface WINDOW_OPEN_LEVEL {
	    byte	WINDOWN_OPEN_LEVEL_0		= 0X00;
	    /**
	     * Levels 10 to 90 are written as decimal literals equal to their names, and all of them
	     * fit in a signed byte, whose maximum is 127.
	     */
	    byte	WINDOWN_OPEN_LEVEL_10		= 10;
	    byte	WINDOWN_OPEN_LEVEL_20		= 20;
        byte	WINDOWN_OPEN_LEVEL_30	    = 30;
        byte	WINDOWN_OPEN_LEVEL_40	    = 40;
        byte	WINDOWN_OPEN_LEVEL_50	    = 50;
        byte	WINDOWN_OPEN_LEVEL_60	    = 60;
        byte	WINDOWN_OPEN_LEVEL_70	    = 70;
        byte	WINDOWN_OPEN_LEVEL_80	    = 80;
        byte	WINDOWN_OPEN_LEVEL_90	    = 90;
	    byte	WINDOWN_OPEN_LEVEL_100		= 1;
    }

    /**
     * Codes run from 1 to 0x12 with no gaps. The explicit (byte) casts change nothing, because
     * every value is below 128.
     */
    public interface CD_CMD {
        byte OPEN_CD = 1;
        byte CLOSE_CD = 2;

        byte PLAY = 3;
        byte PAUSE = 4;
        byte PREVIOUS = 5;
        byte NEXT = 6;
        byte STEP_FORWARD = 7;
        byte STEP_FORWARD_CANCEL = 8;
        byte STEP_BACK = 9;
        byte STEP_BACK_CANCEL = 10;

        byte PLAY_QUEUE = (byte) 0x0B;
        byte PLAY_REPEAT_ALL = (byte) 0x0C;
        byte PLAY_REPEAT_ONE = (byte) 0x0D;
        byte PLAY_REPEAT_FOLDER = (byte) 0x0E;
        byte PLAY_RANDOM = (byte) 0x0F;
        byte PLAY_RANDOM_FOLDER = (byte) 0x10;

        byte OPEN_USB = 0x11;
        byte CLOSE_USB = 0x12;

    }


    /**
     * Codes 1 to 18 are consecutive, followed by the separate values 62, 63, 72 and 73. The
     * numbers in between are not assigned here.
     */
    public interface RADIO_CMD {
        byte OPEN_TUNER = 1;
        byte CLOSE_TUNER = 2;

        byte AUTO = 3;
        byte BAND = 4;
        byte SEEK_INCREASE = 5;
        byte SEEK_DECREASE = 6;
        byte SEARCH_PRE = 7;
        byte SEARCH_NEXT = 8;
        byte SEARCH_STOP = 9;
        byte RDS = 10;
        byte ST = 11;
        byte LOC = 12;
        byte SCAN_START = 13;
        byte SCAN_STOP = 14;
        byte PREFEB_REQ = 15;
        byte PREFEB_SAVE = 16;
        byte STORE_LIST_UPDATE = 17;

        byte STORE_CHANNEL_REQ = 18;

        byte PREFEB_INCREASE = 62;
        byte PREFEB_DECREASE = 63;

        byte FM = 72;
        byte AM = 73;


    }

}
