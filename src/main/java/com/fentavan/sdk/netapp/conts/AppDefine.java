/*
 * Gives the local music, video, radio and navigation apps the int codes 0, 1, 2 and 3.
 */
package com.fentavan.sdk.netapp.conts;

/**  
 *
 * Description:  内部定义参数 使用Interface 声明使用的变量
 */
public class AppDefine {
	
	/**  
	 *
	 * 内部应用
	 */
	public interface AppLocal{
		
		public static final int MUSIC=0;
		public static final int VIDEO=1; 
		public static final int RADIO=2; 
		public static final int NAV=3;
		
	}
	
	
}
