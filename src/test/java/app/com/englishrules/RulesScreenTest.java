/*
 * Tests the rules screen of a category and the detail screen of a rule: the list shows the
 * category's text as a heading row followed by rules with a bold, colored name part, and opening
 * either screen is recorded in the first menu's history. The screens are also rebuilt from their
 * intents alone, with the category screen's static fields cleared, and must still show their text,
 * set the favorite and leave one history entry. The heading row opens nothing.
 */
package app.com.englishrules;

import static app.com.englishrules.UserFlow.nextStarted;
import static app.com.englishrules.UserFlow.open;
import static app.com.englishrules.UserFlow.openMenu;
import static app.com.englishrules.UserFlow.row;
import static app.com.englishrules.UserFlow.tabList;
import static app.com.englishrules.UserFlow.tap;
import static app.com.englishrules.UserFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ListView;

import app.com.Data.recent_cate;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesScreenTest {
    /**
     * Reads the saved history of the first menu from the app's storage.
     */
    private static List<recent_cate> savedHistory() {
        return appInfo.readRecentCategory(RuntimeEnvironment.getApplication(), appInfo.prefRecents.VIET_ER_Menu1);
    }

    /**
     * Opens the first row of the All tab, at index 1, of the first menu.
     */
    private static Activity_Rules openFirstCategory() {
        openMenu(0, Activity_Category.class);
        tap(tabList(Activity_Category.viewPager, 1), 0);
        return open(Activity_Rules.class);
    }

    @Test
    public void categoryOpensItsTextThenItsRulesAndIsRecorded() {
        Activity_Rules rules = openFirstCategory();

        assertEquals("Subject and Verb Agreement", text(rules.getWindow().getDecorView(), R.id.txtTitle).toString());
        ListView list = rules.findViewById(R.id.lstList);
        // Four rows: the category's text as a heading at row 0, then its rules.
        assertEquals(4, list.getCount());
        View heading = row(list, 0);
        assertEquals("A verb must agree with its subject in number.", text(heading, R.id.text_title).toString());
        // The heading row hides its icon, while rule rows show it.
        assertEquals(View.GONE, heading.findViewById(R.id.icon).getVisibility());

        // A rule row's text is a Spanned whose name part before the colon is both colored and
        // bold.
        Spanned rule = (Spanned) text(row(list, 1), R.id.text_title);
        assertEquals("Singular subjects: a singular subject takes a singular verb.", rule.toString());
        ForegroundColorSpan blue = rule.getSpans(0, rule.length(), ForegroundColorSpan.class)[0];
        assertEquals(0xff19539b, blue.getForegroundColor());
        // The color span ends exactly where the name "Singular subjects" ends.
        assertEquals("Singular subjects".length(), rule.getSpanEnd(blue));
        boolean bold = false;
        // The name can carry more than one StyleSpan, so it is enough that one of them is bold.
        for (StyleSpan style : rule.getSpans(0, "Singular subjects".length(), StyleSpan.class))
            bold |= style.getStyle() == Typeface.BOLD;
        assertTrue(bold);
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.icon).getVisibility());

        // Opening the category records one history entry for CatID 1, with no rule yet.
        List<recent_cate> history = savedHistory();
        assertEquals(1, history.size());
        assertEquals(1, history.get(0).cate.CatID);
        assertNull(history.get(0).cate_rule);
    }

    @Test
    public void ruleOpensItsTextAndTheHistoryNamesIt() {
        Activity_Rules rules = openFirstCategory();
        // Row 2 is the rule "Joined by and".
        tap(rules.findViewById(R.id.lstList), 2);
        Activity_Detail_Text detail = open(Activity_Detail_Text.class);

        assertEquals("Joined by and", text(detail.getWindow().getDecorView(), R.id.txtTitle).toString());
        assertEquals("Tom and Ann walk to school.", text(detail.getWindow().getDecorView(), R.id.txtContent).toString());
        List<recent_cate> history = savedHistory();
        assertEquals(1, history.size());
        assertEquals(1, history.get(0).cate.CatID);
        // The stored RuleName keeps its raw form, with a "|" between the name and the rest, while
        // the detail title shows only the name; the rule is attached to the same entry, so the
        // history still has one.
        assertEquals("Joined by and|: two subjects joined by \"and\" take a plural verb.", history.get(0).cate_rule.RuleName);
    }

    @Test
    public void ruleScreensRestoredWithoutTheCategoryScreenStillShowTheirText() {
        Activity_Rules rules = openFirstCategory();
        Intent rulesIntent = rules.getIntent();
        tap(rules.findViewById(R.id.lstList), 2);
        Intent detailIntent = nextStarted();
        // Clearing the category screen's static fields leaves each screen with only its intent, as
        // when it is restored on its own.
        Activity_Category.ls_rec = null;
        Activity_Category.menu = null;
        Activity_Category.viewPager = null;

        // setup(new Bundle()) builds each screen as if restored from a saved state.
        Activity_Detail_Text detail = Robolectric.buildActivity(Activity_Detail_Text.class, detailIntent).setup(new Bundle()).get();
        assertEquals("Joined by and", text(detail.getWindow().getDecorView(), R.id.txtTitle).toString());
        rules = Robolectric.buildActivity(Activity_Rules.class, rulesIntent).setup(new Bundle()).get();
        assertEquals(4, ((ListView) rules.findViewById(R.id.lstList)).getCount());
        rules.findViewById(R.id.imgb_favorite).performClick();
        assertEquals(1, appInfo.db.getCategories_ListFavorite("1").size());
        // Rebuilding the rules screen for the same category still leaves one history entry.
        assertEquals(1, savedHistory().size());
    }

    @Test
    public void theCategoryTextRowOpensNothing() {
        Activity_Rules rules = openFirstCategory();
        // The open() call has already taken the rules screen's intent, so a null here means the
        // heading row started nothing.
        tap(rules.findViewById(R.id.lstList), 0);
        assertNull(nextStarted());
    }
}
