package unnamed;

import android.content.Context;

/** Sony device view object handed to the script */
public class SonyDeviceView
{
	public Context context;
	public ScriptBridge bridge;

	/**
	 * Keeps the context and bridge as given; nothing else is set up here.
	 */
	public SonyDeviceView(Context context, ScriptBridge bridge)
	{
		this.context = context;
		this.bridge = bridge;
	}
}
