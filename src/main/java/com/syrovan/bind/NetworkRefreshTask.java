package com.syrovan.bind;

import android.os.AsyncTask;

/**
 * Untyped AsyncTask that rescans in the background, then refreshes the device list on the UI
 * thread.
 */
final class NetworkRefreshTask extends AsyncTask {

    final BindByNetActivity activity;

    private NetworkRefreshTask(BindByNetActivity paramBindByNetActivity) {
        this.activity = paramBindByNetActivity;
    }

    /**
     * The byte argument is ignored; it only selects this package-visible constructor.
     */
    NetworkRefreshTask(BindByNetActivity paramBindByNetActivity, byte paramByte) {
        this(paramBindByNetActivity);
    }

    private String[] loadNetworkInfo() {
        try {
            // 重新搜索局域网设备
            Thread.sleep(1000L);
            // This runs after a one-second pause on the worker thread. If the sleep is
            // interrupted, the scan is skipped and null is still returned.
            activity.startDeviceScan();
            activity.searchLanDevices();
            
            return null;
        } catch (InterruptedException localInterruptedException) {
            localInterruptedException.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject) {
        return loadNetworkInfo();
    }

    @Override
    protected final void onPostExecute(Object paramObject) {
        // loadNetworkInfo always returns null, so this cast never fails.
        String[] arrayOfString = (String[]) paramObject;
        this.activity.deviceAdapter.notifyDataSetChanged();
        this.activity.deviceList.onRefreshComplete();
        super.onPostExecute(arrayOfString);
    }
}
