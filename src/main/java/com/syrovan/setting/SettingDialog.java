/*
 * A dialog for editing the platform address and port kept in the private "user_info" preferences.
 * The constructor fills both fields through the two static getters, which fall back to the app's
 * resource defaults when nothing is saved. The save button checks the input, then writes both
 * values in one edit and closes the dialog.
 */
package com.syrovan.setting;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.lsqqy.client.R;

/**
 * 平台地址: edits the platform address and port the next login goes to ("server_addr",
 * "server_port" in "user_info").
 */
public final class SettingDialog extends Dialog implements View.OnClickListener {

	private final EditText addressInput;
	private final EditText portInput;

	public SettingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_dialog);
		addressInput = (EditText) findViewById(R.id.setting_address);
		portInput = (EditText) findViewById(R.id.setting_port);
		addressInput.setText(getServerAddress(context));
		// The port is stored as an int, so it is turned into text for the field.
		portInput.setText(String.valueOf(getServerPort(context)));
		findViewById(R.id.setting_save).setOnClickListener(this);
	}

	/** The platform address saved here, else the app's own. */
	public static String getServerAddress(Context context) {
		return context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("server_addr", context.getString(R.string.server_address));
	}

	public static int getServerPort(Context context) {
		return context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getInt("server_port", context.getResources().getInteger(R.integer.server_port));
	}

	@Override
	public void onClick(View view) {
		String address = addressInput.getText().toString().trim();
		// Port stays 0 when the text is not a whole number, so the range check below rejects that
		// case too.
		int port = 0;
		try {
			port = Integer.parseInt(portInput.getText().toString().trim());
		} catch (NumberFormatException e) {
		}
		// For example, port "70000" or a blank address shows the toast and keeps the dialog open
		// with the typed text.
		if (address.equals("") || port <= 0 || port > 65535) {
			Toast.makeText(getContext(), R.string.setting_invalid, Toast.LENGTH_SHORT).show();
			return;
		}
		// commit writes both keys synchronously, so the getters return the new values as soon as
		// the dialog closes.
		getContext().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
				.putString("server_addr", address).putInt("server_port", port).commit();
		dismiss();
	}
}
