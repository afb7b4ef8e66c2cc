package com.syrovan.utility;

import android.app.Fragment;
import android.os.Bundle;

import com.syrovan.device.DeviceController;
import com.syrovan.device.DeviceManager;

/**
 * Base of the fragments; like HMActivity, it puts its handlers into the shared slot when created
 * and whenever it comes back to the front.
 */
public abstract class HMFragment extends Fragment {

	public final DeviceController.Handlers handlers = DeviceManager.getInstance().getController().handlers;

	/**
	 * Puts this fragment's handlers into the shared slot.
	 */
	protected abstract void initHandlers();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initHandlers();
	}

	@Override
	public void onResume() {
		super.onResume();
		initHandlers();
	}
}
