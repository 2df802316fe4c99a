package unnamed;

import android.app.Service;
import android.content.Context;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrino.ioioscript.IOIOScript;

/** The page whose script calls the bridge */
public class ScriptPage
{
	/** The app ships its scripts in assets/user/ */
	public static boolean packaged = false;
	public WebView webView;
	public ScriptBridge scriptHost;
	public boolean ready = false;
	private IOIOScript activity;

	public ScriptPage(Context c)
	{
		activity = c instanceof IOIOScript ? (IOIOScript)c : null;
		// The context fills the activity or service role only when it is one; the other role gets
		// null.
		scriptHost = new ScriptBridge(c, activity, c instanceof Service ? (Service)c : null, this);
		webView = new WebView(c);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		// The script reaches the bridge under the global name "bridge"; release removes the same
		// name.
		webView.addJavascriptInterface(scriptHost, "bridge");
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				// Set before the alarm statement runs, since statements sent before the page is
				// ready are not run.
				ready = true;
				// Run the statement of the alarm that started the activity
				if (activity != null && activity.appAlarm != null)
					scriptHost.executeStatement(activity.appAlarm);
			}
		});
	}

	/** Passes a command on to the activity */
	public void sendCommand(String cmd, String value)
	{
		// Dropped when the page does not belong to an activity, as in a service.
		if (activity != null) activity.sendCommand(cmd, value);
	}

	/** Debug message */
	public void sendMessage(String type, String msg, boolean remote)
	{
		// Logs under the tag Nxt; nothing is sent to clients here.
		Log.d("Nxt", type + ": " + msg);
	}

	public void release()
	{
		// ready goes false first, and the interface is removed while the view is still alive.
		ready = false;
		webView.removeJavascriptInterface("bridge");
		webView.destroy();
	}
}
