/*
 * Switches the Wi-Fi password field between visible and masked text as the check box changes.
 * Changing the input type can move the cursor, so each branch puts it back at the end of the typed
 * text.
 */
package com.syrovan.bind;

import android.text.InputType;
import android.widget.CompoundButton;

final class PasswordVisibilityListener implements
        CompoundButton.OnCheckedChangeListener {

    final BindByNetActivity activity;

    PasswordVisibilityListener(BindByNetActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        if (isChecked) {
            activity.pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            activity.moveCursorToEnd();
        } else {
            activity.pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            activity.moveCursorToEnd();
        }
    }
}
