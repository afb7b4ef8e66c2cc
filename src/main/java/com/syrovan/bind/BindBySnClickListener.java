/*
 * Checks the sn, password and device name typed on the sn bind screen and starts binding only when
 * all three pass. The checks run in a fixed order and stop at the first failure, putting exactly
 * one message in the prompt text. On success the prompt is hidden, DeviceManager.bindDevice
 * receives the sn and password, and the loading dialog waits for BindBySnHandler.
 */
package com.syrovan.bind;

import android.view.View;

import com.syrovan.device.DeviceManager;
import com.lsqqy.client.R;

final class BindBySnClickListener implements View.OnClickListener {

    final BindBySnActivity activity;

    BindBySnClickListener(BindBySnActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 获取输入框中的内容
        String sn = activity.snInput.getText().trim();
        String pwd = activity.snPwdInput.getText().trim();
        String deviceName = activity.snNameInput.getText().trim();

        // SN
        if (sn.equals("")) {
            activity.promptText.setText(R.string.sn_cam_no_sn);
            activity.promptText.setVisibility(View.VISIBLE);
        } else if (sn.length() != 13) {
            activity.promptText.setText(R.string.sn_cam_invalid_sn);
            activity.promptText.setVisibility(View.VISIBLE);
        } else if (pwd.equals("")) {
            activity.promptText.setText(R.string.sn_cam_no_pwd);
            activity.promptText.setVisibility(View.VISIBLE);
        } else if (pwd.length() != 10) {
            activity.promptText.setText(R.string.sn_cam_invalid_pwd);
            activity.promptText.setVisibility(View.VISIBLE);
        } else if (deviceName.equals("")) {
            activity.promptText.setText(R.string.sn_cam_no_device_name);
            activity.promptText.setVisibility(View.VISIBLE);
        } else if (deviceName.length() < 3 || deviceName.length() > 50) {
            activity.promptText.setText(R.string.sn_cam_invalid_device_name);
            activity.promptText.setVisibility(View.VISIBLE);
        } else {
            // 设置摄像机SN和密码
            DeviceManager.getInstance().bindDevice(sn, pwd);
            
            // 更改显示状态
            activity.promptText.setVisibility(View.INVISIBLE);
            activity.loadingDialog.show();
        }
    }
}
