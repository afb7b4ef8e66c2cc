/*
 * Fetches transfer information through the device manager. It posts 105 to the owner's device
 * handler on a zero result, or 205 otherwise.
 */
package com.syrovan.device;

import android.os.Handler;
import android.util.Log;

final class GetTransferInfoTask implements Runnable {

    final DeviceController owner;

    GetTransferInfoTask(DeviceController deviceHelper) {
        this.owner = deviceHelper;
    }

    @Override
    public final void run() {
        Handler handler = owner.handlers.deviceHandler;
        int result = DeviceManager.getInstance().getTransferInfo();
        if (result != 0) {
            // Appends the raw code to the log text; a result of 5, for example, logs "Get transfer
            // information fail.5".
            Log.e("see1000", "Get transfer information fail." + result);
            DeviceController.sendMessage(handler, 205);
        } else {
            Log.i("see1000", "Get transfer information success.");
            DeviceController.sendMessage(handler, 105);
        }
    }
}
