/*
 * Callbacks a DownloadTask sends on state changes and received chunks.
 */
package com.android.utils.download;

public interface IDownloadStateListener {
	void onStateChange(int stateId,DownloadTask task);
	void onDownloading(DownloadTask task);
}
