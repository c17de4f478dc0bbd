/*
 * Binder IPC contract for the CAN service: Stub.onTransact unpacks each numbered transaction and
 * calls the matching method on the service object, while Proxy packs the same arguments in the
 * same order for a caller in another process. asInterface picks between the local object and a
 * Proxy. Every Proxy call is synchronous: it waits for the reply and rethrows any exception the
 * service wrote into it. Callbacks cross the process boundary as binders and are rebuilt on the
 * service side by the callback Stubs' asInterface.
 */
package com.fentavan.can.sdk.outer.adil;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The CAN service's interface for other apps: frames sent to the CAN box, the app-side callbacks
 * per data category, the SDK config and the system-side callback.
 */
public interface ICanRemote4OuterFeature extends IInterface {
	/**
	 * A null array is written as a -1 length, and createByteArray reads it back as null.
	 */
	public void sendCanData(byte[] data) throws RemoteException;
	/**
	 * Each add/remove pair below passes one callback for one data category; only its binder
	 * travels, so the service gets an object built from that binder, not the caller's instance.
	 */
	public void addAirCallBack(ICanRemoteModelCallback callback) throws RemoteException;
	public void removeAirCallBack(ICanRemoteModelCallback callback) throws RemoteException;
	public void addDoorCallBack(ICanRemoteModelCallback callback) throws RemoteException;
	public void removeDoorCallBack(ICanRemoteModelCallback callback) throws RemoteException;
	public void addSWCAngleCallBack(ICanRemoteModelCallback callback) throws RemoteException;
	public void removeSWCAngleCallBack(ICanRemoteModelCallback callback) throws RemoteException;
	public void addRadarCallBack(ICanRemoteModelCallback callback) throws RemoteException;
	public void removeRadarCallBack(ICanRemoteModelCallback callback) throws RemoteException;
	public void addCarInfoCallBack(ICanRemoteModelCallback callback) throws RemoteException;
	public void removeCarInfoCallBack(ICanRemoteModelCallback callback) throws RemoteException;
	public void addCanVolumeCallBack(ICanRemoteModelCallback callback) throws RemoteException;
	public void removeCanVolumeCallBack(ICanRemoteModelCallback callback) throws RemoteException;
	public void addCameraCallBack(ICanRemoteModelCallback callback) throws RemoteException;
	public void removeCameraCallBack(ICanRemoteModelCallback callback) throws RemoteException;
	public void addCanSettingCallBack(ICanRemoteModelCallback callback) throws RemoteException;
	public void removeCanSettingCallBack(ICanRemoteModelCallback callback) throws RemoteException;
	public void addCanDataCallBack(ICanRemoteModelCallback callback) throws RemoteException;
	public void removeCanDataCallBack(ICanRemoteModelCallback callback) throws RemoteException;
	/**
	 * The arguments are marshalled in declaration order, three strings around one byte; reordering
	 * either side breaks the pairing with onTransact.
	 */
	public void initSdkCfg(String appName, String appSecrets, byte appParamJoin, String appDesc) throws RemoteException;
	/**
	 * The system-side callback travels as an ICanRemote4OuterCallback binder, not as the
	 * per-category model callback.
	 */
	public void addCallBack4Outerface(ICanRemote4OuterCallback callback) throws RemoteException;
	public void removeCallBack4Outerface(ICanRemote4OuterCallback callback) throws RemoteException;

