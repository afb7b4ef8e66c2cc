/*
 * Toggles a camera row's check box on tap and records the new state as is_checked in that device's
 * map, which CameraListAdapter reads back on redraw. The map is looked up at position minus one,
 * so a tap at position 1 updates devices.get(0).
 */
package com.syrovan.bind;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class CameraItemClickListener implements AdapterView.OnItemClickListener {

    final BindByNetActivity activity;

    CameraItemClickListener(BindByNetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view,
            int position, long id) {
        CameraItemHolder holder = (CameraItemHolder) view.getTag();
        holder.checkBox.toggle();
        ((Map<String, Object>) activity.devices.get(position - 1)).put("is_checked",
                holder.checkBox.isChecked());
    }
}
