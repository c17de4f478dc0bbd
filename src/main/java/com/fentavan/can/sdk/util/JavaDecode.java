/*
 * Stateless static helpers for raw data: packing a byte range into an int in either order,
 * rendering bytes as lowercase hex, turning runs of six-character escapes into characters, and
 * reading a packed BCD byte.
 */
package com.fentavan.can.sdk.util;

public class JavaDecode {

    public JavaDecode() {

    }

    /**
     * A range past the end returns 0, which looks like a real zero. Bytes are read unsigned:
     * {0x12, 0x34} gives 0x3412 when lowEndian and 0x1234 otherwise. With len 4 a top byte of 0x80
     * or more gives a negative int; above 4 the shifts wrap modulo 32 and bytes overlap.
     */
    public static int byteArrToInt(byte[] bytes, int start,
                                   int len, boolean lowEndian) {
        if (start + len > bytes.length) {
            return 0;
        }
        int r = 0;

        for (int i = 0; i < len; i++) {
            int tmp = bytes[i + start];
            if (tmp < 0) {
                tmp += 256;
            }
            if (lowEndian) {
                r |= (tmp) << (i * 8);
            } else {
                r |= (tmp) << ((len - i - 1) * 8);
            }
        }
        return r;
    }

    public static final String bytesToHexString(byte[] bArray) {
        String ret = "";
        StringBuilder sb = new StringBuilder("");
        // Null or empty input returns null; otherwise {0x0A, (byte) 0xFF} gives "0aff".
        if (bArray == null || bArray.length <= 0)
            return null;
        for (int i = 0; i < bArray.length; i++) {
            int v = bArray[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        ret = sb.toString();
        return ret;
    }


    public static String unicode2string(String unicode) {

        if (unicode == null) {
            unicode = "";
        }

        if (unicode.indexOf("\\u") == -1) {
            return unicode;
        }

        // Only the starting capacity; the buffer grows as needed.
        int maxLen = 100;
        StringBuffer string = new StringBuffer(maxLen);

        // Walks fixed six-character chunks from index 0 and skips the first two of each without
        // checking them, so a tail shorter than six is dropped and text between escapes shifts
        // every boundary.
        for (int i = 0; i <= unicode.length() - 6; i += 6) {

            String hex = unicode.substring(i, i + 6).substring(2);

            int ints = 0;

            for (int j = 0; j < hex.length(); j++) {

                char hexChar = hex.charAt(j);

                switch (hexChar) {

                    case '1':
                        ints += 1 * Math.pow(16, hex.length() - j - 1);
                        break;
                    case '2':
                        ints += 2 * Math.pow(16, hex.length() - j - 1);
                        break;
                    case '3':
                        ints += 3 * Math.pow(16, hex.length() - j - 1);
                        break;
                    case '4':
                        ints += 4 * Math.pow(16, hex.length() - j - 1);
                        break;
                    case '5':
                        ints += 5 * Math.pow(16, hex.length() - j - 1);
                        break;
                    case '6':
                        ints += 6 * Math.pow(16, hex.length() - j - 1);
                        break;
                    case '7':
                        ints += 7 * Math.pow(16, hex.length() - j - 1);
                        break;
                    case '8':
                        ints += 8 * Math.pow(16, hex.length() - j - 1);
                        break;
                    case '9':
                        ints += 9 * Math.pow(16, hex.length() - j - 1);
                        break;
                    case 'A':
                    case 'a':
                        ints += 10 * Math.pow(16, hex.length() - j - 1);
                        break;
                    case 'B':
                    case 'b':
                        ints += 11 * Math.pow(16, hex.length() - j - 1);
                        break;
                    case 'C':
                    case 'c':
                        ints += 12 * Math.pow(16, hex.length() - j - 1);
                        break;
                    case 'D':
                    case 'd':
                        ints += 13 * Math.pow(16, hex.length() - j - 1);
                        break;
                    case 'E':
                    case 'e':
                        ints += 14 * Math.pow(16, hex.length() - j - 1);
                        break;
                    case 'F':
                    case 'f':
                        ints += 15 * Math.pow(16, hex.length() - j - 1);
                        break;
                    default:
                        // Covers '0', which adds nothing; any other character is weighted by its
                        // distance from '0'.
                        ints += (hexChar - '0') * Math.pow(16, hex.length() - j - 1);
                        break;
                }

            }
            string.append((char) ints);

        }

        return string.toString();

    }

    /**
     * High nibble is tens, low nibble units: 0x25 gives 25; digits above 9 are not rejected, so
     * 0x1A gives 20.
     */
    public static final int bcd2int(byte v) {
        return (10 * ((v >> 4) & 0xF)) + (v & 0xF);
    }


}
