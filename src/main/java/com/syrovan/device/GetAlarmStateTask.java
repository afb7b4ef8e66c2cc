/*
 * Asks the device manager for the alarm state and ignores the call's result. It always posts 132
 * to the owner's device handler; no failure message exists here.
 */
package com.syrovan.device;

import android.os.Handler;
import android.util.Log;

final class GetAlarmStateTask implements Runnable {

    final DeviceController owner;

    GetAlarmStateTask(DeviceController deviceHelper) {
        this.owner = deviceHelper;
    }

    @Override
    public final void run() {
        Handler handler = owner.handlers.deviceHandler;
        DeviceManager.getInstance().getAlarmState();
        Log.i("see1000", "Get alarm state success.");
        DeviceController.sendMessage(handler, 132);
    }
}
