/*
 * Orders LAN results by name, deciding at the first character that differs. Digits and Latin
 * letters are compared case-insensitively and sort before any other character; other characters
 * are compared by the first letter PinyinUtil gives. If the names differ only in letter case, the
 * lowercase name comes first, so "cam" sorts before "Cam". When no character decides, the shorter
 * name wins, so "cam" sorts before "cam2".
 */
package com.syrovan.home;

import com.syrovan.api.HMDefines;
import com.syrovan.utility.PinyinUtil;

import java.util.Comparator;

final class LanNameComparator implements Comparator
{
	final LanListActivity activity;

	LanNameComparator(LanListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final int compare(Object obj1, Object obj2)
	{
		HMDefines.LanSearchInfo thiz = (HMDefines.LanSearchInfo)obj1;
		HMDefines.LanSearchInfo that = (HMDefines.LanSearchInfo)obj2;

		int i = 0;
		for (; i < thiz.name.length() && i < that.name.length(); i++) {
			if (thiz.name.charAt(i) != that.name.charAt(i)) {
				char sc = thiz.name.toUpperCase().charAt(i);
				char tc = that.name.toUpperCase().charAt(i);

				// The range check is made on the uppercased characters, so 'a' and 'A' both fall
				// in it.
				boolean sIsAlnum = sc >= '0' && sc <= '9' || sc >= 'A' && sc <= 'Z';
				boolean tIsAlnum = tc >= '0' && tc <= '9' || tc >= 'A' && tc <= 'Z';

				if (sIsAlnum && tIsAlnum) {
					if (sc < tc) {
						return -1;
					} else if (sc > tc) {
						return 1;
					} else {
						// 数字1到8相同则比较下一个字符
						if (sc > '0' && sc < '9') {
							continue;
						}

						// 当大写字母一样时，降序
						sc = thiz.name.charAt(i);
						tc = that.name.charAt(i);
						if (sc < tc) {
							return 1;
						} else if (sc > tc) {
							return -1;
						} else {
							continue;
						}
					}
				} else if (sIsAlnum || tIsAlnum) {
					// A digit or letter sorts before any other character.
					return sIsAlnum ? -1 : 1;
				}

				// 其他字符按拼音比较
				sc = PinyinUtil.getFirstLetter(String.valueOf(sc));
				tc = PinyinUtil.getFirstLetter(String.valueOf(tc));

				if (sc < tc) {
					return -1;
				} else if (sc > tc) {
					return 1;
				}
			}
		}

		// Reached when every compared character was equal or tied; equal lengths then return 0.
		if (i == Math.min(thiz.name.length(), that.name.length())) {
			if (thiz.name.length() < that.name.length()) {
				return -1;
			}
			if (thiz.name.length() > that.name.length()) {
				return 1;
			}
		}

		return 0;
	}
}
