package com.fentavan.kernel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL interface of the vendor kernel service (a host program): the one call the
 * code makes, request, which hands a frame on to the MCU.
 */
public interface IKernelFeature extends IInterface {
	public void request(byte[] data) throws RemoteException;

	public static abstract class Stub extends Binder implements IKernelFeature {
		private static final String DESCRIPTOR = "com.fentavan.kernel.aidl.IKernelFeature";
		static final int TRANSACTION_request = IBinder.FIRST_CALL_TRANSACTION + 0;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IKernelFeature asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IKernelFeature) {
				return (IKernelFeature) local;
			}
			return new Proxy(binder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == TRANSACTION_request) {
				data.enforceInterface(DESCRIPTOR);
				this.request(data.createByteArray());
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IKernelFeature {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void request(byte[] buffer) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeByteArray(buffer);
					mRemote.transact(TRANSACTION_request, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
