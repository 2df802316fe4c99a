package com.lanrino.ioioscript;

import android.os.Bundle;
import android.util.Log;

/**
 * Activity that runs a script app in chrome mode, taking the app and alarm details from intent
 * extras.
 */
public class ChromeActivity extends IOIOScript
{

	// Intent Parameters
	private static String EXTRA_APP_FILE = "app_file";
	private static String EXTRA_APP_OPTIONS = "app_options";
	private static String EXTRA_APP_INTENT = "app_intent";
	private static String EXTRA_APP_ALARM = "app_alarm";
	private static String EXTRA_APP_ALARM_ID = "app_alarm_id";

	// Override onCreate
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Log.d(logTag, "Starting ChromeActivity");

		// Get parameters
		Bundle extras = getIntent().getExtras();
		// Without extras, the app fields keep their defaults.
		if (extras != null)
		{
			// App to execute
			appFile = extras.getString(EXTRA_APP_FILE);
			Log.d(logTag, "EXTRA_APP_FILE = " +appFile);
			// Options
			appOptions = extras.getString(EXTRA_APP_OPTIONS);
			Log.d(logTag, "EXTRA_APP_OPTIONS = " +appOptions);
			// Intent
			appIntent = extras.getString(EXTRA_APP_INTENT);
			Log.d(logTag, "EXTRA_APP_INTENT = " +appIntent);
			// Alarm
			appAlarm = extras.getString(EXTRA_APP_ALARM);
			Log.d(logTag, "EXTRA_APP_ALARM = " +appAlarm);
			// Alarm ID
			appAlarmId = extras.getInt(EXTRA_APP_ALARM_ID);
			Log.d(logTag, "EXTRA_APP_ALARM_ID = " +appAlarmId);
		}
		
		// Enable chrome mode before the base setup runs
		chromeMode = true;
		// Extras are read before this call so the base setup sees the app file and options.
		super.onCreate(savedInstanceState);
		
		// Notify engine of our PID
		sendCommand("SetData", "PID," + android.os.Process.myPid());
	}
}
