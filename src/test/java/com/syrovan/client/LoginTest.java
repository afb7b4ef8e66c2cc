/*
 * Tests the login screen against the platform reached through DeviceManager, with the user_info
 * preferences as remembered state. setUp re-inits the device manager and clears the static update
 * dialog, so no session or dialog carries over between tests. open and login drive the activity
 * and then settle, so the login work has finished before anything is checked; next gives the class
 * of the next started activity or null. Further tests cover the platform address dialog, ads,
 * remembered accounts, the upgrade offer and download, and traffic reporting through a
 * TrafficStats shadow.
 */
package com.syrovan.client;

import static com.syrovan.TestPlatform.settle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lsqqy.client.R;
import com.syrovan.api.HMDefines;
import com.syrovan.device.ActivityTracker;
import com.syrovan.device.DeviceManager;
import com.syrovan.home.LanListActivity;
import com.syrovan.home.MainActivity;
import com.syrovan.trafficstat.TrafficStatManager;
import com.syrovan.trafficstat.TrafficStatReporter;
import com.syrovan.upgrade.DownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0);

	@Before
	public void setUp() {
		DeviceManager.getInstance().init();
		// The update dialog is static, so a dialog from a previous test would otherwise be seen
		// here.
		DownloadService.updateDialog = null;
	}

	private static LoginActivity open(Intent intent) throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		settle();
		return a;
	}

	private static void login(LoginActivity a, String user, String password) throws Exception {
		a.userInput.setText(user);
		a.passwordInput.setText(password);
		a.findViewById(R.id.login_button).performClick();
		settle();
	}

	private static String next(Activity a) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** a good login stores the account and the platform and opens the main screen. */
	@Test
	public void goodLoginOpensMainScreen() throws Exception {
		LoginActivity a = open(null);
		login(a, "admin", "admin123");
		assertEquals(MainActivity.class.getName(), next(a));
		assertTrue(a.isFinishing());
		assertFalse(a.loadingDialog.isShowing());
		assertTrue(DeviceManager.getInstance().getSession().connected);
		assertEquals("admin", prefs.getString("user1", ""));
		// The platform address the login used is remembered as well.
		assertEquals("yun.example.com", prefs.getString("server_addr", ""));
		assertFalse(prefs.getBoolean("isAppExit", true));
	}

	/** each refusal shows its own text and the screen stays; no network asks to set it. */
	@Test
	public void failuresShowTheirText() throws Exception {
		LoginActivity a = open(null);
		// The rows cover an empty user, an empty password, an unknown user, a wrong password and a
		// frozen account. The last three are refusals that DeviceLayerTest shows arriving as the
		// platform answers "2", "3" and "4", each with its own text.
		Object[][] cases = {{"", "x", R.string.login_no_user}, {"admin", "", R.string.login_no_password},
				{"nobody", "x", R.string.loginfail_2}, {"admin", "bad", R.string.loginfail_3},
				{"frozen", "frozen123", R.string.loginfail_4}};
		for (Object[] c : cases) {
			login(a, (String) c[0], (String) c[1]);
			assertEquals(a.getString((Integer) c[2]), a.loginFailText.getText().toString());
			assertFalse(a.loadingDialog.isShowing());
		}
		assertNull(next(a));
		// With no active network, login never reaches the platform; the network dialog opens
		// instead.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		login(a, "admin", "admin123");
		assertTrue(a.networkDialog.isOpen());
		assertFalse(DeviceManager.getInstance().getSession().connected);
	}

	/** the platform address dialog decides where login goes; a bad port is not saved. */
	@Test
	public void platformAddressChangesWhereLoginGoes() throws Exception {
		LoginActivity a = open(null);
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_platform_address).getVisibility());
		String[][] settings = {{"10.0.0.1", "8000"}, {"yun.example.com", "x"}};
		for (String[] s : settings) {
			a.findViewById(R.id.btn_platform_address).performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			((EditText) d.findViewById(R.id.setting_address)).setText(s[0]);
			((EditText) d.findViewById(R.id.setting_port)).setText(s[1]);
			d.findViewById(R.id.setting_save).performClick();
		}
		assertEquals(a.getString(R.string.setting_invalid), ShadowToast.getTextOfLatestToast());
		login(a, "admin", "admin123");
		assertEquals(a.getString(R.string.loginfail_99), a.loginFailText.getText().toString());
		// Writing server_addr back directly is enough for the next login to reach the platform
		// again, so login takes the address from these preferences.
		prefs.edit().putString("server_addr", "yun.example.com").commit();
		login(a, "admin", "admin123");
		assertEquals(MainActivity.class.getName(), next(a));
	}

	/** ads follow the pager; register, LAN and back. */
	@Test
	public void loginScreenExtras() throws Exception {
		LoginActivity a = open(null);
		// Page 2 is the third ad, and its text follows the pager.
		a.adPager.setCurrentItem(2);
		assertEquals(a.getString(R.string.login_ad_3), a.adText.getText().toString());
		a.findViewById(R.id.text_register).performClick();
		assertEquals("http://yun.example.com/register", shadowOf(a).getNextStartedActivity().getDataString());
		a.findViewById(R.id.btn_lan).performClick();
		assertEquals(LanListActivity.class.getName(), next(a));
		// Back records isAppExit, which LaunchTest shows turns automatic login off.
		a.onBackPressed();
		assertTrue(prefs.getBoolean("isAppExit", false));
		// a screen closed without back turns no more ads
		LoginActivity b = Robolectric.buildActivity(LoginActivity.class).setup().destroy().get();
		// 3.5 s of wall time, then idling, runs any ad turn that was still posted; page 0 shows
		// that none ran.
		Thread.sleep(3500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, b.adPager.getCurrentItem());
	}

	/** three accounts at most, newest first; the popup picks or deletes one; a remembered one logs in by itself. */
	@Test
	public void rememberedAccounts() throws Exception {
		// All three account slots are filled before the screen opens.
		prefs.edit().putString("user1", "viewer").putString("pwd1", "viewer123").putString("user2", "u2")
				.putString("pwd2", "p2").putString("user3", "u3").putString("pwd3", "p3").commit();
		LoginActivity a = open(null);
		assertEquals("viewer123", a.passwordInput.getText().toString());
		login(a, "admin", "admin123");
		// The new account goes to the front and the others move down; u3, the oldest, is dropped
		// because only three are kept.
		assertEquals("admin,viewer,u2", prefs.getString("user1", "") + "," + prefs.getString("user2", "") + "," + prefs.getString("user3", ""));
		LoginActivity b = open(null);
		b.findViewById(R.id.show_popup).performClick();
		ListView list = b.accountList;
		assertEquals(3, list.getAdapter().getCount());
		// Row 1 is now viewer, and picking it fills in viewer's stored password.
		list.getAdapter().getView(1, null, list).findViewById(R.id.account_user).performClick();
		assertEquals("viewer123", b.passwordInput.getText().toString());
		list.getAdapter().getView(2, null, list).findViewById(R.id.account_delete).performClick();
		assertEquals(2, list.getAdapter().getCount());
		// Deleting u2, the last row, empties the third slot; the two deletes of row 0 below then
		// empty the first slot too, so the list becomes empty.
		assertEquals("", prefs.getString("user3", "x"));
		for (int i = 0; i < 2; i++) {
			list.getAdapter().getView(0, null, list).findViewById(R.id.account_delete).performClick();
		}
		assertEquals("", prefs.getString("user1", "x"));
		prefs.edit().putString("user1", "admin").putString("pwd1", "admin123").commit();
		// The autologin extra together with a remembered account signs in with no click.
		LoginActivity c = open(new Intent().putExtra("autologin", true));
		assertEquals(MainActivity.class.getName(), next(c));
	}

	/** a newer platform version offers the update; confirming downloads its file. */
	@Test
	public void newerVersionOffersDownload() throws Exception {
		LoginActivity a = open(null);
		// Opening the screen already showed the upgrade offer, kept in the static updateDialog.
		AlertDialog d = (AlertDialog) DownloadService.updateDialog;
		assertTrue(d.isShowing());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The download lands at storage kind 3 under the offered file name, and the expected toast
		// carries that path.
		File file = new File(ActivityTracker.getStoragePath(3, "client-2.0.0.apk", a));
		String done = a.getString(R.string.upgrade_done, file.getPath());
		// The download finishes on another thread, so this polls for up to 2000 × 10 ms, idling
		// the main looper each time, until the done toast appears.
		for (int i = 0; i < 2000 && !done.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(done, ShadowToast.getTextOfLatestToast());
		assertEquals(new File("stubs/upgrade/client-2.0.0.apk").length(), file.length());
	}

	/** Upgrade rule: no dialog for an older or equal version. */
	@Test
	public void versionRule() throws Exception {
		LoginActivity a = open(null);
		// The offer raised by open is dismissed, so the check below sees only what offerUpgrade
		// does.
		DownloadService.updateDialog.dismiss();
		HMDefines.APKUpgradeInfo info = new HMDefines.APKUpgradeInfo();
		info.version = "1.0";
		// Version "1.0" is compared with the app's own version name and is not offered.
		DownloadService.offerUpgrade(info, a.getAppVersionName());
		assertFalse(DownloadService.updateDialog.isShowing());
	}

	@Implements(TrafficStats.class)
	public static class UidBytes {
		static long bytes = 0;

		@Implementation
		protected static long getUidRxBytes(int uid) {
			return bytes;
		}

		@Implementation
		protected static long getUidTxBytes(int uid) {
			return 0;
		}
	}

	/** the app's bytes reach the platform, those not taken before login with the next report. */
	@Test
	@Config(shadows = UidBytes.class)
	public void trafficIsReported() throws Exception {
		LoginActivity a = open(null);
		// Taking the bytes counted so far gives a baseline, so only the increments below count.
		TrafficStatManager.getInstance().takeUsedBytes();
		UidBytes.bytes += 1000;
		// This report runs before any login, and the 1000 bytes are not lost: they reach the
		// platform with the report after login.
		TrafficStatReporter.getInstance().report();
		login(a, "admin", "admin123");
		long stored = prefs.getLong("traffic_bytes", 0);
		UidBytes.bytes += 5000;
		TrafficStatReporter.getInstance().report();
		// The platform holds 1000 from before login plus 5000 after, which is 6000 for admin.
		assertEquals(6000, DeviceManager.getInstance().getApi().getReportedTraffic("admin"));
		// The stored total grows only by the bytes of this report.
		assertEquals(stored + 5000, prefs.getLong("traffic_bytes", 0));
	}
}
