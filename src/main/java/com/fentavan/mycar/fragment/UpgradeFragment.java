/*
 * Runs an upgrade page for four packages: system, MCU, CAN app and CAN box. It shows the local
 * versions, asks update servers for newer ones, downloads the packages, checks their MD5 and hands
 * them to installers or upgrade handlers. SysUtil.isNewUpdate() picks one of two paths that run
 * side by side. The new path goes through RetrofitManager requests, whose answers reach
 * mResponseListener and mRetrofitDownloadListener. The old path goes through OkGoManager and
 * OkDownload tasks, whose answers reach mCheckDownloadCallback and are turned into mHandler
 * messages. The paths share the bean fields, the response beans, the ShareDb keys for saved
 * package names, MD5s and versions, and each DownButtonView's download status.
 */
package com.fentavan.mycar.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.fentavan.base.fragment.BaseFragment;
import com.fentavan.base.task.Md5AsyncTask;
import com.fentavan.base.utils.ALog;
import com.fentavan.base.utils.MD5Utils;
import com.fentavan.base.utils.NetUtils;
import com.fentavan.can.sdk.util.CanConfigUtil;
import com.fentavan.http.ApiService;
import com.fentavan.http.RetrofitManager;
import com.fentavan.http.bean.BaseResponseBean;
import com.fentavan.http.bean.CanListResponseBean;
import com.fentavan.http.bean.CanUrlResponseBean;
import com.fentavan.http.bean.CanVerBean;
import com.fentavan.http.bean.InitResponseBean;
import com.fentavan.http.bean.UpdateResponseBean;
import com.fentavan.http.bean.UpdateUrlResponseBean;
import com.fentavan.http.callback.ResponseListener;
import com.fentavan.http.callback.RetrofitDownloadListener;
import com.fentavan.mycar.R;
import com.fentavan.mycar.bean.AbsBean;
import com.fentavan.mycar.bean.BoxBean;
import com.fentavan.mycar.bean.CanBean;
import com.fentavan.mycar.bean.SysMcuBean;
import com.fentavan.mycar.callback.ICheckDownloadCallback;
import com.fentavan.mycar.callback.IMenuOperationCallback;
import com.fentavan.mycar.manager.NewSysMcuUpgradeHandler;
import com.fentavan.mycar.manager.OkGoManager;
import com.fentavan.mycar.manager.OkgoDownloadListener;
import com.fentavan.mycar.operation.MenuOperation;
import com.fentavan.mycar.operation.UpdateCanOperation;
import com.fentavan.mycar.thread.SysMcuUpgradeHandler;
import com.fentavan.mycar.util.AppUtil;
import com.fentavan.mycar.util.FileUtil;
import com.fentavan.mycar.util.OtaCheckUtil;
import com.fentavan.mycar.util.ResultParse;
import com.fentavan.mycar.util.ShareDb;
import com.fentavan.mycar.util.SysUtil;
import com.fentavan.mycar.view.CommonDialogBuilder;
import com.fentavan.mycar.view.DownButtonView;
import com.fentavan.mycar.view.ToastView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * One onClick serves every button, label and the menu row registered in initView, choosing by view
 * id.
 */
