package com.syrovan.bind;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

/**
 * WifiHelper for managing Wifi.
 */
public final class WifiHelper {
    private WifiManager wifiManager = null;

    private WifiInfo connectionInfo = null;
    private List scanResults;
    private WifiManager.WifiLock wifiLock = null;


    public WifiHelper(Context paramContext) {
        // Connection info is cached here. getSsid reads this cache until refreshConnectionInfo is
        // called.
        this.wifiManager = (WifiManager) paramContext.getSystemService("wifi");

        refreshConnectionInfo();
    }

    /**
     * Find out configured network.
     * @param ssid
     * @return WifiConfiguration, or null if none matches
     */
    public final WifiConfiguration findConfiguredNetwork(String ssid) {
        List localList = this.wifiManager.getConfiguredNetworks();
        Iterator localIterator = localList.iterator();
        while (localIterator.hasNext()) {
            WifiConfiguration localWifiConfiguration = (WifiConfiguration) localIterator.next();
            // Configured SSIDs are stored in double quotes, so Home matches only an entry whose
            // SSID is "Home". The first match wins.
            if (localWifiConfiguration.SSID.equals("\"" + ssid + "\"")) {
                return localWifiConfiguration;
            }
        }
        return null;

    }

    /**
     * Refresh current wifi connection information.
     */
    public final void refreshConnectionInfo() {
        this.connectionInfo = wifiManager.getConnectionInfo();
    }


    /**
     * Add a new network description to the set of configured networks.
     * @param paramWifiConfiguration
     */
    public final void addAndEnableNetwork(WifiConfiguration paramWifiConfiguration) {
        int id = this.wifiManager.addNetwork(paramWifiConfiguration);
        // addNetwork returns -1 on failure. The network is then only logged and not enabled.
        if (id == -1) {
            Log.e("see1000", "Add network by manual fail.");
        } else {
            // Passing true disables every other configured network, so the device tries to join
            // only this one.
            this.wifiManager.enableNetwork(id, true);
        }
    }

    /**
     * Connect to network.
     * @param networkSsid
     * @param paramInt
     * @param password
     */
    public final void connectToNetwork(String networkSsid, int paramInt, String password) {
        WifiConfiguration localWifiConfiguration = new WifiConfiguration();
        // Starting from an empty configuration with cleared bitsets leaves only what the chosen
        // branch sets.
        localWifiConfiguration.allowedAuthAlgorithms.clear();
        localWifiConfiguration.allowedGroupCiphers.clear();
        localWifiConfiguration.allowedKeyManagement.clear();
        localWifiConfiguration.allowedPairwiseCiphers.clear();
        localWifiConfiguration.allowedProtocols.clear();

        // 移除已存在的网络
        WifiConfiguration localObject = findConfiguredNetwork(networkSsid);
        // Any existing entry for the same SSID is removed first, so the new settings replace it
        // instead of adding a duplicate.
        if (localObject != null) {
            this.wifiManager.removeNetwork(localObject.networkId);
        }

        // 设置
        localWifiConfiguration.SSID = "\"" + networkSsid + "\"";
        // paramInt selects the security type: 1 open, 2 WEP, 3 WPA/WPA2 PSK. Any other value adds
        // the network with no security settings.
        switch (paramInt) {
        case 1:
            localWifiConfiguration.wepKeys[0] = "\"\"";
            // Key management 0 is NONE, so no WPA key is used.
            localWifiConfiguration.allowedKeyManagement.set(0);
            localWifiConfiguration.wepTxKeyIndex = 0;
            break;
        case 2:
            localWifiConfiguration.hiddenSSID = true;
            localWifiConfiguration.wepKeys[0] = "\"" + password + "\"";
            // The bit numbers are WifiConfiguration constants. Auth 1 is SHARED, and group ciphers
            // 0 to 3 are WEP40, WEP104, TKIP and CCMP.
            localWifiConfiguration.allowedAuthAlgorithms.set(1);
            localWifiConfiguration.allowedGroupCiphers.set(3);
            localWifiConfiguration.allowedGroupCiphers.set(2);
            localWifiConfiguration.allowedGroupCiphers.set(0);
            localWifiConfiguration.allowedGroupCiphers.set(1);
            localWifiConfiguration.allowedKeyManagement.set(0);
            localWifiConfiguration.wepTxKeyIndex = 0;
            break;
        case 3:
            // Quotes mark the key as an ASCII passphrase. Key management 1 is WPA_PSK, pairwise 1
            // and 2 are TKIP and CCMP, and protocols 0 and 1 are WPA and RSN.
            localWifiConfiguration.preSharedKey = "\"" + password + "\"";
            localWifiConfiguration.hiddenSSID = true;
            localWifiConfiguration.allowedAuthAlgorithms.set(0);
            localWifiConfiguration.allowedGroupCiphers.set(2);
            localWifiConfiguration.allowedGroupCiphers.set(3);
            localWifiConfiguration.allowedKeyManagement.set(1);
            localWifiConfiguration.allowedPairwiseCiphers.set(1);
            localWifiConfiguration.allowedPairwiseCiphers.set(2);
            localWifiConfiguration.allowedProtocols.set(0);
            localWifiConfiguration.allowedProtocols.set(1);
            // Status 2 is WifiConfiguration.Status.ENABLED.
            localWifiConfiguration.status = 2;
            break;
        default:
            break;
        }

        // 连接
        this.addAndEnableNetwork(localWifiConfiguration);
    }

    /**
     * Request a scan for access points.
     */
    public final void startScan() {
        this.wifiManager.startScan();
    }

    // Get wifi scan results.
    public final List getScanResults() {
        // Stores and returns whatever the last scan produced. Without a completed startScan the
        // results may be stale.
        this.scanResults = this.wifiManager.getScanResults();
        return this.scanResults;
    }

    // Get current IP address.
    public final String getIpAddress() {
        // formatIpAddress reads the int in little-endian order, so 0x0100A8C0 becomes 192.168.0.1.
        // It handles IPv4 only.
        String addressString = Formatter.formatIpAddress(this.wifiManager.getDhcpInfo().ipAddress);
        return addressString;
    }

    // Get current gateway.
    public final String getGateway() {
        String gatewayString = Formatter.formatIpAddress(this.wifiManager.getDhcpInfo().gateway);
        return gatewayString;
    }

    // Get current net mask.
    public final String getNetmask() {
        String netmaskString = Formatter.formatIpAddress(this.wifiManager.getDhcpInfo().netmask);
        return netmaskString;
    }

    // Get current wifi ssid.
    public final String getSsid() {
        String wifiSsid = "";

        // With no cached info, the literal text NULL is returned, not null.
        if (this.connectionInfo == null) {
            wifiSsid = "NULL";
        } else {
            wifiSsid = this.connectionInfo.getSSID();
            // Strips the surrounding quotes, so "Home" becomes Home. Unquoted names come back
            // unchanged.
            if (wifiSsid.startsWith("\"")) {
                wifiSsid = wifiSsid.substring(1, wifiSsid.length() - 1);
            }
        }

        return wifiSsid;
    }
}
