package com.fentavan.kernel.aidl;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor kernel service behind IKernelFeature (a host program with the MCU
 * link): keeps every frame it was asked to send, in order.
 */
public class KernelFeatureStandIn extends IKernelFeature.Stub {
	public final List<byte[]> frames = new ArrayList<byte[]>();

	@Override
	public synchronized void request(byte[] data) {
		frames.add(data.clone());
	}
}
