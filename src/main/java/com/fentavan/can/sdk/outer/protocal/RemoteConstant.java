/*
 * Enumerations for gain type, camera signal, amplifier volume, commands, voice commands, audio and
 * sound channels and sources. Only ExeCmd and SoundChannel carry an explicit value; the rest are
 * known only by ordinal, so reordering their constants changes any ordinal() a caller reads.
 */
package com.fentavan.can.sdk.outer.protocal;

@SuppressWarnings("unused")
public class RemoteConstant {

    //音源定位类
    public enum GainType {
        NONE, FIXED, CUTDOWN
    }

    public enum CameraSignal {
        DVR_DEFAULT, CCD, AUX
    }

    //功放音量增益类
    public enum VolType {
        NONE, ADD, DEL, VOL
    }

    //命令类型
    public enum ExeCmd {
        /**
         * Each code equals the constant's ordinal, from NONE at 0 to DVD_EJECT at 54; a new
         * constant must get its code by hand to keep that match.
         */
        NONE((byte) 0),
        VOL_UP((byte) 1),
        VOL_DOWN((byte) 2),
        MUTE((byte) 3),
        PREVIOUS((byte) 4),
        NEXT((byte) 5),
        SOURCE((byte) 6),
        PHONE((byte) 7),
        ACCEPT_CALL((byte) 8),
        CANCEL_CALL((byte) 9),
        BACK((byte) 10),
        HOME((byte) 11),
        POWER((byte) 12),
        DISPLAY((byte) 13),
        ENTER((byte) 14),
        OPEN_SPEECH((byte) 15),
        OPEN_NAVI((byte) 16),
        OPEN_SETTING((byte) 17),
        OPEN_RADIO((byte) 18),
        OPEN_MUSIC((byte) 19),
        OPEN_VIDEO((byte) 20),
        OPEN_EQ((byte) 21),
        OPEN_BT_MUSIC((byte) 22),
        OPEN_AUX((byte) 23),
        OPEN_TV((byte) 24),
        OPEN_RECENT((byte) 25),
        OPEN_CAMERA((byte) 26),
        PLAYPAUSE((byte) 27),
        RADIO_BAND_FM((byte) 28),
        RADIO_BAND_AM((byte) 29),
        RADIO_PREFEB_PREVIOUS((byte) 30),
        RADIO_PREFEB_NEXT((byte) 31),
        RADIO_SEEK_INCREASE((byte) 32),
        RADIO_SEEK_DECREASE((byte) 33),
        RADIO_SEARCH_UP((byte) 34),
        RADIO_SEARCH_DOWN((byte) 35),
        NUM0((byte) 36),
        NUM1((byte) 37),
        NUM2((byte) 38),
        NUM3((byte) 39),
        NUM4((byte) 40),
        NUM5((byte) 41),
        NUM6((byte) 42),
        NUM7((byte) 43),
        NUM8((byte) 44),
        NUM9((byte) 45),
        NUM_POUND((byte) 46),
        NUM_STAR((byte) 47),
        UP((byte) 48),
        DOWN((byte) 49),
        LEFT((byte) 50),
        RIGHT((byte) 51),
        TURN_LEFT((byte) 52),
        TURN_RIGHT((byte) 53),
        DVD_EJECT((byte) 54);

        /**
         * Always overwritten by the constructor, so the initial 0 is never read.
         */
        private byte key = 0;

        ExeCmd(byte k) {
            this.key = k;
        }

        public byte getKey() {
            return this.key;
        }
    }

    public enum VoiceCommand {
        //空调cd收音机倒车镜ccd天窗玻璃
        AC, CD, RADIO, CAMERA, FOCUS, WINDOWN;
    }

    public enum AudioChannelType {
        AUDIO_CD, AUDIO_RADIO, AUDIO_ONSTAR, AUDIO_SYNC;
    }

    public enum SoundChannel {
        /**
         * Values start at 1, so type() is one more than ordinal(): BT has ordinal 2 and type 3.
         */
        NAV(0x01), TXZ(0x02), BT(0x03), THREE(0x04);

        private int type = 0;

        SoundChannel(int type) {
            this.type = type;
        }

        public int type() {
            return this.type;
        }
    }

    /**
     * Values are implied by ordinal alone; the numbers in the comments below must follow any
     * reordering.
     */
    public enum CanSource {
        //   0,1,  2      ,   3     ,4   ,5    ,6   ,7
        POWER_ON,POWER_OFF, ANDROID, IPOD, RADIO, MUSIC, VIDEO, BT,
        //8       ,9  ,10 ,    11,    12, 13               ,           14,         15,        16,        17
        BT_MUSIC, AUX,  AUX_REAR, TV,   DVD,   DVR,        NAVI_GPS,    CAN_CD,    CAN_USB,   CAN_RADIO,
        //      18    ,19
        CAN_ONSTAR,   CAN_SYNC;
    }

}
