package unnamed;

import android.content.Context;

/** Slider object handed to the script */
public class SliderView
{
	public Context context;
	public ScriptBridge bridge;

	/**
	 * Keeps the context and bridge as given; nothing else is set up here.
	 */
	public SliderView(Context context, ScriptBridge bridge)
	{
		this.context = context;
		this.bridge = bridge;
	}
}
