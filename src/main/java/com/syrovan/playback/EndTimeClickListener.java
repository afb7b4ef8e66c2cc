/*
 * Opens DateTimeDialog seeded with the end field's text and targeting that same field.
 */
package com.syrovan.playback;

import android.view.View;

/**
 * 根据日历类显示选择对话框
 * 
 */
final class EndTimeClickListener  implements View.OnClickListener {
	
	final DateTimePickerActivity activity;

	 EndTimeClickListener(DateTimePickerActivity activity)
	 {
	     this.activity = activity;
	 }

	@Override
	public final void onClick(View v) {   	        
        new DateTimeDialog(activity, activity.endTimeEdit.getText().toString()).show(activity.endTimeEdit);
        // show does not wait for a choice, so this stores the text from before the pick.
        activity.endTime = activity.endTimeEdit.getText().toString();
       
	}

}
