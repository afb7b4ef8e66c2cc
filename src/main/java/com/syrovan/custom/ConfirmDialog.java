package com.syrovan.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lsqqy.client.R;

/**
 * A question with a confirm and a cancel button. Either button closes the dialog, then runs the
 * listener set for it after the last showMessage.
 */
public class ConfirmDialog {

	private final Dialog dialog;
	private final TextView messageText;
	private final Button confirmButton;
	private final Button cancelButton;
	private View.OnClickListener confirmListener = null;
	private View.OnClickListener cancelListener = null;

	public ConfirmDialog(Context context) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.confirm_dialog);
		messageText = (TextView) dialog.findViewById(R.id.confirm_dialog_message);
		confirmButton = (Button) dialog.findViewById(R.id.confirm_dialog_ok);
		cancelButton = (Button) dialog.findViewById(R.id.confirm_dialog_cancel);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
				if (confirmListener != null) {
					confirmListener.onClick(v);
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
				if (cancelListener != null) {
					cancelListener.onClick(v);
				}
			}
		});
	}

	/**
	 * Shows the message with the two button texts. The listeners of an earlier question are
	 * dropped; the caller sets this question's listeners next.
	 */
	public void showMessage(String message, String confirmText, String cancelText) {
		confirmListener = null;
		cancelListener = null;
		messageText.setText(message);
		confirmButton.setText(confirmText);
		cancelButton.setText(cancelText);
		dialog.show();
	}

	public void setConfirmListener(View.OnClickListener listener) {
		confirmListener = listener;
	}

	public void setCancelListener(View.OnClickListener listener) {
		cancelListener = listener;
	}

	public void close() {
		dialog.dismiss();
	}

	public boolean isOpen() {
		return dialog.isShowing();
	}
}
