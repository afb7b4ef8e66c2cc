package com.syrovan.playback;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.syrovan.device.ActivityTracker;
import com.syrovan.device.DeviceManager;
import com.lsqqy.client.R;

/**
 * 播放Handler
 */
final class PlaybackDisplayHandler extends Handler {

	private final PlaybackDisplay display;

	PlaybackDisplayHandler(PlaybackDisplay display) {
		this.display = display;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {

		// Segmented playback: the progress bar max and the total-time label both come from
		// recordLength, passed to formatTime unscaled.
		case 161://分段回放状态
			// 显示进度条
			PlaybackDisplay.startProgressTimer(display);
			// Get total duration.
			display.totalDuration = DeviceManager.getInstance().getSession().recordInfo.recordLength;
			display.progressBar.setMax(display.totalDuration);
			display.totalTimeView.setText("/" + ActivityTracker.formatTime( display.totalDuration));
			break;
			
		// Continuous playback: the total comes from continuousTime rather than recordLength.
		case 168://连续回放状态
			// 显示进度条
			PlaybackDisplay.startProgressTimer(display);
			// Get total duration.
			display.totalDuration = DeviceManager.getInstance().getSession().continuousInfo.continuousTime;
			display.progressBar.setMax(display.totalDuration);
			Log.e("mAlltime", display.totalDuration + "s");
			// Unlike case 161, the value is multiplied by 1000 before formatting (90 becomes
			// 90000). The progress bar max above stays unscaled.
			display.totalTimeView.setText("/" + ActivityTracker.formatTime( display.totalDuration * 1000));
			
			Log.e("mAlltime", "" + ActivityTracker.formatTime(display.totalDuration * 1000));
			break;

		case 163:
		case 169:
			// Tag 2 goes with the play icon and tag 1 with the pause icon; keep tag and background
			// in step.
			display.controlButton.setTag(2);
			display.controlButton
					.setBackgroundResource(R.drawable.play_page_button_play_nor);
			display.toaster.showMessage(display, R.string.playback_pause);
			break;

		case 269:
			display.toaster.showMessage(display, R.string.playback_pause_fail);
			break;

		case 261:
			display.toaster.showMessage(display, R.string.playback_start_fail);
			// A failed start closes the screen. Remote start failure 268 closes it too, while 269
			// only shows a message.
			display.finish();
			break;

		case 268:
			display.toaster.showMessage(display, R.string.playback_start_fail);
			display.finish();
			break;

		case 164:
		case 170:
			// Set the control button
			display.controlButton.setTag(1);
			display.controlButton
					.setBackgroundResource(R.drawable.play_page_button_pause_nor);
			display.toaster.showMessage(display, R.string.playback_resume);
			break;

		}
	}
}
