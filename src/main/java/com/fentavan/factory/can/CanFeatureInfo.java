package com.fentavan.factory.can;

import java.util.LinkedList;

public class CanFeatureInfo {
	private int mId;
	private LinkedList<Integer> mFeature = new LinkedList<Integer>();
	private LinkedList<String> mFeatureName = new LinkedList<String>();
	private LinkedList<Boolean> mFeatureOn = new LinkedList<Boolean>();

	protected void setID(int id) {
		this.mId = id;
	}
	// bit of the feature in the can feature value, its name and whether it is on by default
	protected void addFeature(int bit, String name, boolean isOn) {
		mFeature.add(bit);
		mFeatureName.add(name);
		mFeatureOn.add(isOn);
	}
	public LinkedList<Integer> getFeature() {
		return mFeature;
	}
	public int getFeatureLength() {
		return mFeature.size();
	}
	@Override
	public String toString(){
		return "CanFeatureInfo:id = "+mId+",bits = "+mFeature+",names = "+mFeatureName+",on = "+mFeatureOn;
	}
}
