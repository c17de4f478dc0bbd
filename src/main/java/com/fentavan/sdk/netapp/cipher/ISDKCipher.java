package com.fentavan.sdk.netapp.cipher;

import java.util.Map;

/**
 * 
 * @Description: 加密算法接口。
 */
public interface ISDKCipher {

	 /**
     * 用你自己的base64Decode算法对“base64Str”解码
     *
     * @param base64Str 加密数据
     * @return 解密数据
     */
	String base64Decode(String base64Str);
	
    /**
     * 用你自己的base64Encode算法对“str”加密
     * @param str 字符串
     * @return 加密数据
     */
	String base64Encode(String str);

    /**
     * 用你自己的RSA对“str”解密
     * @param str 字符串
     * @return 解密数据
     */
	String rsaPubDecode(String str);
    /**
     * 用你自己的RSA对“str”加密
     *
     * @param str 字符串
     * @return 加密数据
     */
	String rsaPubEncode(String str);

    /**
     * 签名算法，apiLevel5，适用于baseParam_signlevel = 5,
     * @param baseParam 升级baseparam的所有字段
     * @param timeStamp 升级时间戳
     * @return 加密字符串
     */
	String getSignature_ApiLevel5(Map<String, String> baseParam, String timeStamp);

    /**
     * 签名算法，apiLevel3，适用于baseParam_signlevel =3
     * @param action 升级action
     * @param timeStamp 升级时间戳
     * @return 加密字符串
     */
	String getSignature_ApiLevel3(String action, String timeStamp);

    /**
     * 签名算法，apiLevel2，适用于baseParam_signlevel =2
     * @param action 升级action
     * @param timeStamp 升级时间戳
     * @return 加密字符串
     */
	String getSignature_ApiLevel2(String action, String timeStamp);

}
