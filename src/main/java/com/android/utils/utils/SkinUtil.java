/*
 * Looks up resources by name and type through Resources.getIdentifier, and turns them into
 * bitmaps, drawables, strings, views, inflated layouts and view backgrounds. getIdentifier
 * searches the package of whatever Context is passed in. Passing the context returned by
 * getSkinContext makes names resolve in the chosen skin package rather than the app itself.
 * setSkin records that choice in Settings.System under the host package name and then broadcasts
 * ACTION_SKIN_CHANGE. getSkinContext reads the same setting back and falls back to the given
 * context when none is stored or the package cannot be loaded.
 */
package com.android.utils.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * <p>@description:本地皮肤转换工具类</p>
 */
public class SkinUtil {
    static String TAG = "SkinUtil";
    public final static String TYPE_ID = "id";
    public final static String TYPE_LAYOUT = "layout";
    public final static String TYPE_STRING = "string";
    public final static String TYPE_DRAWABLE = "drawable";
    public final static String TYPE_STYLE = "style";
    public final static String TYPE_ANIM = "anim";

    public final static String ACTION_SKIN_CHANGE = "com.action.SKIN_CHANGE";

    public final static String EXTRA_PACKAGE_NAME = "extra_package_name";

    /**
     * Bitmap转换
     */
    public final static Bitmap decodeResource(Context context, String name) {
        int id = getIdentifier(context, name, TYPE_DRAWABLE);
        Resources res = context.getResources();
        return BitmapFactory.decodeResource(res, id);
    }

    /**
     * 根据资源名查找Drawable对象
     */
    public final static Drawable findDrawableById(Context mContext, String name) {
        int id = getIdentifier(mContext, name, TYPE_DRAWABLE);
        Resources res = mContext.getResources();
        // An unknown name gives id 0, and getDrawable(0) throws Resources.NotFoundException.
        return res.getDrawable(id);
    }

    public final static String findStringById(Context mContext, String name) {
        int stringId = getIdentifier(mContext, name, TYPE_STRING);
        return mContext.getString(stringId);
    }

    /**
     * 根据控件ID查找View对象
     */
    public final static View findViewById(Context mContext, View mView,
                                          String name) {
        int id = getIdentifier(mContext, name, TYPE_ID);
        View v = mView.findViewById(id);
        // 防止该控件重复更换皮肤获取不到自定义的ID
        v.setId(id);
        return v;
    }

    public final static int getIdentifier(Context mContext, String name,
                                          String type) {
        // Returns 0 when no resource of that name and type exists; the package searched is the
        // context's own, which is the skin package for a skin context.
        return mContext.getResources().getIdentifier(name, type,
                mContext.getPackageName());
    }

    /**
     * 上下文转换
     */
    @SuppressWarnings("deprecation")
    public final static Context getSkinContext(Context mContext) {
        // The setting key is the caller's package name and its value is the skin package written
        // by setSkin; it is null if no skin was ever saved.
        String skinFileName = Settings.System.getString(mContext.getContentResolver(), mContext.getPackageName());

        Context skinContext = null;

        if (skinFileName != null) {
            try {
                // Throws NameNotFoundException if the skin package is not installed; that is
                // caught, and the method then returns mContext.
                skinContext = mContext.createPackageContext(skinFileName,
                        Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        if (skinContext != null) {
            return skinContext;
        }

        return mContext;
    }

    /**
     * 资源布局转换成View
     */
    public final static View inflater(Context mContext, String name,
                                      ViewGroup container) {
        int id = getIdentifier(mContext, name, TYPE_LAYOUT);

        // Because a container is given, inflate attaches the layout to it and returns the
        // container, not the layout's own root.
        return LayoutInflater.from(mContext).inflate(id, container);
    }

    /**
     * 设置背景
     */
    public final static void setBackgroundResource(Context mContext, View mView,
                                                   String name) {
        int id = getIdentifier(mContext, name, TYPE_DRAWABLE);
        // Id 0 (name not found) clears the background instead of throwing as findDrawableById
        // would.
        mView.setBackgroundDrawable(id == 0 ? null : mContext.getResources().getDrawable(id));
    }

    /**
     * 保存皮肤配置
     */
    public final static void setSkin(Context mContext, String packageName, String skinFileName) {
        // Writing Settings.System needs the WRITE_SETTINGS permission; the value is stored before
        // the broadcast, so receivers calling getSkinContext see the new skin.
        Settings.System.putString(mContext.getContentResolver(), packageName, skinFileName);
        Intent intent = new Intent(ACTION_SKIN_CHANGE);
        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        mContext.sendBroadcast(intent);
    }
}
