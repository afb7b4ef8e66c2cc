/*
 * Starts audio through the device manager. It sets the current slot's audio-playing flag to match
 * the outcome, then posts 118 to the owner's device handler on a zero result, or 218 otherwise.
 */
package com.syrovan.device;

import android.os.Handler;
import android.util.Log;

final class StartPlayAudioTask implements Runnable {

    final DeviceController owner;

    StartPlayAudioTask(DeviceController viewHelper) {
        this.owner = viewHelper;
    }

    @Override
    public final void run() {
        Handler handler = owner.handlers.deviceHandler;
        if (DeviceManager.getInstance().startPlayAudio() != 0) {
            Log.e("see1000", "Start play audio fail.");
            // The flag is set before the message, so it is already updated when the message is
            // posted.
            DeviceManager.getInstance().getSession().getCurrentSlot().audioPlaying = false;
            DeviceController.sendMessage(handler, 218);
        } else {
            Log.i("see1000", "Start play audio success.");
            DeviceManager.getInstance().getSession().getCurrentSlot().audioPlaying = true;
            DeviceController.sendMessage(handler, 118);
        }
    }
}
