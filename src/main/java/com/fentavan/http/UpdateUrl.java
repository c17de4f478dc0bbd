/*
 * Constants for the update server: a base address and relative paths that ApiService's @GET
 * annotations append to it.
 */
package com.fentavan.http;

public class UpdateUrl {

    /** 资源升级的网络接口 */
    public static final String BASE_URL ="http://www.vendor-cloud.example/";
    //更新的url参数
    public static final String URL_PARAM ="cancloud2/";
    //更新入口的url
    public static final String URL_INIT ="onlineupdate/init";
    //查询升级的url
    public static final String URL_QUERY="onlineupdate/query";
    //查询当前版本是否还能升级
    public static final String URL_CAN_UPDATE_LIST="getCanUpdateVersionList";

    public static final String URL_CAN_UPDATE_URL="getCanUpdateUrl";
    public class Action{

    }
}
