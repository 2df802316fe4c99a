package unnamed;

import android.view.ViewGroup;

import com.lanrino.ioioscript.IOIOScript;

/** Binds a layout name to its source in the app's data */
public class DataBinder
{
	public void bind(IOIOScript host, ViewGroup group, String layout, String layoutSrc)
	{
		host.dataMap.put(layout, layoutSrc);
	}
}
