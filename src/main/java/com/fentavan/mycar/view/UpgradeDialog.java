/*
 * Drives an app self-update dialog: it shows the current check or download state, and its confirm
 * button downloads, installs or closes depending on that state. showDialog either uses a given
 * AppBean or, offline, a bean saved under "app_json", and otherwise asks OkGoManager to check.
 * Results come back through one ICheckDownloadCallback as negative state codes, progress objects
 * or a new AppBean. Each is posted to one Handler, which stages button and version text and then
 * applies it. After a download finishes, the file's MD5 is checked on a background task, a
 * differential patch is merged if needed, and the installer is launched.
 */
package com.fentavan.mycar.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.fentavan.base.utils.ALog;
import com.fentavan.base.utils.MD5Utils;
import com.fentavan.base.utils.NetUtils;
import com.fentavan.mycar.R;
import com.fentavan.mycar.bean.AbsBean;
import com.fentavan.mycar.bean.AppBean;
import com.fentavan.mycar.callback.ICheckDownloadCallback;
import com.fentavan.mycar.manager.OkGoManager;
import com.fentavan.mycar.manager.OkgoDownloadListener;
import com.fentavan.mycar.util.AppUtil;
import com.fentavan.mycar.util.FileUtil;
import com.fentavan.mycar.util.ResultParse;
import com.fentavan.mycar.util.ShareDb;

import java.io.File;
import java.text.NumberFormat;

public class UpgradeDialog implements View.OnClickListener {
    // 0忙碌不可点击， 1下载，2安装，3关闭
    private byte updateType = 0;
    /**
     * Text staged by a state branch and only applied to the button and version view when
     * MSG_CLOSE_CIRCLE_DIALOG is handled, so each branch assigns both before posting that message.
     */
    private String bt_updateStr, tv_versionStr;
    /**
     * The internal message ids are positive, while the download states from the callback are
     * negative, so both can share msg.what in one handler without colliding.
     */
    private final int MSG_CLOSE_CIRCLE_DIALOG = 1;
    private final int MSG_SHOW_CANCEL = 2;
    private final int MSG_DOWLOAD_PROGESS = 3;

    private TextView tv_version, txt_progress, txt_speed, txt_size, tv_tip;
    private RelativeLayout rl_progress;
    private SeekBar mSeekBar;
    private LinearLayout mLinProgressBar;

    private Context mContext;
    /**
     * Percent format with at least two decimals; for example, a fraction of 0.4567 is shown as
     * "45.67%".
     */
    private NumberFormat numberFormat;
    private CommonDialogBuilder mDialog;
    private AppBean mAppBean, mLocalBean;
    private OkGoManager mOkGoManager;
    private Resources mResources;
    private OkgoDownloadListener mOkgoDownloadListener;

