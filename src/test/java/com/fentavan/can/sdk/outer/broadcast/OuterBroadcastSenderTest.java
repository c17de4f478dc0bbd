/*
 * Checks that OuterBroadcastSender's two static requests go out as broadcasts carrying the actions
 * and integer extras a receiver reads.
 */
package com.fentavan.can.sdk.outer.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OuterBroadcastSenderTest {

    @Test
    public void requestsReachReceiversWithTheirExtras() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> got = new ArrayList<>();
        // One receiver listens for both actions, so got holds the two intents in the order they
        // were sent.
        IntentFilter filter = new IntentFilter("com.fentavan.can.action.ACTION_PLATFORM_SEND_CAN_VOLUME");
        filter.addAction("action_send_app_media_source_in_out");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, filter);

        OuterBroadcastSender.requestCanVolumeSetting(app, 2, 17);
        OuterBroadcastSender.sendMediaSourceToCanForMcu(app, 5, true);
        // Robolectric delivers broadcasts to registered receivers only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, got.size());
        assertEquals(2, got.get(0).getIntExtra("extra_set_volume", -1));
        assertEquals(17, got.get(0).getIntExtra("extra_set_volume_value", -1));
        assertEquals(5, got.get(1).getIntExtra("extra_media_app_id", -1));
        // The boolean true passed to sendMediaSourceToCanForMcu arrives as the int extra 1.
        assertEquals(1, got.get(1).getIntExtra("extra_media_app_src_inout", -1));
    }
}
