/*
 * Starts FactorySettingService under Robolectric and binds its FactoryFeature interface. The
 * service's bind to the kernel action is routed to a KernelFeatureStandIn whose frames list
 * records every frame sent to it. Config files sit in a temporary folder, backups under
 * NwdConfigUtils' internal path, and static FactorySettingManager state is cleared by reflection
 * so each test starts a new manager. Tests act through the interface, then check the recorded
 * frames with frame() and framesOf(), the saved FactoryConfig.ini, Hardware gains and callbacks.
 * saveSetting sends its frames from another thread, so the tests wait for its last frame before
 * asserting.
 */
package com.fentavan.factory.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Hardware;
import android.os.Looper;
import android.provider.Settings;

import com.android.utils.utils.NwdConfigUtils;
import com.fentavan.factory.config.AbsConfigSetting;
import com.fentavan.kernel.aidl.KernelFeatureStandIn;
import com.fentavan.kernel.utils.KernelProtocal;
import com.fentavan.setting.service.ArmFxpUtils;

import com.fentavan.factory.config.UnitCache;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/** The factory service as a host starts it and another app binds it, with the kernel stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FactorySettingServiceTest {
    @Rule
    public UnitCache unitCache = new UnitCache();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private KernelFeatureStandIn kernel;
    private FactoryFeature feature;

    @Before
    public void bindService() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AbsConfigSetting.CONFIG_DIR = tmp.getRoot().getPath();
        // Backups go to the internal path, not the temporary folder, which is where savedConfig
        // reads them and where the reset test expects the file to be gone.
        AbsConfigSetting.SDCARD_DIR = NwdConfigUtils.getInternalPath();
        new File(tmp.getRoot(), "app").mkdirs();
        // Both files are written before the service is built, so they exist when the service
        // starts.
        try (FileOutputStream out = new FileOutputStream(new File(tmp.getRoot(), "app/UartConfig.ini"))) {
            out.write("default_bt_name=CarBT,CarBT\n".getBytes("UTF-8"));
        }
        try (FileOutputStream out = new FileOutputStream(new File(tmp.getRoot(), "app/UpdateConfig.ini"))) {
            out.write("usb_dvr_save_path=/mnt/udisk\n".getBytes("UTF-8"));
        }
        // each test is a fresh service process
        Field instance = FactorySettingManager.class.getDeclaredField("instance");
        // Clears the singleton, the static config list and the import flag; these are static and
        // would otherwise carry over from a previous test in the same class.
        instance.setAccessible(true);
        instance.set(null, null);
        Field configList = FactorySettingManager.class.getDeclaredField("mConfigList");
        configList.setAccessible(true);
        ((List<?>) configList.get(null)).clear();
        FactorySettingManager.mbImported = false;

        kernel = new KernelFeatureStandIn();
        // Any bind for the kernel action in the kernel package receives this object, so frames the
        // service sends to the kernel land in kernel.frames.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(FactorySettingService.ACTION_KERNEL_SERVICE).setPackage(FactorySettingService.KERNEL_PACKAGE),
                new ComponentName(FactorySettingService.KERNEL_PACKAGE, "KernelService"), kernel);
        Intent bind = new Intent(FactorySettingConstant.ACTION_START_SERVICE);
        // create() runs the service's onCreate before the interface is bound.
        FactorySettingService service = Robolectric.buildService(FactorySettingService.class, bind).create().get();
        // asInterface on a binder from the same process returns the local object, which is why a
        // later test can cast feature to FactorySettingManager.
        feature = FactoryFeature.Stub.asInterface(service.onBind(bind));
        // Lets the kernel connection and the start queries run before any test acts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] frame(int type, int dataType, int... data) {
        // The length passed is 3 plus the data, and the data bytes go from index 5 onward, after
        // the type at index 2 and the data type at index 3 that framesOf matches. For example,
        // frame(0x7B, 0x0E, 0) builds a four-unit frame with a single data byte 0 at index 5.
        byte[] b = KernelProtocal.generateNullProtocal(3 + data.length, (byte) type, (byte) dataType);
        for (int i = 0; i < data.length; i++) {
            b[5 + i] = (byte) data[i];
        }
        // The checksum is written last, after every data byte is in place, so expected frames
        // compare equal to the service's.
        KernelProtocal.calCheckSumAndWriteEndOfData(b);
        return b;
    }

    private List<byte[]> framesOf(int type, int dataType) {
        List<byte[]> found = new ArrayList<>();
        // Holds the kernel object's lock while walking the list, since saveSetting's thread may
        // still be sending frames.
        synchronized (kernel) {
            for (byte[] f : kernel.frames) {
                if (f[2] == (byte) type && f[3] == (byte) dataType) {
                    found.add(f);
                }
            }
        }
        return found;
    }

    /** saveSetting sends the MCU frames from its own thread; the last one is the save command. */
    private void waitForMcuSave() throws Exception {
        // Polls at most 200 times, 50 ms apart, so it gives up after about 10 s.
        for (int i = 0; i < 200 && framesOf(0x7B, 0xFF).isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertFalse("no save frame", framesOf(0x7B, 0xFF).isEmpty());
    }

    private Properties savedConfig() throws Exception {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(AbsConfigSetting.SDCARD_DIR + "/backups/FactoryConfig.ini")) {
            p.load(in);
        }
        return p;
    }

    private void mcuType1Board() {
        // Both properties are overridden before the test acts, so the service takes the MCU type 1
        // path from then on.
        ShadowSystemProperties.override("ro.platform.type", "3");
        ShadowSystemProperties.override("ro.nwd.mcu.type", "1");
    }

    @Test
    public void queryAndCommandReachTheKernel() throws Exception {
        // the start queries went to the kernel: "query group 0x7B item 1" under type 0x00
        assertArrayEquals(frame(0x00, 0x13, 0x7B, 0x01), kernel.frames.get(0));

        // Commands are name and value string pairs, and QueryFactoryInfo returns the stored value
        // as a string.
        feature.SendFactoryCommand(new String[] {"RADIO_AREA", "3"});
        feature.SendFactoryCommand(new String[] {"SET_AMP", "2"});
        feature.setTvModuleStyle((byte) 5);
        assertEquals("3", feature.QueryFactoryInfo("RADIO_AREA"));
        assertEquals("2", feature.QueryFactoryInfo("SET_AMP"));
        assertEquals(5, feature.getTvModuleStyle());

        // The MCU version is set before the panel study command, and the frame carrying 9 must be
        // the last one sent.
        Settings.System.putString(app.getContentResolver(), "mcu_version", "V1.0");
        feature.SendFactoryCommand(new String[] {"PANEL_STUDY_KEY", "9"});
        assertArrayEquals(frame(0x7B, FactorySettingProtocalUtils.PANEL_STUDY_KEY, 9),
                kernel.frames.get(kernel.frames.size() - 1));

        // Only prints the query results; nothing here is asserted.
        for (String key : new String[] {"RADIO_AREA", "SET_AMP", "CMD_MIC_GAIN", "UART_FUN_MODE", "CMD_SET_BT_NAME"}) {
            System.out.println("QueryFactoryInfo(" + key + ") = " + feature.QueryFactoryInfo(key));
        }
    }

    @Test
    public void saveSettingWritesConfigAndMcuFrames() throws Exception {
        feature.setTvModuleStyle((byte) 2);
        feature.SendFactoryCommand(new String[] {"SET_QR_CODE_ACTIVATE", "1"});
        feature.saveSetting();
        waitForMcuSave();

        // SET_QR_CODE_ACTIVATE is expected to be saved under the key qr_code_activate.
        assertEquals("1", savedConfig().getProperty("qr_code_activate"));
        assertArrayEquals(frame(0x7B, FactorySettingProtocalUtils.TV_MODULE_STYLE, 2),
                framesOf(0x7B, FactorySettingProtocalUtils.TV_MODULE_STYLE).get(0));
        // The save must send exactly one frame of type 0x02 with data type 0x01.
        assertEquals(1, framesOf(0x02, 0x01).size());
    }

    @Test
    public void remoteControlFileWithSpacedCommentSendsItsCodes() throws Exception {
        File remote = tmp.newFile("remote.txt");
        try (FileOutputStream out = new FileOutputStream(remote)) {
            // Hex pairs with a "//" comment and a line break in between; only the four codes 1A 2B
            // 3C 4D are expected in the frame.
            out.write("1A2B // first keys\n3C4D".getBytes("UTF-8"));
        }
        feature.SendFactoryCommand(new String[] {"REMOTE_CONTROL_PATH", remote.getPath()});
        feature.saveSetting();
        waitForMcuSave();
        assertArrayEquals(frame(0x7B, FactorySettingProtocalUtils.REMOTE_CONTROL_VALUE, 0x1A, 0x2B, 0x3C, 0x4D),
                framesOf(0x7B, FactorySettingProtocalUtils.REMOTE_CONTROL_VALUE).get(0));
    }

    @Test
    public void mcuType1SaveSetsArmGainAndImportsArmFxpFile() throws Exception {
        mcuType1Board();
        File fxp = tmp.newFile("car.fxp");
        try (FileOutputStream out = new FileOutputStream(fxp)) {
            out.write(new byte[] {0x55, 0x00, 0x01});
        }
        // Cleared first, so the assertion below can only pass if this save did the import.
        ArmFxpUtils.sImportedPath = null;
        feature.setSteerwheelType(fxp.getPath());
        feature.setAudioGain(1, 9);
        feature.saveSetting();
        waitForMcuSave();

        // The gain set on channel 1 must reach Hardware's ARM-side gain once the save has run.
        assertEquals(9, Hardware.getAudioGainArm(1));
        // "55 00" is not the MCU's fxp header "55 AA", so the file is for the ARM side
        assertEquals(fxp.getPath(), ArmFxpUtils.sImportedPath);
    }

    @Test
    public void mcuAnswerReachesRegisteredCallback() throws Exception {
        final List<String> seen = new ArrayList<>();
        feature.registFactoryCallback(new RecordingCallback(seen));
        FactorySettingManager manager = (FactorySettingManager) feature;
        // Calls receive directly, as if the kernel had answered; the callbacks are checked with no
        // looper idle, so they must have run inside receive.
        manager.receive(frame(0x7B, FactorySettingProtocalUtils.TV_MODULE_STYLE, 3));
        // The two data bytes reach the callback as value 1 and step 7, and the getter returns 7.
        manager.receive(frame(0x7B, FactorySettingProtocalUtils.RADIO_SENSITIVITY_VALUE, 1, 7));
        assertEquals(3, feature.getTvModuleStyle());
        assertEquals(7, feature.getRadioAMSensitivity());
        assertEquals("[tv:3, sensitivity:1/7]", seen.toString());
    }

    @Test
    public void exportThenImportRestoresSettings() throws Exception {
        // the reply to the service's USB mode query
        app.sendBroadcast(new Intent("com.fentavan.ACTION_GET_USB_MODE")
                .putExtra("extra_usb_index", 0).putExtra("extra_usb_mode", 2));
        shadowOf(Looper.getMainLooper()).idle();
        feature.SendFactoryCommand(new String[] {"SET_AMP", "3"});
        String xml = feature.exportConfig();
        assertTrue(xml, xml.contains("usb_one_mode=\"2\""));

        File exported = tmp.newFile("config.xml");
        try (FileOutputStream out = new FileOutputStream(exported)) {
            out.write(xml.getBytes("UTF-8"));
        }
        // Changed after the export so that the import has to bring back 3.
        feature.SendFactoryCommand(new String[] {"SET_AMP", "0"});
        feature.importConfig(exported.getPath());
        assertEquals("3", feature.QueryFactoryInfo("SET_AMP"));
    }

    @Test
    public void importWithoutSteerwheelTypeStillSavesOnMcuType1Board() throws Exception {
        mcuType1Board();
        // Removes the steering-wheel type attribute, so the import has no fxp_type; the save must
        // still finish, and the saved fxp value is expected to be "none".
        String xml = feature.exportConfig().replaceAll(" fxp_type=\"[^\"]*\"", "");
        File exported = tmp.newFile("config.xml");
        try (FileOutputStream out = new FileOutputStream(exported)) {
            out.write(xml.getBytes("UTF-8"));
        }
        feature.importConfig(exported.getPath());
        feature.saveSetting();
        waitForMcuSave();
        assertEquals("none", savedConfig().getProperty("fxp"));
    }

    @Test
    public void factoryResetRestoresDefaults() throws Exception {
        mcuType1Board();
        Properties defaults = new Properties();
        // The defaults file lists the gain per channel, separated by commas: 6 for channel 1 and 7
        // for channel 2, which the reset must apply.
        defaults.setProperty("key_audio_gain", "6,7,");
        defaults.setProperty("persist.sys.nwd.hacamera.ctrl", "0");
        try (FileOutputStream out = new FileOutputStream(new File(tmp.getRoot(), "app/FactoryConfig.ini"))) {
            defaults.store(out, null);
        }
        feature.setAudioGain(1, 9);
        feature.SendFactoryCommand(new String[] {"HD_BACKCAR_TYPE", "2"});
        feature.saveSetting();
        waitForMcuSave();
        // Confirms the saved gain of 9 is in effect, so the reset below has a change to undo.
        assertEquals(9, Hardware.getAudioGainArm(1));

        assertTrue(feature.factoryReset());
        // Reset must remove the saved backup as well as restore the gains.
        assertFalse(new File(AbsConfigSetting.SDCARD_DIR + "/backups/FactoryConfig.ini").exists());
        assertEquals(6, Hardware.getAudioGainArm(1));
        assertEquals(7, Hardware.getAudioGainArm(2));
        // Advances the main looper's clock six seconds before expecting the frame with data type
        // 0x0E and data 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertArrayEquals(frame(0x7B, 0x0E, 0), framesOf(0x7B, 0x0E).get(0));
    }

    /**
     * Records the TV style and radio sensitivity callbacks as "name:value" strings in arrival
     * order; every other method is left empty.
     */
    private static class RecordingCallback extends FactoryCallback.Stub {
        private final List<String> seen;

        RecordingCallback(List<String> seen) {
            this.seen = seen;
        }

        @Override public void notifyTvModuleStyle(byte style) { seen.add("tv:" + style); }
        @Override public void notifyDTvModuleStyle(byte style) { }
        @Override public void notifyRadioModuleStyle(byte style) { }
        @Override public void notifyRadioSensitivity(byte value, byte step) { seen.add("sensitivity:" + value + "/" + step); }
        @Override public void notifyDVRModuleStyle(byte style) { }
        @Override public void notifyRadioLightSensitivity(byte sensitive) { }
        @Override public void notifyTurbineState(int state) { }
        @Override public void notifyPanelType(String type) { }
        @Override public void notifySteerWheelType(String type) { }
        @Override public void notifyAudioGain(int channel, int gain) { }
        @Override public void notifyFactoryInfo(String[] args) { }
        @Override public void notifyHbsFactoryData(byte[] buffer) { }
        @Override public void notifyPanelStudyAllState(byte[] data) { }
        @Override public void notifyPanelStudyStep(int key) { }
    }
}
