package com.android.utils.uart;

/**
 * The frame rule of a serial link: tells whether the bytes read so far hold a whole frame.
 */
public interface IUartProtocal {
    int checkCompleteProtocal(byte[] data, int start, int length);
}
