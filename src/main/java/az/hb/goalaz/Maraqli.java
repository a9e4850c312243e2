/*
 * Shows two tabbed pages, Hadiseler and Aciqlamalar, in a ViewPager with a sliding tab strip, and
 * logs a screen view each time its view is built. onCreateView fills the page list, hands it with
 * the titles in sTabs2 to a FragmentPageAdapter on the child fragment manager, then ties the strip
 * to the pager.
 */
package az.hb.goalaz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import az.hb.goalaz.adapters.FragmentPageAdapter;
import az.hb.goalaz.gui.PagerSlidingTabStrip;
import az.hb.goalaz.utils.MyApp;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class Maraqli extends Fragment{

     ViewPager viewpager2;
     PagerSlidingTabStrip tabStrip2;
     ViewPager.OnPageChangeListener onPageListener2;
     FragmentPageAdapter ft2;
     ArrayList<Fragment> maraqlifs;
     /**
      * Tab titles, matched by index to the fragments in maraqlifs.
      */
     String[] sTabs2 = {"Hadisələr","Açıqlamalar"};
     Tracker tracker;


    /**
     * Builds fresh page fragments; must run before the adapter is created, since the adapter
     * receives this list.
     */
    public void FragmentLists() {
        maraqlifs = new ArrayList<>();
        maraqlifs.add(new Hadiseler());
        maraqlifs.add(new Aciqlamalar());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.maraqli,container,false);

        tracker = ((MyApp)getActivity().getApplication()).getAppTracker();
        tracker.setScreenName(getString(R.string.maraqli));
        tracker.send(new HitBuilders.AppViewBuilder().build());

        FragmentLists();


        viewpager2 = (ViewPager) view.findViewById(R.id.pager2);

        tabStrip2 = (PagerSlidingTabStrip) view.findViewById(R.id.tabs2);

        // The child fragment manager keeps the pages nested inside this fragment.
        ft2 = new FragmentPageAdapter(getChildFragmentManager(), maraqlifs, sTabs2);

        viewpager2.setAdapter(ft2);

        tabStrip2.setViewPager(viewpager2);

        // This listener reacts to nothing; all three callbacks are empty.
        onPageListener2 = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        tabStrip2.setOnPageChangeListener(onPageListener2);

        return view;


    }
}
