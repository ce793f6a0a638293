/*
 * Stand-in for the support library's FragmentStatePagerAdapter: it gives the ViewPager stand-in
 * one fragment a page, added to the pager as its container through the framework's
 * FragmentManager, and removes a page's fragment when the pager lets it go. A fragment that the
 * framework restored with its activity is found again by its tag and reused.
 */
package android.support.v4.app;

import android.view.ViewGroup;

import java.util.Map;
import java.util.TreeMap;

public abstract class FragmentStatePagerAdapter {
    private final FragmentManager fragmentManager;
    private final Map<Integer, Fragment> pages = new TreeMap<>();

    public FragmentStatePagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = pages.get(position);
        if (fragment != null) {
            return fragment;
        }
        String tag = "android:pager:" + container.getId() + ":" + position;
        fragment = (Fragment) fragmentManager.framework.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = getItem(position);
            fragmentManager.framework.beginTransaction().add(container.getId(), fragment, tag)
                    .commitNowAllowingStateLoss();
        }
        pages.put(position, fragment);
        return fragment;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        pages.remove(position);
        // No saved state is kept, unlike the library's adapter, so a page that comes back is a
        // fresh getItem.
        fragmentManager.framework.beginTransaction().remove((Fragment) object).commitNowAllowingStateLoss();
    }

    /** The pages that are instantiated now, by position; the pager lays out their views. */
    public Map<Integer, Fragment> livePages() {
        return pages;
    }
}
