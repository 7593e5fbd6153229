/*
 * Robolectric tests for the sound table behind SourceSoundDBHandler: a reciter's sounds are read
 * once from Madah.getNohe, then paths, favourites and sermon details are stored and looked up. A
 * download path is written both to the SoundSource object and to its row. getSound and
 * getSoundBySitePath find rows by local path and by site path, and they return null for unknown
 * ones. Sermons are filled by PreachingFrag.preparePreaching and grouped by topic.
 */
package ir.pellafen.moharam.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import ir.pellafen.moharam.data.Madah;
import ir.pellafen.moharam.data.SoundSource;
import ir.pellafen.moharam.data.TextRepos;
import ir.pellafen.moharam.preaching.PreachingFrag;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SourceSoundDBHandlerTest {

    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aReciterSoundsAreStoredOnceAndCarryTheirReciter() {
        // get_madahin returns the reciters keyed by name, and "ahmadi" has three sounds.
        Madah ahmadi = Madah.get_madahin(context).get("ahmadi");
        ArrayList<SoundSource> first = ahmadi.getNohe(context);
        ArrayList<SoundSource> again = ahmadi.getNohe(context);
        assertEquals(3, first.size());
        // A second getNohe call still gives 3 rows, so the sounds are stored once and not added
        // again.
        assertEquals(3, again.size());
        SoundSource nohe = again.get(0);
        assertEquals("http://media.example/moharam/nava/ahmadi/shab_aval.mp3", nohe.sitePath);
        // Before any download, filePath is empty, and the row has an id above zero.
        assertEquals("", nohe.filePath);
        assertEquals("1.2", nohe.size);
        assertEquals("moharam", nohe.topic);
        assertSame(ahmadi, nohe.madah);
        assertTrue(nohe.nohe_id > 0);
    }

    @Test
    public void aDownloadedPathIsStoredAndFoundWithItsFavourite() {
        Madah rezaei = Madah.get_madahin(context).get("rezaei");
        SoundSource nohe = rezaei.getNohe(context).get(1);
        SourceSoundDBHandler db = new SourceSoundDBHandler(context);
        // UpdataSourceNohePath sets the path on the object and in its row, so getSound finds the
        // row by that path; the row is not a favourite yet.
        db.UpdataSourceNohePath(nohe, "/sdcard/download/vedaa.mp3");
        assertEquals("/sdcard/download/vedaa.mp3", nohe.filePath);
        assertFalse(db.getSound("/sdcard/download/vedaa.mp3").fav);
        db.close();

        // Robolectric keeps static fields between tests, so the favourites list is replaced by a
        // new empty one before createFav.
        Madah.favs_nohe = new ArrayList<SoundSource>();
        new FavSoundDBHandler(context).createFav(nohe);
        // A new handler reads the row back after the favourite was written by FavSoundDBHandler.
        db = new SourceSoundDBHandler(context);
        SoundSource stored = db.getSound("/sdcard/download/vedaa.mp3");
        assertEquals(nohe.sitePath, stored.sitePath);
        assertTrue(stored.fav);
        // Its reciter is found by name.
        assertSame(rezaei, stored.madah);
        assertEquals(stored.nohe_id, db.getSoundBySitePath(nohe.sitePath).nohe_id);
        // Unknown local paths and unknown site paths both give null.
        assertNull(db.getSound("/sdcard/none.mp3"));
        assertNull(db.getSoundBySitePath("http://media.example/none.mp3"));
        db.close();
    }

    @Test
    public void aPrayerSoundWithoutARowStillGetsItsPath() {
        SoundSource sound = TextRepos.getDoa().get(1).sound;
        SourceSoundDBHandler db = new SourceSoundDBHandler(context);
        // A prayer sound has no row, yet the path is still set on the object, while getSound finds
        // nothing for it.
        db.UpdataSourceNohePath(sound, "/sdcard/download/doshanbe.mp3");
        assertEquals("/sdcard/download/doshanbe.mp3", sound.filePath);
        assertNull(db.getSound("/sdcard/download/doshanbe.mp3"));
        db.close();
    }

    @Test
    public void sermonsAreKeptApartByTopicAndTheirDetailsCanBeReplaced() {
        PreachingFrag.preparePreaching(context);
        Madah so = Madah.get_madahin(context).get("sokhanrani");
        SourceSoundDBHandler db = new SourceSoundDBHandler(context);
        // Of the 7 sermons of "sokhanrani", 2 have the topic "emam" and 1 has "arbaein".
        assertEquals(2, db.getAllMadahNohe(so, "emam").size());
        assertEquals(1, db.getAllMadahNohe(so, "arbaein").size());
        assertEquals(7, db.getAllMadahNohe(so).size());

        SoundSource sermon = db.getAllMadahNohe(so, "arbaein").get(0);
        // The longer overload replaces the name, size, reciter and topic, moving the sermon from
        // "arbaein" to "emam".
        db.UpdataSourceNohePath(sermon, "نام تازه", "3.0", "20", so, "emam");
        assertEquals(0, db.getAllMadahNohe(so, "arbaein").size());
        SoundSource moved = db.getSoundBySitePath(sermon.sitePath);
        assertEquals("نام تازه", moved.persianName);
        assertEquals("emam", moved.topic);
        assertEquals("3.0", moved.size);
        db.close();
    }
}
