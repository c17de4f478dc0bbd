/*
 * Writes a small tagged MP3 into a temporary folder, runs AudioScanner over that folder and checks
 * the one AudioFile it reports. Found files go into a copy-on-write list because the listener may
 * be called off the test thread. onScanFinish releases a latch, and the test waits on it for up to
 * five seconds before checking the title, artist, album and duration.
 */
package com.android.utils.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mpatric.mp3agic.ID3v24Tag;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AudioScannerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** 100 silent MPEG-1 layer III frames, 128 kbit/s, 44.1 kHz: 100 * 1152 / 44100 s. */
    private void writeMp3(File file) throws Exception {
        // The ID3v2.4 tag goes in front of the frames and carries the three text fields the
        // scanner must read back.
        ID3v24Tag tag = new ID3v24Tag();
        tag.setTitle("Road Song");
        tag.setArtist("The Drivers");
        tag.setAlbum("Highway");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(tag.toBytes());
            for (int i = 0; i < 100; i++) {
                // 417 bytes is one unpadded frame at this bitrate and sample rate: 144 * 128000 /
                // 44100 = 417.9, rounded down.
                byte[] frame = new byte[417];
                // These three header bytes set the frame format named above; the rest of each
                // frame stays zero.
                frame[0] = (byte) 0xFF;
                frame[1] = (byte) 0xFB;
                frame[2] = (byte) 0x90;
                out.write(frame);
            }
        }
    }

    @Test
    public void mp3GivesTagsAndDuration() throws Exception {
        File dir = tmp.newFolder("audio");
        writeMp3(new File(dir, "song.mp3"));
        List<AudioFile> files = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        AudioScanner scanner = new AudioScanner(RuntimeEnvironment.getApplication());
        scanner.setFileScanListener(new IFileScanListener<AudioFile>() {
            @Override
            public void onFileFount(AudioFile f) {
                files.add(f);
            }

            @Override
            public void onScanFinish(int resultcode) {
                done.countDown();
            }
        });
        scanner.scan(dir.getAbsolutePath());
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(1, files.size());
        AudioFile song = files.get(0);
        assertEquals("Road Song", song.getmTitle());
        assertEquals("The Drivers", song.getmArtist());
        assertEquals("Highway", song.getmAlbum());
        // 100 frames * 1152 samples / 44100 Hz = 2.612 s, so 2612 ms, with 30 ms allowed either
        // way.
        assertEquals(2612, song.getmDuration(), 30);
    }
}
