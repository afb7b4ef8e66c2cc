/*
 * Click handler on the main bind screen that opens the capture activity for a QR scan and finishes
 * the bind screen, so pressing back from the capture screen does not return to it.
 */
package com.syrovan.bind;

import android.content.Intent;
import android.view.View;

import com.zxing.activity.CaptureActivity;

// 扫描二维码
final class ScanQrClickListener implements View.OnClickListener {

    final BindActivity activity;

    ScanQrClickListener(BindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.activity, CaptureActivity.class);
        this.activity.startActivity(intent);
        activity.finish();
    }
}
