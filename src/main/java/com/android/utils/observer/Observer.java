/*
 * Callback that Subject calls with itself, a type code and a value.
 */
package com.android.utils.observer;

public interface Observer {
	// 数据更改，刷新。
	public void updata(Object subject, int key, Object value);
}
