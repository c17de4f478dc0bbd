/*
 * Reads device facts: an identifier from a file whose path comes from a properties file, a
 * two-part build version and a serial number from an ini file. It also broadcasts a kernel
 * protocol frame for another component to deliver. Every reader catches its exceptions and returns
 * its default.
 */
package com.fentavan.can.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.android.utils.utils.NwdConfigUtils;
import com.fentavan.kernel.utils.KernelConstant;
import com.fentavan.kernel.utils.KernelProtocal;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class DeviceUtil {	
	public static String getEmmcId() {
		String emmcPath="";
		try {
			Properties paramsProperties = new Properties();
			FileInputStream uartIn = new FileInputStream(KernelConstant.UART_CONFIG);
			try {
				paramsProperties.load(uartIn);
			} finally {
				uartIn.close();
			}
			// With no emmc_path key, or if loading fails, the initial path is passed on unchanged.
			if(paramsProperties.containsKey("emmc_path")){
				emmcPath=paramsProperties.getProperty("emmc_path");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return getEmcid(emmcPath);
	}
	private static  String getEmcid(String filePath) {
		String resault = "";
		InputStream fis = null;
		try {
			File file = new File(filePath);
			if(file.exists()){
				fis = new FileInputStream(file);
			}else{		
				return resault;
			}
			byte[] buf = new byte[1024];
			StringBuilder sb = new StringBuilder("");
			int temp = 0;
			while ((temp = fis.read(buf)) > 0) {
				sb.append(new String(buf, 0, temp));
			}
			resault = sb.toString();
			// Drops the last character of the contents; an empty file makes substring throw, which
			// is caught and printed.
			resault = resault.substring(0, resault.length() - 1);
			Log.d("", "getEmmc..code: " + resault + "getEmmc len :"
					+ resault.length());

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if(null!=fis){
					fis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		return resault;
	}
	public static String getProNumDate() {
		//如：DGH03C2_RSXMG.091009.001  去掉.001
		String version= "";
		String display=Build.DISPLAY;
		String spKey="\\.";
		String[] arr = display.split(spKey);
		int length=arr.length;
		// Keeps the first two dot-separated pieces of Build.DISPLAY: "A.B.C.D" gives "A.B", and a
		// value with no dot keeps the initial version.
		if(length>1) {
			version = arr[0] + "." + arr[1];
		}
		return version;
	}

	public static int getSysSerialNum() {
		int value = 0;
		try {
			Properties paramsProperties = new Properties();
			FileInputStream serialIn = new FileInputStream(NwdConfigUtils.getConfigPath()+"/app/Serial.ini");
			try {
				paramsProperties.load(serialIn);
			} finally {
				serialIn.close();
			}
			// A missing S key or non-numeric text throws inside the try, so any failure returns 0.
			value = Integer.valueOf(paramsProperties.getProperty("S"));
		}catch (Exception e){
		}
		return value;
	}

	public static void reboot(Context context){
		byte[] protocal= KernelProtocal.generateNullProtocal(4,KernelProtocal.TYPE_FACTORY,(byte) -1);
		// The data byte is written before calCheckSumAndWriteEndOfData is called on the frame.
		protocal[KernelProtocal.getProtocalDataStartOffset(protocal)]=0x00;
		KernelProtocal.calCheckSumAndWriteEndOfData(protocal);
		Intent intent = new  Intent("com.fentavan.action.EMU_SEND_DATA_TO_MCU");
		intent.putExtra("protocal",protocal);
		context.sendBroadcast(intent);
	}
}
