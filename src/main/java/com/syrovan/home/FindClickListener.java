package com.syrovan.home;

import android.view.View;

import com.syrovan.utility.DeviceListItem;

import java.util.List;

final class FindClickListener implements View.OnClickListener
{
	final DeviceListFragment fragment;

	FindClickListener(DeviceListFragment fragment)
	{
		this.fragment = fragment;
	}

	private static boolean matches(DeviceListItem item, String keyword)
	{
		return item.name.contains(keyword) || item.sn.contains(keyword);
	}

	/**
	 * Reloads the current level and keeps what the search field's keyword finds in its name or sn:
	 * a matching group with all its items, else only its matching items. An empty keyword keeps all.
	 */
	static void showFound(DeviceListFragment fragment)
	{
		String keyword = fragment.searchInput.getText().trim();
		DeviceListFragment.showNode(fragment, fragment.currentGroupId);
		if (keyword.length() == 0) {
			return;
		}
		for (int i = fragment.devices.size() - 1; i >= 0; i--) {
			if (matches((DeviceListItem)fragment.devices.get(i), keyword)) {
				continue;
			}
			List children = (List)fragment.childLists.get(i);
			for (int j = children.size() - 1; j >= 0; j--) {
				if (!matches((DeviceListItem)children.get(j), keyword)) {
					children.remove(j);
				}
			}
			if (children.isEmpty()) {
				fragment.devices.remove(i);
				fragment.childLists.remove(i);
			}
		}
	}

	@Override
	public final void onClick(View view)
	{
		showFound(fragment);
	}
}
