/*
 * Defines a Binder callback that passes byte arrays between processes through two methods, one for
 * raw data and one for CAN data. The Stub is the receiving side: onTransact checks the interface
 * token, reads the array and calls the subclass's implementation. The Proxy is the sending side:
 * it parcels the token and array, calls transact with the matching code and rethrows any exception
 * recorded in the reply. asInterface chooses between the two.
 */
package com.fentavan.can.sdk.outer.adil;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICanRemote4OuterCallback extends IInterface {

	public void onDistributeRawData(byte[] data) throws RemoteException;
	public void onDistributeCanData(byte[] data) throws RemoteException;

	public static abstract class Stub extends Binder implements
			ICanRemote4OuterCallback {
		/**
		 * Must match on both sides: the Proxy writes it as the token, and enforceInterface rejects
		 * any other token with a SecurityException.
		 */
		private static final String DESCRIPTOR = "com.fentavan.can.sdk.outer.adil.ICanRemote4OuterCallback";
		/**
		 * The codes are positional offsets from FIRST_CALL_TRANSACTION; both processes must agree
		 * on them, or a call lands on the wrong method.
		 */
		static final int TRANSACTION_onDistributeRawData = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_onDistributeCanData = IBinder.FIRST_CALL_TRANSACTION + 1;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);// 这里就是将这个Binder绑定到IInterface上，其中queryLocalInterface会用到
		}

		public static ICanRemote4OuterCallback asInterface(IBinder obj) {
			if (obj == null)
				return null;
			// Finds the Stub itself when the binder lives in this process, so calls skip
			// parceling; a remote binder gets wrapped in a Proxy instead.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ICanRemote4OuterCallback)
				return (ICanRemote4OuterCallback) iin;
			else {
				return new Proxy(obj);
			}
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
			case TRANSACTION_onDistributeRawData: {
				data.enforceInterface(DESCRIPTOR);
				byte[] param = data.createByteArray();
				onDistributeRawData(param);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onDistributeCanData: {
				data.enforceInterface(DESCRIPTOR);
				byte[] param = data.createByteArray();
				onDistributeCanData(param);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ICanRemote4OuterCallback {

			private IBinder mRemote;//这个就是BinderProxy对象!!!

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void onDistributeRawData(byte[] param) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);//写入自定义的key
					_data.writeByteArray(param);
					// Flags 0 make this a blocking two-way call, so readException can rethrow what
					// the remote side wrote; the finally block recycles both parcels even on
					// failure.
					mRemote.transact(Stub.TRANSACTION_onDistributeRawData, _data, _reply, 0);
                    _reply.readException();

				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onDistributeCanData(byte[] param) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);//写入自定义的key
					_data.writeByteArray(param);
					mRemote.transact(Stub.TRANSACTION_onDistributeCanData, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
