/*
 * Closes BindByNetActivity's name dialog when its cancel button is clicked, and changes nothing
 * else.
 */
package com.syrovan.bind;

import android.view.View;

final class NameDialogCancelListener implements View.OnClickListener {

	final BindByNetActivity activity;

	NameDialogCancelListener(BindByNetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.nameDialog.dismiss();
	}

}
