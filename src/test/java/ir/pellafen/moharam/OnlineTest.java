/*
 * Robolectric tests of the app's online side. Each test starts the app to its home page with
 * AppStart.startToHome while StandInServer answers its requests. The tests then check what the
 * start-up update stored, and how the inbox reads, shares, saves and deletes a message. They also
 * check the stored ad's link, how a message key already on the device is merged, and that a failed
 * update keeps what is stored. Much of the state is static and shared across tests: the server,
 * its pings, MessageList.messages, Settings and the databases. So the server is stopped after
 * every test, and update waits for background tasks before anything is checked.
 */
package ir.pellafen.moharam;

import static ir.pellafen.moharam.StartTest.back;
import static ir.pellafen.moharam.StartTest.contextMenu;
import static ir.pellafen.moharam.StartTest.page;
import static ir.pellafen.moharam.StartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ir.pellafen.moharam.data.Madah;
import ir.pellafen.moharam.db.MessagesDBHandler;
import ir.pellafen.moharam.db.SourceSoundDBHandler;
import ir.pellafen.moharam.host.AppStart;
import ir.pellafen.moharam.host.StandInServer;
import ir.pellafen.moharam.libs.DirectoryPicker;
import ir.pellafen.moharam.message.Message;
import ir.pellafen.moharam.message.MessageList;
import ir.pellafen.moharam.message.MessageViewFrag;
import ir.pellafen.moharam.settings.Settings;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest {

    /**
     * The Robolectric application, so a test can write to a database before any activity exists.
     */
    Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test, so a server started by one test does not keep answering in the next.
     */
    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /**
     * Keeps the messages' order, so indexOf on the result is also the message's position in the
     * list.
     */
    static ArrayList<String> titles(ArrayList<Message> messages) {
        ArrayList<String> titles = new ArrayList<String>();
        for (Message m : messages)
            titles.add(m.title);
        return titles;
    }

    /**
     * Clicks the update button, then blocks until the app's background tasks finish, so the next
     * assertions see the update's result rather than a half-done one.
     */
    static void update(MainActivity main) throws Exception {
        main.findViewById(R.id.update).performClick();
        AppStart.waitForTasks();
    }

    @Test
    public void theStartUpdatesEverythingOnceAndTheUpdateButtonAddsNothingNew() throws Exception {
        // Emptied first, so the count below covers only this start's pings.
        StandInServer.pings.clear();
        MainActivity main = AppStart.startToHome(false);

        // The start sends exactly one ping; the manual update below leaves the count at one, so
        // that update pings nothing.
        assertEquals(1, StandInServer.pings.size());
        assertTrue(StandInServer.pings.get(0).startsWith("app_name=ir.pellafen.moharam"));
        assertEquals(1, Settings.getSetOnWeb(main));
        assertEquals(1, Settings.getAdvs(main).size());
        // The ad's image is downloaded into the "adv" folder under the save place.
        assertTrue(new File(Settings.getSavePlace() + "adv/ad1.png").isFile());
        // Each new notice shows under its own id.
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("برنامه شب‌های محرم", shadowOf(shadowOf(nm).getNotification(1)).getContentTitle().toString());
        assertEquals("نواهای تازه", shadowOf(shadowOf(nm).getNotification(2)).getContentTitle().toString());

        // Premium "no" is skipped; "yes" and any other are kept, with the list of new sounds. The
        // update's sound by an unknown reciter is left out and the others are added.
        ArrayList<String> titles = titles(new MessagesDBHandler(main).getAllMessages());
        // Three stored messages: the two kept from the server plus the summary of new sounds.
        assertEquals(3, titles.size());
        assertTrue(titles.contains("پیام نخست"));
        assertTrue(titles.contains("پیام همگانی"));
        assertTrue(titles.contains("2 صوت قابل دانلود به نرم افزار اضافه شد"));

        SourceSoundDBHandler db = new SourceSoundDBHandler(main);
        // The new sound is filed under its reciter, and the new sermon under its topic, both
        // looked up by their site URLs.
        assertEquals("ahmadi", db.getSoundBySitePath("http://media.example/moharam/nava/ahmadi/nohe_jadid.mp3").madah.name);
        assertEquals("emam", db.getSoundBySitePath("http://media.example/moharam/nava/sokhanrani/sokhan_jadid.mp3").topic);
        db.close();

        // The inbox is open during the update, so the MessageList.messages count checked below
        // reflects this update.
        tap(main, R.id.inbox);
        update(main);
        assertEquals(1, StandInServer.pings.size());
        // The second update finds nothing new; the sound count in the toast is 0 and so is the
        // message count.
        assertEquals("0 صوت قابل دانلود  اضافه شد", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.showedToast("بروزرسانی انجام شد و 0 پیام اضافه شد."));
        assertEquals(3, MessageList.messages.size());
        // Still 4 after a second update, so the sound the first update added is not added again.
        assertEquals(4, Madah.get_madahin(main).get("ahmadi").getNohe(main).size());
    }

    @Test
    public void aMessageIsReadSharedCopiedSavedAndDeleted() throws Exception {
        MainActivity main = AppStart.startToHome(false);
        // The home badge counts the three unread messages.
        assertEquals("3", ((TextView) main.findViewById(R.id.countInbox)).getText().toString());
        tap(main, R.id.inbox);
        ListView list = (ListView) main.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        // The row is found by title, so the test does not depend on the list's order.
        int first = titles(MessageList.messages).indexOf("پیام نخست");
        shadowOf(list).performItemClick(first);
        assertTrue(page(main) instanceof MessageViewFrag);
        // Opening a message marks it read: 3 unread become 2.
        assertEquals(2, new MessagesDBHandler(main).getUnreadMessagesCount());
        // The hint shows the first time a message is opened.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        main.findViewById(R.id.share).performClick();
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared text is the first part, its translation, then the second part, in order; the
        // same text is later written to the saved file.
        assertEquals("بند نخست پیام نمونه  توضیح بند نخست  بند دوم پیام نمونه ", sent.getStringExtra(Intent.EXTRA_TEXT));

        ListView parts = (ListView) main.findViewById(R.id.list_of_texts);
        assertEquals(2, parts.getAdapter().getCount());
        // A row that showed a translation is reused for a part without one.
        View row = parts.getAdapter().getView(0, null, parts);
        assertEquals("توضیح بند نخست", ((TextView) row.findViewById(R.id.farsi)).getText().toString());
        row = parts.getAdapter().getView(1, row, parts);
        assertEquals("", ((TextView) row.findViewById(R.id.farsi)).getText().toString());
        // Long-presses the second part and picks the menu's second item, which copies that part's
        // text to the clipboard without a trailing space.
        contextMenu(parts, 1, 1);
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("بند دوم پیام نمونه", clip.getPrimaryClip().getItemAt(0).getText().toString());

        main.findViewById(R.id.save).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(DirectoryPicker.class.getName(), pick.getComponent().getClassName());
        // The saved file is named after the message's title with ".txt", inside the directory the
        // picker returns.
        File dir = new File(Settings.getSavePlace(), "texts");
        // Stands in for DirectoryPicker returning its "chosenDir" extra.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("chosenDir", dir.getPath()));
        assertEquals("بند نخست پیام نمونه  توضیح بند نخست  بند دوم پیام نمونه ",
                new String(Files.readAllBytes(new File(dir, "پیام نخست.txt").toPath()), "UTF-8"));

        main.findViewById(R.id.delete).performClick();
        // Confirms the delete dialog; the page then goes back to the message list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(page(main) instanceof MessageList);
        assertEquals(2, ((ListView) main.findViewById(R.id.list)).getAdapter().getCount());
        assertFalse(titles(MessageList.messages).contains("پیام نخست"));
        // Back from the list goes to home.
        assertTrue(back(main) instanceof PageOneFragment);
    }

    @Test
    public void theHomePageShowsAStoredAdThatOpensItsLink() throws Exception {
        MainActivity main = AppStart.startToHome(false);
        ImageView ad = (ImageView) main.findViewById(R.id.mainAdsView);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The drawable is the stored 320-pixel-wide ad image, not a placeholder.
        assertEquals(320, ad.getDrawable().getIntrinsicWidth());
        ad.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://app-vendor.example/apps/ghadr", open.getDataString());
    }

    @Test
    public void aKnownMessageKeyIsUpdatedNotAddedAgain() throws Exception {
        // Seeds a message with key "m1" before the start; the server also sends "m1".
        new MessagesDBHandler(context).createMessageObj("m1", "عنوان کهنه", "متن کهنه");
        MainActivity main = AppStart.startToHome(false);
        ArrayList<Message> messages = new MessagesDBHandler(main).getAllMessages();
        // Still three messages: the stored row took the server's title and kept its key, and no
        // second "m1" row was added.
        assertEquals(3, messages.size());
        assertEquals("پیام نخست", messages.get(0).title);
        assertEquals("m1", messages.get(0).key);
    }

    @Test
    public void aServerThatDoesNotAnswerLeavesTheStoredDataAsItWas() throws Exception {
        MainActivity main = AppStart.startToHome(false);
        tap(main, R.id.moludi);
        // The server is stopped after the start, so the update's requests get no answer.
        StandInServer.stop();
        update(main);
        assertEquals("بروزرسانی با مشکل مواجه شد، لطفا اتصال اینترنت خود را بررسی کنید.", ShadowToast.getTextOfLatestToast());
        // Messages, ads and sounds keep the counts they had after the successful start.
        assertEquals(3, new MessagesDBHandler(main).getAllMessages().size());
        assertEquals(1, Settings.getAdvs(main).size());
        assertEquals(4, Madah.get_madahin(main).get("ahmadi").getNohe(main).size());
    }
}
