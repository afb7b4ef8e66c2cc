package com.syrovan.device;

/**
 * Ends the session when the app is left from the login screen.
 */
public final class SessionManager {

    private SessionManager() {
    }

    /** Stops what still runs for the screens: the LAN search, and results reaching them. */
    public static void stop() {
        DeviceManager manager = DeviceManager.getInstance();
        manager.stopLanSearch();
        manager.getController().handlers.deviceHandler = null;
        manager.getController().handlers.viewHandler = null;
    }

    /** Closes the tracked screens and marks the session logged out. */
    public static void clear() {
        ActivityTracker.finishAll();
        DeviceManager.getInstance().getSession().connected = false;
    }
}
