/*
 * Confirm button of the Wi-Fi password dialog, built with the chosen ssid and its capabilities
 * string. It stores the trimmed password on the activity, saves it, closes the dialog and then
 * acts on the activity's mode.
 */
package com.syrovan.bind;

import android.view.View;

/**
 * 输入WiFi密码后确认
 */
final class WifiPasswordConfirmListener implements View.OnClickListener {
    final BindByNetActivity activity;
    final String capabilities;
    final String ssid;

    WifiPasswordConfirmListener(BindByNetActivity activity, String capabilities, String ssid) {
        this.activity = activity;
        this.capabilities = capabilities;
        this.ssid = ssid;
    }

    @Override
    public final void onClick(View v) {
        activity.wifiPassword = activity.pwdInput.getText().toString().trim();
        activity.saveWifi();
        activity.pwdDialog.dismiss();

        switch (activity.mode) {
        case 1:
            activity.bindSelectedDevice();
            break;
        case 3:
            // In mode 3, PSK in the capabilities selects WPA type 3 and WEP selects type 2; any
            // other text connects nothing.
            if(this.capabilities.contains("PSK")){
                activity.wifiHelper.connectToNetwork(ssid, 3, activity.wifiPassword);
            }else if(this.capabilities.contains("WEP")){
                activity.wifiHelper.connectToNetwork(ssid, 2, activity.wifiPassword);
            }
        default:
            break;
        }
    }
}
