/*
 * Hosts two transfer tabs in a ViewPager under a sliding tab strip, with news first and completed
 * transfers second. It reports a screen view to the app's analytics tracker each time its view is
 * created. Fragments and titles go to FragmentPageAdapter in the same order, so tab i shows
 * transferlerfs[i] under sTabs1[i].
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

public class Transferler extends Fragment {

    PagerSlidingTabStrip tabStrip1;
    ViewPager viewpager1;
    ViewPager.OnPageChangeListener onPageListener1;
    ArrayList<Fragment> transferlerfs;

    /**
     * Tab titles, matched by index to the fragments built in FragmentLists.
     */
    String[] sTabs1 = new String[]{"Transfer Xəbərləri", "Reallaşmış transferlər"};
    FragmentPageAdapter ft1;
    Tracker tracker;
    /**
     * Builds a new list of fresh child fragments; it runs on every onCreateView, so a rebuilt view
     * gets new instances.
     */
    public void FragmentLists() {
        transferlerfs = new ArrayList<>();
        transferlerfs.add(new TransferXeberleri());
        transferlerfs.add(new ReallasmisTransferler());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.transferler, container, false);

        tracker = ((MyApp) getActivity().getApplication()).getAppTracker();
        tracker.setScreenName(getString(R.string.transferler_));
        tracker.send(new HitBuilders.AppViewBuilder().build());

        FragmentLists();
        viewpager1 = (ViewPager) view.findViewById(R.id.pager1);
        tabStrip1 = (PagerSlidingTabStrip) view.findViewById(R.id.tabs1);
        // The child fragment manager keeps the tab fragments nested inside this fragment.
        ft1 = new FragmentPageAdapter(getChildFragmentManager(), transferlerfs, sTabs1);
        viewpager1.setAdapter(ft1);
        tabStrip1.setViewPager(viewpager1);

        // All three callbacks are empty, so changing pages triggers no extra work here.
        onPageListener1 = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        tabStrip1.setOnPageChangeListener(onPageListener1);



        return view;
    }
}
