package com.syrovan.device;

/**
 * State of the channel slot that DeviceSession.getCurrentSlot() returns; the live-view tasks keep
 * it in line with their results.
 */
public final class ChannelState {

    public boolean videoPlaying = false;
    public boolean audioPlaying = false;
    public boolean talking = false;
    public boolean recording = false;
    public boolean loggedIn = false;
    /** File the next capture is written to. */
    public String capturePath = "";
}
