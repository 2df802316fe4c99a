/*
 * Plain holder of a context, bridge, options text and id, all set in the constructor and left
 * public.
 */
package unnamed;

import android.content.Context;

/** Service helper object handed to the script */
public class ServiceHelper
{
	public Context context;
	public ScriptBridge bridge;
	public String options;
	public String id;

	public ServiceHelper(Context context, ScriptBridge bridge, String options, String id)
	{
		this.context = context;
		this.bridge = bridge;
		this.options = options;
		this.id = id;
	}
}
