package com.lanrino.ioioscript;

import android.content.Context;
import android.widget.FrameLayout;

/** Frame layout container */
public class FrameLayoutIF extends FrameLayout
{
	public FrameLayoutIF(Context c, String options)
	{
		super(c);
		IOIOScript.applyLayoutOptions(this, options, "Wrap");
	}
}
