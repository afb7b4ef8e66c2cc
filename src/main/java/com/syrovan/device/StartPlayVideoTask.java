/*
 * Starts video through the device manager. It sets the current slot's video-playing flag to match
 * the outcome, then posts 114 to the owner's device handler on a zero result, or 214 otherwise.
 */
package com.syrovan.device;

import android.os.Handler;
import android.util.Log;

final class StartPlayVideoTask implements Runnable {

    final DeviceController owner;

    StartPlayVideoTask(DeviceController viewHelper) {
        this.owner = viewHelper;
    }

    @Override
    public final void run() {
        Handler handler = owner.handlers.deviceHandler;
        if (DeviceManager.getInstance().startPlayVideo() != 0) {
            Log.e("see1000", "Start play video fail.");
            // The flag is set before the message, so it is already updated when the message is
            // posted.
            DeviceManager.getInstance().getSession().getCurrentSlot().videoPlaying = false;
            DeviceController.sendMessage(handler, 214);
        } else {
            Log.i("see1000", "Start play video success.");
            DeviceManager.getInstance().getSession().getCurrentSlot().videoPlaying = true;
            DeviceController.sendMessage(handler, 114);
        }
    }
}
