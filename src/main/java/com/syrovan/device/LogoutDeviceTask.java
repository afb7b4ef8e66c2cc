/*
 * Logs out of the device through the device manager and posts 111 to the owner's device handler on
 * a zero result, or 211 for any other value.
 */
package com.syrovan.device;

import android.os.Handler;
import android.util.Log;

final class LogoutDeviceTask implements Runnable {

    final DeviceController owner;

    LogoutDeviceTask(DeviceController deviceHelper) {
        this.owner = deviceHelper;
    }

    @Override
    public final void run() {
        Handler handler = owner.handlers.deviceHandler;
        if (DeviceManager.getInstance().logoutDevice() != 0) {
            Log.e("see1000", "Logout device fail.");
            DeviceController.sendMessage(handler, 211);
        } else {
            Log.i("see1000", "Logout device success.");
            DeviceController.sendMessage(handler, 111);
        }
    }
}
