/*
 * Implements ISDK as a singleton over two channels. Requests go out as ACTION_CMD_EXECUTOR
 * broadcasts, and state is read back from the AuthDb keys in Settings.System. The static init must
 * run first: it stores the Context used by every getter and request, and registers the receiver
 * for result notifications. On each notification the receiver rereads the matching stored value
 * and calls every registered OnAuthListener. The listener list is created by the private
 * constructor, so get() must run before listeners can be added or notified.
 */
package com.fentavan.sdk.userauth;

import static com.fentavan.sdk.userauth.SDKConf.SDK_VER;
import static com.fentavan.sdk.userauth.SDKConf.TAG;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fentavan.sdk.userauth.SDKConf.AuthDb;
import com.fentavan.sdk.userauth.SDKConf.Cmd_Requst;
import com.fentavan.sdk.userauth.SDKConf.Cmd_Reslut;
import com.fentavan.sdk.userauth.SDKConf.Cmd_Val_Login;
import com.fentavan.sdk.userauth.SDKConf.SDKAct;
import com.fentavan.sdk.userauth.auth.OnAuthListener;
import com.fentavan.sdk.userauth.user.ResInfo;
import com.fentavan.sdk.userauth.user.UserInfo;
import com.fentavan.sdk.userauth.util.Loger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SDKUserAuth implements ISDK {
	private static SDKUserAuth mSDKUserAuth;
	private UserInfo mUser;
	// NWD Device Context
	private static Context mContext;
	
	// OnAuthListener 列表
	private static List<OnAuthListener> mOnAuthListeners;
	
	public static SDKUserAuth get() {
		if(mSDKUserAuth == null) {
			mSDKUserAuth = new SDKUserAuth();
		}
		return mSDKUserAuth;
	}
	
	private SDKUserAuth() {
		mOnAuthListeners = new CopyOnWriteArrayList<OnAuthListener>();
	}
	/*
	 * SDK Auth Init->
	 * 1<<-保存Context并检查
	 *    2<<-doSdkAuth鉴权
	 */
	public static void init(Context context, String skey, String packageName, boolean openLog) throws SDKUserAuthException {
		try {
			// Any exception inside this try, including the two thrown below, is rewrapped by the
			// catch with its message appended after "other error! =".
			mContext = context;
			// 1.初始化检查
			if (context == null) {
				throw new SDKUserAuthException(TAG + " " + SDK_VER + ": " + " app ['" + packageName + "']"
						+ " init -> param context not null!");
			}
			// 2.鉴权
			if (!doSdkAuth(skey, packageName)) {
				throw new SDKUserAuthException(TAG + " " + SDK_VER + ": " + " init ->" + " auth this app ['"
						+ packageName + "']" + " is error , is not nwd app!");
			}
			// 3.初始化消息接收句柄
			IntentFilter mIFilter = new IntentFilter();
			mIFilter.addAction(SDKAct.ACTION_AUTH_CMD_RESULT_NOTIFY);
			mContext.registerReceiver(mNotifyBroadcastReceiver, mIFilter);
		} catch (Exception e) {
			throw new SDKUserAuthException(TAG + " " + SDK_VER + ": init -> "
					+ " other error! =" + e.getMessage());
		}
	}
	// SDK 鉴权,当前总是通过
	static boolean doSdkAuth(String skey, String packageName) throws Exception {
		return true;
	}
	
	// 广播接收反馈指令
	static BroadcastReceiver mNotifyBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent mIntent) {
			String action = mIntent.getAction();
			Loger.d(TAG, "hashCode= " + this.hashCode());
			if (SDKAct.ACTION_AUTH_CMD_RESULT_NOTIFY.equals(action)) {
				// With no listeners, the notification is dropped before its extras are read.
				if (null == mOnAuthListeners || mOnAuthListeners.size() == 0) {
					Log.d(TAG, SDK_VER + " -> mOnAuthListener is null");
					return;
				}
				// Missing extras default to 0; a cmd of 0 matches no case.
				int cmd = mIntent.getIntExtra(SDKAct.EXT_CMD, 0);
				// 返回参数值
				int authErrOk = mIntent.getIntExtra(SDKAct.EXT_CMD_RESULT, 0);
				Loger.d(TAG, "--> action-> cmd=" + cmd + " , authErrOk=" + authErrOk);
				// A negative result means an error: every listener gets onError and no stored
				// state is read. Zero or positive results go to the switch and are passed on as
				// the second argument.
				if (authErrOk < 0) {
					// 通知错误回调
					for (OnAuthListener mIMode : mOnAuthListeners) {
						mIMode.onError(cmd, authErrOk);
					}
					return;
				}
				switch (cmd) {
					case Cmd_Reslut.RES_LOGIN:
						// The login state comes from Settings, not the intent. Only STATE_LOGINED
						// (1) counts as logged in; a missing key reads as 0, which is false.
						int loginResult = getConfInt(mContext.getContentResolver(), AuthDb.KEY_STATE_LOGIN);
						boolean isLogin = false;
						isLogin = (loginResult == Cmd_Val_Login.STATE_LOGINED);
						for (OnAuthListener mIMode : mOnAuthListeners) {
							mIMode.onLogin(isLogin, authErrOk);
						}
						break;
					case Cmd_Reslut.RES_GETUSER:
						String usermsg = getConf(mContext.getContentResolver(), AuthDb.KEY_INFO_USER);
						// Gson returns null for a missing key, so onGetUserInfo can receive a null
						// user.
						UserInfo muser = new Gson().fromJson(usermsg, UserInfo.class);
						for (OnAuthListener mIMode : mOnAuthListeners) {
							mIMode.onGetUserInfo(muser, authErrOk);
						}
						break;
	
					case Cmd_Reslut.RES_BIND:
						int bindResult = getConfInt(mContext.getContentResolver(), AuthDb.KEY_STATE_BIND);
						boolean bRes = false;
						// Only a stored 1 means bound; 0 or a missing key means unbound.
						bRes = (bindResult == 1);
						for (OnAuthListener mIMode : mOnAuthListeners) {
							mIMode.onBind(bRes, authErrOk);
						}
						break;
				}
			}
		}
	};

	@Override
	public UserInfo getUserInfo() {
		try {
			// Rereads and re-parses on every call and caches the result in mUser. Malformed JSON
			// falls back to an empty UserInfo, while a missing key yields null.
			String msg = getConf(mContext.getContentResolver(), AuthDb.KEY_INFO_USER);
			mUser = new Gson().fromJson(msg, UserInfo.class);
		} catch (JsonSyntaxException e) {
			mUser = new UserInfo();
			e.printStackTrace();
		}
		return mUser;
	}
	@Override
	public ResInfo getUserResources() {
		// Returns a new empty ResInfo on each call and reads no stored data.
		return new ResInfo();
	}

	@Override
	public String getUnionId() {
		// Settings returns null when the key is absent, so callers should expect null.
		return getConf(mContext.getContentResolver(), AuthDb.KEY_INFO_UNIONID);
	}

	@Override
	public String getDeviceId() {
		return getConf(mContext.getContentResolver(), AuthDb.KEY_DEVICE_ID);
	}

	@Override
	public String getToken() {
		return getConf(mContext.getContentResolver(), AuthDb.KEY_DEVICE_TOKEN);
	}

	@Override
	public boolean getBindState() {
		int result = getConfInt(mContext.getContentResolver(), AuthDb.KEY_STATE_BIND);
		return (result == 1);
	}

	@Override
	public boolean reqCheckLogin() {
		int result = getConfInt(mContext.getContentResolver(), AuthDb.KEY_STATE_LOGIN);
		// Compares with 1, the same value as STATE_LOGINED.
		return (result == 1);
	}

	@Override
	public void reqRegisterLogin() {
		// Requests are silently dropped until init has stored a Context.
		if (mContext == null) return;
		Intent intent = new Intent(SDKAct.ACTION_CMD_EXECUTOR);
		intent.putExtra(SDKAct.EXT_CMD, Cmd_Requst.REQ_LOGIN);
		intent.putExtra(SDKAct.EXT_CMD_PARAM, 1);
		mContext.sendBroadcast(intent);
	}

	@Override
	public void reqLogout() {
		if (mContext == null) return;
		Intent intent = new Intent(SDKAct.ACTION_CMD_EXECUTOR);
		intent.putExtra(SDKAct.EXT_CMD, Cmd_Requst.REQ_LOGIN);
		intent.putExtra(SDKAct.EXT_CMD_PARAM, 0);
		mContext.sendBroadcast(intent);
	}

	@Override
	public void reqBind(boolean isSubmit) {
		if (mContext == null) return;
		Intent intent = new Intent(SDKAct.ACTION_CMD_EXECUTOR);
		intent.putExtra(SDKAct.EXT_CMD, Cmd_Requst.REQ_BIND);
		intent.putExtra(SDKAct.EXT_CMD_PARAM, isSubmit ? 1 : 0);
		mContext.sendBroadcast(intent);
	}

	@Override
	public void addOnAuthListener(OnAuthListener listener) {
		if(listener != null && mOnAuthListeners != null) {
			// Null listeners and duplicates are ignored, as are all adds before get() has created
			// the list.
			if(!mOnAuthListeners.contains(listener)) {
				mOnAuthListeners.add(listener);
			}
		}
	}

	@Override
	public void removeOnAuthListener(OnAuthListener listener) {
		if(listener != null && mOnAuthListeners != null) {
			if(mOnAuthListeners.contains(listener)) {
				mOnAuthListeners.remove(listener);
			}
		}
	}
	/**
	 * 存储配置数据字段
	 */
	void writeConf(ContentResolver cResolver, String where, String row) {
		Settings.System.putString(cResolver, where, row);
	}

	static String getConf(ContentResolver cResolver, String where) {
		return Settings.System.getString(cResolver, where);
	}

	/**
	 * A missing key returns 0, the same as the logged-out and unbound values.
	 */
	static int getConfInt(ContentResolver cResolver, String where) {
		int result = 0;
		try {
			result = Settings.System.getInt(cResolver, where);
		} catch (Settings.SettingNotFoundException e) {
		}
		return result;
	}
	/**
	 * 注销广播接收
	 */
	@Override
	public void release() {
		// Must follow a successful init: Android throws IllegalArgumentException when
		// unregistering a receiver that is not registered, for example on a second release.
		if(mContext != null && mNotifyBroadcastReceiver != null)
		mContext.unregisterReceiver(mNotifyBroadcastReceiver);
	}
}
