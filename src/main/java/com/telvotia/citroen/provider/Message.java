/*
 * Model for one row of the Message table, holding the column names, the CREATE TABLE statement and
 * conversions to and from a Cursor, a JSONObject, a Parcel and ContentValues. addRecord,
 * updateRecord and deleteRecord build a content URI from CONTENT_URI, with _id appended for single
 * rows, and go through the ContentResolver to the provider registered under AUTHORITY. The Parcel
 * constructor and writeToParcel use the same field order, so a change to one must be mirrored in
 * the other. Status is kept as the text codes "1" to "4".
 */
package com.telvotia.citroen.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import org.json.JSONException;
import org.json.JSONObject;

public class Message extends DbTable {

	// ////////////////////////////////////////////////////////////////////
	// Constantes
	// ////////////////////////////////////////////////////////////////////

	public static final String PACKAGE = "telvotia.citroen";
	public static final String AUTHORITY = "com.telvotia.citroen";
	public static final String TABLE_NAME = "Message";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + PACKAGE + "." + TABLE_NAME;
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + PACKAGE + "." + TABLE_NAME;
	
	// MESSAGE_STATUS
	public static final String STATUS_NOREAD = "1";
	/**
	 * These codes are stored as text in the status column; MessageAdapter hides rows with
	 * STATUS_DELETE and counts rows with STATUS_NOREAD.
	 */
	public static final String STATUS_READ = "2";
	public static final String STATUS_DELETE = "3";
	public static final String STATUS_PEDIENTE = "4";

	// ////////////////////////////////////////////////////////////////////
	// Columns
	// ////////////////////////////////////////////////////////////////////
	
	public int _id;
	/**
	 * Set by addRecord and updateRecord from getNowDate; the schema declares these columns INTEGER
	 * while they are held here as strings.
	 */
	public String created, modified;
	public String identifier;
	public String subject;
	public String text;
	public String creation;
	public String status;

	public static class Columns implements BaseColumns {

		private Columns() {
		}

		public static final String CREATED = "created";
		public static final String MODIFIED = "modified";
		public static final String IDENTIFIER = "identifier";
		public static final String SUBJECT = "subject";
		public static final String TEXT = "text";
		public static final String CREATION = "creation";
		public static final String STATUS = "status";
	}

	// ////////////////////////////////////////////////////////////////////
	// Métodos para iniciar el contenido
	// ////////////////////////////////////////////////////////////////////
	
	public final static void getCreatedScript(SQLiteDatabase db, Context context) {
		String IF_NOT_EXIST = "IF NOT EXISTS";
		// IF NOT EXISTS lets the script run on every open without failing when the table already
		// exists. INTEGER PRIMARY KEY makes _ID the SQLite rowid, so a row inserted without _ID
		// gets a new id.
		db.execSQL("CREATE TABLE " + IF_NOT_EXIST + " " + TABLE_NAME + "("
				+ Columns._ID + " INTEGER PRIMARY KEY,"
				+ Columns.CREATED + " INTEGER,"
				+ Columns.MODIFIED + " INTEGER, "
				+ Columns.IDENTIFIER + " TEXT , "
				+ Columns.SUBJECT + " TEXT , "
				+ Columns.TEXT + " TEXT , "
				+ Columns.CREATION + " TEXT , "
				+ Columns.STATUS + " TEXT "
				+");");
	}
	
	/**
	 * Text fields start empty rather than null; _id stays 0 and the dates stay null until
	 * addRecord fills them.
	 */
	public Message() {
		this.identifier = "";
		this.subject = "";
		this.text = "";
		this.creation = "";
		this.status = "";
	}	

	/**
	 * The cursor must already be positioned on a row, and its projection must include every column
	 * read here.
	 */
	public Message(Cursor cursor) {
		this._id = cursor.getInt(cursor.getColumnIndex(Columns._ID));
		this.created = cursor.getString(cursor.getColumnIndex(Columns.CREATED));
		this.modified = cursor.getString(cursor.getColumnIndex(Columns.MODIFIED));
		this.identifier = cursor.getString(cursor.getColumnIndex(Columns.IDENTIFIER));
		this.subject = cursor.getString(cursor.getColumnIndex(Columns.SUBJECT));
		this.text = cursor.getString(cursor.getColumnIndex(Columns.TEXT));
		this.creation = cursor.getString(cursor.getColumnIndex(Columns.CREATION));
		this.status = cursor.getString(cursor.getColumnIndex(Columns.STATUS));
	}
	
