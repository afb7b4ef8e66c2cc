/*
 * Starts local recording through the device manager. It sets the current slot's recording flag to
 * match the outcome, then posts 133 to the owner's device handler on a zero result, or 233
 * otherwise.
 */
package com.syrovan.device;

import android.os.Handler;
import android.util.Log;

final class StartLocalRecordTask implements Runnable {

    final DeviceController owner;

    StartLocalRecordTask(DeviceController viewHelper) {
        this.owner = viewHelper;
    }

    @Override
    public final void run() {
        Handler handler = owner.handlers.deviceHandler;
        int result = DeviceManager.getInstance().startLocalRecord();
        if (result != 0) {
            Log.e("see1000", "start local record fail.");
            // Writes false explicitly, so a true value left from earlier is cleared when the start
            // fails.
            DeviceManager.getInstance().getSession().getCurrentSlot().recording = false;
            DeviceController.sendMessage(handler, 233);
        } else {
            Log.i("see1000", "start local record success.");
            DeviceManager.getInstance().getSession().getCurrentSlot().recording = true;
            DeviceController.sendMessage(handler, 133);
        }
    }
}
