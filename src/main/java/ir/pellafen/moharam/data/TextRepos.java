/*
 * Holds two static, lazily built lists of TextSource entries: supplication texts, most of them
 * with a recording, and occasion texts that all share one asset folder. Both getters go through
 * prepareTexts, which fills only a list that is still null, so repeated calls keep the same list
 * objects and never add entries twice. The lists live in static fields and are returned directly,
 * so every caller sees and can change the same instances.
 */
package ir.pellafen.moharam.data;

import java.util.ArrayList;

public class TextRepos {
    private static ArrayList<TextSource> doa;
    private static ArrayList<TextSource> fazilat;

    public static ArrayList<TextSource> getDoa() {
        // prepareTexts builds only null lists, so for doa this call matters only on first use; an
        // existing list, empty or not, comes back unchanged, though the call may still build
        // fazilat.
        if (doa == null || doa.size() != 0) {
            prepareTexts();
        }
        return doa;
    }

    public static ArrayList<TextSource> getFazilat() {
        if (fazilat == null || fazilat.size() != 0) {
            prepareTexts();
        }
        return fazilat;
    }

    public static void prepareTexts() {
        if (doa == null) {
            doa = new ArrayList<>();
            // The six-argument constructor attaches a SoundSource that takes the next
            // TextSource.lastId, so the order of these adds decides the ids the sounds receive.
            doa.add(new TextSource("ashoora", "sources/doa/ashoora/", "زیارت عاشورا", "http://media.example/moharam/doa/ashura.mp3", "1.9", "16:49"));
            doa.add(new TextSource("doshanbe", "sources/doa/doshanbe/", "زیارت امام حسین(ع)(در روز دوشنبه)", "http://media.example/moharam/doa/doshanbe.mp3", "0.6", "03:46"));
            doa.add(new TextSource("vares", "sources/doa/vares/", "زیارت وارث", "http://media.example/moharam/doa/vares_simorgh.mp3", "3.2", "06:59"));
            doa.add(new TextSource("nahiye", "sources/doa/nahiye/", "زیارت ناحیه مقدسه", "http://media.example/moharam/doa/nahiye.mp3", "6.0", "35:13"));
            doa.add(new TextSource("abas", "sources/doa/abas/", "زیارت حضرت عباس (ع)", "http://media.example/moharam/doa/abalfazl.mp3", "1.4", "11:22"));
            doa.add(new TextSource("alghame", "sources/doa/alghame/", "دعای علقمه", "http://media.example/moharam/doa/alghame.mp3", "3.5", "27:11"));
            doa.add(new TextSource("arbaein", "sources/doa/arbaein/", "زیارت اربعین", "http://media.example/moharam/doa/arbaein_tosi.mp3", "4.3", "09:15"));
            // Built with the three-argument constructor, so this entry has no downloadLink and no
            // sound, hasSound returns false, and it uses up no id.
            doa.add(new TextSource("emamhoseynashura", "sources/doa/emamhoseynashura/", "دعای امام حسین(ع) در روز عاشورا"));
            doa.add(new TextSource("akharin", "sources/doa/akharin/", "اخرین دعای امام حسین(ع) در روز عاشورا", "http://media.example/moharam/doa/akharin_doa.mp3", "1.1", "02:26"));
            doa.add(new TextSource("salamati", "sources/doa/salamati/", "دعای سلامتی امام زمان(عج)", "http://media.example/ghadr/doa/doa_salamti_emam_zaman.mp3", "0.6", "01:18"));
            doa.add(new TextSource("emamhoseyn", "sources/doa/emamhoseyn/", "زیارت امام حسین (ع) در شب های قدر", "http://media.example/ghadr/doa/emam_hoseyn.mp3", "0.6", "03:46"));
        }
        if(fazilat == null){
            fazilat = new ArrayList<>();
            // All these entries share sources/amal/, so the name picks the file: "c" reads
            // sources/amal/c.txt. getPathIntroFile for any of them gives sources/amal/intro.txt,
            // which is also the main file of this first entry.
            fazilat.add(new TextSource("intro", "sources/amal/", "ماه محرم"));
            fazilat.add(new TextSource("a", "sources/amal/", "دهه اول"));
            fazilat.add(new TextSource("b", "sources/amal/", "شب اول"));
            fazilat.add(new TextSource("c", "sources/amal/", "روز اول"));
            fazilat.add(new TextSource("d", "sources/amal/", "روز سوم"));
            fazilat.add(new TextSource("e", "sources/amal/", "روز هفتم"));
            fazilat.add(new TextSource("f", "sources/amal/", "روز نهم"));
            fazilat.add(new TextSource("g", "sources/amal/", "شب عاشورا"));
            fazilat.add(new TextSource("h", "sources/amal/", "روز عاشورا"));
            fazilat.add(new TextSource("i", "sources/amal/", "روز بیست و یکم"));
        }
    }
}
