/*
 * Builds toasts whose view is a single TextView with caller-chosen color, text size and
 * background, and offers overloads that fill in defaults and show them at once. showToastByCount
 * instead repeats a long toast a given number of times, 2500 ms apart, by posting MyRunnable to a
 * Handler on the context's main looper. The static mToast, mHandler and mRunnable hold the one
 * repeating sequence in progress. Starting a new sequence first cancels the current toast and
 * removes the pending runnable, so only the latest sequence keeps showing.
 */
package com.android.utils.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {
    private static Toast mToast;
    private static Handler mHandler;
    private static Runnable mRunnable;

    /**
     * One step of a repeating sequence; each run shows the toast once and counts down until mCount
     * reaches zero.
     */
    public static class MyRunnable implements Runnable {
        private String mText;
        private Context mContext;
        private int mTextColor;
        private float mTextSize;
        private int mDrawableID;
        private int mCount = 0;
        private int mGravity;
        private int mXoffset = 0, mYoffset = 0;


        public MyRunnable(Context context, String text, int textColor, float textSize, int drawableid, int gravity, int xoffset, int yoffset, int count) {
            mContext = context;
            mText = text;
            mTextColor = textColor;
            mTextSize = textSize;
            mDrawableID = drawableid;
            mGravity = gravity;
            mXoffset = xoffset;
            mYoffset = yoffset;
            mCount = count;
        }

        public void run() {
            // The toast is built on the first run and reused by later runs, always with
            // LENGTH_LONG.
            if (mToast == null) {
                mToast = createToast(mContext, mText, mTextColor, mTextSize, mDrawableID, Toast.LENGTH_LONG, mGravity, mXoffset, mYoffset);
            }

            // With count 3 the toast shows at 0, 2500 and 5000 ms, and the run at 7500 ms clears
            // the shared state; a count of 0 clears it without ever showing.
            if (mCount > 0) {
                mToast.show();
                mCount--;
                // Reposts through the static mRunnable, which is this runnable while its sequence
                // is current.
                mHandler.postDelayed(mRunnable, 2500);
            } else {
                mToast = null;
                mRunnable = null;
            }
        }
    }

    public static Toast createToast(Context context, String text, int textColor, float textSize, int drawableid, int duration, int gravity, int xoffset, int yoffset) {
        Toast toast = new Toast(context);

        TextView tv = new TextView(context);
        tv.setTextColor(textColor);
        // TextView.setTextSize(float) treats the value as scaled pixels (sp).
        tv.setTextSize(textSize);
        tv.setText(text);

        // Resource ids are positive, so 0 or a negative value selects the platform toast frame.
        if (drawableid > 0) {
            tv.setBackgroundResource(drawableid);
        } else {
            tv.setBackgroundResource(android.R.drawable.toast_frame);
        }

        toast.setView(tv);
        toast.setDuration(duration);
        toast.setGravity(gravity, xoffset, yoffset);

        return toast;
    }

    public static Toast showToast(Context context, String text, int textColor, float textSize, int duration, int gravity) {
        // Fills in the platform toast frame and zero offsets.
        return showToast(context, text, textColor, textSize, android.R.drawable.toast_frame, duration, gravity, 0, 0);
    }

    public static Toast showToast(Context context, String text, int textColor, float textSize, int drawableid, int duration, int gravity, int xoffset, int yoffset) {
        Toast toast = createToast(context, text, textColor, textSize, drawableid, duration, gravity, xoffset, yoffset);
        toast.show();
        return toast;
    }

    public static Toast showToast(Context context, String text, int duration, int gravity, int xoffset, int yoffset) {
        // Defaults to white 25 sp text on the platform toast frame.
        return showToast(context, text, Color.WHITE, 25.0F, android.R.drawable.toast_frame, duration, gravity, xoffset, yoffset);
    }

    public static void showToastByCount(Context context, String text, int textColor, float textSize, int count) {
        showToastByCount(context, text, textColor, textSize, android.R.drawable.toast_frame, count, Gravity.CENTER, 0, 0);
    }

    public static void showToastByCount(Context context, String text, int textColor, float textSize, int count, int gravity) {
        showToastByCount(context, text, textColor, textSize, android.R.drawable.toast_frame, count, gravity, 0, 0);
    }

    public static void showToastByCount(Context context, String text, int textColor, float textSize, int drawableid, int count, int gravity) {
        showToastByCount(context, text, textColor, textSize, drawableid, count, gravity, 0, 0);
    }

    public static void showToastByCount(Context context, String text, int textColor, float textSize, int drawableid, int count, int gravity, int xoffset, int yoffset) {
        // Tears down any sequence still running so its pending post cannot show a stale toast
        // alongside the new one.
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        if (mHandler != null) {
            if (mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
                mRunnable = null;
            }
            mHandler = null;
        }

        //防止出现显示两次的问题
        mHandler = new Handler(context.getMainLooper());
        mRunnable = new MyRunnable(context, text, textColor, textSize, drawableid, gravity, xoffset, yoffset, count);
        if(mHandler!=null){
            // Posting at the front of the queue makes the first showing come before any other
            // pending main-thread work.
            mHandler.postAtFrontOfQueue(mRunnable);
        }
    }

    public static Toast showToastShort(Context context, int resId) {
        return showToastShort(context, context.getString(resId));
    }

    public static Toast showToastShort(Context context, String text) {
        // Short and long variants share white 25 sp text, centered, on the toast frame.
        return showToast(context, text, Color.WHITE, 25f, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public static Toast showToastLong(Context context, int resId) {
        return showToastLong(context, context.getString(resId));
    }

    public static Toast showToastLong(Context context, String text) {
        return showToast(context, text, Color.WHITE, 25f, Toast.LENGTH_LONG, Gravity.CENTER);
    }
}
