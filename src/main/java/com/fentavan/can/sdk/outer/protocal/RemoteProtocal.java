package com.fentavan.can.sdk.outer.protocal;

@SuppressWarnings("unused")
public class RemoteProtocal {
    //协议头
    public static final byte HEAD = 0x6e;

    public interface ParamStatus {
        //ACC 状态（0-关闭 1-打开）
        byte ACC_STATUS = 1;
        //倒车状态（0-正常 1-倒车）
        byte BACKCAR_STATUS = 2;
        //背光状态（0-白天 1-黑夜）
        byte BACKLIGHT_STATUS = 3;
        //语音识别支持 0x00：不支持语音识别  0x01：支持语音识别
        byte VOICE_STATUS = 4;
    }

    public interface ParamJoin {
        byte DEFAULT = 0;            //默认
        byte NEW_SYSTEM = 1;        //组合数据中包含：设备ID
        byte NEW_SYSTEM_AND_UI = 2;    //组合数据中包含：操作后APP通知系统版本已更新
    }

    /**
     * These codes run 0x01 to 0x0B and SDK_DataType codes run 0x20 to 0x28, so the type byte alone
     * tells the groups apart. CAN_SETTING has a different code in each.
     */
    public interface APP_DataType {
        //空调信息数据
        byte AC_INFO = 0x01;
        //车身信息
        byte CAR_INFO = 0x02;
        byte DOOR_INFO = 0x03;
        byte RADAR_INFO = 0x04;
        byte SWC_KEY = 0x05;
        //SWC 角度
        byte SWC_ANGLE = 0x06;
        /**
         * APP请求打开倒车
         * 1：打开倒车
         */
        byte APP_CAMERA = 0x07;
        /**
         * 音源切换
         * 1 CAN CD
         * 2 CAN RADIO
         * 3 CAN ONSTART
         * 4 CAN SYNCHRONOUS
         */
        byte AUDIO_CHANNEL = 0x08;
        /**
         * 增益调整
         * 增益定位:1 为首位，2 为中部，3 为末位
         */
        byte AMP_GAIN = 0x09;
        /**
         * 调整增益
         * 1     音量加
         * 2     音量减
         * 3     音量增益
         * 音量:1~20
         */
        byte AMP_VOL = 0x0A;

        //设置CAN服务
        byte CAN_SETTING = 0x0B;
    }

    public interface SDK_DataType {
        //MCU运行状态 成员定义：RemoteProtocal.ParamStatus
        byte STATUS = 0x20;
        //音源
        byte SOURCE = 0x21;
        //面板Key事件
        byte PANEL_KEY = 0x22;
        //增益调整结果
        byte AMP_GAIN_RESULT = 0x23;
        //音量调整结果
        byte VOLUME_INFO = 0x24;
        //获取语音指令
        byte VOICE_COMMAND = 0x25;
        //触屏事件
        byte CAMERA_TOUCH = 0x26;
        //空调表盘模式
        byte AIR_SETTING = 0x27;
        //CAN服务相关控制
        byte CAN_SETTING = 0x28;
    }

    //获取数据类型
    public static byte getDataType(byte[] bytes) {
        // No length check here: callers need at least 2 bytes for this and 3 for
        // getProtocalLength.
        return bytes[1];
    }

    public static int getProtocalLength(byte[] bytes) {
        return bytes[2];
    }

    /**
     * Frame is [HEAD][dataType][length][params...][0xFF], so the array is paramsLength + 4 bytes
     * with params left zero. For example, paramsLength 2 gives 6E type 02 00 00 FF.
     */
    public static byte[] generateNullProtocal(int paramsLength, byte dataType) {
        byte[] bytes = new byte[paramsLength + 4];
        //filled head
        bytes[0] = HEAD;
        //filled dataType
        bytes[1] = dataType;
        // filled length
        bytes[2] = (byte) (paramsLength & 0xff);
        //filled endOfData
        bytes[bytes.length - 1] = (byte) 0xff;
        return bytes;
    }

    public static int getProtocalStartOffset() {
        //     0            1           2           3
        //  [head]        [dataType]  [dataLen]   [param……]
        return 3;
    }

    /**
     * More than 5 bytes means the four framing bytes plus at least two params. The HEAD, type and
     * end byte are not inspected.
     */
    public static boolean isLegal(byte[] p) {
        return p != null && p.length > 5;
    }
}
