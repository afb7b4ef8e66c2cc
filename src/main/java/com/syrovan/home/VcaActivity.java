/*
 * Shows daily in and out people counts as a chart for one device and a date range. loadData shows
 * the loading view and runs LoadDataTask on a new thread. updateChart takes a new list of
 * DailyStat records, or null to redraw the stored ones, lines the records up with selectedDates
 * and sums the totals. The device is picked through request 9999 and the range through request
 * 9998; each result updates the fields and reloads. The two check boxes choose which series
 * ChartView draws.
 */
package com.syrovan.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrovan.custom.ChartView;
import com.syrovan.model.DailyStat;
import com.syrovan.utility.HMActivity;
import com.syrovan.utility.HmUtil;
import com.lsqqy.client.R;
import com.squareup.timessquare.CalendarPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VcaActivity extends HMActivity implements View.OnClickListener
{
	private TextView deviceText;
	private TextView timeText;
	private CheckBox inCheckBox;
	private CheckBox outCheckBox;

	View loadingView;

	// 显示统计图的容器
	private RelativeLayout chartContainer;
	private TextView totalText;

	// 默认为最近一周的计数
	long endTime = System.currentTimeMillis();
	/**
	 * 6 × 86,400,000 = 518,400,000 ms before now, so together with today this covers seven days.
	 */
	long startTime = endTime - 6 * 24 * 60 * 60 * 1000;

	// 默认（空字符串）为所有通道
	String selectedSn = "";

	// 保存按天统计数据
	ArrayList records = new ArrayList();

	/**
	 * Gives the chart's x axis, one label and one data slot per date.
	 */
	private final List selectedDates = new ArrayList();

	/**
	 * Reset only when updateChart receives a non-null list; a null call keeps the previous sums.
	 */
	int totalIn;
	int totalOut;

	static void refreshChart(VcaActivity activity)
	{
		activity.updateChart(null);
	}

	@Override
	public final void initHandlers()
	{
	}

	final void updateChart(List dailyStats)
	{
		if (dailyStats != null) {
			records.clear();
			totalIn = 0;
			totalOut = 0;
			for (int i = 0; i < dailyStats.size(); i++) {
				DailyStat stat = (DailyStat)dailyStats.get(i);
				records.add(stat);
				totalIn += stat.inCount;
				totalOut += stat.outCount;
			}
		}

		// 已选择日期的数据
		double[] inData = new double[selectedDates.size()];
		double[] outData = new double[selectedDates.size()];
		String[] labels = new String[selectedDates.size()];

		// 统计设备返回的每日数据需要跟选择日期的数据对应上，下标从0开始
		int currentIndex = 0;
		// 填充进出数据
		for (int i = 0; i < selectedDates.size(); i++) {
			// Records are consumed in order and must be sorted like selectedDates. A record is
			// used only when its date string starts with the day's yyyy-MM-dd. For example, for
			// days 1, 2 and 3 with records for days 1 and 3, day 2 gets 0 and the day-3 record
			// stays at currentIndex until day 3 matches it.
			Date date = (Date)selectedDates.get(i);
			// The label is the day of the month.
			labels[i] = "" + date.getDate();
			DailyStat record = null;
			if (currentIndex < records.size()) {
				record = (DailyStat)records.get(currentIndex);
			}

			// 如果设备这天有数据上来，填充进去
			if (record != null
				&& record.date.startsWith(HmUtil.formatTime(date.getTime(),
					"yyyy-MM-dd"))) {
				inData[i] = record.inCount;
				outData[i] = record.outCount;
				currentIndex++;
			} else {
				// 没有就填0
				inData[i] = 0;
				outData[i] = 0;
			}
		}

		// The old chart is removed, so the container only ever holds one chart.
		chartContainer.removeAllViews();
		new ChartView();
		chartContainer.addView(ChartView.createView(this,
			labels, inData, outData,
			inCheckBox.isChecked(),
			outCheckBox.isChecked()));

		totalText.setText("总计进：" + totalIn + "（人）， 出："
			+ totalOut + "（人）");
	}

	private void loadData()
	{
		loadingView.setVisibility(View.VISIBLE);
		(new Thread(new LoadDataTask(this))).start();
	}

	/**
	 * Builds a range-mode picker preselected with startTime and endTime, then reads the selection
	 * back into selectedDates and recomputes both times. With a single date, endTime is startTime
	 * + 86,340,000 ms, one minute short of a full day.
	 */
	private void initDatePicker()
	{
		CalendarPickerView picker = new CalendarPickerView(this, null);
		Calendar currentTime = Calendar.getInstance();

		List dates = new ArrayList();
		currentTime.setTimeInMillis(startTime);
		dates.add(currentTime.getTime());
		currentTime.setTimeInMillis(endTime);
		dates.add(currentTime.getTime());

		Calendar lastYear = Calendar.getInstance();
		// The picker spans one year back to tomorrow, so the default range ending now is inside it.
		lastYear.add(Calendar.YEAR, -1);
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.setTimeInMillis(System.currentTimeMillis());
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);

		picker.init(lastYear.getTime(), tomorrow.getTime())
			.inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(dates);

		// 下面获取选择结果
		List pickedDates = picker.getSelectedDates();

		selectedDates.clear();
		if (pickedDates != null && pickedDates.size() > 0) {
			selectedDates.addAll(pickedDates);

			if (pickedDates.size() == 1) {
				Date singleDate = (Date)pickedDates.get(0);
				startTime = singleDate.getTime();
				// day的结束做减一分钟
				endTime = startTime + 24 * 60 * 60 * 1000 - 60 * 1000;
			} else {
				Date firstDate = (Date)pickedDates
					.get(0);
				Date lastDate = (Date)pickedDates
					.get(pickedDates.size() - 1);
				startTime = firstDate.getTime();
				// day的结束做减一分钟
				endTime = lastDate.getTime() + 24 * 60 * 60
					* 1000 - 60 * 1000;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
		Intent data)
	{
		if ((resultCode == Activity.RESULT_OK)) {
			if (requestCode == 9999) {
				String sn = data.getStringExtra("SN");
				String name = data.getStringExtra("name");

				// Reloads only when the device changed and a name came back. An empty sn selects
				// all channels and shows the default label.
				if (sn != null && !sn.equals(selectedSn)
					&& !TextUtils.isEmpty(name)) {
					// 更新SN
					selectedSn = sn;

					// 更新显示名字
					if (sn.equals("")) {
						name = "默认为全部";
					}

					deviceText.setText(name);

					loadData();
				}
			}
			if (requestCode == 9998) {
				final long newStart = data.getLongExtra(
					"startTime", 0);
				final long newEnd = data.getLongExtra(
					"endTime", 0);

				// A value of 0 is getLongExtra's default, so both extras must have been sent.
				if (newStart > 0 && newEnd > 0) {
					// 更新时间
					if (newStart != startTime
						|| endTime != newEnd) {
						startTime = newStart;
						endTime = newEnd;

						// The dates are compared as yyyy-MM-dd strings, so the default-week label
						// appears for any range from six days ago to today, whatever the time of
						// day.
						String startTimeStr = HmUtil.formatTime(
							newStart, "yyyy-MM-dd");
						String endTimeStr = HmUtil.formatTime(
							newEnd, "yyyy-MM-dd");

						// 起止时间为最近一周
						if (HmUtil.formatTime(System
							.currentTimeMillis()
							- 6 * 24 * 60 * 60 * 1000,
							"yyyy-MM-dd").equals(
							startTimeStr)
							&& HmUtil.formatTime(
								System
									.currentTimeMillis(),
								"yyyy-MM-dd")
								.equals(endTimeStr)) {
							timeText.setText("默认为最近一周");
							timeText.setTextSize(
								TypedValue.COMPLEX_UNIT_SP,
								11);
						} else {
							timeText.setText(startTimeStr
								+ "至" + endTimeStr);
							timeText.setTextSize(
								TypedValue.COMPLEX_UNIT_SP,
								8.5f);
						}

						// Runs before loadData so that selectedDates matches the new range when
						// the chart is drawn.
						initDatePicker();

						loadData();
					}
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId()) {
		case R.id.rl_device:
			startActivityForResult(new Intent(this,
				SelectDeviceActivity.class), 9999);
			break;

		case R.id.rl_date:
			// Sends the current range so the picker opens on it; the 30 limit is passed as a long.
			startActivityForResult(new Intent(this,
				SelectTimeActivity.class).putExtra(
				"startTime", startTime).putExtra(
				"endTime", endTime).putExtra(
				"maxSelectCount", 30L), 9998);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vca);

		// Must run before loadData so that selectedDates is filled before any chart is drawn.
		initDatePicker();

		deviceText = (TextView)findViewById(R.id.tv_device);
		timeText = (TextView)findViewById(R.id.tv_time);

		findViewById(R.id.rl_device).setOnClickListener(this);
		findViewById(R.id.rl_date).setOnClickListener(this);

		inCheckBox = (CheckBox)findViewById(R.id.cb_in);
		outCheckBox = (CheckBox)findViewById(R.id.cb_out);
		loadingView = findViewById(R.id.hpb_loading);
		chartContainer = (RelativeLayout)findViewById(R.id.hsv_chart);
		totalText = (TextView)findViewById(R.id.tv_total);

		inCheckBox
			.setOnCheckedChangeListener(new InCheckListener(this));

		outCheckBox
			.setOnCheckedChangeListener(new OutCheckListener(this));

		loadData();
	}
}
