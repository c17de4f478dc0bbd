package com.fentavan.mycar.util;

import android.content.Context;
import android.content.Intent;

import com.fentavan.base.utils.ALog;

public class AppStartUtil {
    /**
     * Starts the named activity of another (or this) package. A missing app is only logged.
     */
    public static void startOutApp(Context context, String pkg, String cls) {
        try {
            Intent intent = new Intent();
            intent.setClassName(pkg, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ALog.print("start " + pkg + "/" + cls + " failed: " + e);
        }
    }
}
