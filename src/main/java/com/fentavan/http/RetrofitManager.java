/*
 * Talks to an over-the-air update server: it builds signed request parameters, sends them through
 * Retrofit, decodes the replies, and downloads update files in resumable chunks. Callers first set
 * version fields such as platform, MCU and APK versions. They then build a parameter map with
 * getRealRequestMap or getCanRequestMap and pass a Call built from it to startRequest, which
 * decodes the reply and hands the typed bean to a ResponseListener. downloadSys streams a file
 * into mDownloadPath and saves the byte offset reached in SharedPreferences after each buffer. A
 * later call can pass that offset back as range and continue from there.
 */
package com.fentavan.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fentavan.base.application.BaseApplication;
import com.fentavan.base.utils.ALog;
import com.fentavan.base.utils.Base64Util;
import com.fentavan.base.utils.EmmcUtil;
import com.fentavan.base.utils.MD5Utils;
import com.fentavan.base.utils.NetUtils;
import com.fentavan.base.utils.Sm4Utils;
import com.fentavan.http.bean.BaseResponseBean;
import com.fentavan.http.bean.CanListResponseBean;
import com.fentavan.http.bean.CanUrlResponseBean;
import com.fentavan.http.bean.InitResponseBean;
import com.fentavan.http.bean.UpdateResponseBean;
import com.fentavan.http.bean.UpdateUrlResponseBean;
import com.fentavan.http.callback.ResponseListener;
import com.fentavan.http.callback.RetrofitDownloadListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Process-wide singleton, so the version fields, the last base map and the download state are
 * shared by every caller and every request.
 */
public class RetrofitManager {
    /**
     * Download keys name a download in callbacks and in mDownloadingList; KEY_CAN_DOWNLOAD also
     * switches the base URL to the cancloud2/ path in downloadSys.
     */
    public static final String KEY_CAN_DOWNLOAD = "key_download_can";
    public static final String KEY_SYS_DOWNLOAD = "key_download_sys";
    public static final String KEY_MCU_DOWNLOAD = "key_download_mcu";
    public static final String SUFFIX_FILE_NAME = "_file_name";
    public static final String SUFFIX_FILE_MD5 = "_file_md5";
    public static final String SUFFIX_FILE_VERSION = "_file_version";
    /**
     * Error codes passed to listeners: -1 when there is no connection, 1 for stream or file
     * failures while downloading, 500 for any failed, unreadable or undecodable server reply.
     */
    public static final int ERROR_CODE_NO_NETWORK = -1;
    public static final int ERROR_CODE_IO_EXCEPTION = 1;
    public static final int ERROR_CODE_SERVER_THROWABLE = 500;
    private static final String TAG = RetrofitManager.class.getSimpleName();
    /**
     * Settings.System key whose value, when present, replaces the built-in server URL; Retrofit
     * requires a base URL ending in "/", and "cancloud2/" is appended to it directly.
     */
    public static final String KEY_CLOUD_URL = "mycar_cloud_url";

    /**
     * 下载分段相关
     */
    private final SharedPreferences mSp;
    /**
     * Appended to the file name to form the SharedPreferences key of a saved offset, e.g. "os.zip"
     * is stored under "os.zip_range".
     */
    private static final String RANGE_SUFFIX = "_range";

    /**
     * CAN用到的变量
     */
    private static final String ACTION_TYPE_CAN_UPDATE_LIST = "getCanUpdateVersionList";
    private static final String ACTION_TYPE_CAN_UPDATE_URL = "getCanUpdateUrl";
    private static final String MAP_KEY_CAN_VERSION_CODE = "versionCode";
    private static final String MAP_KEY_CAN_LANGUAGE = "language";
    private static final String MAP_KEY_CAN_APK_VERSION = "apkVersion";
    private static final String MAP_KEY_CAN_PROJECT_ID = "projectID";
    private static final String MAP_KEY_CAN_VERIFICATION = "verification";
    /**
     * CAN-only request fields, sent in the data map only when set and non-empty.
     */
    String mVersionCode;
    Context mContext;
    String mVerification;
    String mApkVersion;

