/*
 * Runnable wrapper that only calls the owner's resetState when run, with no logic of its own.
 */
package com.syrovan.device;

final class StateResetTask implements Runnable {

    final DeviceController owner;

    StateResetTask(DeviceController deviceHelper) {
        this.owner = deviceHelper;
    }

    @Override
    public final void run() {
        owner.resetState();
    }
}
