/*
 * Adapter over the activity's wifiList maps for the Wi-Fi popup list. getView inflates a fresh row
 * on every call and ignores any view passed in. It then fills the name and signal icon and
 * highlights the network marked is_connected.
 */
package com.syrovan.bind;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lsqqy.client.R;

import java.util.Map;

/**
 * WIFI探测适配器
 */
public final class WifiListAdapter extends BaseAdapter {
    final BindByNetActivity activity;
    
    private Context context = null;
    
    public WifiListAdapter(BindByNetActivity activity, Context context){
        this.activity = activity;
        this.context = context;
    }
    
    @Override
    public final int getCount() {
        return activity.wifiList.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.wifiList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }
    
    @Override
    public final View getView(int position, View convertView,
            ViewGroup parent) {
        // 获取视图
        convertView = LayoutInflater.from(context).inflate(R.layout.wifi_list_item, null);
        WifiItemHolder holder = new WifiItemHolder(this);
        holder.nameView = (TextView) convertView.findViewById(R.id.tv_wifi_item_name);
        holder.statusView = (TextView) convertView.findViewById(R.id.tv_wifi_item_status);
        holder.signalIcon = (ImageView) convertView.findViewById(R.id.iv_wifi_item_wifi);
        convertView.setTag(holder);
        
        // 绑定数据
        if (convertView != null && activity.wifiList.size() > 0) {
            holder.nameView.setText(((Map<?, ?>) activity.wifiList.get(position)).get("ssid").toString());
            // level holds a drawable resource id stored as an object and parsed back from its
            // string form; ssid and is_connected are read the same way, so each map needs all
            // three keys.
            holder.signalIcon.setImageResource(Integer.parseInt(((Map<?, ?>) activity.wifiList.get(position)).get("level").toString()));
            // Only a connected network changes the row: its name turns blue and its status text
            // appears. Other rows keep the layout's defaults because each row is newly inflated.
            if(Boolean.parseBoolean(((Map<?, ?>) activity.wifiList.get(position)).get("is_connected").toString())){
                holder.nameView.setTextColor(Color.parseColor("#0093DE"));
                holder.statusView.setVisibility(View.VISIBLE);
            }
        }
        
        return convertView;
    }

}
