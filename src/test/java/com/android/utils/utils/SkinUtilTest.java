/*
 * Checks SkinUtil's skin switching: string lookup by resource name, the skin context before and
 * after a skin package is chosen, and the change broadcast. A bare PackageInfo is installed in the
 * shadow package manager so setSkin has a package to switch to. A receiver registered for
 * ACTION_SKIN_CHANGE records the package name extra of each broadcast it gets.
 */
package com.android.utils.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SkinUtilTest {
    @Test
    public void setSkinSwitchesSkinContextAndBroadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("MyCar", SkinUtil.findStringById(app, "app_name"));
        // With no skin chosen, the skin context is the application itself.
        assertSame(app, SkinUtil.getSkinContext(app));

        PackageInfo skin = new PackageInfo();
        skin.packageName = "com.fentavan.skin.blue";
        shadowOf(app.getPackageManager()).installPackage(skin);
        List<String> changed = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changed.add(intent.getStringExtra(SkinUtil.EXTRA_PACKAGE_NAME));
            }
        }, new IntentFilter(SkinUtil.ACTION_SKIN_CHANGE));

        SkinUtil.setSkin(app, app.getPackageName(), "com.fentavan.skin.blue");
        // Robolectric delivers the broadcast through the main looper, so it is idled before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        // The extra holds the first argument passed to setSkin, the app's own package name, not
        // the skin's.
        assertEquals(List.of(app.getPackageName()), changed);
        // After the switch, the skin context belongs to the installed skin package.
        assertEquals("com.fentavan.skin.blue", SkinUtil.getSkinContext(app).getPackageName());
    }
}
