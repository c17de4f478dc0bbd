package com.fentavan.mycar;

import static com.fentavan.mycar.MyCarHost.app;
import static com.fentavan.mycar.MyCarHost.broadcasts;
import static com.fentavan.mycar.MyCarHost.idle;
import static com.fentavan.mycar.MyCarHost.idleUntil;
import static com.fentavan.mycar.MyCarHost.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fentavan.mycar.fragment.SettingFragment;
import com.fentavan.mycar.util.ShareDb;
import com.fentavan.sdk.userauth.SDKUserAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        MyCarHost.hostUp();
    }

    @After
    public void tearDown() {
        MyCarHost.reset();
    }

    /**
     * Builds the row's view from the adapter and reads its tv_name label, the text a user sees.
     */
    private static String menuText(MainActivity activity, int row) {
        ListView menu = activity.findViewById(R.id.mListView);
        return ((TextView) menu.getAdapter().getView(row, null, menu).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void menuAndPagerFollowTheDisplayOptionsAndATapMovesThePager() {
        // With the OTA page off, the menu and pager both hold three pages, in the same order.
        ShareDb.setConfigOption("ota_dislay", 0);
        MainActivity activity = startMain(new Intent());
        idle();
        ListView menu = activity.findViewById(R.id.mListView);
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        assertEquals(3, menu.getAdapter().getCount());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("My car", menuText(activity, 0));
        assertEquals("Settings", menuText(activity, 1));
        assertEquals("After sales", menuText(activity, 2));

        // Clearing first leaves the tap's page-change broadcast as the first one recorded.
        shadowOf(app()).clearBroadcastIntents();
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
        idle();
        assertEquals(2, pager.getCurrentItem());
        Intent change = broadcasts("com.fentavan.mycar.ACTION_PAGE_CHANGE").get(0);
        // The broadcast names the page by its fragment class.
        assertEquals("com.fentavan.mycar.fragment.SalesFragment", change.getStringExtra("extra_page_item"));
    }

    @Test
    public void frontRadarExtraOpensTheSettingPageWhereverItStands() {
        ShareDb.setConfigOption("mycar_dislay", 0);
        MainActivity activity = startMain(new Intent().putExtra("myCar_extra", "front_radar_warnning"));
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        // Pages load through a helper thread, so the looper runs until MainActivity.extra is
        // empty, and only then is the current page checked.
        idleUntil(() -> "".equals(MainActivity.extra));
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        assertTrue(page instanceof SettingFragment);
    }

    @Test
    public void jumpExtraAnnouncesAPageAlreadyShownAndIsNotReappliedOnResume() {
        ShareDb.setConfigOption("mycar_dislay", 0);
        ShareDb.setConfigOption("setting_dislay", 0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("upgrade", "sysmcu"));
        ViewPager pager = MyCarHost.start(controller).findViewById(R.id.mViewPager);
        idle();
        assertEquals(0, pager.getCurrentItem()); // the Upgrade page is the first one
        // Even though the pager already stands on that page, exactly one page-change broadcast is
        // sent for it.
        assertEquals(1, broadcasts("com.fentavan.mycar.ACTION_PAGE_CHANGE").size());
        assertEquals("com.fentavan.mycar.fragment.UpgradeFragment",
                broadcasts("com.fentavan.mycar.ACTION_PAGE_CHANGE").get(0).getStringExtra("extra_page_item"));

        // After the user moves away, a pause and resume must leave the pager where it is, so the
        // upgrade extra is not applied a second time.
        pager.setCurrentItem(1);
        controller.pause().resume();
        idle();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void avatarLogsInThroughTheAccountAppThenOpensUserActivity() {
        // Set before the activity starts; both avatar tests set it for the account-app login path.
        Settings.System.putInt(app().getContentResolver(), "system_exist_weiwei_service", 1);
        MainActivity activity = startMain(new Intent());
        idle();
        assertFalse(SDKUserAuth.get().reqCheckLogin());

        // The first tap logs in through the account app registered in setUp, so reqCheckLogin
        // turns true.
        activity.findViewById(R.id.userLogo).performClick();
        idle();
        assertTrue(SDKUserAuth.get().reqCheckLogin());
        // Clearing the start queue makes the next recorded start the one caused by the second tap.
        shadowOf(app()).clearNextStartedActivities();

        activity.findViewById(R.id.userLogo).performClick();
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void avatarWithoutNetworkOnlyTips() {
        Settings.System.putInt(app().getContentResolver(), "system_exist_weiwei_service", 1);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the tap only shows a toast; it neither logs in nor starts an
        // activity.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = startMain(new Intent());
        idle();
        activity.findViewById(R.id.userLogo).performClick();
        idle();
        assertFalse(SDKUserAuth.get().reqCheckLogin());
        assertEquals("No network", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
