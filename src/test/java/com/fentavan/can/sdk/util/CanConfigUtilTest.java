/*
 * Stores settings through CanConfigUtil and reads them back. It pins the cases where a getter does
 * not simply return what was stored: the screen start and car-type times are mapped or bounded,
 * the running radar and the 360 warning clear each other, car-config JSON that is not an object
 * falls back to a default, and resetCarConfig restores defaults and broadcasts a car-type time
 * change.
 */
package com.fentavan.can.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fentavan.can.sdk.data.define.CanConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CanConfigUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settersAreReadBackThroughTheirGettersRules() {
        CanConfigUtil.setSwcAngleRangeOffset(app, 12);
        assertEquals(12, CanConfigUtil.getSwcAngleRangeOffset(app));
        CanConfigUtil.setScreenStartTime(app, 2);
        // A stored 2 is expected to read back as 60000; the reset test below expects 30000 after a
        // stored 4 is reset.
        assertEquals(60000, CanConfigUtil.getScreenStartTime(app));
        CanConfigUtil.setCartypeTime(app, 8);
        // A stored 8 is expected to read back as 5, the same value the reset test expects.
        assertEquals(5, CanConfigUtil.getCartypeTime(app));
        // the running radar and the 360 warning exclude each other
        CanConfigUtil.setRunningRadarEnable(app, true);
        CanConfigUtil.setFrontRadar360WarnningSwitchEnable(app, true);
        assertFalse(CanConfigUtil.getRunningRadarEnable(app));
        // Turning the running radar on again must in turn clear the 360 warning.
        CanConfigUtil.setRunningRadarEnable(app, true);
        assertFalse(CanConfigUtil.getFrontRadar360WarnningSwitchEnable(app));
        assertTrue(CanConfigUtil.getRunningRadarEnable(app));
        CanConfigUtil.setBackcarTrackSwitch(app, false);
        assertFalse(CanConfigUtil.getBackcarTrackSwitch(app));
    }

    @Test
    public void carConfigJsonBecomesCanConfigAndBadJsonTheDefault() {
        // The bitrate is a JSON string and is expected back as the string "19200".
        CanConfigUtil.setConfigFromDb(app, "{\"carTypeKey\":\"golf7\",\"hasAir\":true,\"canUartBitrate\":\"19200\"}");
        CanConfig config = CanConfigUtil.getConfigFromDb(app);
        assertEquals("golf7", config.carTypeKey);
        assertTrue(config.hasAir);
        assertEquals("19200", config.canUartBitrate);

        // "[1,2]" is valid JSON but an array, not an object, and is expected to give the default
        // config with the common car type key.
        CanConfigUtil.setConfigFromDb(app, "[1,2]");
        assertEquals("carband_cartype_common", CanConfigUtil.getConfigFromDb(app).carTypeKey);
    }

    @Test
    public void resetCarConfigRestoresTheDefaults() {
        CanConfigUtil.setBackcarRadar(app, true);
        CanConfigUtil.setAirSwitch(app, false);
        CanConfigUtil.setBackcarTrackSwitch(app, false);
        CanConfigUtil.setSwcAngleRangeOffset(app, 30);
        CanConfigUtil.setScreenStartTime(app, 4);

        // Every value set above differs from its default, so each assertion below shows reset
        // touched that setting.
        CanConfigUtil.resetCarConfig(app);

        assertFalse(CanConfigUtil.getBackCarRadarEnable(app));
        assertTrue(CanConfigUtil.getAirSwitch(app));
        assertTrue(CanConfigUtil.getBackcarTrackSwitch(app));
        // Never set in this test; checks the default that reset leaves in place.
        assertTrue(CanConfigUtil.getOpenAllCarFunctions(app));
        assertEquals(0, CanConfigUtil.getSwcAngleRangeOffset(app));
        assertEquals(30000, CanConfigUtil.getScreenStartTime(app));
        assertEquals(5, CanConfigUtil.getCartypeTime(app));
        // Robolectric records every broadcast sent by the app, so the car-type time change must be
        // among them.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(i -> "com.fentavan.action.ACTION_CARTYPE_TIME_CHANGE".equals(i.getAction())));
    }
}
