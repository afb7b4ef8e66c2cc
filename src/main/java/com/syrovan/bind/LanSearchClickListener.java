/*
 * On each click, closes the bind dialog and starts a new NetworkRefreshTask for the activity.
 */
package com.syrovan.bind;

import android.view.View;

final class LanSearchClickListener implements View.OnClickListener {

	final BindByNetActivity activity;

	LanSearchClickListener(BindByNetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.bindDialog.close();
		new NetworkRefreshTask(activity).execute();
	}

}
