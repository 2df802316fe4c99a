/*
 * A layout that places child views at absolute positions and hands them to the IOIOScript host,
 * which adds them as plain or touchable children. It also decides which touches reach its children
 * and which it keeps for itself. Two option flags drive the touch rules: "smartwatch" passes every
 * event through unchanged, and "touchthrough" lets touches fall past a visible layer.
 * setChildrenVisible only records a flag that the touch check reads.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import unnamed.DataBinder;
import unnamed.LayoutDef;

public class AbsoluteLayoutIF extends AbsoluteLayout implements IBase {

	private static String logTag = "Nxt";

	private IOIOScript host;
	private boolean smartwatch;
	private DataBinder layoutHelper;
	private boolean childrenVisible = true;
	private boolean touchThrough = false;

	public AbsoluteLayoutIF(Context c, String options) {
		super(c);
		// The context must be an IOIOScript activity, since any other Context fails this cast.
		host = (IOIOScript)c;
		IOIOScript.applyLayoutOptions(this, options, "Wrap");
		// Check options
		String opt = options.toLowerCase();
		// Options are matched as lowercase substrings, so "SmartWatch,TouchThrough" sets both
		// flags.
		if (opt.indexOf("smartwatch") >= 0) smartwatch = true;
		if (opt.indexOf("touchthrough") >= 0) touchThrough = true;
		// Turn on screen caching
		setPersistentDrawingCache(PERSISTENT_ANIMATION_CACHE);
	}

	@Override
	public void SetId(String id)
	{
	}

	public final void attachView(View view) {
		host.addChildView(this, view, false);
	}

	public final void bindLayout(LayoutDef layout, LayoutDef src, int layoutNum) {
		IOIOScript.bindLayout(this, layout, src, layoutNum);
	}

	public final void bindData(String layout, String layoutSrc) {
		// The DataBinder is created on the first bind and reused for every later call.
		if (layoutHelper == null) {
			layoutHelper = new DataBinder();
		}
		layoutHelper.bind(host, this, layout, layoutSrc);
	}

	public final void setChildrenVisible(boolean visible) {
		// Child views keep their own visibility; this flag only stops touches in
		// dispatchTouchEvent.
		childrenVisible = visible;
	}

	public final void attachViewTouchable(View view) {
		host.addChildView(this, view, true);
	}

	public final void moveChildToFront(View view) {
		bringChildToFront(view);
		requestLayout();
		invalidate();
	}

	public final int childIndex(View child) {
		return this.indexOfChild(child);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Smartwatch mode skips the visibility checks below and always forwards the event.
		if (smartwatch) return super.dispatchTouchEvent(ev);

		if (!childrenVisible || getVisibility() == INVISIBLE || getVisibility() == GONE) {
			Log.d(logTag, "Blocking touch event for invisible child");
			// Returning false reports the touch as unhandled, so none of this layout's children
			// receive it.
			return false;
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public synchronized boolean onTouchEvent(MotionEvent me) {
		// Consume touches on a visible layer, except when touchThrough is set
		if (touchThrough == false && getVisibility() != INVISIBLE && getVisibility() != GONE) {
			// Returning true consumes the gesture here, so views underneath a visible layer never
			// get it.
			return true;
		}

		return super.onTouchEvent(me);
	}

}
