package com.syrovan.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lsqqy.client.R;

/**
 * A progress bar with a text saying what is being done.
 */
public class HMLoadingDialog extends Dialog {

	private final ProgressBar progressBar;
	private final TextView progressText;

	public HMLoadingDialog(Context context) {
		this(context, false);
	}

	/**
	 * @param cancelable whether the back key closes the dialog
	 */
	public HMLoadingDialog(Context context, boolean cancelable) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hm_loading_dialog);
		setCancelable(cancelable);
		progressBar = (ProgressBar) findViewById(R.id.hm_loading_progress);
		progressText = (TextView) findViewById(R.id.hm_loading_text);
	}

	/**
	 * Shows the dialog with a running bar and the plain "please wait" text.
	 */
	@Override
	public void show() {
		progressBar.setIndeterminate(true);
		progressText.setText(R.string.hm_loading_wait);
		super.show();
	}

	/**
	 * Shows the dialog with a bar that fills up to max and the given text.
	 */
	public void show(int max, int textRes) {
		progressBar.setIndeterminate(false);
		progressBar.setMax(max);
		progressText.setText(textRes);
		super.show();
	}

	/**
	 * Moves the bar to progress and shows the text of the step reached.
	 */
	public void setProgress(int progress, int textRes) {
		progressBar.setIndeterminate(false);
		progressBar.setProgress(progress);
		progressText.setText(textRes);
	}

	/**
	 * Empties the bar.
	 */
	public void reset() {
		progressBar.setProgress(0);
	}
}
