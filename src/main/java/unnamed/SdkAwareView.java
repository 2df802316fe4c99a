package unnamed;

import android.content.Context;

/** SDK aware helper object handed to the script */
public class SdkAwareView
{
	public Context context;
	public ScriptBridge bridge;

	/**
	 * Keeps the context and bridge as given; nothing else is set up here.
	 */
	public SdkAwareView(Context context, ScriptBridge bridge)
	{
		this.context = context;
		this.bridge = bridge;
	}
}
