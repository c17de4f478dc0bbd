package com.fentavan.mycar;

import static com.fentavan.mycar.MyCarHost.app;
import static com.fentavan.mycar.MyCarHost.idle;
import static com.fentavan.mycar.MyCarHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fentavan.base.utils.SpUtils;
import com.fentavan.http.DnsFilter;
import com.fentavan.http.RetrofitManager;
import com.android.utils.utils.NwdConfigUtils;
import com.fentavan.mycar.bean.AppBean;
import com.fentavan.mycar.util.AppUtil;
import com.fentavan.mycar.util.ShareDb;
import com.fentavan.mycar.view.DownButtonView;
import com.fentavan.stubs.UpdateServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;

/** The Upgrade page and the app self-update against the update server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    /**
     * RUNNING is older than SYS, and MCU_RUNNING is older than MCU, so by default a check offers
     * both the sys and the MCU packages the folder serves.
     */
    static final String RUNNING = "N70_NWD_S212851.20230714.051215";
    static final String SYS = "N70_NWD_S212851.20230801.000000";
    static final String MCU_RUNNING = "MCU-N70-20230801-A-B-C";
    static final String MCU = "MCU-N70-20230901-A-B-C";
    static final String EMMC = "150100524f4d464e0000123456789abc";
    static UpdateServer server;
    static File folder;
    static String display;
    /**
     * Root view of the Upgrade fragment, set by openUpgradePage; button and click read from it.
     */
    private View page;
    /**
     * Kept so that a test can pause and resume the activity.
     */
    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void serverUp() throws Exception {
        folder = Files.createTempDirectory("packages").toFile();
        server = new UpdateServer(folder).start(0);
        display = Build.DISPLAY;
        put("sys/" + SYS + ".zip", 300_000, "Faster start");
        put("mcu/" + MCU + ".bin", 20_000, "Quieter fan");
        put("can/230822.apk", 30_000, "New cars");
        // The box package gets an empty log, so put writes no .log file for it.
        put("box/ab-cd-ef-13.bin", 10_000, "");
    }

    @AfterClass
    public static void serverDown() {
        server.stop();
    }

    /**
     * Writes size pseudo-random bytes seeded by the name's hash, so a name gives the same content
     * on every run, and when log is not empty also writes name + ".log". For example, put("mcu/" +
     * MCU + ".bin", 20_000, "Quieter fan") writes the package and
     * mcu/MCU-N70-20230901-A-B-C.bin.log.
     */
    static File put(String name, int size, String log) throws Exception {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        new Random(name.hashCode()).nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        if (!log.isEmpty()) {
            Files.write(new File(folder, name + ".log").toPath(), log.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", RUNNING);
        ShadowSystemProperties.override("ro.boot.emmc.cid.value", EMMC);
        ContentResolver resolver = app().getContentResolver();
        Settings.System.putString(resolver, RetrofitManager.KEY_CLOUD_URL, server.getUrl());
        for (String appKey : UpdateServer.APP_KEYS) {
            Settings.System.putString(resolver, "netapp_" + appKey, server.getAppConf(appKey));
        }
        // Below MCU, so the MCU row is offered unless a test raises this setting to MCU.
        Settings.System.putString(resolver, "mcu_version", MCU_RUNNING);
        Settings.System.putString(resolver, "can_box_version", "ab_cd-ef_012");
        Settings.System.putString(resolver, "can_provider_key", "raise_2e");
        MyCarHost.hostUp();
        // FileProvider keeps each authority's roots (statics of the sandbox); this test's storage is new
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        // ShareDb outlives a test (a static of the sandbox): a fresh device's download folder, no saved packages
        ShareDb.setDownLoadPath(NwdConfigUtils.getInternalPath() + "/upgrade");
        // Empty name, MD5 and version for both the sys and MCU keys, so no row starts as already
        // downloaded.
        for (String key : new String[]{"key_download_sys", "key_download_mcu"}) {
            for (String suffix : new String[]{"_file_name", "_file_md5", "_file_version"}) {
                ShareDb.saveString(key + suffix, "");
            }
        }
    }

    @After
    public void tearDown() {
        // These switches live in ShareDb and SpUtils and outlive a test, like the download path,
        // so each is turned off again.
        ShareDb.setAutoCheckMyCar(false);
        ShareDb.setDown4Wifi(false);
        ShareDb.setTestMode(false);
        SpUtils.saveBoolean(DnsFilter.KEY_DNS_FILTER, false);
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", display);
        MyCarHost.reset();
    }

    /** Starts MainActivity and opens the Upgrade page from the menu as a user does. */
    private void openUpgradePage() {
        // A plain intent with no "upgrade" extra, so the page is reached only through the menu tap
        // below.
        main = Robolectric.buildActivity(MainActivity.class, new Intent());
        MainActivity activity = MyCarHost.start(main);
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        ListView menu = activity.findViewById(R.id.mListView);
        // Row 2 of the menu and page 2 of the pager are both the Upgrade page; instantiateItem
        // hands back that page's fragment.
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, 2);
        // The page counts as ready once its sys version text is filled in.
        idleUntil(() -> fragment.getView() != null && text(fragment.getView(), R.id.tv_sys_version).length() > 0);
        page = fragment.getView();
    }

    private static String text(View view, int id) {
        View found = view.findViewById(id);
        // A DownButtonView is read through its own getText; every other id is cast to TextView.
        return found instanceof DownButtonView ? ((DownButtonView) found).getText()
                : ((TextView) found).getText().toString();
    }

    private String button(int id) {
        return text(page, id);
    }

    private static String str(int id) {
        return app().getString(id);
    }

    @Test
    public void checkShowsWhatTheServerOffersAndItsReleaseLogs() throws Exception {
        openUpgradePage();
        click(R.id.mRela_check);
        // Waits for all three results of the single check: sys and box offered, and the CAN
        // version list dialog open.
        idleUntil(() -> button(R.id.mDownBT_sys).equals(str(R.string.ota_can_update))
                && button(R.id.mDownBT_box).equals(str(R.string.ota_can_update)) && dialogView(R.id.dialogList) != null);
        assertEquals(SYS, text(page, R.id.tv_sys_version));
        assertEquals(str(R.string.ota_can_update), button(R.id.mDownBT_mcu));
        // Row 0 is the only CAN package: its title is the file name without ".apk" and its summary
        // is the package's log.
        ListView canList = (ListView) dialogView(R.id.dialogList);
        View row = canList.getAdapter().getView(0, null, canList);
        assertEquals("230822", text(row, R.id.tv_title));
        assertEquals("New cars", text(row, R.id.tv_summary));

        // Each log tap opens a new dialog, so latestDialog after a tap holds that row's log.
        click(R.id.tv_sys_log);
        assertEquals("Faster start", text(MyCarHost.latestDialog().getWindow().getDecorView(), R.id.tv_log));
        click(R.id.tv_mcu_log);
        assertEquals("Quieter fan", text(MyCarHost.latestDialog().getWindow().getDecorView(), R.id.tv_log));
        click(R.id.tv_can_log);
        assertEquals("New cars", text(MyCarHost.latestDialog().getWindow().getDecorView(), R.id.tv_log));
    }

    /** A tap, a while after the last one (the page ignores taps within 500 ms of each other). */
    private void click(int id) throws InterruptedException {
        // 550 ms stays past the 500 ms window, even for the first tap after openUpgradePage.
        Thread.sleep(550);
        page.findViewById(id).performClick();
        idle();
    }

    private void checkUntilOffered(int button) throws InterruptedException {
        click(R.id.mRela_check);
        // One check fills every row; the wait is only on the row the test goes on to use.
        idleUntil(() -> button(button).equals(str(R.string.ota_can_update)));
    }

    private static void confirmDialog() {
        // Confirms whatever dialog opened last, then lets the main looper run what the
        // confirmation posted.
        MyCarHost.latestDialog().findViewById(R.id.bt_confirm).performClick();
        idle();
    }

    @Test
    public void sysPackageResumesWithRangeChecksItsMd5AndGoesToRecovery() throws Exception {
        File cache = new File("/cache");
        // Records whether /cache existed, so the finally block removes it only if this test
        // created it; the recovery folder lets the command file be written.
        boolean madeCache = !cache.exists();
        new File(cache, "recovery").mkdirs();
        try {
            openUpgradePage();
            checkUntilOffered(R.id.mDownBT_sys);
            // The next download is cut after 100 000 of the 300 000 bytes, so the first tap ends
            // with the continue label and the download error text.
            server.breakNextDownloadAfter(100_000);
            click(R.id.mDownBT_sys);
            idleUntil(() -> button(R.id.mDownBT_sys).equals(str(R.string.ota_continue))
                    && !RetrofitManager.getInstance().isDownloading());
            assertEquals(str(R.string.ota_download_exception), text(page, R.id.tv_sys_version));

            // The second tap resumes the download: the log must show a range request from byte
            // 100000, and the saved file must match the served one byte for byte.
            click(R.id.mDownBT_sys);
            idleUntil(() -> button(R.id.mDownBT_sys).equals(str(R.string.ota_can_upgrade)));
            assertTrue(server.getCalls().contains("download file=sys/" + SYS + ".zip bytes=100000-"));
            File served = new File(folder, "sys/" + SYS + ".zip");
            File saved = new File(ShareDb.getDownLoadPath(), served.getName());
            assertTrue(Arrays.equals(Files.readAllBytes(served.toPath()), Files.readAllBytes(saved.toPath())));

            // Cleared so that the broadcast checks below see only what the install sends.
            shadowOf(app()).clearBroadcastIntents();
            click(R.id.mDownBT_sys);
            idleUntil(() -> MyCarHost.latestDialog() != null && MyCarHost.latestDialog().isShowing()
                    && MyCarHost.latestDialog().findViewById(R.id.mLin_reset) != null);
            TextView tip = MyCarHost.latestDialog().findViewById(R.id.tv_tip);
            confirmDialog();
            idleUntil(() -> tip.getText().toString().equals(str(R.string.ota_update_sucess)));
            // Three seconds of looper time let the steps delayed after success run: the recovery
            // broadcast, the copy to update_ota.zip, the command file and the MCU reboot request
            // with type 1.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals("/cache/update.zip", MyCarHost.broadcasts(Intent.ACTION_MASTER_CLEAR).get(0).getStringExtra("recovery"));
            assertTrue(Arrays.equals(Files.readAllBytes(served.toPath()), Files.readAllBytes(new File(cache, "update_ota.zip").toPath())));
            String command = new String(Files.readAllBytes(new File(cache, "recovery/command").toPath()), StandardCharsets.UTF_8);
            assertTrue(command, command.startsWith("--update_package=/cache/update_ota.zip\n"));
            assertEquals(1, MyCarHost.broadcasts("com.fentavan.action.ACTION_REQUEST_MCU_REBOOT").get(0)
                    .getIntExtra("extra_aciton_type", 0));
        } finally {
            new File(cache, "update_ota.zip").delete();
            new File(cache, "recovery/command").delete();
            new File(cache, "recovery").delete();
            if (madeCache) {
                cache.delete();
            }
        }
    }

    @Test
    public void sysPackageWhoseRecoveryCommandCannotBeWrittenDoesNotGoToRecovery() throws Exception {
        File cache = new File("/cache");
        // mkdirs is true only if it created /cache; no recovery folder is made here.
        boolean madeCache = cache.mkdirs();
        try {
            // /cache has no recovery folder, so the command file cannot be written
            openUpgradePage();
            checkUntilOffered(R.id.mDownBT_sys);
            click(R.id.mDownBT_sys);
            idleUntil(() -> button(R.id.mDownBT_sys).equals(str(R.string.ota_can_upgrade)));
            shadowOf(app()).clearBroadcastIntents();
            click(R.id.mDownBT_sys);
            idleUntil(() -> dialogView(R.id.mLin_reset) != null);
            TextView tip = MyCarHost.latestDialog().findViewById(R.id.tv_tip);
            confirmDialog();
            // The tip must show the file error, and even after three seconds no recovery broadcast
            // may be sent.
            idleUntil(() -> tip.getText().toString().equals(str(R.string.ota_file_error)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertTrue(MyCarHost.broadcasts(Intent.ACTION_MASTER_CLEAR).isEmpty());
        } finally {
            new File(cache, "update_ota.zip").delete();
            if (madeCache) {
                cache.delete();
            }
        }
    }

    private static View dialogView(int id) {
        return MyCarHost.latestDialog() == null ? null : MyCarHost.latestDialog().findViewById(id);
    }

    @Test
    public void canVersionIsPickedUnlockedByCaptchaDownloadedCopiedAndTheUnitRebooted() throws Exception {
        // The CAN apk is expected to land here; madeConfig records whether /config existed, so the
        // finally block removes only what the test made.
        File copied = new File("/config/app/.app/CanAllInOne.apk");
        boolean madeConfig = !new File("/config").exists();
        try {
            openUpgradePage();
            click(R.id.mDownBT_can);
            idleUntil(() -> dialogView(R.id.dialogList) != null);
            ListView list = (ListView) dialogView(R.id.dialogList);
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("230822", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            row.performClick();
            confirmDialog();
            idleUntil(() -> dialogView(R.id.layout_verify).getVisibility() == View.VISIBLE);

            EditText code = (EditText) dialogView(R.id.editText_verify);
            String drawn = server.getCaptcha(EMMC);
            // A code that is surely wrong: "0000", or "1111" when the drawn code is "0000".
            code.setText(drawn.equals("0000") ? "1111" : "0000");
            confirmDialog();
            // A wrong code makes the server draw a new captcha and the field empties; the test
            // waits for both before typing the right code.
            idleUntil(() -> !drawn.equals(server.getCaptcha(EMMC)));
            idleUntil(() -> code.getText().length() == 0);

            code.setText(server.getCaptcha(EMMC));
            shadowOf(app()).clearBroadcastIntents();
            confirmDialog();
            idleUntil(() -> copied.exists() && dialogView(R.id.tv_copy_tip) != null
                    && ((TextView) dialogView(R.id.tv_copy_tip)).getText().toString().equals(str(R.string.ota_update_sucess)));
            assertTrue(Arrays.equals(Files.readAllBytes(new File(folder, "can/230822.apk").toPath()), Files.readAllBytes(copied.toPath())));
            // Five seconds of looper time let the delayed reboot frame be sent to the MCU after
            // the copy.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            byte[] frame = MyCarHost.broadcasts("com.fentavan.action.EMU_SEND_DATA_TO_MCU").get(0).getByteArrayExtra("protocal");
            assertEquals(123, com.fentavan.kernel.utils.KernelProtocal.getProtocalType(frame));
        } finally {
            copied.delete();
            copied.getParentFile().delete();
            if (madeConfig) {
                new File("/config/app").delete();
                new File("/config").delete();
            }
        }
    }

    @Test
    public void boxPackageIsCheckedAfterTheAppCameBackDownloadedAndHandedToTheBox() throws Exception {
        // With the auto check on, the pause and resume start MainActivity's delayed app check;
        // three seconds of looper time cover its 2 s delay.
        ShareDb.setAutoCheckMyCar(true);
        openUpgradePage();
        // the user leaves and comes back: MainActivity checks for an app update 2 s after resuming
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idleUntil(() -> server.getCalls().stream().anyMatch(c -> c.startsWith("getUpdateVersion")));

        checkUntilOffered(R.id.mDownBT_box);
        shadowOf(app()).clearBroadcastIntents();
        click(R.id.mDownBT_box);
        idleUntil(() -> !MyCarHost.broadcasts("com.fentavan.action.ACTION_BOX_UPGRADE").isEmpty());
        File saved = new File(MyCarHost.broadcasts("com.fentavan.action.ACTION_BOX_UPGRADE").get(0).getStringExtra("extra_box_file_path"));
        assertTrue(Arrays.equals(Files.readAllBytes(new File(folder, "box/ab-cd-ef-13.bin").toPath()), Files.readAllBytes(saved.toPath())));
        // Handing the package to the box must also be reported to the server.
        idleUntil(() -> server.getCalls().stream().anyMatch(c -> c.startsWith("setCanboxDownPlus")));
    }

    @Test
    public void mcuPackageGoesToTheMcuUpdateAndOneWithTheWrongMd5IsRefused() throws Exception {
        openUpgradePage();
        checkUntilOffered(R.id.mDownBT_mcu);
        click(R.id.mDownBT_mcu);
        idleUntil(() -> button(R.id.mDownBT_mcu).equals(str(R.string.ota_can_upgrade)));
        // The file the broadcast must name, in the download folder under the package's own name.
        File saved = new File(ShareDb.getDownLoadPath(), MCU + ".bin");
        click(R.id.mDownBT_mcu);
        idleUntil(() -> dialogView(R.id.mLin_reset) != null);
        confirmDialog();
        assertEquals(saved.getPath(), MyCarHost.broadcasts("com.fentavan.action.ACTION_REQUEST_MCU_UPDATE").get(0)
                .getStringExtra("extra_mcu_update_path"));

        // One appended byte changes the file's MD5, so the next tap must refuse the file with the
        // MCU MD5 tip instead of sending it again.
        Files.write(saved.toPath(), new byte[]{0}, java.nio.file.StandardOpenOption.APPEND);

        click(R.id.mDownBT_mcu);
        idleUntil(() -> dialogView(R.id.tv_md5_tip) != null
                && ((TextView) dialogView(R.id.tv_md5_tip)).getText().toString().equals(str(R.string.ota_md5_mcu_failed)));
    }

    @Test
    public void downloadedPackagesStayPendingAcrossARestartUntilTheirVersionRuns() throws Exception {
        openUpgradePage();
        // The one check offers both rows; sys is then tapped without a wait of its own.
        checkUntilOffered(R.id.mDownBT_mcu);
        click(R.id.mDownBT_sys);
        idleUntil(() -> button(R.id.mDownBT_sys).equals(str(R.string.ota_can_upgrade)));
        click(R.id.mDownBT_mcu);
        idleUntil(() -> button(R.id.mDownBT_mcu).equals(str(R.string.ota_can_upgrade)));
        File sys = new File(ShareDb.getDownLoadPath(), SYS + ".zip");
        File mcu = new File(ShareDb.getDownLoadPath(), MCU + ".bin");
        assertTrue(sys.exists() && mcu.exists());

        // Closing every activity and opening the page again stands for a restart: both packages
        // must still show as ready to install.
        MyCarHost.closeAll();
        openUpgradePage();
        idleUntil(() -> button(R.id.mDownBT_sys).equals(str(R.string.ota_can_upgrade))
                && button(R.id.mDownBT_mcu).equals(str(R.string.ota_can_upgrade)));

        // rebooted into the new system: its package is no longer pending and goes
        MyCarHost.closeAll();
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", SYS);
        openUpgradePage();
        // Checked without a wait: the outdated sys package is already gone by the time the page is
        // ready.
        assertFalse(sys.exists());
        assertEquals("", ShareDb.getString("key_download_sys_file_name"));
        // the MCU package still waits for its own version
        idleUntil(() -> button(R.id.mDownBT_mcu).equals(str(R.string.ota_can_upgrade)));
        // The MCU key still names its file, because mcu_version is still MCU_RUNNING.
        assertEquals(mcu.getPath(), ShareDb.getString("key_download_mcu_file_name"));
    }

    private static long calls(String action) {
        // The trailing space matches only that exact action, so calls("queryUpdate") does not also
        // count "queryUpdateUrl" lines.
        return server.getCalls().stream().filter(c -> c.startsWith(action + " ")).count();
    }

    @Test
    public void checkWithNothingNewerOnEitherServerEndsAtLatest() throws Exception {
        // Both running versions equal what the folder serves, so neither row has anything newer.
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", SYS);
        Settings.System.putString(app().getContentResolver(), "mcu_version", MCU);
        openUpgradePage();
        long queries = calls("queryUpdate");
        long oldServerQueries = calls("reqUpgrade");
        click(R.id.mRela_check);
        idleUntil(() -> button(R.id.mDownBT_sys).equals(str(R.string.ota_newest))
                && button(R.id.mDownBT_mcu).equals(str(R.string.ota_newest)));
        // The sleep and idle give any extra query time to show up, so the counts prove one query
        // to each server and no more.
        Thread.sleep(300);
        idle();
        assertEquals(queries + 1, calls("queryUpdate"));
        assertEquals(oldServerQueries + 1, calls("reqUpgrade"));
    }

    @Test
    public void wifiOnlyRefusesASysDownloadOnAMobileNetwork() throws Exception {
        openUpgradePage();
        checkUntilOffered(R.id.mDownBT_sys);
        // Set only after the offer, so the check itself is unaffected and only the download tap
        // meets the switch.
        ShareDb.setDown4Wifi(true);
        long urlQueries = calls("queryUpdateUrl");
        click(R.id.mDownBT_sys);
        assertEquals(str(R.string.menu_setting_down4wifi_only), ShadowToast.getTextOfLatestToast());
        assertEquals(str(R.string.ota_can_update), button(R.id.mDownBT_sys));
        // The refused tap must not even ask for the package URL.
        assertEquals(urlQueries, calls("queryUpdateUrl"));
    }

    @Test
    public void testModePackageOfTheOldServerIsDownloadedAndHandedToItsTestInstall() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", SYS);
        Settings.System.putString(app().getContentResolver(), "mcu_version", MCU);
        ShareDb.setTestMode(true);
        // the host's storage has room for the package (the old path asks before it downloads)
        ShadowStatFs.registerStats(new File(ShareDb.getDownLoadPath()).getParent(), 1000, 1000, 1000);
        openUpgradePage();
        checkUntilOffered(R.id.mDownBT_sys);
        // In test mode the sys row shows the test title instead of a version.
        assertEquals(str(R.string.menu_setting_test_title), text(page, R.id.tv_sys_version));
        long downloads = calls("download");
        click(R.id.mDownBT_sys);
        idleUntil(() -> dialogView(R.id.tv_md5_tip) != null
                && ((TextView) dialogView(R.id.tv_md5_tip)).getText().toString().equals(str(R.string.ota_md5_test_sucess_sys)));
        // Exactly one more download request for the test package.
        assertEquals(downloads + 1, calls("download"));
    }

    /** Runs MainActivity's check 2 s after it resumed, and waits for the update dialog it opens. */
    private static TextView appUpdateOffered(String version) {
        // Turns the auto check on, then advances 2 s of main looper time so the check runs, and
        // waits until the update dialog names the expected version.
        ShareDb.setAutoCheckMyCar(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil(() -> dialogView(R.id.tv_version) != null
                && ((TextView) dialogView(R.id.tv_version)).getText().toString().contains(version));
        return (TextView) dialogView(R.id.tv_version);
    }

    private static Intent installer() {
        // Waits until an activity start is recorded, then takes it. It must be an ACTION_VIEW of
        // the apk type whose URI comes from this app's provider authority.
        idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.fentavan.mycar.provider", install.getData().getAuthority());
        return install;
    }

    @Test
    public void appCheckAfterResumeReportsTheInstalledAppAndInstallsTheNewerOne() throws Exception {
        // Stands for an earlier self-update: an AppBean with id 4, the current version code and a
        // file, saved under app_json. The check must report it as installed (verId=4) and delete
        // its file.
        File installed = new File(ShareDb.getDownLoadPath(), "4_1.0.apk");
        installed.getParentFile().mkdirs();
        Files.write(installed.toPath(), new byte[]{4});
        AppBean done = new AppBean();
        done.setId(4);
        done.setVerCode(AppUtil.getVersionCode(app()));
        done.setPath(installed.getPath());
        ShareDb.setJson(app(), "app_json", done);
        File apk = put("app/5_2.0.apk", 40_000, "");
        try {
            MyCarHost.startMain(new Intent());
            appUpdateOffered("2.0");
            assertTrue(server.getCalls().stream().anyMatch(c -> c.startsWith("setAppInstalled ") && c.endsWith(" verId=4")));
            assertFalse(installed.exists());

            confirmDialog();
            Intent install = installer();
            File saved = new File(ShareDb.getDownLoadPath(), apk.getName());
            assertTrue(install.getData().getPath().endsWith(apk.getName()));
            assertTrue(Arrays.equals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(saved.toPath())));
            // The download success must be reported exactly once.
            idleUntil(() -> calls("setAppDownSuccess") == 1);
        } finally {
            apk.delete();
        }
    }

    @Test
    public void appCheckWithNothingNewerOnTheServerEndsWithNoDialog() throws Exception {
        // A package the check does not offer: after one getUpdateVersion call no update dialog may
        // appear.
        File apk = put("app/1_1.0.apk", 40_000, "");
        try {
            long checks = calls("getUpdateVersion");
            ShareDb.setAutoCheckMyCar(true);
            MyCarHost.startMain(new Intent());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            idleUntil(() -> calls("getUpdateVersion") == checks + 1);
            Thread.sleep(300);
            idle();
            assertEquals(null, dialogView(R.id.tv_version));
        } finally {
            apk.delete();
        }
    }

    @Test
    public void appPatchOfferedOnTheUpgradePageIsMergedWithTheInstalledApk() throws Exception {
        byte[] installedApk = new byte[50_000];
        new Random(1).nextBytes(installedApk);
        // The new apk keeps the first 40 000 bytes of the installed one and has 10 000 different
        // bytes after them, so the jbsdiff patch is small.
        byte[] newApk = installedApk.clone();
        new Random(2).nextBytes(newApk);
        System.arraycopy(installedApk, 0, newApk, 0, 40_000);
        File source = File.createTempFile("installed", ".apk");
        Files.write(source.toPath(), installedApk);
        // Pointing sourceDir at the file makes this the installed apk the patch is merged with.
        app().getApplicationInfo().sourceDir = source.getPath();
        File patch = new File(folder, "app/6_3.0.patch");
        patch.getParentFile().mkdirs();
        try (java.io.OutputStream out = new java.io.FileOutputStream(patch)) {
            io.sigpipe.jbsdiff.Diff.diff(installedApk, newApk, out);
        }
        try {
            MyCarHost.startMain(new Intent().putExtra("upgrade", "sysmcu"));
            appUpdateOffered("3.0");
            confirmDialog();
            Intent install = installer();
            File merged = new File(ShareDb.getDownLoadPath(), "6_3.0.apk");
            assertTrue(install.getData().getPath().endsWith(merged.getName()));
            assertTrue(Arrays.equals(newApk, Files.readAllBytes(merged.toPath())));
            // After the merge only the apk remains; the downloaded patch is deleted.
            assertFalse(new File(ShareDb.getDownLoadPath(), patch.getName()).exists());
        } finally {
            patch.delete();
            source.delete();
        }
    }

    @Test
    public void appPatchThatDoesNotMergeShowsTheErrorAndIsForgotten() throws Exception {
        File patch = put("app/7_4.0.patch", 1_000, ""); // not a patch of the installed apk
        try {
            MyCarHost.startMain(new Intent());
            TextView version = appUpdateOffered("4.0");
            confirmDialog();
            // The dialog stays open with the error text, app_json is emptied and the patch file
            // removed.
            idleUntil(() -> version.getText().toString().equals(str(R.string.mycar_download_error_tip)));
            assertTrue(MyCarHost.latestDialog().isShowing());
            assertEquals("", ShareDb.getString("app_json"));
            assertFalse(new File(ShareDb.getDownLoadPath(), patch.getName()).exists());
        } finally {
            patch.delete();
        }
    }

    private static void tapMenuRow(int row) {
        ListView list = (ListView) dialogView(R.id.dialogList);
        // The row index is used as both the position and the id of the click.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
    }

    @Test
    public void menuKeepsItsSettingsClearsTheDataAndTestModeAsksForTestPackages() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", SYS);
        Settings.System.putString(app().getContentResolver(), "mcu_version", MCU);
        openUpgradePage();
        click(R.id.mLin_menu);
        // Menu rows as used here: 0 wifi only, 1 download folder, 5 DNS filter, 4 test mode, 2
        // clear data.
        tapMenuRow(0);
        assertTrue(ShareDb.getDown4Wifi());
        tapMenuRow(1); // no USB disk mounted: the folder stays on internal storage, with a tip
        assertEquals(NwdConfigUtils.getInternalPath() + "/upgrade", ShareDb.getDownLoadPath());
        assertEquals(str(R.string.menu_setting_usb_excption), ShadowToast.getTextOfLatestToast());
        tapMenuRow(5);
        assertTrue(SpUtils.getBoolean(DnsFilter.KEY_DNS_FILTER, false));
        tapMenuRow(4);
        assertTrue(ShareDb.getTestMode());
        tapMenuRow(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the data is cleared the sys row shows an unknown state until the next check.
        assertEquals(str(R.string.ota_unknown), button(R.id.mDownBT_sys));
        confirmDialog();

        click(R.id.mRela_check);
        idleUntil(() -> text(page, R.id.tv_sys_version).equals(str(R.string.menu_setting_test_title)));
        // With test mode on, the old server must be asked for test packages (debug=1).
        assertTrue(server.getCalls().stream().anyMatch(c -> c.startsWith("reqUpgrade ") && c.contains(" debug=1 ")));
    }
}
