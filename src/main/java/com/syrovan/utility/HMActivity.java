package com.syrovan.utility;

import android.app.Activity;
import android.os.Bundle;

import com.syrovan.device.DeviceController;
import com.syrovan.device.DeviceManager;

/**
 * Base of the screens. The device layer posts its results to the one shared handler slot, so the
 * screen in front puts its own handlers there: initHandlers runs when the screen is created (before
 * the subclass's onCreate body) and again each time it comes back to the front.
 */
public abstract class HMActivity extends Activity {

	public final DeviceController.Handlers handlers = DeviceManager.getInstance().getController().handlers;

	/**
	 * Puts this screen's handlers into the shared slot.
	 */
	protected abstract void initHandlers();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initHandlers();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initHandlers();
	}
}
