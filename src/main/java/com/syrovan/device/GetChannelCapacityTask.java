/*
 * Queries channel capacity through the device manager and posts 113 to the owner's device handler
 * when the call returns zero, or 213 for any other value.
 */
package com.syrovan.device;

import android.os.Handler;
import android.util.Log;

final class GetChannelCapacityTask implements Runnable {

    final DeviceController owner;

    GetChannelCapacityTask(DeviceController deviceHelper) {
        this.owner = deviceHelper;
    }

    @Override
    public final void run() {
        Handler handler = owner.handlers.deviceHandler;
        if (DeviceManager.getInstance().getChannelCapacity() != 0) {
            Log.e("see1000", "Get channel capacity fail.");
            DeviceController.sendMessage(handler, 213);
        } else {
            Log.i("see1000", "Get channel capacity success.");
            DeviceController.sendMessage(handler, 113);
        }
    }
}
