/*
 * Tests the tabbed category screen that the main menu opens: its Recents, All and Favorite tabs, a
 * search that filters all three, favorite stars set from the rules screen and cleared from the
 * Favorite tab, rebuilding after the system recreates the activity, and the way back to the main
 * menu. Each test starts the app through UserFlow and reaches the lists through the static
 * Activity_Category.viewPager, so it reads the fragments the pager adapter holds rather than views
 * looked up on the activity. Database state is checked through appInfo.db next to what the lists
 * show.
 */
package app.com.englishrules;

import static app.com.englishrules.UserFlow.nextStarted;
import static app.com.englishrules.UserFlow.image;
import static app.com.englishrules.UserFlow.open;
import static app.com.englishrules.UserFlow.openMenu;
import static app.com.englishrules.UserFlow.row;
import static app.com.englishrules.UserFlow.startApp;
import static app.com.englishrules.UserFlow.tabList;
import static app.com.englishrules.UserFlow.tap;
import static app.com.englishrules.UserFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;

import app.com.Data.category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CategoryScreenTest {
    /**
     * Pager positions of the three tabs, in the order the first test checks their titles.
     */
    private static final int RECENTS = 0, ALL = 1, FAVORITE = 2;

    /**
     * Goes through the static viewPager field, so it always reads the most recently created
     * category screen, whichever instance a test holds.
     */
    private static ListView tab(int tab) {
        return tabList(Activity_Category.viewPager, tab);
    }

    /**
     * row() idles the main looper first, so the title comes from a row drawn after any pending
     * list change.
     */
    private static String title(ListView list, int position) {
        return text(row(list, position), R.id.text_title).toString();
    }

    @Test
    public void rulesMenuOpensItsCategoriesOnTheAllTab() {
        // Main menu row 1 is "Punctuation Rules" in MainActivityTest's TITLES, and the category
        // screen takes that title.
        Activity_Category screen = openMenu(1, Activity_Category.class);

        assertEquals("Punctuation Rules", text(screen.getWindow().getDecorView(), R.id.txtTitle).toString());
        TabLayout tabs = screen.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Recents", tabs.getTabAt(RECENTS).getText().toString());
        assertEquals("All", tabs.getTabAt(ALL).getText().toString());
        assertEquals("Favorite", tabs.getTabAt(FAVORITE).getText().toString());
        // The pager opens on All, not on Recents at position 0.
        assertEquals(ALL, Activity_Category.viewPager.getCurrentItem());
        assertEquals(2, tab(ALL).getCount());
        assertEquals("Commas", title(tab(ALL), 0));
        assertEquals("Apostrophes", title(tab(ALL), 1));
    }

    @Test
    public void searchFiltersEveryTabUntilClearedOrClosed() {
        // Opens the first menu, then opens and stars the second row of All, so the search below
        // starts with one favorite and one recents group.
        Activity_Category screen = openMenu(0, Activity_Category.class);
        tap(tab(ALL), 1);
        Activity_Rules rules = open(Activity_Rules.class);
        rules.findViewById(R.id.imgb_favorite).performClick();
        ExpandableListView recents = screen.findViewById(R.id.lvExp);

        // The search button swaps the home bar r_home for the search bar r_search.
        screen.findViewById(R.id.imgb_search).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.r_home).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.r_search).getVisibility());

        EditText search = screen.findViewById(R.id.txtSearch);
        // Upper case "WHO VS" still matches "Who vs. Whom", and the starred, recently read
        // category is that same row, so Favorite and Recents each keep one entry.
        search.setText("WHO VS");
        assertEquals(1, tab(ALL).getCount());
        assertEquals("Who vs. Whom", title(tab(ALL), 0));
        assertEquals(1, tab(FAVORITE).getCount());
        assertEquals(1, recents.getExpandableListAdapter().getGroupCount());
        // "agreement" matches a different category, so Favorite and Recents both drop to empty
        // while All keeps one row.
        search.setText("agreement");
        assertEquals(1, tab(ALL).getCount());
        assertEquals(0, tab(FAVORITE).getCount());
        assertEquals(0, recents.getExpandableListAdapter().getGroupCount());

        // The delete button empties the field, and All goes back to its three rows.
        screen.findViewById(R.id.imgb_delete).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(3, tab(ALL).getCount());

        search.setText("pronoun");
        // Closing the search bar with text still typed restores the unfiltered lists on all three
        // tabs, not only on All.
        screen.findViewById(R.id.imgb_back).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.r_home).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.r_search).getVisibility());
        assertEquals(3, tab(ALL).getCount());
        assertEquals(1, tab(FAVORITE).getCount());
        assertEquals(1, recents.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void starsToggleFavoritesAndTheFavoriteTabTakesThemOff() {
        openMenu(0, Activity_Category.class);
        // Opens the first All row, "Subject and Verb Agreement", whose star starts unset (the
        // infavorite drawable).
        tap(tab(ALL), 0);
        Activity_Rules rules = open(Activity_Rules.class);
        ImageButton star = rules.findViewById(R.id.imgb_favorite);
        assertEquals(R.drawable.infavorite, image(star, R.id.imgb_favorite));

        // One click sets the drawable, the database row for menu "1" and the Favorite tab
        // together, without reopening the category screen.
        star.performClick();
        assertEquals(R.drawable.favorite, image(star, R.id.imgb_favorite));
        assertEquals(1, appInfo.db.getCategories_ListFavorite("1").size());
        assertEquals("Subject and Verb Agreement", title(tab(FAVORITE), 0));
        star.performClick();
        assertEquals(R.drawable.infavorite, image(star, R.id.imgb_favorite));
        assertEquals(0, appInfo.db.getCategories_ListFavorite("1").size());
        assertEquals(0, tab(FAVORITE).getCount());

        // Stars it again, then takes it off with the Favorite row's img_cmd icon instead of the
        // star.
        star.performClick();
        row(tab(FAVORITE), 0).findViewById(R.id.img_cmd).performClick();
        assertEquals(0, appInfo.db.getCategories_ListFavorite("1").size());
        assertEquals(0, tab(FAVORITE).getCount());
        // The All tab's own category object is read back, checking that the in-memory model is
        // cleared as well as the database.
        category first = (category) tab(ALL).getItemAtPosition(0);
        assertEquals(0, first.Favorite);
    }

    @Test
    public void theTabsComeBackWhenTheSystemRecreatesTheScreen() {
        MainActivity main = startApp();
        appInfo.connectData(main);
        // Category 2 is starred straight in the database before the screen opens, so the Favorite
        // tab has one row to rebuild.
        appInfo.db.updateCategory_Favorite(main, 2, 1);
        tap(main.findViewById(R.id.lstList), 0);
        // Built from the started intent rather than through open(), to keep the controller that
        // recreate() needs.
        ActivityController<Activity_Category> screen = Robolectric.buildActivity(Activity_Category.class, nextStarted()).setup();

        screen.recreate();
        // Exactly three fragments after recreation: the pages restored by the system are removed,
        // so they do not sit beside the three new ones.
        assertEquals(3, screen.get().getSupportFragmentManager().getFragments().size());
        assertEquals(3, tab(ALL).getCount());
        assertEquals(1, tab(FAVORITE).getCount());
        ((EditText) screen.get().findViewById(R.id.txtSearch)).setText("agreement");
        // Search still filters the rebuilt pages, because viewPager now points at the new pager.
        assertEquals(1, tab(ALL).getCount());
        assertEquals(0, tab(FAVORITE).getCount());
    }

    @Test
    public void homeButtonAndBackKeyOpenTheMainMenu() {
        Activity_Category screen = openMenu(2, Activity_Category.class);

        // The home button and the back key each start MainActivity; only back also finishes the
        // category screen.
        screen.findViewById(R.id.btnHome).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
