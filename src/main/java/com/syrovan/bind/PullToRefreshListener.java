/*
 * Runs when the user pulls the network bind device list. It stamps the header with the current
 * date and time and refreshes the network state. It then clears the device list unless networkType
 * is 1. Finally it starts a NetworkRefreshTask, which rescans after a one-second wait and then
 * ends the refresh.
 */
package com.syrovan.bind;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.syrovan.device.ActivityTracker;
import com.syrovan.device.DeviceManager;
import com.lsqqy.client.R;

final class PullToRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener {

    final BindByNetActivity activity;

    PullToRefreshListener(BindByNetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase refreshView) {
        // Formats the date and time with abbreviated fields in the device locale; the result is
        // appended to the last-update label.
        String dateTime = DateUtils.formatDateTime(
                activity.getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(activity.getString(R.string.pull_to_refresh_last_update_time) + dateTime);

        // Unless networkType is 1, the device list is reset before the rescan; in mode 1 the
        // existing entries are kept.
        ActivityTracker.refreshNetworkState(activity);
        
        // 更新设备列表
        if (DeviceManager.getInstance().getSession().networkType != 1)
            activity.resetDeviceList();
        new NetworkRefreshTask(this.activity).execute(new Void[0]);
    }
}
