package com.syrovan.home;

import com.syrovan.device.DeviceManager;

/**
 * Home screen state. needRefresh mirrors the session's tree-reload flag (one flag).
 */
public final class HomeState {

    public static boolean needRefresh = false;

    private HomeState() {
    }

    /** Clears the request: a login fetches the whole tree anyway. */
    public static void refresh() {
        needRefresh = false;
        DeviceManager.getInstance().getSession().needRefresh = false;
    }
}
