/*
 * Copies each DailyCount into a DailyStat, keeping the date and the in and out counts. Both the
 * copied list and the raw result are final, so the UI-thread Runnable can use them.
 */
package com.syrovan.home;

import android.view.View;
import android.widget.Toast;

import com.syrovan.api.HMDefines;
import com.syrovan.device.DeviceManager;
import com.syrovan.model.DailyStat;
import com.lsqqy.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 在后台线程取平台的按天客流数据（selectedSn 为空时为全部通道），再在UI线程画图并隐藏加载框
 */
final class LoadDataTask implements Runnable
{
	private final VcaActivity activity;

	LoadDataTask(VcaActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// 平台按日期先后返回有数据的日子，未登录时为 null
		final List<HMDefines.DailyCount> counts = DeviceManager.getInstance().getDailyCounts(
			activity.selectedSn, activity.startTime, activity.endTime);
		final List stats = new ArrayList();
		// A null result leaves stats empty, so the chart is still redrawn, just with no days.
		if (counts != null) {
			for (HMDefines.DailyCount count : counts) {
				DailyStat stat = new DailyStat();
				stat.date = count.date;
				stat.inCount = count.inCount;
				stat.outCount = count.outCount;
				stats.add(stat);
			}
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				// Only a null result is shown as a failure. An empty list means no day had data
				// and gets no toast.
				if (counts == null) {
					Toast.makeText(activity, R.string.vca_load_failed, Toast.LENGTH_SHORT).show();
				}
				activity.updateChart(stats);
				// The loading view is hidden on both paths, so a failed load never leaves it
				// showing.
				activity.loadingView.setVisibility(View.GONE);
			}
		});
	}
}
