/*
 * Defines the binder interface a client uses to drive the remote service. A client registers or
 * unregisters an IRemoteCallback, switches the server link with notifyConnect and unbinds the
 * device. As with the callback, asInterface returns the local Stub in the same process and a Proxy
 * otherwise. The Proxy writes the token and then the arguments into a Parcel, and onTransact reads
 * them back in the same order before calling the implementation. Callbacks cross the process
 * boundary as binders, so for a remote client the service side receives an IRemoteCallback Proxy.
 */
package com.fentavan.weiweiclient.main.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/*************************************************************************************************
**	IRemoteService
**	The remote (weiwei) service of the head unit: a client registers an IRemoteCallback for the
**	bind and link states, switches the server link and unbinds the device.
**
*************************************************************************************************/

public interface IRemoteService extends IInterface {
	public void registCallback(IRemoteCallback callback) throws RemoteException;
	public void unregistCallback(IRemoteCallback callback) throws RemoteException;
	public void notifyConnect(boolean connect) throws RemoteException;
	public void unBindDevice() throws RemoteException;

	public static abstract class Stub extends Binder implements IRemoteService {
		private static final String DESCRIPTOR = "com.fentavan.weiweiclient.main.aidl.IRemoteService";
		/**
		 * Codes follow the method order from FIRST_CALL_TRANSACTION and must match on both sides.
		 */
		static final int TRANSACTION_registCallback = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_unregistCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_notifyConnect = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_unBindDevice = IBinder.FIRST_CALL_TRANSACTION + 3;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IRemoteService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface interFace = binder.queryLocalInterface(DESCRIPTOR);
			if ((interFace != null) && (interFace instanceof IRemoteService)) {
				return (IRemoteService)interFace;
			}
			return new Proxy(binder);
		}
		@Override
		public IBinder asBinder() {
			return this;
		}
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_registCallback: {
					data.enforceInterface(DESCRIPTOR);
					// The callback travels as a binder and is turned back into the interface here.
					IRemoteCallback callback = IRemoteCallback.Stub.asInterface(data.readStrongBinder());
					this.registCallback(callback);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_unregistCallback: {
					data.enforceInterface(DESCRIPTOR);
					// asInterface creates a new Proxy for each remote binder it reads, so the
					// object handed to unregistCallback is not the one given to registCallback;
					// only asBinder() links the two.
					IRemoteCallback callback = IRemoteCallback.Stub.asInterface(data.readStrongBinder());
					this.unregistCallback(callback);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_notifyConnect: {
					data.enforceInterface(DESCRIPTOR);
					// The boolean travels as an int: the proxy writes 1 or 0, and any non-zero
					// value reads back as true.
					boolean connect = data.readInt() != 0;
					this.notifyConnect(connect);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_unBindDevice: {
					data.enforceInterface(DESCRIPTOR);
					this.unBindDevice();
					reply.writeNoException();
					return true;
				}
			}
			// Codes not listed here go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IRemoteService {
			private IBinder mRemote;
			Proxy(IBinder binder) {
				mRemote = binder;
			}
			@Override
			public IBinder asBinder() {
				return mRemote;
			}
			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
			@Override
			public void registCallback(IRemoteCallback callback) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder, and the Stub's asInterface then
					// hands null to registCallback.
					data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(Stub.TRANSACTION_registCallback, data, reply, 0);
					reply.readException();
				} finally {
					// Both parcels are recycled even if transact or readException threw.
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public void unregistCallback(IRemoteCallback callback) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(Stub.TRANSACTION_unregistCallback, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public void notifyConnect(boolean connect) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Written after the token, matching the readInt that onTransact does after
					// enforceInterface.
					data.writeInt(connect ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_notifyConnect, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public void unBindDevice() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// No argument follows the token, so the Stub reads nothing after
					// enforceInterface.
					mRemote.transact(Stub.TRANSACTION_unBindDevice, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
