/*
 * Static helpers for the car app's upgrade flow and its screens. They read installed package
 * versions and build JSON parameter maps that SDKNetapp turns into QR URLs. They also pause,
 * resume and remove OkDownload tasks keyed by the download URLs of beans cached under
 * mcu_json_cache, box_json_cache and sys_json_cache, and they draw QR bitmaps with ZXing, parse
 * CAN box version strings and format update text. The class has no fields, so its methods share
 * state only through OkDownload's singleton task map and the ShareDb entries that ResultParse
 * reads back.
 */
package com.fentavan.mycar.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.fentavan.base.utils.ALog;
import com.fentavan.can.sdk.util.CanConfigUtil;
import com.fentavan.mycar.R;
import com.fentavan.mycar.bean.AbsBean;
import com.fentavan.mycar.bean.BoxBean;
import com.fentavan.mycar.bean.SysMcuBean;
import com.fentavan.mycar.manager.OkgoDownloadListener;
import com.fentavan.sdk.netapp.SDKNetapp;
import com.fentavan.sdk.userauth.SDKUserAuth;

import ha.excited.BigNews;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

public class AppUtil {
    /**
     * 获取设备versionCode
     *
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        // The result starts at 0 and the NameNotFoundException below is swallowed, so a failed
        // lookup of this app's own package returns 0 instead of throwing.
        int versionCode = 0;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * 获取设备versionName
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        // The empty string is the result when the lookup fails.
        String versionName = "";
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * 获取包versionCode
     *
     * @param context
     * @param packageName
     * @return
     */
    public static int getVersionCodeFromPackage(Context context, String packageName) {
        // This is the same lookup as getVersionCode but for any package name, so a package that is
        // not installed reads as version 0.
        int versionCode = 0;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * 获取包versionName
     *
     * @param context
     * @param packageName
     * @return
     */
    public static String getVersionNameFromPackage(Context context, String packageName) {
        // A package that is not installed gives the empty string.
        String versionName = "";
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }


    /**
     * 当前语言环境是否中文
     *
     * @return
     */
    public static boolean isZh_CN() {
        // The whole locale string is compared, so only exactly zh_CN matches. zh, zh_TW or a
        // locale with a script suffix such as zh_CN_#Hans all return false.
        if ("zh_CN".equals(Locale.getDefault().toString())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 动态匹配机器码apk升级路径
     *
     * @param context
     * @return
     */
    public static String getSelectApkStr(Context context) {
        // The device and CAN configuration values go into a map that Gson serialises to a JSON
        // object, which is passed as the URL builder's last argument. serial and verCode are
        // prefixed with "" so they appear as JSON strings rather than numbers.
        Map<String,Object> paramas = new HashMap<>();
        paramas.put("channel",CanConfigUtil.getUpgradeChannel(context));
        paramas.put("emmcId",SysUtil.getEmmcId());
        paramas.put("serial",""+SysUtil.getSysSerialNum());
        paramas.put("carVerKey",CanConfigUtil.getCarVersionKey(context));
        paramas.put("formatKey",CanConfigUtil.getCanProviderKey(context));
        paramas.put("verCode",""+CanConfigUtil.getCanAppCode(context));
        // bigVer is 3.0 only when the CAN app version string contains _3.0. Any other version,
        // including an empty one, reports 2.0.
        if (CanConfigUtil.getCanAppVersion(context).contains("_3.0")){
            paramas.put("bigVer","3.0");
        }else {
            paramas.put("bigVer","2.0");
        }
        // The same whole-string locale test as isZh_CN picks the builder: getMiniProMethodQrUrl
        // for zh_CN and getServQrUrl for every other locale, with identical arguments.
        if ("zh_CN".equals(Locale.getDefault().toString())){
            return SDKNetapp.getMiniProMethodQrUrl("robot", "mycar", "upgrade", "getUpdateForCanApp", "1.1", new Gson().toJson(paramas));
        }else {
            return SDKNetapp.getServQrUrl("robot", "mycar", "upgrade", "getUpdateForCanApp", "1.1", new Gson().toJson(paramas));
        }
    }

    /**
     * 售后上传日志
     * @param context
     * @return
     */
    public static String getSalesStr(Context context) {
        // These are the parameters for the postsale uploadLogByUser method. Unlike
        // getSelectApkStr, it always sends bigVer 3.0, adds sysInfo and verName, and uses
        // getMiniProMethodQrUrl whatever the locale.
        Map<String,Object> paramas  = new HashMap<String,Object>();
        paramas.put("channel",CanConfigUtil.getUpgradeChannel(context));
        paramas.put("emmcId",SysUtil.getEmmcId());
        paramas.put("carVerKey",CanConfigUtil.getCarVersionKey(context));
        paramas.put("formatKey",CanConfigUtil.getCanProviderKey(context));
        paramas.put("sysInfo",SysUtil.getSysVersion());
        paramas.put("serial",""+ SysUtil.getSysSerialNum());
        paramas.put("verCode",""+CanConfigUtil.getCanAppCode(context));
        paramas.put("verName",CanConfigUtil.getCanAppInfo(context));
        paramas.put("bigVer","3.0");
        return SDKNetapp.getMiniProMethodQrUrl("robot", "mycar", "postsale", "uploadLogByUser", "1.1", new Gson().toJson(paramas));
    }

    /**
     * autogo 登录二维码地址
     * @param context
     * @return
     */
    public static String getAutoGoStr(Context context) {
        // These are the login parameters for the autogo home login method. They add the unionId
        // from SDKUserAuth and leave out the verCode and bigVer fields that the upgrade and log
        // strings carry.
        Map<String,Object> paramas = new HashMap<>();
        paramas.put("channel",CanConfigUtil.getUpgradeChannel(context));
        paramas.put("emmcId",SysUtil.getEmmcId());
        paramas.put("sysInfo",SysUtil.getSysVersion());
        paramas.put("serial",""+SysUtil.getSysSerialNum());
        paramas.put("unionId",SDKUserAuth.get().getUnionId());
        paramas.put("carVerKey",CanConfigUtil.getCarVersionKey(context));
        paramas.put("formatKey",CanConfigUtil.getCanProviderKey(context));
        return SDKNetapp.getMiniProMethodQrUrl("autogo", "mycar", "home", "login", "1.1", new Gson().toJson(paramas));
    }

    /**
     * 暂停下载任务
     */
    public static void pauseAllTask() {
        // Walks OkDownload's shared task map and pauses only tasks in LOADING or WAITING. Tasks in
        // any other status are left unchanged, and a null map skips the loop.
        Map<String, DownloadTask> taskMap = OkDownload.getInstance().getTaskMap();
        if (taskMap != null) {
            for (String key : taskMap.keySet()) {
                DownloadTask task = taskMap.get(key);
                // 状态 2：下载中，1：等待中
                if (task.progress.status == Progress.LOADING || task.progress.status == Progress.WAITING) {
                    ALog.print("pause key---->" + key);
                    task.pause();
                }
            }
        }
    }

    /**
     * 开始下载任务
     */
    public static void startAllTask(Context context, OkgoDownloadListener listener) {
        // Only the MCU and box downloads are resumed here, from beans read back from their cache
        // entries; the system package is not restarted. A task is touched only if OkDownload
        // already holds one keyed by the bean's download URL, so no new task is ever created.
        SysMcuBean mcuBean = null;
        BoxBean boxBean = null;
        mcuBean = (SysMcuBean) ResultParse.getAbsBean(context, "mcu_json_cache");
        boxBean = (BoxBean) ResultParse.getAbsBean(context, "box_json_cache");

        if (mcuBean != null) {
            if (OkDownload.getInstance().hasTask(mcuBean.getDownurl())) {
                DownloadTask task = OkDownload.getInstance().getTask(mcuBean.getDownurl());
                // The listener is registered before the status test, so it is attached even to a
                // task that is already loading and is therefore not started again.
                task.register(listener);
                // 状态 3：暂停，0：无，4：出错
                if (task.progress.status == Progress.PAUSE || task.progress.status == Progress.NONE || task.progress.status == Progress.ERROR) {
                    ALog.print("start mcu key---->" + mcuBean.getDownurl());
                    task.start();
                }
            }
        }
        if (boxBean != null) {
            // The box task gets the same treatment as the MCU task, with the same listener and the
            // same status test.
            if (OkDownload.getInstance().hasTask(boxBean.getDownurl())) {
                DownloadTask task1 = OkDownload.getInstance().getTask(boxBean.getDownurl());
                task1.register(listener);
                if (task1.progress.status == Progress.PAUSE || task1.progress.status == Progress.NONE || task1.progress.status == Progress.ERROR) {
                    ALog.print("start box key---->" + boxBean.getDownurl());
                    task1.start();
                }
            }
        }
    }

    /**
     * 检测本地系统缓存是否已经安装，已安装就删除缓存返回false，未安装返回true让用户安装
     *
     * @return
     */
    public static boolean checkSysTask4Cache(Context context) {

        // Returns true only when a cached system bean exists, a task for its URL exists, and
        // either debug is 1 or the package still applies. In both stale cases, the cached JSON,
        // the sys_count_json flag and the file at the bean's path are cleared before returning
        // false.
        SysMcuBean mSysBean = (SysMcuBean) ResultParse.getAbsBean(context, "sys_json_cache");
        if (mSysBean != null) {
            if (OkDownload.getInstance().hasTask(mSysBean.getDownurl())) {//有这个任务在下载中
                // A debug package skips both the model check and the version check.
                if (mSysBean.getDebug() == 1) {//调试状态不作比较
                    return true;
                }
                // If the cache info does not contain the current product number from
                // SysUtil.getProNum, the package is treated as belonging to another model and is
                // cleared.
                if (!mSysBean.getCacheInfo().contains(SysUtil.getProNum())) {//缓存与当前机型不匹配
                    ShareDb.setJson(context, "sys_json_cache", null);
                    ShareDb.setCountFlag(context, "sys_count_json", "");
                    FileUtil.delete4Path(mSysBean.getPath());
                    return false;

                } else if (SysUtil.getSysSerialNumFromCache(mSysBean) < SysUtil.getSysSerialNum()) {//版本已安装
                    ShareDb.setJson(context, "sys_json_cache", null);
                    ShareDb.setCountFlag(context, "sys_count_json", "");
                    FileUtil.delete4Path(mSysBean.getPath());
                    return false;
                }
                return true;
            }
        }
        // Reached when there is no cached bean or no matching task; it reports false without
        // touching storage.
        return false;
    }

    /**
     * 删除下载任务以及缓存
     */
    public static void delAllTask(Context context) {
        // For each of sys, mcu and box, the bean is read and its task removed before its JSON is
        // nulled. In the other order the download URL, and with it the task, could no longer be
        // found.
        ShareDb.setCountFlag(context, "sys_count_json", "");
        ShareDb.setCountFlag(context, "mcu_count_json", "");

        AbsBean absBean = ResultParse.getAbsBean(context, "sys_json_cache");
        if (absBean != null) {
            if (OkDownload.getInstance().hasTask(absBean.getDownurl())) {
                DownloadTask task = OkDownload.getInstance().getTask(absBean.getDownurl());
                // remove drops the task from OkDownload's map, so later hasTask calls for this URL
                // return false.
                task.remove();
            }
        }
        ShareDb.setJson(context, "sys_json_cache", null);
        ShareDb.setJson(context, "sys_json", null);

        AbsBean mcuBean = ResultParse.getAbsBean(context, "mcu_json_cache");
        if (mcuBean != null) {
            if (OkDownload.getInstance().hasTask(mcuBean.getDownurl())) {
                DownloadTask task = OkDownload.getInstance().getTask(mcuBean.getDownurl());
                task.remove();
            }
        }
        ShareDb.setJson(context, "mcu_json_cache", null);
        ShareDb.setJson(context, "mcu_json", null);

        AbsBean boxBean = ResultParse.getAbsBean(context, "box_json_cache");
        if (boxBean != null) {
            if (OkDownload.getInstance().hasTask(boxBean.getDownurl())) {
                DownloadTask task = OkDownload.getInstance().getTask(boxBean.getDownurl());
                task.remove();
            }
        }
        ShareDb.setJson(context, "box_json_cache", null);
        ShareDb.setJson(context, "box_json", null);

        // Every directory from getUsbDevice, the internal upgrade folder included, has its
        // top-level entries deleted.
        ArrayList<String> usbPath = FileUtil.getUsbDevice();
        for (String info : usbPath) {
            File fl = new File(info);
            if (fl.exists()) {
                File[] files = fl.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        // Paths containing update_test.zip or mcu_test.bin are kept, because
                        // getTestSysPath and getTestMcuPath look for exactly those names.
                        if (!files[i].getPath().contains("/update_test.zip") && !files[i].getPath().contains("/mcu_test.bin")) {//不能删除测试升级包
                            files[i].delete();//删除文件
                        }
                    }
                    try {
                        // sync runs after each directory so the deletions reach the storage
                        // device. The child's three streams are closed so none stays open, and any
                        // failure is ignored.
                        Process process = Runtime.getRuntime().exec("sync");//flush文件到磁盘
                        process.getOutputStream().close();
                        process.getInputStream().close();
                        process.getErrorStream().close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * 利用zxing二维码生成扫一扫
     *
     * @param content 二维码地址
     * @param width   宽
     * @param height  高
     */
    public static Drawable createQRCode(String content, int width, int height, boolean highCorrection) {
        try {
            // Null or empty content returns null without encoding anything.
            if (content == null || "".equals(content) || content.length() < 1) {
                return null;
            }
            // UTF-8 is always set so that non-ASCII text encodes. With highCorrection, the level
            // rises to H and the quiet-zone margin drops to 0; otherwise ZXing's own defaults
            // apply.
            Map<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            if (highCorrection) {//扫码容错
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                hints.put(EncodeHintType.MARGIN, 0);
            }
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix matrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // The loop fills a row-major ARGB array, setting black for modules that are set and
            // white for the rest. With width 200, the cell at x 3, y 2 lands at index 2*200+3 =
            // 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return new BitmapDrawable(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取CAN_BOX信息
     *
     * @param context
     * @param canBoxVerInfo
     */
    public static BoxBean getCanBoxBean(Context context, String canBoxVerInfo) {
        // The version string is parsed according to the CAN provider key. An empty key or string,
        // an unknown provider, or a string that fails to split or parse all return null.
        String canKey = CanConfigUtil.getCanProviderKey(context);
        if (TextUtils.isEmpty(canKey) || TextUtils.isEmpty(canBoxVerInfo)) {
            return null;
        }
        BoxBean boxBean = new BoxBean();
        // For raise_2e, underscores first become hyphens, so A_B-C-07 and A-B-C-07 parse alike.
        // The fourth field becomes the version code (07 gives 7), the first three joined by
        // hyphens name the box, and the normalised string is kept as the full version.
        if ("raise_2e".equals(canKey)) {
            canBoxVerInfo = canBoxVerInfo.replace("_", "-");
            try {
                String[] canInfo = canBoxVerInfo.split("-");
                boxBean.setVerCode(String.valueOf(Integer.parseInt(canInfo[3])));
                boxBean.setCanBox(canInfo[0] + "-" + canInfo[1] + "-" + canInfo[2]);
                boxBean.setCanBoxVer(canBoxVerInfo);
            } catch (Exception e) {//格式不对
                e.printStackTrace();
                return null;
            }
            return boxBean;

        } else if ("hiworld_aa55".equals(canKey) || "hiworld_5aa5".equals(canKey)) {
            try {
                String[] canInfo = canBoxVerInfo.split("-");
                boxBean.setCanBox(canInfo[0]);
                boxBean.setVerCode(String.valueOf(Integer.parseInt(canInfo[1])));
                boxBean.setCanBoxVer(canBoxVerInfo);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return boxBean;
        }
        return null;
    }

    /**
     * 获取mcu更新信息
     *
     * @param mcuBean
     * @return
     */
    public static String getMcuUpdateInfo(Context context, SysMcuBean mcuBean) {
        // Returns "not mcu" for a bean of another type and "param error" when the cache info has
        // no hyphen. Otherwise it returns the ota_version text with the local MCU date, an arrow
        // and the downloaded date. The split fields serve only the length test.
        String result = "not mcu";
        if (mcuBean.getType().equals("mcu")) {
            String[] cacheMcuInfo = mcuBean.getCacheInfo().split("\\-");
            if (cacheMcuInfo.length > 1) {//兼容非法缓存
                result = context.getString(R.string.ota_version) + SysUtil.getMcuDateLocal(context) + "-->" + SysUtil.getMcuDateDownload(mcuBean);
            } else {
                result = "param error";
            }
        }
        return result;
    }

    /**
     * Needs at least four hyphen-separated fields in the cache info and shows the third and fourth
     * as the target, so a-b-c-d ends the text with (serial-->c-d). Fewer fields give "param
     * error", and a bean of another type gives "not sys".
     */
    public static String getSysUpdateInfo(Context context, SysMcuBean mcuBean) {
        StringBuffer sysUpdateInfo = new StringBuffer();
        if (mcuBean.getType().equals("sys")) {
            String cacheTaskInfo = mcuBean.getCacheInfo();
            String[] sysLocalInfo = cacheTaskInfo.split("\\-");
            if (sysLocalInfo.length > 3) {//兼容非法缓存
                sysUpdateInfo.append(context.getString(R.string.ota_version)).append(SysUtil.getProDateLocal()).append("(").append(SysUtil.getSysSerialNum())
                        .append("-->").append(sysLocalInfo[2]).append("-").append(sysLocalInfo[3]).append(")");
            } else {
                return "param error";
            }
        } else {
            return "not sys";
        }
        return sysUpdateInfo.toString();
    }
    /**
     * Uses the same prefix, local product date and serial as getSysUpdateInfo, without the arrow
     * and target.
     */
    public static String getSysLocalInfo(Context context) {
        StringBuffer sysLocalInfo = new StringBuffer();
        sysLocalInfo.append(context.getString(R.string.ota_version)).append(SysUtil.getProDateLocal()).append("(").append(SysUtil.getSysSerialNum()).append(")");
        return sysLocalInfo.toString();
    }

    /**
     * Opens the package installer view for the file at path. The new-task flag lets a context that
     * is not an activity start it.
     */
    public static void installApk(Context context, String path) {
        Intent it = new Intent();
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setAction(Intent.ACTION_VIEW);
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {// Android 10.0 及以上版本
            // The authority must match a provider declared for this app, and the file must lie
            // under one of that provider's configured paths, or getUriForFile throws
            // IllegalArgumentException. The read grant lets the installer open the content URI.
            Uri fileUri = FileProvider.getUriForFile(context, "com.fentavan.mycar.provider", file);
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            it.setDataAndType(fileUri, "application/vnd.android.package-archive");
        } else {// 原始方法
            it.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(it);
    }

    /**
     * 生成双系统apk
     *
     * @param appSys
     * @param insSys
     * @param newPath
     * @return
     */
    public static boolean synthesisApk(String appSys, String insSys, String newPath) {
        // Passes the three paths to BigNews.make and returns its boolean result unchanged.
        return BigNews.make(appSys, insSys, newPath);
    }

    /**
     * Converts dp to pixels with the application's display metrics, and the int cast truncates:
     * 1.5 dp at density 2.0 gives 3, and 1.3 dp at density 1.5 gives 1 (1.95 truncated). If
     * anything throws, the dp value itself is returned.
     */
    public static int dp2px(Context context, float dp) {
        try {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getApplicationContext().getResources().getDisplayMetrics());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return (int) dp;
    }
}
