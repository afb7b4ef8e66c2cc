/*
 * Click handler that opens the system Wi-Fi settings screen and closes the bind activity's dialog;
 * the bind activity stays on the back stack.
 */
package com.syrovan.bind;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class OpenWifiSettingsListener implements View.OnClickListener {

    final BindActivity activity;

    OpenWifiSettingsListener(BindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        activity.dialog.close();
    }
}
