/*
 * Reads and writes the source_nohe table through NoheDBHelper; every public method opens a
 * writable database first, and close shuts the helper once a caller is done. An insert stores a
 * SoundSource and writes the new row id back into it. The two UpdataSourceNohePath forms change
 * the local file by site path, or the descriptive columns by row id. All lookups go through query,
 * which orders rows by id and builds each SoundSource with cursorToNohe. That fills madah from the
 * given one or by name, and sets fav when the favourites table has a row with the same local file.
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

/**
 * Handles the sounds that can be downloaded, in the source_nohe table, each known by its site
 * path. A downloaded sound keeps its local file in nohe_path, "" until then.
 */
public class SourceSoundDBHandler {

    // Database fields
    private SQLiteDatabase database;
    private NoheDBHelper dbHelper;
    /**
     * The order here fixes the column indices that cursorToNohe reads by number, so a column added
     * or moved must be matched there.
     */
    private String[] allColumns = {NoheDBHelper.KEY_ID,
            NoheDBHelper.NOHE_SITE_PATH,
            NoheDBHelper.NOHE_FILE_PATH,
            NoheDBHelper.PERSIAN_NAME,
            NoheDBHelper.NOHE_SIZE,
            NoheDBHelper.NOHE_LENGTH,
            NoheDBHelper.MADAH_NAME,
            NoheDBHelper.TOPIC_NAME
    };

    Context context;

    public SourceSoundDBHandler(Context context) {
        dbHelper = new NoheDBHelper(context);
        this.context = context;
    }

    /**
     * Each public operation starts with this call, so callers need no separate open step before
     * use.
     */
    private void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Public, since callers make several calls and then close once.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Counts every row with this site path, so duplicates also give true.
     */
    public boolean Exists(String sitePath) {
        open();
        Cursor cursor = database.query(NoheDBHelper.TABLE_SOURCE_NOHES, allColumns,
                NoheDBHelper.NOHE_SITE_PATH + " = ?", new String[]{sitePath}, null, null, null);
        boolean result = cursor.getCount() > 0;
        cursor.close();
        return result;
    }

    public void createSoundSourceObj(SoundSource nohe) {
        open();
        ContentValues values = new ContentValues();
        values.put(NoheDBHelper.NOHE_SITE_PATH, nohe.sitePath);
        values.put(NoheDBHelper.NOHE_FILE_PATH, nohe.filePath);
        values.put(NoheDBHelper.PERSIAN_NAME, nohe.persianName);
        values.put(NoheDBHelper.NOHE_SIZE, nohe.size);
        values.put(NoheDBHelper.NOHE_LENGTH, nohe.length);
        // A null madah is stored as "", and a later query with no madah passed looks that "" up in
        // Madah.get_madahin.
        values.put(NoheDBHelper.MADAH_NAME, nohe.madah == null ? "" : nohe.madah.name);
        values.put(NoheDBHelper.TOPIC_NAME, nohe.topic);
        // insert returns the new row id, or -1 on failure. The second UpdataSourceNohePath form
        // finds the row by this value on nohe.
        nohe.nohe_id = database.insert(NoheDBHelper.TABLE_SOURCE_NOHES, null, values);
    }

    /**
     * Every stored sound of m, in insertion order, each with madah = m.
     */
    public ArrayList<SoundSource> getAllMadahNohe(Madah m) {
        return query(NoheDBHelper.MADAH_NAME + " = ?", new String[]{m.name}, m);
    }

    /**
     * Narrows the first form to one topic; both columns must match exactly.
     */
    public ArrayList<SoundSource> getAllMadahNohe(Madah m, String topic) {
        return query(NoheDBHelper.MADAH_NAME + " = ? AND " + NoheDBHelper.TOPIC_NAME + " = ?",
                new String[]{m.name, topic}, m);
    }

    /**
     * The sound stored with this local file, or null.
     */
    public SoundSource getSound(String filePath) {
        // When several rows share the file, only the one with the lowest id is returned, since
        // query orders by id.
        ArrayList<SoundSource> found = query(NoheDBHelper.NOHE_FILE_PATH + " = ?", new String[]{filePath}, null);
        return found.isEmpty() ? null : found.get(0);
    }

