/*
 * Pauses local playback through the device manager and posts 163 to the owner's device handler on
 * a zero result, or 263 for any other value.
 */
package com.syrovan.device;

import android.os.Handler;
import android.util.Log;

final class PausePlaybackTask implements Runnable {

    final DeviceController owner;

    PausePlaybackTask(DeviceController deviceHelper) {
        this.owner = deviceHelper;
    }

    @Override
    public final void run() {
        Handler handler = owner.handlers.deviceHandler;
        int result = DeviceManager.getInstance().pauseLocalPlayback();
        if (result != 0) {
            Log.e("see1000", "Pause playback fail");
            DeviceController.sendMessage(handler, 263);
        } else {
            Log.i("see1000", "Pause playback success");
            DeviceController.sendMessage(handler, 163);
        }
    }
}
