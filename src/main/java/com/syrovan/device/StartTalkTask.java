/*
 * Starts talk through the device manager. It sets the current slot's talking flag to match the
 * outcome, then posts 122 to the owner's device handler on a zero result, or 222 otherwise.
 */
package com.syrovan.device;

import android.os.Handler;
import android.util.Log;

final class StartTalkTask implements Runnable {

    final DeviceController owner;

    StartTalkTask(DeviceController viewHelper) {
        this.owner = viewHelper;
    }

    @Override
    public final void run() {
        Handler handler = owner.handlers.deviceHandler;
        if (DeviceManager.getInstance().startTalk() != 0) {
            Log.e("see1000", "Start talk fail.");
            // The flag is set before the message, so it is already updated when the message is
            // posted.
            DeviceManager.getInstance().getSession().getCurrentSlot().talking = false;
            DeviceController.sendMessage(handler, 222);
        } else {
            Log.i("see1000", "Start talk success.");
            DeviceManager.getInstance().getSession().getCurrentSlot().talking = true;
            DeviceController.sendMessage(handler, 122);
        }
    }
}
