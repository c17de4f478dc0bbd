/*
 * Defines the factory service's binder contract and the plumbing that carries it between
 * processes. A service subclasses Stub and implements the methods; onTransact decodes each
 * incoming Parcel by transaction code, calls that method, and writes a no-exception marker
 * followed by any result. A client gets a FactoryFeature from asInterface, which returns the
 * service object itself when it lives in the same process and a Proxy otherwise. Each Proxy method
 * writes the interface token and the arguments, makes a blocking transact call, then reads the
 * marker and the result. The two sides share only DESCRIPTOR, the transaction codes and the field
 * order of each call, so those must change together.
 */
package com.fentavan.factory.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/*************************************************************************************************
**	FactoryFeature
**	The interface of the factory setting service.
**	Other apps bind the service and query, set and save the factory configs through it
**
*************************************************************************************************/

public interface FactoryFeature extends IInterface {
	/**
	 * Through a Proxy each method is one blocking binder call, which is why every declaration
	 * throws RemoteException; on the local Stub object the calls run as plain Java calls.
	 */
	public String QueryFactoryInfo(String key) throws RemoteException;
	/**
	 * The commands travel as one String array in a single call; this contract gives the strings no
	 * further structure.
	 */
	public void SendFactoryCommand(String[] cmds) throws RemoteException;
	public String exportConfig() throws RemoteException;
	/**
	 * Module styles and radio sensitivities travel as single bytes in both directions.
	 */
	public byte getDVRModuleStyle() throws RemoteException;
	public int getThreeLampSettingState() throws RemoteException;
	public int getVoiceAnalyzeState() throws RemoteException;
	/**
	 * The index of getAudioGain and getTurbineKey is forwarded unchanged; this contract sets no
	 * range on it.
	 */
	public int getAudioGain(int index) throws RemoteException;
	public boolean getTurbineKey(int index) throws RemoteException;
	public byte getTvModuleStyle() throws RemoteException;
	public String getSteerwheelType() throws RemoteException;
	public String getPanelType() throws RemoteException;
	public byte getRadioModuleStyle() throws RemoteException;
	public byte getRadioSensitivity() throws RemoteException;
	public byte getRadioAMSensitivity() throws RemoteException;
	public byte getRadioLightSensitivity() throws RemoteException;
	/**
	 * Only the path string crosses the binder, not the file's contents.
	 */
	public boolean importConfig(String filePath) throws RemoteException;
	public byte getDTvModuleStyle() throws RemoteException;
	/**
	 * The success flag comes back as an int in the reply and is turned into a boolean by Proxy.
	 */
	public boolean factoryReset() throws RemoteException;
	public void reboot() throws RemoteException;
	/**
	 * The callback crosses as a binder object rather than as copied data, so the service side
	 * holds a live reference it can call into.
	 */
	public void registFactoryCallback(FactoryCallback callback) throws RemoteException;
	public void requestRefreshLauncher() throws RemoteException;
	public void saveSetting() throws RemoteException;
	/**
	 * The buffer is sent whole. Parcel accepts a null array, and it arrives as null.
	 */
	public void sendHbsProtocolData(byte[] buf) throws RemoteException;
	public void setAudioGain(int index, int value) throws RemoteException;
	public void setTurbineKey(int keyCode, boolean bOpen) throws RemoteException;
	public void unregistFactoryCallback(FactoryCallback b) throws RemoteException;
	public void setVoiceAnalyzeState(int open) throws RemoteException;
	public void setPanelType(String type) throws RemoteException;
	public void setRadioAMSensitivity(byte sensitivity) throws RemoteException;
	public void setSteerwheelType(String type) throws RemoteException;
	public void setTvModuleStyle(byte tvModuleStyle) throws RemoteException;
	public void setDTvModuleStyle(byte tvModuleStyle) throws RemoteException;
	public void setRadioLightSensitivity(byte LightSensitivity) throws RemoteException;
	public void setRadioModuleStyle(byte radioModuleStyle) throws RemoteException;
	public void setRadioSensitivity(byte sensitivity) throws RemoteException;
	public void setThreeLampSettingState(int open) throws RemoteException;
	public void setDVRModuleStyle(byte style) throws RemoteException;

