/*
 * Builds a vertical layout holding one row of mCount cells, each with a PhotoNotify;
 * FormLayoutValidator finds the photos through this exact nesting.
 */
package com.axa.assistance.core.xml.utility;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The photo answer: a row of cells, each holding one photo slot.
 */
public class PhotoLayoutGenerator {

	private final int mCount;
	private final Activity mActivity;

	public PhotoLayoutGenerator(int count, Activity activity) {
		this.mCount = count;
		this.mActivity = activity;
	}

	public View getView() {
		LinearLayout layout = new LinearLayout(mActivity);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = new LinearLayout(mActivity);
		// A count of zero leaves the row empty.
		for (int i = 0; i < mCount; i++) {
			RelativeLayout cell = new RelativeLayout(mActivity);
			cell.addView(new PhotoNotify(mActivity));
			// A zero width with weight 1 splits the row equally, so three slots each get a third.
			row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		layout.addView(row);
		return layout;
	}
}
