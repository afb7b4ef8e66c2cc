/*
 * Pauses remote playback through the device manager. It posts 169 to the owner's device handler
 * when the call returns zero, or 269 for any non-zero result.
 */
package com.syrovan.device;

import android.os.Handler;
import android.util.Log;

final class PauseRemotePlaybackTask implements Runnable {

    final DeviceController owner;

    PauseRemotePlaybackTask(DeviceController deviceHelper) {
        this.owner = deviceHelper;
    }

    @Override
    public final void run() {
        Handler handler = owner.handlers.deviceHandler;
        int result = DeviceManager.getInstance().pauseRemotePlayback();
        if (result != 0) {
            Log.e("see1000", "Pause remote playback fail.");
            DeviceController.sendMessage(handler, 269);
        } else {
            Log.i("see1000", "Pause remote playback success.");
            DeviceController.sendMessage(handler, 169);
        }
    }
}
