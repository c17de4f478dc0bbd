package com.android.utils.uart;

/**
 * An end of a serial link to the MCU.
 */
public interface ICommunicator {
}
