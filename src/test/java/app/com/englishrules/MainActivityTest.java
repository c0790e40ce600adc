/*
 * Tests the main menu screen: the first start copies the database into app storage and creates an
 * external folder, the menu lists ten rows and shows a description line only where one exists, the
 * last two rows send market links, back goes to the home screen, and an interstitial ad counter is
 * kept in shared preferences. Each test starts the app through UserFlow and checks results through
 * started intents, preference values and the views.
 */
package app.com.englishrules;

import static app.com.englishrules.UserFlow.nextStarted;
import static app.com.englishrules.UserFlow.startApp;
import static app.com.englishrules.UserFlow.tap;
import static app.com.englishrules.UserFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.com.Data.MenuItem;
import app.com.Data.advService;

import com.google.android.gms.ads.AdView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Expected menu titles in row order; the indexes here are the positions other tests pass to
     * openMenu and tap, such as 8 for rating and 9 for more apps.
     */
    private static final String[] TITLES = {"Grammar Rules", "Punctuation Rules",
            "Spelling, Vocabulary and Commonly Confused Words", "Most Common Verbs", "Most Common Irregular Verb",
            "Most Common Phrasal Verbs", "Nouns - Verbs - Adjectives - Adverbs", "Quizzes - Grammar Pretest",
            "Rate me", "More Free Apps"};

    @Test
    public void startCopiesTheDatabaseAndListsTheMenu() {
        MainActivity main = startApp();

        // A non-empty file shows that the database was copied when the app started.
        assertTrue(new File(main.getFilesDir(), appInfo.dbName).length() > 0);
        assertTrue(new File(Environment.getExternalStorageDirectory(), appInfo.EXTERNAL_PATH).isDirectory());
        ListView list = main.findViewById(R.id.lstList);
        assertEquals(TITLES.length, list.getAdapter().getCount());
        for (int i = 0; i < TITLES.length; i++) {
            // A null convertView makes the adapter build a fresh row for each position.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(TITLES[i], text(row, R.id.toptext).toString());
            // The bottom line is hidden exactly when the MenuItem's desc is empty, and shown
            // otherwise.
            boolean noDescription = ((MenuItem) list.getItemAtPosition(i)).desc.isEmpty();
            assertEquals(noDescription ? View.GONE : View.VISIBLE, row.findViewById(R.id.bottomtext).getVisibility());
        }

        main.onBackPressed();
        // Back on the main menu starts an intent with the home category.
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void rateMeAndMoreAppsSendTheirMarketLinks() {
        ListView list = startApp().findViewById(R.id.lstList);

        tap(list, 8);
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.app.viet.englishrules", rate.getDataString());

        tap(list, 9);
        Intent more = nextStarted();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("market://search?q=pub:Example Publisher", more.getDataString());
    }

    @Test
    public void interstitialIsDueOnFirstUseThenAfterTwelveActions() {
        MainActivity main = startApp();
        ListView list = main.findViewById(R.id.lstList);
        // The preferences file in which the ad code keeps its first-use flag and its action count.
        SharedPreferences prefs = main.getSharedPreferences(appInfo.prefName, Context.MODE_PRIVATE);
        ViewGroup banner = main.findViewById(R.id.adMobView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner container holds an AdView as its first child.
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // First use: the ad shows, and its close saves the first use, resets the count and opens the screen.
        tap(list, 0);
        // After the first tap AdvFirst is 1 and advAction is 0, and the category screen still
        // opens once the ad closes.
        assertEquals(1, prefs.getInt("AdvFirst", 0));
        assertEquals(0, prefs.getInt("advAction", -1));
        assertEquals(Activity_Category.class.getName(), nextStarted().getComponent().getClassName());

        // Each of the next action - 1 taps opens the screen and adds one to the count; if action
        // were 12, eleven taps would leave advAction at 11.
        for (int i = 1; i < advService.action; i++) {
            tap(list, 0);
            assertEquals(Activity_Category.class.getName(), nextStarted().getComponent().getClassName());
        }
        assertEquals(advService.action - 1, prefs.getInt("advAction", -1));

        // The tap that reaches the threshold resets advAction to 0, and the screen still opens
        // after the ad.
        tap(list, 0);
        assertEquals(0, prefs.getInt("advAction", -1));
        assertEquals(Activity_Category.class.getName(), nextStarted().getComponent().getClassName());
    }
}
