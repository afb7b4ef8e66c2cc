package com.syrovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.syrovan.device.DeviceManager;
import com.syrovan.device.DeviceSession;

import org.robolectric.Robolectric;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** What the tests share: a login to the stand-in platform of stubs/, and letting the device worker and the screens rest. */
public final class TestPlatform {

	private TestPlatform() {
	}

	/** Lets the device worker finish what was started (results may start more tasks) and delivers the messages. */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			CountDownLatch done = new CountDownLatch(1);
			DeviceManager.getInstance().getController().execute(done::countDown);
			assertTrue(done.await(10, TimeUnit.SECONDS));
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Logs in to the platform at yun.example.com:8000 as the login screen does, then settles. */
	public static void login(String user, String password) throws InterruptedException {
		DeviceManager dm = DeviceManager.getInstance();
		dm.init();
		DeviceSession s = dm.getSession();
		s.serverAddress = "yun.example.com";
		s.serverPort = 8000;
		s.userName = user;
		s.password = password;
		dm.login();
		settle();
	}

	/** Starts the screen that the last one opened. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
