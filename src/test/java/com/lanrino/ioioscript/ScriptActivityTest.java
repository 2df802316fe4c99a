/*
 * Drives the script activities from start to finish. Each test starts an activity on an app file,
 * makes the calls the page would make through the object registered as its bridge interface, and
 * checks the effect on views, dialogs, intents, alarms or the JavaScript handed back to the
 * WebView. Script callbacks are checked by comparing the last statement run with what the run
 * helper builds, so the two must stay in step.
 */
package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import java.util.List;

import org.junit.*;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import unnamed.DialogView;

public class ScriptActivityTest extends AppRun
{
	@Test
	public void startsTheAppFileGiven()
	{
		// The launcher runs its packaged app
		start(com.lanrino.androidscriptfree.AndroidScriptFree.class, new Intent());
		// The launcher's page loads ScriptRunner.js from the packaged assets, and the packaged
		// flag is set.
		assertTrue(shadowOf(a.engine.runtime.webView).getLastLoadDataWithBaseURL().data.contains("<script src=\"file:///android_asset/user/ScriptRunner.js\">"));
		assertTrue(unnamed.ScriptPage.packaged);

		// The app file's folder and base name become the app path and the app name, and the file
		// is saved as the current file in the spremote preferences.
		start(UserActivity.class, new Intent().putExtra(NewActivity.EXTRA_APP_FILE, "/Apps/My App.js")
			.putExtra(NewActivity.EXTRA_APP_OPTIONS, "portrait"));
		ShadowWebView web = shadowOf(a.engine.runtime.webView);
		String page = web.getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("function _Run(js)") && page.contains("function _Call(fn,no,params)"));
		assertTrue(page.contains("<script src=\"file:///Apps/My App.js\">"));
		assertSame(b, web.getJavascriptInterface("bridge"));
		assertEquals("My App", a.appName);
		assertEquals("/Apps", IOIOScript.appPath);
		assertTrue(a.userApp);
		assertEquals("/Apps/My App.js", unnamed.Utils.loadPref(a, "_CurFile", "", "spremote"));
		// UserActivity leaves the WebView out of the view tree, while ChromeActivity below puts it
		// in.
		assertNull(a.engine.runtime.webView.getParent());

