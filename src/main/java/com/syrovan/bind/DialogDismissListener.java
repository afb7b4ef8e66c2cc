package com.syrovan.bind;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {

	final BindByNetActivity activity;

	DialogDismissListener(BindByNetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.nameDialog.dismiss();
	}

}
