package ir.pellafen.moharam.settings;

import android.content.Context;
import android.os.Environment;

import ir.pellafen.moharam.data.Adv;
import ir.pellafen.moharam.data.Notify;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Settings class
 *
 * Class for setting first time behavior and favorite font and sizes.
 */
public class Settings {
    
    /**
     * Parallel to introMusicVals: the label at an index goes with the value at the same index.
     */
    public static final String[] introMusicChoices = new String[] {
        "\u067e\u062e\u0634 \u0634\u0648\u062f",
        "\u067e\u062e\u0634 \u0646\u0634\u0648\u062f"
    };
    
    public static final boolean[] introMusicVals = new boolean[] {
        true,
        false
    };
    
    //text viewing size
    /**
     * Text viewing sizes.
     */
    public static final String[] fontSizeChoices = new String[] {
            "\u06a9\u0648\u0686\u06a9",
            "\u0645\u062a\u0648\u0633\u0637",
            "\u0628\u0632\u0631\u06af"
        };
    
    /**
     * Text viewing size unit is sp.
     */
    public static final float[] fontSizeChoicseSize = new float[] {
            15,
            22,
            27
        };

    //type font choices
    /**
     * Text viewing fonts.
     */
    public static final String[] fontTypeChoices = new String[] {
            "\u0646\u0627\u0632\u0646\u06cc\u0646",
            "\u0632\u0631",
            "\u0627\u0646\u062a\u0638\u0627\u0631",
            "\u06cc\u06a9\u0627\u0646",
            "\u06a9\u0648\u062f\u06a9",
            "\u0647\u0645\u0627",
            "\u062a\u0628\u0633\u0645",
            "\u062a\u06cc\u062a\u0631"
        };

    /**
     * Names of text viewing fonts.
     */
    public static final String[] fontTypeChoicesNames = new String[] {
            "nfont.ttf",
            "zfont.ttf",
            "efont.ttf",
            "yfont.ttf",
            "kofont.ttf",
            "hfont.ttf",
            "tabfont.ttf",
            "titrfont.ttf"
        };

    //actual locally saved settings
    private static String fontSize = null;
    /**
     * These fields cache the stored labels, not indexes, and are null until provideSettings runs.
     * Getters map a label back to its index, so renaming a choice makes an old stored value fall
     * back to index 0. fontSizeChoicseSize and fontTypeChoicesNames are parallel to their label
     * arrays.
     */
    private static String fontType = null;
    private static String fontOtherType = null;
    private static String savePlace = null;

    /**
     *
     * @return the position of font size
     */
    public static int getFontSize() {
        // indexOf finds no match for null or an unknown label, so an unset size reads as 0.
        int index = Arrays.asList(fontSizeChoices).indexOf(fontSize);
        if (index == -1)
            index = 0;
        return index;
    }
    
    /**
     * Saves the size of font in shared preferences.
     *
     * @param context the context activity
     * @param i the font size index , for calculating exact size.
     */
    public static void setFontSize(Context context, int i) {
        // i must be 0 to 2, or the array access throws. The label is stored, not i.
        UserData.saveData(context, "fontSize", fontSizeChoices[i]);
        fontSize = fontSizeChoices[i];
    }

    /**
     * Font viewing type.
     *
     * Access to static font type
     *
     * @return the position of font type.
     */
    public static int getFontType() {
        int index = Arrays.asList(fontTypeChoices).indexOf(fontType);
        if (index == -1)
            index = 0;
        return index;
    }
    
    //other font type getter
    /**
     * Other font viewing type.
     *
     * Access to static other font type
     *
     * @return the position of other than main font type.
     */
    public static int getOtherFontType() {
        int index = Arrays.asList(fontTypeChoices).indexOf(fontOtherType);
        if (index == -1)
            index = 0;
        return index;
    }

    /**
     * This is for access to first message when user opens the app
     *
     * @param context Context.
     */
    public static void setMessageFirstVisit(Context context) {
        // The flag is stored as an int, 1 once set; readers treat a missing key as 0.
        UserData.saveData(context, "messageFirstVisit", 1);
    }
    
    /**
     *
     * @param context Context.
     * @return the first time message integer value, if got it , equal to 1 otherwise 0
     */
    public static int getMessageFirstVisit(Context context) {
        return UserData.getDataInt(context, "messageFirstVisit", 0);
    }

    //access to first Visit
     /**
     * This is for access to first visit time
     *
     * @param context Context.
     */
    public static void setFirstVisit(Context context) {
        UserData.saveData(context, "firstVisit", 1);
    }

    /**
     *
     * @param context Context.
     * @return the first time integer value, if got it , equal to 1 otherwise 0
     */
    public static int getFirstVisit(Context context) {
        return UserData.getDataInt(context, "firstVisit", 0);
    }

    //access to set on web
    /**
     * This is for access to first set on web time
     *
     * @param context Context.
     */
    public static void setSetOnWeb(Context context) {
        UserData.saveData(context, "setonweb", 1);
    }

    /**
     *
     * @param context Context
     * @return the set on web integer value, if set , equal to 1 otherwise 0
     */
    public static int getSetOnWeb(Context context) {
        return UserData.getDataInt(context, "setonweb", 0);
    }

    //set the basic url to save files and other things
    /**
     * This is for access to save download path
     *
     * @param context Context.
     * @param place the full saving place path.
     */
    public static void setSavePlace(Context context, String place) {
        UserData.saveData(context, "savePlace", place);
        savePlace = place;
    }

