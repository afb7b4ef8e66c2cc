/*
 * Finishes a bind whose serial number and login key arrive as the "sn" and "key" extras of the
 * starting intent. The screen shows the serial and lets the user name the camera, prefilled with
 * "ipcamera", before BindByBarClickListener starts the bind. Results come back through
 * BindByBarHandler once initHandlers has installed it. On success, the dialog offers another scan
 * through BarScanClickListener or a return to the list through BarFinishClickListener.
 */
package com.syrovan.bind;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.syrovan.custom.ConfirmDialog;
import com.syrovan.custom.HMImageButton;
import com.syrovan.custom.HMInput;
import com.syrovan.custom.HMLoadingDialog;
import com.syrovan.utility.HMActivity;
import com.lsqqy.client.R;

public class BindByBarActivity extends HMActivity {
	
	private HMImageButton addButton = null;
	HMInput nameInput = null;
	private TextView snText = null;
	TextView errorText = null;
	String sn = "";
	String loginKey = "";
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
		dialog.setConfirmListener(new BarScanClickListener(this));
		dialog.setCancelListener(new BarFinishClickListener(this));
	}
	
	@Override
	public final void initHandlers() {
		// handlers.deviceHandler is a single shared slot, so the screen that last ran initHandlers replaces the
		// previous handler.
		handlers.deviceHandler = new BindByBarHandler(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.bind_by_bar_activity);
		snText = (TextView) findViewById(R.id.tv_bind_bar_sn_no);
		nameInput = (HMInput) findViewById(R.id.et_bind_bar_name);
		addButton = (HMImageButton) findViewById(R.id.ib_bind_bar_add);
		errorText = (TextView) findViewById(R.id.tv_bind_bar_error);
		
		nameInput.setText("ipcamera");
		addButton.setClickListener(new BindByBarClickListener(this));
		
		Intent intent = getIntent();
		// getStringExtra gives null when an extra is absent, so sn and loginKey lose their ""
		// defaults in that case.
		sn = intent.getStringExtra("sn");
		loginKey = intent.getStringExtra("key");
		snText.setText(sn);
		
		dialog = new ConfirmDialog(this);
		loadingDialog = new HMLoadingDialog(this, false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Closing on pause keeps the dialog from staying up while the screen is in the background.
		dialog.close();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
}
