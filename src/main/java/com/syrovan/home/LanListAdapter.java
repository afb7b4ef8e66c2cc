/*
 * Backs the LAN device list with LanListActivity.shownDevices. notifyDataSetChanged rebuilds
 * shownDevices from the static lanDevices list, filtered by the search text, before the list
 * redraws. getView recycles row views through LanItemHolder tags and cycles through four row
 * backgrounds. A row click opens PlayActivity in LAN mode.
 */
package com.syrovan.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovan.api.HMDefines;
import com.syrovan.client.PlayActivity;
import com.lsqqy.client.R;

import java.util.Iterator;

public final class LanListAdapter extends BaseAdapter
	implements AdapterView.OnItemClickListener
{
	final LanListActivity activity;

	/**
	 * Advances once per getView call, 1 to 4 and then back to 1, and resets in
	 * notifyDataSetChanged. The background therefore follows the order of getView calls rather
	 * than the row position.
	 */
	private int colorIndex = 1;

	public LanListAdapter(LanListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final int getCount()
	{
		return activity.shownDevices.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return activity.shownDevices.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
		ViewGroup parent)
	{
		View view = convertView;
		LanItemHolder holder;

		// Only newly inflated views get a holder; recycled views already carry one in their tag.
		if (view == null) {
			view = View.inflate(activity,
				R.layout.list_item_child,
				null);

			holder = new LanItemHolder(this);

			holder.nameText = (TextView)view.findViewById(R.id.device);
			holder.iconView = (ImageView)view.findViewById(R.id.item_bg);

			view.setTag(holder);
		}

		holder = (LanItemHolder)view.getTag();

		HMDefines.LanSearchInfo item = (HMDefines.LanSearchInfo)getItem(position);
		holder.nameText.setText(item.name);
		switch (colorIndex) {
		case 1:
			holder.iconView
				.setBackgroundResource(R.drawable.list_child_selector_1);
			break;

		case 2:
			holder.iconView
				.setBackgroundResource(R.drawable.list_child_selector_2);
			break;

		case 3:
			holder.iconView
				.setBackgroundResource(R.drawable.list_child_selector_3);
			break;

		case 4:
			holder.iconView
				.setBackgroundResource(R.drawable.list_child_selector_4);
			break;

		}

		// For example, after the fourth background the index wraps from 5 back to 1.
		colorIndex += 1;
		if (colorIndex > 4) {
			colorIndex = 1;
		}

		return view;
	}

	@Override
	public final void notifyDataSetChanged()
	{
		// The keyword is trimmed, and an empty keyword keeps every device. Otherwise a device
		// stays when its sn or name contains the keyword, with letter case counted.
		String keyword = activity.searchInput.getText().trim();

		colorIndex = 1;

		activity.shownDevices.clear();

		Iterator iterator = LanListActivity.lanDevices.iterator();

		while (iterator.hasNext()) {

			HMDefines.LanSearchInfo item = (HMDefines.LanSearchInfo)iterator.next();

			if (TextUtils.isEmpty(keyword) || item.sn.contains(keyword)
				|| item.name.contains(keyword)) {
				activity.shownDevices.add(item);
			}
		}
		// The base call runs after shownDevices is rebuilt, so getCount already sees the filtered
		// list.
		super.notifyDataSetChanged();
	}

	@Override
	public final void onItemClick(AdapterView parent, View view,
		int position, long id)
	{
		Intent intent = new Intent(activity, PlayActivity.class);
		intent.putExtra("isLan", true);
		intent.putExtra("index", position - 1); // 减掉最上面的一行
		activity.startActivity(intent);
	}
}
