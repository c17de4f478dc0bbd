package com.fentavan.factory.service;

import android.content.Context;
import android.content.Intent;

import com.android.utils.log.JLog;
import com.fentavan.kernel.utils.KernelProtocal;

/**
 * Panel key study on the ARM side: asks the MCU for the study state, sends the key being studied
 * and passes the panel AD values on. Frames go out as EMU_SEND_DATA_TO_MCU broadcasts.
 */
public class PanelStudyManager {
	private static final JLog LOG = new JLog("PanelStudyManager", true, 3);
	private Context mContext;
	private FactorySettingService.DataChangeListener mDataChangeListener;

	public PanelStudyManager(Context context) {
		mContext = context;
	}

	public void setDataChangeListener(FactorySettingService.DataChangeListener listener) {
		mDataChangeListener = listener;
	}

	/**
	 * The same query frame as FactorySettingProtocalUtils.startQuery, for group 0x7B.
	 */
	public void startQuery(int type) {
		byte[] b = KernelProtocal.generateNullProtocal(5, KernelProtocal.TYPE_PUBLIC, (byte) 0x13);
		byte i = KernelProtocal.getProtocalDataStartOffset(b);
		b[i] = KernelProtocal.TYPE_FACTORY;
		b[i + 1] = (byte) type;
		send(b);
	}

	public void sendPanelStudyKey(int key) {
		byte[] b = KernelProtocal.generateNullProtocal(4, KernelProtocal.TYPE_FACTORY, FactorySettingProtocalUtils.PANEL_STUDY_KEY);
		b[KernelProtocal.getProtocalDataStartOffset(b)] = (byte) key;
		send(b);
	}

	/**
	 * Passed on as factory info: "PANEL_AD_VALUE" followed by each value.
	 */
	public void notifyPanelAdValue(int[] value) {
		if (mDataChangeListener != null) {
			String[] info = new String[value.length + 1];
			info[0] = "PANEL_AD_VALUE";
			for (int i = 0; i < value.length; i++) {
				info[i + 1] = String.valueOf(value[i]);
			}
			mDataChangeListener.onDataChangeEx(info);
		}
	}

	private void send(byte[] protocal) {
		KernelProtocal.calCheckSumAndWriteEndOfData(protocal);
		Intent intent = new Intent("com.fentavan.action.EMU_SEND_DATA_TO_MCU");
		intent.putExtra("protocal", protocal);
		mContext.sendBroadcast(intent);
		LOG.print(protocal);
	}
}
