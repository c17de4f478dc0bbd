package com.android.utils.uart;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the unit's serial link to the MCU (a device): keeps the bytes written to it.
 */
public class UartCommunication implements ICommunicator {
    private final ByteArrayOutputStream mWritten = new ByteArrayOutputStream();

    public void writeData(byte[] data) {
        mWritten.write(data, 0, data.length);
    }
}
