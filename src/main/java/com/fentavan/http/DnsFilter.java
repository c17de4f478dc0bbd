/*
 * An OkHttp Dns that resolves through the system resolver and, when the filter flag is on, keeps
 * only IPv4 addresses.
 */
package com.fentavan.http;

import android.os.Build;

import com.fentavan.base.utils.ALog;
import com.fentavan.base.utils.SpUtils;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class DnsFilter implements Dns {
    public static final String KEY_DNS_FILTER = "key_dns_filter";
    @Override
    public List<InetAddress> lookup(String host) {
        List<InetAddress> resultList = new ArrayList<>();
        try {
            List<InetAddress> list = Dns.SYSTEM.lookup(host);
            // The flag is read from SpUtils on each lookup, so a change applies to the next
            // request without rebuilding the client.
            boolean filter = SpUtils.getBoolean(KEY_DNS_FILTER,getDefaultValue());
            if(!filter){
                // With filtering off, the system list is returned as is, including IPv6 entries.
                return list;
            }
            for (InetAddress inetAddress : list) {
                ALog.print("inetAddress:"+inetAddress.toString()+"  "+(inetAddress instanceof Inet6Address));
                if(inetAddress instanceof Inet4Address){
                    resultList.add(inetAddress);
                }
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        // Never throws: an unknown host gives an empty list, and with filtering on an IPv6-only
        // host also gives an empty list.
        return resultList;
    }
    //显示版本号含_JCA_时默认打开过滤
    public static boolean getDefaultValue(){
        boolean status = false;
        if(Build.DISPLAY.contains("_JCA_")){
            status = true;
        }
        return status;
    }
}
