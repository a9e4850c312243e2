/*
 * Receives the index of the drawer row the user selects.
 */
package az.hb.goalaz;

public interface NavigationDrawerCallbacks {

    void onNavigationDrawerItemSelected(int position);
}
