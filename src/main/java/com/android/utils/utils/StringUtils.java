/*
 * Holds small string helpers: a first-character index key, a single-key lookup in a properties
 * file, and a duration formatter that reuses one static Formatter and argument array across calls.
 */
package com.android.utils.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.util.Formatter;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Pattern;

public class StringUtils {
    private static StringBuilder sFormatBuilder = new StringBuilder();
    private static Formatter sFormatter = new Formatter(sFormatBuilder, Locale.getDefault());
    private static final Object[] sTimeArgs = new Object[5];

    /**
     * Returns the first character only if it is an ASCII letter or digit, else "*"; for example
     * "abc" gives "a", while "中文", "" and null all give "*".
     */
    public final static String getFirstChar(String str) {
        if (!TextUtils.isEmpty(str)) {
            String first = str.substring(0, 1);
            if (Pattern.matches("^[A-Za-z0-9]", first))
                return first;
        }
        return "*";
    }

    /**
     * 根据小文件获取key值.
     */
    public static final String getValueFromConfigFile(String filePath, String key) {
        String s = null;
        if (filePath == null || key == null)
            return s;

        final Properties props = new Properties();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            props.load(fis);
            // Any failure to open or parse the file is printed and leaves the result null, the
            // same as a missing key.
            s = props.getProperty(key);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return s;
    }

    public static final String makeTimeString(Context context, long secs) {
        // Below one hour it prints minutes and seconds, otherwise hours, minutes within the hour
        // and seconds: 125 gives "2:05", 3725 gives "1:02:05".
        String durationformat = secs < 3600 ? "%2$d:%5$02d" : "%1$d:%3$02d:%5$02d";

        // The builder is shared by every call, so it must be emptied or the new text would be
        // appended to the last result.
        sFormatBuilder.setLength(0);

        sTimeArgs[0] = secs / 3600;
        sTimeArgs[1] = secs / 60;
        sTimeArgs[2] = (secs / 60) % 60;
        sTimeArgs[3] = secs;
        sTimeArgs[4] = secs % 60;

        return sFormatter.format(durationformat, sTimeArgs).toString();
    }
}
