/*
 * Inflates the hm_input layout into this layout, finds its EditText and copies the XML
 * android:hint onto it; the other methods read or change that EditText.
 */
package com.syrovan.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lsqqy.client.R;

/**
 * A text input field; android:hint is its field's hint.
 */
public class HMInput extends LinearLayout {

	private final EditText input;

	public HMInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.hm_input, this, true);
		input = (EditText) findViewById(R.id.hm_input_text);
		// Only the hint attribute is asked for, so index 0 is the hint; without one getText
		// returns null and the field shows no hint.
		TypedArray attributes = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.hint});
		input.setHint(attributes.getText(0));
		attributes.recycle();
	}

	/**
	 * Starts the field empty.
	 */
	public void initInput() {
		input.setText("");
	}

	public String getText() {
		// The EditText holds an Editable, so this returns a String copy of its current text.
		return input.getText().toString();
	}

	public void setText(String text) {
		input.setText(text);
	}

	public void setTextInputType(int type) {
		input.setInputType(type);
	}
}
