/*
 * Tests the net-app SDK under Robolectric after it is initialised as the canhelp app. It covers
 * URL lookup with built-in defaults and Settings.System overrides, signatures and Base64 from
 * SDKCipher, and debug-door broadcasts that change the app debug state. It also covers
 * request-frequency limits read from a JSON config, and the control protocol, where commands
 * written to request keys reach registered listeners and notified states are written back as JSON
 * to response keys. Settings.System is the shared channel: tests write keys there, idle the main
 * looper so observers and receivers run, then read the results. SDKNetapp.release runs after every
 * test.
 */
package com.fentavan.sdk.netapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;

import com.fentavan.sdk.netapp.cipher.SDKCipher;
import com.fentavan.sdk.netapp.ctl.CtlCmd;
import com.fentavan.sdk.netapp.ctl.CtlProtocal;
import com.fentavan.sdk.netapp.ctl.CtlProtocalManager;
import com.fentavan.sdk.netapp.ctl.ICtl;
import com.fentavan.sdk.netapp.debug.DebugDoor;
import com.fentavan.sdk.netapp.debug.DebugDoorManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKNetappTest {
    private Application app;
    private ContentResolver resolver;

    @Before
    public void initAsCarApplication() throws Exception {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        // Debug and frequency keys written later carry the "canhelp" prefix given here, for
        // example canhelp_debug.
        SDKNetapp.init(app, "NETAPP_APP_KEY_PLACEHOLDER", "canhelp", "com.fentavan.mycar");
    }

    @After
    public void release() {
        SDKNetapp.release();
    }

    @Test
    public void initRefusesAnAppKeyNotInTheList() {
        try {
            // The same key with "mycar" must throw SDKNetappException; fail() catches a call that
            // returns normally.
            SDKNetapp.init(app, "NETAPP_APP_KEY_PLACEHOLDER", "mycar", "com.fentavan.mycar");
            fail();
        } catch (SDKNetappException expected) {
        }
    }

    @Test
    public void appUrlDefaultsAndSettingsOverrides() {
        // With no netapp_<name> entry in Settings.System, each name gets its built-in default URL.
        assertEquals("http://www.api.example/apis/upgrade", SDKNetapp.getAppUrl("upgrade"));
        assertEquals("http://www.portal.example:8166/apis/app360", SDKNetapp.getAppUrl("app360"));

        Settings.System.putString(resolver, "netapp_upgrade", "{\"appUrl\":\"http://127.0.0.1:8080/apis/upgrade\"}");
        assertEquals("http://127.0.0.1:8080/apis/upgrade", SDKNetapp.getAppUrl("upgrade"));
        // When test is true, testUrl is used instead of appUrl.
        Settings.System.putString(resolver, "netapp_canapp",
                "{\"appUrl\":\"http://a/apis/canapp\",\"test\":true,\"testUrl\":\"http://127.0.0.1/test/canapp\"}");
        assertEquals("http://127.0.0.1/test/canapp", SDKNetapp.getAppUrl("canapp"));
        Settings.System.putString(resolver, "netapp_appmgt", "{\"devMode\":true,\"devHostIp\":\"127.0.0.1:8080\"}");
        assertEquals("http://127.0.0.1:8080/apis/appmgt", SDKNetapp.getAppUrl("appmgt"));

        // The QR URL is the robot page prefix followed by the Base64 of the query string appKey,
        // mod, action, apiVer and actParam, in that order.
        String qr = SDKNetapp.getMiniProMethodQrUrl("robot", "mycar", "postsale", "uploadLogByUser", "1.1", "{}");
        String prefix = "http://www.api.example/apisPages/robot/?qrtype=api&data=";
        assertTrue(qr.startsWith(prefix));
        assertEquals("appKey=mycar&mod=postsale&action=uploadLogByUser&apiVer=1.1&actParam={}",
                new String(Base64.getDecoder().decode(qr.substring(prefix.length()))));
    }

    @Test
    public void signaturesAndBase64() {
        SDKCipher cipher = SDKCipher.getInstance();
        assertEquals("D0564A281C6BA8BD5CD92519482B9245", cipher.getSignature_ApiLevel2("reqUpgrade", "1700000000"));
        // An empty action gives an empty signature instead of a hash.
        assertEquals("", cipher.getSignature_ApiLevel2("", "1700000000"));

        // long enough for the encoder to break lines: the callers' output holds none
        String text = "{\"appKey\":\"upgrade\",\"deviceId\":\"0123456789abcdef0123456789abcdef\",\"channel\":\"nwdapp\"}";
        String encoded = cipher.base64Encode(text);
        // The encoded text must hold no CR or LF, even though it is long enough to be wrapped.
        assertFalse(encoded.contains("\n") || encoded.contains("\r"));
        assertEquals(text, cipher.base64Decode(encoded));
        // Decoding must tolerate a CRLF inserted in the middle of the encoded text.
        assertEquals(text, cipher.base64Decode(encoded.substring(0, 40) + "\r\n" + encoded.substring(40)));

        // RSA with the key that carries line breaks: one 1024-bit block
        assertEquals(128, Base64.getDecoder().decode(cipher.getSignature_ApiLevel3("reqUpgrade", "1700000000")).length);
    }

    @Test
    public void debugDoorBroadcastSetsTheAppDebugState() {
        List<String> seen = new ArrayList<>();
        DebugDoor.IAppDebugStateChangeListener listener = new DebugDoor.IAppDebugStateChangeListener() {
            @Override
            public void onAppDebugStateChange() {
                seen.add("state:" + SDKNetapp.getAppDebugState());
            }

            @Override
            public void onCmdDebug(String cmd, String cmdVal) {
                seen.add(cmd + "=" + cmdVal);
            }
        };
        SDKNetapp.addAppDebugStateChangeListener(listener);
        try {
            DebugDoorManager door = DebugDoorManager.get(app);
            // Turning debug on for canhelp gives state 1; the analog-data call below raises it to
            // 3.
            door.notifySetAppDebug(app, "canhelp", true);
            door.notifySetAppAnalogData(app, "weather", true); // another app's: ignored
            door.notifySetAppAnalogData(app, "canhelp", true);
            door.notifySetOtherService(app, "canhelp", "debugcmd_custom", "7");
            door.notifySetOtherService(app, "canhelp", "business_debug", "on"); // not a number: ignored
            // The broadcasts are handled only when the main looper idles, so all five are
            // processed before the checks.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("[state:1, state:3, debugcmd_custom=7]", seen.toString());
            // The state is also kept in Settings.System under canhelp_debug.
            assertEquals(3, Settings.System.getInt(resolver, "canhelp_debug", 0));
            assertTrue(SDKNetapp.isAppLog());

            // After this all-apps call the state reads 2 and the app log is off.
            door.notifySetAppDebug(app, false, true); // all apps
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, SDKNetapp.getAppDebugState());
            assertFalse(SDKNetapp.isAppLog());
        } finally {
            SDKNetapp.delAppDebugStateChangeListener(listener);
        }
    }

    @Test
    public void debugDoorAndKillBroadcastsOfAnAppWithoutThePermissionAreIgnored() throws Exception {
        // The broadcasts come from the context of another installed package, so none of the three
        // may change a setting or kill the process.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.app";
        shadowOf(app.getPackageManager()).installPackage(other);
        Context sender = app.createPackageContext(other.packageName, 0);
        DebugDoorManager.get(sender).notifySetAppDebug(sender, "canhelp", true);
        DebugDoorManager.get(sender).notifySetOtherService(sender, "canhelp", "business_skip_frequency", "getVersion_check_1");
        sender.sendBroadcast(new Intent("com.fentavan.mycar.ACTION_KILL_NWD_APP"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, Settings.System.getInt(resolver, "canhelp_debug", 0));
        assertEquals(0, Settings.System.getInt(resolver, "canhelp_skip_getVersion_check", 0));
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void webDebugStateTurnsTheAppLogOn() {
        // A web config with enable true and debugState 1 turns the app log on once the settings
        // observer runs on the idle looper.
        Settings.System.putString(resolver, "netapp_canhelp", "{\"enable\":true,\"debugState\":1}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SDKNetapp.isAppLog());
    }

    @Test
    public void requestFrequencyFollowsTheConfig() {
        Settings.System.putString(resolver, "netapp_canhelp", "{\"enable\":true,\"reqConfs\":["
                + "{\"reqFile\":\"getVersion\",\"act\":\"check\",\"expires\":3600,\"flag\":true},"
                + "{\"reqFile\":\"upgradeAction.php\",\"act\":\"reqUpgrade\",\"expires\":3600,\"flag\":true},"
                + "{\"reqFile\":\"appUpdateAction.php\",\"act\":\"cond\",\"expires\":0,\"flag\":false}]}");

        // a file with or without ".php": once, then not again within the expiry
        assertTrue(SDKNetapp.isReqAction("http://127.0.0.1/apis/upgrade/upgradeAction.php", "reqUpgrade"));
        // The bare file name counts as the same request as the full URL, so it is refused within
        // the 3600 s expiry.
        assertFalse(SDKNetapp.isReqAction("upgradeAction.php", "reqUpgrade"));
        // a refused request does not restart the expiry (granted half an hour ago)
        String granted = "canhelp_upgradeAction.php_reqUpgrade_time";
        // Moving the grant time back 1800 s leaves half the 3600 s expiry, so the request is still
        // refused and the stored time must not change.
        long grantedAt = Settings.System.getLong(resolver, granted, 0) - 1800;
        Settings.System.putLong(resolver, granted, grantedAt);
        assertFalse(SDKNetapp.isReqAction("upgradeAction.php", "reqUpgrade"));
        assertEquals(grantedAt, Settings.System.getLong(resolver, granted, 0));
        assertTrue(SDKNetapp.isReqAction("getVersion", "check"));
        assertFalse(SDKNetapp.isReqAction("getVersion", "check"));
        // a click (autoReq false) always passes; a conditional request never
        assertTrue(SDKNetapp.isReqAction("getVersion", "check", false));
        assertFalse(SDKNetapp.isReqAction("appUpdateAction.php", "cond"));
        // A URL with a query string is refused.
        assertFalse(SDKNetapp.isReqAction("bad/url?x=1", "check"));

        // the debug door can lift the limit
        DebugDoorManager.get(app).notifySetOtherService(app, "canhelp", "business_skip_frequency", "getVersion_check_1");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SDKNetapp.isReqAction("getVersion", "check"));

        // enable false in an app's config makes isReqOther refuse that app's requests.
        Settings.System.putString(resolver, "netapp_weather", "{\"enable\":false}");
        assertFalse(SDKNetapp.isReqOther("weather", "weatherAction.php"));
    }

    @Test
    public void ctlCameraCommandsReachTheListenerAndStateGoesBack() throws Exception {
        List<String> seen = new ArrayList<>();
        CtlProtocalManager.init(app);
        CtlProtocalManager ctl = CtlProtocalManager.getInstance();
        ctl.registerCtlCameraListener(new ICtl.ICtlCameraListener() {
            @Override
            public void onExeCmdPicture() {
                seen.add("picture");
            }

            @Override
            public void onExeCmdVideo(int val) {
                seen.add("video:" + val);
            }

            @Override
            public void onError(int errorCode, String message) {
                seen.add("error:" + errorCode);
            }
        });
        try {
            // Command 1 is a picture, command 2 with "30" is a 30 video, and command 2 with "x" is
            // not a number, so it reports a format error.
            for (String req : new String[]{"{\"cmd\":1}", "{\"cmd\":2,\"val\":\"30\"}", "{\"cmd\":2,\"val\":\"x\"}"}) {
                Settings.System.putString(resolver, CtlProtocal.CTLTYPE_REQ.CAMERA, req);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("[picture, video:30, error:" + ICtl.CtlError.ERROR_FORMAT_DATA + "]", seen.toString());

            ctl.notifyCtlCameraState(CtlProtocal.CtlCmd_Camera.VIDEO, ICtl.CtlError.ERROR_OK, "saved");
            CtlCmd resp = new Gson().fromJson(Settings.System.getString(resolver, CtlProtocal.CTLTYPE_RESP.CAMERA), CtlCmd.class);
            // VIDEO is written as cmd 2 and ERROR_OK as 0, with the info text kept.
            assertEquals(2 + ":0:saved", resp.cmd + ":" + resp.erorCode + ":" + resp.info);
        } finally {
            // relese runs even when an assertion fails, so the next test's init starts with no
            // listeners from this one.
            ctl.relese();
        }
    }

    @Test
    public void ctlSystemAndCanBoxCommandsReachTheirListenersAndStatesGoBack() throws Exception {
        List<String> seen = new ArrayList<>();
        // The local class answers both listener types, so one recorder serves the system and CAN
        // box channels.
        class Listener implements ICtl.ICtlSystemListener, ICtl.ICtlCanBoxListener {
            @Override
            public void onExeCmd(CtlProtocal.CtlCmd_System cmd) {
                seen.add("system:" + cmd);
            }

            @Override
            public void onExeCmd(CtlProtocal.CtlCmd_CanBox cmd) {
                seen.add("canbox:" + cmd);
            }

            @Override
            public void onError(int errorCode, String message) {
                seen.add("error:" + errorCode);
            }
        }
        CtlProtocalManager.init(app);
        CtlProtocalManager ctl = CtlProtocalManager.getInstance();
        ctl.registerCtlSystemListener(new Listener());
        ctl.registerCtlCanBoxListener(new Listener());
        try {
            sendCtl(CtlProtocal.CTLTYPE_REQ.SYSTEM, "{\"cmd\":3}", "{\"cmd\":5}", "{cmd"); // the last is no JSON
            sendCtl(CtlProtocal.CTLTYPE_REQ.CANBOX, "{\"cmd\":1}", "{\"cmd\":9}"); // no command has 9
            String error = "error:" + ICtl.CtlError.ERROR_FORMAT_DATA;
            // By these results, system command 3 is MUTE and 5 is NEXT, and CAN box command 1 is
            // AIR_TEMP_UP.
            assertEquals("[system:MUTE, system:NEXT, " + error + ", canbox:AIR_TEMP_UP, " + error + "]", seen.toString());

            ctl.notifyCtlSystemState(CtlProtocal.CtlCmd_System.NEXT, ICtl.CtlError.ERROR_OK);
            ctl.notifyCtlCanBoxState(CtlProtocal.CtlCmd_CanBox.AIR_TEMP_UP, ICtl.CtlError.ERROR_TIMEOUT);
            assertEquals("5:0", ctlState(CtlProtocal.CTLTYPE_RESP.SYSTEM));
            // ERROR_TIMEOUT is written as -4.
            assertEquals("1:-4", ctlState(CtlProtocal.CTLTYPE_RESP.CANBOX));

            ctl.relese(); // listening starts again after a release
            ctl.registerCtlSystemListener(new Listener());
            sendCtl(CtlProtocal.CTLTYPE_REQ.SYSTEM, "{\"cmd\":3}");
            // The MUTE after the release shows that a listener registered again receives commands.
            assertTrue(seen.toString().endsWith(", system:MUTE]"));
        } finally {
            ctl.relese();
        }
    }

    /** Writes the commands to the request key one after another, as a calling app does. */
    private void sendCtl(String key, String... payloads) {
        for (String payload : payloads) {
            // Each write is handled before the next one overwrites the same key, so every command
            // reaches the listener.
            Settings.System.putString(resolver, key, payload);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The notified state as "cmd:erorCode" (it carries its time too). */
    private String ctlState(String key) {
        CtlCmd state = new Gson().fromJson(Settings.System.getString(resolver, key), CtlCmd.class);
        // A positive cmdtime shows the notify call stamped the state with a time.
        assertTrue(state.cmdtime > 0);
        return state.cmd + ":" + state.erorCode;
    }
}
