/*
 * Finishes the sn bind screen and raises needRefresh on the DeviceManager session, which outlives
 * the finished activity.
 */
package com.syrovan.bind;

import android.view.View;

import com.syrovan.device.DeviceManager;

final class FinishClickListener implements View.OnClickListener {

    final BindBySnActivity activity;

    FinishClickListener(BindBySnActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
        DeviceManager.getInstance().getSession().needRefresh = true;
    }
}
