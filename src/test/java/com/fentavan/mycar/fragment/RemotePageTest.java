/*
 * Tests RemoteFragment, the remote page of MainActivity, under Robolectric with the remote service
 * bound through the shadow application. @Before sets the zh-CN locale, marks the remote service
 * present and turns on only the remote page; @After restores the locale and display options. Each
 * test calls hand before the page starts, so the page's bind gets either a real MainService binder
 * or a stub that records the callback. The test then drives the page by clicks or callbacks and
 * checks its texts and resource icons. The last test checks when the page is left out of the menu.
 */
package com.fentavan.mycar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.robolectric.RuntimeEnvironment;

import com.fentavan.can.sdk.util.CanConfigUtil;
import com.fentavan.mycar.MainActivity;
import com.fentavan.mycar.R;
import com.fentavan.mycar.util.ConfigUtil;
import com.fentavan.mycar.util.ShareDb;
import com.fentavan.mycar.util.XMLConfig;
import com.fentavan.weiweiclient.main.MainService;
import com.fentavan.weiweiclient.main.aidl.IRemoteCallback;
import com.fentavan.weiweiclient.main.aidl.IRemoteService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RemotePageTest {
    private static final String ACTION = "com.fentavan.weiweiclient.action.MAIN_SERVICE";
    private final Locale locale = Locale.getDefault();
    private Application app;

    @Before
    public void remoteServiceInstalled() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The remote page is only offered under zh-CN, as the last test shows; Locale.CHINA is
        // zh-CN.
        Locale.setDefault(Locale.CHINA);
        CanConfigUtil.setExistWeiwei(app, true);
        Pages.only(XMLConfig.TAG_DISPLAY_REMOTE);
        ShadowSystemProperties.override("ro.boot.emmc.cid.value", "150100474436304d");
    }

    @After
    public void restore() throws Exception {
        Locale.setDefault(locale);
        Pages.allOn();
    }

    /**
     * Makes Robolectric answer a bindService for this action and package with the given binder and
     * component name. It must run before the page binds, so every test calls it before starting
     * the page.
     */
    private void hand(IBinder service) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION).setPackage("com.fentavan.weiweiclient"),
                new ComponentName("com.fentavan.weiweiclient", MainService.class.getName()), service);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The resource id the ImageView's drawable was inflated from, so icons can be compared with
     * R.drawable ids.
     */
    private static int icon(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pageBindsTheRemoteServiceSwitchesTheLinkAndUnbindsTheDevice() throws Exception {
        // The real MainService binder, so the page talks to the service's own code.
        hand(Robolectric.setupService(MainService.class).onBind(new Intent(ACTION)));
        MainActivity activity = Pages.start();
        // cb_service getting its click listener is the sign that the page has loaded.
        View root = Pages.loaded(activity, RemoteFragment.class, R.id.cb_service).getView();
        assertEquals(ACTION, shadowOf(app).getNextStartedService().getAction());
        assertEquals(app.getString(R.string.remote_bind_status), text(root, R.id.tv_bindStatus));
        assertTrue(root.findViewById(R.id.iv_unbind).isClickable());
        assertNotNull(((ImageView) root.findViewById(R.id.iv_qrcode)).getDrawable());

        root.findViewById(R.id.cb_service).performClick();
        assertTrue(ConfigUtil.gettWeiweiServiceSwitch(app));
        // At 1900 ms after the switch is turned on the link is not yet reported; 100 ms later,
        // 2000 ms in all, it is.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertFalse(app.getString(R.string.remote_connect_success).equals(text(root, R.id.tv_contectStatus)));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(app.getString(R.string.remote_connect_success), text(root, R.id.tv_contectStatus));
        assertEquals(R.drawable.remote_link, icon(root, R.id.iv_link));

        root.findViewById(R.id.iv_unbind).performClick();
        Pages.idle();
        assertEquals(app.getString(R.string.remote_unbind_status), text(root, R.id.tv_bindStatus));
        assertFalse(root.findViewById(R.id.iv_unbind).isClickable());
    }

    @Test
    public void pageShowsEachStateTheServiceReports() throws Exception {
        // A one-element array, because the anonymous stub can only write through an effectively
        // final local.
        IRemoteCallback[] registered = new IRemoteCallback[1];
        // The stub records the callback the page registers and ignores the other calls, so each
        // state reaches the page only when the test calls that callback itself.
        hand(new IRemoteService.Stub() {
            @Override
            public void registCallback(IRemoteCallback callback) {
                registered[0] = callback;
            }

            @Override
            public void unregistCallback(IRemoteCallback callback) {
            }

            @Override
            public void notifyConnect(boolean connect) {
            }

            @Override
            public void unBindDevice() {
            }
        });
        View root = Pages.loaded(Pages.start(), RemoteFragment.class, R.id.cb_service).getView();
        // Stays null if the page never registered, which makes the next call fail.
        IRemoteCallback service = registered[0];
        // Each callback is followed by idle so that work it queued on the main looper runs before
        // the check.
        service.onBind();
        Pages.idle();
        assertEquals(R.drawable.remote_bind_selector, icon(root, R.id.iv_unbind));
        service.onNoBind();
        Pages.idle();
        assertEquals(R.drawable.remote_unbind, icon(root, R.id.iv_unbind));
        assertEquals(app.getString(R.string.remote_unbind_status), text(root, R.id.tv_bindStatus));
        service.onLinkFail();
        Pages.idle();
        assertEquals(app.getString(R.string.remote_connect_failed), text(root, R.id.tv_contectStatus));
        assertEquals(R.drawable.remote_unlink, icon(root, R.id.iv_link));
        service.onNetworkNotConnected();
        Pages.idle();
        assertEquals(app.getString(R.string.remote_net_exception), text(root, R.id.tv_contectStatus));
        service.onLinkSuccess();
        Pages.idle();
        assertEquals(R.drawable.remote_link, icon(root, R.id.iv_link));
        service.onConnectionInterrupt();
        Pages.idle();
        assertEquals(app.getString(R.string.remote_connect_break), text(root, R.id.tv_contectStatus));
        assertEquals(R.drawable.remote_unlink, icon(root, R.id.iv_link));
    }

    @Test
    public void visibilityToggledBeforeThePageLoadsLoadsItOnce() throws Exception {
        hand(Robolectric.setupService(MainService.class).onBind(new Intent(ACTION)));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RemoteFragment page = new RemoteFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // True, false, true before the load finishes: the page must still load only once.
        page.setUserVisibleHint(true);
        page.setUserVisibleHint(false);
        page.setUserVisibleHint(true);
        // Each load starts the page's one wait thread; a second load would throw on the main looper.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            Pages.idle();
        }
        assertTrue(page.getView().findViewById(R.id.cb_service).hasOnClickListeners());
    }

    @Test
    public void aRestartedServiceGetsTheCallbackAgain() throws Exception {
        hand(Robolectric.setupService(MainService.class).onBind(new Intent(ACTION)));
        View root = Pages.loaded(Pages.start(), RemoteFragment.class, R.id.cb_service).getView();
        // Unbinding first means the bound text seen later can only come from the new service.
        root.findViewById(R.id.iv_unbind).performClick();
        Pages.idle();
        assertEquals(app.getString(R.string.remote_unbind_status), text(root, R.id.tv_bindStatus));

        // the service process dies and the host restarts it; the new service reports the unit bound
        ComponentName name = new ComponentName("com.fentavan.weiweiclient", MainService.class.getName());
        for (ServiceConnection c : shadowOf(app).getBoundServiceConnections()) {
            // Picks the page's own connections, whose classes are RemoteFragment or nested in it,
            // and leaves every other connection alone.
            if (c.getClass().getName().startsWith(RemoteFragment.class.getName())) {
                c.onServiceDisconnected(name);
                // Disconnects and then connects with a fresh MainService binder, as a restart
                // would.
                c.onServiceConnected(name, Robolectric.setupService(MainService.class).onBind(new Intent(ACTION)));
            }
        }
        Pages.idle();
        assertEquals(app.getString(R.string.remote_bind_status), text(root, R.id.tv_bindStatus));
    }

    @Test
    public void pageIsLeftOutWithoutZhCnOrTheRemoteService() throws Exception {
        // With the setting page on beside the remote page, the menu has 2 entries when the remote
        // page is offered and 1 when it is not.
        ShareDb.setConfigOption(XMLConfig.TAG_DISPLAY_SETTING, 1);
        assertEquals(2, menu(Pages.start()));
        Locale.setDefault(Locale.US);
        assertEquals(1, menu(Pages.start()));
        Locale.setDefault(Locale.CHINA);
        CanConfigUtil.setExistWeiwei(app, false);
        assertEquals(1, menu(Pages.start()));
    }

    private static int menu(MainActivity activity) {
        return ((ListView) activity.findViewById(R.id.mListView)).getAdapter().getCount();
    }
}
