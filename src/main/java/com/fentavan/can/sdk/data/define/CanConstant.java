/*
 * Gathers constants shared by the CAN service and its clients: service and broadcast action
 * strings, two activity class names, customer and AC type codes, steering-wheel key status and key
 * codes, and names used with the CAN configuration file. Members of the nested interfaces are
 * implicitly public, static and final, so the SWCKey fields without modifiers are constants like
 * the rest. Nothing here holds state or runs logic.
 */
package com.fentavan.can.sdk.data.define;

/**
 * Car数据传输常量等
 */
public class CanConstant {
    /*SDK的Service Action*/
    public static final String ACTION_SERVICE = "com.fentavan.can.service.impl.carcase.ACTION_CAN_SERVICE";
    /*CANFactory配置更改后发送的广播  Can升级，Canfactory配置更改后发送广播，升级Can*/
    public static final String ACTION_CANFACTORY_CONFIG_CHANGE = "com.fentavan.can.service.impl.carcase.ACTION_CANFACTORY_CONFIG_CHANGE";

    public static final String ACTION_CAN_RESTART = "com.fentavan.can.service.impl.carcase.ACTION_CAN_RESTART";

    public static final String ACTION_NOTE_APP_FACTORY_RESET = "com.android.action.ACTION_NOTE_APP_FACTORY_RESET";

    /**
     * Fully qualified class names kept as strings, so moving or renaming those classes does not
     * fail compilation here; the strings must be changed by hand.
     */
    public static final String CAN_RADIO_CLASS = "com.fentavan.can.setting.ui.common.fragment.CarRadioActivity";

    public static final String CAN_CD_CLASS = "com.fentavan.can.setting.ui.common.fragment.CarCdActivity";

    public interface CarAttribute {
        public static final String KEY_CAR_COLORS = "key_car_colors";
        public static final String KEY_CAR_NAME = "key_car_name";
    }

    /**
     * Plain int codes starting at 0; a new customer type needs a value not already used here.
     */
    public interface CUSTOMER_TYPE {
        public static final int DEFAULT_CAN = 0;
        public static final int MOGU_ZHIXING = 1;
        public static final int YUNCHE = 2;
    }

    /**
     * String codes rather than ints, so they must be compared with equals, not ==.
     */
    public interface AC_TYPE {
        public static final String AC_AUTO = "1";
        public static final String AC_MANUAL = "2";
    }

    public interface SWCKeyStatus {
        public final byte KEYSTATUS_RELEASE = 0x00;
        public final byte KEYSTATUS_DOWN = 0x01;
        public final byte KEYSTATUS_LONG_DOWN = 0x02;
    }

    public interface VOICE_TYPE {
        public final byte VOICE_NAVI = 0x01;
        public final byte VOICE_TXZ = 0x02;
        public final byte VOICE_BT = 0x03;
        public final byte VOICE_THREE = 0x04;
    }

