package com.fentavan.kernel.source.protocal;

import com.fentavan.factory.service.FactorySettingProtocalUtils;

/**
 * Frames of the public protocol (type 0x00).
 */
public class PublicProtocalUtil {
    /** The same ACK frame the factory builds; the checksum is written by the caller. */
    public static final byte[] generateACK(byte type, byte dataType) {
        return FactorySettingProtocalUtils.generateACK(type, dataType);
    }
}
