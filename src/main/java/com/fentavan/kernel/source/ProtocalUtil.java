package com.fentavan.kernel.source;

import com.android.utils.uart.ICommunicator;
import com.android.utils.uart.UartCommunication;

/**
 * Writes frames to the MCU over the serial link.
 */
public class ProtocalUtil {
    public static final void writeDataToMCU(ICommunicator communicator, byte[] data) {
        if (communicator instanceof UartCommunication) {
            ((UartCommunication) communicator).writeData(data);
        }
    }
}
