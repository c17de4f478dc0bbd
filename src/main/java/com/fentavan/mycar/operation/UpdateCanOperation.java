/*
 * Shows a dialog that cannot be cancelled while CopyCanFileThread copies and checks a CAN file,
 * and closes it on failure. showDialog stores the CanBean, builds the dialog and calls
 * copyCanFile, which starts the copy thread. The thread's listener posts progress and status
 * messages to mHandler, which updates the seek bar and tip text on the handler's thread. An MD5
 * mismatch deletes the file, and that case, a missing file and a copy error all close the dialog 2
 * seconds later; a file missing before the copy starts closes it at once.
 */
package com.fentavan.mycar.operation;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fentavan.mycar.R;
import com.fentavan.mycar.bean.AbsBean;
import com.fentavan.mycar.bean.CanBean;
import com.fentavan.mycar.thread.CopyCanFileThread;
import com.fentavan.mycar.util.FileUtil;
import com.fentavan.mycar.view.CommonDialogBuilder;

import java.io.File;

public class UpdateCanOperation {

    /**
     * Lazily created single instance; it keeps the context from its first getInstance call for all
     * later dialogs.
     */
    private static UpdateCanOperation instance;
    private Context mContext;
    private Resources mResources;
    private CommonDialogBuilder copyDialog;
    private CopyCanFileThread mCopyCanThread;
    private CanBean mCanBean;
	private SeekBar mSeekBar;
	private TextView tv_copy_tip;

    public static UpdateCanOperation getInstance(Context context) {
        if (instance == null)
            instance = new UpdateCanOperation(context);
        return instance;
    }

    private UpdateCanOperation(Context context) {
        this.mContext = context;
        this.mResources = context.getResources();
    }

    public void showDialog(AbsBean bean) {
        // The bean must be a CanBean, or the cast throws; copyCanFile reads its path and MD5.
        mCanBean = (CanBean) bean;
        copyDialog = CommonDialogBuilder.getInstance(mContext);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.copy_apk_layout, null);
        mSeekBar = (SeekBar) dialogView.findViewById(R.id.mSeekBar);
        // Consuming every touch makes the seek bar display-only, so only copy progress moves it.
        mSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        tv_copy_tip = (TextView) dialogView.findViewById(R.id.tv_copy_tip);
        copyDialog.withDialogWidthHeight(mResources.getDimensionPixelOffset(R.dimen.ota_wechat_width), mResources.getDimensionPixelOffset(R.dimen.ota_wechat_height))
                .isCancelableOnTouchOutside(false) //禁止取消
                .withTitle(mResources.getString(R.string.ota_upgrade_can))
                .forbidBack(true) //禁止返回
                .setCustomView(dialogView, mContext)
                .show();
        // The copy starts only after the dialog is shown, so early messages have views to update.
        copyCanFile();
    }

    /**
     * Message codes for mHandler: a status text, a progress value and a request to close the
     * dialog.
     */
    private final int MSG_INSTALL_APK = 1;
    private final int MSG_INSTALL_PROGRESS = 2;
    private final int MSG_DISMISS_COPY_DIALOG = 3;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * the singleton; the copy thread's callbacks reach the views only through it.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INSTALL_APK:
					tv_copy_tip.setText((String)msg.obj);
                    // Status codes other than the three below only update the tip text and leave
                    // the dialog open.
                    switch (msg.arg1) {
                        case CopyCanFileThread.CopyListener.MD5_ERROR:
                            FileUtil.delete4Path(mCanBean.getPath());
                            // falls through: dismiss the dialog after a delay
                        case CopyCanFileThread.CopyListener.FILE_NOT_EXIST:
                        case CopyCanFileThread.CopyListener.COPY_ERROR:
                            mHandler.sendEmptyMessageDelayed(MSG_DISMISS_COPY_DIALOG, 2000);
                            break;
                    }
                    break;
                case MSG_DISMISS_COPY_DIALOG:
                    copyDialog.dismiss();
                    break;
                case MSG_INSTALL_PROGRESS:
                    mSeekBar.setProgress((int)msg.obj);
                    break;
            }
        }
    };

    private void copyCanFile() {
        // A copy still running from an earlier showDialog is stopped before a new thread replaces
        // it.
        if (mCopyCanThread != null)
            if (mCopyCanThread.isCopyRunning())
                mCopyCanThread.stopThread();

        File canFile = FileUtil.getDownloadFile(mCanBean.getPath());

        // When the file is not found, no thread is started and the dialog is closed immediately.
        if (canFile.exists()) {
            mCopyCanThread = new CopyCanFileThread(mContext, mCanBean.getPath(), mCanBean.getMd5());
            mCopyCanThread.setCopyListener(new CopyCanFileThread.CopyListener() {
				@Override
				public void onCopyProgress(int progress) {
					// Called on the copy thread; the progress value travels in obj and is cast
					// back to int in handleMessage.
					Message msg = new Message();
					msg.what = MSG_INSTALL_PROGRESS;
					msg.obj = progress;
					mHandler.sendMessage(msg);
				}

				@Override
                public void onMessage(String msgStr, byte status) {
                    Message msg = new Message();
                    msg.what = MSG_INSTALL_APK;
                    msg.obj = msgStr;
                    // The status byte is widened into arg1, where handleMessage compares it with
                    // the CopyListener constants.
                    msg.arg1 = status;
                    mHandler.sendMessage(msg);
                }
            });
            mCopyCanThread.start();
        } else {
            mHandler.sendEmptyMessage(MSG_DISMISS_COPY_DIALOG);
        }
    }


}
