/*
 * Tests the verb screens of main menu rows 3, 4 and 5 and the word screen of row 6, each with an
 * All tab and a Favorite tab. Starring a row saves it in the database and shows a toast, a search
 * filters both tabs, and the Favorite tab's delete icon takes an entry off and resets its star on
 * All. Both screens go back to the main menu, and their tabs are rebuilt when the system recreates
 * them.
 */
package app.com.englishrules;

import static app.com.englishrules.UserFlow.idle;
import static app.com.englishrules.UserFlow.image;
import static app.com.englishrules.UserFlow.nextStarted;
import static app.com.englishrules.UserFlow.openMenu;
import static app.com.englishrules.UserFlow.row;
import static app.com.englishrules.UserFlow.startApp;
import static app.com.englishrules.UserFlow.tabList;
import static app.com.englishrules.UserFlow.tap;
import static app.com.englishrules.UserFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import app.com.Data.verb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VerbWordScreensTest {
    /**
     * These screens have two tabs, unlike the three of the category screen.
     */
    private static final int ALL = 0, FAVORITE = 1;

    /** Shows a tab as a swipe does, which tells its page that it is visible. */
    private static ListView show(ViewPager pager, int tab) {
        // Idling after the switch lets the page get its visibility change and redraw before its
        // list is read.
        pager.setCurrentItem(tab);
        idle();
        return tabList(pager, tab);
    }

    /** The Favorite tab's delete icon takes its one row off, and the star of that row on the All tab follows. */
    private static void takeOffTheOnlyFavorite(ViewPager pager, int allRow) {
        // The test must have exactly one favorite left when this runs.
        ListView favorites = show(pager, FAVORITE);
        assertEquals(1, favorites.getCount());
        // The delete icon here is icon_d, not the star of the All tab.
        row(favorites, 0).findViewById(R.id.icon_d).performClick();
        assertEquals(0, favorites.getCount());
        // Switching back to All lets that page redraw, so the row's star shows the app_favorite_mi
        // drawable again.
        assertEquals(R.drawable.app_favorite_mi, image(row(show(pager, ALL), allRow), R.id.icon_f));
    }

    @Test
    public void verbMenusListTheirTypeAndStarFavorites() {
        // Menu row and the first verb of its All list, for each of the three verb menus.
        String[][] firstVerbs = {{"3", "be"}, {"4", "go"}, {"5", "give up"}};
        for (String[] menu : firstVerbs) {
            // Each openMenu starts a new app, and the static viewPager then points at the newest
            // screen.
            openMenu(Integer.parseInt(menu[0]), Activity_Verb.class);
            assertEquals(menu[1], text(row(tabList(Activity_Verb.viewPager, ALL), 0), R.id.toptext).toString());
        }
        Activity_Verb screen = openMenu(3, Activity_Verb.class);
        assertEquals("Most Common Verbs", text(screen.getWindow().getDecorView(), R.id.txtTitle).toString());
        ListView all = tabList(Activity_Verb.viewPager, ALL);
        assertEquals(4, all.getCount());
        // Row 1 is "have", shown with a bold name and its meaning below.
        View have = row(all, 1);
        Spanned name = (Spanned) text(have, R.id.toptext);
        assertEquals(Typeface.BOLD, name.getSpans(0, name.length(), StyleSpan.class)[0].getStyle());
        assertEquals("to own or hold something", text(have, R.id.bottomtext).toString());
        assertEquals(0, tabList(Activity_Verb.viewPager, FAVORITE).getCount());

        // The star saves the verb, changes its drawable to app_favorite_plus and shows a toast.
        have.findViewById(R.id.icon_f).performClick();
        assertEquals(R.drawable.app_favorite_plus, image(have, R.id.icon_f));
        assertEquals("The verb had add to favorite list.", ShadowToast.getTextOfLatestToast());
        assertEquals("have", appInfo.db.getVerb_favorite(1).get(0).Verb);

        ((EditText) screen.findViewById(R.id.txtSearch)).setText("BE");
        // Upper case "BE" finds only "be", and the Favorite tab, which holds "have", filters down
        // to nothing.
        assertEquals("be", ((verb) tabList(Activity_Verb.viewPager, ALL).getItemAtPosition(0)).Verb);
        assertEquals(1, tabList(Activity_Verb.viewPager, ALL).getCount());
        assertEquals(0, tabList(Activity_Verb.viewPager, FAVORITE).getCount());
        ((EditText) screen.findViewById(R.id.txtSearch)).setText("");

        // The search was cleared first, so row 1 of All is again "have".
        takeOffTheOnlyFavorite(Activity_Verb.viewPager, 1);
        assertEquals(0, appInfo.db.getVerb_favorite(1).size());
    }

    @Test
    public void wordScreenStarsWordsButNotItsHeading() {
        Activity_Word screen = openMenu(6, Activity_Word.class);
        assertEquals("Nouns - Verbs - Adjectives - Adverbs", text(screen.getWindow().getDecorView(), R.id.txtTitle).toString());
        ListView all = tabList(Activity_Word.viewPager, ALL);
        // Seven rows, with a heading at row 0.
        assertEquals(7, all.getCount());
        // The heading row hides its star, so only word rows can be starred.
        assertEquals(View.GONE, row(all, 0).findViewById(R.id.icon_f).getVisibility());
        View beauty = row(all, 1);
        assertEquals(View.VISIBLE, beauty.findViewById(R.id.icon_f).getVisibility());

        beauty.findViewById(R.id.icon_f).performClick();
        assertEquals(R.drawable.app_favorite_plus, image(beauty, R.id.icon_f));
        assertEquals("The word had add to favorite list.", ShadowToast.getTextOfLatestToast());
        // The starred row is saved as WordID 2.
        assertEquals(2, appInfo.db.getWord_Favorite().get(0).WordID);

        ((EditText) screen.findViewById(R.id.txtSearch)).setText("SUCCESS");
        // "SUCCESS" matches one word, and the starred word is not it.
        assertEquals(1, tabList(Activity_Word.viewPager, ALL).getCount());
        assertEquals(0, tabList(Activity_Word.viewPager, FAVORITE).getCount());
        ((EditText) screen.findViewById(R.id.txtSearch)).setText("");

        takeOffTheOnlyFavorite(Activity_Word.viewPager, 1);
        assertEquals(0, appInfo.db.getWord_Favorite().size());
    }

    @Test
    public void homeButtonAndBackKeyOpenTheMainMenu() {
        // Both screens are opened before the loop, each through its own app start.
        Activity[] screens = {openMenu(3, Activity_Verb.class), openMenu(6, Activity_Word.class)};
        for (Activity screen : screens) {
            screen.findViewById(R.id.btnHome).performClick();
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
            // Back starts MainActivity again and finishes the screen.
            screen.onBackPressed();
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void verbAndWordTabsComeBackWhenTheSystemRecreatesTheScreen() {
        tap(startApp().findViewById(R.id.lstList), 3);
        // setup() then recreate() rebuilds the verb screen as the system would.
        Robolectric.buildActivity(Activity_Verb.class, nextStarted()).setup().recreate();
        // The rebuilt All tab still lists its four verbs.
        assertEquals(4, tabList(Activity_Verb.viewPager, ALL).getCount());

        tap(startApp().findViewById(R.id.lstList), 6);
        Robolectric.buildActivity(Activity_Word.class, nextStarted()).setup().recreate();
        // The rebuilt word screen still lists its seven rows.
        assertEquals(7, tabList(Activity_Word.viewPager, ALL).getCount());
    }
}
