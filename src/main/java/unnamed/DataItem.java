package unnamed;

import android.view.View;

import com.lanrino.ioioscript.IOIOScript;

/** A view attached by the app, keyed by its class name */
public class DataItem
{
	private IOIOScript host;
	private View view;

	public DataItem(IOIOScript host, View view)
	{
		this.host = host;
		this.view = view;
	}

	public String getKey()
	{
		return view.getClass().getSimpleName();
	}

	public float getFloat(String name)
	{
		return host.getViewProperty(view, name);
	}
}
