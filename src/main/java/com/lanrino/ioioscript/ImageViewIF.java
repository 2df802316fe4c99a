/*
 * Creates an image control showing an app image loaded by the host, sized in fractions of the
 * window or, with "px" in options, in pixels.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.widget.ImageView;

/** Image control */
public class ImageViewIF extends ImageView
{
	public ImageViewIF(Context c, IOIOScript host, String imageName, float width, float height, String options, int sizeMode, int waitMode)
	{
		super(c);
		setImageDrawable(host.getImage(imageName));
		IOIOScript.sizeView(this, width, height, options);
	}
}
