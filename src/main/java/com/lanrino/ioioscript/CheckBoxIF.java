/*
 * A CheckBox whose state changes are reported to a named script handler through the IOIOScript
 * host. setCheckedSilently changes the state without reporting it: it clears the notifying flag
 * around setChecked, because setChecked runs onCheckedChanged on the same call.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class CheckBoxIF extends CheckBox
	implements CompoundButton.OnCheckedChangeListener, IBase
{
	private IOIOScript host;
	private String elementId;
	private String options;
	private String checkHandler;
	private boolean notifying;

	public CheckBoxIF(Context context, String opt)
	{
		super(context);
		// Notifying starts true, so user taps are reported as soon as a handler is set.
		notifying = true;
		host = (IOIOScript)context;
		options = opt.toLowerCase();
		setOnCheckedChangeListener(this);

		IOIOScript.applyViewOptions(this, options);

		if(options.indexOf("nosound") >= 0)
			setSoundEffectsEnabled(false);
	}

	@Override
	public void SetId(String Id)
	{
		elementId = Id;
	}

	// set a custom value on view layer
	public final void setCustomValue(float value, String name)
	{
		host.setViewProperty(this, value, name);
	}

	public final void setCheckHandler(String handler)
	{
		checkHandler = handler;
	}

	public final void setCheckedSilently(boolean checked)
	{
		notifying = false;
		// CompoundButton calls the listener only when the state actually changes; either way,
		// notifying is false while it runs.
		setChecked(checked);
		notifying = true;
	}

	public final boolean isCheckedState()
	{
		return isChecked();
	}

	public final String getCaption()
	{
		return (String)this.getText();
	}

	public final void setValueFromScript(String value)
	{
		IOIOScript.setViewText(this, value);
	}

	public final float getScriptFloat(String name)
	{
		return host.getViewProperty(this, name);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (notifying && checkHandler != null)
		{
			host.lastCheckedId = elementId;
			// The new state is passed to the handler as the string "true" or "false", after
			// lastCheckedId is recorded.
			host.callHandler(elementId, checkHandler, isChecked+"");
		}
	}
}
