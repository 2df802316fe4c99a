package unnamed;

/** Runs a script string in the page */
public class EventRunnable implements Runnable
{
	private ScriptBridge bridge;
	private String js;

	public EventRunnable(ScriptBridge bridge, String js)
	{
		this.bridge = bridge;
		this.js = js;
	}

	@Override
	public void run()
	{
		bridge.fireEvent(js);
	}
}
