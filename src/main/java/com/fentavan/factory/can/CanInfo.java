/*
 * Holds one CAN entry's id, name, version name and app list. The setters are protected, so only
 * code in this package or a subclass fills the entry in.
 */
package com.fentavan.factory.can;

import java.util.ArrayList;
import java.util.List;

public class CanInfo {
	private int mId;
	private String mName;
	private String mVersionName;
	private List<AppInfo> mAppList = new ArrayList<AppInfo>();

	public int getId() {
		return mId;
	}
	public String getName() {
		return mName;
	}
	public String getVersionName() {
		return mVersionName;
	}
	public List<AppInfo> getAppList() {
		return mAppList;
	}
	protected void setId(int id) {
		this.mId = id;
	}
	protected void setName(String name) {
		this.mName = name;
	}
	protected void setVersionName(String versionName) {
		this.mVersionName = versionName;
	}
	/**
	 * Links the app back to this entry before adding it. getAppList returns this same list object.
	 */
	protected void addApp(AppInfo app) {
		app.setParentCanInfo(this);
		mAppList.add(app);
	}
	@Override
	public String toString(){
		return "CanInfo:id = "+mId+",name = "+mName+",version = "+mVersionName+",apps = "+mAppList;
	}
}
