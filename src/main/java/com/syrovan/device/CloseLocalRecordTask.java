/*
 * Stops local recording through the device manager and posts 136 to the owner's device handler on
 * a zero result, or 236 otherwise. It then marks the current slot as not recording.
 */
package com.syrovan.device;

import android.os.Handler;
import android.util.Log;

final class CloseLocalRecordTask implements Runnable {

    final DeviceController owner;

    CloseLocalRecordTask(DeviceController viewHelper) {
        this.owner = viewHelper;
    }

    @Override
    public final void run() {
        Handler handler = owner.handlers.deviceHandler;
        if (DeviceManager.getInstance().closeLocalRecord() != 0) {
            Log.e("see1000", "close local record fail.");
            DeviceController.sendMessage(handler, 236);
        } else {
            Log.i("see1000", "close local record success.");
            DeviceController.sendMessage(handler, 136);
        }
        // Runs after either branch, so a failed close still leaves the recording flag false.
        DeviceManager.getInstance().getSession().getCurrentSlot().recording = false;
    }
}
