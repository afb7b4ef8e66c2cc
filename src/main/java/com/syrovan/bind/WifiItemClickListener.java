package com.syrovan.bind;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class WifiItemClickListener implements AdapterView.OnItemClickListener {
    final BindByNetActivity activity;

    WifiItemClickListener(BindByNetActivity paramBindByNetActivity){
        activity = paramBindByNetActivity;
    }
    
    @Override
    public final void onItemClick(AdapterView paramAdapterView, View paramView,
            int paramInt, long paramLong) {
        // 连接点击的WiFi
        String ssid = ((Map<?, ?>) activity.wifiList.get(paramInt)).get("ssid").toString();
        String capabilities = ((Map<?, ?>) activity.wifiList.get(paramInt)).get("capabilities").toString();
        // Mode 3 makes WifiPasswordConfirmListener connect by capabilities instead of binding a
        // device.
        activity.mode = 3;
        activity.connectWifi(ssid, capabilities);
        activity.wifiPopup.dismiss();
    }
}
