/*
 * MD5 digests: files are streamed through MessageDigest and hex-encoded here, while text is hashed
 * by the net-app SDK's Utils.
 */
package com.fentavan.base.utils;

import com.fentavan.sdk.netapp.Utils;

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
            // Reads in 8 KB chunks, so a large file is never held in memory whole.
            byte[] buffer = new byte[8192];
            int size;
            while ((size = inputStream.read(buffer)) > 0) {
                digest.update(buffer, 0, size);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a missing file or an unknown algorithm, gives an empty string
            // rather than an exception.
            return "";
        } finally {
            // Null when opening failed, so there is nothing to close; a close error is ignored
            // because the result is already decided.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Lower-case hex MD5 of the text, as the net-app SDK signs its requests.
     */
    public static String encryptMD5ToString(String data) {
        return Utils.getStringMD5(data);
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff maps the signed byte to 0..255, so -1 prints as "ff"; each byte gives
            // exactly two digits, so 16 digest bytes give 32 characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
