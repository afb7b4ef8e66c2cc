/*
 * Adapter that shows the activity's devices list, a list of maps, as camera rows. A row is
 * inflated only when no view is passed in, and it is reused through a CameraItemHolder kept in the
 * view's tag. Each getView call then copies the map's image, ssid, is_checked and type values into
 * that row. Count and items come straight from activity.devices, so code that changes that list
 * must call notifyDataSetChanged, as LanSearchListener and NetworkRefreshTask do.
 */
package com.syrovan.bind;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lsqqy.client.R;

import java.util.Map;

// 设备列表适配器
public final class CameraListAdapter extends BaseAdapter {
    final BindByNetActivity activity;

    private LayoutInflater inflater = null;

    public CameraListAdapter(BindByNetActivity activity,
            Context context) {
        this.activity = activity;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return activity.devices.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.devices.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView,
            ViewGroup parent) {
        CameraItemHolder holder = null;

        if (convertView == null) {
            holder = new CameraItemHolder(this);
            convertView = inflater.inflate(R.layout.camera_list_item, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_cam_item_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_cam_item_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_cam_item_check);
            holder.wifiIcon = (ImageView) convertView.findViewById(R.id.iv_cam_item_wifi);
            convertView.setTag(holder);
        } else {
            holder = (CameraItemHolder) convertView.getTag();
        }
        
        // 绑定数据
        if (convertView != null && activity.devices.size() > 0) {
            // Values are stored as objects and read back through toString, so image must print as
            // an int resource id and is_checked as true or false, and every map must hold all four
            // keys.
            holder.iconView.setImageResource(Integer.parseInt(((Map<?, ?>) activity.devices.get(position)).get("image").toString()));
            holder.nameView.setText(((Map<?, ?>) activity.devices.get(position)).get("ssid").toString());
            holder.checkBox.setChecked(Boolean.parseBoolean(((Map<?, ?>) activity.devices.get(position)).get("is_checked").toString()));
            
            // Type 0 shows the Wi-Fi icon and any other value hides it; LanSearchListener entries
            // carry type 1, so those rows never show it.
            if(Integer.parseInt(((Map<?, ?>) activity.devices.get(position)).get("type").toString()) == 0){
                holder.wifiIcon.setVisibility(View.VISIBLE);
            }else{
                holder.wifiIcon.setVisibility(View.GONE);
            }
        }

        return convertView;
    }
}
