/*
 * Holds the name, status and signal views of one Wi-Fi row; WifiListAdapter creates one per row
 * and stores it in the row's tag.
 */
package com.syrovan.bind;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * WIFI列表持有者
 */
public final class WifiItemHolder {
    final WifiListAdapter adapter;
    
    public TextView nameView;
    public TextView statusView;
    public ImageView signalIcon;

    public WifiItemHolder(WifiListAdapter adapter) {
        this.adapter = adapter;
        nameView = null;
        statusView = null;
        signalIcon = null;
    }
}
