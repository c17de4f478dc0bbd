/*
 * Shows a draggable, semi-transparent floating button in a top-layer window. A tap without a drag
 * hides the button, broadcasts a screenshot request after 300 ms, and 1.5 s after the tap shows a
 * toast naming the internal Screenshots folder and brings the button back. show adds or removes
 * the window only when the requested state differs from the current one. Separately, initmPath
 * picks the first mounted device among four external paths, falling back to internal storage.
 * MoveToExternalStorage then copies each file from the internal Screenshots folder into a
 * "screenshots" folder there and deletes each source once its copy succeeds.
 */
package com.fentavan.mycar.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.utils.utils.NwdConfigUtils;
import com.fentavan.base.utils.ALog;
import com.fentavan.kernel.utils.KernelConstant;
import com.fentavan.mycar.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShotUtils {
    /**
     * Created lazily by the first getInstance call; that call's context is kept, and contexts
     * passed later are ignored.
     */
    private static ScreenShotUtils instance = null;
    private static final int MSG_DELAY_SHOW = 1;
    private static final String TAG = "ScreenShotUtils";
    /**
     * Root folder chosen by initmPath that MoveToExternalStorage copies into.
     */
    private String mDiskPath;
    private Context mContext;
    /**
     * Set once a drag moves the window more than 10 px. The click handler reads it to tell a drag
     * from a tap, then resets it.
     */
    private boolean mbMove;
    private LayoutParams mLayoutParams;
    private ImageButton mFloatView;
    private LinearLayout mFloatLayout;
    private WindowManager mWindowManager;
    /**
     * mX and mY hold the last raw finger position; mTouchStartX and mTouchStartY hold the finger's
     * offset inside the button.
     */
    private float mX;
    private float mY;
    private float mTouchStartX;
    private float mTouchStartY;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Tracks whether the layout is currently added to the window manager, so addView and
     * removeView are not repeated.
     */
    private boolean mbShow = false;

    private ScreenShotUtils(Context context) {
        mContext = context;
        createFloatView();
    }

    public static ScreenShotUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenShotUtils(context);
        }
        return instance;
    }

    private void createFloatView() {
        mLayoutParams = new LayoutParams();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        ALog.print("mWindowManager--->" + mWindowManager);
        mLayoutParams.type = KernelConstant.TopWindowType.TYPE_TOP_LAYER_5();
        mLayoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE keeps key focus with the windows below, and touches outside the
        // button pass through to them.
        mLayoutParams.flags = LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | LayoutParams
                .FLAG_TRANSLUCENT_STATUS | LayoutParams.FLAG_ALT_FOCUSABLE_IM | LayoutParams
                .FLAG_NOT_FOCUSABLE;
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mLayoutParams.x = 0;
        // Starting y of 50 matches the lowest y that updateViewPosition allows.
        mLayoutParams.y = 50;
        mLayoutParams.alpha = 0.6f;

        mLayoutParams.width = LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = LayoutParams.WRAP_CONTENT;

        mScreenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        mScreenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        // Inflated with no parent, so getWidth and getHeight stay 0 until the window is shown and
        // laid out; updateViewPosition's clamps depend on them.
        mFloatLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.float_layout, null);
        mFloatView = (ImageButton) mFloatLayout.findViewById(R.id.float_id);
        initmPath();
        mFloatView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Offset of the finger inside the floating layout. Subtracting it from raw
                        // coordinates keeps the grabbed point under the finger while dragging.
                        mTouchStartX = (int) (event.getX() + view.getLeft());
                        mTouchStartY = (int) (event.getY() + view.getTop());
                        // Each new gesture starts out as a tap until updateViewPosition sees real
                        // movement.
                        mbMove = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mX = (int) event.getRawX();
                        mY = (int) event.getRawY();
                        // Example: with mTouchStartX 20 and raw x 300, the window's x becomes 280.
                        updateViewPosition();
                        break;
                    case MotionEvent.ACTION_UP:
                        mX = (int) event.getRawX();
                        mY = (int) event.getRawY();
                        updateViewPosition();
                        mTouchStartX = mTouchStartY = 0;
                        break;
                }

                // Returning false lets the button handle the event itself, so its click listener
                // still fires on ACTION_UP. By then the ACTION_UP branch has already updated
                // mbMove.
                return false;
            }
        });

        mFloatView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Re-run on every click so a device mounted after creation is picked up.
                    initmPath();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ALog.print("onClick " + mbMove);
                if (!mbMove) {
                    mFloatView.setVisibility(View.INVISIBLE);
                    // Dropping a pending message makes a repeated tap restart the 1.5 s timer
                    // instead of queuing a second toast.
                    if (mHandler.hasMessages(MSG_DELAY_SHOW)) {
                        mHandler.removeMessages(MSG_DELAY_SHOW);
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_DELAY_SHOW, 1500);

                    // The 300 ms sleep runs on a worker thread after the button is set INVISIBLE,
                    // so the broadcast goes out once the hide has had time to draw. Errors here
                    // are ignored.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(300);
                                Intent itScreenShot = new Intent("com.fentavan.ACTION_TAKE_SCREEN_SHOT");
                                mContext.sendBroadcast(itScreenShot);
                                ALog.print("send com.fentavan.ACTION_TAKE_SCREEN_SHOT");
                            } catch (Exception e) {
                            }
                        }
                    }).start();
                } else {
                    // A drag ends without a screenshot; only the flag is cleared for the next
                    // gesture.
                    mbMove = false;
                }
            }
        });
    }

    private void updateViewPosition() {
        // Example: with x at 100, a new x of 105 differs by 5 and is not a move, while 115 differs
        // by 15 and sets mbMove. Only ACTION_DOWN and the click handler set the flag back to
        // false.
        if (Math.abs(mLayoutParams.x - (int) (mX - mTouchStartX)) > 10 || Math.abs(mLayoutParams.y - (int) (mY - mTouchStartY)) > 10) {
            mbMove = true;
        }
        mLayoutParams.x = (int) (mX - mTouchStartX);
        mLayoutParams.y = (int) (mY - mTouchStartY);

        // The window stays inside the screen: y runs from 50 to screen height minus layout height,
        // and x from 0 to screen width minus layout width. With width 1024 and a layout 80 px
        // wide, x stops at 944.
        if (mLayoutParams.y < 50) {
            mLayoutParams.y = 50;
        }
        if (mLayoutParams.y > mScreenHeight - mFloatLayout.getHeight()) {
            mLayoutParams.y = mScreenHeight - mFloatLayout.getHeight();
        }
        if (mLayoutParams.x < 0) {
            mLayoutParams.x = 0;
        }
        if (mLayoutParams.x > mScreenWidth - mFloatLayout.getWidth()) {
            mLayoutParams.x = mScreenWidth - mFloatLayout.getWidth();
        }
        mWindowManager.updateViewLayout(mFloatLayout, mLayoutParams);
    }

    /**
     * Built with no looper argument, so it runs on the looper of the thread that creates the
     * singleton. Any message makes the button visible again; only MSG_DELAY_SHOW also shows the
     * toast.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_DELAY_SHOW) {
                // The toast always names the internal Screenshots folder, whatever mDiskPath
                // holds.
                String PATH = NwdConfigUtils.getInternalPath() + "/Pictures/Screenshots";
                Toast.makeText(mContext, mContext.getResources().getString(R.string.tip_success) + ", " + mContext.getResources().getString(R.string.internal_storage) + ": " + PATH, Toast.LENGTH_SHORT).show();
            }
            mFloatView.setVisibility(View.VISIBLE);
        }
    };

    public void show(boolean show) {
        try {
            if (mbShow != show) {
                ALog.print("showFloat " + show);
                mbShow = show;
                if (mbShow) {
                    // Any exception from the window manager is printed, not thrown, and mbShow has
                    // already been changed by then.
                    mWindowManager.addView(mFloatLayout, mLayoutParams);
                } else {
                    mWindowManager.removeView(mFloatLayout);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initmPath() {
        boolean isFindScreenShotTxt = false;
        // Reads the first four entries of EXTERNAL_DEVICE_PATHS, so that array must hold at least
        // four. isFindScreenShotTxt becomes true only when a mounted entry is found.
        for (int i = 0; i < 4; i++) {
            String state = Environment.getStorageState(new File(KernelConstant.EXTERNAL_DEVICE_PATHS[i]));
            ALog.print(TAG, "state------------>" + state);
            if (Environment.MEDIA_MOUNTED.equals(state)) {//如果有外存
                mDiskPath = KernelConstant.EXTERNAL_DEVICE_PATHS[i];
                ALog.print("mDiskPath=" + mDiskPath);
                isFindScreenShotTxt = true;
                break;
            }
        }
        if (!isFindScreenShotTxt) {
            mDiskPath = NwdConfigUtils.getInternalPath();
        }
        ALog.print(TAG, "保存的路径为: " + mDiskPath);
        ALog.print("isFindScreenShotTxt=" + isFindScreenShotTxt);
    }

    /**
     * ret holds only the last file's copy result. For example, with three files where only the
     * last copy fails, it returns false although two files were moved. An empty folder or an empty
     * mDiskPath also returns false.
     */
    protected boolean MoveToExternalStorage() {
        boolean ret = false;
        if (!TextUtils.isEmpty(mDiskPath)) {
            String PATH2 = mDiskPath + "/screenshots/";
            ALog.print("ScreenShot Dir:" + PATH2);
            File file = new File(NwdConfigUtils.getInternalPath() + "/Pictures/Screenshots");
            if (file.exists()) {
                File toFile = new File(PATH2);
                if (!toFile.exists()) {
                    toFile.mkdirs();
                }
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    // The target keeps the source's file name inside PATH2, so a copy replaces any
                    // same-named file already there.
                    ret = copy(new File(files[i].getAbsolutePath()), new File(PATH2 + files[i].getName()));
                    if (ret) {
                        // A source file is deleted only after its own copy reports success.
                        files[i].delete();
                    }
                }
                try {
                    Runtime.getRuntime().exec("sync");
                } catch (IOException e) {
                }
            }
        } else {
            ALog.print("disk path is null");
        }
        return ret;
    }

    /**
     * Returns false when src is missing. Otherwise it replaces dst with src's bytes in 8 KB chunks
     * and returns true only if the whole loop finishes without an exception.
     */
    public boolean copy(File src, File dst) {
        boolean ret = false;
        if (src.exists()) {
            FileInputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                if (dst.exists()) {
                    dst.delete();
                }
                inputStream = new FileInputStream(src);
                outputStream = new FileOutputStream(dst);
                int n;
                byte[] b = new byte[8 * 1024];
                // read returns -1 at end of stream, which this > 0 test stops on.
                while ((n = inputStream.read(b)) > 0) {
                    outputStream.write(b, 0, n);
                }
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                        // 添加读写权限
                        Runtime.getRuntime().exec("chmod 777 " + dst.getAbsolutePath());
                        Runtime.getRuntime().exec("sync");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return ret;
    }
}
