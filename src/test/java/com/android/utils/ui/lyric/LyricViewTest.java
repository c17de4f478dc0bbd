/*
 * Drives LyricView with a stub player that always reports playing at 3500 ms and records every
 * seek. Tests write .lrc files into a temporary folder, add it to LyricConfig.searchLyricDirs,
 * build a Lyric from a MusicInfo and lay the view out at 400 by 300. They then draw into a bitmap
 * canvas whose shadow records each drawText call. The view's own refresh thread moves the lyric to
 * the player's position, so the tests poll for that. After each test, stop() halts the view and
 * removes the folder from the shared search list.
 */
package com.android.utils.ui.lyric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LyricViewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<Long> seeks = new ArrayList<>();
    private LyricView view;

    private final LyricView.IAudioPlayController player = new LyricView.IAudioPlayController() {
        @Override
        public void seek(long value) {
            seeks.add(value);
        }

        @Override
        public boolean isPlaying() {
            return true;
        }

        @Override
        public String getTrackName() {
            return "Song";
        }

        @Override
        public long position() {
            return 3500;
        }
    };

    @After
    public void stop() {
        if (view != null) {
            view.stop();
        }
        // searchLyricDirs is static, so the folder is removed here, which JUnit runs even when a
        // test fails, keeping later tests from finding these files.
        LyricConfig.searchLyricDirs.remove(tmp.getRoot());
    }

    private LyricView layout() {
        view = new LyricView(RuntimeEnvironment.getApplication());
        view.setPlayMusicService(player);
        // Laid out at 400 by 300 without a measure pass, which puts the middle line at y = 150,
        // the value the tests check against.
        view.layout(0, 0, 400, 300);
        return view;
    }

    private static ShadowCanvas draw(LyricView v) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        v.draw(canvas);
        return shadowOf(canvas);
    }

    /** The view's refresh thread moves the lyric to the player's position, 3500 ms. */
    private static void assertFollowsPlayer(Lyric lyric) throws InterruptedException {
        // Polls up to 100 times at 20 ms, about two seconds, and the final assert then reports the
        // last time reached.
        for (int i = 0; i < 100 && lyric.getTime() != 3500; i++) {
            Thread.sleep(20);
        }
        assertEquals(3500, lyric.getTime());
    }

    private static MotionEvent touch(int action, float y) {
        // x = 200 is the middle of the 400 px width.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 200, y, 0);
    }

    @Test
    public void playTimeShowsCurrentLineAndDragSeeksPlayer() throws Exception {
        // Lines start at 1, 3, 5.5 and 8 s, so at 3500 ms "two" is current and lasts 2500 ms until
        // "three".
        Files.writeString(tmp.newFile("Song.lrc").toPath(),
                "[ti:Song]\n[00:01.00]one\n[00:03.00]two\n[00:05.50]three\n[00:08.00]four\n");
        LyricConfig.searchLyricDirs.add(tmp.getRoot());
        MusicInfo info = new MusicInfo();
        info.displayName = "Song.mp3";
        info.title = "Song";
        Lyric lyric = new Lyric(info);
        layout().setLyric(lyric);
        assertFollowsPlayer(lyric);

        // The current line is drawn on the middle baseline, twice: plain, then its played part.
        ShadowCanvas canvas = draw(view);
        List<String> middle = new ArrayList<>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            // Collects only text whose baseline is the middle line plus half the text size.
            if (canvas.getDrawnTextEvent(i).y == 150 + LyricConfig.textSize / 2) {
                middle.add(canvas.getDrawnTextEvent(i).text);
            }
        }
        assertEquals(List.of("two", "two"), middle);

        // Dragging up one line height (text size + V_SPACE) from 20% into "two" gives 20% into
        // "three": 5500 + 0.2 * 2500.
        int lineHeight = LyricConfig.textSize + LyricConfig.V_SPACE;
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 200));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200 - lineHeight));
        draw(view);
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 200 - lineHeight));
        // At 3500 ms the player is 500 ms into the 2500 ms of "two", 20%; the same share of
        // "three", 5500 to 8000, gives 5500 + 500 = 6000.
        assertEquals(List.of(6000L), seeks);
    }

    @Test
    public void lyricFoundByTitleAloneFollowsThePlayerAndTheNextLeavesOneRefreshThread() throws Exception {
        // Only a title is set and no display name, so the file has to be found from the title.
        Files.writeString(tmp.newFile("Song.lrc").toPath(), "[00:01.00]one\n[00:03.00]two\n");
        LyricConfig.searchLyricDirs.add(tmp.getRoot());
        MusicInfo info = new MusicInfo();
        info.title = "Song";
        Lyric lyric = new Lyric(info);
        layout().setLyric(lyric);
        assertFollowsPlayer(lyric);

        // A second Lyric for the same song replaces the first on the same view, and the refresh
        // thread must move it too.
        Lyric next = new Lyric(info);
        view.setLyric(next);
        assertFollowsPlayer(next);
        // one refresh thread is left: the threads of stopped views have ended by now
        Thread.sleep(3 * LyricConfig.refreshInterval);
        // A thread counts when a frame on its stack is a run method of LyricView itself; frames
        // from nested classes carry other class names and do not match.
        assertEquals(1, Thread.getAllStackTraces().keySet().stream().filter(t -> Arrays.stream(t.getStackTrace())
                .anyMatch(e -> e.getClassName().equals(LyricView.class.getName()) && e.getMethodName().endsWith("run")))
                .count());
    }

    @Test
    public void trackNameWithoutLyricIsDrawnCentred() {
        // No lyric is set, so the player's track name is the only text drawn.
        ShadowCanvas canvas = draw(layout());
        assertEquals(1, canvas.getTextHistoryCount());
        assertEquals("Song", canvas.getDrawnTextEvent(0).text);
        float baseline = canvas.getDrawnTextEvent(0).y;
        // A fresh Paint at the configured text size supplies the ascent and descent used to check
        // where the text sits.
        Paint paint = new Paint();
        paint.setTextSize(LyricConfig.textSize);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Drawn centred: the text spans the view's middle line.
        assertTrue("top " + (baseline + fm.ascent), baseline + fm.ascent <= 150);
        assertTrue("bottom " + (baseline + fm.descent), baseline + fm.descent >= 150);
    }
}
