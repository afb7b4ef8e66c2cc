package com.syrovan.bind;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

	final BindByNetActivity activity;

	RetryClickListener(BindByNetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.settingsDialog.close();
	}

}
