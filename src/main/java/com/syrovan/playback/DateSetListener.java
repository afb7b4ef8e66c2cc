package com.syrovan.playback;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {

	private final RemotePlaybackList remoteList;
	
	DateSetListener(RemotePlaybackList remoteList) {
		this.remoteList = remoteList;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// Shows the calendar's text in a short toast; 0 equals Toast.LENGTH_SHORT.
		Toast.makeText(remoteList, remoteList.calendar.toString(), 0).show();
	}
}
