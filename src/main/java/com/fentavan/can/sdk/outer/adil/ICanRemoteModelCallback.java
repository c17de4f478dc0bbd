/*
 * Defines a one-method Binder callback that carries CAN data byte arrays between processes, using
 * the same Stub/Proxy pattern. The Proxy writes the descriptor token and the array and makes a
 * blocking transact. The Stub checks the token, unpacks the array, calls onDistributeCanData and
 * writes an empty success reply.
 */
package com.fentavan.can.sdk.outer.adil;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICanRemoteModelCallback extends IInterface {

	public void onDistributeCanData(byte[] data) throws RemoteException;

	public static abstract class Stub extends Binder implements
			ICanRemoteModelCallback {
		/**
		 * Differs from the other callback's descriptor, so a binder of one type fails
		 * enforceInterface when it is called as the other.
		 */
		private static final String DESCRIPTOR = "com.fentavan.can.sdk.outer.adil.ICanRemoteModelCallback";
		static final int TRANSACTION_onDistributeCanData = IBinder.FIRST_CALL_TRANSACTION + 0;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);// 这里就是将这个Binder绑定到IInterface上，其中queryLocalInterface会用到
		}

		public static ICanRemoteModelCallback asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ICanRemoteModelCallback)
				return (ICanRemoteModelCallback) iin;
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
			case TRANSACTION_onDistributeCanData: {
				data.enforceInterface(DESCRIPTOR);
				// createByteArray returns null when the sender wrote a null array, and that null
				// reaches onDistributeCanData.
				byte[] param = data.createByteArray();
				onDistributeCanData(param);
				reply.writeNoException();
				return true;
			}
			}
			// Unrecognised codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ICanRemoteModelCallback {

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
			public void onDistributeCanData(byte[] param) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);//写入自定义的key
					_data.writeByteArray(param);
					mRemote.transact(Stub.TRANSACTION_onDistributeCanData, _data, _reply, 0);
					_reply.readException();
				} finally {
					// Recycled in finally so both pooled parcels go back even when transact or
					// readException throws.
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
