package com.syrovan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syrovan.api.HMApi;
import com.syrovan.client.LauchActivity;
import com.syrovan.device.DeviceManager;
import com.syrovan.push.GetuiReceiver;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The host's part of a start: launches the app from its launcher activity in Robolectric, with the
 * stand-ins of stubs/, on a phone joined to the Wi-Fi "HomeNet" 192.168.1.100/24, gives it the
 * user's input and prints the screen it reaches, with a popup window and a dialog in front, or the
 * intent of another app's screen that the app opened. It plays the phone: a screen's result goes
 * back to the screen that asked for it, the connectivity broadcast is sticky, a scan finds the
 * networks in the air (HomeNet and the data file's LAN cameras outside it, as camera hotspots), a
 * network that the app enables is joined, and off every network the SDK stand-in is told so.
 * Input (-Dinput, steps split by ";"): "swipe:ID" a left swipe, "ID=TEXT" typing, "click:ID or TEXT"
 * a tap (on the view or its nearest ancestor that takes taps, else on its list row), "long:ID or TEXT"
 * a long press (both look in a popup first), "back" (also leaves another app), "wifi:SSID" or "wifi:off",
 * "push:clientid=ID" or "push:payload=TEXT" (the push service's broadcast), "notification" (taps
 * it), "wait:MS", "restart" (a later start). Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
	/** The request code each screen was started with (-1: not for a result). */
	private final Map<Activity, Integer> requestCodes = new HashMap<>();
	private final Context app = RuntimeEnvironment.getApplication();
	private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	/** The networks in the air: SSID -> the phone's address there, as DhcpInfo holds it. */
	private final Map<String, Integer> air = new LinkedHashMap<>();
	private String joined = null;
	private Pair<Integer, Boolean> enabled = null;
	/** The intent of another app's screen that the app opened, while it is in front; back leaves it. */
	private Intent outside = null;

	@Test
	public void start() throws Exception {
		Properties data = new Properties();
		try (Reader r = new InputStreamReader(new FileInputStream(System.getProperty(HMApi.DATA_PROPERTY)), StandardCharsets.UTF_8)) {
			data.load(r);
		}
		air.put("HomeNet", address("192.168.1.100"));
		List<ScanResult> scan = new ArrayList<>();
		for (String key : data.stringPropertyNames()) {
			String[] lan = data.getProperty(key).split(",");
			if (key.startsWith("lan.") && !lan[0].trim().startsWith("192.168.1.")) {
				air.put(lan[3].trim(), address(lan[0].trim().replaceAll("\\d+$", "100")));
			}
		}
		for (String ssid : air.keySet()) {
			ScanResult result = new ScanResult();
			result.SSID = ssid;
			result.capabilities = ssid.equals("HomeNet") ? "[WPA2-PSK-CCMP][ESS]" : "[ESS]";
			result.level = ssid.equals("HomeNet") ? -45 : -50;
			scan.add(result);
		}
		shadowOf(wifi).setScanResults(scan);
		WifiConfiguration home = new WifiConfiguration();
		home.SSID = "\"HomeNet\"";
		home.preSharedKey = "*";
		wifi.addNetwork(home);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, false));
		join("HomeNet");
		screens.push(Robolectric.buildActivity(LauchActivity.class).setup());
		settle();
		for (String step : System.getProperty("input", "").split(";")) {
			if (!step.isEmpty()) {
				System.out.println("> " + step);
				act(step.trim());
				settle();
			}
		}
		if (outside != null) {
			System.out.println("Screen: another app, " + outside.getAction() + (outside.getData() != null ? " " + outside.getData() : ""));
			return;
		}
		System.out.println("Screen: " + screens.peek().get().getClass().getName() + (screens.peek().get().isFinishing() ? " (closed)" : ""));
		print(screens.peek().get().getWindow().getDecorView());
		View popup = shownPopup();
		if (popup != null) {
			System.out.println("Popup:");
			print(popup);
		}
		Dialog dialog = shownDialog();
		if (dialog != null) {
			System.out.println("Dialog:");
			print(dialog.getWindow().getDecorView());
		}
		for (StatusBarNotification shown : notifications.getActiveNotifications()) {
			System.out.println("Notification: " + shown.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE)
					+ ": " + shown.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	/** An IPv4 address as DhcpInfo holds it (first byte lowest). */
	private static int address(String ip) {
		String[] b = ip.split("\\.");
		return Integer.parseInt(b[3]) << 24 | Integer.parseInt(b[2]) << 16 | Integer.parseInt(b[1]) << 8 | Integer.parseInt(b[0]);
	}

	/** The phone joins this network in the air (null: it leaves every network) and the system says so. */
	private void join(String ssid) {
		if (ssid != null && !air.containsKey(ssid)) {
			throw new IllegalArgumentException("no network " + ssid + " in the air");
		}
		NetworkInfo info = ShadowNetworkInfo.newInstance(ssid == null ? NetworkInfo.DetailedState.DISCONNECTED
				: NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, ssid != null);
		// Clearing the active network clears every type's info, so Wi-Fi's own info is set after it:
		// off every network, a phone with Wi-Fi still has a disconnected Wi-Fi NetworkInfo.
		shadowOf(connectivity).setActiveNetworkInfo(ssid == null ? null : info);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
		DeviceManager.getInstance().getApi().setPhoneOnline(ssid != null);
		if (ssid != null) {
			WifiInfo connection = Shadow.newInstanceOf(WifiInfo.class);
			shadowOf(connection).setSSID(ssid);
			shadowOf(wifi).setConnectionInfo(connection);
			DhcpInfo dhcp = new DhcpInfo();
			dhcp.ipAddress = air.get(ssid);
			dhcp.netmask = 0x00FFFFFF;
			shadowOf(wifi).setDhcpInfo(dhcp);
		}
		joined = ssid;
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private void act(String step) throws Exception {
		Activity screen = screens.peek().get();
		if (step.equals("back") && outside != null) {
			outside = null;
			screens.peek().restart().resume();
		} else if (step.equals("back")) {
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (step.startsWith("swipe:")) {
			View v = find(step.substring(6));
			int[] xs = {300, 100, 80, 80};
			int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
			for (int i = 0; i < xs.length; i++) {
				v.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], xs[i], 100, 0));
			}
		} else if (step.startsWith("click:")) {
			View v = find(step.substring(6));
			while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
				v = (View) v.getParent();
			}
			if (!v.isClickable() && v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
			} else {
				v.performClick();
			}
		} else if (step.startsWith("long:")) {
			find(step.substring(5)).performLongClick();
		} else if (step.startsWith("wifi:")) {
			join(step.equals("wifi:off") ? null : step.substring(5));
		} else if (step.startsWith("push:clientid=")) {
			app.sendBroadcast(new Intent().setClass(app, GetuiReceiver.class).putExtra("action", 10002).putExtra("clientid", step.substring(14)));
		} else if (step.startsWith("push:payload=")) {
			app.sendBroadcast(new Intent().setClass(app, GetuiReceiver.class).putExtra("action", 10001)
					.putExtra("payload", step.substring(13).getBytes(StandardCharsets.UTF_8)));
		} else if (step.equals("notification")) {
			StatusBarNotification[] shown = notifications.getActiveNotifications();
			Notification tapped = shown[shown.length - 1].getNotification();
			tapped.contentIntent.send();
			if ((tapped.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
				notifications.cancel(shown[shown.length - 1].getId());
			}
		} else if (step.startsWith("wait:")) {
			for (long left = Long.parseLong(step.substring(5)); left > 0; left -= 50) {
				Thread.sleep(Math.min(50, left));
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, left)));
			}
		} else if (step.equals("restart")) {
			screens.pop().pause().stop().destroy();
			outside = null;
			while (!screens.isEmpty()) {
				screens.pop().destroy();
			}
			screens.push(Robolectric.buildActivity(LauchActivity.class).setup());
		} else {
			View field = find(step.substring(0, step.indexOf('=')));
			while (!(field instanceof TextView)) {
				field = ((ViewGroup) field).getChildAt(0); // a composite input: its text field
			}
			((TextView) field).setText(step.substring(step.indexOf('=') + 1));
		}
	}

	/** A view of the shown popup, dialog or screen by its id name or its text. */
	private View find(String name) {
		if (outside != null) {
			throw new IllegalStateException("another app is in front: back returns to the app");
		}
		Dialog dialog = shownDialog();
		for (View window : new View[] {shownPopup(), dialog == null ? null : dialog.getWindow().getDecorView(),
				screens.peek().get().getWindow().getDecorView()}) {
			View found = window == null ? null : find(window, name);
			if (found != null) {
				return found;
			}
		}
		throw new IllegalArgumentException("no view " + name + " on " + screens.peek().get().getClass().getSimpleName());
	}

	/** The newest dialog, when it is shown on the screen in front. */
	private Dialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && ofFront(dialog.getContext()) ? dialog : null;
	}

	/** The window of the popup shown on the screen in front, or null. */
	private View shownPopup() {
		ShadowWindowManagerImpl windows = Shadow.extract(screens.peek().get().getWindowManager());
		for (View window : windows.getViews()) {
			if (window.getClass().getName().equals("android.widget.PopupWindow$PopupDecorView") && ofFront(window.getContext())) {
				return window;
			}
		}
		return null;
	}

	/** Whether the context is the screen in front, or wraps it. */
	private boolean ofFront(Context owner) {
		while (owner instanceof ContextWrapper && owner != screens.peek().get()) {
			owner = ((ContextWrapper) owner).getBaseContext();
		}
		return owner == screens.peek().get();
	}

	private static View find(View view, String name) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if ((view.getId() > 0 && name.equals(view.getResources().getResourceEntryName(view.getId())))
				|| (view instanceof TextView && name.contentEquals(((TextView) view).getText()))) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Lets the device worker and the main thread finish, then follows the screens opened and closed. */
	private void settle() throws Exception {
		for (int round = 0; round < 10; round++) {
			CountDownLatch done = new CountDownLatch(1);
			DeviceManager.getInstance().getController().execute(done::countDown);
			done.await(10, TimeUnit.SECONDS);
			shadowOf(Looper.getMainLooper()).idle();
			Pair<Integer, Boolean> last = shadowOf(wifi).getLastEnabledNetwork();
			if (last != null && last != enabled) {
				enabled = last;
				String ssid = shadowOf(wifi).getWifiConfiguration(last.first).SSID.replace("\"", "");
				if (air.containsKey(ssid) && !ssid.equals(joined)) {
					join(ssid);
					shadowOf(Looper.getMainLooper()).idle();
				}
			}
			ActivityController<? extends Activity> top = screens.peek();
			ShadowActivity.IntentForResult started = shadowOf(top.get()).getNextStartedActivityForResult();
			Intent next = started == null ? null : started.intent;
			if (next != null && next.getComponent() == null) {
				outside = next;
				top.pause().stop();
			} else if (next != null) {
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				if (top.get().isFinishing()) {
					screens.pop().pause().stop().destroy();
				} else {
					top.pause().stop();
				}
				screens.push(Robolectric.buildActivity(type, next).setup());
				requestCodes.put(screens.peek().get(), started.requestCode);
			} else if (screens.size() > 1 && top.get().isFinishing()) {
				screens.pop().pause().stop().destroy();
				int requestCode = requestCodes.getOrDefault(top.get(), -1);
				ActivityController<? extends Activity> below = screens.peek().restart();
				if (requestCode >= 0) {
					shadowOf(below.get()).callOnActivityResult(requestCode, shadowOf(top.get()).getResultCode(), shadowOf(top.get()).getResultIntent());
				}
				below.resume();
			}
		}
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view.getId() > 0 && !(view instanceof ViewGroup)) {
			CharSequence hint = view instanceof TextView ? ((TextView) view).getHint() : null;
			System.out.println("  " + view.getClass().getSimpleName() + " #" + view.getResources().getResourceEntryName(view.getId())
					+ (hint != null ? " (" + hint + ")" : ""));
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
