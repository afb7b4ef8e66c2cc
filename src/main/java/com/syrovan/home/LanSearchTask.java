/*
 * Adds one LAN search result to the static lanDevices list, re-sorts that list when name sorting
 * is on, and then refreshes the LAN screen. A result with more than one channel becomes one entry
 * per channel, named with its 1-based number and a fixed suffix, and channelCount is reused as the
 * 0-based channel index. For example, 3 channels give entries -1, -2 and -3 with indexes 0, 1 and
 * 2; a single-channel result gets 0.
 */
package com.syrovan.home;

import android.view.View;

import com.syrovan.api.HMDefines;
import com.syrovan.utility.AppSettings;
import com.lsqqy.client.R;

import java.util.Collections;

final class LanSearchTask implements Runnable
{
	final LanSearchCallback owner;
	final HMDefines.LanSearchInfo searchInfo;

	LanSearchTask(LanSearchCallback owner, HMDefines.LanSearchInfo searchInfo)
	{
		this.owner = owner;
		this.searchInfo = searchInfo;
	}

	@Override
	public final void run()
	{
		// 多通道设备按通道拆成多项
		if (searchInfo.channelCount > 1) {
			for (int i = 0; i < searchInfo.channelCount; i++) {
				HMDefines.LanSearchInfo info = new HMDefines.LanSearchInfo();
				info.ip = searchInfo.ip;
				info.port = searchInfo.port;
				info.sn = searchInfo.sn;
				info.name = (new StringBuilder(String.valueOf(searchInfo.name))).append("-").append(
					i + 1).append("\u8DEF").toString();
				info.channelCount = i;
				LanListActivity.lanDevices.add(info);
			}
		} else {
			searchInfo.channelCount = 0;
			LanListActivity.lanDevices.add(searchInfo);
		}
		if (AppSettings.getInstance().sortByName) {
			Collections.sort(LanListActivity.lanDevices, owner.parent.activity.nameComparator);
		}
		// Hides the progress view and ends the pull refresh; notifyDataSetChanged then applies the
		// search filter again.
		owner.parent.activity.findViewById(R.id.list_progress).setVisibility(View.GONE);
		owner.parent.activity.listView.onRefreshComplete();
		owner.parent.activity.adapter.notifyDataSetChanged();
	}
}
