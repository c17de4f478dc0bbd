/*
 * Collects constant strings shared by the networking SDK: a version tag, the default cloud host
 * and API URL, settings key names, URL pieces, extra names, action strings and the known app keys.
 * SDKNetUtil puts SDK_VER into every log line it writes.
 */
package com.fentavan.sdk.netapp;

public class SDKNetConf {
	/**
	 * version
	 * */
	public static final String SDK_VER = "v.1.1.4";
	/**
	 * ---------------------------------------defualt---------------------------------------
	 * */
	public static final String DEFUALT_API_URL="http://www.appcloud.example/apis/";
	/**
	 * Joined as URL_HEAD + this host + URL_TAIL, it gives exactly DEFUALT_API_URL.
	 */
	public static final String DEFUALT_CLOUDIP="www.appcloud.example";
	/**
	 * Comma-separated list. Every entry except app360 has a matching AppKey constant, and
	 * AppKey.MYCAR is not in this list.
	 */
	public static final String DEFUALT_APPKEYS="appserv,upgrade,carad,weather,weiweicarnet,app360,"
										+ "launcher,carstore,securitycenter,canhelp,canapp,sdknetlog,dspcarkit,apptester,appmgt";
	/**
	 * ---------------------------------------systemConfKey---------------------------------------
	 * */
	public static final String DB_DEBUG="sdknetapp_debug";
	/**
	 * Key names for stored settings; SDKNetUtil's getConf and writeConf take such key names for
	 * Settings.System.
	 */
	public static final String DB_APPKEYS="sdknetapp_appkeys";
	public static final String DB_CLOUDIP="sdknetapp_cloudip";
	public static final String DB_SERVICECTL="sdknetapp_servicectl";
	
	/**
	 * ---------------------------------------key---------------------------------------
	 * */
	public static final String URL_HEAD="http://";
	public static final String URL_TAIL="/apis/";

	public static final String TIME="time";
	public static final String EXTRA_PACKAGENAME = "extra_packagename";
	public static final String EXTRA_CODE = "extra_code";
	
	public static final String ACTION_KILL_NET_APP_SUFFIX="ACTION_KILL_NWD_APP";
	public static final String Activiy_HELP_APP_START_SUFFIX="HelpStartActiviy";
	/**
	 * Unlike the two suffix constants above, this is a complete action string.
	 */
	public static final String ACTION_START_STORESERVICE="com.fentavan.can.help.ACTION_START_STORESERVICE";
	/**
	 * ---------------------------------------appKey---------------------------------------
	 * */
	public static interface AppKey{
		/**
		 * Fields declared in an interface are implicitly public static final, so these are plain
		 * constants reached as SDKNetConf.AppKey.NAME.
		 */
		public static final String APPSERV="appserv";
		public static final String MYCAR="mycar";
		public static final String CARSTORE="carstore";
		public static final String DSPCARKIT="dspcarkit";
		public static final String LAUNCHER="launcher";
		public static final String UPGRADE="upgrade";
		public static final String WEATHER="weather";
		public static final String WEIWEICARNET="weiweicarnet";
		public static final String CANHELP="canhelp";
		public static final String CANAPP="canapp";
		public static final String CARAD="carad";	
		public static final String SECURITYCENTER="securitycenter";
		public static final String SDKNETLOG="sdknetlog";
		public static final String APPTESTER="apptester";
		public static final String APPMGT="appmgt";
	}
	
	/**
	 * ---------------------------------------NetServiceKey---------------------------------------
	 * */
	public static final String SERVURLCONF_KEY="netapp_servurlconf";
	/**
	 * This and MINPRO_ROBOT_KEY both hold robot but are separate constants, so changing one leaves
	 * the other as it is.
	 */
	public static final String SERV_ROBOT_KEY="robot";
	
	public static final String MINPROCONF_KEY="netapp_minproconf";
	public static final String MINPRO_ROBOT_KEY="robot";
	public static final String MINPRO_AUTOGO_KEY="autogo";
	
	/**
	 * Same value as AppKey.APPSERV and the first entry of DEFUALT_APPKEYS; these are separate
	 * constants, and changing one does not change the others.
	 */
	public static final String APPKEY_APPSERV="appserv";
	
}
