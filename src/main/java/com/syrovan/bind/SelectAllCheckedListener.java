/*
 * Handles the select-all check box. Every device row's is_checked entry is set to the new state,
 * and then the adapter is told once to redraw the list.
 */
package com.syrovan.bind;

import android.widget.CompoundButton;

import java.util.Map;

final class SelectAllCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final BindByNetActivity activity;

	SelectAllCheckedListener(BindByNetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		for (int i = 0; i < activity.devices.size(); i++) {
			((Map) activity.devices.get(i)).put("is_checked", isChecked);
		}

		activity.deviceAdapter.notifyDataSetChanged();
	}

}
