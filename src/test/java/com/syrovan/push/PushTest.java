package com.syrovan.push;

import static com.syrovan.TestPlatform.settle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.syrovan.TestPlatform;
import com.syrovan.api.HMDefines;
import com.syrovan.client.LauchActivity;
import com.syrovan.device.DeviceManager;
import com.syrovan.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	Application app;

	@Before
	public void setUp() {
		DeviceManager.getInstance().init();
		app = RuntimeEnvironment.getApplication();
	}

	// what the push service sends
	void broadcast(int action, String clientId, String payload) throws Exception {
		// The payload is sent as bytes and stays null when absent.
		app.sendBroadcast(new Intent().setClass(app, GetuiReceiver.class).putExtra("action", action)
			.putExtra("clientid", clientId).putExtra("payload", payload == null ? null : payload.getBytes()));
		// Idling runs the receiver on the main looper before settle is called.
		shadowOf(Looper.getMainLooper()).idle();
		settle();
	}

	HMDefines.DeviceToken registered() {
		// Reads the token the platform holds for admin, or null when none has been registered.
		return DeviceManager.getInstance().getApi().getDeviceToken("admin");
	}

	Notification shown() {
		// The receiver's notification is looked up under id 100.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
	}

	@Test
	public void clientIdRegistersAndMessageNotifies() throws Exception {
		TestPlatform.login("admin", "admin123");
		// Action 10002 with a client id registers it with status 1 while push is on; the
		// registration test shows status 0 once push is off.
		broadcast(10002, "cid-1", null);
		assertEquals("cid-1", registered().deviceToken);
		assertEquals(1, registered().status);
		assertEquals("cid-1", app.getSharedPreferences("user_info", 0).getString("push_token", ""));

		// Action 10001 carries the message text as its payload.
		broadcast(10001, null, "前台有人进入");
		Notification n = shown();
		assertEquals("云眼", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("前台有人进入", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// With no stored sound, the default sound is used.
		assertEquals(Notification.DEFAULT_SOUND, n.defaults);
		// When logged in, the notification opens MainActivity, and the session is flagged as
		// holding a message.
		assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		assertTrue(DeviceManager.getInstance().getSession().hasPushMessage);
	}

	@Test
	public void registrationRules() throws Exception {
		TestPlatform.login("admin", "admin123");
		// no token given and none stored: nothing registered
		PushManager.registerToken(true);
		settle();
		assertNull(registered());

		// push switched off: registered with status 0; restored from storage when not in memory
		PushManager.savePushStatus(false);
		broadcast(10002, "cid-2", null);
		assertEquals(0, registered().status);
		// Clearing the in-memory token makes registerToken fall back to the value saved in
		// user_info.
		DeviceManager.getInstance().getSession().pushToken = "";
		PushManager.savePushStatus(true);
		PushManager.registerToken(true);
		settle();
		assertEquals("cid-2", registered().deviceToken);
		assertEquals(1, registered().status);
	}

	@Test
	public void loggedOutNotificationOpensLauncherWithStoredSound() throws Exception {
		// A stored sound URI takes the place of the default sound.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
			.putString("notification_sounds", "content://media/internal/audio/media/7").commit();
		broadcast(10001, null, "大门有人进入");
		Notification n = shown();
		assertEquals(Uri.parse("content://media/internal/audio/media/7"), n.sound);
		assertEquals("大门有人进入", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Without a login, the notification opens the launch screen instead.
		assertEquals(LauchActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
