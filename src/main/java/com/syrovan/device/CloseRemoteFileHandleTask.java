/*
 * Closes the remote file handle through the device manager. It posts 174 to the owner's device
 * handler when the call returns zero, or 274 for any non-zero result.
 */
package com.syrovan.device;

import android.os.Handler;
import android.util.Log;

final class CloseRemoteFileHandleTask implements Runnable {

    final DeviceController owner;

    CloseRemoteFileHandleTask(DeviceController deviceHelper) {
        this.owner = deviceHelper;
    }

    @Override
    public final void run() {
        Handler handler = owner.handlers.deviceHandler;
        int result = DeviceManager.getInstance().closeRemoteFileHandle();
        // Any non-zero value counts as failure, and the result code itself is not passed on.
        if (result != 0) {
            Log.e("see1000", "Close remote file handle fail.");
            DeviceController.sendMessage(handler, 274);
        } else {
            Log.i("see1000", "Close remote file handle success.");
            DeviceController.sendMessage(handler, 174);
        }
    }
}
