/*
 * Checks ToastUtil's short toast, which is centred and shows its text in a TextView, and the
 * counted toast, which shows again on the main looper until it has appeared the requested number
 * of times.
 */
package com.android.utils.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {
    @Test
    public void shortToastAndCountedToastShownCountTimes() {
        Toast toast = ToastUtil.showToastShort(RuntimeEnvironment.getApplication(), "Saved");
        assertEquals(toast, ShadowToast.getLatestToast());
        assertEquals("Saved", ((TextView) toast.getView()).getText().toString());
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
        assertEquals(Gravity.CENTER, toast.getGravity());

        // Clears the recorded toasts so the counts below cover only the counted toast.
        ShadowToast.reset();
        ToastUtil.showToastByCount(RuntimeEnvironment.getApplication(), "Check", Color.WHITE, 20f, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // The first of the two shows appears as soon as the looper runs.
        assertEquals(1, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // Another 2.5 s brings the second show.
        assertEquals(2, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten more seconds add none, so the showing stops at the count of 2.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
