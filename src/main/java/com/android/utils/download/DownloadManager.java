/*
 * Queues and runs file downloads on a fixed-size thread pool and keeps each task's state in step
 * with its network connection. startTask builds an HttpNet that appends to the task's save file
 * and resumes from the file's current length, then records it in iRunningTask and submits it. The
 * inner DownloadListener turns connection callbacks into task states and drops finished or failed
 * tasks from iRunningTask. stopTask closes the connection, and recycle stops every task and shuts
 * the pool down.
 */
package com.android.utils.download;

import android.content.Context;

import com.android.utils.log.BaseLog;
import com.android.utils.net.HttpNet;
import com.android.utils.net.INet;
import com.android.utils.net.NetListenerAdapter;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {
	private Context iContext;
	private ExecutorService iExecutor;
	private List<DownloadTask> iTaskList;
	/**
	 * Holds only tasks that have been started and not yet stopped, finished or failed;
	 * isTaskRunning reads this map, so an entry left here blocks startTask.
	 */
	private Map<DownloadTask, INet> iRunningTask;
	/**
	 * 初始化下载管理器
	 * @param context 运行上下文
	 */
	public DownloadManager(Context context){
		// Two downloads run at once by default.
		this(context,2);
	}
	/**
	 * 初始化下载管理器
	 * @param context 运行上下文
	 * @param maxRuningTask 最多运行任务数
	 */
	public DownloadManager(Context context,int maxRuningTask){
		this.iContext = context;
		// Jobs beyond the pool size wait in the executor's queue, and their tasks stay in
		// STATE_WAITTING until their connection starts.
		iExecutor = Executors.newFixedThreadPool(maxRuningTask);
		iTaskList = new ArrayList<DownloadTask>();
		iRunningTask = new HashMap<DownloadTask,INet>();
	}
	
	/**
	 * Returns null when the save file cannot be opened; startTask turns that into STATE_ERROR.
	 */
	private INet createRunningTask(DownloadTask task){
		INet instance = new HttpNet(iContext);
		instance.setURL(task.getDownloadUrl());
		instance.setWriteBuffSize(40960);
		instance.setKeyWord(null);
		try {
			instance.setOutputBuffer(new FileOutputStream(task.getSaveFilePath(), true));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		instance.addListenser(new DownloadListener(task));
		// The range is the current file length, the same offset at which the appended output
		// continues: with 1000 bytes already on disk, both are 1000.
		instance.setRange(task.getHaveDownloadLength());
		return instance;
	}
	
	private boolean isTaskExist(DownloadTask task){
		// DownloadTask does not override equals, so this is an identity check, and two tasks with
		// the same URL and path both get added.
		return iTaskList.contains(task);
	}
	
	private boolean isTaskRunning(DownloadTask task){
		if(iRunningTask!=null){
			return iRunningTask.containsKey(task);
		}
		else{
			return false;
		}
	}
	
	/**
	 * 添加任务
	 * @param task 添加的任务
	 */
	public void addTask(DownloadTask task){
		if(!isTaskExist(task)){
			iTaskList.add(task);
		}
		else
		{
			BaseLog.print("DownloadManager#addTask : task is exist");
		}
	}
	
	/**
	 * 添加任务并且开始下载任务
	 * @param task 添加并且开始的任务
	 */
	public void addTaskAndStart(DownloadTask task){
		// startTask still runs when the task was already in the list, so re-adding a stopped task
		// restarts it.
		addTask(task);
		startTask(task);
	}
	
	/**
	 * 获取所有任务列表
	 * @return 任务列表
	 */
	public List<DownloadTask> getAllTask(){
		// Returns the live list, so callers that change it change the manager's own list.
		return iTaskList;
	}
	
	/**
	 * 获取当前下载任务数，包括已完成的任务数
	 * @return 获取下载任务数
	 */
	public int getTaskCount(){
		return iTaskList!=null?iTaskList.size():0;
	}
	
	/**
	 * 销毁任务管理器
	 */
	public void recycle(){
		// Must come before the fields are nulled, since removeTask and stopTask use both
		// collections; the manager cannot be used after recycle.
		removeAllTask();
		iTaskList=null;
		iRunningTask=null;
		if(iExecutor!=null){
			iExecutor.shutdown();
		}
		iExecutor = null;
		iContext = null;
	}
	
	/**
	 * 删除所有任务
	 */
	public void removeAllTask(){
		if(iTaskList!=null){
			// 遍历副本，removeTask 会修改任务列表
			for (DownloadTask downloadTask : new ArrayList<DownloadTask>(iTaskList)) {
				removeTask(downloadTask);
			}
		}
	}
	
	/**
	 * 删除单个任务
	 * @param task 任务
	 */
	public void removeTask(DownloadTask task){
		// Stopping first closes any open connection before the task leaves the list; stopTask only
		// logs for idle tasks, so removing one is harmless, and no files are deleted.
		stopTask(task);
		iTaskList.remove(task);
	}
	
	/**
	 * 开始某一个任务下载，只有任务处于停止或者错误状态下才会开始下载
	 * @param task 任务
	 * @return true or false
	 */
	public synchronized boolean startTask(DownloadTask task){
		// 任务是不在运行状态并且为停止或者错误状态的则开始任务
		if(!isTaskRunning(task)&&(task.getState()==DownloadTask.STATE_ERROR||task.getState()==DownloadTask.STATE_STOP)){
			// A failed open sets STATE_ERROR, which still lets a later startTask retry.
			INet item = createRunningTask(task);
			if(item==null){
				task.stateChange(DownloadTask.STATE_ERROR);
				return false;
			}
			// The entry is added before submitting, so a stopTask issued right after can find and
			// close the connection even while it is still queued.
			iRunningTask.put(task, item);
			iExecutor.submit(item);
			task.stateChange(DownloadTask.STATE_WAITTING);
			return true;
		}
		else
		{
			BaseLog.print("DownloadManager#startTask : Task state is not Stop or Error,can't start , task state = "+task.getState());
			return false;
		}
	}
	
	/**
	 * 停止某个任务，只有任务处于运行状态下才会停止
	 * @param task 任务
	 */
	public synchronized boolean stopTask(DownloadTask task){
		if(isTaskRunning(task)){
			INet instance = iRunningTask.get(task);
			if(instance!=null){
				// After the stop, the task is in STATE_STOP, so startTask will accept it again and
				// resume from the file length.
				instance.close();
			}
			iRunningTask.remove(task);
			task.stateChange(DownloadTask.STATE_STOP);
			return true;
		}
		else
		{
			BaseLog.print("DownloadManager#stopTask : the task did't start");
			return false;
		}
	}
	
	/**
	 * 下载监听器
	 *
	 */
	private class DownloadListener extends NetListenerAdapter{
		private DownloadTask iTask;
		public DownloadListener(DownloadTask task) {
			this.iTask = task;
		}
		
		@Override
		public void ConnectFaild(long code,int type) {
			// The entry is removed before the state change, so a state listener that reacts to
			// ERROR by calling startTask finds the task not running.
			iRunningTask.remove(iTask);
			iTask.stateChange(DownloadTask.STATE_ERROR);
		}
		@Override
		public void ConnectFinish(INet inet) {
			iRunningTask.remove(iTask);
			// stateChange with COMPLETE also deletes the task's .len file.
			iTask.stateChange(DownloadTask.STATE_COMPLETE);
		}
		@Override
		public void ConnectStart(long len) {
			// Only the first reported length is stored, because setNeedDownloadLength skips
			// writing once the .len file exists.
			iTask.setNeedDownloadLength(len);
			iTask.stateChange(DownloadTask.STATE_START);
		}
		@Override
		public void downloading(long sum, long current,
				byte[] bs, int len) {
			// Fires once per received chunk; listeners can compare getHaveDownloadLength with
			// getNeedDownloadLength for progress.
			iTask.nofityDownloading();
		}
	}
}
