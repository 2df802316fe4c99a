/*
 * Creates an image button showing an app image, then applies option words; the context must be the
 * IOIOScript activity, which loads the image.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.widget.ImageButton;

/** Image button control */
public class ImageBtnIF extends ImageButton
{
	public ImageBtnIF(Context c, String imageName, String options)
	{
		super(c);
		setImageDrawable(((IOIOScript)c).getImage(imageName));
		IOIOScript.applyViewOptions(this, options);
	}
}
