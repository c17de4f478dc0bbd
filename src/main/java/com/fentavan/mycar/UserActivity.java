/*
 * Shows the user's avatar, nickname and login status, the current car model name, and two rows
 * that open the car app or a QR-code dialog. onCreate binds the views and then fills them. Every
 * login-state refresh goes through mHandler's MSG_USER_IMG message, which is posted on create, on
 * each resume, and by the auth listener after a successful login. The listener is added in
 * onResume and removed in onPause, so registration follows the foreground lifecycle. The one
 * button logs out or starts login depending on the current login check, once a network check
 * passes.
 */
package com.fentavan.mycar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavan.base.utils.NetUtils;
import com.fentavan.can.sdk.util.CanConfigUtil;
import com.fentavan.mycar.util.AppStartUtil;
import com.fentavan.mycar.util.AppUtil;
import com.fentavan.mycar.util.BitmapUtil;
import com.fentavan.mycar.view.CommonDialogBuilder;
import com.fentavan.mycar.view.RoundImageView;
import com.fentavan.mycar.view.ToastView;
import com.fentavan.sdk.userauth.SDKUserAuth;
import com.fentavan.sdk.userauth.auth.OnAuthListener;
import com.fentavan.sdk.userauth.user.UserInfo;

public class UserActivity extends Activity implements View.OnClickListener{

     private Context mContext;
     private TextView tv_car_name;
     private RoundImageView userLogo;
     private TextView tv_name;
     private TextView tv_sign;
     private TextView tv_status;
     private Button bt_exit;
     /**
      * This is the only message code the handler acts on; any other what value is ignored.
      */
     private final int MSG_USER_IMG                 = 1;
     private Resources mResources;

