/*
 * Fetches the device tree through the device manager and posts 107 to the owner's device handler
 * on a zero result, or 207 for any other value.
 */
package com.syrovan.device;

import android.os.Handler;
import android.util.Log;

final class GetTreeTask implements Runnable {

    final DeviceController owner;

    GetTreeTask(DeviceController deviceHelper) {
        this.owner = deviceHelper;
    }

    @Override
    public final void run() {
        Handler handler = owner.handlers.deviceHandler;
        if (DeviceManager.getInstance().getTree() != 0) {
            Log.e("see1000", "Get tree fail.");
            DeviceController.sendMessage(handler, 207);
        } else {
            Log.i("see1000", "Get tree success.");
            DeviceController.sendMessage(handler, 107);
        }
    }
}
