package com.syrovan.device;

/**
 * Ends the session when the app is left from the login screen.
 */
public final class SessionManager {

    private SessionManager() {
    }

    /** Stops results reaching the screens (DeviceManager.release() ended the LAN search). */
    public static void stop() {
        DeviceManager manager = DeviceManager.getInstance();
        manager.getController().handlers.deviceHandler = null;
        manager.getController().handlers.viewHandler = null;
    }

    /** Closes the tracked screens and marks the session logged out. */
    public static void clear() {
        ActivityTracker.finishAll();
        DeviceManager.getInstance().getSession().connected = false;
    }
}
