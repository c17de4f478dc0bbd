/*
 * Runs an after-sales screen: it shows a QR code, sends broadcasts that open, close or directly
 * start feedback, and offers entries that launch other apps or send broadcasts. Selecting an entry
 * highlights it by showing that entry's indicator image and hiding the other four. The "more"
 * entry opens a popup menu whose dismiss callback hides its indicator. Entries are shown or hidden
 * by the installed version of another app, the system language, the presence of a theme app and
 * the screen orientation. initView must run before loadData, since loadData fills views that
 * initView looks up.
 */
package com.fentavan.mycar.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavan.base.fragment.BaseFragment;
import com.fentavan.mycar.R;
import com.fentavan.mycar.callback.IMenuOperationCallback;
import com.fentavan.mycar.operation.MenuOperation;
import com.fentavan.mycar.util.AppStartUtil;
import com.fentavan.mycar.util.AppUtil;

import java.util.List;

/**
 * @描述 售后界面
 */
public class SalesFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "SalesFragment";
    private ImageView img_code;
    private Button bt_open_feedback;
    private Button bt_close_feedback;
    private Button bt_direct_feedback;
    private LinearLayout mLin_Log;
    private LinearLayout mLin_car;
    private LinearLayout mLin_tool;
    private LinearLayout mLin_debug;
    private LinearLayout mLin_theme;
    private LinearLayout mLin_more;
    private ImageView iv_car;
    private ImageView iv_tool;
    private ImageView iv_debug;
    /**
     * Package looked up by isExistPkg to decide whether the theme entry appears.
     */
    public static final String PKG_NWD_THEME_MALL = "com.fentavan.thememall";
    private ImageView iv_more;
    private ImageView iv_log_view;
    private TextView tv_title;
    private MenuOperation mMenuOperation;
    private LinearLayout mLin_feedback;
    private TextView wx_hint;
    private View img_no_zh;

    //操作弹出菜单监听
    IMenuOperationCallback mMenuOperationLister = new IMenuOperationCallback() {

        // Hides the indicator shown when mLin_more was clicked, once the popup closes.
        @Override
        public void dismiss() {
            iv_more.setVisibility(View.GONE);
        }
    };
    private ImageView iv_sales_theme;
    private ImageView iv_bg_theme;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_sales_layout;
    }

    @Override
    protected void initView(View view) {
        img_code = (ImageView) view.findViewById(R.id.img_code);
        bt_open_feedback = (Button) view.findViewById(R.id.bt_open_feedback);
        bt_close_feedback = (Button) view.findViewById(R.id.bt_close_feedback);
        bt_direct_feedback = (Button) view.findViewById(R.id.bt_direct_feedback);

        bt_open_feedback.setOnClickListener(this);
        bt_close_feedback.setOnClickListener(this);
        bt_direct_feedback.setOnClickListener(this);
        mLin_car = (LinearLayout) view.findViewById(R.id.mLin_car);
        mLin_tool = (LinearLayout) view.findViewById(R.id.mLin_tool);
        mLin_debug = (LinearLayout) view.findViewById(R.id.mLin_debug);
        mLin_theme = (LinearLayout) view.findViewById(R.id.mLin_theme);
        mLin_Log = (LinearLayout) view.findViewById(R.id.mLin_log_view);
        mLin_more= (LinearLayout) view.findViewById(R.id.mLin_more);

        mLin_car.setOnClickListener(this);
        mLin_tool.setOnClickListener(this);
        mLin_debug.setOnClickListener(this);
        mLin_theme.setOnClickListener(this);
        mLin_more.setOnClickListener(this);
        mLin_Log.setOnClickListener(this);

        iv_car = (ImageView) view.findViewById(R.id.iv_car);
        iv_tool = (ImageView) view.findViewById(R.id.iv_tool);
        iv_debug = (ImageView) view.findViewById(R.id.iv_debug);
        iv_more = (ImageView) view.findViewById(R.id.iv_more);
        iv_log_view = (ImageView) view.findViewById(R.id.iv_log_view);
        tv_title= (TextView) view.findViewById(R.id.tv_title);
        mLin_feedback = (LinearLayout) view.findViewById(R.id.mLin_feedback);
        wx_hint = (TextView) view.findViewById(R.id.wx_hint);
        img_no_zh = view.findViewById(R.id.img_no_zh);

        iv_bg_theme = (ImageView) view.findViewById(R.id.iv_bg_theme);
        iv_sales_theme = (ImageView) view.findViewById(R.id.iv_sales_theme);

        wx_hint.requestFocus();

        // Only portrait is set here; otherwise the layout file's orientation stays until
        // onConfigurationChanged runs.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            //竖屏
            mLin_feedback.setOrientation(LinearLayout.VERTICAL);
        }

        int canVersion = AppUtil.getVersionCodeFromPackage(mContext, "com.fentavan.can.help");
        Log.i(TAG, "dev canhelp的版本是: "+canVersion);
        // The log entry stays visible only when the helper app reports version 210706 or above.
        if (canVersion < 210706){
            Log.i(TAG, "canhelp版本未更新");
            mLin_Log.setVisibility(View.GONE);
        }

        // For non-Chinese locales the QR code, hint, open button and tool entry are hidden and a
        // replacement view shown; the close and direct feedback buttons stay visible.
        if (!AppUtil.isZh_CN()){ //如果不是中文系统
            img_code.setVisibility(View.GONE);
            wx_hint.setVisibility(View.GONE);
            bt_open_feedback.setVisibility(View.GONE);
            img_no_zh.setVisibility(View.VISIBLE);
            mLin_tool.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Unlike initView, this sets both orientations, so returning to landscape restores a
        // horizontal row.
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            //竖屏
            mLin_feedback.setOrientation(LinearLayout.VERTICAL);
        }else {
            mLin_feedback.setOrientation(LinearLayout.HORIZONTAL);
        }
    }

    @Override
    protected void loadData() {
        // Created here, so a click on mLin_more before loadData would find mMenuOperation null.
        mMenuOperation = new MenuOperation(mContext);
        mMenuOperation.setMenuOperationLister(mMenuOperationLister);
        // Builds a 400 by 400 pixel QR code from the text returned by AppUtil.getSalesStr.
        Drawable WeiXinQRCodeDrawable = AppUtil.createQRCode(AppUtil.getSalesStr(mContext), 400, 400, false);
        img_code.setImageDrawable(WeiXinQRCodeDrawable);

        //检测系统是否有主题商城apk，如果有则显示主题选项
        if (isExistPkg(mContext, PKG_NWD_THEME_MALL)) {
            // isExistPkg also sets iv_sales_theme to the found app's icon before this branch runs.
            mLin_theme.setVisibility(View.VISIBLE);
        } else {
            mLin_theme.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_open_feedback:
                Intent intent = new Intent("com.fentavan.can.ACTION_OPEN_CLOSE_FEEDBACK");
                long currentTime = System.currentTimeMillis();
                // Ignores clicks within 1000 ms of the last sent one: a click at 5000 ms sends,
                // one at 5600 ms is dropped, one at 6200 ms sends because 6200 minus 5000 is 1200.
                if (currentTime - lastOpenClickTime > 1000) {
                    lastOpenClickTime = currentTime;
                    intent.putExtra("nwd_feedback", 1);
                    mContext.sendBroadcast(intent);
                }
                break;

            case R.id.bt_close_feedback:
                // Reuses the intent variable declared in the first case, which is in scope for the
                // whole switch; closing has no debounce.
                intent = new Intent("com.fentavan.can.ACTION_OPEN_CLOSE_FEEDBACK");
                intent.putExtra("nwd_feedback", 0);
                mContext.sendBroadcast(intent);
                break;

            case R.id.bt_direct_feedback:
                intent = new Intent("com.fentavan.can.ACTION_OPEN_CLOSE_FEEDBACK");
                // Uses a different extra key from the open and close buttons.
                intent.putExtra("nwd_direct", 1);
                mContext.sendBroadcast(intent);
                break;

            case R.id.mLin_car:
                // Each selection case shows its own indicator and hides the other four, so at most
                // one of the five is visible after a click.
                iv_bg_theme.setVisibility(View.GONE);
                iv_car.setVisibility(View.VISIBLE);
                iv_tool.setVisibility(View.GONE);
                iv_debug.setVisibility(View.GONE);
                iv_log_view.setVisibility(View.GONE);
                AppStartUtil.startOutApp(mContext, "com.fentavan.can.setting", "com.fentavan.can.setting.ui.app.canfactory.CanFactoryActivity");
                break;
            case R.id.mLin_tool:
                iv_bg_theme.setVisibility(View.GONE);
                iv_car.setVisibility(View.GONE);
                iv_tool.setVisibility(View.VISIBLE);
                iv_log_view.setVisibility(View.GONE);
                iv_debug.setVisibility(View.GONE);
                AppStartUtil.startOutApp(mContext, "com.fentavan.can.setting", "com.fentavan.can.setting.ui.app.canconfig.CanHelpActivity");
                break;
            case R.id.mLin_debug:
                iv_bg_theme.setVisibility(View.GONE);
                iv_car.setVisibility(View.GONE);
                iv_tool.setVisibility(View.GONE);
                iv_log_view.setVisibility(View.GONE);
                iv_debug.setVisibility(View.VISIBLE);
                // This entry only broadcasts and launches no app.
                mContext.sendBroadcast(new Intent("com.fentavan.action.ACTION_OPEN_DEBUG"));

                break;
            case R.id.mLin_log_view:
                iv_bg_theme.setVisibility(View.GONE);
                iv_car.setVisibility(View.GONE);
                iv_tool.setVisibility(View.GONE);
                iv_debug.setVisibility(View.GONE);
                iv_log_view.setVisibility(View.VISIBLE);
                intent = new Intent("com.fentavan.ACTION_LOGVIEWSHOW");
                // The explicit component sends this broadcast to that one receiver in
                // com.fentavan.can.help.
                intent.setComponent(new ComponentName("com.fentavan.can.help", "com.fentavan.can.help.broadcast.LogViewShowBroadcast"));
                mContext.sendBroadcast(intent);
                break;
            case R.id.mLin_theme:
                iv_car.setVisibility(View.GONE);
                iv_tool.setVisibility(View.GONE);
                iv_debug.setVisibility(View.GONE);
                iv_log_view.setVisibility(View.GONE);
                iv_bg_theme.setVisibility(View.VISIBLE);
                AppStartUtil.startOutApp(mContext, "com.fentavan.thememall", "com.fentavan.thememall.view.activity.main.MainActivity");
                break;
            case R.id.mLin_more:
            {
                // iv_more is separate from the five selection indicators and is hidden again by
                // the menu's dismiss callback.
                iv_more.setVisibility(View.VISIBLE);
                mMenuOperation.showSalesDialog();
            }
                break;

            default:
                break;
        }
    }

    /**
     * Starts at 0, so the first open click always passes the 1000 ms check.
     */
    private long lastOpenClickTime;

    private boolean isExistPkg(Context context, String pkgName) {
        PackageManager packageManager = context.getPackageManager();
        // Scans all installed packages and compares names ignoring case.
        List<PackageInfo> pkgList = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pkgList.size(); i++) {
            PackageInfo pI = pkgList.get(i);
            String name = pI.packageName;
            if (name.equalsIgnoreCase(pkgName)) {

                Drawable drawable = pI.applicationInfo.loadIcon(packageManager);
                // Side effect: the found app's icon becomes the theme entry's image.
                iv_sales_theme.setImageDrawable(drawable);
                return true;
            }
        }
        // No match leaves the icon unchanged and hides the theme entry.
        return false;
    }

}
