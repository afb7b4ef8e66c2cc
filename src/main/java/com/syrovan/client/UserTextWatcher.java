/*
 * Clears the password field after every change to the user name, so a password never stays with a
 * different name.
 */
package com.syrovan.client;

import android.text.Editable;
import android.text.TextWatcher;

// 用户名改变时清空密码
final class UserTextWatcher implements TextWatcher {

	final LoginActivity activity;

	UserTextWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// AccountAdapter fills in the name before the password, so the password it sets survives
		// this clearing.
		activity.passwordInput.setText("");
	}
}
