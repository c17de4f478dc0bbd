/*
 * Checks network reachability every three seconds by opening a stream to a fixed public URL. The
 * result goes into a static volatile flag, which any thread can read through netWorkConnect.
 */
package com.fentavan.mycar.thread;

import android.util.Log;

import java.io.InputStream;
import java.net.URL;

public class NetworkThread implements Runnable {
	private static volatile boolean isConnect = false;

	public static boolean netWorkConnect(){
		return NetworkThread.isConnect;
	}
	
	public void run() {
		while (true) {
			NetworkThread.isConnect = isConnect();
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Any exception yields false; the stream is opened only to prove that a connection works.
	 */
	public  boolean isConnect() {    
        boolean result = false;    
        try {    
            URL url = new URL("https://baidu.com/");    
            InputStream in = url.openStream();    
            result = true;    
            in.close();    
        } catch (Exception e) {    
            Log.e("MyCar", "NetWork disable, couldn't connect baidu.com");    
        }    
        return result;    
    }
}
