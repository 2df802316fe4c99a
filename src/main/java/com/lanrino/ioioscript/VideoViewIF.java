/*
 * Creates a video player view on the given context, setting up nothing more.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.widget.VideoView;

/** Video player control */
public class VideoViewIF extends VideoView
{
	public VideoViewIF(Context c, IOIOScript host, String options)
	{
		super(c);
	}
}
