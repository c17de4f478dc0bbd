/*
 * Pins down three StringUtils helpers: the index character for a name, time text in m:ss or
 * h:mm:ss, and reading a key from a key=value config file.
 */
package com.android.utils.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void firstCharIsALetterOrDigitElseStar() {
        assertEquals("b", StringUtils.getFirstChar("beta"));
        assertEquals("7", StringUtils.getFirstChar("7up"));
        // Chinese text and an empty string both give "*".
        assertEquals("*", StringUtils.getFirstChar("中文"));
        assertEquals("*", StringUtils.getFirstChar(""));
    }

    @Test
    public void timeStringShowsHoursOnlyFromOneHour() {
        // The input is in seconds: 125 s gives 2:05 with the minutes unpadded, and 3725 s is 1 h 2
        // min 5 s; a null first argument is accepted.
        assertEquals("2:05", StringUtils.makeTimeString(null, 125));
        assertEquals("1:02:05", StringUtils.makeTimeString(null, 3725));
    }

    @Test
    public void configFileValueOrNull() throws Exception {
        File f = tmp.newFile("Serial.ini");
        Files.writeString(f.toPath(), "serial=AB12\n");
        assertEquals("AB12", StringUtils.getValueFromConfigFile(f.getPath(), "serial"));
        // A missing key and a missing file both give null rather than throwing.
        assertNull(StringUtils.getValueFromConfigFile(f.getPath(), "missing"));
        assertNull(StringUtils.getValueFromConfigFile(tmp.getRoot() + "/none.ini", "serial"));
    }
}
