package az.hb.goalaz.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a tab screen: the fragments in list order, each titled by the string at its index.
 */
public class FragmentPageAdapter extends FragmentPagerAdapter {

    ArrayList<Fragment> fragments;
    /**
     * titles must have an entry for every fragment, or getPageTitle goes out of bounds.
     */
    String[] titles;

    public FragmentPageAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter keeps the pages it creates in the fragment manager, and calls
        // getItem only for a page it has not made yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
