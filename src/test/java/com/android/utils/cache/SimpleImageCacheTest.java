package com.android.utils.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class SimpleImageCacheTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Map<String, Bitmap> loaded = new HashMap<>();
    private SimpleImageCache cache;

    private String png(String name) throws Exception {
        File file = tmp.newFile(name);
        ImageIO.write(new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getAbsolutePath();
    }

    /** Loads and returns the bitmap, waiting for the pool when it is not cached. */
    private Bitmap load(String key) throws Exception {
        loaded.remove(key);
        cache.loadBitmap(key, (k, bitmap) -> loaded.put(k, bitmap));
        for (int i = 0; i < 250 && !loaded.containsKey(key); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(loaded.containsKey(key));
        return loaded.get(key);
    }

    @Test
    public void decodesOnPoolCachesAndEvictsLeastRecentlyUsed() throws Exception {
        cache = new SimpleImageCache(RuntimeEnvironment.getApplication());
        String a = png("a.png");
        String b = png("b.png");
        String c = png("c.png");

        Bitmap first = load(a);
        assertEquals(600, first.getWidth());
        // A hit calls back at once, with the same bitmap.
        cache.loadBitmap(a, (k, bitmap) -> assertSame(first, bitmap));

        // Three 600x600 ARGB bitmaps (1.44 MB each) pass the 4 MiB limit: the oldest goes, but
        // is not recycled, since its caller may still draw it.
        load(b);
        load(c);
        assertFalse(first.isRecycled());
        loaded.clear();
        cache.loadBitmap(b, (k, bitmap) -> loaded.put(k, bitmap));
        assertTrue(loaded.containsKey(b));
        cache.loadBitmap(a, (k, bitmap) -> loaded.put(k, bitmap));
        assertTrue(!loaded.containsKey(a));

        // A missing file still calls back, with no bitmap.
        assertNull(load(tmp.getRoot() + "/none.png"));
    }
}
