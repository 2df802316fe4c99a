/*
 * Creates a drop-down spinner and applies the size and alignment words of options to it.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.widget.Spinner;

/** Spinner (drop down list) control */
public class SpinnerIF extends Spinner
{
	public SpinnerIF(Context c, String options, String id)
	{
		super(c);
		IOIOScript.applyViewOptions(this, options);
	}
}
