package com.syrovan.home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.syrovan.api.HMDefines;
import com.syrovan.device.DeviceManager;
import com.syrovan.utility.HMFragmentActivity;
import com.lsqqy.client.R;

/**
 * The main screen after login: the device tree (DeviceListFragment) and a bar for the entries to
 * the other screens.
 */
public class MainActivity extends HMFragmentActivity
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
