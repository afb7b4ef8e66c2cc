package com.syrovan.home;

import com.syrovan.device.DeviceManager;

/**
 * Home screen state. needRefresh mirrors the session's tree-reload flag (one flag).
 */
public final class HomeState {

    public static boolean needRefresh = false;

    private HomeState() {
    }

    /** Does the requested tree reload now and clears the request. */
    public static void refresh() {
        needRefresh = false;
        DeviceManager.getInstance().getSession().needRefresh = false;
        DeviceManager.getInstance().reloadTree();
    }
}