    /**
     * 普通用到的变量
     */
    private static final String ACTION_TYPE_INIT = "init";
    private static final String ACTION_TYPE_QUERY_UPDATE = "queryUpdate";
    private static final String ACTION_TYPE_QUERY_UPDATE_URL = "queryUpdateUrl";
    private static final String ACTION_TYPE_DOWNLOAD_SUCCESS = "setUpdateSuccess";
    private static final String MAP_KEY_BASE_ACTION = "action";
    private static final String MAP_KEY_BASE_TIMESTAMP = "timeStamp";
    private static final String MAP_KEY_BASE_EMMCID = "emmcid";
    private static final String MAP_KEY_BASE_SIGNATURE = "signatureLevel";
    private static final String MAP_KEY_BASE_TYPE = "type";
    private static final String MAP_KEY_BASE_VALUE = "value";
    private static final String MAP_KEY_DATA_API_V = "apiV";
    private static final String MAP_KEY_DATA_LANGUAGE = "lang";
    private static final String MAP_KEY_DATA_DATA = "data";
    private static final String MAP_KEY_DATA_CHECKSUM = "checksum";
    private static final String MAP_KEY_DATA_PLATFORM_VERSION = "platformVersion";
    private static final String MAP_KEY_DATA_OS_VERSION = "osVersion";
    private static final String MAP_KEY_DATA_MCU_VERSION = "mcuVersion";
    private static final String MAP_KEY_DATA_OS_VERSION_ID = "osVersionID";
    private static final String MAP_KEY_DATA_MCU_VERSION_ID = "mcuVersionID";
    private static final String MAP_KEY_DATA_OS_VERSION_LAST = "lastOsVersion";
    private static final String MAP_KEY_DATA_OS_VERSION_NEW = "newOsVersion";
    /**
     * Its bytes are the SM4 key used both to encrypt level-2 request data and to decrypt level-2
     * replies, so the two directions must agree.
     */
    private static final String KEY_WORDS = "PLACEHOLDER_KEY!";
    /**
     * Bytes read from the response stream per loop pass in downloadSys.
     */
    private static final int BUFFER_SIZE = 4 * 1024;
    private static final boolean SHOW_PROCESS_LOG = false;

    private static final boolean SUPPORT_CAN_RANGE = false;
    /**
     * Replaced on every initRetrofit call, so it always holds the most recently built instance.
     */
    Retrofit mRetrofit;


    /**
     * Defaults sent as the base map's type and value fields until changed through the setters.
     */
    String mBaseType = "4";
    String mBaseValue = "2";
    String mSignatureLevel = "2";
    String mMcuVersion;
    String mPlatformVersion;
    String mOsLastVersion;
    String mOsNewVersion;
    /**
     * Sent only in TYPE_QUERY_UPDATE_URL requests and stay 0 until set.
     */
    long mOsVersionId;
    long mMcuVersionId;
    /**
     * Duplicate registrations are ignored; startRequest reports only to the listener passed to it,
     * not to this list.
     */
    private final List<ResponseListener> mResponseListeners = new ArrayList<>();

    /**
     * Files are written to mDownloadPath + "/" + fileName, so with the empty default a file
     * "a.bin" goes to "/a.bin".
     */
    private String mDownloadPath = "";

    /**
     * BaseApplication.getApp() must already return the application when getInstance is first
     * called, since the context and the "sp_download" preferences are taken here.
     */
    private RetrofitManager() {
        mContext = BaseApplication.getApp();
        mSp = mContext.getSharedPreferences("sp_download", Context.MODE_PRIVATE);
    }

    /**
     * Holder class: the JVM creates the instance once, on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static final class Singleton {
        private static final RetrofitManager mInstance = new RetrofitManager();
    }

    public static RetrofitManager getInstance() {
        return Singleton.mInstance;
    }

    public void setDownloadPath(String downloadPath) {
        mDownloadPath = downloadPath;
    }

    /**
     * Adds the listener only if an equal one is not already registered.
     */
    public void setResponseListener(ResponseListener responseListener) {
        if (!mResponseListeners.contains(responseListener)) {
            mResponseListeners.add(responseListener);
        }
    }

    /**
     * The update server's base URL: Settings.System {@link #KEY_CLOUD_URL}, else the cloud's own.
     */
    private String getCloudUrl() {
        // A null or empty setting falls back to the built-in URL.
        String url = Settings.System.getString(mContext.getContentResolver(), KEY_CLOUD_URL);
        return TextUtils.isEmpty(url) ? "http://www.cloud.example/" : url;
    }

