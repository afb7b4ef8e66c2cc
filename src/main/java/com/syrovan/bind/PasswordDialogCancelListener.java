/*
 * Cancel button of the Wi-Fi password dialog; it only dismisses the dialog, so no password is
 * saved and no connection starts.
 */
package com.syrovan.bind;

import android.view.View;

final class PasswordDialogCancelListener implements View.OnClickListener {

    final BindByNetActivity activity;

    PasswordDialogCancelListener(BindByNetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.pwdDialog.dismiss();
    }
}
