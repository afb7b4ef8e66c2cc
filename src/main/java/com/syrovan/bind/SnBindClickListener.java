/*
 * Opens the serial-number binding screen from BindActivity's button and then finishes
 * BindActivity.
 */
package com.syrovan.bind;

import android.content.Intent;
import android.view.View;

// 序列号添加
final class SnBindClickListener implements View.OnClickListener {

    final BindActivity activity;

    SnBindClickListener(BindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, BindBySnActivity.class);
        activity.startActivity(intent);
        // Finishing takes BindActivity off the back stack, so back from BindBySnActivity does not
        // return to it.
        activity.finish();
    }
}
