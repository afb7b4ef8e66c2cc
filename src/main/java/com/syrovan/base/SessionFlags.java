package com.syrovan.base;

import com.syrovan.device.DeviceManager;

/**
 * Flags ConnectServerTask copies after a successful platform login.
 */
public final class SessionFlags {

    private SessionFlags() {
    }

    /** Whether the device tree must be reloaded. */
    public static boolean needRefresh() {
        return DeviceManager.getInstance().getSession().needRefresh;
    }

    /** Whether the SDK holds a platform login. */
    public static boolean isConnected() {
        return DeviceManager.getInstance().getApi().isLoggedIn();
    }
}
