/*
 * Builds three settings dialogs. Each is a list of rows with a title, a summary and a checkbox,
 * and each checkbox change is applied to stored preferences, CAN configuration or the registered
 * callback. showUpgradeDialog, showSalesDialog and showVersionDialog each assemble a list of
 * SettingBean rows and hand it to initDialog, which shows the list in a ListView through
 * SettingsAdapter. A row is identified by its title string resource id: getView stores that id as
 * the checkbox tag, and mCheckLister switches on it to decide what to change. The log time, car
 * type time and gain volume rows open a MyPopupWindow, and the choice comes back through
 * popupLister, which saves it and resets the adapter so the row summaries are rebuilt.
 */
package com.fentavan.mycar.operation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.utils.utils.NwdConfigUtils;
import com.lzy.okserver.OkDownload;
import com.fentavan.base.application.BaseApplication;
import com.fentavan.base.utils.SpUtils;
import com.fentavan.can.sdk.util.ALog;
import com.fentavan.can.sdk.util.CanConfigUtil;
import com.fentavan.http.DnsFilter;
import com.fentavan.mycar.R;
import com.fentavan.mycar.callback.IMenuOperationCallback;
import com.fentavan.mycar.util.AppUtil;
import com.fentavan.mycar.util.FileUtil;
import com.fentavan.mycar.util.ScreenShotUtils;
import com.fentavan.mycar.util.ShareDb;
import com.fentavan.mycar.util.SysUtil;
import com.fentavan.mycar.view.CommonDialogBuilder;
import com.fentavan.mycar.view.MyPopupWindow;
import com.fentavan.mycar.view.ToastView;
import com.fentavan.sdk.netapp.debug.DebugDoor;
import com.fentavan.sdk.netapp.debug.DebugDoorManager;

import java.util.ArrayList;
import java.util.List;

public class MenuOperation {
    private IMenuOperationCallback mLister;
    private Context mContext;
    private Resources mResources;
    private CommonDialogBuilder menuDialog;
    private ListView mListView;
    /**
     * Summary view of the save-path row, captured by getView so the path handler in mCheckLister
     * can show the new folder; it is only assigned once that row has been rendered.
     */
    TextView tv_savepath;
    private DebugDoorManager mDebugDoorManager;
    private SettingsAdapter adapter;
    private MyPopupWindow popupWindow;
    /**
     * Display labels for the log time choices, matched by index to the integer strings in
     * arrayLogTime_value; the stored log time is looked up in the value array and shown with the
     * label at the same index.
     */
    private String[] arrayLogTime;
    private String[] arrayLogTime_value;
    private String[] arrayCarTypeTime;
    private String[] arrayFixGainVol;

    private static final String TAG = "MenuOperation";

    /**
     * The callback is optional; every use below checks it for null first.
     */
    public void setMenuOperationLister(IMenuOperationCallback lister) {
        mLister = lister;
    }


    /**
     * Loads the popup choice arrays once, so the listeners and getView can index into them without
     * touching resources again.
     */
    public MenuOperation(Context context) {
        this.mContext = context;
        this.mResources = context.getResources();
        mDebugDoorManager = DebugDoorManager.get(mContext);
        arrayLogTime = mResources.getStringArray(R.array.array_get_log_time);
        arrayLogTime_value = mResources.getStringArray(R.array.array_get_log_time_value);
        arrayCarTypeTime = mResources.getStringArray(R.array.array_cartype_time);
        arrayFixGainVol = mResources.getStringArray(R.array.array_fixgain_volume);
    }

