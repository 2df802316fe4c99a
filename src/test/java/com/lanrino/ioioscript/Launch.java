package com.lanrino.ioioscript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The start: does Android's part for the app file given as -Dapp=path/to/app.js (see README). */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
	@Test
	public void launch()
	{
		String file = new File(System.getProperty("app")).getAbsolutePath();
		Intent intent = new Intent().putExtra(NewActivity.EXTRA_APP_FILE, file);
		IOIOScript a = Robolectric.buildActivity(NewActivity.class, intent).setup().get();
		// Finish the page load as the WebView would
		ShadowWebView web = shadowOf(a.engine.runtime.webView);
		web.getWebViewClient().onPageFinished(a.engine.runtime.webView, web.getLastLoadDataWithBaseURL().baseUrl);
		System.out.println("Views on the screen:");
		print(a.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
		System.out.println("The page (base " + web.getLastLoadDataWithBaseURL().baseUrl + "):\n" + web.getLastLoadDataWithBaseURL().data);
	}

	private static void print(View v, String indent)
	{
		System.out.println(indent + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight()
			+ (v.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++)
				print(((ViewGroup)v).getChildAt(i), indent + "  ");
	}
}
