/*
 * Robolectric tests of the script service: each test starts the service, binds a Messenger to it,
 * and reaches the ScriptPage of its engine by reflection. Helpers send messages with an optional
 * "cmd" and reply address, run the main looper's posted work, and read the last URL loaded into
 * the page's WebView. The tests cover loading and releasing the service script, delivery of
 * messages only after the page has loaded, client registration and replies, and events, alarms and
 * stopping through the bridge.
 */
package com.lanrino.droidscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.*;

import com.lanrino.ioioscript.IOIOScript;
import com.lanrino.ioioscript.ScriptEng;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class ScriptServiceTest
{
	private ServiceController<ScriptService> controller;
	private ScriptService service;
	private ScriptPage page;
	private Messenger messenger;
	private final List<Bundle> received = new ArrayList<>();

	@Before
	public void bind()
	{
		controller = Robolectric.buildService(ScriptService.class).create().startCommand(0, 1);
		service = controller.get();
		IOIOScript.appContext = service.getApplication();
		messenger = new Messenger(service.onBind(new Intent()));
		// The engine field is read by reflection to reach the page whose WebView the assertions
		// inspect.
		page = ReflectionHelpers.<ScriptEng>getField(service, "engine").runtime;
	}

	private Messenger client()
	{
		// Each reply's bundle is appended to received on the main looper, so replies only arrive
		// once the tests idle it.
		return new Messenger(new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message m) { received.add(m.getData()); }
		});
	}

	private void send(String cmd, Messenger replyTo) throws Exception
	{
		Message m = Message.obtain();
		m.replyTo = replyTo;
		// A message without cmd is only used by the handler to register replyTo as a client.
		if (cmd != null) m.getData().putString("cmd", cmd);
		messenger.send(m);
	}

	private String lastRun()
	{
		// Posted work runs first, so a null result means nothing was loaded into the page yet.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(page.webView).getLastLoadedUrl();
	}

	private void pageLoaded()
	{
		// Stands in for the page finishing its load, which sets ready in ScriptPage.
		shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, "");
	}

	@Test
	public void startLoadsAndStopReleasesTheServiceScript()
	{
		// No app is recorded under _CurApp before startScriptService runs.
		assertEquals("none", Utils.loadPref(service, "_CurApp", "none", "spremote"));
		ScriptBridge.startScriptService("Remote");
		assertEquals(ScriptService.class.getName(), shadowOf(service.getApplication()).getNextStartedService().getComponent().getClassName());
		assertEquals("Remote", Utils.loadPref(service, "_CurApp", "", "spremote"));
		// The service page is loaded from data with a script tag pointing at the packaged
		// Service.js asset.
		assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains("src=\"file:///android_asset/user/Service.js\""));
		controller.destroy();
		assertTrue(shadowOf(page.webView).wasDestroyCalled());
	}

	@Test
	public void messagesReachTheScriptOnceReady() throws Exception
	{
		send("early", null);
		assertNull(lastRun());
		pageLoaded();
		send("\u00e9\"", null);
		// Example: "é\"" is the UTF-8 bytes C3 A9 22, which base64 encodes as w6ki; the script
		// gets the text back through atob, escape and decodeURIComponent.
		assertEquals("javascript:_Run(\"if(typeof OnMessage=='function') OnMessage(decodeURIComponent(escape(atob(\\\"w6ki\\\"))))\")", lastRun());
	}

	@Test
	public void clientsRegisterAndHearBack() throws Exception
	{
		Messenger one = client();
		send(null, one);
		send(null, client());
		send(null, one);
		// A dead client is removed, the others still hear
		send(null, new Messenger(new Binder()
		{
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
			{
				throw new DeadObjectException();
			}
		}));
		lastRun();
		// Three entries: one is keyed by its hashCode, so sending from it twice adds it once, plus
		// the second client and the dead one.
		assertEquals(3, service.clients.size());
		ScriptService.sendMessage("done");
		lastRun();
		assertEquals(2, received.size());
		// The check reads cmd from one bundle and msg from the other.
		assertEquals("msg done", received.get(0).getString("cmd") + " " + received.get(1).getString("msg"));
		// Sending to the dead client failed, so it was removed while both live clients got the
		// message.
		assertEquals(2, service.clients.size());
	}

	@Test
	public void serviceBridgeRunsEventsAndStops()
	{
		ScriptBridge bridge = page.scriptHost;
		bridge.fireEvent("OnA()");
		// Events fired before the page is ready are not run.
		assertNull(lastRun());
		pageLoaded();
		bridge.fireEvent("OnA()");
		// Read without idling, so this fireEvent has loaded the URL at once rather than through
		// posted work.
		assertEquals("javascript:_Run(\"OnA()\")", shadowOf(page.webView).getLastLoadedUrl());
		bridge.OnEvent("OnB()", true);
		assertEquals("javascript:_Run(\"OnB()\")", lastRun());
		// setAlarm takes the app file from this _CurFile preference into the alarm intent's
		// app_file extra.
		service.getSharedPreferences("spremote", 0).edit().putString("_CurFile", "/a.js").commit();
		bridge.setAlarm("set", 3, "OnAlarm()", 9, 0);
		Intent alarm = shadowOf(shadowOf(service.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals("/a.js OnAlarm()", alarm.getStringExtra("app_file") + " " + alarm.getStringExtra("app_alarm"));
		// On the service, finishOrKill(false) destroys the page's WebView and stops the service
		// itself.
		bridge.finishOrKill(false);
		assertTrue(shadowOf(page.webView).wasDestroyCalled());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
