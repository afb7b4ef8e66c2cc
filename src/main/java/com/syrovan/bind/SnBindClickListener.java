package com.syrovan.bind;

import android.content.Intent;
import android.view.View;

// 序列号添加
final class SnBindClickListener implements View.OnClickListener {

    final BindActivity activity;

    SnBindClickListener(BindActivity paramBindActivity) {
        activity = paramBindActivity;
    }

    @Override
    public final void onClick(View paramView) {
        Intent localIntent = new Intent();
        localIntent.setClass(activity, BindBySnActivity.class);
        activity.startActivity(localIntent);
        activity.finish();
    }
}
