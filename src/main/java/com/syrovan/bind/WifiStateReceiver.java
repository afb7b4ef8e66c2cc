/*
 * Turns wifi scan broadcasts and connectivity broadcasts into updates of BindByNetActivity,
 * reading and writing its fields directly. The activity's state routes scan results: in state 1
 * they collect camera hotspots into devices, and in state 2 they fill the popup's wifiList and
 * record the capabilities of the current network. Connectivity changes post message 1022 or 1023
 * to the shared view handler. When a network is up, they also pass an SSID to updateStatus, which
 * drives the bind steps.
 */
package com.syrovan.bind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;

import com.lsqqy.client.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class WifiStateReceiver extends BroadcastReceiver 
{  
    final BindByNetActivity activity;
    
    WifiStateReceiver(BindByNetActivity activity) {
    	this.activity = activity;
    }
    
    @Override  
    public final void onReceive(Context context, Intent intent) {  
        String action = intent.getAction();  
        
        if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {  
        	// Scan results are unused for other state values; startDeviceScan sets 1 and
        	// startWifiScan sets 2.
        	switch(activity.state) {
        	case 1:
        		List allWifis = activity.wifiHelper.getScanResults();
                for(int i = 0; i < allWifis.size(); i++) {  
                    // Only SSIDs that start with either camera prefix count. They enter as type 0
                    // with empty sn and login_key, which makes bindSelectedDevice join the hotspot
                    // instead of binding directly.
                    if (((ScanResult)allWifis.get(i)).SSID.startsWith(BindByNetActivity.cameraSsidPrefix1) ||
                    		((ScanResult)allWifis.get(i)).SSID.startsWith(BindByNetActivity.cameraSsidPrefix2)) {
                        Map item = new HashMap();
                        item.put("ssid", ((ScanResult)allWifis.get(i)).SSID);
                        item.put("image", R.drawable.list_camera_online);
                        item.put("capabilities", ((ScanResult)allWifis.get(i)).capabilities);
                        item.put("sn", "");
                        item.put("login_key", "");
                        item.put("type", 0);
                        item.put("is_checked", false);
                        // HashMap equality compares every entry. A hotspot seen in several scans
                        // is therefore added once, checked or not, but an entry with new
                        // capabilities no longer matches and gets added again.
                        Map checkedItem = new HashMap(item);
                        checkedItem.put("is_checked", true);
                        if (!activity.devices.contains(item) && !activity.devices.contains(checkedItem)) {
                        	activity.devices.add(item);
                        	// Redraws once per new entry; updateStatus creates deviceAdapter when
                        	// mode is 4.
                        	activity.deviceAdapter.notifyDataSetChanged();
                        }
                    }
                }
        		break;
        		
        	case 2:
                allWifis = activity.wifiHelper.getScanResults();
                for(int i = 0; i < allWifis.size(); i++) {
                	if (((ScanResult)allWifis.get(i)).SSID.equals(activity.wifiSsid)) {
                		// Kept so that updateStatus case 2 can retry connectWifi for the saved
                		// network with the right capabilities.
                		activity.wifiCapabilities = ((ScanResult)allWifis.get(i)).capabilities;
                	}
                    
                    Map wifiItem = new HashMap();
                    // level is a negative dBm value, so its absolute value grows as the signal
                    // weakens. For example, -65 gives 65, which is above 60 and picks
                    // bind_net_wifi_2, while -45 gives 45 and picks bind_net_wifi_4.
                    int signalLevel = Math.abs(((ScanResult)allWifis.get(i)).level);
                    
                    if (signalLevel > 70)
                        wifiItem.put("level", R.drawable.bind_net_wifi_1);
                    else if (signalLevel > 60)
                        wifiItem.put("level", R.drawable.bind_net_wifi_2);
                    else if (signalLevel > 50)
                        wifiItem.put("level", R.drawable.bind_net_wifi_3);
                    else if (signalLevel > 40)
                        wifiItem.put("level", R.drawable.bind_net_wifi_4);
                    else
                        wifiItem.put("level", R.drawable.bind_net_wifi_4);
                    
                    wifiItem.put("ssid", ((ScanResult)allWifis.get(i)).SSID);
                    wifiItem.put("is_connected", ((ScanResult)allWifis.get(i)).SSID.equals(activity.wifiSsid));
                    wifiItem.put("capabilities", ((ScanResult)allWifis.get(i)).capabilities);
                    
                    // Map equality covers ssid, icon, connected flag and capabilities, so the same
                    // network with a changed level icon is listed again.
                    if (!activity.wifiList.contains(wifiItem)) {
                    	activity.wifiList.add(wifiItem);
                    	activity.wifiAdapter.notifyDataSetChanged();
                    }
                }
                break;
        	}
        	
        	// The scan animation is hidden after any results arrive in state 2, even when nothing
        	// new was added.
        	if (activity.state == 2) {
        		activity.scanAnimation.clearAnimation();
                activity.scanAnimation.setVisibility(View.GONE);
                activity.scanningText.setVisibility(View.GONE);
        	}  
        	
        } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {  
        	ConnectivityManager connmgr = ((ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE));       
        	NetworkInfo mobileNetInfo = connmgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        	NetworkInfo wifiNetInfo = connmgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        	
        	if (wifiNetInfo.isConnected()) 
        	{
        		activity.handlers.viewHandler.sendEmptyMessage(1022);
        		// Connection info is refreshed before getSsid, so updateStatus receives the newly
        		// joined network.
        		activity.wifiHelper.refreshConnectionInfo();
        		activity.updateStatus(activity.wifiHelper.getSsid());
        	} 
        	else if (mobileNetInfo != null && mobileNetInfo.isConnected()) 
        	{
        		activity.wifiSpecifyText.setText(R.string.bind_network_2G3G);
        		activity.handlers.viewHandler.sendEmptyMessage(1022);
        		// With only mobile data up, updateStatus gets the previous wifiSsid, so the mode
        		// logic runs with an unchanged name.
        		activity.updateStatus(activity.wifiSsid);
        	}
        	else
        	{
        		activity.wifiSpecifyText.setText(R.string.bind_network_unavailable);
        		// With no network, updateStatus is not called and mode stays as it was.
        		activity.handlers.viewHandler.sendEmptyMessage(1023);
        	}
        } 
    }  
}
