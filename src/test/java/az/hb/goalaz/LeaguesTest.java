/*
 * Covers the league and club screens reached from the navigation drawer. Each test starts
 * MainActivity, opens a drawer entry, waits for a grid or list to fill, then taps an item and
 * checks its Intent extras. It then starts the target activity from that same Intent. League pages
 * are inspected tab by tab through their ViewPager, where the liqa extra goes with either table
 * and scorers tabs or a single groups tab. Rows are compared as lists of their shown texts, so one
 * assertion covers every column.
 */
package az.hb.goalaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import az.hb.goalaz.models.StandingsModel;
import az.hb.goalaz.stubs.Host;
import az.hb.goalaz.stubs.StartApp;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Leagues (liqa "1" and liqa "0") and clubs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LeaguesTest {

    /**
     * Set in setUp; each test starts its own MainActivity from it.
     */
    Application app;

    @Before
    public void setUp() {
        app = Host.install();
        GoogleAnalytics.getInstance(app).setDryRun(true);
    }

    @Test
    public void leaguesShowNewsMatchesTableAndScorersOrGroupsByTheirLiqa() {
        MainActivity main = Host.start(new Intent(app, MainActivity.class));
        // Drawer entry 2 shows the league grid, which must reach 5 entries before any tap.
        StartApp.openDrawerEntry(main, 2);
        GridView grid = (GridView) main.findViewById(R.id.gridView);
        assertTrue(Host.runUntil(() -> grid.getCount() == 5));

        // Grid position 1 must pass cempionat_uid "1", competition_id "1001" and liqa "1". That
        // league then shows four tabs, ending with the table and scorers.
        LiqaDetaylari league = openLeague(grid, 1, "1", "1001", "1"); // Azərbaycan Premyer Liqası
        assertEquals("Azərbaycan Premyer Liqası", Shown.text(league, R.id.liqa_ad));
        assertEquals(Arrays.asList("Son Xəbərlər", "Qarşılaşmalar ", "Turnir cədvəli", "Bombardirlər"),
                Host.texts(league.findViewById(R.id.ldtabs)));
        // The news list carries a pull header, so Shown.row index 1 is the first news row and
        // index 10 the tenth, while Shown.items reports 10.
        ListView news = ((PullToRefreshListView) league.findViewById(R.id.listViewxml)).getRefreshableView();
        assertTrue(Host.runUntil(() -> Shown.items(news) == 10));
        assertEquals("Qarabağın baş məşqçisi: \"Neftçi ilə oyuna hazırıq\"", Shown.row(news, 1).get(0));
        assertEquals("Rəsmi: Neftçi serbiyalı müdafiəçi ilə müqavilə imzaladı", Shown.row(news, 10).get(0));

        ListView matches = (ListView) league.findViewById(R.id.qarshilashmalar_listView);
        // The 15 match rows include day headers. Row 5 is the half-time match that opens details
        // for match_id 9103.
        assertTrue(Host.runUntil(() -> matches.getCount() == 15));
        assertEquals(Arrays.asList("HT", "Qarabağ", "1", ":", "0", "Neftçi"), Shown.row(matches, 5));
        Host.tapRow(matches, 5);
        Intent match = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveScoreDetails.class.getName(), match.getComponent().getClassName());
        assertEquals("9103", match.getStringExtra("match_id"));
        Host.tapRow(matches, 7); // Zirə – Sumqayıt: postponed, and the answer gives no start time
        // A postponed match with no start time must still send match_start_time, as an empty
        // string.
        match = shadowOf(app).getNextStartedActivity();
        assertEquals(Arrays.asList("9105", "PST", ""), Arrays.asList(match.getStringExtra("match_id"),
                match.getStringExtra("match_status"), match.getStringExtra("match_start_time")));

        ViewPager pager = (ViewPager) league.findViewById(R.id.ldpager);
        // Page 2 is the table. Its row 0 must hold the column headings followed by the first
        // team's figures, so the heading and the first entry share one row.
        pager.setCurrentItem(2);
        ListView table = (ListView) league.findViewById(R.id.turnir_listview);
        assertTrue(Host.runUntil(() -> table.getCount() == 8));
        assertEquals(Arrays.asList("#", "Komanda", "O", "Q", "H", "M", "X", "1", "Qarabağ", "15", "11", "3", "1", "36"),
                Shown.row(table, 0));
        assertEquals(Arrays.asList("8", "Kəpəz", "15", "1", "4", "10", "7"), Shown.row(table, 7));
        pager.setCurrentItem(3);
        ListView scorers = (ListView) league.findViewById(R.id.listView_bombardirler);
        assertTrue(Host.runUntil(() -> scorers.getCount() == 5));
        assertEquals(Arrays.asList("1", "Elvin Məmmədov", "Qarabağ", "11"), Shown.row(scorers, 0));
        assertEquals(Arrays.asList("5", "Səbuhi Rəhimov", "Araz-Naxçıvan", "6"), Shown.row(scorers, 4));
        // Page 0 comes back with a new list view. The extra 300 ms after the first items appear
        // checks that the count stays at 10, so the first page is not added twice.
        pager.setCurrentItem(0); // the news tab gets a new view, with its first page once
        ListView newsAgain = ((PullToRefreshListView) league.findViewById(R.id.listViewxml)).getRefreshableView();
        assertTrue(Host.runUntil(() -> Shown.items(newsAgain) > 0));
        Host.run(300);
        assertEquals(10, Shown.items(newsAgain));

        Host.back();
        // Grid position 0 has liqa "0": three tabs and three pager pages, with Qruplar in place of
        // table and scorers.
        LiqaDetaylari cup = openLeague(grid, 0, "5", "1005", "0"); // Çempionlar Liqası: groups, no scorers
        assertEquals(Arrays.asList("Son Xəbərlər", "Qarşılaşmalar ", "Qruplar"), Host.texts(cup.findViewById(R.id.ldtabs)));
        assertEquals(3, ((ViewPager) cup.findViewById(R.id.ldpager)).getAdapter().getCount());
        ((ViewPager) cup.findViewById(R.id.ldpager)).setCurrentItem(2);
        ListView groups = (ListView) cup.findViewById(R.id.turnir_listview);
        assertTrue(Host.runUntil(() -> groups.getCount() == 17)); // 3 x (header + 4 teams) + 2 spacers
        // Rows whose isStandingSection() is 1 are group headers. The spacer and team rows must not
        // report 1, or the header list would hold more than the three names.
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < groups.getCount(); i++) {
            if (((StandingsModel) groups.getItemAtPosition(i)).isStandingSection() == 1) {
                headers.add(Shown.row(groups, i).get(0));
            }
        }
        assertEquals(Arrays.asList("A Qrupu", "B Qrupu", "C Qrupu"), headers);
        // Row 1 is the first team of group A, and row 16, the last row, is the fourth team of
        // group C.
        assertEquals(Arrays.asList("1", "Real Madrid", "5", "4", "1", "0", "13"), Shown.row(groups, 1));
        assertEquals(Arrays.asList("4", "Ayaks", "5", "0", "1", "4", "1"), Shown.row(groups, 16));
    }

    @Test
    public void aCompetitionWhoseMatchesFallOnOneDayListsThem() { // İtaliya Seriya A: one day group in the answer
        MainActivity main = Host.start(new Intent(app, MainActivity.class));
        StartApp.openDrawerEntry(main, 1);
        // Entry 1 lists competitions behind a pull header, so row 5 is the fifth competition.
        ListView competitions = ((PullToRefreshListView) main.findViewById(R.id.livescore_sm_listview)).getRefreshableView();
        assertTrue(Host.runUntil(() -> Shown.items(competitions) == 5));
        Host.tapRow(competitions, 5);
        LivescoreSMDetail days = Host.startNext();
        ListView dayMatches = (ListView) days.findViewById(R.id.livescore_sm_details_lv);
        assertTrue(Host.runUntil(() -> dayMatches.getCount() == 4)); // the day's header, then its 3 matches
        // Both days are reckoned from the device date at run time and formatted with
        // LiveScoresTest.DAY, the same format the day headers are checked against there.
        String yesterday = LocalDate.now().minusDays(1).format(LiveScoresTest.DAY);
        assertEquals(Arrays.asList(yesterday), Shown.row(dayMatches, 0));
        assertEquals(Arrays.asList("FT", "Milan", "2", ":", "2", "Napoli"), Shown.row(dayMatches, 1));
        Host.back();

        StartApp.openDrawerEntry(main, 2);
        GridView grid = (GridView) main.findViewById(R.id.gridView);
        assertTrue(Host.runUntil(() -> grid.getCount() == 5));
        // The same competition is opened from the league grid, as position 4 with competition_id
        // 1004. Its matches tab must show the same one-day layout, and a postponed match shows "-"
        // for both scores.
        LiqaDetaylari league = openLeague(grid, 4, "4", "1004", "1");
        ListView matches = (ListView) league.findViewById(R.id.qarshilashmalar_listView);
        assertTrue(Host.runUntil(() -> matches.getCount() == 4));
        assertEquals(Arrays.asList(yesterday), Shown.row(matches, 0));
        assertEquals(Arrays.asList("PST", "Atalanta", "-", ":", "-", "Fiorentina"), Shown.row(matches, 3));
    }

    @Test
    public void aLeagueRebuiltWhenTheScreenTurnsKeepsItsTabs() {
        MainActivity main = Host.start(new Intent(app, MainActivity.class));
        StartApp.openDrawerEntry(main, 2);
        GridView grid = (GridView) main.findViewById(R.id.gridView);
        assertTrue(Host.runUntil(() -> grid.getCount() == 5));
        // Page 3 is selected before the turn, so after Host.recreate the table and scorers must
        // fill without any page change. Page 0's news and matches are checked only after switching
        // back.
        LiqaDetaylari league = openLeague(grid, 1, "1", "1001", "1");
        ((ViewPager) league.findViewById(R.id.ldpager)).setCurrentItem(3);
        Host.run(300);

        LiqaDetaylari turned = Host.recreate();
        // All views are fetched from the recreated activity, not from the one the league was
        // opened in.
        ViewPager pager = (ViewPager) turned.findViewById(R.id.ldpager);
        ListView scorers = (ListView) turned.findViewById(R.id.listView_bombardirler);
        ListView table = (ListView) turned.findViewById(R.id.turnir_listview);
        assertTrue(Host.runUntil(() -> scorers.getCount() == 5 && table.getCount() == 8));
        pager.setCurrentItem(0);
        ListView news = ((PullToRefreshListView) turned.findViewById(R.id.listViewxml)).getRefreshableView();
        ListView matches = (ListView) turned.findViewById(R.id.qarshilashmalar_listView);
        assertTrue(Host.runUntil(() -> Shown.items(news) == 10 && matches.getCount() == 15));
    }

    @Test
    public void clubsOpenTheClubsNewsAndPullingFromTheEndAddsTheNextPage() throws InterruptedException {
        MainActivity main = Host.start(new Intent(app, MainActivity.class));
        // Entry 4 shows gridView1 with 12 clubs. Position 0 must pass id 101 and kulub_adi
        // Qarabağ.
        StartApp.openDrawerEntry(main, 4);
        GridView grid = (GridView) main.findViewById(R.id.gridView1);
        assertTrue(Host.runUntil(() -> grid.getCount() == 12));
        assertEquals(Arrays.asList("Qarabağ"), Shown.row(grid, 0));
        Host.tapRow(grid, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Arrays.asList("101", "Qarabağ"), Arrays.asList(intent.getStringExtra("id"), intent.getStringExtra("kulub_adi")));

        KlubDetaylari club = Host.start(intent);
        assertEquals("Qarabağ", Shown.text(club, R.id.klub_ad));
        PullToRefreshListView pull = (PullToRefreshListView) club.findViewById(R.id.klub_news);
        ListView news = pull.getRefreshableView();
        assertTrue(Host.runUntil(() -> Shown.items(news) == 10));
        assertEquals("Qarabağın baş məşqçisi: \"Neftçi ilə oyuna hazırıq\"", Shown.row(news, 1).get(0));
        assertEquals("Qarabağın veteranı ilə xatirələr: \"2017-ci il unudulmazdır\"", Shown.row(news, 10).get(0));
        // NewsListsTest.pullFromTheEndOffline is applied to this pull view before the pull. The
        // list is then scrolled to its last row and dragged up, and the count must go from 10 to
        // 11 with the new title as row 11.
        NewsListsTest.pullFromTheEndOffline(pull);
        news.setSelection(news.getCount() - 1);
        Host.run(100);
        Host.drag(pull, -400); // a pull from the end
        assertTrue(Host.runUntil(() -> Shown.items(news) == 11));
        assertEquals("Çempionlar Liqası: Real Madrid Qarabağı 2:1 hesabı ilə məğlub etdi", Shown.row(news, 11).get(0));
    }

    /**
     * Taps a grid item and checks its three extras as one list, so a mismatch shows all of them.
     * It then starts the activity from the same Intent, typed for the caller.
     */
    LiqaDetaylari openLeague(GridView grid, int position, String uid, String competition, String liqa) {
        Host.tapRow(grid, position);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Arrays.asList(uid, competition, liqa), Arrays.asList(intent.getStringExtra("cempionat_uid"),
                intent.getStringExtra("competition_id"), intent.getStringExtra("liqa")));
        return Host.start(intent);
    }
}
