/*
 * Defines the framing of packets exchanged with the MCU over UART and checks incoming buffers
 * against it. A packet starts with HEADCODE; a non-zero byte 1 is a one-byte length with type at
 * 2, data type at 3 and body from 5, while a zero byte 1 means a two-byte little-endian length in
 * bytes 2 and 3, type at 4, data type at 5 and body from 7. The last byte is a checksum over
 * everything between the head and itself. checkCompleteProtocal judges whether a received buffer
 * is a whole valid packet and reports repeated errors to IUartErrorCallback.
 */
package com.fentavan.kernel.utils;

import com.android.utils.log.JLog;
import com.android.utils.uart.IUartProtocal;

import java.io.UnsupportedEncodingException;

public class KernelProtocal implements IUartProtocal {

    /**
     * debug.
     */
    public static final boolean DEBUG = false;

    /*----------------------------------以下是通信协议相关----------------------------------------------*/

    private static final JLog LOG = new JLog("KernelProtocal", true, 3);

    /* 协议头标识. */
    public static final byte HEADCODE = (byte) 0xF0;

    /* 协议包类型.--MSG_TYPE */
    // 公共协议
    public static final byte TYPE_PUBLIC = (byte) 0x00;
    // 动作协议
    public static final byte TYPE_ACTION = (byte) 0x01;
    // 初始化协议
    public static final byte TYPE_INIT = (byte) 0x02;
    // FM 收音机
    public static final byte TYPE_FM = (byte) 0x03;
    // 数字电视/DVD
    public static final byte TYPE_DVD = (byte) 0x04;
    // IPOD
    public static final byte TYPE_IPOD = (byte) 0x05;
    // 模拟电视
    public static final byte TYPE_TV = (byte) 0x06;
    // AUX
    public static final byte TYPE_AUX = (byte) 0x07;
    // 摄像头
    public static final byte TYPE_CAMERA = (byte) 0x08;
    // CDC
    public static final byte TYPE_CDC = (byte) 0x09;
    // DAB
    public static final byte TYPE_DAMB = (byte) 0x0A;
    // 背景协议
    public static final byte TYPE_BACKGROUND = (byte) 0x0B;
    // TPMS轮胎压力检测
    public static final byte TYPE_TPMS = (byte) 0x0C;
    // AUDIO
    public static final byte TYPE_AUDIO = (byte) 0x0D;
    // setting
    public static final byte TYPE_SETTING = (byte) 0x0E;
    // radar
    public static final byte TYPE_RADAR = (byte) 0x0F;
    // VIRTUAL DISK
    public static final byte TYPE_VIRTUAL_DISK = (byte) 0x10;
    // CAN-BUS
    public static final byte TYPE_CANBUS = (byte) 0x11;
    // Bluetooth
    public static final byte TYPE_BT = (byte) 0x12;
    // MHL
    public static final byte TYPE_MHL = (byte) 0x14;
    // DVR
    public static final byte TYPE_DVR = (byte) 0x15;
    // MP5
    public static final byte TYPE_MP5 = (byte) 0x16;
    //Display Driver Updata
    public static final byte TYPE_DISPLAY_DRIVER_UPDATE = (byte) 0x17;
    //mcu config update
    public static final byte TYPE_MCU_CONFIG_UPDATE = (byte) 0x18;

    //passthrough to mcu
    public static final byte TYPE_MCU_PASSTHROUGH = (byte) 0x20;
    
    //arm upgrade
    public static final byte TYPE_ARM_UPGRADE = (byte) 0x6f;
    
    // 产测协议
    public static final byte TYPE_FACTORY = (byte) 0x7b;
    // MCU升级协议
    public static final byte TYPE_MCU_UPGRADE = (byte) 0x7a;

    /* 检测包当前状态 */
    /* 1.包的长度不够,协议还没有接收完. */
    public static final int CHECK_UNCOMPLETE = -1;
    /* 2.包已完成,但是存在异常协议包(包的长度与包体记录下来的长度不符合). */
    public static final int CHECK_BAD_PROTOCAL = -2;
    /* 3.包长度已达到并且完整协议包. */
    public static final int CHECK_COMPLETE = 1;

