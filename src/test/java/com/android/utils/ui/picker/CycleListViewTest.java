/*
 * Tests CycleListView: its attributes, the current item after a fling that wraps past the end of
 * the list, the change listener and click sound, and that quick or overlapping touches leave
 * exactly one fling thread running. Touches are built at x = 25 with the current uptime. After a
 * fling the view is drawn repeatedly, and the main looper idled, so the work the fling depends on
 * gets to run. flingThreads finds the fling loop by scanning live thread stacks for a run method
 * of CycleListView.
 */
package com.android.utils.ui.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.android.utils.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class CycleListViewTest {
    private static MotionEvent touch(int action, float y) {
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 25, y, 0);
    }

    @Test
    public void attributesListAndFlingMoveCurrentItem() throws Exception {
        // Attributes come from a built attribute set, as from a layout; 20px is taken as 20
        // pixels, as the text size check confirms.
        CycleListView view = new CycleListView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet()
                        .addAttribute(R.attr.cycleTextColor, "#ff0000")
                        .addAttribute(R.attr.cycleTextSize, "20px")
                        .addAttribute(R.attr.cycleShowCount, "3")
                        .build());
        assertEquals(Color.RED, view.getTextColor());
        assertEquals(20f, view.getTextSize(), 0);
        assertEquals(3, view.getShowCount());

        ArrayList<CycleListView.Item> items = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            CycleListView.Item item = new CycleListView.Item();
            item.setText("item " + i);
            item.setNumber(i);
            items.add(item);
        }
        view.setList(items);
        // Starts at item 8 of 0 to 9, so a move of two or more items wraps past the end.
        view.setCurrIndex(8);
        List<Integer> changes = new CopyOnWriteArrayList<>();
        // Records the index at each change so the last entry can be compared with the final index.
        view.setOnChangeListener(self -> changes.add(self.getCurrIndex()));
        // Laid out at 50 by 150 px without measuring; the bitmap below has the same size.
        view.layout(0, 0, 50, 150);
        Canvas canvas = new Canvas(Bitmap.createBitmap(50, 150, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        assertEquals(8, view.getShowCurrent().getNumber());

        // Drag up 40 px in about 50 ms: past half an item (50 px) and flung on, wrapping past the
        // end of the list.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 70));
        // The pause between move and release gives the drag its speed.
        Thread.sleep(50);
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 60));
        // 150 rounds of drawing, idling the main looper and sleeping 20 ms, about three seconds in
        // all, give the fling time to settle.
        for (int i = 0; i < 150; i++) {
            view.draw(canvas);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        int index = view.getCurrIndex();
        // A wrap ends either on 9 or past 9 on a lower index; staying on 8 means no move and
        // fails.
        assertTrue("index " + index, index == 9 || index < 8);
        assertTrue(!changes.isEmpty());
        assertEquals(index, (int) changes.get(changes.size() - 1));
        // mSoundPool is private, so it is read by reflection to check that the click sound was
        // played.
        SoundPool sounds = ReflectionHelpers.getField(view, "mSoundPool");
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.picker_click));
    }

    /** Threads now inside CycleListView's fling loop. */
    private static long flingThreads() {
        // Counts threads with a run frame of CycleListView itself; nested classes have other class
        // names and are not counted.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> Arrays.stream(t.getStackTrace())
                .anyMatch(e -> e.getClassName().equals(CycleListView.class.getName()) && e.getMethodName().endsWith("run")))
                .count();
    }

    @Test
    public void quickTouchesNeitherThrowNorRunTwoFlings() throws Exception {
        CycleListView view = new CycleListView(RuntimeEnvironment.getApplication());
        // taps: press and release mostly in the same millisecond
        for (int i = 0; i < 5; i++) {
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100));
        }
        // a second fling released before the first has taken its next 80 ms step
        for (int i = 0; i < 2; i++) {
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
            Thread.sleep(20);
            // A 60 px drag upward over about 20 ms.
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 40));
        }
        // Gives any extra fling threads time to start or end before they are counted.
        Thread.sleep(300);
        assertEquals(1, flingThreads());
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100)); // stops it
    }
}
