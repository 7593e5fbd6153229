/*
 * Tests of start-up and navigation, plus the helpers the other test classes import. page waits 500
 * ms of looper time and returns the fragment in the main container. tap and back act and then call
 * page. press sends a real touch down and up, and contextMenu uses it to long-press a row and pick
 * from the popup menu. The tests check the home page, each button's and menu item's page, back
 * through nested pages to a quit dialog, and that the help overlay is shown only on the first
 * visit.
 */
package ir.pellafen.moharam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import ir.pellafen.moharam.cal.CalList;
import ir.pellafen.moharam.host.AppStart;
import ir.pellafen.moharam.host.StandInServer;
import ir.pellafen.moharam.message.MessageList;
import ir.pellafen.moharam.nohe_frag.FavoriteList;
import ir.pellafen.moharam.nohe_frag.MadahGalleryFrag;
import ir.pellafen.moharam.other_page.ContactFrag;
import ir.pellafen.moharam.other_page.HelpFrag;
import ir.pellafen.moharam.other_page.HelpOverlay;
import ir.pellafen.moharam.other_page.OtherAppFrag;
import ir.pellafen.moharam.other_page.ResourceFrag;
import ir.pellafen.moharam.other_page.SettingsFrag;
import ir.pellafen.moharam.preaching.PreachingFrag;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /**
     * Idling first lets pending fragment transactions and delayed work finish; the result is null
     * if the container holds no fragment.
     */
    static Fragment page(MainActivity main) {
        AppStart.idle(Duration.ofMillis(500));
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    static Fragment tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return page(main);
    }

    /** A finger on a list's row: down, held for the given time, up. */
    static void press(ListView list, int position, long millis) {
        // Lets layout finish so the row exists. The index is relative to the first visible row, so
        // a row off screen gives null and a NullPointerException.
        AppStart.idle(Duration.ofMillis(100));
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // Touches the row's centre, in the list's coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Both events share one down time; holding between them for more than the long-press
        // timeout makes the press a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        AppStart.idle(Duration.ofMillis(millis));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        AppStart.idle(Duration.ofMillis(500));
    }

    /**
     * Depth-first search returning the first ListView found, or null.
     */
    static ListView listIn(View view) {
        if (view instanceof ListView)
            return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Long-presses a list's row as a finger does and picks an item of the menu that pops up; gives
     * the menu's titles, or none when no menu pops up.
     */
    static List<String> contextMenu(ListView list, int position, int item) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Counts the root windows before the press; a new root afterwards means the menu popped
        // up, and the newest root is taken as the menu.
        int before = windows.getViewRootNames().length;
        press(list, position, ViewConfiguration.getLongPressTimeout() + 500);
        List<String> items = new ArrayList<String>();
        String[] names = windows.getViewRootNames();
        ListView menu = names.length > before ? listIn(windows.getRootView(names[names.length - 1])) : null;
        if (menu == null)
            return items;
        // The menu's header title comes first.
        int first = menu.getHeaderViewsCount();
        // Titles are read from after the header, and the picked item is offset by the header count
        // to match.
        for (int i = first; i < menu.getAdapter().getCount(); i++)
            items.add(menu.getAdapter().getItem(i).toString());
        shadowOf(menu).performItemClick(first + item);
        AppStart.idle(Duration.ofMillis(500));
        return items;
    }

    static Fragment back(MainActivity main) {
        main.onBackPressed();
        return page(main);
    }

    @Test
    public void startsOnTheHomePageAndOpensTheGalleryOfTheAssetsReciters() throws Exception {
        MainActivity main = AppStart.startToHome(false);
        assertTrue(page(main) instanceof PageOneFragment);

        assertTrue(tap(main, R.id.moludi) instanceof MadahGalleryFrag);
        GridView grid = (GridView) main.findViewById(R.id.gridView);
        // The gallery shows the two reciters from the assets.
        assertEquals(2, grid.getAdapter().getCount());
        TextView first = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.text);
        assertEquals("حاج احمدی", first.getText().toString());
    }

    @Test
    public void eachHomeButtonAndMenuItemOpensItsPageAndBackComesHome() throws Exception {
        MainActivity main = AppStart.startToHome(false);
        // Buttons and pages are indexed together; two buttons open TextsList.
        int[] buttons = { R.id.moludi, R.id.sokhanrani, R.id.ziarat, R.id.fazilat, R.id.calendar,
                R.id.inbox, R.id.favorite, R.id.settings };
        Class<?>[] pages = { MadahGalleryFrag.class, PreachingFrag.class, TextsList.class, TextsList.class,
                CalList.class, MessageList.class, FavoriteList.class, SettingsFrag.class };
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(pages[i], tap(main, buttons[i]).getClass());
            assertTrue(back(main) instanceof PageOneFragment);
        }

        // The menu is built through the activity's own onCreateOptionsMenu, so findItem returns
        // its real items.
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        int[] items = { R.id.action_favorite, R.id.action_settings, R.id.action_help, R.id.action_resources,
                R.id.action_contact, R.id.action_other };
        Class<?>[] menuPages = { FavoriteList.class, SettingsFrag.class, HelpFrag.class, ResourceFrag.class,
                ContactFrag.class, OtherAppFrag.class };
        for (int i = 0; i < items.length; i++) {
            main.onOptionsItemSelected(menu.findItem(items[i]));
            assertEquals(menuPages[i], page(main).getClass());
            assertTrue(back(main) instanceof PageOneFragment);
        }
    }

    @Test
    public void backFromAPageOpenedFromAnotherReturnsThroughIt() throws Exception {
        MainActivity main = AppStart.startToHome(false);
        tap(main, R.id.moludi);
        GridView grid = (GridView) main.findViewById(R.id.gridView);
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals("حاج رضایی", ((TextView) page(main).getView().findViewById(R.id.madah_name_list)).getText().toString());

        assertTrue(back(main) instanceof MadahGalleryFrag);
        // The gallery remembers tile 1 as its position.
        assertEquals(1, MadahGalleryFrag.position);
        assertTrue(back(main) instanceof PageOneFragment);

        // At home the stack is empty: back asks whether to quit, and "yes" finishes.
        back(main);
        // Back at home opens the quit dialog instead of leaving.
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("خروج", shadowOf(quit).getTitle().toString());
        quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        page(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void theHelpOverlayShowsOnTheFirstVisitOnly() throws Exception {
        MainActivity main = AppStart.startToHome(false);
        // The first start opens the help overlay, which finishes when tapped.
        Intent help = shadowOf(main).getNextStartedActivity();
        assertNotNull(help);
        assertEquals(HelpOverlay.class.getName(), help.getComponent().getClassName());
        HelpOverlay overlay = Robolectric.buildActivity(HelpOverlay.class, help).setup().get();
        overlay.findViewById(R.id.relLay).performClick();
        assertTrue(overlay.isFinishing());

        // The first visit has already been recorded, so a second MainActivity starts nothing and
        // stays open.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(again.isFinishing());
    }
}
