package com.lanrino.ioioscript;

import android.content.Context;

import unnamed.ScriptPage;

/** Script engine of an activity or service */
public class ScriptEng
{
	public ScriptPage runtime;

	public ScriptEng(Context c, String options)
	{
		runtime = new ScriptPage(c);
	}

	/** Loads a script into the page, "/assets/..." meaning the app's assets */
	public void loadScript(String path)
	{
		String url = path.startsWith("/assets/") ? "file:///android_asset/" + path.substring(8) : "file://" + path;
		String html = "<html><head><script>"
			+ "function _Run(js){eval(js)}"
			+ "function _Call(fn,no,params){window[fn].apply(null,params)}"
			+ "</script><script src=\"" + url + "\"></script></head><body></body></html>";
		runtime.webView.loadDataWithBaseURL(url.substring(0, url.lastIndexOf('/') + 1), html, "text/html", "utf-8", null);
	}

	/** Releases the page */
	public void shutdown(boolean stopping)
	{
		runtime.release();
	}
}
