/*
 * Builds an index from first letters to list positions. setAndSortValue sorts items by a letter
 * key taken from getLetterKeyValue, then records where each new first letter begins.
 * getPositionByLetter reads that map to answer index taps. The key for a string comes from
 * StringUtils.getFirstChar. A string that is empty yields "*". A result of "*" whose first
 * character is a CJK ideograph is replaced by the Hanzi2Pinyin lookup, and every result is
 * upper-cased.
 */
package com.android.utils.ui.letter;

import android.text.TextUtils;

import com.android.utils.log.JLog;
import com.android.utils.string.Hanzi2Pinyin;
import com.android.utils.utils.StringUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LetterManager {
	public interface ILetterKeyValue {

		public String getLetterKeyValue();
	}

	private static final JLog LOG = new JLog(LetterManager.class.getSimpleName(), true, 3);

	private Map<String, Integer> mChar2IndexCollection = new HashMap<String, Integer>();
	/**
	 * Orders items by the whole derived key, not just its first character, so items whose lookups
	 * give longer strings sort by the full string.
	 */
	private Comparator<ILetterKeyValue> mKeyValueComparetor = new Comparator<ILetterKeyValue>() {

		@Override
		public int compare(ILetterKeyValue lhs, ILetterKeyValue rhs) {
			return string2Letter(lhs.getLetterKeyValue()).compareTo(string2Letter(rhs.getLetterKeyValue()));
		}
	};

	/**
	 * Trims the derived key to its first character, so grouping uses one letter even when the
	 * lookup returns several.
	 */
	private String getFirstChar(String string) {
		String result = string2Letter(string);
		if (result.length() > 1) {
			result = result.substring(0, 1);

		}

		return result;
	}

	private String string2Letter(String string) {
		String result = StringUtils.getFirstChar(string);
		if (TextUtils.isEmpty(string)) {
			result = "*";
		} else {
			if ("*".equals(result)) {
				String temp = string.length() >= 1 ? string.substring(0, 1) : "";
				// Only the range U+4E00 to U+9FA5 is sent to the pinyin lookup; other characters
				// keep "*".
				if (temp.matches("[\\u4E00-\\u9FA5]")) {
					char ch = temp.charAt(0);
					result = Hanzi2Pinyin.getInstance().getHanzi(ch);
				}
			}
		}

		return result.toUpperCase();
	}

	/**
	 * Case-insensitive. A letter with no group gives 0, the same as a group starting at the top. A
	 * null letter throws.
	 */
	public int getPositionByLetter(final String letter) {
		Integer pos = mChar2IndexCollection.get(letter.toUpperCase());
		if (pos != null) {
			return pos;
		}
		return 0;
	}

	public void release() {
		if (mChar2IndexCollection != null) {
			mChar2IndexCollection.clear();
			mChar2IndexCollection = null;
		}
	}

	@SuppressWarnings("unchecked")
	public void setAndSortValue(List list) {
		mChar2IndexCollection.clear();
		String lastString = null;
		String currentString = null;
		try {
			Collections.sort(list, mKeyValueComparetor);
		} catch (Exception e) {
			e.printStackTrace();
		}
		int size = list.size();

		for (int i = 0; i < size; i++) {
			String string = ((ILetterKeyValue) list.get(i)).getLetterKeyValue();

			// Empty or null keys are grouped as "*", where the sort puts them.
			if (string == null || "".equals(string)) {
				string = "*";
			}

			currentString = getFirstChar(string);
			lastString = i > 0 ? getFirstChar(((ILetterKeyValue) list.get(i - 1)).getLetterKeyValue()) : "";
			// Only the first item of each run is recorded. If the letters come out as A, A, B, the
			// map gets A→0 and B→2.
			if (!lastString.equals(currentString)) {
				mChar2IndexCollection.put(currentString, i);
			}
		}
	}
}
