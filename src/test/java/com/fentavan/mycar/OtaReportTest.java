package com.fentavan.mycar;

import static com.fentavan.mycar.MyCarHost.idleUntil;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.fentavan.http.RetrofitManager;
import com.fentavan.mycar.util.OtaCheckUtil;
import com.fentavan.stubs.UpdateServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/** At start a recorded OTA version that differs from the running one goes to the server. */
@RunWith(RobolectricTestRunner.class)
public class OtaReportTest {
    /**
     * LAST is the version recorded before the OTA; SERVED is the only sys package in the folder,
     * so a device running SERVED runs a version the server offered.
     */
    static final String LAST = "N70_NWD_S212851.20230714.051215";
    static final String SERVED = "N70_NWD_S212851.20230801.000000";
    static UpdateServer server;
    static File folder;
    /**
     * Build.DISPLAY as the sandbox had it before any test changed it; DeviceAfterOta runs it, and
     * tearDown puts it back.
     */
    static String display;
    static HttpServer failing;
    static final AtomicInteger failed = new AtomicInteger();

    /** The device as it boots after an OTA: the record of the old version, the server set. */
    public static class DeviceAfterOta extends CarApplication {
        @Override
        public void onCreate() {
            MyCarHost.androidVm();
            // All of these steps must come before super.onCreate, because the report is made at
            // start from the running version, the cloud URL and the record.
            setDisplay(running());
            ShadowSystemProperties.override("ro.boot.emmc.cid.value", "150100524f4d464e0000123456789abc");
            Settings.System.putString(getContentResolver(), RetrofitManager.KEY_CLOUD_URL, cloud());
            OtaCheckUtil.createOtaUpgradeFile(LAST);
            super.onCreate();
        }

        /**
         * running() and cloud() are what the subclasses override: the version the device runs and
         * the address it reports to.
         */
        String running() {
            return display;
        }

        String cloud() {
            return server.getUrl();
        }
    }

    /** The same, while the server answers every request with an error status. */
    public static class DeviceAfterOtaServerFailing extends DeviceAfterOta {
        @Override
        String cloud() {
            // The server was bound to port 0, so the system chose a free port and the address is
            // read back from the started server.
            return "http://127.0.0.1:" + failing.getAddress().getPort() + "/";
        }
    }

    /** The same, after the OTA to the version the server offered. */
    public static class DeviceAfterServedOta extends DeviceAfterOta {
        @Override
        String running() {
            return SERVED;
        }
    }

    @BeforeClass
    public static void serverUp() throws Exception {
        folder = Files.createTempDirectory("ota").toFile();
        new File(folder, "sys").mkdirs();
        // Only the file name carries the version; the three bytes are just content.
        Files.write(new File(folder, "sys/" + SERVED + ".zip").toPath(), new byte[]{1, 2, 3});
        server = new UpdateServer(folder).start(0);
        // Captured once, before any test has overridden DISPLAY.
        display = Build.DISPLAY;
        failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            failed.incrementAndGet();
            // A length of -1 sends no body, so each request gets a bare 503.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        failing.start();
    }

    @AfterClass
    public static void serverDown() {
        server.stop();
        failing.stop(0);
    }

    @After
    public void tearDown() {
        setDisplay(display);
        MyCarHost.reset();
    }

    private static void setDisplay(String value) {
        // Build.DISPLAY is a static final field, so it is written by reflection.
        org.robolectric.util.ReflectionHelpers.setStaticField(Build.class, "DISPLAY", value);
    }

    private static File record() {
        // The file createOtaUpgradeFile writes: OtaCheckUtil.FILE_NAME under external storage.
        return new File(Environment.getExternalStorageDirectory(), OtaCheckUtil.FILE_NAME);
    }

    private static void awaitReport(String running) {
        // Waits for the exact call line; for DeviceAfterServedOta it ends in
        // "newOsVersion=N70_NWD_S212851.20230801.000000", and for DeviceAfterOta it ends in the
        // sandbox's own display.
        idleUntil(() -> server.getCalls().contains("setUpdateSuccess apiV=1 lang=en lastOsVersion=" + LAST
                + " newOsVersion=" + running));
    }

    @Test
    @Config(application = DeviceAfterServedOta.class)
    public void aReportTheServerConfirmsDeletesTheRecord() {
        awaitReport(SERVED);
        // The answer is handled asynchronously, so the deletion is waited for rather than asserted
        // at once.
        idleUntil(() -> !record().exists());
    }

    @Test
    @Config(application = DeviceAfterOta.class)
    public void aReportOfAVersionTheServerNeverOfferedKeepsTheRecord() throws Exception {
        awaitReport(display);
        // The short sleep and idle let the server's answer be handled; checking at once could pass
        // before any answer ran.
        Thread.sleep(200);
        MyCarHost.idle();
        assertTrue(record().exists());
    }

    @Test
    @Config(application = DeviceAfterOtaServerFailing.class)
    public void anErrorAnswerKeepsTheRecord() throws Exception {
        idleUntil(() -> failed.get() > 0);
        Thread.sleep(200);
        MyCarHost.idle();
        assertTrue(record().exists());
    }
}
