/*
 * Checks the device name typed on the bar-code bind screen and, if it is not blank after trimming,
 * starts binding with the sn and login key held by the activity, showing the loading dialog until
 * BindByBarHandler reports back.
 */
package com.syrovan.bind;

import android.view.View;

import com.syrovan.device.DeviceManager;
import com.lsqqy.client.R;

final class BindByBarClickListener implements View.OnClickListener {

    final BindByBarActivity activity;

    BindByBarClickListener(BindByBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 检查设备名称是否为空
        String deviceName = activity.nameInput.getText().trim();
        if (deviceName.equals("")) {
            activity.errorText.setText(R.string.sn_cam_no_device_name);
            activity.errorText.setVisibility(View.VISIBLE);
        } else {
            // 绑定设备
            activity.errorText.setVisibility(View.GONE);
            
            // The typed name is not sent here; BindByBarHandler reads the field again when message
            // 138 arrives.
            DeviceManager.getInstance().bindDevice(activity.sn, activity.loginKey);
            activity.loadingDialog.show();
        }
    }
}
