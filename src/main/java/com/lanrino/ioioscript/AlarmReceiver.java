/*
 * Turns an alarm broadcast into an activity launch. It copies the alarm name and id into a new
 * intent, adding the app file and options only when a file is given. It then starts NewActivity to
 * run that file, or the AndroidScriptFree activity when there is none. A broadcast with no extras
 * launches nothing.
 */
package com.lanrino.ioioscript;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {
	
	private static String logTag = "Nxt";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(logTag, "Got Alarm broadcast");

        Intent mainIntent = new Intent();
        
		Bundle extras = intent.getExtras();
		if (extras != null)
		{			
			
	    	String appFile = extras.getString(NewActivity.EXTRA_APP_FILE);
	    	Log.d(logTag, "EXTRA_APP_FILE = " +appFile);

	    	String appOptions = extras.getString(NewActivity.EXTRA_APP_OPTIONS);
	    	Log.d(logTag, "EXTRA_APP_OPTIONS = " +appOptions);
	    	
	    	String appAlarm = extras.getString(NewActivity.EXTRA_APP_ALARM);
	    	Log.d(logTag, "EXTRA_APP_ALARM = " +appAlarm);

	    	// getInt yields 0 when the alarm id extra is absent.
	    	int appAlarmId = extras.getInt(NewActivity.EXTRA_APP_ALARM_ID);
	    	Log.d(logTag, "EXTRA_APP_ALARM_ID = " +appAlarmId);
	    	
	    	// add relevant extras
	    	mainIntent.putExtra(NewActivity.EXTRA_APP_ALARM, appAlarm);
	    	mainIntent.putExtra(NewActivity.EXTRA_APP_ALARM_ID, appAlarmId);

	    	// The options are copied only together with a file, so options without a file are
	    	// dropped.
	    	if (appFile != null) {
	        	mainIntent.putExtra(NewActivity.EXTRA_APP_FILE, appFile);
	        	mainIntent.putExtra(NewActivity.EXTRA_APP_OPTIONS, appOptions);
			}
	
			if (appFile != null) {
				mainIntent.setClassName(context.getPackageName(),
								"com.lanrino.ioioscript.NewActivity");
			}else {
				mainIntent.setClassName(context.getPackageName(),
						 		"com.lanrino.androidscriptfree.AndroidScriptFree");
			}
			mainIntent.setAction(Intent.ACTION_MAIN);
			// NEW_TASK is required here because a receiver's Context is not an Activity.
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	
			// Start activity
			context.startActivity(mainIntent);
			
        }

    }
}
