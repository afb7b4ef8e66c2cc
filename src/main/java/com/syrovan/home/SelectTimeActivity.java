/*
 * Lets the user pick a date range on a calendar limited to the past year through tomorrow. The
 * range starts preselected from the caller's startTime and endTime extras. The confirm button
 * checks the range and returns it as millisecond extras.
 */
package com.syrovan.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.syrovan.utility.HMActivity;
import com.lsqqy.client.R;
import com.squareup.timessquare.CalendarPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 选择统计的起止日期（最多 maxSelectCount 天），返回 startTime/endTime
 */
public class SelectTimeActivity extends HMActivity implements View.OnClickListener
{
	private CalendarPickerView calendarView;
	private long maxSelectCount;

	@Override
	public final void initHandlers()
	{
	}

	@Override
	public void onClick(View view)
	{
		List dates = calendarView.getSelectedDates();
		if (dates.isEmpty()) {
			Toast.makeText(this, R.string.select_time_none, Toast.LENGTH_SHORT).show();
		} else if (dates.size() > maxSelectCount) {
			Toast.makeText(this, getString(R.string.select_time_too_many, maxSelectCount),
				Toast.LENGTH_SHORT).show();
		} else {
			// 结束时间为最后一天结束前一分钟，与 VcaActivity 一致
			long startTime = ((Date)dates.get(0)).getTime();
			// For example, a last day at 00:00 plus 86,400,000 ms minus 60,000 ms gives 23:59 on
			// that same day.
			long endTime = ((Date)dates.get(dates.size() - 1)).getTime()
				+ 24 * 60 * 60 * 1000 - 60 * 1000;
			setResult(Activity.RESULT_OK, new Intent().putExtra("startTime", startTime)
				.putExtra("endTime", endTime));
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_time);

		Intent intent = getIntent();
		// Without extras the limit is 30 days and both ends of the range default to now.
		maxSelectCount = intent.getLongExtra("maxSelectCount", 30);
		List dates = new ArrayList();
		dates.add(new Date(intent.getLongExtra("startTime", System.currentTimeMillis())));
		dates.add(new Date(intent.getLongExtra("endTime", System.currentTimeMillis())));

		// 与 VcaActivity 相同：可选一年前到明天
		Calendar lastYear = Calendar.getInstance();
		lastYear.add(Calendar.YEAR, -1);
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);

		calendarView = (CalendarPickerView)findViewById(R.id.cpv_calendar);
		// RANGE mode lets the user choose a first and a last day. The preset dates are handed over
		// as the starting selection.
		calendarView.init(lastYear.getTime(), tomorrow.getTime())
			.inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(dates);

		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}
}
