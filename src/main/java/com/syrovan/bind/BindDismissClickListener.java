package com.syrovan.bind;

import android.view.View;

final class BindDismissClickListener implements View.OnClickListener {

    final BindActivity activity;

    BindDismissClickListener(BindActivity paramBindActivity) {
        activity = paramBindActivity;
    }

    @Override
    public final void onClick(View paramView) {
        // Only the dialog closes; the activity stays open.
        activity.dialog.close();
    }
}
