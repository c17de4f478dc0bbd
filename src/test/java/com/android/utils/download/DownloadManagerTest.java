/*
 * Tests a download manager against a local HTTP server that honours Range requests. The first test
 * stops a task from its first progress callback and checks the partial file and the state
 * sequence. It then restarts the task and checks that it resumes from the partial length and ends
 * with exactly the server's bytes. The second test gives a task a directory as its target and
 * checks that startTask refuses it and marks the task as failed.
 */
package com.android.utils.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.utils.net.HttpNetTest;
import com.android.utils.net.RangeFileServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void stoppedTaskResumesWhereItStoppedAndCompletes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HttpNetTest.useWifi(context);
        // 3 MiB of seeded random bytes, so the first progress callback arrives before the end of
        // the body.
        try (RangeFileServer server = new RangeFileServer(HttpNetTest.randomBytes(3 * 1024 * 1024))) {
            DownloadManager manager = new DownloadManager(context);
            File file = new File(tmp.getRoot(), "sub/file.bin");
            DownloadTask task = new DownloadTask(server.url("/file.bin"), file.getPath());
            BlockingQueue<Integer> states = new LinkedBlockingQueue<>();
            // A one-element array lets the listener change the flag, so only the first progress
            // callback stops the task.
            boolean[] stopped = {false};
            task.addDownloadStateListener(new IDownloadStateListener() {
                @Override
                public void onStateChange(int stateId, DownloadTask t) {
                    states.add(stateId);
                }

                @Override
                public void onDownloading(DownloadTask t) {
                    if (!stopped[0]) {
                        stopped[0] = true;
                        manager.stopTask(t);
                    }
                }
            });
            manager.addTaskAndStart(task);
            // Adding the same task again creates no second entry, as the count of one shows.
            manager.addTask(task);
            assertEquals(1, manager.getTaskCount());
            // The first run goes waiting, then started, then stopped, each within ten seconds.
            assertEquals(DownloadTask.STATE_WAITTING, (int) states.poll(10, TimeUnit.SECONDS));
            assertEquals(DownloadTask.STATE_START, (int) states.poll(10, TimeUnit.SECONDS));
            assertEquals(DownloadTask.STATE_STOP, (int) states.poll(10, TimeUnit.SECONDS));
            // The file keeps what was written before the stop: more than nothing and less than the
            // whole body.
            long partial = file.length();
            assertTrue(partial > 0 && partial < server.body.length);
            // The expected total is the full body length, even though only part of it was
            // downloaded.
            assertEquals(server.body.length, task.getNeedDownloadLength());

            // The first restart of the stopped task is accepted; a second one, while the task is
            // queued or running, is refused.
            assertTrue(manager.startTask(task));
            assertFalse(manager.startTask(task));
            assertEquals(DownloadTask.STATE_WAITTING, (int) states.poll(10, TimeUnit.SECONDS));
            assertEquals(DownloadTask.STATE_START, (int) states.poll(10, TimeUnit.SECONDS));
            assertEquals(DownloadTask.STATE_COMPLETE, (int) states.poll(10, TimeUnit.SECONDS));
            // The resumed request starts at the partial length, for example "bytes=1048576-" if 1
            // MiB had been written.
            assertEquals("bytes=" + partial + "-", server.ranges.get(server.ranges.size() - 1));
            assertArrayEquals(server.body, Files.readAllBytes(file.toPath()));
            manager.recycle();
        }
    }

    @Test
    public void taskWhoseFileCannotBeOpenedFailsToStart() throws Exception {
        DownloadManager manager = new DownloadManager(RuntimeEnvironment.getApplication());
        // The target path is an existing directory, which cannot be opened as a file, so startTask
        // must fail before any download.
        DownloadTask task = new DownloadTask("http://127.0.0.1:9/file.bin", tmp.newFolder("dir").getPath());
        assertFalse(manager.startTask(task));
        assertEquals(DownloadTask.STATE_ERROR, task.getState());
        manager.recycle();
    }
}
