package unnamed;

/** Background task of startAsyncTask: ends by dismissing its spinner */
public class AsyncRunner implements Runnable
{
	private ScriptBridge bridge;
	private boolean parallel;

	public AsyncRunner(ScriptBridge bridge, boolean parallel)
	{
		this.bridge = bridge;
		this.parallel = parallel;
	}

	@Override
	public void run()
	{
		bridge.script.uiHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				bridge.dismissDialogs();
			}
		});
	}
}
