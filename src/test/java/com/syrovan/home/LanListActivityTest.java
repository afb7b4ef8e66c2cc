/*
 * Checks the LAN device list. A search on the emulated Wi-Fi fills the static lists lanDevices and
 * shownDevices. A multi-channel device shows one row per channel, the find button narrows the
 * rows, and a row opens PlayActivity on that channel. The second test sorts bare LanSearchInfo
 * entries with LanNameComparator.
 */
package com.syrovan.home;

import static com.syrovan.TestPlatform.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ListView;

import com.lsqqy.client.R;
import com.syrovan.api.HMDefines;
import com.syrovan.client.PlayActivity;
import com.syrovan.client.PlayActivityTest;
import com.syrovan.device.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LanListActivityTest {

	/**
	 * Accepts a raw List and casts each entry, so it serves the activity's lists and a typed list
	 * alike.
	 */
	private static List<String> names(List devices) {
		List<String> names = new ArrayList<>();
		for (Object info : devices) {
			names.add(((HMDefines.LanSearchInfo)info).name);
		}
		return names;
	}

	@Test
	public void listsSplitsSortsFiltersAndOpensACamera() throws Exception {
		// Initialises the device manager; no login happens in this test.
		DeviceManager.getInstance().init();
		// The phone is on Wi-Fi 192.168.1.100/24: the hotspot camera 192.168.10.1 is not found.
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = 0x6401A8C0;
		dhcp.netmask = 0x00FFFFFF;
		// The DhcpInfo is installed on the shadow WifiManager before the activity is built, so the
		// search started at setup reads it.
		shadowOf((WifiManager)RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
			.setDhcpInfo(dhcp);
		LanListActivity activity = Robolectric.buildActivity(LanListActivity.class).setup().get();
		settle();
		// The four-channel device appears once per channel, and rows are sorted by name.
		List<String> all = Arrays.asList("ipcam-客厅", "see1000-车库-1路", "see1000-车库-2路",
			"see1000-车库-3路", "see1000-车库-4路");
		assertEquals(all, names(LanListActivity.shownDevices));
		// The progress view is hidden once the search ends.
		assertEquals(View.GONE, activity.findViewById(R.id.list_progress).getVisibility());

		// A pull (the library sets the refreshing state, then calls the listener) searches again:
		// the list is replaced, and the pull ends.
		activity.listView.setRefreshing();
		new LanRefreshListener(activity).onRefresh(activity.listView);
		settle();
		assertFalse(activity.listView.isRefreshing());
		// The new result replaces lanDevices rather than adding to it, so the five rows are not
		// doubled.
		assertEquals(all, names(LanListActivity.lanDevices));

		activity.searchInput.setText("车库");
		activity.findViewById(R.id.find).performClick();
		// The keyword keeps the four channel rows of the garage device and drops ipcam-客厅.
		assertEquals(all.subList(1, 5), names(LanListActivity.shownDevices));

		// Row 2 of the list view is the second camera: row 0 is the pull header.
		ListView list = activity.listView.getRefreshableView();
		list.performItemClick(null, 2, 2);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
		PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
		settle();
		assertEquals("see1000-车库-2路", PlayActivityTest.text(play, R.id.tv_play_title));
		assertEquals("正在播放（高清）", PlayActivityTest.text(play, R.id.tv_video_state));
		// selectedChannel counts from zero, so the second channel row gives 1.
		assertEquals(1, DeviceManager.getInstance().getSession().selectedChannel);
		// A LAN camera is not on the platform: it cannot be armed.
		play.findViewById(R.id.btn_arming).performClick();
		settle();
		assertEquals("布防失败：没有布防权限或设备不支持", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nameOrderDigitsLettersThenPinyinShorterFirst() {
		List<HMDefines.LanSearchInfo> devices = new ArrayList<>();
		// The input puts Ab before ab; Collections.sort is stable, so ab coming out first shows
		// lower case is ordered ahead rather than treated as equal.
		for (String name : new String[] { "热点", "Ab", "车库", "ab", "a", "9" }) {
			HMDefines.LanSearchInfo info = new HMDefines.LanSearchInfo();
			info.name = name;
			devices.add(info);
		}
		Collections.sort(devices, new LanNameComparator(null));
		// Digits come first, then Latin names with a prefix before any longer name, then Chinese
		// names by pinyin (che before re).
		assertEquals(Arrays.asList("9", "a", "ab", "Ab", "车库", "热点"), names(devices));
	}
}
