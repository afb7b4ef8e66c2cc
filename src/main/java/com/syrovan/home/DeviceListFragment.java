/*
 * Shows the device tree as a two-level pull-to-refresh expandable list. loadTree reads the direct
 * children of one node from the DeviceManager singleton as groups, and their children as child
 * rows. It builds each row with createNode and fillNodeStatus, optionally sorts each level by
 * name, and hands both lists to a DeviceTreeAdapter. Static helpers that take the fragment let the
 * listener and handler classes open a node, play a channel, confirm a deletion and drive a
 * one-second refresh timer, which runs between onResume and onPause. onCreateView must run before
 * loadTree, because loadTree uses listView.
 */
package com.syrovan.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.syrovan.api.HMDefines;
import com.syrovan.client.PlayActivity;
import com.syrovan.client.DeviceTreeAdapter;
import com.syrovan.custom.HMInput;
import com.syrovan.custom.HMLoadingDialog;
import com.syrovan.custom.ConfirmDialog;
import com.syrovan.device.ActivityTracker;
import com.syrovan.device.DeviceManager;
import com.syrovan.utility.AppSettings;
import com.syrovan.utility.DeviceListItem;
import com.syrovan.utility.HMFragment;
import com.lsqqy.client.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class DeviceListFragment extends HMFragment
{
	/**
	 * Reset by each loadTree. Once one channel row has written the session powerFlag, later rows
	 * skip checkPowerFlag, so the first channel row met decides the flag.
	 */
	boolean powerChecked = false; // 是否已检测开机状态
	private ImageButton addDeviceButton = null;
	HMInput searchInput = null;
	private ImageButton findButton = null;
	PullToRefreshExpandableListView listView = null;
	DeviceTreeAdapter adapter = null;
	ConfirmDialog confirmDialog = null;
	HMLoadingDialog loadingDialog = null;
	/**
	 * Zero means DeviceManager returned no tree; onCreateView then skips loading, role handling
	 * and onTreeLoaded.
	 */
	int rootId = 0; // 根节点的ID
	int currentGroupId = 0;
	/**
	 * Raw list of Integer node ids. popBackStack removes and reloads the last entry, so it is used
	 * last-in first-out.
	 */
	final List backStack = new ArrayList();
	/**
	 * Group rows of the shown level. After loadTree, childLists.get(i) always holds the children
	 * of devices.get(i).
	 */
	final List devices = new ArrayList();
	final List childLists = new ArrayList();
	int networkType = 1;
	Timer refreshTimer = new Timer();
	TimerTask refreshTask = null;
	/**
	 * Set back to 15 each time startRefreshTimer runs.
	 */
	int countdown = 15;
	/**
	 * Filled by confirmDelete from getDeviceCount of selectedNode before the delete dialog is
	 * shown.
	 */
	int pendingDeleteCount = 0; // 待删除的设备(组)个数
	private int actorRole = 0;
	DeviceListItem selectedNode = null;
	
	private final DeviceSortComparator nameComparator = new DeviceSortComparator(this);

	/**
	 * stopRefreshTimer cancels and nulls both objects, and a cancelled Timer or an already
	 * scheduled TimerTask cannot be scheduled again, so fresh ones are built here. The task then
	 * fires every 1000 ms after a first delay of 1000 ms.
	 */
	static void startRefreshTimer(DeviceListFragment fragment)
	{
		if (fragment.refreshTimer == null) {
			fragment.refreshTimer = new Timer();
		}
		if (fragment.refreshTask == null) {
			fragment.refreshTask = new RefreshTimerTask(fragment);
		}
		fragment.refreshTimer.schedule(fragment.refreshTask, 1000L, 1000L);
		fragment.countdown = 15;
	}

	static void showNode(DeviceListFragment fragment, int nodeId)
	{
		fragment.loadTree(nodeId);
	}

	/**
	 * Checks run in a fixed order: network first, then the access right, then privacy.
	 * PlayActivity starts only when all three pass, with the node, channel node, channel and
	 * stream passed as extras.
	 */
	static void playChannel(DeviceListFragment fragment, int nodeId,
			int channelNodeId, int channel, int videoStream)
	{
		// Refreshes the session networkType before it is read on the next line.
		ActivityTracker.refreshNetworkState(fragment.getActivity());
		if (DeviceManager.getInstance().getSession().networkType == 0) {
			// 无网络时提示去设置网络
			fragment.confirmDialog.showMessage(fragment.getText(R.string.if_set_network).toString(),
					fragment.getText(R.string.set).toString(),
					fragment.getText(R.string.no).toString());
			fragment.confirmDialog.setConfirmListener(new NetworkSettingListener(fragment));
			fragment.confirmDialog.setCancelListener(new NetworkCancelListener(fragment));
		} else if ((DeviceManager.getInstance().getRight(nodeId) & 2) == 0) {
			Toast.makeText(fragment.getActivity(), R.string.no_right_access, Toast.LENGTH_SHORT).show();
		} else if (DeviceManager.getInstance().getPrivacyState(nodeId) == 1) {
			Toast.makeText(fragment.getActivity(), R.string.setting_privacy_on, Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.setClass(fragment.getActivity(), PlayActivity.class);
			intent.putExtra("nodeId", nodeId);
			intent.putExtra("channelnodeId", channelNodeId);
			intent.putExtra("channel", channel);
			intent.putExtra("video_stream", videoStream);
			fragment.startActivity(intent);
		}
	}
	
	/**
	 * Returns true only for type 1 and 4 rows, after setting the session powerFlag from bit
	 * 0x00400000 of getDevicePower. For example, a power value of 0x00400001 sets the flag to
	 * true. A type 4 row is looked up by its parent id, just as fillNodeStatus takes a type 4
	 * row's online state from its parent.
	 */
	private static boolean checkPowerFlag(DeviceListItem item)
	{
		// 只有通道（类型1和4）才有开机状态
		if (item.type == 1 || item.type == 4)
        {
			int nodeId = item.id;
			if (item.type == 4) {
				nodeId = DeviceManager.getInstance().getParentId(item.id);
			}
			
            if ((DeviceManager.getInstance().getApi().getDevicePower(nodeId) & 0x00400000) != 0) {
				DeviceManager.getInstance().getSession().powerFlag = true;
			} else {
				DeviceManager.getInstance().getSession().powerFlag = false;
			}
			return true;
		}

		return false;
	}

	/**
	 * Rebuilds both levels from scratch for parentId. For example, a node with two children, the
	 * first of which has three children, yields devices of size 2 and childLists whose first entry
	 * holds 3 rows.
	 */
	private void loadTree(int parentId)
	{
		devices.clear();
		childLists.clear();
		currentGroupId = parentId;

		powerChecked = false;

		// 取节点下面的设备数
		int groupCount = DeviceManager.getInstance().getChildCount(parentId);

		for (int i = 0; i < groupCount; i++) {
			DeviceListItem item = createNode(DeviceManager.getInstance().getChildId(parentId, i));
			fillNodeStatus(item);
			devices.add(item);
			if (!powerChecked) {
				powerChecked = checkPowerFlag(item);
			}
		}

		if (AppSettings.getInstance().sortByName) {
			Collections.sort(devices, nameComparator);
		}

		// Runs after the groups are sorted, so index x of childLists matches index x of the sorted
		// devices list.
		for (int x = 0; x < groupCount; x++) {
			int pid = ((DeviceListItem)devices.get(x)).id;
			List childs = new ArrayList();
			int nodeCount = DeviceManager.getInstance().getChildCount(pid);
			for (int y = 0; y < nodeCount; y++) {
				DeviceListItem item = createNode(DeviceManager.getInstance().getChildId(pid, y));
				fillNodeStatus(item);
				childs.add(item);
				if (!powerChecked) {
					powerChecked = checkPowerFlag(item);
				}
			}

			if (AppSettings.getInstance().sortByName) {
				Collections.sort(childs, nameComparator);
			}

			childLists.add(childs);
		}

		// The adapter is created once and reused. The list view's adapter and listeners are set
		// again on every load.
		if (adapter == null) {
			adapter = new DeviceTreeAdapter(getActivity());
		}
		adapter.setData(devices, childLists);
		ExpandableListView realView = listView.getRefreshableView();
		realView.setGroupIndicator(null);
		realView.setDivider(null);
		realView.setChildIndicator(null);
		realView.setChildDivider(null);
		realView.setAdapter(adapter);
		realView.setOnGroupClickListener(new GroupClickListener(this));
		realView.setOnItemLongClickListener(new ItemLongClickListener(this));
		realView.setOnChildClickListener(new ChildClickListener(this));

		// Sent only after the adapter holds the new data.
		handlers.viewHandler
			.sendEmptyMessage(1009);
	}

	/**
	 * Overwrites the online flag, counts and icon that createNode set as defaults. A type 3 row is
	 * online when any node under it is online; for example, onlineCount 0 of totalCount 5 gives
	 * the offline folder icon. A type 2 row also gets its counts, but its online flag comes from
	 * its own isOnline. Rows of any other type are left unchanged.
	 */
	static void fillNodeStatus(DeviceListItem item)
	{
		HMDefines.NodeCount nodeCount = new HMDefines.NodeCount();

		switch (item.type) {
		case 3:
			DeviceManager.getInstance().getNodeCount(item.id, nodeCount);
			item.onlineCount = nodeCount.onlineCount;
			item.totalCount = nodeCount.totalCount;

			// 如果有在线子设备，则该文件夹在线
			if (item.onlineCount > 0) {
				item.online = true;
				item.iconRes = R.drawable.list_camera_folder_online;
			} else {
				item.online = false;
				item.iconRes = R.drawable.list_camera_folder_offline;
			}

			break;
		case 2:
			DeviceManager.getInstance().getNodeCount(item.id, nodeCount);
			item.onlineCount = nodeCount.onlineCount;
			item.totalCount = nodeCount.totalCount;

			item.online = DeviceManager.getInstance().isOnline(item.id);

			if (item.online) {
				item.iconRes = R.drawable.list_camera_dvs_online;
			} else {
				item.iconRes = R.drawable.list_camera_dvs_offline;
			}

			break;
		case 1:
			item.online = DeviceManager.getInstance().isOnline(item.id);
			if (item.online) {
				item.iconRes = R.drawable.list_camera_online;
			} else {
				item.iconRes = R.drawable.list_camera_offline;
			}
			break;
		case 4:
			int parentId = DeviceManager.getInstance().getParentId(item.id);
			item.online = DeviceManager.getInstance().isOnline(parentId);
			if (item.online) {
				item.iconRes = R.drawable.list_camera_online;
			} else {
				item.iconRes = R.drawable.list_camera_offline;
			}
			break;
		}
	}

	/**
	 * Sets id, type and name, then offline defaults with zero counts for types 1 to 4. Only types
	 * 1 and 2 read a serial number; types 3 and 4 get an empty one.
	 */
	private static DeviceListItem createNode(int id)
	{
		DeviceListItem node = new DeviceListItem();
		node.id = id;
		node.type = DeviceManager.getInstance().getNodeType(node.id);
		node.name = DeviceManager.getInstance().getNodeName(node.id);

		switch (node.type) {
		case 2:
			node.sn = DeviceManager.getInstance().getDeviceSn(node.id);
			node.totalCount = 0;
			node.onlineCount = 0;
			node.online = false;
			node.iconRes = R.drawable.list_camera_dvs_offline;
			break;
		case 1:
			node.sn = DeviceManager.getInstance().getDeviceSn(node.id);
			node.online = false;
			node.totalCount = 0;
			node.onlineCount = 0;
			node.iconRes = R.drawable.list_camera_offline;
			break;
		case 3:
			node.sn = "";
			node.totalCount = 0;
			node.onlineCount = 0;
			node.online = false;
			node.iconRes = R.drawable.list_camera_folder_offline;
			break;
		case 4:
			node.sn = "";
			node.online = false;
			node.totalCount = 0;
			node.onlineCount = 0;
			node.iconRes = R.drawable.list_camera_offline;
			break;
		}
		return node;
	}

	/**
	 * Nulls both fields so that the next startRefreshTimer builds a new timer and a new task.
	 */
	static void stopRefreshTimer(DeviceListFragment fragment)
	{
		if (fragment.refreshTimer != null) {
			fragment.refreshTimer.cancel();
			fragment.refreshTimer = null;
		}
		if (fragment.refreshTask != null) {
			fragment.refreshTask = null;
		}
	}

	/**
	 * selectedNode must be set before this is called. Only the confirm listener is attached here;
	 * pressing OK is handled by DeleteConfirmListener.
	 */
	static void confirmDelete(DeviceListFragment fragment)
	{
		fragment.pendingDeleteCount = DeviceManager.getInstance().getDeviceCount(fragment.selectedNode.id);
		fragment.confirmDialog.showMessage(fragment.getString(R.string.if_delete_device),
				fragment.getString(R.string.confirm_dialog_ok), fragment.getString(R.string.confirm_dialog_cancel));
		fragment.confirmDialog.setConfirmListener(new DeleteConfirmListener(fragment));
	}

	@Override
	public final void initHandlers()
	{
		handlers.deviceHandler = new CallbackHandler(this);
		handlers.viewHandler = new UiHandler(this);
	}

	// 返回键时回到上一层节点
	public final boolean popBackStack(int keyCode)
	{
		// Consumes the back key only while the stack holds an entry. Otherwise it returns false,
		// leaving the key to the caller.
		if (keyCode == KeyEvent.KEYCODE_BACK && backStack.size() > 0) {
			int lastPos = backStack.size() - 1;
			Integer backId = (Integer)backStack.get(lastPos);
			backStack.remove(lastPos);
			loadTree(backId);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
	{
		View layout = inflater.inflate(R.layout.list_fragment, container, false);
		addDeviceButton = (ImageButton)layout
				.findViewById(R.id.adddevice);
		searchInput = (HMInput)layout
				.findViewById(R.id.keyvalue);
		findButton = (ImageButton)layout
				.findViewById(R.id.find);
		listView = (PullToRefreshExpandableListView)layout
				.findViewById(R.id.list);

		searchInput.initInput();

		layout.findViewById(R.id.ib_lan).setOnClickListener(
				new LanButtonListener(this));

		confirmDialog = new ConfirmDialog(getActivity());

		loadingDialog = new HMLoadingDialog(
				getActivity());
		rootId = DeviceManager.getInstance().getRootId();

		// Even with no tree, the refresh, find and add listeners below are still attached.
		if (rootId == 0) {
			Log.e("see1000", "No tree data found, exit.");
		} else {
			loadTree(rootId);

			ActivityTracker.addActivity(getActivity());

			// networkType is taken from the session, not from the actor role.
			networkType = DeviceManager.getInstance().getSession().networkType;

			// 获取用户当前的权限，来决定能否添加修改设备
			actorRole = DeviceManager.getInstance().getSession().userInfo.actor;
			// Only role 3 keeps the add button visible; roles 0, 1 and 2, and any unknown value,
			// hide it.
			switch (actorRole) {
			case 0:
				addDeviceButton.setVisibility(View.GONE);
				Log.d("see1000", "visitor");
				break;

			case 1:
				addDeviceButton.setVisibility(View.GONE);
				Log.d("see1000", "wathcher");
				break;

			case 2:
				addDeviceButton.setVisibility(View.GONE);
				Log.d("see1000", "operator");
				break;

			case 3:
				Log.d("see1000", "adminstrator");
				break;

			default:
				addDeviceButton.setVisibility(View.GONE);
				break;
			}
			// The add label follows the button's visibility, so the two always show or hide
			// together.
			layout.findViewById(R.id.tv_add_device).setVisibility(addDeviceButton.getVisibility());

			// Assumes the host activity is MainActivity.
			if (getActivity() != null) {
				((MainActivity)getActivity())
						.onTreeLoaded();
			}
		}

		// 列表刷新相关的回调
		listView .setOnRefreshListener(new RefreshListener(this));

		listView .setOnLastItemVisibleListener(new LoadMoreListener(this));

		findButton.setOnClickListener(new FindClickListener(this));

		addDeviceButton.setOnClickListener(new AddDeviceClickListener(this));

		return layout;
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		// The timer starts on every resume, before the needRefresh check.
		startRefreshTimer(this);

		// 需要时重新获取设备树
		if (!DeviceManager.getInstance().getSession().needRefresh) {
			return;
		}

		// The flag is cleared first, so each request triggers only one reloadTree.
		DeviceManager.getInstance().getSession().needRefresh = false;
		DeviceManager.getInstance().reloadTree();
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		stopRefreshTimer(this);
	}
}
