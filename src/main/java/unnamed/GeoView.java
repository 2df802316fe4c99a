/*
 * Holds the context, bridge, options and the longitude, latitude and zoom, all kept as strings,
 * for the script's map viewer; the constructor only stores them.
 */
package unnamed;

import android.content.Context;

/** Map viewer object handed to the script */
public class GeoView
{
	public Context context;
	public ScriptBridge bridge;
	public String longitude;
	public String latitude;
	public String zoom;
	public String options;

	public GeoView(Context context, ScriptBridge bridge, String longitude, String latitude, String zoom, String options)
	{
		this.context = context;
		this.bridge = bridge;
		this.longitude = longitude;
		this.latitude = latitude;
		this.zoom = zoom;
		this.options = options;
	}
}
