/*
 * Static helper that sizes a ListView to show every row at once.
 */
package com.axa.assistance.core.xml.utility;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Utility {

	/**
	 * Makes a list inside a scrolling screen as tall as all its rows, and one row more.
	 */
	public static void setListViewHeightBasedOnChildrenOneMore(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int rowHeight = 0;
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, listView);
			row.measure(unspecified, unspecified);
			rowHeight = row.getMeasuredHeight();
			height += rowHeight;
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The height is the sum of the row heights, plus the last row's height again, plus one
		// divider per row. Three 50-pixel rows with 1-pixel dividers give 150 + 50 + 3 = 203; an
		// empty list gives 0.
		params.height = height + rowHeight + listView.getDividerHeight() * adapter.getCount();
		listView.setLayoutParams(params);
	}
}
