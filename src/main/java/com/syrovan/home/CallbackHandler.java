/*
 * Turns the platform's device results into changes on the fragment's list. A finished tree reload
 * redraws the current level and the title, a failed reload stops the pull-to-refresh spinner, and
 * each delete result closes the loading dialog and shows a toast.
 */
package com.syrovan.home;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lsqqy.client.R;

/**
 * Device results for the tree: reload (203, 107/207) and delete (139/239).
 */
final class CallbackHandler extends Handler
{
	final DeviceListFragment fragment;

	CallbackHandler(DeviceListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what) {
		case 107:
			// 设备树已更新：重新显示当前这一层（保留搜索关键字）
			FindClickListener.showFound(fragment);
			((MainActivity)fragment.getActivity()).onTreeLoaded();
			break;
		case 203:
		case 207:
			fragment.listView.onRefreshComplete();
			Toast.makeText(fragment.getActivity(), R.string.tree_reload_fail, Toast.LENGTH_SHORT).show();
			break;
		case 139:
			fragment.loadingDialog.dismiss();
			// The success text takes the fragment's pendingDeleteCount as its format argument.
			Toast.makeText(fragment.getActivity(),
					fragment.getString(R.string.delete_device_success, fragment.pendingDeleteCount),
					Toast.LENGTH_SHORT).show();
			break;
		case 239:
			fragment.loadingDialog.dismiss();
			Toast.makeText(fragment.getActivity(), R.string.delete_device_fail, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
