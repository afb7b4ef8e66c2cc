package com.syrovan.playback;

import android.util.Log;

import com.syrovan.device.DeviceManager;

import java.util.TimerTask;

/**
 * Update progress 
 */
final class PlaybackTimeTask extends TimerTask {

	private final PlaybackDisplay display;

	PlaybackTimeTask(PlaybackDisplay display) {
		this.display = display;
	}

	@Override
	public void run() {
		// Each tick updates only one value: progressPercent when localPlayback is set, playedMillis
		// otherwise.
		if (DeviceManager.getInstance().getSession().localPlayback) {

			display.progressPercent = DeviceManager.getInstance().getPlayProgress();

		} else {

			display.playedMillis = DeviceManager.getInstance().getPlayedTime();
			Log.d("mCurrentTime", display.playedMillis / 1000 + " s");
		}

		// run() executes on the timer thread, so the UI update is posted as message 165 to the
		// handler.
		display.handlers.viewHandler.sendEmptyMessage(165);

	}
}
