package com.lanrino.androidscriptfree;

import android.os.Bundle;

import com.lanrino.ioioscript.NewActivity;

import unnamed.ScriptPage;
import unnamed.Utils;

/** Launcher: runs the app packaged in the assets, unless given an app file */
public class AndroidScriptFree extends NewActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		if (getIntent().getStringExtra(EXTRA_APP_FILE) == null)
		{
			ScriptPage.packaged = true;
			getIntent().putExtra(EXTRA_APP_FILE, "/assets/user/" + Utils.getAppName(this) + ".js");
		}
		super.onCreate(savedInstanceState);
	}
}