	/**
	 * getString throws JSONException at the first absent key, and the catch only logs it. That
	 * field and every later one stay null, because this constructor does not set the empty
	 * defaults; _id is never read from JSON and stays 0.
	 */
	public Message(JSONObject jsonObject) {
		try {			
			this.created = jsonObject.getString(Columns.CREATED);
			this.modified = jsonObject.getString(Columns.MODIFIED);
			this.identifier = jsonObject.getString(Columns.IDENTIFIER);
			this.subject = jsonObject.getString(Columns.SUBJECT);
			this.text = jsonObject.getString(Columns.TEXT);
			this.creation = jsonObject.getString(Columns.CREATION);
			this.status = jsonObject.getString(Columns.STATUS);
		} catch (JSONException e) {
			e.printStackTrace();	
		}
	}

	/**
	 * Reads in exactly the order writeToParcel writes: _id first, then the seven strings.
	 */
	public Message(Parcel in) {
		_id = in.readInt();
		created = in.readString();
		modified = in.readString();
		identifier = in.readString();		
		subject = in.readString();
		text = in.readString();
		creation = in.readString();
		status = in.readString();
	}
	
	// ////////////////////////////////////////////////////////////////////
	// Operaciones sobre base de datos
	// ////////////////////////////////////////////////////////////////////
	
	// Permite obtener los valores actuales para cada campo de la tabla
	public ContentValues getContentValues() {
		ContentValues contentValues = new ContentValues();
		// Example: a new message has _id 0, so no _ID key is put and the insert gets a fresh row
		// id; a message read back with _id 7 keeps 7.
		if(this._id > 0) contentValues.put(Columns._ID, this._id);
		contentValues.put(Columns.CREATED, this.created);
		contentValues.put(Columns.MODIFIED, this.modified);
		contentValues.put(Columns.IDENTIFIER, this.identifier);
		contentValues.put(Columns.SUBJECT, this.subject);
		contentValues.put(Columns.TEXT, this.text);
		contentValues.put(Columns.CREATION, this.creation);
		contentValues.put(Columns.STATUS, this.status);
		return contentValues;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this._id);
		dest.writeString(this.created);
		dest.writeString(this.modified);
		dest.writeString(this.identifier);
		dest.writeString(this.subject);
		dest.writeString(this.text);
		dest.writeString(this.creation);
		dest.writeString(this.status);
	}

	/**
	 * Rebuilds a plain Message, so a parcelled MessageView comes back as a Message without its
	 * selected flag.
	 */
	public final static Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {

		@Override
		public Message createFromParcel(Parcel source) {
			return new Message(source);
		}
		@Override
		public Message[] newArray(int size) {
			return new Message[size];
		}
	};
	
	/**
	 * Returns the eight values in column order, _ID first; a key absent from values leaves null in
	 * its slot.
	 */
	public static String[] getStringArray(ContentValues values) {
		String[] valuesAsString = new String[] {
				values.getAsString( String.valueOf(Columns._ID) ), 
				values.getAsString( Columns.CREATED ),
				values.getAsString( Columns.MODIFIED ),
				values.getAsString( Columns.IDENTIFIER ),
				values.getAsString( Columns.SUBJECT ),
				values.getAsString( Columns.TEXT ),
				values.getAsString( Columns.CREATION ),
				values.getAsString( Columns.STATUS )};
		return valuesAsString;
	}

	// Resultados: 1 correcto, 3 validacion fallida, 2 error
	@Override
    public int addRecord(Context context) {
		// Both timestamps get the same getNowDate value. Any exception, including one thrown by
		// the resolver insert, becomes result code 2.
		try {
			if(this.validate(context)) {
				String now = getNowDate();
				this.created = now;
				this.modified = now;
				context.getContentResolver().insert(CONTENT_URI, getContentValues());		
				return 1;
			} else {
				return 3;
			}
		} catch (Exception e) {
			return 2;
		}
	}
	
	/**
	 * Keeps created as it is and refreshes only modified. The row is chosen by the _id in the URI,
	 * so an object with _id 0 addresses row 0.
	 */
	@Override
    public int updateRecord(Context context) {
		try {
			if (this.validate(context)) {
				
				this.modified = getNowDate();
				Uri uri = Uri.withAppendedPath(CONTENT_URI, String.valueOf(this._id));
				context.getContentResolver().update(uri, getContentValues(), null, null);
				return 1;
			} else {
				return 3;
			}
		} catch (Exception e) {
			return 2;
		}
	}
	
	
	/**
	 * Same result codes as addRecord; the row is chosen only by _id in the URI.
	 */
	public int deleteRecord(Context context) {
		try {
			if(this.validate(context)) {
				Uri uri = Uri.withAppendedPath(CONTENT_URI, String.valueOf(this._id));
				context.getContentResolver().delete(uri, null, null);
				return 1;
			} else {
				return 3;
			}
		} catch (Exception e) {
			return 2;
		}
	}
	
	
	/**
	 * Accepts every message; this is the single hook that decides between result 3 and the
	 * database call in the three record methods.
	 */
	@Override
	public boolean validate(Context context) {
		return true;
	}
	

}
