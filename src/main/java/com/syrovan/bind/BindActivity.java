/*
 * Offers three ways to bind a camera: by serial number, by network scan and by barcode. Each
 * button is wired to its own click listener. A linear loading animation runs on the network image
 * from onCreate until onDestroy clears it. The ConfirmDialog is created near the end of onCreate,
 * so showWifiSettingsPrompt can be used only after onCreate has finished.
 */
package com.syrovan.bind;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.syrovan.custom.ConfirmDialog;
import com.syrovan.device.ActivityTracker;
import com.syrovan.utility.HMActivity;
import com.lsqqy.client.R;

public class BindActivity extends HMActivity{

	private ImageButton snButton = null;
	private ImageButton networkButton = null;
	private ImageButton barcodeButton = null;
	private ImageView networkImage = null;
	private Animation loadingAnim = null;
	ConfirmDialog dialog = null;
	
	/**
	 * Ask whether to open the wifi settings
	 */
	final void showWifiSettingsPrompt()
	{
		dialog.showMessage(getText(R.string.if_set_network_wifi).toString(),
				getText(R.string.set).toString(), getText(R.string.no).toString());
		dialog.setConfirmListener(new OpenWifiSettingsListener(this));
		dialog.setCancelListener(new BindDismissClickListener(this));
	}
	
	@Override
	public final void initHandlers() {
		
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.bind_activity);
		snButton = (ImageButton) findViewById(R.id.ib_bind_by_sn);
		networkButton = (ImageButton) findViewById(R.id.ib_bind_by_network);
		barcodeButton = (ImageButton) findViewById(R.id.ib_bind_by_barcode);
		networkImage = (ImageView) findViewById(R.id.iv_bind_by_network);
		
		loadingAnim = AnimationUtils.loadAnimation(this, R.anim.bind_anim);
		// The linear interpolator keeps the animation at a constant speed instead of easing at
		// either end.
		loadingAnim.setInterpolator(new LinearInterpolator());
		if (loadingAnim != null) {
			networkImage.startAnimation(loadingAnim);
		}
		
		snButton.setOnClickListener(new SnBindClickListener(this));
		networkButton.setOnClickListener(new NetBindClickListener(this));
		barcodeButton.setOnClickListener(new ScanQrClickListener(this));
		
		dialog = new ConfirmDialog(this);
		ActivityTracker.addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the animation that onCreate started on the network image.
		networkImage.clearAnimation();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
}
