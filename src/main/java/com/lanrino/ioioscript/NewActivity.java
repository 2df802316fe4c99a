/*
 * Holds the intent extra keys that IOIOScript.onCreate reads to find the app file, options,
 * intent, alarm and alarm id of the script it runs.
 */
package com.lanrino.ioioscript;

/** Runs a script app */
public class NewActivity extends IOIOScript
{
	// Intent Parameters
	public static final String EXTRA_APP_FILE = "app_file";
	public static final String EXTRA_APP_OPTIONS = "app_options";
	public static final String EXTRA_APP_INTENT = "app_intent";
	public static final String EXTRA_APP_ALARM = "app_alarm";
	public static final String EXTRA_APP_ALARM_ID = "app_alarm_id";
}
