package com.lanrino.ioioscript;

import android.os.Bundle;

/** Runs a user's script app */
public class UserActivity extends NewActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		userApp = true;
		super.onCreate(savedInstanceState);
	}
}
