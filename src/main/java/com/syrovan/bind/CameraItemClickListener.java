package com.syrovan.bind;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class CameraItemClickListener implements AdapterView.OnItemClickListener {

    final BindByNetActivity activity;

    CameraItemClickListener(BindByNetActivity paramBindByNetActivity) {
        activity = paramBindByNetActivity;
    }

    @Override
    public final void onItemClick(AdapterView paramAdapterView, View paramView,
            int paramInt, long paramLong) {
        CameraItemHolder localCameraItemHolder = (CameraItemHolder) paramView.getTag();
        // The list position runs one ahead of devices, so row 1 maps to index 0. The map keeps the
        // checkbox state so it survives row reuse.
        localCameraItemHolder.checkBox.toggle();
        ((Map<String, Object>) activity.devices.get(paramInt - 1)).put("is_checked",
                Boolean.valueOf(localCameraItemHolder.checkBox.isChecked()));
    }
}
