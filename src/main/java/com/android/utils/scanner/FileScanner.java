/*
 * Walks a directory tree on a background thread, reports every non-directory entry to one
 * IFileScanListener, then reports a single result code. scan starts a ScanThread only when none is
 * marked running. cancelScan and a media-unmount broadcast stop the thread through two volatile
 * flags that it checks between entries. mIsScanFinished is shared by caller and thread, and a
 * thread clears the running state only while it is still the current mScanThread. release
 * unregisters the receiver that the constructor registered.
 */
package com.android.utils.scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.utils.log.JLog;

import java.io.File;
import java.io.FileFilter;
import java.util.LinkedList;
import java.util.List;

public class FileScanner implements IFileScanner<File> {

    private static final String TAG = "FileScanner";

    public static final JLog LOG = new JLog(TAG, false, 3);

    /**
     * 如果此文件夹存在则放弃遍历
     */
    private String mNoScanFile;

    private Context mContext;
    /**
     * First segment of the scanned path, which the unmount receiver looks for among the /mnt/
     * entries.
     */
    private String mSDString;
    private IFileScanListener<File> mListener;
    /** 是否正在遍历 */
    private boolean mIsScanFinished = true;
    /**
     * Applied to every directory listing, including the root, so a filter that rejects directories
     * also stops descent into them.
     */
    private FileFilter mFileflter;
    /**
     * Most recently started thread. A finishing thread compares itself with this, so a cancelled
     * thread that is still winding down cannot mark a newer scan finished.
     */
    private ScanThread mScanThread;

    /**
     * The data scheme "file" is needed because media broadcasts carry a file URI. A registration
     * failure is swallowed, leaving scanning to work without unmount detection.
     */
    public FileScanner(Context context) {
        mContext = context;
        try {
            IntentFilter mfilter = new IntentFilter();
            mfilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            mfilter.addDataScheme("file");
            mContext.registerReceiver(SDCardBroadcast, mfilter);
        } catch (Exception e) {
        }
    }

    /**
     * Only flags are set, so the thread stops at its next check and still reports
     * RESULT_ERR_CANCEL. isScanning turns false at once, so a new scan may start while the old
     * thread finishes.
     */
    @Override
    public void cancelScan() {
        if (mScanThread != null) {
            mScanThread.mIsRunning = false;
        }
        mIsScanFinished = true;
    }

    @Override
    public boolean isScanning() {
        return !mIsScanFinished;
    }

    /**
     * Context is dropped, so the scanner can't be registered again afterwards.
     */
    public void release() {
        try {
            mContext.unregisterReceiver(SDCardBroadcast);
        } catch (Exception e) {
        }
        mContext = null;
    }

    @Override
    public void scan(String path) {
        // For "/sdcard/music" the split gives ["", "sdcard", "music"], so mSDString is "sdcard".
        // The path needs a segment after the leading slash, or str[1] throws.
        String[] str = path.split("/");
        mSDString = str[1];
        // A call made while a scan runs is ignored, though mSDString has already been replaced.
        if (mIsScanFinished) {
            mIsScanFinished = false;
            mScanThread = new ScanThread();
            mScanThread.setStr(path);
            mScanThread.start();
            LOG.print("start scan = " + path);
        }
    }

    @Override
    public void setFileFilter(FileFilter filter) {
        mFileflter = filter;
    }

    @Override
    public void setFileScanListener(IFileScanListener<File> listener) {
        mListener = listener;
    }

    @Override
    public void setNoScanFile(String fileName) {
        mNoScanFile = fileName;
    }

