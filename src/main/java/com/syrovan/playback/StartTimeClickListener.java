package com.syrovan.playback;

import android.view.View;

/*
 * 根据日历类显示EditText对话框
 * */
final class StartTimeClickListener implements View.OnClickListener {
	 final DateTimePickerActivity activity;

	 StartTimeClickListener(DateTimePickerActivity activity)
	 {
	     this.activity = activity;
	 }

	@Override
	public final void onClick(View v) {    	        
        new DateTimeDialog(activity, activity.startTimeEdit.getText().toString()).show(activity.startTimeEdit);
        // show returns as soon as the dialog is shown, so this reads the field before any pick.
        // SearchClickListener re-reads both fields.
        activity.startTime =activity.startTimeEdit.getText().toString();        
	}

}
