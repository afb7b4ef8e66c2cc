/*
 * Starts a LAN search from the Wi-Fi DHCP data. It empties the result list, shows the progress
 * view, and passes the address, gateway and mask as dotted strings to DeviceManager.searchLan,
 * along with a callback tied to this listener.
 */
package com.syrovan.home;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.syrovan.api.HMDefines;
import com.syrovan.device.DeviceManager;
import com.lsqqy.client.R;

/**
 * Searches the LAN again: on opening and on each pull. Found cameras come to LanSearchCallback.
 */
final class LanRefreshListener implements PullToRefreshBase.OnRefreshListener
{
	final LanListActivity activity;

	LanRefreshListener(LanListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onRefresh(PullToRefreshBase refreshView)
	{
		// Old results are dropped and the adapter is told at once, so the list stays empty while
		// the new search runs.
		LanListActivity.lanDevices.clear();
		activity.adapter.notifyDataSetChanged();
		activity.findViewById(R.id.list_progress).setVisibility(View.VISIBLE);

		// 搜索当前网络（地址和掩码取自 Wi-Fi）
		DhcpInfo dhcp = ((WifiManager)activity.getApplicationContext()
			.getSystemService(Context.WIFI_SERVICE)).getDhcpInfo();
		HMDefines.LanSearchParam param = new HMDefines.LanSearchParam();
		param.lanSearchMode = 1;
		// formatIpAddress turns DhcpInfo's int into dotted form, reading the low byte first
		// because that is how DhcpInfo stores the address.
		param.ipAddress = Formatter.formatIpAddress(dhcp.ipAddress);
		param.gateway = Formatter.formatIpAddress(dhcp.gateway);
		param.mask = Formatter.formatIpAddress(dhcp.netmask);
		DeviceManager.getInstance().searchLan(param, new LanSearchCallback(this));
	}
}
