/*
 * Default INetListenser: the three connection callbacks only log their event name, and the upload
 * and download progress callbacks do nothing.
 */
package com.android.utils.net;

import com.android.utils.log.BaseLog;

public class NetListenerAdapter implements INetListenser {

    @Override
    public void ConnectFaild(long lSize, int iType) {
        BaseLog.print("ConnectFaild");
    }

    @Override
    public void ConnectFinish(INet net) {
        BaseLog.print("ConnectFinish");
    }

    @Override
    public void ConnectStart(long lSize) {
        BaseLog.print("ConnectStart");
    }

    @Override
	public void uploading(long sentKb,long totalKb){
	}
	
	@Override
	public void downloading(long recvKb,long totalKb,byte[] recv,int len){
	}
}
