package com.fentavan.sdk.userauth.user;

/**
 * 用户信息, 由系统配置 userauth.info.USER 的 JSON 解析
 */
public class UserInfo {
	private String nickname;
	private String headimgurl;

	public String getNickname() {
		return nickname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}
}
