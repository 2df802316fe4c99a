/*
 * Creates a web view with JavaScript enabled, starting at zoom as its initial scale in percent.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.webkit.WebView;

/** Web page control */
public class WebViewIF extends WebView
{
	public WebViewIF(Context c, String options, int zoom)
	{
		super(c);
		getSettings().setJavaScriptEnabled(true);
		setInitialScale(zoom);
	}
}
