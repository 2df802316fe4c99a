package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanrino.androidscriptfree.AndroidScriptFree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import unnamed.ScriptPage;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void launcherRunsItsPackagedApp()
	{
		IOIOScript a = Robolectric.buildActivity(AndroidScriptFree.class, new Intent()).setup().get();
		ShadowWebView web = shadowOf(a.engine.runtime.webView);
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains("<script src=\"file:///android_asset/user/ScriptRunner.js\">"));
		assertEquals("ScriptRunner", a.appName);
		assertTrue(ScriptPage.packaged);
	}
}
