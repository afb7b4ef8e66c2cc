/*
 * Closes the talk channel through the device manager and posts 125 to the owner's device handler
 * on a zero result, or 225 otherwise. It then clears the current slot's talking flag.
 */
package com.syrovan.device;

import android.os.Handler;
import android.util.Log;

final class CloseTalkTask implements Runnable {

    final DeviceController owner;

    CloseTalkTask(DeviceController viewHelper) {
        this.owner = viewHelper;
    }

    @Override
    public final void run() {
        Handler handler = owner.handlers.deviceHandler;
        if (DeviceManager.getInstance().closeTalk() != 0) {
            Log.e("see1000", "Close talk fail.");
            DeviceController.sendMessage(handler, 225);
        } else {
            Log.i("see1000", "Close talk success.");
            DeviceController.sendMessage(handler, 125);
        }
        // Runs after either branch, so a failed close still leaves talking false.
        DeviceManager.getInstance().getSession().getCurrentSlot().talking = false;
    }
}