    /**
     * The Handler is built with the no-argument constructor during field initialisation, so it
     * handles messages on the looper of the thread that constructs this object. Every callback
     * funnels its view work through it rather than touching views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CLOSE_CIRCLE_DIALOG: //关闭等待对话框
                    tv_version.setText(tv_versionStr);
                    mLinProgressBar.setVisibility(View.GONE);
                    tv_version.setVisibility(View.VISIBLE);
                    rl_progress.setVisibility(View.INVISIBLE);
                    mDialog.setButtonConfirmText(bt_updateStr);
                    break;
                case MSG_SHOW_CANCEL:         //显示取消按钮
                    mDialog.setButtonCancelText(
                            mResources.getString(R.string.cancel));
                    break;
                case MSG_DOWLOAD_PROGESS:
                    // The seek bar takes whole percents truncated by the int cast, so 0.999
                    // becomes 99, while txt_progress keeps two decimals.
                    Progress progress = (Progress) msg.obj;
                    txt_size.setText(Formatter.formatFileSize(mContext, progress.currentSize) + "/" +
                            Formatter.formatFileSize(mContext, progress.totalSize));
                    txt_speed.setText(String.format("%s/s", Formatter.formatFileSize(mContext, progress.speed)));
                    txt_progress.setText(numberFormat.format(progress.fraction));
                    mSeekBar.setProgress((int) (progress.fraction * 100));
                    // The version line is only visible before the first progress event, so the
                    // switch to the progress panel and the tip text happens once per download;
                    // later events skip it.
                    if (tv_version.isShown()) {
                        tv_version.setVisibility(View.INVISIBLE);
                        rl_progress.setVisibility(View.VISIBLE);
                        mDialog.hideButton();
                        tv_tip.setText(getString(R.string.mycar_downloading) +
                                mAppBean.getVerName() + "[" +  Formatter.formatFileSize(mContext,mAppBean.getSize()) + "]");
                    }
                    break;

                case -8:           //安装本地已下载的版本
                    // Posted by showDialog when offline with a saved bean, and possibly by the
                    // callback. The cancel button and the staged install text appear together
                    // after a one-second delay.
                    updateType = 2;
                    bt_updateStr = getString(R.string.mycar_install);
                    tv_versionStr = getString(R.string.mycar_install) + " " + mAppBean.getVerName() + " ?";
                    mHandler.sendEmptyMessageDelayed(MSG_SHOW_CANCEL, 1000);
                    mHandler.sendEmptyMessageDelayed(MSG_CLOSE_CIRCLE_DIALOG, 1000);
                    break;
                case -1:                        //无网络
                    updateType = 3;
                    bt_updateStr = getString(R.string.confirm);
                    tv_versionStr = getString(R.string.mycar_net_noavalibile);
                    mHandler.sendEmptyMessage(MSG_CLOSE_CIRCLE_DIALOG);
                    break;
                case -2:               //服务器不可用
                    updateType = 3;
                    bt_updateStr = getString(R.string.confirm);
                    tv_versionStr = getString(R.string.mycar_check_service_maintain);
                    mHandler.sendEmptyMessage(MSG_CLOSE_CIRCLE_DIALOG);
                    break;
                case -3:
                    updateType = 3;
                    bt_updateStr = getString(R.string.confirm);
                    tv_versionStr = getString(R.string.mycar_check_service_maintain);
                    mHandler.sendEmptyMessage(MSG_CLOSE_CIRCLE_DIALOG);
                    break;

                case -6:  //正在下载
                    // Does the same panel switch as the first progress event, but unconditionally
                    // and with a space before the version name.
                    tv_version.setVisibility(View.INVISIBLE);
                    rl_progress.setVisibility(View.VISIBLE);
                    mDialog.hideButton();
                    tv_tip.setText(getString(R.string.mycar_downloading) + " " +
                            mAppBean.getVerName() + "[" + Formatter.formatFileSize(mContext, mAppBean.getSize()) + "]");
                    break;

                case -5:      //下载完成
                    updateType = 2;
                    // Persisting the finished bean lets a later offline showDialog(null) find it
                    // under "app_json" and offer installation through the -8 branch.
                    ShareDb.setJson(mContext, "app_json", mAppBean);
                    ShareDb.setJson(mContext, "app_json_cache", null);
                    txt_speed.setText(getString(R.string.mycar_download_finish));
                    // updateType is already 2 here; the MD5 task may later lower it to 3 if the
                    // file or patch is rejected.
                    checkMd5Install(mAppBean);
                    break;
                case -7:             //已是最新版本
                    updateType = 3;
                    bt_updateStr = getString(R.string.confirm);
                    tv_versionStr = AppUtil.getVersionName(mContext) + " " + getString(R.string.mycar_updated);
                    mHandler.sendEmptyMessageDelayed(MSG_CLOSE_CIRCLE_DIALOG,1000);
                    break;
                case -4:      //下载失败
                    updateType = 3;
                    bt_updateStr = getString(R.string.confirm);
                    tv_versionStr = getString(R.string.mycar_download_error_tip);
                    mHandler.sendEmptyMessage(MSG_CLOSE_CIRCLE_DIALOG);
                    // Reports the failed download for mAppBean through the same manager call used
                    // for checks, with the "setAppDownFail" action.
                    mOkGoManager.requestAPPCheckAndCount(mContext,
                            "setAppDownFail", mAppBean);
                    break;
            }
        }
    };


    public UpgradeDialog(Context context) {
        mContext = context;
        mResources = context.getResources();
        mOkGoManager = OkGoManager.getInstance();

        // The callback is registered with both the manager and the download listener singleton so
        // that check results and download events reach the same handler.
        mOkGoManager.setOkDownloadFolder();
        mOkGoManager.setCheckDownloadListener(mCheckDownloadCallback);

        mOkgoDownloadListener = OkgoDownloadListener.getInstance(mCheckDownloadCallback);

        numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMinimumFractionDigits(2);
    }


    public void showDialog(AppBean appBean) {
        // Views are inflated and bound before the branches below, because the offline branch
        // writes to tv_version directly and the handler branches use every bound view.
        mDialog = CommonDialogBuilder.getInstance(mContext);
        View confirm = LayoutInflater.from(mContext).inflate(R.layout.apk_check_layout, null);

        initView(confirm);
        mDialog.withDialogWidthHeight(mContext.getResources().getDimensionPixelOffset(R.dimen.ota_can_upgrade_dialog_width),
                mContext.getResources().getDimensionPixelOffset(R.dimen.ota_can_upgrade_dialog_height))
                .withTitle(mResources.getString(R.string.mycar_update))
                .setCustomView(confirm, mContext)
                .forbidBack(true)
                .isCancelableOnTouchOutside(false)
                .setConfirmClick(this)
                .setDialogDismissListener(new CommonDialogBuilder.OnDialogDismiss() {
                    // Clears the manager's callback and releases the listener singleton. The
                    // callbacks given in the constructor then no longer reach this dialog through
                    // these two objects after it closes.
                    @Override
                    public void onDismiss() {
                        mOkGoManager.setCheckDownloadListener(null);
                        if (mOkgoDownloadListener != null) {
                            mOkgoDownloadListener.setInstanceNull();
                            mOkgoDownloadListener = null;
                        }
                    }
                })
                .show();
        // A caller-supplied bean skips the network check, and its text is applied at once instead
        // of after the one-second delay that notifyAppBean uses.
        if (appBean != null) { //有更新
            mAppBean = appBean;
            updateType = 1;
            bt_updateStr = getString(R.string.mycar_download);
            tv_versionStr = mContext.getString(R.string.mycar_new_version) + " " + mAppBean.getVerName() + " " +
                    mContext.getString(R.string.mycar_download_ornot);
            mHandler.sendEmptyMessage(MSG_CLOSE_CIRCLE_DIALOG);//关闭转动
            mHandler.sendEmptyMessage(MSG_SHOW_CANCEL);
        } else { //第一次进来
            // May be null when nothing has been saved. It is also passed to the server check
            // below, so the check can take the locally stored version into account.
            mLocalBean = (AppBean) ResultParse.getAbsBean(mContext, "app_json");
            if (!NetUtils.checkNetwork(mContext)) { //断网直接升级本地
                if (mLocalBean != null) {
                    mAppBean = mLocalBean;
                    mHandler.sendEmptyMessage(-8);
                } else {
                    updateType = 3;
                    // Written directly instead of through the handler, since this runs on the
                    // caller's thread right after the views are bound; updateType 3 makes the
                    // confirm button close the dialog.
                    tv_version.setText(R.string.mycar_connect_net);
                    mDialog.setButtonConfirmText(getString(R.string.confirm));
                }
            } else {
                initCheck();
            }
        }
    }

    /**
     * Caches every view the handler and click logic use; showDialog must call this before any
     * message that touches these fields is handled.
     */
    private void initView(View confirm) {
        tv_version = (TextView) confirm.findViewById(R.id.tv_version);
        txt_progress = (TextView) confirm.findViewById(R.id.txt_progress);
        txt_speed = (TextView) confirm.findViewById(R.id.txt_speed);
        txt_size = (TextView) confirm.findViewById(R.id.txt_size);
        tv_tip = (TextView) confirm.findViewById(R.id.tv_tip);
        rl_progress = (RelativeLayout) confirm.findViewById(R.id.rl_progress);
        mSeekBar = (SeekBar) confirm.findViewById(R.id.mSeekBar);
        mSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mLinProgressBar = (LinearLayout) confirm.findViewById(R.id.mLinProgressBar);
    }

