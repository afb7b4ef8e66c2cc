package com.syrovan.bind;

import android.content.Intent;
import android.view.View;

import com.syrovan.device.ActivityTracker;
import com.syrovan.device.DeviceManager;

final class BindActivityClickListener implements View.OnClickListener {

    final BindActivity activity;

    BindActivityClickListener(BindActivity paramBindActivity) {
        activity = paramBindActivity;
    }

    @Override
    public final void onClick(View paramView) {
        // Network state is refreshed before connectionMode is read. Mode 1 opens BindByNetActivity
        // and finishes this screen; any other mode opens the Wi-Fi guide.
        ActivityTracker.refreshNetworkState(activity);
        if (DeviceManager.getInstance().getSession().networkType != 1) {
            activity.showWifiSettingsPrompt();
        } else {
            Intent localIntent = new Intent();
            localIntent.setClass(activity, BindByNetActivity.class);
            activity.startActivity(localIntent);
            activity.finish();
        }
    }
}
