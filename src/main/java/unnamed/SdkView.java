package unnamed;

import android.content.Context;

/** SDK helper object handed to the script */
public class SdkView
{
	public Context context;
	public String param;

	/**
	 * Keeps the context and param as given; it holds no bridge.
	 */
	public SdkView(Context context, String param)
	{
		this.context = context;
		this.param = param;
	}
}
