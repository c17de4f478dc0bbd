/*
 * Parses a length-prefixed language block and the feature block after it out of a raw byte buffer.
 * Each block is copied into its own array, and selected bytes are mirrored into the settings table
 * through SettingTableKey. Feature and language flags are then tested by packing a byte index and
 * a bit mask into one int. As a Parcelable, the two arrays are written and read back in a fixed
 * order: language first, then feature.
 */
package com.fentavan.kernel.source.data;

import android.content.ContentResolver;
import android.os.Parcel;
import android.os.Parcelable;

import com.fentavan.kernel.source.SettingTableKey;

@Deprecated
public class EepromParcel implements Parcelable {
    /**
     * Each flag packs a byte index in the high 16 bits and a bit mask in the low 16; for example
     * FEATURE_CAMERA, 0x0001_0002, tests bit 0x02 of feature byte 1.
     */
    public static final int FEATURE_DTV = 0x0000_0001;
    public static final int FEATURE_IPOD = 0x0000_0002;
    public static final int FEATURE_VIR_CDC = 0x0001_0001;
    public static final int FEATURE_CAMERA = 0x0001_0002;
    public static final int FEATURE_CDC = 0x0001_0004;
    public static final int FEATURE_ATV = 0x0000_0004;
    public static final int FEATURE_AUX = 0x0000_0008;
    public static final int FEATURE_AUX2 = 0x0001_0080;
    public static final int FEATURE_DVD_USB = 0x0000_0010;
    public static final int FEATURE_DVD_SD = 0x0000_0020;
    public static final int FEATURE_DVD_DISK = 0x0000_0040;
    public static final int FEATURE_RADIO = 0x0000_0080;
    public static final int FEATURE_SAT = 0x0001_0008;
    public static final int FEATURE_BT = 0x0001_0020;
    public static final int FEATURE_GPS = 0x0001_0010;
    public static final int FEATURE_DAB = 0x0001_0040;
    public static final int FEATURE_HDRADIO = 0x0002_0001;
    public static final int FEATURE_BACK_MANAGER = 0x0002_0002;
    public static final int FEATURE_E_DOG = 0x0002_0004;
    public static final int FEATURE_TMPS = 0x0002_0010;
    public static final int FEATURE_BACKCAR_RADAR = 0x0002_0008;
    public static final int FEATURE_SETTING = 0x0002_0020;
    public static final int FEATURE_SYSTEM_SETTING = 0x0002_0080;
    public static final int FEATURE_TOUCH_ADJUST = 0x0004_0008;
    public static final int FEATURE_BACK_LIGTH_SETTING = 0x0003_0001;
    public static final int FEATURE_TRI_COLOR_LIGHT_SETTING = 0x0003_0080;
    public static final int FEATURE_FACTORY_SETTING = 0x0003_0008;
    public static final int FEATURE_STEERING_WHEEL_SETTING = 0x0003_0040;
    public static final int FEATURE_GPS_SETTING = 0x0003_0002;
    public static final int FEATURE_VIDEO_SETTING = 0x0003_0004;
    public static final int FEATURE_TIME_SETTING = 0x0003_0010;
    public static final int FEATURE_LANGUAGE_SETTING = 0x0003_0020;
    public static final int FEATURE_DVR = 0x0004_0010;
    public static final int FEATURE_DVR_SETTING = 0x0004_0020;
    public static final int FEATURE_GPS_MONITOR = 0x0004_0001;
    public static final int FEATURE_LOGO = 0x0004_0002;
    public static final int FEATURE_WALLPAPER = 0x0004_0004;
    public static final int FEATURE_CAN_USB = 0x0005_0001;
    public static final int FEATURE_CAN_IPOD = 0x0005_0002;
    public static final int FEATURE_CAN_CD = 0x0005_0004;
    public static final int FEATURE_CAN_RADIO = 0x0005_0008;
    public static final int FEATURE_CAN_GPS = 0x0005_0010;
    public static final int FEATURE_CAN_BT = 0x0005_0020;
    public static final int FEATURE_CAN_ONSTAR = 0x0005_0040;
    public static final int FEATURE_CAN_SETTING = 0x0005_0080;
    public static final int FEATURE_AUDIO_SETTING = 0x0002_0040;


    /**
     * Every language flag has index 1, so all of them test bits of language byte 1, the same byte
     * stored as mcu_language_data_1.
     */
    public static final int LANGUAGE_ENGLISH = 0x0001_0001;
    public static final int LANGUAGE_CHINA = 0x0001_0002;
    public static final int LANGUAGE_TAIWAN = 0x0001_0004;
    public static final int LANGUAGE_GE = 0x0001_0008;
    public static final int LANGUAGE_FR = 0x0001_0010;
    public static final int LANGUAGE_SP = 0x0001_0020;
    public static final int LANGUAGE_NE = 0x0001_0040;
    public static final int LANGUAGE_HU = 0x0001_0080;

