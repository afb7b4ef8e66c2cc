/*
 * Captures an image through the device manager and writes the bytes to the current slot's capture
 * path. 137 is posted to the view handler with the bytes attached only when both steps succeed. A
 * null capture, or a failed write, posts 237 with no data.
 */
package com.syrovan.device;

import android.util.Log;

final class LocalCaptureTask implements Runnable {

    final DeviceController owner;

    LocalCaptureTask(DeviceController viewHelper) {
        this.owner = viewHelper;
    }

    @Override
    public final void run() {
        byte[] imageData = DeviceManager.getInstance().localCapture();
        if (imageData == null) {
            Log.e("see1000", "Local capture fail.");
            DeviceController.sendMessage(owner.handlers.viewHandler, 237);
        } else if (ActivityTracker.writeFile(imageData, DeviceManager.getInstance().getSession().getCurrentSlot().capturePath)) {
            Log.i("see1000", "Local capture success.");
            DeviceController.sendMessageWithObject(owner.handlers.viewHandler, 137, imageData);
        } else {
            Log.e("see1000", "Local capture fail.");
            DeviceController.sendMessage(owner.handlers.viewHandler, 237);
        }
    }
}