    public void showUpgradeDialog() {
        List<SettingBean> settingList = new ArrayList<>();
        SettingBean networkSetting = new SettingBean(R.string.menu_setting_network_title, mContext.getString(R.string.menu_setting_network_summery));
        SettingBean pathSetting = new SettingBean(R.string.menu_setting_savepath_title, ShareDb.getDownLoadPath());
        SettingBean clearDataSetting = new SettingBean(R.string.menu_setting_cleardatas_title, mContext.getString(R.string.menu_setting_cleardatas_summery));
        SettingBean versionSetting = new SettingBean(R.string.menu_setting_version_title, SysUtil.getVersionInfo(mContext));
        SettingBean testMode = new SettingBean(R.string.menu_setting_test_title, mContext.getString(R.string.menu_setting_test_summery));
        SettingBean debugMode = new SettingBean(R.string.menu_setting_debug_title, mContext.getString(R.string.menu_setting_debug_summery));
        SettingBean dnsFilter = new SettingBean(R.string.menu_dns_filter_title, mContext.getString(R.string.menu_dns_filter_summery));

        settingList.add(networkSetting);
        settingList.add(pathSetting);
        settingList.add(clearDataSetting);
        settingList.add(versionSetting);
        settingList.add(testMode);
        // The debug row is left out when SysUtil.isNewUpdate() returns true, so the list has six
        // rows instead of seven.
        if (!SysUtil.isNewUpdate())
            settingList.add(debugMode);
        settingList.add(dnsFilter);

        initDialog(settingList);
    }

    public void showSalesDialog() {
        List<SettingBean> settingList = new ArrayList<>();
        SettingBean errorSetting = new SettingBean(R.string.sales_setting_error_title, mContext.getString(R.string.sales_setting_error_summery));
        SettingBean debugSetting = new SettingBean(R.string.sales_setting_debug_title, mContext.getString(R.string.sales_setting_debug_summery));
        SettingBean screenshotSetting = new SettingBean(R.string.sales_setting_screenshot_title, mContext.getString(R.string.sales_setting_screenshot_summery));
        // The empty summaries of these rows are replaced in getView with the label of the
        // currently stored value.
        SettingBean logTimeSetting = new SettingBean(R.string.sales_setting_logtime_title, "");
        SettingBean cartypeTime = new SettingBean(R.string.sales_setting_cartype_time, "");

        settingList.add(errorSetting);
        settingList.add(debugSetting);
        settingList.add(screenshotSetting);
        settingList.add(logTimeSetting);
        settingList.add(cartypeTime);
        // The gain volume row only appears when CAN volume use is enabled for this context.
        if (CanConfigUtil.getUseCanVolume(mContext)) {
            SettingBean fixGainVolume = new SettingBean(R.string.sales_setting_fixgain_volume, "");
            settingList.add(fixGainVolume);
        }

        initDialog(settingList);
    }

    public void showVersionDialog() {
        List<SettingBean> settingList = new ArrayList<>();
        SettingBean autoCheckSetting = new SettingBean(R.string.mycar_auto_check_title, mContext.getString(R.string.mycar_auto_check_summeny));
        SettingBean upgradeSetting = new SettingBean(R.string.mycar_check_upgrade_title, AppUtil.getVersionName(mContext));

        settingList.add(autoCheckSetting);
        settingList.add(upgradeSetting);

        initDialog(settingList);
    }

