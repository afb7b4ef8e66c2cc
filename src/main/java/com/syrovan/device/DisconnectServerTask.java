/*
 * Disconnects from the server through the device manager and posts 102 to the owner's device
 * handler on a zero result, or 202 for any other value.
 */
package com.syrovan.device;

import android.os.Handler;
import android.util.Log;

final class DisconnectServerTask implements Runnable {

    final DeviceController owner;

    DisconnectServerTask(DeviceController deviceHelper) {
        this.owner = deviceHelper;
    }

    @Override
    public final void run() {
        Handler handler = owner.handlers.deviceHandler;
        if (DeviceManager.getInstance().disconnectServer() != 0) {
            Log.e("see1000", "Disconnect server fail.");
            DeviceController.sendMessage(handler, 202);
        } else {
            Log.i("see1000", "Disconnect server success.");
            DeviceController.sendMessage(handler, 102);
        }
    }
}
