/*
 * Exercises the home screen under Robolectric. Each test starts from a MainActivity built after
 * Host.install and an Analytics dry run, then works with the home fragment's tabs, the popup ad
 * dialog or the search field. The tests read the adapters the fragments fill, tap rows and take
 * the Intent each tap started. They then start the target activity from that same Intent to check
 * what it loads. Counts are read only after Host.runUntil reports that the awaited adapter, dialog
 * or listener is in place.
 */
package az.hb.goalaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import az.hb.goalaz.adapters.NewsAdapter;
import az.hb.goalaz.models.News;
import az.hb.goalaz.stubs.Host;
import az.hb.goalaz.stubs.StandInServer;
import az.hb.goalaz.stubs.StartApp;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The home tabs, the popup ad, search, and the ad page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeTest {

    /**
     * app feeds nextStarted and the SharedPreferences checks. main is reassigned when a test
     * starts a new launch or comes back with Host.back, and home() reads the current value.
     */
    Application app;
    MainActivity main;

    @Before
    public void setUp() {
        // app must exist before GoogleAnalytics and the MainActivity Intent are built from it.
        app = Host.install();
        // Dry run keeps GoogleAnalytics from sending hits while the tests run.
        GoogleAnalytics.getInstance(app).setDryRun(true);
        main = Host.start(new Intent(app, MainActivity.class));
    }

    MainScreen home() {
        // The cast holds only while the home fragment fills R.id.container. Once Search replaces
        // it, this throws ClassCastException.
        return (MainScreen) main.fm.findFragmentById(R.id.container);
    }

    Intent nextStarted() {
        // Each call consumes one recorded start, so it must be called once per tap. A second call
        // returns the following start, or null if there is none.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void latestNewsAppendsTheNextPageAndRowsOpenArticleOrAd() {
        // mainfs index 0 is expected to be the SonXeberler tab. Its adapter is read only after it
        // is set.
        final SonXeberler latest = (SonXeberler) home().mainfs.get(0);
        assertTrue(Host.runUntil(() -> latest.adapter != null));
        final ListView rows = latest.listView.getRefreshableView();
        assertEquals(10, latest.adapter.getCount());
        News first = (News) latest.adapter.getItem(0);
        assertTrue(Host.texts(main).contains(first.getTitle()));

        // Selecting row 9 puts the view at the end of the first 10-item page, and the negative
        // drag pulls from that end. The count must then go from 10 to 20, item 0 must stay the
        // same object, and item 10 must carry a new id, so the page is appended rather than
        // replacing the list.
        rows.setSelection(9);
        Host.run(300);
        Host.drag(latest.listView, -400);
        assertTrue(Host.runUntil(() -> latest.adapter.getCount() == 20));
        assertSame(first, latest.adapter.getItem(0));
        assertNotEquals(first.getId(), ((News) latest.adapter.getItem(10)).getId());

        // the refresh header is row 0, so row 1 is the first item
        Host.tapRow(rows, 1);
        Intent article = nextStarted();
        assertEquals(AboutNews.class.getName(), article.getComponent().getClassName());
        assertEquals(first.getId(), article.getStringExtra("unikal_id"));
        assertEquals(first.getNews_url(), article.getStringExtra("news_url"));
        assertEquals(first.getDate(), article.getStringExtra("xeber_vaxti"));

        // Finds the first loaded item whose getMelumat_novu is not "0". Such a row must open
        // ReklamAbout instead of AboutNews, so the loaded pages must contain at least one.
        int ad = 0;
        while (((News) latest.adapter.getItem(ad)).getMelumat_novu().equals("0")) {
            ad++;
        }
        // The list index is shifted by one for the header, as in the article tap above.
        Host.tapRow(rows, ad + 1);
        Intent reklam = nextStarted();
        assertEquals(ReklamAbout.class.getName(), reklam.getComponent().getClassName());
        String address = ((News) latest.adapter.getItem(ad)).getNews_url();
        assertEquals(address, reklam.getStringExtra("news_url"));
        ReklamAbout page = Host.start(reklam);
        // The WebView must have loaded exactly the news_url the row passed, read through its
        // shadow.
        assertEquals(address, shadowOf((android.webkit.WebView) page.findViewById(R.id.reklam_webview)).getLastLoadedUrl());
    }

    @Test
    public void popupAdShowsOncePerLaunchAndItsImageOpensTheAdPage() {
        // The dialog and its popup_url click listener both appear after launch, so each is awaited
        // separately before clicking.
        assertTrue(Host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof PopupReklam));
        final PopupReklam shown = (PopupReklam) ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertTrue(Host.runUntil(() -> shown.findViewById(R.id.popup_url).hasOnClickListeners()));

        shown.findViewById(R.id.popup_url).performClick();
        Intent reklam = nextStarted();
        assertEquals("http://portal.example/reklam/popup", reklam.getStringExtra("url"));
        ReklamAbout page = Host.start(reklam);
        assertEquals("http://portal.example/reklam/popup",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.reklam_webview)).getLastLoadedUrl());
        // Returns from the ad page so the dialog can be closed next.
        Host.back();

        // Closing through close_layout must hide the dialog and leave "popup_reklam" in the
        // "Popup_reklam" preferences set to "sehv". Back on the next launch's popup leaves the
        // same value.
        shown.findViewById(R.id.close_layout).performClick();
        assertFalse(shown.isShowing());
        assertEquals("sehv", app.getSharedPreferences("Popup_reklam", Context.MODE_PRIVATE).getString("popup_reklam", null));

        // home again in the same launch: no popup
        StartApp.openDrawerEntry(main, 0);
        Host.run(2000);
        assertSame(shown, ShadowDialog.getLatestDialog());

        // a new launch shows it again, and Back closes it
        main = Host.start(new Intent(app, MainActivity.class));
        assertTrue(Host.runUntil(() -> ShadowDialog.getLatestDialog() != shown
                && ShadowDialog.getLatestDialog() instanceof PopupReklam));
        ShadowDialog.getLatestDialog().onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("sehv", app.getSharedPreferences("Popup_reklam", Context.MODE_PRIVATE).getString("popup_reklam", null));
    }

    @Test
    public void liveTabGroupsMatchesUnderLeagueHeadersAndOpensAMatch() {
        final LiveScore live = (LiveScore) home().mainfs.get(1);
        assertTrue(Host.runUntil(() -> live.adapter != null));
        assertTrue(Host.texts(main).contains("Çempionlar Liqası"));
        // In the adapter, view type 1 at index 0 is the league header and type 0 at index 1 is its
        // first match.
        assertEquals(1, live.adapter.getItemViewType(0));
        assertEquals(0, live.adapter.getItemViewType(1));

        // List position 2 is arrayList index 1, because the pull header takes position 0 and index
        // 0 holds the league header.
        Host.tapRow(live.livescore_listView.getRefreshableView(), 2);
        Intent match = nextStarted();
        assertEquals(LiveScoreDetails.class.getName(), match.getComponent().getClassName());
        assertEquals(live.arrayList.get(1).getMainLivescore().getMatch_id(), match.getStringExtra("match_id"));
        assertEquals("0", match.getStringExtra("value"));
        LiveScoreDetails details = Host.start(match);
        assertEquals(live.arrayList.get(1).getMainLivescore().getCompetition_title(),
                ((android.widget.TextView) details.findViewById(R.id.ls_detail_league_name)).getText().toString());
        // Host.back hands back the activity underneath, and it is kept in main for later steps.
        main = (MainActivity) Host.back();

        // Remembers the request log size, so only requests made after this point are searched. A
        // positive drag at the top must send at least one request to the live path with a timezone
        // parameter.
        int before = StandInServer.requests().size();
        live.livescore_listView.getRefreshableView().setSelection(0);
        Host.run(300);
        Host.drag(live.livescore_listView, 400);
        assertTrue(Host.runUntil(() -> !live.livescore_listView.isRefreshing()));
        assertTrue(StandInServer.requests().subList(before, StandInServer.requests().size()).stream()
                .anyMatch(r -> r.startsWith("/api/live.php?timezone=")));
    }

    @Test
    public void enterInTheSearchFieldShowsMatchingNewsAndAnEmptyFieldDoesNothing() {
        EditText field = (EditText) main.findViewById(R.id.editsearch);
        // Whitespace-only text followed by Enter must leave MainScreen in place, so no search
        // starts.
        field.setText("  ");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Host.run(300);
        assertEquals(MainScreen.class, main.fm.findFragmentById(R.id.container).getClass());

        // A real term must clear the field and put Search in the container. Every result title,
        // lowercased, must contain the term.
        field.setText("qarabağ");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Host.run(300);
        assertEquals("", field.getText().toString());
        final Search search = (Search) main.fm.findFragmentById(R.id.container);
        assertTrue(Host.runUntil(() -> search.listView.getAdapter() != null));
        NewsAdapter found = (NewsAdapter) search.listView.getAdapter();
        assertTrue(found.getCount() > 0);
        for (int i = 0; i < found.getCount(); i++) {
            assertTrue(((News) found.getItem(i)).getTitle().toLowerCase().contains("qarabağ"));
        }

        // Row 0 here is the first result, matching found.getItem(0).
        Host.tapRow(search.listView, 0);
        assertEquals(((News) found.getItem(0)).getId(), nextStarted().getStringExtra("unikal_id"));

        MainActivity turned = Host.recreate(); // the screen turns: the results come again
        // The fragment is looked up again in the recreated activity's manager, and its list must
        // reach the same count as before the turn.
        Search again = (Search) turned.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(Host.runUntil(() -> again.listView.getCount() == found.getCount()));
    }
}
