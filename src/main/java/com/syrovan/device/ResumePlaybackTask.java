/*
 * Resumes local playback through the device manager and posts 164 to the owner's device handler on
 * a zero result, or 264 for any other value.
 */
package com.syrovan.device;

import android.os.Handler;
import android.util.Log;

final class ResumePlaybackTask implements Runnable {

    final DeviceController owner;

    ResumePlaybackTask(DeviceController deviceHelper) {
        this.owner = deviceHelper;
    }

    @Override
    public final void run() {
        Handler handler = owner.handlers.deviceHandler;
        int result = DeviceManager.getInstance().resumeLocalPlayback();
        if (result != 0) {
            Log.e("see1000", "Resume playback fail");
            DeviceController.sendMessage(handler, 264);
        } else {
            Log.i("see1000", "Resume playback success");
            DeviceController.sendMessage(handler, 164);
        }
    }
}
