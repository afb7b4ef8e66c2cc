/*
 * Closes BindByNetActivity's Wi-Fi settings prompt when its cancel button is clicked, and does
 * nothing more.
 */
package com.syrovan.bind;

import android.view.View;

final class WifiPromptCancelListener implements View.OnClickListener {

	final BindByNetActivity activity;

	WifiPromptCancelListener(BindByNetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.settingsDialog.close();
	}

}
