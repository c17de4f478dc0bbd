/*
 * Builds the car-settings screen: a top-level list of categories, each listed only when at least
 * one of its ShareDb config options is on, and a pop-up dialog whose list is rebuilt for each
 * category. DialogAdapter draws each dialog row from its string resource id and reads the row's
 * current state through CanConfigUtil, BackcarSettingUtil or ConfigUtil. Every checkbox change
 * funnels into mCheckLister, which writes the setting chosen by the checkbox's tag. Choice buttons
 * open a MyPopupWindow, and its callback popupLister dispatches on a byte index. loadData inflates
 * the shared dialog view and fills the option arrays, so it must run before any dialog is shown;
 * the broadcast receiver it registers is removed in onDestroy.
 */
package com.fentavan.mycar.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.fentavan.base.fragment.BaseFragment;
import com.fentavan.base.utils.ALog;
import com.fentavan.can.sdk.data.define.CanConfig;
import com.fentavan.can.sdk.data.define.CanProducer;
import com.fentavan.can.sdk.util.CanConfigUtil;
import com.fentavan.factory.BackcarSettingUtil;
import com.fentavan.factory.FeatureSettingUtil;
import com.fentavan.factory.config.UpdateConfigSetting;
import com.fentavan.mycar.MainActivity;
import com.fentavan.mycar.R;
import com.fentavan.mycar.bean.Header;
import com.fentavan.mycar.util.AppStartUtil;
import com.fentavan.mycar.util.CanUtil;
import com.fentavan.mycar.util.ConfigUtil;
import com.fentavan.mycar.util.ShareDb;
import com.fentavan.mycar.view.CommonDialogBuilder;
import com.fentavan.mycar.view.CommonDialogBuilder.OnDialogOperate;
import com.fentavan.mycar.view.MyPopupWindow;
import com.fentavan.mycar.view.ToastView;

import java.util.ArrayList;

/**
 * The fragment listens for item clicks on both the category list and the shared dialog list. It
 * also listens for clicks on the choice buttons in the meter-screen and front-radar dialogs.
 * onItemClick and onClick tell their sources apart by view id.
 */
public class SettingFragment extends BaseFragment implements OnItemClickListener, OnClickListener {
    private static final String TAG = "SettingFragment";
    /**
     * String resource ids of the visible categories, in display order. FatherAdapter is given this
     * same list instance, so a clicked position in list_parent maps straight back to its category
     * id here.
     */
    private ArrayList<Integer> funs = new ArrayList<>();
    private ListView list_parent;
    private ListView dialogList;
    /**
     * dialogBuilder holds the current category, reset or close-radio dialog; it is dismissed
     * before a second-level dialog opens, and portraitElement reconfigures it. dialogBuilder2
     * holds second-level dialogs whose Back button rebuilds a category dialog.
     */
    private CommonDialogBuilder dialogBuilder, dialogBuilder2;
    /**
     * A new instance replaces this field each time a category dialog is built. The front-radar
     * switch in mCheckLister refreshes whichever instance is current.
     */
    private DialogAdapter mDialogAdapter;
    /**
     * One inflated layout is reused as the custom view for every category, reset-all and
     * close-radio dialog. Each dialog toggles dialogList and tv_tip between visible and gone to
     * suit its content.
     */
    private View dialogView;
    /**
     * Reloaded from the database by showAirDialog and showOtherDialog. portraitElement compares
     * the pending portrait flags against the values held here.
     */
    private CanConfig mCanConfig;
    /**
     * Time of the last item click that was acted on. onItemClick drops any click that comes within
     * 600 ms of it.
     */
    private long lastClickTime;
    private TextView tv_tip;
    /**
     * mDialogWidth and mDialogHeight come from dimension resources and are clamped to the screen
     * in loadData before any dialog uses them.
     */
    private int mDialogWidth;
    private int mDialogHeight;
    /**
     * arraySpeed and arrayTime hold display labels; arraySpeed_value and arrayTime_value hold the
     * matching stored values at the same index. popupLister relies on that pairing.
     */
    private String[] arraySpeed;
    private String[] arraySpeed_value;
    private String[] arrayTime;
    private String[] arrayTime_value;
    private String[] arrayFrontRadarWarnningLevel;
    /**
     * Pending portrait air choices. showAirDialog seeds them from mCanConfig and the two portrait
     * checkboxes change them. They reach the system only when the air dialog is confirmed while
     * they differ from the stored config.
     */
    private boolean isHasPortraitAir;
    private boolean isHasPortraitAirControl;
    /**
     * Replaced each time a choice popup opens, so it always refers to the most recent popup.
     */
    private MyPopupWindow popupWindow;
    Button bt_speed, bt_time;
    private String[] arrayWirelessRadarWarnningLevel;
    private String[] arrayWirelessRadarWarnningLevelValue;
    /**
     * These three buttons are assigned when the front-radar dialog is built. popupLister and
     * mReceiver update their text later, and mReceiver checks the match-status button for null
     * because it is unset until that dialog has been shown.
     */
    Button bt_front_radar_360warnning_level;
    Button bt_wireless_radar_warnning_match_status;
    Button bt_wireless_radar_warnning_distance;
    /**
     * Tracks whether mReceiver is registered, so registerReceive and onDestroy each act at most
     * once per registration.
     */
    private boolean mRegisterReceive;
    /**
     * Holds the right-view video channel. getCarVideoChannelPosition reads it, and the car-video
     * confirm writes it through setRightViewChannel followed by save.
     */
    private final UpdateConfigSetting mUpdateConfigSetting = new UpdateConfigSetting();
    /**
     * The setting buttons last drawn for the car-video and CAN-audio rows. They are kept so a
     * confirmed channel change can relabel the visible button without rebuilding the list.
     */
    private Button btn_car_video, btn_can_audio;
    private CommonDialogBuilder tipsDialogBuilder;
    /**
     * Comma-joined idKeys of the function headers the user unchecked, with a comma after each
     * entry. For example, starting from "", unchecking "a" gives "a,", unchecking "b" then gives
     * "b,a,", and rechecking "a" removes "a," to leave "b,". It is saved only when the function
     * dialog is confirmed.
     */
    private String hideHeadKey = "";
    Button bt_ok, bt_cancel;
    /**
     * Headers listed in the function-select dialog. They are parsed from JSON in
     * showFunctionDialog and may gain an extra first entry for one CAN provider.
     */
    private ArrayList<Header> mHeaderList;
    private final int MSG_KILL_PROCESS = 1;
    /**
     * Handles the delayed restart request from the function-select dialog. The message is posted
     * 3000 ms after confirming, which matches the 3000 ms toast shown at the same moment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_KILL_PROCESS) {
                // The stop broadcast goes out before the start activity in the other package is
                // launched, so the CAN service is asked to stop before it is brought up again.
                mContext.sendBroadcast(new Intent("com.fentavan.action.ACTION_KILL_CAN_SERVICE"));
                // 启动CAN开启页面
                AppStartUtil.startOutApp(mContext, "com.fentavan.can.help", "com.fentavan.can.help.activity.StartCanActivity");
            }
        }
    };

    /**
     * Builds the top-level category list. Each category is added when any option in its own
     * condition is on, so with every option off the list is empty. A category dialog can also list
     * options that are not in that condition, such as swc_angle_range_offset_dislay, and such an
     * option alone does not make the category appear.
     */
    @Override
    protected void initView(View root) {
        ALog.print("--------->");
        // Drive-safety category. Its condition covers radar, 360 warning, track and warning-title
        // options.
        if (ShareDb.getConfigOption("backcar_radar_dislay") || ShareDb.getConfigOption("run_radar_dislay") || ShareDb.getConfigOption("front_radar_360warnning_dislay") || ShareDb.getConfigOption("track_reversal_dislay") || ShareDb.getConfigOption("track_switch_dislay") || ShareDb.getConfigOption("assist_line_switch_dislay") || ShareDb.getConfigOption("radar_on_right_dislay") || ShareDb.getConfigOption("warnning_title_dislay")) {
            funs.add(R.string.setting_drive_safe_item);
        }
        // Full-view category, enabled by camera, turn-light and double-flash options.
        if (ShareDb.getConfigOption("right_camera_dislay") || ShareDb.getConfigOption("left_turn_light_dislay") || ShareDb.getConfigOption("right_turn_light_dislay") || ShareDb.getConfigOption("right_camera_mirror_dislay") || ShareDb.getConfigOption("turn_light_revese_dislay") || ShareDb.getConfigOption("double_flash_switch_dislay")) {
            funs.add(R.string.setting_fullview_item);
        }
        // Door and window category, enabled by any of the five door display options.
        if (ShareDb.getConfigOption("door_show_dislay") || ShareDb.getConfigOption("door_not_show_dislay") || ShareDb.getConfigOption("door_big_show_dislay") || ShareDb.getConfigOption("door_front_revese_dislay") || ShareDb.getConfigOption("door_back_revese_dislay")) {
            funs.add(R.string.setting_door_window_item);
        }
        // Air-conditioning category, enabled by any of the five air display options.
        if (ShareDb.getConfigOption("air_switch_dislay") || ShareDb.getConfigOption("air_temp_reverse_dislay") || ShareDb.getConfigOption("air_temp_unit_dislay") || ShareDb.getConfigOption("single_air_dislay") || ShareDb.getConfigOption("large_air_dislay")) {
            funs.add(R.string.setting_air_item);
        }
        // "Other" category. Options such as car_no_outtemp_dislay that appear only inside its
        // dialog do not enable it.
        if(ShareDb.getConfigOption("car_time_nosync_dislay") || ShareDb.getConfigOption("can_float_menu_dislay") || ShareDb.getConfigOption("can_function_selection_dislay") || ShareDb.getConfigOption("lock_switch_dislay")) {
            funs.add(R.string.setting_other_item);
        }
        // The reset entry depends on a single option and always comes last when present.
        if(ShareDb.getConfigOption("reset_all_dislay")) {
            funs.add(R.string.setting_reset_item);
        }
        list_parent = root.findViewById(R.id.list_parent);
        // The adapter receives the same funs instance, so rows and click positions stay aligned.
        FatherAdapter mFatherAdapter = new FatherAdapter(funs);
        list_parent.setAdapter(mFatherAdapter);
        list_parent.setOnItemClickListener(this);
    }

