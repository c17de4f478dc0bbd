package com.android.utils.net;

/**
 * Connection and transfer events of an {@link INet}.
 */
public interface INetListenser {
	void ConnectFaild(long lSize, int iType);

	void ConnectFinish(INet net);

	void ConnectStart(long lSize);

	void uploading(long sentKb, long totalKb);

	void downloading(long recvKb, long totalKb, byte[] recv, int len);
}
