/*
 * Tests the live view screen after a platform login: opening a camera or a DVS channel, toggling
 * each control, and what closing the screen releases. open builds the extras the device list
 * passes and settles, so device login and video start have finished. click presses a control,
 * settles, and returns the latest toast. Button labels name the action the next press will take,
 * so every toggle is checked by its toast and then by the new label. After teardown, the API is
 * asked about the old device handle to show that talk and device login were both ended.
 */
package com.syrovan.client;

import static com.syrovan.TestPlatform.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.lsqqy.client.R;
import com.syrovan.TestPlatform;
import com.syrovan.api.HMApi;
import com.syrovan.api.HMDefines;
import com.syrovan.device.ActivityTracker;
import com.syrovan.device.DeviceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

	private final DeviceManager dm = DeviceManager.getInstance();

	@Before
	public void login() throws Exception {
		TestPlatform.login("admin", "admin123");
	}

	/** Opens the live view as DeviceListFragment.playChannel does. */
	private ActivityController<PlayActivity> open(int nodeId, int channelNodeId, int channel) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class)
			.putExtra("nodeId", nodeId).putExtra("channelnodeId", channelNodeId)
			.putExtra("channel", channel).putExtra("video_stream", 0);
		ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class, intent).setup();
		settle();
		return controller;
	}

	public static String text(Activity activity, int id) {
		return ((TextView)activity.findViewById(id)).getText().toString();
	}

	private static String click(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		settle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void cameraPlaysEachControlFlipsAndLeavingLogsOut() throws Exception {
		// Node 3 is an online camera named 前台, opened on channel 0.
		ActivityController<PlayActivity> controller = open(3, 3, 0);
		PlayActivity activity = controller.get();
		assertEquals("前台", text(activity, R.id.tv_play_title));
		assertEquals("正在播放（高清）", text(activity, R.id.tv_video_state));

		assertEquals("声音已打开", click(activity, R.id.btn_audio));
		assertEquals("关闭声音", text(activity, R.id.btn_audio));
		assertEquals("声音已关闭", click(activity, R.id.btn_audio));
		assertEquals("打开声音", text(activity, R.id.btn_audio));
		assertEquals("对讲已开始", click(activity, R.id.btn_talk));
		assertEquals("结束对讲", text(activity, R.id.btn_talk));
		assertEquals("布防成功", click(activity, R.id.btn_arming));
		assertEquals("撤防", text(activity, R.id.btn_arming));
		assertEquals("撤防成功", click(activity, R.id.btn_arming));
		assertEquals("布防", text(activity, R.id.btn_arming));
		// Switching to the other stream changes the state text, and the button then offers the way
		// back.
		click(activity, R.id.btn_hdsd);
		assertEquals("正在播放（标清）", text(activity, R.id.tv_video_state));
		assertEquals("切换高清", text(activity, R.id.btn_hdsd));

		assertEquals("截图已保存", click(activity, R.id.btn_capture));
		assertNotNull(((ImageView)activity.findViewById(R.id.iv_capture)).getDrawable());
		// Storage kind 2 holds exactly the one capture just taken.
		assertEquals(1, new File(ActivityTracker.getStoragePath(2, "", activity)).list().length);

		assertEquals("开始录像", click(activity, R.id.btn_record));
		assertEquals("停止录像", text(activity, R.id.btn_record));
		assertEquals("录像已保存到本地录像", click(activity, R.id.btn_record));
		// The record lands in the folder local playback lists, and plays there.
		File[] records = new File(ActivityTracker.getStoragePath(4, "", activity)).listFiles();
		assertEquals(1, records.length);
		// The file plays back: startLocalPlayback returns a positive handle.
		assertTrue(dm.getApi().startLocalPlayback(records[0].getPath(), new HMDefines.LocalPlaybackRes()) > 0);

		// The handle is read before teardown so that the API can be asked about it afterwards.
		int handle = dm.getSession().deviceUserId;
		controller.pause().stop().destroy();
		settle();
		assertFalse(dm.getSession().getCurrentSlot().talking);
		assertFalse(dm.getSession().getCurrentSlot().loggedIn);
		// ERR_STATE on both calls shows that talk was stopped and the device logged out when the
		// screen closed.
		assertEquals(HMApi.ERR_STATE, dm.getApi().stopTalk(handle));
		assertEquals(HMApi.ERR_STATE, dm.getApi().logoutDevice(handle));
	}

	@Test
	public void offlineCameraAndMissingTalkShowTheFailure() throws Exception {
		// Node 4 is offline; the failure shows both in the state text and as a toast.
		PlayActivity activity = open(4, 4, 0).get();
		assertEquals("登录设备失败：设备不在线或无法连接", text(activity, R.id.tv_video_state));
		assertEquals("登录设备失败：设备不在线或无法连接", ShadowToast.getTextOfLatestToast());

		// Channel 2 of the DVS plays; the DVS has audio but no talk.
		activity = open(5, 7, 1).get();
		// The channel index counts from zero, so channel 1 is titled 通道2.
		assertEquals("通道2", text(activity, R.id.tv_play_title));
		assertEquals("正在播放（高清）", text(activity, R.id.tv_video_state));
		assertEquals("打开对讲失败：设备不支持对讲或视频未打开", click(activity, R.id.btn_talk));
		// The talk label stays unchanged after the failure.
		assertEquals("对讲", text(activity, R.id.btn_talk));
	}
}
