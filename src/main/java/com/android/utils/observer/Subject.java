/*
 * Keeps a list of observers and pushes each change to all of them in registration order. Each
 * public notifyObserver sets the change flag, and a private notify clears it before calling every
 * observer's updata with this subject, the type and the value. Each call therefore delivers
 * exactly one round.
 */
package com.android.utils.observer;

import java.util.Vector;

public abstract class Subject {
	private Vector<Observer> iObserver = new Vector<Observer>(1, 1);
	private boolean iChange;
	
	/**
	 * Duplicates, judged by equals, are ignored, so an observer is called at most once per round.
	 */
	public final void addObserver(Observer observer) {
		if (!iObserver.contains(observer)) {
			iObserver.addElement(observer);
		}
	}
	
	public final void removeObserver(Observer observer) {
		iObserver.removeElement(observer);
	}

	public final void removeAllObserver() {
		iObserver.removeAllElements();
	}

	/*
	 * 通知观察者更新界面
	 * @param 更新类型
	 * @param 具体更新内容
	 */
	private final void notify(int type, int resid) {
		if (!iChange)
			return;

		iChange = false;

		for (int i = 0; i < iObserver.size(); i++)
			iObserver.elementAt(i).updata(this, type, new Integer(
					resid));
	}

	private final void notify(int type, Object key) {
		if (!iChange)
			return;

		iChange = false;

		for (int i = 0; i < iObserver.size(); i++)
			iObserver.elementAt(i).updata(this, type, key);
	}

	private final void notify(int type, String resid) {
		if (!iChange)
			return;

		iChange = false;

		for (int i = 0; i < iObserver.size(); i++)
			iObserver.elementAt(i).updata(this, type, resid);
	}

	/*
	 * 一般类型
	 */
	public final void notifyObserver(int type) {
		// The literal 0 resolves to notify(int, int), so observers receive Integer 0 as the value.
		setChange(true);
		notify(type, 0);
	}

	/*
	 * int类型
	 */
	public final void notifyObserver(int type, int obj) {
		setChange(true);
		notify(type, obj);
	}

	/**
	 * 对象类型对象
	 *
	 */
	public final void notifyObserver(int type, Object obj) {
		setChange(true);
		notify(type, obj);
	}

	/*
	 * 资源id类型
	 */
	public final void notifyObserver(int type, String resid) {
		setChange(true);
		notify(type, resid);
	}

	/*
	 * 设置对象状态是否发生变化
	 *
	 * @param change
	 */
	public final void setChange(boolean change) {
		iChange = change;
	}

	public void release() {
		if (iObserver != null) {
			iObserver.removeAllElements();
		}

		iObserver = null;
	}
}
