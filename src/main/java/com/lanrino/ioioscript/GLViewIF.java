package com.lanrino.ioioscript;

import android.content.Context;
import android.opengl.GLSurfaceView;

/** OpenGL surface */
public class GLViewIF extends GLSurfaceView
{
	public GLViewIF(Context c, IOIOScript host, String options)
	{
		super(c);
	}
}
