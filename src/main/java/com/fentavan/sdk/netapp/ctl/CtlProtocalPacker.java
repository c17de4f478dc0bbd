/*
 * Turns a command constant and result code into the JSON reply that CtlProtocalManager writes,
 * stamping cmdtime with the current time. cmdtype stays 0 in every reply, and only the camera
 * reply carries info. With Gson's default settings, null val and info are left out of the text.
 */
package com.fentavan.sdk.netapp.ctl;

import com.google.gson.Gson;
import com.fentavan.sdk.netapp.ctl.CtlProtocal.CtlCmd_Camera;
import com.fentavan.sdk.netapp.ctl.CtlProtocal.CtlCmd_CanBox;
import com.fentavan.sdk.netapp.ctl.CtlProtocal.CtlCmd_System;

public class CtlProtocalPacker {

    public static String packProtocalCtlCameraState(Gson gson, CtlCmd_Camera ctlCmdCamera, int error_code, String info){
        CtlCmd ctlCmd = new CtlCmd();
        // cmd holds the enum's number; for example, VIDEO gives 2.
        ctlCmd.cmd = ctlCmdCamera.getVal();
        ctlCmd.erorCode = error_code;
        ctlCmd.info = info;
        ctlCmd.cmdtime = System.currentTimeMillis();
        return gson.toJson(ctlCmd);
    }

    public static String packProtocalCtlSystemState(Gson gson, CtlCmd_System ctlCmdSystem, int error_code){
        CtlCmd ctlCmd = new CtlCmd(0, ctlCmdSystem.getVal(), null, null, System.currentTimeMillis());
        ctlCmd.erorCode = error_code;
        return gson.toJson(ctlCmd);
    }

    public static String packProtocalCtlCanBoxState(Gson gson, CtlCmd_CanBox ctlCmdCanBox, int error_code){
        CtlCmd ctlCmd = new CtlCmd(0, ctlCmdCanBox.getVal(), null, null, System.currentTimeMillis());
        ctlCmd.erorCode = error_code;
        return gson.toJson(ctlCmd);
    }
}
