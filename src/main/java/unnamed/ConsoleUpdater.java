/*
 * Shows a message on the host activity's console: yellow text for debug, white otherwise, on
 * translucent black, then makes the console visible. It changes views, so it must run on the UI
 * thread.
 */
package unnamed;

import android.view.View;

/** Shows a message on the activity's console */
public class ConsoleUpdater implements Runnable
{
	private ScriptBridge bridge;
	private boolean debug;
	private String msg;

	public ConsoleUpdater(ScriptBridge bridge, boolean debug, String msg)
	{
		this.bridge = bridge;
		this.debug = debug;
		this.msg = msg;
	}

	@Override
	public void run()
	{
		bridge.script.console.setText(msg);
		bridge.script.console.setTextColor(debug ? 0xFFFFFF00 : 0xFFFFFFFF);
		bridge.script.console.setBackgroundColor(0xAA000000);
		bridge.script.console.setVisibility(View.VISIBLE);
	}
}
