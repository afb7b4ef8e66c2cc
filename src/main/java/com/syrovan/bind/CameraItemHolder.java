/*
 * View holder that CameraListAdapter stores in each camera row's tag, so a reused row skips the
 * findViewById lookups; its fields start null and the adapter fills them once.
 */
package com.syrovan.bind;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class CameraItemHolder 
{
    final CameraListAdapter adapter;
    
    public ImageView iconView;
    public TextView nameView;
    public CheckBox checkBox;
    public ImageView wifiIcon;
    
    public CameraItemHolder(CameraListAdapter adapter)
    {
        this.adapter = adapter;
        iconView = null;
        nameView = null;
        checkBox = null;
        wifiIcon  =null;
    }
    
}
