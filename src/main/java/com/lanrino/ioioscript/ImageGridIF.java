package com.lanrino.ioioscript;

import android.content.Context;
import android.widget.GridView;

/** Image grid control */
public class ImageGridIF extends GridView
{
	public ImageGridIF(Context c, String file, float width, float height, int cols, int rows, int color, String options)
	{
		super(c);
		setNumColumns(cols);
		setBackgroundColor(color);
	}
}
