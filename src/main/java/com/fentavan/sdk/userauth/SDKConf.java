/*
 * Constants shared by the user-auth SDK: broadcast actions and extras for requests and results,
 * Settings.System keys holding auth state, and int codes. Request codes are 1 to 3 and result
 * codes 97 to 99, so the two sets never overlap.
 */
package com.fentavan.sdk.userauth;

public interface SDKConf {
	String TAG = "sdkuserauth";
	// 版本记录
	String SDK_VER						= "v.1.0.3";
	/**
	 * Action 行为
	 */
	public interface SDKAct {
		/**
		 * SDKReqService  ->  APPServ   请求响应
		 */
		String ACTION_CMD_EXECUTOR					= "com.fentavan.netauth.ACTION_CMD_EXECUTOR";
		/**
		 * APPServ  ->  SDKReqService  通知结果值
		 */
		String ACTION_AUTH_CMD_RESULT_NOTIFY		= "com.fentavan.netauth.ACTION_CMD_RESULT_NOTIFY";
		/**
		 * SDK<->APPServ 数据通信数据
		 */
		String EXT_CMD							= "ext_cmd";
		String EXT_CMD_PARAM					= "ext_cmd_param";
		String EXT_CMD_RESULT					= "ext_cmd_result";
	}
	/**
	 * 系统配置存储字段
	 */
	public interface AuthDb {
		String KEY_DEVICE_ID		= "com.fourtech.autowx.DEVICE_ID";
		String KEY_DEVICE_TOKEN		= "com.fourtech.autowx.TOKEN";
		// 登陆状态{ 0,1 } 
		String KEY_STATE_LOGIN		= "userauth.state.LOGIN";
		// unionId
		String KEY_INFO_UNIONID		= "userauth.info.UNIONID";
		// bind 状态值{ 0,1 }
		String KEY_STATE_BIND		= "userauth.state.BIND";
		// 用户信息
		String KEY_INFO_USER		= "userauth.info.USER";
	}
	/**
	 * Auth 请求值<-->回调函数入参值
	 */
	public interface Cmd_Requst {
		/**
		 * Sent under EXT_CMD. SDKUserAuth uses REQ_LOGIN for both login (param 1) and logout
		 * (param 0).
		 */
		int REQ_LOGIN 				= 1;
		int REQ_BIND				= 2;
		int REQ_GETUSER				= 3;
	}
	/**
	 * Auth 请求回调
	 */
	public interface Cmd_Reslut {
		/**
		 * Matched in SDKUserAuth's receiver switch; any other code is ignored there.
		 */
		int RES_LOGIN				= 97;
		int RES_BIND				= 98;
		int RES_GETUSER				= 99;
	}
	/**
	 * 普通值定义
	 */
	public interface Cmd_Val_Login {
		int STATE_LOGOUT			= 0;
		int STATE_LOGINED			= 1;
	}
}
