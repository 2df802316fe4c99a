/*
 * Plain holder of a context, bridge, script activity and options text, each set in the constructor
 * and kept in a public field.
 */
package unnamed;

import android.content.Context;
import com.lanrino.ioioscript.IOIOScript;

/** Sound view object handed to the script */
public class SoundView
{
	public Context context;
	public ScriptBridge bridge;
	public IOIOScript script;
	public String options;

	public SoundView(Context context, ScriptBridge bridge, IOIOScript script, String options)
	{
		this.context = context;
		this.bridge = bridge;
		this.script = script;
		this.options = options;
	}
}
