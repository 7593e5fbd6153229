/*
 * Manages rows of the mynohe table, each holding a file path, a Persian name, a madah name and a
 * topic. Rows come back as SoundSource objects marked isExtra. Their madah is looked up by the
 * stored name in the map from Madah.get_madahin. Each method opens the database around a single
 * insert, update, delete or full read and closes it afterwards.
 */
package ir.pellafen.moharam.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import ir.pellafen.moharam.data.Madah;
import ir.pellafen.moharam.data.SoundSource;

import java.util.ArrayList;

public class MySoundDBHandler {

    // Database fields
    private SQLiteDatabase database;
    private NoheDBHelper dbHelper;
    private String[] allColumns = {NoheDBHelper.KEY_ID,
            NoheDBHelper.NOHE_FILE_PATH,
            NoheDBHelper.PERSIAN_NAME,
            NoheDBHelper.MADAH_NAME,
            NoheDBHelper.TOPIC_NAME
    };

    Context context;

    public MySoundDBHandler(Context context) {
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
     * Inserts the row, then reads it back by its new id, so the returned SoundSource has nohe_id
     * set and its madah resolved as in getAllMyNohes.
     */
    public SoundSource createNohe(String path, String persian_name, String madah_name, String topic) {
        open();
        ContentValues values = new ContentValues();
        values.put(NoheDBHelper.NOHE_FILE_PATH, path);
        values.put(NoheDBHelper.PERSIAN_NAME, persian_name);
        values.put(NoheDBHelper.MADAH_NAME, madah_name);
        values.put(NoheDBHelper.TOPIC_NAME, topic);
        long insertId = database.insert(NoheDBHelper.TABLE_MY_NOHE, null, values);
        Cursor cursor = database.query(NoheDBHelper.TABLE_MY_NOHE,
                allColumns, NoheDBHelper.KEY_ID + " = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        SoundSource newNohe = cursorToMyNohe(cursor);
        cursor.close();
        close();
        return newNohe;
    }

    /**
     * Rewrites the Persian name, madah name and topic of the row matching nohe_id, leaving the
     * file path as stored. The madah name comes from the argument, not from the object.
     */
    public void updateNohe(SoundSource nohe, String madah_name) {
        open();
        if (Long.valueOf(nohe.nohe_id) != null) {
            ContentValues values = new ContentValues();
            values.put(NoheDBHelper.PERSIAN_NAME, nohe.persianName);
            values.put(NoheDBHelper.MADAH_NAME, madah_name);
            values.put(NoheDBHelper.TOPIC_NAME, nohe.topic);
            database.update(NoheDBHelper.TABLE_MY_NOHE, values, NoheDBHelper.KEY_ID + " =" + nohe.nohe_id, null);
        }
        close();
    }

    /**
     * Deletes the row by nohe_id only; this method does nothing with the file at filePath.
     */
    public void deleteNohe(SoundSource nohe) {
        long id = nohe.nohe_id;
        open();
        if (Long.valueOf(id) != null) {
            database.delete(NoheDBHelper.TABLE_MY_NOHE, NoheDBHelper.KEY_ID
                    + " = " + id, null);
        }
        close();
    }

    /**
     * Reads every row with no filter or ordering; an empty table gives an empty list.
     */
    public ArrayList<SoundSource> getAllMyNohes() {
        open();
        Cursor cursor = database.query(NoheDBHelper.TABLE_MY_NOHE,
                allColumns, null, null, null, null, null);
        ArrayList<SoundSource> nohes = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            nohes.add(cursorToMyNohe(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        close();
        return nohes;
    }

    /**
     * Indexes follow allColumns: 0 id, 1 path, 2 Persian name, 3 madah name, 4 topic. This differs
     * from the column order in onCreate, so reading depends on the query's column list, not on the
     * table layout.
     */
    private SoundSource cursorToMyNohe(Cursor cursor) {
        SoundSource nohe = new SoundSource();
        nohe.nohe_id = cursor.getLong(0);
        nohe.filePath = cursor.getString(1);
        nohe.persianName = cursor.getString(2);
        // get_madahin is called once per row, using the stored madah name as the key.
        nohe.other_nohe_madah = Madah.get_madahin(context).get(cursor.getString(3));
        nohe.topic = cursor.getString(4);
        // Every sound read from this table has isExtra set to true.
        nohe.isExtra = true;
        return nohe;
    }
}
