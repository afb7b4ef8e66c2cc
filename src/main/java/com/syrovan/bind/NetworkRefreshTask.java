/*
 * Background step of pull-to-refresh. doInBackground waits one second and then restarts the device
 * scan and LAN search through the activity. onPostExecute then redraws the device list and ends
 * the list's refresh state on the main thread. rescan returns null on every path, so onPostExecute
 * receives no data.
 */
package com.syrovan.bind;

import android.os.AsyncTask;

final class NetworkRefreshTask extends AsyncTask {

    final BindByNetActivity activity;

    NetworkRefreshTask(BindByNetActivity activity) {
        this.activity = activity;
    }

    private String[] rescan() {
        try {
            // 重新搜索局域网设备
            Thread.sleep(1000L);
            activity.startDeviceScan();
            activity.searchLanDevices();
            
            return null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return rescan();
    }

    @Override
    protected final void onPostExecute(Object result) {
        this.activity.deviceAdapter.notifyDataSetChanged();
        this.activity.deviceList.onRefreshComplete();
        super.onPostExecute(result);
    }
}
