/*
 * Builds a bare camera preview surface on the given context, setting up nothing more.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.view.SurfaceView;

/** Camera preview surface */
public class CamView extends SurfaceView
{
	public CamView(Context c, IOIOScript host, IOIOScript owner, String options)
	{
		super(c);
	}
}
