package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import unnamed.DialogView;

public class ScriptActivityTest extends AppRun
{
	@Test
	public void startsTheAppFileGiven()
	{
		start(UserActivity.class, new Intent().putExtra(NewActivity.EXTRA_APP_FILE, "/sdcard/Apps/My App.js")
			.putExtra(NewActivity.EXTRA_APP_OPTIONS, "portrait"));
		ShadowWebView web = shadowOf(a.engine.runtime.webView);
		String page = web.getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("function _Run(js)") && page.contains("function _Call(fn,no,params)"));
		assertTrue(page.contains("<script src=\"file:///sdcard/Apps/My App.js\">"));
		assertSame(b, web.getJavascriptInterface("bridge"));
		assertEquals("My App", a.appName);
		assertEquals("/sdcard/Apps", IOIOScript.appPath);
		assertEquals("portrait", a.appOptions);
		assertTrue(a.userApp);
		assertEquals("/sdcard/Apps/My App.js", a.getSharedPreferences("spremote", 0).getString("_CurFile", null));
	}

	@Test
	public void chromeModeShowsThePageAndSendsItsPid()
	{
		start(ChromeActivity.class, new Intent().putExtra("app_file", "/sdcard/c.js"));
		assertNotNull(a.engine.runtime.webView.getParent());
		assertEquals(String.valueOf(android.os.Process.myPid()), b.getDataValue("PID"));
		start("/sdcard/n.js");
		assertNull(a.engine.runtime.webView.getParent());
	}

	@Test
	public void scriptEventsReachThePage()
	{
		start("/sdcard/e.js");
		b.fireEvent("OnA()");
		assertEquals("javascript:_Run(\"OnA()\")", lastRun());
		b.OnEvent("OnB()");
		assertEquals("javascript:_Run(\"OnB()\")", lastRun());
		b.OnEvent("OnC()", true);
		assertEquals("javascript:_Run(\"OnC()\")", lastRun());
		b.OnEvent("fn", "3", "1,'x'");
		assertEquals("javascript:_Run(\"_Call('fn',3,[1,'x'])\")", lastRun());
		b.executeStatement("OnD()");
		assertEquals("javascript:_Run(\"OnD()\")", lastRun());
		b.postRunnable("OnE()");
		assertEquals("javascript:_Run(\"OnE()\")", lastRun());
		b.setOrientationAndCallback("landscape", "OnRotate");
		assertEquals("javascript:_Run(\"OnRotate()\")", lastRun());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		b.setOrientationAndCallback("portrait", null);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());

		ButtonIF btn = (ButtonIF)b.createButtonView("Go", 0.2f, 0.1f, "");
		btn.SetId("b1");
		btn.setClickHandler("OnGo");
		btn.performClick();
		assertEquals("javascript:_Run(\"OnGo()\")", lastRun());
		assertEquals("b1", a.lastClickedId);
		CheckBoxIF cb = (CheckBoxIF)b.createCheckBoxView("Tick", -1, -1, "");
		cb.SetId("c1");
		cb.setCheckHandler("OnTick");
		cb.setChecked(true);
		assertEquals("javascript:_Run(\"OnTick(true)\")", lastRun());
		assertEquals("c1", a.lastCheckedId);
	}

	@Test
	public void layoutsGoOnTheScreen()
	{
		start("/sdcard/l.js");
		LinearLayout vert = (LinearLayout)b.createLayout("linear", "FillXY,VCenter");
		assertEquals(LinearLayout.VERTICAL, vert.getOrientation());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, vert.getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, vert.getLayoutParams().height);
		assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout)b.createLayout("Linear", "horizontal,fillx")).getOrientation());
		assertTrue(b.createLayout("frame", "") instanceof FrameLayoutIF);
		b.attachViewGroup(vert);
		assertSame(a.mainLayout, vert.getParent());
		b.removeViewGroup(vert);
		assertNull(vert.getParent());
		b.addViewGroup(vert);
		assertSame(a.mainLayout, vert.getParent());
		b.setChildrenVisible(false);
		assertEquals(View.GONE, vert.getVisibility());
		b.setChildrenVisible(true);
		assertEquals(View.VISIBLE, vert.getVisibility());

		AbsoluteLayoutIF abs = (AbsoluteLayoutIF)b.createLayout("absolute", "");
		b.attachViewGroup(abs, "");
		TextView t1 = new TextView(a), t2 = new TextView(a);
		abs.attachView(t1);
		abs.attachViewTouchable(t2);
		assertTrue(t2.isClickable());
		assertEquals(0, abs.childIndex(t1));
		abs.moveChildToFront(t1);
		assertEquals(1, abs.childIndex(t1));

		TextView tv = (TextView)b.createTextView("Hi", 0.5f, 0.25f, "Right");
		assertEquals(IOIOScript.windowWidth / 2, tv.getWidth() == 0 ? tv.getMaxWidth() : tv.getWidth());
		assertEquals(android.view.Gravity.RIGHT, tv.getGravity() & android.view.Gravity.RIGHT);
		View sb = (View)b.createSeekBarView(0.5f, 100, "");
		assertEquals(IOIOScript.windowWidth / 2, sb.getLayoutParams().width);
		IOIOScript.sizeView(sb, 30, 40, "px");
		assertEquals(30, sb.getLayoutParams().width);
		assertEquals(40, sb.getLayoutParams().height);
	}

	@Test
	public void dataOfTheAppAndItsViews()
	{
		start("/sdcard/d.js");
		b.putData("k", "v");
		assertEquals("v", b.getDataValue("k"));
		a.sendCommand("SetData", "n,1,2");
		assertEquals("1,2", b.getDataValue("n"));
		AbsoluteLayoutIF abs = (AbsoluteLayoutIF)b.createLayout("absolute", "");
		ButtonIF btn = (ButtonIF)b.createButtonView("B", -1, -1, "");
		CheckBoxIF cb = (CheckBoxIF)b.createCheckBoxView("C", -1, -1, "");
		abs.attachView(btn);
		abs.attachView(cb);
		btn.setCustomValue(0.5f, "alpha");
		cb.setCustomValue(30f, "rotation");
		assertEquals(0.5f, btn.getScriptValue("alpha"), 0);
		assertEquals(30f, cb.getScriptFloat("rotation"), 0);
		assertEquals("ButtonIF", b.getDataKeyAt(0));
		assertEquals("CheckBoxIF", b.getDataKeyAt(1));
		assertEquals("", b.getDataKeyAt(2));
		assertEquals(30f, b.getFloatAt(1, "rotation"), 0);
		assertEquals(0f, b.getFloatAt(5, "rotation"), 0);
	}

	@Test
	public void dialogs() throws Exception
	{
		start("/sdcard/p.js");
		b.startAsyncTask(false);
		assertTrue(a.spinnerDialog.isShowing());
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(a.spinnerDialog.isShowing());
		b.showProgressDialog("Loading");
		assertTrue(a.progressDialog.isShowing());
		assertEquals("Loading", a.progressMessage);
		b.dismissDialogs();
		assertFalse(a.progressDialog.isShowing());
		b.showProgressSpinner("Busy", 10);
		b.setProgress(40);
		assertEquals(40, a.progressBar.getProgress());
		assertFalse(a.progressBar.isIndeterminate());
		b.dismissProgress();
		assertFalse(a.progressBar.isShowing());
		DialogView dv = (DialogView)b.createDialogView("Sure?");
		dv.show();
		assertEquals("Sure?", shadowOf(dv).getMessage().toString());
	}

	@Test
	public void consoleShowsScriptCalls()
	{
		start("/sdcard/v.js");
		String[] call = { "app.Fn(undefined", "abcdefghijklmnopqrstuvwxyz0123456789", "x" };
		b.logScriptCall(call, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, a.console.getVisibility());
		b.verbose = true;
		b.logScriptCall(call, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("app.Fn( abcdefghijklmnopqrstuvwxyz012345..., x )", a.console.getText().toString());
		assertEquals(View.VISIBLE, a.console.getVisibility());
		b.logScriptCallBrief(new String[] { new String(new char[100]).replace('\0', 'a') }, false, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(new String(new char[96]).replace('\0', 'a') + "...", a.console.getText().toString());
		b.logScriptCallFull(new String[] { "raw" }, true, false, 0, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("raw", a.console.getText().toString());
	}

	@Test
	public void alarmStartsTheAppWithItsStatement()
	{
		start(UserActivity.class, new Intent().putExtra(NewActivity.EXTRA_APP_FILE, "/sdcard/al.js").putExtra(NewActivity.EXTRA_APP_OPTIONS, "o"));
		ShadowAlarmManager alarms = shadowOf((AlarmManager)a.getSystemService(Context.ALARM_SERVICE));
		b.setAlarm("Repeat", 7, "OnAlarm()", 1000, 60000);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(60000, alarm.getIntervalMs());
		b.setAlarm("cancel", 7, "OnAlarm()", 0, 0);
		assertNull(alarms.getNextScheduledAlarm());
		b.setAlarm("set", 7, "OnAlarm()", 2000, 0);
		alarm = alarms.getNextScheduledAlarm();
		assertEquals(2000, alarm.getTriggerAtMs());

		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("/sdcard/al.js", fired.getStringExtra("app_file"));
		assertEquals("o", fired.getStringExtra("app_options"));
		new AlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), fired);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NewActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(7, started.getIntExtra("app_alarm_id", 0));
		start(NewActivity.class, started);
		assertNull(lastRun());
		pageLoaded();
		assertEquals("javascript:_Run(\"OnAlarm()\")", lastRun());

		// With no app file the launcher gets the alarm
		new AlarmReceiver().onReceive(a, new Intent().putExtra("app_alarm", "OnX()"));
		started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.lanrino.androidscriptfree.AndroidScriptFree", started.getComponent().getClassName());
	}

	@Test
	public void tabsOrientationBackAndFinish()
	{
		start("/sdcard/t.js");
		b.setTabContents("a:1, b", "opts");
		assertEquals(java.util.Arrays.asList("a", "b"), a.tabNames);
		assertEquals(java.util.Arrays.asList("1", ""), a.tabParams);
		assertEquals("Portrait", b.getConfigOrientationName());
		assertEquals("Portrait", b.getOrientationName());
		b.putData("_PID_Svc", "5");
		b.putData("PID", "4321");
		b.onBackPressed();
		assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(4321));
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals("com.lanrino.droidscript.ScriptService", stopped.getComponent().getClassName());
		b.finishOrKill(false);
		assertTrue(a.isFinishing());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeConfiguration()
	{
		start("/sdcard/t.js");
		assertEquals("Landscape", b.getConfigOrientationName());
	}
}
