/*
 * Binds a camera from a serial number, password and name that the user types.
 * BindBySnClickListener on the add button starts the bind, and BindBySnHandler, once initHandlers
 * has installed it, receives the outcome. On success, the dialog either clears the fields for
 * another bind through ClearFieldsClickListener or leaves through FinishClickListener.
 */
package com.syrovan.bind;

import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.widget.TextView;

import com.syrovan.custom.ConfirmDialog;
import com.syrovan.custom.HMImageButton;
import com.syrovan.custom.HMInput;
import com.syrovan.custom.HMLoadingDialog;
import com.syrovan.device.DeviceManager;
import com.syrovan.utility.HMActivity;
import com.lsqqy.client.R;

public class BindBySnActivity extends HMActivity {

	HMInput snInput = null;
	HMInput snPwdInput = null;
	HMInput snNameInput = null;
	private HMImageButton addButton = null;
	TextView promptText = null;
	ConfirmDialog dialog = null;
	HMLoadingDialog loadingDialog = null;
	
	/**
	 * Show bind success dialog
	 */
	final void showBindSuccessDialog()
	{
		dialog.showMessage(getText(R.string.sn_bind_success).toString(),
				getText(R.string.sn_bind_continue).toString(),
				getText(R.string.sn_back_to_list).toString());
		dialog.setConfirmListener(new ClearFieldsClickListener(this));
		dialog.setCancelListener(new FinishClickListener(this));
	}
	
	@Override
	public final void initHandlers() {
		// This replaces the shared handlers.deviceHandler, so this screen's handler receives messages while
		// it was the last to run initHandlers.
		handlers.deviceHandler = new BindBySnHandler(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.bind_by_sn_activity);
		snInput = (HMInput) findViewById(R.id.et_sn);
		snPwdInput = (HMInput) findViewById(R.id.et_sn_pwd);
		snNameInput = (HMInput) findViewById(R.id.et_sn_name);
		addButton = (HMImageButton) findViewById(R.id.ib_sn_add);
		promptText = (TextView) findViewById(R.id.tv_sn_prompt);
		
		// The name field starts as "ipcamera", the same default the other bind screens use.
		snNameInput.setText("ipcamera");
		// The text class with the password variation masks the password as it is typed.
		snPwdInput.setTextInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		addButton.setClickListener(new BindBySnClickListener(this));
		
		// dialog and loadingDialog are created last, so showBindSuccessDialog relies on onCreate
		// having run.
		dialog = new ConfirmDialog(this);
		loadingDialog = new HMLoadingDialog(this, false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets the same needRefresh flag as BindByNetActivity.requestTreeRefresh. The key event
		// still reaches super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			DeviceManager.getInstance().getSession().needRefresh = true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The success dialog is closed whenever the screen pauses, so a dialog shown before
		// leaving is not left on screen.
		dialog.close();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
}
