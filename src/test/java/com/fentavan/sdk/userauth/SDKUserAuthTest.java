package com.fentavan.sdk.userauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;

import com.fentavan.netauth.NetAuthReceiver;
import com.fentavan.sdk.userauth.auth.OnAuthListener;
import com.fentavan.sdk.userauth.user.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKUserAuthTest {
    private Application app;
    private NetAuthReceiver accountApp;
    private final List<String> seen = new ArrayList<>();
    private final List<OnAuthListener> listeners = new ArrayList<>();

    private OnAuthListener recorder(String name) {
        return new OnAuthListener() {
            @Override
            public void onLogin(boolean isLogin, int errorCode) {
                seen.add(name + ":login:" + isLogin + ":" + errorCode);
            }

            @Override
            public void onBind(boolean isBind, int errorCode) {
                seen.add(name + ":bind:" + isBind + ":" + errorCode);
            }

            @Override
            public void onError(int requestType, int errorCode) {
                seen.add(name + ":error:" + requestType + ":" + errorCode);
                if (name.equals("once")) {
                    SDKUserAuth.get().removeOnAuthListener(this);
                }
            }

            @Override
            public void onGetUserInfo(UserInfo userInfo, int errorCode) {
                seen.add(name + ":user:" + userInfo.getNickname() + ":" + errorCode);
            }
        };
    }

    @Before
    public void initAsCarApplication() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SDKUserAuth.init(app, "USERAUTH_APP_KEY_PLACEHOLDER", "mycar", true);
        // the account app, as the host runs it
        accountApp = new NetAuthReceiver("union-1", "Driver", "http://127.0.0.1/head.png");
        app.registerReceiver(accountApp, new IntentFilter(SDKConf.SDKAct.ACTION_CMD_EXECUTOR));
        listeners.add(recorder("main"));
        listeners.add(recorder("user"));
        for (OnAuthListener listener : listeners) {
            SDKUserAuth.get().addOnAuthListener(listener);
        }
    }

    @After
    public void release() {
        for (OnAuthListener listener : listeners) {
            SDKUserAuth.get().removeOnAuthListener(listener);
        }
        app.unregisterReceiver(accountApp);
        SDKUserAuth.get().release();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginBindLogoutReachEveryListener() {
        SDKUserAuth auth = SDKUserAuth.get();
        assertFalse(auth.reqCheckLogin());

        auth.reqRegisterLogin();
        idle();
        assertEquals("[main:login:true:0, user:login:true:0, main:user:Driver:0, user:user:Driver:0]", seen.toString());
        assertTrue(auth.reqCheckLogin());
        assertEquals("Driver", auth.getUserInfo().getNickname());
        assertEquals("http://127.0.0.1/head.png", auth.getUserInfo().getHeadimgurl());
        assertEquals("union-1", auth.getUnionId());

        seen.clear();
        auth.reqBind(true);
        idle();
        assertTrue(auth.getBindState());
        auth.reqLogout();
        idle();
        assertEquals("[main:bind:true:0, user:bind:true:0, main:login:false:0, user:login:false:0]", seen.toString());
        assertFalse(auth.reqCheckLogin());
        assertFalse(auth.getBindState());
    }

    @Test
    public void failedRequestGoesToOnError() {
        SDKUserAuth.get().reqBind(true);
        idle();
        assertEquals("[main:error:" + SDKConf.Cmd_Reslut.RES_BIND + ":-1, user:error:"
                + SDKConf.Cmd_Reslut.RES_BIND + ":-1]", seen.toString());
        assertFalse(SDKUserAuth.get().getBindState());
    }

    @Test
    public void listenerRemovingItselfInItsCallbackHearsOnce() {
        SDKUserAuth.get().addOnAuthListener(recorder("once"));
        SDKUserAuth.get().reqBind(true);
        idle();
        SDKUserAuth.get().reqBind(true);
        idle();
        String error = ":error:" + SDKConf.Cmd_Reslut.RES_BIND + ":-1";
        assertEquals("[main" + error + ", user" + error + ", once" + error + ", main" + error + ", user" + error + "]", seen.toString());
    }

    @Test
    public void userInfoFromSettings() {
        assertNull(SDKUserAuth.get().getUserInfo());
        Settings.System.putString(app.getContentResolver(), SDKConf.AuthDb.KEY_INFO_USER, "{not json");
        assertNull(SDKUserAuth.get().getUserInfo().getNickname());
    }
}
