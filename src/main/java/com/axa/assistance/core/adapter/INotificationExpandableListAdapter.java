package com.axa.assistance.core.adapter;

import com.axa.assistance.core.provider.IMessageAdapter;

/**
 * A list of the stored messages whose rows the user can tick and act on.
 */
public interface INotificationExpandableListAdapter {

	IMessageAdapter getMessageAdapter();

	/**
	 * The action broadcast when the stored messages change.
	 */
	String getIntentNotificationService();

	/**
	 * Deletes the ticked messages.
	 */
	void removeSelected();

	/**
	 * Marks the ticked messages unread.
	 */
	void markNoReadSelected();

	void unselectSelected();
}
