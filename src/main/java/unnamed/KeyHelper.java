package unnamed;

import android.content.Context;

/** Key press helper object handed to the script */
public class KeyHelper
{
	public Context context;
	public ScriptBridge bridge;
	public String name;

	/**
	 * Keeps the context, bridge and name exactly as passed in.
	 */
	public KeyHelper(Context context, ScriptBridge bridge, String name)
	{
		this.context = context;
		this.bridge = bridge;
		this.name = name;
	}
}
