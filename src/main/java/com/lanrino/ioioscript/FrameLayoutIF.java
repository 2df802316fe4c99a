package com.lanrino.ioioscript;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Frame layout container */
public class FrameLayoutIF extends FrameLayout
{
	/** Gravity of the alignment words, for children that have none of their own */
	public int gravity;

	public FrameLayoutIF(Context c, String options)
	{
		super(c);
		IOIOScript.applyLayoutOptions(this, options, "Wrap");
	}

	@Override
	public void onViewAdded(View child)
	{
		LayoutParams lp = (LayoutParams)child.getLayoutParams();
		if (lp.gravity == LayoutParams.UNSPECIFIED_GRAVITY) lp.gravity = gravity;
	}
}
