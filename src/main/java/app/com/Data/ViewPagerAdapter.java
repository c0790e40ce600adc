package app.com.Data;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of the tabbed screens: hands back the very fragments given to addFragment, so callers can
 * push searches and refreshes into them, and their titles for the TabLayout.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    /**
     * The pages are told of visibility through setUserVisibleHint, which their redraws rely on.
     * Pages that the system restored after a rotation or a restart are dropped: the screen builds
     * its pages anew, with their data, each time it is created.
     */
    public ViewPagerAdapter(FragmentManager manager) {
        super(manager);
        // Each restored page is removed at once with commitNow, so the manager holds none when the
        // new pages are added. Otherwise FragmentPagerAdapter could find a restored fragment under
        // its tag and show that instead of the one in this list, and searches would reach a page
        // that is not on screen.
        for (Fragment restored : manager.getFragments())
            manager.beginTransaction().remove(restored).commitNow();
    }

    /**
     * A page and its title are always added together, so one index holds both, in the order of the
     * calls.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the very instance that was added, not a new one.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
