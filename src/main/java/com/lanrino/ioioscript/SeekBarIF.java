/*
 * Creates a seek bar and applies the size and alignment words of options.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.widget.SeekBar;

/** Seek bar control */
public class SeekBarIF extends SeekBar
{
	public SeekBarIF(Context c, String options)
	{
		super(c);
		IOIOScript.applyViewOptions(this, options);
	}
}
