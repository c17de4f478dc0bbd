package com.fentavan.sdk.userauth;

import com.fentavan.sdk.userauth.auth.OnAuthListener;
import com.fentavan.sdk.userauth.user.ResInfo;
import com.fentavan.sdk.userauth.user.UserInfo;

public interface ISDK {
	/**
	 * 返回当前APP用户的系统配置信息
	 * @return UserInfo
	 */
	UserInfo getUserInfo();
	/**
	 * 返回当前APP用户的资源信息
	 * @return ResInfo
	 */
	ResInfo getUserResources();
	/**
	 * 获得当前用户的UnionId
	 */
	String getUnionId();
	/**
	 * 获得当前APP的DeviceId
	 */
	String getDeviceId();
	/**
	 * 获得当前APP的token
	 */
	String getToken();
	/**
	 * 获得当前APP用户是否已经绑定
	 */
	boolean getBindState();
	/**
	 * 确认当前用户是否登陆
	 */
	boolean reqCheckLogin();
	/**
	 * 注册登陆
	 */
	void reqRegisterLogin();
	/**
	 * 退出登陆
	 */
	void reqLogout();
	/**
	 * 绑定或解除绑定用户资源
	 * @param isSubmit(true=提交绑定，false=解除绑定)
	 */
	void reqBind(boolean isSubmit);
	/**
	 * 添加登陆回调接口
	 */
	void addOnAuthListener(OnAuthListener listener);
	/**
	 * 移除登陆回调接口
	 */
	void removeOnAuthListener(OnAuthListener listener);
	/**
	 * 释放
	 */
	void release();
}
