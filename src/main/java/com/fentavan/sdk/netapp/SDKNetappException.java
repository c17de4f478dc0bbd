/*
 * Checked exception that carries only a message string.
 */
package com.fentavan.sdk.netapp;

public class SDKNetappException extends Exception{

	private static final long serialVersionUID = 1L;
	
	public SDKNetappException(String msg){
		super(msg);
	}

}
