/*
 * Applies fresh node status to every row already in the fragment's two-level list and redraws it.
 * The level is not rebuilt, so a search filter already applied stays in place.
 */
package com.syrovan.home;

import android.os.Handler;
import android.os.Message;

import com.syrovan.utility.DeviceListItem;

import java.util.List;

final class UiHandler extends Handler
{
	final DeviceListFragment fragment;

	UiHandler(DeviceListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what) {
		// 1009: the tree was loaded into the lists, or fetched again by the countdown:
		// 更新各节点的在线状态和个数
		case 1009:
			// Groups and their children are walked in step, because childLists.get(i) belongs to
			// devices.get(i).
			for (int i = 0; i < fragment.devices.size(); i++) {
				DeviceListFragment.fillNodeStatus((DeviceListItem)fragment.devices.get(i));
				List children = (List)fragment.childLists.get(i);
				for (int j = 0; j < children.size(); j++) {
					DeviceListFragment.fillNodeStatus((DeviceListItem)children.get(j));
				}
			}
			fragment.adapter.notifyDataSetChanged();
			// This also ends any pending pull-to-refresh, so the spinner stops once the states
			// arrive.
			fragment.listView.onRefreshComplete();
			break;
		default:
			break;
		}
	}
}
