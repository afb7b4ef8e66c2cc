/*
 * Starts playing local records through the device manager and posts 161 to the owner's device
 * handler on a zero result, or 261 for any other value.
 */
package com.syrovan.device;

import android.os.Handler;
import android.util.Log;

final class StartLocalPlaybackTask implements Runnable {

    final DeviceController owner;

    StartLocalPlaybackTask(DeviceController deviceHelper) {
        this.owner = deviceHelper;
    }

    @Override
    public final void run() {
        Handler handler = owner.handlers.deviceHandler;
        int result = DeviceManager.getInstance().startLocalPlayback();
        if (result != 0) {
            Log.e("see1000", "Start local playback fail");
            DeviceController.sendMessage(handler, 261);
        } else {
            Log.i("see1000", "Start local playback success");
            DeviceController.sendMessage(handler, 161);
        }
    }
}
