/*
 * Stops remote playback through the device manager. It posts 171 to the owner's device handler
 * when the call returns zero, or 271 for any non-zero result.
 */
package com.syrovan.device;

import android.os.Handler;
import android.util.Log;

final class StopRemotePlaybackTask implements Runnable {

    final DeviceController owner;

    StopRemotePlaybackTask(DeviceController deviceHelper) {
        this.owner = deviceHelper;
    }

    @Override
    public final void run() {
        Handler handler = owner.handlers.deviceHandler;
        int result = DeviceManager.getInstance().stopRemotePlayback();
        if (result != 0) {
            Log.e("see1000", "Stop remote playback fail.");
            DeviceController.sendMessage(handler, 271);
        } else {
            Log.i("see1000", "Stop remote playback success.");
            DeviceController.sendMessage(handler, 171);
        }
    }
}
