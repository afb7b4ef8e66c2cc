/*
 * Turns the live view's device results into screen changes. A login success starts the video and
 * asks for the alarm state, and failure codes update the state line and show a toast. A capture
 * result shows its picture, and other known codes show a short message. After every message the
 * control buttons are redrawn from the current flags.
 */
package com.syrovan.client;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.syrovan.device.DeviceManager;
import com.lsqqy.client.R;

/**
 * Results of the live view's device tasks; each shows its message and the controls follow.
 */
final class PlayHandler extends Handler
{
	final PlayActivity activity;

	PlayHandler(PlayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what) {
		case 109: // 局域网设备登录成功
		case 110:
			activity.videoStateView.setText(R.string.play_opening);
			DeviceManager.getInstance().startVideo(activity.channel, activity.videoStream);
			DeviceManager.getInstance().getController().getAlarmState();
			break;

		// A failed login leaves the screen open with the failure text and does not try again.
		case 209:
		case 210:
			activity.videoStateView.setText(R.string.play_login_fail);
			activity.toaster.showMessage(activity, R.string.play_login_fail);
			break;

		case 116:
		case 114:
			// streamType 0 shows as HD and any other value as SD, the same rule the HD/SD button
			// uses.
			int stream = DeviceManager.getInstance().getSession().streamType == 0
				? R.string.play_hd : R.string.play_sd;
			activity.videoStateView.setText(activity.getString(R.string.play_playing,
				activity.getString(stream)));
			break;

		case 214:
			activity.videoStateView.setText(R.string.play_video_fail);
			activity.toaster.showMessage(activity, R.string.play_video_fail);
			break;

		case 137:
			// msg.obj must hold encoded image bytes; if they cannot be decoded, decodeByteArray
			// returns null and the view is cleared.
			byte[] image = (byte[])msg.obj;
			activity.captureView.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
			activity.toaster.showMessage(activity, R.string.play_capture_saved);
			break;

		default:
			int text = textOf(msg.what);
			if (text != 0) {
				activity.toaster.showMessage(activity, text);
			}
			break;
		}
		// Runs for every code, unknown ones included, so the buttons always match the current
		// state.
		activity.showControls();
	}

	/**
	 * Maps result codes to toast text, and 0 means no message. Success codes lie in the 100s and
	 * the matching failure is 100 higher, e.g. 118 and 218 for opening audio.
	 */
	private static int textOf(int what)
	{
		switch (what) {
		case 118: return R.string.play_audio_opened;
		case 218: return R.string.play_audio_open_fail;
		case 121: return R.string.play_audio_closed;
		case 221: return R.string.play_audio_close_fail;
		case 122: return R.string.play_talk_opened;
		case 222: return R.string.play_talk_open_fail;
		case 125: return R.string.play_talk_closed;
		case 225: return R.string.play_talk_close_fail;
		case 133: return R.string.play_record_started;
		case 233: return R.string.play_record_start_fail;
		case 136: return R.string.play_record_saved;
		case 236: return R.string.play_record_stop_fail;
		case 237: return R.string.play_capture_fail;
		case 130: return R.string.play_armed;
		case 230: return R.string.play_arming_fail;
		case 131: return R.string.play_disarmed;
		case 231: return R.string.play_disarming_fail;
		case 216: return R.string.play_switch_fail;
		}
		return 0;
	}
}
