/*
 * Hosts the app's main screen: a toolbar, a navigation drawer, a search field and one fragment
 * container. Drawer selections and searches both go through changeFragment, which swaps the
 * container's fragment and pushes the change on the back stack. Back then walks earlier screens
 * until MainScreen is showing, at which point it finishes the activity. The fragment manager fm,
 * taken once in onCreate, is shared by changeFragment and onBackPressed, and the drawer fragment
 * reports selections back through onNavigationDrawerItemSelected.
 */
package az.hb.goalaz;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import az.hb.goalaz.utils.MyApp;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class MainActivity extends ActionBarActivity implements NavigationDrawerCallbacks{

    EditText editsearch;
    /**
     * Fetched again before each use to hide the keyboard.
     */
    InputMethodManager imm;
    FragmentManager fm;
    private Toolbar mToolbar;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    Tracker tracker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fm = getSupportFragmentManager();
        setContentView(R.layout.activity_main2);

        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);

        // Each launch stores the flag "dogru" under "popup_reklam" in the "Popup_reklam"
        // preferences, in private mode; commit writes it synchronously before continuing.
        SharedPreferences settings = getApplicationContext().getSharedPreferences("Popup_reklam", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("popup_reklam","dogru");
        editor.commit();

        // Reports one screen view for this activity each time onCreate runs; the screen name is
        // set before send so the hit carries it.
        tracker = ((MyApp)getApplication()).getAppTracker();
        tracker.setScreenName(getString(R.string.main_activity));
        tracker.send(new HitBuilders.AppViewBuilder().build());


        editsearch = (EditText) findViewById(R.id.editsearch);

        // Looked up through the platform fragment manager by its id in the layout; setup below
        // needs it together with the drawer and toolbar views.
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getFragmentManager().findFragmentById(R.id.fragment_drawer);


        // Enter in the search field opens the search results
        editsearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Read and trimmed on every key event, so input made only of spaces counts as
                // empty.
                String text = editsearch.getText().toString().trim();

                // Acts only on the first down event of Enter; the up event and the repeats of a
                // held Enter fall through, so one press starts one search.
                if ((event.getAction()==KeyEvent.ACTION_DOWN)&&(keyCode==KeyEvent.KEYCODE_ENTER) && (event.getRepeatCount() == 0)){
                    if (text.length()==0){

                        // Empty input: the Enter press is consumed and nothing else happens.
                        return true;

                    }else if (text.length()>0) {


                        // The drawer is closed and the keyboard hidden before the swap, so neither
                        // covers the results.
                        mNavigationDrawerFragment.closeDrawer();

                        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                        imm.hideSoftInputFromWindow(editsearch.getWindowToken(), 0);

                        // Uses fm, taken in onCreate, so a search also works after the screen turns.
                        changeFragment(new Search().newInstance(text));

                        // Cleared after the fragment is created; the query text was already passed
                        // to newInstance.
                        editsearch.setText("");


                    }

                }


                // Other keys, and the Enter press that started a search, are not consumed, so the
                // field still receives them.
                return false;
            }
        });


        mNavigationDrawerFragment.setup(
                R.id.fragment_drawer,
                (DrawerLayout) findViewById(R.id.drawer),
                mToolbar);


    }



    /**
     * Maps drawer rows 0 to 10 to their screens; any other position leaves the container unchanged
     * but still hides the keyboard.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {

        if (position == 0) {
            changeFragment(
                    new MainScreen()
            );
        } else if (position == 1) {
            changeFragment(
                    new LiveScoreSM()
            );
        } else if (position == 2) {
            changeFragment(
                    new Liqalar()
            );
        } else if (position == 3) {
            changeFragment(
                    new Transferler());
        } else if (position == 4) {
            changeFragment(
                    new Klublar());
        } else if (position == 5) {
            changeFragment(
                    new DunyaFutbolu());
        } else if (position == 6) {
            changeFragment(
                    new Maraqli());
        } else if (position == 7) {
            changeFragment(
                    new Musahibe()
            );
        } else if (position == 8) {
            changeFragment(
                    new OyundanKenar()
            );
        } else if (position == 9) {
            changeFragment(
                    new DigerNovler()
            );
        } else if (position == 10) {
            changeFragment(
                    new Parametrler());
        }

        // Hides the keyboard the search field may have opened.
        if (editsearch!=null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(editsearch.getWindowToken(), 0);
        }



    }



    /**
     * Replaces whatever is in R.id.container and records the step, so Back restores the previous
     * fragment. Each call adds one back-stack entry, even for the screen already shown, and commit
     * applies the change asynchronously.
     */
    public void changeFragment(Fragment fragment) {
        fm.beginTransaction()
                .replace(R.id.container, fragment, null)
                .addToBackStack(null)
                .commit();
    }


    @Override
    public void onBackPressed()
    {
        // Order matters: an open drawer is closed first. With the drawer closed, MainScreen in the
        // container ends the activity outright, skipping any entries left on the back stack, and
        // any other fragment is popped by the default handling.
        if (mNavigationDrawerFragment.isDrawerOpen()){
            mNavigationDrawerFragment.closeDrawer();
        } else if (fm.findFragmentById(R.id.container).getClass()== MainScreen.class) {
            finish();
        } else {
            super.onBackPressed();
        }

    }

}
