/*
 * Holds one app entry of a can configuration: its file name, expected MD5 and owning can. Equality
 * compares only the MD5, so two entries with the same checksum count as equal.
 */
package com.fentavan.factory.can;

public class AppInfo {
	private String mMd5;
	private String mAppName;
	private CanInfo mParentCanInfo;
	
	@Override
	public boolean equals(Object o) {
		if(o instanceof AppInfo){
			return mMd5.equals(((AppInfo)o).getMd5());
		}else{
			// Arguments that are not AppInfo fall back to identity comparison.
			return super.equals(o);
		}
	}
	public String getAppName() {
		return mAppName;
	}
	public String getMd5() {
		return mMd5;
	}
	public CanInfo getParentCanInfo() {
		return mParentCanInfo;
	}
	protected void setAppName(String mAppName) {
		this.mAppName = mAppName;
	}
	protected void setMd5(String mMd5) {
		this.mMd5 = mMd5;
	}
	protected void setParentCanInfo(CanInfo parentCanInfo) {
		this.mParentCanInfo = parentCanInfo;
	}
	@Override
	public String toString(){
		return "AppInfo:appName = "+mAppName+",md5 = "+mMd5;
	}
	
}
