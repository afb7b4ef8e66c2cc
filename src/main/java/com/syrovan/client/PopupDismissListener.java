/*
 * When the popup it listens to closes, whatever closed it, sets morePopupButton back to its
 * down-arrow image.
 */
package com.syrovan.client;

import android.widget.PopupWindow;

import com.lsqqy.client.R;

final class PopupDismissListener implements PopupWindow.OnDismissListener {

	final LoginActivity activity;

	PopupDismissListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
		activity.morePopupButton.setImageResource(R.drawable.login_more_down);
	}
}
