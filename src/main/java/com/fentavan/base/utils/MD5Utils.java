package com.fentavan.base.utils;

import java.io.FileInputStream;
import java.security.MessageDigest;

public class MD5Utils {

    /**
     * Lower-case hex MD5 of the file, or "" when it cannot be read.
     */
    public static String getFileMD5(String path) {
        FileInputStream inputStream = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            inputStream = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int size;
            while ((size = inputStream.read(buffer)) > 0) {
                digest.update(buffer, 0, size);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of the text.
     */
    public static String encryptMD5ToString(String data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(data.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
