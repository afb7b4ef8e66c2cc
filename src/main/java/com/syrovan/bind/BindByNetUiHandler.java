/*
 * Handles UI-only messages for the network bind screen. Message 1008 forwards a progress value and
 * text resource to the scan dialog, 1022 and 1023 show or hide the Wi-Fi status text and icon
 * together, and 157 reports a failed Wi-Fi connection.
 */
package com.syrovan.bind;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class BindByNetUiHandler extends Handler {

    final BindByNetActivity activity;

    BindByNetUiHandler(BindByNetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1008:
            // arg1 and arg2 go straight to setProgress unchanged.
            this.activity.scanDialog.setProgress(msg.arg1, msg.arg2);
            break;
        case 1022:
            activity.wifiStatusText.setVisibility(View.VISIBLE);
            activity.wifiStatusIcon.setVisibility(View.VISIBLE);
            break;
        case 1023:
            activity.wifiStatusText.setVisibility(View.INVISIBLE);
            activity.wifiStatusIcon.setVisibility(View.INVISIBLE);
            break;
        case 157:
            Toast.makeText(this.activity, "wifi连接失败", Toast.LENGTH_SHORT).show();
            if (!activity.scanDialog.isShowing())
                return;
            activity.scanDialog.dismiss();
            activity.restoreNetwork();
            break;
        }
    }
}