    /**
     * Shared by all three show methods: it builds a fresh ListView and adapter each time and
     * replaces mListView and adapter, which popupLister later resets.
     */
    private void initDialog(List<SettingBean> settingList) {
        menuDialog = CommonDialogBuilder.getInstance(mContext);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_listview_layout, null);
        mListView = (ListView) dialogView.findViewById(R.id.dialogList);
        adapter = new SettingsAdapter(settingList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // getView stores the row's checkbox in the row tag. performClick toggles it and
                // fires mCheckLister, even for rows whose checkbox is hidden, which is how the
                // popup rows open on a row tap.
                CheckBox cb = (CheckBox) view.getTag();
                cb.performClick();
            }
        });

        // The size comes from resources and is then clamped. For example, a dialog_height of 600
        // px inside a 480 px Activity content area becomes 480, and a width larger than the screen
        // becomes the screen width.
        int dialogWidth = mResources.getDimensionPixelOffset(R.dimen.dialog_width);
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int dialogHeight = mResources.getDimensionPixelOffset(R.dimen.dialog_height);
        // The height can only be clamped when the context is an Activity; any other context keeps
        // the resource height.
        if (mContext instanceof Activity) {
            View content = ((Activity) mContext).getWindow().findViewById(android.R.id.content);
            int contentHeight = content.getHeight();//获取Activity的可视区域高度
            if (dialogHeight > contentHeight)
                dialogHeight = contentHeight;
        }

        if (dialogWidth > screenWidth)
            dialogWidth = screenWidth;

        menuDialog.withDialogWidthHeight(dialogWidth, dialogHeight)
                .withTitle(mContext.getString(R.string.ota_more))
                .setCustomView(dialogView, mContext)
                .setButtonConfirmText(mContext.getString(R.string.confirm))
                .setDialogDismissListener(new CommonDialogBuilder.OnDialogDismiss() {
                    @Override
                    public void onDismiss() {
                        // Closing the dialog in any way is reported to the callback.
                        if (mLister != null)
                            mLister.dismiss();
                    }
                })
                .show();
    }

    /**
     * Runs when the user toggles a row, and also when getView's initial setChecked changes a
     * freshly inflated checkbox. This is because getView attaches the listener first, so several
     * branches guard against acting on an unchanged value.
     */
    private CompoundButton.OnCheckedChangeListener mCheckLister = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int titleId = (int) buttonView.getTag();
            switch (titleId) {
                case R.string.menu_setting_network_title:
                    ShareDb.setDown4Wifi(isChecked);
                    break;
                case R.string.menu_setting_savepath_title:
                    if (isChecked) {
                        ArrayList<String> usb = FileUtil.getUsbDevice();

                        // At least two USB entries are needed, and the second one becomes the
                        // download path.
                        if (usb.size() > 1)
                            ShareDb.setDownLoadPath(usb.get(1));
                        else {
                            // Unchecking the box here re-enters this listener with false, which
                            // sets the path back to the internal upgrade folder before this call
                            // continues.
                            buttonView.setChecked(false);
                            ToastView.showTip(mContext, mContext.getString(R.string.menu_setting_usb_excption), 2000);
                        }
                    } else {
                        ShareDb.setDownLoadPath(NwdConfigUtils.getInternalPath() + "/upgrade");
                    }
                    // After either branch, the downloader's folder and the row summary are both
                    // set from the path now stored.
                    OkDownload.getInstance().setFolder(ShareDb.getDownLoadPath());
                    tv_savepath.setText(ShareDb.getDownLoadPath());
                    break;
                case R.string.menu_setting_cleardatas_title:
                    // Only checking the box clears data; unchecking it does nothing.
                    if (isChecked) {
                        if (mLister != null)
                            mLister.clearCache();
                        ToastView.showTip(mContext, mContext.getString(R.string.msg_data_restore_ok), 2000);
                    }
                    break;
                case R.string.menu_setting_test_title:
                    // Acting only when the value differs keeps getView's initial setChecked from
                    // re-saving the mode, showing the toast or calling testMode again.
                    if (ShareDb.getTestMode() != isChecked) {
                        ShareDb.setTestMode(isChecked);
                        if (isChecked)
                            ToastView.showTip(mContext, mContext.getString(R.string.msg_test_download), 2000);

                        if (mLister != null)
                            mLister.testMode();
                    }
                    break;
                case R.string.menu_setting_debug_title:
                    ShareDb.setDebugMode(isChecked);
                    break;
                case R.string.menu_dns_filter_title:
                    SpUtils.saveBoolean("key_dns_filter", isChecked);
                    break;
                case R.string.mycar_check_upgrade_title:
                    // The dialog is dismissed before the upgrade check is requested, so the
                    // dismiss callback runs as well.
                    menuDialog.dismiss();
                    if (mLister != null)
                        mLister.checkUpgrade();
                    break;
                case R.string.mycar_auto_check_title:
                    ShareDb.setAutoCheckMyCar(isChecked);
                    break;

                case R.string.sales_setting_error_title:
                    if (isChecked) {
                        CanConfigUtil.setErrorLogCount(mContext, 0);
                        // The write at index 10 of a four-byte array throws
                        // ArrayIndexOutOfBoundsException, so the catch always runs and passes that
                        // exception and the four bytes to startErrorActivity.
                        byte[] msg = new byte[]{0x01, 0x02, 0x03, 0x04};
                        try {
                            msg[10] = 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                            startErrorActivity(e, msg);
                        }
                    }
                    break;
                case R.string.sales_setting_debug_title:
                    // The system setting is compared first, so a re-render that sets the same
                    // state sends no notification.
                    if (getCanDebug() != isChecked)
                        mDebugDoorManager.notifySetAppDebug(mContext, "canapp", isChecked);
                    break;
                case R.string.sales_setting_screenshot_title:
                    ALog.print(TAG, "ych 按钮" + isChecked);
                    ShareDb.setScreenshotBtn(isChecked);
                    ScreenShotUtils.getInstance(BaseApplication.getApp()).show(isChecked);
                    break;
                case R.string.sales_setting_logtime_title:
                    // Finds the index whose value equals the stored log time; if none matches, the
                    // first entry (index 0) is preselected.
                    int select = 0;
                    for (int i = 0; i < arrayLogTime_value.length; i++) {
                        if (CanConfigUtil.getLogTime(mContext) == Integer.valueOf(arrayLogTime_value[i])) {
                            select = i;
                            break;
                        }
                    }

                    // The request type 0 given here comes back to popupLister to identify which
                    // setting was chosen.
                    popupWindow = new MyPopupWindow(mContext, arrayLogTime, popupLister, (byte) 0, select, 0);
                    popupWindow.showAtLocation(buttonView, Gravity.RIGHT, 170, 10);
                    break;
                case R.string.sales_setting_cartype_time:
                    // The stored car type time is itself the array index, so it is passed straight
                    // through as the preselected item.
                    popupWindow = new MyPopupWindow(mContext, arrayCarTypeTime, popupLister, (byte) 1, CanConfigUtil.getCartypeTime(mContext), 0);
                    popupWindow.showAtLocation(buttonView, Gravity.RIGHT, 170, 10);
                    break;

                case R.string.sales_setting_fixgain_volume:
                    // The stored volume is 1-based and the popup index 0-based, so a stored 3
                    // preselects index 2.
                    popupWindow = new MyPopupWindow(mContext, arrayFixGainVol, popupLister, (byte) 2, CanConfigUtil.getFixGainVolume(mContext) - 1, 0);
                    popupWindow.showAtLocation(buttonView, Gravity.RIGHT, 170, 10);
                    break;
            }
        }
    };

    /**
     * The requestType is the byte given when the popup was created: 0 for log time, 1 for car type
     * time and 2 for gain volume. Every case saves the choice, then resets the adapter so getView
     * rebuilds all rows with the new summary.
     */
    MyPopupWindow.onClickDialog popupLister = new MyPopupWindow.onClickDialog() {
        @Override
        public void onClick(int select, byte requestType) {
            switch (requestType) {
                case 0:
                    // The chosen index is mapped to its value, so picking index 2 stores the
                    // integer in arrayLogTime_value[2].
                    CanConfigUtil.setLogTime(mContext, Integer.valueOf(arrayLogTime_value[select]));
                    mListView.setAdapter(adapter);
                    break;
                case 1:
                    CanConfigUtil.setCartypeTime(mContext, select);
                    mListView.setAdapter(adapter);
                    break;
                case 2:
                    // Converts back to the 1-based stored value, so index 4 stores 5. The
                    // broadcast then lets listeners pick up the new gain.
                    CanConfigUtil.setFixGainVolume(mContext, select + 1);
                    mListView.setAdapter(adapter);
                    mContext.sendBroadcast(new Intent("com.fentavan.action.ACTION_CHANGE_GAIN_VOL"));
                    break;
            }
        }
    };

    /**
     * One row of the list: its title resource id, which also identifies it in mCheckLister and
     * getView, and its summary text.
     */
    class SettingBean {
        int titleId;
        String summary;

        public SettingBean(int title, String summary) {
            this.titleId = title;
            this.summary = summary;
        }
    }

    /**
     * Backs the dialog's ListView with the given rows; the item id is simply the position.
     */
    class SettingsAdapter extends BaseAdapter {
        List<SettingBean> toolList = new ArrayList<>();

        private SettingsAdapter(List<SettingBean> list) {
            this.toolList = list;
        }

        @Override
        public int getCount() {
            return toolList.size();
        }

        @Override
        public Object getItem(int i) {
            return toolList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the recycled view is ignored, so every
            // rendered row gets a fresh checkbox with fresh listener and tags.
            view = View.inflate(mContext, R.layout.menu_setting_item, null);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_summary = (TextView) view.findViewById(R.id.tv_summary);
            CheckBox cb_status = (CheckBox) view.findViewById(R.id.cb_status);

            SettingBean bean = toolList.get(i);
            tv_title.setText(mContext.getString(bean.titleId));
            tv_summary.setText(bean.summary);
            // The checkbox tag holds the title id for mCheckLister, and the row tag holds the
            // checkbox for the item click handler.
            cb_status.setTag(bean.titleId);
            view.setTag(cb_status);
            // Attached before the switch below calls setChecked, so an initial state of true fires
            // mCheckLister during rendering.
            cb_status.setOnCheckedChangeListener(mCheckLister);
            switch (bean.titleId) {
                case R.string.menu_setting_network_title:
                    cb_status.setChecked(ShareDb.getDown4Wifi());
                    break;
                case R.string.menu_setting_savepath_title:
                    tv_savepath = tv_summary;
                    // The box shows as unchecked while the stored path lies under the internal
                    // storage path, and as checked for any other path.
                    if (ShareDb.getDownLoadPath().contains(NwdConfigUtils.getInternalPath())) {
                        cb_status.setChecked(false);
                    } else
                        cb_status.setChecked(true);
                    break;
                case R.string.menu_setting_cleardatas_title:
                    break;
                case R.string.menu_setting_test_title:
                    cb_status.setChecked(ShareDb.getTestMode());
                    break;
                case R.string.menu_setting_version_title:
                    cb_status.setVisibility(View.GONE);
                    break;
                case R.string.menu_setting_debug_title:
                    cb_status.setChecked(ShareDb.getDebugMode());
                    break;
                case R.string.menu_dns_filter_title:
                    cb_status.setChecked(SpUtils.getBoolean("key_dns_filter", DnsFilter.getDefaultValue()));
                    break;
                case R.string.mycar_check_upgrade_title:
                    cb_status.setVisibility(View.GONE);
                    break;
                case R.string.mycar_auto_check_title:
                    cb_status.setChecked(ShareDb.getAutoCheckMyCar());
                    break;

                case R.string.sales_setting_error_title:
                    break;
                case R.string.sales_setting_debug_title:
                    cb_status.setChecked(getCanDebug());
                    break;
                case R.string.sales_setting_screenshot_title:
                    ALog.print(TAG, "ych 初始化按钮" + ShareDb.getScreenshotBtn());
                    cb_status.setChecked(ShareDb.getScreenshotBtn());
                    break;
                case R.string.sales_setting_logtime_title:
                    cb_status.setVisibility(View.GONE);
                    int select = 0;
                    // Same lookup as in mCheckLister: the label at the matching index is shown, or
                    // the first label if nothing matches.
                    for (int index = 0; index < arrayLogTime_value.length; index++) {
                        if (CanConfigUtil.getLogTime(mContext) == Integer.valueOf(arrayLogTime_value[index])) {
                            select = index;
                            break;
                        }
                    }
                    tv_summary.setText(arrayLogTime[select]);
                    break;
                case R.string.sales_setting_cartype_time:
                    cb_status.setVisibility(View.GONE);
                    // The stored car type time is used directly as the label index.
                    tv_summary.setText(arrayCarTypeTime[CanConfigUtil.getCartypeTime(mContext)]);
                    break;
                case R.string.sales_setting_fixgain_volume:
                    cb_status.setVisibility(View.GONE);
                    tv_summary.setText(CanConfigUtil.getFixGainVolume(mContext) + "");
                    break;
            }

            return view;
        }
    }

    /**
     * Opens the error screen by explicit component, passing the exception and bytes as extras.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it, and any failure to start is
     * only printed.
     */
    private void startErrorActivity(Exception e, byte[] msg) {
        try {
            Intent error = new Intent("com.fentavan.intent.error.action.VIEW");
            error.setClassName("com.fentavan.can.help", "com.fentavan.can.help.activity.ErrorActivity");
            error.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            error.putExtra("error", e);
            error.putExtra("protocal", msg);
            mContext.startActivity(error);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Reads the system setting named "canapp_debug", defaulting to 0, and lets DebugDoor decide
     * whether that value means debug logging is on.
     */
    private boolean getCanDebug() {
        return DebugDoor.DebugDoor_Debug_State.isDebugLog(Settings.System.getInt(
                mContext.getContentResolver(), "canapp" + "_debug", 0));
    }


}
