package com.fentavan.mycar;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fentavan.http.RetrofitManager;
import com.fentavan.mycar.view.DownButtonView;
import com.fentavan.stubs.UpdateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;

/**
 * Starts the program against the update server stand-in serving the packages of a folder: the
 * host creates CarApplication with the server's settings in place (so the OTA report at start
 * goes to it), MainActivity opens on the Upgrade page, the check is tapped; prints each row and
 * the requests the server answered.
 * Run: mvn -B -q -ntp test -Dtest=MyCarUpgradeStart -Dmycar.updates=FOLDER
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi", application = MyCarUpgradeStart.DeviceOnline.class)
public class MyCarUpgradeStart {
    static UpdateServer server;

    /** The device, its settings pointing the update server's addresses at the stand-in. */
    public static class DeviceOnline extends CarApplication {
        @Override
        public void onCreate() {
            MyCarHost.androidVm();
            try {
                server = new UpdateServer(new File(System.getProperty("mycar.updates", "."))).start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            ShadowSystemProperties.override("ro.boot.emmc.cid.value", "150100524f4d464e0000123456789abc");
            Settings.System.putString(getContentResolver(), RetrofitManager.KEY_CLOUD_URL, server.getUrl());
            for (String appKey : UpdateServer.APP_KEYS) {
                Settings.System.putString(getContentResolver(), "netapp_" + appKey, server.getAppConf(appKey));
            }
            super.onCreate();
        }
    }

    @Test
    public void start() throws Exception {
        MyCarHost.hostUp();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("upgrade", "sysmcu")).setup().get();
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        MyCarHost.idleUntil(() -> pager.getCurrentItem() == 2);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 2);
        MyCarHost.idleUntil(() -> page.getView() != null && ((TextView) page.getView().findViewById(R.id.tv_sys_version)).length() > 0);
        page.getView().findViewById(R.id.mRela_check).performClick();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("update server: " + server.getUrl());
        int[][] rows = {{R.id.tv_sys_version, R.id.mDownBT_sys}, {R.id.tv_mcu_version, R.id.mDownBT_mcu},
                {R.id.tv_can_version, R.id.mDownBT_can}, {R.id.tv_box_version, R.id.mDownBT_box}};
        String[] names = {"sys", "mcu", "can", "box"};
        for (int i = 0; i < rows.length; i++) {
            View view = page.getView();
            System.out.println(names[i] + ": " + ((TextView) view.findViewById(rows[i][0])).getText()
                    + " [" + ((DownButtonView) view.findViewById(rows[i][1])).getText() + "]");
        }
        for (String call : server.getCalls()) {
            System.out.println("server: " + call);
        }
        server.stop();
    }
}
