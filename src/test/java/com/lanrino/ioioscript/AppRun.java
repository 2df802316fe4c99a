package com.lanrino.ioioscript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ScriptBridge;
import unnamed.ScriptPage;

/** Starts a script activity as Android would, and reads what its page was asked to run. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun
{
	protected IOIOScript a;
	protected ScriptBridge b;

	// A user's file, not the packaged app
	@Before
	public void notPackaged()
	{
		// packaged is static, so each test resets it and one test's value cannot carry into the
		// next.
		ScriptPage.packaged = false;
	}

	protected void start(Class<? extends IOIOScript> type, Intent intent)
	{
		// setup() takes the activity through create, start and resume, as Android would.
		a = Robolectric.buildActivity(type, intent).setup().get();
		b = a.engine.runtime.scriptHost;
	}

	protected void start(String file)
	{
		start(NewActivity.class, new Intent().putExtra(NewActivity.EXTRA_APP_FILE, file));
	}

	protected void pageLoaded()
	{
		WebView w = a.engine.runtime.webView;
		shadowOf(w).getWebViewClient().onPageFinished(w, "");
	}

	protected static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	// The last statement the page was given, once posted work ran
	protected String lastRun()
	{
		idle();
		return shadowOf(a.engine.runtime.webView).getLastLoadedUrl();
	}

	protected static String run(String js)
	{
		// run("OnA()") gives javascript:_Run("OnA()"), the form the page is handed.
		return "javascript:_Run(\"" + js + "\")";
	}
}
