/*
 * Creates a linear layout sized and aligned by the option words, wrapping its content when no fill
 * word is given.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.widget.LinearLayout;

/** Linear layout container */
public class LinearLayoutIF extends LinearLayout
{
	public LinearLayoutIF(Context c, String options)
	{
		super(c);
		IOIOScript.applyLayoutOptions(this, options, "Wrap");
	}
}
