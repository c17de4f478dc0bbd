/*
 * Defines a Binder callback interface with fourteen notify methods, each carrying a few bytes,
 * ints, strings or arrays to an implementation that may live in another process. Proxy writes the
 * interface token and the arguments into a Parcel and sends it with a fixed transaction code.
 * Stub.onTransact checks that token, reads the arguments back in the same order and calls the
 * matching method on the subclass. asInterface chooses between the local object and a new Proxy,
 * so callers use one interface either way. Every call is two-way: the sender blocks until the
 * reply arrives and rethrows any exception recorded in it.
 */
package com.fentavan.factory.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/*************************************************************************************************
**	FactoryCallback
**	This interface is a callback.
**	After communication, tell others about some configs
**
*************************************************************************************************/

public interface FactoryCallback extends IInterface {
	public void notifyTvModuleStyle(byte style) throws RemoteException;
	public void notifyDTvModuleStyle(byte style) throws RemoteException;
	public void notifyRadioModuleStyle(byte style) throws RemoteException;
	public void notifyRadioSensitivity(byte value, byte step) throws RemoteException;
	public void notifyDVRModuleStyle(byte style) throws RemoteException;
	public void notifyRadioLightSensitivity(byte sensitive) throws RemoteException;
	public void notifyTurbineState(int state) throws RemoteException;
	public void notifyPanelType(String type) throws RemoteException;
	public void notifySteerWheelType(String type) throws RemoteException;
	public void notifyAudioGain(int channel, int gain) throws RemoteException;
	public void notifyFactoryInfo(String[] args) throws RemoteException;
	public void notifyHbsFactoryData(byte[] buffer) throws RemoteException;
	public void notifyPanelStudyAllState(byte[] data) throws RemoteException;
	public void notifyPanelStudyStep(int key) throws RemoteException;
	
	/**
	 * Receiving side: a subclass supplies the notify methods, and onTransact turns each incoming
	 * transaction into one of those calls.
	 */
	public static abstract class Stub extends Binder implements FactoryCallback {
		/**
		 * Written first into every request by Proxy and checked by enforceInterface in onTransact,
		 * so both sides must use exactly this string.
		 */
		private static final String DESCRIPTOR = "com.fentavan.factory.service.FactoryCallback";
		/**
		 * Each code is an offset from FIRST_CALL_TRANSACTION, and Proxy and Stub must agree on it;
		 * a peer numbered differently would have its calls dispatched to the wrong method.
		 */
		static final int TRANSACTION_notifyTvModuleStyle = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_notifyDTvModuleStyle = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_notifyRadioModuleStyle = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_notifyRadioSensitivity = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_notifyDVRModuleStyle = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_notifyRadioLightSensitivity = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_notifyTurbineState = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_notifyPanelType = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_notifySteerWheelType = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_notifyAudioGain = IBinder.FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_notifyFactoryInfo = IBinder.FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_notifyHbsFactoryData = IBinder.FIRST_CALL_TRANSACTION + 11;
		static final int TRANSACTION_notifyPanelStudyAllState = IBinder.FIRST_CALL_TRANSACTION + 12;
		static final int TRANSACTION_notifyPanelStudyStep = IBinder.FIRST_CALL_TRANSACTION + 13;
		
		public Stub() {
			// Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
			// finds it when caller and implementation share a process.
			this.attachInterface(this, DESCRIPTOR);
		}
		
