/*
 * Defines the schema of one SQLite database shared by the handler classes. It has four tables:
 * local sounds, favourites, source sounds and messages. Table and column names are package-visible
 * constants, and the handlers build their queries from them. SQLiteOpenHelper runs onCreate only
 * when the database file does not yet exist.
 */
package ir.pellafen.moharam.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NoheDBHelper extends SQLiteOpenHelper {

    /**
     * On a database created with a lower number, SQLiteOpenHelper calls onUpgrade rather than
     * onCreate, so raising this does not rebuild existing tables.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "MoharamDatabase";

    static final String TABLE_MY_NOHE = "mynohe";
    static final String TABLE_FAVORITE = "favorites";
    static final String TABLE_SOURCE_NOHES = "source_nohe";
    static final String TABLE_MESSAGES = "messages";

    //nohe ---> my noheha table  , source_nohe --->available on net
    static final String KEY_ID = "id";
    /**
     * The constant's name differs from the stored column name: NOHE_SITE_PATH is the column
     * nohe_name.
     */
    static final String NOHE_SITE_PATH = "nohe_name";
    static final String NOHE_FILE_PATH = "nohe_path";
    static final String PERSIAN_NAME = "persian_name";
    static final String NOHE_SIZE = "nohe_size";
    static final String NOHE_LENGTH = "nohe_length";
    static final String MADAH_NAME = "madah_name";
    static final String TOPIC_NAME = "topic_name";

    static final String UNREAD = "unread";
    static final String DELETED = "deleted";
    static final String MESSAGE_KEY = "key";
    static final String MESSAGE_TITLE = "title";
    static final String MESSAGE_BODY = "body";


    public NoheDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every table's id is INTEGER PRIMARY KEY, which SQLite uses as the rowid. The value
        // insert returns is therefore this id, which lets the handlers read a row back with id =
        // insertId.
        String CREATE_MY_NOHE_TABLE = "CREATE TABLE " + TABLE_MY_NOHE + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + NOHE_FILE_PATH + " VARCHAR," + PERSIAN_NAME + " VARCHAR," + TOPIC_NAME + " VARCHAR," + MADAH_NAME + " VARCHAR" + ")";
        db.execSQL(CREATE_MY_NOHE_TABLE);

        String CREATE_FAVOTITES_TABLE = "CREATE TABLE " + TABLE_FAVORITE + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + NOHE_FILE_PATH + " VARCHAR"+")";
        db.execSQL(CREATE_FAVOTITES_TABLE);

        // Holds both a site path and a local file path for each source sound, plus its size and
        // length as text.
        String CREATE_SOURCE_NOHE_TABLE = "CREATE TABLE " + TABLE_SOURCE_NOHES + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + NOHE_SITE_PATH + " VARCHAR," + NOHE_FILE_PATH + " VARCHAR," + PERSIAN_NAME + " VARCHAR"+
                "," + NOHE_SIZE + " VARCHAR,"  + NOHE_LENGTH + " VARCHAR," + MADAH_NAME + " VARCHAR,"+ TOPIC_NAME + " VARCHAR"+")";
        db.execSQL(CREATE_SOURCE_NOHE_TABLE);

        // unread and deleted are INTEGER columns holding 0 or 1, written by MessagesDBHandler.
        String CREATE_MESSAGES_TABLE = "CREATE TABLE " + TABLE_MESSAGES + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + MESSAGE_KEY + " VARCHAR," + MESSAGE_TITLE + " VARCHAR," + UNREAD + " INTEGER," + DELETED + " INTEGER,"
                + MESSAGE_BODY + " VARCHAR" + ")";
        db.execSQL(CREATE_MESSAGES_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //not implemented yet
    }

}