    /**
     * Errors since the last valid packet; reset by a valid packet and each time the callback
     * fires.
     */
    private int mErrorCount;
    private IUartErrorCallback mCallback;
    
    /**
     * 计算校验和.
     * 
     * @param data
     * @param start
     * @param length
     * @return
     */
    public static final byte calCheckSum(byte[] data, int start, int length) {
        // Sums the bytes after the head up to the one before the checksum, wrapping within a byte.
        // Example: F0 03 00 05 00 followed by the checksum slot gives 3+0+5+0 = 0x08.
        byte crc = 0;
        for (int i = start + 1; i < start + length - 1; i++) {
            crc += data[i];
        }
        return crc;
    }

    /**
     * 协议完整则计算并写入CRC.
     * 
     * @param data
     */
    public static final void calCheckSumAndWriteEndOfData(byte[] data) {
        // Writes at data.length - 1, so the buffer must already have its final size.
        int nOffset = data.length - 1;
        data[nOffset] = calCheckSum(data, 0, data.length);
    }

    /**
     * 生产一个只有命令信息的协议包,没有数据体部分.
     * 
     * @param len
     * @return
     */
    public static final byte[] generateNullProtocal(int len, byte cType, byte dType) {

        byte[] mBuffer;
        // Total size is len + 3 in the short form and len + 5 in the long form. Example: len 300
        // gives 305 bytes with byte 1 = 0, byte 2 = 0x2C, byte 3 = 0x01.
        if (len <= 250) {
            // 一个字节的协议长度
            mBuffer = new byte[len + 3];
            mBuffer[1] = (byte) len;
        } else {
            // 两个字节的协议长度
            mBuffer = new byte[len + 5];
            mBuffer[1] = (byte) 0;
            mBuffer[2] = (byte) (len & 0xFF);
            mBuffer[3] = (byte) ((len >> 8) & 0xFF);
        }
        // 数据头
        mBuffer[0] = HEADCODE;

        // 写入类型.
        setProtocalType(cType, mBuffer);
        // Both setters pick their offsets from byte 1, so the length has to be written before
        // them, as done above.
        setProtocalDataType(dType, mBuffer);

        return mBuffer;
    }

    /**
     * 获取协议包的数据体部分长度.
     * 
     * @param data
     * @return
     */
    public static final int getProtocalDataLength(byte[] data) {

        int result = getProtocalLength(data);
        // The length excludes 3 non-body bytes. Example: a short packet whose length byte is 6 has
        // 3 body bytes.
        return result - 3;
    }

    /**
     * 获取数据体在协议包内的开始下标.
     * 
     * @param data
     * @return
     */
    public static final byte getProtocalDataStartOffset(byte[] data) {
        return (byte) (data[1] == 0 ? 7 : 5);
    }

    /**
     * 获取命令类型.
     * 
     * @param data
     * @return
     */
    public static final byte getProtocalDataType(byte[] data) {
        return data[1] == 0 ? data[5] : data[3];
    }

    /**
     * 获取完整协议包的长度.
     * 
     * @return
     */
    public static final int getProtocalLength(byte[] data) {
        // The short form reads byte 1; the long form reads bytes 2 and 3, low byte first.
        return data[1] == 0 ? byte2int(data, 2, 2) : byte2int(data, 1, 1);
    }

    /**
     * 获取包类型.
     * 
     * @param data
     * @return
     */
    public static final byte getProtocalType(byte[] data) {
        return data[1] == 0 ? data[4] : data[2];
    }

