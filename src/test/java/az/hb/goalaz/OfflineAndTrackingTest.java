/*
 * Checks the app's behaviour when requests fail and the screen name it sets on the Analytics
 * tracker. Host.network(false) both clears the active network and makes the local server drop
 * connections. waitOutTheRetries lets real time pass for the client's retries and fake time pass
 * for their callbacks on the main looper. NewsListsTest also uses waitOutTheRetries.
 */
package az.hb.goalaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import az.hb.goalaz.stubs.Host;
import az.hb.goalaz.stubs.StartApp;
import az.hb.goalaz.utils.MyApp;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Offline behaviour and screen tracking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class OfflineAndTrackingTest {

    Application app;

    @Before
    public void setUp() {
        app = Host.install();
        GoogleAnalytics.getInstance(app).setDryRun(true);
    }

    @Test
    public void aListOpenedOfflineShowsTheNoConnectionToast() throws InterruptedException {
        MainActivity main = Host.start(new Intent(app, MainActivity.class));
        ListView news = ((PullToRefreshListView) main.findViewById(R.id.listView)).getRefreshableView();
        ListView live = ((PullToRefreshListView) main.findViewById(R.id.livescore_listView)).getRefreshableView();
        // Home must finish loading while online, so the toast counted below can only come from the
        // leagues screen.
        assertTrue(Host.runUntil(() -> Shown.items(news) == 10 && Shown.items(live) == 18)); // home came in online
        int toasts = ShadowToast.shownToastCount();

        Host.network(false);
        // Entry 2 opens Liqalar, whose requests now fail.
        StartApp.openDrawerEntry(main, 2);
        waitOutTheRetries(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(main.getString(R.string.new_toast), ShadowToast.getTextOfLatestToast());
        // The league grid stays empty after the failure.
        assertEquals(0, ((GridView) main.findViewById(R.id.gridView)).getCount());
    }

    @Test
    public void screensLeftBeforeTheirRequestsFailDoNotCrash() throws InterruptedException {
        // Offline before the first activity is built, so every request from every screen fails.
        Host.network(false);
        // Built directly rather than through Host, so the test itself pauses, stops and destroys
        // it at the end.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        // Entries 1 to 9, each left with Back 300 ms after opening, before its failing requests
        // give up.
        for (int entry = 1; entry <= 9; entry++) { // each screen is left with Back while its requests wait
            StartApp.openDrawerEntry(main, entry);
            Host.run(300);
            main.onBackPressed();
            Host.run(300);
        }
        Intent intent = new Intent(app, LiqaDetaylari.class).putExtra("cempionat_uid", "1")
                .putExtra("competition_id", "1001").putExtra("liqa", "1");
        ActivityController<LiqaDetaylari> league = Robolectric.buildActivity(LiqaDetaylari.class, intent).setup();
        ((ViewPager) league.get().findViewById(R.id.ldpager)).setCurrentItem(3);
        Host.run(300);
        league.pause().stop().destroy();
        main.onBackPressed();
        home.pause().stop().destroy();
        // With a condition that never holds, all 150 rounds run, so the failures arrive after both
        // activities are gone. An exception thrown by a main-looper callback would surface through
        // Host.run and fail the test.
        waitOutTheRetries(() -> false); // every request fails in the meantime
        assertTrue(main.isDestroyed());
    }

    @Test
    public void openingAScreenSetsItsScreenNameOnTheTracker() {
        MainActivity main = Host.start(new Intent(app, MainActivity.class));
        Tracker tracker = ((MyApp) app).getAppTracker();
        // "&cd" is the tracker's screen name field. Checking that it differs first shows the later
        // value comes from opening the screen.
        assertNotEquals(main.getString(R.string.liqalar_), tracker.get("&cd"));
        StartApp.openDrawerEntry(main, 2);
        assertEquals(main.getString(R.string.liqalar_), tracker.get("&cd"));
    }

    /** Runs until done holds, for up to 15 s of real time: the HTTP client retries a failed request five times before it fails. */
    static void waitOutTheRetries(BooleanSupplier done) throws InterruptedException {
        // 150 rounds with a 100 ms sleep gives 15 s. Each round also runs 50 ms of fake time, so
        // callbacks from finished requests are delivered.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            Host.run(50);
        }
    }
}
