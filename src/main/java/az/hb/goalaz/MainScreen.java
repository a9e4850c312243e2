package az.hb.goalaz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import az.hb.goalaz.adapters.FragmentPageAdapter;
import az.hb.goalaz.gui.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * Home screen with two tabs, the latest news and the live scores, in a ViewPager under a tab
 * strip.
 */
public class MainScreen extends Fragment {

    PagerSlidingTabStrip tabStrip;
    ViewPager viewpager;
    ArrayList<Fragment> mainfs;
    /**
     * Pairs up by index with the fragments added in FragmentLists.
     */
    String[] sTabs = new String[]{"Son Xəbərlər", "Canlı nəticələr"};
    FragmentPageAdapter ft;

    /**
     * Builds a new fragment list on every onCreateView. Its order must match sTabs, because the
     * adapter takes a page's title from the same index.
     */
    public void FragmentLists() {
        mainfs = new ArrayList<>();
        mainfs.add(new SonXeberler());
        mainfs.add(new LiveScore());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mainscreen, container, false);

        FragmentLists();
        viewpager = (ViewPager) view.findViewById(R.id.mainpager);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.maintabs);
        // The child fragment manager holds the pages, because they live inside this fragment
        // rather than in the activity.
        ft = new FragmentPageAdapter(getChildFragmentManager(), mainfs, sTabs);
        viewpager.setAdapter(ft);
        // The strip builds its tabs from the pager's adapter, so the adapter has to be set before
        // this call.
        tabStrip.setViewPager(viewpager);

        return view;
    }
}
