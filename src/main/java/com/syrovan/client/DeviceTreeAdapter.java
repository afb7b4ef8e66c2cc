/*
 * Shows a two-level list of DeviceListItem nodes. setData supplies the groups and a parallel list
 * that holds one child list per group. Group and child rows go through one binding routine and
 * differ only in their left indent. Items of type 2 or 3 also show an online/total count. Ids are
 * plain positions, so they are not stable when the data changes.
 */
package com.syrovan.client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovan.utility.DeviceListItem;
import com.lsqqy.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The two-level device tree of the device list and of remote playback: each row shows the node's
 * icon (type and online state), its name and, for a folder or DVS, how many below it are online.
 */
public final class DeviceTreeAdapter extends BaseExpandableListAdapter
{
	private final Context context;
	/**
	 * Both lists start empty, so the list shows nothing, rather than failing, before setData is
	 * called.
	 */
	private List groups = new ArrayList();
	private List children = new ArrayList();

	public DeviceTreeAdapter(Context context)
	{
		this.context = context;
	}

	/**
	 * children.get(i) holds the items of groups.get(i). The lists are kept, not copied, so the
	 * owner's later changes show on notifyDataSetChanged.
	 */
	public final void setData(List groups, List children)
	{
		this.groups = groups;
		this.children = children;
		notifyDataSetChanged();
	}

	@Override
	public final int getGroupCount()
	{
		return groups.size();
	}

	@Override
	public final int getChildrenCount(int groupPosition)
	{
		// Needs one List in children at each group's index; if children is shorter than groups,
		// this throws.
		return ((List)children.get(groupPosition)).size();
	}

	@Override
	public final Object getGroup(int groupPosition)
	{
		return groups.get(groupPosition);
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition)
	{
		return ((List)children.get(groupPosition)).get(childPosition);
	}

	@Override
	public final long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition)
	{
		// The id is only the position within the group, so two groups share ids; hasStableIds
		// returns false, so the list does not rely on them.
		return childPosition;
	}

	@Override
	public final boolean hasStableIds()
	{
		return false;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent)
	{
		return bindItem((DeviceListItem)getGroup(groupPosition), convertView, parent, false);
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent)
	{
		return bindItem((DeviceListItem)getChild(groupPosition, childPosition), convertView, parent, true);
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	private View bindItem(DeviceListItem item, View view, ViewGroup parent, boolean isChild)
	{
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.device_tree_item, parent, false);
		}
		// 子节点缩进
		int indent = (int)((isChild ? 40 : 8) * context.getResources().getDisplayMetrics().density);
		view.setPadding(indent, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
		((ImageView)view.findViewById(R.id.tree_item_icon)).setImageResource(item.iconRes);
		((TextView)view.findViewById(R.id.tree_item_name)).setText(item.name);
		TextView countText = (TextView)view.findViewById(R.id.tree_item_count);
		if (item.type == 2 || item.type == 3) {
			countText.setText(context.getString(R.string.tree_online_count, item.onlineCount, item.totalCount));
		} else {
			// Cleared so that a recycled row does not keep another item's count.
			countText.setText("");
		}
		return view;
	}
}
