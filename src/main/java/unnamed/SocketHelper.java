package unnamed;

import android.content.Context;

/** Socket helper object handed to the script */
public class SocketHelper
{
	public Context context;
	public ScriptBridge bridge;
	public String name;

	/**
	 * Keeps the context, bridge and name exactly as passed in.
	 */
	public SocketHelper(Context context, ScriptBridge bridge, String name)
	{
		this.context = context;
		this.bridge = bridge;
		this.name = name;
	}
}
