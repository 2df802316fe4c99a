/*
 * Holds a context and options text, and builds an explicit Intent for a package and class once
 * init is called.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/** Intent for a component, handed to the script */
public class IntentHelper
{
	public Context context;
	public String options;
	/**
	 * Null until init runs.
	 */
	public Intent intent;

	public IntentHelper(Context c, String options)
	{
		context = c;
		this.options = options;
	}

	public void init(String packageName, String className)
	{
		intent = new Intent();
		intent.setClassName(packageName, className);
	}
}
