/*
 * Pairs the request-signing schemes with the Rsa helper. Null or empty input gives an empty string
 * before any crypto runs, and each signature is built from a query-style string of parameters plus
 * a timestamp. Level 2 returns the uppercase MD5 of that string, level 3 RSA-encrypts the string
 * itself, and level 5 RSA-encrypts the uppercase MD5 of the key-sorted parameters. One shared
 * instance comes from getInstance and is created on its first call. The class has the same methods
 * as ISDKCipher but does not declare that interface.
 */
package com.fentavan.sdk.netapp.cipher;

import Decoder.BASE64Encoder;

import android.text.TextUtils;

import com.fentavan.sdk.netapp.SDKNetUtil;
import com.fentavan.sdk.netapp.Utils;
import com.fentavan.sdk.netapp.conts.AipConstant;

import java.util.Map;

/**
 * 自定义加密算法。
 */
public class SDKCipher {

    /**
     * Each SDKCipher builds its own Rsa, whose constructor also sets the key that all Rsa objects
     * share.
     */
    private Rsa rsa;

    private static SDKCipher mSdkCipher;

    public static SDKCipher getInstance() {
        if (mSdkCipher == null) {
            mSdkCipher = new SDKCipher();
        }
        return mSdkCipher;
    }


    public SDKCipher() {
        rsa = new Rsa();
    }


    /**
     * 用你自己的base64Decode算法对“base64Str”解码
     * @param base64Str 加密数据
     * @return 解密数据
     */
    public String base64Decode(String base64Str) {
        if (base64Str == null || base64Str.length() == 0) {
            return "";
        }
        return new String(rsa.base64decode(base64Str));
    }

    /**
     * 用你自己的base64Encode算法对“str”加密
     * @param str 字符串
     * @return 加密数据
     */
    public String base64Encode(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        return new BASE64Encoder().encode(str.getBytes()).replaceAll("\r\n", "").replaceAll("\r", "").replaceAll("\n", "");
    }

    /**
     * 用你自己的RSA对“str”解密
     * @param str 字符串
     * @return 解密数据
     */
    public String rsaPubDecode(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        return rsa.decryptByPublicKey(str);
    }
    /**
     * 用你自己的RSA对“str”加密
     *
     * @param str 字符串
     * @return 加密数据
     */
    public String rsaPubEncode(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        return rsa.encryptByPublicKey(str);
    }



    /**
     * level5签名算法，适用于baseParam_signlevel = 5
     *
     * @param params    升级baseparam的所有字段
     * @param timeStamp 升级时间戳
     */
    public String getSignature_ApiLevel5(Map<String, String> params, String timeStamp) {
        String signatureStr = "";
        if (params != null && !params.isEmpty()) {
            // Sorting by key means the signed string does not depend on the map's iteration order.
            Map<String, String> orderParams = Utils.sortMapByKey(params);
            String mapValue = Utils.getMapValue(orderParams);

            // The timestamp goes last, after the joined values; for example, values text V and
            // timestamp 1700 give V&timestamp=1700.
            String sortStr = mapValue + "&" + AipConstant.ApiParams.TIMESTAMP + "=" + timeStamp;

            SDKNetUtil.getInstance().debugLog("sortStr:" + sortStr);

            if (!TextUtils.isEmpty(sortStr)) {
                String md5SortStr = Utils.getStringMD5(sortStr).toUpperCase();
                SDKNetUtil.getInstance().debugLog("md5SortStr:" + md5SortStr);

                signatureStr = rsaPubEncode(md5SortStr);
                SDKNetUtil.getInstance().debugLog("signature:" + signatureStr);
            }
        }
        return signatureStr;

    }

    /**
     * level3签名算法，适用于baseParam_signlevel =3
     *
     * @param action    升级action
     * @param timeStamp 升级时间戳
     */
    public String getSignature_ApiLevel3(String action, String timeStamp) {
        if (TextUtils.isEmpty(action)) {
            return "";
        }
        // For action login and timestamp 1700 this is action=login&timestamp=1700, which is
        // RSA-encrypted and Base64-encoded as a whole.
        String str = AipConstant.ApiParams.ACTION + "=" + action + "&" + AipConstant.ApiParams.TIMESTAMP + "=" + timeStamp;
        SDKNetUtil.getInstance().debugLog("str:" + str);
        String rsaStr = rsaPubEncode(str);
        SDKNetUtil.getInstance().debugLog("rsaStr:" + rsaStr);
        return rsaStr;
    }

    /**
     * level2签名算法，适用于baseParam_signlevel =2
     *
     * @param action    升级action
     * @param timeStamp 升级时间戳
     */
    public String getSignature_ApiLevel2(String action, String timeStamp) {
        if (TextUtils.isEmpty(action)) {
            return "";
        }
        String str = AipConstant.ApiParams.ACTION + "=" + action + "&" + AipConstant.ApiParams.TIMESTAMP + "=" + timeStamp;
        SDKNetUtil.getInstance().debugLog("str:" + str);
        // Level 2 uses no key: the result is just the uppercase MD5 text of the same action and
        // timestamp string.
        String md5 = Utils.getStringMD5(str).toUpperCase();
        SDKNetUtil.getInstance().debugLog("md5:" + md5);
        return md5;
    }


}
