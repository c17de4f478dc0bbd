package com.android.utils.utils;

import com.android.utils.log.BaseLog;

public class ReflectUtil {
	/** Calls a static method; null where the call fails. */
	public static Object invokeStatic(Class<?> cls, String method, Class<?>[] types, Object[] args) {
		try {
			return cls.getMethod(method, types).invoke(null, args);
		} catch (Throwable e) {
			BaseLog.print("invokeStatic " + method + " failed: " + e);
			return null;
		}
	}
}
