/*
 * Receives DeviceManager bind results for the sn screen on the main thread. Message 138 starts a
 * rename using the name field as it reads at that moment, 140 hides the prompt and shows the
 * success dialog, and 238 or 240 show the bind or rename failure text. Every case except 138
 * closes the loading dialog opened by BindBySnClickListener.
 */
package com.syrovan.bind;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.syrovan.device.DeviceManager;
import com.lsqqy.client.R;

final class BindBySnHandler extends Handler {

    final BindBySnActivity activity;

    BindBySnHandler(BindBySnActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 138:
            DeviceManager.getInstance().modifyDeviceName(activity.snNameInput.getText().trim());
            break;
        case 140:
            // 隐藏提示
            activity.promptText.setVisibility(View.INVISIBLE);
            activity.loadingDialog.dismiss();
            activity.showBindSuccessDialog();
            break;
        case 238:
            activity.promptText.setText(R.string.sn_bind_fail);
            activity.promptText.setVisibility(View.VISIBLE);
            activity.loadingDialog.dismiss();

            break;
        case 240:
            activity.loadingDialog.dismiss();
            activity.promptText.setText(R.string.sn_modify_name_fail);
            activity.promptText.setVisibility(View.VISIBLE);

            break;
        }
    }
}
