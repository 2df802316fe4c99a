package unnamed;

import android.content.Context;

/** HTTP helper object handed to the script */
public class HttpHelper
{
	public Context context;
	public ScriptBridge bridge;

	/**
	 * Keeps the context and bridge as given; nothing else is set up here.
	 */
	public HttpHelper(Context context, ScriptBridge bridge)
	{
		this.context = context;
		this.bridge = bridge;
	}
}
