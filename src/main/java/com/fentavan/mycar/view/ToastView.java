/*
 * Shows a centred custom toast with the given text and cancels it after the requested time plus
 * 100 ms. It uses a single shared Toast and a Handler that shows or cancels it by message code.
 */
package com.fentavan.mycar.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavan.mycar.R;

/**
 * 一个悬浮层
 */
public class ToastView {
	static final int MSG_SHOW = 1;
	static final int MSG_HIDE = 0;
	static Toast t;
	/**
	 * The no-argument Handler binds to the looper of the thread that first loads this class.
	 */
	static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_HIDE:
					if (t != null)
						t.cancel();
					break;
				case MSG_SHOW:
					if (t != null)
						t.show();
					break;
			}
		}

	};

	public static void showTip(Context context, String text, int durationtime) {
		// Zero means the default: 0 becomes 1500 and then 1600 ms before the hide message fires.
		durationtime = durationtime == 0 ? 1500 : durationtime;
		durationtime = durationtime + 100;
		// Drops a pending hide from an earlier tip so it cannot cancel this new toast early.
		mHandler.removeMessages(MSG_HIDE);
		t = Toast.makeText(context, text, durationtime);
		mHandler.sendEmptyMessage(MSG_SHOW);
		mHandler.sendEmptyMessageDelayed(MSG_HIDE, durationtime);
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.common_toast_layout, null);
		TextView tvTime = (TextView) v.findViewById(R.id.tv);
		tvTime.setText(text);
		t.setView(v);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();


	}
	public static void dismiss(){
		mHandler.sendEmptyMessage(MSG_HIDE);
	}

}