    public static final String getString(byte[] srcLog, int offset, int length) {
        // The first byte selects the charset and the remaining length - 1 bytes are the text;
        // unknown codes fall back to GBK.
        int type = srcLog[offset];
        String charset;
        switch (type) {
            case 0x01:
                charset = "UTF-16LE";
                break;
            case 0x02:
                charset = "UTF-16BE";
                break;
            case 0x03:
                charset = "UTF-8";
                break;
            default:
                charset = "GBK";
                break;
        }
        String result = null;
        try {
            result = new String(srcLog, offset + 1, length - 1, charset);
        } catch (UnsupportedEncodingException e) {
            // An empty string is returned when the runtime lacks the charset.
            result = "";
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将源数组中指定长度的数据转编为int返回.
     * 
     * @param srcLog 源数据
     * @param offset 起始下标
     * @param length 需要转变的长度---在srcLog 中的长度
     * @return
     */
    public static final int byte2int(byte[] srcLog, int offset, int length) {

        int result = 0;
        for (int i = 0; i < length; i++) {
            // Java bytes are signed, so negatives get 256 added to give 0 to 255 before shifting.
            // Example: bytes 0x2C, 0x01 give 44 | (1 << 8) = 300.
            int temp = srcLog[offset + i];
            if (temp < 0)
                temp += 256;
            result |= (temp << i * 8);
        }
        return result;
    }

    /**
     * 设置命令类型.
     * 
     * @param data
     */
    public static final void setProtocalDataType(byte cType, byte[] data) {
        data[data[1] == 0 ? 5 : 3] = cType;
    }

    /**
     * 设置包类型.
     * 
     * @param data
     */
    public static final void setProtocalType(byte cType, byte[] data) {
        data[data[1] == 0 ? 4 : 2] = cType;
    }

    /**
     * int转数组，转解编整数为 byte 数组(很多时候在转命令.)
     * 
     * @param srcLog 源数据
     * @param destLog 存储数据的数据
     * @param offset 偏移
     * @param length 需要转变的长度 值
     */
    public static final void int2byte(int srcLog, byte[] destLog, int offset, int length) {

        for (int i = 0; i < length; i++) {
            // Writes the low byte first, the inverse of byte2int for the same length.
            destLog[offset + i] = (byte) ((srcLog >> (i * 8)) & 0xFF);
        }
    }

    @Override
    public final int checkCompleteProtocal(byte[] data, int start, int length) {
        int checkResult = CHECK_UNCOMPLETE;
        // A buffer not starting with the head byte is rejected at once.
        if (data[start] != HEADCODE) {
            return CHECK_BAD_PROTOCAL;
        }

        // 当前缓冲区数据的长度不够组成一个最小有效的完整协议包,协议包没有接完整.
        if (length < 6) {
            return checkResult;
        }

        int propLen = KernelProtocal.getProtocalLength(data);
        // A length of 0 or above 250 counts as an error, so the two-byte length form is not
        // accepted here. On the fifth error with a callback set, the callback is notified and
        // CHECK_COMPLETE returned instead of CHECK_BAD_PROTOCAL.
        if (propLen == 0 || propLen > 250) {
            if (++mErrorCount >= 5 && mCallback != null) {
                mErrorCount = 0;
                mCallback.notifyProtocalError();
                return CHECK_COMPLETE;
            }
            return CHECK_BAD_PROTOCAL;
        }

        // 当前数据的长度已达到完整的协议包大小,则计算当前包的有效性.
        if (propLen <= 250 && propLen == length - 3) {
            // 计算出当前包的校验码与包体记录的校验码相符.
            if (data[start + length - 1] == KernelProtocal.calCheckSum(data, start, length)) {
                // 当前是正确并且完整的协议.
                checkResult = CHECK_COMPLETE;
                mErrorCount = 0;
            } else {
                // 当前包不符合协议,无效的异常包,继续读取下一个包的首协议头.
                checkResult = CHECK_BAD_PROTOCAL;
            }
        } else if (propLen > 3) {
            // 当前包还没接收完.
            checkResult = CHECK_UNCOMPLETE;
        } else {
            // A length of 1 to 3 that does not fit the buffer counts as an error the same way as
            // above.
            if (++mErrorCount >= 5 && mCallback != null) {
                mErrorCount = 0;
                mCallback.notifyProtocalError();
                return CHECK_COMPLETE;
            }
            checkResult = CHECK_BAD_PROTOCAL;
        }
        return checkResult;
    }
    
    /**
     * Without a callback, errors only yield CHECK_BAD_PROTOCAL and the counter keeps rising.
     */
    public void setErrorCallback(IUartErrorCallback callback) {
        mCallback = callback;
    }
    
    public static interface IUartErrorCallback {
        void notifyProtocalError();
    }
}
