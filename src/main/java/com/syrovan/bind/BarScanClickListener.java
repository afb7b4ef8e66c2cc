/*
 * Click handler that opens the capture activity for a new scan, then closes the activity's dialog
 * and finishes the bind screen, leaving the capture screen in its place.
 */
package com.syrovan.bind;

import android.content.Intent;
import android.view.View;

import com.zxing.activity.CaptureActivity;

// 扫描条形码
final class BarScanClickListener implements View.OnClickListener {

    final BindByBarActivity activity;

    BarScanClickListener(BindByBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.activity, CaptureActivity.class);
        this.activity.startActivity(intent);
        activity.dialog.close();
        activity.finish();
    }
}
