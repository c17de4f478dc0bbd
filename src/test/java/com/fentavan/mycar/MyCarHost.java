package com.fentavan.mycar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.fentavan.mycar.util.ShareDb;
import com.fentavan.netauth.NetAuthReceiver;
import com.fentavan.sdk.userauth.SDKConf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the program's tests: the account app stand-in registered as the host runs
 * it, MainActivity started as Android starts it, the main looper run until a page has loaded.
 */
final class MyCarHost {
    static final String[] PAGE_OPTIONS = {"mycar_dislay", "setting_dislay", "ota_dislay", "remote_dislay", "sales_dislay"};

    static {
        androidVm();
    }

    /**
     * Retrofit posts its callbacks to the main thread when it finds itself on Android's VM, which
     * it tells by the VM name; it is shown that name while it looks, as on a device.
     */
    static void androidVm() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, MyCarHost.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs CarApplication's posted start and registers the account app. */
    static NetAuthReceiver hostUp() {
        NetAuthReceiver accountApp = new NetAuthReceiver("union-1", "Driver", "http://127.0.0.1:9/head.png");
        app().registerReceiver(accountApp, new IntentFilter(SDKConf.SDKAct.ACTION_CMD_EXECUTOR));
        idle();
        return accountApp;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (pages load through a helper thread). */
    static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    static MainActivity startMain(Intent intent) {
        return start(Robolectric.buildActivity(MainActivity.class, intent));
    }

    static <T extends Activity> T start(ActivityController<T> controller) {
        STARTED.add(controller);
        return controller.setup().get();
    }

    /** Pauses and destroys the started activities, so their SDK listeners (statics) go too. */
    static void closeAll() {
        for (ActivityController<?> controller : STARTED) {
            controller.pause().stop().destroy();
        }
        STARTED.clear();
        idle();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static List<Intent> broadcasts(String action) {
        List<Intent> found = new ArrayList<>();
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    /** ShareDb outlives a test (a static of the sandbox), so the page options go back to on. */
    static void reset() {
        closeAll();
        for (String option : PAGE_OPTIONS) {
            ShareDb.setConfigOption(option, 1);
        }
    }
}
