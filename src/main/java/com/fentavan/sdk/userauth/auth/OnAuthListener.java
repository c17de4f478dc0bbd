package com.fentavan.sdk.userauth.auth;

import com.fentavan.sdk.userauth.user.UserInfo;

/**
 * 登陆回调接口: 账号应用的结果通知 (SDKConf.Cmd_Reslut)
 */
public interface OnAuthListener {
	/**
	 * 登陆/退出结果
	 */
	void onLogin(boolean isLogin, int errorCode);
	/**
	 * 绑定/解除绑定结果
	 */
	void onBind(boolean isBind, int errorCode);
	/**
	 * 请求出错 (errorCode < 0)
	 */
	void onError(int requestType, int errorCode);
	/**
	 * 用户信息
	 */
	void onGetUserInfo(UserInfo userInfo, int errorCode);
}
