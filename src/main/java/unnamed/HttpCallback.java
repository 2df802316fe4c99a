package unnamed;

import android.util.Base64;

import com.turbomanage.httpclient.AsyncCallback;
import com.turbomanage.httpclient.HttpResponse;

/** Hands the answer of an HTTP request to a script function */
public class HttpCallback extends AsyncCallback
{
	private ScriptBridge bridge;
	private String callback;

	public HttpCallback(ScriptBridge bridge, String callback)
	{
		this.bridge = bridge;
		this.callback = callback;
	}

	// The text goes base64 encoded, so that quotes and new lines reach the script intact
	private void reply(int status, byte[] text)
	{
		String encoded = Base64.encodeToString(text, Base64.NO_WRAP);
		// The quotes are backslash-escaped because fireEvent puts the whole statement inside a
		// double-quoted _Run("...") string.
		bridge.fireEvent(callback + "(" + status + ",atob(\\\"" + encoded + "\\\"))");
	}

	@Override
	public void onComplete(HttpResponse response)
	{
		// A missing body reaches the script as an empty string.
		reply(response.getStatus(), response.getBody() == null ? new byte[0] : response.getBody());
	}

	@Override
	public void onError(Exception e)
	{
		// Status 0 marks an error; String.valueOf turns a null message into the text "null".
		reply(0, String.valueOf(e.getMessage()).getBytes());
	}
}
