/*
 * Logs in to the device through the device manager and posts 109 to the owner's device handler on
 * a zero result, or 209 for any other value.
 */
package com.syrovan.device;

import android.os.Handler;
import android.util.Log;

final class LoginDeviceTask implements Runnable {

    final DeviceController owner;

    LoginDeviceTask(DeviceController deviceHelper) {
        this.owner = deviceHelper;
    }

    @Override
    public final void run() {
        Handler handler = owner.handlers.deviceHandler;
        if (DeviceManager.getInstance().loginDevice() != 0) {
            Log.e("see1000", "Login device fail.");
            DeviceController.sendMessage(handler, 209);
        } else {
            Log.i("see1000", "Login device success.");
            DeviceController.sendMessage(handler, 109);
        }
    }
}
