/*
 * Describes one text entry: the folder of its asset file, its name, and its Persian title. When
 * built with a download link, it also holds a SoundSource carrying that link and the size and
 * duration strings. Content is read through TextUtils, using paths built from path and name.
 */
package ir.pellafen.moharam.data;

import android.app.Activity;

import ir.pellafen.moharam.utils.TextUtils;

public class TextSource {
    /**
     * Shared counter for sounds made by the six-argument constructor. Each such construction takes
     * the current value and then increments it, so ids follow construction order from 0.
     */
    public static int lastId = 0;
    public static Madah madah = new Madah("doa", "دعاها", "");

    public String name = "";
    public String path = "";
    public String persianName = "";
    public SoundSource sound;
    public boolean fav = false;
    /**
     * Null means the entry has no recording; hasSound checks only this field.
     */
    public String downloadLink = null;

    public TextSource(String name, String path, String persianName) {
        this.name = name;
        this.path = path;
        this.persianName = persianName;
    }

    public TextSource(String name, String path, String persianName, String downloadLink, String size, String length) {
        this.name = name;
        this.path = path;
        this.persianName = persianName;
        this.downloadLink = downloadLink;
        sound = generateSoundForTextSource(size, length);
    }
    /**
     * The caller supplies the sound id here, so lastId is neither read nor advanced.
     */
    public TextSource(String name, String path, String persianName, String downloadLink, String size, String length, int id) {
        this.name = name;
        this.path = path;
        this.persianName = persianName;
        this.downloadLink = downloadLink;
        sound = generateSoundForTextSource(size, length, id);
    }

    public SoundSource generateSoundForTextSource(String size, String length) {
        return new SoundSource(this.persianName, madah, lastId++, this.downloadLink, size, length, "");
    }
    public SoundSource generateSoundForTextSource(String size, String length, int id) {
        return new SoundSource(this.persianName, madah, id, this.downloadLink, size, length, "");
    }


    @Override
    public boolean equals(Object o) {
        // Two entries count as equal when their names match; path and title are ignored.
        return ((TextSource) o).name.equals(name);
    }

    public boolean hasSound() {
        return (downloadLink != null);
    }

    /**
     * For name "vares" and path "sources/doa/vares/" this gives sources/doa/vares/vares.txt.
     */
    public String getPathMainFile() {
        return path + name + ".txt";
    }

    public String getPathIntroFile() {
        return path + "intro" + ".txt";
    }

    public String getMainContent(Activity act) {
        return TextUtils.getTextFromFile(act, getPathMainFile());
    }

    public String getIntroContent(Activity act) {
        return TextUtils.getTextFromFile(act, getPathIntroFile());
    }
}
