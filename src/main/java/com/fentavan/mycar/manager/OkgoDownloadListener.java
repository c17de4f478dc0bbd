/*
 * Holds a single, process-wide OkGo download listener that forwards events to the most recently
 * supplied ICheckDownloadCallback. Start, error and finish each pass the AbsBean from
 * Progress.extra1 along with its own byte code, and progress passes the raw Progress. Removal
 * events are ignored.
 */
package com.fentavan.mycar.manager;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;
import com.fentavan.base.utils.ALog;
import com.fentavan.mycar.bean.AbsBean;
import com.fentavan.mycar.callback.ICheckDownloadCallback;

import java.io.File;

public class OkgoDownloadListener extends DownloadListener{
	private static OkgoDownloadListener instance;
	private ICheckDownloadCallback mCheckDownloadStatus;
	public static OkgoDownloadListener getInstance(ICheckDownloadCallback callback){
		if(instance==null) instance = new OkgoDownloadListener(callback);
		instance.mCheckDownloadStatus = callback; // the latest caller's downloads report to it
		return instance;
	}
	/**
	 * Clears the static instance and the callback, so the next getInstance builds a fresh listener
	 * and any events still reaching this object are dropped by the null checks.
	 */
	public void setInstanceNull(){
		instance = null;
		mCheckDownloadStatus = null;
	}

	private OkgoDownloadListener(ICheckDownloadCallback callback){
		super(callback);
		mCheckDownloadStatus = callback;
	}
	@Override
    public void onStart(Progress progress) {
		// extra1 is cast to AbsBean, so each download must carry an AbsBean there, or this throws
		// ClassCastException.
		if(mCheckDownloadStatus!=null) mCheckDownloadStatus.notifyDownloadState((AbsBean)progress.extra1,(byte) -6);
    }

    @Override
    public void onProgress(Progress progress){
    	if(mCheckDownloadStatus!=null) mCheckDownloadStatus.notifyDownloadProgess(progress);
    }

    @Override
    public void onError(Progress progress) {
    	ALog.print("progress.status---->"+progress.status);
    	if(mCheckDownloadStatus!=null) mCheckDownloadStatus.notifyDownloadState((AbsBean)progress.extra1,(byte) -4);
    }

    @Override
    public void onFinish(File file, Progress progress) {
    	if(mCheckDownloadStatus!=null) mCheckDownloadStatus.notifyDownloadState((AbsBean)progress.extra1,(byte) -5);
    }

    @Override
    public void onRemove(Progress progress) {
    	
    }
}
