/*
 * Holds the context, bridge, options and id handed to the script's broadcast helper; the
 * constructor only stores them in public fields.
 */
package unnamed;

import android.content.Context;

/** Broadcast helper object handed to the script */
public class BroadcastHelper
{
	public Context context;
	public ScriptBridge bridge;
	public String options;
	public String id;

	public BroadcastHelper(Context context, ScriptBridge bridge, String options, String id)
	{
		this.context = context;
		this.bridge = bridge;
		this.options = options;
		this.id = id;
	}
}
