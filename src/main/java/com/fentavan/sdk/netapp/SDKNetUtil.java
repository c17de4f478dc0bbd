/*
 * Gives a lazily created shared helper that reads and writes Settings.System values, checks
 * elapsed seconds against a threshold, joins an app's request entries into one string, and writes
 * tagged debug logs. setParams stores the key that starts every log line, so until it is called,
 * lines begin with null. debugLog writes only while SDKNetapp.isAppLog is set, and printLog always
 * writes.
 */
package com.fentavan.sdk.netapp;

import android.content.ContentResolver;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class SDKNetUtil {
	private static SDKNetUtil mSDKNetUtil;
	private static final String TAG="SDKNetapp";
	private String key;
	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static SDKNetUtil getInstance(){
		if(mSDKNetUtil==null){
			mSDKNetUtil=new SDKNetUtil();
		}
		return mSDKNetUtil;
	}
	
	public void setParams(String key){
		this.key=key;
	}
	public void writeConf(ContentResolver contentResolver,String key,String value){
		Settings.System.putString(contentResolver, key, value);
	}
	public String getConf(ContentResolver contentResolver,String key){
		return Settings.System.getString(contentResolver, key);
	}
	public void writeLongToConf(ContentResolver contentResolver,String key,long value){
		debugLog("key:"+key+" value:"+value);
		Settings.System.putLong(contentResolver, key, value);
	}
	/**
	 * Returns 0 when the key is absent, which apartTime treats as unset and answers true.
	 */
	public long getLongConf(ContentResolver contentResolver,String key){
		long time = Settings.System.getLong(
				contentResolver, key,0);
		debugLog("key:"+key+" time:"+time);
		return time;
		
	}
	public void writeIntToConf(ContentResolver contentResolver,String key,int value){
		Settings.System.putInt(contentResolver,key,value);
	}
	public int getIntConf(ContentResolver contentResolver,String key){
		// Falls back to 0 when the key is missing.
		return Settings.System.getInt(contentResolver, key, 0);
	}
	
	// true when endTime is unset or at least "day" seconds have passed since endTime (in seconds)
	public boolean apartTime(long endTime,int day){
		debugLog("apartTime endTime:"+endTime+" apart:"+day);
		if(endTime==0){
			return true;
		}
		// Example: endTime 1000 and now 1090 give a diff of 90, so day 60 returns true and day 100
		// returns false.
		long currentTime=System.currentTimeMillis()/1000;
		long time=currentTime-endTime;
		boolean result=time<day?false:true;
		debugLog("apartTime currentTime:"+currentTime+" diff:"+time);
		return result;
	}
	/**
	 * Returns the same object it was given, setting reqComm only when reqConfs has at least one
	 * entry.
	 */
	public DevConf.AppConf splicingReqConf(DevConf.AppConf appConf){
		if(appConf==null)return appConf;
		List<DevConf.AppConf.ReqConf> reqConfs=appConf.reqConfs;
		if(reqConfs==null||reqConfs.size()==0){
			return appConf;
		}
		StringBuilder stringBuilder=new StringBuilder();
		if(reqConfs!=null||reqConfs.size()>0){
			for(int i=0;i<reqConfs.size();i++){
				DevConf.AppConf.ReqConf reqConf=reqConfs.get(i);
				String reqConfigFile=reqConf.reqFile;
				String reqConfigAction=reqConf.act;
				debugLog("reqConfigFile:"+reqConfigFile+" reqConfigAction:"+reqConfigAction);
				// Entries with an empty reqFile are skipped, and act is included only when it is
				// non-empty.
				if(!TextUtils.isEmpty(reqConfigFile)){
					// Example: reqFile a, act b, flag true appends a_b_true, and with no act it
					// appends a_true, so each entry ends with a comma, the last one included.
					if(!TextUtils.isEmpty(reqConfigAction))
					stringBuilder.append(reqConfigFile+"_"+reqConfigAction+"_"+reqConf.flag+",");
					else 
						stringBuilder.append(reqConfigFile+"_"+reqConf.flag+",");
				}
			}
			debugLog("reqConf:"+stringBuilder.toString());
			// If every entry lacks reqFile, reqComm becomes an empty string.
			appConf.reqComm=stringBuilder.toString();
			return appConf;
		}
		return appConf;
		
	}
	
    public void debugLog(String msg){
    	if(SDKNetapp.isAppLog){
    		// On Android, index 3 of this trace is the method that called debugLog, so the log
    		// shows the caller's file, method and line; adding another wrapper call in between
    		// shifts which frame is reported.
    		StackTraceElement stackTraceElement=Thread.currentThread().getStackTrace()[3];
			String log=String.format("%s--%s--%d--%s", stackTraceElement.getFileName(),stackTraceElement.getMethodName(),
					stackTraceElement.getLineNumber(),msg);
	       // Example line: key--v.1.1.4--File.java--method--42--msg.
	       Log.d(TAG, key+"--"+SDKNetConf.SDK_VER+"--"+log);
    	}
    }
    
    /**
     * Uses the same caller lookup and format as debugLog but ignores SDKNetapp.isAppLog.
     */
    public void printLog(String msg){
    	StackTraceElement stackTraceElement=Thread.currentThread().getStackTrace()[3];
		String log=String.format("%s--%s--%d--%s", stackTraceElement.getFileName(),stackTraceElement.getMethodName(),
				stackTraceElement.getLineNumber(),msg);
       Log.d(TAG, key+"--"+SDKNetConf.SDK_VER+"--"+log);
    }
	
}
