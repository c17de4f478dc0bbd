package com.fentavan.can.sdk.outer.abs;

import com.fentavan.can.sdk.data.CameraState;

/**
 * Control commands from the CAN box shared by the app-side and system-side managers.
 */
public interface IAbsCanControlListener {
    void doSetVol(int value);

    void doCameraOpen(CameraState state);
}
