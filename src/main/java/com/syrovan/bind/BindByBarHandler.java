/*
 * Receives DeviceManager results for the bar-code bind flow on the main thread and updates the
 * activity. Message 138 starts a rename with the name field as it reads at that moment, 140 hides
 * the error text and shows the success dialog, and 238 or 240 show the bind or rename failure text
 * under the form. Every case except 138 closes the loading dialog opened by
 * BindByBarClickListener.
 */
package com.syrovan.bind;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.syrovan.device.DeviceManager;
import com.lsqqy.client.R;

final class BindByBarHandler extends Handler {

    final BindByBarActivity activity;

    BindByBarHandler(BindByBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 138:
            DeviceManager.getInstance().modifyDeviceName(activity.nameInput.getText().trim());
            break;
        case 140:
            // 隐藏提示
            activity.errorText.setVisibility(View.INVISIBLE);
            activity.loadingDialog.dismiss();
            activity.showBindSuccessDialog();
            break;
        case 238:
            activity.errorText.setText(R.string.sn_bind_fail);
            activity.errorText.setVisibility(View.VISIBLE);
            activity.loadingDialog.dismiss();

            break;
        case 240:
            activity.loadingDialog.dismiss();
            activity.errorText.setText(R.string.sn_modify_name_fail);
            activity.errorText.setVisibility(View.VISIBLE);

            break;
        }
    }
}
