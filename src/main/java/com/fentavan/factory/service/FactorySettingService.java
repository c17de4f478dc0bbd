/*
 * Runs the factory setting service. onCreate takes the shared FactorySettingManager, gives it a
 * DataChangeListener and then binds the kernel service. Once the kernel is bound, its interface
 * goes to the manager and the query starts. Every bind from a client gets the manager itself as
 * its binder. The listener's onDataChange overloads fan each reported value out to the registered
 * FactoryCallbacks, one broadcast at a time.
 */
package com.fentavan.factory.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.android.utils.log.JLog;
import com.fentavan.kernel.aidl.IKernelFeature;

/**
 * The factory setting service other apps bind (FactorySettingConstant.ACTION_START_SERVICE). It
 * sets FactorySettingManager going: hands it the kernel service once bound, passes its data
 * changes on to the registered FactoryCallbacks, starts the query and answers binds with it.
 */
public class FactorySettingService extends Service {
	private static final JLog LOG = new JLog("FactorySettingService", true, 3);
	public static final String ACTION_KERNEL_SERVICE = "com.fentavan.kernel.ACTION_KERNEL_SERVICE";
	public static final String KERNEL_PACKAGE = "com.fentavan.kernel";

	private FactorySettingManager mManager;

	/**
	 * Kept in a field so that onDestroy unbinds the same connection that onCreate bound.
	 */
	private ServiceConnection mKernelConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LOG.print("kernel service connected");
			// The kernel interface is set before startQuery is called. Each reconnect of the
			// kernel repeats both steps.
			mManager.setKernelFeature(IKernelFeature.Stub.asInterface(service));
			mManager.startQuery();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clears the kernel interface when the kernel process goes away. The bind itself
			// stays, so Android can call onServiceConnected again if the kernel comes back.
			mManager.setKernelFeature(null);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// The manager and its listener must be set before bindService, because onServiceConnected
		// uses mManager straight away.
		mManager = FactorySettingManager.getInstance(this);
		mManager.setDataChangeListener(new DataChangeListener());
		Intent kernel = new Intent(ACTION_KERNEL_SERVICE).setPackage(KERNEL_PACKAGE);
		// setPackage makes the intent explicit, which Android requires for bindService.
		// BIND_AUTO_CREATE starts the kernel service if it is not running.
		bindService(kernel, mKernelConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Every client gets the same manager binder, so all clients share one manager state.
		return mManager;
	}

	@Override
	public void onDestroy() {
		unbindService(mKernelConnection);
		super.onDestroy();
	}

	/**
	 * Keeps the registered FactoryCallbacks and passes each data change of the manager on to the
	 * matching notify call. The codes are the data types of FactorySettingProtocalUtils.
	 */
	public static class DataChangeListener {
		/**
		 * RemoteCallbackList drops a callback whose client process dies, so a crashed client needs
		 * no explicit unregister.
		 */
		private final RemoteCallbackList<FactoryCallback> mCallbacks = new RemoteCallbackList<FactoryCallback>();

		/**
		 * One notify call on one callback, so every onDataChange variant can share the broadcast
		 * loop.
		 */
		private interface Notify {
			void to(FactoryCallback callback) throws RemoteException;
		}

		/**
		 * synchronized because beginBroadcast and finishBroadcast must pair up and cannot overlap.
		 * A RemoteException from one callback is printed, and the loop goes on to the rest.
		 */
		private synchronized void notifyAll(Notify notify) {
			int count = mCallbacks.beginBroadcast();
			for (int i = 0; i < count; i++) {
				try {
					notify.to(mCallbacks.getBroadcastItem(i));
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			mCallbacks.finishBroadcast();
		}

		public void registCallback(FactoryCallback callback) {
			mCallbacks.register(callback);
		}

		public void unregistCallback(FactoryCallback callback) {
			mCallbacks.unregister(callback);
		}

		/**
		 * Types not listed here are dropped without notice. The matching type's byte is passed on
		 * unchanged.
		 */
		public void onDataChange(int type, byte value) {
			switch (type) {
				case FactorySettingProtocalUtils.TV_MODULE_STYLE:
					notifyAll(c -> c.notifyTvModuleStyle(value));
					break;
				case FactorySettingProtocalUtils.DVR_MODULE_STYLE:
					notifyAll(c -> c.notifyDVRModuleStyle(value));
					break;
				case FactorySettingProtocalUtils.DTV_MODULE_STYLE:
					notifyAll(c -> c.notifyDTvModuleStyle(value));
					break;
				case FactorySettingProtocalUtils.RADIO_MODULE_STYLE:
					notifyAll(c -> c.notifyRadioModuleStyle(value));
					break;
				case FactorySettingProtocalUtils.RADIO_LIGHTSENSITIVITY_VALUE:
					notifyAll(c -> c.notifyRadioLightSensitivity(value));
					break;
				case FactorySettingProtocalUtils.PANEL_STUDY_STEP:
					notifyAll(c -> c.notifyPanelStudyStep(value));
					break;
			}
		}

		/**
		 * Only the turbine state comes as an int. Any other type on this overload is ignored.
		 */
		public void onDataChange(int type, int value) {
			if (type == FactorySettingProtocalUtils.TURBINE_STATE_VALUE) {
				notifyAll(c -> c.notifyTurbineState(value));
			}
		}

		public void onDataChange(int type, String value) {
			if (type == FactorySettingProtocalUtils.STEERWHEEL_VALUE) {
				notifyAll(c -> c.notifySteerWheelType(value));
			} else if (type == FactorySettingProtocalUtils.PANEL_VALUE) {
				notifyAll(c -> c.notifyPanelType(value));
			}
		}

		/**
		 * Carries a step along with the value. Only radio sensitivity uses it.
		 */
		public void onDataChange(int type, byte value, byte step) {
			if (type == FactorySettingProtocalUtils.RADIO_SENSITIVITY_VALUE) {
				notifyAll(c -> c.notifyRadioSensitivity(value, step));
			}
		}

		// -94 is the audio gain report
		public void onDataChange(int type, int channel, int gain) {
			if (type == -94) {
				notifyAll(c -> c.notifyAudioGain(channel, gain));
			}
		}

		/**
		 * The array goes as is to every callback. PanelStudyManager, for example, sends
		 * "PANEL_AD_VALUE" followed by the values.
		 */
		public void onDataChangeEx(String[] info) {
			notifyAll(c -> c.notifyFactoryInfo(info));
		}

		public void onHbsDataChange(byte[] data) {
			notifyAll(c -> c.notifyHbsFactoryData(data));
		}

		public void onPanelAllStateDataChange(byte[] state) {
			notifyAll(c -> c.notifyPanelStudyAllState(state));
		}
	}
}
