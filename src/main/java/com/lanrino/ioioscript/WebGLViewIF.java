/*
 * Creates a web view with JavaScript enabled and no other settings changed.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.webkit.WebView;

/** WebGL page control */
public class WebGLViewIF extends WebView
{
	public WebGLViewIF(Context c, IOIOScript host, String options)
	{
		super(c);
		getSettings().setJavaScriptEnabled(true);
	}
}
