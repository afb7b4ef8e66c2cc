/*
 * Resumes remote playback through the device manager. It posts 170 to the owner's device handler
 * when the call returns zero, or 270 for any non-zero result.
 */
package com.syrovan.device;

import android.os.Handler;
import android.util.Log;

final class ResumeRemotePlaybackTask implements Runnable {

    final DeviceController owner;

    ResumeRemotePlaybackTask(DeviceController deviceHelper) {
        this.owner = deviceHelper;
    }

    @Override
    public final void run() {
        Handler handler = owner.handlers.deviceHandler;
        int result = DeviceManager.getInstance().resumeRemotePlayback();
        if (result != 0) {
            Log.e("see1000", "Resume remote playback fail.");
            DeviceController.sendMessage(handler, 270);
        } else {
            Log.i("see1000", "Resume remote playback success.");
            DeviceController.sendMessage(handler, 170);
        }
    }
}