public class UpgradeFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout mLin_menu;
    private LinearLayout mLin_sys;
    private LinearLayout mLin_mcu;
    private LinearLayout mLin_can;
    private LinearLayout mLin_box;
    /**
     * Shown when the menu row is clicked and hidden again by the menu callback's dismiss().
     */
    private ImageView iv_menu;
    private TextView tv_sys_version;
    private TextView tv_sys_log;
    private TextView tv_mcu_version;
    private TextView tv_mcu_log;
    private TextView tv_can_version;
    private TextView tv_can_log;
    private TextView tv_box_version;
    private TextView tv_box_log;

    /**
     * Size rows hold the package size, or the downloaded/total size and speed while a download
     * runs; they are hidden when no package is pending.
     */
    private LinearLayout mLin_sys_size;
    private LinearLayout mLin_mcu_size;
    private LinearLayout mLin_can_size;
    private TextView tv_sys_size;
    private TextView tv_sys_speed;
    private TextView tv_mcu_size;
    private TextView tv_mcu_speed;
    private TextView tv_can_size;
    private TextView tv_can_speed;

    /**
     * Each button's getDownloadStatus() picks what a click does in onClickButton, and also gates
     * the test-mode refresh and the check button.
     */
    private DownButtonView mDownBT_sys;
    private DownButtonView mDownBT_mcu;
    private DownButtonView mDownBT_can;
    private DownButtonView mDownBT_box;

    private RelativeLayout mRela_check;
    private TextView tv_md5_tip;
    /**
     * Name of the page last announced by the page-change broadcast. loadData sets it to this
     * class's name, and the connectivity receiver acts only while it still holds that name.
     */
    private String page = "";

    /**
     * Bound to mCheckDownloadCallback and registered on each OkDownload task this page starts or
     * resumes, so the task's progress and state come back here as handler messages.
     */
    private OkgoDownloadListener mOkgoDownloadListener;

    /**
     * The old path installs a whole bean through mSysMcuUpgradeHandler (checkMd5Install). The new
     * path installs a file path and MD5 through mNewSysMcuUpgradeHandler (checkMd5Upgrade).
     */
    private SysMcuUpgradeHandler mSysMcuUpgradeHandler;
    private NewSysMcuUpgradeHandler mNewSysMcuUpgradeHandler;
    private MenuOperation mMenuOperation;

    /**
     * System bean read from "sys_json_cache". While it is non-null, a system bean reported by
     * notifySysMcuBean is downloaded at once, with no click.
     */
    private SysMcuBean mCacheSysBean;
    private SysMcuBean mSysBean;
    private SysMcuBean mMcuBean;
    private BoxBean mBoxBean;

    private CommonDialogBuilder logDialog;
    private CommonDialogBuilder md5Dialog;

    /**
     * Set by the test-mode message when a test package is found on media. They make
     * checkMd5Install skip the MD5 and make checkMd5Upgrade install the test file directly.
     */
    private boolean isSysTestUpgrade = false, isMcuTestUpgrade = false;

    /**
     * Every click handler shares these two fields, so a click on any control within 500 ms of the
     * last click on any control is dropped. For example, system at 1000 ms and MCU at 1300 ms: 300
     * is not over 500, so the MCU click is ignored, and lastClickTime still moves to 1300.
     */
    private long lastClickTime = 0, currentClickTime = 0;

    /**
     * This page's own message codes are positive. The states that the old-path callback reports
     * arrive in the same handler switch as negative codes.
     */
    private final int MSG_DOWLOAD_PROGESS = 2;

    private final int MSG_CLEAR_CACHE = 5;
    private final int MSG_UPDATE_SYS_VIEW = 6;
    private final int MSG_UPDATE_MCU_VIEW = 7;
    private final int MSG_TEST_UPGRADE = 8;
    private final int MSG_RESUME_DOWNLOAD = 9;

    private final int MSG_CAN_DOWLOAD_START = 11;
    private final int MSG_CAN_DOWLOAD_PROGESS = 12;

    /**
     * These response beans hold the last new-path replies. The URL and init replies are joined to
     * build a download URL, and mUpdateResponseBean also feeds sizes, version names and the log
     * labels.
     */
    private CanListResponseBean mCanListResponseBean;
    private CanUrlResponseBean mCanUrlResponseBean;
    private UpdateResponseBean mUpdateResponseBean;
    private UpdateUrlResponseBean mUpdateUrlResponseBean;
    private InitResponseBean mInitResponseBean;
    private CanVerBean mCanVerBean;

    private RetrofitManager retrofitManager;

    /**
     * Keeps registerReceive and onDestroy paired, so each receiver is registered at most once and
     * unregistered only if it was registered.
     */
    private boolean mRegisterReceive;
    /**
     * The MD5 check started by initView for a saved package; a click on the check row cancels it
     * before a fresh check.
     */
    private Md5AsyncTask mFirstMd5AsyncTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RetrofitManager is a shared instance, and the download folder is set on it before any
        // downloadSys call can run.
        retrofitManager = RetrofitManager.getInstance();
        retrofitManager.setDownloadPath(ShareDb.getDownLoadPath());
    }


    /**
     * Portrait stacks each package row vertically and any other orientation lays it out
     * horizontally; the rows must already have been found by initView.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mLin_sys.setOrientation(LinearLayout.VERTICAL);
            mLin_mcu.setOrientation(LinearLayout.VERTICAL);
            mLin_can.setOrientation(LinearLayout.VERTICAL);
            mLin_box.setOrientation(LinearLayout.VERTICAL);
        } else {
            mLin_sys.setOrientation(LinearLayout.HORIZONTAL);
            mLin_mcu.setOrientation(LinearLayout.HORIZONTAL);
            mLin_can.setOrientation(LinearLayout.HORIZONTAL);
            mLin_box.setOrientation(LinearLayout.HORIZONTAL);
        }
    }

    @Override
    protected void initView(View view) {
        mLin_sys = view.findViewById(R.id.mLin_sys);
        mLin_mcu = view.findViewById(R.id.mLin_mcu);
        mLin_can = view.findViewById(R.id.mLin_can);
        mLin_box = view.findViewById(R.id.mLin_box);
        mLin_menu = view.findViewById(R.id.mLin_menu);
        mLin_menu.setOnClickListener(this);
        iv_menu = view.findViewById(R.id.iv_menu);
        // Only portrait is changed here, so in other orientations the rows keep the orientation
        // from the layout file until a configuration change.
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mLin_sys.setOrientation(LinearLayout.VERTICAL);
            mLin_mcu.setOrientation(LinearLayout.VERTICAL);
            mLin_can.setOrientation(LinearLayout.VERTICAL);
            mLin_box.setOrientation(LinearLayout.VERTICAL);
        }
        tv_sys_version = view.findViewById(R.id.tv_sys_version);
        tv_sys_log = view.findViewById(R.id.tv_sys_log);
        tv_mcu_version = view.findViewById(R.id.tv_mcu_version);
        tv_mcu_log = view.findViewById(R.id.tv_mcu_log);
        tv_can_version = view.findViewById(R.id.tv_can_version);
        tv_can_log = view.findViewById(R.id.tv_can_log);
        tv_box_version = view.findViewById(R.id.tv_box_version);
        tv_box_log = view.findViewById(R.id.tv_box_log);
        tv_sys_log.setOnClickListener(this);
        tv_mcu_log.setOnClickListener(this);
        tv_can_log.setOnClickListener(this);
        tv_box_log.setOnClickListener(this);

        mLin_sys_size = view.findViewById(R.id.mLin_sys_size);
        mLin_mcu_size = view.findViewById(R.id.mLin_mcu_size);
        mLin_can_size = view.findViewById(R.id.mLin_can_size);
        tv_sys_size = view.findViewById(R.id.tv_sys_size);
        tv_sys_speed = view.findViewById(R.id.tv_sys_speed);
        tv_mcu_size = view.findViewById(R.id.tv_mcu_size);
        tv_mcu_speed = view.findViewById(R.id.tv_mcu_speed);
        tv_can_size = view.findViewById(R.id.tv_can_size);
        tv_can_speed = view.findViewById(R.id.tv_can_speed);

        mDownBT_sys = view.findViewById(R.id.mDownBT_sys);
        mDownBT_mcu = view.findViewById(R.id.mDownBT_mcu);
        mDownBT_can = view.findViewById(R.id.mDownBT_can);
        mDownBT_box = view.findViewById(R.id.mDownBT_box);
        mDownBT_sys.setOnClickListener(this);
        mDownBT_mcu.setOnClickListener(this);
        mDownBT_can.setOnClickListener(this);
        mDownBT_box.setOnClickListener(this);
        // The system, MCU and box buttons start not clickable; the CAN button stays clickable and
        // gets its own selector background.
        mDownBT_sys.setClickable(false);
        mDownBT_mcu.setClickable(false);
        mDownBT_box.setClickable(false);
        mDownBT_can.setBg(R.drawable.ota_update_selector);

        mRela_check = view.findViewById(R.id.mRela_check);
        mRela_check.setOnClickListener(this);
        // The test row is hidden. The listeners below send requests with fixed version strings and
        // are reachable only if that row is shown.
        view.findViewById(R.id.layout_test_update).setVisibility(View.GONE);

        TextView tv_notify_update = view.findViewById(R.id.tv_notify_update);
        tv_notify_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyUpdateSuccess reports only when the version recorded by OtaCheckUtil
                // exists and differs from this string.
                notifyUpdateSuccess("N70_NWD_S212851.20230714.051215");
            }
        });
        TextView tv_request_update = view.findViewById(R.id.tv_request_update);
        tv_request_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the update query with a caller-given platform version and no response
                // listener.
                queryCustomSysUpgrade("N70_NWD_S212851.20230712.041329");
            }
        });
        TextView tv_test_update_success = view.findViewById(R.id.tv_test_update_success);
        tv_test_update_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String version = "N70_NWD_S212851.20230712.041329";
                OtaCheckUtil.createOtaUpgradeFile(version);
            }
        });
        TextView tv_request_update_url = view.findViewById(R.id.tv_request_update_url);
        tv_request_update_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // queryCustomSysDownloadUrl returns at once unless a query response has already
                // been stored in mUpdateResponseBean.
                queryCustomSysDownloadUrl(false);
                getCanUpdateUrl("230822", "");
            }
        });
        mDownBT_can.setText(R.string.mycar_check);

        // Queues the first test-mode message with no delay. It runs after initView returns, then
        // shows either a test package from media or the stored old-path beans.
        sendMsgTest(false, 0);
        // On the new path, restores the button state for packages left on disk by an earlier
        // downloadSys, using the ShareDb keys that downloadSys saved.
        if (SysUtil.isNewUpdate()) {
            String savedSysFileName = ShareDb.getString("key_download_sys_file_name");
            String savedMcuFileName = ShareDb.getString("key_download_mcu_file_name");
            String savedSysVersion = ShareDb.getString("key_download_sys_file_version");
            String savedMcuVersion = ShareDb.getString("key_download_mcu_file_version");
            String savedSysMd5 = null;
            String savedMcuMd5 = null;
            if (!TextUtils.isEmpty(savedSysFileName) && new File(savedSysFileName).exists()) {
                // a saved package is only pending while its version differs from the running one
                if (!TextUtils.isEmpty(savedSysVersion) && !savedSysVersion.equals(SysUtil.getSysVersion())) {
                    savedSysMd5 = ShareDb.getString("key_download_sys_file_md5");
                } else {
                    // No saved version, or the device already runs that version: the three keys
                    // are cleared and the file is deleted, so the package is not offered again.
                    ShareDb.saveString("key_download_sys_file_name", "");
                    ShareDb.saveString("key_download_sys_file_md5", "");
                    ShareDb.saveString("key_download_sys_file_version", "");
                    FileUtil.delete4Path(savedSysFileName);
                }
            }

            // Same check for the MCU package, compared with the running MCU version.
            if (!TextUtils.isEmpty(savedMcuFileName) && new File(savedMcuFileName).exists()) {
                if (!TextUtils.isEmpty(savedMcuVersion) && !savedMcuVersion.equals(SysUtil.getMcuVersion(mContext))) {
                    savedMcuMd5 = ShareDb.getString("key_download_mcu_file_md5");
                } else {
                    ShareDb.saveString("key_download_mcu_file_name", "");
                    ShareDb.saveString("key_download_mcu_file_md5", "");
                    ShareDb.saveString("key_download_mcu_file_version", "");
                    FileUtil.delete4Path(savedMcuFileName);
                }
            }

            // At least one saved package is still pending, so its MD5 is checked off the UI
            // thread. Only a match switches the matching button to the can-upgrade text; a
            // mismatch changes nothing.
            if (!TextUtils.isEmpty(savedSysMd5) || !TextUtils.isEmpty(savedMcuMd5)) {
                // Final copies so the listener can tell which of the two files a result belongs to
                // by comparing paths.
                final String downloadFileName = savedSysFileName;
                final String downloadMcuFileName = savedMcuFileName;
                Md5AsyncTask.ResultListener listener = new Md5AsyncTask.ResultListener() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onResult(String path, boolean result) {
                        if (result) {
                            if (path.equals(downloadFileName)) {
                                mDownBT_sys.setText(R.string.ota_can_upgrade);
                            } else if (path.equals(downloadMcuFileName)) {
                                mDownBT_mcu.setText(R.string.ota_can_upgrade);
                            }
                        }
                    }
                };
                // When both packages are pending, the field ends up holding the MCU task, and that
                // is the task a later check click cancels.
                mFirstMd5AsyncTask = new Md5AsyncTask(listener);
                if (!TextUtils.isEmpty(savedSysMd5)) {
                    mFirstMd5AsyncTask.execute(new String[]{savedSysFileName, savedSysMd5});
                }
                if (!TextUtils.isEmpty(savedMcuMd5)) {
                    mFirstMd5AsyncTask = new Md5AsyncTask(listener); // a task runs once: the MCU package gets its own
                    mFirstMd5AsyncTask.execute(new String[]{savedMcuFileName, savedMcuMd5});
                }
            }


        }
    }

    @Override
    protected void loadData() {
        // From here until another page is announced, connectivity changes are handled as if this
        // page were shown.
        page = "com.fentavan.mycar.fragment.UpgradeFragment";
        // Reports a finished MCU upgrade before the page builds its own state.
        checkMcu();
        mMenuOperation = new MenuOperation(mContext);
        mMenuOperation.setMenuOperationLister(mMenuOperationLister);
        mSysMcuUpgradeHandler = new SysMcuUpgradeHandler(mContext);
        mNewSysMcuUpgradeHandler = new NewSysMcuUpgradeHandler(mContext);
        // Re-creates OkDownload tasks from the download database, so later getTask and hasTask
        // calls find downloads left from an earlier session.
        OkDownload.restore(DownloadManager.getInstance().getAll());
        OkGoManager.getInstance().setOkDownloadFolder();
        // OkGoManager keeps one check listener, and this page installs its own; the check row
        // installs it again before each check.
        OkGoManager.getInstance().setCheckDownloadListener(mCheckDownloadCallback);
        mOkgoDownloadListener = OkgoDownloadListener.getInstance(mCheckDownloadCallback);

        tv_sys_version.setText(AppUtil.getSysLocalInfo(mContext));

        tv_mcu_version.setText(getStr(R.string.ota_version) + SysUtil.getMcuDateLocal(mContext));
        tv_can_version.setText(getStr(R.string.ota_version) + CanConfigUtil.getCanAppVersion(mContext));
        tv_box_version.setText(getStr(R.string.ota_version) + CanConfigUtil.getCanBoxVersion(mContext));

        // Each row is shown only when its config option is on; with log_dislay off the log labels
        // keep their space but are hidden.
        if (!ShareDb.getConfigOption("sys_dislay")) {
            mLin_sys.setVisibility(View.GONE);
        }
        if (!ShareDb.getConfigOption("mcu_dislay")) {
            mLin_mcu.setVisibility(View.GONE);
        }
        if (!ShareDb.getConfigOption("can_dislay")) {
            mLin_can.setVisibility(View.GONE);
        }
        if (!ShareDb.getConfigOption("box_dislay")) {
            mLin_box.setVisibility(View.GONE);
        }
        if (!ShareDb.getConfigOption("log_dislay")) {
            tv_sys_log.setVisibility(View.INVISIBLE);
            tv_mcu_log.setVisibility(View.INVISIBLE);
            tv_can_log.setVisibility(View.INVISIBLE);
            tv_box_log.setVisibility(View.INVISIBLE);
        }
        registerReceive();
        // One-shot flag: the CAN version list is fetched once (only if the CAN row is shown), then
        // the flag is cleared so the next load or page change does not repeat it.
        if (CanConfigUtil.getCanUpgradeView(mContext)) {
            if (ShareDb.getConfigOption("can_dislay")) {
                getCanUpdateVersions();
            }
            CanConfigUtil.setCanUpgradeView(mContext, false);
        }

        // A download started by an earlier instance of this page may still run in the shared
        // RetrofitManager; taking over the listener sends its progress to this instance's views.
        if (retrofitManager.isDownloading()) {
            retrofitManager.setDownloadListener(mRetrofitDownloadListener);
        }

    }

    /**
     * Same request as querySysUpgrade, but the caller supplies the platform version and no
     * listener receives the reply.
     */
    private void queryCustomSysUpgrade(String version) {
        Retrofit retrofit = retrofitManager.initRetrofit();
        retrofitManager.setPlatFormVersion(version);
        retrofitManager.setMcuVersion(SysUtil.getMcuVersion(mContext));

        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> call = apiService.queryUpdate(retrofitManager.getRealRequestMap(RetrofitManager.RequestActionType.TYPE_QUERY_UPDATE));
        retrofitManager.startRequest(call, RetrofitManager.RequestActionType.TYPE_QUERY_UPDATE, null);

    }

    /**
     * Like querySysDownloadUrl without the listener; unlike it, this one leaves the other
     * package's version id as it was.
     */
    private void queryCustomSysDownloadUrl(boolean isMcuUpgrade) {
        if (mUpdateResponseBean == null) return;
        Retrofit retrofit = retrofitManager.initRetrofit();
        if (isMcuUpgrade) {
            retrofitManager.setMcuVersion(mUpdateResponseBean.getMcuVersionName());
            retrofitManager.setPlatFormVersion(mUpdateResponseBean.getOsVersionName());
            retrofitManager.setMcuVersionId(mUpdateResponseBean.getMcuVersionID());
        } else {
            retrofitManager.setPlatFormVersion(mUpdateResponseBean.getOsVersionName());
            retrofitManager.setOsVersionId(mUpdateResponseBean.getOsVersionID());
        }
        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> call = apiService.queryUpdate(retrofitManager.getRealRequestMap(RetrofitManager.RequestActionType.TYPE_QUERY_UPDATE_URL));
        retrofitManager.startRequest(call, RetrofitManager.RequestActionType.TYPE_QUERY_UPDATE_URL, null);
    }

    /**
     * Reports a finished system upgrade. It needs a recorded OTA version that differs from the
     * given one, plus a network, then deletes the record once the server's flag is true. For
     * example, recorded "A" and given "B" sends a report; recorded "A" and given "A", or nothing
     * recorded, sends nothing.
     */
    private void notifyUpdateSuccess(String version) {
        String otaVersion = OtaCheckUtil.checkOtaSysVersion();

        ALog.print("last version:" + otaVersion + ",current version:" + version);
        if (TextUtils.isEmpty(otaVersion)) {
            return;
        }
        if (otaVersion.equals(version)) {
            return;
        }
        if (!NetUtils.isNetWorkConnected(mContext)) {
            ToastView.showTip(mContext, getString(R.string.ota_no_network), 2000);
            return;
        }
        retrofitManager.setOsLastVersion(otaVersion);
        retrofitManager.setOsNewVersion(version);
        ApiService apiService = retrofitManager.initRetrofit().create(ApiService.class);
        Call<ResponseBody> call = apiService.updateSuccess(retrofitManager.getRealRequestMap(RetrofitManager.RequestActionType.TYPE_UPDATE_SUCCESS));
        retrofitManager.startRequest(call, RetrofitManager.RequestActionType.TYPE_UPDATE_SUCCESS, new ResponseListener() {
            @Override
            public void onRequestResponse(BaseResponseBean bean, RetrofitManager.RequestActionType type) {
                if (type == RetrofitManager.RequestActionType.TYPE_UPDATE_SUCCESS && bean != null) { // null: an error status
                    ALog.print("flag:" + bean.isFlag() + ",message:" + bean.getMessage());
                    if (bean.isFlag()) {
                        OtaCheckUtil.deleteFile();
                    }
                }
            }

            @Override
            public void onErrorResponse(RetrofitManager.RequestActionType type, int errorCode, String errorMessage) {

            }
        });
    }


    /**
     * Clears the shared download listener's instance so the next page gets one bound to its own
     * callback, then unregisters both receivers if registerReceive ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ALog.print("onDestroy------->");
        if (mOkgoDownloadListener != null) {
            mOkgoDownloadListener.setInstanceNull();
            mOkgoDownloadListener = null;
        }
        if (mRegisterReceive) {
            mRegisterReceive = false;
            mContext.unregisterReceiver(mUsbReceiver);
            mContext.unregisterReceiver(mReceiver);
        }

    }

    /**
     * Registers two receivers. The media filter needs the "file" data scheme because media mount
     * and eject intents carry a file URI; without it no media broadcast would match.
     */
    private void registerReceive() {
        if (!mRegisterReceive) {
            mRegisterReceive = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.fentavan.mycar.ACTION_PAGE_CHANGE");
            filter.addAction("com.fentavan.action.ACTION_BOX_UPGRADE_SUCESS");
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(mReceiver, filter);

            IntentFilter usb = new IntentFilter();
            usb.addAction(Intent.ACTION_MEDIA_EJECT);
            usb.addAction(Intent.ACTION_MEDIA_MOUNTED);
            usb.addDataScheme("file");
            mContext.registerReceiver(mUsbReceiver, usb);
        }

    }

    /**
     * Reports a finished MCU upgrade once the local MCU date matches the downloaded one.
     */
    private void checkMcu() {
        // Without a network nothing is reported and the stored bean stays, so a later load tries
        // again.
        if (!NetUtils.checkNetwork(mContext)) return;
        SysMcuBean mcuBean = (SysMcuBean) ResultParse.getAbsBean(mContext, "mcu_json");
        // Equal dates mean the stored MCU package is now installed. The success is reported, and
        // the stored bean, its file and the count flag are all cleared.
        if (mcuBean != null && SysUtil.getMcuDateLocal(mContext).equals(
                SysUtil.getMcuDateDownload(mcuBean))) {
            OkGoManager.getInstance().requestMcuSysCount(mContext, mcuBean, "upgradeSuccess");
            ShareDb.setJson(mContext, "mcu_json", null);
            FileUtil.delete4Path(mcuBean.getPath());
            ShareDb.setCountFlag(mContext, "mcu_count_json", "");
        }

    }

    /**
     * Fills mContext and mResources on first use, so handler messages and callbacks can read
     * strings even when the base class has not set them.
     */
    private String getStr(int id) {
        if (mResources == null) {
            if (mContext == null) {
                mContext = getActivity();
            }
            mResources = mContext.getResources();
        }
        return mResources.getString(id);
    }

    /**
     * Reloads the system bean saved by the finished-download message. With a bean the size row is
     * refreshed through the handler and the button offers the upgrade; without one the row falls
     * back to the local version.
     */
    private void updateSysUi() {
        mSysBean = (SysMcuBean) ResultParse.getAbsBean(mContext, "sys_json");

        if (mSysBean != null) {
            mHandler.sendEmptyMessage(MSG_UPDATE_SYS_VIEW);
            mDownBT_sys.setText(R.string.ota_can_upgrade);
        } else {
            mLin_sys_size.setVisibility(View.GONE);
            mDownBT_sys.setText(R.string.ota_unknown);
            tv_sys_version.setText(AppUtil.getSysLocalInfo(mContext));
        }
    }

    /**
     * Same as updateSysUi for the MCU bean saved under "mcu_json".
     */
    private void updateMcuUi() {
        mMcuBean = (SysMcuBean) ResultParse.getAbsBean(mContext, "mcu_json");
        if (mMcuBean != null) {
            mHandler.sendEmptyMessage(MSG_UPDATE_MCU_VIEW);
            mDownBT_mcu.setText(R.string.ota_can_upgrade);
        } else {
            mLin_mcu_size.setVisibility(View.GONE);
            mDownBT_mcu.setText(R.string.ota_unknown);
            tv_mcu_version.setText(getStr(R.string.ota_version) + SysUtil.getMcuDateLocal(mContext));
        }
    }

    /**
     * Created with no looper argument, so it runs on the thread that built the fragment. Old-path
     * callbacks send here so that view updates happen on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                // A boolean in obj asks for a forced refresh. In test mode, a test file on media
                // replaces the row's bean; with no test file, the stored bean comes back only if
                // the row was in test mode or its status is 0. Outside test mode, a row with
                // status 0 reloads, and so does a row with upgradeUi set and any status but 4. For
                // example, testMode() sends true while the system button is at status 2, so
                // updateSysUi runs again.
                case MSG_TEST_UPGRADE:
                    boolean upgradeUi = (boolean) msg.obj;
                    if (ShareDb.getTestMode()) {
                        // A button whose status is 4 is left as it is in every branch here.
                        if (mDownBT_sys.getDownloadStatus() != 4) {
                            String testSysPath = FileUtil.getTestSysPath();
                            if (!TextUtils.isEmpty(testSysPath)) {
                                isSysTestUpgrade = true;
                                mSysBean = new SysMcuBean("sys");
                                mSysBean.setPath(testSysPath);
                                mDownBT_sys.setText(R.string.ota_can_upgrade);
                                tv_sys_version.setText(getStr(R.string.setting_test_upgrade_title));
                            } else {
                                if (isSysTestUpgrade || mDownBT_sys.getDownloadStatus() == 0) {
                                    isSysTestUpgrade = false;
                                    updateSysUi();
                                }
                            }
                        }
                        if (mDownBT_mcu.getDownloadStatus() != 4) {
                            String testMcuPath = FileUtil.getTestMcuPath();
                            if (!TextUtils.isEmpty(testMcuPath)) {
                                isMcuTestUpgrade = true;
                                mMcuBean = new SysMcuBean("mcu");
                                mMcuBean.setPath(testMcuPath);
                                mDownBT_mcu.setText(R.string.ota_can_upgrade);
                                tv_mcu_version.setText(getStr(R.string.setting_test_upgrade_title));
                            } else {
                                if (isMcuTestUpgrade || mDownBT_mcu.getDownloadStatus() == 0) {
                                    isMcuTestUpgrade = false;
                                    updateMcuUi();
                                }
                            }
                        }
                    } else {
                        isSysTestUpgrade = isMcuTestUpgrade = false;
                        if (mDownBT_sys.getDownloadStatus() == 0
                                || (upgradeUi && mDownBT_sys.getDownloadStatus() != 4)) {
                            updateSysUi();
                        }
                        if (mDownBT_mcu.getDownloadStatus() == 0
                                || (upgradeUi && mDownBT_mcu.getDownloadStatus() != 4)) {
                            updateMcuUi();
                        }
                    }
                    break;
                case MSG_RESUME_DOWNLOAD:
                    ALog.print("MSG_RESUME_DOWNLOAD------------>");
                    resumeDownload();
                    break;
                // Reads mSysBean as it is when the message runs and shows its size. A debug bean
                // shows the test title in place of the version info.
                case MSG_UPDATE_SYS_VIEW:
                    mLin_sys_size.setVisibility(View.VISIBLE);
                    tv_sys_size.setText(Formatter.formatFileSize(mContext, mSysBean.getSize()));
                    tv_sys_speed.setText("");
                    if (mSysBean.getDebug() == 1) {
                        tv_sys_version.setText(getStr(R.string.menu_setting_test_title));
                    } else {
                        tv_sys_version.setText(AppUtil.getSysUpdateInfo(mContext, mSysBean));
                    }
                    break;
                case MSG_UPDATE_MCU_VIEW:
                    mLin_mcu_size.setVisibility(View.VISIBLE);
                    tv_mcu_size.setText(Formatter.formatFileSize(mContext, mMcuBean.getSize()));
                    tv_mcu_speed.setText("");
                    if (mMcuBean.getDebug() == 1) {
                        tv_mcu_version.setText(getStr(R.string.menu_setting_test_title));
                    } else {
                        tv_mcu_version.setText(AppUtil.getMcuUpdateInfo(mContext, mMcuBean));
                    }
                    break;
                // Forgets every bean, clears the saved Retrofit resume ranges, deletes all
                // old-path tasks through AppUtil, and resets every row to its local version.
                case MSG_CLEAR_CACHE:
                    mBoxBean = null;
                    mSysBean = null;
                    mMcuBean = null;
                    mCacheSysBean = null;
                    RetrofitManager.getInstance().clearDownloadRange();
                    AppUtil.delAllTask(mContext);
                    mDownBT_sys.setText(R.string.ota_unknown);
                    mDownBT_mcu.setText(R.string.ota_unknown);
                    mDownBT_can.setText(R.string.mycar_check);
                    mDownBT_box.setText(R.string.ota_unknown);

                    mLin_sys_size.setVisibility(View.GONE);
                    mLin_mcu_size.setVisibility(View.GONE);
                    mLin_can_size.setVisibility(View.GONE);

                    tv_sys_version.setText(AppUtil.getSysLocalInfo(mContext));
                    tv_mcu_version.setText(getStr(R.string.ota_version) + SysUtil.getMcuDateLocal(mContext));
                    tv_can_version.setText(getStr(R.string.ota_version) + CanConfigUtil.getCanAppVersion(mContext));
                    tv_box_version.setText(getStr(R.string.ota_version) + CanConfigUtil.getCanBoxVersion(mContext));
                    break;
                // State -8 carries a bean found locally. With a cached system bean, that bean's
                // task is resumed when it is paused, not started or failed, and the break ends the
                // case there. Otherwise the matching row is refreshed and its button offers the
                // upgrade.
                case -8:
                    AbsBean localBean = (AbsBean) msg.obj;
                    if (localBean.getType().equals("sys") && mCacheSysBean != null) {
                        mSysBean = mCacheSysBean;
                        DownloadTask task = OkDownload.getInstance().getTask(mCacheSysBean.getDownurl());
                        task.register(mOkgoDownloadListener);
                        if (task.progress.status == Progress.PAUSE || task.progress.status == Progress.NONE || task.progress.status == Progress.ERROR) {
                            ALog.print("start sys key--re-->" + mCacheSysBean.getDownurl());
                            task.start();
                        }
                        mHandler.sendEmptyMessage(MSG_UPDATE_SYS_VIEW);
                        break;
                    }
                    if (localBean.getType().equals("sys")) {
                        mHandler.sendEmptyMessage(MSG_UPDATE_SYS_VIEW);
                    } else if (localBean.getType().equals("mcu")) {
                        mHandler.sendEmptyMessage(MSG_UPDATE_MCU_VIEW);
                    }
                    setButtonText(localBean, R.string.ota_can_upgrade);
                    break;
                // State -9 is a CAN download error: a tip is shown and the CAN row goes back to
                // the check text.
                case -9:
                    ToastView.showTip(mContext, getStr(R.string.mycar_download_error_tip), 2000);
                    mLin_can_size.setVisibility(View.GONE);
                    mDownBT_can.setText(R.string.mycar_check);
                    break;
                // State -7 means the server has nothing newer: the row shows the local version and
                // the button shows the newest text.
                case -7:
                    AbsBean newestBean = (AbsBean) msg.obj;
                    if (newestBean.getType().equals("sys")) {
                        mLin_sys_size.setVisibility(View.GONE);
                        tv_sys_version.setText(AppUtil.getSysLocalInfo(mContext));
                    } else if (newestBean.getType().equals("mcu")) {
                        mLin_mcu_size.setVisibility(View.GONE);
                        tv_mcu_version.setText(getStr(R.string.ota_version) + SysUtil.getMcuDateLocal(mContext));
                    }
                    setButtonText(newestBean, R.string.ota_newest);
                    break;
                // State -5 is a finished download. The OkDownload task record is removed and the
                // resume cache key is cleared. A debug package goes straight to checkMd5Install;
                // any other system or MCU bean is saved under "sys_json" or "mcu_json" for
                // updateSysUi and checkMcu. A box package is flagged, reported, saved and sent to
                // installation at once.
                case -5:
                    AbsBean absBean = (AbsBean) msg.obj;
                    OkDownload.getInstance().getTask(absBean.getDownurl()).remove();
                    if (absBean.getType().equals("sys")) {
                        ShareDb.setJson(mContext, "sys_json_cache", null);
                        if (absBean.getDebug() == 1) {
                            checkMd5Install(absBean);
                        } else {
                            mDownBT_sys.setText(R.string.ota_can_upgrade);
                            ShareDb.setJson(mContext, "sys_json", absBean);
                        }

                    } else if (absBean.getType().equals("mcu")) {
                        ShareDb.setJson(mContext, "mcu_json_cache", null);
                        if (absBean.getDebug() == 1) {
                            checkMd5Install(absBean);
                        } else {
                            mDownBT_mcu.setText(R.string.ota_can_upgrade);
                            ShareDb.setJson(mContext, "mcu_json", absBean);
                        }
                    } else if (absBean.getType().equals("box")) {
                        mBoxBean = (BoxBean) absBean;
                        ShareDb.setDownLoadInstallPlus("key_download_box_falg", true);
                        ShareDb.setDownLoadInstallPlus("key_install_can_falg", true);
                        mDownBT_box.setText(R.string.ota_upgrade_ing);
                        ShareDb.setJson(mContext, "box_json", mBoxBean);
                        ShareDb.setJson(mContext, "box_json_cache", null);
                        OkGoManager.getInstance().requestBoxCheck(mContext, "setCanboxDownPlus", mBoxBean);

                        checkMd5Install(mBoxBean);
                    }
                    break;
                // The bean is carried in progress.extra1, and its type picks the row. Box
                // downloads update only the button fraction, because the box row has no size
                // views.
                case MSG_DOWLOAD_PROGESS:
                    com.lzy.okgo.model.Progress progress = (com.lzy.okgo.model.Progress) msg.obj;
                    AbsBean progressBean = (AbsBean) progress.extra1;
                    if (progressBean.getType().equals("sys")) {
                        updateProgress(mDownBT_sys, progress, tv_sys_size, tv_sys_speed);
                    } else if (progressBean.getType().equals("mcu")) {
                        updateProgress(mDownBT_mcu, progress, tv_mcu_size, tv_mcu_speed);
                    } else if (progressBean.getType().equals("box")) {
                        mDownBT_box.setProgess(progress.fraction);
                    }
                    break;
                // States -2 and -3 put the check-exception or service-exception text on the bean's
                // button through setButtonText.
                case -2:
                    setButtonText((AbsBean) msg.obj, R.string.ota_check_exception);
                    break;
                case -3:
                    setButtonText((AbsBean) msg.obj, R.string.ota_service_exception);
                    break;
                // State -4 is a failed download: the version label shows the error and the button
                // offers to continue.
                case -4:
                    AbsBean failedBean = (AbsBean) msg.obj;
                    if (failedBean.getType().equals("sys")) {
                        tv_sys_version.setText(R.string.ota_download_exception);
                    } else if (failedBean.getType().equals("mcu")) {
                        tv_mcu_version.setText(R.string.ota_download_exception);
                    } else if (failedBean.getType().equals("box")) {
                        tv_box_version.setText(R.string.ota_download_exception);
                    }
                    setButtonText((AbsBean) msg.obj, R.string.ota_continue);
                    break;
                // State -6 delivers a newer bean. System and MCU rows refresh their details; the
                // box label shows the local version, then "->", then the new version code.
                case -6:
                    AbsBean new_sys_mcuBean = (AbsBean) msg.obj;
                    if (new_sys_mcuBean.getType().equals("sys")) {
                        mSysBean = (SysMcuBean) new_sys_mcuBean;
                        mHandler.sendEmptyMessage(MSG_UPDATE_SYS_VIEW);
                    } else if (new_sys_mcuBean.getType().equals("mcu")) {
                        mMcuBean = (SysMcuBean) new_sys_mcuBean;
                        mHandler.sendEmptyMessage(MSG_UPDATE_MCU_VIEW);
                    } else if (new_sys_mcuBean.getType().equals("box")) {
                        mBoxBean = (BoxBean) new_sys_mcuBean;
                        tv_box_version.setText(CanConfigUtil.getCanBoxVersion(mContext) + "->" + mBoxBean.getVerCode());
                    }
                    break;

                case -1:
                    ToastView.showTip(mContext, getStr(R.string.ota_no_network), 2000);
                    break;

                // Shown when the old-path CAN download starts: a tip appears, the version dialog
                // closes and the size row becomes visible for the progress messages that follow.
                case MSG_CAN_DOWLOAD_START:
                    long fileSize = (long) msg.obj;
                    ToastView.showTip(mContext, getStr(R.string.ota_downloading), 2000);
                    canVerDialog.dismiss();
                    mLin_can_size.setVisibility(View.VISIBLE);

                    break;
                case MSG_CAN_DOWLOAD_PROGESS:
                    com.lzy.okgo.model.Progress progress2 = (com.lzy.okgo.model.Progress) msg.obj;
                    updateProgress(mDownBT_can, progress2, tv_can_size, tv_can_speed);
                    break;
            }
        }
    };

    /**
     * Handles every new-path reply, chosen by the response bean's class. A null bean makes the
     * page fall back to the old-path check in initSysMcuCheck.
     */
    private final ResponseListener mResponseListener = new ResponseListener() {
        @Override
        public void onRequestResponse(BaseResponseBean bean, RetrofitManager.RequestActionType type) {
            if (bean == null) {
                ALog.print("onRequestResponse null");
                initSysMcuCheck();
                return;
            }
            if (bean instanceof UpdateResponseBean) {
                mUpdateResponseBean = (UpdateResponseBean) bean;
                // A state of 1 means an update is offered, and the row then shows the new version
                // name; any other state shows the newest text.
                if (mUpdateResponseBean.getOsVersionState() == 1) {
                    mDownBT_sys.setText(R.string.ota_can_update);
                    tv_sys_version.setText(mUpdateResponseBean.getOsVersionName());
                } else {
                    mDownBT_sys.setText(R.string.ota_newest);
                }
                if (mUpdateResponseBean.getMcuVersionState() == 1) {
                    mDownBT_mcu.setText(R.string.ota_can_update);
                } else {
                    mDownBT_mcu.setText(R.string.ota_newest);
                }
                // nothing here: ask the other server, once (the switch picks which server comes first)
                if (mUpdateResponseBean.getOsVersionState() == 0 && mUpdateResponseBean.getMcuVersionState() == 0
                        && SysUtil.isNewUpdate()) {
                    initSysMcuCheck();
                }
            } else if (bean instanceof UpdateUrlResponseBean) {
                // The URL reply holds only relative paths. A TYPE_INIT request fetches the
                // download prefix, and it passes this same listener so the InitResponseBean comes
                // back here.
                mUpdateUrlResponseBean = (UpdateUrlResponseBean) bean;
                ApiService apiService = retrofitManager.initRetrofit().create(ApiService.class);
                Call<ResponseBody> call = apiService.initDownloadPath(retrofitManager.getRealRequestMap(RetrofitManager.RequestActionType.TYPE_INIT));
                retrofitManager.startRequest(call, RetrofitManager.RequestActionType.TYPE_INIT, this);
            } else if (bean instanceof InitResponseBean) {
                // Joins the prefix and the relative path. The system URL wins over the MCU one
                // when both are present. The file name is the text after the last "/": prefix "P/"
                // and path "a/b/pkg.zip" give "P/a/b/pkg.zip" and the name "pkg.zip".
                mInitResponseBean = (InitResponseBean) bean;
                if (!TextUtils.isEmpty(mUpdateUrlResponseBean.getOsVersionUrl())) {
                    String downloadUrl = mInitResponseBean.getDownloadPrefix() + mUpdateUrlResponseBean.getOsVersionUrl();
                    String name = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
                    downloadSys("key_download_sys", downloadUrl, name, mUpdateUrlResponseBean.getOsVersionMD5(), mUpdateResponseBean.getOsVersionSize());
                } else if (!TextUtils.isEmpty(mUpdateUrlResponseBean.getMcuVersionUrl())) {
                    String mcuDownloadUrl = mInitResponseBean.getDownloadPrefix() + mUpdateUrlResponseBean.getMcuVersionUrl();
                    String name = mcuDownloadUrl.substring(mcuDownloadUrl.lastIndexOf("/") + 1);
                    downloadSys("key_download_mcu", mcuDownloadUrl, name, mUpdateUrlResponseBean.getMcuVersionMD5(), mUpdateResponseBean.getMcuVersionSize());
                }
            } else if (bean instanceof CanListResponseBean) {
                mCanListResponseBean = (CanListResponseBean) bean;
                List<CanVerBean> list = mCanListResponseBean.getList();
                // An empty or missing CAN version list shows no dialog.
                if (list != null && list.size() > 0) {
                    showCanVersion(list);
                }
            } else if (bean instanceof CanUrlResponseBean) {
                mCanUrlResponseBean = (CanUrlResponseBean) bean;
                // Result 1 with a URL starts the download into the download folder as
                // "CanAllInOne_" followed by the selected version code and ".apk". The path and
                // name are stored on the response bean, so onDownloadFinish can verify that file.
                if (mCanUrlResponseBean.getResult() == 1 && !TextUtils.isEmpty(mCanUrlResponseBean.getUrl())) {
                    String apkName = "CanAllInOne_" + mCanVerBean.getVersionCode() + ".apk";
                    String downloadPath = ShareDb.getDownLoadPath();
                    mCanUrlResponseBean.setFilePath(downloadPath + "/" + apkName);
                    mCanUrlResponseBean.setFileName(apkName);
                    downloadSys("key_download_can", mCanUrlResponseBean.getUrl(), apkName,
                            mCanUrlResponseBean.getMd5(), mCanUrlResponseBean.getFileSize());
                } else if (mCanUrlResponseBean != null) {
                    // Result 2 while the verify row is visible means the entered code was refused,
                    // so the field is cleared for a new try.
                    if (mCanUrlResponseBean.getResult() == 2 && mLayoutVerify != null
                            && mLayoutVerify.getVisibility() == View.VISIBLE) {
                        ToastView.showTip(mContext, mContext.getString(R.string.can_verify_error), 2000);
                        if (mEditTextVerify != null) {
                            mEditTextVerify.setText("");
                        }
                    }
                    // A Base64 image in the reply is decoded to a Bitmap and shown in the open CAN
                    // dialog, which then asks for the code.
                    String verifyImage = mCanUrlResponseBean.getVerifyImage();
                    if (!TextUtils.isEmpty(verifyImage)) {
                        ALog.print("需要输入验证码--------->" + verifyImage);
                        byte[] decode = Base64.decode(verifyImage, Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                        ALog.print("验证码bitmap--------->" + bitmap);
                        updateDialogVerifyUI(bitmap);
                    }
                }
            }
        }

        @Override
        public void onErrorResponse(RetrofitManager.RequestActionType type, int errorCode, String errorMessage) {
            // Error code -1 gets the no-network tip; any other code shows the server's message
            // after the download-exception text.
            if (errorCode == -1) {
                ToastView.showTip(mContext, getStr(R.string.ota_no_network), 2000);
            } else {
                ToastView.showTip(mContext, getStr(R.string.ota_download_exception) + ":" + errorMessage, 2000);
            }
        }
    };

    /**
     * Moves the button to the progress fraction and fills the size and speed labels with Formatter
     * output. For example, 5 MB of 20 MB at 512 kB per second reads roughly "5 MB/20 MB" and "512
     * kB/s".
     */
    private void updateProgress(DownButtonView bt, com.lzy.okgo.model.Progress progress, TextView tv_size, TextView tv_speed) {
        bt.setProgess(progress.fraction);
        String currentSize = Formatter.formatFileSize(mContext, progress.currentSize);
        String totalSize = Formatter.formatFileSize(mContext, progress.totalSize);
        tv_size.setText(currentSize + "/" + totalSize);
        String speed = Formatter.formatFileSize(mContext, progress.speed);
        tv_speed.setText(String.format("%s/s", speed));
    }

    /**
     * Builds a log dialog. With isQr set it also shows the request as text and as a QR code of url
     * plus "?" plus qrParams. The params are reshaped to read like a query: "[{a=1, b=2}]" loses
     * its brackets, the "{" and each "," become "&" and the "}" is dropped, giving "&a=1& b=2".
     */
    private void initLogDialog(String title, String url, String params, String qrParams, String result, boolean isQr) {
        logDialog = CommonDialogBuilder.getInstance(mContext);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.update_log_layout, null);
        TextView tv_log = contentView.findViewById(R.id.tv_log);
        if (isQr) {
            ImageView img_log = contentView.findViewById(R.id.img_log);
            String showResult = "url:\n" + url + "\n\nparams:\n" + params.replace("[", "").replace("]", "").replace("{", "&").replace(",", "&")
                    .replace("}", "") + "\n\nresponse:\n" + result;
            int w = 400, h = 400;
            qrParams = url + "?" + qrParams.replace("[", "").replace("]", "");
            Drawable drawable = AppUtil.createQRCode(qrParams, w, h, false);
            img_log.setVisibility(View.VISIBLE);
            img_log.setImageDrawable(drawable);
            result = showResult;
        }

        // The configured dialog width is clamped to the screen width, so on a narrow screen the
        // dialog never overflows.
        int dialog_width = mResources.getDimensionPixelOffset(R.dimen.dialog_width);
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int displayWidth = dm.widthPixels;
        if (dialog_width > displayWidth) dialog_width = displayWidth;

        logDialog.withDialogWidthHeight(dialog_width, mResources.getDimensionPixelOffset(R.dimen.dialog_height))
                .withTitle(title)
                .setCustomView(contentView, mContext)
                .setButtonConfirmText(getStr(R.string.confirm))
                .show();
        // The text is set after show() and read as HTML, so tags in server logs are rendered
        // rather than printed.
        tv_log.setText(Html.fromHtml(result));
    }

    /**
     * Each call builds a new dialog with a spinning icon and repoints tv_md5_tip at it, so later
     * tip text always goes to the most recently built MD5 dialog.
     */
    private void initMd5Dialog(boolean debug) {
        md5Dialog = CommonDialogBuilder.getInstance(mContext);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.md5_check_layout, null);
        ImageView iv_md5_load = contentView.findViewById(R.id.iv_md5_load);
        tv_md5_tip = contentView.findViewById(R.id.tv_md5_tip);
        Animation rotate = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotate.setInterpolator(interpolator);
        iv_md5_load.startAnimation(rotate);
        String title = getStr(R.string.ota_md5_check);
        if (debug) {
            title = getStr(R.string.menu_setting_test_title);
        }

        md5Dialog.withDialogWidthHeight(mResources.getDimensionPixelOffset(R.dimen.ota_wechat_width), mResources.getDimensionPixelOffset(R.dimen.ota_wechat_height))
                .withTitle(title)
                .setCustomView(contentView, mContext)
                .show();

    }

    /**
     * Old-path system and MCU check, skipped when both rows are hidden. A cached debug system bean
     * has its task resumed; otherwise both buttons show checking and OkGoManager gets the stored
     * beans, with the cached system bean in place of the stored one when it exists. Without a
     * network nothing changes.
     */
    private void initSysMcuCheck() {
        if (!ShareDb.getConfigOption("sys_dislay") && !ShareDb.getConfigOption("mcu_dislay"))
            return;
        mCacheSysBean = (SysMcuBean) ResultParse.getAbsBean(mContext, "sys_json_cache");
        if (NetUtils.checkNetwork(mContext)) {
            if (mCacheSysBean != null && mCacheSysBean.getDebug() == 1) {
                mSysBean = mCacheSysBean;
                DownloadTask task;
                task = OkDownload.getInstance().getTask(mCacheSysBean.getDownurl());
                task.register(mOkgoDownloadListener);
                if (task.progress.status == Progress.PAUSE || task.progress.status == Progress.NONE || task.progress.status == Progress.ERROR) {
                    ALog.print("start sys key--re------>");
                    task.start();
                }
                mHandler.sendEmptyMessage(MSG_UPDATE_SYS_VIEW);
            } else {
                mDownBT_sys.setText(R.string.ota_checking);
                mDownBT_mcu.setText(R.string.ota_checking);
                mSysBean = (SysMcuBean) ResultParse.getAbsBean(mContext, "sys_json");
                mMcuBean = (SysMcuBean) ResultParse.getAbsBean(mContext, "mcu_json");
                OkGoManager.getInstance().requestMcuSysCheck(mContext, mCacheSysBean == null ? mSysBean : mCacheSysBean, mMcuBean);
            }
        }

    }

    /**
     * Checks for a box update only when AppUtil has a bean for the installed box version.
     */
    private void initBoxCheck() {
        BoxBean lastCanBoxBean = AppUtil.getCanBoxBean(mContext, CanConfigUtil.getCanBoxVersion(mContext));
        if (lastCanBoxBean == null) return;
        mDownBT_box.setText(R.string.ota_checking);
        OkGoManager.getInstance().requestBoxCheck(mContext, "getUpdateForCanBox", lastCanBoxBean);
    }

    /**
     * Restarts every old-path task and, when a system task is cached, runs the system check again;
     * without a network it does nothing.
     */
    private void resumeDownload() {
        if (NetUtils.checkNetwork(mContext)) {
            AppUtil.startAllTask(mContext, mOkgoDownloadListener);
            if (AppUtil.checkSysTask4Cache(mContext)) {
                initSysMcuCheck();
            }
        }
    }


    /**
     * Callbacks from the upgrade menu dialog.
     */
    IMenuOperationCallback mMenuOperationLister = new IMenuOperationCallback() {
        @Override
        public void dismiss() {
            iv_menu.setVisibility(View.GONE);
        }

        @Override
        public void clearCache() {
            // The clear is sent twice, at 300 ms and at 1000 ms, so UI state that arrives between
            // the two is reset by the second pass.
            mHandler.sendEmptyMessageDelayed(MSG_CLEAR_CACHE, 300);
            mHandler.sendEmptyMessageDelayed(MSG_CLEAR_CACHE, 1000);
        }

        @Override
        public void testMode() {
            sendMsgTest(true, 0);
        }
    };
    /**
     * Old-path callbacks. State and progress reports are copied into Messages for mHandler; the
     * byte state becomes msg.what, which is how the negative cases above are chosen.
     */
    ICheckDownloadCallback mCheckDownloadCallback = new ICheckDownloadCallback() {
        @Override
        public void notifyDownloadState(AbsBean absBean, byte what) {
            Message msg = new Message();
            msg.what = what;
            msg.obj = absBean;
            mHandler.sendMessage(msg);
        }

        @Override
        public void notifyDownloadProgess(com.lzy.okgo.model.Progress progress) {
            Message msg = new Message();
            msg.what = MSG_DOWLOAD_PROGESS;
            msg.obj = progress;
            mHandler.sendMessage(msg);
        }

        // Handles beans reported by the old-path check. With a cached system bean, any old task
        // for its URL is removed and a fresh download starts at once; otherwise the button only
        // offers the update.
        @Override
        public void notifySysMcuBean(SysMcuBean sysBean, SysMcuBean mcuBean) {
            if (sysBean != null) {
                mSysBean = sysBean;
                isSysTestUpgrade = false;
                mHandler.sendEmptyMessage(MSG_UPDATE_SYS_VIEW);
                if (mCacheSysBean != null) {
                    mDownBT_sys.setText(R.string.ota_downloading);
                    if (OkDownload.getInstance().hasTask(mSysBean.getDownurl())) {
                        OkDownload.getInstance().getTask(mSysBean.getDownurl()).remove();
                    }
                    OkGoManager.getInstance().downloadFile(mContext, mSysBean);
                } else {
                    mDownBT_sys.setText(R.string.ota_can_update);
                }
            }
            if (mcuBean != null) {
                mMcuBean = mcuBean;
                isMcuTestUpgrade = false;
                mHandler.sendEmptyMessage(MSG_UPDATE_MCU_VIEW);
                mDownBT_mcu.setText(R.string.ota_can_update);
            }

            // Mirrors the fallback in mResponseListener: when the old-path check finds nothing and
            // the old path is in use, the new server is asked once.
            if (sysBean == null && mcuBean == null && !SysUtil.isNewUpdate()) {
                querySysUpgrade();
            }

        }

        @Override
        public void notifyBoxBean(BoxBean boxBean) {
            mBoxBean = boxBean;
            mDownBT_box.setText(R.string.ota_can_update);
        }

        // Shows the request and response of a check as a debug dialog with a QR code.
        @Override
        public void notifyResponse(String url, String params, String qrParams, String result) {
            String title = getStr(R.string.menu_setting_debug_title);
            initLogDialog(title, url, params, qrParams, result, true);

        }

        @Override
        public void notifyCanToUpdate(List<CanVerBean> list) {
            showCanVersion(list);
        }

        // Old-path CAN download. A non-empty file with the expected MD5 is installed with no
        // download. A file with a wrong MD5 is deleted and downloaded again. The MD5 here is
        // computed on the calling thread.
        @Override
        public void notifyCanToDown(CanUrlResponseBean response) {
            if (response != null && response.getResult() == 1 && !TextUtils.isEmpty(response.getUrl())) {
                String apkName = "CanAllInOne_" + response.getVersionCode() + ".apk";
                File file = new File(ShareDb.getDownLoadPath());
                file = new File(file, apkName);
                response.setFilePath(file.getAbsolutePath());
                response.setFileName(apkName);
                if (file.isFile() && file.exists() && file.length() > 0) {
                    if (response.getMd5().equals(MD5Utils.getFileMD5(file.getAbsolutePath()))) {
                        ALog.print("文件已下载，则直接安装 path=" + file.getAbsolutePath());
                        CanBean canBean = new CanBean();
                        canBean.setMd5(response.getMd5());
                        canBean.setPath(file.getAbsolutePath());
                        canBean.setType("can");
                        checkMd5Install(canBean);
                        return;
                    }
                    ALog.print("文件已下载部分，md5值不对，删除文件，重新下载 path=" + file.getAbsolutePath());
                    FileUtil.delete4Path(file.getAbsolutePath());
                }
                ALog.print("开始下载--------->" + response.getUrl() + ", md5=" + response.getMd5() + ", path=" + response.getFilePath());
                OkGoManager.getInstance().downloadFileByUrl(response);

            } else if (response != null && !TextUtils.isEmpty(response.getVerifyImage())) {
                ALog.print("需要输入验证码--------->" + response.getVerifyImage());
                byte[] decode = Base64.decode(response.getVerifyImage(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                ALog.print("验证码bitmap--------->" + bitmap);
                updateDialogVerifyUI(bitmap);
            }

        }

        @Override
        public void notifyCanDownStart(long fileSize) {
            // obtainMessage takes a pooled Message already targeted at mHandler.
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_CAN_DOWLOAD_START;
            msg.obj = fileSize;
            mHandler.sendMessage(msg);
        }

        @Override
        public void notifyCanDownProgess(com.lzy.okgo.model.Progress progress) {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_CAN_DOWLOAD_PROGESS;
            msg.obj = progress;
            mHandler.sendMessage(msg);
        }

        // Posted to mHandler because checkMd5Install starts an AsyncTask and builds a dialog, and
        // an AsyncTask has to be started on the main thread.
        @Override
        public void notifyCanToInstall(String upgradePath, String md5) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    CanBean canBean = new CanBean();
                    canBean.setMd5(md5);
                    canBean.setPath(upgradePath);
                    canBean.setType("can");
                    checkMd5Install(canBean);
                }
            });

        }
    };
    /**
     * The folder checked is the media mount path plus "/upgrade". When it equals the download
     * folder, cached state is cleared after 1 s and the OkDownload folder is set again; for
     * example ejecting "/storage/usb0" matches the download folder "/storage/usb0/upgrade". Mount
     * and eject both rerun the test-mode check after 1 s, so test packages appear or vanish with
     * the media.
     */
    private BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String path = intent.getData().getPath() + "/upgrade";
            if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
                if (ShareDb.getDownLoadPath().equals(path)) {// the ejected media held the download folder
                    mHandler.sendEmptyMessageDelayed(MSG_CLEAR_CACHE, 1000);
                    OkGoManager.getInstance().setOkDownloadFolder();
                }
                sendMsgTest(false, 1000);
            } else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
                sendMsgTest(false, 1000);
            }
        }
    };
    /**
     * Handles connectivity, page changes and the box-installed broadcast.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            ALog.print("action--------->" + action);
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Acts only while this page is current. Offline, a resume is queued for 2 s later,
                // and MSG_RESUME_DOWNLOAD checks the network again before restarting anything.
                if (page.equals("com.fentavan.mycar.fragment.UpgradeFragment")) {
                    if (NetUtils.checkNetwork(mContext)) {
                        resumeDownload();
                    } else {
                        mHandler.sendEmptyMessageDelayed(MSG_RESUME_DOWNLOAD, 2000);
                    }
                    sendMsgTest(false, 1000);
                }
            } else if (action.equals("com.fentavan.mycar.ACTION_PAGE_CHANGE")) {
                // Becoming current resumes downloads, refreshes test mode and runs the one-shot
                // CAN list fetch; leaving the page pauses every old-path task.
                page = intent.getStringExtra("extra_page_item");
                ALog.print("page------->" + page);
                if (page.equals("com.fentavan.mycar.fragment.UpgradeFragment")) {
                    if (NetUtils.checkNetwork(mContext)) {
                        resumeDownload();
                    }
                    sendMsgTest(false, 1000);
                    if (CanConfigUtil.getCanUpgradeView(mContext)) {
                        if (ShareDb.getConfigOption("can_dislay")) {
                            getCanUpdateVersions();
                        }
                        CanConfigUtil.setCanUpgradeView(mContext, false);
                    }
                } else {
                    AppUtil.pauseAllTask();//切换其它fragment暂停下载
                }

            } else if (action.equals("com.fentavan.action.ACTION_BOX_UPGRADE_SUCESS")) {
                // The box now runs the new version. Its install is reported with the bean kept
                // from the download, then the bean is dropped so it is reported once.
                mDownBT_box.setText(R.string.ota_newest);
                tv_box_version.setText(getStr(R.string.ota_version) + CanConfigUtil.getCanBoxVersion(mContext));
                if (mBoxBean != null) {
                    OkGoManager.getInstance().requestBoxCheck(mContext, "setCanboxInstallPlus", mBoxBean);
                    mBoxBean = null;
                }
            }
        }
    };

    /**
     * Boxes the flag into obj, where the MSG_TEST_UPGRADE case casts it back to boolean; time is
     * the delay in milliseconds.
     */
    private void sendMsgTest(boolean upgradeUi, int time) {
        Message message = new Message();
        message.what = MSG_TEST_UPGRADE;
        message.obj = upgradeUi;
        mHandler.sendMessageDelayed(message, time);
    }

    /**
     * Picks the button by bean type. "sysmcu" sets both the system and MCU buttons, and other
     * types are ignored.
     */
    private void setButtonText(AbsBean absBean, int resId) {
        if (absBean.getType().equals("can")) {
            mDownBT_can.setText(resId);
        } else if (absBean.getType().equals("sys")) {
            mDownBT_sys.setText(resId);
        } else if (absBean.getType().equals("mcu")) {
            mDownBT_mcu.setText(resId);
        } else if (absBean.getType().equals("sysmcu")) {
            mDownBT_sys.setText(resId);
            mDownBT_mcu.setText(resId);
        } else if (absBean.getType().equals("box")) {
            mDownBT_box.setText(resId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mDownBT_box:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime > 500) {
                    onClickButton(mDownBT_box, mBoxBean);
                }
                lastClickTime = currentClickTime;
                break;
            case R.id.mDownBT_can:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime > 500) {
                    getCanUpdateVersions();
                }
                lastClickTime = currentClickTime;
                break;
            case R.id.mDownBT_mcu:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime > 500) {
                    onClickButton(mDownBT_mcu, mMcuBean);
                }
                lastClickTime = currentClickTime;
                break;
            case R.id.mDownBT_sys:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime > 500) {
                    onClickButton(mDownBT_sys, mSysBean);
                }
                lastClickTime = currentClickTime;
                break;
            case R.id.mLin_menu:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime > 500) {
                    iv_menu.setVisibility(View.VISIBLE);
                    mMenuOperation.showUpgradeDialog();
                }
                lastClickTime = currentClickTime;
                break;
            case R.id.mRela_check:
                // Cancelling the start-up MD5 task comes before the debounce, so it happens even
                // when the click itself is dropped.
                if (mFirstMd5AsyncTask != null) {
                    mFirstMd5AsyncTask.cancel(true);
                }
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime > 500) {
                    if (!NetUtils.checkNetwork(mContext)) {
                        ToastView.showTip(mContext, getStr(R.string.ota_no_network), 2000);
                    } else {
                        // MainActivity and UpgradeDialog take the one listener over; the page takes it back
                        OkGoManager.getInstance().setCheckDownloadListener(mCheckDownloadCallback);
                        getCanUpdateVersions();
                        // The system and MCU check is skipped if either button has status 4, and
                        // the box check is skipped if the box button has status 4 or no box
                        // version is installed.
                        if (mDownBT_sys.getDownloadStatus() != 4
                                && mDownBT_mcu.getDownloadStatus() != 4) {
                            if (SysUtil.isNewUpdate()) {
                                querySysUpgrade();
                            } else {
                                initSysMcuCheck();
                            }

                        }
                        if (mDownBT_box.getDownloadStatus() != 4
                                && !TextUtils.isEmpty(CanConfigUtil.getCanBoxVersion(mContext))) {
                            initBoxCheck();
                        }
                    }
                }
                lastClickTime = currentClickTime;
                break;
            // Shows the description of the first entry in the CAN list last shown, if any.
            case R.id.tv_can_log:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime > 500) {
                    if (canVerList != null && canVerList.size() > 0) {
                        CanVerBean can = canVerList.get(0);
                        if (!TextUtils.isEmpty(can.getDescription())) {
                            String title = getStr(R.string.ota_can_log);
                            initLogDialog(title, "", "", "", can.getDescription(), false);
                        }
                    }
                }
                lastClickTime = currentClickTime;
                break;
            case R.id.tv_mcu_log:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime > 500) {
                    // The new path reads the log from the server's update reply; the old path
                    // reads it from the stored bean's description.
                    if (SysUtil.isNewUpdate()) {
                        if (mUpdateResponseBean != null && !TextUtils.isEmpty(mUpdateResponseBean.getMcuVersionLog())) {
                            String title = getStr(R.string.ota_mcu_log);
                            initLogDialog(title, "", "", "", mUpdateResponseBean.getMcuVersionLog(), false);
                        }
                    } else {
                        if (mMcuBean != null && !TextUtils.isEmpty(mMcuBean.getDesc())) {
                            String title = getStr(R.string.ota_mcu_log);
                            initLogDialog(title, "", "", "", mMcuBean.getDesc(), false);
                        }
                    }
                }
                lastClickTime = currentClickTime;
                break;
            case R.id.tv_sys_log:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime > 500) {
                    if (SysUtil.isNewUpdate()) {
                        if (mUpdateResponseBean != null && !TextUtils.isEmpty(mUpdateResponseBean.getOsVersionLog())) {
                            String title = getStr(R.string.ota_sys_log);
                            initLogDialog(title, "", "", "", mUpdateResponseBean.getOsVersionLog(), false);
                        }
                    } else {
                        if (mSysBean != null && !TextUtils.isEmpty(mSysBean.getDesc())) {
                            String title = getStr(R.string.ota_sys_log);
                            initLogDialog(title, "", "", "", mSysBean.getDesc(), false);
                        }
                    }
                }
                lastClickTime = currentClickTime;
                break;
        }
    }

    /**
     * On the new path, status 2 asks for the download URL, 6 verifies and installs the saved file,
     * 5 retries with the stored URL replies or queries again, and any other status queries again.
     * On the old path, 2 starts a fresh download, 6 verifies and installs the bean, and 5 resumes
     * its task.
     */
    private void onClickButton(DownButtonView dbutton, AbsBean absBean) {
        if (absBean != null) {
            ALog.print("clickUpdateButton-------------->" + absBean.getType());
        }

        // Wi-Fi only: a sys or MCU download starts on Wi-Fi alone, on either update path
        if ((dbutton == mDownBT_sys || dbutton == mDownBT_mcu) && dbutton.getDownloadStatus() == 2
                && ShareDb.getDown4Wifi() && !NetUtils.isWifiEnable(mContext)) {
            ToastView.showTip(mContext, getStr(R.string.menu_setting_down4wifi_only), 2000);
            return;
        }
        // the new update path serves the sys and MCU buttons only, and not the test-mode packages that
        // only the old server offers; the box button and those go on below
        if (SysUtil.isNewUpdate() && (dbutton == mDownBT_sys || dbutton == mDownBT_mcu)
                && (absBean == null || absBean.getDebug() != 1)) {
            if (dbutton == mDownBT_sys) {
                if (dbutton.getDownloadStatus() == 2) {
                    querySysDownloadUrl(false);
                    dbutton.setText(R.string.ota_downloading);
                } else if (dbutton.getDownloadStatus() == 6) {
                    checkMd5Upgrade(false);
                }  else if (dbutton.getDownloadStatus() == 5) {
                    // Retries with the URL built from the stored replies; if no system URL is
                    // stored, the page queries for updates again.
                    if(mUpdateUrlResponseBean != null && !TextUtils.isEmpty(mUpdateUrlResponseBean.getOsVersionUrl())) {
                        String downloadUrl = mInitResponseBean.getDownloadPrefix() + mUpdateUrlResponseBean.getOsVersionUrl();
                        String name = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
                        downloadSys("key_download_sys", downloadUrl, name, mUpdateUrlResponseBean.getOsVersionMD5(), mUpdateResponseBean.getOsVersionSize());
                    } else {
                        querySysUpgrade();
                    }
                } else {
                    querySysUpgrade();
                }
            } else if (dbutton == mDownBT_mcu) {
                if (dbutton.getDownloadStatus() == 2) {
                    querySysDownloadUrl(true);
                    dbutton.setText(R.string.ota_downloading);
                } else if (dbutton.getDownloadStatus() == 6) {
                    checkMd5Upgrade(true);
                } else if (dbutton.getDownloadStatus() == 5) {
                    if (mUpdateUrlResponseBean != null && !TextUtils.isEmpty(mUpdateUrlResponseBean.getMcuVersionUrl())) {
                        String mcuDownloadUrl = mInitResponseBean.getDownloadPrefix() + mUpdateUrlResponseBean.getMcuVersionUrl();
                        String name = mcuDownloadUrl.substring(mcuDownloadUrl.lastIndexOf("/") + 1);
                        downloadSys("key_download_mcu", mcuDownloadUrl, name, mUpdateUrlResponseBean.getMcuVersionMD5(), mUpdateResponseBean.getMcuVersionSize());
                    } else {
                        querySysUpgrade();
                    }
                } else {
                    querySysUpgrade();
                }
            }
            return;
        }

        if (dbutton.getDownloadStatus() == 2) {
            if (absBean.getType().equals("sys")) {
                // A system download needs room for its full size. The tip names the parent of the
                // download folder: "/storage/usb0/upgrade" shows "/storage/usb0".
                if (!FileUtil.hadDiskSpace(ShareDb.getDownLoadPath(), ((SysMcuBean) absBean).getSize())) {
                    ToastView.showTip(mContext, ShareDb.getDownLoadPath().substring(0, ShareDb.getDownLoadPath().lastIndexOf("/")) + getStr(R.string.menu_setting_have_no_freestorage), 2000);
                    return;
                }
            }
            dbutton.setText(R.string.ota_downloading);
            // An old task for the same URL is removed so the download starts fresh rather than
            // reusing old progress.
            if (OkDownload.getInstance().hasTask(absBean.getDownurl())) {
                OkDownload.getInstance().getTask(absBean.getDownurl()).remove();
            }
            OkGoManager.getInstance().downloadFile(mContext, absBean);
        } else if (dbutton.getDownloadStatus() == 6) {
            checkMd5Install(absBean);
        } else if (dbutton.getDownloadStatus() == 5 && absBean != null) {
            // Resuming needs an existing task; with none, the click does nothing.
            if (!OkDownload.getInstance().hasTask(absBean.getDownurl())) {
                return;
            }
            DownloadTask task = OkDownload.getInstance().getTask(absBean.getDownurl());
            task.register(mOkgoDownloadListener);
            if (task.progress.status == Progress.PAUSE || task.progress.status == Progress.NONE || task.progress.status == Progress.ERROR) {
                task.start();
            }
        }

    }

    /**
     * New-path download callbacks. Each is posted to mHandler, and the key ("key_download_sys",
     * "key_download_mcu" or "key_download_can") picks the row it updates.
     */
    private final RetrofitDownloadListener mRetrofitDownloadListener = new RetrofitDownloadListener() {
        @Override
        public void onDownloadStart(String key, String path) {
            mHandler.post(() -> {
                if (key.equals("key_download_can")) {
                    ToastView.showTip(mContext, getStr(R.string.ota_downloading), 2000);
                    canVerDialog.dismiss();
                    // A chosen CAN version shows as the version label while its download runs.
                    if (mCanVerBean != null && !TextUtils.isEmpty(mCanVerBean.getVersion())) {
                        tv_can_version.setText(String.format("%s%s", getStr(R.string.ota_version), mCanVerBean.getVersion()));
                    }
                }

            });
        }

        @Override
        public void onDownloadProgress(String key, float progress, long speed, long downloadedSize, long totalSize) {
            mHandler.post(() -> {
                if (key.equals("key_download_sys")) {
                    mDownBT_sys.setProgess(progress);
                    mLin_sys_size.setVisibility(View.VISIBLE);
                    tv_sys_speed.setText(String.format("%s/s", Formatter.formatFileSize(mContext, speed)));
                    String sizeTxt = Formatter.formatFileSize(mContext, downloadedSize) + "/" + Formatter.formatFileSize(mContext, totalSize);
                    tv_sys_size.setText(sizeTxt);
                } else if (key.equals("key_download_mcu")) {
                    mDownBT_mcu.setProgess(progress);
                    mLin_mcu_size.setVisibility(View.VISIBLE);
                    tv_mcu_speed.setText(String.format("%s/s", Formatter.formatFileSize(mContext, speed)));
                    String sizeTxt = Formatter.formatFileSize(mContext, downloadedSize) + "/" + Formatter.formatFileSize(mContext, totalSize);
                    tv_mcu_size.setText(sizeTxt);
                } else if (key.equals("key_download_can")) {
                    mDownBT_can.setProgess(progress);
                    mLin_can_size.setVisibility(View.VISIBLE);
                    tv_can_speed.setText(String.format("%s/s", Formatter.formatFileSize(mContext, speed)));
                    String progressSize = Formatter.formatFileSize(mContext, downloadedSize) + "/" + Formatter.formatFileSize(mContext, totalSize);
                    tv_can_size.setText(progressSize);
                }
            });
        }

        @Override
        public void onDownloadFinish(String key) {
            mHandler.post(() -> {
                if (key.equals("key_download_sys")) {
                    mDownBT_sys.setText(R.string.ota_can_upgrade);
                    mLin_sys_size.setVisibility(View.GONE);
                    tv_sys_speed.setText("");
                } else if (key.equals("key_download_mcu")) {
                    mDownBT_mcu.setText(R.string.ota_can_upgrade);
                    mLin_mcu_size.setVisibility(View.GONE);
                    tv_mcu_speed.setText("");
                } else if (key.equals("key_download_can")) {
                    mDownBT_can.setText(R.string.ota_can_upgrade);
                    mLin_can_size.setVisibility(View.GONE);
                    tv_can_speed.setText("");
                    // A finished CAN download is checked against the MD5 of the URL reply before
                    // its install dialog opens.
                    if (mCanUrlResponseBean != null) {
                        checkMd5ForCan(mCanUrlResponseBean.getFilePath(), mCanUrlResponseBean.getMd5());
                    }
                }
            });
        }

        // Shows the error tip, then puts the row in the download-exception state with a continue
        // button.
        @Override
        public void onDownloadError(String key, int errorCode, String errorMessage) {
            mHandler.post(() -> {
                if (errorCode == -1) {
                    ToastView.showTip(mContext, getStr(R.string.ota_no_network), 2000);
                } else {
                    ToastView.showTip(mContext, getStr(R.string.ota_download_exception) + ":" + errorMessage, 2000);
                }
                if (key.equals("key_download_sys")) {
                    tv_sys_version.setText(R.string.ota_download_exception);
                    mLin_sys_size.setVisibility(View.GONE);
                    mDownBT_sys.setText(R.string.ota_continue);
                } else if (key.equals("key_download_mcu")) {
                    tv_mcu_version.setText(R.string.ota_download_exception);
                    mLin_mcu_size.setVisibility(View.GONE);
                    mDownBT_mcu.setText(R.string.ota_continue);
                } else if (key.equals("key_download_can")) {
                    tv_can_version.setText(R.string.ota_download_exception);
                    mLin_can_size.setVisibility(View.GONE);
                    mDownBT_can.setText(R.string.ota_continue);
                }
            });
        }
    };

    /**
     * Starts or resumes a new-path download into the download folder, creating the folder if
     * needed. An existing file is MD5-checked first. On a match the button offers the upgrade, and
     * a CAN file opens its install check. On a mismatch a CAN file is deleted and downloaded from
     * byte 0, while system and MCU files resume from the range RetrofitManager saved for that
     * name.
     */
    private void downloadSys(String key, String downloadUrl, String name, String md5, long totalSize) {
        ALog.print(key + ",downloadUrl:" + downloadUrl + "  ,name:" + name
                + ",md5:" + md5 + ",totalSize:" + totalSize);
        String downloadPath = ShareDb.getDownLoadPath();
        File plus = new File(downloadPath);
        if (!plus.exists()) {
            boolean successPlus = plus.mkdirs();
            ALog.print("mkdirs parent result:" + successPlus);
        }
        File downloadFile = new File(plus, name);
        if (downloadFile.exists()) {
            new Md5AsyncTask(new Md5AsyncTask.ResultListener() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onResult(String filePath, boolean result) {
                    if (result) {
                        if (key.equals("key_download_can")) {
                            checkMd5ForCan(downloadFile.getAbsolutePath(), md5);
                        } else if (key.equals("key_download_sys")) {
                            mDownBT_sys.setText(R.string.ota_can_upgrade);
                        } else if (key.equals("key_download_mcu")) {
                            mDownBT_mcu.setText(R.string.ota_can_upgrade);
                        }
                        ALog.print(" downloadFile exists,same md5");

                    } else {
                        if (key.equals("key_download_can")) {
                            ALog.print("文件已下载部分，md5值不对，删除文件，重新下载 path=" + downloadFile.getAbsolutePath());
                            FileUtil.delete4Path(downloadFile.getAbsolutePath());
                        }
                        long downloadRange;
                        if (key.equals("key_download_can")) {
                            downloadRange = 0L;
                        } else {
                            downloadRange = retrofitManager.getDownloadRange(name);
                        }
                        retrofitManager.downloadSys(key, downloadUrl, name, downloadRange, totalSize, mRetrofitDownloadListener);
                    }
                }
            }).execute(new String[]{downloadFile.getAbsolutePath(), md5});
        } else {
            // The keys are the download key plus a suffix: "key_download_sys" gives
            // "key_download_sys_file_name", "_file_md5" and "_file_version", the keys initView and
            // checkMd5Upgrade read. The system key stores the OS version name and any other key
            // the MCU version name.
            ShareDb.saveString(key + "_file_name", downloadFile.getAbsolutePath());
            ShareDb.saveString(key + "_file_md5", md5);
            if (mUpdateResponseBean != null) {
                ShareDb.saveString(key + "_file_version", key.equals("key_download_sys")
                        ? mUpdateResponseBean.getOsVersionName() : mUpdateResponseBean.getMcuVersionName());
            }
            retrofitManager.downloadSys(key, downloadUrl, name, 0L, totalSize, mRetrofitDownloadListener);
        }

    }

    /**
     * Verifies a CAN package behind a spinner dialog. On a match it opens the CAN install dialog;
     * on a mismatch it builds a new MD5 dialog carrying the failure tip and resets the CAN button.
     */
    private void checkMd5ForCan(String path, String md5) {
        final CanBean canBean = new CanBean();
        canBean.setMd5(md5);
        canBean.setPath(path);
        canBean.setType("can");
        new Md5AsyncTask(new Md5AsyncTask.ResultListener() {
            @Override
            public void onPreExecute() {
                initMd5Dialog(false);
            }

            @Override
            public void onResult(String path, boolean result) {
                if (result) {
                    md5Dialog.dismiss();
                    UpdateCanOperation.getInstance(mContext).showDialog(canBean);
                } else {
                    initMd5Dialog(false);
                    tv_md5_tip.setText(getStr(R.string.ota_md5_can_failed));

                    mDownBT_can.setText(R.string.mycar_check);
                }
            }
        }).execute(new String[]{path, md5});
    }

    /**
     * Sends the running system and MCU versions to the new server; the reply reaches
     * mResponseListener.
     */
    private void querySysUpgrade() {
        Retrofit retrofit = retrofitManager.initRetrofit();
        retrofitManager.setPlatFormVersion(SysUtil.getSysVersion());
        retrofitManager.setMcuVersion(SysUtil.getMcuVersion(mContext));

        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> call = apiService.queryUpdate(retrofitManager.getRealRequestMap(RetrofitManager.RequestActionType.TYPE_QUERY_UPDATE));
        retrofitManager.startRequest(call, RetrofitManager.RequestActionType.TYPE_QUERY_UPDATE, mResponseListener);

    }

    /**
     * Asks for the download URL of one package. The version id of the package not asked for is set
     * to 0, which is what the existing comment on the MCU branch refers to.
     */
    private void querySysDownloadUrl(boolean isMcuUpgrade) {
        if (mUpdateResponseBean == null) return;
        Retrofit retrofit = retrofitManager.initRetrofit();
        if (isMcuUpgrade) {
            retrofitManager.setMcuVersion(mUpdateResponseBean.getMcuVersionName());
            retrofitManager.setPlatFormVersion(mUpdateResponseBean.getOsVersionName());
            retrofitManager.setMcuVersionId(mUpdateResponseBean.getMcuVersionID());
            retrofitManager.setOsVersionId(0); // only the package asked for: an earlier id asks for none
        } else {
            retrofitManager.setPlatFormVersion(mUpdateResponseBean.getOsVersionName());
            retrofitManager.setOsVersionId(mUpdateResponseBean.getOsVersionID());
            retrofitManager.setMcuVersionId(0);
        }
        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> call = apiService.queryUpdate(retrofitManager.getRealRequestMap(RetrofitManager.RequestActionType.TYPE_QUERY_UPDATE_URL));
        retrofitManager.startRequest(call, RetrofitManager.RequestActionType.TYPE_QUERY_UPDATE_URL, mResponseListener);
    }

    /**
     * Reports a finished download with the OS version name as both platform and last version; the
     * reply goes to mResponseListener.
     */
    private void notifyDownloadResult() {
        if (mUpdateResponseBean == null) return;
        Retrofit retrofit = retrofitManager.initRetrofit();
        retrofitManager.setPlatFormVersion(mUpdateResponseBean.getOsVersionName());
        retrofitManager.setOsLastVersion(mUpdateResponseBean.getOsVersionName());

        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> call = apiService.updateSuccess(retrofitManager.getRealRequestMap(RetrofitManager.RequestActionType.TYPE_UPDATE_SUCCESS));
        retrofitManager.startRequest(call, RetrofitManager.RequestActionType.TYPE_UPDATE_SUCCESS, mResponseListener);
    }

    /**
     * New-path install. A test package is hashed on this thread and handed straight to the upgrade
     * handler. Otherwise the file and MD5 saved by downloadSys are checked in the background: a
     * match closes the dialog and upgrades, and a mismatch leaves the dialog open with a failure
     * tip.
     */
    private void checkMd5Upgrade(boolean isMcu) {
        if (isMcu) {
            if (isMcuTestUpgrade) {
                String testMcuPath = FileUtil.getTestMcuPath();
                String md5 = MD5Utils.getFileMD5(testMcuPath);
                mNewSysMcuUpgradeHandler.upgrade(true, testMcuPath, md5);
            } else {
                String downloadPath = ShareDb.getString("key_download_mcu_file_name");
                String downloadMd5 = ShareDb.getString("key_download_mcu_file_md5");
                new Md5AsyncTask(new Md5AsyncTask.ResultListener() {
                    @Override
                    public void onPreExecute() {
                        initMd5Dialog(false);
                    }

                    @Override
                    public void onResult(String path, boolean result) {
                        if (result) {
                            md5Dialog.dismiss();
                            mNewSysMcuUpgradeHandler.upgrade(true, downloadPath, downloadMd5);
                        } else {
                            tv_md5_tip.setText(getStr(R.string.ota_md5_mcu_failed));
                        }
                    }
                }).execute(new String[]{downloadPath, downloadMd5});
            }

        } else {
            if (isSysTestUpgrade) {
                String testSysPath = FileUtil.getTestSysPath();
                String md5 = MD5Utils.getFileMD5(testSysPath);
                mNewSysMcuUpgradeHandler.upgrade(false, testSysPath, md5);
            } else {
                String downloadPath = ShareDb.getString("key_download_sys_file_name");
                String downloadMd5 = ShareDb.getString("key_download_sys_file_md5");
                new Md5AsyncTask(new Md5AsyncTask.ResultListener() {
                    @Override
                    public void onPreExecute() {
                        initMd5Dialog(false);
                    }

                    @Override
                    public void onResult(String path, boolean result) {
                        if (result) {
                            md5Dialog.dismiss();
                            mNewSysMcuUpgradeHandler.upgrade(false, downloadPath, downloadMd5);
                        } else {
                            tv_md5_tip.setText(getStr(R.string.ota_md5_sys_failed));
                        }
                    }
                }).execute(new String[]{downloadPath, downloadMd5});
            }
        }
    }

    /**
     * Old-path install check. The MD5 is computed in the background, skipped for a row in test
     * mode, and a failed read leaves it empty. A debug package goes to testCheckMd5. A match, or a
     * test package, closes the dialog and installs by type; anything else goes to handleMd5Error.
     */
    private void checkMd5Install(AbsBean absBean) {
        new AsyncTask<String, Integer, String>() {
            @Override
            protected void onPreExecute() {
                initMd5Dialog(absBean.getDebug() == 1);
            }

            @Override
            protected String doInBackground(String[] param) {
                String md5 = "";
                if (!(isSysTestUpgrade && absBean.getType().equals("sys"))
                        && !(isMcuTestUpgrade && absBean.getType().equals("mcu"))) {
                    try {
                        md5 = MD5Utils.getFileMD5(absBean.getPath());
                    } catch (Exception e) {
                    }
                }
                return md5;
            }

            @Override
            protected void onPostExecute(String md5) {
                if (absBean.getDebug() == 1) {
                    testCheckMd5(absBean, md5);
                } else if (absBean.getMd5().equals(md5)//md5校验成功
                        || (isSysTestUpgrade && absBean.getType().equals("sys"))
                        || (isMcuTestUpgrade && absBean.getType().equals("mcu"))) {
                    md5Dialog.dismiss();
                    if (absBean.getType().equals("sys")) {
                        mSysMcuUpgradeHandler.upgrade((SysMcuBean) absBean, isSysTestUpgrade);
                        // Downloads from the server are counted as successful; test packages from
                        // media are not reported.
                        if (!isSysTestUpgrade) {
                            OkGoManager.getInstance().requestMcuSysCount(mContext, absBean, "downloadSuccess");
                        }
                    } else if (absBean.getType().equals("mcu")) {
                        mSysMcuUpgradeHandler.upgrade((SysMcuBean) absBean, isMcuTestUpgrade);
                        if (!isMcuTestUpgrade) {
                            OkGoManager.getInstance().requestMcuSysCount(mContext, absBean, "downloadSuccess");
                        }
                    } else if (absBean.getType().equals("can")) {
                        UpdateCanOperation.getInstance(mContext).showDialog(absBean);
                    } else if (absBean.getType().equals("box")) {
                        // The box is not installed here: its file path is broadcast to the
                        // component that performs the box upgrade.
                        Intent intent = new Intent("com.fentavan.action.ACTION_BOX_UPGRADE");
                        intent.putExtra("extra_box_file_path", absBean.getPath());
                        mContext.sendBroadcast(intent);
                    }
                } else {
                    handleMd5Error(absBean);
                    if (absBean.getType().equals("sys") || absBean.getType().equals("mcu")) {
                        OkGoManager.getInstance().requestMcuSysCount(mContext, absBean, "downloadFail");
                    }
                }
            }
        }.execute(new String[]{absBean.getPath()});
    }

    /**
     * Debug packages are only verified, never installed: the file is deleted first, then the tip
     * reports whether the MD5 matched, and the row goes back to the local version either way. An
     * empty MD5 counts as a failure.
     */
    private void testCheckMd5(AbsBean absBean, String md5) {
        FileUtil.delete4Path(absBean.getPath());
        if (!TextUtils.isEmpty(md5) && absBean.getMd5().equals(md5)) {
            if (absBean.getType().equals("sys")) {
                tv_md5_tip.setText(getStr(R.string.ota_md5_test_sucess_sys));
                mLin_sys_size.setVisibility(View.GONE);
                tv_sys_version.setText(AppUtil.getSysLocalInfo(mContext));
                mDownBT_sys.setText(R.string.ota_unknown);
            } else if (absBean.getType().equals("mcu")) {
                tv_md5_tip.setText(getStr(R.string.ota_md5_test_sucess_mcu));
                mLin_mcu_size.setVisibility(View.GONE);
                tv_mcu_version.setText(getStr(R.string.ota_version) + SysUtil.getMcuDateLocal(mContext));
                mDownBT_mcu.setText(R.string.ota_unknown);
            }
        } else {
            if (absBean.getType().equals("sys")) {
                tv_md5_tip.setText(getStr(R.string.ota_md5_test_failed_sys));
                mLin_sys_size.setVisibility(View.GONE);
                tv_sys_version.setText(AppUtil.getSysLocalInfo(mContext));
                mDownBT_sys.setText(R.string.ota_unknown);
            } else if (absBean.getType().equals("mcu")) {
                tv_md5_tip.setText(getStr(R.string.ota_md5_test_failed_mcu));
                mLin_mcu_size.setVisibility(View.GONE);
                tv_mcu_version.setText(getStr(R.string.ota_version) + SysUtil.getMcuDateLocal(mContext));
                mDownBT_mcu.setText(R.string.ota_unknown);
            }
        }

    }

    /**
     * Deletes the bad file, clears the stored bean (there is no stored CAN bean to clear), writes
     * the failure tip into the current MD5 dialog and resets the row.
     */
    private void handleMd5Error(AbsBean absBean) {
        FileUtil.delete4Path(absBean.getPath());
        if (absBean.getType().equals("sys")) {
            mDownBT_sys.setText(R.string.ota_unknown);
            ShareDb.setJson(mContext, "sys_json", null);
            tv_md5_tip.setText(getStr(R.string.ota_md5_sys_failed));
            mLin_sys_size.setVisibility(View.GONE);
            tv_sys_version.setText(AppUtil.getSysLocalInfo(mContext));
        } else if (absBean.getType().equals("mcu")) {
            mDownBT_mcu.setText(R.string.ota_unknown);
            ShareDb.setJson(mContext, "mcu_json", null);
            tv_md5_tip.setText(getStr(R.string.ota_md5_mcu_failed));
            mLin_mcu_size.setVisibility(View.GONE);
            tv_mcu_version.setText(getStr(R.string.ota_version) + SysUtil.getMcuDateLocal(mContext));

        } else if (absBean.getType().equals("can")) {
            mDownBT_can.setText(R.string.mycar_check);

            tv_md5_tip.setText(getStr(R.string.ota_md5_can_failed));
            mLin_can_size.setVisibility(View.GONE);
            tv_can_version.setText(getStr(R.string.ota_version) + CanConfigUtil.getCanAppVersion(mContext));

        } else if (absBean.getType().equals("box")) {
            mDownBT_box.setText(R.string.ota_unknown);
            ShareDb.setJson(mContext, "box_json", null);
            tv_md5_tip.setText(getStr(R.string.ota_md5_box_failed));
        }
    }

    /**
     * Views and selection state of the CAN version dialog; they point at the dialog built most
     * recently by showCanVersion.
     */
    private CommonDialogBuilder canVerDialog;
    private ListView mListView;
    private ImageView mImageVerify;
    private EditText mEditTextVerify;
    private RelativeLayout mLayoutVerify;
    private List<CanVerBean> canVerList = new ArrayList<CanVerBean>();
    /**
     * Index of the checked CAN version, or -1 when none is checked; the confirm button refuses to
     * act while it is negative.
     */
    private int selPos = -1;
    private final static boolean SHOW_TEST_UPDATE = false;
    private final static boolean TEST_CAN_URL = false;

    /**
     * Fetches the CAN version list. The new path sends the system version and the version code of
     * the installed CAN setting package; the old path asks OkGoManager. The list comes back
     * through CanListResponseBean or notifyCanToUpdate.
     */
    private void getCanUpdateVersions() {
        if (SysUtil.isNewUpdate()) {
            retrofitManager.setPlatFormVersion(SysUtil.getSysVersion());
            retrofitManager.setApkVersion(AppUtil.getVersionCodeFromPackage(mContext, "com.fentavan.can.setting") + "");
            Retrofit retrofit = retrofitManager.initRetrofit(RetrofitManager.RequestActionType.TYPE_CAN_UPDATE_LIST);

            ApiService apiService = retrofit.create(ApiService.class);
            Call<ResponseBody> call = apiService.getCanUpdateVersionList(retrofitManager.getCanRequestMap(RetrofitManager.RequestActionType.TYPE_CAN_UPDATE_LIST));
            retrofitManager.startRequest(call, RetrofitManager.RequestActionType.TYPE_CAN_UPDATE_LIST, mResponseListener);
        } else {
            OkGoManager.getInstance().getCanUpdateVersionList(mContext);
        }

    }

    /**
     * Fills the CAN dialog with ten entries that all share one fixed version code, without any
     * server call.
     */
    private void testShowCanVersionDialog() {
        List<CanVerBean> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            CanVerBean can = new CanVerBean();
            can.setVersion("V22.012.13A[i]");
            can.setDescription("\u9019\u662f\u4e00\u500b\u6d4b\u8bd5");
            can.setVersionCode("V22.012.13A");
            list.add(can);
        }
        showCanVersion(list);
    }

    /**
     * Asks for a CAN download URL with a given version code and verify code; no listener receives
     * the reply.
     */
    private void getCanUpdateUrl(String version, String verification) {
        Retrofit retrofit = retrofitManager.initRetrofit(RetrofitManager.RequestActionType.TYPE_CAN_UPDATE_URL);
        retrofitManager.setPlatFormVersion(SysUtil.getSysVersion());
        retrofitManager.setApkVersion(AppUtil.getVersionCodeFromPackage(mContext, "com.fentavan.can.setting") + "");
        retrofitManager.setVersionCode(version);
        retrofitManager.setVerification(verification);

        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> call = apiService.getCanUpdateUrl(retrofitManager.getCanRequestMap(RetrofitManager.RequestActionType.TYPE_CAN_UPDATE_URL));
        retrofitManager.startRequest(call, RetrofitManager.RequestActionType.TYPE_CAN_UPDATE_URL, null);
    }

    /**
     * Replaces any open CAN dialog with a new one for canList, and the whole build is wrapped so a
     * failure only logs.
     */
    private void showCanVersion(final List<CanVerBean> canList) {
        try {
            if (canVerDialog != null && canVerDialog.isShowing()) {
                canVerDialog.dismiss();
            }
            canVerList = canList;
            canVerDialog = CommonDialogBuilder.getInstance(mContext);
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_listview_layout, null);
            mLayoutVerify = contentView.findViewById(R.id.layout_verify);
            mImageVerify = contentView.findViewById(R.id.image_verify);
            mEditTextVerify = contentView.findViewById(R.id.editText_verify);
            mListView = contentView.findViewById(R.id.dialogList);
            CanVerAdapter adapter = new CanVerAdapter(canVerList);
            mListView.setAdapter(adapter);
            canVerDialog.withDialogWidthHeight(mResources.getDimensionPixelOffset(R.dimen.ota_can_upgrade_dialog_width),
                    mResources.getDimensionPixelOffset(R.dimen.ota_can_upgrade_dialog_height))
                    .withTitle(getStr(R.string.ota_can_new_version))
                    .setCustomView(contentView, mContext)
                    .setButtonConfirmText(getStr(R.string.mycar_download))
                    .show();

            canVerDialog.setConfirmClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ALog.print("showCanVersion------->onClick");
                        // Confirming needs a checked version and, while the verify row is shown, a
                        // non-empty code.
                        if (selPos < 0) {
                            ToastView.showTip(mContext, getStr(R.string.can_select_ver), 2000);
                            return;
                        }
                        String verification = null;
                        if (mEditTextVerify != null) {
                            verification = mEditTextVerify.getText().toString();
                            if (mLayoutVerify != null && mLayoutVerify.getVisibility() == View.VISIBLE && TextUtils.isEmpty(verification)) {
                                ToastView.showTip(mContext, getStr(R.string.can_code_verify), 2000);
                                return;
                            }
                        }
                        // The chosen bean is kept in mCanVerBean, because the URL reply handler
                        // and onDownloadStart read its version code and version.
                        mCanVerBean = canVerList.get(selPos);
                        if (mCanVerBean != null) {
                            if (SysUtil.isNewUpdate()) {
                                Retrofit retrofit = retrofitManager.initRetrofit(RetrofitManager.RequestActionType.TYPE_CAN_UPDATE_URL);
                                retrofitManager.setPlatFormVersion(SysUtil.getSysVersion());
                                retrofitManager.setApkVersion(AppUtil.getVersionCodeFromPackage(mContext, "com.fentavan.can.setting") + "");
                                retrofitManager.setVersionCode(mCanVerBean.getVersionCode());
                                retrofitManager.setVerification(verification);

                                ApiService apiService = retrofit.create(ApiService.class);
                                Call<ResponseBody> call = apiService.getCanUpdateUrl(retrofitManager.getCanRequestMap(RetrofitManager.RequestActionType.TYPE_CAN_UPDATE_URL));
                                retrofitManager.startRequest(call, RetrofitManager.RequestActionType.TYPE_CAN_UPDATE_URL, mResponseListener);
                            } else {
                                OkGoManager.getInstance().getCanUpdateUrl(mContext, mCanVerBean.getVersionCode(), verification);
                            }

                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    /**
     * Hides the version list and shows the verify image in its place; a null Bitmap, such as from
     * undecodable data, leaves the dialog unchanged.
     */
    private void updateDialogVerifyUI(Bitmap bitmap) {
        if (bitmap == null) return;
        try {
            mListView.setVisibility(View.GONE);
            mLayoutVerify.setVisibility(View.VISIBLE);
            mImageVerify.setImageBitmap(bitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_upgrade_layout;
    }

    /**
     * List adapter that keeps at most one CAN version checked and records its index in selPos.
     */
    class CanVerAdapter extends BaseAdapter {

        List<CanVerBean> canList;

        private CanVerAdapter(List<CanVerBean> canList) {
            this.canList = canList;
        }

        /**
         * Swaps in a new list and redraws the rows.
         */
        private void setCanList(List<CanVerBean> canList) {
            this.canList = canList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list shows as empty.
            return canList == null ? 0 : canList.size();
        }

        @Override
        public Object getItem(int position) {
            return canList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int pos, View view, ViewGroup parent) {
            // Each row is inflated fresh, so a recycled view is never reused with another row's
            // listener.
            view = View.inflate(mContext, R.layout.menu_setting_item, null);
            TextView title = view.findViewById(R.id.tv_title);
            TextView summary = view.findViewById(R.id.tv_summary);
            final CheckBox checkBox = view.findViewById(R.id.cb_status);
            CanVerBean bean = canList.get(pos);
            title.setText(bean.getVersion());
            summary.setText(Html.fromHtml(bean.getDescription()));
            // The checked state is set before the listener is attached, so rebuilding rows after
            // notifyDataSetChanged does not fire the listener.
            checkBox.setChecked(bean.isChecked());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        // Checking row 2 while row 0 is checked sets selPos to 2, unchecks row 0
                        // and redraws. Unchecking sets selPos to -1 and does not redraw.
                        if (isChecked) {
                            selPos = pos;
                        } else {
                            selPos = -1;
                        }
                        canList.get(pos).setChecked(isChecked);
                        if (isChecked) {
                            for (int i = 0; i < canList.size(); i++) {
                                if (i == pos) continue;
                                canList.get(i).setChecked(false);
                            }
                            notifyDataSetChanged();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere on the row toggles its checkbox, which runs the same change
                    // listener.
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
            return view;
        }
    }

}
