/*
 * Runnable wrapper that only calls the owner's refreshState when run, with no logic of its own.
 */
package com.syrovan.device;

final class StateRefreshTask implements Runnable {

    final DeviceController owner;

    StateRefreshTask(DeviceController deviceHelper) {
        this.owner = deviceHelper;
    }

    @Override
    public final void run() {
        owner.refreshState();
    }
}