    private void initCheck() {
        // Shows the spinner until a callback result posts MSG_CLOSE_CIRCLE_DIALOG, which hides it
        // again.
        mLinProgressBar.setVisibility(View.VISIBLE);
        tv_version.setVisibility(View.GONE);
        mOkGoManager.requestAPPCheckAndCount(mContext, "getUpdateVersion", mLocalBean);
    }

    ICheckDownloadCallback mCheckDownloadCallback = new ICheckDownloadCallback() {
        @Override
        public void notifyDownloadState(AbsBean absBean, byte state) {
            mAppBean = (AppBean) absBean;
            mHandler.sendEmptyMessage(state);
        }

        @Override
        public void notifyDownloadProgess(Progress progress) {
            // Each progress snapshot is carried in msg.obj to the MSG_DOWLOAD_PROGESS branch,
            // which reads sizes, speed and fraction from it.
            Message message = new Message();
            message.what = MSG_DOWLOAD_PROGESS;
            message.obj = progress;
            mHandler.sendMessage(message);
        }

        @Override
        public void notifyAppBean(AppBean appBean) {
            // Fields are set on the calling thread, and only the view update is deferred by one
            // second through the handler.
            mAppBean = appBean;
            updateType = 1;
            bt_updateStr = getString(R.string.mycar_download);
            tv_versionStr = mContext.getString(R.string.mycar_new_version) + " " + mAppBean.getVerName() + " " +
                    mContext.getString(R.string.mycar_download_ornot);
            mHandler.sendEmptyMessageDelayed(MSG_CLOSE_CIRCLE_DIALOG, 1000);
            mHandler.sendEmptyMessageDelayed(MSG_SHOW_CANCEL, 1000);
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_confirm) {
            // updateType decides the button's action: 0 ignores the press, 1 starts a download, 2
            // installs the file at mAppBean's path and closes the dialog, and 3 only closes it.
            switch (updateType) {
                case 0: //Do Nothing
                    break;
                case 1: //Download
                    // Any OkDownload task already registered under the same URL is removed first,
                    // so downloadFile starts without an earlier task for that address.
                    if (OkDownload.getInstance().hasTask(mAppBean.getDownurl())) {
                        OkDownload.getInstance().getTask(mAppBean.getDownurl()).remove();
                    }
                    mOkGoManager.downloadFile(mContext, mAppBean);
                    break;
                case 2: //install
                    AppUtil.installApk(mContext, mAppBean.getPath());
                    mDialog.dismiss();
                    break;
                case 3: //Close
                    mDialog.dismiss();
                    break;
            }
        }
    }

