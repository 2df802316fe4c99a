package com.lanrino.ioioscript;

import android.content.Context;
import android.widget.ToggleButton;

/** Toggle button control, its label on and off */
public class ToggleButtonIF extends ToggleButton
{
	public ToggleButtonIF(Context c, String label, String options)
	{
		super(c);
		setTextOn(label);
		setTextOff(label);
		setChecked(false);
		IOIOScript.applyViewOptions(this, options);
	}
}
