package unnamed;

import android.content.Context;

/** Socket view object handed to the script */
public class SocketView
{
	public Context context;
	public ScriptBridge bridge;
	public String value;

	/**
	 * Keeps the context, bridge and value exactly as passed in.
	 */
	public SocketView(Context context, ScriptBridge bridge, String value)
	{
		this.context = context;
		this.bridge = bridge;
		this.value = value;
	}
}