    public SoundSource getSoundBySitePath(String sitePath) {
        ArrayList<SoundSource> found = query(NoheDBHelper.NOHE_SITE_PATH + " = ?", new String[]{sitePath}, null);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Stores the downloaded file on nohe's row and sets it on nohe. A sound with no row (a
     * prayer's) still gets the path on the object.
     */
    public void UpdataSourceNohePath(SoundSource nohe, String filePath) {
        open();
        ContentValues values = new ContentValues();
        values.put(NoheDBHelper.NOHE_FILE_PATH, filePath);
        // Every row sharing the site path gets the new file.
        database.update(NoheDBHelper.TABLE_SOURCE_NOHES, values, NoheDBHelper.NOHE_SITE_PATH + " = ?", new String[]{nohe.sitePath});
        nohe.filePath = filePath;
    }

    public void UpdataSourceNohePath(SoundSource nohe, String persianName, String size, String length, Madah madah, String topic) {
        open();
        ContentValues values = new ContentValues();
        values.put(NoheDBHelper.PERSIAN_NAME, persianName);
        values.put(NoheDBHelper.NOHE_SIZE, size);
        values.put(NoheDBHelper.NOHE_LENGTH, length);
        values.put(NoheDBHelper.MADAH_NAME, madah == null ? "" : madah.name);
        values.put(NoheDBHelper.TOPIC_NAME, topic);
        // Finds the row by nohe_id, so nohe must first have been inserted or read through this
        // class. The site path and local file columns are left unchanged.
        database.update(NoheDBHelper.TABLE_SOURCE_NOHES, values, NoheDBHelper.KEY_ID + " = ?", new String[]{String.valueOf(nohe.nohe_id)});
    }

    /**
     * madah null looks each row's madah up by name in Madah.get_madahin.
     */
    private ArrayList<SoundSource> query(String selection, String[] args, Madah madah) {
        // Rows come back ordered by KEY_ID, which is insertion order. With no match the cursor is
        // already past the last row after moveToFirst, so the loop adds nothing and an empty list
        // is returned.
        open();
        Cursor cursor = database.query(NoheDBHelper.TABLE_SOURCE_NOHES,
                allColumns, selection, args, null, null, NoheDBHelper.KEY_ID);
        ArrayList<SoundSource> nohes = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            nohes.add(cursorToNohe(cursor, madah));
            cursor.moveToNext();
        }
        cursor.close();
        return nohes;
    }

    private SoundSource cursorToNohe(Cursor cursor, Madah madah) {
        SoundSource nohe = new SoundSource();
        // Indices follow allColumns.
        nohe.nohe_id = cursor.getLong(0);
        nohe.sitePath = cursor.getString(1);
        // A null file column reads as "", which isFav treats as no downloaded file.
        nohe.filePath = cursor.getString(2) == null ? "" : cursor.getString(2);
        nohe.persianName = cursor.getString(3);
        nohe.size = cursor.getString(4);
        nohe.length = cursor.getString(5);
        // With no madah passed, each row's stored name is looked up in Madah.get_madahin.
        nohe.madah = madah != null ? madah : Madah.get_madahin(context).get(cursor.getString(6));
        nohe.topic = cursor.getString(7);
        // Favourites are matched by local file, so a sound with no file is never marked favourite.
        nohe.fav = isFav(nohe.filePath);
        return nohe;
    }

    private boolean isFav(String filePath) {
        if (filePath.equals(""))
            return false;
        // Reuses the database that query already opened, at the cost of one extra query per row.
        Cursor cursor = database.query(NoheDBHelper.TABLE_FAVORITE, new String[]{NoheDBHelper.KEY_ID},
                NoheDBHelper.NOHE_FILE_PATH + " = ?", new String[]{filePath}, null, null, null);
        boolean fav = cursor.getCount() > 0;
        cursor.close();
        return fav;
    }
}
