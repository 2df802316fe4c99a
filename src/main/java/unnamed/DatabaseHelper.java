/*
 * Holds the context, bridge, database name and version, as a string, for the script's database
 * helper; the constructor only stores them in fields.
 */
package unnamed;

import android.content.Context;

/** Database helper object handed to the script */
public class DatabaseHelper
{
	public Context context;
	public ScriptBridge bridge;
	public String name;
	public String version;

	public DatabaseHelper(Context context, ScriptBridge bridge, String name, String version)
	{
		this.context = context;
		this.bridge = bridge;
		this.name = name;
		this.version = version;
	}
}
