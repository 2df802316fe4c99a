/*
 * Creates a list with one plain text row per comma-separated item of list; eg. "a,b,c" gives three
 * rows.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** List control of comma separated items */
public class ListIF extends ListView
{
	public ListIF(Context c, String list, String options)
	{
		super(c);
		setAdapter(new ArrayAdapter<String>(c, android.R.layout.simple_list_item_1, list.split(",")));
	}
}
