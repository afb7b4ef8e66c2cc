/*
 * Opens or closes LoginActivity's account popup through toggleAccountPopup each time the view is
 * clicked.
 */
package com.syrovan.client;

import android.view.View;

final class ShowPopupClickListener implements View.OnClickListener {

	final LoginActivity activity;

	ShowPopupClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		LoginActivity.toggleAccountPopup(activity);
	}
}
