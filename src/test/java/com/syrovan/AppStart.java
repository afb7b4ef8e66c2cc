package com.syrovan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syrovan.client.LauchActivity;
import com.syrovan.device.DeviceManager;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of a start: launches the app from its launcher activity in Robolectric, with the
 * stand-ins of stubs/, on a phone joined to the Wi-Fi "HomeNet" 192.168.1.100/24, gives it the
 * user's input and prints the screen it reaches.
 * Input (-Dinput, steps split by ";"): "swipe:ID" a left swipe, "ID=TEXT" typing, "click:ID or TEXT"
 * a tap (a list row by its text), "back". Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = 0x6401A8C0;
		dhcp.netmask = 0x00FFFFFF;
		shadowOf(wifi).setDhcpInfo(dhcp);
		WifiInfo info = Shadow.newInstanceOf(WifiInfo.class);
		shadowOf(info).setSSID("HomeNet");
		shadowOf(wifi).setConnectionInfo(info);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		screens.push(Robolectric.buildActivity(LauchActivity.class).setup());
		settle();
		for (String step : System.getProperty("input", "").split(";")) {
			if (!step.isEmpty()) {
				System.out.println("> " + step);
				act(step.trim());
				settle();
			}
		}
		System.out.println("Screen: " + screens.peek().get().getClass().getName());
		print(screens.peek().get().getWindow().getDecorView());
		Dialog dialog = shownDialog();
		if (dialog != null) {
			System.out.println("Dialog:");
			print(dialog.getWindow().getDecorView());
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private void act(String step) {
		Activity screen = screens.peek().get();
		if (step.equals("back")) {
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
			View row = v;
			while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
				row = (View) row.getParent();
			}
			if (row.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) row.getParent();
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
			} else {
				v.performClick();
			}
		} else {
			View field = find(step.substring(0, step.indexOf('=')));
			while (!(field instanceof TextView)) {
				field = ((ViewGroup) field).getChildAt(0); // a composite input: its text field
			}
			((TextView) field).setText(step.substring(step.indexOf('=') + 1));
		}
	}

	/** A view of the shown dialog or screen by its id name or its text. */
	private View find(String name) {
		Dialog dialog = shownDialog();
		View found = dialog != null ? find(dialog.getWindow().getDecorView(), name) : null;
		found = found != null ? found : find(screens.peek().get().getWindow().getDecorView(), name);
		if (found == null) {
			throw new IllegalArgumentException("no view " + name + " on " + screens.peek().get().getClass().getSimpleName());
		}
		return found;
	}

	/** The newest dialog, when it is shown on the screen in front. */
	private Dialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		Context owner = dialog == null || !dialog.isShowing() ? null : dialog.getContext();
		while (owner instanceof ContextWrapper && owner != screens.peek().get()) {
			owner = ((ContextWrapper) owner).getBaseContext();
		}
		return owner == screens.peek().get() ? dialog : null;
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
			ActivityController<? extends Activity> top = screens.peek();
			Intent next = shadowOf(top.get()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				if (top.get().isFinishing()) {
					screens.pop().pause().stop().destroy();
				} else {
					top.pause().stop();
				}
				screens.push(Robolectric.buildActivity(type, next).setup());
			} else if (screens.size() > 1 && top.get().isFinishing()) {
				screens.pop().pause().stop().destroy();
				screens.peek().restart().resume();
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
			System.out.println("  " + view.getClass().getSimpleName() + " #" + view.getResources().getResourceEntryName(view.getId()));
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
