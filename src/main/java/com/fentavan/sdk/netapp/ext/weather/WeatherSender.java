/*
 * Holds only the action and extra-key names for requesting weather data and for the broadcast that
 * returns weather info.
 */
package com.fentavan.sdk.netapp.ext.weather;

public class WeatherSender {
	public interface Conts_Weather {
		// AC->NETAPPSERV,通知获取天气数据参数
		String ACTION_QUERY_WEATHER_DATA = "com.fentavan.action.ACTION_QUERY_WEATHER_DATA";
		String EXT_QUERY_WEATHER_TYPE = "ext_query_weather_type";
		String EXT_ORI_CITY = "ori_city";
		String EXT_CITY = "city";
		// NETAPPSERV->AC，所返回的天气时间
		String ACTION_WEATHER_INFO_ACTION = "com.fentavan.weather.info.ACTION";
	}
}
