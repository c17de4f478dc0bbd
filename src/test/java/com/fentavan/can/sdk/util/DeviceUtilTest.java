/*
 * Checks two DeviceUtil paths. reboot must send one MCU frame by broadcast, which the test takes
 * apart with KernelProtocal. The eMMC id and the serial number must be read from the unit's config
 * files, which the test writes on the local file system and removes afterwards.
 */
package com.fentavan.can.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.android.utils.utils.NwdConfigUtils;
import com.fentavan.kernel.utils.KernelConstant;
import com.fentavan.kernel.utils.KernelProtocal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {

    @Test
    public void rebootSendsACheckedMcuFrame() {
        Application app = RuntimeEnvironment.getApplication();
        List<byte[]> frames = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The frame travels as the byte-array extra "protocal".
                frames.add(intent.getByteArrayExtra("protocal"));
            }
        }, new IntentFilter("com.fentavan.action.EMU_SEND_DATA_TO_MCU"));

        DeviceUtil.reboot(app);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, frames.size());
        byte[] frame = frames.get(0);
        assertEquals(KernelProtocal.HEADCODE, frame[0]);
        // Type 123 is 0x7B, and the one data byte checked below is 0.
        assertEquals(123, KernelProtocal.getProtocalType(frame));
        assertEquals(-1, KernelProtocal.getProtocalDataType(frame));
        assertEquals(0, frame[KernelProtocal.getProtocalDataStartOffset(frame)]);
        // The last byte must equal KernelProtocal.calCheckSum over the frame with these bounds.
        assertEquals(KernelProtocal.calCheckSum(frame, 0, frame.length), frame[frame.length - 1]);
    }

    /** The unit's config folder (/config/app) is made on this machine as the device has it. */
    @Test
    public void emmcIdAndSerialComeFromTheUnitsConfigFiles() throws Exception {
        // A real folder on this machine; mkdirs does nothing if it already exists.
        File app = new File(NwdConfigUtils.getConfigPath() + "/app");
        app.mkdirs();
        File cid = File.createTempFile("cid", null);
        cid.deleteOnExit();
        File uart = new File(KernelConstant.UART_CONFIG);
        File serial = new File(app, "Serial.ini");
        try {
            Files.writeString(cid.toPath(), "9015414e4d4147\n");
            // The UART config only points at the cid file, so getEmmcId has to follow emmc_path
            // and return the file's content without its trailing newline.
            Files.writeString(uart.toPath(), "emmc_path=" + cid.getPath() + "\n");
            // "S=4711" must parse to 4711, while a non-numeric value such as "none" must give 0.
            Files.writeString(serial.toPath(), "S=4711\n");
            assertEquals("9015414e4d4147", DeviceUtil.getEmmcId());
            assertEquals(4711, DeviceUtil.getSysSerialNum());
            Files.writeString(serial.toPath(), "S=none\n");
            assertEquals(0, DeviceUtil.getSysSerialNum());
        } finally {
            // Removes the two fixed-path files so later runs start without them; the cid temp file
            // is removed when the JVM exits.
            uart.delete();
            serial.delete();
        }
    }
}