    /**
     * Rebuilds an instance through the private constructor, which reads the arrays in the order
     * writeToParcel wrote them.
     */
    public static final Parcelable.Creator<EepromParcel> CREATOR = new Parcelable.Creator<EepromParcel>() {
        @Override
        public EepromParcel createFromParcel(Parcel in) {
            return new EepromParcel(in);
        }

        @Override
        public EepromParcel[] newArray(int size) {
            return new EepromParcel[size];
        }
    };

    private byte[] mLanguageData;
    private byte[] mFeatureData;

    /**
     * The language length comes from buffer[offset] and its bytes from offset + 1; with buffer [3,
     * a, b, c, 2, ...] and offset 0 the language array is [a, b, c] and the feature step starts at
     * index 4.
     */
    public EepromParcel(ContentResolver resolver, byte[] buffer, int offset) {
        int length = getLength(buffer, offset, 1);
        mLanguageData = new byte[length];
        System.arraycopy(buffer, offset + 1, mLanguageData, 0, mLanguageData.length);
        offset += length;
        // getValue yields 0 when the language array is shorter than two bytes, so the key is
        // written even for an empty block.
        SettingTableKey.writeDataToTable(resolver, "mcu_language_data_1", getValue(mLanguageData, 1));
        // Together with the add above, this moves offset past the length byte and the language
        // bytes to the start of the feature block.
        offset++;
        // Skip is 0 here because the copy below starts at offset itself, so the clamp only needs
        // the bytes from offset to the end.
        length = getLength(buffer, offset, 0);
        mFeatureData = new byte[length];
        System.arraycopy(buffer, offset, mFeatureData, 0, mFeatureData.length);

        // All eight keys are written on every call; indexes past the end of the feature array
        // store 0.
        SettingTableKey.writeDataToTable(resolver,"mcu_feature_data_0", getValue(mFeatureData, 0));
        SettingTableKey.writeDataToTable(resolver,"mcu_feature_data_1", getValue(mFeatureData, 1));
        SettingTableKey.writeDataToTable(resolver,"mcu_feature_data_2", getValue(mFeatureData, 2));
        SettingTableKey.writeDataToTable(resolver,"mcu_feature_data_3", getValue(mFeatureData, 3));
        SettingTableKey.writeDataToTable(resolver,"mcu_feature_data_4", getValue(mFeatureData, 4));
        SettingTableKey.writeDataToTable(resolver,"mcu_feature_data_5", getValue(mFeatureData, 5));
        SettingTableKey.writeDataToTable(resolver,"mcu_feature_data_6", getValue(mFeatureData, 6));
        SettingTableKey.writeDataToTable(resolver,"mcu_feature_data_7", getValue(mFeatureData, 7));
    }

    private EepromParcel(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Bounds-checked byte read that returns 0 instead of throwing for any index outside the array.
     */
    private byte getValue(byte[] buffer, int offset) {
        if (offset >= 0 && offset < buffer.length)
            return buffer[offset];
        return 0;
    }

    // Length byte at offset, limited to the bytes available after skipping 'skip' bytes
    private static int getLength(byte[] buffer, int offset, int skip) {
        // A null buffer or an offset outside it yields length 0, so the caller allocates an empty
        // array and copies nothing.
        if (buffer == null || offset < 0 || offset >= buffer.length)
            return 0;
        // Masking turns the signed byte into 0..255, so a stored 0xC8 means 200 rather than -56.
        int length = buffer[offset] & 0xFF;
        int available = buffer.length - offset - skip;
        // Clamps to what remains; with 5 bytes, offset 4 and skip 1 nothing remains and 0 is
        // returned, and Math.max keeps a negative remainder from reaching array allocation.
        return Math.max(0, Math.min(length, available));
    }

    // High 16 bits of value select the byte, low 16 bits are the bit mask within it
    private boolean isOpen(byte[] buffer, int value) {
        // A negative value shifts to a negative index, which the range check below rejects.
        int index = value >> 16;
        int bit = value & 0xFFFF;

        // A flag whose byte lies beyond the array reads as off rather than throwing.
        return index >= 0 && index < buffer.length && (buffer[index] & bit) != 0;
    }

    private void readFromParcel(Parcel in) {
        // Must read in the same order writeToParcel writes: language, then feature.
        mLanguageData = in.createByteArray();
        mFeatureData = in.createByteArray();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only byte arrays and no file descriptors.
        return 0;
    }

    public int getCount() {
        return mLanguageData.length + mFeatureData.length;
    }

    public byte getCurrentLanguage() {
        // The current language is byte 0 of the language block, while the flag bits tested by
        // isLanguageOpen sit in byte 1.
        return getValue(mLanguageData, 0);
    }

    public boolean isFeatureOpen(int value) {
        return isOpen(mFeatureData, value);
    }

    public boolean isLanguageOpen(int value) {
        return isOpen(mLanguageData, value);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByteArray(mLanguageData);
        out.writeByteArray(mFeatureData);
    }
}
