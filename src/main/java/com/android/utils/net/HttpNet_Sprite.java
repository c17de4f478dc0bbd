/*
 * Downloads a resource in slices of SPRITE_LEN bytes, each fetched by a fresh HttpNet started on
 * its own thread with a byte range beginning at iHaveDown. The inner listener passes each child's
 * events on to this object's listeners with running totals: downloading adds to iHaveDown and
 * copies it into iRangeStart, and ConnectStart takes the total from the child's iDownloadSize.
 * ConnectFinish either reports completion or starts this object again as a new thread, whose
 * onStart fetches the next slice.
 */
package com.android.utils.net;

import android.content.Context;

import com.android.utils.log.BaseLog;

public class HttpNet_Sprite extends INet {

    private static final int MSG_DOWNLOAD = 1;

    /**
     * Slice length of 921600 bytes; each child requests from iRangeStart to iRangeStart plus this.
     */
    private static final int SPRITE_LEN = 900 * 1024;

    private HttpNet iNet;

    /**
     * Bytes received over all slices so far, which is also where the next slice starts.
     */
    private long iHaveDown;

    /**
     * Total size, copied from the current child's iDownloadSize when it reports ConnectStart.
     */
    private long iNeedDown;

    private String method = "get";

    private INetListenser iNetListener = new INetListenser() {

        @Override
        public void ConnectFaild(long rangeNum, int error_code) {
            BaseLog.print("ConnectFaild,code=" + error_code);
            for (INetListenser listener : iListener) {
                listener.ConnectFaild(iHaveDown, error_code);
            }
        }

        @Override
        public void ConnectFinish(INet http) {
            // Completion is reported only once the received count reaches the total; otherwise
            // this object runs again on a new thread so onStart requests the next slice from
            // iHaveDown.
            if (iHaveDown >= iNeedDown) {
                for (INetListenser listener : iListener) {
                    listener.ConnectFinish(http);
                }
            } else {

                new Thread(HttpNet_Sprite.this).start();
            }
        }

        @Override
        public void ConnectStart(long len) {
            iNeedDown = iNet.iDownloadSize;
            BaseLog.print("ConnectStart,len = " + len);
            for (INetListenser listener : iListener) {
                listener.ConnectStart(iNeedDown);
            }
        }

        @Override
        public void downloading(long iHaveDown2, long iNeedDown2, byte[] b, int len) {
            iHaveDown += len;
            iRangeStart = iHaveDown;
            for (INetListenser listener : iListener) {
                listener.downloading(iHaveDown, iNeedDown, b, len);
            }
        }

        @Override
        public void uploading(long now, long full) {
            for (INetListenser listener : iListener) {
                listener.uploading(now, full);
            }

        }

    };

    public HttpNet_Sprite(Context context) {
        super(context);
    }

    @Override
    public String getHeader(String key) {
        if (iNet != null) {
            return iNet.getHeader(key);
        }
        return null;
    }

    @Override
    protected void onClose() {
        if (iNet != null) {
            iNet.close();
        }
        iNet = null;
    }

    @Override
    protected void onStart() {
        // The one-argument setRange clears iRangeEnd; the first run starts at 0 because iHaveDown
        // starts at 0.
        setRange(iHaveDown);
        startDownload();
        // This object's own timeout thread is switched off, since each child gets time_timeout and
        // runs its own.
        if (iTimeout != null) {
            iTimeout.setActive(false);
        }
    }

    private void startDownload() {
        BaseLog.print("startDownload,range=" + iRangeStart);
        iNet = new HttpNet(iContext);
        iNet.setURL(iURL);
        iNet.setKeyWord(iKeyWord);
        iNet.setMethod(method);
        // Example: with iRangeStart at 921600, the child asks for bytes=921600-1843200.
        iNet.setRange(iRangeStart, iRangeStart+SPRITE_LEN);
        iNet.setOutputBuffer(iOutBuffer);
        iNet.setPostData(iData);
        iNet.setRetryTime(retryTime);
        iNet.setTimeOut(time_timeout);
        iNet.setWriteBuffSize(iWriteBuffSize);
        iNet.addListenser(iNetListener);
        iNet.start();
    }

    /**
     * Headers are not stored or passed to the child, so calls here have no effect.
     */
    @Override
    public void setHeader(String key, String value) {

    }

    @Override
    public void setMethod(String method) {
        this.method = method;

    }

    public void stateChange(int state) {

    }

    @Override
    protected void timeOut() {
        BaseLog.print("timeOut");
    }

}
