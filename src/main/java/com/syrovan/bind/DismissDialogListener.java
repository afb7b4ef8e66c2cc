package com.syrovan.bind;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener {

    final BindByNetActivity activity;

    DismissDialogListener(BindByNetActivity paramBindByNetActivity) {
        activity = paramBindByNetActivity;
    }

    @Override
    public final void onClick(View paramView) {
        // Closes the password dialog without saving the password or connecting.
        activity.pwdDialog.dismiss();
    }
}
