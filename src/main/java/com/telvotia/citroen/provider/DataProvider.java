/*
 * Serves the single table Message.TABLE_NAME as a ContentProvider. The URI matcher sorts each URI
 * into either the whole table or one row. For a row URI, where() and whereArgs() put an _id
 * condition in front of the caller's selection. The database helper is built in onCreate, but
 * SQLiteOpenHelper opens the file only on the first getReadableDatabase or getWritableDatabase
 * call. Each write notifies observers of the URI it touched, and each query cursor watches the URI
 * it was asked with, so open lists hear of changes.
 */
package com.telvotia.citroen.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The messages of Message.CONTENT_URI (all of them) and CONTENT_URI/&lt;_id&gt; (one).
 */
public class DataProvider extends ContentProvider {

	private static final String DATABASE_NAME = "citroen.db";
	/**
	 * SQLiteOpenHelper compares this number with the one stored in the database file to choose
	 * between onCreate and onUpgrade.
	 */
	private static final int DATABASE_VERSION = 1;

	private static final int MESSAGES = 1;
	private static final int MESSAGE_ID = 2;
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// "/#" below matches only a numeric last segment, so TABLE_NAME/abc gets NO_MATCH and
		// match() rejects it.
		URI_MATCHER.addURI(Message.AUTHORITY, Message.TABLE_NAME, MESSAGES);
		URI_MATCHER.addURI(Message.AUTHORITY, Message.TABLE_NAME + "/#", MESSAGE_ID);
	}

	public static class DatabaseHelper extends SQLiteOpenHelper {

		private final Context context;

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// SQLiteOpenHelper calls this only when the database file does not exist yet, on the
			// first database open.
			Message.getCreatedScript(db, context);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private DatabaseHelper dbHelper;

	@Override
	public boolean onCreate() {
		// Nothing is opened here, so starting the provider costs no disk work.
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// match() throws for an unknown URI, so getType throws IllegalArgumentException instead of
		// returning null.
		return match(uri) == MESSAGE_ID ? Message.CONTENT_ITEM_TYPE : Message.CONTENT_TYPE;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = dbHelper.getReadableDatabase().query(Message.TABLE_NAME, projection, where(uri, selection),
				whereArgs(uri, selectionArgs), null, null, sortOrder);
		// The cursor is registered for descendants too, so an insert's notification on
		// CONTENT_URI/<id> also reaches a cursor on CONTENT_URI.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Inserts are taken only on the table URI; a row URI is refused like an unknown one.
		if (match(uri) != MESSAGES) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// SQLiteDatabase.insert returns -1 when the row can't be inserted, and the returned URI is
		// then CONTENT_URI/-1.
		long id = dbHelper.getWritableDatabase().insert(Message.TABLE_NAME, null, values);
		Uri row = ContentUris.withAppendedId(Message.CONTENT_URI, id);
		getContext().getContentResolver().notifyChange(row, null);
		return row;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = dbHelper.getWritableDatabase().update(Message.TABLE_NAME, values, where(uri, selection),
				whereArgs(uri, selectionArgs));
		// Observers are notified even when no row matched and count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = dbHelper.getWritableDatabase().delete(Message.TABLE_NAME, where(uri, selection), whereArgs(uri, selectionArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Every query, write and type lookup goes through here, so an unknown URI fails before the
	 * database is touched.
	 */
	private static int match(Uri uri) {
		int match = URI_MATCHER.match(uri);
		if (match == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return match;
	}

	/**
	 * The selection, narrowed to the row's _id for a row's URI.
	 */
	private static String where(Uri uri, String selection) {
		if (match(uri) == MESSAGES) {
			return selection;
		}
		// For CONTENT_URI/7 with selection "status=?" this gives "_id=? AND (status=?)"; the
		// parentheses keep an OR in the caller's selection from escaping the _id test.
		return Message.Columns._ID + "=?" + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
	}

	private static String[] whereArgs(Uri uri, String[] selectionArgs) {
		if (match(uri) == MESSAGES) {
			return selectionArgs;
		}
		// Null selectionArgs count as none, so a bare row URI gets just the one argument.
		int count = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[count + 1];
		// The id goes first to line up with the leading "_id=?" in where(); for CONTENT_URI/7 with
		// args ["1"] the result is ["7", "1"].
		args[0] = uri.getLastPathSegment();
		for (int i = 0; i < count; i++) {
			args[i + 1] = selectionArgs[i];
		}
		return args;
	}
}
