/*
 * Forwards byte-to-hex conversion unchanged to JavaDecode.bytesToHexString.
 */
package com.android.utils.decode;

import com.fentavan.can.sdk.util.JavaDecode;

public class BinHexConverter {
	public static String bytesToHexString(byte[] bArray) {
		return JavaDecode.bytesToHexString(bArray);
	}
}
