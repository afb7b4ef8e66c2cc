/*
 * Opens a remote file search handle through the device manager. It posts 172 to the owner's device
 * handler when the call returns zero, or 272 for any non-zero result.
 */
package com.syrovan.device;

import android.os.Handler;
import android.util.Log;

final class FindRemoteFileHandleTask implements Runnable {

    final DeviceController owner;

    FindRemoteFileHandleTask(DeviceController deviceHelper) {
        this.owner = deviceHelper;
    }

    @Override
    public final void run() {
        Handler handler = owner.handlers.deviceHandler;
        int result = DeviceManager.getInstance().findRemoteFileHandle();
        // Only zero is success; the specific error code is dropped after this check.
        if (result != 0) {
            Log.e("see1000", "Find remote file handle fail.");
            DeviceController.sendMessage(handler, 272);
        } else {
            Log.i("see1000", "Find remote file handle success.");
            DeviceController.sendMessage(handler, 172);
        }
    }
}
