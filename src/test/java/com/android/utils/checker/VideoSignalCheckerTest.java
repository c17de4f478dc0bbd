/*
 * Tests a checker that broadcasts a query for one camera's video signal at a fixed period and
 * reports reply broadcasts to a listener. The first test counts the queries on a paused main
 * looper and feeds in one reply. It then stops the checker and checks that no further queries or
 * replies get through. The second test shows that a reply is reported under the camera id it
 * carries.
 */
package com.android.utils.checker;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoSignalCheckerTest {
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Intent reply(int cameraId, int signal) {
        return new Intent("com.fentavan.ACTION_VIDEO_SIGNAL_STATE")
                .putExtra("extra_camera_id", cameraId).putExtra("extra_video_signal", signal);
    }

    @Test
    public void queriesEachPeriodReportsRepliesUntilStopped() {
        Application app = RuntimeEnvironment.getApplication();
        List<Integer> queries = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                queries.add(intent.getIntExtra("extra_camera_id", -1));
            }
        }, new IntentFilter("com.fentavan.ACTION_QUERY_VIDEO_SIGNAL_STATE"));
        List<String> signals = new ArrayList<>();
        // The checker is for camera 2, and setCheckTimeDelay makes both the first wait and the
        // period 1000 ms.
        VideoSignalChecker checker = new VideoSignalChecker(app, 2,
                (cameraId, signal) -> signals.add(cameraId + ":" + signal));
        checker.setCheckTimeDelay(1000);
        checker.startChecker();
        // No query is sent before the first delay has passed.
        idle(999);
        assertEquals(List.of(), queries);
        // After 3000 ms in all, queries at 1000, 2000 and 3000 ms give three entries, each for
        // camera 2.
        idle(2001);
        assertEquals(List.of(2, 2, 2), queries);

        app.sendBroadcast(reply(2, 0));
        // idle(0) delivers the pending reply without moving the clock.
        idle(0);
        assertEquals(List.of("2:0"), signals);

        checker.stopChecker();
        app.sendBroadcast(reply(2, 1));
        idle(5000);
        // After stopChecker, five more seconds bring no query, and the later reply for camera 2 is
        // not reported.
        assertEquals(3, queries.size());
        assertEquals(List.of("2:0"), signals);
        checker.release();
    }

    @Test
    public void eachReplyIsReportedUnderItsOwnCamera() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> heard = new ArrayList<>();
        // The checker is built for camera 1, yet the reply for camera 3 is reported as "3:0".
        new VideoSignalChecker(app, 1, (cameraId, signal) -> heard.add(cameraId + ":" + signal)).startChecker();
        app.sendBroadcast(reply(3, 0));
        idle(0);
        assertEquals(List.of("3:0"), heard);
    }
}
