/*
 * Connectivity checks that look only at the active network from ConnectivityManager; a missing
 * service or no active network counts as not connected.
 */
package com.fentavan.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    /**
     * True when an active network is connected.
     */
    public static boolean checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo can return null when no network is active, hence the guard.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Same result as checkNetwork.
     */
    public static boolean isNetWorkConnected(Context context) {
        return checkNetwork(context);
    }

    /**
     * True when the connected active network is Wi-Fi.
     */
    public static boolean isWifiEnable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Returns false when mobile data or Ethernet is the active network, even if Wi-Fi is also
        // up.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
