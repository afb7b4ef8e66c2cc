/*
 * Holds one LAN row's name and icon views, stored as the row view's tag.
 */
package com.syrovan.home;

import android.widget.ImageView;
import android.widget.TextView;

final class LanItemHolder
{
	public TextView nameText;
	public ImageView iconView;
	final LanListAdapter adapter;

	LanItemHolder(LanListAdapter adapter)
	{
		this.adapter = adapter;
	}
}
