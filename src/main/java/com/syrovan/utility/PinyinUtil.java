package com.syrovan.utility;

import net.sourceforge.pinyin4j.PinyinHelper;

public final class PinyinUtil {

	/**
	 * The upper-case first letter of the pinyin of the text's first character, for sorting names;
	 * a character without pinyin is returned as it is.
	 */
	public static char getFirstLetter(String text) {
		char c = text.charAt(0);
		String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
		if (pinyin == null || pinyin.length == 0) {
			return c;
		}
		return Character.toUpperCase(pinyin[0].charAt(0));
	}
}
