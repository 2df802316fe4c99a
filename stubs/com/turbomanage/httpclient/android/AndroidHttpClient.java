/*
 * Stand-in for the Android module of basic-http-client (not served by the package registry).
 * It extends the served Java module's AsyncHttpClient: each request runs on a thread of its own,
 * with the library's retries, and its answer or error is handed to the callback on the main thread.
 */
package com.turbomanage.httpclient.android;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;

import com.turbomanage.httpclient.AsyncCallback;
import com.turbomanage.httpclient.AsyncHttpClient;
import com.turbomanage.httpclient.AsyncRequestExecutor;
import com.turbomanage.httpclient.AsyncRequestExecutorFactory;
import com.turbomanage.httpclient.HttpMethod;
import com.turbomanage.httpclient.HttpRequest;
import com.turbomanage.httpclient.HttpResponse;

public class AndroidHttpClient extends AsyncHttpClient
{
	private static final AsyncRequestExecutorFactory FACTORY = new AsyncRequestExecutorFactory()
	{
		@Override
		public AsyncRequestExecutor getAsyncRequestExecutor(final AsyncHttpClient client, final AsyncCallback callback)
		{
			return new AsyncRequestExecutor()
			{
				@Override
				public void execute(final HttpRequest request)
				{
					final Handler main = new Handler(Looper.getMainLooper());
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								final HttpResponse response = client.tryMany(request);
								main.post(new Runnable() { public void run() { callback.onComplete(response); } });
							}
							catch (final Exception e)
							{
								main.post(new Runnable() { public void run() { callback.onError(e); } });
							}
						}
					}).start();
				}
			};
		}
	};

	public AndroidHttpClient(String baseUrl)
	{
		super(FACTORY, baseUrl);
	}

	// The JDK's connection, unlike Android's, reads a HEAD answer's status only with input on
	@Override
	protected void prepareConnection(HttpURLConnection c, HttpMethod method, String contentType) throws IOException
	{
		super.prepareConnection(c, method, contentType);
		c.setDoInput(true);
	}
}
