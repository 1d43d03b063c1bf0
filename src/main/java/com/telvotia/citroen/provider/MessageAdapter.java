/*
 * Reads and writes the Message table directly through DataProvider.DatabaseHelper, instead of
 * going through the content provider used by Message's record methods. open must be called before
 * any other method, because all of them use the db field it assigns; close releases that handle.
 * Reads return at most fifteen non-deleted messages, count unread ones, fetch one message as JSON,
 * or give the greatest stored identifier for MessageService's next request.
 */
package com.telvotia.citroen.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.axa.assistance.core.provider.IMessageAdapter;
import com.google.gson.Gson;

public class MessageAdapter implements IMessageAdapter {
    // Varible to hold the database instance
    private SQLiteDatabase db;
    // Context of the application using the database.
    private final Context context;
    // Database open/upgrade helper
    private DataProvider.DatabaseHelper dbHelper;

    private final int NUM_MESSAGES_VISIBLES= 15;

    public MessageAdapter(Context _context) {
        this.context = _context;

        dbHelper = new DataProvider.DatabaseHelper(this.context);
    }


    @Override
    public void close() {
        db.close();
    }

    @Override
    public void open() throws SQLiteException {
        //Open database in read/write mode
        try {
            // If a writable handle cannot be obtained, a read-only one is used, and the insert,
            // update and delete calls then run against that read-only handle.
            db = dbHelper.getWritableDatabase();
        }catch(SQLiteException ex){
            db = dbHelper.getReadableDatabase();
        }
    }

    @Override
    public long insertMessageNotification(String identifier, String subject, String text, String creation, String status) {

        // Create a container for the data.
       ContentValues cv = new ContentValues();
        // created and modified are not set here, so rows inserted this way hold null in both,
        // unlike rows added through Message.addRecord.
        cv.put(Message.Columns.IDENTIFIER, identifier );
        cv.put( Message.Columns.SUBJECT, subject);
        cv.put( Message.Columns.TEXT, text);
        cv.put( Message.Columns.CREATION, creation);
        cv.put( Message.Columns.STATUS, status);

        // Insert the row into your table
        return db.insert(Message.TABLE_NAME, null, cv);
    }

    @Override
    public boolean removeMessageNotification(long _id) {
        // True only if at least one row had this _ID.
        int borrados= db.delete(Message.TABLE_NAME, Message.Columns._ID + "=?" , new String[]{_id+""});
        return borrados > 0;
    }

    @Override
    public boolean updateMessageNotification(long _id, String status) {
        ContentValues cv = new ContentValues();
        cv.put( Message.Columns.STATUS, status);
        String[] params= {_id+""};
        int modificados= db.update(Message.TABLE_NAME, cv, Message.Columns._ID + "=?", params);
        return modificados > 0;
    }

    @Override
    public Cursor getMessages() {
        // IS NOT, unlike <>, also keeps rows whose status is NULL. The rows come newest first by
        // the creation text, limited by the string "15".
        String[] params = { Message.STATUS_DELETE };
        return db.query(Message.TABLE_NAME, null,
                Message.Columns.STATUS + " IS NOT ?",  //status deleted
                params, null, null, Message.Columns.CREATION + " DESC ",NUM_MESSAGES_VISIBLES + "");
    }

    public int getNumMessages(){
        // STATUS_NOREAD is concatenated into the SQL rather than bound as a parameter. count(*)
        // always yields exactly one row, so moveToFirst succeeds even on an empty table.
        String count = "SELECT count(*) FROM " + Message.TABLE_NAME + " WHERE " + Message.Columns.STATUS + " IS "  + Message.STATUS_NOREAD;
        Cursor mcursor = db.rawQuery(count, null);
        mcursor.moveToFirst();
        int icount = mcursor.getInt(0);
        mcursor.close();
        return icount;
    }

    @Override
    public String getMessageById(String identifier) {
        Gson gson = new Gson();
        Message msg= null;
        String[] params= {identifier+""};
        // The argument is matched against _ID, not the identifier column. With no match msg stays
        // null, and Gson turns null into the string "null".
        Cursor result= db.query(Message.TABLE_NAME,null,Message.Columns._ID + "=?",params,null,null,null);
        for (result.moveToFirst();!result.isAfterLast();result.moveToNext()){
            msg= new Message(result);
        }
        result.close();
        return gson.toJson(msg);
    }

    @Override
    public String getLastMessageIdentifier() {
        String idMessage ="0";
        Message msg= null;

        // Rows are ordered by identifier as TEXT, so the last row visited holds the greatest
        // identifier in string order; an empty table gives "0".
        Cursor result= db.query(Message.TABLE_NAME,null,null,null,null,null,Message.Columns.IDENTIFIER + " ASC");
        for (result.moveToFirst();!result.isAfterLast();result.moveToNext()){
            msg= new Message(result);
        }
        result.close();
        if(msg != null)
            return msg.identifier;

        return idMessage;
    }


}
