package com.syrovan.bind;

import android.content.Intent;
import android.view.View;

final class OpenWifiSettingsListener implements View.OnClickListener {

    final BindActivity activity;

    OpenWifiSettingsListener(BindActivity paramBindActivity) {
        activity = paramBindActivity;
    }

    @Override
    public final void onClick(View paramView) {
        // Opens the system Wi-Fi settings screen and closes the dialog, leaving this activity in
        // place.
        Intent localIntent = new Intent("android.settings.WIFI_SETTINGS");
        activity.startActivity(localIntent);
        activity.dialog.close();
    }
}
