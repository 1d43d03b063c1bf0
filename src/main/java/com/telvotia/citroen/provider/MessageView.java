/*
 * Subclass of Message that adds a selected flag, false by default, for list display; each
 * constructor only forwards to the matching Message constructor.
 */
package com.telvotia.citroen.provider;

import android.database.Cursor;
import android.os.Parcel;

import org.json.JSONObject;

public class MessageView extends Message {

	public boolean selected = false;
	
	
	// ////////////////////////////////////////////////////////////////////
	// Constructores
	// ////////////////////////////////////////////////////////////////////
	
	public MessageView() {
		super();
	}
	
	public MessageView(JSONObject jsonObject) {
		super(jsonObject);
	}
	
	public MessageView(Cursor cursor) {
		super(cursor);
	}
	
	public MessageView(Parcel in) {
		super(in);
	}
}
