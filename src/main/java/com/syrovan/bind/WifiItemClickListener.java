/*
 * Handles a tap in the Wi-Fi popup list. It reads the tapped network's ssid and capabilities from
 * wifiList and sets mode 3, the value WifiPasswordConfirmListener treats as a direct connection.
 * It then calls connectWifi and closes the popup.
 */
package com.syrovan.bind;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class WifiItemClickListener implements AdapterView.OnItemClickListener {
    final BindByNetActivity activity;

    WifiItemClickListener(BindByNetActivity activity){
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(AdapterView parent, View view,
            int position, long id) {
        // 连接点击的WiFi
        String ssid = ((Map<?, ?>) activity.wifiList.get(position)).get("ssid").toString();
        String capabilities = ((Map<?, ?>) activity.wifiList.get(position)).get("capabilities").toString();
        activity.mode = 3;
        activity.connectWifi(ssid, capabilities);
        activity.wifiPopup.dismiss();
    }
}
