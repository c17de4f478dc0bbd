/*
 * Checks remote servers for updates to the system image, MCU firmware, a CAN box, this app and a
 * CAN library, reports usage events, and downloads the files those servers point to. Each request
 * method first checks the network, then builds form or query parameters, sends them through OkGo,
 * parses the JSON reply and reports beans or numeric state bytes to the one ICheckDownloadCallback
 * stored in mListener. Callbacks read mListener when the reply arrives, so whichever listener is
 * set at that moment receives the result. Persistent progress lives in ShareDb keys, for example
 * the per-type "_json" and "_json_cache" entries and the count flags. downloadFile hands work to
 * OkDownload, whose folder setOkDownloadFolder chooses, while downloadFileByUrl runs its own
 * thread guarded by mIsDownLoading.
 */
package com.fentavan.mycar.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.fentavan.base.utils.ALog;
import com.fentavan.base.utils.Base64Util;
import com.fentavan.base.utils.MD5Utils;
import com.fentavan.base.utils.NetUtils;
import com.fentavan.can.sdk.util.CanConfigUtil;
import com.fentavan.http.bean.CanListResponseBean;
import com.fentavan.http.bean.CanUrlResponseBean;
import com.fentavan.mycar.R;
import com.fentavan.mycar.bean.AbsBean;
import com.fentavan.mycar.bean.AppBean;
import com.fentavan.mycar.bean.BoxBean;
import com.fentavan.mycar.bean.CanBean;
import com.fentavan.mycar.bean.SysMcuBean;
import com.fentavan.mycar.callback.ICheckDownloadCallback;
import com.fentavan.mycar.util.AppUtil;
import com.fentavan.mycar.util.FileUtil;
import com.fentavan.mycar.util.ShareDb;
import com.fentavan.mycar.util.SysUtil;
import com.fentavan.mycar.view.ToastView;
import com.fentavan.sdk.netapp.SDKNetapp;
import com.fentavan.sdk.netapp.cipher.SDKCipher;
import com.fentavan.sdk.userauth.SDKUserAuth;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OkGoManager {

    /**
     * Set to true when downloadFileByUrl starts its thread and back to false when that download
     * finishes or fails; while it is true, further calls return at once without downloading.
     */
    private boolean mIsDownLoading;
    /**
     * Single receiver for every result of this class; each callback checks it for null, so with no
     * listener set the results are dropped and only the ShareDb and file side effects still
     * happen.
     */
    private ICheckDownloadCallback mListener;

    /**
     * Created lazily by the first getInstance call and then reused, so the listener and the two
     * guard fields are shared by all callers.
     */
    private static OkGoManager instance;
    /**
     * Version code whose URL request in getCanUpdateUrl is still outstanding; it is set before the
     * request is sent and reset to null in both the success and error callbacks, so a repeat
     * request for the same version is dropped only while the first one is in flight.
     */
    private String mCurrentVersionCode;

    public static OkGoManager getInstance() {
        if (instance == null) instance = new OkGoManager();
        return instance;
    }

    /**
     * Replaces any previous listener; downloadFile also passes the current listener to
     * OkgoDownloadListener each time it starts a task.
     */
    public void setCheckDownloadListener(ICheckDownloadCallback checkListener) {
        mListener = checkListener;
    }

    /**
     * 系统升级、mcu升级
     */
    public void requestMcuSysCheck(final Context context, final SysMcuBean localSysBean, final SysMcuBean localMcuBean) {
        // Without a network, a single state -1 is reported on a bean of type "sysmcu" instead of
        // separate sys and mcu beans, and no request is sent.
        if (NetUtils.checkNetwork(context)) {
            final String url = SDKNetapp.getAppUrl("upgrade") + "/upgradeAction.php";
            final HttpParams params = new HttpParams();
            params.put("mod", "upgrade");
            params.put("action", "reqUpgrade");
            params.put("apiVer", "1.2");
            // The same timestamp value is both sent and fed into the level-2 signature together
            // with the action name, so both must come from this one read of the clock.
            long timestamp = System.currentTimeMillis();
            params.put("timestamp", timestamp);
            params.put("signlevel", 2);
            params.put("signature", SDKCipher.getInstance().getSignature_ApiLevel2("reqUpgrade", timestamp + ""));

            // The readable parameter dump is collected only in debug mode and is used only by the
            // notifyResponse diagnostics below.
            String requestParam = "";
            if (ShareDb.getDebugMode()) {
                requestParam = params.toString();
            }

            // Device and identity fields go in baseParam: they are turned into a JSON object by
            // Gson and then Base64-encoded through SDKCipher.
            final Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("channel", CanConfigUtil.getUpgradeChannel(context));
            paramsMap.put("deviceId", SDKUserAuth.get().getDeviceId());
            paramsMap.put("token", SDKUserAuth.get().getToken());
            paramsMap.put("appKey", "upgrade");
            paramsMap.put("appCode", AppUtil.getVersionCode(context) + "");
            paramsMap.put("emmcId", SysUtil.getEmmcId());
            // When a local system bean is given, its cached project and version data and its
            // version code are sent instead of the live system values, so the server compares
            // against the cached version rather than the installed one.
            paramsMap.put("sysInfo", localSysBean == null ? SysUtil.getSysVersion() : SysUtil.getProNumDateFromCache(localSysBean));
            paramsMap.put("serial", (localSysBean == null ? SysUtil.getSysSerialNum() : localSysBean.getVerCode()) + "");
            String gson = new Gson().toJson(paramsMap);
            params.put("baseParam", SDKCipher.getInstance().base64Encode(gson));
            ALog.print("requestMcuSysCheck:" + url);

            final Map<String, String> dataParamsMap = new HashMap<>();
            // The MCU info follows the same rule: the cached bean's info is sent if one exists,
            // otherwise the live MCU version read through the context.
            dataParamsMap.put("mcuInfo", localMcuBean == null ? SysUtil.getMcuVersion(context) : localMcuBean.getCacheInfo());
            // Test mode in ShareDb is sent as "1", anything else as "0".
            dataParamsMap.put("debug", ShareDb.getTestMode() ? "1" : "0");
            params.put("dataParam", SDKCipher.getInstance().base64Encode(new Gson().toJson(dataParamsMap)));

            if (ShareDb.getDebugMode()) {
                requestParam += paramsMap.toString() + dataParamsMap.toString();
            }
            final String finalRequestParam = requestParam;
            // Tagging the request with the context lets OkGo cancel it by that tag; the cache key
            // is set, but NO_CACHE means no cached reply is ever used.
            OkGo.<String>post(url)
                    .tag(context)
                    .params(params)
                    .cacheKey("cachePostKey")
                    .cacheMode(CacheMode.NO_CACHE)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                SysMcuBean sysBean = null;
                                SysMcuBean mcuBean = null;
                                List<SysMcuBean> sysMcuBeanList = null;
                                JsonParser parser = new JsonParser();  //创建JSON解析器
                                // A reply whose code is exactly 1 counts as success; any other
                                // code takes the no-update branch, and a missing code field or a
                                // body that is not a JSON object throws and ends in the catch
                                // block.
                                JsonObject object = (JsonObject) parser.parse(response.body());
                                int code = object.get("code").getAsInt();
                                if (code == 1) {
                                    Gson gson = new Gson();
                                    // The data field is a Base64 string; once decoded through
                                    // SDKCipher it must be a JSON array that Gson maps onto a list
                                    // of SysMcuBean.
                                    String data = object.get("data").getAsString();
                                    String deData = SDKCipher.getInstance().base64Decode(data);
                                    ALog.print("requestMcuSysCheck onSuccess-----解密后 data=" + deData);
                                    JsonArray result = (JsonArray) parser.parse(deData);
                                    Type sysMcuBeanType = new TypeToken<List<SysMcuBean>>() {}.getType();
                                    sysMcuBeanList = gson.fromJson(result, sysMcuBeanType);
                                    for (SysMcuBean sysMcuBean : sysMcuBeanList) {
                                        // The local file name is the text after the last slash of
                                        // the download URL; for example ".../files/sys_v2.zip"
                                        // gives "sys_v2.zip" and the path becomes the download
                                        // folder plus "/sys_v2.zip". A URL with no slash is used
                                        // whole, because lastIndexOf returns -1 and the substring
                                        // starts at 0.
                                        String fileName = sysMcuBean.getDownurl().substring(sysMcuBean.getDownurl().lastIndexOf("/") + 1);
                                        sysMcuBean.setPath(ShareDb.getDownLoadPath() + "/" + fileName);
                                        // Only the types "sys" and "mcu" are kept, and if the list
                                        // holds several entries of one type, the last one wins; a
                                        // bean with a null type throws and is reported as -3.
                                        if (sysMcuBean.getType().equals("sys")) {
                                            sysBean = sysMcuBean;
                                        } else if (sysMcuBean.getType().equals("mcu")) {
                                            mcuBean = sysMcuBean;
                                        }
                                    }
                                    // notifySysMcuBean is always called first, even when both
                                    // beans are null; then each type missing from the reply gets
                                    // -7 if no local bean was passed, or -8 with the local bean
                                    // itself.
                                    if (mListener != null) {
                                        mListener.notifySysMcuBean(sysBean, mcuBean);
                                        if (sysBean == null) {
                                            if (localSysBean == null) {
                                                mListener.notifyDownloadState(new SysMcuBean("sys"), (byte) -7);
                                            } else {
                                                mListener.notifyDownloadState(localSysBean, (byte) -8);
                                            }
                                        }
                                        if (mcuBean == null) {
                                            if (localMcuBean == null) {
                                                mListener.notifyDownloadState(new SysMcuBean("mcu"), (byte) -7);
                                            } else {
                                                mListener.notifyDownloadState(localMcuBean, (byte) -8);
                                            }
                                        }
                                    }
                                } else {
                                    // A reply code other than 1 reports both types as missing,
                                    // using the same -7 and -8 choice as above.
                                    if (mListener != null) {
                                        if (localSysBean == null) {
                                            mListener.notifyDownloadState(new SysMcuBean("sys"), (byte) -7);
                                        } else {
                                            mListener.notifyDownloadState(localSysBean, (byte) -8);
                                        }
                                        if (localMcuBean == null) {
                                            mListener.notifyDownloadState(new SysMcuBean("mcu"), (byte) -7);
                                        } else {
                                            mListener.notifyDownloadState(localMcuBean, (byte) -8);
                                        }
                                    }
                                }

                                // In debug mode the listener also gets the request dumps and
                                // either the parsed list or, when the list was never built, the
                                // raw reply body.
                                if (ShareDb.getDebugMode()) {
                                    if (mListener != null) {
                                        if (sysMcuBeanList != null) {
                                            mListener.notifyResponse(url, finalRequestParam, params.toString(), sysMcuBeanList.toString());
                                        } else {
                                            mListener.notifyResponse(url, finalRequestParam, params.toString(), response.body());
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (mListener != null) {
                                    mListener.notifyDownloadState(new SysMcuBean("sysmcu"), (byte) -3);
                                    if (ShareDb.getDebugMode()) {
                                        StringWriter out = new StringWriter();
                                        e.printStackTrace(new PrintWriter(out));
                                        mListener.notifyResponse(url, finalRequestParam, params.toString(), out.toString());
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // A transport or HTTP error is reported as state -2 on a "sysmcu"
                            // bean.
                            super.onError(response);
                            if (mListener != null) {
                                mListener.notifyDownloadState(new SysMcuBean("sysmcu"), (byte) -2);
                                if (ShareDb.getDebugMode()) {
                                    mListener.notifyResponse(url, params.toString(), params.toString(), response.body());
                                }
                            }
                        }
                    });
        } else {
            if (mListener != null) {
                mListener.notifyDownloadState(new SysMcuBean("sysmcu"), (byte) -1);
            }
        }
    }

    /**
     * 系统升级、mcu升级统计上报
     */
    public void requestMcuSysCount(final Context mContext, final AbsBean bean, final String action) {
        // Sends nothing when there is no network or when the bean is not a SysMcuBean, and reports
        // no state to the listener in either case.
        if (NetUtils.checkNetwork(mContext)) {
            if (bean instanceof SysMcuBean) {
                String json;
                // MCU beans use the "mcu_count_json" flag; every other type shares
                // "sys_count_json".
                if (bean.getType().equals("mcu")) {
                    json = ShareDb.getString("mcu_count_json");
                } else {
                    json = ShareDb.getString("sys_count_json");
                }

                // The stored flag is the bean id joined with the action, for example id 12 with
                // action "x" gives "12x". Only the last reported pair per type is kept, so
                // reporting a different action for the same id and then the first action again
                // sends the first action a second time.
                if (json.equals(((SysMcuBean) bean).getId() + action)) {// 已经上传过了
                    return;
                }

                String url = SDKNetapp.getAppUrl("upgrade") + "/upgradeAction.php";
                HttpParams params = new HttpParams();
                params.put("mod", "upgrade");
                params.put("action", action);
                params.put("apiVer", "1.2");
                long timestamp = System.currentTimeMillis();
                params.put("timestamp", timestamp);
                params.put("signlevel", 2);
                params.put("signature", SDKCipher.getInstance().getSignature_ApiLevel2(action, timestamp + ""));

                final Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("channel", CanConfigUtil.getUpgradeChannel(mContext));
                paramsMap.put("deviceId", SDKUserAuth.get().getDeviceId());
                paramsMap.put("token", SDKUserAuth.get().getToken());
                paramsMap.put("appKey", "upgrade");
                paramsMap.put("appCode", AppUtil.getVersionCode(mContext) + "");
                paramsMap.put("emmcId", SysUtil.getEmmcId());
                // Unlike requestMcuSysCheck, the system info and serial here are always read live
                // from the device, never taken from the bean.
                paramsMap.put("sysInfo", SysUtil.getSysVersion());
                paramsMap.put("serial", SysUtil.getSysSerialNum() + "");
                String gson = new Gson().toJson(paramsMap);
                params.put("baseParam", SDKCipher.getInstance().base64Encode(gson));

                final Map<String, String> dataParamsMap = new HashMap<>();
                // The data parameter carries only the version id of the bean being reported.
                dataParamsMap.put("verId", ((SysMcuBean) bean).getId() + "");
                params.put("dataParam", SDKCipher.getInstance().base64Encode(new Gson().toJson(dataParamsMap)));

                OkGo.<String>post(url)
                        .tag(mContext)
                        .params(params)
                        .cacheKey("cachePostKey")
                        .cacheMode(CacheMode.NO_CACHE)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ALog.print("success----action--->" + action + "  response----->" + response.toString());
                                // The flag is written only on success, so a report that fails is
                                // sent again on the next call with the same id and action.
                                String key = bean.getType().equals("mcu") ? "mcu_count_json" : "sys_count_json";
                                ShareDb.setCountFlag(mContext, key, ((SysMcuBean) bean).getId() + action);
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                // Errors are only logged; the listener is not told that a count
                                // report failed.
                                ALog.print("error----action--->" + action + "  response----->" + response.toString());
                            }
                        });
            }
        }
    }

    /**
     * CanBox升级
     */
    public void requestBoxCheck(final Context mContext, final String action, final BoxBean mBoxBean) {
        // Apart from the listener calls, all three actions read mBoxBean fields before any request
        // is sent, so mBoxBean must not be null.
        if (NetUtils.checkNetwork(mContext)) {
            String appUrl = SDKNetapp.getAppUrl("canapp");
            // When SDKNetapp returns this exact base address, a different fixed base is used
            // instead; any other value is used as returned.
            if (appUrl.equals("http://www.cloud-service.example/apis/canapp")) {
                appUrl = "http://www.vendor-portal.example:8100/ckcloud/interfaces/can";
            }
            String url = appUrl + "/v1.0/UpdateAction.php";
            // These parameters are sent as plain form fields, with no timestamp, signature or
            // Base64 wrapping, unlike the other upgrade requests in this class.
            HttpParams params = new HttpParams();
            params.put("mod", "update");
            params.put("action", action);
            params.put("proNum", SysUtil.getProNum());
            params.put("carVerKey", CanConfigUtil.getCarVersionKey(mContext));
            params.put("formatKey", CanConfigUtil.getCanProviderKey(mContext));
            params.put("canBox", mBoxBean.getCanBox());
            params.put("canBoxVer", mBoxBean.getCanBoxVer());
            params.put("verCode", mBoxBean.getVerCode());
            params.put("emmcId", SysUtil.getEmmcId());

            OkGo.<String>post(url)
                    .tag(mContext)
                    .params(params)
                    .cacheKey("cachePostKey")
                    .cacheMode(CacheMode.NO_CACHE)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // The reply is parsed only for the check action; the two count actions
                            // use it only as a success signal, and any other action ignores it.
                            if (action.equals("getUpdateForCanBox")) {
                                try {
                                    JsonParser parser = new JsonParser();  //创建JSON解析器
                                    JsonObject object = (JsonObject) parser.parse(response.body());
                                    // Here success is any code above 0, and data is a plain JSON
                                    // object rather than a Base64 string.
                                    if (object.get("code").getAsInt() > 0) {
                                        JsonObject data = object.get("data").getAsJsonObject();
                                        BoxBean boxBean = new Gson().fromJson(data, BoxBean.class);
                                        // The server's url field is copied into downurl because
                                        // downloadFile reads the download address from getDownurl.
                                        boxBean.setDownurl(boxBean.getUrl());
                                        String fileName = boxBean.getUrl().substring(boxBean.getUrl().lastIndexOf("/") + 1);
                                        boxBean.setPath(ShareDb.getDownLoadPath() + "/" + fileName);
                                        boxBean.setType("box");
                                        if (mListener != null) {
                                            mListener.notifyBoxBean(boxBean);
                                        }
                                    } else {
                                        if (mListener != null) {
                                            mListener.notifyDownloadState(new BoxBean(), (byte) -7);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (mListener != null) {
                                        mListener.notifyDownloadState(new BoxBean(), (byte) -3);
                                    }
                                }
                            } else if (action.equals("setCanboxInstallPlus")) {
                                // The install and download reports each clear their own flag, and
                                // whichever one finds the other flag already cleared deletes the
                                // downloaded file and clears "box_json". As a result, the file is
                                // removed only after both reports have succeeded, in either order.
                                ShareDb.setDownLoadInstallPlus("key_install_can_falg", false);
                                if (!ShareDb.getDownLoadInstallPlus("key_download_box_falg")) {
                                    FileUtil.delete4Path(mBoxBean.getPath());
                                    ShareDb.setJson(mContext, "box_json", null);
                                }
                            } else if (action.equals("setCanboxDownPlus")) {
                                ShareDb.setDownLoadInstallPlus("key_download_box_falg", false);
                                if (!ShareDb.getDownLoadInstallPlus("key_install_can_falg")) {
                                    FileUtil.delete4Path(mBoxBean.getPath());
                                    ShareDb.setJson(mContext, "box_json", null);
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            if (mListener != null) {
                                // Only the check action reports errors; failed count reports are
                                // dropped without notice.
                                if (action.equals("getUpdateForCanBox")) {
                                    mListener.notifyDownloadState(new BoxBean(), (byte) -2);
                                }
                            }
                        }
                    });
        } else {
            if (mListener != null) {
                if (action.equals("getUpdateForCanBox")) {
                    // Without a network, only the check action reports state -1; the count actions
                    // do nothing.
                    mListener.notifyDownloadState(new BoxBean(), (byte) -1);
                }
            }
        }
    }

    /**
     * Mycar升级、安装成功统计
     */
    public void requestAPPCheckAndCount(final Context mContext, final String action, final AppBean mLocalBean) {
        if (NetUtils.checkNetwork(mContext)) {
            String appUrl = SDKNetapp.getAppUrl("appmgt");
            HttpParams params = new HttpParams();
            params.put("mod", "appmgt");
            params.put("action", action);
            params.put("apiVer", "1.0");
            long timestamp = System.currentTimeMillis();
            params.put("timestamp", timestamp);
            params.put("signlevel", 2);
            params.put("signature", SDKCipher.getInstance().getSignature_ApiLevel2(action, timestamp + ""));

            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("channel", CanConfigUtil.getUpgradeChannel(mContext));
            paramsMap.put("deviceId", SDKUserAuth.get().getDeviceId());
            paramsMap.put("token", SDKUserAuth.get().getToken());
            paramsMap.put("appKey", "mycar");
            // The app code sent is the local bean's version code when one is passed, otherwise the
            // installed version of this app.
            paramsMap.put("appCode", mLocalBean == null ? (AppUtil.getVersionCode(mContext) + "") : (mLocalBean.getVerCode() + ""));
            paramsMap.put("emmcId", SysUtil.getEmmcId());
            paramsMap.put("sysInfo", SysUtil.getSysVersion());
            paramsMap.put("serial", SysUtil.getSysSerialNum() + "");
            String gson = new Gson().toJson(paramsMap);
            params.put("baseParam", SDKCipher.getInstance().base64Encode(gson));

            Map<String, String> dataParamsMap = new HashMap<>();
            // The update check sends the package name and the version code; every other action
            // sends only the bean id, so those actions need a non-null mLocalBean.
            if (action.equals("getUpdateVersion")) {
                dataParamsMap.put("packageName", "com.fentavan.mycar");
                dataParamsMap.put("verCode", mLocalBean == null ? (AppUtil.getVersionCode(mContext) + "") : (mLocalBean.getVerCode() + ""));
            } else {
                dataParamsMap.put("verId", "" + mLocalBean.getId());
            }
            params.put("dataParam", SDKCipher.getInstance().base64Encode(new Gson().toJson(dataParamsMap)));

            OkGo.<String>post(appUrl + "/appUpdateAction.php")
                    .tag(mContext)
                    .params(params)
                    .cacheKey("cachePostKey")
                    .cacheMode(CacheMode.NO_CACHE)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            if (action.equals("getUpdateVersion")) {
                                try {
                                    JsonParser parser = new JsonParser();  //创建JSON解析器
                                    JsonObject object = (JsonObject) parser.parse(response.body());
                                    // Success means a code above 0; data is Base64 decoded through
                                    // SDKCipher into a single JSON object that is mapped onto
                                    // AppBean.
                                    if (object.get("code").getAsInt() > 0) {
                                        Gson gson = new Gson();
                                        String data = object.get("data").getAsString();
                                        String deData = SDKCipher.getInstance().base64Decode(data);

                                        JsonObject result = (JsonObject) parser.parse(deData);
                                        AppBean appBean = gson.fromJson(result, AppBean.class);
                                        // The file name is taken from after the last slash of the
                                        // download URL, as in the system check, and the bean is
                                        // marked with type "app" so downloadFile files it under
                                        // the "app_json" keys.
                                        String fileName = appBean.getDownurl().substring(appBean.getDownurl().lastIndexOf("/") + 1);
                                        appBean.setPath(ShareDb.getDownLoadPath() + "/" + fileName);
                                        appBean.setType("app");
                                        if (mListener != null) {
                                            mListener.notifyAppBean(appBean);
                                        }
                                    } else {
                                        // When no update is offered, -7 is reported on a new
                                        // AppBean if no local bean was passed, otherwise -8 with
                                        // the local bean.
                                        if (mListener != null) {
                                            if (mLocalBean == null) {
                                                mListener.notifyDownloadState(new AppBean(), (byte) -7);
                                            } else {
                                                mListener.notifyDownloadState(mLocalBean, (byte) -8);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (mListener != null) {
                                        mListener.notifyDownloadState(new AppBean(), (byte) -3);
                                    }
                                }
                            } else if (action.equals("setAppInstalled")) {
                                // After the install report succeeds, the downloaded package at the
                                // local bean's path is deleted and the stored "app_json" record is
                                // cleared.
                                FileUtil.delete4Path(mLocalBean.getPath());
                                ShareDb.setJson(mContext, "app_json", null);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            ALog.print("onError----------->");
                            if (mListener != null) {
                                if (action.equals("getUpdateVersion")) {
                                    mListener.notifyDownloadState(new AppBean(), (byte) -2);
                                }
                            }
                        }
                    });
        } else {
            if (mListener != null) {
                if (action.equals("getUpdateVersion")) {
                    mListener.notifyDownloadState(new AppBean(), (byte) -1);
                }
            }
        }
    }

    /**
     * 下载升级文件
     */
    public void downloadFile(Context context, AbsBean bean) {
        try {
            // A null bean or an empty download URL does nothing at all; the local file name is the
            // last path segment of the bean's path, not of its URL.
            if (bean != null && !TextUtils.isEmpty(bean.getDownurl())) {
                String url = bean.getDownurl();
                String name = bean.getPath().substring(bean.getPath().lastIndexOf("/") + 1);
                // For each known type, the "_json" record is cleared and the bean is stored under
                // the matching "_json_cache" key before the download starts; beans of any other
                // type skip this bookkeeping but are still downloaded.
                if (bean.getType().equals("box")) {
                    ShareDb.setJson(context, "box_json", null);
                    ShareDb.setJson(context, "box_json_cache", bean);
                } else if (bean.getType().equals("sys")) {
                    ShareDb.setJson(context, "sys_json", null);
                    ShareDb.setJson(context, "sys_json_cache", bean);
                } else if (bean.getType().equals("mcu")) {
                    ShareDb.setJson(context, "mcu_json", null);
                    ShareDb.setJson(context, "mcu_json_cache", bean);
                } else if (bean.getType().equals("app")) {
                    ShareDb.setJson(context, "app_json", null);
                    ShareDb.setJson(context, "app_json_cache", bean);
                }

                ALog.print("url----->" + url + "   name----->" + name);
                // The network is checked only after the ShareDb writes above, so those writes
                // happen even when the result is state -1.
                GetRequest<File> request = OkGo.get(url);
                if (NetUtils.checkNetwork(context)) {
                    // The URL serves as the OkDownload task tag; extra1 carries the bean so that
                    // the registered listener can recover it, save() stores the task with
                    // OkDownload, and start() queues it at priority 1.
                    OkDownload.request(url, request)
                            .priority(1)
                            .fileName(name)
                            .extra1(bean)
                            .save()
                            .register(OkgoDownloadListener.getInstance(mListener))
                            .start();
                } else {
                    if (mListener != null) {
                        mListener.notifyDownloadState(bean, (byte) -1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置okserver下载文件夹
     */
    public void setOkDownloadFolder() {
        // If the saved download path is not one of the current USB devices, the first device is
        // used instead; an empty device list makes get(0) throw IndexOutOfBoundsException.
        ArrayList<String> mUsbPathList = FileUtil.getUsbDevice();
        //当前下载路径不在设备列表中时，改用第一个设备
        if (!mUsbPathList.contains(ShareDb.getDownLoadPath())) {
            ShareDb.setDownLoadPath(mUsbPathList.get(0));
        }
        OkDownload.getInstance().setFolder(ShareDb.getDownLoadPath());
        // OkDownload's thread pool is given 10 core threads.
        OkDownload.getInstance().getThreadPool().setCorePoolSize(10);
    }

    /**
     * 获取CAN系统库的升级列表
     */
    public void getCanUpdateVersionList(Context context) {
        // The query is a plain key=value string that is Base64-encoded, reversed character by
        // character and sent as the data parameter; for example the encoded text "abc" would be
        // sent as "cba".
        if (NetUtils.checkNetwork(context)) {
            final long startTime = System.currentTimeMillis();
            StringBuffer buffer = new StringBuffer();
            buffer.append("apiV=1");
            buffer.append("&emmcid=" + SysUtil.getEmmcId());
            buffer.append("&apkVersion=" + AppUtil.getVersionCodeFromPackage(context, "com.fentavan.can.setting"));
            buffer.append("&language=" + context.getResources().getConfiguration().locale.getLanguage());
            String systemVer = SysUtil.getSysVersion();
            // Only the part before the first dot of the system version is sent as the project ID;
            // for example "12.3.4" becomes "12". A version with no dot is sent whole.
            if (!TextUtils.isEmpty(systemVer) && systemVer.contains(".")) {
                systemVer = systemVer.substring(0, systemVer.indexOf("."));
            }
            buffer.append("&projectID=" + systemVer);

            String base64 = Base64Util.encodeBase64(buffer.toString());
            base64.replaceAll("=", "");

            final String url = "http://www.cloud-service.example/cancloud2/getCanUpdateVersionList?data=" + new StringBuilder(base64).reverse();
            ALog.print("getCanUpdateVersionList params----->" + buffer.toString());
            ALog.print("getCanUpdateVersionList url----->" + url);
            // The request is tagged with its own URL, and CacheMode.DEFAULT lets OkGo apply its
            // HTTP caching rules under "cacheGetKey", unlike the NO_CACHE posts above.
            OkGo.<String>get(url)
                    .tag(url)
                    .cacheKey("cacheGetKey")
                    .cacheMode(CacheMode.DEFAULT)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                long consumingTime = System.currentTimeMillis() - startTime;
                                ALog.print("getCanUpdateVersionList onSuccess-----请求耗时=" + consumingTime + ", body=" + response.body());
                                JsonParser parser = new JsonParser();  //创建JSON解析器
                                JsonObject object = (JsonObject) parser.parse(response.body());
                                int code = object.get("code").getAsInt();
                                // Both a true flag and a code above 0 are needed; the data is then
                                // decoded with Base64Util rather than SDKCipher and mapped onto
                                // CanListResponseBean with Gson.
                                int flag = object.get("flag").getAsBoolean() ? 1 : 0;
                                if (flag > 0 && code > 0) {
                                    Gson gson = new Gson();
                                    String data = object.get("data").getAsString();
                                    String deData = Base64Util.decodeBase64(data);
                                    ALog.print("getCanUpdateVersionList onSuccess-----解密后 data=" + deData);
                                    CanListResponseBean responseBean = gson.fromJson(deData, CanListResponseBean.class);
                                    ALog.print("getCanUpdateVersionList onSuccess-----解密后 count=" + responseBean.getCount() + ", list=" + responseBean.getList());
                                    // A null or empty list is reported as -7, the same as a failed
                                    // flag or code, so the listener cannot tell the two cases
                                    // apart.
                                    if (responseBean.getList() != null && !responseBean.getList().isEmpty()) {
                                        if (mListener != null) {
                                            mListener.notifyCanToUpdate(responseBean.getList());
                                        }
                                    } else {
                                        if (mListener != null) {
                                            mListener.notifyDownloadState(new CanBean(), (byte) -7);
                                        }
                                    }
                                } else {
                                    if (mListener != null) {
                                        mListener.notifyDownloadState(new CanBean(), (byte) -7);
                                    }
                                }
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                                if (mListener != null) {
                                    mListener.notifyDownloadState(new CanBean(), (byte) -3);
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            if (mListener != null) {
                                mListener.notifyDownloadState(new CanBean(), (byte) -2);
                            }
                        }
                    });
        } else {
            ALog.print("getCanUpdateVersionList 网络错误");
            if (mListener != null) {
                mListener.notifyDownloadState(new CanBean(), (byte) -1);
            }
        }
    }

    /**
     * 获取CAN系统库对应版本下载Url
     */
    public void getCanUpdateUrl(final Context mContext, final String versionCode, final String verification) {
        if (NetUtils.checkNetwork(mContext)) {
            // A second call for the version already in flight returns without sending anything; a
            // call for a different version replaces the tracked code and sends a new request.
            if (mCurrentVersionCode != null && mCurrentVersionCode.equals(versionCode)) {
                ALog.print("CurrentVersionCode done");
                return;
            }
            mCurrentVersionCode = versionCode;
            StringBuffer buffer = new StringBuffer();
            buffer.append("apiV=1");
            buffer.append("&emmcid=" + SysUtil.getEmmcId());
            buffer.append("&apkVersion=" + AppUtil.getVersionCodeFromPackage(mContext, "com.fentavan.can.setting"));
            buffer.append("&versionCode=" + versionCode);
            // The verification value is appended only when it is non-empty; the project ID here is
            // the full system version, not the part before the first dot used by
            // getCanUpdateVersionList.
            if (!TextUtils.isEmpty(verification)) {
                buffer.append("&verification=" + verification);
            }
            buffer.append("&projectID=" + SysUtil.getSysVersion());

            String base64 = Base64Util.encodeBase64(buffer.toString());
            base64.replaceAll("=", "");
            final String url = "http://www.cloud-service.example/cancloud2/getCanUpdateUrl?data=" + new StringBuilder(base64).reverse();
            ALog.print("getCanUpdateVersionList params----->" + buffer.toString());
            ALog.print("getCanUpdateVersionList url----->" + url);
            OkGo.<String>get(url)
                    .tag(url)
                    .cacheKey("cacheGetKey")
                    .cacheMode(CacheMode.DEFAULT)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // The in-flight marker is cleared before parsing, so a later call for
                            // the same version can proceed even if the reply turns out to be
                            // unusable.
                            mCurrentVersionCode = null;
                            try {
                                ALog.print("getCanUpdateUrl onSuccess-----body=" + response.body());
                                JsonParser parser = new JsonParser();  //创建JSON解析器
                                JsonObject object = (JsonObject) parser.parse(response.body());
                                int code = object.get("code").getAsInt();
                                int flag = object.get("flag").getAsBoolean() ? 1 : 0;
                                if (flag > 0 && code > 0) {
                                    String data = object.get("data").getAsString();
                                    String deData = Base64Util.decodeBase64(data);
                                    ALog.print("getCanUpdateUrl onSuccess-----解密后 data=" + deData);
                                    // This reply is parsed with fastjson's JSON.parseObject
                                    // instead of Gson, straight from the decoded string.
                                    CanUrlResponseBean responseBean = JSON.parseObject(deData, CanUrlResponseBean.class);
                                    ALog.print("getCanUpdateUrl onSuccess-----解密后 result=" + responseBean.getResult() + ", url=" + responseBean.getUrl() + ", md5=" + responseBean.getMd5() + ", verifyImage=" + responseBean.getVerifyImage());
                                    if (mListener != null) {
                                        // A result of 2 shows a two-second verification error
                                        // toast only when a verification value was sent, and the
                                        // bean is still passed on to notifyCanToDown afterwards.
                                        if (responseBean.getResult() == 2 &&
                                                !TextUtils.isEmpty(verification)) {
                                            ToastView.showTip(mContext, mContext.getString(R.string.can_verify_error), 2000);
                                        }
                                        // The requested version code is copied onto the bean so
                                        // that the listener gets it together with the URL, size
                                        // and MD5.
                                        responseBean.setVersionCode(versionCode);
                                        mListener.notifyCanToDown(responseBean);
                                    }
                                } else {
                                    if (mListener != null) {
                                        mListener.notifyDownloadState(new CanBean(), (byte) -7);
                                    }
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                                if (mListener != null) {
                                    mListener.notifyDownloadState(new CanBean(), (byte) -3);
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            mCurrentVersionCode = null;
                            super.onError(response);
                            if (mListener != null) {
                                mListener.notifyDownloadState(new CanBean(), (byte) -2);
                            }
                        }
                    });
        } else {
            if (mListener != null) {
                mListener.notifyDownloadState(new CanBean(), (byte) -1);
            }
        }
    }

    /**
     * 根据下载url下载CAN系统库
     */
    public void downloadFileByUrl(final CanUrlResponseBean canVerDownBean) {
        // The check and set of mIsDownLoading happen on the calling thread before the worker
        // thread starts, so a call made while a download runs returns here.
        if (mIsDownLoading) {
            ALog.print("downloadFileByUrl 正在下载中。。。。");
            return;
        }
        mIsDownLoading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 连接网络
                    URL mUrl = new URL(canVerDownBean.getUrl());
                    // The download uses a plain HttpURLConnection on a new thread, with 60-second
                    // connect and read timeouts, instead of OkGo.
                    HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();
                    conn.setConnectTimeout(60000);
                    conn.setReadTimeout(60000);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    InputStream stream = conn.getInputStream();
                    //创建文件夹如果文件不存在的话
                    File dir = new File(ShareDb.getDownLoadPath());
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    //创建文件
                    File ota = new File(dir, canVerDownBean.getFileName());
                    // The target's canonical path must start with the folder's canonical path plus
                    // a separator; a name such as "../x.bin" resolves outside the folder and
                    // throws IOException, which is reported as -9. The trailing separator stops a
                    // sibling folder such as "/dl2" from passing as "/dl".
                    String dirPath = dir.getCanonicalPath();
                    if (!dirPath.endsWith(File.separator)) {
                        dirPath += File.separator;
                    }
                    if (!ota.getCanonicalPath().startsWith(dirPath)) {
                        stream.close();
                        conn.disconnect();
                        throw new IOException("invalid file name: " + canVerDownBean.getFileName());
                    }
                    FileOutputStream fos = null;
                    try {
                    fos = new FileOutputStream(ota);
                    byte[] buff = new byte[2048];
                    int len;
                    long old_currentTime;
                    long current_time;
                    long DownloadSpeed;
                    long curSize = 0;
                    // 自上次进度通知以来的下载量，用于计算下载速度
                    long lastCurSize = 0;
                    // The total size comes from the bean, not from the connection, so the progress
                    // fraction and the completion test below depend on the server's stated size.
                    long totalSize = canVerDownBean.getFileSize();
                    float process;
                    old_currentTime = System.currentTimeMillis();
                    Progress progress = new Progress();
                    // A start event and a zero progress event are sent before the first byte is
                    // read.
                    if (mListener != null) {
                        mListener.notifyCanDownStart(canVerDownBean.getFileSize());
                        progress.fraction = 0;
                        progress.currentSize = 0;
                        progress.totalSize = totalSize;
                        progress.speed = 0;
                        mListener.notifyCanDownProgess(progress);
                    }
                    while ((len = stream.read(buff)) != -1) {
                        curSize += len;
                        lastCurSize += len;
                        fos.write(buff, 0, len);
                        process = (float) curSize / totalSize;

                        if (mListener != null) {
                            try {
                                // Progress is reported at most about once per second, plus
                                // whenever the byte count reaches the total; Math.abs keeps the
                                // interval positive if the clock goes backwards.
                                current_time = Math.abs(System.currentTimeMillis() - old_currentTime);
                                if (current_time >= 1000 || curSize >= totalSize) {
                                    // Speed is the bytes read since the last report divided by
                                    // whole seconds, with a minimum of 1; for example 300000 bytes
                                    // over 1500 ms gives 1 second and a speed of 300000 per
                                    // second.
                                    long seconds = current_time / 1000;
                                    if (seconds <= 0) {
                                        seconds = 1;
                                    }
                                    DownloadSpeed = lastCurSize / seconds;
                                    ALog.print("downloadFileByUrl 下载中---文件总大小fileSize=" + totalSize + ", 已下载curSize=" + curSize
                                            + ", 进度Process=" + (process * 100) + "%"
                                            + ", 下载速度speed=" + DownloadSpeed + "/s"
                                            + ", 间隔时间=" + current_time);
                                    progress.fraction = process;
                                    progress.currentSize = curSize;
                                    progress.totalSize = totalSize;
                                    progress.speed = DownloadSpeed;
                                    mListener.notifyCanDownProgess(progress);
                                    // The byte window and the timestamp restart after each report,
                                    // so each speed value covers only one interval.
                                    lastCurSize = 0;
                                    old_currentTime = System.currentTimeMillis();//当前调用系统的时间，赋值给old_currentTime，供下次使用
                                }

                            } catch (Throwable e) {
                                // A failure while building a progress report is logged and the
                                // download carries on, but the busy flag is already cleared at
                                // that point, so a new call could start a second download.
                                ALog.print("downloadFileByUrl 下载 计算进度异常:" + e);
                                mIsDownLoading = false;
                                e.printStackTrace();
                            }
                        }
                    }
                    } finally {
                        // The finally block closes the file, the input stream and the connection
                        // whether the copy loop ends normally or throws.
                        if (fos != null) {
                            fos.close();
                        }
                        stream.close();
                        conn.disconnect();
                    }
                    // The file's MD5 is computed here only for the log; the server's expected MD5
                    // is passed to notifyCanToInstall along with the file path.
                    ALog.print("downloadFileByUrl 下载成功---path=" + ota.getAbsolutePath() + ", 原md5=" + canVerDownBean.getMd5()
                            + ", file Md5=" + MD5Utils.getFileMD5(ota.getAbsolutePath()));
                    mIsDownLoading = false;
                    if (mListener != null) {
                        mListener.notifyCanToInstall(ota.getAbsolutePath(), canVerDownBean.getMd5());
                    }
                } catch (Throwable e) {
                    // Any failure, including a bad file name, a connection error or a write error,
                    // clears the busy flag and reports state -9 on a new CanBean.
                    mIsDownLoading = false;
                    if (mListener != null) {
                        mListener.notifyDownloadState(new CanBean(), (byte) -9);
                    }
                    ALog.print("downloadFileByUrl 下载出错:" + e);
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
