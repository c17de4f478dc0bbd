/*
 * Converts strings to and from Base64 using the platform default charset.
 */
package com.fentavan.base.utils;

import android.util.Base64;

public class Base64Util {

    private static final String TAG = "Base64Util";

    public static String encodeBase64(String str) {
        // Each '+' becomes "%2B" before encoding, and decodeBase64 does not reverse this.
        byte[] data = str.replaceAll("\\+", "%2B").getBytes();
        str = Base64.encodeToString(data, Base64.NO_WRAP);
        return str;
    }

    public static String decodeBase64(String str) {
        byte[] decodbytes = Base64.decode(str, Base64.DEFAULT);
        return new String(decodbytes);
    }

}
