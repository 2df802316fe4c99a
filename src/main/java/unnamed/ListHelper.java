package unnamed;

import android.content.Context;

/** List helper object handed to the script */
public class ListHelper
{
	public Context context;
	public ScriptBridge bridge;

	/**
	 * Keeps the context and bridge as given; nothing else is set up here.
	 */
	public ListHelper(Context context, ScriptBridge bridge)
	{
		this.context = context;
		this.bridge = bridge;
	}
}
