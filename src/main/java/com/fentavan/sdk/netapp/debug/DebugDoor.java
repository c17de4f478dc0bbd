/*
 * Defines the names for a broadcast-based debug command channel: actions, extras, command strings,
 * a packed debug-state helper and a listener for state changes and custom commands. A command
 * carries an app key, a command name from DebugDoor_Cmd and a string value. Results go back on the
 * feedback action with a message extra. The debug state is one int: bit 0 is the log switch and
 * bit 1 is the analog-data switch.
 */
package com.fentavan.sdk.netapp.debug;

public interface DebugDoor {
	// 调试主广播接收信号
	String ACTION_DEBUG_DOOR = "com.fentavan.netapp.ACTION_DEBUG_DOOR";
	// 云端调试指令:反馈处理结果
	String ACTION_DEBUG_DOOR_FEEBACK = "com.fentavan.netapp.ACTION_DEBUG_DOOR_FEEBACK";
	// 云端指令数据包:APP唯一标识
	String EXT_APPKEY = "ext_appkey";
	// 与APP命令串
	String EXT_CMD = "ext_cmd";
	// 与APP命令串对应的数据
	String EXT_CMD_VALUE = "ext_cmd_data";
	// 针对所有APP进行处理
	String EXT_DEBUG_ALLAPP = "ext_debug_allapp";
	// 云端指令反馈结果值数据
	String EXT_CMD_FEEBACK_MSG = "ext_cmd_feeback_msg";

	class DebugDoor_CmdVal {
		/**
		 * 同正常使用的状态值参数集定义即可[0=off,1=on,..]
		 */
		int onoff;
	}

	/**
	 * Reads and rebuilds the packed state. The setters keep only bits 0 and 1 of nowState, so any
	 * higher bits are dropped.
	 */
	class DebugDoor_Debug_State {
		/**
		 * 配置应用:调试总开关,单独appkey模式
		 */
		public static boolean isAppDebugNow(int appDebug) {
			// Any positive value counts, so analog data alone (2) also reads as debugging.
			return appDebug > 0;
		}
		
		/**
		 * 配置应用:获得新的state值,日志调试字段快速赋值
		 */
		public static int getNewState4DebugLog(int nowState, boolean isDebug) {
			// Keeps bit 1 and replaces bit 0: nowState 3 with isDebug false gives 2.
			return ((isDebugAnalogData(nowState) ? 1 : 0) << 1) | (isDebug ? 1 : 0);
		}
		
		/**
		 * 配置应用:获得新的state值,模拟数据字段快速赋值
		 */
		public static int getNewState4AnalogData(int nowState, boolean isOpen) {
			// Keeps bit 0 and replaces bit 1: nowState 1 with isOpen true gives 3.
			return (isDebugLog(nowState) ? 1 : 0) | ((isOpen ? 1 : 0) << 1);
		}
		
		/**
		 * 配置应用:获得当前配置,模拟数据是否打开 
		 */
		public static boolean isDebugAnalogData(int appDebug) {
			// >> binds tighter than &, so this tests bit 1: values 2 and 3 give true, 1 gives
			// false.
			return (appDebug >> 1 & 1) == 1;
		}

		/**
		 * 配置应用:获得当前配置,日志调试是否打开 
		 */
		public static boolean isDebugLog(int appDebug) {
			return (appDebug & 1) == 1;
		}
	}

	interface DebugDoor_Cmd {
		// debug开关配置
		String NETAPP_APPDEBUG_LOG = "business_debug";
		// debug类型,模拟数据
		String NETAPP_APPDEBUG_ANALOG = "debugcmd_analog";
		// debug类型，跳帧
		String NETAPP_SKIP_FREQUENCY = "business_skip_frequency";
		// 启动第三方常发广播初始化参数
		String APPSERV_INIT_CONFIG = "business_appserv_init";
		// 启动第三方常服务
		String APPSERV_START_THIRD_SERVER_ACTION = "business_appserv_startthirdserver";
		// 第三方常限制网络接入
		String APPSERV_LIMIT_NETWORK = "debugcmd_appserv_limitnetwork";
		// 第三方常服务,屏幕设置
		String APPSERV_SCREEN = "debugcmd_appserv_screen";
		// 第三方常服务,相关获取天气信息
		String APPSERV_WEATHER = "debugcmd_appserv_weather";
		// 第三方常服务,替换APP调试
		String APPSERV_REPLACEAPP = "debugcmd_appserv_repaceapp";
		// 第三方常服务,切片APP调试
		String APPSERV_SLICEAPP = "debugcmd_appserv_sliceapp";
		// 第三方常服务,替换Msg调试
		String APPSERV_MSGCTL = "debugcmd_appserv_msgctl";
	}

	class DebugDoor_CmdVal_SlinceApp extends DebugDoor_CmdVal {
		
	}

	public interface IAppDebugStateChangeListener {
		/**
		 * 仅对调试状态改变，不涉及命令
		 */
		void onAppDebugStateChange();

		/**
		 * 应用自定义命令
		 */
		void onCmdDebug(String cmd, String cmdVal);
	}
}
