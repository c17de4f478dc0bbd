/*
 * File helpers for the upgrade flow: they resolve download paths, check free space, find candidate
 * upgrade directories, locate test packages and delete files. getUsbDevice starts with the
 * internal upgrade folder, then runs df, finds the mount column from the header and adds an
 * upgrade subfolder for each mounted volume that passes a keyword filter. getTestSysPath and
 * getTestMcuPath search those folders. delete4Path deletes through getDownloadFile, so an empty
 * path targets the default file.
 */
package com.fentavan.mycar.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.android.utils.utils.NwdConfigUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FileUtil {
    /**
     * 获取下载文件，路径为空时使用默认文件
     *
     * @param fileName
     * @return
     */
    public static File getDownloadFile(String fileName) {
        // A null or empty name falls back to a file named text under the internal path.
        File fl = null;
        if (TextUtils.isEmpty(fileName)) {
            fl = new File(NwdConfigUtils.getInternalPath() + "/text");
        } else {
            fl = new File(fileName);
        }
        return fl;
    }

    /**
     * 检测File 空间是否足够
     *
     * @param path
     * @param checkSize
     * @return
     */
    public static boolean hadDiskSpace(String path, int checkSize) {
        // Only the directory part is kept, so /mnt/x/upgrade/a.zip becomes /mnt/x/upgrade. That
        // directory must exist, or StatFs throws IllegalArgumentException.
        path = path.substring(0, path.lastIndexOf("/"));
        StatFs statfs = new StatFs(path);
        // 获取block的SIZE
        long blocSize = statfs.getBlockSize();
        // 空闲的Block的数量
        long availaBlock = statfs.getAvailableBlocks();
        // 空闲空间
        long availableSpare = availaBlock * blocSize;
        // The product of the two counts is computed in long, so 4096-byte blocks times 1000 free
        // blocks gives 4096000. A checkSize of 5000000 then fails, and a request exactly equal to
        // the free space also fails.
        return checkSize < availableSpare;
    }

    /**
     * 获取usb 设备路径
     *
     * @return
     */
    public static ArrayList<String> getUsbDevice() {
        ArrayList<String> usbList = new ArrayList<>();
        // Index 0 is always the internal upgrade folder, so a size below 2 means no external
        // volume was added. The test path lookups rely on this.
        usbList.add(NwdConfigUtils.getInternalPath() + "/upgrade");
        Process proc = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            proc = runtime.exec("df");
            InputStream is = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            String line;
            BufferedReader br = new BufferedReader(isr);
            int pathCol = 0;
            boolean flag = true;
            while ((line = br.readLine()) != null) {
                // Commas are dropped, spaces become commas and repeated commas collapse, so /dev/a
                // 100  /mnt/u becomes /dev/a,100,/mnt/u. A line starting with spaces gets an empty
                // first field.
                String stata = line.replace(",", "").replace(" ", ",");
                while (stata.contains(",,")) {
                    stata = stata.replace(",,", ",");
                }
                // Only the first line is read as the header. The column named Mounted is used when
                // present, otherwise Filesystem, and pathCol stays 0 if neither is found.
                if (flag) {
                    String[] datas = stata.split(",");
                    String colName = "Filesystem";
                    if (stata.contains("Mounted")) {
                        colName = "Mounted";
                    }
                    for (int i = 0; i < datas.length; i++) {
                        if (datas[i].equals(colName)) {
                            pathCol = i;
                            break;
                        }
                    }
                    flag = false;
                }
                // A line containing any of these words anywhere, in the device name as well as the
                // mount point, is skipped. A header containing Filesystem is itself skipped,
                // because that word contains sys.
                if (stata.contains("vendor") || stata.contains("scratch") || stata.contains("serve") || stata.contains("usb")
                        || stata.contains("config") || stata.contains("priv") || stata.contains("boot") || stata.contains("proc")
                        || stata.contains("tmpfs") || stata.contains("overlay") || stata.contains("asec") || stata.contains("secure")
                        || stata.contains("cache") || stata.contains("sys") || stata.contains("data") || stata.contains("shell")
                        || stata.contains("root") || stata.contains("acct") || stata.contains("misc") || stata.contains("obb")
                        || stata.contains("emulated") || stata.contains("product")) {//过滤内部存储和devtmpfs路径
                    continue;
                }
                String[] ds = stata.split(",");
                // A path is kept only if it is non-empty, differs from the internal path, and
                // Environment reports it as MEDIA_MOUNTED.
                if (ds != null && ds.length > pathCol) {
                    String path = ds[pathCol];
                    File f = new File(path);
                    if (!TextUtils.isEmpty(path) && !NwdConfigUtils.getInternalPath().equals(path)
                            && Environment.MEDIA_MOUNTED.equals(Environment.getStorageState(f))) {
                        usbList.add(path + "/upgrade");
                    }
                }
            }
            // waitFor lets df finish after its output is read. destroy in the finally block ends
            // the process even when parsing throws, and an exception leaves the list with whatever
            // was gathered so far.
            br.close();
            proc.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (proc != null) {
                proc.destroy();
            }
        }
        return usbList;
    }

    /**
     * The search is skipped when only the internal folder is present. Otherwise every folder,
     * internal first, is checked for update_test.zip, and the first one that exists is returned.
     */
    public static String getTestSysPath() {
        if (getUsbDevice().size() < 2) {
            return null;
        }
        for (String info : getUsbDevice()) {
            String updateTest = info + "/update_test.zip";
            File testSysFile = new File(updateTest);
            if (testSysFile.exists()) {
                return updateTest;
            }
        }
        return null;
    }

    /**
     * The same search as getTestSysPath, for mcu_test.bin.
     */
    public static String getTestMcuPath() {
        if (getUsbDevice().size() < 2) {
            return null;
        }
        for (String info : getUsbDevice()) {
            String updateTest = info + "/mcu_test.bin";
            File testSysFile = new File(updateTest);
            if (testSysFile.exists()) {
                return updateTest;
            }
        }
        return null;
    }

    /**
     * 删除对应文件
     *
     * @param path
     */
    public static void delete4Path(String path) {
        // Deletion goes through getDownloadFile, so an empty path deletes the default text file.
        // sync is then started to flush the change to disk without waiting for it to finish.
        FileUtil.getDownloadFile(path).delete();
        try {
            Runtime.getRuntime().exec("sync");//flush文件到磁盘
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
