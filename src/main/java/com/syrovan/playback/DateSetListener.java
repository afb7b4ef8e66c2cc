/*
 * Reacts to a date chosen in the dialog by showing the owning list's calendar as a short toast;
 * the year, month and day arguments play no part.
 */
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
		Toast.makeText(remoteList, remoteList.calendar.toString(), Toast.LENGTH_SHORT).show();
	}
}
