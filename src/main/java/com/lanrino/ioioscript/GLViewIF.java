/*
 * Creates an OpenGL surface with the plainest renderer. On each size change the viewport is set to
 * cover the whole surface, and every frame just clears the colour buffer, so nothing else is
 * drawn.
 */
package com.lanrino.ioioscript;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.opengl.GLSurfaceView;

/** OpenGL surface */
public class GLViewIF extends GLSurfaceView
{
	public GLViewIF(Context c, IOIOScript host, String options)
	{
		super(c);
		// The plainest renderer: it clears each frame
		setRenderer(new Renderer()
		{
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {}
			public void onSurfaceChanged(GL10 gl, int width, int height) { gl.glViewport(0, 0, width, height); }
			public void onDrawFrame(GL10 gl) { gl.glClear(GL10.GL_COLOR_BUFFER_BIT); }
		});
	}
}
