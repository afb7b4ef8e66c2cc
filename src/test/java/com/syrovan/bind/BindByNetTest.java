/*
 * Exercises the screen that finds cameras over the network, under Robolectric with scripted Wi-Fi
 * and connectivity shadows. Before each test, airWaves seeds three scanned access points and a
 * saved configuration for HomeNet. join fakes the phone's current network and broadcasts the
 * change so the screen's receivers run, and scanned broadcasts that scan results are ready. open
 * reaches the screen from the bind menu, and bind ticks a row, presses add, then fills the name
 * dialog and the password dialog in that order. Assertions read the screen's lists, dialogs and
 * toasts, and the network the shadow WifiManager was last asked to enable.
 */
package com.syrovan.bind;

import static com.syrovan.TestPlatform.next;
import static com.syrovan.TestPlatform.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lsqqy.client.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class BindByNetTest extends BindTestBase {

	/**
	 * The shadows of these two managers hold all the network state the tests script; join, scanned
	 * and lastJoined work only through them.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

	@Before
	public void airWaves() {
		// There are three access points: an unsecured one (capabilities only "[ESS]") named like a
		// camera hotspot, the home network, and a weaker WPA2 neighbour. Level is in dBm, so -45
		// is the strongest and -75 the weakest.
		shadowOf(wifi).setScanResults(Arrays.asList(ap("see1000-热点", "[ESS]", -50),
				ap("HomeNet", "[WPA2-PSK-CCMP][ESS]", -45), ap("Nachbar", "[WPA2-PSK-CCMP][ESS]", -75)));
		WifiConfiguration home = new WifiConfiguration();
		// SSID and key carry literal quotes, as WifiConfiguration does for text values, so later
		// checks on lastJoined().SSID compare against the quoted form.
		home.SSID = "\"HomeNet\"";
		home.preSharedKey = "\"homepass\"";
		wifi.addNetwork(home);
	}

	private static ScanResult ap(String ssid, String capabilities, int level) {
		ScanResult r = new ScanResult();
		r.SSID = ssid;
		r.capabilities = capabilities;
		r.level = level;
		return r;
	}

	/** The phone is on this Wi-Fi (address 192.168.net.5/24; null: mobile data) and the system says so. */
	private void join(String ssid, int net) {
		// A null ssid gives a mobile-type network. The info is set both as the active network and
		// in its per-type slot, so the screen sees it whichever way it asks.
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ssid == null ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI, 0, true, true);
		shadowOf(cm).setActiveNetworkInfo(info);
		shadowOf(cm).setNetworkInfo(info.getType(), info);
		if (ssid != null) {
			WifiInfo w = ShadowWifiInfo.newInstance();
			shadowOf(w).setSSID(ssid);
			shadowOf(wifi).setConnectionInfo(w);
			DhcpInfo d = new DhcpInfo();
			// DhcpInfo puts the first octet in the low byte, so C0=192, A8=168, net shifted into
			// the third byte, and 05 on top. For net 1 this gives 0x0501A8C0, which is
			// 192.168.1.5. The mask 0x00FFFFFF read the same way is 255.255.255.0.
			d.ipAddress = 0x0500A8C0 | net << 16;
			d.netmask = 0x00FFFFFF;
			shadowOf(wifi).setDhcpInfo(d);
		}
		// Idling the main looper delivers CONNECTIVITY_ACTION to the registered receivers before
		// join returns, so the next assertion already sees the screen's reaction.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private WifiConfiguration lastJoined() {
		// The first item of getLastEnabledNetwork() is the network id from the last enableNetwork
		// call. Looking up that id gives the configuration the screen tried to join.
		return shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first);
	}

	private void scanned() {
		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private BindByNetActivity open() {
		join("HomeNet", 1);
		BindActivity bind = Robolectric.setupActivity(BindActivity.class);
		bind.findViewById(R.id.ib_bind_by_network).performClick();
		BindByNetActivity net = next(bind, BindByNetActivity.class);
		// join runs a second time so that BindByNetActivity, which exists only after the click,
		// also receives a connectivity broadcast.
		join("HomeNet", 1);
		return net;
	}

	private static List<String> rows(List<?> list, String key) {
		List<String> values = new ArrayList<>();
		for (Object row : list) {
			// Each row is a map; a key missing from a row comes out as the string "null".
			values.add(String.valueOf(((Map<?, ?>) row).get(key)));
		}
		return values;
	}

	/** Ticks the camera, presses add, names it and gives the password of the phone's Wi-Fi. */
	private void bind(BindByNetActivity net, String camera, String name) throws Exception {
		ListView list = net.deviceList.getRefreshableView();
		// The click position is one past the index in devices, which matches one row placed ahead
		// of the devices in the refreshable list. A camera that is not listed gives indexOf -1,
		// and so position 0.
		int p = rows(net.devices, "ssid").indexOf(camera) + 1;
		list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
		net.findViewById(R.id.ib_network_bind_add).performClick();
		net.nameInput.setText(name);
		// The same leftButton field confirms both dialogs. The first press accepts the name and
		// leads to the password prompt, and the second press accepts the password.
		net.leftButton.performClick();
		net.pwdInput.setText("homepass");
		net.leftButton.performClick();
		settle();
	}

	@Test
	public void listsHotspotAndLanCamerasAndBindsCheckedOnes() throws Exception {
		BindByNetActivity net = open();
		// settle lets the LAN search finish, and scanned hands over the hotspot scan; the TreeSet
		// below then ignores which of the two answered first.
		settle();
		scanned();
		// The hotspot scan and the LAN search answer in either order.
		assertEquals("[ipcam-客厅, see1000-热点, see1000-车库]", new TreeSet<>(rows(net.devices, "ssid")).toString());
		CheckBox all = (CheckBox) net.findViewById(R.id.cb_network_bind_select_all);
		// Select-all ticks every listed camera; it is unticked again so that bind ticks only the
		// camera it names.
		all.setChecked(true);
		assertEquals("[true, true, true]", rows(net.devices, "is_checked").toString());
		all.setChecked(false);

		// A camera found on the LAN binds without leaving HomeNet; confirm(null) only reads the
		// success dialog.
		bind(net, "ipcam-客厅", "客厅摄像机");
		assertEquals(net.getString(R.string.sn_bind_success), confirm(null));
		assertEquals("客厅摄像机", nameInTree("IPC0000000012"));

		bind(net, "see1000-热点", "热点摄像机");
		join("see1000-热点", 10);
		settle();
		assertEquals("\"HomeNet\"", lastJoined().SSID);
		// another network first: the bind waits for the saved one
		join("Nachbar", 3);
		settle();
		// While the phone sits on Nachbar, the scan dialog stays open and no success dialog
		// appears until HomeNet returns.
		assertTrue(net.scanDialog.isShowing());
		join("HomeNet", 1);
		settle();
		assertEquals(net.getString(R.string.sn_bind_success), confirm(null));
		assertEquals("热点摄像机", nameInTree("IPC0000000013"));

		// Leaving with the back key finishes the screen and marks the session so the device tree
		// is reloaded.
		net.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(net.isFinishing());
		assertTrue(dm.getSession().needRefresh);
	}

	@Test
	public void hotspotThatCannotBeJoinedGivesUpAndRejoinsTheHomeWifi() throws Exception {
		BindByNetActivity net = open();
		settle();
		scanned();
		bind(net, "see1000-热点", "热点摄像机");
		assertEquals("\"see1000-热点\"", lastJoined().SSID);
		// Six broadcasts on a network other than the hotspot are enough for the screen to give up.
		// It toasts the failure, closes its scan dialog and enables HomeNet again.
		for (int i = 0; i < 6; i++) {
			join("Nachbar", 3);
		}
		assertEquals("wifi连接失败", ShadowToast.getTextOfLatestToast());
		assertFalse(net.scanDialog.isShowing());
		assertEquals("\"HomeNet\"", lastJoined().SSID);
	}

	@Test
	public void wifiPopupListsNetworksAndJoinsOneThroughThePasswordDialog() throws Exception {
		BindByNetActivity net = open();
		// The label opens the network popup, which is filled from the scan broadcast that follows.
		net.wifiSpecifyText.performClick();
		scanned();
		assertTrue(net.wifiPopup.isShowing());
		// Rows keep the order of the scan results as given, not their signal order.
		assertEquals("[see1000-热点, HomeNet, Nachbar]", rows(net.wifiList, "ssid").toString());
		// Position 2 is Nachbar; a null view is enough for the item listener here.
		net.wifiListView.performItemClick(null, 2, 2);
		net.pwdInput.setText("nachbarpass");
		((CheckBox) net.pwdDialog.findViewById(R.id.cb_bind_wifi_pwd)).setChecked(true);
		// Ticking the show-password box switches the field to visible password text.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, net.pwdInput.getInputType());
		assertEquals(net.getString(R.string.bind_net_connect), net.leftButton.getText().toString());
		net.leftButton.performClick();
		WifiConfiguration c = lastJoined();
		assertEquals("\"Nachbar\"", c.SSID);
		// The typed password is stored quoted, like the SSID.
		assertEquals("\"nachbarpass\"", c.preSharedKey);
	}

	@Test
	public void addNeedsACheckedCameraAndWifiElseOffersTheWifiSettings() throws Exception {
		BindByNetActivity net = open();
		// With no camera ticked, add only toasts.
		net.findViewById(R.id.ib_network_bind_add).performClick();
		assertEquals(net.getString(R.string.bind_select_camera), ShadowToast.getTextOfLatestToast());

		// Wi-Fi lost on a phone without a mobile radio
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// Here the mobile slot is emptied and Wi-Fi is marked disconnected, followed by the same
		// broadcast-and-idle step that join uses.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(net.getString(R.string.bind_network_unavailable), net.wifiSpecifyText.getText().toString());

		// On mobile data alone, add asks whether to open the Wi-Fi settings; confirm(true)
		// accepts, which starts that system screen.
		join(null, 0);
		net.findViewById(R.id.ib_network_bind_add).performClick();
		assertEquals(net.getString(R.string.if_set_network_wifi), confirm(true));
		assertEquals("android.settings.WIFI_SETTINGS", shadowOf(net).getNextStartedActivity().getAction());

		// BindActivity asks the same question before opening the network screen when no Wi-Fi is
		// connected.
		BindActivity bind = Robolectric.setupActivity(BindActivity.class);
		bind.findViewById(R.id.ib_bind_by_network).performClick();
		assertEquals(net.getString(R.string.if_set_network_wifi), confirm(true));
		assertEquals("android.settings.WIFI_SETTINGS", shadowOf(bind).getNextStartedActivity().getAction());
	}
}
