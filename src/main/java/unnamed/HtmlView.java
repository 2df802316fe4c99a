/*
 * A WebView with JavaScript turned on before any page loads, keeping the context, bridge, options
 * text and id it was made with in public fields.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebView;

/** Html view object handed to the script */
public class HtmlView extends WebView
{
	public Context context;
	public ScriptBridge bridge;
	public String options;
	public String id;

	public HtmlView(Context context, ScriptBridge bridge, String options, String id)
	{
		super(context);
		getSettings().setJavaScriptEnabled(true);
		this.context = context;
		this.bridge = bridge;
		this.options = options;
		this.id = id;
	}
}
