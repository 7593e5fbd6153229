/*
 * Robolectric tests that drive the app from its home page through the prayer, deed, calendar,
 * settings and info pages, checking what the user sees and what each action does. Each test starts
 * from AppStart.startToHome, taps into a page with the helpers from StartTest and then checks
 * views, started intents, the clipboard, saved files and the media player. The server started by
 * startToHome is stopped after every test. One test works on ListOfTextsAdapter directly to check
 * how an entry is split into verse and translation.
 */
package ir.pellafen.moharam;

import static ir.pellafen.moharam.StartTest.back;
import static ir.pellafen.moharam.StartTest.contextMenu;
import static ir.pellafen.moharam.StartTest.page;
import static ir.pellafen.moharam.StartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.test.platform.app.InstrumentationRegistry;

import ir.pellafen.moharam.cal.CalList;
import ir.pellafen.moharam.cal.CalViewFrag;
import ir.pellafen.moharam.data.TextRepos;
import ir.pellafen.moharam.host.AppStart;
import ir.pellafen.moharam.host.StandInServer;
import ir.pellafen.moharam.libs.DirectoryPicker;
import ir.pellafen.moharam.pager.JazzyViewPager;
import ir.pellafen.moharam.settings.Settings;
import ir.pellafen.moharam.utils.ListOfTextsAdapter;
import ir.pellafen.moharam.utils.MediaManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TextTest {

    /**
     * AppStart.startToHome starts StandInServer on each run, so it must be stopped here or the
     * next test's start would find it still running.
     */
    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /**
     * Reads a child TextView of a list row as a plain string, so the assertions compare text and
     * not styled spans.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Saved files hold Persian text, so they are decoded as UTF-8 and not in the platform's
     * default charset.
     */
    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    @Test
    public void aPrayerIsReadSharedCopiedSavedAndPlayed() throws Exception {
        MainActivity main = AppStart.startToHome(false);
        tap(main, R.id.ziarat);
        ListView list = (ListView) main.findViewById(R.id.list);
        // The ziarat list has 11 entries, and the one at position 2 is the text that the rest of
        // this test works on.
        assertEquals(11, list.getAdapter().getCount());
        shadowOf(list).performItemClick(2);
        assertTrue(page(main) instanceof TextViewFrag);

        ListView verses = (ListView) main.findViewById(R.id.list_of_texts);
        assertEquals(4, verses.getAdapter().getCount());
        // The second row shows the number 1.
        View row = verses.getChildAt(1);
        assertEquals("1", text(row, R.id.number));
        assertEquals("بند دوم متن نمونه vares برای این نرم افزار", text(row, R.id.arabi));
        assertEquals("ترجمه بند دوم متن نمونه", text(row, R.id.farsi));

        ToggleButton translate = (ToggleButton) main.findViewById(R.id.translate);
        assertEquals(View.VISIBLE, translate.getVisibility());
        translate.performClick();
        // A fresh getView is asked for after the toggle, because the row already on screen is not
        // checked for rebinding; with the translation off, the farsi field is empty.
        assertEquals("", text(verses.getAdapter().getView(1, null, verses), R.id.farsi));
        // The second click turns the translation back on before the later checks.
        translate.performClick();

        main.findViewById(R.id.share).performClick();
        String whole = shadowOf(main).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(whole.startsWith("بند یکم متن نمونه vares"));
        // The shared whole text has no translation marks left in it, only the verses.
        assertTrue(!whole.contains("/a") && !whole.contains("/b"));

        List<String> items = contextMenu(verses, 1, 0);
        assertEquals(6, items.size());
        assertEquals("ترجمه بند دوم متن نمونه", shadowOf(main).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        contextMenu(verses, 1, 4);
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("بند دوم متن نمونه vares برای این نرم افزار", clip.getPrimaryClip().getItemAt(0).getText().toString());

        main.findViewById(R.id.go).performClick();
        AlertDialog go = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(go).getView()).setText("3");
        go.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        page(main);
        // Entering 3 in the go-to dialog moves the list's selection to position 3.
        assertEquals(3, verses.getSelectedItemPosition());
        main.findViewById(R.id.go).performClick();
        go = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(go).getView()).setText("سه");
        go.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        page(main);
        assertEquals(3, verses.getSelectedItemPosition());

        main.findViewById(R.id.save).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        File dir = new File(Settings.getSavePlace(), "texts");
        // The folder picker's answer comes back in the extra "chosenDir", and the text is written
        // there as vares.txt.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("chosenDir", dir.getPath()));
        assertEquals(TextViewFrag.forSave, read(new File(dir, "vares.txt")));
        // In the saved text the first verse is followed by two spaces and then its translation.
        assertTrue(TextViewFrag.forSave.startsWith("بند یکم متن نمونه vares برای این نرم افزار  ترجمه"));

        main.findViewById(R.id.play).performClick();
        SoundTest.yes();
        SoundTest.waitForDownload(main);
        // The player's current sound is the same object as the sound of prayer 2, the one opened
        // above, and its file lands in the download folder below the save place.
        assertSame(TextRepos.getDoa().get(2).sound, MediaManager.getInstance().nohe);
        assertEquals(Settings.getSavePlace() + "download/vares_simorgh.mp3", MediaManager.getInstance().nohe.filePath);
        assertTrue(MediaManager.getInstance().mp.isPlaying());

        assertTrue(back(main) instanceof TextsList);
        // TextsList keeps the position of the opened entry (2), so going back returns to it.
        assertEquals(2, TextsList.position);
        assertTrue(back(main) instanceof PageOneFragment);
    }

    @Test
    public void aOneVerseDeedHasNoTranslationNorGoToAndOnlyWholeTextActions() throws Exception {
        MainActivity main = AppStart.startToHome(false);
        tap(main, R.id.fazilat);
        ListView list = (ListView) main.findViewById(R.id.list);
        // The fazilat list has 10 entries, and entry 0 holds a single verse.
        assertEquals(10, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        page(main);
        assertEquals(View.GONE, main.findViewById(R.id.translate).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.go).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.play).getVisibility());
        ListView verses = (ListView) main.findViewById(R.id.list_of_texts);
        // With one verse, the number field is hidden, and the translate, go and play buttons are
        // gone.
        assertEquals(View.GONE, verses.getChildAt(0).findViewById(R.id.number).getVisibility());
        List<String> items = contextMenu(verses, 0, 1);
        // Only two whole-text actions are offered, and entry 1 copies the whole text.
        assertEquals("[ارسال متن, کپی متن]", items.toString());
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("عمل یکم نمونه در بخش intro", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void versesSplitAtTheTranslationMarkAndHtmlStaysWhole() {
        Context context = RuntimeEnvironment.getApplication();
        ListView parent = new ListView(context);
        ListOfTextsAdapter many = new ListOfTextsAdapter(context, R.layout.text_viewer_list_item,
                new String[] { " x /A y ", "<b>h /a t</b>", "z" });
        View row = many.getView(0, null, parent);
        assertEquals("x", text(row, R.id.arabi));
        assertEquals("y", text(row, R.id.farsi));
        assertEquals("<b>h /a t</b>", text(many.getView(1, null, parent), R.id.arabi));
        assertEquals("", text(many.getView(2, null, parent), R.id.farsi));

        // A text of one entry is shown as a page, as HTML.
        row = new ListOfTextsAdapter(context, R.layout.text_viewer_list_item, new String[] { "x /a y" }).getView(0, null, parent);
        assertEquals("x", text(row, R.id.arabi));
        assertEquals("y", text(row, R.id.farsi));
        row = new ListOfTextsAdapter(context, R.layout.text_viewer_list_item, new String[] { "<b>h</b> /a t" }).getView(0, null, parent);
        // Once rendered as HTML, the mark in "<b>h</b> /a t" stays inside the verse, and the
        // translation is empty.
        assertEquals("h /a t", text(row, R.id.arabi));
        assertEquals("", text(row, R.id.farsi));
    }

    /**
     * Native graphics mode makes Paint.measureText use real glyph widths, which the width
     * comparison at the end of this test depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theChosenSizeAndFontsReachTheVersesAndAreShownAgain() throws Exception {
        MainActivity main = AppStart.startToHome(false);
        tap(main, R.id.settings);
        ((Spinner) main.findViewById(R.id.fontSelect)).setSelection(2);
        // yfont is a monospace font, nfont is not.
        ((Spinner) main.findViewById(R.id.fontNameSelect)).setSelection(3);
        ((Spinner) main.findViewById(R.id.fontOtherNameSelect)).setSelection(0);
        page(main);
        // Leaving settings and opening them again checks that the three choices were stored and
        // are read back into the spinners.
        back(main);
        tap(main, R.id.settings);
        assertEquals(2, ((Spinner) main.findViewById(R.id.fontSelect)).getSelectedItemPosition());
        assertEquals(3, ((Spinner) main.findViewById(R.id.fontNameSelect)).getSelectedItemPosition());
        assertEquals(0, ((Spinner) main.findViewById(R.id.fontOtherNameSelect)).getSelectedItemPosition());
        back(main);

        tap(main, R.id.ziarat);
        shadowOf((ListView) main.findViewById(R.id.list)).performItemClick(0);
        page(main);
        View row = ((ListView) main.findViewById(R.id.list_of_texts)).getChildAt(0);
        TextView verse = (TextView) row.findViewById(R.id.arabi), translation = (TextView) row.findViewById(R.id.farsi);
        // scaledDensity turns the 27 sp chosen by size index 2 into pixels, for both the verse and
        // the translation.
        float sp = main.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(27 * sp, verse.getTextSize(), 0.01);
        assertEquals(27 * sp, translation.getTextSize(), 0.01);
        // Equal widths for "iiii" and "MMMM" only hold for a monospace face, so the verse has the
        // monospace font and the translation does not.
        assertEquals(verse.getPaint().measureText("iiii"), verse.getPaint().measureText("MMMM"), 0.01);
        assertNotEquals(translation.getPaint().measureText("iiii"), translation.getPaint().measureText("MMMM"), 0.01);
    }

    @Test
    public void theSaveFolderIsPickedKeptWithASlashAndUsedForDownloads() throws Exception {
        MainActivity main = AppStart.startToHome(false);
        File root = new File(Settings.getSavePlace(), "picker");
        // The folder tree root/a/b gives the picker something to walk.
        new File(root, "a/b").mkdirs();
        tap(main, R.id.settings);
        main.findViewById(R.id.savePlaceChange).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        pick.putExtra("startDir", root.getPath());
        DirectoryPicker picker = Robolectric.buildActivity(DirectoryPicker.class, pick).setup().get();
        ListView folders = (ListView) picker.findViewById(R.id.list);
        // The picker lists ".." first and then the subfolders of startDir.
        assertEquals("[.., a]", java.util.Arrays.toString(new Object[] { folders.getAdapter().getItem(0), folders.getAdapter().getItem(1) }));
        // Trace: click 1 enters a, where the list is ".." and b; the next click 1 enters b; click
        // 0 goes up through ".." back to a, which is then chosen.
        shadowOf(folders).performItemClick(1);
        shadowOf(folders).performItemClick(1);
        shadowOf(folders).performItemClick(0);
        picker.findViewById(R.id.btnChoose).performClick();
        Intent chosen = shadowOf(picker).getResultIntent();
        assertEquals(new File(root, "a").getAbsolutePath(), chosen.getStringExtra("chosenDir"));
        // The picker covers the app, which comes back with the result.
        Instrumentation app = InstrumentationRegistry.getInstrumentation();
        app.callActivityOnPause(main);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, chosen);
        app.callActivityOnResume(main);
        page(main);
        // The stored place gains a trailing slash, so callers can append names such as "download/"
        // directly.
        String place = new File(root, "a").getAbsolutePath() + "/";
        assertEquals(place, Settings.getSavePlace());
        assertEquals(place, ((TextView) main.findViewById(R.id.saveCurrentPlace)).getText().toString());
        back(main);

        back(main);
        tap(main, R.id.ziarat);
        shadowOf((ListView) main.findViewById(R.id.list)).performItemClick(0);
        page(main);
        main.findViewById(R.id.play).performClick();
        SoundTest.yes();
        SoundTest.waitForDownload(main);
        // After the change, downloads go into the new place's download folder.
        assertTrue(new File(place + "download/ashura.mp3").isFile());
    }

    @Test
    public void aCalendarEntryShowsItsTextAndPicturesFullScreen() throws Exception {
        MainActivity main = AppStart.startToHome(false);
        assertTrue(tap(main, R.id.calendar) instanceof CalList);
        ListView list = (ListView) main.findViewById(R.id.list);
        // Calendar entry 0 has no pictures, so its picture strip is hidden, and its text has two
        // parts.
        assertEquals("نهم محرم، تاسوعا", text(list.getChildAt(0), R.id.text));
        shadowOf(list).performItemClick(0);
        assertTrue(page(main) instanceof CalViewFrag);
        assertEquals(View.GONE, main.findViewById(R.id.hScroll).getVisibility());
        ListView parts = (ListView) main.findViewById(R.id.list_of_texts);
        assertEquals(2, parts.getAdapter().getCount());
        contextMenu(parts, 1, 0);
        assertEquals("بند دوم متن نمونه این روز.", shadowOf(main).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        main.findViewById(R.id.save).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        File dir = new File(Settings.getSavePlace(), "cal");
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("chosenDir", dir.getPath()));
        // The saved file is named after the entry's title plus ".txt" and holds both parts
        // separated by spaces.
        assertEquals("روز نهم ماه محرم، متن نمونه تقویم.  بند دوم متن نمونه این روز. ", read(new File(dir, "نهم محرم، تاسوعا.txt")));

        back(main);
        shadowOf((ListView) main.findViewById(R.id.list)).performItemClick(1);
        page(main);
        LinearLayout strip = (LinearLayout) ((android.view.ViewGroup) main.findViewById(R.id.hScroll)).getChildAt(0);
        // Entry 1 has three pictures, and tapping the second opens the gallery on item 1.
        assertEquals(3, strip.getChildCount());
        strip.getChildAt(1).performClick();
        Intent full = shadowOf(main).getNextStartedActivity();
        FullScreenGalleryAct gallery = Robolectric.buildActivity(FullScreenGalleryAct.class, full).setup().get();
        JazzyViewPager pager = (JazzyViewPager) gallery.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        gallery.findViewById(R.id.share_image).performClick();
        Intent sent = shadowOf(gallery).getNextStartedActivity();
        assertEquals("image/*", sent.getType());
        // After paging to item 2, the share sends img/2.jpg from the save place as an image
        // stream.
        assertEquals(Uri.fromFile(new File(Settings.getSavePlace() + "img/2.jpg")), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theInfoPagesShowTheirTextsAndOpenTheirLinks() throws Exception {
        MainActivity main = AppStart.startToHome(false);
        RoboMenu menu = new RoboMenu(main);
        // The options menu is filled through onCreateOptionsMenu, so findItem can return the real
        // items for onOptionsItemSelected.
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.findItem(R.id.action_help));
        page(main);
        assertEquals(main.getString(R.string.help6), ((TextView) main.findViewById(R.id.helpText)).getText().toString());

        main.onOptionsItemSelected(menu.findItem(R.id.action_resources));
        page(main);
        // The resources and contact texts carry URLSpans, so their links are read from the spans
        // and not from the plain text.
        Spanned resources = (Spanned) ((TextView) main.findViewById(R.id.rText)).getText();
        URLSpan[] links = resources.getSpans(0, resources.length(), URLSpan.class);
        assertEquals("http://content-host.example/moharam/", links[0].getURL());

        main.onOptionsItemSelected(menu.findItem(R.id.action_contact));
        page(main);
        Spanned contact = (Spanned) ((TextView) main.findViewById(R.id.aboutText)).getText();
        assertEquals("mailto:contact@app-vendor.example", contact.getSpans(0, contact.length(), URLSpan.class)[0].getURL());

        main.onOptionsItemSelected(menu.findItem(R.id.action_other));
        page(main);
        // Each of the five app links opens an ACTION_VIEW intent on the vendor's apps address.
        int[] links2 = { R.id.linkToBooyesib, R.id.linkToBooyeyas, R.id.linkToHimalaya, R.id.linkToNasim, R.id.linkToGhadr };
        for (int id : links2) {
            main.findViewById(id).performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertTrue(open.getDataString().startsWith("http://app-vendor.example/apps/"));
        }
    }
}
