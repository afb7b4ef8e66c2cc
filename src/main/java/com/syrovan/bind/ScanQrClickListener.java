package com.syrovan.bind;

import android.content.Intent;
import android.view.View;

import com.zxing.activity.CaptureActivity;

// 扫描二维码
final class ScanQrClickListener implements View.OnClickListener {

    final BindActivity activity;

    ScanQrClickListener(BindActivity paramBindActivity) {
        activity = paramBindActivity;
    }

    @Override
    public final void onClick(View paramView) {
        Intent localIntent = new Intent();
        localIntent.setClass(this.activity, CaptureActivity.class);
        this.activity.startActivity(localIntent);
        // This screen finishes after starting the scanner, so leaving the scanner does not return
        // here.
        activity.finish();
    }
}
