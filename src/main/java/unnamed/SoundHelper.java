package unnamed;

import android.content.Context;

/** Sound helper object handed to the script */
public class SoundHelper
{
	public Context context;
	public ScriptBridge bridge;

	/**
	 * Keeps the context and bridge as given; nothing else is set up here.
	 */
	public SoundHelper(Context context, ScriptBridge bridge)
	{
		this.context = context;
		this.bridge = bridge;
	}
}
