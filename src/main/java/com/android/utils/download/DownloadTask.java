/*
 * Describes one download: its URL, save path, current state and state listeners. The downloaded
 * amount is read from the save file's size. The total size is cached in a sidecar file with the
 * ".len" suffix, so it survives across task objects until completion deletes it. The manager
 * drives the task through the protected stateChange, setNeedDownloadLength and nofityDownloading,
 * each of which fans out to the registered listeners.
 */
package com.android.utils.download;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DownloadTask {
	/**
	 * Set by the manager: STOP at creation or on stop, WAITTING once submitted, START on connect,
	 * then COMPLETE or ERROR.
	 */
	public final static int STATE_START = 1;
	public final static int STATE_STOP = 2;
	public final static int STATE_WAITTING = 3;
	public final static int STATE_COMPLETE = 4;
	public final static int STATE_ERROR =5;
	
	private final static String SUFFIX_LENGTH=".len";
	/**
	 * Starting as STOP lets startTask accept a new task.
	 */
	private int iState=STATE_STOP;
	/**
	 * Zero means unknown; getNeedDownloadLength then tries to load it from the .len file.
	 */
	private long iNeedDownloadLength;
	private String iDownloadUrl,iDownloadPath;
	private List<IDownloadStateListener> iListener;
	
	public DownloadTask(String downloadUrl,String downloadPath) {
		this.iDownloadUrl = downloadUrl;
		this.iDownloadPath = downloadPath;
		createFilePath(downloadPath);
		iListener = new ArrayList<IDownloadStateListener>();
	}
	
	private void createFilePath(String path){
		File file = new File(path);
		if(!file.exists()){
			// Only the parent directories are made; the manager creates the file itself when it
			// opens it for append.
			new File(file.getParent()).mkdirs();
		}
	}
	
	private void notifyStateChange(){
		for (IDownloadStateListener iDownloadStateListener : iListener) {
			// Listeners run on whichever thread called stateChange.
			iDownloadStateListener.onStateChange(iState,this);
		}
	}
	
	/**
	 * 添加任务状态监听器
	 * @param listener 监听器接口
	 */
	public void addDownloadStateListener(IDownloadStateListener listener){
		if(!iListener.contains(listener)){
			iListener.add(listener);
		}
	}
	
	/**
	 * 清除任务所下载的路径，会同时删除下载的数据
	 */
	public void clearDownloadPath(){
		// Deletes the data file and the .len file, and forgets the cached total.
		new File(iDownloadPath).delete();
		new File(iDownloadPath+SUFFIX_LENGTH).delete();
		iNeedDownloadLength = 0;
	}
	
	/**
	 * 获取任务的下载地址
	 * @return 下载地址
	 */
	public String getDownloadUrl() {
		return iDownloadUrl;
	}
	
	/**
	 * 获取任务已经下载的数据大小
	 * @return 已下载长度
	 */
	public long getHaveDownloadLength(){
		File file = new File(iDownloadPath);
		// The manager appends every chunk, so file size equals bytes downloaded; a missing file
		// gives 0, and the next start requests from offset 0.
		return file.exists()?file.length():0;
	}
	
	/**
	 * 获取任务需要下载的大小，未知则为0 
	 * @return 长度
	 */
	public long getNeedDownloadLength(){
		// The .len file holds one long written by setNeedDownloadLength; if it is missing, for
		// example on a new task object after completion deleted it, the exception is printed and 0
		// is returned.
		if(iNeedDownloadLength==0){
			try {
				DataInputStream ds = new DataInputStream(new FileInputStream(iDownloadPath+SUFFIX_LENGTH));
				try {
					iNeedDownloadLength = ds.readLong();
				} finally {
					ds.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iNeedDownloadLength;
	}
	
	/**
	 * 获取任务下载后保存的路径
	 * @return 下载保存位置
	 */
	public String getSaveFilePath() {
		return iDownloadPath;
	}
	
	/**
	 * 获取任务的状态
	 * @return 状态
	 */
	public int getState(){
		return iState;
	}
	
	protected void nofityDownloading(){
		for (IDownloadStateListener iDownloadStateListener : iListener) {
			iDownloadStateListener.onDownloading(this);
		}
	}
	
	/**
	 * 删除所有任务状态监听器
	 */
	public void removeAllListener(){
		iListener.clear();
	}
	
	/**
	 * 删除某个任务状态监听器
	 * @param listener 监听器
	 */
	public void removeDownloadStateListener(IDownloadStateListener listener){
		this.iListener.remove(listener);
	}
	
	protected void setNeedDownloadLength(long length){
		try {
			File file = new File(iDownloadPath+SUFFIX_LENGTH);
			// The first reported total is kept across resumes; when the file already exists, the
			// field stays as it is and the getter reloads it from disk.
			if(!file.exists()){
				iNeedDownloadLength = length;
				DataOutputStream ds = new DataOutputStream(new FileOutputStream(file));
				try {
					ds.writeLong(iNeedDownloadLength);
					ds.flush();
				} finally {
					ds.close();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	protected void stateChange(int state){
		// The state is set before notifying, so listeners calling getState see the new value.
		this.iState = state;
		// 删除缓存长度文件
		if(iState==STATE_COMPLETE){
			// The in-memory total is kept, so this object still reports it after completion.
			new File(iDownloadPath+SUFFIX_LENGTH).delete();
		}
		notifyStateChange();
	}
}
