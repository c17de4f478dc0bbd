/*
 * Computes a file's MD5 off the main thread and reports whether it matches an expected hash.
 * execute takes the file path and then the expected hash. doInBackground pairs them in an Md5Item
 * with the computed hash. onPreExecute is forwarded to the listener first, and onPostExecute then
 * compares the two hashes and hands the file name and the result to the listener.
 */
package com.fentavan.base.task;

import android.os.AsyncTask;

import com.fentavan.base.utils.ALog;
import com.fentavan.base.utils.MD5Utils;

public class Md5AsyncTask extends AsyncTask<String, Integer, Md5AsyncTask.Md5Item> {
    private final ResultListener mResultListener;

    public Md5AsyncTask(ResultListener listener) {
        mResultListener = listener;
    }

    @Override
    protected Md5Item doInBackground(String... params) {
        // params[0] is the file path and params[1] the expected hash, so at least two arguments
        // are needed.
        Md5Item item = new Md5Item(params[0], params[1]);
        item.fileMd5 = MD5Utils.getFileMD5(params[0]);
        return item;
    }

    @Override
    protected void onPreExecute() {
        if (mResultListener != null) {
            mResultListener.onPreExecute();
        }
    }

    @Override
    protected void onPostExecute(Md5Item result) {
        if (mResultListener != null) {
            ALog.print("fileName:" + result.fileName + ",downloadMd5: " + result.downloadMd5 + ",fileMd5: " + result.fileMd5);
            // The comparison is exact and case-sensitive.
            mResultListener.onResult(result.fileName, result.downloadMd5.equals(result.fileMd5));
        }
    }

    public static class Md5Item {
        public String downloadMd5;
        public String fileMd5;
        public String fileName;

        public Md5Item(String fileName, String downloadMd5) {
            this.fileName = fileName;
            this.downloadMd5 = downloadMd5;
        }
    }

    public interface ResultListener {
        void onPreExecute();

        void onResult(String str, boolean b);
    }
}
