package com.syrovan.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lsqqy.client.R;

/**
 * The title bar at the top of a screen; the layout puts the title and buttons inside it.
 */
public class HMTitle extends RelativeLayout {

	public HMTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.hm_title_bg);
	}
}
