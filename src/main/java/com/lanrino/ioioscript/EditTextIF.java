/*
 * Creates a text input at the shared default text size, then applies the size and alignment words
 * of options; setHintText sets its hint.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.widget.EditText;

/** Text input control */
public class EditTextIF extends EditText
{
	public EditTextIF(Context c, String options)
	{
		super(c);
		setTextSize(IOIOScript.defaultTextSize);
		IOIOScript.applyViewOptions(this, options);
	}

	public final void setHintText(String hint)
	{
		setHint(hint);
	}
}
