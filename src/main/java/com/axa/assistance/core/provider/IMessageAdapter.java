package com.axa.assistance.core.provider;

import android.database.Cursor;

/**
 * The store of the messages the back end sent the device.
 */
public interface IMessageAdapter {

	void open();

	void close();

	long insertMessageNotification(String identifier, String subject, String text, String creation, String status);

	boolean removeMessageNotification(long _id);

	boolean updateMessageNotification(long _id, String status);

	/**
	 * The messages to show, newest first.
	 */
	Cursor getMessages();

	/**
	 * The message with that row id, as JSON.
	 */
	String getMessageById(String identifier);

	/**
	 * The identifier of the last message received, "0" when there is none.
	 */
	String getLastMessageIdentifier();
}
