// Stand-in for the account app (a sign-in service) that answers the user-auth SDK: it receives
// com.fentavan.netauth.ACTION_CMD_EXECUTOR, signs its one account in or out, binds it, writes the
// Settings keys the SDK reads and answers with com.fentavan.netauth.ACTION_CMD_RESULT_NOTIFY (and,
// on sign-in, with the user info).
// A run or a test registers it as the host would; the program never does.
package com.fentavan.netauth;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.fentavan.sdk.userauth.SDKConf.AuthDb;
import com.fentavan.sdk.userauth.SDKConf.Cmd_Requst;
import com.fentavan.sdk.userauth.SDKConf.Cmd_Reslut;
import com.fentavan.sdk.userauth.SDKConf.SDKAct;
import com.google.gson.JsonObject;

public class NetAuthReceiver extends BroadcastReceiver {
	public static final int ERR_NOT_LOGIN = -1;

	private final String unionId;
	private final String userJson;

	public NetAuthReceiver(String unionId, String nickname, String headimgurl) {
		this.unionId = unionId;
		JsonObject user = new JsonObject();
		user.addProperty("nickname", nickname);
		user.addProperty("headimgurl", headimgurl);
		userJson = user.toString();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!SDKAct.ACTION_CMD_EXECUTOR.equals(intent.getAction())) {
			return;
		}
		ContentResolver resolver = context.getContentResolver();
		int param = intent.getIntExtra(SDKAct.EXT_CMD_PARAM, 0);
		boolean logined = Settings.System.getInt(resolver, AuthDb.KEY_STATE_LOGIN, 0) == 1;
		switch (intent.getIntExtra(SDKAct.EXT_CMD, 0)) {
			case Cmd_Requst.REQ_LOGIN:
				Settings.System.putInt(resolver, AuthDb.KEY_STATE_LOGIN, param == 1 ? 1 : 0);
				Settings.System.putString(resolver, AuthDb.KEY_INFO_UNIONID, param == 1 ? unionId : "");
				Settings.System.putString(resolver, AuthDb.KEY_INFO_USER, param == 1 ? userJson : "");
				if (param != 1) {
					Settings.System.putInt(resolver, AuthDb.KEY_STATE_BIND, 0);
				}
				notifyResult(context, Cmd_Reslut.RES_LOGIN, 0);
				if (param == 1) {
					notifyResult(context, Cmd_Reslut.RES_GETUSER, 0);
				}
				break;
			case Cmd_Requst.REQ_BIND:
				if (!logined) {
					notifyResult(context, Cmd_Reslut.RES_BIND, ERR_NOT_LOGIN);
					break;
				}
				Settings.System.putInt(resolver, AuthDb.KEY_STATE_BIND, param == 1 ? 1 : 0);
				notifyResult(context, Cmd_Reslut.RES_BIND, 0);
				break;
		}
	}

	private void notifyResult(Context context, int cmd, int result) {
		Intent intent = new Intent(SDKAct.ACTION_AUTH_CMD_RESULT_NOTIFY);
		intent.putExtra(SDKAct.EXT_CMD, cmd);
		intent.putExtra(SDKAct.EXT_CMD_RESULT, result);
		context.sendBroadcast(intent);
	}
}
