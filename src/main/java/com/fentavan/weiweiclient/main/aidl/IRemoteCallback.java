/*
 * Defines the binder interface through which a remote service reports device binding and the state
 * of the server link, with a Stub for the receiving side and a Proxy for the calling side.
 * asInterface turns an IBinder into an implementation. In the same process that is the local
 * object itself; otherwise it is a Proxy that packs each call into a Parcel. The Proxy sends a
 * transaction code and the interface token, and the Stub's onTransact checks the token, runs the
 * matching method and writes an empty reply. Both sides must agree on the descriptor and the
 * codes.
 */
package com.fentavan.weiweiclient.main.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/*************************************************************************************************
**	IRemoteCallback
**	The remote service reports through this callback whether a device is bound to the head unit
**	and how its link to the server stands.
**
*************************************************************************************************/

public interface IRemoteCallback extends IInterface {
	public void onNoBind() throws RemoteException;
	public void onBind() throws RemoteException;
	public void onLinkSuccess() throws RemoteException;
	public void onLinkFail() throws RemoteException;
	public void onNetworkNotConnected() throws RemoteException;
	public void onConnectionInterrupt() throws RemoteException;

	/**
	 * A receiver extends Stub and implements the six callbacks; the binder machinery calls them
	 * from onTransact.
	 */
	public static abstract class Stub extends Binder implements IRemoteCallback {
		private static final String DESCRIPTOR = "com.fentavan.weiweiclient.main.aidl.IRemoteCallback";
		/**
		 * Codes follow the method order from FIRST_CALL_TRANSACTION. Stub and Proxy share these
		 * constants, and a peer in another process must use the same numbers.
		 */
		static final int TRANSACTION_onNoBind = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_onBind = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_onLinkSuccess = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_onLinkFail = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_onNetworkNotConnected = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_onConnectionInterrupt = IBinder.FIRST_CALL_TRANSACTION + 5;

		public Stub() {
			// Attaching this object under the descriptor lets queryLocalInterface find it, so
			// callers in the same process skip parceling.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IRemoteCallback asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			// A non-null result means the binder belongs to this process, so the object can be
			// called directly.
			IInterface interFace = binder.queryLocalInterface(DESCRIPTOR);
			if ((interFace != null) && (interFace instanceof IRemoteCallback)) {
				return (IRemoteCallback)interFace;
			}
			// Any other binder is remote, so calls go through a new Proxy around it.
			return new Proxy(binder);
		}
		@Override
		public IBinder asBinder() {
			return this;
		}
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				// Lets a peer ask which interface this binder implements.
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_onNoBind: {
					// Throws SecurityException if the token the caller wrote does not match
					// DESCRIPTOR, so no method runs for a foreign interface.
					data.enforceInterface(DESCRIPTOR);
					this.onNoBind();
					// The proxy's readException reads this marker; without it the caller would
					// misread the reply.
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_onBind: {
					data.enforceInterface(DESCRIPTOR);
					this.onBind();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_onLinkSuccess: {
					data.enforceInterface(DESCRIPTOR);
					this.onLinkSuccess();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_onLinkFail: {
					data.enforceInterface(DESCRIPTOR);
					this.onLinkFail();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_onNetworkNotConnected: {
					data.enforceInterface(DESCRIPTOR);
					this.onNetworkNotConnected();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_onConnectionInterrupt: {
					data.enforceInterface(DESCRIPTOR);
					this.onConnectionInterrupt();
					reply.writeNoException();
					return true;
				}
			}
			// Codes not listed here go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IRemoteCallback {
			/**
			 * The remote binder. asBinder returns it, so the callback can be passed on or compared
			 * by binder.
			 */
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
			public void onNoBind() throws RemoteException {
				call(Stub.TRANSACTION_onNoBind);
			}
			@Override
			public void onBind() throws RemoteException {
				call(Stub.TRANSACTION_onBind);
			}
			@Override
			public void onLinkSuccess() throws RemoteException {
				call(Stub.TRANSACTION_onLinkSuccess);
			}
			@Override
			public void onLinkFail() throws RemoteException {
				call(Stub.TRANSACTION_onLinkFail);
			}
			@Override
			public void onNetworkNotConnected() throws RemoteException {
				call(Stub.TRANSACTION_onNetworkNotConnected);
			}
			@Override
			public void onConnectionInterrupt() throws RemoteException {
				call(Stub.TRANSACTION_onConnectionInterrupt);
			}
			// Every method carries no argument, so each one writes only the interface token.
			private void call(int code) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Flags of 0 make the call synchronous: the caller waits until the callback
					// method has returned on the other side.
					mRemote.transact(code, data, reply, 0);
					// Rethrows, in this process, an exception the remote side wrote into the
					// reply.
					reply.readException();
				} finally {
					// Both parcels go back to the pool whether transact succeeded or threw.
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
