/*
 * Tests binding a camera by serial number, password and name, starting from BindActivity and going
 * through BindBySnActivity. add fills the three inputs, presses add, settles, and returns the
 * prompt text only when the prompt is visible. A bind that passes every check therefore reads as
 * "", and the result then shows in the confirm dialog and in the device tree.
 */
package com.syrovan.bind;

import static com.syrovan.TestPlatform.next;
import static com.syrovan.TestPlatform.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lsqqy.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindBySnTest extends BindTestBase {

	private BindBySnActivity open() {
		BindActivity bind = Robolectric.setupActivity(BindActivity.class);
		bind.findViewById(R.id.ib_bind_by_sn).performClick();
		// next is expected to hand back the BindBySnActivity started by the click on the bind
		// menu.
		return next(bind, BindBySnActivity.class);
	}

	private String add(BindBySnActivity sn, String serial, String pwd, String name) throws Exception {
		sn.snInput.setText(serial);
		sn.snPwdInput.setText(pwd);
		sn.snNameInput.setText(name);
		sn.findViewById(R.id.ib_sn_add).performClick();
		settle();
		return sn.promptText.getVisibility() == View.VISIBLE ? sn.promptText.getText().toString() : "";
	}

	@Test
	public void bindsRenamesAndOffersToContinueOrClose() throws Exception {
		BindBySnActivity sn = open();
		assertEquals("", add(sn, "IPC0000000011", "a1b2c3d4e5", "书房摄像机"));
		// confirm(true) chooses to go on binding, which clears the serial input for the next
		// camera.
		assertEquals(sn.getString(R.string.sn_bind_success), confirm(true));
		assertEquals("", sn.snInput.getText());
		assertEquals("书房摄像机", nameInTree("IPC0000000011"));

		add(sn, "IPC0000000012", "f6g7h8i9j0", "客厅摄像机");
		// confirm(false) chooses to stop: the screen finishes and the session is marked for a tree
		// reload.
		confirm(false);
		assertTrue(sn.isFinishing());
		assertTrue(dm.getSession().needRefresh);
	}

	@Test
	public void showsTheFirstBrokenRuleOrTheBindFailure() throws Exception {
		BindBySnActivity sn = open();
		// Each row passes the checks before it and fails one more. The second row's serial has 12
		// characters against 13 in the valid one, and the fourth row's password has 9 characters
		// against 10. The last row passes every input check, but the platform refuses the
		// password.
		String[][] cases = {
				{ "", "", "", sn.getString(R.string.sn_cam_no_sn) },
				{ "IPC000000001", "a1b2c3d4e5", "书房摄像机", sn.getString(R.string.sn_cam_invalid_sn) },
				{ "IPC0000000011", "", "", sn.getString(R.string.sn_cam_no_pwd) },
				{ "IPC0000000011", "a1b2c3d4e", "书房摄像机", sn.getString(R.string.sn_cam_invalid_pwd) },
				{ "IPC0000000011", "a1b2c3d4e5", " ", sn.getString(R.string.sn_cam_no_device_name) },
				{ "IPC0000000011", "a1b2c3d4e5", "ab", sn.getString(R.string.sn_cam_invalid_device_name) },
				{ "IPC0000000011", "0000000000", "书房摄像机", sn.getString(R.string.sn_bind_fail) } };
		for (String[] c : cases) {
			assertEquals(c[3], add(sn, c[0], c[1], c[2]));
		}
		// None of the failed attempts added the camera to the tree.
		assertEquals("", nameInTree("IPC0000000011"));
	}
}
