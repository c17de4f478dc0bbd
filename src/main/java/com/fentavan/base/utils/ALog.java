/*
 * Writes debug lines to the Android log under one fixed tag, each prefixed with the calling file,
 * method and line taken from the current thread's stack, e.g.
 * "Main.java--onCreate--42------hello". A single static flag switches all output and starts on.
 */
package com.fentavan.base.utils;

import android.util.Log;

public class ALog {

    private static boolean isPrintlog = true;
    private static String TAG = "MyCar";

    public static void print(String msg) {
        if (isPrintlog) {
            // 3 is the caller on ART; a JVM's stack has one frame less, none past a thread's run()
            StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
            // Math.min keeps the index inside a shorter stack by falling back to its last frame.
            StackTraceElement log = stacks[Math.min(3, stacks.length - 1)];
            msg = String.format("%s--%s--%d------%s", log.getFileName(), log.getMethodName(),
                    log.getLineNumber(), msg);
            Log.d(TAG, msg);
        }
    }

    public static void print(byte[] bytes) {
        if (isPrintlog) {
            StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
            StackTraceElement log = stacks[Math.min(3, stacks.length - 1)];
            String msg = String.format("%s--%s--%d------%s", log.getFileName(), log.getMethodName(),
                    log.getLineNumber(), printByteArray(bytes));
            Log.d(TAG, msg);
        }
    }

    /**
     * 增加tag来做区分
     */
    public static void print(String tag, String msg) {
        if (isPrintlog) {
            StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
            StackTraceElement log = stacks[Math.min(3, stacks.length - 1)];
            msg = String.format("%s--%s--%d------%s", log.getFileName(), log.getMethodName(),
                    log.getLineNumber(), msg);
            // The extra tag goes into the message, not the log tag, so all output still shares one
            // log tag.
            Log.d(TAG, tag + ":" + msg);
        }
    }

    private static String printByteArray(byte[] tmp) {
        StringBuffer sb = new StringBuffer();
        String tmpNumber = "";
        if (tmp == null) {
            return "bytes is null";
        }
        for (int i = 0; i < tmp.length; i++) {
            // Masking with 0xff stops sign extension, so byte -1 gives "ff" rather than
            // "ffffffff"; single digits are zero-padded, so {0x0A, (byte)0xFF} prints "0AFF".
            tmpNumber = Integer.toHexString(tmp[i] & 0xff);
            if (tmpNumber.length() == 1) {
                tmpNumber = "0" + tmpNumber;
            }
            sb.append(tmpNumber.toUpperCase());
        }
        return sb.toString();
    }

}
