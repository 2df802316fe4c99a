/*
 * Holds the context, bridge, options, packaged flag and id given to a plugin; the constructor only
 * stores them in its public fields.
 */
package com.lanrino.ioioscript;

import android.content.Context;

import unnamed.ScriptBridge;

/** Plugin object handed to the script */
public class PluginIF
{
	public Context context;
	public ScriptBridge bridge;
	public String options, id;
	public boolean packaged;

	public PluginIF(Context c, ScriptBridge b, String options, boolean packaged, String id)
	{
		context = c;
		bridge = b;
		this.options = options;
		this.packaged = packaged;
		this.id = id;
	}
}
