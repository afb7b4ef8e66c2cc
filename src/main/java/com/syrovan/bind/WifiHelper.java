/*
 * Wraps the system WifiManager for the bind screens: it finds, removes, adds and enables saved
 * network configurations, runs scans, and reads DHCP addresses and the current ssid.
 * connectToNetwork is the main path. It drops any saved entry for the ssid, builds a fresh
 * WifiConfiguration for the chosen security type and hands it to addAndEnableNetwork. getSsid
 * reads a connection snapshot taken in the constructor and by refreshConnectionInfo, so callers
 * must refresh it after the network changes.
 */
package com.syrovan.bind;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.AuthAlgorithm;
import android.net.wifi.WifiConfiguration.GroupCipher;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiConfiguration.PairwiseCipher;
import android.net.wifi.WifiConfiguration.Protocol;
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

    /**
     * Connection snapshot, replaced only by refreshConnectionInfo and read by getSsid.
     */
    private WifiInfo connectionInfo = null;
    /**
     * Holds the list most recently returned by getScanResults.
     */
    private List scanResults;
    private WifiManager.WifiLock wifiLock = null;


    /**
     * The snapshot is taken right away, so getSsid has data before any explicit refresh.
     */
    public WifiHelper(Context context) {
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        refreshConnectionInfo();
    }

    /**
     * Find out configured network.
     * @param ssid
     * @return WifiConfiguration, or null if none matches
     */
    public final WifiConfiguration findConfiguredNetwork(String ssid) {
        // Saved configurations hold the SSID wrapped in double quotes, so the ssid is quoted
        // before comparing; the first match is returned and null means none matched.
        Iterator iterator = this.wifiManager.getConfiguredNetworks().iterator();
        while (iterator.hasNext()) {
            WifiConfiguration config = (WifiConfiguration) iterator.next();
            if (config.SSID.equals("\"" + ssid + "\"")) {
                return config;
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
     * @param config
     */
    public final void addAndEnableNetwork(WifiConfiguration config) {
        // addNetwork returns -1 on failure, and then the failure is only logged and nothing is
        // enabled. Otherwise enableNetwork with true also disables the other saved networks, so
        // the device tries to join this one.
        int id = this.wifiManager.addNetwork(config);
        if (id == -1) {
            Log.e("see1000", "Add network by manual fail.");
        } else {
            this.wifiManager.enableNetwork(id, true);
        }
    }

    /**
     * Connect to network.
     * @param networkSsid
     * @param securityType
     * @param password
     */
    public final void connectToNetwork(String networkSsid, int securityType, String password) {
        WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();

        // 移除已存在的网络
        WifiConfiguration existingConfig = findConfiguredNetwork(networkSsid);
        // The old entry for the same ssid is removed first, so only the new configuration stays
        // saved for it.
        if (existingConfig != null) {
            this.wifiManager.removeNetwork(existingConfig.networkId);
        }

        // 设置
        config.SSID = "\"" + networkSsid + "\"";
        // securityType selects the security type: 1 open, 2 WEP, 3 WPA/WPA2 PSK. Any other value
        // adds the network with no security settings.
        switch (securityType) {
        case 1:
            // An open network uses KeyMgmt.NONE with an empty quoted WEP key in slot 0.
            config.wepKeys[0] = "\"\"";
            config.allowedKeyManagement.set(KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
            break;
        case 2:
            // WEP puts the quoted password in key slot 0 with shared-key auth; hiddenSSID makes
            // the device probe for the network even when it does not broadcast its name.
            config.hiddenSSID = true;
            config.wepKeys[0] = "\"" + password + "\"";
            config.allowedAuthAlgorithms.set(AuthAlgorithm.SHARED);
            config.allowedGroupCiphers.set(GroupCipher.CCMP);
            config.allowedGroupCiphers.set(GroupCipher.TKIP);
            config.allowedGroupCiphers.set(GroupCipher.WEP40);
            config.allowedGroupCiphers.set(GroupCipher.WEP104);
            config.allowedKeyManagement.set(KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
            break;
        case 3:
            // Quotes mark the key as an ASCII passphrase.
            config.preSharedKey = "\"" + password + "\"";
            config.hiddenSSID = true;
            config.allowedAuthAlgorithms.set(AuthAlgorithm.OPEN);
            config.allowedGroupCiphers.set(GroupCipher.TKIP);
            config.allowedGroupCiphers.set(GroupCipher.CCMP);
            config.allowedKeyManagement.set(KeyMgmt.WPA_PSK);
            config.allowedPairwiseCiphers.set(PairwiseCipher.TKIP);
            config.allowedPairwiseCiphers.set(PairwiseCipher.CCMP);
            config.allowedProtocols.set(Protocol.WPA);
            config.allowedProtocols.set(Protocol.RSN);
            // This branch allows both the WPA and RSN protocols with TKIP or CCMP, so either WPA
            // or WPA2 access points match.
            config.status = WifiConfiguration.Status.ENABLED;
            break;
        default:
            break;
        }

        // 连接
        this.addAndEnableNetwork(config);
    }

    /**
     * Request a scan for access points.
     */
    public final void startScan() {
        // Only requests a scan; the results arrive later and are read with getScanResults.
        this.wifiManager.startScan();
    }

    // Get wifi scan results.
    public final List getScanResults() {
        this.scanResults = this.wifiManager.getScanResults();
        return this.scanResults;
    }

    // Get current IP address.
    public final String getIpAddress() {
        // DHCP values are ints with the first octet in the low byte; Formatter turns 0x0101A8C0
        // into 192.168.1.1. The gateway and netmask getters below work the same way.
        return Formatter.formatIpAddress(this.wifiManager.getDhcpInfo().ipAddress);
    }

    // Get current gateway.
    public final String getGateway() {
        return Formatter.formatIpAddress(this.wifiManager.getDhcpInfo().gateway);
    }

    // Get current net mask.
    public final String getNetmask() {
        return Formatter.formatIpAddress(this.wifiManager.getDhcpInfo().netmask);
    }

    // Get current wifi ssid.
    public final String getSsid() {
        // Without a snapshot the text NULL is returned. Otherwise one pair of surrounding quotes
        // is stripped, so a reported value of "cam" with quotes becomes cam, while an unquoted
        // name is returned as is.
        String wifiSsid = "";

        if (this.connectionInfo == null) {
            wifiSsid = "NULL";
        } else {
            wifiSsid = this.connectionInfo.getSSID();
            if (wifiSsid.startsWith("\"")) {
                wifiSsid = wifiSsid.substring(1, wifiSsid.length() - 1);
            }
        }

        return wifiSsid;
    }
}
