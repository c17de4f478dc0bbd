/*
 * Tracks outgoing UART packets that wait for an acknowledgement and resends them, and answers
 * incoming packets that require one. needReceiveAck queues a sent packet and starts a 3-second
 * timer; when it fires, the handler rewrites the queued packets and rearms itself while the queue
 * is non-empty. checkHaveReceiveAck drops queued packets whose type and data type match an
 * incoming ack, and checkNeedResponseAck writes an ACK for incoming packets listed in
 * RESPONSE_ACK_TYPE. The queue and table are static and shared through the single instance from
 * getInstance.
 */
package com.fentavan.kernel.utils;

import android.os.Handler;
import android.os.Message;

import com.android.utils.log.JLog;
import com.android.utils.uart.ICommunicator;
import com.fentavan.kernel.source.ProtocalUtil;
import com.fentavan.kernel.source.protocal.PublicProtocalUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class AckHelper {

	public static final JLog LOG = new JLog("AckHelper", true, 3);
	private ICommunicator mUartCommunication;
	private static final Map<Byte, byte[]> RESPONSE_ACK_TYPE = new HashMap<Byte, byte[]>();
	private static final List<byte[]> SEND_ACK_PROTOCAL = new Vector<byte[]>();
	private static final int MSG_SEND_PROTOCAL = 0;
	private static final int DEFAULT_CHECK_TIME = 3000;
	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread that first
	 * calls getInstance, and that thread must have one.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_SEND_PROTOCAL) {
				int size = SEND_ACK_PROTOCAL.size();
				for (int i = 0; i < size; i++) {
					LOG.print("resend protocal because not receive ack");
					try {
						ProtocalUtil.writeDataToMCU(mUartCommunication, SEND_ACK_PROTOCAL.get(i));
					} catch (Exception e) {}
				}
				if (size > 0) {
					removeMessages(MSG_SEND_PROTOCAL);
					// Removing first keeps a single pending resend message instead of stacking
					// them.
					sendEmptyMessageDelayed(MSG_SEND_PROTOCAL, DEFAULT_CHECK_TIME);
				}
			}
		};
	};
	
	private static AckHelper instance;
	
	/**
	 * The communicator is used only on the first call; later calls return the existing instance
	 * unchanged, so setUartCommunication is the way to switch it.
	 */
	public static final AckHelper getInstance(ICommunicator communicator) {
		if (instance == null) {
			instance = new AckHelper(communicator);
		}
		return instance;
	}
	
	private AckHelper(ICommunicator communicator) {
		mUartCommunication = communicator;
		initACK();
	}
	
	// protocal type -> data types that must be answered with an ack
	private void initACK() {
		RESPONSE_ACK_TYPE.clear();
		RESPONSE_ACK_TYPE.put(KernelProtocal.TYPE_PUBLIC, new byte[]{
				3,
				12,
				0,
				5,
				1,
				25,
				32,
		});
		RESPONSE_ACK_TYPE.put(KernelProtocal.TYPE_FACTORY, new byte[]{
				21,
		});
		RESPONSE_ACK_TYPE.put(KernelProtocal.TYPE_ACTION, new byte[]{
				19,
		});
	}
	
	public void checkHaveReceiveAck(byte type, byte datatype) {
		try {
			for(int i = 0; i < SEND_ACK_PROTOCAL.size(); i++) {
				// KernelProtocal finds type and data type at bytes 2 and 3 of a short packet or 4
				// and 5 of a long one.
				byte sType = KernelProtocal.getProtocalType(SEND_ACK_PROTOCAL.get(i));
				byte sDataType = KernelProtocal.getProtocalDataType(SEND_ACK_PROTOCAL.get(i));
				if (type == sType && datatype == sDataType) {
					SEND_ACK_PROTOCAL.remove(i);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Packets whose type is not a key in RESPONSE_ACK_TYPE, or whose data type is not in that
	 * key's array, get no reply.
	 */
	public void checkNeedResponseAck(byte type, byte dataType) {
		if (RESPONSE_ACK_TYPE.containsKey(type)) {
			byte[] values = RESPONSE_ACK_TYPE.get(type);
			for(int i = 0; i < values.length; i++) {
				if (values[i] == dataType) {
					byte[] result = PublicProtocalUtil.generateACK(type, dataType);
					// The checksum lands in the ACK's last byte and has to be written before
					// sending.
					KernelProtocal.calCheckSumAndWriteEndOfData(result);
					ProtocalUtil.writeDataToMCU(mUartCommunication, result);
				}
			}
		}
	}
	
	public void needReceiveAck(byte[] data) {
		try {
			byte type = KernelProtocal.getProtocalType(data);
			byte dataType = KernelProtocal.getProtocalDataType(data);
			for (int i = 0; i < SEND_ACK_PROTOCAL.size(); i++) {
				byte sType = KernelProtocal.getProtocalType(SEND_ACK_PROTOCAL.get(i));
				byte sDataType = KernelProtocal.getProtocalDataType(SEND_ACK_PROTOCAL.get(i));
				// Keeps one queued packet per type and data type pair: a new send of the same
				// command replaces the older copy and moves to the end of the queue.
				if (type == sType && dataType == sDataType) {
					SEND_ACK_PROTOCAL.remove(i);
					break;
				}
			}
			SEND_ACK_PROTOCAL.add(data);
			mHandler.removeMessages(MSG_SEND_PROTOCAL);
			// Each new packet pushes the next resend a full 3000 ms out.
			mHandler.sendEmptyMessageDelayed(MSG_SEND_PROTOCAL, DEFAULT_CHECK_TIME);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setUartCommunication(ICommunicator communicator) {
		mUartCommunication = communicator;
	}
	
}
