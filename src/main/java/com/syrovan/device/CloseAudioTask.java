/*
 * Closes audio through the device manager and posts 121 to the owner's device handler on a zero
 * result, or 221 otherwise. It then clears the current slot's audio-playing flag.
 */
package com.syrovan.device;

import android.os.Handler;
import android.util.Log;

final class CloseAudioTask implements Runnable {

    final DeviceController owner;

    CloseAudioTask(DeviceController viewHelper) {
        this.owner = viewHelper;
    }

    @Override
    public final void run() {
        Handler handler = owner.handlers.deviceHandler;
        if (DeviceManager.getInstance().closeAudio() != 0) {
            Log.e("see1000", "Close audio fail.");
            DeviceController.sendMessage(handler, 221);
        } else {
            Log.i("see1000", "Close audio success.");
            DeviceController.sendMessage(handler, 121);
        }
        // Runs after either branch, so the flag reads false even when closing failed.
        DeviceManager.getInstance().getSession().getCurrentSlot().audioPlaying = false;
    }
}
