package com.syrovan.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.syrovan.api.HMDefines;
import com.syrovan.device.DeviceManager;
import com.syrovan.playback.PlaybackFileList;
import com.syrovan.playback.RemotePlaybackList;
import com.syrovan.utility.HMFragmentActivity;
import com.lsqqy.client.R;

/**
 * The main screen after login: the device tree (DeviceListFragment) and a bar for the entries to
 * the other screens.
 */
public class MainActivity extends HMFragmentActivity implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.main_content, new DeviceListFragment()).commit();
		}
		findViewById(R.id.main_remote_playback).setOnClickListener(this);
		findViewById(R.id.main_local_records).setOnClickListener(this);
		findViewById(R.id.main_vca).setOnClickListener(this);
	}

	// The playback screens read the session's localPlayback flag, so both entries set it.
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.main_remote_playback:
				DeviceManager.getInstance().getSession().localPlayback = false;
				startActivity(new Intent(this, RemotePlaybackList.class));
				break;
			case R.id.main_local_records:
				DeviceManager.getInstance().getSession().localPlayback = true;
				startActivity(new Intent(this, PlaybackFileList.class));
				break;
			case R.id.main_vca:
				startActivity(new Intent(this, VcaActivity.class));
				break;
		}
	}

	// DeviceListFragment puts its handlers into the slot itself.
	@Override
	public final void initHandlers()
	{
	}

	/**
	 * Called by DeviceListFragment when the tree is shown or fetched again: the title gives how
	 * many cameras and channels are online.
	 */
	public final void onTreeLoaded()
	{
		HMDefines.NodeCount count = new HMDefines.NodeCount();
		DeviceManager.getInstance().getNodeCount(DeviceManager.getInstance().getRootId(), count);
		((TextView)findViewById(R.id.main_title)).setText(
				getString(R.string.main_title, count.onlineCount, count.totalCount));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// 返回键先回到设备树的上一层
		DeviceListFragment deviceList = (DeviceListFragment)getFragmentManager()
				.findFragmentById(R.id.main_content);
		if (deviceList != null && deviceList.popBackStack(keyCode)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
