package com.syrovan.playback;

import static com.syrovan.TestPlatform.next;
import static com.syrovan.TestPlatform.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lsqqy.client.R;
import com.syrovan.TestPlatform;
import com.syrovan.device.ActivityTracker;
import com.syrovan.device.DeviceManager;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Remote playback and local records against the stand-in platform of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

	/**
	 * The shared manager; the tests use its session flags, live video, recording and play
	 * progress.
	 */
	private final DeviceManager dm = DeviceManager.getInstance();

	@Before
	public void login() throws Exception {
		// The clock restarts with every test while the tracker's last click is static.
		Field last = ActivityTracker.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, -1000);
		TestPlatform.login("admin", "admin123");
	}

	/** Moves the clock on, then gives the 200 ms progress timer's tick. */
	private void play(PlaybackDisplay display, long ms) {
		// One run after the clock jump moves the shown position by the whole interval, as the
		// 60-second assertions show; idling the main looper applies what the task posted.
		ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
		display.progressTask.run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the picker of the field, sets it (null: cancels it). */
	private static void pick(DateTimePickerActivity picker, int field, int[] time) {
		picker.findViewById(field).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		if (time == null) {
			// Cancel leaves the field as it was.
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			return;
		}
		((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(time[0], time[1] - 1, time[2]);
		((TimePicker) dialog.findViewById(R.id.timepicker)).setHour(time[3]);
		((TimePicker) dialog.findViewById(R.id.timepicker)).setMinute(0);
		// DatePicker months count from 0, hence the month minus 1; minutes are set to 0, while
		// seconds are not fixed, so assertions check the text only up to the minutes.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String row(PlaybackFileList list, int i) {
		// Builds a fresh row from the adapter and reads its file name.
		return ((TextView) list.adapter.getView(i, null, null).findViewById(R.id.tv_recordfile_name)).getText().toString();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Pause and resume through the button: the button and the message follow. */
	private void pauseAndResume(PlaybackDisplay display) throws InterruptedException {
		display.controlButton.performClick();
		settle();
		assertEquals("回放已暂停", toast());
		// The button's tag tracks the state: 2 while paused, 1 while playing.
		assertEquals(2, display.controlButton.getTag());
		// A second passes while paused, before resuming.
		play(display, 1000);
		display.controlButton.performClick();
		settle();
		assertEquals("回放已继续", toast());
		assertEquals(1, display.controlButton.getTag());
	}

	@Test
	public void remotePlaybackFindsAndPlaysRecords() throws Exception {
		RemotePlaybackList tree = Robolectric.buildActivity(RemotePlaybackList.class).setup().get();
		// Waits up to about 10 seconds for the background status load to mark the first camera
		// online, then idles so its UI step runs.
		for (int i = 0; i < 1000 && !tree.childItems.get(0).get(0).online; i++) {
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("办公室", tree.groupItems.get(0).name);
		assertEquals("前台", tree.childItems.get(0).get(0).name);
		tree.treeView.expandGroup(0);
		// With group 0 expanded, flat position 1 is its first child, 前台.
		tree.treeView.performItemClick(null, 1, 0);

		DateTimePickerActivity picker = next(tree, DateTimePickerActivity.class);
		// The picker receives the node id of the chosen camera.
		assertEquals(3, picker.nodeId);
		pick(picker, R.id.ed_startTime, new int[] {2025, 3, 1, 0});
		pick(picker, R.id.ed_endTime, new int[] {2025, 3, 1, 23});
		assertTrue(picker.startTimeEdit.getText().toString().startsWith("2025-03-01 00:00:"));
		// reopened, a picker starts at the time its field holds
		picker.findViewById(R.id.ed_endTime).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(picker.endTimeEdit.getText().toString().startsWith("2025-03-01 23:00:"));
		picker.findViewById(R.id.btn_search_device).performClick();

		PlaybackFileList list = next(picker, PlaybackFileList.class);
		settle();
		// Two files fall in the range, listed newest first.
		assertEquals(2, list.adapter.getCount());
		assertEquals("20250301120000.mp4", row(list, 0));
		assertEquals("20250301080000.mp4", row(list, 1));
		shadowOf((ListView) list.findViewById(R.id.lv_record_list)).performItemClick(0);

		PlaybackDisplay display = next(list, PlaybackDisplay.class);
		settle();
		// The file lasts two minutes; after one minute the bar reads 60, the elapsed seconds, not
		// a percentage.
		assertEquals("/02:00", display.totalTimeView.getText().toString());
		play(display, 60000);
		assertEquals("01:00", display.currentTimeView.getText().toString());
		assertEquals(60, display.progressBar.getProgress());
		assertFalse(display.isFinishing());
		pauseAndResume(display);
		// The remaining minute reaches the end of the file, and the screen closes itself.
		play(display, 60000);
		assertTrue(display.isFinishing());
	}

	@Test
	public void localRecordsListWhatLiveViewRecordedAndPlayIt() throws Exception {
		// Connects camera 3, starts live video and records into the storage folder of 4, the same
		// folder the local list and the last test use.
		dm.connectDevice(3);
		settle();
		dm.startVideo(0, 0);
		settle();
		dm.startRecord(ActivityTracker.getStoragePath(4, "20250301080000.mp4", RuntimeEnvironment.getApplication()));
		settle();
		// Five seconds of clock between starting and closing the record give the 00:05 length
		// shown later.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		dm.getController().closeLocalRecord();
		settle();

		// With localPlayback set, the list is built from the record folder.
		dm.getSession().localPlayback = true;
		PlaybackFileList list = Robolectric.buildActivity(PlaybackFileList.class).setup().get();
		assertEquals(1, list.adapter.getCount());
		assertEquals("20250301080000.mp4", row(list, 0));
		shadowOf((ListView) list.findViewById(R.id.lv_record_list)).performItemClick(0);

		PlaybackDisplay display = next(list, PlaybackDisplay.class);
		settle();
		assertEquals("/00:05", display.totalTimeView.getText().toString());
		play(display, 2000);
		assertEquals("00:02", display.currentTimeView.getText().toString());
		pauseAndResume(display);
		// Three of the five seconds have played, so playback is still running.
		play(display, 1000);
		assertFalse(display.isFinishing());
		// Back closes the display and resets the manager's progress to 0.
		display.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle();
		assertTrue(display.isFinishing());
		assertEquals(0, dm.getPlayProgress());
	}

	@Test
	public void searchRefusesEmptyOrReversedTimes() {
		Intent intent = new Intent().putExtra("nodeId", 3);
		DateTimePickerActivity picker = Robolectric.buildActivity(DateTimePickerActivity.class, intent).setup().get();
		// Cancelling the start picker leaves the start time empty, which is the first thing the
		// search checks.
		pick(picker, R.id.ed_startTime, null);
		picker.findViewById(R.id.btn_search_device).performClick();
		assertEquals("请选择开始时间", toast());
		pick(picker, R.id.ed_startTime, new int[] {2025, 3, 2, 0});
		pick(picker, R.id.ed_endTime, null);
		picker.findViewById(R.id.btn_search_device).performClick();
		assertEquals("请选择结束时间", toast());
		// An end before the start is refused as well, and no search screen is started at any
		// point.
		pick(picker, R.id.ed_endTime, new int[] {2025, 3, 1, 0});
		picker.findViewById(R.id.btn_search_device).performClick();
		assertEquals("开始时间必须小于结束时间!", toast());
		assertNull(shadowOf(picker).getNextStartedActivity());
	}

	/** A search shows why nothing is listed: no files in the range, device offline, no right. */
	@Test
	public void fileSearchFailuresSaySo() throws Exception {
		// Each case gives the node id, the day searched, the expected toast and whether the list
		// closes itself.
		for (Object[] c : Arrays.asList(new Object[] {3, "2024-01-01 00:00:00", "没有录像文件", false},
				new Object[] {4, "2025-03-01 00:00:00", "登录设备失败", true},
				new Object[] {9, "2025-03-01 00:00:00", "NO remote record", true})) {
			// The end time is the same day at 23:59:59.
			Intent intent = new Intent().putExtra("nodeId", (Integer) c[0]).putExtra("title", "RemotePlayback")
					.putExtra("StartDateTime", (String) c[1]).putExtra("EndDateTime", ((String) c[1]).replace("00:00:00", "23:59:59"));
			PlaybackFileList list = Robolectric.buildActivity(PlaybackFileList.class, intent).setup().get();
			settle();
			assertEquals(c[2], toast());
			assertEquals(0, list.adapter.getCount());
			// An empty range keeps the list open; a failed device login or a missing remote record
			// closes it.
			assertEquals(c[3], list.isFinishing());
		}
	}

	/** No record folder yet; a record that cannot be played. */
	@Test
	public void missingRecordsSaySo() throws Exception {
		dm.getSession().localPlayback = true;
		PlaybackFileList list = Robolectric.buildActivity(PlaybackFileList.class).setup().get();
		// With no record folder yet, the list says so and closes.
		assertEquals("No Local record", toast());
		assertTrue(list.isFinishing());
		// a record folder that cannot be listed (a file in its place) lists nothing
		File folder = new File(ActivityTracker.getStoragePath(4, "", RuntimeEnvironment.getApplication()));
		// Creating the parent folders first lets a plain file take the record folder's place.
		folder.getParentFile().mkdirs();
		assertTrue(folder.createNewFile());
		list = Robolectric.buildActivity(PlaybackFileList.class).setup().get();
		assertEquals(0, list.adapter.getCount());

		dm.getSession().localPlayback = false;
		// A path with no record behind it fails to start, so the display shows the failure and
		// closes.
		Intent bad = new Intent().putExtra("RecordPath", "/sd/rec/none.mp4");
		PlaybackDisplay display = Robolectric.buildActivity(PlaybackDisplay.class, bad).setup().get();
		settle();
		assertEquals("开始回放失败", toast());
		assertTrue(display.isFinishing());
	}
}
