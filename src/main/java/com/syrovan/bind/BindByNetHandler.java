/*
 * Drives the network bind sequence for BindByNetActivity by reacting to DeviceManager messages.
 * Message 109 requests the Wi-Fi config, 153 fills it with the activity's chosen ssid and password
 * and sends it back, 154 restores the phone's network and reconnects to that ssid, 138 renames the
 * device to cameraName and 140 shows the success dialog. The scan dialog's progress moves through
 * 40, 60 and 100 along the way. Messages 238, 240 and 209 close the dialog, and 240 and 209 also
 * show a toast.
 */
package com.syrovan.bind;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.syrovan.api.HMDefines.WifiConfig;
import com.syrovan.device.DeviceManager;
import com.lsqqy.client.R;

final class BindByNetHandler extends Handler {

    final BindByNetActivity activity;

    BindByNetHandler(BindByNetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 109:
            DeviceManager.getInstance().getWifiConfig();
            break;
        case 150:
            // stopLanSearch is called only when searchFlag is 1, but onLanSearchStopped runs in
            // either case.
            if (activity.searchFlag == 1)
                DeviceManager.getInstance().stopLanSearch();
            activity.onLanSearchStopped();
            break;
        case 153:
            WifiConfig wifiConfig = DeviceManager.getInstance().getSession().wifiConfig;
            // The session's config object is edited in place and then passed to setWifiConfig, so
            // the session keeps the new ssid and password.
            wifiConfig.networkType = 2;
            wifiConfig.wapName = activity.wifiSsid;
            wifiConfig.wapPwd = activity.wifiPassword;
            DeviceManager.getInstance().setWifiConfig(wifiConfig);
            Log.i("see1000", "[WIFI] ssid:" + activity.wifiSsid);
            activity.scanDialog.setProgress(40, R.string.progress_set_wifi_config);
            break;
        case 154:
            activity.scanDialog.setProgress(60, R.string.progress_resume_network);
            activity.restoreNetwork();
            // Mode 2 is recorded before connectWifi; elsewhere WifiItemClickListener sets 3, and
            // WifiPasswordConfirmListener acts on 1 and 3.
            activity.mode = 2;
            activity.connectWifi(activity.wifiSsid, activity.wifiCapabilities);
            break;
        case 138:
            activity.scanDialog.setProgress(100, R.string.progress_bind_device);
            DeviceManager.getInstance().modifyDeviceName(activity.cameraName);
            break;
        case 140:
            activity.scanDialog.setProgress(100, R.string.progress_bind_device_success);
            activity.scanDialog.dismiss();
            activity.showBindSuccessDialog();
            break;
        case 240:
            activity.scanDialog.dismiss();
            Toast.makeText(activity, R.string.sn_modify_name_fail, Toast.LENGTH_SHORT).show();
            break;
        case 238:
            activity.scanDialog.dismiss();
            break;
        case 209:
            if (activity.scanDialog.isShowing())
                activity.scanDialog.dismiss();
            Toast.makeText(activity, "添加设备失败", Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
