/*
 * Keeps favourite sounds in the favorites table, keyed only by file path, and mirrors them into
 * the shared Madah.favs_nohe list and each sound's fav flag. Each public method opens the database
 * and closes it before returning. prepareAllFaves rebuilds the in-memory list from the table. It
 * resolves each stored path first against the source sound table, then against the sounds attached
 * to the supplication texts.
 */
package ir.pellafen.moharam.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import ir.pellafen.moharam.data.Madah;
import ir.pellafen.moharam.data.SoundSource;
import ir.pellafen.moharam.data.TextRepos;
import ir.pellafen.moharam.data.TextSource;

import java.util.ArrayList;

public class FavSoundDBHandler {

    // Database fields
    private SQLiteDatabase database;
    private NoheDBHelper dbHelper;
    private String[] allColumnsFav = {NoheDBHelper.KEY_ID,
            NoheDBHelper.NOHE_FILE_PATH};

    Context context;

    public FavSoundDBHandler(Context context) {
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
     * Stores only the file path; the sound is marked fav and appended to the shared list in the
     * same call.
     */
    public void createFav(SoundSource nohe) {
        open();
        ContentValues values = new ContentValues();
        values.put(NoheDBHelper.NOHE_FILE_PATH, nohe.filePath);
        long insertId = database.insert(NoheDBHelper.TABLE_FAVORITE, null, values);
        Cursor cursor = database.query(NoheDBHelper.TABLE_FAVORITE,
                allColumnsFav, NoheDBHelper.KEY_ID + " = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        nohe.fav = true;
        Madah.favs_nohe.add(nohe);
        cursor.close();
        close();
    }

    public void deleteFav(SoundSource nohe) {
        open();
        // Removes every row with this path. Removing from the list relies on SoundSource's equals.
        database.delete(NoheDBHelper.TABLE_FAVORITE, NoheDBHelper.NOHE_FILE_PATH + " = ?", new String[]{String.valueOf(nohe.filePath)});
        Madah.favs_nohe.remove(nohe);
        nohe.fav = false;
        close();
    }

    /**
     * Replaces Madah.favs_nohe with a new list, so earlier contents are dropped; an empty table
     * leaves an empty list.
     */
    public void prepareAllFaves() {
        open();
        Cursor cursor = database.query(NoheDBHelper.TABLE_FAVORITE,
                allColumnsFav, null, null, null, null, null);
        cursor.moveToFirst();
        ArrayList<String> favs = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            // Index 1 is NOHE_FILE_PATH, the second entry of allColumnsFav.
            favs.add(cursor.getString(1));
            cursor.moveToNext();
        }
        Madah.favs_nohe = new ArrayList<>();
        SourceSoundDBHandler db = new SourceSoundDBHandler(context);
        for (String favSound : favs) {
            SoundSource dbSound = db.getSound(favSound);
            // A path with no matching source sound is skipped here but may still match a text's
            // sound below.
            if (dbSound != null) {
                Madah.favs_nohe.add(dbSound);
                dbSound.fav = true;
            }
        }
        db.close();
        for (TextSource textSource : TextRepos.getDoa()) {
            // Texts without a sound, or whose sound path is null or empty, are skipped, so such a
            // sound is never marked fav.
            if (textSource.sound == null || textSource.sound.filePath == null || textSource.sound.filePath.equals("")) {
                continue;
            }
            if (favs.contains(textSource.sound.filePath)) {
                Madah.favs_nohe.add(textSource.sound);
                textSource.sound.fav = true;
            }
        }
        cursor.close();
        close();

    }

}
