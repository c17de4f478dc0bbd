package android.os;

/**
 * Stand-in for the vendor's hidden android.os.Hardware (a device), which the code reaches by
 * reflection. It keeps what is set; a getter gives back what its setter set.
 */
public class Hardware {
	private static int sRadioArea;
	// one gain per source, index 1 to 14
	private static final int[] sAudioGain = new int[15];

	public static int isArmFmSupported() {
		return 0;
	}

	// the MCU type of the board, as the board's property tells
	public static int getMcuType() {
		return SystemProperties.getInt("ro.nwd.mcu.type", 0);
	}

	public static void setRadioAreaArm(int area) {
		sRadioArea = area;
	}

	public static void setAudioGainArm(int mode, int volume) {
		sAudioGain[mode] = volume;
	}

	public static int getAudioGainArm(int mode) {
		return sAudioGain[mode];
	}
}
