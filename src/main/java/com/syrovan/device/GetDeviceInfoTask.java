/*
 * Fetches device information through the device manager and posts 112 to the owner's device
 * handler on a zero result, or 212 for any other value.
 */
package com.syrovan.device;

import android.os.Handler;
import android.util.Log;

final class GetDeviceInfoTask implements Runnable {

    final DeviceController owner;

    GetDeviceInfoTask(DeviceController deviceHelper) {
        this.owner = deviceHelper;
    }

    @Override
    public final void run() {
        Handler handler = owner.handlers.deviceHandler;
        if (DeviceManager.getInstance().getDeviceInfo() != 0) {
            Log.e("see1000", "Get device information fail.");
            DeviceController.sendMessage(handler, 212);
        } else {
            Log.i("see1000", "Get device information success.");
            DeviceController.sendMessage(handler, 112);
        }
    }
}
