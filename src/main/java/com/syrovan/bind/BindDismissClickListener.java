/*
 * Click handler that only closes the bind activity's dialog and leaves the activity open.
 */
package com.syrovan.bind;

import android.view.View;

final class BindDismissClickListener implements View.OnClickListener {

    final BindActivity activity;

    BindDismissClickListener(BindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dialog.close();
    }
}
