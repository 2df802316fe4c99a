/*
 * Runs the app file named by the app system property through NewActivity and waits until its page
 * has loaded. It then prints the view tree under the content view, followed by the HTML the
 * WebView last received and its base URL.
 */
package com.lanrino.ioioscript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/** The start: does Android's part for the app file given as -Dapp=path/to/app.js (see README). */
public class Launch extends AppRun
{
	@Test
	public void launch()
	{
		start(NewActivity.class, new Intent().putExtra(NewActivity.EXTRA_APP_FILE, new File(System.getProperty("app")).getAbsolutePath()));
		pageLoaded();
		System.out.println("Views on the screen:");
		print(a.findViewById(android.R.id.content), "  ");
		ShadowWebView.LoadDataWithBaseURL page = shadowOf(a.engine.runtime.webView).getLastLoadDataWithBaseURL();
		System.out.println("The page (base " + page.baseUrl + "):\n" + page.data);
	}

	/**
	 * Prints one line per view with its class name, laid-out size and whether it is shown, then
	 * recurses into a ViewGroup's children with two more spaces of indent.
	 */
	private static void print(View v, String indent)
	{
		System.out.println(indent + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + (v.isShown() ? "" : " (hidden)"));
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup)v).getChildCount(); i++)
			print(((ViewGroup)v).getChildAt(i), indent + "  ");
	}
}
