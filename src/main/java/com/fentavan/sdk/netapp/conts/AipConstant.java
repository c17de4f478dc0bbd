package com.fentavan.sdk.netapp.conts;

/**
 * 接口常量类
 */
public interface AipConstant {
	
	public interface ApiSignLevel {
		/** 签名水平1 */
		public static final int LEVEL_1 = 1;
		/** 签名水平2 */
		public static final int LEVEL_2 = 2;
		/** 签名水平3 */
		public static final int LEVEL_3 = 3;		
		/** 签名水平4 */
		public static final int LEVEL_4 = 4;
		/** 签名水平5 */
		public static final int LEVEL_5 = 5;
	}

	public interface ApiDefultValue {
		public static final String CHANNEL_NWDAPP = "nwdapp";
	}

	public interface NetappPkgs {
		public static final String MYCAR_PKG = "com.fentavan.mycar";
		public static final String WEIWEI_PKG = "com.fentavan.weiweiclient";
		public static final String CARSTORE_PKG = "com.fentavan.carstore";
		public static final String CANHELP_PKG = "com.fentavan.canhelp";
		public static final String CARAD_PKG = "com.fentavan.carad";
		public static final String UPGRADE_PKG = "com.fentavan.upgrade.newservice";

		public static final String CANAPP_PKG = "com.fentavan.can.service";
		public static final String CARSTORESERVICE_PKG = "com.fentavan.carstore.service";

	}
	
	/**  接口公参*/
	interface ApiParams {

		/**  apiVer Key*/
		public static final  String APIVER="apiVer" ;
		/**  mod Key*/
		public static final  String MOD="mod" ;
		/**  action Key*/
		public static final  String ACTION="action" ;		
		/**  timestamp Key*/
		public static final  String TIMESTAMP="timestamp" ;
		/**  signature Key*/
		public static final  String SIGNATURE="signature" ;
		/**  baseParam Key*/
		public static final  String BASEPARAM="baseParam" ;
		/**  dataParam Key*/
		public static final  String DATAPARAM="dataParam" ;
		/** signlevel*/
		public static final  String SIGNLEVEL="signlevel" ;
		/**  debugState Key*/
		public static final  String DEBUGSTATE="debugState" ;
		/**  reqFlag Key*/
		public static final  String REQFLAG="reqFlag" ;
		/**  data Key*/
		public static final  String DATA="data" ;
		/**  code Key*/
		public static final  String CODE="code" ;
		/**  msg Key*/
		public static final  String MSG="msg" ;
	}
	/**  公参字段*/
	interface BaseParams {
		
		/**  appCode Key*/
		public static final  String APPCODE="appCode" ;
		/**  appKey Key*/
		public static final  String APPKEY="appKey" ;		
		/**  channel Key*/
		public static final  String CHANNEL="channel" ;
		/**  deviceId Key*/
		public static final  String DEVICEID="deviceId" ;
		/**  emmcId Key*/
		public static final  String EMMCID="emmcId" ;
		/**  serial Key*/
		public static final  String SERIAL="serial" ;
		/**sysInfo*/
		public static final  String SYSINFO="sysInfo" ;		
		/**  token Key*/
		public static final  String TOKEN="token" ;
	}
}
