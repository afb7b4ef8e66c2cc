/*
 * Connects to the server. Here connectServer reports success with null and failure with a message
 * string. On failure, 201 is posted carrying that string. On success, 101 is posted; then the
 * refresh flag is copied into HomeState, HomeState is refreshed when the flag is set, and the
 * session's connected flag is copied from SessionFlags.
 */
package com.syrovan.device;

import android.os.Handler;
import android.util.Log;

import com.syrovan.base.SessionFlags;
import com.syrovan.home.HomeState;

final class ConnectServerTask implements Runnable {

    final DeviceController owner;

    ConnectServerTask(DeviceController deviceHelper) {
        this.owner = deviceHelper;
    }

    @Override
    public final void run() {
        Handler handler = owner.handlers.deviceHandler;
        String errorMsg = DeviceManager.getInstance().connectServer();
        if (errorMsg != null) {
            Log.e("see1000", "Connect server fail.");
            // The error text travels as the message object, so the handler can show it.
            DeviceController.sendMessageWithObject(handler, 201, errorMsg);
        } else {
            Log.i("see1000", "Connect server success.");
            DeviceController.sendMessage(handler, 101);
            // These updates run after 101 has already been posted.
            HomeState.needRefresh = SessionFlags.needRefresh();
            if (HomeState.needRefresh) {
                HomeState.refresh();
            }
            DeviceManager.getInstance().getSession().connected = SessionFlags.isConnected();
        }
    }
}
