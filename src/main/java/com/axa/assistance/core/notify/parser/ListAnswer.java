package com.axa.assistance.core.notify.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * An answer chosen from a list of items.
 */
public class ListAnswer extends Answer {

	private final List<ListItem> mListItems = new ArrayList<ListItem>();

	public List<ListItem> getmListItems() {
		return mListItems;
	}
}
