/*
 * Defines an update-check and download listener as a class with empty method bodies, so a caller
 * can subclass it and override only the notifications it needs. It also groups the byte status
 * codes that go with those notifications.
 */
package com.fentavan.mycar.callback;

import com.lzy.okgo.model.Progress;
import com.fentavan.http.bean.CanUrlResponseBean;
import com.fentavan.http.bean.CanVerBean;
import com.fentavan.mycar.bean.AbsBean;
import com.fentavan.mycar.bean.AppBean;
import com.fentavan.mycar.bean.BoxBean;
import com.fentavan.mycar.bean.SysMcuBean;

import java.util.List;

public class ICheckDownloadCallback {

    public void notifyCanToUpdate(List<CanVerBean> beanList) {

    }

    public void notifyCanToDown(CanUrlResponseBean urlBean) {

    }

    public void notifyCanDownStart(long length) {

    }

    public void notifyCanDownProgess(Progress progress) {

    }

    public void notifyCanToInstall(String key, String pkg) {

    }

    /**
     * The status argument is a byte, the same type as the ICheckDownloadStatus codes below.
     */
    public void notifyDownloadState(AbsBean bean, byte status) {

    }

    public void notifyDownloadProgess(Progress progress) {

    }

    public void notifyAppBean(AppBean appUpdateBean) {

    }

    public void notifyBoxBean(BoxBean canboxBean) {

    }

    public void notifySysMcuBean(SysMcuBean sysBean, SysMcuBean mcuBean) {

    }

    public void notifyResponse(String url, String req, String resBean, String code) {

    }

    /**
     * All nine codes are distinct negative values from -1 to -9.
     */
    public interface ICheckDownloadStatus {
        byte NET_ERROR = -1;
        byte CHECK_ERROR = -2;
        byte SERVER_MAINTAIN = -3;
        byte DOWNLOAD_ERROR = -4;
        byte DOWNLOAD_SUCESS = -5;
        byte DOWNLOAD_START = -6;
        byte CHECK_NO_UPDATE = -7;
        byte UPDATE_LOCAL = -8;
        byte CAN_DOWNLOAD_ERROR = -9;
    }
}
