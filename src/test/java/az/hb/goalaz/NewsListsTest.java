/*
 * Checks that each news list screen loads its first page in order and that rows open the right
 * article. Each test reaches a screen through a drawer entry. Host.runUntil then waits until the
 * list holds exactly ten items, and rows 1 and 10 are read through Shown. Row 0 of a
 * pull-to-refresh list is its header. Tabbed screens are switched with tapTab. The last test
 * combines an offline pull, done by pullFromTheEndOffline, with a second pull made online.
 */
package az.hb.goalaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import az.hb.goalaz.stubs.Host;
import az.hb.goalaz.stubs.StartApp;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Transfers, news sections and interesting news: page 1 of each list's news. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class NewsListsTest {

    Application app;

    @Before
    public void setUp() {
        app = Host.install();
        GoogleAnalytics.getInstance(app).setDryRun(true);
    }

    @Test
    public void transfersShowTransferNewsAndDoneTransfersInTheirTabs() {
        MainActivity main = Host.start(new Intent(app, MainActivity.class));
        StartApp.openDrawerEntry(main, 3);
        // Host.texts returns the strip's shown tab titles in layout order.
        assertEquals(Arrays.asList("Transfer Xəbərləri", "Reallaşmış transferlər"), Host.texts(main.findViewById(R.id.tabs1)));
        assertFirstPage(main, R.id.listView2, "Qarabağ Türkiyə klubundan hücumçu almaq istəyir",
                "Sabah Avropa klubundan təklif aldı");
        // Tab 1 has its own list view, listView1, separate from tab 0's listView2.
        tapTab(main, R.id.tabs1, R.id.pager1, 1);
        assertFirstPage(main, R.id.listView1, "Rəsmi: Qarabağ braziliyalı yarımmüdafiəçini transfer etdi",
                "Rəsmi: Mançester Siti norveçli yarımmüdafiəçini aldı");
    }

    @Test
    public void newsSectionsShowTheFirstPageOfTheirActionAndOpenArticles() {
        MainActivity main = Host.start(new Intent(app, MainActivity.class));
        // Each row holds the drawer entry, the list id, the titles of rows 1 and 10, and the
        // unikal_id of row 1. The ids are autoboxed into Integer, hence the casts below.
        Object[][] sections = { // drawer entry, list, first and tenth title of the action's news, first id
                {5, R.id.listView5, "Real Madrid səfərdə inamlı qələbə qazandı (video)",
                        "Çelsi yeni baş məşqçi axtarışındadır", "1087"}, // dunyafutbolu
                {7, R.id.listView6, "Qarabağın hücumçusu ilə müsahibə: \"Avropada qol vurmaq xəyalım idi\" (video)",
                        "Futbol şərhçisi: \"Premyer Liqanın səviyyəsi yüksəlir\"", "1085"}, // musahibe
                {8, R.id.listView7, "Futbolçular yeni il şənliyində bir araya gəldi", "Sabahın oyunçusu ata oldu",
                        "1084"}, // goal_maqazin
                {9, R.id.listView8, "Zirənin stadionunda yenidənqurma işləri başa çatdı",
                        "Sabah klubu xeyriyyə aksiyası keçirdi", "1088"}}; // diger_novler
        for (Object[] section : sections) {
            StartApp.openDrawerEntry(main, (Integer) section[0]);
            ListView list = assertFirstPage(main, (Integer) section[1], (String) section[2], (String) section[3]);
            // Position 1 is the first news item once the header is counted. Its id travels to
            // AboutNews as the extra "unikal_id".
            Host.tapRow(list, 1);
            // Taking the intent off the queue means each loop pass reads its own article start.
            // AboutNews is only requested, so MainActivity stays in front for the next entry.
            Intent article = shadowOf(app).getNextStartedActivity();
            assertEquals(AboutNews.class.getName(), article.getComponent().getClassName());
            assertEquals(section[4], article.getStringExtra("unikal_id"));
        }
    }

    @Test
    public void interestingShowsIncidentsAndStatementsInItsTabs() {
        MainActivity main = Host.start(new Intent(app, MainActivity.class));
        StartApp.openDrawerEntry(main, 6);
        assertEquals(Arrays.asList("Hadisələr", "Açıqlamalar"), Host.texts(main.findViewById(R.id.tabs2)));
        assertFirstPage(main, R.id.listView4, "Qarabağ – Neftçi oyunu üçün təhlükəsizlik tədbirləri gücləndirildi",
                "Çempionlar Liqasında VAR qərarı müzakirə mövzusu oldu");
        tapTab(main, R.id.tabs2, R.id.pager2, 1);
        assertFirstPage(main, R.id.listView3, "Qarabağın baş məşqçisi: \"Neftçi ilə oyuna hazırıq\"",
                "UEFA: \"Çempionlar Liqasının yeni formatı özünü doğrultdu\"");
    }

    @Test
    public void aListThatBackReturnsToShowsItsFirstPageOnce() {
        MainActivity main = Host.start(new Intent(app, MainActivity.class));
        int[][] sections = { // drawer entry, then the lists of its tabs
                {0, R.id.listView}, {3, R.id.listView2, R.id.listView1}, {5, R.id.listView5},
                {6, R.id.listView4, R.id.listView3}, {7, R.id.listView6}, {8, R.id.listView7}, {9, R.id.listView8}};
        for (int[] section : sections) {
            StartApp.openDrawerEntry(main, section[0]);
            // No time passes between opening the section and leaving it, so its first request may
            // still be running when Back brings it back.
            StartApp.openDrawerEntry(main, 10);
            Host.run(300);
            main.onBackPressed();
            for (int i = 1; i < section.length; i++) {
                // Copied into a local because the loop variable i is not effectively final and
                // cannot be used in the lambda.
                int listId = section[i];
                // items is -1 while the tab's list is not in the layout, so this waits for both
                // the view and its rows.
                assertTrue(Host.runUntil(() -> items(main, listId) > 0));
                Host.run(300);
                // After another 300 ms the count is still ten, not twenty: page 1 was added once
                // although the screen was left and reopened.
                assertEquals(10, items(main, listId));
            }
        }
    }

    @Test
    public void aPageThatFailedToLoadComesWithTheNextPull() throws InterruptedException {
        MainActivity main = Host.start(new Intent(app, MainActivity.class));
        StartApp.openDrawerEntry(main, 8);
        PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.listView7);
        ListView list = pull.getRefreshableView();
        assertTrue(Host.runUntil(() -> Shown.items(list) == 10));
        // Leaves the device online again after a failed pull that showed one toast.
        pullFromTheEndOffline(pull);
        list.setSelection(list.getCount() - 1);
        Host.run(100);
        // A negative dy moves the finger up, the pull made at the end of the list.
        Host.drag(pull, -400);
        // Ten rows per page here, so an eleventh row is the first item of the next page.
        assertTrue(Host.runUntil(() -> Shown.items(list) == 11));
        assertEquals("Futbolçuların sevimli yeməkləri: sorğunun nəticələri", Shown.row(list, 11).get(0));
    }

    /** Pulls from the end with the device offline, and waits for the no-connection toast. */
    static void pullFromTheEndOffline(PullToRefreshListView pull) throws InterruptedException {
        // Toasts counted before the pull, so only the toast from this pull is counted.
        int toasts = ShadowToast.shownToastCount();
        // Offline means no active network, and the local server closes each connection without an
        // answer.
        Host.network(false);
        // The last row is selected so the drag starts from the list's end.
        pull.getRefreshableView().setSelection(pull.getRefreshableView().getCount() - 1);
        Host.run(100);
        Host.drag(pull, -400);
        OfflineAndTrackingTest.waitOutTheRetries(() -> ShadowToast.shownToastCount() > toasts);
        // Exactly one toast: the failed pull reports once, not once per retry.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // Back online before returning, so the caller's next pull can succeed.
        Host.network(true);
    }

    /** The rows of the list that the screen shows now, -1 while it has none. */
    static int items(MainActivity main, int listId) {
        PullToRefreshListView list = (PullToRefreshListView) main.findViewById(listId);
        // -1 tells a list not on screen apart from an empty one (0).
        return list == null ? -1 : Shown.items(list.getRefreshableView());
    }

    /** The list shows one page, ten rows (row 0 is the pull header), from first to tenth. */
    static ListView assertFirstPage(MainActivity main, int listId, String first, String tenth) {
        ListView list = ((PullToRefreshListView) main.findViewById(listId)).getRefreshableView();
        // Exactly ten items: a second page appended too early would fail this.
        assertTrue(Host.runUntil(() -> Shown.items(list) == 10));
        assertEquals(first, Shown.row(list, 1).get(0));
        assertEquals(tenth, Shown.row(list, 10).get(0));
        return list;
    }

    static void tapTab(MainActivity main, int stripId, int pagerId, int tab) {
        // The strip's first child holds the tab views, one per page, in order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(stripId)).getChildAt(0);
        tabs.getChildAt(tab).performClick();
        Host.run(300);
        // The click must move the pager to the same page index.
        assertEquals(tab, ((ViewPager) main.findViewById(pagerId)).getCurrentItem());
    }
}
