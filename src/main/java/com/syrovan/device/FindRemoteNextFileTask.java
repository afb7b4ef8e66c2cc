/*
 * Asks the device manager for the next remote file in the current search. It posts 173 to the
 * owner's device handler on a zero result, or 273 for any non-zero result.
 */
package com.syrovan.device;

import android.os.Handler;
import android.util.Log;

final class FindRemoteNextFileTask implements Runnable {

    final DeviceController owner;

    FindRemoteNextFileTask(DeviceController deviceHelper) {
        this.owner = deviceHelper;
    }

    @Override
    public final void run() {
        Handler handler = owner.handlers.deviceHandler;
        int result = DeviceManager.getInstance().findRemoteNextFile();
        // Only zero is success; the specific error code is dropped after this check.
        if (result != 0) {
            Log.e("see1000", "Find remote next file fail.");
            DeviceController.sendMessage(handler, 273);
        } else {
            Log.i("see1000", "Find remote next file success.");
            DeviceController.sendMessage(handler, 173);
        }
    }
}
