/*
 * Fetches APK upgrade information through the device manager. It posts 13 to the owner's device
 * handler on a zero result, or 23 otherwise; these codes are two digits, unlike the three-digit
 * codes used elsewhere.
 */
package com.syrovan.device;

import android.os.Handler;
import android.util.Log;

final class GetApkUpgradeInfoTask implements Runnable {

    final DeviceController owner;

    GetApkUpgradeInfoTask(DeviceController deviceHelper) {
        this.owner = deviceHelper;
    }

    @Override
    public final void run() {
        Handler handler = owner.handlers.deviceHandler;
        int result = DeviceManager.getInstance().getApkUpgradeInfo();
        // Any non-zero value is treated as failure.
        if (result != 0) {
            Log.e("see1000", "Get APK upgrade information fail.");
            DeviceController.sendMessage(handler, 23);
        } else {
            Log.i("see1000", "Get APK upgrade information success.");
            DeviceController.sendMessage(handler, 13);
        }
    }
}
