package ir.pellafen.moharam.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Class for saving and getting user data based on key
 *
 */
public class UserData {
    //preferences key name
    /**
     * Name of the preferences file.
     */
    public static String preferenesName = "MoharamPreferences";

    /**
     * Saves given value to preferences file under given key.
     *
     * @param context - the context.
     * @param tag - the key.
     * @param value - the value.
     */
    public static void saveData(Context context, String tag, String value) {
        // To input data
        SharedPreferences sharedPref = context.getSharedPreferences(
                preferenesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(tag, value);
        // commit() writes to disk synchronously on the calling thread. Its boolean result is
        // ignored here.
        editor.commit();
    }

    /**
     * Saves given value to preferences file under given key.
     *
     * @param context - the context.
     * @param tag - the key.
     * @param value - the value.
     */
    public static void saveData(Context context, String tag, int value) {
        // To input data
        SharedPreferences sharedPref = context.getSharedPreferences(
                preferenesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // A key must keep one type. Reading an int key with getDataString, or a string key with
        // getDataInt, throws ClassCastException.
        editor.putInt(tag, value);
        editor.commit();
    }

    /**
     * Gets the string value saved under the given key in preferences file.
     *
     * @param context - the context.
     * @param tag - the key.
     * @param d - default return value.
     * @return the value saved under given key if exists , otherwise default value.
     *
     */
    public static String getDataString(Context context, String tag, String d) {
        // To get the data
        SharedPreferences sharedPref = context.getSharedPreferences(
                preferenesName, Context.MODE_PRIVATE);
        // The default is returned only when the key is absent. A stored value of another type
        // throws instead.
        return sharedPref.getString(tag, d);
    }

    /**
     * Gets the integer value saved under the given key in preferences file.
     *
     * @param context - the context.
     * @param tag - the key.
     * @param d - default return value.
     * @return the value saved under given key if exists , otherwise default value.
     */
    public static int getDataInt(Context context, String tag, int d) {
        // To get the data
        SharedPreferences sharedPref = context.getSharedPreferences(
                preferenesName, Context.MODE_PRIVATE);
        // The default is returned only when the key is absent. A stored value of another type
        // throws instead.
        return sharedPref.getInt(tag, d);
    }
}
