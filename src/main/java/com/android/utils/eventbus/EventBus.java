/*
 * Delivers named events to listeners registered under string keys, first on a background bus
 * thread and then through an Android Handler. fireEvent queues an event when its name has a
 * registration; otherwise it parks the latest one until registListener for that name flushes it to
 * the queue. Nothing is delivered until initBus starts the thread that takes from the queue.
 * release stops that thread, drops all registrations and the singleton, and the next getInstance
 * builds a fresh bus.
 */
package com.android.utils.eventbus;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.utils.log.JLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class EventBus {
	private static EventBus instance;
	private static final JLog LOG = new JLog("EventBus", true, Log.DEBUG);
	private static final int MSG_NOTIFY_EVENT = 0;
	/**
	 * Volatile so the bus thread sees release clear it.
	 */
	private volatile boolean isRunningFlag = false;
	private Thread mBusThread;
	/**
	 * Created without a Looper argument, so messages are handled on the thread that constructed
	 * the bus.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == MSG_NOTIFY_EVENT){
				BusEvent busEvent = (BusEvent) msg.obj;
				notifyFireEvent(busEvent, true);
			}
		}
	};
	private Map<String,Map<String, IEventListener>> mRegistEventList;//<事件,<监听器key,监听器>>
	/**
	 * Keeps one event per name: firing "a" with 1 and then with 2 before anyone registers delivers
	 * only the event with 2.
	 */
	private Map<String,BusEvent> mWaittingFireEventList;
	private BlockingQueue<BusEvent> mRunningEventList;
	
	private EventBus(){
		mRegistEventList = new HashMap<String, Map<String,IEventListener>>();
		mWaittingFireEventList = new HashMap<String, BusEvent>();
		// Unbounded: put does not block the caller, including the bus thread itself.
		mRunningEventList = new LinkedBlockingQueue<BusEvent>();
	}
	
	private void addEventToBus(BusEvent event){
		try {
			LOG.print("add "+event+" to bus");
			mRunningEventList.put(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static final EventBus getInstance(){
		if(instance==null){
			instance = new EventBus();
		}
		return instance;
	}
	
	/**
	 * The listener map is copied under the lock, so registrations made during delivery don't
	 * affect this pass; the background and UI passes each take their own copy and may see
	 * different listeners.
	 */
	private void notifyFireEvent(BusEvent event,boolean runInUi){
		// After release this silently drops the event.
		if(mRegistEventList==null)
			return;
		String eventName = event.getEventName();
		Map<String,IEventListener> list;
		synchronized (this) {
			Map<String,IEventListener> registered = mRegistEventList.get(eventName);
			list = registered==null ? null : new HashMap<String, IEventListener>(registered);
		}
		if(list!=null){
			for (IEventListener listener : list.values()) {
				if(listener!=null){
					if(runInUi){
						listener.doInUiThread(event);
					}
					else{
						listener.doInBackgroundThread(event);
					}
				}
			}
		}
	}
	
	public void clearEvent(String eventName){
		LOG.print("clear event for "+eventName);
		mWaittingFireEventList.remove(eventName);
	}
	
	public void fireEvent(String eventName,Object ...param){
		if(mRegistEventList==null)
			return;
		BusEvent event = new BusEvent(eventName, param);
		// A name stays registered after its last key is removed, so later fires go to the queue
		// and reach no listener instead of being parked.
		if(mRegistEventList.containsKey(eventName)){
			addEventToBus(event);
		}
		else{
			mWaittingFireEventList.put(eventName, event);
			LOG.print("add "+event+" to waitting list");
		}
	}
	
	public void initBus(){
		// While the thread is running, repeat calls do nothing.
		if(!isRunningFlag){
			isRunningFlag = true;
			mBusThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// After release clears the flag and interrupts the thread, the loop ends.
					while(isRunningFlag){
						try {
							// Blocks until an event arrives; the interrupt from release surfaces
							// here as an exception, is caught, and the loop then sees the cleared
							// flag.
							BusEvent busEvent = mRunningEventList.take();
							notifyFireEvent(busEvent, false);
							// The UI message is sent only after the background pass returns, so
							// for each event every doInBackgroundThread call comes before the
							// doInUiThread calls.
							Message msg = mHandler.obtainMessage(MSG_NOTIFY_EVENT, busEvent);
							msg.sendToTarget();
						} catch (Exception e) {
							e.printStackTrace();
						}					
					}
				}
			});
			mBusThread.start();
			LOG.print("bus init success");
		}
	}
	
	public synchronized void registListener(String eventName,String key,IEventListener listener){
		if(mRegistEventList==null)
			return;
		LOG.print("regist listener for "+eventName);
		if(mRegistEventList.containsKey(eventName)){
			// A listener registered under an existing key replaces the earlier one.
			mRegistEventList.get(eventName).put(key, listener);
		}
		else{
			Map<String,IEventListener> list = new HashMap<String, IEventListener>();
			list.put(key, listener);
			mRegistEventList.put(eventName, list);
		}
		if(mWaittingFireEventList.containsKey(eventName)){
			// The parked event is queued and then removed, so it is delivered once.
			addEventToBus(mWaittingFireEventList.get(eventName));
			clearEvent(eventName);
		}
	}
	
	public void release(){
		// Cleared before the interrupt so the loop exits instead of waiting on take again.
		isRunningFlag = false;
		if(mBusThread!=null){
			mBusThread.interrupt();
			mBusThread = null;
		}
		if(mRegistEventList!=null){
			mRegistEventList.clear();
			mRegistEventList = null;
		}
		instance = null;
	}
	
	public synchronized void unRegistListener(String eventName,String key){
		if(mRegistEventList==null)
			return;
		LOG.print("unregist listener for "+eventName);
		Map<String,IEventListener> list = mRegistEventList.get(eventName);
		if(list!=null){
			// The emptied map stays in place, so the name still counts as registered in fireEvent.
			list.remove(key);
		}
	}
}
