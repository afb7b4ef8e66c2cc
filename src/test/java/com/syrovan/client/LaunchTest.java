/*
 * Tests the launch screen's choice between the guide pages and login, driven by the user_info
 * preferences isFirstIn, versionCode, isAppExit and user1. launch builds the activity and then
 * idles the main looper, so work posted during setup has run before the test looks at what was
 * started.
 */
package com.syrovan.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.lsqqy.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * Mode 0 is MODE_PRIVATE; this is the same preferences file the launch screen reads and
	 * writes.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0);

	private static LauchActivity launch() {
		LauchActivity a = Robolectric.buildActivity(LauchActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static void swipeLeft(View v) {
		// A fling to the left: down at x=300, a move to 100 and then 80 within 15 ms, and up at
		// 100.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 15, MotionEvent.ACTION_MOVE, 80, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 100, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** First start: the guide pages; a left swipe leaves them for login only on the last page. */
	@Test
	public void firstStartShowsGuideAndSwipeOnLastPageOpensLogin() {
		LauchActivity a = launch();
		ViewPager pager = (ViewPager) a.findViewById(R.id.main_ad);
		assertEquals(View.VISIBLE, pager.getVisibility());
		assertEquals(3, pager.getAdapter().getCount());
		swipeLeft(pager);
		// On the first page the swipe only turns the page; nothing is started.
		assertNull(shadowOf(a).getNextStartedActivity());
		// Item 2 is the last of the three pages.
		pager.setCurrentItem(2);
		swipeLeft(pager);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The guide leads to login without automatic login, and only one activity is started.
		assertFalse(next.getBooleanExtra("autologin", true));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(prefs.getBoolean("isFirstIn", true));
		// Leaving the guide records that the first start is done and stores version code 1.
		assertEquals(1, prefs.getInt("versionCode", 0));
	}

	/** Later starts open login by itself, logging in only when an account is remembered and the app was not left; a new version shows the guide. */
	@Test
	public void laterStartOpensLogin() {
		prefs.edit().putBoolean("isFirstIn", false).putInt("versionCode", 1).putBoolean("isAppExit", false).commit();
		// With no remembered account there is no automatic login; the default true makes a missing
		// extra fail the check.
		assertFalse(shadowOf(launch()).getNextStartedActivity().getBooleanExtra("autologin", true));
		prefs.edit().putString("user1", "admin").commit();
		// Once user1 holds an account, login is asked to sign in by itself.
		assertTrue(shadowOf(launch()).getNextStartedActivity().getBooleanExtra("autologin", false));
		prefs.edit().putBoolean("isAppExit", true).commit();
		// A stored isAppExit of true turns automatic login off again, even with an account
		// remembered.
		assertFalse(shadowOf(launch()).getNextStartedActivity().getBooleanExtra("autologin", true));
		prefs.edit().putInt("versionCode", 0).commit();
		// A stored version code of 0, below 1, shows the guide again, so nothing is started.
		assertNull(shadowOf(launch()).getNextStartedActivity());
	}
}
