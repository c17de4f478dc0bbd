/*
 * Sets up app-wide state when the process starts: two preference stores and the XML config are
 * loaded at once, while the network SDK, the user-auth SDK and the OkGo HTTP client are set up
 * from a main-thread message handled after onCreate returns. After a system update, onCreate
 * compares the version recorded by OtaCheckUtil with the running version. When they differ and the
 * network is up, it reports the update through RetrofitManager. It deletes the OTA file only when
 * the server answers with a true flag.
 */
package com.fentavan.mycar;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.fentavan.base.application.BaseApplication;
import com.fentavan.base.utils.ALog;
import com.fentavan.base.utils.NetUtils;
import com.fentavan.base.utils.SpUtils;
import com.fentavan.http.ApiService;
import com.fentavan.http.DnsFilter;
import com.fentavan.http.RetrofitManager;
import com.fentavan.http.bean.BaseResponseBean;
import com.fentavan.http.callback.ResponseListener;
import com.fentavan.mycar.util.OtaCheckUtil;
import com.fentavan.mycar.util.ShareDb;
import com.fentavan.mycar.util.SysUtil;
import com.fentavan.mycar.util.XMLConfig;
import com.fentavan.mycar.view.ToastView;
import com.fentavan.sdk.netapp.SDKNetapp;
import com.fentavan.sdk.netapp.SDKNetappException;
import com.fentavan.sdk.userauth.SDKUserAuth;
import com.fentavan.sdk.userauth.SDKUserAuthException;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class CarApplication extends BaseApplication{

    /**
     * Preferences file name handed to SpUtils; ShareDb sets up its own store separately.
     */
    private static final String SP_MY_CAR = "sp_my_car";
    private final int MSG_INIT = 1;
    /**
     * Built with no Looper argument, so it binds to the thread creating the application (the main
     * thread) and runs its messages only after the current one, onCreate, has finished.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_INIT){
                initNetSdk();
                initAuthtSdk();
                initOkGo();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        SpUtils.initShareDb(this,SP_MY_CAR);
        ShareDb.initShareDb(this);
        // Posting instead of calling directly means XMLConfig and the update report below run
        // before the SDKs and OkGo are set up; the report goes through RetrofitManager, not OkGo.
        mHandler.sendEmptyMessage(MSG_INIT);
        XMLConfig.InitXml();

        // The report needs a non-empty recorded version that differs from the running one.
        // Example: last "A", current "B" sends it; last empty or equal to current sends nothing.
        if(SysUtil.isNewUpdate()) {
            String last = OtaCheckUtil.checkOtaSysVersion();
            String current = SysUtil.getSysVersion();
            ALog.print("last version:" + last + ",current version:" + current);

            if (!TextUtils.isEmpty(last) && !last.equals(current)) {
                if (NetUtils.isNetWorkConnected(getApplicationContext())) {
                    String newVersion = current;
                    RetrofitManager manager = RetrofitManager.getInstance();
                    // Both versions are stored on the shared manager before the request map for
                    // TYPE_UPDATE_SUCCESS is built.
                    manager.setOsLastVersion(last);
                    manager.setOsNewVersion(newVersion);
                    manager.startRequest(manager.initRetrofit().create(ApiService.class)
                            .updateSuccess(manager.getRealRequestMap(RetrofitManager.RequestActionType.TYPE_UPDATE_SUCCESS)),
                            RetrofitManager.RequestActionType.TYPE_UPDATE_SUCCESS, new ResponseListener() {
                        @Override
                        public void onRequestResponse(BaseResponseBean bean, RetrofitManager.RequestActionType actionType) {
                            if (actionType == RetrofitManager.RequestActionType.TYPE_UPDATE_SUCCESS && bean != null) { // null: an error status
                                ALog.print("flag:" + bean.isFlag() + ",message:" + bean.getMessage());
                // With a false flag the OTA file is kept.
                if(bean.isFlag()) {
                    OtaCheckUtil.deleteFile();
                }
                            }
                        }

                        // Errors are dropped, so the OTA file stays in place.
                        @Override
                        public void onErrorResponse(RetrofitManager.RequestActionType actionType, int code, String errMsg) {

                        }
                    });
                } else {
                    // No retry is queued; the user only sees a 2000 ms tip.
                    ToastView.showTip(getApplicationContext(),getString(R.string.ota_no_network),2000);
                }
            }
        }
    }
    
    private void initNetSdk(){
        // A failed SDK init is only printed; startup carries on without it.
        try{
            SDKNetapp.init(getApplicationContext(),
                    "NETAPP_APP_KEY_PLACEHOLDER","canhelp",
                    "com.fentavan.mycar");
        }catch(SDKNetappException e){
            e.printStackTrace();
        }
    }

    private void initAuthtSdk(){
        try{
            SDKUserAuth.init(getApplicationContext(),
                    "USERAUTH_APP_KEY_PLACEHOLDER",
                    "mycar", true);
        }catch(SDKUserAuthException e){
            e.printStackTrace();
        }
    }

    private void initOkGo() {
        //1. 初始化OkHttpClient
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Host lookups for every OkGo request go through DnsFilter.
        builder.dns(new DnsFilter());
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        // BODY logs headers and full request and response bodies under the "OkGo" tag.
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);

        //2.超时时间设置，60秒
        builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);      //全局的连接超时时间
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);         //全局的读取超时时间
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);        //全局的写入超时时间

        //3.将OkHttpClient设置给OkGo
        OkGo.getInstance().init(this)
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(-1)
                .setRetryCount(3);
    }
}
