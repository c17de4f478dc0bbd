/*
 * Follows a download by key: start with its file path, then progress with speed and sizes, then
 * finish or error.
 */
package com.fentavan.http.callback;

public interface RetrofitDownloadListener {
    void onDownloadStart(String key, String filePath);

    void onDownloadProgress(String key, float progress, long speed, long currentSize, long totalSize);

    void onDownloadFinish(String key);

    void onDownloadError(String key, int code, String errMsg);
}