    private String getString(int resourcesId) {
        return mContext.getString(resourcesId);
    }

    private void checkMd5Install(AppBean appBean) {
        // The file hash is computed off the main thread, while onPostExecute does the comparison,
        // installs and handler posts on the main thread. The execute argument is unused; the task
        // reads appBean.getPath() itself.
        new AsyncTask<String, Integer, String>() {

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected String doInBackground(String... params) {
                String md5sign = "";
                // Any exception while hashing leaves md5sign at its initial empty value, and that
                // value goes to the comparison in onPostExecute.
                try {
                    md5sign = MD5Utils.getFileMD5(appBean.getPath());
                } catch (Exception e) {
                }
                return md5sign;
            }

            @Override
            protected void onPostExecute(String result) {
                if (appBean.getMd5().equals(result)) {
                    mOkGoManager.requestAPPCheckAndCount(mContext, "setAppDownSuccess", appBean);
                    // otaType 0 installs the downloaded file as it is, and 1 treats it as a patch.
                    // Any other value installs nothing but still reports success and dismisses the
                    // dialog.
                    if (appBean.getOtaType() == 0) {
                        AppUtil.installApk(mContext, appBean.getPath());
                    } else if (appBean.getOtaType() == 1) {
                        // differential package: merge the patch with the installed apk
                        String patchPath = appBean.getPath();
                        String oldApkPath = mContext.getApplicationInfo().sourceDir;
                        // The merged apk goes into the download directory under the patch's file
                        // name. For example, "/x/app.patch" gives "<downloadPath>/app.apk";
                        // replace changes every ".patch" in the whole path, not only the suffix.
                        String newApkPath = ShareDb.getDownLoadPath() + "/" + patchPath.substring(patchPath.lastIndexOf("/") + 1);
                        newApkPath = newApkPath.replace(".patch", ".apk");
                        ALog.print("oldApkPath:" + oldApkPath +
                                " newApkPath:" + newApkPath);
                        boolean success = AppUtil.synthesisApk(oldApkPath, newApkPath, patchPath);
                        if (success) {
                            File patchFile = new File(patchPath);
                            if (patchFile.exists()) {
                                patchFile.delete();
                            }

                            // The saved bean is rewritten to describe the merged full apk, so a
                            // later offline install through "app_json" uses the apk and does not
                            // try to merge again.
                            appBean.setOtaType(0);
                            appBean.setPath(newApkPath);

                            ShareDb.setJson(mContext, "app_json", appBean);
                            AppUtil.installApk(mContext, newApkPath);

                        } else {
                            updateType = 3;
                            bt_updateStr = getString(R.string.confirm);
                            tv_versionStr = getString(R.string.mycar_download_error_tip);
                            mHandler.sendEmptyMessage(MSG_CLOSE_CIRCLE_DIALOG);
                            FileUtil.delete4Path(patchPath);
                            ShareDb.setJson(mContext, "app_json", null);
                            // Returning skips the dismiss below, so the dialog stays open showing
                            // the error, and its confirm button, now set to close, dismisses it.
                            return;
                        }
                    }
                    mDialog.dismiss();
                } else {
                    updateType = 3;
                    bt_updateStr = getString(R.string.confirm);
                    tv_versionStr = getString(R.string.mycar_md5_failed);
                    mHandler.sendEmptyMessage(MSG_CLOSE_CIRCLE_DIALOG);
                    // On a hash mismatch the file and the saved bean are both discarded, so a
                    // later offline open does not offer to install the rejected file.
                    FileUtil.delete4Path(appBean.getPath());
                    ShareDb.setJson(mContext, "app_json", null);
                    mOkGoManager.requestAPPCheckAndCount(mContext, "setAppDownFail", appBean);
                }
            }
        }.execute(appBean.getPath());

    }

}
