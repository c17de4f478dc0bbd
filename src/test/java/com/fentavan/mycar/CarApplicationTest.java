/*
 * Runs the application start against a display-options file written where NwdConfigUtils points.
 * It checks that options named in the file are imported into ShareDb, that options absent from it
 * stay on, and that after the posted start has run, the net SDK, the auth-result receiver and OkGo
 * are set up. The file and any directories created for it are removed after the class.
 */
package com.fentavan.mycar;

import static com.fentavan.mycar.MyCarHost.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.utils.utils.NwdConfigUtils;
import com.fentavan.http.DnsFilter;
import com.fentavan.mycar.util.ShareDb;
import com.fentavan.sdk.netapp.SDKNetapp;
import com.fentavan.sdk.userauth.SDKConf;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarApplicationTest {
    private static final File RULES = new File(NwdConfigUtils.getConfigPath() + "/app/CanRuleConfig.xml");
    private static final List<File> MADE = new ArrayList<>();

    /** The device's display options file, there before the host starts the application. */
    @BeforeClass
    public static void deviceHasTheRuleFile() throws Exception {
        // Walks up from the file's directory until one exists, inserting each missing directory at
        // the front, so MADE ends up outermost first.
        for (File dir = RULES.getParentFile(); !dir.exists(); dir = dir.getParentFile()) {
            MADE.add(0, dir);
        }
        RULES.getParentFile().mkdirs();
        Files.write(RULES.toPath(), ("<config>\n<car_display sales_dislay=\"0\" remote_dislay=\"0\" />\n"
                + "<funtion_display reset_all_dislay=\"0\" />\n</config>\n").getBytes(StandardCharsets.UTF_8));
    }

    @AfterClass
    public static void removeTheRuleFile() {
        RULES.delete();
        // Deleting from the end removes the innermost directory first, since a directory only
        // deletes once it is empty.
        for (int i = MADE.size() - 1; i >= 0; i--) {
            MADE.get(i).delete();
        }
    }

    @After
    public void tearDown() {
        // The import cleared init_xml and reset_all_dislay, so both are set back on before the
        // host is reset.
        ShareDb.setConfigOption("init_xml", 1);
        ShareDb.setConfigOption("reset_all_dislay", 1);
        MyCarHost.reset();
    }

    @Test
    public void startImportsTheDisplayOptionsAndInitialisesTheSdksAndOkGo() {
        assertTrue(app() instanceof CarApplication);
        assertFalse(ShareDb.getConfigOption("sales_dislay"));
        assertFalse(ShareDb.getConfigOption("remote_dislay"));
        assertFalse(ShareDb.getConfigOption("reset_all_dislay"));
        assertTrue(ShareDb.getConfigOption("ota_dislay"));
        assertFalse("imported once", ShareDb.getConfigOption("init_xml"));

        // The SDK and OkGo set-up is posted to the main looper, so it runs only here, after the
        // ShareDb checks.
        MyCarHost.idle();
        assertTrue(SDKNetapp.getAppUrl().endsWith("/canhelp"));
        boolean authReceiver = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app()).getRegisteredReceivers()) {
            // Any registered receiver whose filter has the auth-result action counts.
            authReceiver |= wrapper.getIntentFilter().hasAction(SDKConf.SDKAct.ACTION_AUTH_CMD_RESULT_NOTIFY);
        }
        assertTrue(authReceiver);
        assertSame(app(), OkGo.getInstance().getContext());
        assertTrue(OkGo.getInstance().getOkHttpClient().dns() instanceof DnsFilter);
        assertEquals(3, OkGo.getInstance().getRetryCount());
    }
}