    /** 监听sd卡是否卸载广播 */
    BroadcastReceiver SDCardBroadcast = new BroadcastReceiver() {

        // A match in /mnt/ means the scanned card is still present. Otherwise the current thread's
        // flag makes its loops stop and report RESULT_ERR_UNMOUNT.
        @Override
        public void onReceive(Context context, Intent intent) {
            // The card flag is cleared unless some entry in /mnt/ is named mSDString.
            if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                // 遍历/mnt/目录看看是否存在这个sd卡
                File storage = new File("/mnt/");
                File[] files = storage.listFiles();
                if (files == null || mScanThread == null) {
                    return;
                }
                for (File f : files) {
                    if (f.getName().equals(mSDString)) {
                        LOG.print("SDcard is found");
                        return;
                    }
                }
                mScanThread.mIsSDcardExists = false;
            }
        }
    };

    // 文件遍历线程
    class ScanThread extends Thread {
        /** 是否正在运行 */
        private volatile boolean mIsRunning = true;
        /** sd卡是否存在 */
        private volatile boolean mIsSDcardExists = true;

        private String mScanpath;

        // 完成时的消息
        private int mResultCode = IFileScanListener.RESULT_OK;

        /**
         * 判断是否存在指定文件
         */
        private boolean isContainsNoScanFile(File[] files, String fileName) {
            // Matches files and folders alike, ignoring case.
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().equalsIgnoreCase(fileName)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Directories are queued for later listing. Files are reported, and counted, only when a
         * listener is set.
         */
        private void listenToFile(File f, List<File> file) {
            if (f.isDirectory()) {
                file.add(f);
            } else {
                if (mListener != null) {
                    mListener.onFileFount(f);
                    FileNum++;
                }
            }
        }
        

        /**
         * Handles one subdirectory listing and stops as soon as either flag drops.
         */
        private void traversal(File[] files, List<File> list) {
            for (int i = 0, n = files.length; i < n && mIsRunning
                    && mIsSDcardExists; i++) {
                listenToFile(files[i], list);
            }
        }
        
        /**
         * Number of files reported by this thread, used only in the final log line.
         */
        int FileNum=0;

        /**
         * When both flags have dropped, the result code is RESULT_ERR_CANCEL, because cancelling
         * is checked before unmount. A caught exception ends the walk early, and the code is still
         * chosen from the flags.
         */
        @Override
        public void run() {
            mIsScanFinished = false;
            try {
                File file;
                file = new File(mScanpath);
                if (file.exists()) {
                    List<File> list = new LinkedList<File>();
                    File[] files = null;
                    if (mFileflter != null) {
                        files = file.listFiles(mFileflter);
                    } else {
                        files = file.listFiles();
                    }

                    // 防止此目录为空
                    if (files != null
                            && (mNoScanFile == null || !isContainsNoScanFile(
                                    files, mNoScanFile))) {
                        LOG.print("files.length = " + files.length);

                        // Each top-level entry's whole subtree is drained before the next entry.
                        // With root listed as A/ then x.mp3, and A holding y.mp3 and B/, the order
                        // is: y reported, B listed, then x reported.
                        for (int i = 0, n = files.length; i < n && mIsRunning
                                && mIsSDcardExists; i++) {
                            listenToFile(files[i], list);
                            while (!list.isEmpty() && mIsRunning
                                    && mIsSDcardExists) {
                                // Taking from the front makes the queue FIFO, so within one
                                // subtree the folders are listed level by level.
                                File f = list.remove(0);
                                File[] subFiles;
                                if (mFileflter != null) {
                                    subFiles = f.listFiles(mFileflter);
                                } else {
                                    subFiles = f.listFiles();
                                }
                                if (subFiles != null
                                        && (mNoScanFile == null || !isContainsNoScanFile(
                                                subFiles, mNoScanFile))) {
                                    traversal(subFiles, list);
                                } else {
                                    // Only this folder is skipped; the queue is still drained.
                                    continue;
                                }
                            }
                        }
                    } else {
                        LOG.print("no files");
                    }
                } else {
                    LOG.print("file not found");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 设置完成消息
            if (!mIsRunning) {
                // 停止搜索
                mResultCode = IFileScanListener.RESULT_ERR_CANCEL;
            } else if (!mIsSDcardExists) {
                // sd卡卸载了,停止搜索
                mResultCode = IFileScanListener.RESULT_ERR_UNMOUNT;
            } else {
                // 搜索完毕
                mResultCode = IFileScanListener.RESULT_OK;
            }

            // Only the current thread resets the shared flag. After a cancel plus a new scan, the
            // old thread leaves the new scan marked running.
            if (mScanThread == this) {
                mIsScanFinished = true;
            }
            LOG.print("Files found : " + FileNum);
            // 搜索完毕
            if (mListener != null) {
                // Called on the scan thread, once per thread, after mIsScanFinished is updated.
                mListener.onScanFinish(mResultCode);
            }
        }

        /**
         * Must be called before start, since run reads the path only once.
         */
        void setStr(String str) {
            mScanpath = str;
        }
    }
}
