/*
 * Closes the bind dialog and finishes the activity, then asks BindByNetActivity for a tree refresh
 * through its static method.
 */
package com.syrovan.bind;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {

	final BindByNetActivity activity;

	ExitClickListener(BindByNetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.bindDialog.close();
		activity.finish();
		BindByNetActivity.requestTreeRefresh();
	}

}
