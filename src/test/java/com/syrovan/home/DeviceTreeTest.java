package com.syrovan.home;

import static com.syrovan.TestPlatform.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lsqqy.client.R;
import com.syrovan.TestPlatform;
import com.syrovan.api.HMApi;
import com.syrovan.bind.BindActivity;
import com.syrovan.client.PlayActivity;
import com.syrovan.device.ActivityTracker;
import com.syrovan.device.DeviceManager;
import com.syrovan.utility.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Main screen and device tree on the stand-in platform with the data of device-tree.properties. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTreeTest {

	private final DeviceManager dm = DeviceManager.getInstance();
	/**
	 * The property's value before setUp, as returned by System.setProperty, kept so tearDown can
	 * restore it.
	 */
	private String platformData;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private DeviceListFragment fragment;
	private ExpandableListView list;

	@Before
	public void setUp() {
		platformData = System.setProperty(HMApi.DATA_PROPERTY, getClass().getResource("/device-tree.properties").getFile());
	}

	@After
	public void tearDown() {
		controller.pause();
		// AppSettings is a singleton and the search test turns name sorting off, so sorting is
		// switched back on here for the next test.
		AppSettings.getInstance().sortByName = true;
		System.setProperty(HMApi.DATA_PROPERTY, platformData);
	}

	/** Logs in through DeviceManager as the login screen does, then opens the main screen. */
	private void start(String user) throws Exception {
		// The password is the user name followed by 123.
		TestPlatform.login(user, user + "123");
		// Refreshes the tracker's network state before the screen exists, so the screen starts
		// from the current emulated network.
		ActivityTracker.refreshNetworkState(org.robolectric.RuntimeEnvironment.getApplication());
		// setup runs create, start and resume in one call.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		fragment = (DeviceListFragment) activity.getFragmentManager().findFragmentById(R.id.main_content);
		// The list sits inside the pull-to-refresh wrapper; all row reads and clicks go to the
		// inner ExpandableListView.
		list = (ExpandableListView) fragment.listView.getRefreshableView();
		settle();
	}

	private View row(int position) {
		// Builds a fresh row with no recycled view, so it shows the adapter's current data
		// whatever is on screen.
		return list.getAdapter().getView(position, null, list);
	}

	/** Each row as drawn: "name,count". */
	private List<String> rows() {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			View v = row(i);
			// Leaf rows show no count, so they read as "name," with nothing after the comma.
			rows.add(((TextView) v.findViewById(R.id.tree_item_name)).getText() + ","
					+ ((TextView) v.findViewById(R.id.tree_item_count)).getText());
		}
		return rows;
	}

	private int icon(int position) {
		// Robolectric records which drawable resource the icon was created from, so online and
		// offline states are compared by resource id.
		return shadowOf(((ImageView) row(position).findViewById(R.id.tree_item_icon)).getDrawable()).getCreatedFromResId();
	}

	private void click(int position) throws InterruptedException {
		// Positions are flat list positions that count expanded children, so the same index can
		// mean a different row after a folder opens.
		list.performItemClick(null, position, 0);
		settle();
	}

	private Dialog longPress(int position) {
		// Calls the long-click listener directly and returns the confirm dialog it shows; the
		// caller then presses OK or cancel.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
		return ShadowDialog.getLatestDialog();
	}

	private void find(String keyword) throws InterruptedException {
		// The keyword only takes effect when the find button is clicked; an empty keyword brings
		// back the full tree.
		fragment.searchInput.setText(keyword);
		fragment.getView().findViewById(R.id.find).performClick();
		settle();
	}

	/** Pulls the list down from its top and lets go. */
	private void pull() throws InterruptedException {
		// A down at y=10, moves to 60, 70 and 600, and an up at 600, all at x=100, drag the list
		// 590 pixels down from its top before release.
		int[] ys = {10, 60, 70, 600, 600};
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			fragment.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, ys[i], 0));
		}
		settle();
	}

	@Test
	public void treeShowsStatesCountsAndOpensFolders() throws Exception {
		start("admin");
		// The title counts online devices over all devices: 6 of 7.
		assertEquals("设备列表（在线 6/7）", ((TextView) activity.findViewById(R.id.main_title)).getText().toString());
		// Root rows only; the folder and the recorder carry online counts, while plain cameras
		// show none.
		assertEquals(Arrays.asList("办公室,在线 2/3", "仓库录像机,在线 2/2", "大门,", "后门,"), rows());
		assertEquals(R.drawable.list_camera_folder_online, icon(0));
		assertEquals(R.drawable.list_camera_dvs_online, icon(1));

		// Opening the first folder inserts its two children directly under it.
		click(0);
		assertEquals(Arrays.asList("办公室,在线 2/3", "二楼,在线 1/2", "前台,", "仓库录像机,在线 2/2", "大门,", "后门,"), rows());
		// Opening the nested folder 二楼 replaces the list with its own children instead of
		// inserting them.
		click(1);
		assertEquals(Arrays.asList("会议室,", "走廊,"), rows());
		assertEquals(R.drawable.list_camera_offline, icon(0));
		assertEquals(R.drawable.list_camera_online, icon(1));

		// Back leaves the nested folder and returns to the root with 办公室 collapsed again, giving 4
		// rows.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(4, rows().size());

		fragment.getView().findViewById(R.id.adddevice).performClick();
		assertEquals(BindActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void playChecksPrivacyRightAndNetwork() throws Exception {
		start("admin");
		// Row 2 is 大门, whose privacy setting blocks playing; row 3 is 后门, which this user may not
		// view.
		click(2);
		assertEquals(activity.getString(R.string.setting_privacy_on), ShadowToast.getTextOfLatestToast());
		click(3);
		assertEquals(activity.getString(R.string.no_right_access), ShadowToast.getTextOfLatestToast());

		// Expanding the recorder puts its channels under it, so its first channel becomes row 2.
		click(1);
		assertEquals("通道1,", rows().get(2));
		click(2);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
		// The extras carry the recorder's node, the channel's node and the channel number.
		assertEquals(7, play.getIntExtra("nodeId", 0));
		assertEquals(9, play.getIntExtra("channelnodeId", 0));
		assertEquals(1, play.getIntExtra("channel", -1));

		// With no active network, the same click asks to open the network settings instead of
		// playing.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.if_set_network),
				((TextView) dialog.findViewById(R.id.confirm_dialog_message)).getText().toString());
		dialog.findViewById(R.id.confirm_dialog_ok).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void deleteAfterConfirmingReloadsTree() throws Exception {
		start("admin");
		// Cancelling leaves the tree as it was.
		longPress(0).findViewById(R.id.confirm_dialog_cancel).performClick();
		settle();
		assertEquals(4, rows().size());

		// Deleting the folder removes its three devices; the title drops from 6/7 to 4/4 because 2
		// of those 3 were online.
		longPress(0).findViewById(R.id.confirm_dialog_ok).performClick();
		settle();
		assertEquals("删除成功，共删除3台设备", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("仓库录像机,在线 2/2", "大门,", "后门,"), rows());
		assertEquals("设备列表（在线 4/4）", ((TextView) activity.findViewById(R.id.main_title)).getText().toString());
	}

	@Test
	public void viewerHasNoAddButtonAndIsRefusedDelete() throws Exception {
		// A viewer gets neither add control, and the platform refuses the delete, so the tree
		// keeps its 4 root rows.
		start("viewer");
		assertEquals(View.GONE, fragment.getView().findViewById(R.id.adddevice).getVisibility());
		assertEquals(View.GONE, fragment.getView().findViewById(R.id.tv_add_device).getVisibility());
		longPress(2).findViewById(R.id.confirm_dialog_ok).performClick();
		settle();
		assertEquals(activity.getString(R.string.delete_device_fail), ShadowToast.getTextOfLatestToast());
		assertEquals(4, rows().size());
	}

	@Test
	public void searchKeepsMatchesAndSortFollowsSetting() throws Exception {
		start("admin");
		// Only rows whose names match stay, so the folder and the recorder drop out.
		find("门");
		assertEquals(Arrays.asList("大门,", "后门,"), rows());
		// A search by serial number keeps the folder holding the match and, once that folder is
		// opened, only the matching camera.
		find("IPC0000000001");
		click(0);
		assertEquals(Arrays.asList("办公室,在线 2/3", "前台,"), rows());
		find("");
		assertEquals(4, rows().size());

		// With name sorting off, a new search reorders the folder's children: 前台 now comes before
		// 二楼, which name order puts first.
		AppSettings.getInstance().sortByName = false;
		find("");
		click(0);
		assertEquals(Arrays.asList("前台,", "二楼,在线 1/2"), rows().subList(1, 3));
	}

	@Test
	public void pullAndCountdownReloadTheTree() throws Exception {
		start("admin");
		// Stops the fragment's own timer, so only the ticks run below move the countdown.
		DeviceListFragment.stopRefreshTimer(fragment);
		// The deletion shows only after the pull reloads the tree: 后门 is gone.
		dm.getApi().deleteNode(11);
		pull();
		assertEquals(Arrays.asList("办公室,在线 2/3", "仓库录像机,在线 2/2", "大门,"), rows());
		assertEquals(false, fragment.listView.isRefreshing());

		// the pull started the countdown over; at 0 the states are fetched again
		RefreshTimerTask tick = new RefreshTimerTask(fragment);
		// Node 10 is deleted after the reload, so a state fetch rather than a tree reload is what
		// turns 大门's icon offline.
		dm.getApi().deleteNode(10);
		// Fourteen ticks leave the countdown above zero, so 大门 is still drawn online.
		for (int i = 0; i < 14; i++) {
			tick.run();
		}
		settle();
		assertEquals(R.drawable.list_camera_online, icon(2));
		// The fifteenth tick reaches zero, and the fetched states mark 大门 offline.
		tick.run();
		settle();
		assertEquals(R.drawable.list_camera_offline, icon(2));

		// After release the platform cannot reload; the pull shows the failure toast and still
		// ends its refreshing state.
		dm.release();
		pull();
		assertEquals(activity.getString(R.string.tree_reload_fail), ShadowToast.getTextOfLatestToast());
		assertEquals(false, fragment.listView.isRefreshing());
	}
}
