/*
 * Main screen: a menu list on the left and a pager of fragments, both driven by one ordered list
 * of fragment class names picked from config options. A Handler orders the work. onCreate builds
 * the views and the list, then posts MSG_INIT_VIEW. onResume copies the launch extra into the
 * static extra and posts MSG_INIT_RESUME, which picks the page to show, broadcasts it, shows the
 * user image and schedules update checks 2 s later. Paging flows from the pager to
 * MenuAdapter.changeSelected, which moves the highlight and broadcasts ACTION_PAGE_CHANGE; onPause
 * broadcasts an empty page and cancels the pending image and check messages.
 */
package com.fentavan.mycar;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.fentavan.base.utils.ALog;
import com.fentavan.base.utils.NetUtils;
import com.fentavan.can.sdk.util.CanConfigUtil;
import com.fentavan.mycar.bean.AppBean;
import com.fentavan.mycar.bean.BoxBean;
import com.fentavan.mycar.callback.ICheckDownloadCallback;
import com.fentavan.mycar.fragment.PageViewAdapter;
import com.fentavan.mycar.manager.OkGoManager;
import com.fentavan.mycar.thread.NetworkThread;
import com.fentavan.mycar.util.AppStartUtil;
import com.fentavan.mycar.util.AppUtil;
import com.fentavan.mycar.util.BitmapUtil;
import com.fentavan.mycar.util.CanUtil;
import com.fentavan.mycar.util.ResultParse;
import com.fentavan.mycar.util.ShareDb;
import com.fentavan.mycar.util.SysUtil;
import com.fentavan.mycar.view.MyViewPager;
import com.fentavan.mycar.view.RoundImageView;
import com.fentavan.mycar.view.ToastView;
import com.fentavan.mycar.view.UpgradeDialog;
import com.fentavan.sdk.userauth.SDKUserAuth;
import com.fentavan.sdk.userauth.auth.OnAuthListener;
import com.fentavan.sdk.userauth.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements AdapterView.OnItemClickListener,View.OnClickListener{

    private ListView mListView;
    private MyViewPager mViewPager;
    private MenuAdapter mMenuAdapter;
    private PageViewAdapter mTabsAdapter;
    private Context mContext;
    /**
     * Index in this list is both the menu row and the pager page; MenuAdapter holds this same list
     * object, not a copy.
     */
    private List<String> listFragment = new ArrayList<String>();
    private RoundImageView userLogo;
    /**
     * Static, so it outlives a single activity instance; onResume writes it and MSG_INIT_RESUME
     * reads it.
     */
    public static String extra = "";
    private final int MSG_USER_IMG = 1;
    private final int MSG_AUTO_CHECK = 2;
    private final int MSG_INIT_VIEW = 3;
    private final int MSG_INIT_RESUME = 4;
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
           switch (msg.what) {
           case MSG_USER_IMG:
             // The account image appears only when the icon option is on, the locale is zh_CN and
             // Weiwei is present; logged in loads the head image URL, logged out shows user_icon,
             // any other case the launcher icon.
             if(ShareDb.getConfigOption("icon_dislay") &&
                AppUtil.isZh_CN() &&
                CanConfigUtil.getExistWeiwei(mContext)){
                      if(SDKUserAuth.get().reqCheckLogin()){
                        BitmapUtil.loadImgFromUrl(getApplication()
                          .getBaseContext(), userLogo, SDKUserAuth
                          .get().getUserInfo().getHeadimgurl());
                      }else{
                        userLogo.setImageResource(R.drawable.user_icon);
                      }
             }
             else{
                 userLogo.setImageResource(R.drawable.ic_launcher);
             }
              break;
           case MSG_AUTO_CHECK:
              // Runs 2000 ms after resume; onPause removes it if it has not run yet.
              if(NetUtils.checkNetwork(mContext)){
                  AppBean appBean = (AppBean) ResultParse.getAbsBean(mContext,"app_json");
                  // The install report goes only when the cached app_json version code equals this
                  // build's version code.
                  if(null != appBean && appBean.getVerCode() == AppUtil.getVersionCode(mContext)){
                      OkGoManager.getInstance().requestAPPCheckAndCount(mContext,"setAppInstalled",appBean);
                  }
                  if(ShareDb.getAutoCheckMyCar()){
                    AppBean mAppBean = (AppBean) ResultParse.getAbsBean(mContext,"app_json");
                      // The callback is set before the request so that notifyAppBean can open the
                      // upgrade dialog.
                      OkGoManager.getInstance().setCheckDownloadListener(mCheckDownloadCallback);
                      OkGoManager.getInstance().requestAPPCheckAndCount(mContext,"getUpdateVersion",mAppBean);
                  }
                 BoxBean boxBean = (BoxBean) ResultParse.getAbsBean(mContext,"box_json");
                 // Each box report needs both a parsed box_json and its own stored flag.
                 if(null !=boxBean && ShareDb.getDownLoadInstallPlus("key_download_box_falg")){
                    OkGoManager.getInstance().requestBoxCheck(mContext,"setCanboxDownPlus",boxBean);
                 }
                 if(null !=boxBean && ShareDb.getDownLoadInstallPlus("key_install_can_falg")){
                     OkGoManager.getInstance().requestBoxCheck(mContext,"setCanboxInstallPlus",boxBean);
                 }
              }
           break;
           case MSG_INIT_VIEW:
               // Registered once per onCreate and removed in onDestroy.
               SDKUserAuth.get().addOnAuthListener(mOnAuthListener);
               new Thread(new NetworkThread()).start();
           break;
           case MSG_INIT_RESUME:
               // getStringExtra returns null when the extra is absent; it is turned into "" so the
               // equals calls below cannot throw.
               if(TextUtils.isEmpty(extra)) extra = "";
               int current = mViewPager.getCurrentItem();
               // Targets are looked up by class name because page positions shift with the config
               // options chosen in initData.
               if(extra.equals("front_radar_warnning") && ShareDb.getConfigOption("setting_dislay")){
                   mViewPager.setCurrentItem(listFragment.indexOf("com.fentavan.mycar.fragment.SettingFragment"));
               }else if(extra.equals("sysmcu") && ShareDb.getConfigOption("ota_dislay")){
                   mViewPager.setCurrentItem(listFragment.indexOf("com.fentavan.mycar.fragment.UpgradeFragment"));
                   extra = "";
               }else if(CanConfigUtil.getCanUpgradeView(mContext) && ShareDb.getConfigOption("ota_dislay")){
                   mViewPager.setCurrentItem(listFragment.indexOf("com.fentavan.mycar.fragment.UpgradeFragment"));
               }else{
                   // When no page jump happens, the CAN upgrade-view flag is reset to false.
                   CanConfigUtil.setCanUpgradeView(mContext, false);
               }
               // onPageSelected broadcasts only when the position differs from the menu's mSelect,
               // so the current page is broadcast here when the pager did not move.
               if(mViewPager.getCurrentItem() == current){
                   Intent intent = new Intent("com.fentavan.mycar.ACTION_PAGE_CHANGE");
                   intent.putExtra("extra_page_item",listFragment.get(mViewPager.getCurrentItem()));
                   mContext.sendBroadcast(intent);
               }
               // The image refreshes at once, while network checks wait 2000 ms after resume.
               mHandler.sendEmptyMessage(MSG_USER_IMG);
               mHandler.sendEmptyMessageDelayed(MSG_AUTO_CHECK,2000);
            break;
           }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ALog.print("-------->");
        setContentView(R.layout.activity_main);
        mContext = this;
        initView();
        initData();
        // Deferred to the handler so the auth listener and NetworkThread start after onCreate
        // returns.
        mHandler.sendEmptyMessage(MSG_INIT_VIEW);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ALog.print("-------->");
        if(null != getIntent()){
            // myCar_extra wins and upgrade is the fallback. Example: only upgrade="sysmcu" gives
            // extra "sysmcu", which opens the Upgrade page. Both extras are then removed so a
            // later resume of the same intent does not jump again.
            extra = getIntent().getStringExtra("myCar_extra");
            if(TextUtils.isEmpty(extra)){
                extra = getIntent().getStringExtra("upgrade");
            }
            getIntent().removeExtra("myCar_extra");
            getIntent().removeExtra("upgrade");
        }
        mHandler.sendEmptyMessage(MSG_INIT_RESUME);
    }

    @Override
    protected void onPause() {
       super.onPause();
       ALog.print("-------->");
       // An empty page item tells receivers that no page is showing. MSG_INIT_RESUME is not
       // removed here.
       Intent intent = new Intent("com.fentavan.mycar.ACTION_PAGE_CHANGE");
       intent.putExtra("extra_page_item","");
       mContext.sendBroadcast(intent);
       mHandler.removeMessages(MSG_AUTO_CHECK);
       mHandler.removeMessages(MSG_USER_IMG);
    }

    @Override
    public void onBackPressed() {
        // Ends the activity directly instead of running the default back handling.
        finish();
    }

    @Override
    protected void onDestroy() {
      super.onDestroy();
      ALog.print("-------->");
      SDKUserAuth.get().removeOnAuthListener(mOnAuthListener);
    }

    private void initView(){
        mListView   = (ListView)findViewById(R.id.mListView);
        mListView.setOnItemClickListener(this);
        mViewPager  = (MyViewPager)findViewById(R.id.mViewPager);
        mViewPager.setOnPageChangeListener(pageLister);

        userLogo = (RoundImageView) findViewById(R.id.userLogo);

        final int metricsHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        final int metricsWidth  = Resources.getSystem().getDisplayMetrics().widthPixels;

        // When the instrument height exceeds one menu row height, the user logo's top and bottom
        // margins are cleared in its existing layout params.
        final int v_index = CanUtil.getInstrumentHeight();
        if(v_index > getResources().getDimensionPixelOffset(R.dimen.menu_listview_item_height)){
            LinearLayout.LayoutParams paras = (LinearLayout.LayoutParams) userLogo.getLayoutParams();
            paras.topMargin = 0;
            paras.bottomMargin = 0;
        }
        userLogo.setOnClickListener(this);
    }

    private void initData(){
        // Cleared before rebuilding; the order of these checks fixes menu and page order. Example:
        // mycar off, setting and ota on gives Setting at 0 and Upgrade at 1.
        listFragment.clear();
        if(ShareDb.getConfigOption("mycar_dislay"))
            listFragment.add("com.fentavan.mycar.fragment.MyCarFragment");
        if(ShareDb.getConfigOption("setting_dislay"))
            listFragment.add("com.fentavan.mycar.fragment.SettingFragment");
        if(ShareDb.getConfigOption("ota_dislay"))
            listFragment.add("com.fentavan.mycar.fragment.UpgradeFragment");
        if(ShareDb.getConfigOption("remote_dislay") && AppUtil.isZh_CN() && CanConfigUtil.getExistWeiwei(mContext))
            listFragment.add("com.fentavan.mycar.fragment.RemoteFragment");

        if(ShareDb.getConfigOption("sales_dislay")) {
            String sysver = SysUtil.getSysVersion();
            // The sales page is left out only when the system version contains that string; an
            // empty version keeps it.
            if(TextUtils.isEmpty(sysver) || !sysver.contains("K2501_JCA_S212202")){
                listFragment.add("com.fentavan.mycar.fragment.SalesFragment");
            }
        }
        mMenuAdapter = new MenuAdapter(listFragment);
        mListView.setAdapter(mMenuAdapter);
        mTabsAdapter = new PageViewAdapter(mContext, getSupportFragmentManager(), mViewPager);
        // Old pages are dropped before the tabs are added again from the list.
        mTabsAdapter.removePages();
        Class<?> clss;
        try {
            // A missing class stops the loop, so later names get no page, and setCurrentItem and
            // the offscreen limit are skipped, while the menu already shows every row.
            for(int i=0;i<listFragment.size();i++){
                clss = Class.forName(listFragment.get(i));
                mTabsAdapter.addTab(clss.asSubclass(androidx.fragment.app.Fragment.class), null);
            }
            mViewPager.setCurrentItem(0);
            // Keeps up to 3 pages on each side of the current one alive.
            mViewPager.setOffscreenPageLimit(3);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    OnAuthListener mOnAuthListener = new OnAuthListener() {
        @Override
        public void onLogin(boolean isSucess, int errorCode) {
            // Only errorCode 0 triggers a refresh of the user image.
            if(errorCode == 0)
              mHandler.sendEmptyMessage(MSG_USER_IMG);
        }
        @Override
        public void onBind(boolean isSucess,int errorCode) {
        }

        @Override
        public void onError(int type, int errorCode) {
        }

        @Override
        public void onGetUserInfo(UserInfo bean, int errorCode) {
        }
    };

    ViewPager.OnPageChangeListener pageLister = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Pager selection, from swipes or from setCurrentItem, is the single path that moves
            // the menu highlight.
            mMenuAdapter.changeSelected(position);
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    ICheckDownloadCallback mCheckDownloadCallback = new ICheckDownloadCallback() {
        @Override
        public void notifyAppBean(AppBean bean) {
            // A new dialog is built for each bean the update check returns.
            new UpgradeDialog(mContext).showDialog(bean);
        }
    };

    class ViewHolder
    {
        ImageView icon;
        TextView txtName;
    }

    class MenuAdapter extends BaseAdapter{

        private List<String> listFragment;
        /**
         * Starts at 0 to match setCurrentItem(0) in initData.
         */
        int mSelect = 0;
        public void changeSelected(int position){
            // A repeat of the selected position is ignored, so no duplicate broadcast goes out;
            // MSG_INIT_RESUME covers the unmoved case.
            if(position != mSelect){
                mSelect = position;
                notifyDataSetChanged();
                Intent intent = new Intent("com.fentavan.mycar.ACTION_PAGE_CHANGE");
                intent.putExtra("extra_page_item",listFragment.get(position));
                mContext.sendBroadcast(intent);
            }
        }

        public MenuAdapter(List<String> listFragment) {
            this.listFragment = listFragment;
        }

        @Override
        public int getCount() {
            return listFragment.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the class name.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;
            // Recycled rows reuse their ViewHolder, so findViewById runs only for newly inflated
            // rows.
            if(convertView == null)
            {
                view = View.inflate(mContext, R.layout.listview_menu_item, null);

                holder = new ViewHolder();

                holder.icon    = (ImageView) view.findViewById(R.id.iv_icon);
                holder.txtName = (TextView)  view.findViewById(R.id.tv_name);

                view.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            // Set on every bind because a recycled row may carry the other background.
            if(mSelect == position){
                view.setBackgroundResource(R.drawable.menu_select_d);
            }
            else{
                view.setBackgroundResource(R.drawable.menu_button_selector);
            }
            // Icon and label come from the class name; a name matching none of these keeps
            // whatever a recycled row last showed.
            if(listFragment.get(position).equals("com.fentavan.mycar.fragment.MyCarFragment")){
                holder.icon.setImageResource(R.drawable.icon_car);
                holder.txtName.setText(R.string.menu_car);
            }else if(listFragment.get(position).equals("com.fentavan.mycar.fragment.SettingFragment")){
                holder.icon.setImageResource(R.drawable.icon_settings);
                holder.txtName.setText(R.string.menu_setting);
            }else if(listFragment.get(position).equals("com.fentavan.mycar.fragment.UpgradeFragment")){
                holder.icon.setImageResource(R.drawable.icon_upgrade);
                holder.txtName.setText(R.string.menu_upgrade);
            }else if(listFragment.get(position).equals("com.fentavan.mycar.fragment.RemoteFragment")){
                holder.icon.setImageResource(R.drawable.icon_remote);
                holder.txtName.setText(R.string.menu_remote);
            }else if(listFragment.get(position).equals("com.fentavan.mycar.fragment.SalesFragment")){
                holder.icon.setImageResource(R.drawable.icon_diagnose);
                holder.txtName.setText(R.string.menu_diagnose);
            }
            return view;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id){
          // Moving the pager fires onPageSelected, which updates the menu and broadcasts.
          mViewPager.setCurrentItem(position);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.userLogo){
            // Logged out with network opens the login flow, and without network it shows a 2000 ms
            // tip; logged in opens UserActivity.
            if(ShareDb.getConfigOption("icon_dislay") && CanConfigUtil.getExistWeiwei(mContext)){
                if(!SDKUserAuth.get().reqCheckLogin()) {
                    if(NetUtils.checkNetwork(mContext))
                             SDKUserAuth.get().reqRegisterLogin();
                    else
                    ToastView.showTip(mContext,getString(R.string.ota_no_network),2000);
                }
                else{
                    AppStartUtil.startOutApp(mContext,"com.fentavan.mycar","com.fentavan.mycar.UserActivity");
                }
            }
        }

    }

    // Keeps the font scale fixed at 1 regardless of the system setting
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // The shared configuration is changed in place. On API 25 and up, resources come from a
        // new configuration context and scaledDensity becomes density times 1 (density 2 gives 2);
        // older versions update the resources directly.
        if (resources != null && configuration.fontScale != 1) {//非默认值
            configuration.fontScale = 1;
            if (Build.VERSION.SDK_INT >= 25) {
                Context configurationContext = createConfigurationContext(configuration);
                resources = configurationContext.getResources();
                displayMetrics.scaledDensity = displayMetrics.density * configuration.fontScale;
            } else {
                resources.updateConfiguration(configuration, displayMetrics);
            }

        }
        return resources;
    }

}
