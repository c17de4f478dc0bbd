package com.fentavan.sdk.userauth.user;

/**
 * 用户资源信息
 */
public class ResInfo {
}