		// Chrome mode shows the page, and sends its PID
		start(ChromeActivity.class, new Intent().putExtra("app_file", "/c.js"));
		assertNotNull(a.engine.runtime.webView.getParent());
		assertEquals(String.valueOf(android.os.Process.myPid()), b.getDataValue("PID"));
	}

	@Test
	public void scriptEventsReachThePage()
	{
		start("/e.js");
		// Each way an event can arrive must end in the same statement run on the page; the
		// three-argument form becomes a _Call with the number unquoted and the parameters in
		// brackets.
		b.OnEvent("OnB()");
		assertEquals(run("OnB()"), lastRun());
		b.OnEvent("OnC()", true);
		assertEquals(run("OnC()"), lastRun());
		b.OnEvent("fn", "3", "1,'x'");
		assertEquals(run("_Call('fn',3,[1,'x'])"), lastRun());
		b.executeStatement("OnD()");
		assertEquals(run("OnD()"), lastRun());
		b.postRunnable("OnE()");
		assertEquals(run("OnE()"), lastRun());
		// Landscape requests orientation 0, SCREEN_ORIENTATION_LANDSCAPE, and then calls the named
		// function.
		b.setOrientationAndCallback("landscape", "OnRotate");
		assertEquals(run("OnRotate()"), lastRun());
		assertEquals(0, a.getRequestedOrientation());
		ButtonIF btn = (ButtonIF)b.createButtonView("Go", -1, -1, "");
		btn.SetId("b1");
		btn.setClickHandler("OnGo");
		// A click runs the handler and records the button's script id as the last clicked one.
		btn.performClick();
		assertEquals(run("OnGo()"), lastRun());
		assertEquals("b1", a.lastClickedId);
	}

	@Test
	public void layoutsGoOnTheScreen()
	{
		start("/l.js");
		// Options are comma-separated flags: FillXY gives a MATCH_PARENT height, and VCenter gives
		// 16 once the gravity is masked with 0x70; the kind name is matched without regard to
		// case.
		LinearLayout vert = (LinearLayout)b.createLayout("linear", "FillXY,VCenter");
		assertEquals(LinearLayout.VERTICAL, vert.getOrientation());
		assertEquals(-1, vert.getLayoutParams().height);
		assertEquals(16, vert.getGravity() & 0x70);
		assertEquals(0, ((LinearLayout)b.createLayout("Linear", "horizontal")).getOrientation());
		b.attachViewGroup(vert);
		assertSame(a.mainLayout, vert.getParent());
		b.removeViewGroup(vert);
		assertNull(vert.getParent());
		b.addViewGroup(vert);
		b.setChildrenVisible(false);
		assertEquals(View.GONE, vert.getVisibility());
		b.setChildrenVisible(true);
		assertEquals(View.VISIBLE, vert.getVisibility());

		// "Right" gives a horizontal gravity of 5, Gravity.RIGHT, under the mask 7.
		assertEquals(5, ((TextView)b.createTextView("Hi", -1, -1, "Right")).getGravity() & 7);
		View btn = (View)b.createButtonView("Hello", 0.4f, 0.1f, "gray");
		vert.addView(btn);
		View child = new View(a);
		((ViewGroup)b.createLayout("frame", "center")).addView(child);
		// A frame layout made with "center" gives each child it takes the gravity 17,
		// Gravity.CENTER.
		assertEquals(17, ((FrameLayout.LayoutParams)child.getLayoutParams()).gravity);
		idle();
		// The button's 0.4 is a fraction of the screen width; 128 pixels after layout fits a test
		// screen 320 pixels wide.
		assertEquals(128, btn.getWidth());
	}

	@Test
	public void dataOfTheAppAndItsViews()
	{
		start("/d.js");
		b.putData("k", "v");
		assertEquals("v", b.getDataValue("k"));
		// SetData splits at the first comma only, so "n,1,2" stores "1,2" under n.
		a.sendCommand("SetData", "n,1,2");
		assertEquals("1,2", b.getDataValue("n"));
		AbsoluteLayoutIF abs = (AbsoluteLayoutIF)b.createLayout("absolute", "");
		b.attachViewGroup(abs, "");
		ButtonIF btn = (ButtonIF)b.createButtonView("B", -1, -1, "");
		CheckBoxIF cb = (CheckBoxIF)b.createCheckBoxView("C", -1, -1, "");
		abs.attachView(btn);
		assertTrue(btn.isClickable());
		abs.attachViewTouchable(cb);
		// Moving the button to the front puts it last of the two children, at index 1.
		abs.moveChildToFront(btn);
		assertEquals(1, abs.childIndex(btn));
		btn.setCustomValue(0.5f, "alpha");
		cb.setCustomValue(30f, "rotation");
		assertEquals(0.5f, btn.getScriptValue("alpha"), 0);
		assertEquals("CheckBoxIF", b.getDataKeyAt(1));
		// An index past the stored views gives an empty key and a float of 0 rather than an error.
		assertEquals("", b.getDataKeyAt(2));
		assertEquals(30f, b.getFloatAt(1, "rotation"), 0);
		assertEquals(0f, b.getFloatAt(5, "rotation"), 0);
	}

	@Test
	public void dialogs() throws Exception
	{
		start("/p.js");
		b.startAsyncTask(false);
		assertTrue(a.spinnerDialog.isShowing());
		// The task runs off the main thread; the 200 ms sleep gives it time to end before idle
		// runs the step that closes the spinner.
		Thread.sleep(200);
		idle();
		assertFalse(a.spinnerDialog.isShowing());
		b.showProgressDialog("Loading");
		assertTrue(a.progressDialog.isShowing());
		b.dismissDialogs();
		assertFalse(a.progressDialog.isShowing());
		b.showProgressSpinner("Busy", 10);
		b.setProgress(40);
		b.dismissProgress();
		// Dismissing hides the progress bar but keeps its last value of 40.
		assertEquals(40, a.progressBar.getProgress());
		assertFalse(a.progressBar.isShowing());
		DialogView dv = (DialogView)b.createDialogView("Sure?");
		dv.show();
		assertEquals("Sure?", shadowOf(dv).getMessage().toString());
	}

	@Test
	public void consoleShowsScriptCalls()
	{
		start("/v.js");
		String[] call = { "app.Fn(undefined", "abcdefghijklmnopqrstuvwxyz0123456789", "x" };
		// With verbose off the call is not logged and the console stays hidden.
		b.logScriptCall(call, false);
		idle();
		assertEquals(View.GONE, a.console.getVisibility());
		b.verbose = true;
		b.logScriptCall(call, false);
		idle();
		// The leading "undefined" is dropped, and each argument is cut to 32 characters plus "..."
		// and joined with commas inside the call's parentheses.
		assertEquals("app.Fn( abcdefghijklmnopqrstuvwxyz012345..., x )", a.console.getText().toString());
		assertEquals(View.VISIBLE, a.console.getVisibility());
		String a100 = "a".repeat(100);
		b.logScriptCallBrief(new String[] { a100 }, false, false);
		idle();
		// The brief form shows a 100-character call as 96 characters followed by "...".
		assertEquals(a100.substring(4) + "...", a.console.getText().toString());
	}

	@Test
	public void alarmStartsTheAppWithItsStatement()
	{
		start(UserActivity.class, new Intent().putExtra(NewActivity.EXTRA_APP_FILE, "/al.js").putExtra(NewActivity.EXTRA_APP_OPTIONS, "o"));
		ShadowAlarmManager alarms = shadowOf(a.getSystemService(AlarmManager.class));
		// Repeat schedules the alarm with the given interval, cancel clears the pending alarm for
		// id 7, and set schedules it once at the trigger time.
		b.setAlarm("Repeat", 7, "OnAlarm()", 1000, 60000);
		assertEquals(60000, alarms.getNextScheduledAlarm().getIntervalMs());
		b.setAlarm("cancel", 7, "OnAlarm()", 0, 0);
		assertNull(alarms.getNextScheduledAlarm());
		b.setAlarm("set", 7, "OnAlarm()", 2000, 0);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(2000, alarm.getTriggerAtMs());

		// The receiver gets the intent saved in the alarm's PendingIntent and starts NewActivity
		// with the saved options; the statement runs only after the page has loaded.
		new AlarmReceiver().onReceive(a, shadowOf(alarm.operation).getSavedIntent());
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent started = app.getNextStartedActivity();
		assertEquals(NewActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("o", started.getStringExtra("app_options"));
		start(NewActivity.class, started);
		assertNull(lastRun());
		pageLoaded();
		assertEquals(run("OnAlarm()"), lastRun());

		// With no app file the launcher gets the alarm
		new AlarmReceiver().onReceive(a, new Intent().putExtra("app_alarm", "OnX()"));
		// Without an app_file extra, the launcher activity is started instead.
		assertEquals("com.lanrino.androidscriptfree.AndroidScriptFree", app.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tabsOrientationBackAndFinish()
	{
		start("/t.js");
		// Tab entries are split at commas with spaces trimmed, and an optional colon gives each
		// tab's parameter, which is empty when missing.
		b.setTabContents("a:1, b", "opts");
		assertEquals(List.of("a", "b"), a.tabNames);
		assertEquals(List.of("1", ""), a.tabParams);
		// Rotation 1, Surface.ROTATION_90, is named Landscape.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(1);
		assertEquals("Landscape", b.getOrientationName());
		b.putData("_PID_Svc", "5");
		b.putData("PID", "4321");
		// Back kills the process whose id is stored under PID, and because _PID_Svc is set it also
		// stops the script service.
		b.onBackPressed();
		assertTrue(ShadowProcess.wasKilled(4321));
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals("com.lanrino.droidscript.ScriptService", stopped.getComponent().getClassName());
		b.finishOrKill(false);
		assertTrue(a.isFinishing());
	}
}
