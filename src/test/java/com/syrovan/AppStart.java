package com.syrovan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovan.client.LauchActivity;
import com.syrovan.device.DeviceManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part of a start: launches the app from its launcher activity in Robolectric, with the
 * stand-ins of stubs/, follows the screens it opens by itself and prints the one it reaches.
 * Run: mvn -q test -Dtest=AppStart (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Activity screen = Robolectric.buildActivity(LauchActivity.class).setup().get();
		for (int i = 0; i < 20; i++) {
			settle();
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next == null) {
				continue;
			}
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		System.out.println("Screen: " + screen.getClass().getName());
		print(screen.getWindow().getDecorView(), "  ");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog:");
			print(dialog.getWindow().getDecorView(), "  ");
		}
	}

	private static void settle() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		DeviceManager.getInstance().getController().execute(done::countDown);
		done.await(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