    //get the basic save place
    /**
     * @return the save place if there is place else null.
     */
    public static String getSavePlace() {
        // Null until provideSettings has run.
        return savePlace;
    }
    
    //set font type
    /**
     * Sets font type.
     *
     * @param context - context.
     * @param i the position of font based in fontTypeChoices.
     */
    public static void setFontType(Context context, int i) {
        UserData.saveData(context, "fontType", fontTypeChoices[i]);
        fontType = fontTypeChoices[i];
    }

    //set other font type
    /**
     * Sets font type.
     *
     * @param context - context.
     * @param i the position of font based in fontTypeChoices.
     * except the main font type.
     */
    public static void setOtherFontType(Context context, int i) {
        UserData.saveData(context, "fontOtherType", fontTypeChoices[i]);
        fontOtherType = fontTypeChoices[i];
    }

    /**
     * Set settings to get the initial data.
     * @param context - the application context
     */
    public static void provideSettings(Context context) {
        // Defaults when nothing is stored: size index 1 (22 sp), font index 7, other font index 4.
        fontSize = UserData.getDataString(context, "fontSize",
                fontSizeChoices[1]);
        fontType = UserData.getDataString(context, "fontType",
                fontTypeChoices[7]);
        fontOtherType = UserData.getDataString(context, "fontOtherType",
                fontTypeChoices[4]);

        // The default is the app's folder under external storage, ending with a slash.
        savePlace = UserData.getDataString(
                context, "savePlace",
                Environment.getExternalStorageDirectory().getAbsolutePath()
                +"/Android/data/"+context.getPackageName()+"/"
                );
    }
    
    
    //setting and getting advtisment from shared data
    /**
     * Sets the advertise in user shared data
     *
     * @param advsArray - the list of advertise must set in userData
     * @param context the context
     */
    public static void setAdvs(ArrayList<Adv> advsArray, Context context){
        // Joins the ids with commas. Ids 3, 7, 9 become "3,7,9", and an empty list stores "".
        String advsIds = "";
        for(int i=0;i<advsArray.size();i++){
            if(i != advsArray.size() -1)
                advsIds += advsArray.get(i).id+",";
            else
                advsIds += advsArray.get(i).id;
        }
        UserData.saveData(context, "advsIds", advsIds);

        // Each entry is stored under its own key built from the id. Keys for ids dropped from the
        // list stay in preferences but are not read by getAdvs.
        for(Adv adv: advsArray){
            UserData.saveData(context, "advlink"+adv.id, adv.link);
            UserData.saveData(context, "advimg"+adv.id, adv.img_url);
        }
    }

    /**
     * Gets the Advertising list saved in userdata.
     *
     * @param context the context
     * @return the built advs.
     */
    public static ArrayList<Adv> getAdvs(Context context){
        // Splitting "" yields one empty string, which the check below skips, so no stored ids
        // gives an empty list.
        String advsIdS[] = UserData.getDataString(context, "advsIds", "").split(",");
        ArrayList<Adv> advsArray = new ArrayList<Adv>();
        for(String id : advsIdS) {
            if (id != null && !id.equals("")) {
                String link = UserData.getDataString(context, "advlink" + id, "");
                String img_url = UserData.getDataString(context, "advimg" + id, "");
                // Long.valueOf throws NumberFormatException if a stored id is not numeric.
                Adv adv = new Adv(Long.valueOf(id), link, img_url);
                advsArray.add(adv);
            }
        }
        return advsArray;
    }


    //setting and getting notify from shared data
    /**
     * Sets the notify in user shared data
     *
     * @param notifyArray - the list of notify must set in userData
     * @param context the context
     */
    public static void setNotifies(ArrayList<Notify> notifyArray, Context context){
        // Same comma-joined id format as setAdvs: ids 4 and 5 become "4,5".
        String notifyIds = "";
        for(int i=0;i<notifyArray.size();i++){
            if(i != notifyArray.size() -1)
                notifyIds += notifyArray.get(i).id+",";
            else
                notifyIds += notifyArray.get(i).id;
        }
        UserData.saveData(context, "notifyIds", notifyIds);

        for(Notify notify: notifyArray){
            UserData.saveData(context, "notifyTitle"+notify.id, notify.title);
            UserData.saveData(context, "notifyMessage"+notify.id, notify.message);
            UserData.saveData(context, "notifyLink"+notify.id, notify.link);
        }
    }

    /**
     * Gets the Notify list saved in userdata.
     *
     * @param context the context
     * @return the built notifies.
     */
    public static ArrayList<Notify> getNotifies(Context context){
        // Splitting "" yields one empty string, which the check below skips, so no stored ids
        // gives an empty list.
        String notifyIds[] = UserData.getDataString(context, "notifyIds", "").split(",");
        ArrayList<Notify> notifyArray = new ArrayList<Notify>();
        for(String id : notifyIds) {
            if (id != null && !id.equals("")) {
                String title = UserData.getDataString(context, "notifyTitle" + id, "");
                String message = UserData.getDataString(context, "notifyMessage" + id, "");
                String link = UserData.getDataString(context, "notifyLink" + id, "");
                // Long.valueOf throws NumberFormatException if a stored id is not numeric.
                Notify notify = new Notify(Long.valueOf(id), title, message, link);
                notifyArray.add(notify);
            }
        }
        return notifyArray;
    }
}
