/*
 * Fetches the device list through the device manager and posts 103 to the owner's device handler
 * on a zero result, or 203 otherwise.
 */
package com.syrovan.device;

import android.os.Handler;
import android.util.Log;

final class GetDeviceListTask implements Runnable {

    final DeviceController owner;

    GetDeviceListTask(DeviceController deviceHelper) {
        this.owner = deviceHelper;
    }

    @Override
    public final void run() {
        Handler handler = owner.handlers.deviceHandler;
        if (DeviceManager.getInstance().getDeviceList() != 0) {
            Log.e("see1000", "Get device list fail.");
            DeviceController.sendMessage(handler, 203);
        } else {
            Log.i("see1000", "Get device list success.");
            DeviceController.sendMessage(handler, 103);
        }
    }
}
