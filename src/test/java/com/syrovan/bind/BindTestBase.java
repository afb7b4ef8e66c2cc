package com.syrovan.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lsqqy.client.R;
import com.syrovan.device.DeviceManager;
import com.syrovan.device.DeviceSession;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** An administrator logged in to the stand-in platform, and the steps the bind tests share. */
abstract class BindTestBase {

	final DeviceManager dm = DeviceManager.getInstance();

	@Before
	public void logIn() throws Exception {
		// The screens' AsyncTasks run in place, so none outlives its test.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		dm.init();
		DeviceSession s = dm.getSession();
		s.serverAddress = "yun.example.com";
		s.serverPort = 8000;
		s.userName = "admin";
		s.password = "admin123";
		dm.login();
		run();
	}

	/** Lets the device worker and the screen's handlers go on until the flow rests. */
	void run() throws Exception {
		for (int i = 0; i < 6; i++) {
			CountDownLatch done = new CountDownLatch(1);
			dm.getController().execute(done::countDown);
			assertTrue(done.await(10, TimeUnit.SECONDS));
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Starts the screen that the last one opened. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The confirm dialog shown last: its message, then a click on its confirm or cancel button (or none). */
	static String confirm(Boolean ok) {
		Dialog d = ShadowDialog.getLatestDialog();
		String message = ((TextView) d.findViewById(R.id.confirm_dialog_message)).getText().toString();
		if (ok != null) {
			d.findViewById(ok ? R.id.confirm_dialog_ok : R.id.confirm_dialog_cancel).performClick();
		}
		return message;
	}

	/** Name of the camera with this sn in the platform's tree, "" when it is not there. */
	String nameInTree(String sn) throws Exception {
		dm.reloadTree();
		run();
		int root = dm.getRootId();
		for (int i = 0; i < dm.getChildCount(root); i++) {
			int id = dm.getChildId(root, i);
			if (sn.equals(dm.getDeviceSn(id))) {
				return dm.getNodeName(id);
			}
		}
		return "";
	}
}
