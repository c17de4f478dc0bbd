/*
 * Holds the app name, secrets string, description and parameter-join byte from the first
 * initCanSdkCfg call as one shared instance with getters only.
 */
package com.fentavan.can.sdk.data.define;

/**
 * Car Sdk 配置
 *
 */
public class CanSdkCfg {
    //CANSDK集成所需配置文件  根据需求提供
    private String appName;                              //需要打唯一Tag的App 名字  eg:DEFCanService
    private String appSecrets;                           //App的认证  用于给CANSdk对应app打tag  并认证
    private String appDesc;                              //App所有功能的简单描述，用于auto中的配置文件的描述
    private byte appParamJoin = 1; //通讯参数的简单拼接方式

    private static CanSdkCfg instance;

    private CanSdkCfg(String name, String secrets, String desc, byte paramJoin) {
        appName = name;
        appSecrets = secrets;
        appDesc = desc;
        appParamJoin = paramJoin;
    }

    /**
     * Only the first call builds the instance; later calls return it unchanged and ignore their
     * arguments, so the values cannot be replaced afterwards.
     */
    public static CanSdkCfg initCanSdkCfg(String name, String secrets, String desc, byte paramJoin) {
        if (null == instance) {
            instance = new CanSdkCfg(name, secrets, desc, paramJoin);
        }
        return instance;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppSecrets() {
        return appSecrets;
    }

    public String getAppDesc() {
        return appDesc;
    }


    public byte getAppParamJoin() {
        return appParamJoin;
    }
}
