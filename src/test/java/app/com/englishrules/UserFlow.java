package app.com.englishrules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.com.Data.ViewPagerAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the app as a user does: starts it from its launcher icon, taps list rows and opens the
 * screen that a tap asked for, with the intent the app built.
 */
final class UserFlow {
    private UserFlow() {
    }

    static MainActivity startApp() {
        // Uses the launch intent from the package manager, so MainActivity starts as from the
        // launcher icon.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    static void tap(ListView list, int position) {
        // Goes through the list's item click listener, as a tap does.
        shadowOf(list).performItemClick(position);
    }

    /** Lets the screen lay out and redraw what the last action changed. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list on a tab of a tabbed screen's pager. */
    static ListView tabList(ViewPager pager, int tab) {
        // Only valid for screens paged by ViewPagerAdapter. The fragment is the live page, so its
        // view exists only while the pager keeps that page.
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.lstList);
    }

    /** The row that a list shows for the given position. */
    static View row(ListView list, int position) {
        idle();
        // getChildAt counts from the first row on screen, so a row off screen gives null. Idling
        // first lets the list lay out the last change.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static CharSequence text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText();
    }

    /** The drawable resource that an image view was last given. */
    static int image(View view, int id) {
        // The resource id the drawable was created from, so two drawables compare by resource.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static Intent nextStarted() {
        // Takes the intent off the queue: each call returns the next one, and null when none is
        // left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the screen that the last tap started, which must be of the given class. */
    static <T extends Activity> T open(Class<T> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the app and opens the main menu row at the given position. */
    static <T extends Activity> T openMenu(int position, Class<T> screen) {
        MainActivity main = startApp();
        tap(main.findViewById(R.id.lstList), position);
        return open(screen);
    }
}
