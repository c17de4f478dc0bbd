/*
 * Classifies the active connection as Wi-Fi, a mobile APN with or without a WAP proxy, or none,
 * and reads the proxy host and port of the current APN. getNetMode asks ConnectivityManager first.
 * When a mobile network gives no extra info, it falls back to the APN cursor from getApnCursor,
 * which getProxyAndPort also reads. Every classification is written to the shared static GATEWAY
 * before it is returned.
 */
package com.android.utils.net;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.android.utils.adapter.ApnManagerFactor;
import com.android.utils.adapter.IApnManager;
import com.android.utils.log.BaseLog;

public class NetConfig {
    public static final String NONETWORK = "NONETWORK";

    // 无线局域网连接方式
    public static final String WIFI = "WIFI";

    // 移动网络中国移动用户(不使用代理)
    public static final String CMNET = "NET";

    // 移动网络中国移动用户(使用代理)
    public static final String CMWAP = "WAP";

    /**
     * Each getNetMode call overwrites this on every path before returning it, so the initial value
     * is never what getNetMode reports.
     */
    private static String GATEWAY = CMWAP;

    /**
     * Builds the URI from the string the IApnManager supplies and queries all columns; returns
     * null when that string is null. The caller owns the cursor and must close it, as both callers
     * here do.
     */
    private static final Cursor getApnCursor(Context context) {
        Cursor cursor = null;
        Uri uri = null;

        IApnManager manager = ApnManagerFactor.getInstance(context)
                .create();

        if (manager.getApnURI() != null) {
            uri = Uri.parse(manager.getApnURI());
        }
        if (uri != null) {
            cursor = context.getContentResolver().query(uri, null, null, null,
                    null);
        }

        return cursor;
    }

    /**
     * Result is one of WIFI, CMNET, CMWAP or NONETWORK. For example, mobile extra info "cmwap"
     * uppercases to "CMWAP", which contains WAP and yields "WAP", while "cmnet" yields "NET".
     */
    public static final String getNetMode(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        if (info != null) {
            if (info.getTypeName().toUpperCase().equals(WIFI)) {
                GATEWAY = WIFI;
            } else {
                BaseLog.print("extrainfo=" + info.getExtraInfo());

                if (info.getExtraInfo() != null) {
                    if ((info.getExtraInfo().toUpperCase().indexOf("WAP")) == -1) {
                        GATEWAY = CMNET;
                    } else {
                        GATEWAY = CMWAP;
                    }
                } else {
                    String netName = null;

                    // Without extra info the APN name comes from the first cursor row. A missing
                    // cursor or an empty result leaves netName null, so the mode becomes NONETWORK
                    // even though a network is active.
                    Cursor c = getApnCursor(context);
                    if (c != null) {
                        if (c.moveToFirst()) {
                            netName = c.getString(c.getColumnIndex("apn"));
                        }
                        c.close();
                    }

                    if (netName == null) {
                        GATEWAY = NONETWORK;
                    } else if ((netName.toUpperCase().indexOf("WAP")) == -1) {
                        GATEWAY = CMNET;
                    } else {
                        GATEWAY = CMWAP;
                    }
                }
            }
        } else {
            GATEWAY = NONETWORK;
        }

        BaseLog.print("Gateway=" + GATEWAY);
        return GATEWAY;
    }

    /**
     * Returns {proxy, port} as strings from the first APN row; both elements stay null when there
     * is no cursor or no row.
     */
    public static final String[] getProxyAndPort(Context context) {
        String[] result = new String[2];
        Cursor c = getApnCursor(context);
        if (c != null) {
            if (c.moveToFirst()) {
                // 代理
                result[0] = c.getString(c.getColumnIndex("proxy"));
                // 端口
                result[1] = c.getString(c.getColumnIndex("port"));
                BaseLog.print("proxyStr=" + result[0] + ",port=" + result[1]
                        + ",name=" + c.getString(c.getColumnIndex("apn")));
            }
            c.close();
        }

        return result;
    }

    public static final boolean isNetworkActive(Context context) {
        return !getNetMode(context).equals(NONETWORK);
    }

    public static final void showSetNetMode(Context context) {
        Intent net = new Intent("android.settings.WIRELESS_SETTINGS");
        // NEW_TASK lets the settings screen start from a non-Activity context.
        net.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(net);
    }
}