    /**
     * Runs the one-time setup that the dialogs depend on. The order is: register the match-state
     * receiver, inflate the shared dialog view, clamp the dialog size, load the option arrays, and
     * finally honour a pending request to open the front-radar dialog.
     */
    @Override
    protected void loadData() {
        ALog.print("--------->");
        registerReceive();

        initDialogview();
        // The width is clamped to the device's full screen width. For example, a 900 px
        // dialog_width on an 800 px wide screen becomes 800.
        mDialogWidth = mResources.getDimensionPixelOffset(R.dimen.dialog_width);
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        if (mDialogWidth > screenWidth) {
            mDialogWidth = screenWidth;
        }
        mDialogHeight = mResources.getDimensionPixelOffset(R.dimen.dialog_height);
        // The height is clamped to the height of the activity's content view. That check is done
        // only when the context is an Activity.
        if (mContext instanceof Activity) {
            int screenHeight = ((Activity) mContext).getWindow().findViewById(Window.ID_ANDROID_CONTENT).getHeight();
            if (mDialogHeight > screenHeight) {
                mDialogHeight = screenHeight;
            }
        }
        // Each label array from resources is paired with a value array at the same index.
        arraySpeed = mResources.getStringArray(R.array.array_gps_speed);
        arraySpeed_value = mResources.getStringArray(R.array.array_gps_speed_value);

        arrayTime = mResources.getStringArray(R.array.array_screen_satrt_time);
        arrayTime_value = mResources.getStringArray(R.array.array_screen_satrt_time_value);
        /* 2,4,6,8,10 */
        arrayFrontRadarWarnningLevel = new String[]{"2", "4", "6", "8", "10"};
        /* 0.5M,1M */
        arrayWirelessRadarWarnningLevel = new String[]{"0.5M", "1M"};
        /* 0,1 */
        arrayWirelessRadarWarnningLevelValue = new String[]{"0", "1"};
        /* AUX,AUX2 */
        arrayCanAudio = new String[]{"AUX", "AUX2"};
        // Indices 0 to 4 here are the positions returned by getCarVideoChannelPosition and passed
        // to showChangeCarVideoChannelDialog.
        arrayCarVideo = new String[]{"TV", "AUX", "DVR", getString(R.string.backcar), getString(R.string.hd)};

        // Another screen can ask for the front-radar dialog through MainActivity.extra. The
        // request is cleared once handled so the dialog does not open again.
        if ("front_radar_warnning".equals(MainActivity.extra)) {
            showFrontRadar360WarnningDialog();
            MainActivity.extra = "";
        }
    }

    private String[] arrayCanAudio;

    private String[] arrayCarVideo;

    /**
     * arrayWirelessRadarWarnningLevelValue is set only in loadData, so the non-null check delays
     * the pending front-radar request until the dialog setup exists. Clearing extra afterwards
     * keeps later resumes from reopening the dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (arrayWirelessRadarWarnningLevelValue != null) {
            if ("front_radar_warnning".equals(MainActivity.extra)) {
                showFrontRadar360WarnningDialog();
                MainActivity.extra = "";
            }
        }
    }

    /**
     * Unregisters only when registerReceive actually registered, and clears the flag first so a
     * repeated call does nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ALog.print("----------->");
        if (mRegisterReceive) {
            mRegisterReceive = false;
            mContext.unregisterReceiver(mReceiver);
        }
    }

    /**
     * The flag is set before registering, so a second call from another loadData run does not
     * register the same receiver twice.
     */
    private void registerReceive() {
        if (!mRegisterReceive) {
            mRegisterReceive = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.fentavan.action.radar_match_state_changed");
            mContext.registerReceiver(mReceiver, intentFilter);
        }
    }

