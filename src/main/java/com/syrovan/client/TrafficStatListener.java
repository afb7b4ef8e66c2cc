/*
 * Takes each byte count from TrafficStatManager, adds it to a running sum kept in LoginActivity's
 * preferences, and logs both.
 */
package com.syrovan.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.syrovan.trafficstat.TrafficStatManager;

// 流量统计: adds each reading to the app's total in "user_info" (traffic_bytes)
final class TrafficStatListener implements TrafficStatManager.Listener {

	final LoginActivity activity;

	TrafficStatListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTrafficStat(long bytes) {
		SharedPreferences setting = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// A missing key counts as 0. Example: a first reading of 500 bytes stores 500, and a next
		// reading of 200 stores 700.
		long total = setting.getLong("traffic_bytes", 0) + bytes;
		setting.edit().putLong("traffic_bytes", total).commit();
		Log.d("see1000", "traffic: " + bytes + " bytes, " + total + " in all");
	}
}
