/*
 * Calls BackcarSettingUtil, FeatureSettingUtil and UpdateConfigSetting with their files kept in a
 * temporary folder. setUp points both AbsConfigSetting.CONFIG_DIR and SDCARD_DIR at that folder
 * and creates its app subfolder, and UnitCache removes the /cache copies before and after each
 * test. Each test therefore begins with no saved settings.
 */
package com.fentavan.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fentavan.factory.config.AbsConfigSetting;
import com.fentavan.factory.config.UpdateConfigSetting;

import com.fentavan.factory.config.UnitCache;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The factory settings as the program's Setting page and CanConfigUtil call them. */
@RunWith(RobolectricTestRunner.class)
public class ProgramSettingCallsTest {
    @Rule
    public UnitCache unitCache = new UnitCache();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These static paths are set before any setting call in the test reads them; the temporary
        // folder is new for each test.
        AbsConfigSetting.CONFIG_DIR = tmp.getRoot().getPath();
        AbsConfigSetting.SDCARD_DIR = tmp.getRoot().getPath();
        new File(tmp.getRoot(), "app").mkdirs();
    }

    @Test
    public void backcarAssistLineAndTrackSwitches() {
        BackcarSettingUtil.setBackcarAssistLineSwitch(app, 1);
        assertEquals(1, BackcarSettingUtil.getBackcarAssistLineSwitch(app));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The setter is expected to announce the change with a broadcast, and the last one sent
        // must carry this action.
        assertEquals("com.android.action_update_backcar_setup", sent.get(sent.size() - 1).getAction());

        // while the CAN controls the track, only the "New" setter writes it
        BackcarSettingUtil.setBackcarCanControl(app, 1);
        BackcarSettingUtil.setBackcarTrackSwitchNew(app, 1);
        BackcarSettingUtil.setBackcarTrackSwitch(app, 0);
        assertEquals(1, BackcarSettingUtil.getBackcarTrackSwitch(app));
    }

    @Test
    public void featureOnOnlyWhenAllItsBitsAreSet() {
        // Feature bits are combined into a mask: 16 | 32 is 48, and with only bit 16 set,
        // isFeatureOn(48) is false.
        FeatureSettingUtil.setFeature(app, 16, true);
        assertTrue(FeatureSettingUtil.isFeatureOn(app, 16));
        assertFalse(FeatureSettingUtil.isFeatureOn(app, 16 | 32));
        FeatureSettingUtil.setFeature(app, 16, false);
        assertFalse(FeatureSettingUtil.isFeatureOn(app, 16));
    }

    @Test
    public void packNameConfigThatLoadsIsReportedLoaded() throws Exception {
        // Maps the package name to feature bit 16, so the lookup by name below depends on both the
        // file and the bit.
        Files.writeString(new File(tmp.getRoot(), "app/need_hide_packname.ini").toPath(), "com.ns.carphone=16\n");
        // the class's own start uses the defaults only when this reports no file loaded
        assertTrue(FeatureSettingUtil.loadPackNameConfig());
        FeatureSettingUtil.setFeature(app, 16, true);
        assertTrue(FeatureSettingUtil.isFeatureOn(app, "com.ns.carphone"));
    }

    @Test
    public void rightViewChannelSavedAndReadBack() {
        // Saved from one instance and read by a new one, so the values must come from the file
        // rather than from memory.
        UpdateConfigSetting setting = new UpdateConfigSetting();
        setting.setRightViewChannel(2, false);
        setting.save();

        UpdateConfigSetting reread = new UpdateConfigSetting();
        assertEquals(2, reread.getRightViewChannal());
        // setRightViewChannel(2, false) is expected to leave the video signal at 4.
        assertEquals(4, reread.getRightViewVideoSignal());
    }
}
