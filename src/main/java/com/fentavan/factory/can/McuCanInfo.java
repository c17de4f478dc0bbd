/*
 * Holds a name and an id fixed at construction; only toString reads them.
 */
package com.fentavan.factory.can;

public class McuCanInfo {
	private String mName;
	private int mId;

	public McuCanInfo(String name, int id) {
		mName = name;
		mId = id;
	}
	@Override
	public String toString(){
		return "McuCanInfo:name = "+mName+",id = "+mId;
	}
}