		/**
		 * A null binder gives null. A binder owned by this process yields the Stub itself, so
		 * calls skip parceling. Any other binder is wrapped in a new Proxy.
		 */
		public static FactoryCallback asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface interFace = binder.queryLocalInterface(DESCRIPTOR);
			if ((interFace != null) && (interFace instanceof FactoryCallback)) {
				return (FactoryCallback)interFace;
			}
			return new Proxy(binder);
		}
		@Override
		public IBinder asBinder() {
			// Stub extends Binder, so the object is its own binder.
			return this;
		}
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				// Answers the framework's descriptor query without calling any notify method.
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_notifyTvModuleStyle: {
					// Rejects a request whose leading token is not DESCRIPTOR before any argument
					// is read.
					data.enforceInterface(DESCRIPTOR);
					// Arguments are read in the order Proxy wrote them; changing the order on one
					// side only would misread the parcel.
					byte style = data.readByte();
					this.notifyTvModuleStyle(style);
					// Marks the reply as successful so that the sender's readException returns
					// normally.
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_notifyDTvModuleStyle: {
					data.enforceInterface(DESCRIPTOR);
					byte style = data.readByte();
					this.notifyDTvModuleStyle(style);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_notifyRadioModuleStyle: {
					data.enforceInterface(DESCRIPTOR);
					byte style = data.readByte();
					this.notifyRadioModuleStyle(style);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_notifyRadioSensitivity: {
					data.enforceInterface(DESCRIPTOR);
					// Two bytes, sensitivity then step, matching the write order in
					// Proxy.notifyRadioSensitivity.
					byte sen = data.readByte();
					byte step = data.readByte();
					this.notifyRadioSensitivity(sen, step);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_notifyDVRModuleStyle: {
					data.enforceInterface(DESCRIPTOR);
					byte style = data.readByte();
					this.notifyDVRModuleStyle(style);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_notifyRadioLightSensitivity: {
					data.enforceInterface(DESCRIPTOR);
					byte sen = data.readByte();
					this.notifyRadioLightSensitivity(sen);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_notifyTurbineState: {
					data.enforceInterface(DESCRIPTOR);
					int state = data.readInt();
					this.notifyTurbineState(state);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_notifyPanelType: {
					data.enforceInterface(DESCRIPTOR);
					String type = data.readString();
					this.notifyPanelType(type);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_notifySteerWheelType: {
					data.enforceInterface(DESCRIPTOR);
					String type = data.readString();
					this.notifySteerWheelType(type);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_notifyAudioGain: {
					data.enforceInterface(DESCRIPTOR);
					// The first int goes to the channel parameter and the second to the gain.
					final int type = data.readInt();
					final int value = data.readInt();
					this.notifyAudioGain(type, value);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_notifyFactoryInfo: {
					data.enforceInterface(DESCRIPTOR);
					// A null array written by the sender is read back as null rather than as an
					// empty array.
					final String[] args = data.createStringArray();
					this.notifyFactoryInfo(args);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_notifyHbsFactoryData: {
					data.enforceInterface(DESCRIPTOR);
					// As with the string array, a null byte array sent by Proxy arrives as null.
					final byte[] buffer = data.createByteArray();
					this.notifyHbsFactoryData(buffer);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_notifyPanelStudyAllState: {
					data.enforceInterface(DESCRIPTOR);
					final byte[] state = data.createByteArray();
					this.notifyPanelStudyAllState(state);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_notifyPanelStudyStep: {
					data.enforceInterface(DESCRIPTOR);
					// Read as a single int, matching the writeInt in Proxy.notifyPanelStudyStep.
					final int index = data.readInt();
					this.notifyPanelStudyStep(index);
					reply.writeNoException();
					return true;
				}
			}
			// Codes not handled above go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
		
		/**
		 * Sending side, used when the callback lives in another process; it holds only the remote
		 * binder and keeps no other state.
		 */
		private static class Proxy implements FactoryCallback{
			private IBinder mRemote;
			Proxy(IBinder binder) {
				mRemote = binder;
			}
			@Override
			public IBinder asBinder() {
				return mRemote;
			}
            public String getInterfaceDescriptor(){
                return DESCRIPTOR;
            }
			@Override
			public void notifyTvModuleStyle(byte style) throws RemoteException {
				// Both parcels come from the framework pool, and the finally block returns them
				// even when transact or readException throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					// The token must come before the arguments because the receiving side checks
					// it first.
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeByte(style);
					// A flags value of 0 makes this a synchronous call, so the thread waits here
					// until the remote onTransact has finished.
					mRemote.transact(Stub.TRANSACTION_notifyTvModuleStyle, data, reply, 0);
					// Rethrows an exception recorded in the reply by the remote side, or returns
					// normally after writeNoException.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void notifyDTvModuleStyle(byte style) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeByte(style);
					mRemote.transact(Stub.TRANSACTION_notifyDTvModuleStyle, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void notifyRadioModuleStyle(byte style)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeByte(style);
					mRemote.transact(Stub.TRANSACTION_notifyRadioModuleStyle, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void notifyRadioSensitivity(byte sen, byte step)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Sensitivity is written before step; the stub reads them in that order.
					data.writeByte(sen);
					data.writeByte(step);
					mRemote.transact(Stub.TRANSACTION_notifyRadioSensitivity, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void notifyDVRModuleStyle(byte style) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeByte(style);
					mRemote.transact(Stub.TRANSACTION_notifyDVRModuleStyle, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void notifyRadioLightSensitivity(byte sen)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeByte(sen);
					mRemote.transact(Stub.TRANSACTION_notifyRadioLightSensitivity, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void notifyTurbineState(int state) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The full int is sent, unlike the style methods above, which send one byte
					// each.
					data.writeInt(state);
					mRemote.transact(Stub.TRANSACTION_notifyTurbineState, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void notifyPanelType(String type) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// writeString accepts null, and the stub's readString then returns null.
					data.writeString(type);
					mRemote.transact(Stub.TRANSACTION_notifyPanelType, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void notifySteerWheelType(String type) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(type);
					mRemote.transact(Stub.TRANSACTION_notifySteerWheelType, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public void notifyAudioGain(int type, int value) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// type is written first and arrives as the stub's channel argument, with value
					// arriving as gain.
					data.writeInt(type);
					data.writeInt(value);
					mRemote.transact(Stub.TRANSACTION_notifyAudioGain, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public void notifyFactoryInfo(String[] args) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The whole array goes in one write; the stub rebuilds it with
					// createStringArray.
					data.writeStringArray(args);
					mRemote.transact(Stub.TRANSACTION_notifyFactoryInfo, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public void notifyHbsFactoryData(byte[] buffer)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The stub rebuilds the buffer with createByteArray, giving the receiver its
					// own array.
					data.writeByteArray(buffer);
					mRemote.transact(Stub.TRANSACTION_notifyHbsFactoryData, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public void notifyPanelStudyAllState(byte[] state)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Same byte-array encoding as notifyHbsFactoryData, sent under a separate
					// transaction code.
					data.writeByteArray(state);
					mRemote.transact(Stub.TRANSACTION_notifyPanelStudyAllState, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public void notifyPanelStudyStep(int key)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Sent as one int; the stub reads it with readInt.
					data.writeInt(key);
					mRemote.transact(Stub.TRANSACTION_notifyPanelStudyStep, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
