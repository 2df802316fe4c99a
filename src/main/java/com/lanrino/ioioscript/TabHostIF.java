/*
 * Builds a tab control in code: a vertical layout holds the tab strip above the content frame.
 * Each name passed to addTab becomes a tab with that name as both tag and label, and the host
 * itself supplies its content, a new empty frame.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

/** Tab control, a tab for each name */
public class TabHostIF extends TabHost implements TabHost.TabContentFactory
{
	public TabHostIF(Context c, String id)
	{
		super(c);
		LinearLayout ll = new LinearLayout(c);
		ll.setOrientation(LinearLayout.VERTICAL);
		TabWidget tw = new TabWidget(c);
		tw.setId(android.R.id.tabs);
		ll.addView(tw);
		FrameLayout fl = new FrameLayout(c);
		fl.setId(android.R.id.tabcontent);
		ll.addView(fl);
		addView(ll);
		// TabHost.setup finds its strip and content frame by the platform ids tabs and tabcontent,
		// so those ids must be set before this call.
		setup();
	}

	public final void addTab(String name)
	{
		addTab(newTabSpec(name).setIndicator(name).setContent(this));
	}

	@Override
	public View createTabContent(String tag)
	{
		return new FrameLayout(getContext());
	}
}
