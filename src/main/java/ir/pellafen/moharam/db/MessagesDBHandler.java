/*
 * Stores messages in the messages table, each identified by a text key, with unread and deleted
 * flags kept as 0/1 integers. Each method opens the database, runs one operation and closes it.
 * Deleting is soft: deleteMessage only sets deleted to 1. The list and the unread count filter on
 * deleted = 0, so deleted rows stay in the table and Exists still finds their keys.
 */
package ir.pellafen.moharam.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import ir.pellafen.moharam.message.Message;

import java.util.ArrayList;

public class MessagesDBHandler {

    // Database fields
    private SQLiteDatabase database;
    private NoheDBHelper dbHelper;
    private String[] allColumnsMessages = {NoheDBHelper.KEY_ID,
            NoheDBHelper.MESSAGE_KEY,
            NoheDBHelper.MESSAGE_TITLE,
            NoheDBHelper.MESSAGE_BODY,
            NoheDBHelper.UNREAD
    };

    Context context;

    public MessagesDBHandler(Context context) {
        dbHelper = new NoheDBHelper(context);
        this.context = context;
    }

    private void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    private void close() {
        dbHelper.close();
    }

    /**
     * Matches rows by key whatever their deleted flag is, and is true for one or more matches.
     */
    public boolean Exists(String key) {
        open();
        Cursor cursor = database.query(NoheDBHelper.TABLE_MESSAGES, allColumnsMessages, NoheDBHelper.MESSAGE_KEY + " = ?", new String[]{String.valueOf(key)}, null, null, null);
        boolean result = !(cursor.getCount() <= 0);
        cursor.close();
        close();
        return result;
    }

    /**
     * Changes the title and body of every row with this key and leaves unread and deleted as they
     * are; an unknown key updates nothing.
     */
    public void UpdataMessageObj(String key, String title, String body) {
        open();
        ContentValues values = new ContentValues();
        values.put(NoheDBHelper.MESSAGE_TITLE, title);
        values.put(NoheDBHelper.MESSAGE_BODY, body);
        database.update(NoheDBHelper.TABLE_MESSAGES, values, NoheDBHelper.MESSAGE_KEY + " = ?", new String[]{String.valueOf(key)});
        close();
    }

    /**
     * New messages start unread and not deleted. The row is read back by its new id, so the
     * returned Message carries the database id.
     */
    public Message createMessageObj(String key, String title, String body) {
        open();
        ContentValues values = new ContentValues();
        values.put(NoheDBHelper.MESSAGE_KEY, key);
        values.put(NoheDBHelper.MESSAGE_TITLE, title);
        values.put(NoheDBHelper.MESSAGE_BODY, body);
        values.put(NoheDBHelper.UNREAD, 1);
        values.put(NoheDBHelper.DELETED, 0);
        long insertId = database.insert(NoheDBHelper.TABLE_MESSAGES, null, values);
        Cursor cursor = database.query(NoheDBHelper.TABLE_MESSAGES,
                allColumnsMessages, NoheDBHelper.KEY_ID + " = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        Message messageObj = cursorToMessage(cursor);
        cursor.close();
        close();
        return messageObj;
    }

    /**
     * Returns messages not marked deleted, in the order the query yields them; with none, the list
     * is empty.
     */
    public ArrayList<Message> getAllMessages() {
        ArrayList<Message> messageObjs = new ArrayList<>();
        open();
        Cursor cursor = database.query(NoheDBHelper.TABLE_MESSAGES,
                allColumnsMessages, NoheDBHelper.DELETED+" =0", null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            messageObjs.add(cursorToMessage(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        close();
        return messageObjs;
    }
    /**
     * Counts rows with unread = 1 and deleted = 0: three unread messages, one of them deleted,
     * give 2.
     */
    public int getUnreadMessagesCount() {
        open();
        Cursor cursor = database.query(NoheDBHelper.TABLE_MESSAGES,
                allColumnsMessages, NoheDBHelper.UNREAD+" =1 AND " + NoheDBHelper.DELETED + " =0", null, null, null, null);

        int count = cursor.getCount();
        cursor.close();
        close();
        return count;
    }

    /**
     * Marks the row with this id as read and also sets unread to 0 on the given object; the key
     * column is rewritten with the object's key.
     */
    public void setMessageRead(Message messageObj) {
        if (Long.valueOf(messageObj.id) != null) {
            open();
            ContentValues values = new ContentValues();
            values.put(NoheDBHelper.MESSAGE_KEY, messageObj.key);
            values.put(NoheDBHelper.UNREAD, 0);
            database.update(NoheDBHelper.TABLE_MESSAGES, values, NoheDBHelper.KEY_ID + " =" + messageObj.id, null);
            messageObj.unread = 0;
            close();
        }
    }

    /**
     * Sets deleted to 1 on the row with this id. The Message object itself is not changed, so any
     * list holding it still contains it.
     */
    public void deleteMessage(Message messageObj) {
        if (Long.valueOf(messageObj.id) != null) {
            open();
            ContentValues values = new ContentValues();
            values.put(NoheDBHelper.MESSAGE_KEY, messageObj.key);
            values.put(NoheDBHelper.DELETED, 1);
            database.update(NoheDBHelper.TABLE_MESSAGES, values, NoheDBHelper.KEY_ID + " =" + messageObj.id, null);
            close();
        }
    }

    /**
     * Indexes follow allColumnsMessages: 0 id, 1 key, 2 title, 3 body, 4 unread. The deleted flag
     * is not read into the object.
     */
    private Message cursorToMessage(Cursor cursor) {
        Message messageObj = new Message();
        messageObj.id = cursor.getLong(0);
        messageObj.key = cursor.getString(1);
        messageObj.title = cursor.getString(2);
        messageObj.body = cursor.getString(3);
        messageObj.unread = cursor.getInt(4);
        return messageObj;
    }
}
