/*
 * Click handler for the sn screen's dialog that empties the sn, password and name fields and then
 * closes the dialog, so the next attempt starts from blank input.
 */
package com.syrovan.bind;

import android.view.View;

final class ClearFieldsClickListener implements View.OnClickListener {

    final BindBySnActivity activity;

    ClearFieldsClickListener(BindBySnActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 清空文本框
        activity.snInput.setText("");
        activity.snPwdInput.setText("");
        activity.snNameInput.setText("");
        
        // 隐藏对话框
        activity.dialog.close();
    }
}
