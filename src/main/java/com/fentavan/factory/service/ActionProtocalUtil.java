/*
 * Checks each incoming kernel protocol buffer, and only when it is protocol type 1 with the panel
 * AD value data type, copies the payload bytes into unsigned ints for the caller's callback.
 */
package com.fentavan.factory.service;

import com.android.utils.log.JLog;
import com.fentavan.kernel.utils.KernelProtocal;

public final class ActionProtocalUtil {
	private static final JLog LOG = new JLog("ActionProtocalUtil", true, 3);
	public static interface IActionProtocalCallback {
		public void onGetPanelAdValue(int[] value);
	}
	/** COMM DATA **/
	private static final byte PANEL_AD_VALUE = (byte)0x10;
	
	
	public static final void receive(byte[] buffer, IActionProtocalCallback callback) {
		int protocalType = KernelProtocal.getProtocalType(buffer);
		if (protocalType != 1) {
			return;
		}
		if (KernelProtocal.getProtocalDataType(buffer) == PANEL_AD_VALUE) {
			responseAdValue(buffer, callback);
		}
	}
	
	private static final void responseAdValue(byte[] buffer, IActionProtocalCallback callback) {
		int valueOffset = KernelProtocal.getProtocalDataStartOffset(buffer);
		int valueLen = KernelProtocal.getProtocalDataLength(buffer);
		int[] value = new int[valueLen];
		for (int i = 0; i < valueLen; i++) {
			// Masking with 0xff reads each byte unsigned, so a raw byte 0xF0 (-16) becomes 240.
			value[i] = buffer[valueOffset + i] & 0xff;
		}
		callback.onGetPanelAdValue(value);
	}
}
