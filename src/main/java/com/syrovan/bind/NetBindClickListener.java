package com.syrovan.bind;

import android.content.Intent;
import android.view.View;

import com.syrovan.device.ActivityTracker;
import com.syrovan.device.DeviceManager;

final class NetBindClickListener implements View.OnClickListener {

    final BindActivity activity;

    NetBindClickListener(BindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Network state is refreshed before networkType is read. Mode 1 opens BindByNetActivity
        // and finishes this screen; any other mode opens the Wi-Fi settings prompt.
        ActivityTracker.refreshNetworkState(activity);
        if (DeviceManager.getInstance().getSession().networkType != 1) {
            activity.showWifiSettingsPrompt();
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, BindByNetActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
