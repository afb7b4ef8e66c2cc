/*
 * Tests the passenger-flow statistics screen. VcaActivity loads per-day in and out counts on a
 * background task and draws them as chart bars with a total. SelectDeviceActivity and
 * SelectTimeActivity return a camera and a date range through activity results, and two check
 * boxes hide the in or out series. The helpers wait for loading to end, read the bars back as a
 * string and start a picker from the intent VcaActivity started. The last test covers a range that
 * is too long and a load that fails without login.
 */
package com.syrovan.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lsqqy.client.R;
import com.squareup.timessquare.CalendarPickerView;
import com.syrovan.TestPlatform;
import com.syrovan.custom.ChartView;
import com.syrovan.device.DeviceManager;
import com.syrovan.utility.HmUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VcaActivityTest {
	/**
	 * One day in milliseconds, used to pick dates relative to now.
	 */
	static final long DAY = 24 * 60 * 60 * 1000L;

	@Before
	public void setUp() {
		DeviceManager.getInstance().init();
	}

	// waits for LoadDataTask's thread and its UI step
	static VcaActivity loaded(VcaActivity a) throws Exception {
		// Polls at most 2000 times every 10 ms, about 20 seconds, idling the main looper each time
		// so the task's UI step can run and hide the loading view.
		for (int i = 0; i < 2000 && a.loadingView.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, a.loadingView.getVisibility());
		return a;
	}

	// bars of the chart: "+n" in, "-n" out
	static String bars(View v) {
		// Walks the view tree depth first, in child order. Each leaf with a solid colour
		// background is a bar, written as + when its colour is IN_COLOR and - otherwise, followed
		// by its text. A tree with no bars gives an empty string.
		String s = "";
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += bars(((ViewGroup) v).getChildAt(i));
		} else if (v.getBackground() instanceof ColorDrawable) {
			s = (((ColorDrawable) v.getBackground()).getColor() == ChartView.IN_COLOR ? "+" : "-") + ((TextView) v).getText();
		}
		return s;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Activity start(Class<? extends Activity> c, Intent i) {
		// setClass sets the target on the given intent and returns it, so an intent built with no
		// component can still start the picker.
		return Robolectric.buildActivity(c, i.setClass(org.robolectric.RuntimeEnvironment.getApplication(), c)).setup().get();
	}

	@Test
	public void weekThenCameraAndRangeThenHideSeries() throws Exception {
		TestPlatform.login("admin", "admin123");
		VcaActivity vca = loaded(Robolectric.buildActivity(VcaActivity.class).setup().get());
		View chart = vca.findViewById(R.id.hsv_chart);
		// all cameras, 6 days ago .. today
		assertEquals("+80-79+0-0+143-140+45-47+96-90+180-176+35-30", bars(chart));
		// Each total is the sum of its seven bars: in 80+0+143+45+96+180+35 = 579, out
		// 79+0+140+47+90+176+30 = 562.
		assertEquals("总计进：579（人）， 出：562（人）", text(vca, R.id.tv_total));

		vca.findViewById(R.id.rl_device).performClick();
		Intent next = shadowOf(vca).getNextStartedActivity();
		Activity select = start(SelectDeviceActivity.class, next);
		ListView list = select.findViewById(R.id.lv_device);
		assertEquals(5, list.getCount());
		assertEquals("大门", list.getItemAtPosition(3));
		// Clicking the row sets the picker's result, which is then handed back to VcaActivity by
		// hand through receiveResult.
		list.performItemClick(null, 3, 3);
		shadowOf(vca).receiveResult(next, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		loaded(vca);
		assertEquals("大门", text(vca, R.id.tv_device));
		// Only 大门's counts remain, still one pair of bars per day of the week.
		assertEquals("+0-0+0-0+0-0+45-47+0-0+60-58+0-0", bars(chart));

		vca.findViewById(R.id.rl_date).performClick();
		next = shadowOf(vca).getNextStartedActivity();
		select = start(SelectTimeActivity.class, next);
		CalendarPickerView picker = select.findViewById(R.id.cpv_calendar);
		long now = System.currentTimeMillis();
		// Two taps on the calendar choose a range from three days ago to yesterday.
		picker.selectDate(new java.util.Date(now - 3 * DAY));
		picker.selectDate(new java.util.Date(now - DAY));
		select.findViewById(R.id.btn_confirm).performClick();
		assertTrue(select.isFinishing());
		shadowOf(vca).receiveResult(next, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		loaded(vca);
		assertEquals(HmUtil.formatTime(now - 3 * DAY, "yyyy-MM-dd") + "至" + HmUtil.formatTime(now - DAY, "yyyy-MM-dd"),
			text(vca, R.id.tv_time));
		// The three days match days 4 to 6 of 大门's week chart; the totals are 45+0+60 = 105 in and
		// 47+0+58 = 105 out.
		assertEquals("+45-47+0-0+60-58", bars(chart));
		assertEquals("总计进：105（人）， 出：105（人）", text(vca, R.id.tv_total));

		// Unticking in leaves only the out bars; unticking out as well leaves no bars at all.
		vca.findViewById(R.id.cb_in).performClick();
		assertEquals("-47-0-58", bars(chart));
		vca.findViewById(R.id.cb_out).performClick();
		assertEquals("", bars(chart));
	}

	@Test
	public void rangeOverMaxRefusedAndLoadFailureShown() throws Exception {
		long now = System.currentTimeMillis();
		// The picker is opened directly, with a 30-day limit passed in the intent.
		Activity select = start(SelectTimeActivity.class, new Intent().putExtra("startTime", now - 6 * DAY)
			.putExtra("endTime", now).putExtra("maxSelectCount", 30L));
		CalendarPickerView picker = select.findViewById(R.id.cpv_calendar);
		// A range from 30 days ago through today is refused: the picker stays open and explains
		// why.
		picker.selectDate(new java.util.Date(now - 30 * DAY));
		picker.selectDate(new java.util.Date(now));
		select.findViewById(R.id.btn_confirm).performClick();
		assertFalse(select.isFinishing());
		assertEquals("最多只能选择30天，请重新选择", ShadowToast.getTextOfLatestToast());

		// not logged in: the platform gives nothing
		VcaActivity vca = loaded(Robolectric.buildActivity(VcaActivity.class).setup().get());
		assertEquals("获取客流统计数据失败", ShadowToast.getTextOfLatestToast());
		// With no data, the chart still draws seven days of zero bars.
		assertEquals("+0-0+0-0+0-0+0-0+0-0+0-0+0-0", bars(vca.findViewById(R.id.hsv_chart)));
	}
}
