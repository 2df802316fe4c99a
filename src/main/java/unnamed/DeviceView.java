/*
 * Holds the context, host activity and device parameter string handed to the script's device view;
 * the constructor only stores them in fields.
 */
package unnamed;

import android.content.Context;
import com.lanrino.ioioscript.IOIOScript;

/** Device view object handed to the script */
public class DeviceView
{
	public Context context;
	public IOIOScript script;
	public String deviceParams;

	public DeviceView(Context context, IOIOScript script, String deviceParams)
	{
		this.context = context;
		this.script = script;
		this.deviceParams = deviceParams;
	}
}
