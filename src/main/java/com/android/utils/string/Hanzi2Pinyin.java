package com.android.utils.string;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * Pinyin of a Chinese character, through pinyin4j.
 */
public class Hanzi2Pinyin {
	private static Hanzi2Pinyin instance;
	private HanyuPinyinOutputFormat mFormat;

	private Hanzi2Pinyin() {
		mFormat = new HanyuPinyinOutputFormat();
		mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static synchronized Hanzi2Pinyin getInstance() {
		if (instance == null) {
			instance = new Hanzi2Pinyin();
		}
		return instance;
	}

	/**
	 * The first reading of the character without tone, e.g. "zhang" for 张; "*" when it has none.
	 */
	public String getHanzi(char ch) {
		try {
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(ch, mFormat);
			if (pinyin != null && pinyin.length > 0) {
				return pinyin[0];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "*";
	}
}
