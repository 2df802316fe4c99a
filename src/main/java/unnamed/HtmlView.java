package unnamed;

import android.content.Context;

/** Html view object handed to the script */
public class HtmlView
{
	public Context context;
	public ScriptBridge bridge;
	public String options;
	public String id;

	public HtmlView(Context context, ScriptBridge bridge, String options, String id)
	{
		this.context = context;
		this.bridge = bridge;
		this.options = options;
		this.id = id;
	}
}