    /**
     * Every code here is distinct, but they are not declared in numeric order: 0x00 to 0x33 run in
     * sequence, then values jump around, and 0x3F, 0x45, 0x4E to 0x50, 0x54 and 0x5E are not
     * assigned. Check the whole list before adding a key to avoid a duplicate. All codes are at
     * most 0x64, so they fit a signed byte without a cast; a code of 0x80 or above would need one.
     */
    public interface SWCKey {
        public byte KEYCODE_NONE = 0x00;
        public byte KEYCODE_VOL_UP = 0x01;
        public byte KEYCODE_VOL_DOWN = 0x02;
        public byte KEYCODE_NEXT = 0x03;
        public byte KEYCODE_PREVIOUS = 0x04;
        public byte KEYCODE_PHONE = 0x05;
        public byte KEYCODE_MUTE = 0x06;
        public byte KEYCODE_SRC = 0x07;
        public byte KEYCODE_MIC = 0x08;
        public byte KEYCODE_DISPLAY = 0x09;
        public byte KEYCODE_HOUR = 0x0A;
        public byte KEYCODE_MINUTE = 0x0B;
        public byte KEYCODE_BACK = 0x0C;
        public byte KEYCODE_ENTER = 0x0D;
        public byte KEYCODE_POWER = 0x0E;
        public byte KEYCODE_CANCEL_CALL = 0x0F;
        public byte KEYCODE_ACCEPT_CALL = 0x10;
        public byte KEYCODE_SPEECH = 0x11;
        public byte KEYCODE_ZOOM = 0x12;
        public byte KEYCODE_NAVI = 0x13;
        public byte KEYCODE_SETUP = 0x14;
        public byte KEYCODE_PREFEB_INCREASE = 0x15;
        public byte KEYCODE_PREFEB_DECREASE = 0x16;
        public byte KEYCODE_PLAYPAUSE = 0x17;
        public byte KEYCODE_TV = 0x18;
        public byte KEYCODE_VIDEO = 0x19;
        public byte KEYCODE_BT_MUSIC = 0x1A;
        public byte KEYCODE_MUSIC = 0x1B;
        public byte KEYCODE_SEEK_INCREASE = 0x1C;
        public byte KEYCODE_SEEK_DECREASE = 0x1D;
        public byte KEYCODE_TONE = 0x1E;
        public byte KEYCODE_RADIO = 0x1F;
        public byte KEYCODE_SEARCH_DECREASE = 0x20;
        public byte KEYCODE_SEARCH_INCREASE = 0x21;
        public byte KEYCODE_EJECT = 0x22;
        public byte KEYCODE_MENU = 0x23;
        public byte KEYCODE_AUX = 0x24;
        public byte KEYCODE_CLOCK = 0x25;
        public byte KEYCODE_TA = 0x26;
        public byte KEYCODE_NUM0 = 0x27;
        public byte KEYCODE_NUM1 = 0x28;
        public byte KEYCODE_NUM2 = 0x29;
        public byte KEYCODE_NUM3 = 0x2a;
        public byte KEYCODE_NUM4 = 0x2b;
        public byte KEYCODE_NUM5 = 0x2c;
        public byte KEYCODE_NUM6 = 0x2d;
        public byte KEYCODE_NUM7 = 0x2e;
        public byte KEYCODE_NUM8 = 0x2f;
        public byte KEYCODE_NUM9 = 0x30;
        public byte KEYCODE_NUM_POUND = 0x31;
        public byte KEYCODE_HOME = 0x32;
        public byte KEYCODE_AMS = 0x33;
        /**
         * Out of order: 0x34 to 0x36 are INTRO, UP and DOWN, declared a few lines later, and 0x37
         * is LIGHT.
         */
        public byte KEYCODE_CAN = 0x38;
        public byte KEYCODE_360 = 0x39;
        public byte KEYCODE_LIGHT = 0x37;
        public byte KEYCODE_INTRO = 0x34;
        public byte KEYCODE_UP = 0x35;
        public byte KEYCODE_DOWN = 0x36;
        public byte KEYCODE_BAND_FM = 0x3A;
        public byte KEYCODE_BAND_AM = 0x3B;
        /**
         * CONFIG takes 0x3D and RESET 0x3C, declared in reverse numeric order.
         */
        public byte KEYCODE_CONFIG = 0x3D;
        public byte KEYCODE_RESET = 0x3C;
        public byte KEYCODE_EQ = 0x3E;
        public byte KEYCODE_NUM_STAR = 0x40;
        public byte KEYCODE_AIR = 0x41;
        public byte KEYCODE_RECENT = 0x42;
        public byte KEYCODE_AC_WIND_INCREASE = 0x43;
        public byte KEYCODE_AC_WIND_DECREASE = 0x44;

        public byte KEYCODE_LEFT = 0x47;
        public byte KEYCODE_RIGHT = 0x48;
        public byte KEYCODE_TURN_LEFT = 0x49;
        public byte KEYCODE_TURN_RIGHT = 0x4A;

        public byte KEYCODE_PLAY = 0x4B;
        public byte KEYCODE_PAUSE = 0x4C;
        public byte KEYCODE_CAMERA = 0x4D;
        public byte KEYCODE_FR = 0x51;
        public byte KEYCODE_FF = 0x52;
        public byte KEYCODE_ECON = 0x53;
        public byte KEYCODE_CD = 0x46;
        public byte KEYCODE_REPEAT = 0x55;
        public byte KEYCODE_TRIP = 0x56;
        public byte KEYCODE_DISC_INCREASE = 0x57;
        public byte KEYCODE_DISC_DECLINE = 0x58;
        public byte KEYCODE_RANDOM = 0x59;
        public byte KEYCODE_TOBE = 0x5A;
        public byte KEYCODE_SCAN = 0x5B;
        public byte KEYCODE_C = 0x5C;
        public byte KEYCODE_EQ_INCREASE = 0x5D;
        public byte KEYCODE_CAN_AUX = 0x61;
        public byte KEYCODE_CAN_DISPLAY = 0x62;
        public byte KEYCODE_CAN_ADD = 0x63;
        public byte KEYCODE_MODE = 0x60;
        public byte KEYCODE_EQ_DECLINE = 0x5F;
        public byte KEYCODE_CAN_SUB = 0x64;
    }

    /**
     * The leading slash is part of the constant, so code building a path from it should not add a
     * separator of its own.
     */
    public static final String CONFIG_XML_NAME = "/canconfig.xml";
    public static final String CONFIG_CAN_UART = "key_can_uart";
    public static final String CONFIG_CAN_UART_BITRATE = "key_can_uart_bitrate";
    public static final String CONFIG_TMPS_UART = "key_tmps_uart";
}
