/*
 * Logs in to a device by ID through the device manager, passing the login type that the
 * constructor fixes at 4. A zero result marks the current slot logged in and posts 110. Any other
 * result marks it logged out and posts 210. Both messages go to the owner's device handler.
 */
package com.syrovan.device;

import android.os.Handler;
import android.util.Log;

final class LoginDeviceWithIdTask implements Runnable {

    /**
     * Assigned only in the constructor, so every run passes the same value.
     */
    final int loginType;

    final DeviceController owner;

    // Login with device ID
    LoginDeviceWithIdTask(DeviceController viewHelper) {
        this.owner = viewHelper;
        this.loginType = 4;
    }

    @Override
    public final void run() {
        Handler handler = owner.handlers.deviceHandler;
        if (DeviceManager.getInstance().loginDeviceWithId(loginType) != 0) {
            Log.e("see1000", "Login device with device id fail.");
            // The slot flag is written before the message is posted, in both branches.
            if (DeviceManager.getInstance().getSession().getCurrentSlot() != null)
                DeviceManager.getInstance().getSession().getCurrentSlot().loggedIn = false;
            DeviceController.sendMessage(handler, 210);
        } else {
            Log.i("see1000", "Login device with device id success.");
            if (DeviceManager.getInstance().getSession().getCurrentSlot() != null)
                DeviceManager.getInstance().getSession().getCurrentSlot().loggedIn = true;
            DeviceController.sendMessage(handler, 110);
        }
    }
}
