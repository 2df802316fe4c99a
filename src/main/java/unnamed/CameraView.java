package unnamed;

import android.content.Context;

/** Camera view object handed to the script */
public class CameraView
{
	public Context context;
	public ScriptBridge bridge;
	public String options;

	public CameraView(Context context, ScriptBridge bridge, String options)
	{
		this.context = context;
		this.bridge = bridge;
		this.options = options;
	}
}
