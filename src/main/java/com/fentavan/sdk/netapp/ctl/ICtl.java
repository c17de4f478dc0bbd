/*
 * Contract between the control SDK and the app that carries out commands. The app registers one
 * listener per domain to receive commands and calls the notify methods to publish results.
 * CtlError holds the codes: 0 for success and negative values for failures.
 */
package com.fentavan.sdk.netapp.ctl;

import com.fentavan.sdk.netapp.SDKNetappException;
import com.fentavan.sdk.netapp.ctl.CtlProtocal.CtlCmd_Camera;
import com.fentavan.sdk.netapp.ctl.CtlProtocal.CtlCmd_CanBox;
import com.fentavan.sdk.netapp.ctl.CtlProtocal.CtlCmd_System;

public interface ICtl {

    /**
     * 错误码接口
     */
    public interface CtlError {
        /**
         * 错误参数
         */
        public static final int ERROR_BAD_PARAM = -1;
        /**
         * 数据错误
         */
        public static final int ERROR_BAD_DATA = -2;
        /**
         * 格式错误
         */
        public static final int ERROR_FORMAT_DATA = -3;
        /**
         * 超时
         */
        public static final int ERROR_TIMEOUT = -4;
        /**
         * 其他错误
         */
        public static final int ERROR_OTHER = -5;
        /**
         * success
         */
        public static final int ERROR_OK = 0;
    }

    /**
     * 控制(命令执行)
     */
    interface ICtlSystemListener {

        /**
         * In CtlProtocalManager this runs on the thread that registered the listener.
         */
        public void onExeCmd(CtlCmd_System cmdtype);

        /**
         * CtlProtocalParser passes ERROR_FORMAT_DATA here, with an exception message that may be
         * null.
         */
        void onError(int errorCode, String message);

    }


    /**
     *  控制(命令执行)
     */
    interface ICtlCameraListener {

        public void onExeCmdPicture();

        /**
         * val is the integer parsed from the command's val field.
         */
        public void onExeCmdVideo(int val);


        void onError(int errorCode, String message);

    }

    /**
     *  控制(命令执行)
     */
    interface ICtlCanBoxListener {

        public void onExeCmd(CtlCmd_CanBox cmdtype);

        void onError(int errorCode, String message);

    }

    /**
     * 注册控制系统引擎
     * @param listener
     */
    public void registerCtlSystemListener(ICtlSystemListener listener) throws SDKNetappException;

    /**
     * 注册控制行车记录仪引擎
     * @param listener
     */
    public void registerCtlCameraListener(ICtlCameraListener listener) throws SDKNetappException;

    /**
     * 注册控制Canbox引擎
     * @param listener
     */
    public void registerCtlCanBoxListener(ICtlCanBoxListener listener) throws SDKNetappException;



    /**
     * 控制项状态
     */
    public void notifyCtlCameraState(CtlCmd_Camera cmd, int erorCode, String info);

    /**
     * The code is sent as erorCode in the JSON reply; the CtlError values are the ones defined
     * here.
     */
    public void notifyCtlSystemState(CtlCmd_System cmd, int erorCode);

    public void notifyCtlCanBoxState(CtlCmd_CanBox cmd, int erorCode);

}
