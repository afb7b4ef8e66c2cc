/*
 * Stops local playback through the device manager and posts 162 to the owner's device handler on a
 * zero result, or 262 for any other value.
 */
package com.syrovan.device;

import android.os.Handler;
import android.util.Log;

final class StopLocalPlaybackTask implements Runnable {

    final DeviceController owner;

    StopLocalPlaybackTask(DeviceController deviceHelper) {
        this.owner = deviceHelper;
    }

    @Override
    public final void run() {
        Handler handler = owner.handlers.deviceHandler;
        int result = DeviceManager.getInstance().stopLocalPlayback();
        if (result != 0) {
            Log.e("see1000", "Stop local playback fail");
            DeviceController.sendMessage(handler, 262);
        } else {
            Log.i("see1000", "Stop local playback success");
            DeviceController.sendMessage(handler, 162);
        }
    }
}
