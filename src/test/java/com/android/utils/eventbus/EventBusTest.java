/*
 * Tests a singleton event bus. The bus delivers each fired event to the listeners registered under
 * its name, on a background thread and also on the UI thread. The tests check that events fired
 * before any listener exists are held and only the latest is replayed, once. They also check that
 * a background listener can fire many events in a row with a null parameter array. The singleton
 * is released after each test so that no state carries over.
 */
package com.android.utils.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {
    private final List<String> seen = new CopyOnWriteArrayList<>();

    @After
    public void release() {
        EventBus.getInstance().release();
    }

    /**
     * Records the first parameter with the thread kind and counts down the latch only on the
     * background call.
     */
    private IEventListener recorder(CountDownLatch background) {
        return new IEventListener() {
            @Override
            public void doInBackgroundThread(BusEvent event) {
                seen.add("bg:" + event.getParam(0));
                background.countDown();
            }

            @Override
            public void doInUiThread(BusEvent event) {
                seen.add("ui:" + event.getParam(0));
            }
        };
    }

    @Test
    public void firedEventReachesListenerOnBothThreads() throws Exception {
        EventBus bus = EventBus.getInstance();
        bus.initBus();
        CountDownLatch latch = new CountDownLatch(1);
        bus.registListener("volume", "k", recorder(latch));
        bus.fireEvent("volume", 7);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        // UI delivery is posted to the paused main looper; the sleep lets the background side post
        // it, and idle() runs it.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("bg:7", "ui:7"), seen);
    }

    @Test
    public void eventFiredBeforeRegisterIsReplayedOnce() throws Exception {
        EventBus bus = EventBus.getInstance();
        bus.initBus();
        bus.fireEvent("held", 1);
        // Two fires with no listener yet; only the second, with parameter 2, is replayed.
        bus.fireEvent("held", 2);
        CountDownLatch latch = new CountDownLatch(1);
        bus.registListener("held", "a", recorder(latch));
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        // Registering a second listener must not deliver the held event to the first listener
        // again.
        bus.registListener("held", "b", new OnEventListener());
        Thread.sleep(100);
        assertEquals(List.of("bg:2"), seen);
    }

    @Test
    public void backgroundListenerFiresMoreThanTenEventsWithoutParams() throws Exception {
        EventBus bus = EventBus.getInstance();
        bus.initBus();
        // Twelve ticks, more than ten, must all reach the background listener within five seconds.
        CountDownLatch ticks = new CountDownLatch(12);
        bus.registListener("tick", "k", recorder(ticks));
        bus.registListener("burst", "k", new OnEventListener() {
            @Override
            public void doInBackgroundThread(BusEvent event) {
                for (int i = 0; i < 12; i++) {
                    // The cast sends a null array instead of an array holding one null; the
                    // listener then reads parameter 0 as null.
                    bus.fireEvent("tick", (Object[]) null);
                }
            }
        });
        bus.fireEvent("burst");
        assertTrue(ticks.await(5, TimeUnit.SECONDS));
        assertEquals("bg:null", seen.get(0));
    }
}
