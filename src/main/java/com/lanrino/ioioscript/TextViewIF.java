/*
 * Creates a text control showing text at the shared default text size, then applies the size and
 * alignment words of options.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.widget.TextView;

/** Text control */
public class TextViewIF extends TextView
{
	public TextViewIF(Context c, String text, String options)
	{
		super(c);
		setText(text);
		setTextSize(IOIOScript.defaultTextSize);
		IOIOScript.applyViewOptions(this, options);
	}
}
