package com.android.utils.net;

import android.content.Context;

import com.android.utils.log.BaseLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Network Interface,set network parameter,begin start,end stop connection and
 * notify progress.<br>
 * You can implement this in a thread or not.If has implemented,please invoke
 * start() or this is ok. when Succeed in connecting,notify download content(if
 * there is,try it)<br>
 *
 *
 */
public abstract class INet extends Thread {

    /**
     * network NOT done<br>
     * something is wrong or canceled,executing cancel_connect method will
     * trigger this one.
     */
    public static final int STATE_FREE = 0;

    /**
     * before start,a network request is doing...
     */
    public static final int STATE_CONNECTING = 1;

    /**
     * connect time out
     */
    public static final int RESULT_ERR_CONNECT_TIMEOUT = 500;

    /**
     * connect failed after retrying.
     */
    public static final int RESULT_ERR_CONNECT_FIALD = 501;

    /**
     * connection was cancel by you,trigger cancel_connect method and 504 will
     * deliver.
     *
     */
    public static final int RESULT_ERR_CONNECT_CANCEL = 504;

    /**
     * no network
     */
    public static final int RESULT_ERR_NO_NETWORK = 503;

    /**
     * connect succeed
     */
    public static final int RESULT_SUCCESS_CONNECT = 202;

    /**
     * context belong to external ,must be the top
     */
    protected Context iContext;

    /**
     * current network state,may be STATE_FREE or STATE_CONNECTING
     */
    protected int state = STATE_FREE;

    /**
     * network url address
     */
    protected String iURL;

    /**
     * connect listener vector
     */
    protected Vector<INetListenser> iListener = new Vector<INetListenser>(1, 1);

    /**
     * outputstream for handling network content
     */
    protected OutputStream iOutBuffer;

    /**
     * time out
     */
    protected int time_timeout = 60 * 1000;

    /**
     * last happened time
     */
    protected long time;

    /**
     * content's download begin
     */
    long iRangeStart = -1;

    /**
     * will download [iRangeStart ,iRangeEnd]
     */
    protected long iRangeEnd = -1;

    /**
     * time out thread
     */
    protected TimeOut iTimeout;

    /**
     * retry time when failed
     */
    protected int retryTime = 3;

    /**
     * if has keyword then validate
     */
    protected String iKeyWord = null;

    /**
     * if post data,needing it
     */
    protected InputStream iData;

    /**
     * size of every write/read
     */
    protected int iWriteBuffSize = 1024;

    /**
     * set connectting parameter
     *
     * @param context external context.NO NULL
     */
    public INet(Context context) {
        iContext = context;
    }

    /**
     * add listener
     *
     * @param to_3G_Download_Listener listener
     */
    public void addListenser(INetListenser to_3G_Download_Listener) {
        // Adding a listener that is already present has no effect.
        if (!iListener.contains(to_3G_Download_Listener)) {
            iListener.addElement(to_3G_Download_Listener);
        }
    }

    /**
     * cancel connect,when trigger this stop immediately and deliver back
     * RESULT_ERR_CONNECT_CANCEL
     */
    public final void cancel_connect() {
        // Listeners hear the cancel before they are removed.
        if (iListener != null) {
            for (INetListenser l : iListener) {
                l.ConnectFaild(0, RESULT_ERR_CONNECT_CANCEL);
            }
            iListener.removeAllElements();
        }
        close();
    }

    /**
     * close network resource,free memory finishing
     */
    public final void close() {
        // STATE_FREE is set first so the download loop and the retry loop see the cancel.
        state = STATE_FREE;
        iURL = null;
        if (iData != null) {
            try {
                iData.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        iData = null;
        closeTimeout();
        // Zeroing these means a later run starts no watchdog and makes no attempts.
        time_timeout = 0;
        retryTime = 0;
        onClose();
        iListener = new Vector<INetListenser>(1, 1);

    }

    protected final void closeTimeout() {
        if (iTimeout != null) {
            iTimeout.setActive(false);
        }
        iTimeout = null;
    }

    /**
     * ask for http header
     *
     * @param key http header key
     * @return when return null ,no such key
     */
    public abstract String getHeader(String key);

    public final int getNetState() {
        return state;
    }

    /**
     * release all of the resource<br>
     * this will be trigger in "close" method.
     */
    protected abstract void onClose();

    /**
     * Place the code which will be executed after start()
     */
    protected abstract void onStart();

    /**
     * remove listener
     *
     * @param to_3G_Download_listenser
     */
    public void removeListenser(INetListenser to_3G_Download_listenser) {
        iListener.removeElement(to_3G_Download_listenser);
    }

    @Override
    public final void run() {

        state = STATE_CONNECTING;

        // A time of 0 keeps the watchdog from firing until the first activity stamp.
        time = 0;

        if (iTimeout != null) {
            iTimeout.setActive(false);
        }
        iTimeout = null;
        // A timeout of 0 or less runs with no watchdog.
        if (time_timeout > 0) {
            iTimeout = new TimeOut();
            iTimeout.setTimeout(time_timeout);
            iTimeout.start();
        }
        onStart();
    }

    public abstract void setHeader(String key, String value);

    /**
     * validate keyword<br>
     * the response must carry a header with this name.
     *
     * @param word in this one
     */
    public final void setKeyWord(String word) {
        iKeyWord = word;
    }

    public abstract void setMethod(String method);

    public final void setOutputBuffer(OutputStream iOutBuffer) {
        this.iOutBuffer = iOutBuffer;
    }

    public void setPostData(InputStream bais) {
        this.iData = bais;
    }

    /**
     * set want get content arg
     *
     * @param start begin pos
     */
    public void setRange(long start) {
        setRange(start, -1);
    }

    /**
     * set get content between iStart and iEnd arg
     *
     * @param start begin pos
     * @param end end pos
     */
    public void setRange(long start, long end) {
        iRangeStart = start;
        iRangeEnd = end;
    }

    public final void setRetryTime(int times) {
        retryTime = times;
    }

    public void setTimeOut(int time_ms) {
        time_timeout = time_ms;
    }

    /**
     * set url
     *
     * @param url network address
     */
    public void setURL(String url) {
        iURL = url;
    }

    public final void setWriteBuffSize(int size) {
        iWriteBuffSize = size;
    }

    /**
     * Callback method when expired.
     */
    protected abstract void timeOut();

    /**
     * Check if timeout
     */
    public class TimeOut extends Thread {

        private volatile boolean isActive = true;

        private int time = 60 * 1000;

        @Override
        public void run() {
            try {
                while (isActive) {
                    BaseLog.print("nodatatime=" + (System.currentTimeMillis() - INet.this.time));
                    // Fires once, after more than time ms with no activity. Checks happen every 10
                    // s, so a 60 s timeout fires between 60 and 70 s. Math.abs also catches a
                    // clock set backwards.
                    if (INet.this.time > 0 && Math.abs(System.currentTimeMillis() - INet.this.time) > time) {
                        INet.this.timeOut();
                        break;
                    }
                    Thread.sleep(10 * 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * The watcher stops at its next wake-up, within 10 s.
         */
        public void setActive(boolean isActive) {
            this.isActive = isActive;
        }

        public void setTimeout(int to) {

            time = to;
        }
    }

}
