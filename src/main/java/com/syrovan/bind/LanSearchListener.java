/*
 * Receives each device reported by the LAN search and adds it to the activity's devices list when
 * its name starts with either camera ssid prefix. Each entry is a map with the keys
 * CameraListAdapter reads. New rows start unchecked, carry type 1 and the online camera image, and
 * keep the sn and login key for binding. After each addition the adapter is told to redraw.
 */
package com.syrovan.bind;

import android.util.Log;

import com.syrovan.api.HMCallback.LanSearchCallback;
import com.syrovan.api.HMDefines.LanSearchInfo;
import com.lsqqy.client.R;

import java.util.HashMap;
import java.util.Map;

// 局域网内摄像机监听
final class LanSearchListener implements LanSearchCallback {

    final BindByNetActivity activity;

    LanSearchListener(BindByNetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLanDeviceFound(int resultCode,
            LanSearchInfo info) {
        String sn;
        String deviceIp;
        String deviceName;
        String loginKey;
        int devicePort;
        Map<String, Object> deviceMap;
        sn = info.sn;
        deviceIp = info.ip;
        deviceName = info.name;
        loginKey = info.loginKey;
        // Only the name decides whether a device is listed; the ip and port are logged but not
        // stored in the row.
        if ((deviceName.startsWith(BindByNetActivity.cameraSsidPrefix1))
                || (deviceName.startsWith(BindByNetActivity.cameraSsidPrefix2))) {
            devicePort = info.port;
            Log.i("see1000", "Found lan device, ip:" + deviceIp + ", port:"
                    + devicePort);

            deviceMap = new HashMap<>();
            deviceMap.put("ssid", deviceName);
            deviceMap.put("image", R.drawable.list_camera_online);
            deviceMap.put("capabilities", "");
            deviceMap.put("sn", sn);
            deviceMap.put("login_key", loginKey);
            deviceMap.put("type", 1);
            deviceMap.put("is_checked", false);

            // HashMap equality compares every entry, so a device reported again with the same
            // name, sn and key is not added twice, checked or not. Any other field that differs
            // makes it a new row.
            Map<String, Object> checkedMap = new HashMap<>(deviceMap);
            checkedMap.put("is_checked", true);
            if (!activity.devices.contains(deviceMap) && !activity.devices.contains(checkedMap)) {
                activity.devices.add(deviceMap);
                activity.deviceAdapter.notifyDataSetChanged();
            }
        }
    }
}
