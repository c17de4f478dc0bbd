package com.fentavan.kernel.source.protocal;

import com.fentavan.kernel.utils.KernelProtocal;

/**
 * Frames of the init protocol (type 0x02).
 */
public class InitProtocalUtil {
    private static final byte DATATYPE_EEPROM_INFO = 0x01;

    /** Wraps the factory EEPROM bytes in an init frame, checksum written. */
    public static final byte[] generateEepromInfo(byte[] data) {
        byte[] protocal = KernelProtocal.generateNullProtocal(3 + data.length, KernelProtocal.TYPE_INIT, DATATYPE_EEPROM_INFO);
        System.arraycopy(data, 0, protocal, KernelProtocal.getProtocalDataStartOffset(protocal), data.length);
        KernelProtocal.calCheckSumAndWriteEndOfData(protocal);
        return protocal;
    }
}
