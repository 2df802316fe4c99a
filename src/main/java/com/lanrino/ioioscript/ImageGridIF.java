/*
 * Shows an image file cut into cols x rows equal pieces, one grid cell each. The context must be
 * the IOIOScript activity, which loads the image; if it can't be read, only the background shows.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/** Image grid control: the image file cut into cols x rows pieces */
public class ImageGridIF extends GridView
{
	public ImageGridIF(Context c, String file, float width, float height, final int cols, final int rows, int color, String options)
	{
		super(c);
		setNumColumns(cols);
		setBackgroundColor(color);
		BitmapDrawable d = ((IOIOScript)c).getImage(file);
		if (d == null || d.getBitmap() == null) return;
		final Bitmap b = d.getBitmap();
		// Piece sizes round down, dropping leftover edge pixels; eg. a 100x50 image in 3 columns
		// and 2 rows gives 33x25 pieces.
		final int w = b.getWidth() / cols, h = b.getHeight() / rows;
		setAdapter(new BaseAdapter()
		{
			public int getCount() { return cols * rows; }
			// Cell i is column i % cols and row i / cols; eg. with 3 columns, cell 4 is cut from
			// (33, 25).
			public Object getItem(int i) { return Bitmap.createBitmap(b, i % cols * w, i / cols * h, w, h); }
			public long getItemId(int i) { return i; }
			public View getView(int i, View v, ViewGroup parent)
			{
				ImageView iv = new ImageView(getContext());
				iv.setImageBitmap((Bitmap)getItem(i));
				return iv;
			}
		});
	}
}
