package com.syrovan.api;

/*
 * Stand-in for the camera SDK's callback interfaces.
 */
public final class HMCallback {

    private HMCallback() {
    }

    /** Called once for every camera a LAN search finds. */
    public interface LanSearchCallback {
        void onLanDeviceFound(int resultCode, HMDefines.LanSearchInfo info);
    }
}