	/**
	 * Server side: subclasses supply the method bodies, and this class supplies the binder
	 * identity and the decoding of incoming calls.
	 */
	public static abstract class Stub extends Binder implements FactoryFeature {
		/**
		 * Written first in every request and checked by enforceInterface. It is also the key under
		 * which attachInterface registers the local object, so both uses must stay the same
		 * string.
		 */
		private static final String DESCRIPTOR = "com.fentavan.factory.service.FactoryFeature";
		/**
		 * The codes run from FIRST_CALL_TRANSACTION plus 0 to plus 36, one per method. Only these
		 * numbers identify a method on the wire, so Stub and Proxy must use the same table and no
		 * two methods may share a code.
		 */
		static final int TRANSACTION_QueryFactoryInfo = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_SendFactoryCommand = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_exportConfig = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_getDVRModuleStyle = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_getThreeLampSettingState = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_getVoiceAnalyzeState = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_getAudioGain = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_getTurbineKey = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_getTvModuleStyle = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_getSteerwheelType = IBinder.FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_getPanelType = IBinder.FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_getRadioModuleStyle = IBinder.FIRST_CALL_TRANSACTION + 11;
		static final int TRANSACTION_getRadioSensitivity = IBinder.FIRST_CALL_TRANSACTION + 12;
		static final int TRANSACTION_getRadioAMSensitivity = IBinder.FIRST_CALL_TRANSACTION + 13;
		static final int TRANSACTION_getRadioLightSensitivity = IBinder.FIRST_CALL_TRANSACTION + 14;
		static final int TRANSACTION_importConfig = IBinder.FIRST_CALL_TRANSACTION + 15;
		static final int TRANSACTION_getDTvModuleStyle = IBinder.FIRST_CALL_TRANSACTION + 16;
		static final int TRANSACTION_factoryReset = IBinder.FIRST_CALL_TRANSACTION + 17;
		static final int TRANSACTION_reboot = IBinder.FIRST_CALL_TRANSACTION + 18;
		static final int TRANSACTION_registFactoryCallback = IBinder.FIRST_CALL_TRANSACTION + 19;
		static final int TRANSACTION_requestRefreshLauncher = IBinder.FIRST_CALL_TRANSACTION + 20;
		static final int TRANSACTION_saveSetting = IBinder.FIRST_CALL_TRANSACTION + 21;
		static final int TRANSACTION_sendHbsProtocolData = IBinder.FIRST_CALL_TRANSACTION + 22;
		static final int TRANSACTION_setAudioGain = IBinder.FIRST_CALL_TRANSACTION + 23;
		static final int TRANSACTION_setTurbineKey = IBinder.FIRST_CALL_TRANSACTION + 24;
		static final int TRANSACTION_unregistFactoryCallback = IBinder.FIRST_CALL_TRANSACTION + 25;
		static final int TRANSACTION_setVoiceAnalyzeState = IBinder.FIRST_CALL_TRANSACTION + 26;
		static final int TRANSACTION_setPanelType = IBinder.FIRST_CALL_TRANSACTION + 27;
		static final int TRANSACTION_setRadioAMSensitivity = IBinder.FIRST_CALL_TRANSACTION + 28;
		static final int TRANSACTION_setSteerwheelType = IBinder.FIRST_CALL_TRANSACTION + 29;
		static final int TRANSACTION_setTvModuleStyle = IBinder.FIRST_CALL_TRANSACTION + 30;
		static final int TRANSACTION_setDTvModuleStyle = IBinder.FIRST_CALL_TRANSACTION + 31;
		static final int TRANSACTION_setRadioLightSensitivity = IBinder.FIRST_CALL_TRANSACTION + 32;
		static final int TRANSACTION_setRadioModuleStyle = IBinder.FIRST_CALL_TRANSACTION + 33;
		static final int TRANSACTION_setRadioSensitivity = IBinder.FIRST_CALL_TRANSACTION + 34;
		static final int TRANSACTION_setThreeLampSettingState = IBinder.FIRST_CALL_TRANSACTION + 35;
		/**
		 * +36 is the highest code. A new method needs the next free offset here, a case in
		 * onTransact and a Proxy method that writes the same fields in the same order.
		 */
		static final int TRANSACTION_setDVRModuleStyle = IBinder.FIRST_CALL_TRANSACTION + 36;

