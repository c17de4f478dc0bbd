/*
 * Runs UserActivity under Robolectric against the login state kept by SDKUserAuth and checks the
 * texts the activity shows for it. One test covers login before start, logout, the QR dialog and
 * leaving for MainActivity. The other logs in while the activity is paused. Every state change is
 * followed by idle() so queued main-looper work runs before the assertions.
 */
package com.fentavan.mycar;

import static com.fentavan.mycar.MyCarHost.app;
import static com.fentavan.mycar.MyCarHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavan.sdk.userauth.SDKUserAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, before the next test calls hostUp.
        MyCarHost.closeAll();
    }

    /**
     * Throws if the id is not a TextView in the activity's layout; Buttons such as bt_exit pass
     * because they are TextViews.
     */
    private static String text(UserActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserLogsOutShowsTheQrCodeAndGoesBackToMain() {
        MyCarHost.hostUp();
        // Logging in before the activity starts means its first render must already show the
        // logged-in texts.
        SDKUserAuth.get().reqRegisterLogin();
        idle();
        UserActivity activity = MyCarHost.start(Robolectric.buildActivity(UserActivity.class));
        idle();
        assertEquals("Driver", text(activity, R.id.tv_name));
        assertEquals("Logged in", text(activity, R.id.tv_status));
        assertEquals("Log out", text(activity, R.id.bt_exit));

        activity.findViewById(R.id.bt_exit).performClick();
        idle();
        assertFalse(SDKUserAuth.get().reqCheckLogin());
        assertEquals("Not logged in", text(activity, R.id.tv_status));
        assertEquals("Log in", text(activity, R.id.bt_exit));

        activity.findViewById(R.id.mLin_wechat).performClick();
        idle();
        // The dialog opened by the logged-out mLin_wechat click; it must be showing and have a
        // drawable in img_code.
        Dialog qr = MyCarHost.latestDialog();
        assertTrue(qr.isShowing());
        assertNotNull(((ImageView) qr.findViewById(R.id.img_code)).getDrawable());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_wechat).getVisibility());

        // Drops intents started earlier, so the next call returns the one this click starts.
        shadowOf(app()).clearNextStartedActivities();
        activity.findViewById(R.id.mLin_car).performClick();
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_wechat).getVisibility());
    }

    @Test
    public void aLoginFinishedWhilePausedShowsOnResume() {
        MyCarHost.hostUp();
        ActivityController<UserActivity> controller = Robolectric.buildActivity(UserActivity.class);
        UserActivity activity = MyCarHost.start(controller);
        idle();
        assertEquals("Not logged in", text(activity, R.id.tv_status));

        // The activity stays paused across the login, so the texts checked next can only come from
        // what resume does.
        controller.pause();
        SDKUserAuth.get().reqRegisterLogin(); // the login screen is in front
        idle();
        controller.resume();
        idle();
        assertEquals("Logged in", text(activity, R.id.tv_status));
        assertEquals("Log out", text(activity, R.id.bt_exit));
    }
}
