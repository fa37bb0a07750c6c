/*
 * One lazily created instance keeps a lowercase, toneless output format and converts text one
 * character at a time.
 */
package com.peltenor.util;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/** Chinese text as pinyin, for sorting and searching the city list (pinyin4j does the reading). */
public class PinyinHelper {

	private static PinyinHelper instance;

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private PinyinHelper() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static synchronized PinyinHelper getInstance() {
		if (instance == null) {
			instance = new PinyinHelper();
		}
		return instance;
	}

	/** "北京" gives "beijing": each Chinese character its first reading, anything else as it is. */
	public String toPinyin(String text) {
		StringBuilder pinyin = new StringBuilder();
		// A null text throws NullPointerException here; an empty one gives an empty result.
		for (char c : text.toCharArray()) {
			String[] readings = null;
			try {
				// Characters that are not Chinese yield null, which falls through to appending the
				// character itself.
				readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// A bad format combination is only logged, and the character is then kept as it
				// is.
				e.printStackTrace();
			}
			if (readings != null && readings.length > 0) {
				// A character with several readings always takes the first one the library lists.
				pinyin.append(readings[0]);
			} else {
				pinyin.append(c);
			}
		}
		return pinyin.toString();
	}
}
