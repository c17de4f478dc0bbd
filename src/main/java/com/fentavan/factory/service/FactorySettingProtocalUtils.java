/*
 * Builds and decodes framed byte messages exchanged with the MCU for factory settings, and routes
 * them over three channels. Each outgoing frame starts from KernelProtocal.generateNullProtocal.
 * Its data bytes are written at getProtocalDataStartOffset, and it must pass
 * calCheckSumAndWriteEndOfData before it leaves. The IKernelFeature setters do that inside
 * sendProtocal; the Context setters do it inline and then broadcast the frame under
 * EMU_SEND_DATA_TO_MCU with the extra "protocal"; one overload writes to a UartCommunication.
 * Configuration tables come from files through getFileData, as raw bytes or as commented hex text,
 * and incoming frames enter through receive, which dispatches on protocol type and data type to
 * IFactorySettingCallback or to files. All members are static and hold no mutable state.
 */
package com.fentavan.factory.service;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Hardware;
import android.text.TextUtils;

import com.android.utils.log.JLog;
import com.android.utils.uart.UartCommunication;
import com.android.utils.utils.NwdConfigUtils;
import com.android.utils.utils.PlatformUtils;
import com.android.utils.utils.ReflectUtil;
import com.fentavan.factory.HbsFactorySettingUtil;
import com.fentavan.factory.config.FactoryConfigSetting;
import com.fentavan.kernel.aidl.IKernelFeature;
import com.fentavan.kernel.source.SettingTableKey;
import com.fentavan.kernel.utils.KernelConstant;
import com.fentavan.kernel.utils.KernelProtocal;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FactorySettingProtocalUtils {

	/**
	 * Data type of the public acknowledgement frame. It shares the value 0x0F with
	 * REMOTE_CONTROL_VALUE, but the two sit under different protocol types (TYPE_PUBLIC versus
	 * TYPE_FACTORY), so they do not clash.
	 */
	private static final byte DATATYPE_PUBLIC_ACK = 0x0F;
	/**
	 * Data-type bytes for TYPE_FACTORY frames. receive switches on them and the setters write the
	 * same values, so changing one constant changes both directions of the exchange.
	 */
	public static final byte HBS_FACTROY_DATA = 0x00;

	public static final byte TV_MODULE_STYLE = 0x01;
	/**
	 * These two are data types under TYPE_AUDIO, so they are matched only by receiveAudio and
	 * never by the factory switch in receive.
	 */
	public static final byte AUDIO_ALL_GAIN = 0x02;
	public static final byte AUDIO_FUN_GAIN = 0x03;
	public static final byte DVR_MODULE_STYLE = 0x04;
	public static final byte DTV_MODULE_STYLE = 0x06;
	public static final byte RADIO_MODULE_STYLE = 0x07;
	public static final byte RADIO_SENSITIVITY_VALUE = 0x08;
	public static final byte STEERWHEEL_VALUE = 0x09;
	public static final byte PANEL_VALUE = 0x0A;
	public static final byte RADIO_LIGHTSENSITIVITY_VALUE = 0x0B;
	public static final byte TURBINE_STATE_VALUE = 0x0C;
	public static final byte REMOTE_CONTROL_VALUE = 0x0F;
	public static final byte CARAUDIO_CHANNEL_VALUE = 0x11;
	public static final byte CARAUX_SWITCH_VALUE = 0x12;
	public static final byte SPEAKER_SWITCH_VALUE = 0x13;
	public static final byte AMP_VALUE = 0x19;
	/**
	 * Only sent, by sendPanelStudyKey; study progress comes back under PANEL_STUDY_STEP and
	 * PANEL_STUDY_ALL_STATE.
	 */
	public static final byte PANEL_STUDY_KEY = 0x16;
	public static final byte PANEL_STUDY_STEP = 0x17;
	public static final byte PANEL_STUDY_ALL_STATE = 0x18;
	/**
	 * Carries the whole default table loaded by setMcuDefaultValue; receive has no case for it.
	 */
	public static final byte MCU_DEFAULT_VALUE = 0x14;
	public static final byte RADIO_ANTENNA_STATE = 0x1A;

	/**
	 * Shared logger; several senders also log the whole finished frame with it.
	 */
	public static final JLog LOG = new JLog(FactorySettingProtocalUtils.class.getSimpleName(), true, 3);

	/**
	 * Decodes pairs of hex digits, in either case, into one byte each. The output holds length/2
	 * bytes, so an odd trailing digit is dropped. Example: "1A2b" gives 0x1A (1*16+10) and 0x2B
	 * (2*16+11). Null or empty input is logged and yields null, which getFileData passes on to its
	 * callers.
	 */
	public static byte[] HexToByte(String HexStr) {
		if (TextUtils.isEmpty(HexStr)) {
			LOG.print("HexToByte Error");
			return null;
		}
		char[] tmp = HexStr.toCharArray();
		byte[] retVal = new byte[HexStr.length() / 2];
		for (int i = 0; i < retVal.length; i++) {
			int pos1 = (i * 2) + 1;
			String keyStr = "0123456789abcdef";
			int pos2 = keyStr.indexOf(tmp[i * 2]);
			if (pos2 == -1) {
				pos2 = "0123456789ABCDEF".indexOf(tmp[i * 2]);
			}
			int pos3 = keyStr.indexOf(tmp[pos1]);
			if (pos3 == -1) {
				pos3 = "0123456789ABCDEF".indexOf(tmp[pos1]);
			}
			// The mask covers the whole sum because & binds looser than +, so the two nibbles are
			// combined first and then narrowed to a byte.
			retVal[i] = (byte) ((pos2) * 16 + (pos3) & 0xff);
		}
		return retVal;

	}

	/**
	 * Broadcasts two one-byte factory frames in a fixed order: the antenna state first, then the
	 * amplifier state. Each frame is checksummed on its own before it goes into its own intent,
	 * and only the low eight bits of each int reach the MCU.
	 */
	public static final void SendMcuAmpAntennaState(Context context, int ampstate, int antennastate) {
		byte[] protocal = KernelProtocal.generateNullProtocal(4, KernelProtocal.TYPE_FACTORY, RADIO_ANTENNA_STATE);
		protocal[KernelProtocal.getProtocalDataStartOffset(protocal)] = (byte) antennastate;
		KernelProtocal.calCheckSumAndWriteEndOfData(protocal);

		Intent mIntent = new Intent("com.fentavan.action.EMU_SEND_DATA_TO_MCU");
		mIntent.putExtra("protocal", protocal);
		context.sendBroadcast(mIntent);
		LOG.print(protocal);
		// A new frame is generated rather than editing the first one, which has already been
		// handed to the first broadcast.
		protocal = KernelProtocal.generateNullProtocal(4, KernelProtocal.TYPE_FACTORY, AMP_VALUE);
		protocal[KernelProtocal.getProtocalDataStartOffset(protocal)] = (byte) ampstate;
		KernelProtocal.calCheckSumAndWriteEndOfData(protocal);

		mIntent = new Intent("com.fentavan.action.EMU_SEND_DATA_TO_MCU");
		mIntent.putExtra("protocal", protocal);
		context.sendBroadcast(mIntent);
		LOG.print(protocal);
	}

	/**
	 * Broadcasts a one-byte factory frame with data type 0x1B carrying the low byte of ass.
	 */
	public static void enableAss(Context context, int ass) {
		LOG.print("enableAss=" + ass);
		byte[] protocal = KernelProtocal.generateNullProtocal(4, KernelProtocal.TYPE_FACTORY, (byte) 0x1B);
		protocal[KernelProtocal.getProtocalDataStartOffset(protocal)] = (byte) ass;
		KernelProtocal.calCheckSumAndWriteEndOfData(protocal);

		Intent mIntent = new Intent("com.fentavan.action.EMU_SEND_DATA_TO_MCU");
		mIntent.putExtra("protocal", protocal);
		context.sendBroadcast(mIntent);
	}

	/**
	 * Sends a two-byte frame with data type 0x1F. The first data byte is a CPU time option; the
	 * second is filled from sleepTime only on the platforms that isNewEnableSleepPowerOff accepts.
	 * Both branches settle cputime, and the first byte is written after the branch.
	 */
	public static void enableSleepPowerOff(Context context, int sleepTime) {
		byte[] protocal = KernelProtocal.generateNullProtocal(5, KernelProtocal.TYPE_FACTORY, (byte) 0x1F);
		final byte offset = KernelProtocal.getProtocalDataStartOffset(protocal);
		int cputime = 0;
		if (isNewEnableSleepPowerOff()) {
			// Options above 2 all send 3 as the first byte and are told apart by the second byte.
			// For example, sleepTime 5 sends [3, 48] and sleepTime 1 sends [1, 0].
			cputime = sleepTime > 2 ? 3 : sleepTime;
			switch (sleepTime) {
				// default sits above case 0, so any option outside 0–6 falls through and sends 0
				// as the second byte, while its first byte is still 3 if it exceeds 2.
				default:
				case 0:
					protocal[offset + 1] = 0;
					break;
				case 1:
					protocal[offset + 1] = 0;
					break;
				case 2:
					protocal[offset + 1] = 0;
					break;
				case 3:
					protocal[offset + 1] = 2;
					break;
				case 4:
					protocal[offset + 1] = 24;
					break;
				case 5:
					protocal[offset + 1] = 48;
					break;
				case 6:
					protocal[offset + 1] = 72;
					break;
			}
		} else {
			// the working time goes to the settings table; only options up to 2 reach the MCU
			int workingTime;
			// On this path the second data byte is never written. For example, sleepTime 4 stores
			// 72 under cpu_max_working_time and leaves cputime at 0, and an option of 6 or more
			// stores 0 and sends 0.
			switch (sleepTime) {
				default:
					workingTime = 0;
					if (sleepTime <= 2) {
						cputime = sleepTime;
					}
					break;
				case 3:
					workingTime = 36;
					break;
				case 4:
					workingTime = 72;
					break;
				case 5:
					workingTime = 120;
					break;
			}
			// The table is written on each call on this path, so options 0–2 reset the stored
			// working time to 0.
			SettingTableKey.writeDataToTable(context.getContentResolver(), "cpu_max_working_time", workingTime);
		}
		LOG.print("enableSleepPowerOff=" + sleepTime);
		protocal[offset] = (byte) cputime;
		KernelProtocal.calCheckSumAndWriteEndOfData(protocal);

		Intent mIntent = new Intent("com.fentavan.action.EMU_SEND_DATA_TO_MCU");
		mIntent.putExtra("protocal", protocal);
		context.sendBroadcast(mIntent);
	}

	/**
	 * Builds a two-byte public acknowledgement frame from the given bytes but does not checksum
	 * it. sendAck sends it through sendProtocal, which runs calCheckSumAndWriteEndOfData.
	 */
	public static final byte[] generateACK(byte containData0, byte containData1) {
		byte[] retVal = KernelProtocal.generateNullProtocal(5, KernelProtocal.TYPE_PUBLIC, DATATYPE_PUBLIC_ACK);
		byte i = KernelProtocal.getProtocalDataStartOffset(retVal);
		retVal[i] = containData0;
		retVal[i + 1] = containData1;
		return retVal;
	}

	/**
	 * Loads a configuration file as bytes, and a missing file yields null. With ConfigType 1 the
	 * file is read as UTF-8 hex text: everything from // onward is cut off and the rest is
	 * trimmed, and lines without // are appended as they are, spaces included. All lines are then
	 * joined and passed to HexToByte, so "01 // a" followed by "02" becomes "0102" and two bytes.
	 * Any other ConfigType returns the raw contents. Exceptions are printed, not thrown.
	 */
	public static byte[] getFileData(String path, int ConfigType) {
		byte[] data = null;
		File file = new File(path);
		if (file.exists()) {
			// Allocated before the branch: the text path replaces the array with the decoded
			// result, while the raw path fills it in place.
			data = new byte[(int) file.length()];
			FileInputStream in = null;
			try {
				in = new FileInputStream(file);
				if (ConfigType == 1) {
					InputStreamReader inputStreamReader = new InputStreamReader(in, "utf-8");
					BufferedReader reader = new BufferedReader(inputStreamReader);
					String line;
					String tempString = null;
					while ((line = reader.readLine()) != null) {
						if (line.equals("\r\n")) {
							continue;
						}
						int index = line.indexOf("//");
						if (index != -1) {
							if (tempString != null) {
								tempString += line.substring(0, index).trim();
							} else {
								tempString = line.substring(0, index).trim();
							}
						} else {
							if (tempString != null) {
								tempString += line;
							} else {
								tempString = line;
							}
						}
					}
					// An empty text file leaves tempString null, so HexToByte returns null and the
					// caller gets null.
					data = FactorySettingProtocalUtils.HexToByte(tempString);
					if (data != null) {

						LOG.print(data);
					}
					inputStreamReader.close();
					reader.close();
				} else {
					in.read(data);
					LOG.print(data);
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return data;
	}

	/**
	 * Only when PlatformUtils reports platform 3 does this ask android.os.Hardware.getMcuType
	 * through reflection. On any other platform, on a null result or on an exception it returns 0.
	 * setPanelTypeEx uses the result to decide whether to cut the panel table down to 13 bytes.
	 */
	public static int getMcuType() {
		int mcutype = 0;
		if (PlatformUtils.getPlatform() == 3) {
			try {
				Object oj = ReflectUtil.invokeStatic(Hardware.class, "getMcuType", null, null);
				if (oj != null)
					mcutype = ((Integer) oj).intValue();
				LOG.print("getMcuType=" + oj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		LOG.print("getMcuType " + mcutype);
		return mcutype;
	}

	/**
	 * True when the sub-platform is 10 or 13 or the platform is 8. In that case
	 * enableSleepPowerOff uses its two-byte MCU mapping instead of the settings-table path.
	 */
	public static boolean isNewEnableSleepPowerOff() {
		boolean ret = false;
		if (PlatformUtils.getSubPlatform() == 10 ||
				PlatformUtils.getSubPlatform() == 13 ||
				PlatformUtils.getPlatform() == 8) {
			ret = true;
		}
		return ret;
	}

	/**
	 * Sends data type 0xFF with data byte 0. save sends the same data type with 1, so the data
	 * byte alone tells the two commands apart.
	 */
	public static final void reboot(IKernelFeature instrument) {
		byte[] b = KernelProtocal.generateNullProtocal(4, KernelProtocal.TYPE_FACTORY, (byte) 0xFF);
		b[KernelProtocal.getProtocalDataStartOffset(b)] = 0;
		sendProtocal(b, instrument);
	}

	/**
	 * Entry point for incoming frames. TYPE_AUDIO goes to receiveAudio and TYPE_FACTORY is split
	 * by data type into the response handlers; frames of any other type, or with an unknown data
	 * type, are ignored. PANEL_VALUE is the only handled factory case that never touches callBack.
	 */
	public static final void receive(byte[] protocal, IFactorySettingCallback callBack) {
		byte type = KernelProtocal.getProtocalType(protocal);
		switch (type) {
		default:
			break;
		case KernelProtocal.TYPE_AUDIO:
			receiveAudio(protocal, callBack);
			break;
		case KernelProtocal.TYPE_FACTORY:
			byte datatype = KernelProtocal.getProtocalDataType(protocal);
			LOG.print("datatype=" + datatype);
			switch (datatype) {
			default:
				break;
			case HBS_FACTROY_DATA:
				responseHbsData(protocal, callBack);
				break;
			case DTV_MODULE_STYLE:
				responseDTvModuleStyle(protocal, callBack);
				break;
			case RADIO_MODULE_STYLE:
				responseRadioModuleStyle(protocal, callBack);
				break;
			case RADIO_SENSITIVITY_VALUE:
				responseRadioSensitivity(protocal, callBack);
				break;
			case RADIO_LIGHTSENSITIVITY_VALUE:
				responseRadioLightSensitivity(protocal, callBack);
				break;
			case STEERWHEEL_VALUE:
				// Steering-wheel data is acknowledged to the callback first; then the payload is
				// copied out and written to a timestamped file under fxp.
				callBack.onGetAck(type, datatype);
				int len = KernelProtocal.getProtocalDataLength(protocal);
				byte[] data = new byte[len];
				System.arraycopy(protocal, KernelProtocal.getProtocalDataStartOffset(protocal), data, 0, len);
				saveDatatoFile(data, 0);
				break;
			// Panel data is only saved, under the panel directory, and no callback is made.
			case PANEL_VALUE:
				len = KernelProtocal.getProtocalDataLength(protocal);
				data = new byte[len];
				System.arraycopy(protocal, KernelProtocal.getProtocalDataStartOffset(protocal), data, 0, len);
				saveDatatoFile(data, 1);
				break;
			case DVR_MODULE_STYLE:
				responseDVRModuleStyle(protocal, callBack);
				break;
			case TV_MODULE_STYLE:
				responseTvModuleStyle(protocal, callBack);
				break;
			case PANEL_STUDY_STEP:
				responsePanelStudyStep(protocal, callBack);
				break;
			case PANEL_STUDY_ALL_STATE:
				responsePanelStudyAllState(protocal, callBack);
				break;
			case AMP_VALUE:
				responseAmp(protocal, callBack);
				break;
			case RADIO_ANTENNA_STATE:
				responseRadioAntennaState(protocal, callBack);
				break;
			case CARAUDIO_CHANNEL_VALUE:
				responseCarAudioChannel(protocal, callBack);
				break;
			case CARAUX_SWITCH_VALUE:
				responseCarAuxSwitch(protocal, callBack);
				break;
			case SPEAKER_SWITCH_VALUE:
				responseSpeakerSwitch(protocal, callBack);
				break;
			}
			break;
		}
	}

	/**
	 * Handles TYPE_AUDIO frames: the all-gain type reports every payload byte, the function-gain
	 * type reports a single type and gain pair, and other data types are dropped.
	 */
	public static final void receiveAudio(byte[] protocal, IFactorySettingCallback callBack) {
		switch (KernelProtocal.getProtocalDataType(protocal)) {
		default:
			break;
		case AUDIO_ALL_GAIN:
			responseAllGainValue(protocal, callBack);
			break;
		case AUDIO_FUN_GAIN:
			responseGainValue(protocal, callBack);
			break;
		}
	}

	/**
	 * Sends data type 0x0E with a single zero data byte through sendProtocal.
	 */
	public static final void reset(IKernelFeature instrument) {
		byte[] b = KernelProtocal.generateNullProtocal(4, KernelProtocal.TYPE_FACTORY, (byte) 0x0E);
		b[KernelProtocal.getProtocalDataStartOffset(b)] = 0;
		sendProtocal(b, instrument);
	}

	/**
	 * Reports each payload byte as the gain for type n+1, so the first byte is type 1. For
	 * example, payload [5, 7] calls onGetAudioGain(1, 5) and then (2, 7). Bytes widen to int with
	 * sign extension, so 0xF0 arrives as -16.
	 */
	private static final void responseAllGainValue(byte[] protocal, IFactorySettingCallback callBack) {
		byte i = KernelProtocal.getProtocalDataStartOffset(protocal);
		int length = KernelProtocal.getProtocalDataLength(protocal);
		for (int n = 0; n < length; n++) {
			callBack.onGetAudioGain(n + 1, protocal[n + i]);
		}

	}

	/**
	 * Like the other single-byte handlers below, this reads only the first data byte and ignores
	 * any further payload bytes.
	 */
	private static final void responseAmp(byte[] protocal, IFactorySettingCallback callBack) {
		byte i = KernelProtocal.getProtocalDataStartOffset(protocal);
		callBack.onGetAmp(protocal[i]);
	}

	private static final void responseCarAudioChannel(byte[] protocal, IFactorySettingCallback callBack) {
		byte i = KernelProtocal.getProtocalDataStartOffset(protocal);
		callBack.onGetCarAudioChannel(protocal[i]);
	}

	private static final void responseCarAuxSwitch(byte[] protocal, IFactorySettingCallback callBack) {
		byte i = KernelProtocal.getProtocalDataStartOffset(protocal);
		callBack.onGetCarAuxState(protocal[i]);
	}

	private static final void responseDTvModuleStyle(byte[] protocal, IFactorySettingCallback callBack) {
		byte i = KernelProtocal.getProtocalDataStartOffset(protocal);
		byte tvStyle = protocal[i];
		LOG.print("DTv module style = " + tvStyle);
		callBack.onGetDTvModuleStyle(tvStyle);
	}

	private static final void responseDVRModuleStyle(byte[] protocal, IFactorySettingCallback callBack) {
		byte i = KernelProtocal.getProtocalDataStartOffset(protocal);
		byte tvStyle = protocal[i];
		LOG.print("Tv module style = " + tvStyle);
		callBack.onGetDVRModuleStyle(tvStyle);
	}

	/**
	 * The first data byte is passed as the type and the second as the gain, so the payload needs
	 * at least two bytes.
	 */
	private static final void responseGainValue(byte[] protocal, IFactorySettingCallback callBack) {
		byte i = KernelProtocal.getProtocalDataStartOffset(protocal);
		callBack.onGetAudioGain(protocal[i], protocal[i + 1]);
	}

	/**
	 * Copies the whole payload, whose size getProtocalDataLength reports, into a new array so the
	 * callback gets only the data bytes.
	 */
	private static final void responseHbsData(byte[] protocal, IFactorySettingCallback callBack) {
		byte i = KernelProtocal.getProtocalDataStartOffset(protocal);
		int len = KernelProtocal.getProtocalDataLength(protocal);
		byte[] bs = new byte[len];

		System.arraycopy(protocal, i, bs, 0, len);
		callBack.onGetHbsFactoryInfo(bs);
	}

	private static final void responsePanelStudyAllState(byte[] protocal, IFactorySettingCallback callBack) {
		int len = KernelProtocal.getProtocalDataLength(protocal);
		byte[] bs = new byte[len];

		System.arraycopy(protocal, KernelProtocal.getProtocalDataStartOffset(protocal), bs, 0, len);
		callBack.onGetPanelStudyAllState(bs);
	}

	/**
	 * The step byte is sign-extended to int, so values above 0x7F arrive negative.
	 */
	private static final void responsePanelStudyStep(byte[] protocal, IFactorySettingCallback callBack) {
		byte i = KernelProtocal.getProtocalDataStartOffset(protocal);
		int step = protocal[i];
		callBack.onGetPanelStudyStep(step);
	}

	private static final void responseRadioAntennaState(byte[] protocal, IFactorySettingCallback callBack) {
		byte i = KernelProtocal.getProtocalDataStartOffset(protocal);
		int state = protocal[i];
		callBack.onGetRadioAntennaState(state);
	}

	private static final void responseRadioLightSensitivity(byte[] protocal, IFactorySettingCallback callBack) {
		byte i = KernelProtocal.getProtocalDataStartOffset(protocal);
		byte tvStyle = protocal[i];
		LOG.print("Radio lightsensitivity = " + tvStyle);
		callBack.onGetRadioLightSensitivity(tvStyle);
	}

	private static final void responseRadioModuleStyle(byte[] protocal, IFactorySettingCallback callBack) {
		byte i = KernelProtocal.getProtocalDataStartOffset(protocal);
		byte tvStyle = protocal[i];
		LOG.print("Radio module style = " + tvStyle);
		callBack.onGetRadioModuleStyle(tvStyle);
	}

	/**
	 * A payload longer than one byte carries the bandwidth and then the value. A one-byte payload
	 * is taken as the value alone and bandwidth 0 is reported, so both layouts reach the same
	 * callback.
	 */
	private static final void responseRadioSensitivity(byte[] protocal, IFactorySettingCallback callBack) {
		byte i = KernelProtocal.getProtocalDataStartOffset(protocal);
		byte tvStyle;
		if (KernelProtocal.getProtocalDataLength(protocal) > 1) {
			byte bwstyle = protocal[i];
			tvStyle = protocal[i + 1];
			callBack.onGetRadioSensitivity(bwstyle, tvStyle);
		} else {
			tvStyle = protocal[i];
			callBack.onGetRadioSensitivity((byte) 0, tvStyle);
		}
		LOG.print("Radio sensitivity = " + tvStyle);
	}

	private static final void responseSpeakerSwitch(byte[] protocal, IFactorySettingCallback callBack) {
		byte i = KernelProtocal.getProtocalDataStartOffset(protocal);
		callBack.onGetSpeakerState(protocal[i]);
	}

	private static final void responseTvModuleStyle(byte[] protocal, IFactorySettingCallback callBack) {
		byte i = KernelProtocal.getProtocalDataStartOffset(protocal);
		byte tvStyle = protocal[i];
		LOG.print("Tv module style = " + tvStyle);
		callBack.onGetTvModuleStyle(tvStyle);
	}

	public static final void save(IKernelFeature instrument) {
		byte[] b = KernelProtocal.generateNullProtocal(4, KernelProtocal.TYPE_FACTORY, (byte) 0xFF);
		b[KernelProtocal.getProtocalDataStartOffset(b)] = 1;
		sendProtocal(b, instrument);
	}

	/**
	 * Target 0 writes under "fxp" and target 1 under "panel". The file name is a prefix followed
	 * by a yyyyMMddHHmmss timestamp. mkdir creates only that last directory level.
	 */
	private static void saveDatatoFile(byte[] datas, int steerFilePath) {
		LOG.print(datas);
		FileOutputStream fos = null;

		// Picks the first path whose storage state is mounted. If none is mounted it falls back to
		// the first listed path, so a write is still attempted there.
		String targetDevice = KernelConstant.EXTERNAL_DEVICE_PATHS[0];
		for (int i = 0; i < KernelConstant.EXTERNAL_DEVICE_PATHS.length; i++) {
			if (Environment.getStorageState(new File(KernelConstant.EXTERNAL_DEVICE_PATHS[i])).equals(Environment.MEDIA_MOUNTED)) {
				targetDevice = KernelConstant.EXTERNAL_DEVICE_PATHS[i];
				break;
			}
		}

		// For a target other than 0 or 1 no file name is appended, and the path stays the storage
		// root itself.
		String filepath = targetDevice;
		if (steerFilePath == 0) {
			String fname = "方向盘" + (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());
			filepath = fname + ".txt";
			new File(targetDevice + "/fxp").mkdir();
			filepath = targetDevice + "/fxp/" + filepath;
		} else if (steerFilePath == 1) {
			String fname = "面板" + (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());
			filepath = fname + ".txt";
			new File(targetDevice + "/panel").mkdir();
			filepath = targetDevice + "/panel/" + filepath;
		}
		LOG.print(filepath);
		try {
			File file = new File(filepath);
			// The name is stamped to the second, so two saves within one second get the same name,
			// and FileOutputStream replaces the earlier contents.
			if (!file.exists()) {
				file.createNewFile();
			}
			fos = new FileOutputStream(file);
			fos.write(datas);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both ack values are narrowed to byte, keeping only their low eight bits, before generateACK
	 * packs them.
	 */
	public static final void sendAck(IKernelFeature instrument, int ackData0, int ackData1) {
		byte[] b = generateACK((byte) ackData0, (byte) ackData1);
		sendProtocal(b, instrument);
	}

	/**
	 * Wraps any byte array as the payload of an HBS_FACTROY_DATA frame. The length argument is the
	 * payload size plus 3, the same rule every builder here follows (4 for one byte, 5 for two).
	 */
	public static final void sendHbsData(IKernelFeature instrument, byte[] data) {
		byte[] b = KernelProtocal.generateNullProtocal(3 + data.length, KernelProtocal.TYPE_FACTORY, HBS_FACTROY_DATA);
		byte i = KernelProtocal.getProtocalDataStartOffset(b);

		System.arraycopy(data, 0, b, i, data.length);
		sendProtocal(b, instrument);
	}

	public static final void sendPanelStudyKey(IKernelFeature instrument, int key) {
		byte[] b = KernelProtocal.generateNullProtocal(4, KernelProtocal.TYPE_FACTORY, PANEL_STUDY_KEY);
		b[KernelProtocal.getProtocalDataStartOffset(b)] = (byte) key;
		sendProtocal(b, instrument);
	}

	/**
	 * Finishes a frame and hands it to the kernel service. The checksum has to be computed after
	 * the data bytes are in place, which is why each IKernelFeature sender fills its frame before
	 * calling this. A failing request is printed and swallowed, so callers never see an error.
	 */
	private static final void sendProtocal(byte[] b, IKernelFeature instrument) {
		KernelProtocal.calCheckSumAndWriteEndOfData(b);
		try {
			instrument.request(b);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final void setAmpState(IKernelFeature instrument, int state) {
		byte[] b = KernelProtocal.generateNullProtocal(4, KernelProtocal.TYPE_FACTORY, AMP_VALUE);
		b[KernelProtocal.getProtocalDataStartOffset(b)] = (byte) state;
		sendProtocal(b, instrument);
	}

	/**
	 * Unlike the other setters, this one targets TYPE_SETTING with data type 0x09 rather than a
	 * factory data type.
	 */
	public static final void setAreaIndex(IKernelFeature instrument, byte radioStyle) {
		byte[] data = KernelProtocal.generateNullProtocal(4, KernelProtocal.TYPE_SETTING, (byte) 0x09);
		data[KernelProtocal.getProtocalDataStartOffset(data)] = radioStyle;
		sendProtocal(data, instrument);
	}

	public static final void setCarAudioChannel(IKernelFeature instrument, int channel) {
		byte[] b = KernelProtocal.generateNullProtocal(4, KernelProtocal.TYPE_FACTORY, CARAUDIO_CHANNEL_VALUE);
		b[KernelProtocal.getProtocalDataStartOffset(b)] = (byte) channel;
		sendProtocal(b, instrument);
	}

	public static final void setCarAuxSwitch(IKernelFeature instrument, int state) {
		byte[] b = KernelProtocal.generateNullProtocal(4, KernelProtocal.TYPE_FACTORY, CARAUX_SWITCH_VALUE);
		b[KernelProtocal.getProtocalDataStartOffset(b)] = (byte) state;
		sendProtocal(b, instrument);
	}

	public static final void setDTvModuleStyle(IKernelFeature instrument, byte type) {
		byte[] b = KernelProtocal.generateNullProtocal(4, KernelProtocal.TYPE_FACTORY, DTV_MODULE_STYLE);
		b[KernelProtocal.getProtocalDataStartOffset(b)] = type;
		sendProtocal(b, instrument);
	}

	public static final void setDVRModuleStyle(IKernelFeature instrument, byte type) {
		byte[] data = KernelProtocal.generateNullProtocal(4, KernelProtocal.TYPE_FACTORY, DVR_MODULE_STYLE);
		data[KernelProtocal.getProtocalDataStartOffset(data)] = type;
		sendProtocal(data, instrument);
	}

	/**
	 * Broadcasts data type 0x20 with the low byte of tolerance.
	 */
	public static void setFxpTolerance(Context context, int tolerance) {
		LOG.print("setFxpTolerance=" + tolerance);
		byte[] data = KernelProtocal.generateNullProtocal(4, KernelProtocal.TYPE_FACTORY, (byte) 0x20);
		data[KernelProtocal.getProtocalDataStartOffset(data)] = (byte) tolerance;
		KernelProtocal.calCheckSumAndWriteEndOfData(data);

		Intent mIntent = new Intent("com.fentavan.action.EMU_SEND_DATA_TO_MCU");
		mIntent.putExtra("protocal", data);
		context.sendBroadcast(mIntent);
	}

	/**
	 * Reads the steering-wheel table from an existing file as raw bytes and sends it as a
	 * STEERWHEEL_VALUE frame. A null path or a missing file sends nothing. After a send the
	 * calling thread sleeps 500 ms, so the call blocks its caller for that long.
	 */
	public static final void setFxpType(IKernelFeature instrument, String type) {
		byte[] config = null;
		if (type != null) {
			File file = new File(type);
			if (file.exists()) {
				config = getFileData(type, 0);
			}
			LOG.print("setFxpType=" + type);
			if (config != null) {
				byte[] data = KernelProtocal.generateNullProtocal(3 + config.length, KernelProtocal.TYPE_FACTORY,
						STEERWHEEL_VALUE);
				System.arraycopy(config, 0, data, KernelProtocal.getProtocalDataStartOffset(data), config.length);
				sendProtocal(data, instrument);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * A type with no slash is taken as a bare file name and resolved under the config path; for
	 * example "a.bin" becomes <config>/app/fxp/a.bin, and paths with a slash are used unchanged.
	 * The frame is broadcast rather than sent through IKernelFeature, with no pause afterwards.
	 */
	public static final void setFxpTypeEx(Context context, String type) {
		byte[] config = null;
		if (type != null) {
			if (type.indexOf("/") == -1) {
				type = NwdConfigUtils.getConfigPath() + "/app/fxp/" + type;
			}
			File file = new File(type);
			if (file.exists()) {
				config = getFileData(type, 0);
			}
			LOG.print("setFxpTypeEx=" + type);
			if (config != null) {
				byte[] data = KernelProtocal.generateNullProtocal(3 + config.length, KernelProtocal.TYPE_FACTORY,
						STEERWHEEL_VALUE);
				System.arraycopy(config, 0, data, KernelProtocal.getProtocalDataStartOffset(data), config.length);
				KernelProtocal.calCheckSumAndWriteEndOfData(data);

				Intent mIntent = new Intent("com.fentavan.action.EMU_SEND_DATA_TO_MCU");
				mIntent.putExtra("protocal", data);
				context.sendBroadcast(mIntent);
				LOG.print(data);
			}
		}

	}

	/**
	 * Writes two bytes under AUDIO_FUN_GAIN in the TYPE_AUDIO group, gainAll first and gainNav
	 * second.
	 */
	public static final void setGainValue(IKernelFeature instrument, int gainAll, int gainNav) {
		byte[] b = KernelProtocal.generateNullProtocal(5, KernelProtocal.TYPE_AUDIO, AUDIO_FUN_GAIN);
		byte i = KernelProtocal.getProtocalDataStartOffset(b);

		b[i] = (byte) gainAll;
		b[i + 1] = (byte) gainNav;
		sendProtocal(b, instrument);
	}

	/**
	 * Sends the bytes from HbsFactorySettingUtil as a TYPE_MCU_PASSTHROUGH frame with data type
	 * 0x00, sized 3 plus their length.
	 */
	public static final void setHbsFactorySetting(Context context, IKernelFeature instrument) {
		final byte[] factoryData = HbsFactorySettingUtil.getHbsFactorySettingData(context);
		byte[] b = KernelProtocal.generateNullProtocal(3 + factoryData.length, KernelProtocal.TYPE_MCU_PASSTHROUGH, (byte) 0x00);
		System.arraycopy(factoryData, 0, b, KernelProtocal.getProtocalDataStartOffset(b), factoryData.length);
		sendProtocal(b, instrument);
	}

	/**
	 * The delay is divided by 100 with integer division before the byte cast, so 1250 sends 12 and
	 * 99 sends 0.
	 */
	public static void setIpsDelayTime(Context context, int delaytime) {
		LOG.print("setIpsDelayTime=" + delaytime);
		byte[] data = KernelProtocal.generateNullProtocal(4, KernelProtocal.TYPE_FACTORY, (byte) 0x1D);
		data[KernelProtocal.getProtocalDataStartOffset(data)] = (byte) (delaytime / 100);

		KernelProtocal.calCheckSumAndWriteEndOfData(data);

		Intent mIntent = new Intent("com.fentavan.action.EMU_SEND_DATA_TO_MCU");
		mIntent.putExtra("protocal", data);
		context.sendBroadcast(mIntent);
	}

	/**
	 * Uses the same scaling as setIpsDelayTime, under data type 0x1E; for example 3000 sends 30.
	 */
	public static void setLowVoltageTime(Context context, int voltagetime) {
		LOG.print("setLowVoltageTime=" + voltagetime);
		byte[] data = KernelProtocal.generateNullProtocal(4, KernelProtocal.TYPE_FACTORY, (byte) 0x1E);
		data[KernelProtocal.getProtocalDataStartOffset(data)] = (byte) (voltagetime / 100);

		KernelProtocal.calCheckSumAndWriteEndOfData(data);
		Intent mIntent = new Intent("com.fentavan.action.EMU_SEND_DATA_TO_MCU");
		mIntent.putExtra("protocal", data);
		context.sendBroadcast(mIntent);
	}

	/**
	 * Loads a hex-text default table, may patch one byte of it, and broadcasts it under
	 * MCU_DEFAULT_VALUE; an unreadable table sends nothing.
	 */
	public static final void setMcuDefaultValue(Context context, String type) {
		byte[] config = getFileData(type, 1);
		LOG.print("setMcuDefaultValue = " + type);
		if (config != null) {
			FactoryConfigSetting factorySetting = new FactoryConfigSetting();
			int radioArea = factorySetting.getPropertiesInteger("default_radio_area", -1);
			// -1 is the value returned when default_radio_area is absent. Any other value replaces
			// the fourth table byte (index 3), so the table needs at least four bytes.
			if (radioArea != -1) {
				config[3] = (byte) radioArea;
				LOG.print("update default radio area " + radioArea);
			}
			factorySetting.release();

			byte[] data = KernelProtocal.generateNullProtocal(3 + config.length, KernelProtocal.TYPE_FACTORY,
					MCU_DEFAULT_VALUE);
			System.arraycopy(config, 0, data, KernelProtocal.getProtocalDataStartOffset(data), config.length);
			KernelProtocal.calCheckSumAndWriteEndOfData(data);

			Intent mIntent = new Intent("com.fentavan.action.EMU_SEND_DATA_TO_MCU");
			mIntent.putExtra("protocal", data);
			context.sendBroadcast(mIntent);
			LOG.print(data);
		}

	}

	/**
	 * Sends the same table and frame as the Context overload, but without the radio-area patch and
	 * straight to the UART. Write errors are printed and swallowed.
	 */
	public static final void setMcuDefaultValue(UartCommunication uart, String type) {
		byte[] config = getFileData(type, 1);
		LOG.print("setMcuDefaultValue=" + type);
		if (config != null) {
			try {
				byte[] data = KernelProtocal.generateNullProtocal(3 + config.length, KernelProtocal.TYPE_FACTORY,
						MCU_DEFAULT_VALUE);
				System.arraycopy(config, 0, data, KernelProtocal.getProtocalDataStartOffset(data), config.length);
				KernelProtocal.calCheckSumAndWriteEndOfData(data);
				uart.writeData(data);
				LOG.print(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Files larger than 150 bytes are read as hex text, smaller ones as raw bytes. When the MCU
	 * type is 1, only the 13 bytes at offsets 102–114 are sent, so such a table needs at least 115
	 * bytes. The MCU type comes from FactorySettingManager here, whereas setPanelTypeEx uses this
	 * class's getMcuType. After sending, the thread sleeps 500 ms.
	 */
	public static final void setPanelType(IKernelFeature instrument, String type) {
		byte[] config = null;
		File file = new File(type);
		if (file.exists()) {
			if (file.length() > 150) {
				config = getFileData(type, 1);
			} else {
				config = getFileData(type, 0);
			}
			if (FactorySettingManager.getMcuType() == 1) {
				byte[] data = new byte[13];
				System.arraycopy(config, 102, data, 0, 13);
				config = data;
			}
		}
		LOG.print("setPanelType=" + type);
		if (config != null) {
			byte[] data = KernelProtocal.generateNullProtocal(3 + config.length, KernelProtocal.TYPE_FACTORY,
					PANEL_VALUE);
			System.arraycopy(config, 0, data, KernelProtocal.getProtocalDataStartOffset(data), config.length);
			sendProtocal(data, instrument);
			LOG.print(data);
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Resolves bare names under <config>/app/panel/ in the same way as setFxpTypeEx. It then
	 * applies the same size and MCU-type rules as setPanelType and broadcasts the frame without
	 * pausing.
	 */
	public static final void setPanelTypeEx(Context context, String type) {

		if (type != null) {
			if (type.indexOf("/") == -1) {
				type = NwdConfigUtils.getConfigPath() + "/app/panel/" + type;
			}
			byte[] config = null;
			File file = new File(type);
			if (file.exists()) {
				if (file.length() > 150) {
					config = getFileData(type, 1);
				} else {
					config = getFileData(type, 0);
				}
				if (getMcuType() == 1) {
					byte[] data = new byte[13];
					System.arraycopy(config, 102, data, 0, 13);
					config = data;
				}
			}
			LOG.print("setPanelTypeEx=" + type);
			if (config != null) {
				byte[] data = KernelProtocal.generateNullProtocal(3 + config.length, KernelProtocal.TYPE_FACTORY,
						PANEL_VALUE);
				System.arraycopy(config, 0, data, KernelProtocal.getProtocalDataStartOffset(data), config.length);
				KernelProtocal.calCheckSumAndWriteEndOfData(data);

				Intent mIntent = new Intent("com.fentavan.action.EMU_SEND_DATA_TO_MCU");
				mIntent.putExtra("protocal", data);
				context.sendBroadcast(mIntent);
				LOG.print(data);
			}
		}

	}

	/**
	 * Sends through IKernelFeature, whereas SendMcuAmpAntennaState broadcasts the same data type.
	 */
	public static final void setRadioAntennaState(IKernelFeature instrument, int state) {
		byte[] b = KernelProtocal.generateNullProtocal(4, KernelProtocal.TYPE_FACTORY, RADIO_ANTENNA_STATE);
		b[KernelProtocal.getProtocalDataStartOffset(b)] = (byte) state;
		sendProtocal(b, instrument);
	}

	/**
	 * Encodes the value as a sign-and-magnitude byte: positive values go as they are, and zero or
	 * negative ones go as their magnitude with bit 7 set. For example, -5 becomes 0x85 and 0
	 * becomes 0x80.
	 */
	public static final void setRadioLightSensitivity(Context context, int type) {
		byte[] data = KernelProtocal.generateNullProtocal(4, KernelProtocal.TYPE_FACTORY,
				RADIO_LIGHTSENSITIVITY_VALUE);
		byte i = KernelProtocal.getProtocalDataStartOffset(data);
		if (type > 0) {
			data[i] = (byte) type;
		} else {
			data[i] = (byte) (Math.abs(type) | 0x80);
		}
		KernelProtocal.calCheckSumAndWriteEndOfData(data);
		Intent mIntent = new Intent("com.fentavan.action.EMU_SEND_DATA_TO_MCU");
		mIntent.putExtra("protocal", data);
		context.sendBroadcast(mIntent);
	}

	/**
	 * Writes the byte unchanged, without the sign-bit encoding of the Context overload.
	 */
	public static final void setRadioLightSensitivity(IKernelFeature instrument, byte type) {
		byte[] data = KernelProtocal.generateNullProtocal(4, KernelProtocal.TYPE_FACTORY,
				RADIO_LIGHTSENSITIVITY_VALUE);
		data[KernelProtocal.getProtocalDataStartOffset(data)] = type;
		sendProtocal(data, instrument);
	}

	public static final void setRadioModuleStyle(IKernelFeature instrument, byte style) {
		byte[] data = KernelProtocal.generateNullProtocal(4, KernelProtocal.TYPE_FACTORY, RADIO_MODULE_STYLE);
		data[KernelProtocal.getProtocalDataStartOffset(data)] = style;
		sendProtocal(data, instrument);
	}

	/**
	 * The bandwidth type goes in the first data byte and the value in the second, with the same
	 * sign-bit encoding as setRadioLightSensitivity, so -3 sends 0x83. This is the two-byte layout
	 * that responseRadioSensitivity reads.
	 */
	public static final void setRadioSensitivity(Context context, int bandwidthtype, int type) {
		byte[] data = KernelProtocal.generateNullProtocal(5, KernelProtocal.TYPE_FACTORY, RADIO_SENSITIVITY_VALUE);
		byte i = KernelProtocal.getProtocalDataStartOffset(data);
		data[i] = (byte) bandwidthtype;
		i += 1;
		if (type > 0) {
			data[i] = (byte) type;
		} else {
			data[i] = (byte) (Math.abs(type) | 0x80);
		}

		KernelProtocal.calCheckSumAndWriteEndOfData(data);
		Intent mIntent = new Intent("com.fentavan.action.EMU_SEND_DATA_TO_MCU");
		mIntent.putExtra("protocal", data);
		context.sendBroadcast(mIntent);
	}

	/**
	 * Writes both bytes unchanged, with no sign-bit encoding.
	 */
	public static final void setRadioSensitivity(IKernelFeature instrument, byte bandwidthtype, byte type) {
		byte[] data = KernelProtocal.generateNullProtocal(5, KernelProtocal.TYPE_FACTORY, RADIO_SENSITIVITY_VALUE);
		byte i = KernelProtocal.getProtocalDataStartOffset(data);
		data[i] = bandwidthtype;
		data[i + 1] = type;
		sendProtocal(data, instrument);
	}

	/**
	 * Loads the remote-control table as hex text, sends it, then sleeps 500 ms. A missing or empty
	 * file sends nothing.
	 */
	public static final void setRemoteControlType(IKernelFeature instrument, String type) {
		byte[] config = getFileData(type, 1);
		LOG.print("setRemoteControlType=" + type);
		if (config != null) {
			byte[] data = KernelProtocal.generateNullProtocal(3 + config.length, KernelProtocal.TYPE_FACTORY,
					REMOTE_CONTROL_VALUE);
			System.arraycopy(config, 0, data, KernelProtocal.getProtocalDataStartOffset(data), config.length);
			sendProtocal(data, instrument);
			LOG.print(data);
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Resolves bare names under <config>/app/remote_control/ and broadcasts the same frame instead
	 * of blocking.
	 */
	public static final void setRemoteTypeEx(Context context, String type) {
		if (type != null) {
			if (type.indexOf("/") == -1) {
				type = NwdConfigUtils.getConfigPath() + "/app/remote_control/" + type;
			}
			byte[] config = getFileData(type, 1);
			LOG.print("setRemoteTypeEx=" + type);
			if (config != null) {
				byte[] data = KernelProtocal.generateNullProtocal(3 + config.length, KernelProtocal.TYPE_FACTORY,
						REMOTE_CONTROL_VALUE);
				System.arraycopy(config, 0, data, KernelProtocal.getProtocalDataStartOffset(data), config.length);
				KernelProtocal.calCheckSumAndWriteEndOfData(data);

				Intent mIntent = new Intent("com.fentavan.action.EMU_SEND_DATA_TO_MCU");
				mIntent.putExtra("protocal", data);
				context.sendBroadcast(mIntent);
				LOG.print(data);
			}
		}

	}

	public static final void setSpeakerSwitch(IKernelFeature instrument, int state) {
		byte[] b = KernelProtocal.generateNullProtocal(4, KernelProtocal.TYPE_FACTORY, SPEAKER_SWITCH_VALUE);
		b[KernelProtocal.getProtocalDataStartOffset(b)] = (byte) state;
		sendProtocal(b, instrument);
	}

	public static final void setTurbineState(IKernelFeature instrument, int state) {
		byte[] data = KernelProtocal.generateNullProtocal(4, KernelProtocal.TYPE_FACTORY, TURBINE_STATE_VALUE);
		data[KernelProtocal.getProtocalDataStartOffset(data)] = (byte) state;
		sendProtocal(data, instrument);
	}

	/**
	 * Broadcasts data type 0x22 with the low byte of channel.
	 */
	public static void setTvAudioChannel(Context context, int channel) {
		LOG.print("setTvAudioChannel=" + channel);
		byte[] data = KernelProtocal.generateNullProtocal(4, KernelProtocal.TYPE_FACTORY, (byte) 0x22);
		data[KernelProtocal.getProtocalDataStartOffset(data)] = (byte) channel;
		KernelProtocal.calCheckSumAndWriteEndOfData(data);

		Intent mIntent = new Intent("com.fentavan.action.EMU_SEND_DATA_TO_MCU");
		mIntent.putExtra("protocal", data);
		context.sendBroadcast(mIntent);
	}

	/**
	 * Broadcast counterpart of the IKernelFeature overload below; both send TV_MODULE_STYLE with
	 * one data byte.
	 */
	public static final void setTvModuleStyle(Context context, int type) {
		byte[] data = KernelProtocal.generateNullProtocal(4, KernelProtocal.TYPE_FACTORY, TV_MODULE_STYLE);
		data[KernelProtocal.getProtocalDataStartOffset(data)] = (byte) type;
		KernelProtocal.calCheckSumAndWriteEndOfData(data);

		Intent mIntent = new Intent("com.fentavan.action.EMU_SEND_DATA_TO_MCU");
		mIntent.putExtra("protocal", data);
		context.sendBroadcast(mIntent);
	}

	public static final void setTvModuleStyle(IKernelFeature instrument, byte style) {
		byte[] data = KernelProtocal.generateNullProtocal(4, KernelProtocal.TYPE_FACTORY, TV_MODULE_STYLE);
		data[KernelProtocal.getProtocalDataStartOffset(data)] = style;
		sendProtocal(data, instrument);
	}

	/**
	 * Builds a TYPE_PUBLIC frame with data type 0x13 whose two data bytes name TYPE_AUDIO and the
	 * requested audio data type; startQuery does the same with TYPE_FACTORY.
	 */
	public static final void startAudioQuery(IKernelFeature instrument, byte type) {
		byte[] b = KernelProtocal.generateNullProtocal(5, KernelProtocal.TYPE_PUBLIC, (byte) 0x13);
		byte i = KernelProtocal.getProtocalDataStartOffset(b);
		b[i] = KernelProtocal.TYPE_AUDIO;
		b[i + 1] = type;
		sendProtocal(b, instrument);
	}

	/**
	 * The second data byte should be one of the factory data types that receive dispatches on,
	 * such as AMP_VALUE.
	 */
	public static final void startQuery(IKernelFeature instrument, byte type) {

		byte[] b = KernelProtocal.generateNullProtocal(5, KernelProtocal.TYPE_PUBLIC, (byte) 0x13);
		byte i = KernelProtocal.getProtocalDataStartOffset(b);

		b[i] = KernelProtocal.TYPE_FACTORY;
		b[i + 1] = type;
		sendProtocal(b, instrument);
	}

	/**
	 * Receives the values decoded by receive and receiveAudio, on whatever thread calls receive.
	 * Parameters of type int carry bytes that have been sign-extended.
	 */
	public interface IFactorySettingCallback {
		public void onGetAck(byte type, byte dataType);

		public void onGetFactoryInfo(String[] infos);

		public void onGetAudioGain(int type, int gain);

		public void onGetTurbine(int state);

		public void onGetSpeakerState(int state);

		public void onGetFxpType(String type);

		public void onGetPanleType(String type);

		public void onGetRadioModuleStyle(byte style);

		public void onGetTvModuleStyle(byte style);

		public void onGetRadioSensitivity(byte bwstyle, byte val);

		public void onGetDVRModuleStyle(byte style);

		public void onGetDTvModuleStyle(byte style);

		public void onGetRadioLightSensitivity(byte style);

		public void onGetCarAuxState(int state);

		public void onGetCarAudioChannel(int channel);

		public void onGetAmp(int style);

		public void onGetHbsFactoryInfo(byte[] infos);

		public void onGetPanelStudyStep(int step);

		public void onGetPanelStudyAllState(byte[] infos);

		public void onGetRadioAntennaState(int state);
	}
};
