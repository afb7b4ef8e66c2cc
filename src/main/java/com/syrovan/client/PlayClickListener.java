/*
 * Turns each button id of the live view into one call on the controller or DeviceManager. Audio,
 * talk, recording and arming are each turned on or off according to the current state; capture
 * saves a picture, and the HD/SD button switches the stream.
 */
package com.syrovan.client;

import android.view.View;

import com.syrovan.device.ActivityTracker;
import com.syrovan.device.ChannelState;
import com.syrovan.device.DeviceController;
import com.syrovan.device.DeviceManager;
import com.syrovan.utility.HmUtil;
import com.lsqqy.client.R;

/**
 * The live view's controls; each one opens what is closed and closes what is open.
 */
final class PlayClickListener implements View.OnClickListener
{
	final PlayActivity activity;

	PlayClickListener(PlayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		DeviceController controller = DeviceManager.getInstance().getController();
		ChannelState slot = DeviceManager.getInstance().getSession().getCurrentSlot();
		// The file name is a timestamp to the second, so two captures taken within the same second
		// get the same name.
		String name = HmUtil.formatTime(System.currentTimeMillis(), "yyyyMMddHHmmss");

		switch (v.getId()) {
		case R.id.btn_audio:
			if (slot.audioPlaying) {
				controller.closeAudio();
			} else {
				controller.startPlayAudio();
			}
			break;

		case R.id.btn_talk:
			if (slot.talking) {
				controller.closeTalk();
			} else {
				controller.startTalk();
			}
			break;

		case R.id.btn_record:
			// 录像文件放在本地录像目录，本地回放列出该目录
			if (slot.recording) {
				controller.closeLocalRecord();
			} else {
				DeviceManager.getInstance().startRecord(
					ActivityTracker.getStoragePath(4, name + ".mp4", activity));
			}
			break;

		// Capture has no on/off state: every click takes a new picture with a .jpg path.
		case R.id.btn_capture:
			DeviceManager.getInstance().capture(
				ActivityTracker.getStoragePath(2, name + ".jpg", activity));
			break;

		case R.id.btn_arming:
			// The arming state is read from the session, not from the channel slot like the other
			// toggles.
			if (DeviceManager.getInstance().getSession().armed) {
				controller.disarming();
			} else {
				controller.arming();
			}
			break;

		case R.id.btn_hdsd:
			// One call does the switch; the button text then follows session.streamType.
			controller.switchHdSd();
			break;
		}
	}
}
