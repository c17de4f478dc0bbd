/*
 * Opens the My car and After-sales pages of MainActivity as a user does and works their controls.
 * openPage taps a menu row and waits for the page's text to load, tapRow taps rows of the More
 * dialog, and pick chooses an item of the popup list a row opens. Device info comes from
 * Settings.System and overridden system properties set before the page opens, and the tests check
 * the shown text, the activities started, the broadcasts sent and the values kept in ShareDb and
 * CanConfigUtil. tearDown turns the two ShareDb switches back off and closes the activities.
 */
package com.fentavan.mycar;

import static com.fentavan.mycar.MyCarHost.app;
import static com.fentavan.mycar.MyCarHost.broadcasts;
import static com.fentavan.mycar.MyCarHost.idle;
import static com.fentavan.mycar.MyCarHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fentavan.can.sdk.util.CanConfigUtil;
import com.fentavan.mycar.util.ShareDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyCarPagesTest {
    private MainActivity activity;
    /**
     * Kept by openPage so a test can reach other pages of the same pager.
     */
    private ViewPager pager;

    @Before
    public void setUp() {
        MyCarHost.hostUp();
    }

    @After
    public void tearDown() {
        ShareDb.setAutoCheckMyCar(false);
        ShareDb.setScreenshotBtn(false);
        MyCarHost.closeAll();
    }

    /** Starts MainActivity, taps the menu row of the page and waits until the page has loaded. */
    private View openPage(int position, int loadedView) {
        activity = MyCarHost.startMain(new Intent());
        pager = activity.findViewById(R.id.mViewPager);
        ListView menu = activity.findViewById(R.id.mListView);
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        // The page fills in off the main thread, so the looper runs until the page's view exists
        // and the given TextView is non-empty.
        idleUntil(() -> page.getView() != null && ((TextView) page.getView().findViewById(loadedView)).getText().length() > 0);
        return page.getView();
    }

    /** Taps a row of the More dialog's list as a user does. */
    private static void tapRow(int row) {
        // The dialog opened by mLin_more is the latest one, so its list is looked up there on each
        // tap.
        ListView list = MyCarHost.latestDialog().findViewById(R.id.dialogList);
        View view = list.getAdapter().getView(row, null, list);
        list.performItemClick(view, row, row);
        idle();
    }

    private static void pick(int item) {
        // The popup opened by the last row tap is the latest PopupWindow, and its list uses the id
        // mListView.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.mListView);
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        idle();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void myCarPageShowsTheDeviceInfoTabsAndKeepsTheAutoCheckSwitch() {
        // Written before openPage so the page reads them when it loads.
        Settings.System.putString(app().getContentResolver(), "mcu_version", "MCU-A1-20250101-01-02-03");
        Settings.System.putString(app().getContentResolver(), "nwd_bt_version", "BT-7.2");
        ShadowSystemProperties.override("ro.product.nwd.platform", "T9");
        ShadowSystemProperties.override("ro.product.nwd.version", "2.05");
        ShadowSystemProperties.override("ro.build.date", "20250101");

        View page = openPage(0, R.id.tv_platformInfo);
        assertEquals("MCU-A1-20250101-01-02-03", text(page, R.id.tv_mcuInfo));
        assertEquals("BT-7.2", text(page, R.id.tv_btInfo));
        // Shown as platform, build date and version joined by dashes, with "_R" appended.
        assertEquals("T9-20250101-2.05_R", text(page, R.id.tv_platformInfo));
        assertEquals(android.os.Build.DISPLAY, text(page, R.id.tv_systemInfo));

        page.findViewById(R.id.mLin_tool).performClick();
        // Tapping the tool tab shows its layout and hides the info layout.
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_tool).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.layout_info).getVisibility());
        shadowOf(app()).clearNextStartedActivities();
        page.findViewById(R.id.bt_learn).performClick();
        assertEquals("com.fentavan.can.setting.ui.app.canconfig.StudySwcActivity",
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.mLin_device).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_device).getVisibility());

        page.findViewById(R.id.mLin_more).performClick();
        idle();
        // Row 0 flips the auto-check switch in ShareDb straight away, and after confirm iv_more is
        // hidden.
        tapRow(0);
        assertTrue(ShareDb.getAutoCheckMyCar());
        MyCarHost.latestDialog().findViewById(R.id.bt_confirm).performClick();
        idle();
        assertEquals(View.GONE, page.findViewById(R.id.iv_more).getVisibility());

        page.findViewById(R.id.mLin_more).performClick();
        idle();
        ListView list = MyCarHost.latestDialog().findViewById(R.id.dialogList);
        CheckBox autoCheck = list.getAdapter().getView(0, null, list).findViewById(R.id.cb_status);
        // Reopening the dialog shows the stored switch as checked.
        assertTrue(autoCheck.isChecked());
    }

    @Test
    public void salesPageShowsTheQrCodeSendsFeedbackAndKeepsTheMoreSettings() {
        Settings.System.putInt(app().getContentResolver(), "can_use_amp_volume_key", 1);
        // Row 3 is the sales page; its title text marks it as loaded, but the QR image comes
        // later, hence the second wait.
        openPage(3, R.id.tv_title);
        Fragment sales = (Fragment) pager.getAdapter().instantiateItem(pager, 3);
        View page = sales.getView();
        idleUntil(() -> ((ImageView) page.findViewById(R.id.img_code)).getDrawable() != null);

        shadowOf(app()).clearBroadcastIntents();
        page.findViewById(R.id.bt_open_feedback).performClick();
        page.findViewById(R.id.bt_open_feedback).performClick();
        page.findViewById(R.id.bt_close_feedback).performClick();
        page.findViewById(R.id.bt_direct_feedback).performClick();
        List<Intent> feedback = broadcasts("com.fentavan.can.ACTION_OPEN_CLOSE_FEEDBACK");
        // Four taps give three broadcasts, because the repeated open tap sends nothing.
        assertEquals(3, feedback.size());
        assertEquals(1, feedback.get(0).getIntExtra("nwd_feedback", -1));
        assertEquals(0, feedback.get(1).getIntExtra("nwd_feedback", -1));
        assertEquals(1, feedback.get(2).getIntExtra("nwd_direct", -1));

        shadowOf(app()).clearNextStartedActivities();
        page.findViewById(R.id.mLin_car).performClick();
        assertEquals("com.fentavan.can.setting.ui.app.canfactory.CanFactoryActivity",
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.mLin_debug).performClick();
        assertEquals(1, broadcasts("com.fentavan.action.ACTION_OPEN_DEBUG").size());
        // The selection mark moves to the debug row and leaves the car row.
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_debug).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iv_car).getVisibility());

        page.findViewById(R.id.mLin_more).performClick();
        idle();
        tapRow(2);
        assertTrue(ShareDb.getScreenshotBtn());
        // Row 3's popup, third item, sets the log time to 30; row 5's popup, fifth item, sets the
        // fixed gain volume to 5 and broadcasts the change.
        tapRow(3);
        pick(2);
        assertEquals(30, CanConfigUtil.getLogTime(app()));
        tapRow(5);
        pick(4);
        assertEquals(5, CanConfigUtil.getFixGainVolume(app()));
        assertEquals(1, broadcasts("com.fentavan.action.ACTION_CHANGE_GAIN_VOL").size());
        ListView list = MyCarHost.latestDialog().findViewById(R.id.dialogList);
        // The dialog row shows the new log time as its summary.
        assertEquals("30 minutes", ((TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.tv_summary)).getText().toString());
    }
}