    /**
     * Keeps the wireless-radar match label current while the front-radar dialog exists. It shows
     * the raw state string without the "unmatched" fallback that showFrontRadar360WarnningDialog
     * applies.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.fentavan.action.radar_match_state_changed")) {
                if (bt_wireless_radar_warnning_match_status != null)
                    bt_wireless_radar_warnning_match_status.setText(CanConfigUtil.getWirelessMatchState(mContext));
            }
        }

    };

    /**
     * Creates the shared dialog content once. Clicks on its list come back to this fragment's
     * onItemClick, and each show method later swaps in a new DialogAdapter.
     */
    private void initDialogview() {
        dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_listview_layout, null);
        dialogList = (ListView) dialogView.findViewById(R.id.dialogList);
        tv_tip = (TextView) dialogView.findViewById(R.id.tv_tip);
        dialogList.setOnItemClickListener(this);
        mDialogAdapter = new DialogAdapter();
        dialogList.setAdapter(mDialogAdapter);
    }

    /**
     * One debounce covers both lists. A click counts only if more than 600 ms have passed since
     * the last accepted one, and a dropped click does not move the window. For example, clicks at
     * 1000, 1400 and 1700 ms are accepted, ignored and accepted.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime > 600) {
            lastClickTime = currentTimeMillis;
        } else {
            return;
        }
        switch (parent.getId()) {
            case R.id.list_parent:
                // The row position is translated into its category's string id, which selects the
                // dialog to build.
                switch (funs.get(position)) {
                    case R.string.setting_drive_safe_item:
                        showDriveSafeDialog();
                        break;
                    case R.string.setting_fullview_item:
                        showFullSightDialog();
                        break;
                    case R.string.setting_door_window_item:
                        showDoorWindowDialog();
                        break;
                    case R.string.setting_air_item:
                        showAirDialog();
                        break;
                    case R.string.setting_other_item:
                        showOtherDialog(true);
                        break;
                    case R.string.setting_reset_item:
                        showResetAllDialog();
                        break;

                    default:
                        break;
                }
                break;
            // A tap anywhere on a dialog row performs a click on both the row's checkbox and its
            // setting button. The button click only has an effect on rows where getView gave the
            // button a listener.
            case R.id.dialogList:
                CheckBox checkbox = (CheckBox) view.findViewById(R.id.cb_onoff);
                Button button = (Button) view.findViewById(R.id.bt_setting);
                checkbox.performClick();
                button.performClick();
                break;

            default:
                break;
        }
    }

    /**
     * Collects the drive-safety rows, each gated by its own ShareDb option. It then installs a new
     * adapter on the shared list and shows the dialog.
     */
    private void showDriveSafeDialog() {
        ArrayList<Integer> list = new ArrayList<>();
        // The reversing-radar row is also left out when the system property
        // persist.nwd.screen.rotation reads 1.
        if (ShareDb.getConfigOption("backcar_radar_dislay") && SystemProperties.getInt("persist.nwd.screen.rotation", 0) != 1) {
            list.add(R.string.item_backcar_radar);
        }
        if (ShareDb.getConfigOption("run_radar_dislay")) {
            list.add(R.string.item_runing_radar);
        }
        if (ShareDb.getConfigOption("front_radar_360warnning_dislay")) {
            list.add(R.string.item_front_radar_360warnning);
        }
        if (ShareDb.getConfigOption("track_reversal_dislay")) {
            list.add(R.string.item_line_reversal);
        }
        if (ShareDb.getConfigOption("track_switch_dislay")) {
            list.add(R.string.item_backcar_line);
        }
        if (ShareDb.getConfigOption("assist_line_switch_dislay")) {
            list.add(R.string.item_backcar_auxiliary_line);
        }
        if (ShareDb.getConfigOption("radar_on_right_dislay")) {
            list.add(R.string.item_radar_on_right);
        }
        if (ShareDb.getConfigOption("warnning_title_dislay")) {
            list.add(R.string.item_reverse_warnning_tips);
        }
        if (ShareDb.getConfigOption("swc_angle_range_offset_dislay")) {
            list.add(R.string.config_reversing_track_angle_range_offset);
        }

        // A new adapter is used so the list shows only this category's rows. initDialogBuilder
        // then restores list visibility and shows the dialog.
        mDialogAdapter = new DialogAdapter();
        mDialogAdapter.setFuntions(list);
        dialogList.setAdapter(mDialogAdapter);
        initDialogBuilder(R.string.setting_drive_safe_item, R.string.confirm);
    }

    /**
     * Collects the full-view rows. The 360-state row is read-only, and the car video channel row
     * is a choice button rather than a checkbox.
     */
    private void showFullSightDialog() {
        ArrayList<Integer> list = new ArrayList<>();
        if (ShareDb.getConfigOption("right_camera_dislay")) {
            list.add(R.string.item_right_camera_switch);
        }
        if (ShareDb.getConfigOption("360_state_display")) {
            list.add(R.string.item_360_state);
        }
        if (ShareDb.getConfigOption("car_video_display")) {
            // persist.nwd.camera.core 为 true 时不显示此选项
            if (!SystemProperties.getBoolean("persist.nwd.camera.core", false)) {
                list.add(R.string.item_car_video_channel);
            }
        }
        if (ShareDb.getConfigOption("left_turn_light_dislay")) {
            list.add(R.string.item_left_right_turn_light_switch);
        }
        if (ShareDb.getConfigOption("right_turn_light_dislay")) {
            list.add(R.string.item_right_turn_light_switch);
        }
        if (ShareDb.getConfigOption("right_camera_mirror_dislay")) {
            list.add(R.string.item_right_camera_mirror);
        }
        if (ShareDb.getConfigOption("turn_light_revese_dislay")) {
            list.add(R.string.item_left_right_turn_back);
        }
        if (ShareDb.getConfigOption("double_flash_switch_dislay")) {
            list.add(R.string.item_double_flash_switch);
        }

        // Same pattern as the other categories: a new adapter, then the shared dialog with the
        // full-view title.
        mDialogAdapter = new DialogAdapter();
        mDialogAdapter.setFuntions(list);
        dialogList.setAdapter(mDialogAdapter);
        initDialogBuilder(R.string.setting_fullview_item, R.string.confirm);
    }

    /**
     * Collects the door and window rows, including the engine-cover row, which has its own option.
     */
    private void showDoorWindowDialog() {
        ArrayList<Integer> list = new ArrayList<>();
        if (ShareDb.getConfigOption("door_show_dislay")) {
            list.add(R.string.item_door_not_close_by5Second);
        }
        if (ShareDb.getConfigOption("door_not_show_dislay")) {
            list.add(R.string.item_door_not_show);
        }
        if (ShareDb.getConfigOption("door_big_show_dislay")) {
            list.add(R.string.item_door_big_show);
        }
        if (ShareDb.getConfigOption("door_front_revese_dislay")) {
            list.add(R.string.item_front_door_reverse);
        }
        if (ShareDb.getConfigOption("door_back_revese_dislay")) {
            list.add(R.string.item_back_door_reverse);
        }
        if (ShareDb.getConfigOption("shielded_engine_cover_dislay")) {
            list.add(R.string.config_shielded_engine_cover);
        }

        mDialogAdapter = new DialogAdapter();
        mDialogAdapter.setFuntions(list);
        dialogList.setAdapter(mDialogAdapter);
        initDialogBuilder(R.string.setting_door_window_item, R.string.confirm);
    }

    /**
     * Reloads the CAN config before building the air rows, because the portrait rows and
     * portraitElement read it.
     */
    private void showAirDialog() {
        ArrayList<Integer> list = new ArrayList<>();
        mCanConfig = CanConfigUtil.getConfigFromDb(mContext);
        if (ShareDb.getConfigOption("air_switch_dislay")) {
            list.add(R.string.item_air_switch);
        }
        if (ShareDb.getConfigOption("air_temp_reverse_dislay")) {
            list.add(R.string.item_temp_reverse);
        }
        if (ShareDb.getConfigOption("air_temp_unit_dislay")) {
            list.add(R.string.item_temp_unit);
        }
        if (ShareDb.getConfigOption("single_air_dislay")) {
            list.add(R.string.item_single_air_display);
        }
        if (ShareDb.getConfigOption("large_air_dislay")) {
            list.add(R.string.item_large_air_display);
        }
        // The portrait rows appear only when the screen is in portrait mode and the loaded config
        // is not a common car type. Both pending flags are reset from the stored config each time,
        // so reopening the dialog discards unconfirmed toggles.
        if (CanUtil.isScreenPortraitStatus(mContext)) {
            if (mCanConfig != null && !mCanConfig.isCommonCarType) {
                isHasPortraitAir = mCanConfig.hasAir;
                isHasPortraitAirControl = mCanConfig.hasReverseControlSystem;
                list.add(R.string.item_bottom_air_portrait);
                list.add(R.string.item_air_control_portrait);
            }
        }

        mDialogAdapter = new DialogAdapter();
        mDialogAdapter.setFuntions(list);
        dialogList.setAdapter(mDialogAdapter);
        initDialogBuilder(R.string.setting_air_item, R.string.confirm);
    }

    /**
     * Builds the "other" rows. With isShow false only the adapter is replaced and no dialog is
     * shown; every call in this file passes true.
     */
    private void showOtherDialog(boolean isShow) {
        ArrayList<Integer> list = new ArrayList<>();
        mCanConfig = CanConfigUtil.getConfigFromDb(mContext);
        if (ShareDb.getConfigOption("car_no_outtemp_dislay")) {
            list.add(R.string.item_not_display_outtemp);
        }
        if (ShareDb.getConfigOption("car_time_nosync_dislay")) {
            list.add(R.string.item_car_time_nosync);
        }
        if (ShareDb.getConfigOption("can_float_menu_dislay")) {
            list.add(R.string.item_float_menu_show);
        }
        // The car-radio row depends only on the loaded config's hasCarRadio flag, not on a ShareDb
        // option.
        if (mCanConfig != null && mCanConfig.hasCarRadio) {
            list.add(R.string.item_car_radio_setting);
        }
        if (ShareDb.getConfigOption("can_function_selection_dislay")) {
            // The function-select row needs its ShareDb option and also a loaded config that is
            // not a common car type.
            if (mCanConfig != null && !mCanConfig.isCommonCarType) {
                list.add(R.string.item_function_select_setting);
            }
        }
        if (ShareDb.getConfigOption("open_all_car_functions")) {
            list.add(R.string.config_open_all_car_functions);
        }
        if (ShareDb.getConfigOption("control_can_audio_channel_dislay")) {
            list.add(R.string.item_can_audio_channel);
        }
        if(ShareDb.getConfigOption("lock_switch_dislay")) {
            list.add(R.string.item_meter_screen_setting);
        }
        if (ShareDb.getConfigOption("swap_up_and_down_buttons_dislay")) {
            list.add(R.string.config_swap_up_and_down_buttons);
        }

        mDialogAdapter = new DialogAdapter();
        mDialogAdapter.setFuntions(list);
        dialogList.setAdapter(mDialogAdapter);
        if (isShow) {
            initDialogBuilder(R.string.setting_other_item, R.string.confirm);
        } else {
            dialogList.setAdapter(mDialogAdapter);
        }
    }

    /**
     * Opens the function-selection dialog. It loads the header list from the JSON stored in the
     * CAN config and may prepend one header for a particular provider. The dialog uses its own
     * layout and adapter, not the shared dialogView. Confirm saves hideHeadKey and schedules a
     * restart; Back rebuilds the "other" dialog.
     */
    private void showFunctionDialog() {
        String mElementHeadNameKey = CanConfigUtil.getElementHeadNameKey(mContext);
        hideHeadKey = CanConfigUtil.getHideHeadKey(mContext);
        // The table holds no key until hidden heads are first saved.
        if (hideHeadKey == null) hideHeadKey = "";
        // The list is created before parsing, so an empty key or a parse failure leaves an empty
        // list instead of a null one.
        mHeaderList = new ArrayList<>();
        if (!TextUtils.isEmpty(mElementHeadNameKey)) {
            try {
                JsonParser parser = new JsonParser();  //创建JSON解析器
                JsonElement element = parser.parse(mElementHeadNameKey);  //创建JsonElement
                JsonArray array = element.getAsJsonArray();
                Gson gson = new Gson();
                mHeaderList = gson.fromJson(array, new TypeToken<ArrayList<Header>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        CanConfig canConfig = CanConfigUtil.getConfigFromDb(mContext);
        // The constant's key is on the left of equals, so a null provider key in the loaded config
        // simply skips the insertion.
        if (CanProducer.ProtocalProducer.RAISE_2E.getCanProviderKey().equals(canConfig.getCanProviderKey())) {
            Header mHeader = new Header();
            mHeader.idKey = "feature_atmospherelamp_settings";
            mHeader.title = getResources().getString(R.string.tab_title_atmospherelamp);
            mHeader.enable = true;
            // Index 0 puts the inserted header at the top of the dialog.
            mHeaderList.add(0, mHeader);
        }
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_listview_layout, null);
        ListView dialogListView = (ListView) layout.findViewById(R.id.dialogList);

        dialogListView.setAdapter(new FuntionSelectAdapter());
        // A tap anywhere on the row toggles its checkbox, whose listener updates hideHeadKey.
        dialogListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long d) {
                CheckBox checkbox = (CheckBox) view.findViewById(R.id.cb_onoff);
                checkbox.performClick();
            }
        });

        dialogBuilder2 = CommonDialogBuilder.getInstance(mContext);
        dialogBuilder2.withDialogWidthHeight(mDialogWidth, mDialogHeight).withTitle(mResources.getString(R.string.item_function_select_setting))
                .setButtonConfirmText(mResources.getString(R.string.confirm))
                .setButtonCancelText(mResources.getString(R.string.back))
                .setDialogOperateListener(new CommonDialogBuilder.OnDialogOperate() {
                    @Override
                    public void onConfirm() {
                        // Any pending restart message is removed before a new one is posted.
                        // Several confirms within 3 s therefore restart the countdown instead of
                        // queueing more than one restart.
                        CanConfigUtil.setHideHeadKey(mContext, hideHeadKey);
                        mHandler.removeMessages(MSG_KILL_PROCESS);
                        mHandler.sendEmptyMessageDelayed(MSG_KILL_PROCESS, 3000);
                        ToastView.showTip(mContext, mResources.getString(R.string.function_sucess_kill), 3000);
                    }

                    @Override
                    public void onCancel() {
                        showOtherDialog(true);
                    }
                }).setCustomView(layout, layout.getContext()).show();
    }

    /**
     * Reuses the shared view with both the list and the tip hidden, so the dialog shows only its
     * title and buttons at the reset height. Confirm resets the car config; cancel does nothing.
     */
    private void showResetAllDialog() {
        dialogList.setVisibility(View.GONE);
        tv_tip.setVisibility(View.GONE);

        dialogBuilder = CommonDialogBuilder.getInstance(mContext);
        dialogBuilder
                .withDialogWidthHeight(mDialogWidth, mResources.getDimensionPixelOffset(R.dimen.dialog_reset_height))
                .withTitle(mResources.getString(R.string.setting_reset_item))
                .setCustomView(dialogView, mContext)
                .setButtonConfirmText(mResources.getString(R.string.confirm))
                .setButtonCancelText(mResources.getString(R.string.cancel))
                .setDialogOperateListener(new CommonDialogBuilder.OnDialogOperate() {

                    @Override
                    public void onConfirm() {
                        CanConfigUtil.resetCarConfig(mContext);

                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    /**
     * Reached when the car-radio row's checkbox is unchecked. The shared view shows only the
     * reboot tip, and the dialog has a fixed height of 220 px. Confirm broadcasts the close-radio
     * action and shows a restart toast.
     */
    private void showCloseRadioDialog() {
        dialogList.setVisibility(View.GONE);
        tv_tip.setVisibility(View.VISIBLE);
        tv_tip.setText(R.string.reboot_confirm);

        dialogBuilder = CommonDialogBuilder.getInstance(mContext);
        dialogBuilder.withDialogWidthHeight(mDialogWidth, 220)
                .withTitle(mResources.getString(R.string.cancel_car_radio))
                .setCustomView(dialogView, mContext).setButtonConfirmText(mResources.getString(R.string.confirm))
                .setButtonCancelText(mResources.getString(R.string.cancel)).setDialogOperateListener(new CommonDialogBuilder.OnDialogOperate() {

            @Override
            public void onConfirm() {
                mContext.sendBroadcast(new Intent("com.fentavan.action.ACTION_CLOSE_CAR_RADIO"));
                ToastView.showTip(mContext, mResources.getString(R.string.cancel_sucess_reboot), 3000);
            }

            @Override
            public void onCancel() {
            }

        }).show();
    }

    /**
     * Called whenever a portrait checkbox changes. If either pending flag differs from the stored
     * config, the current air dialog can no longer be closed by an outside touch, and its confirm
     * broadcasts the new choice. If both match again, outside touch is allowed and the confirm
     * listener is cleared, so confirming sends nothing.
     */
    private void portraitElement() {
        if ((isHasPortraitAir != mCanConfig.hasAir.booleanValue()) || (isHasPortraitAirControl != mCanConfig.hasReverseControlSystem.booleanValue())) {
            dialogBuilder.isCancelableOnTouchOutside(false).setDialogOperateListener(new CommonDialogBuilder.OnDialogOperate() {

                @Override
                public void onConfirm() {
                    Intent intent = new Intent("com.fentavan.action.ACTION_PORTRAIT_AIR_ELEMENT");
                    intent.putExtra("extra_portrait_air", isHasPortraitAir);
                    // Control is sent only together with air. For example, air false and control
                    // true are sent as false and false.
                    intent.putExtra("extra_portrait_air_control", isHasPortraitAir ? isHasPortraitAirControl : false);
                    mContext.sendBroadcast(intent);
                    ToastView.showTip(mContext, mResources.getString(R.string.portrait_air_element), 3000);
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            dialogBuilder.isCancelableOnTouchOutside(true).setDialogOperateListener(null);
        }
    }

    /**
     * Shows the shared dialog for a category. The list is made visible and the tip hidden first,
     * which undoes the changes made by the reset and close-radio dialogs to the same view.
     */
    private void initDialogBuilder(int title, int confirm) {
        dialogList.setVisibility(View.VISIBLE);
        tv_tip.setVisibility(View.GONE);
        mDialogAdapter.notifyDataSetChanged();
        dialogBuilder = CommonDialogBuilder.getInstance(mContext);
        dialogBuilder.withDialogWidthHeight(mDialogWidth, mDialogHeight).withTitle(mResources.getString(title)).setButtonConfirmText(mResources.getString(confirm))
                .setCustomView(dialogView, mContext).show();
    }

    /**
     * Receives every settings checkbox change. The case is chosen by the Integer tag that getView,
     * showCustomizeDialog or showFrontRadar360WarnningDialog put on the checkbox, and the new
     * value is written to the matching setting.
     */
    private OnCheckedChangeListener mCheckLister = new OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Any checkbox routed here must carry an Integer tag, or the cast fails.
            int tag = (int) buttonView.getTag();
            switch (tag) {
                case R.string.item_door_not_show:
                    CanConfigUtil.setCarDoorNotShow(mContext, isChecked);
                    break;
                case R.string.item_back_door_reverse:
                    CanConfigUtil.setCarBackDoorReverse(mContext, isChecked);
                    break;
                case R.string.item_front_door_reverse:
                    CanConfigUtil.setCarFrontDoorReverse(mContext, isChecked);
                    break;
                case R.string.item_door_big_show:
                    CanConfigUtil.setBigCarDoorShow(mContext, isChecked);
                    break;
                case R.string.item_door_not_close_by5Second:
                    CanConfigUtil.setCarDoorShowAlways(mContext, isChecked);
                    break;
                case R.string.item_large_air_display:
                    CanConfigUtil.setBigAirViewSwitch(mContext, isChecked);
                    break;
                case R.string.item_single_air_display:
                    CanConfigUtil.setSingleZoneAirSwitch(mContext, isChecked);
                    break;
                case R.string.item_air_switch:
                    CanConfigUtil.setAirSwitch(mContext, isChecked);
                    break;
                case R.string.item_temp_reverse:
                    CanConfigUtil.setAirTempReverse(mContext, isChecked);
                    break;
                case R.string.item_temp_unit:
                    CanConfigUtil.setAirTempUnitFahrenheit(mContext, isChecked);
                    break;
                case R.string.item_right_camera_switch:
                    CanConfigUtil.setCameraRightSwitch(mContext, isChecked);
                    break;
                case R.string.item_left_right_turn_light_switch:
                    CanConfigUtil.setLeftTurnLightSwitch(mContext, isChecked);
                    break;
                case R.string.item_right_turn_light_switch:
                    CanConfigUtil.setRightTurnLightSwitch(mContext, isChecked);
                    break;
                case R.string.item_right_camera_mirror:
                    CanConfigUtil.setRightCameraMirror(mContext, isChecked);
                    break;
                case R.string.item_left_right_turn_back:
                    CanConfigUtil.setTurnLightRevese(mContext, isChecked);
                    break;
                case R.string.item_double_flash_switch:
                    CanConfigUtil.setDoubleLightSwitch(mContext, isChecked);
                    break;
                case R.string.item_backcar_radar:
                    CanConfigUtil.setBackcarRadar(mContext, isChecked);
                    break;
                case R.string.item_runing_radar:
                    CanConfigUtil.setRunningRadarEnable(mContext, isChecked);
                    // The 360-warning broadcast goes out only when running radar is turned on, not
                    // when it is turned off.
                    if (isChecked) {
                        sendWarnningBraodcast();
                    }
                    break;
                case R.string.item_radar_on_right:
                    CanConfigUtil.setRadarOnRightEnable(mContext, isChecked);
                    break;
                case R.string.item_reverse_warnning_tips:
                    CanConfigUtil.setWarnningTitleEnable(mContext, isChecked);
                    break;
                case R.string.item_backcar_auxiliary_line:
                    // This setting is stored as an int, 1 or 0, which is how getView reads it back
                    // into state.
                    BackcarSettingUtil.setBackcarAssistLineSwitch(mContext, isChecked ? 1 : 0);
                    break;
                case R.string.item_backcar_line:
                    CanConfigUtil.setBackcarTrackSwitch(mContext, isChecked);
                    break;
                case R.string.item_line_reversal:
                    CanConfigUtil.setTrackLineReverse(mContext, isChecked);
                    break;
                // No setting is written for the car-radio row. Unchecking it closes the category
                // dialog and asks for confirmation in showCloseRadioDialog.
                case R.string.item_car_radio_setting:
                    if (dialogBuilder != null) {
                        dialogBuilder.dismiss();
                    }
                    showCloseRadioDialog();
                    break;
                case R.string.item_car_time_nosync:
                    // 车机时间禁止同步
                    CanConfigUtil.setCarTimeNotSync(mContext, isChecked);
                    break;
                case R.string.item_not_display_outtemp:
                    CanConfigUtil.setOutTempNotDisplay(mContext, isChecked);
                    // When hiding is switched on, the status-bar string is replaced by a single
                    // space. Switching it off sends nothing.
                    if (isChecked) {
                        Intent intent = new Intent("com.fentavan.android.ACTION_STATUSBAR_STRING");
                        intent.putExtra("extra_string", " ");
                        mContext.sendBroadcast(intent);
                    }
                    break;
                case R.string.item_float_menu_show:
                    CanConfigUtil.setIsDispayCanFloatMenu(mContext, isChecked);
                    // The float-menu broadcast is sent on every change, after the new value has
                    // been saved.
                    mContext.sendBroadcast(new Intent("com.fentavan.action.CAN_FLOAT_MENU_SHOW_ACTION"));
                    break;
                // The portrait rows only change the pending flags. portraitElement then decides
                // whether confirming the dialog will send them.
                case R.string.item_bottom_air_portrait:
                    isHasPortraitAir = isChecked;
                    portraitElement();
                    break;
                case R.string.item_air_control_portrait:
                    isHasPortraitAirControl = isChecked;
                    portraitElement();
                    break;

                // The warning broadcast goes out in both directions. The current dialog list is
                // redrawn only when the switch is turned on.
                case R.string.front_radar_360warnning_switch:
                    CanConfigUtil.setFrontRadar360WarnningSwitchEnable(mContext, isChecked);
                    sendWarnningBraodcast();
                    if (isChecked) {
                        mDialogAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.string.wireless_radar_warnning_sound_switch:
                    CanConfigUtil.setWirelessRadarWarnningSoundSwitchEnable(mContext, isChecked);
                    break;
                case R.string.meter_screen_switch:
                    CanConfigUtil.setLockSwitchEnable(mContext, isChecked);
                    break;
                case R.string.meter_voice_switch:
                    CanConfigUtil.setVoiceSwitchEnable(mContext, isChecked);
                    break;
                case R.string.wireless_radar_switch_to_360:
                    CanConfigUtil.setWirelessRadarAuto360SwitchEnable(mContext, isChecked);
                    break;
                case R.string.config_open_all_car_functions:
                    // 开启所有功能选项
                    CanConfigUtil.setOpenAllCarFunctions(mContext, isChecked);
                    break;
                case R.string.config_shielded_engine_cover:
                    // 屏蔽前机盖
                    CanConfigUtil.setShieldedEngineCover(mContext, isChecked);
                    break;
                case R.string.config_swap_up_and_down_buttons:
                    // 交换上下键
                    CanConfigUtil.setSwapUpAndDownButtons(mContext, isChecked);
                    break;
                default:
                    break;
            }
            // Runs after every change, including unmatched tags that fall through to default.
            CanConfigUtil.setBackcarCanControl(mContext, true);
        }
    };

    /**
     * Lists the category titles. getItemId returns the category's string id, and rows are recycled
     * through ViewHolder.
     */
    class FatherAdapter extends BaseAdapter {
        ArrayList<Integer> funs;

        public FatherAdapter(ArrayList<Integer> funs) {
            this.funs = funs;
        }

        public int getCount() {
            return funs.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return funs.get(position);
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.setting_father_listview_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_title.setText(funs.get(position));

            return convertView;
        }
    }

    /**
     * Lists mHeaderList for the function-select dialog. A row's checkbox is checked, meaning the
     * header is shown, unless its idKey appears in hideHeadKey.
     */
    class FuntionSelectAdapter extends BaseAdapter {

        public FuntionSelectAdapter() {
        }

        public int getCount() {
            return mHeaderList.size();
        }

        public Object getItem(int position) {
            return mHeaderList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.dialog_listview_item, null);
            }
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            CheckBox cb_onoff = (CheckBox) convertView.findViewById(R.id.cb_onoff);
            final Header mHeader = mHeaderList.get(position);

            cb_onoff.setTag(mHeader.idKey);
            if (hideHeadKey.contains(mHeader.idKey)) {
                cb_onoff.setChecked(false);
            } else {
                cb_onoff.setChecked(true);
            }
            cb_onoff.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking prepends the key and a comma to hideHeadKey; checking removes the
                    // key followed by its comma. For example, "b,a," becomes "b," when "a" is
                    // checked again.
                    if (!isChecked) {
                        hideHeadKey = buttonView.getTag() + "," + hideHeadKey;
                    } else {
                        hideHeadKey = hideHeadKey.replace(buttonView.getTag() + ",", "");
                    }
                }
            });
            tv_title.setText(mHeader.title);
            return convertView;
        }
    }

    /**
     * Draws one category-dialog row per string id in subFuntions. Every row is inflated fresh, so
     * each starts with default visibility and no listeners. The button cases hide the checkbox and
     * give the button the click behaviour the row needs.
     */
    class DialogAdapter extends BaseAdapter implements OnClickListener {

        ArrayList<Integer> subFuntions = new ArrayList<>();

        /**
         * Stores the caller's list as is; each show method passes a new list and then sets the
         * adapter on the shared list.
         */
        public void setFuntions(ArrayList<Integer> subFuntions) {
            this.subFuntions = subFuntions;
        }

        public int getCount() {
            return subFuntions.size();
        }

        public Object getItem(int position) {
            return subFuntions.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = View.inflate(mContext, R.layout.dialog_listview_item, null);
            TextView tv_title = convertView.findViewById(R.id.tv_title);
            CheckBox cb_onoff = convertView.findViewById(R.id.cb_onoff);
            View view_edit = convertView.findViewById(R.id.layout_edit);
            EditText et_value = convertView.findViewById(R.id.et_value);
            ImageView iv_add = convertView.findViewById(R.id.iv_add);
            ImageView iv_sub = convertView.findViewById(R.id.iv_sub);
            Button bt_setting = (Button) convertView.findViewById(R.id.bt_setting);

            // state 1 means checked; rows whose case leaves it at 0 start unchecked.
            int state = 0;
            int id = subFuntions.get(position);
            switch (id) {
                case R.string.item_door_not_show:
                    state = CanConfigUtil.getCarDoorNotShow(mContext) ? 1 : 0;
                    break;
                case R.string.item_front_door_reverse:
                    state = CanConfigUtil.getCarFrontDoorReverse(mContext) ? 1 : 0;
                    break;
                case R.string.item_back_door_reverse:
                    state = CanConfigUtil.getCarBackDoorReverse(mContext) ? 1 : 0;
                    break;
                case R.string.item_door_big_show:
                    state = CanConfigUtil.getBigCarDoorShow(mContext) ? 1 : 0;
                    break;
                case R.string.item_door_not_close_by5Second:
                    state = CanConfigUtil.getCarDoorShowAlways(mContext) ? 1 : 0;
                    break;
                case R.string.item_large_air_display:
                    state = CanConfigUtil.getBigAirViewSwitch(mContext) ? 1 : 0;
                    break;
                case R.string.item_single_air_display:
                    state = CanConfigUtil.getSingleZoneAirSwitch(mContext) ? 1 : 0;
                    break;
                case R.string.item_air_switch:
                    state = CanConfigUtil.getAirSwitch(mContext) ? 1 : 0;
                    break;
                case R.string.item_temp_reverse:
                    state = CanConfigUtil.getAirTempReverse(mContext) ? 1 : 0;
                    break;
                case R.string.item_temp_unit:
                    state = CanConfigUtil.getAirTempUnitFahrenheit(mContext) ? 1 : 0;
                    break;
                case R.string.item_right_camera_switch:
                    state = CanConfigUtil.getCameraRightSwitch(mContext) ? 1 : 0;
                    break;
                // Read-only row: the disabled button shows on or off from a FeatureSettingUtil
                // feature flag and is given no click listener.
                case R.string.item_360_state:
                    bt_setting.setTag(id);
                    bt_setting.setVisibility(View.VISIBLE);
                    bt_setting.setEnabled(false);
                    cb_onoff.setVisibility(View.GONE);
                    bt_setting.setText(FeatureSettingUtil.isFeatureOn(mContext, 16) ? R.string.mycar_on : R.string.mycar_off);
                    break;
                // Turns the setting button into a choice button sized like the meter-screen
                // buttons and keeps a reference to it for the confirm step. An unsupported channel
                // position, -1, shows an empty label. The popup uses index 5, which popupLister
                // routes to showChangeCarVideoChannelDialog, and it re-reads the current position
                // when clicked.
                case R.string.item_car_video_channel:
                    bt_setting.setBackground(getResources().getDrawable(R.drawable.screen_speed));
                    ViewGroup.LayoutParams param2 = bt_setting.getLayoutParams();
                    param2.width = getResources().getDimensionPixelOffset(R.dimen.dialog_meter_screen_button_width);
                    param2.height = getResources().getDimensionPixelOffset(R.dimen.dialog_meter_screen_button_height);
                    bt_setting.setTag(id);
                    bt_setting.setVisibility(View.VISIBLE);
                    cb_onoff.setVisibility(View.GONE);
                    btn_car_video = bt_setting;

                    int position2 = getCarVideoChannelPosition();
                    if (position2 < 0 || position2 >= arrayCarVideo.length) {
                        bt_setting.setText("");
                    } else {
                        bt_setting.setText(arrayCarVideo[position2]);
                    }
                    bt_setting.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            popupWindow = new MyPopupWindow(mContext, arrayCarVideo, popupLister, (byte) 5, getCarVideoChannelPosition(), 0);
                            popupWindow.showAtLocation(bt_setting, Gravity.RIGHT, 170, 10);
                        }
                    });

                    break;
                case R.string.item_left_right_turn_light_switch:
                    state = CanConfigUtil.getLeftTurnLightSwitch(mContext) ? 1 : 0;
                    break;
                case R.string.item_right_turn_light_switch:
                    state = CanConfigUtil.getRightTurnLightSwitch(mContext) ? 1 : 0;
                    break;
                case R.string.item_right_camera_mirror:
                    state = CanConfigUtil.getRightCameraMirror(mContext) ? 1 : 0;
                    break;
                case R.string.item_left_right_turn_back:
                    state = CanConfigUtil.getTurnLightRevese(mContext) ? 1 : 0;
                    break;
                case R.string.item_double_flash_switch:
                    state = CanConfigUtil.getDoubleLightSwitch(mContext) ? 1 : 0;
                    break;
                case R.string.item_backcar_radar:
                    state = CanConfigUtil.getBackCarRadarEnable(mContext) ? 1 : 0;
                    break;
                case R.string.item_runing_radar:
                    state = CanConfigUtil.getRunningRadarEnable(mContext) ? 1 : 0;
                    break;
                // This row's button opens the front-radar dialog through DialogAdapter.onClick.
                case R.string.item_front_radar_360warnning:
                    bt_setting.setTag(id);
                    bt_setting.setVisibility(View.VISIBLE);
                    bt_setting.setOnClickListener(this);
                    cb_onoff.setVisibility(View.GONE);
                    break;
                case R.string.item_reverse_warnning_tips:
                    state = CanConfigUtil.getWarnningTitleEnable(mContext) ? 1 : 0;
                    break;
                case R.string.item_backcar_auxiliary_line:
                    state = BackcarSettingUtil.getBackcarAssistLineSwitch(mContext);
                    break;
                case R.string.item_backcar_line:
                    state = CanConfigUtil.getBackcarTrackSwitch(mContext) ? 1 : 0;
                    break;
                case R.string.item_line_reversal:
                    state = CanConfigUtil.getTrackLineReverse(mContext) ? 1 : 0;
                    break;
                case R.string.item_car_time_nosync:
                    state = CanConfigUtil.getCarTimeNotSync(mContext) ? 1 : 0;
                    break;
                // This row always starts checked, so unchecking it is the way to reach the
                // close-radio confirmation.
                case R.string.item_car_radio_setting:
                    state = 1;
                    break;
                case R.string.item_not_display_outtemp:
                    state = CanConfigUtil.getOutTempNotDisplay(mContext) ? 1 : 0;
                    break;
                case R.string.item_float_menu_show:
                    state = CanConfigUtil.getIsDispayCanFloatMenu(mContext) ? 1 : 0;
                    break;
                // The function-select and meter-screen rows use a button handled in
                // DialogAdapter.onClick to open their second-level dialogs.
                case R.string.item_function_select_setting:
                    bt_setting.setTag(id);
                    bt_setting.setVisibility(View.VISIBLE);
                    bt_setting.setOnClickListener(this);
                    cb_onoff.setVisibility(View.GONE);
                    break;
                case R.string.item_meter_screen_setting:
                    bt_setting.setTag(id);
                    bt_setting.setVisibility(View.VISIBLE);
                    bt_setting.setOnClickListener(this);
                    cb_onoff.setVisibility(View.GONE);
                    break;
                // The portrait rows show the pending flags, not the stored config, so a redraw
                // keeps unconfirmed toggles.
                case R.string.item_bottom_air_portrait:
                    state = isHasPortraitAir ? 1 : 0;
                    break;
                case R.string.item_air_control_portrait:
                    state = isHasPortraitAirControl ? 1 : 0;
                    break;
                case R.string.item_radar_on_right:
                    state = CanConfigUtil.getRadarOnRightEnable(mContext) ? 1 : 0;
                    break;

                case R.string.config_shielded_engine_cover:
                    // 屏蔽前机盖
                    state = CanConfigUtil.getShieldedEngineCover(mContext) ? 1 : 0;
                    break;
                case R.string.config_swap_up_and_down_buttons:
                    // 交换上下键
                    state = CanConfigUtil.getSwapUpAndDownButtons(mContext) ? 1 : 0;
                    break;
                // The CAN-audio choice button shows "AUX" for channel 0 and "AUX" followed by
                // channel + 1 otherwise. For example, channel 1 shows "AUX2", matching
                // arrayCanAudio. The popup uses index 4, which leads to
                // showChangeCanAudioChannelDialog.
                case R.string.item_can_audio_channel:
                    bt_setting.setBackground(getResources().getDrawable(R.drawable.screen_speed));
                    ViewGroup.LayoutParams param = bt_setting.getLayoutParams();
                    param.width = getResources().getDimensionPixelOffset(R.dimen.dialog_meter_screen_button_width);
                    param.height = getResources().getDimensionPixelOffset(R.dimen.dialog_meter_screen_button_height);
                    bt_setting.setTag(id);
                    bt_setting.setVisibility(View.VISIBLE);
                    btn_can_audio = bt_setting;
                    cb_onoff.setVisibility(View.GONE);
                    int canAudioChannel = ConfigUtil.getCanAudioChannel(mContext);
                    bt_setting.setText("AUX" + (canAudioChannel != 0 ? (canAudioChannel + 1) : ""));
                    bt_setting.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            popupWindow = new MyPopupWindow(mContext, arrayCanAudio, popupLister, (byte) 4, ConfigUtil.getCanAudioChannel(mContext), 0);
                            popupWindow.showAtLocation(bt_setting, Gravity.RIGHT, 170, 10);
                        }
                    });

                    break;

                case R.string.config_open_all_car_functions:
                    // 开启所有功能选项
                    state = CanConfigUtil.getOpenAllCarFunctions(mContext) ? 1 : 0;
                    break;
                // The angle offset row replaces the checkbox with an edit box. The plus and minus
                // buttons read the stored offset, step it by one, and write and show the result.
                // Typing a number and pressing Done stores it; text that does not parse as an
                // integer is only logged.
                case R.string.config_reversing_track_angle_range_offset:
                    // 倒车轨迹线偏移角度

                    et_value.setText(String.valueOf(CanConfigUtil.getSwcAngleRangeOffset(mContext)));
                    // Places the cursor after the current value.
                    et_value.setSelection(et_value.getText().length());
                    cb_onoff.setVisibility(View.GONE);
                    view_edit.setVisibility(View.VISIBLE);
                    iv_add.setOnClickListener(v -> {
                        int offset = CanConfigUtil.getSwcAngleRangeOffset(mContext);
                        et_value.setText(String.valueOf(offset + 1));
                        CanConfigUtil.setSwcAngleRangeOffset(mContext, offset + 1);
                    });
                    iv_sub.setOnClickListener(v -> {
                        int offset = CanConfigUtil.getSwcAngleRangeOffset(mContext);
                        et_value.setText(String.valueOf(offset - 1));
                        CanConfigUtil.setSwcAngleRangeOffset(mContext, offset - 1);
                    });
                    et_value.setOnEditorActionListener((v, actionId, event) -> {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            try {
                                int offset = Integer.parseInt(et_value.getText().toString());
                                CanConfigUtil.setSwcAngleRangeOffset(mContext, offset);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // Returning false leaves the Done action to the editor's default handling.
                        return false;
                    });
                    break;
                default:
                    break;
            }
            // The checked state is set before the listener is attached. Because the row was just
            // inflated with no listener, drawing a row never writes a setting.
            cb_onoff.setTag(id);
            cb_onoff.setChecked(state == 1);

            cb_onoff.setOnCheckedChangeListener(mCheckLister);
            tv_title.setText(mResources.getString(id));
            return convertView;
        }

        /**
         * Handles the rows whose button opens a second-level dialog. The category dialog is
         * dismissed first, and the sub-dialog's Back button later rebuilds that category.
         */
        @Override
        public void onClick(View v) {
            int key = (int) v.getTag();
            switch (key) {
                case R.string.item_front_radar_360warnning:
                    if (dialogBuilder != null) {
                        dialogBuilder.dismiss();
                    }
                    showFrontRadar360WarnningDialog();
                    break;
                case R.string.item_function_select_setting:
                    if (dialogBuilder != null) {
                        dialogBuilder.dismiss();
                    }
                    showFunctionDialog();
                    break;
                case R.string.item_meter_screen_setting:
                    if (dialogBuilder != null) {
                        dialogBuilder.dismiss();
                    }
                    showCustomizeDialog();
                    break;
            }
        }
    }

    // 将右视视频信号转换为 arrayCarVideo 的下标，不支持时返回 -1
    private int getCarVideoChannelPosition() {
        int signal = mUpdateConfigSetting.getRightViewVideoSignal();
        // For example, signal 1 stays 1 ("AUX"), 2 becomes 0 ("TV"), 3 stays 3 (the backcar
        // label), 4 becomes 2 ("DVR") and 5 becomes 4 (the hd label). Any other signal gives -1.
        switch (signal) {
            case 1:
                break;
            case 2:
                signal = 0;
                break;
            case 3:
                break;
            case 4:
                signal = 2;
                break;
            case 5:
                signal = 4;
                break;
            default:
                signal = -1;
                break;
        }
        return signal;
    }

    /**
     * Asks for confirmation before changing the car video channel, closing any earlier tips dialog
     * first. On confirm, the remembered button is relabelled and the channel is saved. Positions 0
     * to 3 are passed to setRightViewChannel unchanged, while position 4 is passed as 5. A
     * close-radio broadcast and a restart toast follow.
     */
    private void showChangeCarVideoChannelDialog(int position) {
        if (tipsDialogBuilder != null) {
            tipsDialogBuilder.dismiss();
        }
        tipsDialogBuilder = CommonDialogBuilder.getInstance(mContext);
        tipsDialogBuilder
                .withDialogWidthHeight(mDialogWidth, 220)
                .withTitle(getString(R.string.item_car_video_channel))
                .withContent(getString(R.string.change_car_video_channel, arrayCarVideo[position]))
                .setButtonConfirmText(mResources.getString(R.string.confirm))
                .setButtonCancelText(mResources.getString(R.string.cancel))
                .setDialogOperateListener(new OnDialogOperate() {
                    @Override
                    public void onConfirm() {
                        if (btn_car_video != null) {
                            btn_car_video.setText(arrayCarVideo[position]);
                        }
                        if (position < 4) {
                            mUpdateConfigSetting.setRightViewChannel(position, false);
                        } else {
                            mUpdateConfigSetting.setRightViewChannel(5, false);
                        }
                        mUpdateConfigSetting.save();
                        mContext.sendBroadcast(new Intent("com.fentavan.action.ACTION_CLOSE_CAR_RADIO"));
                        ToastView.showTip(mContext, mResources.getString(R.string.restart_machine), 3000);
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .show();
    }

    /**
     * Asks for confirmation before changing the CAN audio channel. On confirm, the popup position
     * is stored directly as the channel, so 0 is "AUX" and 1 is "AUX2". The same close-radio
     * broadcast and restart toast follow.
     */
    private void showChangeCanAudioChannelDialog(int position) {
        if (tipsDialogBuilder != null) {
            tipsDialogBuilder.dismiss();
        }
        tipsDialogBuilder = CommonDialogBuilder.getInstance(mContext);
        tipsDialogBuilder
                .withDialogWidthHeight(mDialogWidth, 220)
                .withTitle(getString(R.string.item_can_audio_channel))
                .withContent(getString(R.string.change_can_audio_channel, arrayCanAudio[position]))
                .setButtonConfirmText(mResources.getString(R.string.confirm))
                .setButtonCancelText(mResources.getString(R.string.cancel))
                .setDialogOperateListener(new OnDialogOperate() {
                    @Override
                    public void onConfirm() {
                        if (btn_can_audio != null) {
                            btn_can_audio.setText(arrayCanAudio[position]);
                        }
                        ConfigUtil.setCanAudioChannel(mContext, position);
                        mContext.sendBroadcast(new Intent("com.fentavan.action.ACTION_CLOSE_CAR_RADIO"));
                        ToastView.showTip(mContext, mResources.getString(R.string.restart_machine), 3000);
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .show();
    }

    /**
     * Caches the title view of a recycled category row.
     */
    class ViewHolder {
        TextView tv_title;
    }

    /**
     * Builds the meter-screen dialog. Its two checkboxes carry string-id tags and go through
     * mCheckLister. The speed and time buttons are stored in fields so popupLister can relabel
     * them, and their clicks reach this fragment's onClick. Confirm does nothing extra; Back
     * rebuilds the "other" dialog.
     */
    private void showCustomizeDialog() {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.meter_screen_setting_layout, null);
        CheckBox cb_lock_switch = (CheckBox) layout.findViewById(R.id.cb_lock_switch);
        CheckBox cb_voice_switch = (CheckBox) layout.findViewById(R.id.cb_voice_switch);
        bt_speed = (Button) layout.findViewById(R.id.bt_speed);
        bt_time = (Button) layout.findViewById(R.id.bt_time);
        cb_lock_switch.setTag(R.string.meter_screen_switch);
        cb_lock_switch.setChecked(CanConfigUtil.getLockSwitchEnable(mContext));
        cb_lock_switch.setOnCheckedChangeListener(mCheckLister);
        cb_voice_switch.setTag(R.string.meter_voice_switch);
        cb_voice_switch.setChecked(CanConfigUtil.getVoiceSwitchEnable(mContext));
        cb_voice_switch.setOnCheckedChangeListener(mCheckLister);

        // The speed label index is the stored range + 7. For example, a stored range of 0 shows
        // arraySpeed[7].
        bt_speed.setText(arraySpeed[CanConfigUtil.getGPSSpeedRange(mContext) + 7]);
        // The stored start time is divided by 30000, with 0 mapped to index 0 and any other
        // quotient q to index q - 1. For example, 90000 gives 3 and so index 2, 30000 gives index
        // 0, and 0 gives index 0.
        bt_time.setText(arrayTime[CanConfigUtil.getScreenStartTime(mContext) / 30000 == 0 ? 0 : CanConfigUtil.getScreenStartTime(mContext) / 30000 - 1]);
        bt_speed.setOnClickListener(this);
        bt_time.setOnClickListener(this);

        dialogBuilder2 = CommonDialogBuilder.getInstance(mContext);
        dialogBuilder2.withDialogWidthHeight(mDialogWidth, mDialogHeight).withTitle(mResources.getString(R.string.item_meter_screen_setting))
                .setButtonConfirmText(mResources.getString(R.string.confirm))
                .setButtonCancelText(mResources.getString(R.string.back))
                .setDialogOperateListener(new OnDialogOperate() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                        showOtherDialog(true);
                    }
                }).setCustomView(layout, layout.getContext()).show();
    }

    /**
     * Builds the front-radar warning dialog. Three checkboxes carry string-id tags and go through
     * mCheckLister, and the level, match-status and distance buttons reach this fragment's
     * onClick. The button fields are kept so popupLister and mReceiver can update them. Back
     * rebuilds the drive-safety dialog.
     */
    private void showFrontRadar360WarnningDialog() {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.front_radar_warnning_layout, null);
        CheckBox cb_front_radar_360warnning = (CheckBox) layout.findViewById(R.id.cb_front_radar_360warnning_switch);
        bt_front_radar_360warnning_level = (Button) layout.findViewById(R.id.bt_front_radar_360warnning_level);
        bt_wireless_radar_warnning_match_status = (Button) layout.findViewById(R.id.bt_wireless_radar_warnning_match_status);
        bt_wireless_radar_warnning_distance = (Button) layout.findViewById(R.id.bt_wireless_radar_360warnning_distance);
        CheckBox cb_wireless_radar_warnning_sound_switch = (CheckBox) layout.findViewById(R.id.cb_wireless_radar_warnning_sound_switch);
        CheckBox cb_wireless_radar_switch_to_360 = (CheckBox) layout.findViewById(R.id.cb_wireless_radar_switch_to_360);
        cb_front_radar_360warnning.setTag(R.string.front_radar_360warnning_switch);
        cb_front_radar_360warnning.setChecked(CanConfigUtil.getFrontRadar360WarnningSwitchEnable(mContext));
        cb_front_radar_360warnning.setOnCheckedChangeListener(mCheckLister);
        cb_wireless_radar_warnning_sound_switch.setTag(R.string.wireless_radar_warnning_sound_switch);
        cb_wireless_radar_warnning_sound_switch.setChecked(CanConfigUtil.getWirelessRadarWarnningSoundSwitchEnable(mContext));
        cb_wireless_radar_warnning_sound_switch.setOnCheckedChangeListener(mCheckLister);
        cb_wireless_radar_switch_to_360.setTag(R.string.wireless_radar_switch_to_360);
        cb_wireless_radar_switch_to_360.setChecked(CanConfigUtil.getWirelessRadarAuto360SwitchEnable(mContext));
        cb_wireless_radar_switch_to_360.setOnCheckedChangeListener(mCheckLister);

        String wirelessMatchState = CanConfigUtil.getWirelessMatchState(mContext);
        // A null or empty match state is shown as the "unmatched" string.
        if (wirelessMatchState == null || "".equals(wirelessMatchState)) {
            wirelessMatchState = mContext.getString(R.string.wireless_radar_unmatch);
        }
        bt_wireless_radar_warnning_match_status.setText(wirelessMatchState);
        // The label index is level / 2 - 1. For example, level 10 gives index 4, whose label is
        // "10".
        bt_front_radar_360warnning_level.setText(arrayFrontRadarWarnningLevel[CanConfigUtil.getFrontRadar360WarnningLevel(mContext) / 2 - 1]);
        bt_front_radar_360warnning_level.setOnClickListener(this);
        bt_wireless_radar_warnning_match_status.setOnClickListener(this);

        bt_wireless_radar_warnning_distance.setText(arrayWirelessRadarWarnningLevel[CanConfigUtil.getWirelessRadar360WarnningDistanceIndex(mContext)]);
        bt_wireless_radar_warnning_distance.setOnClickListener(this);

        dialogBuilder2 = CommonDialogBuilder.getInstance(mContext);
        dialogBuilder2.withDialogWidthHeight(mDialogWidth, mDialogHeight).withTitle(mResources.getString(R.string.item_front_radar_360warnning))
                .setButtonConfirmText(mResources.getString(R.string.confirm))
                .setButtonCancelText(mResources.getString(R.string.back))
                .setDialogOperateListener(new OnDialogOperate() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                        showDriveSafeDialog();
                    }
                }).setCustomView(layout, layout.getContext()).show();
    }

    /**
     * Applies a popup choice, with the byte index telling which popup it came from. Indices 0 and
     * 1 store the paired value for speed or time. Index 2 stores the chosen level's integer, such
     * as "8" as 8. Index 3 stores the paired distance value. Indices 4 and 5 only open a
     * confirmation, and nothing is stored until it is accepted.
     */
    MyPopupWindow.onClickDialog popupLister = new MyPopupWindow.onClickDialog() {

        @Override
        public void onClick(int position, byte index) {
            switch (index) {
                case 0:
                    bt_speed.setText(arraySpeed[position]);
                    CanConfigUtil.setGPSSpeedRange(mContext, Integer.valueOf(arraySpeed_value[position]));
                    break;
                case 1:
                    bt_time.setText(arrayTime[position]);
                    CanConfigUtil.setScreenStartTime(mContext, Integer.valueOf(arrayTime_value[position]));
                    break;
                case 2:
                    bt_front_radar_360warnning_level.setText(arrayFrontRadarWarnningLevel[position]);
                    CanConfigUtil.setFrontRadar360WarnningSwitchLevel(mContext, Integer.valueOf(arrayFrontRadarWarnningLevel[position]));
                    sendWarnningBraodcast();
                    break;
                case 3:
                    bt_wireless_radar_warnning_distance.setText(arrayWirelessRadarWarnningLevel[position]);
                    CanConfigUtil.setWirelessRadar360WarnningDistanceIndex(mContext, Integer.valueOf(arrayWirelessRadarWarnningLevelValue[position]));
                    sendWarnningBraodcast();
                    break;
                case 4:
                    showChangeCanAudioChannelDialog(position);
                    break;
                case 5:
                    showChangeCarVideoChannelDialog(position);
                    break;
            }
        }
    };

    /**
     * Sent after the front-radar switch changes, when running radar is turned on, and after a
     * level or distance choice.
     */
    private void sendWarnningBraodcast() {
        // 通知360预警状态变化
        Intent intent = new Intent();
        intent.setAction("com.fentavan.action.360warnning_state_changed");
        mContext.sendBroadcast(intent);
    }

    /**
     * Handles clicks on the meter-screen and front-radar buttons. Each choice button opens a popup
     * whose selected position is computed the same way as the button's label. The match-status
     * button only broadcasts a start request; its text changes through mReceiver when a
     * match-state broadcast arrives.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_speed:
                // The selected position is the stored range + 7, the same index used for the label
                // in showCustomizeDialog.
                popupWindow = new MyPopupWindow(mContext, arraySpeed, popupLister, (byte) 0, CanConfigUtil.getGPSSpeedRange(mContext) + 7, 0);
                popupWindow.showAtLocation(bt_speed, Gravity.RIGHT, 170, 10);
                break;

            case R.id.bt_time:
                popupWindow = new MyPopupWindow(mContext, arrayTime, popupLister, (byte) 1, CanConfigUtil.getScreenStartTime(mContext) / 30000 == 0 ? 0
                        : CanConfigUtil.getScreenStartTime(mContext) / 30000 - 1, 0);
                popupWindow.showAtLocation(bt_time, Gravity.RIGHT, 170, 10);
                break;
            case R.id.bt_front_radar_360warnning_level:
                popupWindow = new MyPopupWindow(mContext, arrayFrontRadarWarnningLevel, popupLister, (byte) 2,
                        CanConfigUtil.getFrontRadar360WarnningLevel(mContext) / 2 - 1, 0);
                popupWindow.showAtLocation(bt_front_radar_360warnning_level, Gravity.RIGHT, 170, 10);
                break;
            case R.id.bt_wireless_radar_warnning_match_status:
                Intent intent = new Intent();
                intent.setAction("com.fentavan.action.radar_match_start");
                mContext.sendBroadcast(intent);
                break;

            case R.id.bt_wireless_radar_360warnning_distance:
                popupWindow = new MyPopupWindow(mContext, arrayWirelessRadarWarnningLevel, popupLister, (byte) 3,
                        CanConfigUtil.getWirelessRadar360WarnningDistanceIndex(mContext), 0);
                popupWindow.showAtLocation(bt_wireless_radar_warnning_distance, Gravity.RIGHT, 170, 10);
                break;

        }
    }

    /**
     * The layout BaseFragment inflates for this fragment; it holds list_parent, which initView
     * looks up.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_setting_layout;
    }
}
