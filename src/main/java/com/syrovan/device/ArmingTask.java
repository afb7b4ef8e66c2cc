/*
 * Runs the device manager's arming call and reports the outcome to the owner's view handler, not
 * its device handler: 130 when the call returns zero, 230 for any other value.
 */
package com.syrovan.device;

import android.util.Log;

final class ArmingTask implements Runnable {

    final DeviceController owner;

    ArmingTask(DeviceController viewHelper) {
        this.owner = viewHelper;
    }

    @Override
    public final void run() {
        if (DeviceManager.getInstance().arming() != 0) {
            Log.e("see1000", "Arming fail.");
            DeviceController.sendMessage(owner.handlers.viewHandler, 230);
        } else {
            Log.i("see1000", "Arming success");
            DeviceController.sendMessage(owner.handlers.viewHandler, 130);
        }
    }
}
