/*
 * Creates a scroll view sized and aligned by the option words, wrapping its content when no fill
 * word is given.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.widget.ScrollView;

/** Scroll view container */
public class ScrollViewIF extends ScrollView
{
	public ScrollViewIF(Context c, String options)
	{
		super(c);
		IOIOScript.applyLayoutOptions(this, options, "Wrap");
	}
}
