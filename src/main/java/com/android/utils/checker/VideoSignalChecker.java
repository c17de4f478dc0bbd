/*
 * Polls a video signal state by broadcasting a query intent on a repeating Handler timer and
 * relays the broadcast replies to a listener. The receiver is registered in the constructor, but
 * replies reach the listener only between startChecker and stopChecker. release unregisters the
 * receiver, stops polling and clears references.
 */
package com.android.utils.checker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.android.utils.log.JLog;

@Deprecated
public class VideoSignalChecker {

	private static final String ACTION_VIDEO_SIGNAL_STATE = "com.fentavan.ACTION_VIDEO_SIGNAL_STATE";
	private static final String EXTRA_CAMERA_ID = "extra_camera_id";
	private static final String EXTRA_VIDEO_SIGNAL = "extra_video_signal";

	public interface IVideoSignalListener {
		public void onVideoSignalChange(int aCameraId, int aSignal);
	}

	private static final int MSG_CHECK_VIDEO_SIGNAL = 0;
	private Context mContext;
	public static final JLog LOG = new JLog("VideoSignalChecker", true, 3);
	/**
	 * Poll interval in milliseconds; setCheckTimeDelay affects only messages scheduled after it is
	 * called.
	 */
	private int mCheckTimeDelay = 3000;
	private IVideoSignalListener mVideoSignalListener;
	private boolean isChecking;
	private Intent mQueryVideoSignalIntent = new Intent("com.fentavan.ACTION_QUERY_VIDEO_SIGNAL_STATE");
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_CHECK_VIDEO_SIGNAL) {
				mContext.sendBroadcast(mQueryVideoSignalIntent);
				// Each message schedules the next one, so polling continues until stopChecker
				// removes pending messages.
				sendEmptyMessageDelayed(MSG_CHECK_VIDEO_SIGNAL, mCheckTimeDelay);
			}
		};
	};

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			VideoSignalChecker.LOG.print("action = " + action);
			if (ACTION_VIDEO_SIGNAL_STATE.equals(action)) {
				// Missing extras default to camera 0 and signal 1.
				int cameraId = intent.getIntExtra(EXTRA_CAMERA_ID, 0);
				int videoSignal = intent.getIntExtra(EXTRA_VIDEO_SIGNAL, 1);
				if ((mVideoSignalListener != null) && isChecking) {
					// Reports the camera the reply is for; replies for any camera reach it.
					mVideoSignalListener.onVideoSignalChange(cameraId, videoSignal);
				}
			}
		}
	};

	public VideoSignalChecker(Context aContext, int aCameraId, IVideoSignalListener aVideoSignalListener) {
		mContext = aContext;
		mQueryVideoSignalIntent.putExtra(EXTRA_CAMERA_ID, aCameraId);
		mVideoSignalListener = aVideoSignalListener;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_VIDEO_SIGNAL_STATE);
		try {
			// A registration failure is swallowed, which leaves the checker unable to hear
			// replies.
			mContext.registerReceiver(mBroadcastReceiver, intentFilter);
		} catch (Exception e) {
		}
	}

	public void release() {
		try {
			mContext.unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
		}
		stopChecker();
		mVideoSignalListener = null;
		mContext = null;
	}

	public void setCheckTimeDelay(int aCheckTimeDelay) {
		mCheckTimeDelay = aCheckTimeDelay;
	}

	public void startChecker() {
		isChecking = true;
		// Any pending poll is cleared first so that repeated starts do not run two loops; the
		// first query goes out after one full delay, for example 3000 ms by default.
		mHandler.removeMessages(MSG_CHECK_VIDEO_SIGNAL);
		mHandler.sendEmptyMessageDelayed(MSG_CHECK_VIDEO_SIGNAL, mCheckTimeDelay);
	}

	public void stopChecker() {
		isChecking = false;
		// A null token removes every pending message and callback on this handler.
		mHandler.removeCallbacksAndMessages(null);
	}
}
