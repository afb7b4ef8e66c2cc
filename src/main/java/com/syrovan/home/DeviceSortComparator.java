package com.syrovan.home;

import com.syrovan.utility.DeviceListItem;
import com.syrovan.utility.PinyinUtil;

import java.util.Comparator;

/**
 * Sorts tree items by name as LanNameComparator sorts LAN devices: digits and Latin letters before
 * other characters, other characters by pinyin first letter, a prefix before the longer name.
 */
final class DeviceSortComparator implements Comparator
{
	final DeviceListFragment fragment;

	DeviceSortComparator(DeviceListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final int compare(Object obj1, Object obj2)
	{
		String thiz = ((DeviceListItem)obj1).name;
		String that = ((DeviceListItem)obj2).name;

		for (int i = 0; i < thiz.length() && i < that.length(); i++) {
			if (thiz.charAt(i) == that.charAt(i)) {
				continue;
			}
			char sc = thiz.toUpperCase().charAt(i);
			char tc = that.toUpperCase().charAt(i);

			boolean sIsAlnum = sc >= '0' && sc <= '9' || sc >= 'A' && sc <= 'Z';
			boolean tIsAlnum = tc >= '0' && tc <= '9' || tc >= 'A' && tc <= 'Z';

			if (sIsAlnum && tIsAlnum) {
				if (sc != tc) {
					return sc < tc ? -1 : 1;
				}
				// 大写字母一样时，小写在前
				sc = thiz.charAt(i);
				tc = that.charAt(i);
				if (sc != tc) {
					return sc < tc ? 1 : -1;
				}
				continue;
			} else if (sIsAlnum || tIsAlnum) {
				return sIsAlnum ? -1 : 1;
			}

			// 其他字符按拼音比较
			sc = PinyinUtil.getFirstLetter(String.valueOf(sc));
			tc = PinyinUtil.getFirstLetter(String.valueOf(tc));
			if (sc != tc) {
				return sc < tc ? -1 : 1;
			}
		}

		return thiz.length() < that.length() ? -1 : (thiz.length() > that.length() ? 1 : 0);
	}
}
