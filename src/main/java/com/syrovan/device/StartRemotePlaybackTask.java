/*
 * Starts remote playback through the device manager. It posts 168 to the owner's device handler
 * when the call returns zero, or 268 for any non-zero result.
 */
package com.syrovan.device;

import android.os.Handler;
import android.util.Log;

final class StartRemotePlaybackTask implements Runnable {

    final DeviceController owner;

    StartRemotePlaybackTask(DeviceController deviceHelper) {
        this.owner = deviceHelper;
    }

    @Override
    public final void run() {
        Handler handler = owner.handlers.deviceHandler;
        int result = DeviceManager.getInstance().startRemotePlayback();
        if (result != 0) {
            Log.e("see1000", "Start remote playback fail.");
            DeviceController.sendMessage(handler, 268);
        } else {
            Log.i("see1000", "Start remote playback success.");
            DeviceController.sendMessage(handler, 168);
        }
    }
}
