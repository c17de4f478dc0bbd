/*
 * Runs a system or MCU firmware upgrade from a confirm dialog. upgrade() stores the package
 * description and posts a message so that the Handler builds the dialog. Confirming an MCU package
 * only broadcasts an update request. Confirming a system package starts a worker thread that
 * copies the package into /cache, checks its MD5, writes a recovery command file and, on success,
 * asks for a reboot. The worker, the media-eject receiver and the dialog callbacks share the copy
 * flags, and the worker reaches the UI only through Handler messages. The receiver is registered
 * once per upgrade and unregistered on each path here that dismisses the dialog.
 */
package com.fentavan.mycar.thread;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.utils.utils.PlatformUtils;
import com.android.utils.utils.ReflectUtil;
import com.fentavan.app.NwdDeviceConfig;
import com.fentavan.base.utils.ALog;
import com.fentavan.base.utils.MD5Utils;
import com.fentavan.mycar.R;
import com.fentavan.mycar.bean.SysMcuBean;
import com.fentavan.mycar.define.AbsConst;
import com.fentavan.mycar.manager.OkGoManager;
import com.fentavan.mycar.util.FileUtil;
import com.fentavan.mycar.util.ShareDb;
import com.fentavan.mycar.view.CommonDialogBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class SysMcuUpgradeHandler {
    private Context mContext;
    private SysMcuBean mSysMcuBean;
    /**
     * Worker that runs the copy-and-verify runnable; it is null until the first system confirm and
     * is cleared by the dismiss listener.
     */
    private Thread mThread;

    private LinearLayout mLin_reset;
    private RelativeLayout mRelaSeekBar;
    private SeekBar mSeekBar;
    private TextView tv_tip, tv_progess;
    private CheckBox cb;

    /**
     * Shared builder obtained from getInstance and reassigned each time the dialog is built.
     */
    private CommonDialogBuilder mDialog;

    /**
     * Which of these two destinations is used depends on isOTAUpdater. The full-package path is
     * also the recovery extra sent at reboot, whichever destination was used.
     */
    private final String NEW_EXTERNAL_UPDATE = "/cache/update.zip";//默认升级位置
    private final String OTA_EXTERNAL_UPDATE = "/cache/update_ota.zip";//差分包升级位置
    private Resources mResources;

    /**
     * Set by the worker when copying begins; the eject receiver combines it with copyFinish to
     * choose between an eject-during-copy message and an eject-before-copy message.
     */
    private boolean mbStartCopy = false;                        //是否开始拷贝
    /**
     * Written by the dismiss listener and the eject receiver while the copy loop polls it, hence
     * volatile; setting it ends CopyFileEx after its current read.
     */
    private volatile boolean mbStopCopy = false;                        //是否停止拷贝
    private boolean copyFinish = false;                        //是否拷贝完成
    private String mUpdatezipLocation;                                //更新包位置
    /**
     * Value returned by setMinFree("0") on platform 2; it is restored on the failure paths and
     * then set back to null.
     */
    private String mMinFree;                                    //读取原始保存的预留空间
    /**
     * Guards register and unregister so the receiver is not registered twice or unregistered while
     * not registered.
     */
    private boolean mIsUsbReceiver;
    /**
     * Set after a USB eject or unmount; the next confirm then only closes the dialog instead of
     * upgrading.
     */
    private boolean mExit = false;
    /**
     * When true, the success path skips the server report and the cleanup of stored state and of
     * the source file.
     */
    private boolean isTestUpgrade;

    public SysMcuUpgradeHandler(Context context) {
        this.mContext = context;
        mResources = context.getResources();
    }

    /**
     * Resets all copy flags so that repeated calls on one instance start clean. Building the
     * dialog is posted rather than called directly, so it runs on the Handler's thread. The filter
     * only matches ACTION_MEDIA_EJECT with file-scheme data, which lets onReceive read the mount
     * path from the intent data.
     */
    public void upgrade(SysMcuBean sysMcuBean, boolean isTestUpgrade) {
        mbStartCopy = false;
        mbStopCopy = false;
        copyFinish = false;
        mExit = false;
        this.mSysMcuBean = sysMcuBean;
        this.isTestUpgrade = isTestUpgrade;
        mUpdatezipLocation = sysMcuBean.getPath();
        mHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
        IntentFilter usbFilter = new IntentFilter();
        usbFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        usbFilter.addDataScheme("file");
        if (!mIsUsbReceiver) {
            mIsUsbReceiver = true;
            mContext.registerReceiver(mUsbReceiver, usbFilter);
        }
    }

    /**
     * Builds and shows the dialog for the current bean: type "mcu" hides the wipe-data row and
     * swaps the tip and title. Confirm first checks mExit, then the type. "mcu" hands the package
     * path off by broadcast, "sys" runs the copy worker here, and any other type does nothing.
     */
    private void initDialog() {
        mDialog = CommonDialogBuilder.getInstance(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.sysmcu_upgrade_layout, null);
        mRelaSeekBar = (RelativeLayout) view.findViewById(R.id.mRelaSeekBar);
        mSeekBar = (SeekBar) view.findViewById(R.id.mSeekBar);
        mLin_reset = (LinearLayout) view.findViewById(R.id.mLin_reset);
        cb = (CheckBox) view.findViewById(R.id.cb);
        tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        tv_progess = (TextView) view.findViewById(R.id.tv_progess);
        String title = mResources.getString(R.string.ota_upgrade_sys);
        if (mSysMcuBean.getType().equals("mcu")) {
            mLin_reset.setVisibility(View.GONE);
            tv_tip.setText(mResources.getString(R.string.ota_sure_upgrade_mcu));
            title = mResources.getString(R.string.ota_upgrade_mcu);
        }
        mDialog.withDialogWidthHeight(mResources.getDimensionPixelOffset(R.dimen.dialog_width),
                mResources.getDimensionPixelOffset(R.dimen.dialog_height))
                .withTitle(title)
                .isCancelableOnTouchOutside(false)
                .setButtonConfirmText(mResources.getString(R.string.confirm))
                .setButtonCancelText(mResources.getString(R.string.cancel))
                .setCustomView(view, mContext)
                .setConfirmClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After an eject or unmount, confirm is the way out: it only closes the
                        // dialog and drops the receiver.
                        if (mExit) {
                            mDialog.dismiss();
                            if (mIsUsbReceiver) {
                                mContext.unregisterReceiver(mUsbReceiver);
                                mIsUsbReceiver = false;
                            }
                            return;
                        }
                        if (mSysMcuBean.getType().equals("mcu")) {
                            mDialog.dismiss();
                            if (mIsUsbReceiver) {
                                mContext.unregisterReceiver(mUsbReceiver);
                                mIsUsbReceiver = false;
                            }
                            Intent intent = new Intent("com.fentavan.action.ACTION_REQUEST_MCU_UPDATE");
                            intent.putExtra("extra_mcu_update_path", mSysMcuBean.getPath());
                            mContext.sendBroadcast(intent);
                            return;
                        }
                        if (mSysMcuBean.getType().equals("sys")) {
                            // Buttons are hidden while the worker runs; only MSG_USB_EJECT shows
                            // the confirm button again.
                            mDialog.hideButton();
                            if (mThread == null) {
                                mThread = new Thread(runnable);
                                mThread.start();
                                // The MCU reboot request with type 1 is sent only when the first
                                // worker starts, not when an existing worker is replaced.
                                Intent intent = new Intent(AbsConst.ACTION_REQUEST_MCU_REBOOT);
                                intent.putExtra(AbsConst.EXTRA_ACITON_TYPE, 1);
                                mContext.sendBroadcast(intent);
                            } else {
                                mThread.interrupt();
                                mThread = null;
                                mThread = new Thread(runnable);
                                mThread.start();
                            }
                        }
                    }
                })
                .setCancelClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        if (mIsUsbReceiver) {
                            mContext.unregisterReceiver(mUsbReceiver);
                            mIsUsbReceiver = false;
                        }
                    }
                })
                .setDialogDismissListener(new CommonDialogBuilder.OnDialogDismiss() {
                    @Override
                    public void onDismiss() {
                        // Setting mbStopCopy makes a running copy stop and return false. Clearing
                        // mbStartCopy makes a later eject count as before-copy.
                        if (mThread != null) {
                            mThread.interrupt();
                            mThread = null;
                        }
                        mExit = false;
                        mbStopCopy = true;
                        mbStartCopy = false;
                    }
                })
                .show();
    }

    /**
     * Message codes handled by mHandler; the worker and the receiver only post these, so view
     * changes run on the Handler's thread.
     */
    private final int MSG_SHOW_DIALOG = 1;//升级信息框显示
    private final int MSG_DISMISS_DIALOG = 2;//升级信息框隐藏
    private final int MSG_START_COPY = 3;//开始拷贝
    private final int MSG_COPY_PROGESS = 4;//拷贝进度
    private final int MSG_HIDE_PROGESS = 5;//隐藏进度条
    private final int MSG_MD5_CHECK = 6;//MD5校验中
    private final int MSG_COPY_SUCCESS = 7;//拷贝成功
    private final int MSG_CHECK_ERROR = 8;//校验错误
    private final int MSG_UPDATE_ERROR = 9;//升级错误
    private final int MSG_USB_EJECT = 10;
    private final int MSG_USB_UNMOUND = 11;
    private final int MSG_REBOOT = 12;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * the dialog views are created and changed on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_DIALOG:
                    initDialog();
                    break;
                case MSG_DISMISS_DIALOG:
                    mDialog.dismiss();
                    if (mIsUsbReceiver) {
                        mContext.unregisterReceiver(mUsbReceiver);
                        mIsUsbReceiver = false;
                    }
                    break;
                case MSG_START_COPY:
                    mRelaSeekBar.setVisibility(View.VISIBLE);
                    mLin_reset.setVisibility(View.GONE);
                    tv_tip.setText(mResources.getString(R.string.ota_upgrade_system));
                    break;
                case MSG_COPY_PROGESS:
                    // Progress arrives as a boxed Byte percent from 0 to 100, computed in
                    // CopyFileEx.
                    byte b = (byte) msg.obj;
                    mSeekBar.setProgress(b);
                    tv_progess.setText(b + " %");
                    // The first non-zero progress cancels the 15-second MSG_UPDATE_ERROR timer
                    // posted when copying started, so a copy that is making progress does not show
                    // the timeout error tip.
                    if (b > 0 && mHandler.hasMessages(MSG_UPDATE_ERROR)) {
                        mHandler.removeMessages(MSG_UPDATE_ERROR);
                    }
                    break;
                case MSG_HIDE_PROGESS:
                    mRelaSeekBar.setVisibility(View.INVISIBLE);
                    break;
                case MSG_MD5_CHECK:
                    tv_tip.setText(mResources.getString(R.string.ota_md5_checking));
                    break;
                case MSG_COPY_SUCCESS:
                    tv_tip.setText(mResources.getString(R.string.ota_update_sucess));
                    // Test upgrades leave the server count, the stored JSON and the source package
                    // untouched.
                    if (!isTestUpgrade) {
                        OkGoManager.getInstance().requestMcuSysCount(mContext, mSysMcuBean, "upgradeSuccess");
                        ShareDb.setJson(mContext, "sys_json", null);
                        FileUtil.delete4Path(mSysMcuBean.getPath());
                        ShareDb.setCountFlag(mContext, "sys_count_json", "");
                    }
                    // The three-second delay keeps the success tip visible before the reboot
                    // broadcasts.
                    mHandler.sendEmptyMessageDelayed(MSG_REBOOT, 3000);
                    break;
                case MSG_CHECK_ERROR:
                    tv_tip.setText(mResources.getString(R.string.ota_file_error));
                    break;
                case MSG_UPDATE_ERROR:
                    Log.d("Aaron", "MSG_UPDATE_ERROR------>");
                    tv_tip.setText(mResources.getString(R.string.ota_update_error));
                    break;
                case MSG_USB_EJECT:
                    mExit = true;
                    mDialog.showConfirmButton();
                    mRelaSeekBar.setVisibility(View.INVISIBLE);
                    tv_tip.setText(mResources.getString(R.string.ota_update_usb_eject));
                    break;
                case MSG_USB_UNMOUND:
                    mExit = true;
                    mLin_reset.setVisibility(View.GONE);
                    tv_tip.setText(mResources.getString(R.string.ota_not_updgrade));
                    break;
                case MSG_REBOOT:
                    mDialog.dismiss();
                    if (mIsUsbReceiver) {
                        mContext.unregisterReceiver(mUsbReceiver);
                        mIsUsbReceiver = false;
                    }
                    // Requests recovery with the full-package path as its extra, followed by a
                    // second MCU reboot request with type 1.
                    Intent intent = new Intent("android.intent.action.MASTER_CLEAR");
                    intent.putExtra("recovery", NEW_EXTERNAL_UPDATE);
                    mContext.sendBroadcast(intent);
                    Intent intentMcu = new Intent(AbsConst.ACTION_REQUEST_MCU_REBOOT);
                    intentMcu.putExtra(AbsConst.EXTRA_ACITON_TYPE, 1);
                    mContext.sendBroadcast(intentMcu);
                    break;
            }
        }
    };
    /**
     * Worker body: on platform 2 it sets min free to "0" and keeps the old value, then copies,
     * validates and reports through Handler messages.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (PlatformUtils.getPlatform() == 2) {
                mMinFree = setMinFree("0");
            }
            mbStartCopy = true;
            copyFinish = false;
            mbStopCopy = false;
            // The destination is chosen by source size, and IsUpdateFileValid repeats the same
            // test to find the copied file, so both checks see the same source.
            if (isOTAUpdater()) {
                ALog.print("-------------->>runnable ota update");
                copyFinish = CopyFileEx(mUpdatezipLocation, OTA_EXTERNAL_UPDATE);
            } else {
                copyFinish = CopyFileEx(mUpdatezipLocation, NEW_EXTERNAL_UPDATE);
            }
            ALog.print("copyFinish------------->" + copyFinish);
            if (copyFinish) {
                if (IsUpdateFileValid()) {
                    mHandler.sendEmptyMessage(MSG_COPY_SUCCESS);
                } else {
                    mHandler.sendEmptyMessage(MSG_CHECK_ERROR);
                    mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 2000);
                    // The saved min-free value is restored only on the failure paths; on success
                    // it is left as set.
                    if (mMinFree != null) {
                        setMinFree(mMinFree);
                        mMinFree = null;
                    }
                }
            } else {
                if (mMinFree != null) {
                    setMinFree(mMinFree);
                    mMinFree = null;
                }
            }
        }
    };

    /**
     * True when the source exists and is at most 200 * 1024 * 1024 = 209,715,200 bytes. For
     * example, a 150 MB package goes to update_ota.zip and a 300 MB one to update.zip. A missing
     * file or an exception returns false.
     */
    private boolean isOTAUpdater() {
        try {
            File file = new File(mUpdatezipLocation);
            return file.exists() && file.length() <= 200 * 1024 * 1024;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // For a volume mounted at /mnt/usb, usbPath is /mnt/usb/upgrade, and the event matters
            // only if the package path contains it.
            String usbPath = intent.getData().getPath() + "/" + "upgrade";
            if (action.equals(Intent.ACTION_MEDIA_EJECT)) {//存储设备弹出事件
                if (mUpdatezipLocation.contains(usbPath)) {
                    // An eject during the copy stops the loop and shows the eject message. An
                    // eject before the copy makes the dialog exit-only. After the copy has
                    // finished, the event is ignored.
                    if (mbStartCopy && !copyFinish) {
                        mbStopCopy = true;
                        mHandler.sendEmptyMessage(MSG_USB_EJECT);
                    } else if (!mbStartCopy) {
                        mHandler.sendEmptyMessage(MSG_USB_UNMOUND);
                    }
                }
            }
        }
    };

    /**
     * Calls NwdDeviceConfig.setMinFree(String) by reflection and returns its String result, which
     * the worker keeps as the previous setting. Any exception is logged and yields null, which
     * also skips the later restore.
     */
    private String setMinFree(String file) {
        String obj = null;
        try {
            obj = (String) ReflectUtil.invokeStatic(NwdDeviceConfig.class, "setMinFree", new Class[]{String.class}, new Object[]{file});
            if (obj != null) {
                ALog.print("obj=" + obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Copies src to des in 5 KiB chunks after deleting any old destination. It returns true only
     * when no stop was requested and the bytes written equal the source length. A missing source,
     * a stop, a short copy or any exception returns false.
     */
    private boolean CopyFileEx(String src, String des) {
        File srcFile = new File(src);
        File desFile = new File(des);
        if (desFile.exists()) {
            desFile.delete();
        }
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            ALog.print("srcFile.exists()-------->" + srcFile.exists());
            if (srcFile.exists()) {
                // Timeout: if no non-zero progress cancels it within 15 s, the Handler shows the
                // update error tip. The stop path and the normal end of the loop below remove it.
                mHandler.sendEmptyMessageDelayed(MSG_UPDATE_ERROR, 15000);
                mHandler.sendEmptyMessage(MSG_START_COPY);
                fis = new FileInputStream(src);
                fos = new FileOutputStream(des);
                byte[] bytes = new byte[5 * 1024];
                int len = 0;
                long byteReadCount = 0;
                long start = 0;
                long writeContentCount = 0;
                long writeTotalTime = 0;
                long total = srcFile.length();
                // readCount is only logged.
                long readCount = total / bytes.length;
                ALog.print("<文件大小:" + total + ">");
                ALog.print("<拷贝次数:" + readCount + ">");
                // The read happens before the stop check, so after a stop one more chunk is read
                // but not written.
                while ((len = fis.read(bytes)) != -1 && !mbStopCopy) {
                    writeContentCount++;
                    start = System.currentTimeMillis();
                    byteReadCount += len;

                    fos.write(bytes, 0, len);
                    start = System.currentTimeMillis() - start;
                    writeTotalTime += start;

                    // Progress is posted every 50 chunks, that is every 256,000 bytes. For a
                    // 1,024,000-byte file, the first post gives 256,000 / 1,024,000 * 100 = 25,
                    // which fits in a byte.
                    if (writeContentCount % 50 == 0) {
                        Message msg = new Message();
                        msg.what = MSG_COPY_PROGESS;
                        msg.obj = (byte) (((float) byteReadCount / (float) total) * 100F);
                        mHandler.sendMessage(msg);
                    }
                }

                if (mbStopCopy) {
                    ALog.print("mbStopCopy---------->");
                    fos.flush();
                    fos.close();
                    fis.close();
                    mHandler.removeMessages(MSG_UPDATE_ERROR);
                    return false;
                }
                ALog.print("total time---------->" + writeTotalTime + "ms>");
                fos.flush();
                fos.close();
                fis.close();
                mHandler.sendEmptyMessage(MSG_HIDE_PROGESS);
                mHandler.removeMessages(MSG_UPDATE_ERROR);
                // A byte count that differs from the source length posts the error tip at once, in
                // addition to returning false.
                if (byteReadCount == total) {
                    return true;
                } else {
                    mHandler.sendEmptyMessage(MSG_UPDATE_ERROR);
                    ALog.print("copy failed--------->");
                    ALog.print("total size------>:" + total + "   copy size------>" + byteReadCount);
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Posts the checking tip, writes the recovery command file for the chosen destination, then
     * compares the destination MD5 with the bean's MD5. The OTA package wipes data only if the
     * reset checkbox is ticked, while the full package always requests a wipe. A failed
     * command-file write returns false before any hashing.
     */
    public boolean IsUpdateFileValid() {
        mHandler.sendEmptyMessage(MSG_MD5_CHECK);
        boolean isOTAUpdater = isOTAUpdater();
        File fileDes;
        if (isOTAUpdater) {
            ALog.print("-------------->>IsUpdateFileValid ota update");
            fileDes = new File(OTA_EXTERNAL_UPDATE);
            if (!writeCmdFile4Recovery(true, cb.isChecked(), OTA_EXTERNAL_UPDATE)) return false;//恢复出厂设置:cb.isChecked()
        } else {
            fileDes = new File(NEW_EXTERNAL_UPDATE);
            if (!writeCmdFile4Recovery(false, true, NEW_EXTERNAL_UPDATE)) return false;
        }
        ALog.print("------------>>IsUpdateFileValid(), fileDes= " + fileDes);
        String md5Des = MD5Utils.getFileMD5(fileDes.getAbsolutePath());
        String md5Src = mSysMcuBean.getMd5();
        ALog.print("md5Src------>" + md5Src);
        ALog.print("md5Des------>" + md5Des);

        // 无MD5时（测试升级）与源文件的MD5比较
        String test_md5 = "";
        // With no expected MD5, the copy is compared with the MD5 of the source file itself, so a
        // test package passes when its copy matches the source.
        if (TextUtils.isEmpty(md5Src)) {
            test_md5 = MD5Utils.getFileMD5(mUpdatezipLocation);
            ALog.print("md5Src----test-->" + test_md5);
        }

        if (test_md5.equals(md5Des) || (md5Src != null && md5Src.equals(md5Des))) {
            return true;
        }
        return false;
    }

    /**
     * Writes the recovery arguments one per line. For example, OTA with no wipe, language "en" and
     * platform P gives --update_package=/cache/update_ota.zip, --locale=en, --fota_update and
     * --platform=P. Returns false if /cache/recovery/command cannot be opened or written.
     */
    boolean writeCmdFile4Recovery(boolean isOTAUpdater, boolean clear, String path) {

        try {
            StringBuffer sb = new StringBuffer();
            sb.append("--update_package=");
            sb.append(path);
            sb.append("\n");
            sb.append("--locale=");
            sb.append(Locale.getDefault().getLanguage());

            // 清除数据
            if (clear) {
                sb.append("\n");
                sb.append("--wipe_data");
            }

            // 差分包标志
            if (isOTAUpdater) {
                sb.append("\n");
                sb.append("--fota_update");
            }

            /*平台名称*/
            if (!"".equals(getPlatform())) {
                sb.append("\n");
                sb.append("--platform=" + getPlatform());
            }

            ALog.print("------------>>wirte cmdfile =" + sb.toString());
            FileOutputStream out = new FileOutputStream(new File("/cache/recovery/command"));
            try {
                out.write(sb.toString().getBytes());
            } finally {
                out.close();
            }
            return true;
        } catch (FileNotFoundException e) {
            ALog.print("------------>>FileNotFoundException ,wirte OTA file fiad(), fileDes= /cache/recovery/command");
        } catch (IOException e) {
            ALog.print("------------>>IOException ,wirte OTA file fiad()" + e);
        }
        return false;
    }

    /**
     * Platform name read from a system property; when the property is empty, no --platform line is
     * written.
     */
    public String getPlatform() {
        return SystemProperties.get("ro.nwd.platform.name", "");
    }

}
