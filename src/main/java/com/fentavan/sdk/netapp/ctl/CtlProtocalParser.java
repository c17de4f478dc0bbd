/*
 * Decodes a JSON command read from a request key into a CtlCmd and calls the matching listener
 * method. Any exception during parsing or dispatch, including one thrown inside the listener, is
 * caught and passed to onError with ERROR_FORMAT_DATA and the exception's message.
 */
package com.fentavan.sdk.netapp.ctl;

import com.google.gson.Gson;
import com.fentavan.sdk.netapp.ctl.CtlProtocal.CtlCmd_Camera;
import com.fentavan.sdk.netapp.ctl.CtlProtocal.CtlCmd_CanBox;
import com.fentavan.sdk.netapp.ctl.CtlProtocal.CtlCmd_System;
import com.fentavan.sdk.netapp.ctl.ICtl.CtlError;
import com.fentavan.sdk.netapp.ctl.ICtl.ICtlCameraListener;
import com.fentavan.sdk.netapp.ctl.ICtl.ICtlCanBoxListener;
import com.fentavan.sdk.netapp.ctl.ICtl.ICtlSystemListener;

public class CtlProtocalParser {

    public static void doCtlCamera(Gson gson, String data, ICtlCameraListener ctlCameraListener) {
        try {

            // Null data gives a null CtlCmd, and reading cmd then throws into the catch block.
            CtlCmd ctlCmd = gson.fromJson(data, CtlCmd.class);

            // A cmd that matches neither constant calls nothing and reports no error.
            if (CtlCmd_Camera.PICTURE.getVal() == ctlCmd.cmd) {

                ctlCameraListener.onExeCmdPicture();

            } else if (CtlCmd_Camera.VIDEO.getVal() == ctlCmd.cmd) {

                // val must be decimal integer text; a missing or non-numeric val throws
                // NumberFormatException, which is reported through onError.
                ctlCameraListener.onExeCmdVideo(Integer.valueOf(ctlCmd.val));

            }

        }catch (Exception e){
            ctlCameraListener.onError(CtlError.ERROR_FORMAT_DATA, e.getMessage());
        }

    }

    public static void doCtlSystem(Gson gson, String data, ICtlSystemListener ctlSystemListener) {
        // For example, cmd 5 gives index 4, which is NEXT; cmd 0 gives index -1 and ends in
        // onError.
        try {
            // the values run from 0x01 in declaration order; a number none has throws
            ctlSystemListener.onExeCmd(CtlCmd_System.values()[gson.fromJson(data, CtlCmd.class).cmd - 1]);
        }catch (Exception e){
            ctlSystemListener.onError(CtlError.ERROR_FORMAT_DATA, e.getMessage());
        }
    }

    public static void doCtlCanBox(Gson gson, String data, ICtlCanBoxListener ctlCanBoxListener) {
        try {
            // the values run from 0x01 in declaration order; a number none has throws
            ctlCanBoxListener.onExeCmd(CtlCmd_CanBox.values()[gson.fromJson(data, CtlCmd.class).cmd - 1]);
        }catch (Exception e){
            ctlCanBoxListener.onError(CtlError.ERROR_FORMAT_DATA, e.getMessage());
        }
    }
}
