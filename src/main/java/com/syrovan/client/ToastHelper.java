/*
 * Shows short toasts from plain text or from a string resource, in the context it is given.
 */
package com.syrovan.client;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

	public void showMessage(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public void showMessage(Context context, int textRes) {
		Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
	}
}