		/**
		 * attachInterface ties this object to DESCRIPTOR, so queryLocalInterface in the same
		 * process finds it and asInterface can skip the Proxy.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null, so callers must check the result before use.
		 */
		public static FactoryFeature asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			// Non-null only when the binder is an object in this process attached under the same
			// descriptor; the instanceof check guards the cast.
			IInterface interFace = binder.queryLocalInterface(DESCRIPTOR);
			if ((interFace != null) && (interFace instanceof FactoryFeature)) {
				return (FactoryFeature)interFace;
			}
			// Any other binder, normally one from another process, is wrapped so that calls go
			// through Parcels.
			return new Proxy(binder);
		}
		@Override
		public IBinder asBinder() {
			// The Stub is itself the Binder, so it hands out itself.
			return this;
		}
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Each case reads the arguments in the exact order the matching Proxy method wrote
			// them, and writes the reply in the order Proxy reads it back.
			switch (code) {
				// Answers the framework's query for the descriptor and returns before any
				// enforceInterface check.
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_QueryFactoryInfo: {
					// Rejects the call if the token written by the client's writeInterfaceToken is
					// not DESCRIPTOR, before any argument is read.
					data.enforceInterface(DESCRIPTOR);
					String key = data.readString();
					String result = this.QueryFactoryInfo(key);
					// The no-exception marker must come before the result, because Proxy calls
					// readException before it reads any value.
					reply.writeNoException();
					reply.writeString(result);
					return true;
				}
				case TRANSACTION_SendFactoryCommand: {
					data.enforceInterface(DESCRIPTOR);
					// createStringArray reads the length-prefixed array that writeStringArray
					// produced, and gives null when a null array was sent.
					String[] cmds = data.createStringArray();
					this.SendFactoryCommand(cmds);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_exportConfig: {
					data.enforceInterface(DESCRIPTOR);
					String result = this.exportConfig();
					reply.writeNoException();
					reply.writeString(result);
					return true;
				}
				case TRANSACTION_getDVRModuleStyle: {
					data.enforceInterface(DESCRIPTOR);
					// Byte results go out with writeByte and are matched by readByte in Proxy.
					byte result = this.getDVRModuleStyle();
					reply.writeNoException();
					reply.writeByte(result);
					return true;
				}
				// Int results use writeInt and are read back with readInt.
				case TRANSACTION_getThreeLampSettingState: {
					data.enforceInterface(DESCRIPTOR);
					int result = this.getThreeLampSettingState();
					reply.writeNoException();
					reply.writeInt(result);
					return true;
				}
				case TRANSACTION_getVoiceAnalyzeState: {
					data.enforceInterface(DESCRIPTOR);
					int result = this.getVoiceAnalyzeState();
					reply.writeNoException();
					reply.writeInt(result);
					return true;
				}
				case TRANSACTION_getAudioGain: {
					data.enforceInterface(DESCRIPTOR);
					int index = data.readInt();
					// The index is passed on as received; any range check is left to the
					// implementation.
					int result = this.getAudioGain(index);
					reply.writeNoException();
					reply.writeInt(result);
					return true;
				}
				case TRANSACTION_getTurbineKey: {
					data.enforceInterface(DESCRIPTOR);
					int index = data.readInt();
					boolean result = this.getTurbineKey(index);
					reply.writeNoException();
					// Booleans travel as ints here: true is written as 1 and false as 0, and Proxy
					// treats any non-zero int as true.
					reply.writeInt(result ? 1 : 0);
					return true;
				}
				case TRANSACTION_getTvModuleStyle: {
					data.enforceInterface(DESCRIPTOR);
					byte result = this.getTvModuleStyle();
					reply.writeNoException();
					reply.writeByte(result);
					return true;
				}
				// String results may be null, because writeString encodes null separately from an
				// empty string.
				case TRANSACTION_getSteerwheelType: {
					data.enforceInterface(DESCRIPTOR);
					String result = this.getSteerwheelType();
					reply.writeNoException();
					reply.writeString(result);
					return true;
				}
				case TRANSACTION_getPanelType: {
					data.enforceInterface(DESCRIPTOR);
					String result = this.getPanelType();
					reply.writeNoException();
					reply.writeString(result);
					return true;
				}
				case TRANSACTION_getRadioModuleStyle: {
					data.enforceInterface(DESCRIPTOR);
					byte result = this.getRadioModuleStyle();
					reply.writeNoException();
					reply.writeByte(result);
					return true;
				}
				case TRANSACTION_getRadioSensitivity: {
					data.enforceInterface(DESCRIPTOR);
					byte result = this.getRadioSensitivity();
					reply.writeNoException();
					reply.writeByte(result);
					return true;
				}
				case TRANSACTION_getRadioAMSensitivity: {
					data.enforceInterface(DESCRIPTOR);
					byte result = this.getRadioAMSensitivity();
					reply.writeNoException();
					reply.writeByte(result);
					return true;
				}
				case TRANSACTION_getRadioLightSensitivity: {
					data.enforceInterface(DESCRIPTOR);
					byte result = this.getRadioLightSensitivity();
					reply.writeNoException();
					reply.writeByte(result);
					return true;
				}
				case TRANSACTION_importConfig: {
					data.enforceInterface(DESCRIPTOR);
					String filePath = data.readString();
					// A null path reaches the implementation as null, since readString returns
					// null for a null string written by Proxy.
					boolean result = this.importConfig(filePath);
					reply.writeNoException();
					reply.writeInt(result ? 1 : 0);
					return true;
				}
				case TRANSACTION_getDTvModuleStyle: {
					data.enforceInterface(DESCRIPTOR);
					byte result = this.getDTvModuleStyle();
					reply.writeNoException();
					reply.writeByte(result);
					return true;
				}
				case TRANSACTION_factoryReset: {
					data.enforceInterface(DESCRIPTOR);
					boolean result = this.factoryReset();
					reply.writeNoException();
					reply.writeInt(result ? 1 : 0);
					return true;
				}
				case TRANSACTION_reboot: {
					data.enforceInterface(DESCRIPTOR);
					// A void call writes only the no-exception marker; nothing follows it in the
					// reply.
					this.reboot();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_registFactoryCallback: {
					data.enforceInterface(DESCRIPTOR);
					// The callback arrives as a binder and is turned back into a FactoryCallback
					// by FactoryCallback.Stub.asInterface, so the implementation can call it like
					// any FactoryCallback.
					FactoryCallback callback = FactoryCallback.Stub.asInterface(data.readStrongBinder());
					this.registFactoryCallback(callback);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_requestRefreshLauncher: {
					data.enforceInterface(DESCRIPTOR);
					// No arguments and no result: after the token, the transaction code is the
					// whole request.
					this.requestRefreshLauncher();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_saveSetting: {
					data.enforceInterface(DESCRIPTOR);
					this.saveSetting();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_sendHbsProtocolData: {
					data.enforceInterface(DESCRIPTOR);
					// createByteArray returns a new array holding the sent bytes, or null when
					// Proxy sent a null array.
					byte[] buf = data.createByteArray();
					this.sendHbsProtocolData(buf);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setAudioGain: {
					data.enforceInterface(DESCRIPTOR);
					// The two ints are read in the order Proxy writes them, index first and then
					// value; swapping the order on one side would silently swap the arguments.
					int index = data.readInt();
					int value = data.readInt();
					this.setAudioGain(index, value);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setTurbineKey: {
					data.enforceInterface(DESCRIPTOR);
					int keyCode = data.readInt();
					// Decodes the boolean Proxy wrote as 1 or 0; any non-zero int counts as true.
					boolean bOpen = data.readInt() != 0;
					this.setTurbineKey(keyCode, bOpen);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_unregistFactoryCallback: {
					data.enforceInterface(DESCRIPTOR);
					// Unregistering rebuilds a FactoryCallback from the sent binder the same way
					// registering does.
					FactoryCallback b = FactoryCallback.Stub.asInterface(data.readStrongBinder());
					this.unregistFactoryCallback(b);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setVoiceAnalyzeState: {
					data.enforceInterface(DESCRIPTOR);
					int open = data.readInt();
					this.setVoiceAnalyzeState(open);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setPanelType: {
					data.enforceInterface(DESCRIPTOR);
					String type = data.readString();
					this.setPanelType(type);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setRadioAMSensitivity: {
					data.enforceInterface(DESCRIPTOR);
					// Byte arguments are read with readByte to match Proxy's writeByte.
					byte sensitivity = data.readByte();
					this.setRadioAMSensitivity(sensitivity);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setSteerwheelType: {
					data.enforceInterface(DESCRIPTOR);
					String type = data.readString();
					this.setSteerwheelType(type);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setTvModuleStyle: {
					data.enforceInterface(DESCRIPTOR);
					byte tvModuleStyle = data.readByte();
					this.setTvModuleStyle(tvModuleStyle);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setDTvModuleStyle: {
					data.enforceInterface(DESCRIPTOR);
					byte tvModuleStyle = data.readByte();
					this.setDTvModuleStyle(tvModuleStyle);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setRadioLightSensitivity: {
					data.enforceInterface(DESCRIPTOR);
					byte LightSensitivity = data.readByte();
					this.setRadioLightSensitivity(LightSensitivity);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setRadioModuleStyle: {
					data.enforceInterface(DESCRIPTOR);
					byte radioModuleStyle = data.readByte();
					this.setRadioModuleStyle(radioModuleStyle);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setRadioSensitivity: {
					data.enforceInterface(DESCRIPTOR);
					byte sensitivity = data.readByte();
					this.setRadioSensitivity(sensitivity);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setThreeLampSettingState: {
					data.enforceInterface(DESCRIPTOR);
					// open is an int, not a boolean, so any value the caller sends reaches
					// setThreeLampSettingState unchanged.
					int open = data.readInt();
					this.setThreeLampSettingState(open);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setDVRModuleStyle: {
					data.enforceInterface(DESCRIPTOR);
					byte style = data.readByte();
					this.setDVRModuleStyle(style);
					reply.writeNoException();
					return true;
				}
			}
			// Codes that no case handles, including the binder framework's own, go to
			// Binder.onTransact, which returns false for codes it does not know.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client side: holds the remote binder and turns each interface call into one transact
		 * round trip.
		 */
		private static class Proxy implements FactoryFeature {
			/**
			 * The binder passed in by asInterface; every call in this class goes through it.
			 */
			private IBinder mRemote;
			Proxy(IBinder binder) {
				mRemote = binder;
			}
			@Override
			public IBinder asBinder() {
				// Returns the remote binder, not this wrapper, so the service's identity is what
				// gets compared or passed on.
				return mRemote;
			}
			@Override
			public String QueryFactoryInfo(String key) throws RemoteException {
				// Both Parcels come from the framework's pool and must be recycled once. The
				// finally block does this even when transact or readException throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					// The token must be written before any argument, because Stub's
					// enforceInterface reads it first.
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(key);
					// Flags 0 makes this a blocking call: it returns only after the service's
					// onTransact has written the reply.
					mRemote.transact(Stub.TRANSACTION_QueryFactoryInfo, data, reply, 0);
					// Throws here if the service side reported an exception in the reply, so a
					// result is read only after a clean marker.
					reply.readException();
					// The string is read before the finally block recycles reply, so the returned
					// value does not depend on the recycled Parcel.
					return reply.readString();
				} finally {
					// reply is recycled first, then data; both are released on every path out of
					// the try.
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public void SendFactoryCommand(String[] cmds) throws RemoteException {
				// Same obtain, transact and recycle pattern as above; only the arguments and the
				// result differ from method to method.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// A null array is written as a length of -1 and becomes null again in Stub's
					// createStringArray.
					data.writeStringArray(cmds);
					mRemote.transact(Stub.TRANSACTION_SendFactoryCommand, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public String exportConfig() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_exportConfig, data, reply, 0);
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public byte getDVRModuleStyle() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getDVRModuleStyle, data, reply, 0);
					reply.readException();
					// Read with readByte to match Stub's writeByte.
					return reply.readByte();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public int getThreeLampSettingState() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getThreeLampSettingState, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public int getVoiceAnalyzeState() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getVoiceAnalyzeState, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public int getAudioGain(int index) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The index is the only argument and must be written after the token.
					data.writeInt(index);
					mRemote.transact(Stub.TRANSACTION_getAudioGain, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public boolean getTurbineKey(int index) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(index);
					mRemote.transact(Stub.TRANSACTION_getTurbineKey, data, reply, 0);
					reply.readException();
					// Any non-zero int counts as true, matching Stub's 1 or 0 encoding.
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public byte getTvModuleStyle() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTvModuleStyle, data, reply, 0);
					reply.readException();
					return reply.readByte();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public String getSteerwheelType() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getSteerwheelType, data, reply, 0);
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public String getPanelType() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getPanelType, data, reply, 0);
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public byte getRadioModuleStyle() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getRadioModuleStyle, data, reply, 0);
					reply.readException();
					return reply.readByte();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public byte getRadioSensitivity() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getRadioSensitivity, data, reply, 0);
					reply.readException();
					return reply.readByte();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public byte getRadioAMSensitivity() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getRadioAMSensitivity, data, reply, 0);
					reply.readException();
					return reply.readByte();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public byte getRadioLightSensitivity() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getRadioLightSensitivity, data, reply, 0);
					reply.readException();
					return reply.readByte();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public boolean importConfig(String filePath) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Only the path string is sent; the file is not transferred.
					data.writeString(filePath);
					mRemote.transact(Stub.TRANSACTION_importConfig, data, reply, 0);
					reply.readException();
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public byte getDTvModuleStyle() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getDTvModuleStyle, data, reply, 0);
					reply.readException();
					return reply.readByte();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public boolean factoryReset() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_factoryReset, data, reply, 0);
					reply.readException();
					// Same int-to-boolean decoding as getTurbineKey.
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public void reboot() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Like every call here, it waits for the service's reply before it returns,
					// unlike a oneway call.
					mRemote.transact(Stub.TRANSACTION_reboot, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public void registFactoryCallback(FactoryCallback callback) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder rather than rejected; otherwise the
					// callback's own binder is sent so the service can call back into it.
					data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(Stub.TRANSACTION_registFactoryCallback, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public void requestRefreshLauncher() throws RemoteException {
				// No argument follows the token; the transaction code alone selects the request.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_requestRefreshLauncher, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public void saveSetting() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_saveSetting, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public void sendHbsProtocolData(byte[] buf) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// writeByteArray sends the length and then the bytes; a null buffer is sent as
					// a length of -1 and becomes null in Stub.
					data.writeByteArray(buf);
					mRemote.transact(Stub.TRANSACTION_sendHbsProtocolData, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public void setAudioGain(int index, int value) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Index first, then value, the order Stub reads them in; nothing else in the
					// Parcel marks which int is which.
					data.writeInt(index);
					data.writeInt(value);
					mRemote.transact(Stub.TRANSACTION_setAudioGain, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public void setTurbineKey(int keyCode, boolean bOpen) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(keyCode);
					// The boolean is sent as 1 or 0.
					data.writeInt(bOpen ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_setTurbineKey, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public void unregistFactoryCallback(FactoryCallback b) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Sends the callback's binder, or a null binder for a null argument, exactly
					// as registFactoryCallback does.
					data.writeStrongBinder(b != null ? b.asBinder() : null);
					mRemote.transact(Stub.TRANSACTION_unregistFactoryCallback, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public void setVoiceAnalyzeState(int open) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// open is sent as a plain int, with no range applied here.
					data.writeInt(open);
					mRemote.transact(Stub.TRANSACTION_setVoiceAnalyzeState, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public void setPanelType(String type) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// A null type is accepted by writeString and arrives as null.
					data.writeString(type);
					mRemote.transact(Stub.TRANSACTION_setPanelType, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public void setRadioAMSensitivity(byte sensitivity) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Written with writeByte to match Stub's readByte.
					data.writeByte(sensitivity);
					mRemote.transact(Stub.TRANSACTION_setRadioAMSensitivity, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public void setSteerwheelType(String type) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(type);
					mRemote.transact(Stub.TRANSACTION_setSteerwheelType, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public void setTvModuleStyle(byte tvModuleStyle) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeByte(tvModuleStyle);
					mRemote.transact(Stub.TRANSACTION_setTvModuleStyle, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public void setDTvModuleStyle(byte tvModuleStyle) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeByte(tvModuleStyle);
					mRemote.transact(Stub.TRANSACTION_setDTvModuleStyle, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public void setRadioLightSensitivity(byte LightSensitivity) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeByte(LightSensitivity);
					mRemote.transact(Stub.TRANSACTION_setRadioLightSensitivity, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public void setRadioModuleStyle(byte radioModuleStyle) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeByte(radioModuleStyle);
					mRemote.transact(Stub.TRANSACTION_setRadioModuleStyle, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public void setRadioSensitivity(byte sensitivity) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeByte(sensitivity);
					mRemote.transact(Stub.TRANSACTION_setRadioSensitivity, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public void setThreeLampSettingState(int open) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Same int encoding as setVoiceAnalyzeState.
					data.writeInt(open);
					mRemote.transact(Stub.TRANSACTION_setThreeLampSettingState, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public void setDVRModuleStyle(byte style) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Last call in the table, using code FIRST_CALL_TRANSACTION + 36.
					data.writeByte(style);
					mRemote.transact(Stub.TRANSACTION_setDVRModuleStyle, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
