/*
 * Switches between HD and SD streams through the device manager and posts 116 to the owner's
 * device handler on a zero result, or 216 for any other value.
 */
package com.syrovan.device;

import android.os.Handler;
import android.util.Log;

final class SwitchHdSdTask implements Runnable {

    final DeviceController owner;

    SwitchHdSdTask(DeviceController deviceHelper) {
        this.owner = deviceHelper;
    }

    @Override
    public final void run() {
        Handler handler = owner.handlers.deviceHandler;
        if (DeviceManager.getInstance().switchHdSd() != 0) {
            Log.e("see1000", "Switch HD SD fail.");
            DeviceController.sendMessage(handler, 216);
        } else {
            Log.i("see1000", "Switch HD SD success.");
            DeviceController.sendMessage(handler, 116);
        }
    }
}
