/*
 * Builds a bar chart out of plain views: a row of 48dp columns, each with that day's bars above
 * its label. Bar heights are scaled to the largest value shown. labels, in and out are read at the
 * same index, so each shown series must be at least as long as labels.
 */
package com.syrovan.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 客流统计柱状图：每天一列，进（绿）、出（橙）两根柱子，柱上标人数，列下标日期
 */
public class ChartView
{
	public static final int IN_COLOR = 0xFF4CAF50;
	public static final int OUT_COLOR = 0xFFFF9800;

	/**
	 * showIn/showOut 为 false 的序列不画
	 */
	public static View createView(Context context, String[] labels,
		double[] in, double[] out, boolean showIn, boolean showOut)
	{
		float dp = context.getResources().getDisplayMetrics().density;
		// Starting at 1 keeps all-zero data from dividing by zero; values below 1 are scaled as if
		// the top were 1.
		double max = 1;
		for (int i = 0; i < labels.length; i++) {
			// Hidden series are left out of the maximum, so the shown bars use the full height.
			max = Math.max(max, Math.max(showIn ? in[i] : 0, showOut ? out[i] : 0));
		}

		LinearLayout chart = new LinearLayout(context);
		chart.setGravity(Gravity.BOTTOM);
		for (int i = 0; i < labels.length; i++) {
			LinearLayout bars = new LinearLayout(context);
			bars.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			if (showIn) {
				bars.addView(createBar(context, in[i], max, IN_COLOR, dp));
			}
			if (showOut) {
				bars.addView(createBar(context, out[i], max, OUT_COLOR, dp));
			}

			TextView label = new TextView(context);
			label.setText(labels[i]);
			label.setGravity(Gravity.CENTER);

			LinearLayout column = new LinearLayout(context);
			column.setOrientation(LinearLayout.VERTICAL);
			column.setGravity(Gravity.BOTTOM);
			column.addView(bars, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			column.addView(label, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			chart.addView(column, new LinearLayout.LayoutParams((int)(48 * dp),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		return chart;
	}

	// 柱高 = 16dp（放人数）+ 按最大值比例的 160dp
	private static TextView createBar(Context context, double value, double max,
		int color, float dp)
	{
		TextView bar = new TextView(context);
		// The count is cut to a whole number, so 12.7 shows as 12.
		bar.setText("" + (long)value);
		bar.setTextSize(10);
		bar.setTextColor(Color.WHITE);
		bar.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		bar.setBackgroundColor(color);
		bar.setLayoutParams(new LinearLayout.LayoutParams((int)(20 * dp),
			(int)((16 + 160 * value / max) * dp)));
		return bar;
	}
}
