package unnamed;

import android.content.Context;

/** Script engine helper object handed to the script */
public class ScriptHelper
{
	public Context context;
	public ScriptBridge bridge;
	public String options;

	/**
	 * Keeps the context, bridge and options exactly as passed in.
	 */
	public ScriptHelper(Context context, ScriptBridge bridge, String options)
	{
		this.context = context;
		this.bridge = bridge;
		this.options = options;
	}
}
