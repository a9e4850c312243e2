/*
 * Drives the app under Robolectric the way a user would and checks where each step lands: which
 * activity the app asks to start next, or which fragment fills R.id.container in MainActivity.
 * Host starts activities and lets fake time pass in 50 ms steps, and StartApp picks drawer
 * entries. setUp runs before every test. It clears Host's activity stack and turns the network on,
 * so no test inherits the activity in front from another. Every check on screen content assumes
 * the fixed w360dp-h640dp qualifiers.
 */
package az.hb.goalaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import az.hb.goalaz.stubs.Host;
import az.hb.goalaz.stubs.StartApp;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Start, tutorial, drawer, Back, and the settings pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class NavigationTest {

    Application app;

    @Before
    public void setUp() {
        // Host.install starts the local HTTP server once per JVM, empties Host's activity stack
        // and puts the device online.
        app = Host.install();
        // Dry run keeps Analytics hits from being sent while the tracker still records the fields
        // set on it.
        GoogleAnalytics.getInstance(app).setDryRun(true);
    }

    /**
     * The launcher intent names the manifest's launcher activity, so Host.start can bring it up by
     * class name as the home screen would.
     */
    Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * getNextStartedActivity removes the intent from Robolectric's queue, so each call reads a
     * newer start. When nothing was started this throws a NullPointerException.
     */
    String nextStarted() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunShowsTheTutorialAndLaterRunsGoStraightToMain() {
        Host.start(launcher());
        // Host.run(2900) runs 58 steps of 50 ms. Nothing has started yet, so the splash waits
        // longer than 2900 ms.
        Host.run(2900);
        // peek leaves the intent queued, so startNext below can still take it.
        assertNull(shadowOf(app).peekNextStartedActivity());
        // 200 ms more brings the total to 3100 ms, which bounds the splash delay from above.
        Host.run(200);
        // startNext takes the queued intent and brings its activity to the front, pausing and
        // stopping the splash.
        Activity tutorial = Host.startNext();
        assertTrue(tutorial instanceof Tutorial);

        tutorial.findViewById(R.id.baslaicon).performClick();
        assertTrue(tutorial.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted());
        // This stored value is what the second launch below reads to skip the tutorial.
        assertEquals("baxildi", app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getString("tutorial", null));

        // nextStarted already took the MainActivity intent from the tutorial, so the intent
        // checked next comes from this second splash.
        Host.start(launcher());
        Host.run(3100);
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    @Test
    public void leavingTheSplashBeforeItEndsOpensNothing() {
        // Built directly rather than with Host.start, so this controller can be paused and stopped
        // by hand.
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class, launcher()).setup();
        Host.run(1000);
        splash.pause().stop(); // the home button
        // By the end of this run, 4000 ms have passed since the splash started, beyond its delay.
        // The check passes only if stopping the splash dropped its pending start.
        Host.run(3000);
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndBackWalksBack() {
        MainActivity main = Host.start(new Intent(app, MainActivity.class));
        Host.run(300);
        assertEquals(MainScreen.class, main.fm.findFragmentById(R.id.container).getClass());
        // Eleven drawer rows, one for each class in screens below.
        assertEquals(11, ((ListView) main.findViewById(R.id.fragment_drawer)).getCount());

        // Index i is drawer position i, so entry 10 is Parametrler.
        Class<?>[] screens = {MainScreen.class, LiveScoreSM.class, Liqalar.class, Transferler.class, Klublar.class,
                DunyaFutbolu.class, Maraqli.class, Musahibe.class, OyundanKenar.class, DigerNovler.class,
                Parametrler.class};
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer);
        for (int i = 0; i < screens.length; i++) {
            StartApp.openDrawerEntry(main, i);
            Host.run(300);
            assertEquals(screens[i], main.fm.findFragmentById(R.id.container).getClass());
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }

        // With the drawer open, Back only closes it and Parametrler stays in the container.
        drawer.openDrawer(GravityCompat.START);
        Host.run(500);
        main.onBackPressed();
        Host.run(500);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(Parametrler.class, main.fm.findFragmentById(R.id.container).getClass());

        // Back from Parametrler gives the screen opened before it (DigerNovler), not MainScreen.
        // Back walks the screens in the order they were opened.
        main.onBackPressed();
        Host.run(300);
        assertEquals(DigerNovler.class, main.fm.findFragmentById(R.id.container).getClass());
        assertFalse(main.isFinishing());

        // From MainScreen, Back finishes the activity rather than changing the screen.
        // onBackPressed is called directly, so Host's stack is not popped.
        StartApp.openDrawerEntry(main, 0);
        Host.run(300);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void afterTheScreenTurnsBackAndSearchStillWork() {
        MainActivity main = Host.start(new Intent(app, MainActivity.class));
        StartApp.openDrawerEntry(main, 5);
        Host.run(300);
        // Host.recreate rebuilds the front activity from its saved state. The old reference now
        // points at a dead instance, so main is reassigned.
        main = Host.recreate();
        assertEquals(DunyaFutbolu.class, main.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        main.onBackPressed();
        Host.run(300);
        // The opened screen and the step back from it both survive the rebuild.
        assertEquals(MainScreen.class, main.getSupportFragmentManager().findFragmentById(R.id.container).getClass());

        main = Host.recreate();
        EditText field = (EditText) main.findViewById(R.id.editsearch);
        field.setText("Neftçi");
        // Enter in the search field submits the word, and a Search fragment takes the container.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Host.run(300);
        final Search search = (Search) main.getSupportFragmentManager().findFragmentById(R.id.container);
        // runUntil allows up to 200 steps, since the results arrive over HTTP from the local
        // server.
        assertTrue(Host.runUntil(() -> search.listView.getCount() > 0));
    }

    @Test
    public void settingsRowsOpenTheirPagesAndBackReturnsToTheMenu() {
        MainActivity main = Host.start(new Intent(app, MainActivity.class));
        StartApp.openDrawerEntry(main, 10);
        Host.run(300);

        Class<?>[] pages = {BolmelerHaqqinda.class, TexnikiPaylasim.class, SertlerveQaydalar.class,
                BizimleElaqe.class, Tanitim.class};
        for (int i = 0; i < pages.length; i++) {
            // Row i of the settings menu opens pages[i]. Each Back must return to Parametrler
            // before the next row is tapped.
            Host.tapRow((ListView) main.findViewById(R.id.listView25), i);
            Host.run(300);
            assertEquals(pages[i], main.fm.findFragmentById(R.id.container).getClass());
            main.onBackPressed();
            Host.run(300);
            assertEquals(Parametrler.class, main.fm.findFragmentById(R.id.container).getClass());
        }
        Host.tapRow((ListView) main.findViewById(R.id.listView25), 0);
        Host.run(300);
        // Host.texts gathers only shown TextViews with non-empty text, so the page's string must
        // be visible.
        assertTrue(Host.texts(main).contains(main.getString(R.string.bolmeler_haqqinda)));
    }
}
