package com.lanrino.ioioscript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ScriptBridge;

/** Starts a script activity as Android would, and reads what its page was asked to run. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun
{
	protected IOIOScript a;
	protected ScriptBridge b;

	protected <T extends IOIOScript> T start(Class<T> type, Intent intent)
	{
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		a = activity;
		b = a.engine.runtime.scriptHost;
		return activity;
	}

	protected IOIOScript start(String file)
	{
		return start(NewActivity.class, new Intent().putExtra(NewActivity.EXTRA_APP_FILE, file));
	}

	/** The page's load finishes, as the WebView would tell */
	protected void pageLoaded()
	{
		WebView w = a.engine.runtime.webView;
		shadowOf(w).getWebViewClient().onPageFinished(w, "");
	}

	/** The last script statement the page was given, after the main thread ran what was posted */
	protected String lastRun()
	{
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(a.engine.runtime.webView).getLastLoadedUrl();
	}
}
