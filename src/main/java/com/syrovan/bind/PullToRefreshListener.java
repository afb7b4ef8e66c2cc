package com.syrovan.bind;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.syrovan.device.ActivityTracker;
import com.syrovan.device.DeviceManager;
import com.lsqqy.client.R;

final class PullToRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener {

    final BindByNetActivity activity;

    PullToRefreshListener(BindByNetActivity paramBindByNetActivity) {
        activity = paramBindByNetActivity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase paramPullToRefreshBase) {
        String str = DateUtils.formatDateTime(
                activity.getApplicationContext(), System.currentTimeMillis(),
                524305);

        // The label is the last-update string followed by the current date and time.
        paramPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(activity.getString(R.string.pull_to_refresh_last_update_time) + str);

        // Unless connectionMode is 1, the device list is reset before the rescan; in mode 1 the
        // existing entries are kept.
        ActivityTracker.refreshNetworkState(activity);
        
        // 更新设备列表
        if (DeviceManager.getInstance().getSession().networkType != 1)
            activity.resetDeviceList();
        // The rescan runs in NetworkRefreshTask, whose onPostExecute refreshes the adapter.
        new NetworkRefreshTask(this.activity, (byte) 0).execute(new Void[0]);
    }
}