    private ImageView iv_car;
    private ImageView iv_wechat;
    /**
     * Reassigned on every showDialog call, so it holds the builder that was shown last.
     */
    private CommonDialogBuilder mDialog;
    private LinearLayout mLin_car;
    private LinearLayout mLin_wechat;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        mContext = this;
        mResources = getResources();
        // Views must be bound before initData, because initData writes the car name into
        // tv_car_name straight away.
        initView();
        initData();
    }

    /**
     * The auth listener is only registered while the screen is in the foreground. A login that
     * finishes while paused is picked up by the refresh on resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SDKUserAuth.get().addOnAuthListener(mOnAuthListener);
        mHandler.sendEmptyMessage(MSG_USER_IMG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKUserAuth.get().removeOnAuthListener(mOnAuthListener);
    }

    private void initView() {
        userLogo = (RoundImageView) findViewById(R.id.userLogo);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sign = (TextView) findViewById(R.id.tv_sign);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_car_name = (TextView) findViewById(R.id.tv_car_name);
        bt_exit = (Button) findViewById(R.id.bt_exit);
        bt_exit.setOnClickListener(this);
        mLin_car = (LinearLayout) findViewById(R.id.mLin_car);
        mLin_wechat = (LinearLayout) findViewById(R.id.mLin_wechat);
        mLin_car.setOnClickListener(this);
        mLin_wechat.setOnClickListener(this);
        iv_car = (ImageView) findViewById(R.id.iv_car);
        iv_wechat = (ImageView) findViewById(R.id.iv_wechat);

    }

    private void initData() {
        // The refresh is posted rather than called, so it runs on a later main-loop pass after
        // onCreate returns.
        mHandler.sendEmptyMessage(MSG_USER_IMG);
        // With no car version key, only the first space-separated word of the car mode is shown;
        // for example "X5 2019" gives "X5".
        if(TextUtils.isEmpty(CanConfigUtil.getCarVersionKey(mContext))) {// 没有车型配置文件的名字
            tv_car_name.setText(CanConfigUtil.getCurrentCarMode(mContext).split(" ")[0]);
        }else {
            // Otherwise the first two dash-separated parts are kept; for example "X5-Pro-2019"
            // shows "X5-Pro". This expects the mode to contain at least one dash.
            String carMode = CanConfigUtil.getCurrentCarMode(mContext);
            String[] mCarMode = carMode.split("-");
            tv_car_name.setText(mCarMode[0]+"-"+mCarMode[1]);
        }
    }

    /**
     * Created on the main thread, so it handles messages on the main looper and can update views;
     * the auth callback posts here rather than touching views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_USER_IMG:
                    // Login state is read when the message is handled, so any number of queued
                    // refreshes all show the latest state.
                    if(SDKUserAuth.get().reqCheckLogin()){
                        UserInfo userInfo = SDKUserAuth.get().getUserInfo();
                        // The avatar is loaded from the head image URL using the application's
                        // base context rather than the activity.
                        BitmapUtil.loadImgFromUrl(getApplication().getBaseContext(), userLogo, userInfo.getHeadimgurl());
                        tv_name.setText(userInfo.getNickname());
                        tv_status.setText(getString(R.string.user_have_login));
                        bt_exit.setText(getString(R.string.user_exit));
                    }else{
                        // The logged-out state resets the avatar, name, signature and status, and
                        // relabels the button as login.
                        userLogo.setImageResource(R.drawable.user_icon);
                        tv_name.setText(getString(R.string.ota_unknown));
                        tv_sign.setText("");
                        tv_status.setText(getString(R.string.user_no_login));
                        bt_exit.setText(getString(R.string.user_login));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private OnAuthListener mOnAuthListener = new OnAuthListener() {
        @Override
        public void onLogin(boolean isLogin, int errorCode) {
            // Only a zero error code refreshes the screen; a failed login leaves the view as it
            // is.
            if(errorCode == 0){
                mHandler.sendEmptyMessage(MSG_USER_IMG);
            }
        }

        @Override
        public void onGetUserInfo(UserInfo userInfo, int errorCode) {

        }

        @Override
        public void onBind(boolean isBind, int errorCode) {

        }

        @Override
        public void onError(int requestType, int errorCode) {

        }
    };


    private void showDialog(){
        mDialog = CommonDialogBuilder.getInstance(mContext);
        // Inflated without a parent; the dialog builder attaches it through setCustomView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.user_qrcode_layout, null);
        ImageView img_code = (ImageView) view.findViewById(R.id.img_code);
        // The QR code is a 300 by 300 image that encodes the string from AppUtil.getAutoGoStr.
        img_code.setImageDrawable(AppUtil.createQRCode(AppUtil.getAutoGoStr(mContext), 300, 300, false));
        mDialog.withDialogWidthHeight(mResources.getInteger(R.integer.user_wechat_width),
                mResources.getInteger(R.integer.user_wechat_height))
                .withTitle(mResources.getString(R.string.user_car_service))
                .setCustomView(view, mContext)
                .show();
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_exit:
                // Without a network, the click only shows a two-second tip and neither logs in nor
                // logs out.
                if(!NetUtils.checkNetwork(mContext)) {
                    ToastView.showTip(mContext, getString(R.string.ota_no_network),
                            2000);
                    return;
                }
                // The same button toggles: when logged in it logs out, otherwise it starts
                // registration and login.
                if(SDKUserAuth.get().reqCheckLogin()){
                    SDKUserAuth.get().reqLogout();
                }else{
                    SDKUserAuth.get().reqRegisterLogin();
                }
                break;
            case R.id.mLin_car:
                // Launches this package's MainActivity, then marks the car row as selected by
                // showing its indicator and hiding the other one.
                AppStartUtil.startOutApp(mContext,"com.fentavan.mycar","com.fentavan.mycar.MainActivity");
                iv_car.setVisibility(View.VISIBLE);
                iv_wechat.setVisibility(View.GONE);
                break;
            case R.id.mLin_wechat:
                // Opens the QR dialog and moves the selection indicator to the wechat row.
                showDialog();
                iv_car.setVisibility(View.GONE);
                iv_wechat.setVisibility(View.VISIBLE);
                break;
        }
    }
}
