/*
 * Gates one app's network requests through static methods. init first checks the app key and
 * package name against an allow list held in system settings. It then decides whether a request to
 * a file/action may go out, using the app's JSON config from settings, a minimum gap since the
 * last allowed request, and debug-door skip flags. Parsed configs are cached in mAppConfs, and a
 * ContentObserver refreshes the cache when the app's settings key changes. A permission-guarded
 * broadcast receiver kills the process or applies debug commands that rewrite debug state and skip
 * flags. All state is static and mContext is read almost everywhere, so init must run first;
 * release unregisters what init registered.
 */
package com.fentavan.sdk.netapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.fentavan.sdk.netapp.cipher.SDKCipher;
import com.fentavan.sdk.netapp.debug.DebugDoor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SDKNetapp {

    //local
    private static final String TAG = "SDKNetapp";
    /**
     * Passed as the duration argument to every Toast shown by ConfigChangeObserver.
     */
    private static int TOASTTIME = 2000;
    /**
     * Empty until init succeeds; key builders such as getDebugKey and getSkipKey prefix with it,
     * so before init getDebugKey yields just "_debug".
     */
    private static String mAppKey = "";
    private static String mPackageName;
    private static BroadcastReceiver mKillAppBroadcastReceiver;
    /**
     * Set only when doSdkAuth passes in init; isReq returns false for every request while it is
     * false.
     */
    private static boolean mSdkEnable;
    private static Context mContext;
    private static ConfigChangeObserver mConfigChangeObserver;
    /**
     * Cache of parsed, spliced AppConf keyed by app key. It stays null until a successful init, so
     * lookups before that read settings every time and cache nothing. onChange clears it down to
     * this app's single entry.
     */
    private static HashMap<String, DevConf.AppConf> mAppConfs;
    /**
     * The default/replacement pairs here are used only by getAppUrl when no AppConf exists: a
     * default URL built for the 360 or dsp key is swapped for its alternate.
     */
    private static final String dspUrl_defaultUrl = "http://www.api.example/apis/dspcarkit";
    private static final String dspUrl = "http://www.api.example/ckcloud/interfaces/dsp";
    private static final String app360_defaultUrl = "http://www.api.example/apis/app360";
    private static final String app360Url = "http://www.portal.example:8166/apis/app360";

    //debug app
    protected static boolean isAppLog;
    /**
     * Recomputed alongside isAppLog from the stored debug state bits.
     */
    private static boolean isAnalogData;
    protected static int appDebugState;
    /**
     * Created lazily on first add; notify methods return early while it is null.
     */
    private static List<DebugDoor.IAppDebugStateChangeListener> mIAppDebugListeners;
    /**
     * Dirty flag for the debug state. It is set by init, by debug-door debug commands and by
     * config changes, and cleared only after isAppLog has recomputed.
     */
    private static boolean needSyncAppDebugState;

    /**
     * Shared helper that performs every settings read and write and all debug logging here.
     */
    private static SDKNetUtil mSDKNetUtil = SDKNetUtil.getInstance();

    String needleCheckReqfile;

    /**
     * Settings key holding an app's JSON config, e.g. "weather" gives "netapp_weather"; init
     * observes this key for its own app.
     */
    public static String getDbKeyApp(String appKey) {
        return "netapp_" + appKey;
    }

    public static String getThirdAppActivity(String appPackageName) {
        return appPackageName + "." + "HelpStartActiviy";
    }

    public static String getDebugKey() {
        return mAppKey + "_debug";
    }

    /**
     * Per-package broadcast action, so a kill request reaches only the process registered for that
     * package.
     */
    private static String getKillAction(String packageName) {
        return packageName + "." + "ACTION_KILL_NWD_APP";
    }

    /**
     * Always built from mAppKey, even when isReqOther checks another app, so skip flags belong to
     * this app. Example with mAppKey "weather": ("index.php", "") gives "weather_skip_index.php",
     * and ("index.php", "list") gives "weather_skip_index.php_list".
     */
    private static String getSkipKey(String reqFile, String reqAction) {
        String key = mAppKey + "_skip";
        if (TextUtils.isEmpty(reqAction)) {
            key = key + "_" + reqFile;
        } else {
            key = key + "_" + reqFile + "_" + reqAction;
        }
        mSDKNetUtil.debugLog("skipkey:" + key);
        return key;
    }

    /**
     * Empty parts are omitted: ("weather", "index.php", "list") gives
     * "weather_index.php_list_time", and ("weather", "index.php", "") gives
     * "weather_index.php_time". The value stored under it is the last allowed request time in
     * seconds.
     */
    private static String getTimeKey(String appKey, String reqFile, String reqAction) {
        String key = appKey;
        if (!TextUtils.isEmpty(reqFile)) {
            key += "_" + reqFile;
        }
        if (!TextUtils.isEmpty(reqAction)) {
            key += "_" + reqAction;
        }
        mSDKNetUtil.debugLog("timeKey:" + key + "");
        return key + "_" + "time";
    }

    /**
     * mContext is assigned before doSdkAuth because auth reads the package manager and settings
     * through it. Every exception inside, including the auth-failure one thrown below, is caught
     * at the end and rethrown as a new SDKNetappException with the caught message appended, so
     * callers see only that type.
     */
    public static void init(Context context, String packageName, String appKey, String selfPackageName) throws SDKNetappException {
        String errInfo = "";
        try {
            mContext = context;
            Log.d(TAG, "init -> appKey=" + appKey);
            // Set before auth so the first isAppLog call after init reloads the stored debug
            // state.
            needSyncAppDebugState = true;//app need refresh the debug state.

            mSDKNetUtil.setParams(appKey);
            Log.d("DevTrace","doSdkAuth(appKey, packageName)------------="+doSdkAuth(appKey, selfPackageName));

            // Auth compares the running package with selfPackageName; registration happens only on
            // success.
            if (doSdkAuth(appKey, selfPackageName)) {
                mAppKey = appKey;
                mPackageName = selfPackageName;
                mSdkEnable = true;
                mAppConfs = new HashMap<>();
                mConfigChangeObserver = new ConfigChangeObserver();
                // notifyForDescendants is false, so only a change to exactly this app's settings
                // key triggers onChange.
                mContext.getContentResolver().registerContentObserver(Settings.System.getUriFor(SDKNetapp.getDbKeyApp(mAppKey)), false, mConfigChangeObserver);

                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.fentavan.netapp.ACTION_DEBUG_DOOR");
                intentFilter.addAction(SDKNetapp.getKillAction(mPackageName));
                // Runs on the main thread because no scheduler Handler is passed at registration.
                mKillAppBroadcastReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String action = intent.getAction();
                        mSDKNetUtil.printLog("action:" + action);
                        if (SDKNetapp.getKillAction(mPackageName).equals(action)) {
                            int pid = android.os.Process.myPid();
                            android.os.Process.killProcess(pid);
                        } else if ("com.fentavan.netapp.ACTION_DEBUG_DOOR".equals(action)) {
                            String appKey = intent.getStringExtra("ext_appkey");
                            boolean modifyAllAppDebugState = intent.getBooleanExtra("ext_debug_allapp", false);

                            mSDKNetUtil.printLog("debugAllApp:"+modifyAllAppDebugState+", mAppKey:"+mAppKey+" appkey:"+appKey);

                            // A command addressed to another key, or one with no ext_appkey extra
                            // (null never equals mAppKey), is dropped unless ext_debug_allapp is
                            // true.
                            if(!mAppKey.equals(appKey) && !modifyAllAppDebugState){
                                return;
                            }

                            String cmd = intent.getStringExtra("ext_cmd");
                            String cmdVal = intent.getStringExtra("ext_cmd_data");
                            mSDKNetUtil.printLog("cmd:"+cmd+", cmdVal =" + cmdVal);

                            if ("business_debug".equals(cmd)||"debugcmd_analog".equals(cmd)) {
                                // The base state is read from settings rather than the in-memory
                                // appDebugState, so changes from other processes are folded in.
                                int state = mSDKNetUtil.getIntConf(mContext.getContentResolver(), SDKNetapp.getDebugKey());
                                int cmdValInt = 0;
                                // A missing value counts as 0 (switch off). A non-numeric value
                                // aborts the command with nothing written. Only the value 1
                                // switches the flag on; any other number switches it off.
                                if (cmdVal != null) {
                                    try {
                                        cmdValInt = Integer.valueOf(cmdVal);
                                    } catch (NumberFormatException e) {
                                        return;
                                    }
                                }
                                int stateTemp = 0;
                                if ("business_debug".equals(cmd)) {
                                    stateTemp = DebugDoor.DebugDoor_Debug_State.getNewState4DebugLog(state, cmdValInt == 1 ? true : false);
                                    mSDKNetUtil.printLog("debuglog->cmdVal =" + cmdVal + ", stateTemp =" + stateTemp);
                                } else {
                                    stateTemp = DebugDoor.DebugDoor_Debug_State.getNewState4AnalogData(state, cmdValInt == 1 ? true : false);
                                    mSDKNetUtil.printLog("analogdata->cmdVal =" + cmdVal + ", stateTemp =" + stateTemp);
                                }
                                // The state is persisted first, then mirrored in memory with the
                                // dirty flag set, so the next isAppLog call rereads it.
                                mSDKNetUtil.writeIntToConf(mContext.getContentResolver(), SDKNetapp.getDebugKey(), stateTemp);
                                //for sync app debug state
                                appDebugState = stateTemp;
                                needSyncAppDebugState = true;

                                Toast.makeText(mContext, "debugState-local: " + stateTemp, Toast.LENGTH_SHORT).show();
                                onAppDebugStateChange();//notify for app
                            } else if ("business_skip_frequency".equals(cmd)) {
                                mSDKNetUtil.printLog("skip:" + cmdVal);
                                // cmdVal such as "index.php_list_1" sets the skip flag for that
                                // file/action; see skipFrequency.
                                skipFrequency(cmdVal);//set skip state for api send req
                                Toast.makeText(mContext, "skip:" + cmdVal, Toast.LENGTH_SHORT).show();
                            } else {
                                // Any other command is passed unchanged to the registered
                                // listeners.
                                SDKNetapp.onAppDebugCmdDebug(cmd, cmdVal);
                            }
                        }
                    }
                };
                // Only senders holding this permission can deliver either action to the receiver.
                mContext.registerReceiver(mKillAppBroadcastReceiver, intentFilter, "com.fentavan.netapp.permission.DEBUG_DOOR", null);

            } else {
                throw new SDKNetappException("netapp v.1.1.4:  init -> auth this app is error , is not nwd app!");
            }
        } catch (Exception e) {
            errInfo = e.getMessage();
            throw new SDKNetappException("netapp v.1.1.4: init -> get thisPackageName is error! =" + errInfo);
        }
    }

    public static boolean isReqApp() {
        return isReqApp(mAppKey);
    }

    /**
     * Reads settings directly rather than the cache. Both a missing config and JSON that parses to
     * null count as enabled; otherwise the config's enable flag is returned.
     */
    public static boolean isReqApp(String appKey) {
        boolean stateApp = true;
        String appJson = mSDKNetUtil.getConf(mContext.getContentResolver(), getDbKeyApp(appKey));
        if (!TextUtils.isEmpty(appJson)) {
            DevConf.AppConf conf = new Gson().fromJson(appJson, DevConf.AppConf.class);
            if (conf != null) {
                stateApp = conf.enable;
            }
        }

        mSDKNetUtil.debugLog("isReqApp:" + stateApp + " appJson是否为空：" + TextUtils.isEmpty(appJson));
        return stateApp;
    }

    /**
     * Overloads below default autoReq to true and reqAction to "". isReqAction checks this app's
     * key; isReqOther checks the given one.
     */
    public static boolean isReqAction(String reqFile) {
        return isReq(mAppKey, reqFile, "", true);
    }

    public static boolean isReqAction(String reqFile, String reqAction) {
        return isReq(mAppKey, reqFile, reqAction, true);
    }

    public static boolean isReqAction(String reqFile, String reqAction, boolean autoReq) {
        return isReq(mAppKey, reqFile, reqAction, autoReq);
    }

    public static boolean isReqOther(String appKey, String reqFile) {
        return isReq(appKey, reqFile, "", true);
    }

    public static boolean isReqOther(String appKey, String reqFile, String reqAction) {
        return isReq(appKey, reqFile, reqAction, true);
    }

    public static boolean isReqOther(String appKey, String reqFile, String reqAction, boolean autoReq) {
        return isReq(appKey, reqFile, reqAction, autoReq);
    }

    /**
     * Returns false for everything before a successful init or when reqFile is empty. A passing
     * check also records the current time, so an allowed call counts as a sent request for the
     * interval limit.
     */
    private static boolean isReq(String appKey, String reqFile, String reqAction, boolean autoReq) {
        if (isEnable()) {
            if (TextUtils.isEmpty(reqFile)) {//reqFile为空，无法接口
                mSDKNetUtil.debugLog("--------reqFile或者reqAction参数为空--");
                return false;
            } else {//path精简替代URL
                String url = reqFile;
                String file = "";
                try {
                    // Only the last path segment is kept, e.g. "api/v1/index.php" becomes
                    // "index.php"; a string without "/" is used whole.
                    file = url.substring(url.lastIndexOf("/") + 1);
                    // Accepts letters and digits with at most one alphabetic extension:
                    // "index.php" and "weather" pass, while "index.v2.php" or "my-file" throw, are
                    // caught below and yield false.
                    if (file.matches("[a-zA-Z0-9]+\\.[a-zA-Z]+") || file.matches("[a-zA-Z0-9]+")) {
                        boolean req = checkReq(appKey, file, reqAction, autoReq);
                        if (req) {
                            // The timestamp is written when the check passes, not after any
                            // response.
                            setReqSuccess4Express(appKey, file, reqAction);
                        }
                        mSDKNetUtil.debugLog("checkReq:" + req + " reqFile:" + file + " reqAction:" + reqAction);
                        return req;
                    } else {
                        throw new SDKNetappException("netapp v.1.1.4: reqFile or url is wrongful!");
                    }
                } catch (SDKNetappException e) {
                    e.printStackTrace();
                }
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Single-argument forms pass "" as the action, which matches a disabled-action entry only if
     * that entry is itself "".
     */
    public static boolean isModEnable(String mod) {
        boolean je = isModEnableOther(mAppKey, mod, "");
        mSDKNetUtil.debugLog("isModEnableOther1:" + je);

        return je;
    }

    public static boolean isModEnable(String mod, String action) {
        boolean je = isModEnableOther(mAppKey, mod, action);
        mSDKNetUtil.debugLog("isModEnableOther2:" + je);
        return je;
    }

    public static boolean isModEnableOther(String appKey, String mod) {
        boolean je = isModEnableOther(appKey, mod, "");
        mSDKNetUtil.debugLog("isModEnableOther3:" + je);
        return je;
    }

    /**
     * No config or no module list means enabled. For the first matching module with no
     * authDisables, its flag decides. With a list, the flag is ignored: a listed action returns
     * false, otherwise scanning continues and ends in true. Example with {mod "nav", authDisables
     * ["search"]}: ("nav", "search") is false and ("nav", "route") is true. mod must be non-null,
     * and so must action when a list is present.
     */
    public static boolean isModEnableOther(String appKey, String mod, String action) {
        DevConf.AppConf appConf = getAppConf(appKey);
        if (appConf != null) {
            List<DevConf.AppConf.ModConf> modConfs = appConf.modConfs;
            if (modConfs != null && modConfs.size() > 0) {
                for (DevConf.AppConf.ModConf modConf : modConfs) {
                    if (mod.equals(modConf.mod)) {
                        String[] actions = modConf.authDisables;
                        if (actions == null || actions.length == 0) {
                            return modConf.flag;
                        } else {
                            for (String item : actions) {
                                if (action.equals(item)) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }


        return true;
    }

    public static String getMiniProQrUrl(String proKey) {
        if (TextUtils.isEmpty(proKey)) {
            return "";
        }

        //get minProConfs
        String url = "";
        String minProConfJson = mSDKNetUtil.getConf(mContext.getContentResolver(), "netapp_minproconf");
        mSDKNetUtil.debugLog("minProConfJson:" + minProConfJson);

        if (!TextUtils.isEmpty(minProConfJson)) {
            List<DevConf.MinProConf> minProConfs = new Gson().fromJson(minProConfJson, new TypeToken<List<DevConf.MinProConf>>() {
            }.getType());
            if (minProConfs != null && minProConfs.size() > 0) {
                for (DevConf.MinProConf minProConf : minProConfs) {
                    if (proKey.equalsIgnoreCase(minProConf.proKey)) {
                        return minProConf.prefixUrl;
                    }
                }
            }
        } else {
            url = "http://" + getCloudIp() + "/apisPages/" + proKey + "/";
        }

        return url;
    }

    /**
     * Every argument except apiVer must be non-empty. The query string is base64-encoded through
     * SDKCipher and appended only when a base URL was found, so an unmatched proKey still gives
     * "".
     */
    public static String getMiniProMethodQrUrl(String proKey, String appKey, String mod, String action, String apiVer, String actParam) {
        if (TextUtils.isEmpty(proKey) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(mod)
                || TextUtils.isEmpty(action) || TextUtils.isEmpty(actParam)) {
            return "";
        }

        String url = getMiniProQrUrl(proKey);
        String param = "appKey=" + appKey + "&mod=" + mod + "&action=" + action + "&apiVer=" + apiVer + "&actParam=" + actParam;
        param = SDKCipher.getInstance().base64Encode(param);

        if (!TextUtils.isEmpty(url)) {
            url += "?qrtype=api&data=" + param;
        }
        mSDKNetUtil.debugLog("minProUrl:" + url);
        return url;
    }

    /**
     * All arguments except apiVer are required. A configured servUrl that matches is returned as
     * is, without the signed data part. A configured list with no match leaves url "", which is
     * also the final result.
     */
    public static String getServQrUrl(String servKey, String appKey, String mod, String action, String apiVer, String actParam) {
        if (TextUtils.isEmpty(servKey) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(mod)
                || TextUtils.isEmpty(action) || TextUtils.isEmpty(actParam)) {
            return "";
        }

        //if no config use default
        String url = "";
        String servUrlConfJson = mSDKNetUtil.getConf(mContext.getContentResolver(), "netapp_servurlconf");
        mSDKNetUtil.debugLog("servUrlConfJson:" + servUrlConfJson);

        if (!TextUtils.isEmpty(servUrlConfJson)) {
            List<DevConf.ServUrlConf> servUrlConfs = new Gson().fromJson(servUrlConfJson, new TypeToken<List<DevConf.ServUrlConf>>() {
            }.getType());
            if (servUrlConfs != null && servUrlConfs.size() > 0) {
                for (DevConf.ServUrlConf servUrlConf : servUrlConfs) {
                    if (servKey.equalsIgnoreCase(servUrlConf.servKey)) {
                        return servUrlConf.servUrl;
                    }
                }
            }
        } else {
            url = "http://" + getCloudIp() + "/apisPages/serv/" + servKey + "/rotuer.php";
        }

        // One millisecond timestamp feeds both the timestamp field and the signature input, so the
        // two always agree.
        long tempTime = System.currentTimeMillis();
        String parameter = "appKey=" + appKey + "&mod=" + mod + "&action=" + action + "&apiVer=" + apiVer + "&timestamp=" + tempTime + "&actParam=" + actParam + "&signature=" + (SDKCipher.getInstance().getSignature_ApiLevel2(action, tempTime + ""));

        parameter = SDKCipher.getInstance().base64Encode(parameter);

        if (!TextUtils.isEmpty(url)) {
            url += "?qrtype=api&data=" + parameter;
        }
        mSDKNetUtil.debugLog("servProUrl:" + url);

        return url;
    }

    public static String getCloudIp() {
        // Falls back to the built-in host when the setting is empty; getAppUrl also uses this host
        // for devMode replacement.
        String cloudIp = mSDKNetUtil.getConf(mContext.getContentResolver(), "sdknetapp_cloudip");
        if (TextUtils.isEmpty(cloudIp)) {
            cloudIp = "www.api.example";
        }
        mSDKNetUtil.debugLog("clouldIp:" + cloudIp);

        return cloudIp;
    }

    public static String getAppUrl() {
        return getAppUrl(mAppKey);
    }

    /**
     * Precedence: testUrl when test is on and it is non-empty, else a non-empty appUrl, else the
     * default built from appKey. devMode then swaps the current cloud host for devHostIp, which
     * has effect only if the URL contains that host.
     */
    public static String getAppUrl(String appKey) {
        String appUrl = "http://www.api.example/apis/" + appKey;
        DevConf.AppConf appConf = null;

        if (mAppConfs != null && mAppConfs.size() > 0) {//from these conf array
            appConf = mAppConfs.get(appKey);
        }

        if (appConf == null) {//from this native
            // getAppConf checks the cache too, then parses settings and caches the result after
            // init.
            appConf = getAppConf(appKey);
        }

        if (appConf != null) {
            if (appConf.test && !TextUtils.isEmpty(appConf.testUrl)) {
                appUrl = appConf.testUrl;
                mSDKNetUtil.debugLog("appConf.test =true ,appUrl=" + appUrl);
            } else {
                if(!TextUtils.isEmpty(appConf.appUrl))
                    appUrl = appConf.appUrl;
            }

            if (appConf.devMode && !TextUtils.isEmpty(appConf.devHostIp)) {
                appUrl = appUrl.replace(getCloudIp(), appConf.devHostIp);
                mSDKNetUtil.debugLog("appConf.devMode =true ,devHostIp=" + appConf.devHostIp);
            }
        } else {//modify default url + path for 360 and dsp
            // With no config the default URL is matched by substring, so "app360" and "dspcarkit"
            // are redirected, and so is any key starting with them, e.g. "app360x".
            if (appUrl.contains(app360_defaultUrl)) {
                appUrl = app360Url;
                mSDKNetUtil.debugLog("360 url modify:" + appUrl);
            }

            if (appUrl.contains(dspUrl_defaultUrl)) {
                appUrl = dspUrl;
                mSDKNetUtil.debugLog("dsp url modify:" + appUrl);
            }
        }

        mSDKNetUtil.debugLog("appUrl:" + appUrl);

        return appUrl;
    }

    /**
     * Repeats isReq's name check; since isReq already passes the stripped name, stripping again
     * changes nothing. The time is stored in seconds (ms / 1000) under getTimeKey.
     */
    private static void setReqSuccess4Express(String appKey, String reqFile, String reqAction) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(reqFile)) {
            return;
        }
        //path精简替代URL
        String url = reqFile;
        String file = "";
        try {
            file = url.substring(url.lastIndexOf("/") + 1);
            if (file.matches("[a-zA-Z0-9]+\\.[a-zA-Z]+") || file.matches("[a-zA-Z0-9]+")) {
                long time = System.currentTimeMillis() / 1000;
                mSDKNetUtil.writeLongToConf(mContext.getContentResolver(), getTimeKey(appKey, file, reqAction), time);
            } else {
                throw new SDKNetappException("netapp v.1.1.4:setReqSuccess4Express reqFile or url is wrongful!");
            }
        } catch (SDKNetappException e) {
            e.printStackTrace();
        }
    }

    public static DevConf.AppConf getAppConf() {
        return getAppConf(mAppKey);
    }

    /**
     * An empty key gives null. Cache first, then settings, which also fills the cache.
     */
    public static DevConf.AppConf getAppConf(String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            return null;
        }
        DevConf.AppConf appConf = null;
        if (mAppConfs != null && mAppConfs.size() > 0) {
            appConf = mAppConfs.get(appKey);
        }

        if (appConf == null) {
            appConf = getTableToAppConf(appKey);
        }

        return appConf;
    }

    /**
     * Returns null for a missing setting. The parsed conf goes through splicingReqConf before
     * being cached, and is cached only when mAppConfs exists, i.e. after init.
     */
    private static DevConf.AppConf getTableToAppConf(String appKey) {
        String appJson = mSDKNetUtil.getConf(mContext.getContentResolver(), getDbKeyApp(appKey));
        mSDKNetUtil.debugLog("appJson:" + appJson);

        DevConf.AppConf conf = null;
        if (!TextUtils.isEmpty(appJson)) {
            conf = new Gson().fromJson(appJson, DevConf.AppConf.class);
            if (conf != null) {
                mSDKNetUtil.splicingReqConf(conf);
                if (mAppConfs != null) {
                    mAppConfs.put(appKey, conf);
                }
            }
        }

        return conf;
    }

    /**
     * 根据requestDB中的expires 判断请求是否过快
     *
     * @param conf
     * @param appKey
     * @param reqFile
     * @param reqAction
     * @return
     */
    private static boolean reqTimeFlag(DevConf.AppConf conf, String appKey, String reqFile, String reqAction) {
        // With no config, or no ReqConf matching both file and action case-insensitively, the
        // request is allowed. The first match passes its stored last time and its expires value to
        // apartTime, and that result decides. reqAction must be non-null; isReq passes "" for no
        // action, which matches an entry whose act is "".
        boolean state = true;
        if (conf == null) {
            return state;
        }

        List<DevConf.AppConf.ReqConf> reqConfs = conf.reqConfs;
        mSDKNetUtil.debugLog("reqTimeFlag---reqConfs--size->" + reqConfs.size());

        if (reqConfs != null && reqConfs.size() > 0) {
            for (DevConf.AppConf.ReqConf reqConf : reqConfs) {
                mSDKNetUtil.debugLog("reqTimeFlag---reqFile---->" + reqFile + " reqConf.reqFile---->" + reqConf.reqFile +
                        "  reqAction--->" + reqAction + "  reqConf.act:" + reqConf.act);
                if (reqFile.equalsIgnoreCase(reqConf.reqFile) && reqAction.equalsIgnoreCase(reqConf.act)) {
                    long time = mSDKNetUtil.getLongConf(mContext.getContentResolver(), getTimeKey(appKey, reqFile, reqAction));
                    state = mSDKNetUtil.apartTime(time, reqConf.expires);
                    mSDKNetUtil.debugLog("reqTimeFlag---time--->" + time + "  reqConf.expires:" + reqConf.expires + " apartTime:" + state);
                    return state;
                }
            }
        }

        mSDKNetUtil.debugLog("reqTimeFlag---->" + state);
        return state;
    }

    /**
     * A skip flag is on only when the stored int is exactly 1.
     */
    private static boolean getSkipFrequency(String reqFile, String reqAction) {
        mSDKNetUtil.debugLog("getSkipFrequency:"+mSDKNetUtil.getIntConf(mContext.getContentResolver(), getSkipKey(reqFile, reqAction)));

        return mSDKNetUtil.getIntConf(mContext.getContentResolver(), getSkipKey(reqFile, reqAction)) == 1;
    }

    /**
     * cmdVal is split on "_" and the last part is always the stored value. Three parts give file,
     * action and value, e.g. "index.php_list_1". Two parts give file and value, e.g.
     * "index.php_1". Any other count leaves file and action empty, so "a_b_c_1" writes "1" under
     * "<appKey>_skip_". A file or action containing "_" cannot be addressed.
     */
    private static void skipFrequency(String cmdVal) {
        if (!TextUtils.isEmpty(cmdVal) && cmdVal.indexOf("_") != -1) {
            String reqFile = "";
            String reqAction = "";
            String[] strings = cmdVal.split("_");
            int length = strings.length;
            if (length == 3) {
                reqFile = strings[0];
                reqAction = strings[1];
            } else if (length == 2) {
                reqFile = strings[0];
            }

            // the last part always carries the skip state
            mSDKNetUtil.writeConf(mContext.getContentResolver(), getSkipKey(reqFile, reqAction), strings[length - 1]);
        }
    }

    /**
     * 接口校验判断,4项工作
     * 1.条件专用接口控制
     * 2.请求时间匹配
     * 3.判空处理
     * 4.app 是否可用权限
     *
     * @param appKey
     * @param reqFile
     * @param reqAction
     * @param isAllow   单击事件 true,非单击 false
     * @return
     */
    static boolean checkReq(String appKey, String reqFile, String reqAction, boolean isAllow) {
        try {
            DevConf.AppConf conf = null;
            if (mAppConfs != null && mAppConfs.size() > 0) {
                conf = mAppConfs.get(appKey);
            }

            if (conf == null) {
                String appJson = mSDKNetUtil.getConf(mContext.getContentResolver(), getDbKeyApp(appKey));
                mSDKNetUtil.debugLog("appJson:" + appJson);

                if (TextUtils.isEmpty(appJson)) {//no request
                    return true;
                } else {
                    conf = new Gson().fromJson(appJson, DevConf.AppConf.class);
                    if (conf == null) {
                        return true;
                    }

                    conf = mSDKNetUtil.splicingReqConf(conf);
                    if (mAppConfs != null) {
                        mAppConfs.put(appKey, conf);
                    }
                }
            }

            mSDKNetUtil.debugLog("appEnable:" + conf.enable);
            if (!conf.enable) {
                return false;
            }

            if (TextUtils.isEmpty(conf.reqComm)) {//no api need to judge
                return true;
            }

            String currentReqConf = "";
            if (TextUtils.isEmpty(reqAction)) {
                currentReqConf = reqFile + "_" + false;
            } else {
                currentReqConf = reqFile + "_" + reqAction + "_" + false;
            }

            String reqCom = conf.reqComm;
            mSDKNetUtil.debugLog("reqCom:" + reqCom + " currentReqConf:" + currentReqConf);
            if (conf.reqComm.contains(currentReqConf)) {//this api has condition api
                return false;
            }

            mSDKNetUtil.debugLog("skipFrequency:" + getSkipFrequency(reqFile, reqAction));
            // Skip flags bypass the interval check, but isReq still records the time for a passing
            // call.
            if (getSkipFrequency(reqFile, reqAction)) {
                return true;
            }


            // Computed even when isAllow is false, where its result only appears in the log.
            boolean reqTime = reqTimeFlag(conf, appKey, reqFile, reqAction);
            mSDKNetUtil.debugLog("-------autoReq-->" + isAllow + " reqTime:" + reqTime);
            if (isAllow) {//单击事件除开，别的都可通过。

                if (reqTime) {//条件满足
                    return true;
                } else {
                    return false;
                }
            }

        } catch (Exception e) {
        }

        return true;
    }

    static boolean isEnable() {

        mSDKNetUtil.debugLog("mSdkEnable:" + mSdkEnable);
        return mSdkEnable;
    }

    /**
     * The allow list comes from settings, or the built-in comma-separated default when empty. Auth
     * needs appKey to appear within that list string and the running package name to equal
     * packageName exactly. Any failure, including an unknown package, is rethrown as a plain
     * Exception carrying only the message.
     */
    static boolean doSdkAuth(String appKey, String packageName) throws Exception {
        try {

            PackageManager manager = mContext.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(mContext.getPackageName(), 0);

                String DB_APPKEYS =
                        mSDKNetUtil.getConf(mContext.getContentResolver(), "sdknetapp_appkeys");
                if (TextUtils.isEmpty(DB_APPKEYS)) {
                    DB_APPKEYS =
                            "appserv,upgrade,carad,weather,weiweicarnet,app360,launcher,carstore,securitycenter,canhelp,"
                                    + "canapp,sdknetlog,dspcarkit,apptester,appmgt";
                }
                mSDKNetUtil.debugLog("appKey:" + appKey + " packageName:" + packageName);
                mSDKNetUtil.debugLog("DB_APPKEYS:" + DB_APPKEYS + " CurrentPackageName:" + packageInfo.packageName);
                boolean status  = DB_APPKEYS.contains(appKey) && packageInfo.packageName.equals(packageName);
                mSDKNetUtil.debugLog("doSdkAuth:"+status);
                return status;
            
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Does nothing before init set mContext; each registration is undone only if it was created.
     */
    public static void release() {
        if (mContext != null) {
            if (mKillAppBroadcastReceiver != null) {
                mContext.unregisterReceiver(mKillAppBroadcastReceiver);
            }

            if (mConfigChangeObserver != null) {
                mContext.getContentResolver().unregisterContentObserver(mConfigChangeObserver);
            }
        }
    }

    /**
     * Debug data stream logic.
     */

    public static boolean isAppLog() {
        // Recomputes only when dirty. Before init it returns false with the flag still set, so it
        // retries later. The local stored state wins when it already enables a flag. Otherwise, a
        // cached web config with debugState >= 1 supplies that flag: with local 0 and web 1,
        // isAppLog becomes isDebugLog(1). Entering either branch implies conf is non-null. With no
        // cached config, only the local state counts.
        if (needSyncAppDebugState) {
            if (mContext == null || mSDKNetUtil == null || mAppConfs == null || mAppKey == null) {
                return false;
            }
            appDebugState = mSDKNetUtil.getIntConf(mContext.getContentResolver(), getDebugKey());
            isAppLog = DebugDoor.DebugDoor_Debug_State.isDebugLog(appDebugState);
            isAnalogData = DebugDoor.DebugDoor_Debug_State.isDebugAnalogData(appDebugState);

            DevConf.AppConf conf = mAppConfs.get(mAppKey);
            if (!isAppLog && isAppLog != (conf != null && conf.debugState >= 1)) {
                isAppLog = DebugDoor.DebugDoor_Debug_State.isDebugLog(conf.debugState);
                mSDKNetUtil.debugLog("isAppDebug(): from webapp.debugState =" + conf.debugState + " , isAppLog =" + isAppLog);
            }
            if (!isAnalogData && isAnalogData != (conf != null && conf.debugState >= 1)) {
                isAnalogData = DebugDoor.DebugDoor_Debug_State.isDebugAnalogData(conf.debugState);
                mSDKNetUtil.debugLog("isAppDebug(): from webapp.debugState , app = " + conf.debugState + " , isAnalogData =" + isAnalogData);
            }
            needSyncAppDebugState = false;
        }

        return isAppLog;
    }

    public static boolean isAppDebugNow() {
        // Any positive state counts as debugging. The value changes only through isAppLog
        // recomputation or a debug-door command.
        return appDebugState > 0;
    }

    public static int getAppDebugState() {
        return appDebugState;
    }

    /**
     * Duplicates, compared with equals, are added once; callbacks run in insertion order.
     */
    public static void addAppDebugStateChangeListener(DebugDoor.IAppDebugStateChangeListener listener) {
        if (mIAppDebugListeners == null) {
            mIAppDebugListeners = new ArrayList<>();
        }

        if (mIAppDebugListeners != null && !mIAppDebugListeners.contains(listener)) {
            mIAppDebugListeners.add(listener);
        }
    }

    public static void delAppDebugStateChangeListener(DebugDoor.IAppDebugStateChangeListener listener) {
        if (mIAppDebugListeners != null && mIAppDebugListeners.contains(listener)) {
            mIAppDebugListeners.remove(listener);
        }
    }

    /**
     * Called from the broadcast receiver on the main thread after a debug or analog command has
     * been persisted.
     */
    private static void onAppDebugStateChange() {
        if (mIAppDebugListeners == null) {
            return;
        }

        for (DebugDoor.IAppDebugStateChangeListener listener : mIAppDebugListeners) {
            listener.onAppDebugStateChange();
        }
    }

    private static void onAppDebugCmdDebug(String cmd, String cmdVal) {
        if (mIAppDebugListeners == null) {
            return;
        }

        for (DebugDoor.IAppDebugStateChangeListener listener : mIAppDebugListeners) {
            listener.onCmdDebug(cmd, cmdVal);
        }
    }

    /**
     * Watches this app's settings key, keeping the cache and dirty flag in step with config pushed
     * into settings.
     */
    private static class ConfigChangeObserver extends ContentObserver {

        public ConfigChangeObserver(Handler handler) {
            super(handler);
        }

        /**
         * new Handler() binds to the calling thread's Looper, so init must run on a thread that
         * has one, such as the main thread.
         */
        public ConfigChangeObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            try {
                String appJson = mSDKNetUtil.getConf(mContext.getContentResolver(), getDbKeyApp(mAppKey));
                DevConf.AppConf appConf = new Gson().fromJson(appJson, DevConf.AppConf.class);
                if (appConf != null) {
                    mAppConfs.clear();
                    appConf = mSDKNetUtil.splicingReqConf(appConf);
                    if (mAppConfs != null) {
                        mAppConfs.put(mAppKey, appConf);

                        if (appConf.devMode) {
                            Log.d(TAG, mAppKey + " ,onChange -> devMode=true");
                            Toast.makeText(mContext, "appkey=" + mAppKey + ", devMode = ture", TOASTTIME).show();
                        }
                        if (DebugDoor.DebugDoor_Debug_State.isDebugLog(appConf.debugState)) {
                            Log.d(TAG, mAppKey + " ,onChange -> isDebugLog=true");
                            Toast.makeText(mContext, "appkey=" + mAppKey + ", isDebugLog-web = ture", TOASTTIME).show();
                        }
                        if (DebugDoor.DebugDoor_Debug_State.isDebugAnalogData(appConf.debugState)) {
                            Log.d(TAG, mAppKey + " ,onChange -> isDebugAnalogData=true");
                            Toast.makeText(mContext, "appkey=" + mAppKey + ", isDebugAnalogData-web = ture", TOASTTIME).show();
                        }
                        if (appConf.test) {
                            Log.d(TAG, mAppKey + " ,onChange -> test=true");
                            Toast.makeText(mContext, "appkey=" + mAppKey + ", testMode = ture", TOASTTIME).show();
                        }
                    }
                    // Marks the debug state dirty so isAppLog merges the new web debugState on its
                    // next call.
                    needSyncAppDebugState = true;//app need refresh the debug state.
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }
}
