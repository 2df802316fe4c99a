/*
 * Checks the script calls that reach Android services: window size, brightness and keyboard,
 * toasts, clipboard, vibration, wake and Wi-Fi locks, speech, intents to other apps and services,
 * process killing and the Bluetooth state. Each test starts its own app file and reads the outcome
 * back through Robolectric's shadows of those services.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lanrino.ioioscript.*;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.*;

public class DeviceCallsTest extends AppRun
{
	/**
	 * Pops the next activity intent that was started, so the checks must follow the order in which
	 * the calls were made.
	 */
	private Intent next()
	{
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void screen()
	{
		start("/s.js");
		assertTrue(b.getWindowHeight() > 0 && b.getWindowHeight() <= b.getScreenHeight());
		int top = a.findViewById(android.R.id.content).getTop();
		assertTrue(top > 0);
		// The top offset is the content view's top as a fraction of the stored window height.
		assertEquals((float)top / IOIOScript.windowHeight, b.getTopOffset(), 1e-6);
		b.setScreenBrightness(0.3f);
		assertEquals(0.3f, a.getWindow().getAttributes().screenBrightness, 0);
		InputMethodManager imm = a.getSystemService(InputMethodManager.class);
		b.showKeyboard(new EditText(a));
		// Showing the keyboard is given a view to focus; hiding it takes no view.
		assertTrue(shadowOf(imm).isSoftInputVisible());
		b.hideKeyboard();
		assertFalse(shadowOf(imm).isSoftInputVisible());
		shadowOf(a.getSystemService(PowerManager.class)).setIsScreenOn(false);
		assertFalse(b.isScreenOn2());
	}

	@Test
	public void toasts() throws Exception
	{
		start("/t.js");
		b.showToast("warm", "");
		// The 20 ms pauses keep toasts apart, and "dropped", sent straight after "Hi", is expected
		// not to replace it as the latest toast.
		Thread.sleep(20);
		b.showToast("Hi", "Short");
		b.showToast("dropped", "");
		assertEquals("Hi", ShadowToast.getTextOfLatestToast());
		// "Short" gives Toast.LENGTH_SHORT and empty options place the toast at gravity 48,
		// Gravity.TOP; "bottom" gives LENGTH_LONG and some other gravity.
		assertEquals(0, ShadowToast.getLatestToast().getDuration());
		assertEquals(48, ShadowToast.getLatestToast().getGravity());
		Thread.sleep(20);
		b.showToast("Low", "bottom");
		assertEquals(1, ShadowToast.getLatestToast().getDuration());
		assertNotEquals(48, ShadowToast.getLatestToast().getGravity());
	}

	@Test
	public void clipboardVibrationAndLocks()
	{
		start("/c.js");
		assertEquals("", b.getClipboardText());
		b.setClipboardText("copied");
		assertEquals("copied", b.getClipboardText());
		// The comma-separated text is parsed into the long array handed to the vibrator as its
		// pattern.
		b.vibrate2("0,100,50,100");
		assertArrayEquals(new long[] { 0, 100, 50, 100 }, shadowOf(a.getSystemService(Vibrator.class)).getPattern());
		b.acquireWakeLock("Full");
		PowerManager.WakeLock full = b.wakeLock;
		assertTrue(full.isHeld());
		// Asking for a second kind of lock releases the one already held, and "none" releases it
		// and leaves no lock.
		b.acquireWakeLock("partial");
		assertFalse(full.isHeld());
		assertTrue(b.wakeLock.isHeld());
		b.acquireWakeLock("none");
		assertNull(b.wakeLock);
		b.acquireWifiLock();
		assertTrue(b.wifiLock.isHeld());
	}

	@Test
	public void speech()
	{
		start("/sp.js");
		b.speakText("Hello", 1.2f, 0.9f, null, "3");
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// Text given before the engine reports its init is held back, then spoken once onInit gets
		// 0, TextToSpeech.SUCCESS.
		assertNull(tts.getLastSpokenText());
		tts.getOnInitListener().onInit(0);
		assertEquals("Hello", tts.getLastSpokenText());
		b.onUtteranceCompleted("done");
		// With no callback name a finished utterance runs nothing; with a name, that function is
		// called.
		assertNull(lastRun());
		b.speakText("Again", 1, 1, "OnSpoken", "");
		assertEquals("Again", tts.getLastSpokenText());
		b.onUtteranceCompleted("done");
		assertEquals(run("OnSpoken()"), lastRun());
	}

	@Test
	public void otherApps() throws Exception
	{
		start("/o.js");
		// Extras are a list of name, type and value objects: string, float and int become typed
		// extras, list is split at commas into a string array, and file becomes a file URI;
		// NewTask sets FLAG_ACTIVITY_NEW_TASK.
		b.startActivityWithIntent("com.pkg", "com.pkg.Main", "act", "cat", "http://x/", "text/plain",
			"[{name:'s',type:'string',value:'v'},{name:'f',type:'float',value:'1.5'},{name:'i',type:'int',value:'7'},"
			+ "{name:'l',type:'list',value:'a,b'},{name:'u',type:'file',value:'/x'}]", "NewTask");
		Intent i = next();
		assertEquals("com.pkg.Main", i.getComponent().getClassName());
		assertTrue(i.hasCategory("cat") && i.getAction().equals("act") && i.getType().equals("text/plain") && i.getDataString().equals("http://x/"));
		assertEquals("v 1.5 7", i.getStringExtra("s") + " " + i.getFloatExtra("f", 0) + " " + i.getIntExtra("i", 0));
		assertArrayEquals(new String[] { "a", "b" }, i.getStringArrayExtra("l"));
		assertEquals("file:///x", i.getParcelableExtra("u").toString());
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// The result option starts the intent for a result, and a package given alone sets only
		// the target package.
		b.startActivityWithIntent("com.pkg", null, null, null, null, null, null, "result");
		assertEquals("com.pkg", shadowOf(a).getNextStartedActivityForResult().intent.getPackage());

		// A path without a leading slash is put under the storage path, and the options are
		// lower-cased.
		b.startActivityByPath("Apps/x.js", "Debug", "val");
		i = next();
		assertEquals(NewActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(IOIOScript.storagePath + "Apps/x.js debug val", i.getStringExtra("app_file") + " " + i.getStringExtra("app_options") + " " + i.getStringExtra("app_intent"));
		a.userApp = true;
		b.startActivityByPath("/y.js", "", "");
		assertEquals(UserActivity.class.getName(), next().getComponent().getClassName());
		IOIOScript.useChrome = true;
		b.startActivityByPath("/y.js", "", "");
		// useChrome is static, so it is reset before the assertion, where a failure could
		// otherwise leave it set for other tests.
		IOIOScript.useChrome = false;
		assertEquals(ChromeActivity.class.getName(), next().getComponent().getClassName());

		b.sendEmail("me@x.org", "Subj", "Body", "/a.txt");
		Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "me@x.org" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// With activity checks on, no mail app resolves, so a toast is shown instead of an
		// activity being started.
		shadowOf(a.getApplication()).checkActivities(true);
		b.sendEmail("me@x.org", "S", "B", null);
		assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
		shadowOf(a.getApplication()).checkActivities(false);
		b.sendMultipart("/a.png", "Subj", "Text");
		// The attachment is sent as multipart, wrapped in a chooser intent.
		assertEquals("multipart/*", ((Intent)next().getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		b.openUri("http://example.org/");
		assertEquals(Intent.ACTION_VIEW, next().getAction());
		b.dialNumber("123");
		assertEquals("tel:123", next().getDataString());
		b.startService("com.pkg", "com.pkg.Svc");
		assertEquals("com.pkg.Svc", shadowOf(a).getNextStartedService().getComponent().getClassName());
		b.stopService();
		assertEquals("com.pkg.Svc", shadowOf(a).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void processesAndBluetooth()
	{
		start("/k.js");
		ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
		other.pid = 1;
		shadowOf(a.getSystemService(ActivityManager.class)).setProcesses(List.of(other));
		b.killProcess(4242);
		assertTrue(ShadowProcess.wasKilled(4242));
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		assertTrue(ScriptBridge.isBluetoothEnabled());
		long t = System.currentTimeMillis();
		ScriptBridge.sleepSeconds(0.1f);
		// sleepSeconds takes fractions of a second: 0.1 must block for at least 100 ms.
		assertTrue(System.currentTimeMillis() - t >= 100);
	}
}
