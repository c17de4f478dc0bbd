/*
 * Sends debug commands as broadcasts on ACTION_DEBUG_DOOR. Each intent carries a command name
 * under EXT_CMD and, in most methods, a target app key and a string value. Feedback goes out on
 * ACTION_DEBUG_DOOR_FEEBACK instead. The class keeps no state: every method uses the Context
 * passed to it, so calls need no particular order. On/off switches are sent as the strings "1" and
 * "0", matching the on/off values listed for DebugDoor_CmdVal.
 */
package com.fentavan.sdk.netapp.debug;

import android.content.Context;
import android.content.Intent;

public class DebugDoorManager {
	static DebugDoorManager mInstance;

	/**
	 * Creates one shared instance on first call; the Context given to this or later calls is not
	 * stored.
	 */
	public static DebugDoorManager get(Context mContext) {
		if(mInstance == null) {
			mInstance = new DebugDoorManager(mContext);
		}
		return mInstance;
	}

	public DebugDoorManager(Context mContext) {
		
	}
	
	// 初始化获取网络配置参数
	public void notifyGetInitConfig(Context mContext) {
		Intent intent = new Intent(DebugDoor.ACTION_DEBUG_DOOR);
		// The fixed key "appserv" addresses the service itself rather than a particular app.
		intent.putExtra(DebugDoor.EXT_APPKEY, "appserv");
		intent.putExtra(DebugDoor.EXT_CMD, DebugDoor.DebugDoor_Cmd.APPSERV_INIT_CONFIG);
		mContext.sendBroadcast(intent);
	}
	// 设置 debug 调试开关
	public void notifySetAppDebug(Context mContext, boolean isOpen, boolean isChangeALL) {
		Intent intent = new Intent(DebugDoor.ACTION_DEBUG_DOOR);
		// This overload puts no EXT_APPKEY, only the all-app flag, so the target is described by
		// that boolean alone.
		intent.putExtra(DebugDoor.EXT_DEBUG_ALLAPP, isChangeALL);
		intent.putExtra(DebugDoor.EXT_CMD, DebugDoor.DebugDoor_Cmd.NETAPP_APPDEBUG_LOG);
		intent.putExtra(DebugDoor.EXT_CMD_VALUE, isOpen ? "1" : "0");
		mContext.sendBroadcast(intent);
	}

	/**
	 * Per-app overload: it names one appkey and sets no all-app flag.
	 */
	public void notifySetAppDebug(Context mContext, String appkey, boolean isOpen) {
		Intent intent = new Intent(DebugDoor.ACTION_DEBUG_DOOR);
		intent.putExtra(DebugDoor.EXT_APPKEY, appkey);
		intent.putExtra(DebugDoor.EXT_CMD, DebugDoor.DebugDoor_Cmd.NETAPP_APPDEBUG_LOG);
		intent.putExtra(DebugDoor.EXT_CMD_VALUE, isOpen ? "1" : "0");
		mContext.sendBroadcast(intent);
	}
	// 设置是否使用模拟数据
	public void notifySetAppAnalogData(Context mContext, String appkey, boolean onoff) {
		Intent intent = new Intent(DebugDoor.ACTION_DEBUG_DOOR);
		intent.putExtra(DebugDoor.EXT_APPKEY, appkey);
		intent.putExtra(DebugDoor.EXT_CMD, DebugDoor.DebugDoor_Cmd.NETAPP_APPDEBUG_ANALOG);
		intent.putExtra(DebugDoor.EXT_CMD_VALUE, onoff ? "1" : "0");
		mContext.sendBroadcast(intent);
	}
	// 启动第三方网络控制服务
	public void notifySetStartNetCtlApp(Context mContext) {
		// Sends only the key and the command, with no EXT_CMD_VALUE extra.
		Intent intent = new Intent(DebugDoor.ACTION_DEBUG_DOOR);
		intent.putExtra(DebugDoor.EXT_APPKEY, "appserv");
		intent.putExtra(DebugDoor.EXT_CMD, DebugDoor.DebugDoor_Cmd.APPSERV_START_THIRD_SERVER_ACTION);
		mContext.sendBroadcast(intent);
	}
	// 限制网络接入
	public void notifySetLimitNetWork(Context context, String appkey, boolean onoff) {
		Intent intent = new Intent(DebugDoor.ACTION_DEBUG_DOOR);
		intent.putExtra(DebugDoor.EXT_APPKEY, appkey);
		intent.putExtra(DebugDoor.EXT_CMD, DebugDoor.DebugDoor_Cmd.APPSERV_LIMIT_NETWORK);
		intent.putExtra(DebugDoor.EXT_CMD_VALUE, onoff ? "1" : "0");
		context.sendBroadcast(intent);
	}
	
	/**
	 * Generic sender: the caller's action string becomes the command and cmd its value, both
	 * unchecked. This allows any DebugDoor_Cmd name, such as APPSERV_SCREEN, to be sent.
	 */
	public void notifySetOtherService(Context context, String appkey, String Service_action, String cmd) {
		Intent intent = new Intent(DebugDoor.ACTION_DEBUG_DOOR);
		intent.putExtra(DebugDoor.EXT_APPKEY, appkey);
		intent.putExtra(DebugDoor.EXT_CMD, Service_action);
		intent.putExtra(DebugDoor.EXT_CMD_VALUE, cmd);
		context.sendBroadcast(intent);
	}
	
	// 向云端反馈处理结果
	public void feebackDebugStateMessage(Context context, String appkey, String cmd, String cmdPattern, String state) {
		Intent intent = new Intent(DebugDoor.ACTION_DEBUG_DOOR_FEEBACK);
		intent.putExtra(DebugDoor.EXT_APPKEY, appkey);
		intent.putExtra(DebugDoor.EXT_CMD, cmd);
		intent.putExtra(DebugDoor.EXT_CMD_VALUE, cmdPattern);
		intent.putExtra(DebugDoor.EXT_CMD_FEEBACK_MSG, state);
		context.sendBroadcast(intent);
	}

}
