package com.syrovan.bind;

import static com.syrovan.TestPlatform.settle;

import android.app.Dialog;
import android.widget.TextView;

import com.lsqqy.client.R;
import com.syrovan.TestPlatform;
import com.syrovan.device.DeviceManager;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** An administrator logged in to the stand-in platform, and the steps the bind tests share. */
abstract class BindTestBase {

	final DeviceManager dm = DeviceManager.getInstance();

	@Before
	public void logIn() throws Exception {
		// The screens' AsyncTasks run in place, so none outlives its test.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		TestPlatform.login("admin", "admin123");
	}

	/** The confirm dialog shown last: its message, then a click on its confirm or cancel button (or none). */
	static String confirm(Boolean ok) {
		Dialog d = ShadowDialog.getLatestDialog();
		String message = ((TextView) d.findViewById(R.id.confirm_dialog_message)).getText().toString();
		if (ok != null) {
			d.findViewById(ok ? R.id.confirm_dialog_ok : R.id.confirm_dialog_cancel).performClick();
		}
		return message;
	}

	/** Name of the camera with this sn in the platform's tree, "" when it is not there. */
	String nameInTree(String sn) throws Exception {
		dm.reloadTree();
		settle();
		int root = dm.getRootId();
		for (int i = 0; i < dm.getChildCount(root); i++) {
			int id = dm.getChildId(root, i);
			if (sn.equals(dm.getDeviceSn(id))) {
				return dm.getNodeName(id);
			}
		}
		return "";
	}
}
