/*
 * Keeps one marker text file, named by FILE_NAME, in the root of external storage: one method
 * replaces it with the given text, one reads back its first line, and one removes it. Each method
 * builds the same path from Environment.getExternalStorageDirectory(), and the path is the only
 * thing they share. I/O errors are printed and swallowed, never thrown, so callers cannot tell
 * whether a write or read worked.
 */
package com.fentavan.mycar.util;

import android.os.Environment;

import com.fentavan.base.utils.ALog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class OtaCheckUtil {
    //外存中的txt文件名
    public static final String FILE_NAME = "ota_sys_upgrade.txt";

    /**
     * 在外存重新创建txt文件，将传入的内容写入文件
     */
    public static void createOtaUpgradeFile(String ota_sys_file_name) {
        File ota_sys_file = new File(Environment.getExternalStorageDirectory(), FILE_NAME);
        boolean delete_result;
        boolean create_result;
        // Any earlier file is removed first, so after this call the file holds only the new text.
        if (ota_sys_file.exists()) {
            delete_result = ota_sys_file.delete();
            ALog.print("delete file result:" + delete_result);
        }
        FileOutputStream outputStream = null;
        try {
            create_result = ota_sys_file.createNewFile();
            ALog.print("create file result:" + create_result);
            outputStream = new FileOutputStream(ota_sys_file);
            // The text is written with the platform default charset and no trailing newline, so
            // checkOtaSysVersion returns the whole text as long as it has no line break.
            outputStream.write(ota_sys_file_name.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取文件的第一行
     *
     * @return 文件第一行内容，文件不存在时返回空字符串
     */
    public static String checkOtaSysVersion() {
        File ota_sys_file = new File(Environment.getExternalStorageDirectory(), FILE_NAME);
        if (ota_sys_file.exists()) {
            // Starts as "" so an IOException while opening or reading still returns "". readLine
            // returns null for an empty file, so an existing but empty file yields null, not "".
            String fileName="";
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(ota_sys_file));
                fileName = reader.readLine();
                ALog.print("checkOtaSysVersion:"+fileName);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return fileName;
        }
        return "";
    }

    /**
     * 删除文件
     */
    public static void deleteFile() {
        File ota_sys_file = new File(Environment.getExternalStorageDirectory(), FILE_NAME);
        boolean delete_result;
        // Nothing happens when the file is already gone; the delete result is only logged.
        if (ota_sys_file.exists()) {
            delete_result = ota_sys_file.delete();
            ALog.print("delete file result:" + delete_result);
        }
    }

}
