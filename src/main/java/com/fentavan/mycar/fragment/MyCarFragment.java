/*
 * Shows a vehicle information page with three switchable panels (info, tool, device) and a "more"
 * menu. initView binds the views and click listeners. loadData then fills the labels from system
 * properties, the CAN configuration, a settings table and device IDs, so it depends on initView
 * having bound those views first. onResume refreshes only the car model and box version. Clicks
 * either switch panels, launch an external learning screen, or open a version dialog through
 * MenuOperation. That dialog's callbacks hide the "more" marker or open an upgrade dialog.
 */
package com.fentavan.mycar.fragment;

import android.os.SystemProperties;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavan.base.fragment.BaseFragment;
import com.fentavan.base.utils.ALog;
import com.fentavan.can.sdk.data.define.CanConfig;
import com.fentavan.can.sdk.util.CanConfigUtil;
import com.fentavan.kernel.source.SettingTableKey;
import com.fentavan.mycar.R;
import com.fentavan.mycar.callback.IMenuOperationCallback;
import com.fentavan.mycar.operation.MenuOperation;
import com.fentavan.mycar.util.AppStartUtil;
import com.fentavan.mycar.util.AppUtil;
import com.fentavan.mycar.util.SysUtil;
import com.fentavan.mycar.view.UpgradeDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyCarFragment extends BaseFragment implements View.OnClickListener {
    /**
     * bt_statistics gets the click listener but has no case in onClick, so tapping it does
     * nothing.
     */
    private Button bt_learn, bt_statistics;
    private TextView tv_carMode, tv_boxVersion, tv_emmcidInfo, tv_systemInfo, tv_platformInfo, tv_mcuInfo, tv_btInfo, tv_appVersion,
            tv_can, tv_common_device, tv_can_device;
    private View layout_info, layout_tool, layout_device;
    private LinearLayout mLin_info, mLin_tool, mLin_device, mLin_more;
    private ImageView iv_info, iv_tool, iv_device, iv_more;
    private MenuOperation mMenuOperation;
    /**
     * Built in loadData as "<custom name or platform>-<build date>-<version><build mode>".
     */
    private String mPlatfromVersion;
    /**
     * Only dismiss and checkUpgrade are overridden; clearCache and testMode keep the empty
     * defaults from IMenuOperationCallback.
     */
    IMenuOperationCallback mMenuOperationLister = new IMenuOperationCallback() {

        @Override
        public void dismiss() {
            // Hides the marker that the more click shows, so the marker stays visible only while
            // the menu is open.
            iv_more.setVisibility(View.GONE);
        }

        @Override
        public void checkUpgrade() {
            UpgradeDialog upgradeDialog = new UpgradeDialog(mContext);
            upgradeDialog.showDialog(null);
        }


    };

    @Override
    protected void initView(View view) {
        ALog.print("--------->");
        layout_info = view.findViewById(R.id.layout_info);
        layout_tool = view.findViewById(R.id.layout_tool);
        layout_device = view.findViewById(R.id.layout_device);
        tv_appVersion = view.findViewById(R.id.tv_appVersion);
        tv_carMode = view.findViewById(R.id.tv_carMode);
        tv_boxVersion = view.findViewById(R.id.tv_boxVersion);
        tv_emmcidInfo = view.findViewById(R.id.tv_emmcidInfo);
        tv_systemInfo = view.findViewById(R.id.tv_systemInfo);
        tv_platformInfo =  view.findViewById(R.id.tv_platformInfo);
        tv_mcuInfo = view.findViewById(R.id.tv_mcuInfo);
        tv_btInfo = view.findViewById(R.id.tv_btInfo);
        // Selecting these text views lets long values marquee-scroll when the layout sets marquee
        // ellipsizing.
        tv_boxVersion.setSelected(true);
        tv_emmcidInfo.setSelected(true);
        tv_btInfo.setSelected(true);

        bt_learn =  view.findViewById(R.id.bt_learn);
        bt_statistics =  view.findViewById(R.id.bt_statistics);
        bt_learn.setOnClickListener(this);
        bt_statistics.setOnClickListener(this);
        tv_common_device =  view.findViewById(R.id.tv_common_device);
        tv_can_device =  view.findViewById(R.id.tv_can_device);
        tv_can =  view.findViewById(R.id.tv_can);

        mLin_info =  view.findViewById(R.id.mLin_info);
        mLin_tool =  view.findViewById(R.id.mLin_tool);
        mLin_device =  view.findViewById(R.id.mLin_device);
        mLin_more =  view.findViewById(R.id.mLin_more);
        mLin_info.setOnClickListener(this);
        mLin_tool.setOnClickListener(this);
        mLin_device.setOnClickListener(this);
        mLin_more.setOnClickListener(this);

        iv_info =  view.findViewById(R.id.iv_info);
        iv_tool =  view.findViewById(R.id.iv_tool);
        iv_device =  view.findViewById(R.id.iv_device);
        iv_more =  view.findViewById(R.id.iv_more);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks skip the refresh if the views have not been bound yet.
        if (tv_carMode != null && tv_boxVersion != null) {
            tv_carMode.setText(mResources.getString(R.string.info_car_model) + CanConfigUtil.getCurrentCarMode(mContext));
            tv_boxVersion.setText(CanConfigUtil.getCanBoxInfo(mContext));
        }
    }

    @Override
    protected void loadData() {
        ALog.print("--------->");
        // mMenuOperation is created only here, and the more case in onClick calls it, so that case
        // relies on loadData having run.
        mMenuOperation = new MenuOperation(mContext);
        mMenuOperation.setMenuOperationLister(mMenuOperationLister);
        String sysVerName = SysUtil.getCustomSysVersionName(mContext);
        // Each property read has a fallback, so unset properties give "T2" and "1.01".
        String venderName = SystemProperties.get("ro.product.nwd.platform", "T2");
        String devsVersionName = SystemProperties.get("ro.product.nwd.version", "1.01");
        // If the build date property is missing, the current time formatted as yyyyMMdd.HH:mm:ss
        // is used instead.
        String mSupportBuildDate = SystemProperties.get("ro.build.date", new SimpleDateFormat("yyyyMMdd.HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis())));
        // Only the exact value "debug" gives "_D"; any other value, including an unset property
        // read as empty, gives "_R".
        String nwdBuildMode = SystemProperties.get("ro.nwd.build.mode").equals("debug") ? "_D" : "_R";//r:release d:debug

        // A non-empty custom name replaces the platform name. For example, with no custom name,
        // platform T2, version 1.01 and a release build, the text is "T2-<build date>-1.01_R".
        mPlatfromVersion = (TextUtils.isEmpty(sysVerName) ? venderName : sysVerName) +
                "-" + mSupportBuildDate + "-" + devsVersionName + nwdBuildMode;
        // The suffix shows the version code and an N only when SysUtil.isNewUpdate is true;
        // version code 12 with the flag set gives "  {C.12N}".
        tv_appVersion.setText(CanConfigUtil.getCanAppInfo(mContext) + "  {C." + AppUtil.getVersionCode(mContext) + (SysUtil.isNewUpdate() ? "N" : "") + "}");
        tv_carMode.setText(mResources.getString(R.string.info_car_model) + CanConfigUtil.getCurrentCarMode(mContext));
        tv_boxVersion.setText(CanConfigUtil.getCanBoxInfo(mContext));
        tv_emmcidInfo.setText(SysUtil.getEmmcId());

        String mSystemVersion = SysUtil.getSysVersion();
        // The dot is escaped because split takes a regex; "V1.2.3" splits into "V1", "2", "3".
        String[] systemVersions = mSystemVersion.split("\\.");
        if (!TextUtils.isEmpty(sysVerName)) {
            // Replaces the first segment with the custom name, so "V1.2.3" with custom name "ABC"
            // becomes "ABC.2.3". An empty version splits into one empty segment, so the custom
            // name alone is produced.
            mSystemVersion = mSystemVersion.replaceFirst(systemVersions[0], sysVerName);
        }
        tv_systemInfo.setText(mSystemVersion);
        tv_platformInfo.setText(mPlatfromVersion);
        tv_mcuInfo.setText((SysUtil.getMcuVersion(mContext)));
        // The Bluetooth version is read from a settings table entry rather than a system property.
        tv_btInfo.setText(SettingTableKey.getStringValue(mContext.getContentResolver(), "nwd_bt_version"));
        CanConfig canConfig_ = CanConfigUtil.getConfigFromDb(mContext);
        // With no stored config, both device labels show the "no device" text, and tv_can keeps
        // its layout text.
        if (canConfig_ == null) {
            tv_common_device.setText(mResources.getString(R.string.device_no));
            tv_can_device.setText(mResources.getString(R.string.device_no));
        } else {
            // Only non-common (CAN) car types overwrite tv_can.
            if (!canConfig_.isCommonCarType) {//can car
                tv_can.setText(mResources.getString(R.string.device_with_can));
            }
            // The TTYS5 label is set only when that port's device type is TPMS; otherwise it keeps
            // its previous text.
            if ("devicetype_tpms".equals(canConfig_.ttys5DeviceTypeKey)) {//TTYS5 config
                // An empty module name, or one equal to the "no device" text, is followed by the
                // "no device" text; otherwise "--" and the provider are appended. For example,
                // module "X" from provider "Y" shows "X--Y".
                tv_common_device.setText(canConfig_.ttys5ModuleName + (mResources.getString(R.string.device_no).equals(canConfig_.ttys5ModuleName) || "".equals(canConfig_.ttys5ModuleName) ?
                        mResources.getString(R.string.device_no) : "--" + canConfig_.ttys5ProviderName));
            }
            // The with-CAN and no-CAN types build the same text; any other device type key leaves
            // tv_can_device unchanged.
            if ("devicetype_with_can".equals(canConfig_.deviceTypeKey)) {
                tv_can_device.setText(canConfig_.moduleName + (getResources().getString(R.string.device_no).equals(canConfig_.moduleName) || "".equals(canConfig_.moduleName) ?
                        getResources().getString(R.string.device_no) : "--" + canConfig_.providerName));
            } else if ("devicetype_no_can".equals(canConfig_.deviceTypeKey)) {
                tv_can_device.setText(canConfig_.moduleName + (getResources().getString(R.string.device_no).equals(canConfig_.moduleName) || "".equals(canConfig_.moduleName) ?
                        getResources().getString(R.string.device_no) : "--" + canConfig_.providerName));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The three panel cases each show one panel and its marker and hide the other two, so
        // exactly one panel is visible after any of them.
        switch (v.getId()) {
            case R.id.bt_learn://调用canconfig的学习按钮
                // Opens an activity in a separate package by explicit package and class name.
                AppStartUtil.startOutApp(mContext, "com.fentavan.can.setting", "com.fentavan.can.setting.ui.app.canconfig.StudySwcActivity");
                break;
            case R.id.mLin_info:
                layout_info.setVisibility(View.VISIBLE);
                layout_tool.setVisibility(View.GONE);
                layout_device.setVisibility(View.GONE);
                iv_info.setVisibility(View.VISIBLE);
                iv_tool.setVisibility(View.GONE);
                iv_device.setVisibility(View.GONE);

                break;
            case R.id.mLin_tool:
                layout_info.setVisibility(View.GONE);
                layout_tool.setVisibility(View.VISIBLE);
                layout_device.setVisibility(View.GONE);
                iv_info.setVisibility(View.GONE);
                iv_tool.setVisibility(View.VISIBLE);
                iv_device.setVisibility(View.GONE);
                break;
            case R.id.mLin_device:
                layout_info.setVisibility(View.GONE);
                layout_tool.setVisibility(View.GONE);
                layout_device.setVisibility(View.VISIBLE);
                iv_info.setVisibility(View.GONE);
                iv_tool.setVisibility(View.GONE);
                iv_device.setVisibility(View.VISIBLE);
                break;
            case R.id.mLin_more:
                // The marker is shown before the dialog opens and is hidden again by the
                // listener's dismiss callback.
                iv_more.setVisibility(View.VISIBLE);
                mMenuOperation.showVersionDialog();
                break;
        }
    }

    @Override
    protected int getLayoutResource() {
        // The layout must define every view ID that initView looks up.
        return R.layout.fragment_mycar_layout;
    }
}
