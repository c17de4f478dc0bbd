/*
 * Exercises FileScanner on small temporary directory trees: filtering, skipping a folder that
 * holds a no-scan marker, cancelling from inside a callback, and starting a new scan while a
 * cancelled one is still running. Most tests get their scanner from scanner(), whose listener
 * collects file names into found, stores the final result code in result and opens the done latch.
 * Each test waits on that latch because callbacks may arrive on the scanning thread. JUnit creates
 * a new instance for each test, so these fields start empty every time.
 */
package com.android.utils.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FileScannerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Copy-on-write because the scanner's callbacks may add to it from another thread while the
     * test reads it.
     */
    private final List<String> found = new CopyOnWriteArrayList<>();
    /**
     * A one-element array so the anonymous listener can write to it; it stays -1 until
     * onScanFinish sets it.
     */
    private final int[] result = {-1};
    private final CountDownLatch done = new CountDownLatch(1);

    private FileScanner scanner(boolean cancelOnFirst) {
        FileScanner scanner = new FileScanner(RuntimeEnvironment.getApplication());
        scanner.setFileScanListener(new IFileScanListener<File>() {
            @Override
            public void onFileFount(File f) {
                found.add(f.getName());
                // With cancelOnFirst set, the listener cancels as soon as the first file is
                // reported.
                if (cancelOnFirst) {
                    scanner.cancelScan();
                }
            }

            @Override
            public void onScanFinish(int resultcode) {
                result[0] = resultcode;
                done.countDown();
            }
        });
        return scanner;
    }

    /**
     * Builds music/a.mp3, music/notes.txt, music/sub/deeper/b.mp3 and music/hidden/c.mp3, and puts
     * a folder named .noscan inside hidden.
     */
    private File tree() throws Exception {
        File root = tmp.newFolder("music");
        new File(root, "a.mp3").createNewFile();
        new File(root, "notes.txt").createNewFile();
        File sub = new File(root, "sub/deeper");
        sub.mkdirs();
        new File(sub, "b.mp3").createNewFile();
        File hidden = new File(root, "hidden");
        new File(hidden, ".noscan").mkdirs();
        new File(hidden, "c.mp3").createNewFile();
        return root;
    }

    @Test
    public void scanFindsFilteredFilesInTreeAndSkipsNoScanFolder() throws Exception {
        File root = tree();
        FileScanner scanner = scanner(false);
        // Directories pass the filter along with .mp3 files; notes.txt is filtered out.
        scanner.setFileFilter(f -> f.isDirectory() || f.getName().endsWith(".mp3"));
        // The marker is given in upper case while the tree holds .noscan, so the expected list,
        // without c.mp3, needs the name match to ignore case.
        scanner.setNoScanFile(".NOSCAN");
        scanner.scan(root.getAbsolutePath());
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(IFileScanListener.RESULT_OK, result[0]);
        // Sorted because the test does not depend on the order the files were found in.
        assertEquals(List.of("a.mp3", "b.mp3"), found.stream().sorted().toList());
        assertTrue(!scanner.isScanning());
    }

    @Test
    public void cancelStopsScanWithCancelCode() throws Exception {
        File root = tree();
        // No filter and no marker are set, so whichever of the tree's four files comes first
        // triggers the cancel.
        scanner(true).scan(root.getAbsolutePath());
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(IFileScanListener.RESULT_ERR_CANCEL, result[0]);
        // Exactly one file is reported, so the cancel takes effect before the next file.
        assertEquals(1, found.size());
    }

    @Test
    public void newScanStaysScanningAfterTheCancelledOneEnds() throws Exception {
        File root = tree();
        FileScanner scanner = new FileScanner(RuntimeEnvironment.getApplication());
        Thread[] first = new Thread[1];
        CountDownLatch secondRunning = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        // The first file seen on the first scan's thread cancels that scan, starts a second scan
        // on the same scanner, and waits until the second scan's thread reports a file. That
        // thread then blocks on release, so the second scan is still running when the first one
        // finishes.
        scanner.setFileScanListener(new IFileScanListener<File>() {
            @Override
            public void onFileFount(File f) {
                try {
                    if (first[0] == null) {
                        first[0] = Thread.currentThread();
                        scanner.cancelScan();
                        scanner.scan(root.getAbsolutePath());
                        secondRunning.await(5, TimeUnit.SECONDS);
                    } else if (first[0] != Thread.currentThread()) {
                        secondRunning.countDown();
                        release.await(5, TimeUnit.SECONDS);
                    }
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onScanFinish(int resultcode) {
                // Only the finish of the first scan opens done, so the check below runs while the
                // second scan is still held inside onFileFount.
                if (first[0] == Thread.currentThread()) {
                    done.countDown();
                }
            }
        });
        scanner.scan(root.getAbsolutePath());
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The cancelled scan finishing must not clear the scanning state of the newer one.
        assertTrue(scanner.isScanning());
        // Lets the held second scan go on and end.
        release.countDown();
    }

    @Test
    public void foldersQueuedBehindANoScanFolderAreStillScanned() throws Exception {
        // tmp/root/Music holds Private, marked with a .noscan folder, and Songs/Best/song.mp3.
        File music = tmp.newFolder("root", "Music");
        new File(music, "Private/.noscan").mkdirs();
        File best = new File(music, "Songs/Best");
        best.mkdirs();
        new File(best, "song.mp3").createNewFile();
        FileScanner scanner = scanner(false);
        scanner.setNoScanFile(".noscan");
        // The scan starts at root, one level above Music, so Songs and Private are reached as
        // subfolders of a folder that is itself a subfolder.
        scanner.scan(music.getParent());
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // No filter is set, and song.mp3 is the only file in the tree, so it is the whole expected
        // result.
        assertEquals(List.of("song.mp3"), found);
    }
}
