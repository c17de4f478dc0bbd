/*
 * Keeps a static reference to the running Application, set in onCreate, so code without a Context
 * can reach it through getApp. If getApp is called before onCreate has run, it asks the
 * framework's ActivityThread for the current application through reflection and caches the result.
 * When neither route yields an application, getApp throws NullPointerException.
 */
package com.fentavan.base.application;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;

public class BaseApplication extends Application {
    private static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     *  获取Application
     */
    public static Application getApp() {
        if (instance != null)
            return instance;
        // The reflective result is cached in instance, so later calls skip the reflection.
        instance = getApplicationByReflect();
        return instance;
    }

    /**
     * 反射获取实例
     */
    private static Application getApplicationByReflect() {
        try {
            @SuppressLint("PrivateApi")
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            // currentActivityThread is static, so it is invoked with a null receiver.
            Object thread = activityThread.getMethod("currentActivityThread").invoke(null);
            Object app = activityThread.getMethod("getApplication").invoke(thread);
            if (app == null) {
                throw new NullPointerException("u should init first");
            }
            return (Application)app;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only after a reflection failure, which is printed; every failure path ends in
        // the same NullPointerException.
        throw new NullPointerException("u should init first");
    }
}
