/*
 * Runs the device manager's disarming call and reports to the owner's view handler: 131 when the
 * call returns zero, 231 for any other value.
 */
package com.syrovan.device;

import android.util.Log;

final class DisarmingTask implements Runnable {

    final DeviceController owner;

    DisarmingTask(DeviceController viewHelper) {
        this.owner = viewHelper;
    }

    @Override
    public final void run() {
        if (DeviceManager.getInstance().disarming() != 0) {
            Log.e("see1000", "DisArming fail.");
            DeviceController.sendMessage(owner.handlers.viewHandler, 231);
        } else {
            Log.i("see1000", "DisArming success");
            DeviceController.sendMessage(owner.handlers.viewHandler, 131);
        }
    }
}