	/**
	 * Service-side base: the service extends this and implements the interface methods, which
	 * onTransact invokes for each incoming call.
	 */
	public static abstract class Stub extends Binder implements
			ICanRemote4OuterFeature {
		/**
		 * The interface token is written first in every request and checked by enforceInterface;
		 * both ends must use the same string.
		 */
		private static final String DESCRIPTOR = "com.fentavan.can.sdk.outer.adil.ICanRemote4OuterFeature";
		/**
		 * Each code is FIRST_CALL_TRANSACTION plus the method's position. Proxy and onTransact
		 * must agree, so inserting a new entry at + 1 would shift addAirCallBack to + 2 and every
		 * later code with it.
		 */
		static final int TRANSACTION_sendCanData = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_addAirCallBack = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_removeAirCallBack = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_addDoorCallBack = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_removeDoorCallBack = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_addSWCAngleCallBack = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_removeSWCAngleCallBack = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_addRadarCallBack = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_removeRadarCallBack = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_addCarInfoCallBack = IBinder.FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_removeCarInfoCallBack = IBinder.FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_addCanVolumeCallBack = IBinder.FIRST_CALL_TRANSACTION + 11;
		static final int TRANSACTION_removeCanVolumeCallBack = IBinder.FIRST_CALL_TRANSACTION + 12;
		static final int TRANSACTION_addCameraCallBack = IBinder.FIRST_CALL_TRANSACTION + 13;
		static final int TRANSACTION_removeCameraCallBack = IBinder.FIRST_CALL_TRANSACTION + 14;
		static final int TRANSACTION_addCanSettingCallBack = IBinder.FIRST_CALL_TRANSACTION + 15;
		static final int TRANSACTION_removeCanSettingCallBack = IBinder.FIRST_CALL_TRANSACTION + 16;
		static final int TRANSACTION_addCanDataCallBack = IBinder.FIRST_CALL_TRANSACTION + 17;
		static final int TRANSACTION_removeCanDataCallBack = IBinder.FIRST_CALL_TRANSACTION + 18;
		static final int TRANSACTION_initSdkCfg = IBinder.FIRST_CALL_TRANSACTION + 19;
		static final int TRANSACTION_addCallBack4Outerface = IBinder.FIRST_CALL_TRANSACTION + 20;
		static final int TRANSACTION_removeCallBack4Outerface = IBinder.FIRST_CALL_TRANSACTION + 21;

		public Stub() {
			// Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
			// returns it directly.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ICanRemote4OuterFeature asInterface(IBinder obj) {
			// A null binder yields null rather than a Proxy.
			if (obj == null)
				return null;
			// A service in the same process is used directly; a remote one through a Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ICanRemote4OuterFeature)
				return (ICanRemote4OuterFeature) iin;
			else {
				// The service is in another process, so each call goes through transact on obj.
				return new Proxy(obj);
			}
		}

		@Override
		public IBinder asBinder() {
			// The Stub is its own binder; Proxy returns the remote one instead.
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Answers interface-descriptor queries without a token check.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_sendCanData: {
				// Throws SecurityException if the token is not DESCRIPTOR, before any argument is
				// read.
				data.enforceInterface(DESCRIPTOR);
				sendCanData(data.createByteArray());
				// This is reached only after the method returns normally; an exception from
				// sendCanData skips it and is left to Binder's own handling.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_addAirCallBack: {
				data.enforceInterface(DESCRIPTOR);
				// The binder read here is wrapped by ICanRemoteModelCallback.Stub.asInterface
				// before the service sees it.
				addAirCallBack(ICanRemoteModelCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_removeAirCallBack: {
				data.enforceInterface(DESCRIPTOR);
				// Unpacked the same way as the add case; only the transaction code selects add or
				// remove.
				removeAirCallBack(ICanRemoteModelCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_addDoorCallBack: {
				data.enforceInterface(DESCRIPTOR);
				// The door, SWCAngle, radar, car info, volume, camera, setting and raw-data cases
				// follow the same read-binder, call, writeNoException pattern.
				addDoorCallBack(ICanRemoteModelCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_removeDoorCallBack: {
				data.enforceInterface(DESCRIPTOR);
				removeDoorCallBack(ICanRemoteModelCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_addSWCAngleCallBack: {
				data.enforceInterface(DESCRIPTOR);
				addSWCAngleCallBack(ICanRemoteModelCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_removeSWCAngleCallBack: {
				data.enforceInterface(DESCRIPTOR);
				removeSWCAngleCallBack(ICanRemoteModelCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_addRadarCallBack: {
				data.enforceInterface(DESCRIPTOR);
				addRadarCallBack(ICanRemoteModelCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_removeRadarCallBack: {
				data.enforceInterface(DESCRIPTOR);
				removeRadarCallBack(ICanRemoteModelCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_addCarInfoCallBack: {
				data.enforceInterface(DESCRIPTOR);
				addCarInfoCallBack(ICanRemoteModelCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_removeCarInfoCallBack: {
				data.enforceInterface(DESCRIPTOR);
				removeCarInfoCallBack(ICanRemoteModelCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_addCanVolumeCallBack: {
				data.enforceInterface(DESCRIPTOR);
				addCanVolumeCallBack(ICanRemoteModelCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_removeCanVolumeCallBack: {
				data.enforceInterface(DESCRIPTOR);
				removeCanVolumeCallBack(ICanRemoteModelCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_addCameraCallBack: {
				data.enforceInterface(DESCRIPTOR);
				addCameraCallBack(ICanRemoteModelCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_removeCameraCallBack: {
				data.enforceInterface(DESCRIPTOR);
				removeCameraCallBack(ICanRemoteModelCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_addCanSettingCallBack: {
				data.enforceInterface(DESCRIPTOR);
				addCanSettingCallBack(ICanRemoteModelCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_removeCanSettingCallBack: {
				data.enforceInterface(DESCRIPTOR);
				removeCanSettingCallBack(ICanRemoteModelCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_addCanDataCallBack: {
				data.enforceInterface(DESCRIPTOR);
				addCanDataCallBack(ICanRemoteModelCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_removeCanDataCallBack: {
				data.enforceInterface(DESCRIPTOR);
				removeCanDataCallBack(ICanRemoteModelCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_initSdkCfg: {
				data.enforceInterface(DESCRIPTOR);
				// Java evaluates arguments left to right, so the reads take appName, appSecrets,
				// the byte and appDesc in the order Proxy.initSdkCfg wrote them.
				initSdkCfg(data.readString(), data.readString(), data.readByte(), data.readString());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_addCallBack4Outerface: {
				data.enforceInterface(DESCRIPTOR);
				// Uses ICanRemote4OuterCallback.Stub, not the model callback Stub, to match the
				// parameter type.
				addCallBack4Outerface(ICanRemote4OuterCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_removeCallBack4Outerface: {
				data.enforceInterface(DESCRIPTOR);
				removeCallBack4Outerface(ICanRemote4OuterCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			}
			// Codes not matched above, such as those from a client built against a longer
			// interface, go to Binder.onTransact.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client side, used when the service lives in another process: each method writes the
		 * token and its arguments, then blocks in transact until the reply arrives.
		 */
		private static class Proxy implements ICanRemote4OuterFeature {

			/**
			 * The remote binder given to asInterface; every transaction goes through it.
			 */
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Not part of the interface; it returns the same token that obtain() writes.
			 */
			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			/**
			 * Synchronous call: the parcels are recycled even when transact or readException
			 * throws.
			 */
			private void call(int code, Parcel _data) throws RemoteException {
				Parcel _reply = Parcel.obtain();
				try {
					// Flags 0 makes the call two-way, so transact returns only after the service
					// replies; a failed binder is thrown as RemoteException.
					mRemote.transact(code, _data, _reply, 0);
					// Rethrows an exception the service wrote with writeException; after
					// writeNoException it returns quietly.
					_reply.readException();
				} finally {
					// Both parcels are recycled here, so callers must not touch _data after call
					// returns or throws.
					_reply.recycle();
					_data.recycle();
				}
			}

			private Parcel obtain() {
				Parcel _data = Parcel.obtain();
				// The token must come first, because Stub's enforceInterface reads it before the
				// arguments.
				_data.writeInterfaceToken(DESCRIPTOR);
				return _data;
			}

			private void callWithBinder(int code, IInterface callback) throws RemoteException {
				Parcel _data = obtain();
				// A null callback is sent as a null binder instead of failing on asBinder.
				_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
				call(code, _data);
			}

			@Override
			public void sendCanData(byte[] data) throws RemoteException {
				Parcel _data = obtain();
				// Written in the order the sendCanData case reads it back with createByteArray.
				_data.writeByteArray(data);
				call(Stub.TRANSACTION_sendCanData, _data);
			}

			@Override
			public void addAirCallBack(ICanRemoteModelCallback callback) throws RemoteException {
				// The add and remove callback methods differ only in the transaction code they
				// pass to callWithBinder.
				callWithBinder(Stub.TRANSACTION_addAirCallBack, callback);
			}

			@Override
			public void removeAirCallBack(ICanRemoteModelCallback callback) throws RemoteException {
				callWithBinder(Stub.TRANSACTION_removeAirCallBack, callback);
			}

			@Override
			public void addDoorCallBack(ICanRemoteModelCallback callback) throws RemoteException {
				callWithBinder(Stub.TRANSACTION_addDoorCallBack, callback);
			}

			@Override
			public void removeDoorCallBack(ICanRemoteModelCallback callback) throws RemoteException {
				callWithBinder(Stub.TRANSACTION_removeDoorCallBack, callback);
			}

			@Override
			public void addSWCAngleCallBack(ICanRemoteModelCallback callback) throws RemoteException {
				callWithBinder(Stub.TRANSACTION_addSWCAngleCallBack, callback);
			}

			@Override
			public void removeSWCAngleCallBack(ICanRemoteModelCallback callback) throws RemoteException {
				callWithBinder(Stub.TRANSACTION_removeSWCAngleCallBack, callback);
			}

			@Override
			public void addRadarCallBack(ICanRemoteModelCallback callback) throws RemoteException {
				// Radar registration travels under its own code, so a mismatch with onTransact
				// would call the wrong add or remove on the service.
				callWithBinder(Stub.TRANSACTION_addRadarCallBack, callback);
			}

			@Override
			public void removeRadarCallBack(ICanRemoteModelCallback callback) throws RemoteException {
				callWithBinder(Stub.TRANSACTION_removeRadarCallBack, callback);
			}

			@Override
			public void addCarInfoCallBack(ICanRemoteModelCallback callback) throws RemoteException {
				callWithBinder(Stub.TRANSACTION_addCarInfoCallBack, callback);
			}

			@Override
			public void removeCarInfoCallBack(ICanRemoteModelCallback callback) throws RemoteException {
				callWithBinder(Stub.TRANSACTION_removeCarInfoCallBack, callback);
			}

			@Override
			public void addCanVolumeCallBack(ICanRemoteModelCallback callback) throws RemoteException {
				callWithBinder(Stub.TRANSACTION_addCanVolumeCallBack, callback);
			}

			@Override
			public void removeCanVolumeCallBack(ICanRemoteModelCallback callback) throws RemoteException {
				callWithBinder(Stub.TRANSACTION_removeCanVolumeCallBack, callback);
			}

			@Override
			public void addCameraCallBack(ICanRemoteModelCallback callback) throws RemoteException {
				// The camera callback is sent the same way as the others; nothing here tells the
				// categories apart except the code.
				callWithBinder(Stub.TRANSACTION_addCameraCallBack, callback);
			}

			@Override
			public void removeCameraCallBack(ICanRemoteModelCallback callback) throws RemoteException {
				callWithBinder(Stub.TRANSACTION_removeCameraCallBack, callback);
			}

			@Override
			public void addCanSettingCallBack(ICanRemoteModelCallback callback) throws RemoteException {
				callWithBinder(Stub.TRANSACTION_addCanSettingCallBack, callback);
			}

			@Override
			public void removeCanSettingCallBack(ICanRemoteModelCallback callback) throws RemoteException {
				callWithBinder(Stub.TRANSACTION_removeCanSettingCallBack, callback);
			}

			@Override
			public void addCanDataCallBack(ICanRemoteModelCallback callback) throws RemoteException {
				// The raw CAN data callback uses the last model-callback code pair.
				callWithBinder(Stub.TRANSACTION_addCanDataCallBack, callback);
			}

			@Override
			public void removeCanDataCallBack(ICanRemoteModelCallback callback) throws RemoteException {
				callWithBinder(Stub.TRANSACTION_removeCanDataCallBack, callback);
			}

			@Override
			public void initSdkCfg(String appName, String appSecrets, byte appParamJoin, String appDesc) throws RemoteException {
				Parcel _data = obtain();
				// The write order must match the reads in onTransact: string, string, byte,
				// string.
				_data.writeString(appName);
				_data.writeString(appSecrets);
				_data.writeByte(appParamJoin);
				_data.writeString(appDesc);
				call(Stub.TRANSACTION_initSdkCfg, _data);
			}

			@Override
			public void addCallBack4Outerface(ICanRemote4OuterCallback callback) throws RemoteException {
				// Sends the system-side callback's binder under its own code.
				callWithBinder(Stub.TRANSACTION_addCallBack4Outerface, callback);
			}

			@Override
			public void removeCallBack4Outerface(ICanRemote4OuterCallback callback) throws RemoteException {
				// Removal mirrors addCallBack4Outerface and differs only in the transaction code.
				callWithBinder(Stub.TRANSACTION_removeCallBack4Outerface, callback);
			}
		}
	}
}
