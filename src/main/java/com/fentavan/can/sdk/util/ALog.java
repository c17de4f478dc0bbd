/*
 * Switchable debug logger. init reads the flag from a system setting and registers a receiver that
 * can flip it later. Each print, when enabled, prefixes the message with the package name and the
 * caller's file, method and line. All state is static and process-wide, and release undoes init's
 * registration.
 */
package com.fentavan.can.sdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.util.Log;

public class ALog {
	private static String TAG="Can";
	private static String packageName="";	
	/**
	 * Checked by every print and written by init and the receiver.
	 */
	private static boolean isPrintlog=false;
	public static final String ACTION_DEBUG_DOOR="com.fentavan.netapp.ACTION_DEBUG_DOOR";
	public static void init(Context context){
		 try {
			 packageName=context.getPackageName();
			 int debug=Settings.System.getInt(context.getContentResolver(),"canapp_debug", 0);
			 isPrintlog =isDebugLog(debug);
			 Log.d(TAG,packageName+"  isPrintlog----init---->"+isPrintlog);
			 // Only senders holding the named permission reach the receiver; any failure in this
			 // block is caught and leaves the flag as it was.
			 context.registerReceiver(mReceiver, new IntentFilter(ACTION_DEBUG_DOOR), "com.fentavan.netapp.permission.DEBUG_DOOR", null);	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 private static BroadcastReceiver mReceiver = new BroadcastReceiver() {  
	        @Override  
	        public void onReceive(Context context, Intent intent) {  
	        	if (ACTION_DEBUG_DOOR.equals(intent.getAction())) {
					 Log.d(TAG,"packageName-------->"+packageName);
					 String appKey = intent.getStringExtra("ext_appkey");
					 Log.d(TAG, "key-------->" + appKey);
					 if(!"canapp".equals(appKey))
						 return;
					 String businessType=intent.getStringExtra("ext_cmd");
					 Log.d(TAG,"business-------->"+businessType);
					 if ("business_debug".equals(businessType)) {
						String data=intent.getStringExtra("ext_cmd_data");
						// Anything but "0" enables logging, including a missing extra, because
						// null is not equal to "0".
						isPrintlog=!"0".equals(data);
						Log.d(TAG,"data--------->"+data+"   isPrintlog-------->"+isPrintlog);
					 }
	        	}
               
	        }  
	  
	    };  
	 public static void release(Context context){
		 try {
			 // Unregistering without a prior registration throws, which is caught and printed
			 // here.
			 context.unregisterReceiver(mReceiver); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
	public static void print(String msg){
		if(isPrintlog) {
			StackTraceElement[] elemetArr=Thread.currentThread().getStackTrace();
	        // Index 3 is taken as the frame that called print; calling print through another
	        // helper would report that helper's location instead.
	        StackTraceElement currentElemet=elemetArr[3];
			String log=String.format("%s--%s--%s--%d------%s", packageName,currentElemet.getFileName(),
			currentElemet.getMethodName(),currentElemet.getLineNumber(),
			msg);
			Log.d(TAG,log);
		}
	}
	public static void print(byte[] data){
		if(isPrintlog) {
			StackTraceElement[] elemetArr=Thread.currentThread().getStackTrace();
	        StackTraceElement currentElemet=elemetArr[3];
			String log=String.format("%s--%s--%s--%d------%s", packageName,currentElemet.getFileName(),
			currentElemet.getMethodName(),currentElemet.getLineNumber(),
			printByteArray(data));
			Log.d(TAG,log);
		}
	}
	
	public static void print(String tag,String msg){
		if(isPrintlog) {
			StackTraceElement[] elemetArr=Thread.currentThread().getStackTrace();
	        StackTraceElement currentElemet=elemetArr[3];
			String log=String.format("%s--%s--%s--%d------%s", packageName,currentElemet.getFileName(),
			currentElemet.getMethodName(),currentElemet.getLineNumber(),
			msg);
			Log.d(TAG,tag+":"+log);
		}
	}
	
	/**
	 * Each byte becomes two uppercase hex digits with no separator: {0x0A, (byte) 0xFF} gives
	 * "0AFF".
	 */
	private static String printByteArray(byte[] bytes){
		StringBuffer sb = new StringBuffer();
		if(bytes == null) {
			return "bytes is null";
		}
		for (int i = 0; i < bytes.length; i++) {
			String hexString = Integer.toHexString(bytes[i]&0xFF);
			if(hexString.length()==1){
				hexString="0"+hexString;
			}
			sb.append(hexString.toUpperCase());
		}
		return sb.toString();
	}
	

	public static boolean isDebugLog(int value){
		// Only the lowest bit counts: 1 and 3 enable logging, 0 and 2 do not.
		int log=1;
		return (value & log)==log;
	}

}
