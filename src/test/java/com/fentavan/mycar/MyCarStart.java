package com.fentavan.mycar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fentavan.netauth.NetAuthReceiver;
import com.fentavan.sdk.userauth.SDKConf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * Starts the program in its host, Robolectric, as Android does (the host creates CarApplication
 * from the manifest, then MainActivity), with the account app stand-in answering the user-auth
 * SDK; prints the menu entries and the page shown and writes a screenshot of the window.
 * Run: mvn -B -q -ntp test -Dtest=MyCarStart [-Dmycar.screenshot=target/mycar-start.png]
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class MyCarStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new NetAuthReceiver("union-1", "Driver", ""),
                new IntentFilter(SDKConf.SDKAct.ACTION_CMD_EXECUTOR));
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("application: " + app.getClass().getName());
        ListView menu = activity.findViewById(R.id.mListView);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            System.out.println("menu " + i + ": " + ((TextView) row.findViewById(R.id.tv_name)).getText());
        }
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        System.out.println("page shown: " + pager.getCurrentItem() + " "
                + activity.getSupportFragmentManager().getFragments().get(0).getClass().getSimpleName());

        View window = activity.getWindow().getDecorView();
        File png = new File(System.getProperty("mycar.screenshot", "target/mycar-start.png"));
        WindowShot.write(window, png);
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
