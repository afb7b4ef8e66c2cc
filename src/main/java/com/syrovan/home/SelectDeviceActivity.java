/*
 * Lists cameras for the statistics screen as one flat list, built by a depth-first walk of the
 * device tree from its root. The tapped row's SN and name go back to the caller as the result.
 */
package com.syrovan.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syrovan.device.DeviceManager;
import com.syrovan.utility.HMActivity;
import com.lsqqy.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择统计的摄像机：第一项为全部（SN 为空），其余为设备树中的摄像机；返回 SN 和 name
 */
public class SelectDeviceActivity extends HMActivity implements AdapterView.OnItemClickListener
{
	/**
	 * names and sns run in parallel: index i in both lists describes the same row, and that index
	 * is the adapter's row position.
	 */
	private final List<String> names = new ArrayList<String>();
	private final List<String> sns = new ArrayList<String>();

	@Override
	public final void initHandlers()
	{
	}

	// 把 nodeId 下所有的摄像机加入列表
	private void addCameras(int nodeId)
	{
		DeviceManager dm = DeviceManager.getInstance();
		for (int i = 0; i < dm.getChildCount(nodeId); i++) {
			int id = dm.getChildId(nodeId, i);
			if (dm.getNodeType(id) == 1) {
				names.add(dm.getNodeName(id));
				sns.add(dm.getDeviceSn(id));
			}
			// Every child is walked, cameras included, so a camera nested under a folder or DVS is
			// still found. Each camera lands in the list before its own descendants.
			addCameras(id);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// position maps straight to both lists because the ArrayAdapter is built on names and no
		// header rows are added.
		setResult(Activity.RESULT_OK, new Intent().putExtra("SN", sns.get(position))
			.putExtra("name", names.get(position)));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_device);

		names.add(getString(R.string.select_device_all));
		sns.add("");
		addCameras(DeviceManager.getInstance().getRootId());

		ListView listView = (ListView)findViewById(R.id.lv_device);
		listView.setAdapter(new ArrayAdapter<String>(this,
			android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);
	}
}