    /**
     * Builds a client with 1800-second read and connect timeouts and the custom DNS, then a
     * Retrofit with Gson conversion and RxJava2 call adapters on the cloud URL.
     */
    public Retrofit initRetrofit() {
        OkHttpClient.Builder mBuilder = new OkHttpClient.Builder()
                .readTimeout(1800, TimeUnit.SECONDS)
                .connectTimeout(1800, TimeUnit.SECONDS);
        mBuilder.dns(new DnsFilter());
        OkHttpClient client = mBuilder.build();
        mRetrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(getCloudUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();

        return mRetrofit;
    }

    public Retrofit initRetrofit(RequestActionType type) {
        OkHttpClient.Builder mBuilder = new OkHttpClient.Builder()
                .readTimeout(1800, TimeUnit.SECONDS)
                .connectTimeout(1800, TimeUnit.SECONDS);
        mBuilder.dns(new DnsFilter());
        OkHttpClient client = mBuilder.build();
        boolean isCan = (type == RequestActionType.TYPE_CAN_UPDATE_LIST ||
                type == RequestActionType.TYPE_CAN_UPDATE_URL);
        mRetrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(getCloudUrl() + (isCan ? "cancloud2/" : ""))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();

        return mRetrofit;
    }

    /**
     * Maps each of the six enum values to the action string the server expects; only a null
     * argument yields null.
     */
    private String getRequestAction(RequestActionType actionType) {
        String actionParam = null;
        if (actionType == RequestActionType.TYPE_INIT) {
            actionParam = ACTION_TYPE_INIT;
        } else if (actionType == RequestActionType.TYPE_QUERY_UPDATE) {
            actionParam = ACTION_TYPE_QUERY_UPDATE;
        } else if (actionType == RequestActionType.TYPE_QUERY_UPDATE_URL) {
            actionParam = ACTION_TYPE_QUERY_UPDATE_URL;
        } else if (actionType == RequestActionType.TYPE_UPDATE_SUCCESS) {
            actionParam = ACTION_TYPE_DOWNLOAD_SUCCESS;
        } else if (actionType == RequestActionType.TYPE_CAN_UPDATE_LIST) {
            actionParam = ACTION_TYPE_CAN_UPDATE_LIST;
        } else if (actionType == RequestActionType.TYPE_CAN_UPDATE_URL) {
            actionParam = ACTION_TYPE_CAN_UPDATE_URL;
        }
        return actionParam;
    }

    private RetrofitDownloadListener mDownloadListener;
    /**
     * Keys of downloads in progress; copy-on-write because downloadSys adds keys on the caller's
     * thread and removes them on the IO thread.
     */
    private final List<String> mDownloadingList = new CopyOnWriteArrayList<>();

    /**
     * Only one download listener is kept; every running download reports to whichever listener was
     * set last.
     */
    public void setDownloadListener(RetrofitDownloadListener downloadListener) {
        if (mDownloadListener != downloadListener) {
            mDownloadListener = downloadListener;
        }
    }

    /**
     * True while at least one key is between its add in downloadSys and its removal on finish or
     * error.
     */
    public boolean isDownloading() {
        return mDownloadingList.size() > 0;
    }

    public enum RequestActionType {
        /**
         * 请求类型
         */
        TYPE_INIT, TYPE_QUERY_UPDATE, TYPE_QUERY_UPDATE_URL, TYPE_UPDATE_SUCCESS, TYPE_CAN_UPDATE_LIST, TYPE_CAN_UPDATE_URL
    }

    Gson mGson;

    /**
     * Checks connectivity first and reports ERROR_CODE_NO_NETWORK at once without sending;
     * otherwise enqueues the call asynchronously, and Retrofit on Android delivers the callbacks
     * on the main thread.
     */
    public void startRequest(Call<ResponseBody> call, final RequestActionType requestType, final ResponseListener responseListener) {
        if (NetUtils.isNetWorkConnected(mContext)) {
            ALog.print("startRequest： " + requestType);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    ALog.print(" onResponse response.body()： " + response.body());
                    if (response.body() != null) {
                        try {
                            // OkHttp lets a body be read only once, so the text is kept in data
                            // and reused for parsing and logging.
                            String data = response.body().string();
                            ALog.print(" onResponse data： " + data);
                            mGson = new Gson();
                            // The outer envelope is parsed first; only its data field is encoded,
                            // and a JSON body of "null" gives a null bean, whose access below
                            // throws and is reported as error 500.
                            BaseResponseBean publicResponseBean = mGson.fromJson(data, BaseResponseBean.class);
                            String decryptData = "";
                            if (publicResponseBean.data != null) {
                                // The decoding must match how getSignDataParams encoded the
                                // request: level 2 is SM4 hex decrypted with KEY_WORDS, level 1 is
                                // Base64.
                                if (getSignatureLevel(requestType) == 2) {
                                    decryptData = Sm4Utils.decryptFromHexStringToUTF8String(publicResponseBean.getData(), KEY_WORDS.getBytes());
                                } else {
                                    decryptData = Base64Util.decodeBase64(publicResponseBean.getData());
                                }
                                ALog.print(" onResponse decryptData： " + decryptData);

                                // The decoded JSON is parsed again into the bean class for this
                                // request type; TYPE_UPDATE_SUCCESS has no case, so its listener
                                // receives the outer envelope.
                                switch (requestType) {
                                    case TYPE_INIT:
                                        publicResponseBean = mGson.fromJson(decryptData, InitResponseBean.class);
                                        break;
                                    case TYPE_QUERY_UPDATE:
                                        publicResponseBean = mGson.fromJson(decryptData, UpdateResponseBean.class);
                                        break;
                                    case TYPE_QUERY_UPDATE_URL:
                                        publicResponseBean = mGson.fromJson(decryptData, UpdateUrlResponseBean.class);
                                        break;
                                    case TYPE_CAN_UPDATE_LIST:
                                        publicResponseBean = mGson.fromJson(decryptData, CanListResponseBean.class);
                                        break;
                                    case TYPE_CAN_UPDATE_URL:
                                        publicResponseBean = mGson.fromJson(decryptData, CanUrlResponseBean.class);
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                // With no data field the outer envelope, with its message, is what
                                // reaches the listener.
                                ALog.print("publicResponseBean.data == null : " + publicResponseBean.getMessage());
                            }

                            if (responseListener != null) {
                                responseListener.onRequestResponse(publicResponseBean, requestType);
                            }
                        } catch (Exception e) {
                            // Any decrypt or JSON failure ends here and is reported as
                            // ERROR_CODE_SERVER_THROWABLE with the exception text.
                            e.printStackTrace();
                            ALog.print("Exception =====" + e.getMessage());
                            if (responseListener != null) {
                                responseListener.onErrorResponse(requestType, ERROR_CODE_SERVER_THROWABLE, e.toString());
                            }
                        }
                    } else {
                        // Retrofit gives a null body for non-2xx replies, so those reach the
                        // listener as a null bean rather than as an error.
                        if (responseListener != null) {
                            responseListener.onRequestResponse(null, requestType);
                        }
                    }
                }

                // Transport failures such as timeouts or refused connections are reported as code
                // 500 too.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    ALog.print("onFailure ~~~~ " + t);
                    if (responseListener != null) {
                        responseListener.onErrorResponse(requestType, ERROR_CODE_SERVER_THROWABLE, t.toString());
                    }
                }
            });
        } else { //无网络
            if (responseListener != null) {
                responseListener.onErrorResponse(requestType, ERROR_CODE_NO_NETWORK, "No Network");
            }
        }

    }

    /**
     * Last base map built by getRealRequestMap; getCheckSum reads the emmc id and timestamp from
     * it, so it must be assigned before the checksum is computed.
     */
    HashMap<String, Object> mBaseMap = new HashMap<>();

    /**
     * Fresh map per request holding action, current time in milliseconds as a string, emmc id,
     * signature level (an Integer) and the type and value fields.
     */
    private HashMap<String, Object> getBaseMap(RequestActionType requestType) {
        HashMap<String, Object> baseMap = new HashMap<>();
        baseMap.put(MAP_KEY_BASE_ACTION, getRequestAction(requestType));
        baseMap.put(MAP_KEY_BASE_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        baseMap.put(MAP_KEY_BASE_EMMCID, EmmcUtil.getEmmcId());
        baseMap.put(MAP_KEY_BASE_SIGNATURE, getSignatureLevel(requestType));
        baseMap.put(MAP_KEY_BASE_TYPE, mBaseType);
        baseMap.put(MAP_KEY_BASE_VALUE, mBaseValue);
        return baseMap;
    }

    /**
     * Every request carries apiV=1 and lang; the other fields depend on the type, and TYPE_INIT
     * gets only those two.
     */
    private HashMap<String, Object> getDataMap(RequestActionType requestType) {
        HashMap<String, Object> dataMap = new HashMap<>();

        String language = Locale.getDefault().getLanguage();
        dataMap.put(MAP_KEY_DATA_API_V, 1);
        // Only Chinese is told apart: a default locale of "zh" sends "cn", any other language
        // sends "en".
        dataMap.put(MAP_KEY_DATA_LANGUAGE, language.equals("zh") ? "cn" : "en");
        // The platform version fills both osVersion and platformVersion here; unset or empty
        // versions are left out rather than sent empty.
        if (requestType == RequestActionType.TYPE_QUERY_UPDATE) {
            if (!TextUtils.isEmpty(mPlatformVersion)) {
                dataMap.put(MAP_KEY_DATA_OS_VERSION, mPlatformVersion);
                dataMap.put(MAP_KEY_DATA_PLATFORM_VERSION, mPlatformVersion);
            }
            if (!TextUtils.isEmpty(mMcuVersion)) {
                dataMap.put(MAP_KEY_DATA_MCU_VERSION, mMcuVersion);
            }
        } else if (requestType == RequestActionType.TYPE_QUERY_UPDATE_URL) {
            if (!TextUtils.isEmpty(mPlatformVersion)) {
                dataMap.put(MAP_KEY_DATA_OS_VERSION, mPlatformVersion);
            }
            dataMap.put(MAP_KEY_DATA_OS_VERSION_ID, mOsVersionId);
            dataMap.put(MAP_KEY_DATA_MCU_VERSION_ID, mMcuVersionId);
        } else if (requestType == RequestActionType.TYPE_CAN_UPDATE_LIST) {
            // CAN requests also carry the emmc id inside data, and send the raw configuration
            // language code, e.g. "de", instead of the cn/en mapping.
            dataMap.put(MAP_KEY_BASE_EMMCID, EmmcUtil.getEmmcId());
            dataMap.put(MAP_KEY_CAN_LANGUAGE, mContext.getResources().getConfiguration().locale.getLanguage());
            if (!TextUtils.isEmpty(mApkVersion)) {
                dataMap.put(MAP_KEY_CAN_APK_VERSION, mApkVersion);
            }
            if (!TextUtils.isEmpty(mPlatformVersion)) {
                dataMap.put(MAP_KEY_CAN_PROJECT_ID, mPlatformVersion);
            }
        } else if (requestType == RequestActionType.TYPE_CAN_UPDATE_URL) {
            dataMap.put(MAP_KEY_BASE_EMMCID, EmmcUtil.getEmmcId());
            dataMap.put(MAP_KEY_CAN_LANGUAGE, mContext.getResources().getConfiguration().locale.getLanguage());
            if (!TextUtils.isEmpty(mApkVersion)) {
                dataMap.put(MAP_KEY_CAN_APK_VERSION, mApkVersion);
            }
            if (!TextUtils.isEmpty(mVersionCode)) {
                dataMap.put(MAP_KEY_CAN_VERSION_CODE, mVersionCode);
            }
            if (!TextUtils.isEmpty(mVerification)) {
                dataMap.put(MAP_KEY_CAN_VERIFICATION, mVerification);
            }
            if (!TextUtils.isEmpty(mPlatformVersion)) {
                dataMap.put(MAP_KEY_CAN_PROJECT_ID, mPlatformVersion);
            }
        } else if (requestType == RequestActionType.TYPE_UPDATE_SUCCESS) {
            // Reports the version change after an update; each side is sent only when non-empty.
            if (!TextUtils.isEmpty(mOsNewVersion)) {
                dataMap.put(MAP_KEY_DATA_OS_VERSION_NEW, mOsNewVersion);
            }
            if (!TextUtils.isEmpty(mOsLastVersion)) {
                dataMap.put(MAP_KEY_DATA_OS_VERSION_LAST, mOsLastVersion);
            }
        }
        ALog.print("加密前data dataParam ==========" + dataMap);
        return dataMap;
    }

    /**
     * Joins the data map as key=value pairs separated by "&" in HashMap iteration order, e.g.
     * "apiV=1&lang=en", then encodes the string according to the signature level.
     */
    private String getSignDataParams(RequestActionType requestType) {
        String signParam;
        HashMap<String, Object> dataParam = getDataMap(requestType);

        StringBuilder sb = new StringBuilder();
        int index = 0;
        int dataSize = dataParam.size();
        // The index counter puts "&" between pairs only, so a map of two entries yields exactly
        // one separator.
        for (String key : dataParam.keySet()) {
            Object value = dataParam.get(key);
            sb.append(key).append("=").append(value);
            if (index < dataSize - 1) {
                sb.append("&");
            }
            index++;
        }
        signParam = sb.toString();
        ALog.print("getSignatureLevel ========== " + getSignatureLevel(requestType));
        // Level 2 encrypts the joined string with SM4 and hex-encodes it.
        if (getSignatureLevel(requestType) == 2) {
            try {
                signParam = Sm4Utils.encryptToHexString(signParam, KEY_WORDS.getBytes());
            } catch (Exception e) {
                // An encryption failure yields null, which is then sent or used as the data value.
                signParam = null;
                e.printStackTrace();
                ALog.print("encryptToHexString exception~~~ ");
            }
        } else { //CAN补等级专用
            // Level-1 CAN requests send Base64 with its characters reversed, e.g. "YWJj" becomes
            // "jJWY"; the other level-1 request, TYPE_UPDATE_SUCCESS, sends plain Base64.
            if (requestType == RequestActionType.TYPE_CAN_UPDATE_LIST ||
                    requestType == RequestActionType.TYPE_CAN_UPDATE_URL) {
                String base64S = Base64Util.encodeBase64(signParam);
                signParam = new StringBuilder(base64S).reverse().toString();
            } else { //普通方式
                signParam = Base64Util.encodeBase64(signParam);
            }
        }

        return signParam;
    }

    /**
     * 获取请求的最终参数
     *
     * @param requestType 请求类型 Init、queryUpdate、QueryUpdateUrl、downloadSuccess
     */
    public HashMap<String, Object> getRealRequestMap(RequestActionType requestType) {
        //统一初始化参数
        HashMap<String, Object> req = getBaseMap(requestType);
        // Must happen before getCheckSum below, which reads the emmc id and timestamp of this very
        // map.
        mBaseMap = req;

        // The checksum calls getSignDataParams itself, so the data value is built twice, once here
        // and once for the data field.
        req.put(MAP_KEY_DATA_CHECKSUM, getCheckSum(requestType));
        req.put(MAP_KEY_DATA_DATA, getSignDataParams(requestType));
        ALog.print("map == " + req);

        return req;
    }

    /**
     * 获取CAN请求的参数
     */
    public HashMap<String, Object> getCanRequestMap(RequestActionType requestType) {
        // CAN requests carry only the encoded data field, with no base fields and no checksum.
        HashMap<String, Object> map = new HashMap<>();

        map.put(MAP_KEY_DATA_DATA, getSignDataParams(requestType));
        ALog.print("map == " + map);

        return map;
    }

    /**
     * 获取校验值
     */
    private String getCheckSum(RequestActionType type) {
        // Casts assume getBaseMap stored these values as Strings.
        String emmcId = (String) mBaseMap.get(MAP_KEY_BASE_EMMCID);
        String timeStamp = (String) mBaseMap.get(MAP_KEY_BASE_TIMESTAMP);
        String data = getSignDataParams(type);
        // Both the data string and the emmc id need at least 8 characters; a shorter value throws
        // StringIndexOutOfBoundsException.
        String dataFront = data.substring(0, 8);
        String dataEnd = data.substring(data.length() - 8);
        String emmcIdFront = emmcId.substring(0, 8);
        String emmcIdEnd = emmcId.substring(emmcId.length() - 8);

        // MD5 over the first 8 data characters, the first 8 emmc characters, the timestamp, the
        // last 8 emmc characters and the last 8 data characters, in that order; the server
        // presumably rebuilds the same string from what it receives.
        String code = MD5Utils.encryptMD5ToString((dataFront + emmcIdFront + timeStamp + emmcIdEnd + dataEnd).trim());
        ALog.print("getCheckSum : " + code);
        return code;
    }

    /**
     * The setters below only store values; they take effect when the next request map is built.
     */
    public void setBaseValue(String baseValue) {
        mBaseValue = baseValue;
    }

    public String getBaseValue() {
        return mBaseValue;
    }

    public void setBaseType(String baseType) {
        mBaseType = baseType;
    }

    public String getBaseType() {
        return mBaseType;
    }

    /**
     * Numeric IDs, used by getDataMap only for TYPE_QUERY_UPDATE_URL.
     */
    public void setOsVersionId(long versionId) {
        mOsVersionId = versionId;
    }

    public void setMcuVersionId(long versionId) {
        mMcuVersionId = versionId;
    }

    /**
     * Also sent as projectID in both CAN requests and as osVersion/platformVersion in update
     * queries.
     */
    public void setPlatFormVersion(String versionId) {
        mPlatformVersion = versionId;
    }

    public String getPlatFormVersion() {
        return mPlatformVersion;
    }

    public void setMcuVersion(String versionId) {
        mMcuVersion = versionId;
    }

    public String getMcuVersion() {
        return mMcuVersion;
    }

    public void setOsLastVersion(String versionId) {
        mOsLastVersion = versionId;
    }

    public String getOsLastVersion() {
        return mOsLastVersion;
    }

    public void setOsNewVersion(String versionId) {
        mOsNewVersion = versionId;
    }

    public String getOsNewVersion() {
        return mOsNewVersion;
    }

    public void setApkVersion(String apkVersion) {
        mApkVersion = apkVersion;
    }

    public String getApkVersion() {
        return mApkVersion;
    }


    public void setVersionCode(String versionCode) {
        mVersionCode = versionCode;
    }

    public String getVersionCode() {
        return mVersionCode;
    }

    public String getVerification() {
        return mVerification;
    }

    public void setVerification(String verification) {
        mVerification = verification;
    }

    private static final long DELAY = 1000;
    /**
     * Downloads downloadFileUrl into mDownloadPath/fileName, starting at byte range, on an RxJava
     * IO thread; key identifies the download in callbacks and blocks a second concurrent download
     * with the same key.
     */
    public void downloadSys(String key, String downloadFileUrl, String fileName, long range, long totalLength, RetrofitDownloadListener downloadListener) {
        // The no-network early return happens only when a listener is given to receive the error.
        if (!NetUtils.isNetWorkConnected(mContext) && downloadListener != null) {
            downloadListener.onDownloadError(key, ERROR_CODE_NO_NETWORK, "No Network");
            return;
        }
        OkHttpClient.Builder mBuilder = new OkHttpClient.Builder()
                .readTimeout(3000, TimeUnit.SECONDS)
                .connectTimeout(3000, TimeUnit.SECONDS);
        mBuilder.dns(new DnsFilter());
        OkHttpClient client = mBuilder.build();
        // Built per call with 3000-second timeouts; the CAN key selects the cancloud2/ path, as
        // for CAN requests.
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(getCloudUrl() + (key.equals(KEY_CAN_DOWNLOAD) ? "cancloud2/" : ""))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();

        ApiService apiService = retrofit.create(ApiService.class);
        String finalFilePath = mDownloadPath + "/" + fileName;
        ALog.print(key + ",filePath:" + finalFilePath + ",downloadFileUrl:" + downloadFileUrl + " ,range:" + range + ",totalLength:" + totalLength);
        // The passed listener replaces the shared one even when this call is then rejected as a
        // duplicate below.
        if (mDownloadListener != downloadListener) {
            mDownloadListener = downloadListener;
        }
        // A key already in progress returns silently, with no callback.
        if (mDownloadingList.contains(key)) {
            ALog.print(key + " is downloading...");
            return;
        }
        mDownloadingList.add(key);

        // Sends an HTTP Range header "bytes=<range>-" so the server returns the file from that
        // offset to its end, e.g. "bytes=1048576-".
        apiService.executeDownload("bytes=" + range + "-", downloadFileUrl).subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        ALog.print("onSubscribe : " + disposable);

                    }

                    @Override
                    public void onNext(ResponseBody response) {
                        ALog.print(key + " onNext : " + response.toString());

                        if (mDownloadListener != null) {
                            mDownloadListener.onDownloadStart(key, finalFilePath);
                        }

                        InputStream br = null;
                        RandomAccessFile out = null;
                        try {
                            // "rws" mode writes content and metadata to storage synchronously on
                            // every write, so the saved offset never runs ahead of data actually
                            // on disk.
                            out = new RandomAccessFile(finalFilePath,
                                    "rws");
                            long responseSize = response.contentLength();
                            // Total size is the offset plus the bytes the response announces, e.g.
                            // range 1000 with contentLength 9000 gives 10000; an unknown length
                            // (-1) falls back to the caller's totalLength.
                            long size = responseSize > 0 ? range + responseSize : totalLength;
                            // The file is pre-sized only on a fresh start, so a resumed download
                            // keeps the bytes already written.
                            if (range == 0) {
                                out.setLength(size);
                            }
                            ALog.print(key + " onNext responseSize:" + responseSize + ",totalSize:" + size + ",range:" + range);

                            // Writing begins at the resume offset; the server is expected to have
                            // returned data starting at that same byte.
                            out.seek(range);

                            br = response.byteStream();
                            long nextCount = range;// 记录断点到下载完成的
                            long start = System.currentTimeMillis();// 记录开始下载的时间
                            byte[] buffer = new byte[BUFFER_SIZE];
                            int len;
                            // 记录每次下载的大小
                            long recordSize = 0;
                            // nextCount is the absolute file offset reached; recordSize counts
                            // bytes since the last progress callback.
                            while ((len = br.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                                // 断点到完成的大小
                                nextCount += len;
                                recordSize += len;
                                float process = (float) nextCount / size;
                                // Saved after every buffer under fileName + "_range", so after a
                                // failure getDownloadRange(fileName) gives the offset for the next
                                // call's range.
                                setSysDownloadRange(fileName, nextCount);
                                if (mDownloadListener != null) {
                                    //确保第一次和最后一次能回调
                                    long endTime = Math.abs(System.currentTimeMillis() - start);
                                    // Progress is sent at most once per DELAY (1000 ms), except
                                    // that reaching the full size always sends one final update.
                                    if (endTime < DELAY && nextCount < size) {
                                        continue;
                                    }
                                    //计算下载速度
                                    //这个值不能为0的；
                                    long timeSecond = endTime / 1000;
                                    // Elapsed time is truncated to whole seconds with a floor of
                                    // 1, so 3500 ms and 700000 bytes gives timeSecond 3 and speed
                                    // 233333 bytes per second.
                                    if (timeSecond <= 0) {
                                        timeSecond = 1;
                                    }
                                    long speed = recordSize / timeSecond;
                                    ALog.print(key + " downloadFileByUrl " + "下载中---文件总大小fileSize=" + size + ", " +
                                            "已下载curSize=" + nextCount + ", 进度Process=" + 100 * process + "%, " +
                                            "下载速度speed=" + (speed) + "/s, 间隔时间=" + endTime);
                                    mDownloadListener.onDownloadProgress(key, process, speed, nextCount, size);
                                    recordSize = 0;
                                    start = System.currentTimeMillis();
                                }
                            }
                            ALog.print(key + "download end");
                            if (mDownloadListener != null) {
                                // On normal completion the saved offset is reset to 0, so a later
                                // download of the same file name starts from the beginning.
                                mDownloadListener.onDownloadFinish(key);
                            }
                            setSysDownloadRange(fileName, 0);

                        } catch (IOException e) {
                            // On an IO failure the last saved offset is kept, so the download can
                            // be resumed.
                            ALog.print(key + " Exception : " + e);
                            if (mDownloadListener != null) {
                                mDownloadListener.onDownloadError(key, ERROR_CODE_IO_EXCEPTION, e.toString());
                            }
                        } finally {
                            // Clears the in-progress mark on success and failure alike, so the
                            // same key can be downloaded again.
                            mDownloadingList.remove(key);
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (br != null) {
                                try {
                                    br.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Closes the body so the underlying connection is released.
                            response.close();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request-level failures before any body arrives land here; the saved
                        // offset is untouched.
                        mDownloadingList.remove(key);
                        ALog.print(key + " onError : " + e.toString());
                        if (mDownloadListener != null) {
                            mDownloadListener.onDownloadError(key, ERROR_CODE_IO_EXCEPTION, e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {
                        ALog.print(key + " onComplete");
                    }
                });
    }

    /**
     * The key passed here is the file name; downloadSys stores "<fileName>_range".
     */
    public void setSysDownloadRange(String key, long range) {
        if (mSp == null) {
            ALog.print("configDB is null");
            return;
        }
        mSp.edit().putLong(key + RANGE_SUFFIX, range).apply();
    }

    /**
     * Returns 0 when nothing was saved, which makes downloadSys start a fresh download.
     */
    public long getDownloadRange(String key) {
        if (mSp == null) {
            ALog.print("configDB is null");
            return 0;
        }
        return mSp.getLong(key + RANGE_SUFFIX, 0);
    }

    /**
     * The CAN list and URL requests and the success report use level 1 (Base64); init, update
     * query and URL query use level 2 (SM4). Encoding in getSignDataParams and decoding in
     * startRequest both follow this value.
     */
    public int getSignatureLevel(RequestActionType actionType) {
        int type;
        if (actionType == RequestActionType.TYPE_CAN_UPDATE_LIST
                || actionType == RequestActionType.TYPE_CAN_UPDATE_URL
                || actionType == RequestActionType.TYPE_UPDATE_SUCCESS) {
            type = 1;
        } else {
            type = 2;
        }
        return type;
    }

    /**
     * Clears every entry in the "sp_download" preferences, not only range keys, so all saved
     * download offsets start again from 0.
     */
    public void clearDownloadRange() {
        if (mSp == null) {
            ALog.print("configDB is null");
            return;
        }
        mSp.edit().clear().apply();
    }
}
