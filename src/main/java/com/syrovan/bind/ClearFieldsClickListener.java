package com.syrovan.bind;

import android.view.View;

final class ClearFieldsClickListener implements View.OnClickListener {

    final BindBySnActivity activity;

    ClearFieldsClickListener(BindBySnActivity paramBindBySnActivity) {
        activity = paramBindBySnActivity;
    }

    @Override
    public final void onClick(View paramView) {
        // 清空文本框
        activity.snInput.setText("");
        activity.snPwdInput.setText("");
        activity.snNameInput.setText("");
        
        // 隐藏对话框
        activity.dialog.close();
    }
}
