/*
 * Builds MCU frames with KernelProtocal's static helpers and reads them back. generateNullProtocal
 * sizes a frame and writes its type and data type, the data goes in from
 * getProtocalDataStartOffset, and calCheckSumAndWriteEndOfData finishes the frame. The readers and
 * checkCompleteProtocal then parse it, AckHelper's reply is caught from a stub UART, and getString
 * is fed UTF-16 text.
 */
package com.fentavan.kernel.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.android.utils.uart.UartCommunication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MCU frames as the factory builds them and the serial link checks them. */
@RunWith(RobolectricTestRunner.class)
public class KernelProtocalTest {

    /**
     * The length passed is three plus the data count, so two data bytes give 5; the checksum is
     * written only after every data byte is in place, since it covers them.
     */
    private static byte[] factoryFrame(int dataType, int... data) {
        byte[] b = KernelProtocal.generateNullProtocal(3 + data.length, KernelProtocal.TYPE_FACTORY, (byte) dataType);
        for (int i = 0; i < data.length; i++) {
            b[KernelProtocal.getProtocalDataStartOffset(b) + i] = (byte) data[i];
        }
        KernelProtocal.calCheckSumAndWriteEndOfData(b);
        return b;
    }

    @Test
    public void shortFrameBuildParseAndCheck() {
        byte[] b = factoryFrame(0x16, 9, 200);
        assertEquals(8, b.length);
        assertEquals(KernelProtocal.TYPE_FACTORY, KernelProtocal.getProtocalType(b));
        assertEquals(0x16, KernelProtocal.getProtocalDataType(b));
        assertEquals(2, KernelProtocal.getProtocalDataLength(b));
        // The last byte is the low eight bits of the summed values: 5 + 123 + 22 + 9 + 200 = 359,
        // which wraps to 103.
        assertEquals((byte) (5 + 0x7B + 0x16 + 9 + 200), b[7]);

        KernelProtocal protocal = new KernelProtocal();
        assertEquals(KernelProtocal.CHECK_COMPLETE, protocal.checkCompleteProtocal(b, 0, b.length));
        // Seven of the eight bytes are not yet a whole frame, so the check asks for more instead
        // of rejecting it.
        assertEquals(KernelProtocal.CHECK_UNCOMPLETE, protocal.checkCompleteProtocal(b, 0, 7));
        // Changing one byte after the checksum was written makes the stored checksum disagree,
        // which is reported as a bad frame.
        b[5]++;
        assertEquals(KernelProtocal.CHECK_BAD_PROTOCAL, protocal.checkCompleteProtocal(b, 0, b.length));
    }

    @Test
    public void checksumOfFrameInsideBuffer() {
        byte[] frame = factoryFrame(0x01, 3);
        byte[] buffer = new byte[frame.length + 2];
        System.arraycopy(frame, 0, buffer, 2, frame.length);
        // The offset skips the two leading bytes, so calCheckSum recomputes exactly the byte
        // stored at the frame's end.
        assertEquals(frame[frame.length - 1], KernelProtocal.calCheckSum(buffer, 2, frame.length));
    }

    @Test
    public void longFrameKeepsItsTwoLengthBytes() {
        byte[] data = new byte[297];
        data[0] = 1;
        data[296] = 2;
        byte[] b = KernelProtocal.generateNullProtocal(3 + data.length, KernelProtocal.TYPE_FACTORY, (byte) 0x00);
        System.arraycopy(data, 0, b, KernelProtocal.getProtocalDataStartOffset(b), data.length);
        KernelProtocal.calCheckSumAndWriteEndOfData(b);

        // With two length bytes the frame grows by five bytes instead of three, and
        // getProtocalLength still reads back 300.
        assertEquals(305, b.length);
        assertEquals(300, KernelProtocal.getProtocalLength(b));
        assertEquals(297, KernelProtocal.getProtocalDataLength(b));
        assertEquals(KernelProtocal.TYPE_FACTORY, KernelProtocal.getProtocalType(b));
        assertEquals(0x00, KernelProtocal.getProtocalDataType(b));
        assertEquals(1, b[KernelProtocal.getProtocalDataStartOffset(b)]);
        assertEquals(2, b[b.length - 2]);
    }

    @Test
    public void ackToTheMcuCarriesItsChecksum() {
        byte[][] sent = new byte[1][];
        AckHelper.getInstance(new UartCommunication() {
            @Override
            public void writeData(byte[] data) {
                sent[0] = data;
            }
        }).checkNeedResponseAck(KernelProtocal.TYPE_FACTORY, (byte) 0x15);
        // The final byte 0xA4 is 164, the sum 5 + 0 + 0x0F + 0 + 0x7B + 0x15 of the bytes between
        // the first and the last.
        assertArrayEquals(new byte[] {(byte) 0xF0, 5, 0, 0x0F, 0, 0x7B, 0x15, (byte) 0xA4}, sent[0]);
    }

    @Test
    public void utf16StringsReadBack() throws Exception {
        String[] charsets = {"UTF-16LE", "UTF-16BE"};
        for (int type = 1; type <= 2; type++) {
            byte[] text = "Car 1".getBytes(charsets[type - 1]);
            byte[] b = new byte[text.length + 1];
            // The leading byte picks the charset, 1 for UTF-16LE and 2 for UTF-16BE, and getString
            // is given the whole array including that byte.
            b[0] = (byte) type;
            System.arraycopy(text, 0, b, 1, text.length);
            assertEquals("Car 1", KernelProtocal.getString(b, 0, b.length));
        }
    }
}
