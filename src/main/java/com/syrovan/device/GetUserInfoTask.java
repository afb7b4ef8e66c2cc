/*
 * Fetches user information through the device manager and posts 104 to the owner's device handler
 * on a zero result, or 204 for any other value.
 */
package com.syrovan.device;

import android.os.Handler;
import android.util.Log;

final class GetUserInfoTask implements Runnable {

    final DeviceController owner;

    GetUserInfoTask(DeviceController deviceHelper) {
        this.owner = deviceHelper;
    }

    @Override
    public final void run() {
        Handler handler = owner.handlers.deviceHandler;
        if (DeviceManager.getInstance().getUserInfo() != 0) {
            Log.e("see1000", "Get user information fail.");
            DeviceController.sendMessage(handler, 204);
        } else {
            Log.i("see1000", "Get user information success.");
            DeviceController.sendMessage(handler, 104);
        }
    }
}
