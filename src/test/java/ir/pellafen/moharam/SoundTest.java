/*
 * Robolectric tests of the sound side. They cover downloading a reciter's sound from StandInServer
 * and playing it, the long-press menu, and failed and cancelled downloads. They also cover
 * stepping through sounds in the player, favourites across a reload, sharing and saving the
 * playing sound and setting it as a tone, the user's own sounds, and the sermon topic lists.
 * Helpers open a reciter's list, confirm a dialog, wait for the download panel, and fake finished
 * downloads. Playback is checked through the MediaManager singleton, whose current sound and
 * player carry over between steps. The server is stopped after every test.
 */
package ir.pellafen.moharam;

import static ir.pellafen.moharam.StartTest.back;
import static ir.pellafen.moharam.StartTest.contextMenu;
import static ir.pellafen.moharam.StartTest.page;
import static ir.pellafen.moharam.StartTest.press;
import static ir.pellafen.moharam.StartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.pellafen.moharam.data.Madah;
import ir.pellafen.moharam.data.SoundSource;
import ir.pellafen.moharam.db.FavSoundDBHandler;
import ir.pellafen.moharam.db.SourceSoundDBHandler;
import ir.pellafen.moharam.host.AppStart;
import ir.pellafen.moharam.host.StandInServer;
import ir.pellafen.moharam.libs.DirectoryPicker;
import ir.pellafen.moharam.libs.FileBrowserActivity;
import ir.pellafen.moharam.nohe_frag.FavoriteList;
import ir.pellafen.moharam.nohe_frag.MadahGalleryFrag;
import ir.pellafen.moharam.nohe_frag.NoheList;
import ir.pellafen.moharam.nohe_frag.OtherNohe;
import ir.pellafen.moharam.settings.Settings;
import ir.pellafen.moharam.utils.MediaManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {


    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /**
     * Opens the reciter gallery, builds the chosen tile's view with getView and clicks it, then
     * lets page() settle the fragment change. The click works only because the tile's own view
     * carries the click handler; it is never attached to the grid.
     */
    static ListView openReciter(MainActivity main, int tile) {
        tap(main, R.id.moludi);
        GridView grid = (GridView) main.findViewById(R.id.gridView);
        grid.getAdapter().getView(tile, null, grid).performClick();
        page(main);
        return (ListView) main.findViewById(R.id.listView1);
    }

    /**
     * Presses the positive button of the newest dialog, then runs everything posted to the main
     * looper so the confirmed action has started.
     */
    static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the download panel hides again. */
    static void waitForDownload(MainActivity main) throws InterruptedException {
        View panel = main.findViewById(R.id.downloadView);
        // Polls every 10 ms of real time while advancing the looper 10 ms, giving up after 10
        // seconds. On timeout it returns quietly and leaves the following assertions to fail. It
        // returns at once if the panel is already hidden.
        long deadline = System.currentTimeMillis() + 10000;
        while (panel.getVisibility() == View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            AppStart.idle(Duration.ofMillis(10));
        }
    }

    /** Gives the reciter's first n sounds a downloaded file, as a download does. */
    static ArrayList<SoundSource> downloaded(MainActivity main, String reciter, int n) throws Exception {
        ArrayList<SoundSource> nohes = Madah.get_madahin(main).get(reciter).getNohe(main);
        SourceSoundDBHandler db = new SourceSoundDBHandler(main);
        for (SoundSource nohe : nohes.subList(0, n)) {
            // The file is named by the last segment of the sound's URL; for ".../shab_aval.mp3" it
            // becomes "download/shab_aval.mp3" under the save place.
            File file = new File(Settings.getSavePlace() + "download/" + nohe.sitePath.substring(nohe.sitePath.lastIndexOf('/') + 1));
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[] { 1, 2, 3 });
            // Records the path in the database, the same step a finished download takes.
            db.UpdataSourceNohePath(nohe, file.getPath());
        }
        db.close();
        return nohes;
    }

    @Test
    public void aReciterSoundIsDownloadedRecordedAndPlayed() throws Exception {
        MainActivity main = AppStart.startToHome(false);
        ListView list = openReciter(main, 0);
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_list);
        // A sound without a file is shown grey (0xff999999); after its download it is white
        // (0xffffffff).
        assertEquals(0xff999999, name.getCurrentTextColor());

        // Tapping a sound with no file asks whether to download it; yes() starts the download.
        shadowOf(list).performItemClick(0);
        yes();
        waitForDownload(main);
        assertEquals("در حال دانلود \"نوای شب اول\"", ((TextView) main.findViewById(R.id.downloadText)).getText().toString());
        // The bar reaches 100 and the panel still names the sound once the download ends.
        assertEquals(100, ((ProgressBar) main.findViewById(R.id.downloadProgress)).getProgress());
        String path = Settings.getSavePlace() + "download/shab_aval.mp3";
        assertTrue(new File(path).isFile());
        assertEquals("دانلود فایل \"نوای شب اول\" با موفقیت انجام شد.", ShadowToast.getTextOfLatestToast());
        // A finished download is played straight away.
        assertEquals(path, MediaManager.getInstance().nohe.filePath);
        assertTrue(MediaManager.getInstance().mp.isPlaying());

        // Still downloaded when the list is read again, as after a restart.
        SoundSource again = Madah.get_madahin(main).get("ahmadi").getNohe(main).get(0);
        assertEquals(path, again.filePath);
        // Two backs lead from the list through the gallery to home, so openReciter can tap the
        // gallery button again.
        back(main);
        back(main);
        list = openReciter(main, 0);
        name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_list);
        assertEquals(0xffffffff, name.getCurrentTextColor());
    }

    @Test
    public void theLongPressMenuDownloadsThePressedItemAndATapOnItStillPlays() throws Exception {
        MainActivity main = AppStart.startToHome(false);
        ListView list = openReciter(main, 1);
        // The long-press menu for a sound without a file has one item; choosing it asks to
        // download.
        assertEquals("[دانلود]", contextMenu(list, 1, 0).toString());
        yes();
        waitForDownload(main);
        assertEquals(Settings.getSavePlace() + "download/vedaa.mp3", MediaManager.getInstance().nohe.filePath);

        MediaPlayer before = MediaManager.getInstance().mp;
        // A 50 ms press is shorter than the long-press timeout, so it counts as a tap and plays
        // the sound in a new MediaPlayer.
        press(list, 1, 50);
        assertNotSame(before, MediaManager.getInstance().mp);
        assertTrue(MediaManager.getInstance().mp.isPlaying());
    }

    @Test
    public void aFailedOrCancelledDownloadHidesThePanelAndRecordsNothing() throws Exception {
        MainActivity main = AppStart.startToHome(false);
        ListView list = openReciter(main, 1);
        // With no server the download fails; the panel still hides and a failure toast shows.
        StandInServer.stop();
        shadowOf(list).performItemClick(0);
        yes();
        waitForDownload(main);
        assertEquals(View.GONE, main.findViewById(R.id.downloadView).getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("با مشکل مواجه شد"));

        // A large file, so that the cancel comes while it downloads.
        File root = new File(Settings.getSavePlace(), "www");
        File big = new File(root, "media.example/moharam/nava/rezaei/ashura_1.mp3");
        big.getParentFile().mkdirs();
        // 50 << 20 is 52,428,800 bytes, so the download is still running when the cancel arrives.
        Files.write(big.toPath(), new byte[50 << 20]);
        StandInServer.start(root);
        shadowOf(list).performItemClick(0);
        yes();
        // Cancels immediately, before waitForDownload would let the download end.
        main.findViewById(R.id.cancelDownload).performClick();
        Thread.sleep(300);
        AppStart.idle(Duration.ofMillis(300));
        assertEquals(View.GONE, main.findViewById(R.id.downloadView).getVisibility());
        // A cancelled download leaves no database row for its would-be path.
        assertNull(new SourceSoundDBHandler(main).getSound(Settings.getSavePlace() + "download/ashura_1.mp3"));
    }

    @Test
    public void thePlayerStepsOnlyToSoundsWithAFileAndAdvancesAtTheEnd() throws Exception {
        MainActivity main = AppStart.startToHome(false);
        // Moving the seek bar before any sound is chosen seeks nothing.
        View seek = main.findViewById(R.id.seekBar);
        // With no sound chosen the key still returns true; the seek bar handles it without a
        // player.
        assertTrue(seek.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
        ArrayList<SoundSource> nohes = downloaded(main, "ahmadi", 2);
        // Passing the list gives the player the neighbours that next and prev step through.
        MediaManager.getInstance().setNohe(nohes.get(0), nohes);
        // The title is shown as the sound's name, a dash, then the reciter's name.
        assertEquals("نوای شب اول - حاج احمدی", ((TextView) main.findViewById(R.id.nohe_name)).getText().toString());

        View next = main.findViewById(R.id.next), prev = main.findViewById(R.id.prev), play = main.findViewById(R.id.play);
        // Prev on the first sound stays there.
        prev.performClick();
        assertSame(nohes.get(0), MediaManager.getInstance().nohe);
        MediaPlayer first = MediaManager.getInstance().mp;
        next.performClick();
        assertSame(nohes.get(1), MediaManager.getInstance().nohe);
        // The player of the sound left behind is released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // The third has no file yet.
        next.performClick();
        // Next skips sounds without a file; since none follows, the second stays current.
        assertSame(nohes.get(1), MediaManager.getInstance().nohe);
        prev.performClick();
        assertSame(nohes.get(0), MediaManager.getInstance().nohe);

        // Play toggles: the first click pauses, the second resumes.
        play.performClick();
        assertFalse(MediaManager.getInstance().mp.isPlaying());
        play.performClick();
        assertTrue(MediaManager.getInstance().mp.isPlaying());
        // A user-made change of 3000 seeks to 3000 ms; the looper is run so the seek takes effect.
        MediaManager.getInstance().onProgressChanged(MediaManager.getInstance().seekBar, 3000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3000, MediaManager.getInstance().mp.getCurrentPosition());

        // At the end it goes on to the next sound with a file, and stops after the last.
        AppStart.idle(Duration.ofMillis(2100));
        assertSame(nohes.get(1), MediaManager.getInstance().nohe);
        assertTrue(MediaManager.getInstance().mp.isPlaying());
        // After the last sound with a file ends, playback stops and the time text resets to
        // "0:00".
        AppStart.idle(Duration.ofMillis(5100));
        assertSame(nohes.get(1), MediaManager.getInstance().nohe);
        assertFalse(MediaManager.getInstance().mp.isPlaying());
        assertEquals("0:00", ((TextView) main.findViewById(R.id.time_text)).getText().toString());
        // The seek bar stays under the time, above the buttons.
        int[] time = new int[2], bar = new int[2], buttons = new int[2];
        main.findViewById(R.id.time_text).getLocationInWindow(time);
        main.findViewById(R.id.seekBar).getLocationInWindow(bar);
        play.getLocationInWindow(buttons);
        assertTrue(time[1] < bar[1] && bar[1] < buttons[1]);
    }

    @Test
    public void aStarredSoundIsKeptAcrossARestartAndUnstarredFromItsList() throws Exception {
        MainActivity main = AppStart.startToHome(false);
        ArrayList<SoundSource> nohes = downloaded(main, "rezaei", 1);
        MediaManager.getInstance().setNohe(nohes.get(0), nohes);
        // Stars the current sound; the flag is set on the same object the list holds.
        main.findViewById(R.id.fav_lay).performClick();
        assertTrue(nohes.get(0).fav);

        // A restart reads the favourites from the database into new objects.
        new FavSoundDBHandler(main).prepareAllFaves();
        // The reload holds the one starred sound.
        assertEquals(1, Madah.favs_nohe.size());
        tap(main, R.id.favorite);
        ListView favs = (ListView) main.findViewById(R.id.list);
        assertEquals(1, favs.getAdapter().getCount());
        shadowOf(favs).performItemClick(0);
        // The player takes the object from the reloaded favourites list, not the reciter list's
        // copy.
        assertSame(Madah.favs_nohe.get(0), MediaManager.getInstance().nohe);
        back(main);

        // Tile 1 is the second reciter, whose first sound is the one starred; its flag is set when
        // the list is read again.
        ListView list = openReciter(main, 1);
        shadowOf(list).performItemClick(0);
        assertTrue(MediaManager.getInstance().nohe.fav);
        main.findViewById(R.id.fav_lay).performClick();
        // Unstarring removes the sound from the in-memory list and from the database, so a second
        // reload is still empty.
        assertEquals(0, Madah.favs_nohe.size());
        new FavSoundDBHandler(main).prepareAllFaves();
        assertEquals(0, Madah.favs_nohe.size());
    }

    @Test
    public void thePlayingSoundIsSharedSavedAndSetAsEachKindOfTone() throws Exception {
        MainActivity main = AppStart.startToHome(false);
        ArrayList<SoundSource> nohes = downloaded(main, "ahmadi", 1);
        MediaManager.getInstance().setNohe(nohes.get(0), nohes);

        main.findViewById(R.id.share).performClick();
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The share intent carries the file's Uri as its stream.
        assertEquals(Uri.fromFile(new File(nohes.get(0).filePath)), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        main.findViewById(R.id.save).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        File dir = new File(Settings.getSavePlace(), "chosen");
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("chosenDir", dir.getPath()));
        // The sound is copied under its own file name; notification 10 names the chosen directory.
        assertTrue(new File(dir, "shab_aval.mp3").isFile());
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(shadowOf(nm).getNotification(10)).getContentText().toString().contains("chosen"));

        // The three arrays are indexed together: the button, the tone kind it sets, and the notice
        // title expected. Each confirmed press sets that kind's default and replaces notification
        // 10's title.
        int[] buttons = { R.id.ring, R.id.messageRing, R.id.alarm };
        int[] kinds = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };
        String[] titles = { "صدای زنگ تنظیم شد", "صدای اطلاع رسانی تنظیم شد", "صدای هشدار تنظیم شد" };
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            yes();
            assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(main, kinds[i]));
            assertEquals(titles[i], shadowOf(shadowOf(nm).getNotification(10)).getContentTitle().toString());
        }
    }

    @Test
    public void myNoheIsAddedPlayedEditedAndDeleted() throws Exception {
        MainActivity main = AppStart.startToHome(false);
        tap(main, R.id.moludi);
        // The user's own sounds start empty.
        main.findViewById(R.id.otherNohe).performClick();
        assertTrue(page(main) instanceof OtherNohe);
        ListView list = (ListView) main.findViewById(R.id.listView2);
        assertEquals(0, list.getAdapter().getCount());

        // The folder holds a subfolder and one mp3, so the browser lists two entries; clicking the
        // first returns a result.
        File folder = new File(Settings.getSavePlace(), "music");
        new File(folder, "sub").mkdirs();
        Files.write(new File(folder, "mine.mp3").toPath(), new byte[] { 1 });
        main.findViewById(R.id.addNohe).performClick();
        Intent browse = shadowOf(main).getNextStartedActivity();
        // Starts the file browser in the prepared folder instead of its default.
        browse.putExtra("ua.com.vassiliev.androidfilebrowser.directoryPath", folder.getPath());
        FileBrowserActivity browser = Robolectric.buildActivity(FileBrowserActivity.class, browse).setup().get();
        ListView files = (ListView) browser.findViewById(R.id.fileListView);
        assertEquals(2, files.getAdapter().getCount());
        shadowOf(files).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        // Forwards the browser's result to the main activity as its activity result.
        shadowOf(main).receiveResult(browse, Activity.RESULT_OK, shadowOf(browser).getResultIntent());

        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.persian_name)).setText("");
        ((EditText) add.findViewById(R.id.topic)).setText("روضه");
        add.findViewById(R.id.save_other_nohe).performClick();
        assertEquals(1, list.getAdapter().getCount());
        SoundSource mine = (SoundSource) list.getAdapter().getItem(0);
        assertEquals("نوای من", mine.persianName);
        assertEquals("روضه", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.topic_list)).getText().toString());
        assertEquals(new File(folder, "mine.mp3").getPath(), mine.filePath);

        shadowOf(list).performItemClick(0);
        assertSame(mine, MediaManager.getInstance().nohe);
        assertTrue(((TextView) main.findViewById(R.id.nohe_name)).getText().toString().startsWith("نوای من - "));

        // A user's sound has a two-item menu; the first opens the edit dialog.
        assertEquals("[ویرایش, حذف]", contextMenu(list, 0, 0).toString());
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.persian_name)).setText("نوای تازه");
        ((EditText) edit.findViewById(R.id.topic)).setText("شب اول");
        edit.findViewById(R.id.save_other_nohe).performClick();
        // Editing changes the same object the list holds.
        assertEquals("نوای تازه", mine.persianName);
        assertEquals("شب اول", mine.topic);

        // The second item deletes, after confirmation.
        contextMenu(list, 0, 1);
        yes();
        assertEquals(0, list.getAdapter().getCount());
        // The page is reopened to check that the delete reached storage, not just the adapter.
        back(main);
        main.findViewById(R.id.otherNohe).performClick();
        page(main);
        assertEquals(0, ((ListView) main.findViewById(R.id.listView2)).getAdapter().getCount());
    }

    @Test
    public void eachSermonTopicListsItsSermonsToDownloadAndPlay() throws Exception {
        MainActivity main = AppStart.startToHome(false);
        // Each topic is opened from the sermon page, and two backs return home before the next
        // one.
        int[] topics = { R.id.moharam, R.id.emam, R.id.shakhsiatha, R.id.ziarat, R.id.other, R.id.arbaein };
        // emam has the sermon that the update added too.
        int[] counts = { 1, 3, 1, 1, 1, 1 };
        for (int i = 0; i < topics.length; i++) {
            tap(main, R.id.sokhanrani);
            assertTrue(tap(main, topics[i]) instanceof NoheList);
            assertEquals(counts[i], ((ListView) main.findViewById(R.id.listView1)).getAdapter().getCount());
            back(main);
            back(main);
        }
        tap(main, R.id.sokhanrani);
        tap(main, R.id.arbaein);
        ListView list = (ListView) main.findViewById(R.id.listView1);
        shadowOf(list).performItemClick(0);
        yes();
        waitForDownload(main);
        assertEquals(Settings.getSavePlace() + "download/arbaein_s1.mp3", MediaManager.getInstance().nohe.filePath);
        assertTrue(MediaManager.getInstance().mp.isPlaying());
    }
}
