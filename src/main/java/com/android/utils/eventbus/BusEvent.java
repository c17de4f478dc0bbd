/*
 * A named event with positional arguments, built only inside this package. getParam returns null
 * for an index outside 0 to count minus one, and a null argument array counts as zero parameters.
 */
package com.android.utils.eventbus;

public class BusEvent{
	private String mEventName;
	private Object mParam[];
	
	BusEvent(String name,Object...param){
		this.mEventName = name;
		this.mParam = param;
	}
	
	public String getEventName(){
		return mEventName;
	}
	
	public Object getParam(int index){
		if(index>=0&&index<getParamCount()){
			return mParam[index];
		}
		else
			return null;
	}
	
	public int getParamCount(){
		return mParam!=null?mParam.length:0;
	}
	
	@Override
	public String toString() {
		return "BusEvent:"+mEventName+",param count = "+getParamCount();
	}
}
