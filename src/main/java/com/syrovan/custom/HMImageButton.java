package com.syrovan.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.lsqqy.client.R;

/**
 * The app's action button: white text (android:text) on the button art.
 */
public class HMImageButton extends Button {

	public HMImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.hm_image_button);
		setTextColor(Color.WHITE);
	}

	public void setClickListener(View.OnClickListener listener) {
		setOnClickListener(listener);
	}
}
