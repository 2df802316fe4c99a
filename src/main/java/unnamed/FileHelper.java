/*
 * Holds the context, bridge, id and dirs string handed to the script's file helper; the
 * constructor only stores them in public fields.
 */
package unnamed;

import android.content.Context;

/** File helper object handed to the script */
public class FileHelper
{
	public Context context;
	public ScriptBridge bridge;
	public String id;
	public String dirs;

	public FileHelper(Context context, ScriptBridge bridge, String id, String dirs)
	{
		this.context = context;
		this.bridge = bridge;
		this.id = id;
		this.dirs = dirs;
	}
}
