/*
 * Tests the recents history of a menu: entries are grouped under day headings, newest first, they
 * reopen the category or rule they record, and they can be deleted. The history is stored
 * separately for each menu, a search can match a day heading, and the filter survives the page's
 * view being rebuilt. The last test checks that the in-memory history keeps only the newest thirty
 * entries. History is seeded through appInfo.saveRecentCategory and read back with
 * readRecentCategory.
 */
package app.com.englishrules;

import static app.com.englishrules.UserFlow.nextStarted;
import static app.com.englishrules.UserFlow.open;
import static app.com.englishrules.UserFlow.row;
import static app.com.englishrules.UserFlow.startApp;
import static app.com.englishrules.UserFlow.tap;
import static app.com.englishrules.UserFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import app.com.Data.category;
import app.com.Data.recent_cate;
import app.com.Data.recent_cate_DataList;
import app.com.Data.rule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecentsTest {
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000;

    /**
     * Builds a history entry with a chosen read date, so tests can place it under a given day
     * heading.
     */
    private static recent_cate entry(category c, Date read) {
        recent_cate r = new recent_cate(c);
        r.ReadDate = read;
        return r;
    }

    /**
     * Starts the app afresh for each call, so the screen reads the history as it is now saved.
     */
    private static ExpandableListView openRecents(int menuRow) {
        ListView menu = startApp().findViewById(R.id.lstList);
        tap(menu, menuRow);
        return open(Activity_Category.class).findViewById(R.id.lvExp);
    }

    /**
     * CatID of the first entry under a day heading.
     */
    private static int entryOf(ExpandableListAdapter recents, int group) {
        return ((recent_cate) recents.getChild(group, 0)).cate.CatID;
    }

    @Test
    public void recentsGroupByDayReopenAndDeleteEntriesKeptPerMenu() {
        appInfo.connectData(startApp());
        ArrayList<category> grammar = appInfo.db.getCategories_List("1");
        // The entry from yesterday also names the second rule of category 2, so its row shows that
        // rule's name in text_detail.
        recent_cate yesterday = entry(grammar.get(1), new Date(System.currentTimeMillis() - DAY));
        yesterday.cate_rule = appInfo.db.getRule_List(2).get(1);
        // Saved oldest first; the screen lists today, yesterday and then the fixed older day.
        appInfo.saveRecentCategory(RuntimeEnvironment.getApplication(), appInfo.prefRecents.VIET_ER_Menu1, Arrays.asList(
                entry(grammar.get(2), new GregorianCalendar(2024, 2, 5, 10, 0).getTime()), yesterday,
                entry(grammar.get(0), new Date())));

        ExpandableListView recents = openRecents(0);
        ExpandableListAdapter groups = recents.getExpandableListAdapter();
        assertEquals(3, groups.getGroupCount());
        assertEquals("Today", groups.getGroup(0));
        assertEquals("Yesterday", groups.getGroup(1));
        // Days before yesterday are headed by a formatted date instead of a word.
        assertEquals("Mar 05,2024", groups.getGroup(2));
        // All groups start expanded, which sets the flat positions used below.
        for (int group = 0; group < 3; group++)
            assertTrue(recents.isGroupExpanded(group));
        assertEquals(1, entryOf(groups, 0));
        assertEquals(3, entryOf(groups, 2));
        // With every group expanded the positions run heading 0, its entry 1, heading 2, its entry
        // 3, so row 3 is yesterday's entry with its rule name.
        assertEquals("Who as subject", text(row(recents, 3), R.id.text_detail).toString());

        // An entry with no rule opens the rules screen for its category.
        tap(recents, 1);
        Intent rules = nextStarted();
        assertEquals(Activity_Rules.class.getName(), rules.getComponent().getClassName());
        assertEquals(1, ((category) rules.getSerializableExtra("category")).CatID);
        // An entry that names a rule opens the detail text for that rule.
        tap(recents, 3);
        Intent detail = nextStarted();
        assertEquals(Activity_Detail_Text.class.getName(), detail.getComponent().getClassName());
        assertEquals(yesterday.cate_rule.RuleID, ((rule) detail.getSerializableExtra("rule")).RuleID);

        // img_cmd on today's entry deletes it, and the saved history drops from three entries to
        // two.
        row(recents, 1).findViewById(R.id.img_cmd).performClick();
        assertEquals(2, appInfo.readRecentCategory(RuntimeEnvironment.getApplication(), appInfo.prefRecents.VIET_ER_Menu1).size());

        // Menu row 1 has its own history, which is still empty.
        assertEquals(0, openRecents(1).getExpandableListAdapter().getGroupCount());
        ExpandableListAdapter again = openRecents(0).getExpandableListAdapter();
        // Reopening the first menu shows only the two remaining days, with Yesterday first and
        // CatID 2 under it.
        assertEquals(2, again.getGroupCount());
        assertEquals("Yesterday", again.getGroup(0));
        assertEquals(2, entryOf(again, 0));
    }

    @Test
    public void searchingForADayKeepsItsWholeGroup() {
        appInfo.connectData(startApp());
        ArrayList<category> grammar = appInfo.db.getCategories_List("1");
        // Two entries read yesterday and one today.
        appInfo.saveRecentCategory(RuntimeEnvironment.getApplication(), appInfo.prefRecents.VIET_ER_Menu1, Arrays.asList(
                entry(grammar.get(1), new Date(System.currentTimeMillis() - DAY)),
                entry(grammar.get(2), new Date(System.currentTimeMillis() - DAY)),
                entry(grammar.get(0), new Date())));
        ExpandableListView recents = openRecents(0);

        ((EditText) recents.getRootView().findViewById(R.id.txtSearch)).setText("yesterday");
        // "yesterday" matches the day heading, and its group keeps both entries although neither
        // category name has to match.
        ExpandableListAdapter groups = recents.getExpandableListAdapter();
        assertEquals(1, groups.getGroupCount());
        assertEquals(2, groups.getChildrenCount(0));
    }

    @Test
    public void theRecentsPageKeepsTheSearchWhenItsViewIsBuiltAgain() {
        appInfo.connectData(startApp());
        ArrayList<category> grammar = appInfo.db.getCategories_List("1");
        appInfo.saveRecentCategory(RuntimeEnvironment.getApplication(), appInfo.prefRecents.VIET_ER_Menu1,
                Arrays.asList(entry(grammar.get(0), new Date()), entry(grammar.get(1), new Date())));
        // The list's context is the category screen itself.
        Activity_Category screen = (Activity_Category) openRecents(0).getContext();
        ((EditText) screen.findViewById(R.id.txtSearch)).setText("whom");

        // Moving two tabs away and back can destroy and rebuild the Recents page's view, which
        // must filter again for "whom".
        Activity_Category.viewPager.setCurrentItem(2);
        Activity_Category.viewPager.setCurrentItem(0);
        ExpandableListAdapter groups = ((ExpandableListView) screen.findViewById(R.id.lvExp)).getExpandableListAdapter();
        // Of today's two entries only CatID 2 matches "whom".
        assertEquals(1, groups.getChildrenCount(0));
        assertEquals(2, entryOf(groups, 0));
    }

    @Test
    public void historyKeepsTheThirtyNewestEntries() {
        // A null context is passed; the test only uses addItem and the in-memory list.
        recent_cate_DataList history = new recent_cate_DataList(null);
        List<recent_cate> added = new ArrayList<>();
        // Adds 31 entries to a history that holds 30.
        for (int i = 1; i <= 31; i++) {
            recent_cate r = new recent_cate(new category(i, 1, "c" + i, "", 0));
            added.add(r);
            history.addItem(r);
        }
        assertEquals(30, history.list.size());
        // The first entry, c1, is dropped, and the other thirty stay in the order they were added,
        // which is subList(1, 31).
        assertEquals(added.subList(1, 31), history.list);
    }
}
