/*
 * Builds the drawer's menu from the drawer_menu string array and hands each chosen position to the
 * host activity through NavigationDrawerCallbacks. onAttach stores the callback before onCreate
 * uses it, and each tap goes through the same callback. setup must be called by the host to store
 * the DrawerLayout and link the toolbar toggle. Until setup runs, closeDrawer does nothing and
 * isDrawerOpen answers false.
 */
package az.hb.goalaz;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The drawer's menu. Entry positions are the ones MainActivity.onNavigationDrawerItemSelected
 * expects; entry 0 is selected when the fragment is first created.
 */
public class NavigationDrawerFragment extends Fragment {

    NavigationDrawerCallbacks mCallbacks;
    DrawerLayout mDrawerLayout;
    ActionBarDrawerToggle mDrawerToggle;
    ListView mDrawerListView;
    View mFragmentContainerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast makes a host activity that does not implement NavigationDrawerCallbacks fail
        // here with a ClassCastException.
        mCallbacks = (NavigationDrawerCallbacks) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // This needs mCallbacks, which is already set because the fragment lifecycle always
            // calls onAttach before onCreate.
            mCallbacks.onNavigationDrawerItemSelected(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        mDrawerListView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.drawer_row, R.id.drawer_text,
                getResources().getStringArray(R.array.drawer_menu)));
        // Row 0 is drawn as checked to match the first entry that onCreate selects.
        mDrawerListView.setItemChecked(0, true);
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDrawerListView.setItemChecked(position, true);
                // The drawer is closed before the host is told of the choice, and closeDrawer
                // skips the close if setup has not run yet.
                closeDrawer();
                mCallbacks.onNavigationDrawerItemSelected(position);
            }
        });
        return mDrawerListView;
    }

    /**
     * Ties the drawer to the toolbar's toggle; fragmentId is the id this fragment's view has in
     * the activity's layout.
     */
    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // closeDrawer and isDrawerOpen pass this view to the DrawerLayout, so fragmentId must be
        // the drawer child that holds this fragment.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // syncState sets the toggle icon to match whether the drawer is open or closed right now.
        mDrawerToggle.syncState();
    }

    public void closeDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }
}
